/*
 * Robolectric tests for item and option disabling, settings, restaurant pause, order-history dates
 * and locked orders. Each test is driven through the screens a user would touch. openItem goes
 * from the main activity through settings and "Disable items" to one item's dialog, which the
 * disable tests then operate on. morning() changes the JVM default time zone so that the dialogs
 * compute expiries at a fixed local hour; restoreZone puts the saved zone back after every test.
 * Results are read from dialog views, toasts and the tree, and asynchronous ones are awaited with
 * waitFor.
 */
package com.lannevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.firebase.database.FirebaseTree;
import com.lannevo.dialog.DialogRestaurentProfile;
import com.lannevo.dialog.DisableMenuListItemDalog;
import com.lannevo.dialog.DisableSubMenuListItemDalog;
import com.lannevo.dialog.TabmenuDisableList;
import com.lannevo.restaurant.MainActivity;
import com.lannevo.restaurant.MobileMainActivity;
import com.lannevo.restaurant.OrderHistoryActivity;
import com.lannevo.restaurant.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.TimeZone;

/** Issues 7 and 12: slips that give a wrong result, each run through the job it breaks (J5, J14-J16, J18, J19, J21). */
public class SlipsTest extends BoardTest {
    /**
     * Tree path prefix of the seeded menu whose items the disable tests read and remove.
     */
    private static final String MENU = "menu_item/menu_1001/";
    private static final String TABLET = "sw800dp-w1280dp-h800dp-land";
    /**
     * Captured when the instance is created, before any morning() call, because JUnit makes a
     * fresh instance for each test.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        // Without this, a zone shifted by morning() would leak into later tests that read local
        // time.
        TimeZone.setDefault(zone);
    }

    /** The server's answer comes on OkHttp's thread; its message must still reach the screen. */
    @Test
    @Config(qualifiers = TABLET)
    public void theServersRefusalOfADisableShowsAsAToast() {
        Dialog item = openItem(signIn(MainActivity.class), "Lemonade");
        assertTrue(item instanceof TabmenuDisableList);
        waitFor("the disable panel", () -> item.findViewById(R.id.llDisableButton).isShown());
        // The menu team takes the item off the menu while the dialog is open.
        FirebaseTree.set(MENU + "item_lemonade", null);
        // The item is already gone from the tree, so the disable request can only fail. The final
        // null check confirms that the refused disable did not write the item back.
        item.findViewById(R.id.rbtomorrow).performClick();
        item.findViewById(R.id.btnDisable).performClick();
        waitFor("the server's message", () -> "Menu item not found.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(tree(MENU + "item_lemonade"));
    }

    @Test
    public void untilTodayInTheMorningEndsAtMidnightOnAPhone() {
        // Called before sign-in so that every dialog opened afterwards sees the shifted morning
        // time.
        morning();
        Dialog item = openItem(signIn(MobileMainActivity.class), "Caesar Salad");
        assertTrue(item instanceof DisableMenuListItemDalog);
        waitFor("the disable panel", () -> item.findViewById(R.id.llDisableButton).isShown());
        item.findViewById(R.id.rbuntil).performClick();
        item.findViewById(R.id.btnDisable).performClick();
        waitFor("the re-enable panel", () -> item.findViewById(R.id.llRe_enable).isShown());
        // "Until" in the morning must expire at 23:59 of the current local day.
        assertEndsAt2359(LocalDate.now(), (Long) tree(MENU + "item_caesar/soldout_expiry"));
        assertShows2359Pm(item);
    }

    @Test
    @Config(qualifiers = TABLET)
    public void tomorrowInTheMorningEndsAtMidnightOnATablet() {
        morning();
        Dialog item = openItem(signIn(MainActivity.class), "Lemonade");
        waitFor("the disable panel", () -> item.findViewById(R.id.llDisableButton).isShown());
        item.findViewById(R.id.rbtomorrow).performClick();
        item.findViewById(R.id.btnDisable).performClick();
        waitFor("the re-enable panel", () -> item.findViewById(R.id.llRe_enable).isShown());
        // "Tomorrow" must expire at 23:59 of the next local day.
        assertEndsAt2359(LocalDate.now().plusDays(1), (Long) tree(MENU + "item_lemonade/soldout_expiry"));
        assertShows2359Pm(item);
    }

    @Test
    public void thePhonesOptionDialogShowsThePriceAndDescription() {
        Dialog item = openItem(signIn(MobileMainActivity.class), "Margherita Pizza");
        // The choices load after the dialog opens, so the text search over the dialog window is
        // retried until "Crust" appears.
        waitFor("the item's choices", () -> find(root(item), "Crust") != null);
        tap(root(item), "Crust");
        waitFor("the crust options", () -> find(root(item), "Gluten-free crust") != null);
        tap(root(item), "Gluten-free crust");
        Dialog option = ShadowDialog.getLatestDialog();
        assertTrue(option instanceof DisableSubMenuListItemDalog);
        // The seeded option shows its re-enable panel, and the price and description must be
        // visible alongside it.
        waitFor("the re-enable panel", () -> option.findViewById(R.id.llRe_enable).isShown());
        assertEquals("$2.50", text(option, R.id.tvwholesalePrice));
        assertEquals("Baked on a separate tray.", text(option, R.id.tvdescription));
        assertTrue(option.findViewById(R.id.tvwholesalePrice).isShown() && option.findViewById(R.id.tvdescription).isShown());
    }

    @Test
    public void thePhonesSettingsOpenTheProfile() {
        signIn(MobileMainActivity.class).findViewById(R.id.btSetting).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvprofile).performClick();
        Dialog profile = ShadowDialog.getLatestDialog();
        assertTrue(profile instanceof DialogRestaurentProfile);
        waitFor("the address", () -> "48 Mercer Street, New York, NY 10013".equals(text(profile, R.id.tvAdressvalue)));
        assertEquals("orders@pizzeria.example", text(profile, R.id.tvEmailvalue));
    }

    @Test
    public void aChoiceTappedAgainAfterAResumePausesAgain() {
        MobileMainActivity main = signIn(MobileMainActivity.class);
        main.findViewById(R.id.btSetting).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvpause_restaurant).performClick();
        Dialog pause = ShadowDialog.getLatestDialog();
        waitFor("the pause choices", () -> pause.findViewById(R.id.lldisable).isShown());
        pause.findViewById(R.id.rb1hour).performClick();
        pause.findViewById(R.id.btnPause).performClick();
        waitFor("the re-enable panel", () -> pause.findViewById(R.id.llRe_enable).isShown());
        pause.findViewById(R.id.btnResume).performClick();
        // -1 is RadioGroup's value for no selection, so resuming must uncheck the earlier choice.
        waitFor("the choice cleared", () -> ((RadioGroup) pause.findViewById(R.id.rgmain)).getCheckedRadioButtonId() == -1);

        // Tapping the same choice again must count as a new selection and pause with a positive
        // expiry.
        pause.findViewById(R.id.rb1hour).performClick();
        pause.findViewById(R.id.btnPause).performClick();
        waitFor("paused again", () -> tree("restaurant/" + RID + "/pause_expiry") instanceof Long
                && (Long) tree("restaurant/" + RID + "/pause_expiry") > 0);
    }

    @Test
    public void aRefusedHistoryDateIsNotSent() {
        OrderHistoryActivity history = openHistory(signIn(MobileMainActivity.class));
        waitFor("today's two ASAP orders", () -> app.asapAndSchedule.size() == 2);
        // Today is taken in America/New_York, so the picked dates do not depend on the default
        // zone.
        LocalDate today = LocalDate.now(ZoneId.of("America/New_York"));
        pickDate(history, R.id.et_from, today.minusDays(5));
        // The current "to" text is saved so that the refused pick can be shown to leave it
        // unchanged.
        String to = ((EditText) history.findViewById(R.id.et_to)).getText().toString();
        // A "to" date one day before the "from" date must be refused.
        pickDate(history, R.id.et_to, today.minusDays(6));
        assertEquals("Invalid date selection.", ShadowToast.getTextOfLatestToast());
        assertEquals(to, ((EditText) history.findViewById(R.id.et_to)).getText().toString());

        // Submit sends the dates shown, from five days ago to today: the server answers with the seed's three ASAP
        // orders of that range (40010, 40011, 40012), where a refused range leaves today's two.
        history.findViewById(R.id.tv_submitButton).performClick();
        waitFor("the orders of the range shown", () -> app.asapAndSchedule.size() == 3);
    }

    @Test
    public void thePhonesCustomChoiceWithoutATimeDisablesNothing() {
        Dialog item = openItem(signIn(MobileMainActivity.class), "Margherita Pizza");
        waitFor("the disable panel", () -> item.findViewById(R.id.llDisableButton).isShown());
        item.findViewById(R.id.rbCustom).performClick();
        // Cancelling the picker leaves the custom choice checked with no time set, which Disable
        // must refuse.
        ShadowDialog.getLatestDialog().cancel();
        item.findViewById(R.id.btnDisable).performClick();
        assertEquals("Pick a time period for disabling the offer.", ShadowToast.getTextOfLatestToast());

        // A refused past time shows no "Disable until" line.
        item.findViewById(R.id.rbCustom).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // getMonthValue is 1-based, while DatePicker expects a 0-based month, so 1 is subtracted.
        LocalDate yesterday = LocalDate.now().minusDays(1);
        ((DatePicker) picker.findViewById(R.id.datePicker1)).updateDate(yesterday.getYear(), yesterday.getMonthValue() - 1, yesterday.getDayOfMonth());
        picker.findViewById(R.id.button1).performClick();
        assertFalse(item.findViewById(R.id.lldisableuntil).isShown());

        waitFor("the item's choices", () -> find(root(item), "Crust") != null);
        tap(root(item), "Crust");
        waitFor("the crust options", () -> find(root(item), "Thin crust") != null);
        tap(root(item), "Thin crust");
        Dialog option = ShadowDialog.getLatestDialog();
        waitFor("the option's disable panel", () -> option.findViewById(R.id.llDisableButton).isShown());
        option.findViewById(R.id.rbCustom).performClick();
        ShadowDialog.getLatestDialog().cancel();
        option.findViewById(R.id.btnDisable).performClick();
        assertEquals("Pick a time period for disabling the offer.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(qualifiers = TABLET)
    public void aLockedScheduledOrCateringOrderShowsTheLogoOnly() {
        // The lock is set before sign-in, so the order is already locked when the lists first
        // load.
        FirebaseTree.set("catering/" + RID + "/40021/lock_process", true);
        MainActivity main = signIn(MainActivity.class);
        // 40009 is locked in the seed.
        row(main, 1, "40009").findViewById(R.id.rlmain).performClick();
        assertLogoOnly(main, "Order#40009");
        row(main, 2, "40021").findViewById(R.id.rlmain).performClick();
        assertLogoOnly(main, "Order#40021");
    }

    // ---- helpers

    private void assertLogoOnly(Activity main, String header) {
        // The panel can be null until an order has been opened, so the header match is awaited.
        waitFor(header + " read", () -> panel(main) != null && header.equals(text(panel(main), R.id.tvneedactionOrderId)));
        assertTrue(panel(main).findViewById(R.id.lllogo).isShown());
        assertFalse(panel(main).findViewById(R.id.llMain).isShown());
    }

    /**
     * The dialogs read the time through Calendar, which the Robolectric clock does not reach, so the
     * default time zone is moved instead: the local time becomes about 6 in the morning.
     */
    private void morning() {
        // Offset in minutes that makes local time 6:00. For example, UTC 14:30 gives 360 - 870 =
        // -510, which is GMT-08:30, and UTC 23:00 gives -1020, below -720, so 1440 is added to
        // make 420, which is GMT+07:00 with local time 6:00 the next day. The result stays within
        // -12:00 to +06:00.
        LocalDateTime utc = LocalDateTime.ofInstant(Instant.now(), ZoneId.of("UTC"));
        int offset = 6 * 60 - (utc.getHour() * 60 + utc.getMinute());
        if (offset < -12 * 60) {
            offset += 24 * 60;
        }
        // Builds a custom zone ID such as "GMT-08:30". The assertion then checks that the local
        // hour really is early.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d", offset < 0 ? "-" : "+",
                Math.abs(offset) / 60, Math.abs(offset) % 60)));
        assertTrue(LocalDateTime.now().getHour() < 11);
    }

    private static void assertEndsAt2359(LocalDate day, long seconds) {
        // ZoneId.systemDefault follows TimeZone.setDefault, so the expiry is read in the same
        // shifted zone the dialogs used.
        LocalDateTime local = LocalDateTime.ofInstant(Instant.ofEpochSecond(seconds), ZoneId.systemDefault());
        assertEquals(day, local.toLocalDate());
        assertEquals(23, local.getHour());
        assertEquals(59, local.getMinute());
    }

    /** The re-enable panel's expiry text, e.g. "Friday,December 18,2026 11:59,PM". */
    private static void assertShows2359Pm(Dialog item) {
        String shown = text(item, R.id.tvdisables);
        // The shown text serves as the failure message when the check fails.
        assertTrue(shown, shown.contains("11:59") && shown.endsWith("PM"));
    }

    /** Phone: btSetting; tablet: llSetting. Then "Disable items" and the item's row. */
    private Dialog openItem(Activity main, String name) {
        // MainActivity is the tablet screen, which uses llSetting, while the phone screen uses
        // btSetting.
        main.findViewById(main instanceof MainActivity ? R.id.llSetting : R.id.btSetting).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDiseble).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        waitFor("the menu", () -> find(root(menu), name) != null);
        tap(root(menu), name);
        Dialog item = ShadowDialog.getLatestDialog();
        // Confirms that the tap opened the dialog for the named item, not some other dialog.
        assertEquals(name, text(item, R.id.tvMenuItemName));
        return item;
    }

    private static View root(Dialog dialog) {
        // The decor view covers the dialog's whole window, so the text searches reach every row.
        return dialog.getWindow().getDecorView();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

}
