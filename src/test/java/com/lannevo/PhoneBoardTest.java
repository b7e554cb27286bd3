/*
 * Robolectric tests that sign in to the phone order board and check what its ASAP, scheduled and
 * catering lists, its details pane and its dialogs do to the views, the Firebase tree and the
 * backend. Every test starts with signIn; most then click an order's row to fill the details pane
 * and act from there. New orders are made by copying seed order 40001 to a new id in the tree, and
 * waitFor polls until the board's listeners catch up. prepTimeOf40001 fixes the order of steps the
 * accept tests share: row click, then the accept button, then the dialog it opens.
 */
package com.lannevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.google.firebase.database.FirebaseTree;
import com.lannevo.restaurant.MobileMainActivity;
import com.lannevo.restaurant.NewOrderWelcomeActivity;
import com.lannevo.restaurant.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** The phone order board (MobileMainActivity and its drawer) and the order jobs that start on it: J6-J8, J10, J13. */
public class PhoneBoardTest extends BoardTest {
    /**
     * Tree path prefix for this restaurant's orders; callers append an order id and a field, as in
     * ORDERS + "40001/restaurant_status".
     */
    private static final String ORDERS = "order_details/" + RID + "/";
    /**
     * Selectors passed to count, row, find and list to pick one of the board's three lists.
     */
    private static final int ASAP = 0, SCHEDULE = 1, CATERING = 2;

    @Test
    public void drawerListsTheOrdersAndARowOpensItsDetails() {
        MobileMainActivity main = signIn(MobileMainActivity.class);
        // Only the ASAP order that waits for the restaurant is listed on the phone.
        waitFor("the three lists counted", () -> count(main, ASAP).equals("(1)") && count(main, SCHEDULE).equals("(4)")
                && count(main, CATERING).equals("(3)"));

        // A new order in the tree joins the list; the oldest ASAP order is opened when the list loads, so open the new one.
        copyOrder(ORDERS, "40001", 40013);
        waitFor("the new order counted", () -> count(main, ASAP).equals("(2)"));
        // The click goes to the row's llmain child; that is the view that opens the details.
        row(main, ASAP, "40013").findViewById(R.id.llmain).performClick();
        View details = details(main, "Order#40013");
        // The whole item text is used as the assertion message, so a failure prints what the list
        // did hold.
        String items = texts(details.findViewById(R.id.lllist)).toString();
        assertTrue(items, items.contains("Margherita Pizza") && items.contains("Large 16 inch") && items.contains("Thin crust")
                && items.contains("Extra basil please") && items.contains("Lemonade"));
        // Subtotal $39.00 plus tax $3.46 gives the $42.46 paid in full.
        assertEquals("$39.00", text(details, R.id.tvTotalPaymentDetails));
        assertEquals("$3.46", text(details, R.id.tvTexamount));
        assertEquals("$42.46", text(details, R.id.tvPaidinfull));
        // The expected text is built with an English locale and UTC so that it does not follow the
        // JVM's default locale or zone.
        SimpleDateFormat shown = new SimpleDateFormat("EE,MMM d, h:mm,a", Locale.ENGLISH);
        shown.setTimeZone(TimeZone.getTimeZone("UTC"));
        // pickup_time is stored in seconds since the epoch, so it is multiplied by 1000 to give
        // Date its milliseconds.
        assertEquals(shown.format(new Date((Long) tree(ORDERS + "40013/pickup_time") * 1000L)), text(details, R.id.tvPickupTime));
        // 40013 is a copy of the unaccepted 40001, so it still offers the accept button.
        assertTrue(details.findViewById(R.id.btnacceptOption).isShown());
    }

    @Test
    public void aRebuiltItemListStopsPulsingItsOldQuantity() {
        MobileMainActivity main = signIn(MobileMainActivity.class);
        row(main, ASAP, "40001").findViewById(R.id.llmain).performClick();
        View quantity = find(details(main, "Order#40001").findViewById(R.id.lllist), "2");
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // One idle second lets the quantity's pulse start before the list is rebuilt.
        looper.idleFor(Duration.ofSeconds(1));
        // Any change under the order, here the driver's name, makes the board rebuild the item
        // list and drop the old views.
        FirebaseTree.set(ORDERS + "40001/driver_name", "Ana Lopez");
        looper.idleFor(Duration.ofSeconds(4));
        assertFalse(quantity.isAttachedToWindow());
        // The scale is sampled after the old view is detached; a pulse still running would change
        // it over the next 900 ms.
        float scale = quantity.getScaleX();
        looper.idleFor(Duration.ofMillis(900));
        assertEquals(scale, quantity.getScaleX(), 0f);
    }

    @Test
    public void newOrderAlertShowsTheCountsPlaysAndATouchClosesIt() {
        // Every media source is given a 1000 ms duration and no preparation delay, so the alert's
        // player can prepare and start under the shadow.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        MobileMainActivity main = signIn(MobileMainActivity.class);
        // The seed's unaccepted ASAP order raises the alert at sign-in.
        NewOrderWelcomeActivity first = next(NewOrderWelcomeActivity.class);
        // The first alert comes from the seed and is closed before a new order raises a second
        // one.
        touch(first.findViewById(R.id.llmain));
        assertTrue(first.isFinishing());

        copyOrder(ORDERS, "40001", 40013);
        NewOrderWelcomeActivity alert = next(NewOrderWelcomeActivity.class);
        assertEquals("(2)", count(main, ASAP));
        assertEquals("2", text(alert.getWindow().getDecorView(), R.id.tvNeedActionItemCount));
        assertEquals("2", text(alert.getWindow().getDecorView(), R.id.tvsched_ordercount));
        assertEquals("1", text(alert.getWindow().getDecorView(), R.id.tvcateringItemCount));
        // The tone is read from the alert's field named player by reflection, to check its shadow
        // state.
        MediaPlayer tone = ReflectionHelpers.getField(alert, "player");
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(tone).getState());
        assertTrue(tone.isLooping());

        touch(alert.findViewById(R.id.llmain));
        assertTrue(alert.isFinishing());
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(tone).getState());
    }

    @Test
    public void aClosedBoardNoLongerFollowsTheOrders() {
        MobileMainActivity main = signIn(MobileMainActivity.class);
        // A second board on its own controller is set up and later destroyed; main stays open as
        // the control.
        ActivityController<MobileMainActivity> closed = Robolectric.buildActivity(MobileMainActivity.class).setup();
        waitFor("both boards counted", () -> count(main, ASAP).equals("(1)") && count(closed.get(), ASAP).equals("(1)"));
        closed.pause().stop().destroy();

        copyOrder(ORDERS, "40001", 40013);
        waitFor("the new order counted", () -> count(main, ASAP).equals("(2)"));
        // The destroyed board still shows (1) while the open one shows (2), so it stopped taking
        // updates from the tree.
        assertEquals("(1)", count(closed.get(), ASAP));
    }

    /** Opens the prep time dialog of the seed's unaccepted order 40001. */
    private Dialog prepTimeOf40001(MobileMainActivity main) {
        row(main, ASAP, "40001").findViewById(R.id.llmain).performClick();
        details(main, "Order#40001").findViewById(R.id.btnacceptOption).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void acceptingWithATypedPrepTimeTakesTheOrderOffTheList() {
        MobileMainActivity main = signIn(MobileMainActivity.class);
        Dialog prepTime = prepTimeOf40001(main);
        // llOther picks a typed prep time instead of a preset one.
        prepTime.findViewById(R.id.llOther).performClick();
        ((EditText) prepTime.findViewById(R.id.etinsertTime)).setText("12");
        prepTime.findViewById(R.id.btsetTime).performClick();

        waitFor("the server's answer", () -> "Order #40001 accepted. It will be ready in 12 minutes.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(prepTime.isShowing());
        assertEquals("rstrnt_acpt_ord", tree(ORDERS + "40001/restaurant_status"));
        // The tree hands whole numbers back as Long, so the typed "12" is compared as 12L.
        assertEquals(12L, tree(ORDERS + "40001/rst_prep_time"));
        waitFor("the order off the list", () -> count(main, ASAP).equals("(0)"));
        assertEquals(0, list(main, ASAP).getChildCount());
    }

    @Test
    public void acceptingWithoutTheServerSaysSoAndKeepsTheDialog() {
        MobileMainActivity main = signIn(MobileMainActivity.class);
        Dialog prepTime = prepTimeOf40001(main);
        // The backend is stopped only after the dialog is open, so just the accept request finds
        // no server.
        backend().stop();
        // llsetTime1 picks a preset time, so the request is sent without any typed value.
        prepTime.findViewById(R.id.llsetTime1).performClick();
        prepTime.findViewById(R.id.btsetTime).performClick();

        waitFor("the failure message", () -> "No response from server. Please try again".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(prepTime.isShowing());
    }

    @Test
    public void anEmptyTypedPrepTimeSendsNothing() {
        MobileMainActivity main = signIn(MobileMainActivity.class);
        Dialog prepTime = prepTimeOf40001(main);
        prepTime.findViewById(R.id.llOther).performClick();
        prepTime.findViewById(R.id.btsetTime).performClick();

        // Nothing was sent: no progress dialog came up over the prep time dialog.
        assertSame(prepTime, ShadowDialog.getLatestDialog());
        assertTrue(prepTime.isShowing());
        assertNull(tree(ORDERS + "40001/restaurant_status"));
        assertEquals("(1)", count(main, ASAP));
    }

    @Test
    public void anEmptyIssueIsRefused() {
        MobileMainActivity main = signIn(MobileMainActivity.class);
        row(main, ASAP, "40001").findViewById(R.id.llmain).performClick();
        details(main, "Order#40001").findViewById(R.id.btnRaise_issue).performClick();
        Dialog issue = ShadowDialog.getLatestDialog();
        ((EditText) issue.findViewById(R.id.etinsertissue)).setText("   ");
        issue.findViewById(R.id.llsubmit).performClick();

        assertEquals("Please enter an Issue", ShadowToast.getTextOfLatestToast());
        assertSame(issue, ShadowDialog.getLatestDialog());
        assertTrue(issue.isShowing());
        assertNull(tree(ORDERS + "40001/issue"));
    }

    @Test
    public void tappingABlinkingCateringRowClearsItsFlash() {
        MobileMainActivity main = signIn(MobileMainActivity.class);
        View flashing = row(main, CATERING, "40023").findViewById(R.id.rlmain);
        assertTrue(blinks(flashing));
        // The row's flash background colour, as ARGB, while the order is flagged.
        assertEquals(0xFFFCA27E, ((ColorDrawable) flashing.getBackground()).getColor());

        flashing.performClick();
        waitFor("the flash cleared in the tree", () -> tree("catering/" + RID + "/40023/_rt_ev") == null);
        // The row is looked up again on each poll, since clearing the flag can rebuild the list
        // and replace the old view.
        waitFor("the row still", () -> find(main, CATERING, "40023") != null
                && !blinks(find(main, CATERING, "40023").findViewById(R.id.rlmain)));
    }

    // ---- helpers

}
