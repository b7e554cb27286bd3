/*
 * Drives the tablet order board through its order flows against the in-memory FirebaseTree. Each
 * test signs in to MainActivity, taps rows and buttons in the three lists and the details panel,
 * then polls with waitFor until the tree, the latest toast or the views show the outcome.
 * startBackend reads the running test's name through the TestName rule to choose the seed before
 * the backend starts, so only the update test sees a newer app version. Tree paths are built from
 * the ORDERS and CATERING prefixes plus an order number. sendTestOrder, ok and newerVersionSeed
 * are steps the tests share.
 */
package com.lannevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.firebase.database.FirebaseTree;
import com.lannevo.restaurant.MainActivity;
import com.lannevo.restaurant.NewOrderWelcomeActivity;
import com.lannevo.restaurant.R;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/** The tablet order board (MainActivity) and the order jobs that start on it: J5, J7-J13. */
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
public class TabletBoardTest extends BoardTest {
    /**
     * Path prefixes for the two roots the orders live under. Appending a number and a field, as in
     * ORDERS + "40002/pickup_time", gives the path that tree(...) reads. Because the roots are
     * kept apart, order 40021 and catering order 40021 can both exist in
     * aCateringOrderShowsOnlyItselfBesideAnOrderOfTheSameNumber.
     */
    private static final String ORDERS = "order_details/" + RID + "/", CATERING = "catering/" + RID + "/";
    /**
     * Tab indices handed to count, row and find to choose the ASAP, scheduled or catering list.
     */
    private static final int ASAP = 0, SCHEDULE = 1, CATERINGS = 2;

    @Rule
    public TestName test = new TestName();

    /** The update test needs a server that offers version 29; every other test runs on the seed as it is. */
    @Override
    public void startBackend() {
        // The property is set only for the update test and cleared in every other case, so a value
        // left behind by an earlier test in the same JVM cannot reach this one.
        if (test.getMethodName().equals("updateLinkShowsWhenTheServerOffersANewerVersion")) {
            System.setProperty("lannevo.seed", newerVersionSeed());
        } else {
            System.clearProperty("lannevo.seed");
        }
        // The seed choice must be in place while super.startBackend() runs; clearing it right
        // after keeps it from outliving this start.
        super.startBackend();
        System.clearProperty("lannevo.seed");
    }

    @Test
    public void boardListsTheOrdersLiveAndARowOpensItsDetails() {
        MainActivity main = signIn(MainActivity.class);
        // The plain seed gives four ASAP, four scheduled and three catering orders. Each tab label
        // carries its count in parentheses, so "(4)" is matched as text.
        waitFor("the three tabs counted", () -> count(main, ASAP).equals("(4)") && count(main, SCHEDULE).equals("(4)")
                && count(main, CATERINGS).equals("(3)"));
        // The plain seed offers no newer version, so the update link stays hidden;
        // updateLinkShowsWhenTheServerOffersANewerVersion covers the other case.
        assertEquals(View.GONE, main.findViewById(R.id.llcheckUpdate).getVisibility());

        // An order that reaches the tree joins the ASAP list at once.
        copyOrder(ORDERS, "40001", 40013);
        // One new ASAP order moves the ASAP count from (4) to (5).
        waitFor("the new order counted", () -> count(main, ASAP).equals("(5)"));
        // The copy of 40001 is not yet accepted, so its row carries the btnNew mark, which
        // acceptance later removes.
        assertTrue(row(main, ASAP, "40013").findViewById(R.id.btnNew).isShown());

        row(main, ASAP, "40002").findViewById(R.id.llmain).performClick();
        View details = details(main, "Order#40002");
        // The item lines are gathered as text from lllist, so each name, size and option of 40002
        // is checked as a substring of one string, which also serves as the failure message.
        String items = texts(details.findViewById(R.id.lllist)).toString();
        assertTrue(items, items.contains("Pepperoni Pizza") && items.contains("Small 10 inch")
                && items.contains("Caesar Salad") && items.contains("Grilled chicken") && items.contains("Dressing on the side"));
        // The totals must add up: $26.50 subtotal + $2.35 tax = $28.85 paid in full.
        assertEquals("$26.50", text(details, R.id.tvTotalPaymentDetails));
        assertEquals("$2.35", text(details, R.id.tvTexamount));
        assertEquals("$28.85", text(details, R.id.tvPaidinfull));
        assertEquals("Marco Diaz", text(details, R.id.tvassignDrivervalue));
        // pickup_time is stored in seconds, hence the * 1000L for Date. The expected text uses the
        // same pattern with an English locale and the default zone: day name, month, day,
        // hour:minute with no leading zero on the hour, then AM or PM.
        long pickup = (Long) tree(ORDERS + "40002/pickup_time");
        SimpleDateFormat shown = new SimpleDateFormat("EE,MMM d, h:mm,a", Locale.ENGLISH);
        shown.setTimeZone(TimeZone.getDefault());
        assertEquals(shown.format(new Date(pickup * 1000L)), text(details, R.id.tvPickupTime));
    }

    @Test
    public void updateLinkShowsWhenTheServerOffersANewerVersion() {
        MainActivity main = signIn(MainActivity.class);
        View update = main.findViewById(R.id.llcheckUpdate);
        // Only this test gets the seed with appVersion 29 (see startBackend), so the link appears
        // here and stays gone in the other tests.
        waitFor("the update link", update::isShown);
        update.performClick();
        // The link opens the store page through a market: URI for the package. The shadow of app
        // records the started intent, so its data can be checked without a store app.
        assertEquals("market://details?id=com.lannevo.restaurant", shadowOf(app).getNextStartedActivity().getData().toString());
    }

    @Test
    public void newCateringOrderRaisesTheAlert() {
        MainActivity main = signIn(MainActivity.class);
        // The unaccepted ASAP order of the seed raised the alert at sign-in; a touch closes it.
        NewOrderWelcomeActivity first = next(NewOrderWelcomeActivity.class);
        // After the touch the first alert activity must be finishing, which leaves room for the
        // next alert that next(...) picks up.
        touch(first.findViewById(R.id.llmain));
        assertTrue(first.isFinishing());

        // Copying catering order 40021 as 40026 raises the catering count from (3) to (4) and
        // opens a fresh alert.
        copyOrder(CATERING, "40021", 40026);
        waitFor("the catering order counted", () -> count(main, CATERINGS).equals("(4)"));
        NewOrderWelcomeActivity alert = next(NewOrderWelcomeActivity.class);
        // The alert's counters are read from its window's decor view: two catering orders, and one
        // order that needs action.
        assertEquals("2", text(alert.getWindow().getDecorView(), R.id.tvcateringItemCount));
        assertEquals("1", text(alert.getWindow().getDecorView(), R.id.tvNeedActionItemCount));
    }

    @Test
    public void acceptingAnAsapOrderWithTwentyMinutesStartsItsCountdown() {
        MainActivity main = signIn(MainActivity.class);
        row(main, ASAP, "40001").findViewById(R.id.llmain).performClick();
        View details = details(main, "Order#40001");
        details.findViewById(R.id.btnacceptOption).performClick();
        Dialog prepTime = ShadowDialog.getLatestDialog();
        // The second preset is twenty minutes, as the stored rst_prep_time of 20 shows. The first
        // preset is fifteen, as acceptingATestOrderUsesTheTestOrderEndpoint shows.
        prepTime.findViewById(R.id.llsetTime2).performClick();
        prepTime.findViewById(R.id.btsetTime).performClick();

        // Acceptance is checked where it lands, in the tree: restaurant_status becomes
        // rstrnt_acpt_ord, and rst_prep_time holds the chosen minutes.
        waitFor("the order accepted", () -> "rstrnt_acpt_ord".equals(tree(ORDERS + "40001/restaurant_status")));
        assertEquals(20L, tree(ORDERS + "40001/rst_prep_time"));
        waitFor("the dialog closed", () -> !prepTime.isShowing());
        assertEquals("Order #40001 accepted. It will be ready in 20 minutes.", ShadowToast.getTextOfLatestToast());
        // The row is redrawn after acceptance, so it is looked up afresh on each poll and may be
        // missing for a while. Its timer text then starts at the full 20 minutes.
        waitFor("the countdown on the row", () -> find(main, ASAP, "40001") != null
                && find(main, ASAP, "40001").findViewById(R.id.tvProgresstime) != null);
        View accepted = find(main, ASAP, "40001");
        assertEquals("20", text(accepted, R.id.tvProgresstime));
        // Once the order is accepted, the row loses its new mark and the details panel loses its
        // Accept button.
        assertFalse(accepted.findViewById(R.id.btnNew).isShown());
        assertFalse(details(main, "Order#40001").findViewById(R.id.btnacceptOption).isShown());
    }

    @Test
    public void anAcceptedOrderWithNoPrepSpanShowsItsPrepDone() {
        // Before sign-in, 40002 gets a prep-complete time equal to its prep start, a span of zero.
        // The row's timer section must therefore show Done from the first drawing.
        Map<String, Object> order = (Map<String, Object>) tree(ORDERS + "40002");
        order.put("rst_prep_cmp_tmstmp", order.get("rst_prep_tmstmp"));
        FirebaseTree.set(ORDERS + "40002", order);
        MainActivity main = signIn(MainActivity.class);
        waitFor("the prep shown done", () -> find(main, ASAP, "40002") != null
                && texts(find(main, ASAP, "40002").findViewById(R.id.rlTimerScetion)).contains("Done"));
    }

    @Test
    public void acceptingATestOrderUsesTheTestOrderEndpoint() {
        MainActivity main = signIn(MainActivity.class);
        // A test order is used so that acceptance takes the test-order path; its number comes from
        // the server's toast.
        String number = sendTestOrder(main);
        row(main, ASAP, number).findViewById(R.id.llmain).performClick();
        details(main, "Order#" + number).findViewById(R.id.btnacceptOption).performClick();
        Dialog prepTime = ShadowDialog.getLatestDialog();
        // The first preset gives a stored prep time of 15 minutes.
        prepTime.findViewById(R.id.llsetTime1).performClick();
        prepTime.findViewById(R.id.btsetTime).performClick();

        waitFor("the test order accepted", () -> "rstrnt_acpt_ord".equals(tree(ORDERS + number + "/restaurant_status")));
        assertEquals(15L, tree(ORDERS + number + "/rst_prep_time"));
    }

    @Test
    public void confirmThenStartAScheduledOrder() {
        MainActivity main = signIn(MainActivity.class);
        // 40006 is due tomorrow: it can be confirmed now, but not started.
        row(main, SCHEDULE, "40006").findViewById(R.id.rlmain).performClick();
        View details = details(main, "Order#40006");
        assertTrue(details.findViewById(R.id.btncofirmOrder).isShown());
        // Confirming asks first; ok() taps the positive button of that dialog, and only then does
        // the server get the request.
        details.findViewById(R.id.btncofirmOrder).performClick();
        ok();
        waitFor("the server's answer", () -> "Order #40006 confirmed.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("ord_sched_cnfrm", tree(ORDERS + "40006/order_status"));
        // A change under order_details brings the newest ASAP order back to the panel; the user opens 40006 again.
        row(main, SCHEDULE, "40006").findViewById(R.id.rlmain).performClick();
        View confirmed = details(main, "Order#40006");
        // Once confirmed, 40006 offers neither Confirm nor Start, since it is due tomorrow.
        assertFalse(confirmed.findViewById(R.id.btncofirmOrder).isShown());
        assertFalse(confirmed.findViewById(R.id.btnStartProcess).isShown());

        // 40007 is confirmed and due today: it can be started.
        row(main, SCHEDULE, "40007").findViewById(R.id.rlmain).performClick();
        View today = details(main, "Order#40007");
        assertTrue(today.findViewById(R.id.btnStartProcess).isShown());
        today.findViewById(R.id.btnStartProcess).performClick();
        ok();
        waitFor("the server's answer", () -> "Order #40007 started.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("ord_proc_rstrnt", tree(ORDERS + "40007/order_status"));
        row(main, SCHEDULE, "40007").findViewById(R.id.rlmain).performClick();
        // A started order no longer offers Start.
        assertFalse(details(main, "Order#40007").findViewById(R.id.btnStartProcess).isShown());
    }

    @Test
    public void confirmThenStartACateringOrder() {
        MainActivity main = signIn(MainActivity.class);
        row(main, CATERINGS, "40021").findViewById(R.id.rlmain).performClick();
        View details = details(main, "Order#40021");
        details.findViewById(R.id.btncofirmOrder).performClick();
        ok();
        waitFor("the catering order confirmed", () -> "ord_sched_cnfrm".equals(tree(CATERING + "40021/order_status")));
        // panel(main) is read on each poll, so the check follows whatever the details panel holds
        // after the tree changes.
        waitFor("the confirm button gone", () -> !panel(main).findViewById(R.id.btncofirmOrder).isShown());

        row(main, CATERINGS, "40022").findViewById(R.id.rlmain).performClick();
        View today = details(main, "Order#40022");
        today.findViewById(R.id.btnStartProcess).performClick();
        ok();
        waitFor("the catering order started", () -> "ord_proc_rstrnt".equals(tree(CATERING + "40022/order_status")));
        waitFor("the start button gone", () -> !panel(main).findViewById(R.id.btnStartProcess).isShown());
    }

    @Test
    public void aCateringOrderShowsOnlyItselfBesideAnOrderOfTheSameNumber() {
        // Orders and catering orders are numbered apart, so an order 40021 may stand beside catering order 40021.
        copyOrder(ORDERS, "40002", 40021);
        MainActivity main = signIn(MainActivity.class);
        row(main, CATERINGS, "40021").findViewById(R.id.rlmain).performClick();
        View details = details(main, "Order#40021");
        // The panel must show the catering order's own data, its Catering label and $149.00. It
        // must not show the data of order 40021, which was copied from 40002.
        assertEquals("Catering Order", text(details, R.id.tv_catering));
        assertEquals("$149.00", text(details, R.id.tvTotalPaymentDetails));
    }

    @Test
    public void anUpdateLackingAFieldOfAnOpenCateringOrScheduledOrderCrashesNothing() {
        MainActivity main = signIn(MainActivity.class);
        row(main, CATERINGS, "40021").findViewById(R.id.rlmain).performClick();
        details(main, "Order#40021");
        // Fields are removed first while the catering order is open, then while the scheduled
        // order is open. The test passes as long as no update throws.
        FirebaseTree.set(CATERING + "40021/items/item_2/wholesale_price", null);
        row(main, SCHEDULE, "40006").findViewById(R.id.rlmain).performClick();
        details(main, "Order#40006");
        FirebaseTree.set(ORDERS + "40006/order_status", null);
        // With order_status gone, 40006 drops out of the scheduled list, so the count falls from
        // (4) to (3).
        waitFor("40006 off the list", () -> count(main, SCHEDULE).equals("(3)"));
    }

    @Test
    public void raisingAnIssueReachesTheOrder() {
        MainActivity main = signIn(MainActivity.class);
        row(main, ASAP, "40001").findViewById(R.id.llmain).performClick();
        View details = details(main, "Order#40001");
        details.findViewById(R.id.btnRaise_issue).performClick();
        Dialog issue = ShadowDialog.getLatestDialog();
        ((EditText) issue.findViewById(R.id.etinsertissue)).setText("Out of mozzarella");
        issue.findViewById(R.id.llsubmit).performClick();

        waitFor("the issue in the tree", () -> "Out of mozzarella".equals(tree(ORDERS + "40001/issue/reason")));
        assertEquals(true, tree(ORDERS + "40001/issue/status"));
        waitFor("the dialog closed", () -> !issue.isShowing());
        assertEquals("The issue with order #40001 has been reported.", ShadowToast.getTextOfLatestToast());
        // After reporting, the panel no longer offers Raise issue, and the row gains its Issue
        // mark.
        assertFalse(details(main, "Order#40001").findViewById(R.id.btnRaise_issue).isShown());
        waitFor("the Issue mark on the row", () -> find(main, ASAP, "40001") != null
                && find(main, ASAP, "40001").findViewById(R.id.btnIssue).isShown());
    }

    @Test
    public void sendingATestOrderAddsItToTheAsapList() {
        MainActivity main = signIn(MainActivity.class);
        String number = sendTestOrder(main);
        assertEquals("Test order #" + number + " has been sent.", ShadowToast.getTextOfLatestToast());
        // The server marks the new order with demo_order true. It joins the ASAP list, moving the
        // count from (4) to (5), and its row shows the btnTest mark.
        assertEquals(true, tree(ORDERS + number + "/demo_order"));
        waitFor("the test order counted", () -> count(main, ASAP).equals("(5)"));
        assertTrue(row(main, ASAP, number).findViewById(R.id.btnTest).isShown());
    }

    @Test
    public void mapButtonShowsTheDriverTracking() {
        MainActivity main = signIn(MainActivity.class);
        row(main, ASAP, "40002").findViewById(R.id.llmain).performClick();
        View details = details(main, "Order#40002");
        details.findViewById(R.id.btnmap).performClick();
        // The first tap shows a WebView that has loaded the tracking URL of 40002.
        WebView map = details.findViewById(R.id.wv_onflectmap);
        assertTrue(map.isShown());
        assertEquals("https://tracking.example/t/40002", shadowOf(map).getLastLoadedUrl());

        // A second tap takes the WebView out of the panel, so findViewById gives null rather than
        // a hidden view.
        details.findViewById(R.id.btnmap).performClick();
        assertNull(details.findViewById(R.id.wv_onflectmap));
    }

    @Test
    public void testOrderMapShowsThePlaceholderImage() {
        MainActivity main = signIn(MainActivity.class);
        String number = sendTestOrder(main);
        row(main, ASAP, number).findViewById(R.id.llmain).performClick();
        View details = details(main, "Order#" + number);
        details.findViewById(R.id.btnmap).performClick();
        // A test order shows the iv_demomap image instead of tracking; the WebView exists but is
        // not shown.
        assertTrue(details.findViewById(R.id.iv_demomap).isShown());
        assertFalse(details.findViewById(R.id.wv_onflectmap).isShown());
    }

    @Test
    public void tappingABlinkingScheduleRowClearsItsFlash() {
        MainActivity main = signIn(MainActivity.class);
        View flashing = row(main, SCHEDULE, "40008").findViewById(R.id.rlmain);
        // 40008 starts out blinking, with the flash colour as its background.
        assertTrue(blinks(flashing));
        assertEquals(0xFFFCA27E, ((ColorDrawable) flashing.getBackground()).getColor());

        flashing.performClick();
        // Tapping removes the order's _rt_ev entry from the tree. The row is then looked up afresh
        // on each poll and must no longer blink.
        waitFor("the flash cleared in the tree", () -> tree(ORDERS + "40008/_rt_ev") == null);
        waitFor("the row still", () -> find(main, SCHEDULE, "40008") != null
                && !blinks(find(main, SCHEDULE, "40008").findViewById(R.id.rlmain)));
    }

    // ---- helpers

    /** Taps "Send test order" on the start panel and returns the number of the order, from the server's message. */
    private String sendTestOrder(MainActivity main) {
        main.findViewById(R.id.btn_sendorder).performClick();
        // String.valueOf turns a missing toast into "null", which fails startsWith, so polling
        // goes on until the server's message arrives.
        waitFor("the server's answer", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Test order #"));
        // Every non-digit is stripped, so "Test order #50012 has been sent." gives "50012". This
        // works only while the message holds no other digits.
        return ShadowToast.getTextOfLatestToast().replaceAll("[^0-9]", "");
    }

    /** Taps OK on the confirmation that the confirm and start buttons show. */
    private static void ok() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** The seed with upgrade_app.appVersion 29, in a temporary file. */
    private static String newerVersionSeed() {
        try {
            // The path is relative to the working directory, so the test must run where
            // stubs/seed.json lies.
            JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/seed.json")), StandardCharsets.UTF_8));
            // appVersion is written as the string "29", not as a number.
            seed.getJSONObject("upgrade_app").put("appVersion", "29");
            File file = File.createTempFile("seed-version29", ".json");
            // The file is removed when the JVM exits, not when the test ends.
            file.deleteOnExit();
            Files.write(file.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
            return file.getPath();
        } catch (Exception e) {
            // Any read, parse or write failure fails the test as an AssertionError, since
            // startBackend declares no checked exception.
            throw new AssertionError(e);
        }
    }
}
