package com.veldabex.corelibs.generic.utils.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldabex.corelibs.app.AppController;
import com.veldabex.corelibs.generic.model.Authentication;
import com.veldabex.corelibs.generic.model.ProfileModel;
import com.veldabex.corelibs.generic.utils.Log;
import com.veldabex.corelibs.generic.utils.OnCompleteCallback;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONObject;

/**
 * <b>LoginManager</b> - Manager class to handle login requests to the server.
 * The class needs a profile to extract authentication and client info to make login requests.
 * If the login is successful, an {@link Authentication} model is built from the response.
 * On a failed request the auth token in {@link AppController} is cleared.
 */

public class LoginManager {

  private ProfileModel profileModel;
  private Authentication authentication;
  OnCompleteCallback onCompleteCallback = null;

  /**
   * A Constructor , to be used when a new login is performed.
   *
   * @param profileModel {@link ProfileModel}
   */
  public LoginManager(ProfileModel profileModel) {
    this.profileModel = profileModel;
  }

  /**
   * A Constructor , to be used if the call to login,
   * if the call is using default profile.
   */
  public LoginManager() {
    this.profileModel = AppController.getInstance().getSelectedProfile();
  }

  /**
   * get the Result model of the login request.
   * @return {@link Authentication}. A model containing login
   * response sent by server.
   */
  public Authentication getAuthModel() {
    return authentication;
  }


  /**
   * Method to make a login request.
   */
  public void makeLoginRequest(OnCompleteCallback callback) {
    onCompleteCallback = callback;
    StringBuilder urlBuilder = new StringBuilder();
    urlBuilder.append(profileModel.getBaseURl() + "/veldabex/oauth/token");
    // The credentials go in the POST body as a form, never in the URL.
    final StringBuilder bodyBuilder = new StringBuilder();
    try {
      bodyBuilder
          .append("username=" + URLEncoder.encode(profileModel.getUserName(), "UTF-8"))
          .append("&password=" + URLEncoder.encode(profileModel.getPassword(), "UTF-8"))
          .append("&grant_type=" + URLEncoder.encode("password", "UTF-8"))
          .append("&terminal=" + URLEncoder.encode(profileModel.getTerminalName(), "UTF-8"));
    } catch (UnsupportedEncodingException e) {
      Log.d("onError", e.getMessage().toString());
    }
    final String creds = String.format("%s:%s", profileModel.getClientId(),
        profileModel.getClientSecret());
    final String auth = new String(Base64.encodeBase64(creds.getBytes()));

    JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST, urlBuilder.toString(), null,
        new Response.Listener<JSONObject>() {
          @Override
          public void onResponse(JSONObject response) {
            Log.d("Result", "Login response received");
            try {
              Gson gson = new Gson();
              Type authType = new TypeToken<Authentication>() {
              }.getType();
              authentication = gson.fromJson(response.toString(), authType);
              if (onCompleteCallback != null) {
                onCompleteCallback.onComplete();
              }
            } catch (Exception e) {
              if (onCompleteCallback != null) {
                onCompleteCallback
                    .onError(new Exception("Error while parsing login response", e));
              }
            }
          }
        }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        AppController.getInstance().setAuthToken(null);
        if (onCompleteCallback != null) {
          onCompleteCallback.onError(error);
        }
      }
    }
    ) {
      /**
       * Passing some request headers
       */
      @Override
      public Map<String, String> getHeaders() throws AuthFailureError {
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Accept", "application/json");
        headers.put("Authorization", String.format("Basic %s", auth));
        return headers;
      }

      @Override
      public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
      }

      @Override
      public byte[] getBody() {
        return bodyBuilder.toString().getBytes(StandardCharsets.UTF_8);
      }
    };
    objectRequest.setRetryPolicy(
        new DefaultRetryPolicy(15000, 2, 2.0f));
    objectRequest.setTag(this.getClass().getSimpleName());
    AppController.getInstance().getRequestQueue(true).add(objectRequest);
  }

}
