/*
 * Volley JSON object request that wraps the caller's error listener in a DefaultErrorListener
 * linked back to this request. It picks a retry policy by whether a body is sent and adds
 * bearer-token headers. Header building throws AuthFailureError when the app is not authenticated
 * or the token cannot be read.
 */
package com.veldabex.corelibs.generic.utils.volley;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.veldabex.corelibs.app.AppController;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * App specified core implementation of {@link JsonObjectRequest} class.
 * Provides a default setting of retry policy, setting
 * headers with auth token from server.
 */
public class PosiboltJsonObjectRequest extends JsonObjectRequest {

  private final Context context;

  public PosiboltJsonObjectRequest(Context context, String url, JSONObject jsonRequest,
      Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
    // The wrapper must be created in the super call, because this cannot be referenced until super
    // returns; it is linked to the request on the next line.
    super(url, jsonRequest, listener, new DefaultErrorListener(errorListener));
    ((DefaultErrorListener)getErrorListener()).setRequest(this);
    this.context = context;
    Log.d("ObjectRequest url", url);
    // With a body, the request gets one 60 s attempt and no retries. Without one, it starts at 30
    // s with up to 2 retries, and the timeout grows to 90 s, then 270 s.
    if(jsonRequest != null)
    {
      setRetryPolicy(
          new DefaultRetryPolicy(60000, 0, 1.0f));
    } else {
      setRetryPolicy(
          new DefaultRetryPolicy(30000, 2, 2.0f));
    }
  }

  @Override
  public final Map<String, String> getHeaders() throws AuthFailureError {
    // This check runs first, so an unauthenticated request fails before the token is touched.
    if (!AppController.getInstance().isAuthenticated()) {
      throw new AuthFailureError("User Not authenticated on server or Token expired");
    }
    Map headers = new HashMap<String, String>();
    headers.put("Accept", "application/json");
    headers.put("Content-Type", "application/json; charset=utf-8");
    // Any exception while reading the token, such as a missing token, is rethrown as
    // AuthFailureError with the cause attached.
    try {
      headers.put("Authorization", "Bearer " + AppController.getInstance().getAuthToken().getAccess_token());
    } catch (Exception e){
      e.printStackTrace();
      throw  new AuthFailureError("Bad Authentication token",e);
    }

    return headers;
  }

}
