/*
 * Robolectric tests for the app's start, sign in, forgot password and restaurant choice, run
 * against the local backend that AppTest starts. The upgradeSeed rule gives each test marked with
 * Upgrade its own copy of stubs/seed.json with an upgrade_app node, passed on through the
 * lannevo.seed system property and removed afterwards. Tests drive the screens with clicks, follow
 * each started screen with next, and poll with waitFor for toasts, dialogs and stored state that
 * come back asynchronously. Server failures are made by stopping the backend, or by putting a bare
 * HttpServer on its port that answers every request with a fixed body.
 */
package com.lannevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.lannevo.dialog.DialogForgotPassword;
import com.lannevo.restaurant.MainActivity;
import com.lannevo.restaurant.MobileMainActivity;
import com.lannevo.restaurant.R;
import com.lannevo.restaurant.RestaurantListActivity;
import com.lannevo.restaurant.SignInActivity;
import com.lannevo.restaurant.SplashActivity;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/** J1 start and version check, J2 sign in, J3 forgot password, J4 choose a restaurant, and issue 6's rules. */
public class SessionJobsTest extends AppTest {
    private static final String TABLET = "sw800dp-w1280dp-h800dp-land";
    /**
     * The account with two restaurants, which restaurantList signs in with to reach the restaurant
     * list.
     */
    private static final String SEVERAL_RESTAURANTS = "manager@harborbistro.example", SEVERAL_PASSWORD = "Harbor2Bistro";

    /** The backend's upgrade-app settings for one test: "appVersion recommendUpgrade forceUpgrade". */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    @interface Upgrade {
        /**
         * Three space-separated fields in order; "29 true false" gives appVersion "29",
         * recommendUpgrade "true" and forceUpgrade "false", all stored as strings.
         */
        String value();
    }

    /** A rule runs around AppTest's @Before: the backend it starts then loads a seed with the test's upgrade_app. */
    @Rule
    public final TestRule upgradeSeed = new TestRule() {
        @Override
        public Statement apply(final Statement base, final Description description) {
            return new Statement() {
                @Override
                public void evaluate() throws Throwable {
                    // A test without the annotation runs as it is, on the default seed.
                    Upgrade upgrade = description.getAnnotation(Upgrade.class);
                    if (upgrade == null) {
                        base.evaluate();
                        return;
                    }
                    // A value with fewer than three fields fails here with an index error before
                    // the test runs.
                    String[] values = upgrade.value().split(" ");
                    // The seed path is relative, so it is resolved against the working directory
                    // the tests run in.
                    JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/seed.json")), StandardCharsets.UTF_8));
                    // put replaces any upgrade_app node the seed already has.
                    seed.put("upgrade_app", new JSONObject().put("appVersion", values[0])
                            .put("recommendUpgrade", values[1]).put("forceUpgrade", values[2]));
                    Path file = Files.createTempFile("seed", ".json");
                    Files.write(file, seed.toString().getBytes(StandardCharsets.UTF_8));
                    System.setProperty("lannevo.seed", file.toString());
                    try {
                        base.evaluate();
                    } finally {
                        System.clearProperty("lannevo.seed");
                        Files.delete(file);
                    }
                }
            };
        }
    };

    private SplashActivity launch() {
        // A launcher intent, as the home screen sends, and setup takes the splash through create,
        // start and resume.
        return Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
    }

    private AlertDialog upgradeDialog() {
        // The dialog comes after an asynchronous version check, so it is polled for rather than
        // read at once.
        waitFor("the upgrade dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("New version available", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        return dialog;
    }

    // ---- J1 start and version check

    @Test
    @Upgrade("29 true false")
    public void aRecommendedUpgradeCanBeDeclinedToGoOnToSignIn() {
        launch();
        AlertDialog dialog = upgradeDialog();
        assertEquals("It is recommended to upgrade the app to the latest version to stay update date with all the new features.",
                ((TextView) dialog.findViewById(R.id.details)).getText().toString());
        // The app keeps the seed's "29" as the number 29.
        assertEquals(29, app.getCheckUpdateVersion());

        // The negative button declines the upgrade, which lets the splash go on to sign in.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        SignInActivity signIn = next(SignInActivity.class);
        assertTrue(signIn.findViewById(R.id.btn_signin).isShown());
    }

    @Test
    @Upgrade("29 false true")
    public void aForcedUpgradeOffersOnlyUpdate() {
        launch();
        AlertDialog dialog = upgradeDialog();
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        assertEquals("UPDATE", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button opens the store page for the app's package.
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.lannevo.restaurant", store.getDataString());
        // No second screen starts, so a forced upgrade never goes on to sign in.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void offlineTheSplashShowsTheErrorBarAndRetryGoesOn() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The working network is saved so it can be restored before retry.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A null active network makes the device look offline to the splash.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SplashActivity splash = launch();
        assertTrue(splash.findViewById(R.id.ll_error_msg).isShown());
        assertTrue(splash.findViewById(R.id.retry_action).isShown());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        splash.findViewById(R.id.retry_action).performClick();
        next(SignInActivity.class);
    }

    @Test
    @Upgrade("29.1 true false")
    public void anUnreadableVersionReplyShowsTheErrorBar() {
        SplashActivity splash = launch();
        waitFor("the error bar", () -> splash.findViewById(R.id.ll_error_msg).isShown());
        assertTrue(splash.findViewById(R.id.retry_action).isShown());
    }

    @Test
    public void aDeniedPhonePermissionEndsTheSplashWithoutAskingAgain() {
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        SplashActivity splash = launch();
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        // The denial is handed to the splash as the system would return it for that request.
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(splash.isFinishing());
        // The last request is still the same object, so the splash did not ask again.
        assertSame(asked, shadowOf(splash).getLastRequestedPermission());
    }

    @Test
    public void aStoredTokenWithoutAFirebaseUserSignsBackIntoFirebase() {
        // A saved app token with no Firebase user makes the splash sign in to Firebase again
        // before going on.
        FirebaseAuth.getInstance().signOut();
        app.setToken("tok-pizzeria-owner-0001");
        launch();
        waitFor("the Firebase sign-in with the new ftkn", () -> FirebaseAuth.getInstance().getCurrentUser() != null);
        next(SignInActivity.class);
    }

    // ---- J2 sign in

    @Test
    public void signInWithOneRestaurantOpensThePhoneMainScreenAndIsRemembered() {
        signInScreen(ONE_RESTAURANT, ONE_PASSWORD);
        next(MobileMainActivity.class);
        assertEquals(RID, app.getrestaurant_id());
        assertEquals("Lannevo Pizzeria", app.getrestaurant_name());
        // The menu id comes from reading the restaurant's node after sign in, so it is polled for,
        // unlike the id and name checked above.
        waitFor("the restaurant node read", () -> "menu_1001".equals(app.getcurrent_menu_id()));
        assertEquals("America/New_York", app.gettime_zone());
        assertNotNull(FirebaseAuth.getInstance().getCurrentUser());

        // The next start skips the form.
        Robolectric.buildActivity(SignInActivity.class).setup();
        next(MobileMainActivity.class);
    }

    @Test
    public void signInChecksTheFormBeforeAskingTheServer() {
        // The empty email is refused before the password is looked at.
        SignInActivity signIn = signInScreen("", "x");
        TextInputLayout email = signIn.findViewById(R.id.il_username), password = signIn.findViewById(R.id.il_password);
        assertEquals("Please enter your email address", String.valueOf(email.getError()));

        ((EditText) signIn.findViewById(R.id.etusername)).setText("owner@pizzeria");
        signIn.findViewById(R.id.btn_signin).performClick();
        assertEquals("Please enter your valid email address", String.valueOf(email.getError()));

        ((EditText) signIn.findViewById(R.id.etusername)).setText(ONE_RESTAURANT);
        ((EditText) signIn.findViewById(R.id.etPassword)).setText(" ");
        signIn.findViewById(R.id.btn_signin).performClick();
        // The email error is cleared once the address passes.
        assertNull(email.getError());
        assertEquals("Please enter your Password", String.valueOf(password.getError()));
        assertTrue(signIn.findViewById(R.id.btn_signin).isEnabled());
        // No token was stored, so no sign-in ever completed.
        assertNull(app.getToken());
    }

    /** Issue 6: a wrong password is refused with the server's message, and the form stays. */
    @Test
    public void aWrongPasswordShowsTheServersMessage() {
        // A wrong password for the one-restaurant account.
        SignInActivity signIn = signInScreen(ONE_RESTAURANT, "Margherita2");
        waitFor("the server's message", () -> "Invalid email or password.".equals(ShadowToast.getTextOfLatestToast()));
        waitFor("sign in enabled again", () -> signIn.findViewById(R.id.btn_signin).isEnabled());
        assertFalse(app.getLoginStatus());
        assertNull(app.getToken());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** A login reply that is not the server's JSON, such as a proxy's error page or an empty object, frees the form. */
    @Test
    public void anUnreadableLoginReplyLetsTheUserTryAgain() throws Exception {
        int port = backend().port();
        backend().stop();
        // A one-element array lets the handler see the body being changed between the two
        // attempts.
        String[] reply = {"<html>502 Bad Gateway</html>"};
        HttpServer proxy = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        proxy.createContext("/", exchange -> {
            byte[] body = reply[0].getBytes(StandardCharsets.UTF_8);
            // Every reply is a 200 carrying the current body, so only its content is unreadable.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        proxy.start();
        try {
            SignInActivity signIn = signInScreen(ONE_RESTAURANT, ONE_PASSWORD);
            // The form is free once sign in is enabled again and the progress dialog is gone.
            waitFor("the form free", () -> signIn.findViewById(R.id.btn_signin).isEnabled() && !ShadowDialog.getLatestDialog().isShowing());
            // The second attempt gets valid JSON that lacks every field the app reads.
            reply[0] = "{}";
            signIn.findViewById(R.id.btn_signin).performClick();
            waitFor("the form free again", () -> signIn.findViewById(R.id.btn_signin).isEnabled() && !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // Stopping in finally frees the port even when a wait times out.
            proxy.stop(0);
        }
    }

    // ---- J3 forgot password

    private DialogForgotPassword forgotPassword(SignInActivity signIn, String email) {
        signIn.findViewById(R.id.tvForgotpassword).performClick();
        // The forgot password link opens a DialogForgotPassword, read back as the latest dialog.
        DialogForgotPassword dialog = (DialogForgotPassword) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etemail)).setText(email);
        dialog.findViewById(R.id.btn_sentMe).performClick();
        return dialog;
    }

    @Test
    public void forgotPasswordWithoutTheServerSaysSo() {
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        backend().stop();
        // The backend is stopped before the request, so only the failure toast can come back.
        forgotPassword(signIn, ONE_RESTAURANT);
        waitFor("the failure message", () -> "No response from server. Please try again".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void forgotPasswordSendsTheResetAndShowsTheServersMessage() {
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        DialogForgotPassword dialog = forgotPassword(signIn, ONE_RESTAURANT);
        waitFor("the server's message", () -> ("A link to reset your password has been sent to " + ONE_RESTAURANT + ".")
                .equals(ShadowToast.getTextOfLatestToast()));
        waitFor("the dialog to close", () -> !dialog.isShowing());
    }

    @Test
    public void forgotPasswordRefusesABadEmailAndShowsTheServersError() {
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        DialogForgotPassword dialog = forgotPassword(signIn, "owner@pizzeria");
        // The bad address is refused at once without a wait, so it is checked before any request.
        assertEquals("Please enter valid email address", ShadowToast.getTextOfLatestToast());

        ((EditText) dialog.findViewById(R.id.etemail)).setText("nobody@pizzeria.example");
        dialog.findViewById(R.id.btn_sentMe).performClick();
        waitFor("the server's error", () -> "No account is registered with nobody@pizzeria.example."
                .equals(ShadowToast.getTextOfLatestToast()));
        // After a server error the dialog stays open for another address.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void forgotPasswordTakesAnAddressWithCapitalsOrASubdomain() {
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        // Capitals and a subdomain with a hyphen pass the app's check and reach the server, which
        // answers each by name.
        forgotPassword(signIn, "Owner@Pizzeria.example");
        waitFor("the server's message", () -> "A link to reset your password has been sent to Owner@Pizzeria.example."
                .equals(ShadowToast.getTextOfLatestToast()));
        forgotPassword(signIn, "chef@mail.harbor-bistro.example");
        waitFor("the server's error", () -> "No account is registered with chef@mail.harbor-bistro.example."
                .equals(ShadowToast.getTextOfLatestToast()));
    }

    // ---- J4 choose a restaurant

    private RestaurantListActivity list;

    /** Signs in the user with two restaurants and waits for both rows of the list. */
    private RecyclerView restaurantList() {
        signInScreen(SEVERAL_RESTAURANTS, SEVERAL_PASSWORD);
        // Kept in a field so the sign-out test can reach the list's own views.
        list = next(RestaurantListActivity.class);
        RecyclerView rows = list.findViewById(R.id.my_recycler_view);
        // Measure and layout run on each poll because the RecyclerView adds its rows only on
        // layout; the exact 800 by 1200 size gives room for both.
        waitFor("both restaurants listed", () -> {
            rows.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
            rows.layout(0, 0, 800, 1200);
            return rows.getChildCount() == 2;
        });
        return rows;
    }

    private View row(RecyclerView rows, String name) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.tvitemname)).getText().toString())) {
                return row;
            }
        }
        // An AssertionError names the missing restaurant instead of returning null.
        throw new AssertionError(name + " not listed");
    }

    @Test
    @Config(qualifiers = TABLET)
    public void choosingARestaurantOpensItsMainScreen() {
        RecyclerView rows = restaurantList();
        assertEquals("( 12 Water Street, Brooklyn, NY 11201 )",
                ((TextView) row(rows, "Harbor Bistro").findViewById(R.id.tvaddress)).getText().toString());
        View uptown = row(rows, "Harbor Bistro Uptown");
        assertEquals("( 301 Amsterdam Avenue, New York, NY 10023 )", ((TextView) uptown.findViewById(R.id.tvaddress)).getText().toString());

        // Choosing a restaurant sets it as current and opens MainActivity.
        uptown.findViewById(R.id.llMain).performClick();
        next(MainActivity.class);
        assertEquals("r2002", app.getrestaurant_id());
        assertEquals("menu_2002", app.getcurrent_menu_id());
        // Choosing a restaurant marks a business as selected.
        assertTrue(app.getSelectBusinessStatus());
    }

    @Test
    public void theRestaurantListSignsOut() {
        restaurantList();
        list.findViewById(R.id.tvSignout).performClick();
        SignInActivity signIn = next(SignInActivity.class);
        assertTrue(signIn.findViewById(R.id.btn_signin).isShown());
        assertFalse(app.getLoginStatus());
        // Sign out leaves an empty token, where a form that never signed in leaves null.
        assertEquals("", app.getToken());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    /** Issue 6: a request whose token the server does not know is answered 401 and the app signs out. */
    @Test
    public void aRefusedTokenLeavesTheAppOnTheSignInScreen() {
        RecyclerView rows = restaurantList();
        // A token the backend does not know makes the next request come back 401.
        app.setToken("tok-expired");
        row(rows, "Harbor Bistro").findViewById(R.id.llMain).performClick();
        SignInActivity signIn = next(SignInActivity.class);
        assertTrue(signIn.findViewById(R.id.btn_signin).isShown());
        assertFalse(app.getLoginStatus());
        // The 401 also clears the restaurant choice.
        assertFalse(app.getSelectBusinessStatus());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }
}
