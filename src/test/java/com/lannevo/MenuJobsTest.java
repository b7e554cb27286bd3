/*
 * Exercises the menu browser, sold-out disabling of items and options, and menu-update requests,
 * in both phone and tablet layouts. Each test reaches its dialogs through the taps a user makes
 * from the settings dialog, and reads them through their decor views with AppTest's texts and tap.
 * Sold-out state is checked both ways. Disabling through a dialog must leave soldout_expiry in
 * epoch seconds in the tree, and tree writes made by the test must switch the panel an open dialog
 * shows. The helpers at the end open the browser, an item or an option, and set the custom
 * date-time picker.
 */
package com.lannevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.firebase.database.FirebaseTree;
import com.lannevo.dialog.DisableMenuListItemDalog;
import com.lannevo.dialog.GetItemListDialog;
import com.lannevo.dialog.RequestForUpdate;
import com.lannevo.dialog.TabDialogGetItemList;
import com.lannevo.dialog.TabDisableSubMenuListItemDalog;
import com.lannevo.dialog.TabmenuDisableList;
import com.lannevo.restaurant.MainActivity;
import com.lannevo.restaurant.MobileMainActivity;
import com.lannevo.restaurant.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.Supplier;

/** J17-J20: the menu browser, disabling items and options, and update requests. */
public class MenuJobsTest extends AppTest {
    /**
     * Tree prefix of the seeded menu's items; item keys such as item_margherita follow it.
     */
    private static final String MENU = "menu_item/menu_1001/";
    /**
     * The same tablet qualifiers the history tests use; under them, sign-in opens MainActivity.
     */
    private static final String TABLET = "sw800dp-w1280dp-h800dp-land";
    /**
     * Path of the thin-crust option relative to MENU, as item, then choice, then option.
     */
    private static final String THIN = "item_margherita/choices/ch_crust/options/opt_thin";

    @Test
    @Config(qualifiers = TABLET)
    public void menuBrowserListsItemsByCategoryAndSearchFilters() {
        // On the tablet, the browser must be the TabDialogGetItemList variant; the phone helper
        // expects GetItemListDialog.
        Dialog menu = openMenuBrowser(signIn(MainActivity.class));
        assertTrue(menu instanceof TabDialogGetItemList);
        List<String> shown = texts(menu);
        for (String category : new String[]{"Pizzas", "Popular", "Salads", "Desserts", "Drinks"}) {
            assertTrue(category + " in " + shown, shown.contains(category));
        }
        assertTrue(shown.containsAll(Arrays.asList("Margherita Pizza", "Pepperoni Pizza", "Caesar Salad",
                "Garden Salad", "Tiramisu", "Lemonade")));

        ((EditText) menu.findViewById(R.id.etsearch)).setText("salad");
        // The Pizzas header going away shows the filter has been applied, since no pizza matches
        // "salad".
        waitFor("the search to filter", () -> !texts(menu).contains("Pizzas"));
        List<String> found = texts(menu);
        // Both salads must follow the Salads header, but only Caesar Salad follows Popular. A
        // match is therefore listed under each category it belongs to.
        assertEquals(Arrays.asList("Caesar Salad", "Garden Salad"), after(found, "Salads", 2));
        assertEquals(Arrays.asList("Caesar Salad"), after(found, "Popular", 1));
        assertFalse(found.contains("Margherita Pizza") || found.contains("Drinks") || found.contains("Lemonade"));

        // tap climbs from the row's text to the nearest view with a click listener, so the row
        // opens as a finger would open it.
        tap(menu, "Garden Salad");
        waitFor("the item dialog", () -> ShadowDialog.getLatestDialog() instanceof TabmenuDisableList);
        assertEquals("Garden Salad", text(ShadowDialog.getLatestDialog(), R.id.tvMenuItemName));
    }

    @Test
    public void aCategoryWithADoubledSeparatorIsListed() {
        // A category key with a doubled underscore is added to lemonade; the list below must show
        // it as "Cold Drinks" beside the usual Drinks header.
        FirebaseTree.set(MENU + "item_lemonade/menu_category/cold__drinks", true);
        MobileMainActivity main = signIn(MobileMainActivity.class);
        main.findViewById(R.id.btSetting).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDiseble).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        waitFor("the menu", () -> texts(menu).contains("Margherita Pizza"));
        ((EditText) menu.findViewById(R.id.etsearch)).setText("lemonade");
        waitFor("the drinks listed", () -> texts(menu).containsAll(Arrays.asList("Drinks", "Cold Drinks", "Lemonade")));
    }

    @Test
    public void disableAMenuItemUntilTomorrowThenReEnableIt() {
        Dialog item = openItem(signIn(MobileMainActivity.class), "Margherita Pizza");
        assertTrue(item instanceof DisableMenuListItemDalog);
        waitFor("the item's choices", () -> texts(item).containsAll(Arrays.asList("Size", "Crust")));
        assertTrue(texts(item).containsAll(Arrays.asList("$12.50", "San Marzano tomatoes, fresh mozzarella, basil.")));
        // A fresh item opens on its Disable panel.
        assertTrue(item.findViewById(R.id.llDisableButton).isShown());

        // Tomorrow's period must be chosen before Disable; the refused case is covered further
        // down.
        item.findViewById(R.id.rbtomorrow).performClick();
        item.findViewById(R.id.btnDisable).performClick();
        waitFor("the server's message", () -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().startsWith("Margherita Pizza is sold out until"));
        assertTrue(item.findViewById(R.id.llRe_enable).isShown());
        // The expiry is stored in epoch seconds. Read in the system zone, it must fall at 23:59
        // tomorrow, and the dialog shows it in 12-hour form as 11:59.
        long until = (Long) tree(MENU + "item_margherita/soldout_expiry");
        LocalDateTime local = LocalDateTime.ofInstant(Instant.ofEpochSecond(until), ZoneId.systemDefault());
        assertEquals(LocalDate.now().plusDays(1), local.toLocalDate());
        assertEquals(23, local.getHour());
        assertEquals(59, local.getMinute());
        assertTrue(text(item, R.id.tvdisables).contains("11:59"));
        assertFalse(item.findViewById(R.id.llDisableButton).isShown());

        item.findViewById(R.id.btnRe_enable).performClick();
        waitFor("the server's message", () -> "Margherita Pizza is available again.".equals(ShadowToast.getTextOfLatestToast()));
        // Re-enabling writes 0 rather than removing the key, and the panels swap back.
        assertEquals(0L, tree(MENU + "item_margherita/soldout_expiry"));
        assertTrue(item.findViewById(R.id.llDisableButton).isShown());
        assertFalse(item.findViewById(R.id.llRe_enable).isShown());
    }

    @Test
    public void aSoldOutItemOpensOnItsReEnablePanelAndFollowsTheTree() {
        Dialog item = openItem(signIn(MobileMainActivity.class), "Garden Salad");
        // Garden Salad is seeded already sold out, so its dialog must open on the re-enable panel.
        waitFor("the re-enable panel", () -> item.findViewById(R.id.llRe_enable).isShown());
        assertFalse(item.findViewById(R.id.llDisableButton).isShown());
        long until = (Long) tree(MENU + "item_garden/soldout_expiry");
        // The stored seconds are multiplied by 1000 for Date; the label must start with the full
        // weekday, month, day, year and 12-hour time.
        assertTrue(text(item, R.id.tvdisables).startsWith(new SimpleDateFormat("EEEE,MMMM d,yyyy h:mm", Locale.ENGLISH).format(new Date(until * 1000))));

        // Writing 0 straight into the tree, with the dialog still open, must bring the Disable
        // panel back without any tap.
        FirebaseTree.set(MENU + "item_garden/soldout_expiry", 0L);
        waitFor("the disable panel", () -> item.findViewById(R.id.llDisableButton).isShown());
        assertFalse(item.findViewById(R.id.llRe_enable).isShown());
    }

    @Test
    public void disablingWithoutAPeriodIsRefused() {
        Dialog item = openItem(signIn(MobileMainActivity.class), "Lemonade");
        waitFor("the disable panel", () -> item.findViewById(R.id.llDisableButton).isShown());
        // With no period chosen, Disable must be refused locally with a toast, and the tree keeps
        // 0.
        item.findViewById(R.id.btnDisable).performClick();
        assertEquals("Pick a time period for disabling the offer.", ShadowToast.getTextOfLatestToast());
        assertEquals(0L, tree(MENU + "item_lemonade/soldout_expiry"));
        assertTrue(item.findViewById(R.id.llDisableButton).isShown());
    }

    @Test
    public void aCustomTimeMustBeInTheFuture() {
        Dialog item = openItem(signIn(MobileMainActivity.class), "Tiramisu");
        waitFor("the disable panel", () -> item.findViewById(R.id.llDisableButton).isShown());
        // rbCustom opens the date-time picker dialog as the latest dialog.
        item.findViewById(R.id.rbCustom).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        LocalDateTime past = LocalDateTime.now().minusHours(2);
        pick(picker, past);
        // A time two hours in the past must be rejected with a toast, and the picker stays open
        // for another try.
        assertEquals("Invalid date and time selection. Please pick a future date and time.", ShadowToast.getTextOfLatestToast());
        assertTrue(picker.isShowing());

        LocalDateTime later = LocalDateTime.now().plusDays(2).withHour(9).withMinute(30);
        // Two days ahead at 9:30 is accepted; the picker closes and the disable-until line shows.
        pick(picker, later);
        assertFalse(picker.isShowing());
        assertTrue(item.findViewById(R.id.lldisableuntil).isShown());
        item.findViewById(R.id.btnDisable).performClick();
        waitFor("the server's message", () -> ShadowToast.getTextOfLatestToast().startsWith("Tiramisu is sold out until"));
        assertTrue(item.findViewById(R.id.llRe_enable).isShown());
        // The picker works to the minute, so seconds and nanos are zeroed before the expected
        // value is turned into epoch seconds in the system zone.
        assertEquals(later.withSecond(0).withNano(0).atZone(ZoneId.systemDefault()).toEpochSecond(),
                tree(MENU + "item_tiramisu/soldout_expiry"));
    }

    @Test
    @Config(qualifiers = TABLET)
    public void disableAnOptionUntilTomorrowThenReEnableIt() {
        openMenuBrowser(signIn(MainActivity.class));
        tap(ShadowDialog.getLatestDialog(), "Margherita Pizza");
        waitFor("the item dialog", () -> ShadowDialog.getLatestDialog() instanceof TabmenuDisableList);
        Dialog item = ShadowDialog.getLatestDialog();
        // Options stay out of the list until their choice row is tapped, so Crust is tapped and
        // its options are awaited first.
        waitFor("the item's choices", () -> texts(item).contains("Crust"));
        tap(item, "Crust");
        waitFor("the crust options", () -> texts(item).containsAll(Arrays.asList("Thin crust", "Gluten-free crust")));
        tap(item, "Thin crust");
        waitFor("the option dialog", () -> ShadowDialog.getLatestDialog() instanceof TabDisableSubMenuListItemDalog);
        Dialog option = ShadowDialog.getLatestDialog();
        assertEquals("Thin crust", text(option, R.id.tvMenuItemName));
        waitFor("the disable panel", () -> option.findViewById(R.id.llDisableButton).isShown());

        option.findViewById(R.id.rbtomorrow).performClick();
        option.findViewById(R.id.btnDisable).performClick();
        String path = MENU + "item_margherita/choices/ch_crust/options/opt_thin/soldout_expiry";
        waitFor("the server's message", () -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().startsWith("Thin crust is sold out until"));
        assertTrue(option.findViewById(R.id.llRe_enable).isShown());
        // The option's expiry follows the same rule as the item's: tomorrow at 23:59 in the system
        // zone.
        LocalDateTime local = LocalDateTime.ofInstant(Instant.ofEpochSecond((Long) tree(path)), ZoneId.systemDefault());
        assertEquals(LocalDate.now().plusDays(1), local.toLocalDate());
        assertEquals(23, local.getHour());
        assertEquals(59, local.getMinute());
        assertTrue(text(option, R.id.tvdisables).contains("11:59"));

        option.findViewById(R.id.btnRe_enable).performClick();
        waitFor("the server's message", () -> "Thin crust is available again.".equals(ShadowToast.getTextOfLatestToast()));
        // As for items, re-enabling an option writes 0.
        assertEquals(0L, tree(path));
        assertTrue(option.findViewById(R.id.llDisableButton).isShown());
        assertFalse(option.findViewById(R.id.llRe_enable).isShown());
    }

    @Test
    public void anItemAndOptionWithoutAStoredExpiryOfferDisable() {
        // Phone path: the item dialog comes from openItem.
        withoutExpiryDisableIsOffered(() -> openItem(signIn(MobileMainActivity.class), "Margherita Pizza"));
    }

    @Test
    @Config(qualifiers = TABLET)
    public void tabletItemAndOptionWithoutAStoredExpiryOfferDisable() {
        // Tablet path: the item dialog comes from the browser's row.
        withoutExpiryDisableIsOffered(() -> tabletItem("Margherita Pizza"));
    }

    @Test
    @Config(qualifiers = TABLET)
    public void closedItemAndOptionDialogsStopFollowingTheTree() {
        Dialog item = tabletItem("Margherita Pizza");
        Dialog option = openOption(item, "Crust", "Thin crust");
        waitFor("the option's disable panel", () -> option.findViewById(R.id.llDisableButton).isShown());
        // Both dialogs are closed through their llback, the option first and then the item.
        option.findViewById(R.id.llback).performClick();
        item.findViewById(R.id.llback).performClick();
        // A future expiry is written after both closed; if either dialog still followed the tree,
        // it would switch to its re-enable panel.
        long later = Instant.now().getEpochSecond() + 3600;
        FirebaseTree.set(MENU + "item_margherita/soldout_expiry", later);
        FirebaseTree.set(MENU + THIN + "/soldout_expiry", later);
        shadowOf(Looper.getMainLooper()).idle();
        // isShown would be false for a closed dialog anyway, so the view's own visibility is
        // checked instead.
        assertEquals(View.GONE, item.findViewById(R.id.llRe_enable).getVisibility());
        assertEquals(View.GONE, option.findViewById(R.id.llRe_enable).getVisibility());
    }

    @Test
    @Config(qualifiers = TABLET)
    public void requestAMenuUpdateSendsTheMessage() {
        MainActivity main = signIn(MainActivity.class);
        main.findViewById(R.id.llSetting).performClick();
        // tvmenuUpdate in the tablet settings dialog opens the general request, with the subject
        // "Request Menu Update".
        ShadowDialog.getLatestDialog().findViewById(R.id.tvmenuUpdate).performClick();
        Dialog request = ShadowDialog.getLatestDialog();
        assertTrue(request instanceof RequestForUpdate);
        assertEquals("Request Menu Update", text(request, R.id.tvSublect));
        ((EditText) request.findViewById(R.id.etmessage)).setText("Please add a vegan pizza.");
        request.findViewById(R.id.ll_send).performClick();
        // The dialog closes only after the server answers, and then the toast gives the request
        // number.
        waitFor("the server's answer", () -> !request.isShowing());
        // The backend is reseeded for each test, so the first request of a test is #1.
        waitFor("the server's message", () -> "Your update request has been sent (request #1).".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anEmptyUpdateMessageIsRefused() {
        Dialog item = openItem(signIn(MobileMainActivity.class), "Lemonade");
        item.findViewById(R.id.btnrequestitemupdate).performClick();
        Dialog request = ShadowDialog.getLatestDialog();
        // From an item, the request's subject names that item.
        assertEquals("Item Update : Lemonade", text(request, R.id.tvSublect));
        ((EditText) request.findViewById(R.id.etmessage)).setText("   ");
        request.findViewById(R.id.ll_send).performClick();
        // Blank input is refused before anything is sent, and the dialog stays open.
        assertEquals("Please enter a message.", ShadowToast.getTextOfLatestToast());
        assertTrue(request.isShowing());

        // Nothing reached the server: the next request is its first.
        ((EditText) request.findViewById(R.id.etmessage)).setText("Lemonade now comes in 16 oz.");
        request.findViewById(R.id.ll_send).performClick();
        // #1 here proves the refused attempt never reached the server.
        waitFor("the server's message", () -> "Your update request has been sent (request #1).".equals(ShadowToast.getTextOfLatestToast()));
    }

    // ---- helpers

    /** Tablet: the left panel's settings, then "Disable items"; waits for the menu to load. */
    private Dialog openMenuBrowser(MainActivity main) {
        main.findViewById(R.id.llSetting).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDiseble).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        // The wait is for a seeded item's text, which appears only after the menu has loaded.
        waitFor("the menu", () -> texts(menu).contains("Margherita Pizza"));
        return menu;
    }

    /** Tablet: the menu browser, then the item's row; returns the item's dialog. */
    private Dialog tabletItem(String name) {
        tap(openMenuBrowser(signIn(MainActivity.class)), name);
        // TabmenuDisableList is the tablet's item dialog; the phone's is DisableMenuListItemDalog.
        waitFor("the item dialog", () -> ShadowDialog.getLatestDialog() instanceof TabmenuDisableList);
        return ShadowDialog.getLatestDialog();
    }

    /** Drops the stored expiry of Margherita Pizza and its thin crust; both dialogs still offer Disable. */
    private void withoutExpiryDisableIsOffered(Supplier<Dialog> openMargherita) {
        // Setting null removes the key, so the dialogs see no expiry at all, which differs from a
        // stored 0.
        FirebaseTree.set(MENU + "item_margherita/soldout_expiry", null);
        FirebaseTree.set(MENU + THIN + "/soldout_expiry", null);
        Dialog item = openMargherita.get();
        waitFor("the disable panel", () -> item.findViewById(R.id.llDisableButton).isShown());
        // The option is opened only once the item dialog has shown its Disable panel.
        Dialog option = openOption(item, "Crust", "Thin crust");
        waitFor("the option's disable panel", () -> option.findViewById(R.id.llDisableButton).isShown());
    }

    /** Opens the choice's row in the item dialog and taps the option; returns the option's dialog. */
    private Dialog openOption(Dialog item, String choice, String name) {
        waitFor("the item's choices", () -> texts(item).contains(choice));
        tap(item, choice);
        // The option rows appear only after the choice's row has been tapped.
        waitFor("the " + choice + " options", () -> texts(item).contains(name));
        tap(item, name);
        Dialog option = ShadowDialog.getLatestDialog();
        assertEquals(name, text(option, R.id.tvMenuItemName));
        return option;
    }

    /** Phone: settings, the menu browser, a search for the item, then its row; returns the item's dialog. */
    private Dialog openItem(MobileMainActivity main, String name) {
        main.findViewById(R.id.btSetting).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDiseble).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu instanceof GetItemListDialog);
        waitFor("the menu", () -> texts(menu).contains("Margherita Pizza"));
        ((EditText) menu.findViewById(R.id.etsearch)).setText(name);
        waitFor("the search to find " + name, () -> texts(menu).contains(name));
        tap(menu, name);
        Dialog item = ShadowDialog.getLatestDialog();
        // The item dialog opens at once on the tap, so its name can be read without waiting.
        assertEquals(name, text(item, R.id.tvMenuItemName));
        return item;
    }

    /** Sets the picker dialog's date and time and taps its button. */
    private void pick(Dialog picker, LocalDateTime time) {
        ((DatePicker) picker.findViewById(R.id.datePicker1)).updateDate(time.getYear(), time.getMonthValue() - 1, time.getDayOfMonth());
        // updateDate on the line above takes a 0-based month, hence getMonthValue() - 1; button1
        // is the picker's confirm button.
        TimePicker clock = picker.findViewById(R.id.timePicker1);
        clock.setHour(time.getHour());
        clock.setMinute(time.getMinute());
        picker.findViewById(R.id.button1).performClick();
    }

    /**
     * Unlike AppTest's text(View, int), this expects the view to exist; it has no null result.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The n texts that follow the first one equal to first. */
    private static List<String> after(List<String> texts, String first, int n) {
        // Returns null when first is absent, and fewer than n texts when the list ends first.
        // Example: [Salads, A, B] with first "Salads" and n = 5 gives [A, B].
        int at = texts.indexOf(first);
        return at < 0 ? null : texts.subList(at + 1, Math.min(texts.size(), at + 1 + n));
    }



    /**
     * A dialog is not a View, so its window's decor view is walked to reach every view in it.
     */
    private static List<String> texts(Dialog dialog) {
        return texts(dialog.getWindow().getDecorView());
    }

    /**
     * Like texts(Dialog), this works from the decor view, so tap searches the whole dialog window.
     */
    private static void tap(Dialog dialog, String text) {
        tap(dialog.getWindow().getDecorView(), text);
    }
}
