/*
 * Shows a paged list of news items from the server, appending each page to one list that the
 * adapter also holds. onCreate wires the RecyclerView with an endless-scroll listener and a click
 * handler that opens the detail screen, then requests the first page. Each loadNews call runs
 * asynchronously. On success it appends the items, refreshes the view, and stores the server's
 * next start offset and category id in fields that the scroll listener passes to the next request.
 * A null next start sets startAt to -1, which stops any further loading.
 */
package com.fenvitix.uccmobile;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenvitix.uccmobile.adapter.NewsAdapter;
import com.fenvitix.uccmobile.connection.UCCClient;
import com.fenvitix.uccmobile.connection.UCCService;
import com.fenvitix.uccmobile.connection.responses.NewsResponse;
import com.fenvitix.uccmobile.customlistener.EndlessRecyclerOnScrollListener;
import com.fenvitix.uccmobile.entity.News;
import com.fenvitix.uccmobile.utility.SessionPreference;
import com.fenvitix.uccmobile.utility.Utils;
import com.fenvitix.uccmobile.view.ProgressDialog;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsActivity extends AppCompatActivity {

    LinearLayoutManager newsLayoutManager;

    /**
     * The adapter holds this same list, so appending to it and calling notifyDataSetChanged is how
     * new pages appear on screen.
     */
    ArrayList<News> newsList;

    RecyclerView newsRecyclerView;
    NewsAdapter newsAdapter;

    /**
     * Offset of the next page to request: 0 before the first load, then the server's next start,
     * or -1 once there is no further page.
     */
    int startAt = 0;
    /**
     * -1 on the first request only; each successful response replaces it with the category id the
     * server returns.
     */
    int categoryId = -1;
    /**
     * The page size equals the scroll listener's visibleThreshold, so each request asks for that
     * many items.
     */
    int perPage = EndlessRecyclerOnScrollListener.visibleThreshold;

    ProgressBar loadMore;
    TextView emptyNewsTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        loadMore = (ProgressBar) findViewById(R.id.news_load_more);
        emptyNewsTextView = (TextView) findViewById(R.id.empty_news_text_view);

        newsRecyclerView = (RecyclerView) findViewById(R.id.news_recyclerview);
        newsRecyclerView.setNestedScrollingEnabled(false);
        newsLayoutManager = new LinearLayoutManager(this);
        newsRecyclerView.setLayoutManager(newsLayoutManager);
        // The listener calls onLoadMore as the user scrolls toward the end of the list, which
        // fetches the next page using the stored offset and category.
        newsRecyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(newsLayoutManager) {
            public void onLoadMore(int current_page) {
                // startAt is -1 once the server reports no further page
                if (startAt!=-1) {
                    loadNews(startAt,perPage,categoryId);
                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        newsList = new ArrayList<>();
        newsAdapter = new NewsAdapter(this, newsList, new NewsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(News news) {

                Intent intent = new Intent(NewsActivity.this, NewsDetailActivity.class);
                // The tapped item is passed whole under the key that NewsDetailActivity reads back
                // with getParcelable.
                intent.putExtra(NewsDetailActivity.NEWS_DETAIL_EXTRAS_KEY,news);
                startActivity(intent);

            }
        });

        newsRecyclerView.setAdapter(newsAdapter);

        // The first request uses offset 0 and category -1, the field defaults.
        loadNews(startAt, perPage, categoryId);
        
    }
    @Override
    protected void onResume() {
        super.onResume();
        SessionPreference session = new SessionPreference(this);
        // The session token is checked every time the screen comes back to the foreground, not
        // only when it is first created.
        session.checkToken();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (item.getItemId() == android.R.id.home) {
            // 1 = success result
            setResult(1,new Intent());
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadNews(int start_at, int per_page, int category_id) {

        // Each request opens its own dialog, and both callbacks dismiss it.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.show();

        // get list news
        UCCService uccService = UCCClient.getClient(this).create(UCCService.class);
        Call<NewsResponse> call = uccService.getListNews(start_at,per_page,category_id);
        call.enqueue(new Callback<NewsResponse>() {
            @Override
            public void onResponse(Call<NewsResponse> call, Response<NewsResponse> response) {
                progressDialog.dismiss();
                NewsResponse uccResponse = response.body();
                // Retrofit leaves the body null for non-2xx responses, so those go to the error
                // display instead of the list.
                if (uccResponse == null) {
                    Utils.showErrorResponse(NewsActivity.this, response);
                } else if (uccResponse.isStatusOk()) {
                    // update recyclerview


                    newsList.addAll(uccResponse.getNews());
                    showNews();
                    // Example: a response with next start 20 sets startAt to 20, so the next
                    // scroll requests offset 20. A null next start sets -1, and onLoadMore then
                    // does nothing.
                    if (uccResponse.getNextStart()==null) {
                        startAt = -1;
                    } else {
                        startAt = uccResponse.getNextStart();
                    }
                    // Later pages are requested with the category the server reported, not the
                    // initial -1.
                    categoryId = uccResponse.getCategoryId();
                } else {
                    Utils.showAlertNotSuccess(NewsActivity.this,uccResponse);
                }

            }

            @Override
            public void onFailure(Call<NewsResponse> call, Throwable t) {
                progressDialog.dismiss();
                Utils.showToastFailure(NewsActivity.this,call,t,progressDialog);
            }
        });

    }


    private void showNews() {
        // newsList only grows, so this branch is reached only when every response so far has
        // returned no items.
        if (newsList.size()<1) {
            // lakukan ini bila data kosong
            emptyNewsTextView.setVisibility(View.VISIBLE);
            newsRecyclerView.setVisibility(View.GONE);
        } else {
            // lakukan ini bila data ada
            newsAdapter.notifyDataSetChanged();
        }
    }

}
