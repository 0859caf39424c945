/*
 * Serves as the application singleton that other code reaches through getInstance(). It caches the
 * selected profile, which is loaded from ProfileDb on first use, and a single Volley queue and
 * image loader that are created lazily. It also holds the login token and its expiry time. Server
 * requests go through submitServerRequest, which checks the network first. If the token is missing
 * or expired, it logs in first and enqueues the request only after login succeeds.
 */
package com.veldabex.corelibs.app;

import android.icu.util.Calendar;
import android.icu.util.TimeZone;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.multidex.MultiDexApplication;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.veldabex.corelibs.BuildConfig;
import com.veldabex.corelibs.core.ConnectivityReceiver;
import com.veldabex.corelibs.generic.database.ProfileDb;
import com.veldabex.corelibs.generic.model.Authentication;
import com.veldabex.corelibs.generic.model.ProfileModel;
import com.veldabex.corelibs.generic.utils.Log;
import com.veldabex.corelibs.generic.utils.LruBitmapCache;
import com.veldabex.corelibs.generic.utils.NetworkUtils;
import com.veldabex.corelibs.generic.utils.OnCompleteCallback;
import com.veldabex.corelibs.generic.utils.Popup;
import com.veldabex.corelibs.generic.utils.volley.LoginManager;
import com.veldabex.corelibs.generic.utils.volley.Preference;

import java.util.Date;

public class AppController extends MultiDexApplication {

    /**
     * The first call fixes the date to the current time, and later calls return that same instant
     * until setAccountingDate replaces it. Setting null makes the next call capture a new current
     * time.
     */
    public Date getAccountingDate() {
        if (this.accountingDate == null)
            accountingDate = java.util.Calendar.getInstance().getTime();
        return this.accountingDate;

    }

    public void setAccountingDate(Date accountingDate) {
        this.accountingDate = accountingDate;
    }

    private Date accountingDate;

    //region fields
    private final String TAG = getClass().getSimpleName();
    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;
    private RequestQueue mSingleRequestQueue;
    private Authentication authToken;
    private Date authExpiry;


    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!Thread.currentThread().isInterrupted()) {
                switch (msg.what) {

                }
            }
            super.handleMessage(msg);
        }
    };

    private static AppController mInstance;

    private ProfileModel selectedProfile;
    //endregion

    //region Db
    public ProfileModel getSelectedProfile() {
        // The cached profile wins. Otherwise the profile whose id is stored in preferences is
        // tried, then the database default. If both are null, null is returned and the next call
        // queries the database again.
        if (this.selectedProfile != null) return this.selectedProfile;

        ProfileDb profileDb = new ProfileDb(getApplicationContext());

        if (this.selectedProfile == null) {
            this.selectedProfile = profileDb.getProfile(Preference.getSelectedProfile(0));
        }

        if (this.selectedProfile == null) {
            this.selectedProfile = profileDb.getDefault();
        }

        return this.selectedProfile;
    }

    public void setSelectedProfile(ProfileModel selectedProfile) {
        // Requires a non-null profile, because its id is written straight to preferences for later
        // lookups.
        this.selectedProfile = selectedProfile;
        Preference.setSelectedProfile(selectedProfile.getId());
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // The singleton is set only here, so getInstance() returns null until the Application's
        // onCreate has run.
        mInstance = this;

        if (BuildConfig.enableCrashlytics)
            FirebaseCrashlytics.getInstance();
    }


    public int getSelectedProfileId() {
        ProfileModel profile = getSelectedProfile();
        // Returns 0 when neither the stored nor the default profile exists.
        return profile != null ? profile.getId() : 0;
    }


    public static synchronized AppController getInstance() {
        return mInstance;
    }
    //endregion


    //region server request

    public RequestQueue getRequestQueue() {
        return getRequestQueue(false);
    }

    /**
     * Both overloads return the same lazily created queue whatever the flag's value.
     */
    public RequestQueue getRequestQueue(boolean singleInstance) {

        if (mSingleRequestQueue == null) {
            mSingleRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mSingleRequestQueue;
    }

    public ImageLoader getImageLoader() {
        // Called for its side effect, so that mSingleRequestQueue exists before the loader is
        // built on it.
        getRequestQueue();
        if (mImageLoader == null) {
            mImageLoader = new ImageLoader(this.mSingleRequestQueue,
                    new LruBitmapCache());
        }
        return this.mImageLoader;
    }

    public <T> void submitServerRequest(final Request<T> req, String tag) {

        // When offline, the request is never queued and no error is delivered to it; only the
        // popup appears.
        if (NetworkUtils.isNetworkAvailable(this)) {
            // set the default tag if tag is empty
            req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);

            // A missing or expired token triggers a login, and the request is added only from the
            // success callback, so it goes out with fresh credentials. On failure the token is
            // cleared and the error is handed to the request's own error path.
            if (!getInstance().isAuthenticated()) {
                final LoginManager loginManager = new LoginManager();

                loginManager.makeLoginRequest(new OnCompleteCallback() {
                    @Override
                    public void onComplete() {
                        getInstance().setAuthToken(loginManager.getAuthModel());
                        getRequestQueue().add(req);
                    }

                    @Override
                    public void onError(Exception e) {
                        getInstance().setAuthToken(null);
                        req.deliverError((VolleyError) e);
                        Log.d(tag, e != null ? e.toString() : "Unknown error");
                    }
                });
            } else {
                getRequestQueue().add(req);
            }

        } else {
            Popup.show(this, "You are not connected to internet pleas enable mobile data or wifi..");
        }
    }
    //endregion

    //region Auth methods

    public Authentication getAuthToken() {
        return authToken;
    }

    public void setAuthToken(Authentication authToken) {
        this.authToken = authToken;
        // Expiry is the current GMT time plus expires_in seconds, for example 3600 gives one hour
        // after this call. The value is cast to int, so any fraction is dropped. Below API N, or
        // with a null token, no expiry is kept.
        if(authToken!=null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Calendar cal = Calendar.getInstance(TimeZone.GMT_ZONE);
            int seconds = (int)authToken.getExpires_in();
            cal.add(Calendar.SECOND, seconds);
            this.authExpiry = cal.getTime();
        }else{
            authExpiry = null;
        }
    }

    public boolean isAuthenticated() {
        if (authToken == null) return false;
        // Without a stored expiry, as below API N, any non-null token counts as valid.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && this.authExpiry != null) {
            return Calendar.getInstance().getTime().before(this.authExpiry);
        }
        return true;
    }

    //endregion

    public void setConnectivityListener(ConnectivityReceiver.ConnectivityReceiverListener listener) {
        // Writes a static field, so each call replaces the previous listener for the whole app.
        ConnectivityReceiver.connectivityReceiverListener = listener;
    }


    public Handler getHandler() {
        return handler;
    }

    public String getDbPath() {
        return this.getDatabasePath("managerBiz.db").getPath();
    }
}
