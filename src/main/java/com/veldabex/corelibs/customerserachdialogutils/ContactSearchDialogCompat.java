/*
 * Gives the search library's base dialog its layout, the ids of the search box and list, and an
 * adapter. The base class keeps the items, applies the filter and holds the listener. getView
 * fills in the title and hint and attaches the adapter. The adapter reads the base class's
 * filtered list on every count and bind, so the rows follow the current search text.
 */
package com.veldabex.corelibs.customerserachdialogutils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veldabex.corelibs.R;

import java.util.ArrayList;

import ir.mirrajabi.searchdialog.core.BaseSearchDialogCompat;
import ir.mirrajabi.searchdialog.core.SearchResultListener;
import ir.mirrajabi.searchdialog.core.Searchable;

/**
 * Search dialog listing items by getTitle(); tapping one calls the listener with the item and its
 * position in the shown (filtered) list.
 */
public class ContactSearchDialogCompat<T extends Searchable> extends BaseSearchDialogCompat<T> {
    private final String title;
    private final String searchHint;

    public ContactSearchDialogCompat(Context context, String title, String searchHint,
                                     @Nullable Filter filter, ArrayList<T> items,
                                     SearchResultListener<T> searchResultListener) {
        super(context, items, filter, searchResultListener);
        this.title = title;
        this.searchHint = searchHint;
    }

    @Override
    protected void getView(View view) {
        ((TextView) view.findViewById(R.id.txt_title)).setText(title);
        ((EditText) view.findViewById(R.id.txt_search)).setHint(searchHint);
        RecyclerView recyclerView = view.findViewById(R.id.rv_items);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new ItemAdapter());
    }

    /**
     * The search box and list ids returned below name views in this layout, the same ones getView
     * uses.
     */
    @Override
    protected int getLayoutResId() {
        return R.layout.search_dialog_compat;
    }

    @Override
    protected int getSearchBoxId() {
        return R.id.txt_search;
    }

    @Override
    protected int getRecyclerViewId() {
        return R.id.rv_items;
    }

    private class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View row = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.search_dialog_item, parent, false);
            // An empty anonymous subclass, since RecyclerView.ViewHolder is abstract and this row
            // needs no fields of its own.
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
            // position indexes the filtered list, not the original items.
            final T item = getFilteredItems().get(position);
            ((TextView) holder.itemView).setText(item.getTitle());
            // The listener is set on every bind because a recycled row still carries the previous
            // item's listener.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time because the row may have moved since
                    // binding. It is RecyclerView.NO_POSITION (-1) while the row is being removed.
                    getSearchResultListener().onSelected(ContactSearchDialogCompat.this, item,
                            holder.getBindingAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            return getFilteredItems().size();
        }
    }
}
