/*
 * Checks startup: launching SplashActivity with a launcher intent must lead to SignInActivity with
 * its sign-in button visible.
 */
package com.lannevo;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.lannevo.restaurant.SignInActivity;
import com.lannevo.restaurant.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTest {

    @Test
    public void splashChecksTheVersionAndOpensSignIn() {
        // The MAIN action with the LAUNCHER category mirrors how the home screen starts the app.
        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        SignInActivity signIn = next(SignInActivity.class);
        assertTrue(signIn.findViewById(com.lannevo.restaurant.R.id.btn_signin).isShown());
    }
}
