/*
 * Hosts the second-level screens and picks one from boolean extras in the intent. The reader and
 * the search are fragments placed in fragment_container_second. The category or tag list and the
 * video player are views in this layout that start hidden and are made visible here. The search
 * and list screens both load data through fetchArticles, which builds the feed URL with AppHelper,
 * turns the JSON into Article objects and hands them to a callback. onDestroy releases appHelper's
 * session.
 */
package com.ixnonor.crafts.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnonor.crafts.fragment.ArticleSlidingFragment;
import com.ixnonor.crafts.fragment.SearchFragment;
import com.ixnonor.crafts.others.Article;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.function.Consumer;

import adapter.ArticleAdapter;
import cz.msebera.android.httpclient.Header;
import draw.anime.girl.ideas.R;
import helper.AppHelper;

/**
 * The second-level screens, chosen by extra: "articlefragment" the reader (argument "id"),
 * "searchFragment" the search, "videofragment" the articles of category or tag "code" (title
 * "name"), "playerfragment" the video "code" with its title.
 */
public class SecondMainActivity extends AppCompatActivity {
    public AppHelper appHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_main);
        // appHelper is created before any branch runs, because fetchArticles needs its base query
        // and HTTP client. Its session is released in onDestroy.
        appHelper = new AppHelper(this, null, null);
        if (getIntent().getBooleanExtra("articlefragment", false)) {
            Fragment fragment = new ArticleSlidingFragment();
            Bundle args = new Bundle();
            args.putString("id", getIntent().getStringExtra("id"));
            fragment.setArguments(args);
            showFragment(fragment);
        } else if (getIntent().getBooleanExtra("searchFragment", false)) {
            // The fragment is shown before the list is cleared and refilled. The feed titles
            // arrive later, in the response callback.
            showFragment(new SearchFragment());
            // SearchFragment filters MainActivity.selectedItems: the titles of the whole feed.
            MainActivity.selectedItems.clear();
            // An empty filter requests the feed with no category or tag, so every article's title
            // is added.
            fetchArticles("", articles -> {
                for (Article article : articles) {
                    MainActivity.selectedItems.add(article.getTitle());
                }
            });
        } else if (getIntent().getBooleanExtra("videofragment", false)) {
            // If the "tag" extra is missing, it defaults to false, so the code is treated as a
            // category.
            showList(getIntent().getStringExtra("code"), getIntent().getStringExtra("name"), getIntent().getBooleanExtra("tag", false));
        } else if (getIntent().getBooleanExtra("playerfragment", false)) {
            TextView title = findViewById(R.id.videoTitle);
            title.setText(getIntent().getStringExtra("title"));
            title.setVisibility(View.VISIBLE);
            WebView player = findViewById(R.id.videoPlayer);
            player.getSettings().setJavaScriptEnabled(true);
            player.setVisibility(View.VISIBLE);
            // Uri.encode escapes the video code, so it stays within one path segment of the embed
            // URL.
            player.loadUrl("https://www.youtube.com/embed/" + Uri.encode(getIntent().getStringExtra("code")));
        }
    }

    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container_second, fragment).commit();
    }

    /** The articles of one category or tag from the article feed. */
    private void showList(String code, String name, boolean tag) {
        setTitle(name);
        RecyclerView list = findViewById(R.id.articleList);
        list.setVisibility(View.VISIBLE);
        list.setLayoutManager(new LinearLayoutManager(this));
        // For example, the category code "a b" gives the filter "&category=a%20b", and the same
        // code with tag set gives "&tag=a%20b".
        fetchArticles((tag ? "&tag=" : "&category=") + Uri.encode(code),
                articles -> list.setAdapter(new ArticleAdapter(SecondMainActivity.this, articles)));
    }

    /** The article feed with AppHelper's base query and this filter, handed to loaded on success. */
    private void fetchArticles(String filter, Consumer<ArrayList<Article>> loaded) {
        // The URL is made of the fixed feed address, then AppHelper's base query, then the filter,
        // in that order.
        String url = "https://app-content.example/otherapps/videoFeeds/article_json.php" + appHelper.getBaseQuery(this) + filter;
        appHelper.getHttpClient().get(this, url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                ArrayList<Article> articles = new ArrayList<>();
                try {
                    // Expects a JSON array of objects, each with "id", "Title" and an "img" array.
                    JSONArray items = new JSONArray(new String(responseBody));
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject item = items.getJSONObject(i);
                        Article article = new Article();
                        article.setId(item.getString("id"));
                        article.setTitle(item.getString("Title"));
                        // optString(0) takes the first image and gives an empty string when the
                        // array is empty.
                        article.setImage(item.getJSONArray("img").optString(0));
                        articles.add(article);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                loaded.accept(articles);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The session is released before super.onDestroy.
        appHelper.session.release();
        super.onDestroy();
    }
}
