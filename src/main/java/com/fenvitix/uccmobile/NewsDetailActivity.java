/*
 * Displays one news item that arrives in the launching Intent as a Parcelable: title, readable
 * timestamp, author, the HTML body in a WebView, and an image loaded by Glide with rounded
 * corners. The session token is re-checked on each resume. The Up button returns result code 1 and
 * closes the screen.
 */
package com.fenvitix.uccmobile;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenvitix.uccmobile.entity.News;
import com.fenvitix.uccmobile.imagetransformation.RoundedImageTransformation;
import com.fenvitix.uccmobile.utility.Formatter;
import com.fenvitix.uccmobile.utility.SessionPreference;

public class NewsDetailActivity extends AppCompatActivity {

    /**
     * NewsActivity puts the tapped item under this same key.
     */
    public static final String NEWS_DETAIL_EXTRAS_KEY = "news";

    private News news;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The Intent must carry extras with a News under this key, because the lines below use the
        // object directly.
        news = getIntent().getExtras().getParcelable(NEWS_DETAIL_EXTRAS_KEY);
        Log.v("dddNew", String.valueOf(news));

        TextView title = findViewById(R.id.news_title_textview);
        title.setText(news.getTitle());
        TextView timestamp = findViewById(R.id.news_timestamp_textview);
        timestamp.setText(Formatter.getReadableDate(news.getTimestamp()));
        TextView author = findViewById(R.id.news_author_textview);
        author.setText(news.getAuthor());

        WebView newsContentWebView = (WebView) findViewById(R.id.news_content_webview);
        // The content is loaded as UTF-8 HTML as it is, so non-ASCII text and '%' or '#' show as
        // written.
        newsContentWebView.loadDataWithBaseURL(null, news.getContent(), "text/html", "UTF-8", null);

        // The corner radius comes from a dimension resource in pixels, cut to an int, so a value
        // of 8.7px becomes 8.
        ImageView newsImage = (ImageView) findViewById(R.id.news_image_roundimage);
        Glide.with(this)
                .load(news.getImageUrl())
                .bitmapTransform(new RoundedImageTransformation(this, (int)getResources().getDimension(R.dimen.news_list_item_corner), 0))
                .into(newsImage);

    }
    @Override
    protected void onResume() {
        super.onResume();
        SessionPreference session = new SessionPreference(this);
        // The token is checked on every return to the foreground.
        session.checkToken();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Up returns the same result code, 1, as the news list screen does.
        if (item.getItemId() == android.R.id.home) {
            // 1 = success result
            setResult(1,new Intent());
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
