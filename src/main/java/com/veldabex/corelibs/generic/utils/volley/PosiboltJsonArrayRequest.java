package com.veldabex.corelibs.generic.utils.volley;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonArrayRequest;
import com.veldabex.corelibs.app.AppController;
import com.veldabex.corelibs.generic.utils.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

/**
 * App specified core implementation of {@link JsonArrayRequest} class.
 * Provides a default setting of retry policy, setting
 * headers with auth token from server.
 */
public class PosiboltJsonArrayRequest extends JsonArrayRequest {

  private final Context context;

  public PosiboltJsonArrayRequest(Context context, String url,
      Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
    super(url, listener, new DefaultErrorListener(errorListener));
    ((DefaultErrorListener)getErrorListener()).setRequest(this);
    Log.d("ArrayRequest url",url);
    this.context = context;
    setRetryPolicy(
        new DefaultRetryPolicy(30000, 2, 2.0f));
  }

  /**
   * Overriding methods to add custom headers.
   *{@link JsonArrayRequest}
   * @return Map<String,String> - A map containing key value pairs for auth token and other headers.
   * @throws AuthFailureError
   */
  @Override
  public final Map<String, String> getHeaders() throws AuthFailureError {
    if (!AppController.getInstance().isAuthenticated()) {
      throw new AuthFailureError("User Not authenticated on server or Token expired");
    }
    HashMap<String, String> headers = new HashMap<String, String>();
    headers.put("Accept", "application/json");
    headers.put("Content-Type", "application/json; charset=utf-8");
    try {
      headers.put("Authorization", "Bearer " + AppController.getInstance().getAuthToken().getAccess_token());
    } catch (Exception e) {
      e.printStackTrace();
      throw new AuthFailureError("Bad Authentication token", e);
    }
    return headers;
  }
}
