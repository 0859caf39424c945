/*
 * Base activity that locks the screen orientation in onCreate from the stored preference and
 * records the result in isLandscape. AUTO picks landscape on large or extra-large screens and
 * portrait otherwise, LANDSCAPE forces landscape, and any other setting falls back to portrait.
 */
package com.veldabex.busimatemx.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.veldabex.corelibs.generic.utils.ScreenOrientation;
import com.veldabex.corelibs.generic.utils.volley.Preference;

public class OrientationCheck extends AppCompatActivity {
    /**
     * True once onCreate has requested landscape; false before onCreate and whenever portrait was
     * chosen.
     */
    private boolean isLandscape;

    public boolean isLandscape() {
        return isLandscape;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkScreenOrientation();
    }

    private void checkScreenOrientation() {
        if (Preference.getScreenOrientation() == ScreenOrientation.AUTO) {
            if (getIsLargeScreen(this)) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                isLandscape = true;
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                isLandscape = false;
            }
        } else if (Preference.getScreenOrientation() == ScreenOrientation.LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            isLandscape = true;
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            isLandscape = false;
        }
    }

    /**
     * Masks screenLayout with SCREENLAYOUT_SIZE_MASK and accepts only the LARGE and XLARGE size
     * classes, so small and normal screens return false.
     */
    public boolean getIsLargeScreen(Context context) {
        boolean xlargeBool = ((context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_XLARGE);

        boolean largeBool = ((context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_LARGE);

        if (xlargeBool || largeBool) {
            return true;
        }

        return false;
    }
}
