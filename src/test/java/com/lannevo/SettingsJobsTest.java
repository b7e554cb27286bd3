/*
 * Robolectric tests that sign in, open the settings dialog on a tablet or phone layout and walk
 * its rows: requesting bags, signing out, pausing and resuming the restaurant, showing the
 * restaurant profile, and the sign-in screen's no-connection bar. Each sub-dialog is reached by
 * clicking a row and then taking the latest shown dialog, so every step depends on the click
 * before it having opened a new dialog. Server answers and tree changes arrive later, so results
 * are awaited with waitFor before being asserted. The pause tests read and write the restaurant's
 * pause_expiry value in the tree, counted in epoch seconds.
 */
package com.lannevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseTree;
import com.lannevo.dialog.CustomdateNtime;
import com.lannevo.dialog.DialogRestaurentOffOn;
import com.lannevo.dialog.DialogRestaurentProfile;
import com.lannevo.dialog.DialogSettings;
import com.lannevo.dialog.TabDialogSettings;
import com.lannevo.restaurant.MainActivity;
import com.lannevo.restaurant.MobileMainActivity;
import com.lannevo.restaurant.R;
import com.lannevo.restaurant.SignInActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** J14 settings (tablet and phone), J15 pause / resume the restaurant, J16 restaurant profile, J25 connection lost / back. */
public class SettingsJobsTest extends AppTest {
    /**
     * Resource qualifiers for a large landscape screen, so that tests marked with them load the
     * tablet layout, where MainActivity exposes llSetting.
     */
    private static final String TABLET = "sw800dp-w1280dp-h800dp-land";

    /**
     * The cast makes the test fail at once if the settings click opened some other dialog.
     */
    private Dialog tabletSettings() {
        signIn(MainActivity.class).findViewById(R.id.llSetting).performClick();
        return (TabDialogSettings) ShadowDialog.getLatestDialog();
    }

    private Dialog phoneSettings() {
        signIn(MobileMainActivity.class).findViewById(R.id.btSetting).performClick();
        return (DialogSettings) ShadowDialog.getLatestDialog();
    }

    /** Opens a dialog from a row of another one and returns it. */
    private static Dialog open(Dialog from, int row) {
        // getLatestDialog returns the most recently shown dialog, so if the click opens nothing,
        // the result is `from` itself or an older dialog.
        from.findViewById(row).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** The settings dialogs show the server's message in a toast with its own layout. */
    private static String customToast() {
        Toast toast = ShadowToast.getLatestToast();
        // Gives null when no toast has appeared yet or the toast has no custom view, so the equals
        // checks in waitFor stay false instead of throwing.
        return toast == null || toast.getView() == null ? null
                : ((TextView) toast.getView().findViewById(R.id.tv_CustomToast)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Requests bags and checks the version, then signs out from the settings dialog. */
    private void requestBagsAndSignOut(Dialog settings, String version) {
        // The expected version string differs by one space between the tablet and phone callers.
        assertEquals(version, text(settings, R.id.tvVer));
        assertEquals("Lannevo Pizzeria", text(settings, R.id.tvRestaurant));
        settings.findViewById(R.id.tvrequstBags).performClick();
        // The bag request gets its answer asynchronously, so the toast is awaited, not asserted
        // right away.
        waitFor("the server's message", () -> "Your request for bags has been received (request #1).".equals(customToast()));

        // After sign-out the next screen must be SignInActivity, with the login flag cleared and
        // the token set to the empty string.
        settings.findViewById(R.id.btnSignout).performClick();
        SignInActivity signIn = next(SignInActivity.class);
        assertTrue(signIn.findViewById(R.id.btn_signin).isShown());
        assertFalse(app.getLoginStatus());
        assertEquals("", app.getToken());
    }

    // ---- J14 settings

    @Test
    @Config(qualifiers = TABLET)
    public void tabletSettingsRequestBagsShowTheVersionAndSignOut() {
        requestBagsAndSignOut(tabletSettings(), "Ver. 1.1.17 (28)");
        // Only the tablet flow also checks that the FirebaseAuth user is gone.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    @Config(qualifiers = TABLET)
    public void aBagRequestWithoutTheServerSaysSo() {
        Dialog settings = tabletSettings();
        // The backend is stopped after the dialog has opened and before the click, so the request
        // gets no answer and the failure text is shown.
        backend().stop();
        settings.findViewById(R.id.tvrequstBags).performClick();
        waitFor("the failure message", () -> "No response from server. Please try again".equals(customToast()));
    }

    @Test
    public void phoneSettingsRequestBagsShowTheVersionAndSignOut() {
        requestBagsAndSignOut(phoneSettings(), "Ver. 1.1.17(28)");
    }

    // ---- J15 pause / resume the restaurant

    private static boolean shown(Dialog dialog, int id) {
        // Checks only the view's own visibility flag, unlike isShown, which also requires every
        // ancestor to be visible.
        return dialog.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void pauseTheRestaurantForTwoHoursThenResume() {
        Dialog pause = open(phoneSettings(), R.id.tvpause_restaurant);
        assertTrue(pause instanceof DialogRestaurentOffOn);
        waitFor("the pause choices", () -> shown(pause, R.id.lldisable));

        // The lower bound is taken before the click, in seconds. The upper bound is taken after
        // it, so expiry must lie between the two. For example, with from = 8200 and an after-check
        // of 8203, any value from 8200 to 8203 passes.
        long from = System.currentTimeMillis() / 1000 + 2 * 3600;
        pause.findViewById(R.id.rb2hour).performClick();
        pause.findViewById(R.id.btnPause).performClick();
        // The tree may still hold 0 or a non-Long value before the write lands, so the wait needs
        // both the panel and a nonzero Long.
        waitFor("the re-enable panel", () -> shown(pause, R.id.llRe_enable) && tree("restaurant/" + RID + "/pause_expiry") instanceof Long
                && (Long) tree("restaurant/" + RID + "/pause_expiry") != 0);
        long expiry = (Long) tree("restaurant/" + RID + "/pause_expiry");
        assertTrue(expiry >= from && expiry <= System.currentTimeMillis() / 1000 + 2 * 3600);
        assertFalse(shown(pause, R.id.lldisable));
        // The pattern leaves out the ",a" marker, so only the prefix is compared. The test below
        // checks the full text.
        assertTrue(text(pause, R.id.tvdisablesTime).startsWith(
                new SimpleDateFormat("EEEE,MMMM d,yyyy h:mm", Locale.ENGLISH).format(new Date(expiry * 1000))));

        pause.findViewById(R.id.btnResume).performClick();
        // Resuming must write 0 back and bring back the pause choices in place of the re-enable
        // panel.
        waitFor("the pause choices again", () -> Long.valueOf(0).equals(tree("restaurant/" + RID + "/pause_expiry"))
                && shown(pause, R.id.lldisable) && !shown(pause, R.id.llRe_enable));
    }

    @Test
    public void aPauseSetElsewhereShowsTheReEnablePanelWithItsTime() {
        Dialog pause = open(phoneSettings(), R.id.tvpause_restaurant);
        waitFor("the pause choices", () -> shown(pause, R.id.lldisable));
        // 90 minutes ahead, in epoch seconds, matching the unit that pause_expiry holds.
        long expiry = System.currentTimeMillis() / 1000 + 90 * 60;
        // Written straight into the tree rather than through the dialog, so the open dialog must
        // react to a change it did not make.
        FirebaseTree.set("restaurant/" + RID + "/pause_expiry", expiry);
        waitFor("the re-enable panel", () -> shown(pause, R.id.llRe_enable) && !shown(pause, R.id.lldisable));
        assertEquals(new SimpleDateFormat("EEEE,MMMM d,yyyy h:mm,a", Locale.ENGLISH).format(new Date(expiry * 1000)),
                text(pause, R.id.tvdisablesTime));
    }

    @Test
    public void aCustomPauseTimeInThePastIsRefused() {
        Dialog pause = open(phoneSettings(), R.id.tvpause_restaurant);
        waitFor("the pause choices", () -> shown(pause, R.id.lldisable));
        Dialog picker = open(pause, R.id.rbCustom);
        assertTrue(picker instanceof CustomdateNtime);
        // Calendar.MONTH is zero-based, which is the same convention DatePicker.updateDate
        // expects.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        ((DatePicker) picker.findViewById(R.id.datePicker1)).updateDate(yesterday.get(Calendar.YEAR),
                yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
        // Confirming a past date must be refused with a toast and must leave the picker open.
        picker.findViewById(R.id.button1).performClick();
        assertEquals("Invalid date and time selection. Please pick a future date and time.", ShadowToast.getTextOfLatestToast());
        assertTrue(picker.isShowing());

        // With the custom time refused, no duration is chosen, so pressing Pause is refused too.
        pause.findViewById(R.id.btnPause).performClick();
        assertEquals("Sorry!Please Select Time Duration", ShadowToast.getTextOfLatestToast());
        // Running pending main-thread work first ensures that no queued write could still change
        // pause_expiry after the check.
        shadowOf(Looper.getMainLooper()).idle();
        // The boxed 0L is compared with equals, so the tree must hold a Long zero.
        assertEquals(0L, tree("restaurant/" + RID + "/pause_expiry"));
    }

    // ---- J16 restaurant profile

    @Test
    @Config(qualifiers = TABLET)
    public void theProfileShowsTheRestaurantsDetails() {
        // The profile fills its fields asynchronously, so the address is awaited and the other
        // fields are then read directly.
        Dialog profile = open(tabletSettings(), R.id.tvprofile);
        assertTrue(profile instanceof DialogRestaurentProfile);
        waitFor("the restaurant's address", () -> "48 Mercer Street, New York, NY 10013".equals(text(profile, R.id.tvAdressvalue)));
        assertEquals("orders@pizzeria.example", text(profile, R.id.tvEmailvalue));
        assertEquals("+1 212-555-0147", text(profile, R.id.tvPhonenumberValue));
        assertEquals("+1 2125550148", text(profile, R.id.tvfaxValue));
    }

    @Test
    public void theProfileShowsAPhoneAndFaxThatHaveNoExtension() {
        Dialog settings = phoneSettings();
        // The ext entries are removed before the profile opens, so it reads numbers that have no
        // prefix.
        FirebaseTree.set("restaurant/" + RID + "/contact_ph/ext", null);
        FirebaseTree.set("restaurant/" + RID + "/comm_fax/ext", null);
        Dialog profile = open(settings, R.id.tvprofile);
        waitFor("the phone number", () -> "212-555-0147".equals(text(profile, R.id.tvPhonenumberValue)));
        assertEquals("2125550148", text(profile, R.id.tvfaxValue));
    }

    // ---- J25 connection lost / back

    @Test
    public void aLostConnectionShowsTheErrorBarUntilItIsBack() {
        // Built directly, without signIn, so the connectivity receiver belongs to the sign-in
        // screen.
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        View bar = signIn.findViewById(R.id.ll_error_msg);
        assertFalse(bar.isShown());
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The original network info is kept so that connectivity can be restored afterwards.
        NetworkInfo online = connectivity.getActiveNetworkInfo();

        // A null active network plus the CONNECTIVITY_ACTION broadcast simulates losing the
        // connection for any registered receiver.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor("the error bar", bar::isShown);
        assertEquals("Sorry!Please check your Internet Connection", ShadowToast.getTextOfLatestToast());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Connectivity is restored first, and then retry is tapped, before the bar is expected to
        // hide.
        signIn.findViewById(R.id.retry_action).performClick();
        waitFor("the error bar to go", () -> !bar.isShown());
    }
}
