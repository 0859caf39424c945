/*
 * Launches one activity under Robolectric with native graphics on a 360 by 640 dp xhdpi screen and
 * lets it run for a set number of real seconds. It then prints the activity's visible view tree
 * and writes a PNG of it. The activity comes from the launch.activity system property or, when
 * that property is empty, from the package's launcher intent. launch.seconds sets the run time
 * (default 3) and launch.screenshot the output path (default target/launch.png). If a dialog is
 * showing at the end, its tree is printed too and it replaces the activity as the screenshot.
 */
package com.veldabex.busimatemx;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Not a regular test (name doesn't match surefire's *Test pattern): starts the manifest's LAUNCHER
 * activity (or -Dlaunch.activity=fqcn), runs its main looper for -Dlaunch.seconds, prints the view
 * tree and saves a PNG. Run: mvn -q test -Plaunch   (or: mvn -q test -Dtest=LaunchApp)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    @Test
    @SuppressWarnings("unchecked")
    public void launch() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        String name = System.getProperty("launch.activity", "");
        Intent intent;
        if (name.isEmpty()) {
            PackageManager pm = ctx.getPackageManager();
            intent = pm.getLaunchIntentForPackage(ctx.getPackageName());
            assertNotNull("no MAIN/LAUNCHER activity in the manifest", intent);
            // The launcher branch fills in name from the intent so that the Class.forName below
            // works for both branches.
            name = intent.getComponent().getClassName();
        } else {
            intent = new Intent().setClassName(ctx, name);
        }
        // Class.forName throws ClassNotFoundException if the name is not on the test classpath.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        System.out.println("[launch] application=" + ctx.getClass().getName() + " activity=" + name);

        // try-with-resources closes the controller at the end, even if drawing or writing the file
        // fails.
        try (ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup()) {
            long seconds = Long.getLong("launch.seconds", 3);
            long end = System.currentTimeMillis() + seconds * 1000;
            while (System.currentTimeMillis() < end) {          // let network threads / delayed posts run
                // Advances the looper clock 50 ms while the real sleep gives background threads
                // time, so both delayed posts and network replies can land within the window.
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(50);
            }
            View root = c.get().getWindow().getDecorView();
            dump(root, "");
            android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {                // a dialog is a window of its own
                System.out.println("[launch] dialog:");
                dump(dialog.getWindow().getDecorView(), "  ");
                root = dialog.getWindow().getDecorView();               // the screenshot shows the dialog
            }
            String png = System.getProperty("launch.screenshot", "target/launch.png");
            // ARGB_8888 keeps full color and alpha. The quality value of 100 passed below has no
            // effect on the lossless PNG encoder.
            Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bmp));
            try (FileOutputStream out = new FileOutputStream(new File(png))) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("[launch] screenshot " + png + " (" + root.getWidth() + "x" + root.getHeight() + ")");
        }
    }

    private static void dump(View v, String indent) {
        // A non-visible view is skipped along with its whole subtree, so GONE and INVISIBLE panels
        // are absent from the dump.
        if (v.getVisibility() != View.VISIBLE) return;
        // Views without an id print no name.
        String id = v.getId() != View.NO_ID && v.getId() != 0 ? safeName(v) : "";
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println("[launch] " + indent + v.getClass().getSimpleName() + id + text);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }

    private static String safeName(View v) {
        // getResourceEntryName throws for ids not defined as resources, such as ones generated at
        // runtime, and the view then prints without a name.
        try { return " #" + v.getResources().getResourceEntryName(v.getId()); }
        catch (RuntimeException e) { return ""; }
    }
}
