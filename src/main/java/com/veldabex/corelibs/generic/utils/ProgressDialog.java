package com.veldabex.corelibs.generic.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * A Progress dialog to show progress to the user.
 * <p>
 *
 * The dialog is only shown while its {@link Context} (activity) is not finishing or destroyed,
 * and showing is posted to the main thread when called from another thread.
 */
public class ProgressDialog extends SweetAlertDialog {

    private Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean cancelled;

    public ProgressDialog(Context context) {
        super(context, SweetAlertDialog.PROGRESS_TYPE);
        setTitleText("Connecting to Server...");
        getProgressHelper().setBarColor(Color.parseColor("#AAAC86"));
    }

    public ProgressDialog(Context context, String title) {
        super(context, SweetAlertDialog.PROGRESS_TYPE);
        setTitleText(title);
        getProgressHelper().setBarColor(Color.parseColor("#AAAC86"));
    }

    public ProgressDialog(Context context, String title, String conetent) {
        super(context, SweetAlertDialog.PROGRESS_TYPE);
        getProgressHelper().setBarColor(Color.parseColor("#AAAC86"));
        setTitleText(title);
        setContentText(conetent);
    }

    private Runnable showAction = new Runnable() {
        @Override
        public void run() {
            // A dismiss() that came after the post cancels the posted show.
            if (!cancelled)
                show();
        }
    };

    @Override
    public void show() {
        cancelled = false;

        if (Looper.myLooper() == mHandler.getLooper() && !cancelled) {
            Activity context = CommonUtils.scanForActivity(getContext());
            if (context != null && !context.isFinishing() && !context.isDestroyed()) {
                try {
                    super.show();
                }
                catch(Exception e){
                    Log.d("ProgressDialog","Could not display ProgressDialog");
                }
            }
        } else {
            mHandler.post(showAction);
        }
    }

    @Override
    public void dismiss() {
        if(isShowing()) {
            try {
                super.dismiss();
            }catch (Exception e){
            }
        }
        cancelled = true;
    }

    @Override
    public SweetAlertDialog setTitleText(String text) {
        return super.setTitleText(text);
    }

    @Override
    public SweetAlertDialog setContentText(String text) {
        return super.setContentText(text);
    }
}
