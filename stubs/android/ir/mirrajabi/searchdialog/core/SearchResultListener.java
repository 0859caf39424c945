// Stand-in for ir.mirrajabi.searchdialog (not served by any registry): only the members this project calls.
package ir.mirrajabi.searchdialog.core;

public interface SearchResultListener<T> {
    void onSelected(BaseSearchDialogCompat dialog, T item, int position);
}
