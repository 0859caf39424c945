/*
 * Single-method callback that passes a clicked View to its listener.
 */
package com.veldabex.corelibs.customerserachdialogutils;

import android.view.View;

public interface FragmentCallback {
    public void onClickCallback(View v);
}
