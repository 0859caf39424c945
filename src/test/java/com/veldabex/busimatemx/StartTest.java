/*
 * A Robolectric test that launches the Splash activity and checks its version label. It then waits
 * for the first-start dialog and confirms its PIN-confirmation field is shown, since the test sets
 * no master PIN.
 */
package com.veldabex.busimatemx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.veldabex.busimatemx.activity.Splash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsVersionThenTheNewMasterPinDialog() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        assertEquals("Version 1.0", ((TextView) splash.findViewById(R.id.appVersion)).getText().toString());
        // The dialog appears after a delay, so the looper is run until one exists.
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.findViewById(R.id.input_conf_pin).isShown());
    }
}
