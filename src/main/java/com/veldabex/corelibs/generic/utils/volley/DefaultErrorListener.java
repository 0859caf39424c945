package com.veldabex.corelibs.generic.utils.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.veldabex.corelibs.app.AppController;

import java.net.HttpURLConnection;

/**
 * Wraps a request's error listener: an auth failure (or HTTP 401) clears the stored token, so the
 * next request logs in again; the error then goes to the wrapped listener.
 */
public class DefaultErrorListener implements Response.ErrorListener {

  private final Response.ErrorListener listener;
  private Request<?> request;

  public DefaultErrorListener(Response.ErrorListener listener) {
    this.listener = listener;
  }

  public void setRequest(Request<?> request) {
    this.request = request;
  }

  @Override
  public void onErrorResponse(VolleyError error) {
    if (error instanceof AuthFailureError
        || (error != null && error.networkResponse != null && error.networkResponse.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED)) {
      AppController.getInstance().setAuthToken(null);
    }
    if (listener != null) {
      listener.onErrorResponse(error);
    }
  }
}
