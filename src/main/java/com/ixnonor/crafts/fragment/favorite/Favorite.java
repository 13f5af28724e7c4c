/*
 * Lists the user's favorite articles from AppHelper's database in a RecyclerView, or shows an
 * empty-state layout when there are none. onViewCreated finds the views, takes the AppHelper from
 * the host MainActivity or builds a new one, and fetches the favorites. showArticles picks the
 * layout manager and creates the adapter. setAdapterWhenConnected attaches that adapter only when
 * the network is up; otherwise a retry dialog repeats until the device is connected or the user
 * cancels.
 */
package com.ixnonor.crafts.fragment.favorite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.ArticleAdapter;

import helper.AppHelper;

import com.ixnonor.crafts.activity.MainActivity;
import com.ixnonor.crafts.others.Article;

import draw.anime.girl.ideas.R;

import java.util.ArrayList;

public class Favorite extends Fragment {
    /**
     * Found in onViewCreated; showArticles needs it set first.
     */
    private RecyclerView recyclerView;
    private View rootView;
    private ConstraintLayout noDataLayout;
    AppHelper dataManager;

    /**
     * Builds a non-cancelable dialog. Retry attaches the prepared adapter once online or opens a
     * fresh copy of itself; Cancel finishes the activity behind the given context. Returns null if
     * building throws.
     */
    private AlertDialog createRetryDialog(Context context, RecyclerView recyclerView, ArticleAdapter articleAdapter) {
        AlertDialog alert = null;
        try {
            alert = new AlertDialog.Builder(context)
                    .setCancelable(false)
                    .setTitle(getString(R.string.no_connection))
                    .setMessage(getString(R.string.no_internet))
                    .setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                if (isNetworkAvailable(context)) {
                                    recyclerView.setAdapter(articleAdapter);
                                } else {
                                    createRetryDialog(context, recyclerView, articleAdapter).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                ((Activity) context).finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .create();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return alert;
    }

    /**
     * True only for an existing, connected active network; a lookup that throws counts as
     * connected.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager
                    = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager
                    .getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo
                    .isConnected();
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * The adapter is built beforehand but attached only here, so while offline the list stays
     * empty behind the retry dialog until Retry succeeds.
     */
    public void setAdapterWhenConnected(Context context, RecyclerView recyclerView, ArticleAdapter articleAdapter) {
        try {
            if (isNetworkAvailable(context)) {
                recyclerView.setAdapter(articleAdapter);
            } else {
                createRetryDialog(context, recyclerView, articleAdapter).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showArticles(ArrayList<Article> articleList) {

        // Keeps up to 20 offscreen item views and enables a high-quality drawing cache for
        // scrolling.
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // Exactly one favorite gets a single-column list, and two or more get a 2-column grid, so
        // 5 articles fill 3 rows. An empty list never reaches this point because onViewCreated
        // checks the size first.
        if (articleList.size() <= 1) {
            recyclerView.setLayoutManager(linearLayoutManager);
        } else {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
            recyclerView.setLayoutManager(gridLayoutManager);
        }

        ArticleAdapter articleAdapter = new ArticleAdapter(requireContext(), articleList);
        setAdapterWhenConnected(requireContext(), recyclerView, articleAdapter);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        noDataLayout = view.findViewById(R.id.noDataLayout);
        recyclerView = view.findViewById(R.id.favoriteRecyclerView);
        try {
            // Falls back to a new AppHelper when the host is not a MainActivity or its helper is
            // null.
            dataManager = ((MainActivity) getActivity()).appHelper;
            if (dataManager == null)
                dataManager = new AppHelper(getActivity(), null, null);
        } catch (Exception e) {
            dataManager = new AppHelper(getActivity(), null, null);
        }

        try {
            // A null or empty result hides the list and shows noDataLayout. Any exception is
            // logged under thearticleadapter and leaves both views as inflated.
            ArrayList<Article> list = dataManager.db.getFavorites();
            if (list != null && list.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.GONE);
                showArticles(list);
            } else {
                recyclerView.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            Log.d("thearticleadapter", "from error " + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_favorite, container, false);
        return rootView;
    }
}
