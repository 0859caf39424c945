/*
 * Shows a full-screen splash with the app's version, waits 1.5 seconds on a background thread,
 * then decides where to go next. When Preference.getIsFirstStartNot returns true, a PIN dialog is
 * posted to the main thread. A successful PIN creates a demo profile if no default profile exists,
 * records the first start through Preference.setIsFirstStart and opens LoginActivity. Otherwise
 * LoginActivity opens at once. startLoginActivity also finishes the splash, so it is not left on
 * the back stack.
 */
package com.veldabex.busimatemx.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.veldabex.busimatemx.R;
import com.veldabex.corelibs.app.AppController;
import com.veldabex.corelibs.generic.database.ProfileDb;
import com.veldabex.corelibs.generic.utils.Log;
import com.veldabex.corelibs.generic.utils.MasterPinManager;
import com.veldabex.corelibs.generic.utils.volley.Preference;

public class Splash extends AppCompatActivity {
    ProfileDb dbProfile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features have to be requested before any content is set, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.spl);
        // Runs after setContentView because it looks up the version TextView in the inflated
        // layout.
        setAppVersion();

        // The delay runs off the main thread so the splash layout can draw while it waits.
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    sleep(1500);
                } catch (InterruptedException e) {
                    // An interrupted sleep only cuts the wait short; the finally block still picks
                    // the route either way.
                    e.printStackTrace();
                } finally {
                	//Show pin dialog only if app is loaded first time
                    if (Preference.getIsFirstStartNot(AppController.getInstance())) {
                        // The dialog has to be shown from the main thread, so it is posted to the
                        // main looper instead of being opened from the worker thread.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                // A valid PIN is required before the application opens
                                try {
                                    MasterPinManager pinManager = new MasterPinManager();
                                    pinManager.showDialog(Splash.this, "new", new MasterPinManager.PinStatusCallback() {
                                        @Override
                                        public void onComplete(boolean success) {
                                            // The profile and the first-start flag are written
                                            // before startLoginActivity, which finishes this
                                            // activity. A wrong PIN only shows a toast: the splash
                                            // stays open, and whether the dialog comes back is up
                                            // to MasterPinManager.
                                            if (success) {
                                                createDefaultProfile();
                                                Preference.setIsFirstStart(AppController.getInstance());
                                                startLoginActivity();
                                            } else {
                                                Toast.makeText(getApplicationContext(), "Invalid PIN", Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    });
                                } catch (Exception e) {
                                    // Any exception while building or showing the dialog is logged
                                    // instead of being thrown.
                                    Log.e("splash", "Unable to open PIN dialog. Splash already closed");
                                }
                            }
                        });
                    } else {
                        startLoginActivity();
                    }
                }
            }
        };

        thread.start();
    }

    private void startLoginActivity() {
        Intent i = new Intent(Splash.this, LoginActivity.class);
        startActivity(i);
        finish();
    }

    /**
     * The demo profile is inserted only when getDefault returns null, so an existing default
     * profile is left as it is.
     */
    private void createDefaultProfile() {
        dbProfile = new ProfileDb(getApplicationContext());

        if(dbProfile.getDefault()==null){
            // runOnUiThread keeps the toast on the UI thread whichever thread calls this method.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(),"No default ProfileDb. Create new ProfileDb or Use demo ProfileDb ",Toast.LENGTH_LONG).show();
                }
            });

            dbProfile.insert("ibrdemo", "http://demo.example", "user1@demo", "user1@demo", "12345", "demo1", "demo12", "demo","true","mobile/#_Login");
        }
    }

    private void setAppVersion(){
        Context context = getApplicationContext();
        PackageManager manager = context.getPackageManager();

        // Stays "not available" when the package lookup throws, so the label then reads "Version
        // not available".
        String appVersion = "not available";
        String packageName = context.getPackageName();
        try {
            appVersion = manager.getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        TextView textViewVersion = findViewById(R.id.appVersion);

        // The null check makes the method do nothing when the layout has no such view.
        if(textViewVersion != null){
            textViewVersion.setText("Version " + appVersion);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
