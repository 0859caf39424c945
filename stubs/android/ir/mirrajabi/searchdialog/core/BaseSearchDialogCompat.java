// Stand-in for ir.mirrajabi.searchdialog (not served by any registry): only the members this project calls.
package ir.mirrajabi.searchdialog.core;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Filter;

import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Shows getLayoutResId(), lets the subclass bind it in getView(View), and filters the items by the
 * search box text (case-insensitive part of getTitle()). The Filter argument is ignored: every
 * caller passes null.
 */
public abstract class BaseSearchDialogCompat<T extends Searchable> extends AppCompatDialog {
    private final ArrayList<T> items;
    private final ArrayList<T> filteredItems = new ArrayList<>();
    private final SearchResultListener<T> searchResultListener;

    public BaseSearchDialogCompat(Context context, ArrayList<T> items, Filter filter,
                                  SearchResultListener<T> searchResultListener) {
        super(context);
        this.items = items;
        this.searchResultListener = searchResultListener;
    }

    protected abstract void getView(View view);

    protected abstract int getLayoutResId();

    protected abstract int getSearchBoxId();

    protected abstract int getRecyclerViewId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(getLayoutResId(), null);
        setContentView(view);
        filteredItems.addAll(items);
        getView(view);
        EditText searchBox = view.findViewById(getSearchBoxId());
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filter(s.toString());
            }
        });
    }

    private void filter(String text) {
        String query = text.trim().toLowerCase(Locale.ROOT);
        filteredItems.clear();
        for (T item : items) {
            String title = item.getTitle();
            if (query.isEmpty() || (title != null && title.toLowerCase(Locale.ROOT).contains(query))) {
                filteredItems.add(item);
            }
        }
        RecyclerView recyclerView = findViewById(getRecyclerViewId());
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /** The items matching the current search text. */
    public ArrayList<T> getFilteredItems() {
        return filteredItems;
    }

    public SearchResultListener<T> getSearchResultListener() {
        return searchResultListener;
    }
}
