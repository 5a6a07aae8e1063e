package com.my.password.manager;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import local.LocalServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The start command (README, "Start"), not a test: launches the app from its launcher activity under
 * Robolectric, with the stand-ins of stubs/, and prints what the screen shows.
 * Run: mvn -B -ntp -q test -Dtest=StartApp   (surefire's default includes leave it out of mvn test)
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocalServers.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocalServers.start(app); // the Drive and feedback servers on this machine (README)
        // the storage permission the launcher asks for, as the user grants it
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher class comes from the manifest's launch intent, so this follows whichever
        // activity the manifest marks as launcher. asSubclass throws at once if that class is not
        // an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs the work the screen posted during setup, so the print shows the screen after those
        // messages and not only after onResume.
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder out = new StringBuilder("== " + launcher.getSimpleName() + " ==\n");
        print(screen.getWindow().getDecorView(), out);
        System.out.print(out);
        LocalServers.stop();
    }

    // Visible texts, a horizontal row on one line, edit fields as [hint].
    private static void print(View view, StringBuilder out) {
        // A hidden or gone view is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A horizontal row prints its direct, visible TextView children on one line, three spaces
        // apart: "Name" and "Ann" give "Name   Ann". Groups nested inside the row are not walked
        // on this path.
        if (view instanceof LinearLayout && ((LinearLayout) view).getOrientation() == LinearLayout.HORIZONTAL) {
            StringBuilder row = new StringBuilder();
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                if (child instanceof TextView && child.getVisibility() == View.VISIBLE) {
                    row.append(((TextView) child).getText()).append("   ");
                }
            }
            // A row with no text, such as images only or empty texts, falls through and is walked
            // below like any other group.
            if (row.toString().trim().length() > 0) {
                out.append(row.toString().trim()).append('\n');
                return;
            }
        }
        // EditText is tested before TextView because it is a TextView too. Its hint is printed,
        // not its text, and a null hint prints as "[null]".
        if (view instanceof EditText) {
            out.append('[').append(((EditText) view).getHint()).append("]\n");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Buttons are TextViews and print here. A TextView with empty text prints nothing.
            out.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
