/*
 * Drives the search flow end to end with Robolectric. The home menu's search action opens
 * SearchActivity, whose filter toggle, position spinner and keyword field build a JSON query. That
 * query goes to SearchResultActivity under SEARCH_QUERY_KEY, and the first result row opens
 * SearchResultDetailActivity. Each screen is built from the intent its predecessor started, read
 * from the shadow's queue.
 */
package com.fenvitix.uccmobile;

import static com.fenvitix.uccmobile.VacancyTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/** Job 12: the search form, its results and a result's detail, as the first commit builds them. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void setUp() {
        TestSupport.startBackend();
        // The made-up results name an outside logo URL: send Glide's fetch to a closed local port.
        System.setProperty("http.proxyHost", "127.0.0.1");
        // These are JVM-wide system properties, so tearDown clears them for the other test
        // classes.
        System.setProperty("http.proxyPort", "9");
    }

    @After
    public void tearDown() throws ReflectiveOperationException {
        TestSupport.settle();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Test
    public void searchFormToResultsToDetail() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A RoboMenuItem with the entry's id stands in for tapping the menu, without inflating
        // one.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_search));
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The filter panel stays hidden until this button toggles it visible.
        search.findViewById(R.id.search_filter).performClick();
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_filter_scrollview).getVisibility());
        Spinner position = search.findViewById(R.id.search_position_spinner);
        assertEquals("All Position", position.getItemAtPosition(0));
        // The query carries the spinner index itself, so selecting index 2 is sent as position 2;
        // index 0 is "All Position".
        position.setSelection(2);
        ((EditText) search.findViewById(R.id.search_keyword_edittext)).setText("android");
        search.findViewById(R.id.search_button).performClick();

        Intent results = shadowOf(search).getNextStartedActivity();
        JSONObject query = new JSONObject(results.getStringExtra(SearchResultActivity.SEARCH_QUERY_KEY));
        assertEquals("android", query.getString("keyword"));
        assertEquals(2, query.getInt("position"));
        SearchResultActivity list = Robolectric.buildActivity(SearchResultActivity.class, results).setup().get();
        RecyclerView recycler = list.findViewById(R.id.search_result_recyclerview);
        // Checked straight after setup with no wait, so the fifty results are in the adapter
        // without a backend round trip.
        assertEquals(50, recycler.getAdapter().getItemCount());
        // Without a layout pass the RecyclerView has no child rows to click.
        TestSupport.layOut(recycler).getChildAt(0).performClick();

        SearchResultDetailActivity detail = Robolectric.buildActivity(SearchResultDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // The title shows two spaces before the number, and the position value carries a ": "
        // prefix, exactly as the detail screen fills them.
        assertEquals("Job  1", text(detail.findViewById(R.id.vacancy_title)));
        assertEquals("Company 1", text(detail.findViewById(R.id.vacancy_company_name)));
        assertEquals(": Developer", text(detail.findViewById(R.id.vacancy_position)));
    }
}
