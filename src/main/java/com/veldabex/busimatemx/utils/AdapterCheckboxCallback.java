/*
 * Adds check and multi-check handlers to the click and long-click callbacks.
 */
package com.veldabex.busimatemx.utils;

public interface AdapterCheckboxCallback extends AdapterActionCallback {

    void onItemChecked(Object item);

    void onItemMultyCheck(Object item);
}
