/*
 * Binds a list of strings to single-text rows for the search results. Each row inflates
 * result_item, and Holder caches its TextView.
 */
package com.ixnonor.crafts.others;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import draw.anime.girl.ideas.R;

/** The search results, one text row each. */
public class ResultsAdapter extends RecyclerView.Adapter<ResultsAdapter.Holder> {
    private ArrayList<String> items;
    private final Context context;

    public ResultsAdapter(ArrayList<String> items, Context context) {
        this.items = items;
        this.context = context;
    }

    /**
     * Only the list reference is replaced. The RecyclerView redraws with the new items once the
     * caller notifies the adapter of the change.
     */
    public void setItems(ArrayList<String> items) {
        this.items = items;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.result_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.text.setText(items.get(position));
    }

    @Override
    public int getItemCount() {
        // The count is read from the current list, so it follows whatever setItems last stored.
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(View view) {
            super(view);
            text = view.findViewById(R.id.resultText);
        }
    }
}
