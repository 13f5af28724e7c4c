/*
 * Shows a single-column list of strings from MainActivity.selectedItems and narrows it as the user
 * types. onCreateView builds the view only once and reuses it on later calls. It fills results
 * with every entry by filtering on an empty string, then hands that list to a ResultsAdapter. Each
 * text change re-filters into a fresh results list, passes it to the adapter and shows or hides
 * the no-results label.
 */
package com.ixnonor.crafts.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import helper.AppHelper;

import com.ixnonor.crafts.activity.MainActivity;

import com.ixnonor.crafts.others.ResultsAdapter;

import draw.anime.girl.ideas.R;

import java.util.ArrayList;

public class SearchFragment extends Fragment{

    /**
     * Cached so the layout is inflated and the text listener attached only on the first
     * onCreateView call.
     */
    View rootView;
    EditText searchBox;
    TextView noResultsView;
    RecyclerView recyclerView;
    /**
     * Replaced with a new list on every filter, not cleared, so the adapter only sees new matches
     * after setItems.
     */
    public ArrayList<String> results = new ArrayList<>();
    ResultsAdapter resultsAdapter;
    AppHelper dataStore;


    /**
     * Case-insensitive substring match against MainActivity's selectedItems.
     */
    private void filterResults(String filterText){
        try {
            filterText = filterText.toLowerCase();
            results = new ArrayList<>();
            for (String title : MainActivity.selectedItems) {
                // An empty filter matches every title, since contains("") is true; for example,
                // filter "at" keeps "Cat" but not "Dog".
                if (title.toLowerCase().contains(filterText)) {
                    results.add(title);
                }
            }
        }
        catch (Exception e){
            // If iteration fails, results keeps whatever matches were collected before the
            // exception.
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.search_fragment, container, false);
            try {
                // A host that is not MainActivity throws ClassCastException here, which falls
                // through to a fresh AppHelper.
                this.dataStore = ((MainActivity) getActivity()).appHelper;
                if (this.dataStore == null) {
                    this.dataStore = new AppHelper(getActivity(), null, null);
                }
            } catch (Exception e) {
                this.dataStore = new AppHelper(getActivity(), null, null);
            }
            recyclerView = rootView.findViewById(R.id.recyclerView);
            searchBox = rootView.findViewById(R.id.search_box);
            noResultsView = rootView.findViewById(R.id.noresults);
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
            recyclerView.setLayoutManager(layoutManager);
            try {
                // Filtering on an empty string copies all selected items, so the list starts
                // unfiltered.
                filterResults("");
            }
            catch (Exception e){
                e.printStackTrace();
            }
            resultsAdapter = new ResultsAdapter(results, getActivity());
            recyclerView.setAdapter(resultsAdapter);
            searchBox.setHint("Search here");
            searchBox.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {
                        filterResults(s.toString().toLowerCase());
                        resultsAdapter.setItems(results);
                        resultsAdapter.notifyDataSetChanged();
                        try {
                            // The label's visibility is set only here, so it changes only once the
                            // user edits the search text.
                            if (results.size() < 1) {
                                noResultsView.setVisibility(View.VISIBLE);
                            } else {
                                noResultsView.setVisibility(View.GONE);
                            }
                        }
                        catch (Exception e){e.printStackTrace();}
                    }
                    catch(Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }

        // Later calls return the same cached view without rebuilding it.
        return rootView;
    }
}
