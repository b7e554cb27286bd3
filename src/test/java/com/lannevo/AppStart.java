/*
 * The backend replacement starts first and its address goes into lannevo.baseurl. Then the
 * launcher activity is built and the loop begins: settle, show the screen, take the next intent
 * the app started, sign in if the screen stalled on sign-in, and build that intent's activity. The
 * loop ends when a screen starts nothing, and the backend is stopped.
 */
package com.lannevo;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lannevo.backend.BackendServer;
import com.lannevo.restaurant.R;
import com.lannevo.restaurant.SignInActivity;
import com.lannevo.restaurant.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start command (see README): launches the app from its launcher activity under Robolectric, against the
 * backend replacement on 127.0.0.1, follows each screen that the app itself opens, prints its visible text and
 * writes a PNG of it to target/screens/. Settings: -Dscreen=phone|tablet, -Dlannevo.seed=FILE,
 * -Dlogin=EMAIL:PASSWORD (typed into the sign-in screen when it shows). Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    /**
     * Counts written pictures. It is incremented before use, so the first file is numbered 1.
     */
    private int shot;

    @Test
    public void start() throws Exception {
        if ("tablet".equals(System.getProperty("screen"))) {
            // Set before any activity is built, so resources and isTablet see a tablet.
            RuntimeEnvironment.setQualifiers("sw800dp-w1280dp-h800dp-land");
        }
        BackendServer backend = BackendServer.start(0, null);
        // Set before the first activity is built, so the address is already in place when the
        // splash screen starts.
        System.setProperty("lannevo.baseurl", backend.baseUrl());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The empty default has no colon, so no sign-in is attempted.
        String login = System.getProperty("login", "");

        Activity screen = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        while (screen != null) {
            settle();
            show(screen);
            // Takes and removes the oldest recorded started intent; other screens started in the
            // same step are taken in later rounds.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Sign-in is typed only when the screen started nothing by itself.
            if (next == null && screen instanceof SignInActivity && login.contains(":")) {
                ((EditText) screen.findViewById(R.id.etusername)).setText(login.substring(0, login.indexOf(':')));
                ((EditText) screen.findViewById(R.id.etPassword)).setText(login.substring(login.indexOf(':') + 1));
                screen.findViewById(R.id.btn_signin).performClick();
                // Cleared so a later sign-in screen is shown but not filled in again.
                login = "";
                settle();
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            // Earlier activities are left as they are; each new one is created, started and
            // resumed by setup.
            screen = next == null ? null : Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        backend.stop();
    }

    /** Lets the app's requests and listeners run for a while, as time passes on a device. */
    private void settle() throws InterruptedException {
        // 100 rounds of idle and a 20 ms sleep give about two seconds, so worker threads can post
        // back and the main looper runs what they posted.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private void show(Activity activity) throws IOException {
        System.out.println("=== " + activity.getClass().getSimpleName() + " ===");
        write(activity.getClass().getSimpleName(), activity.getWindow().getDecorView());
        // The latest dialog of the whole run, not necessarily this screen's, so only a showing one
        // is written.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("=== dialog over " + activity.getClass().getSimpleName() + " ===");
            write(activity.getClass().getSimpleName() + "-dialog", dialog.getWindow().getDecorView());
        }
    }

    private void write(String name, View root) throws IOException {
        print(root);
        // createBitmap rejects a width or height of 0, which a view that is not laid out has.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Example: the third picture of MainActivity on a phone is
        // target/screens/phone-3-MainActivity.png.
        File file = new File("target/screens/" + System.getProperty("screen", "phone") + "-" + (++shot) + "-" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("(picture: " + file + ")");
    }

    private static void print(View view) {
        // isShown is false when the view or any ancestor is not visible, so a hidden subtree is
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Newlines become spaces so each text prints as one line.
            System.out.println("  " + ((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
