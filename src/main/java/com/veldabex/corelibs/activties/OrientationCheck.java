/*
 * Applies the screen orientation saved in preferences when the activity is created and records
 * whether the result is landscape. In AUTO mode, large and extra-large screens get landscape and
 * all others get portrait. A LANDSCAPE setting forces landscape, and any other value falls through
 * to portrait. Subclasses can read isLandscape() once onCreate has run; before that it returns
 * false.
 */
package com.veldabex.corelibs.activties;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.veldabex.corelibs.generic.utils.ScreenOrientation;
import com.veldabex.corelibs.generic.utils.volley.Preference;

public class OrientationCheck extends AppCompatActivity {
    private boolean isLandscape;

    public boolean isLandscape() {
        return isLandscape;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so the request applies to this activity before subclasses
        // build their layouts.
        checkScreenOrientation();
    }

    private void checkScreenOrientation() {
        // The preference is read again in the else-if, so a value that changes between the two
        // reads is tested against each branch separately.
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
     * True only when the size bits equal SCREENLAYOUT_SIZE_XLARGE or SCREENLAYOUT_SIZE_LARGE; smaller or undefined sizes
     * give false.
     */
    public boolean getIsLargeScreen(Context context) {
        // Masking keeps only the size bits of screenLayout, so other layout flags packed into the
        // same int cannot affect the size comparison.
        int screenSize = context.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK;
        boolean isXLarge = screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE;
        boolean isLarge = screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE;
        return isXLarge || isLarge;
    }
}
