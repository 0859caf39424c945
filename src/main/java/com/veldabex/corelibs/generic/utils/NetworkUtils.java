/*
 * Offers a connectivity check and a connection warning dialog. Each of the dialog's two buttons
 * dismisses it and then passes the choice on to the caller's optional callback.
 */
package com.veldabex.corelibs.generic.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.veldabex.corelibs.generic.utils.volley.DialogCallback;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both count as offline, so the method
        // returns false rather than throwing.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** "Connection error" warning; the optional callback hears OK (onOk) or cancel (onCancel). */
    public static void turnOnWifiWarning(Context context, final DialogCallback callback) {
        final SweetAlertDialog dialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
        dialog.setTitleText("Connection error");
        dialog.setContentText("unable to connect  server,check your internet connection ,please enable mobile data or wifi");
        dialog.setConfirmText("OK");
        dialog.setCancelText("cancel");
        // OK calls onOk with null because the dialog gathers no input; the dialog is dismissed
        // before either callback runs.
        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onOk(null);
                }
            }
        });
        dialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
        // show() returns at once and the answer arrives later through the listeners, so callers
        // must act in the callback, not after this method returns.
        dialog.show();
    }
}
