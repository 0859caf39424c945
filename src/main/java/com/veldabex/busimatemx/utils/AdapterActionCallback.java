/*
 * Declares click and long-click handlers that receive the item as Object.
 */
package com.veldabex.busimatemx.utils;

public interface AdapterActionCallback {
    void onItemClicked(Object item);

    void onItemLongClick(Object item);
}
