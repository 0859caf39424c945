/*
 * Logs an error and shows it in a SweetAlert error dialog that is always built on the main thread;
 * calls from other threads are posted to the main looper. The Exception overloads first turn the
 * exception into text through getMessage(). For a Volley error that text is the detailedMessage
 * field of the JSON response body, or the body passed through CommonUtils.fromHtml, or toString(),
 * and an empty result becomes "Unknown Error". The most recent dialog is remembered weakly so that
 * dismiss() can close it.
 */
package com.veldabex.corelibs.generic.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;

public class ErrorMsg
{
  /**
   * Holds only the most recently shown dialog, which is all dismiss() can close. Held weakly, so
   * it does not keep a destroyed activity alive.
   */
  private static WeakReference<SweetAlertDialog> alertDlg;

  public static void showError (final Context context, final Exception exception, final String tag)
  {
    showError(context, "Error", exception, tag, null);
  }

  public static void showError (final Context context, final String title,
                                final String errorMsg, final String tag)
  {
    showError(context, title, errorMsg, tag, null);
  }

  public static void showError (final Context context, final String title,
                                final Exception exception, final String tag)
  {
    showError(context, title, exception, tag, null);
  }

   /**
    * Every other showError overload ends here, and the message is logged at once on the calling
    * thread, before any dialog exists.
    */
   public static void showError (final Context context, final String title,
                                final String errorMsg, final String tag,
                                 final ProgressCompleteCallBack callback)
   {
    Log.e(tag, errorMsg);

    Runnable runnable = new Runnable()
    {
      public void run()
      {
        // Any failure while building or showing the dialog is logged and swallowed, so the dialog
        // step never throws to the caller.
        try
        {
          final SweetAlertDialog dialog = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE);
          alertDlg = new WeakReference<>(dialog);
          dialog.setTitleText(title);
          dialog.setContentText(errorMsg);
          dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener()
          {
            @Override
            public void onClick(final SweetAlertDialog sDialog)
            {
              sDialog.dismissWithAnimation();
              // The callback runs only from the confirm click, so a dialog closed through
              // dismiss() never calls it.
              if (callback != null)
              {
                callback.onComplete();
              }
            }
          })
                  .show();
        }
        catch (Throwable e)
        {
          Log.e(tag, "Unable to display error message. ", e);
        }
      }
    };

    // The dialog must be created on the main thread, so the work runs inline there and is posted
    // to the main looper from any other thread.
    if (Looper.myLooper() == Looper.getMainLooper())
    {
      runnable.run();
    }
    else
    {
      new Handler(Looper.getMainLooper()).post(runnable);
    }
  }

  public static void showError (final Context context, final String title,
                                final Exception exception, final String tag,
                                final ProgressCompleteCallBack callback)
  {
    showError(context, title, getMessage(exception), tag, callback);
  }

  public static String getMessage (final Exception exception)
  {
    String errorMsg = null;

    if (exception instanceof VolleyError)
    {
      final VolleyError error = (VolleyError) exception;
      final NetworkResponse response = error.networkResponse;

      if (response != null && response.data != null)
      {
        try
        {
          // The body bytes are decoded with the platform default charset.
          final JSONObject errorObject = new JSONObject(
                  new String(response.data));

          // A missing key yields an empty string, which the final check replaces: a body of
          // {"detailedMessage":"Not found"} gives "Not found", and a body of {"code":5} gives
          // "Unknown Error".
          errorMsg = errorObject.optString("detailedMessage");

          if (errorMsg == null)
          {
            errorMsg = exception.toString();
          }
        }
        catch (JSONException e)
        {
          // A body that is not a JSON object, such as an HTML error page, is shown as its text
          // form instead.
          errorMsg = CommonUtils.fromHtml(new String(response.data));
        }
      }
      else
      {
        errorMsg = exception.toString();
      }
    }
    else
    {
      // A null exception throws NullPointerException here.
      errorMsg = exception.toString();
    }

    if (errorMsg == null || errorMsg.isEmpty())
    {
      errorMsg = "Unknown Error";
    }

    return errorMsg;
  }

  public static void dismiss ()
  {
    try
    {
      // The weak reference may already be cleared, and a dialog that is no longer showing is left
      // alone.
      final SweetAlertDialog dialog = alertDlg != null ? alertDlg.get() : null;
      if (dialog != null && dialog.isShowing())
      {
        dialog.dismiss();
      }
    }
    catch (Exception e)
    {
      Log.w("ErrorMsg", "Error while dismissing ErrorMsg Dlg", e);
    }
  }
}
