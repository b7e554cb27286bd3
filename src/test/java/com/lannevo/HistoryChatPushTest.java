/*
 * Drives the app's order history, support chat, push messages and push-token refresh end to end
 * under Robolectric, against the backend and tree that AppTest reseeds before each test. Each test
 * signs in through the real sign-in screen. It then taps views, writes to FirebaseTree, or calls
 * the messaging and instance-ID services directly, and uses waitFor to run the main looper until
 * answers from the network threads land. Tests that carry the TABLET qualifiers expect sign-in to
 * open MainActivity; the others expect MobileMainActivity. The private helpers at the end build
 * touches, day headers and push payloads, and find history rows and the shown push dialog.
 */
package com.lannevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.database.FirebaseTree;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.lannevo.Chat.ChatSupportDialog;
import com.lannevo.Chat.MChatSupportDialog;
import com.lannevo.ImageDownloader.Utils;
import com.lannevo.dialog.DialogPushData;
import com.lannevo.restaurant.DataNotificationEvent;
import com.lannevo.restaurant.MainActivity;
import com.lannevo.restaurant.MobileMainActivity;
import com.lannevo.restaurant.MyFirebaseInstanceIDService;
import com.lannevo.restaurant.MyFirebaseMessagingService;
import com.lannevo.restaurant.OrderHistoryActivity;
import com.lannevo.restaurant.R;
import com.lannevo.restaurant.SendDatapush;
import com.lannevo.restaurant.UpdateFCMToken;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/** J21-J24: order history, the support chat, push messages and the push token. */
public class HistoryChatPushTest extends AppTest {
    /**
     * Robolectric resource qualifiers: smallest width 800dp, a 1280x800dp screen in landscape.
     * Under them, signIn(MainActivity.class) passes the class check in next.
     */
    private static final String TABLET = "sw800dp-w1280dp-h800dp-land";
    /**
     * Tree prefix of this restaurant's chat: messages sit under CHAT + "msg", and the two typing
     * flags are direct children of it.
     */
    private static final String CHAT = "restaurant_msg/" + RID + "/";

    @Test
    @Config(qualifiers = TABLET)
    public void orderHistoryListsTheCompletedOrdersOfTheRange() {
        OrderHistoryActivity history = openHistory(signIn(MainActivity.class));
        // Before any range is picked, tab 0 must list exactly 40011 then 40010, and tab 1 must
        // list only 40024; equals on the lists also checks their order.
        waitFor("today's orders", () -> orders(history, 0).equals(Arrays.asList("40011", "40010"))
                && orders(history, 1).equals(Arrays.asList("40024")));

        // Days are counted in the America/New_York zone, not the system zone. Five to three days
        // back, that range must then hold exactly 40012 and 40025.
        LocalDate today = LocalDate.now(ZoneId.of("America/New_York"));
        pickDate(history, R.id.et_from, today.minusDays(5));
        pickDate(history, R.id.et_to, today.minusDays(3));
        // The list only reloads on submit, so both fields are set first; the wait below then
        // replaces the default lists with the range's.
        history.findViewById(R.id.tv_submitButton).performClick();
        waitFor("the range's orders", () -> orders(history, 0).equals(Arrays.asList("40012"))
                && orders(history, 1).equals(Arrays.asList("40025")));

        // The panel fills in asynchronously after the row tap, so the test waits for its "Order#"
        // header before reading the details.
        tapOrder(history, 0, "40012");
        waitFor("order 40012", () -> texts(history.findViewById(R.id.florderhistoryrightpanel)).contains("Order#40012"));
        List<String> details = texts(history.findViewById(R.id.florderhistoryrightpanel));
        // containsAll checks the status, the customer and the two items without caring where each
        // sits in the panel.
        assertTrue(details.toString(), details.containsAll(Arrays.asList("Completed", "Ana Lopez", "Margherita Pizza", "Lemonade")));
        // A row from the catering tab replaces the panel's order, shown by the new header text.
        tapOrder(history, 1, "40025");
        waitFor("order 40025", () -> texts(history.findViewById(R.id.florderhistoryrightpanel)).contains("Order#40025"));
    }

    @Test
    public void thePhonesSettingsOpenTheOrderHistory() {
        // Without tablet qualifiers, openHistory clicks btSetting, since the main screen is not a
        // MainActivity; the same default lists must appear.
        OrderHistoryActivity history = openHistory(signIn(MobileMainActivity.class));
        waitFor("today's orders", () -> orders(history, 0).equals(Arrays.asList("40011", "40010"))
                && orders(history, 1).equals(Arrays.asList("40024")));
    }

    @Test
    public void todayIsAValidToDateAndACancelledCalendarOpensAgainForItsField() {
        OrderHistoryActivity history = openHistory(signIn(MobileMainActivity.class));
        // The wait is on the application's asapAndSchedule list, not on rows. Two entries mean the
        // default load has landed before any date is picked.
        waitFor("today's two ASAP orders", () -> app.asapAndSchedule.size() == 2);
        LocalDate today = LocalDate.now(ZoneId.of("America/New_York"));
        pickDate(history, R.id.et_to, today);
        // assertNotEquals also passes when no toast was shown at all, because the latest toast
        // text is then null.
        assertNotEquals("Invalid date selection.", ShadowToast.getTextOfLatestToast());

        long now = SystemClock.uptimeMillis();
        // This is the same touch pickDate sends, but here the calendar is cancelled instead of
        // confirmed.
        history.findViewById(R.id.et_to).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        history.getFragmentManager().executePendingTransactions();
        ((DatePickerDialog) history.getFragmentManager().findFragmentByTag("DatePickerDialog")).getDialog()
                .findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_cancel).performClick();
        // Idling runs the dismissal's queued work before the next touch opens a calendar.
        shadowOf(Looper.getMainLooper()).idle();
        // The next pick goes to the from field: five days ago to today holds three ASAP orders.
        pickDate(history, R.id.et_from, today.minusDays(5));
        history.findViewById(R.id.tv_submitButton).performClick();
        // Three entries from five days ago to today, against two for the default range, show that
        // the submit used the from field just picked.
        waitFor("the orders of the range picked", () -> app.asapAndSchedule.size() == 3);
    }

    @Test
    public void supportChatShowsTheHistoryAndSendsAMessage() {
        MobileMainActivity main = signIn(MobileMainActivity.class);
        // On the phone, btSupport must open the MChatSupportDialog variant; the tablet test below
        // expects ChatSupportDialog.
        main.findViewById(R.id.btSupport).performClick();
        Dialog chat = ShadowDialog.getLatestDialog();
        assertTrue(chat instanceof MChatSupportDialog);
        View list = chat.findViewById(R.id.rv_list);
        waitFor("the history", () -> texts(list).contains("Your new menu photos are live."));
        // The message of two hours ago opens a new day under its day header.
        List<String> rows = texts(list);
        // Two hours back is normally Today. A run in the first two hours after midnight gets
        // Yesterday instead, and dayHeader follows that too. indexOf is -1 when the header is
        // missing.
        int header = rows.indexOf(dayHeader(System.currentTimeMillis() - 2 * 3600_000L));
        assertTrue(rows.toString(), header > rows.indexOf("Open Settings and choose Restaurant On/Off."));
        // The two texts right after the header must be the sender's name and then the message, so
        // the header comes straight before that message.
        assertEquals(Arrays.asList("Lannevo Support", "Your new menu photos are live."), rows.subList(header + 1, header + 3));

        // Only the tree is written here; the open dialog must pick up the flag by itself and show
        // ll_typing.
        FirebaseTree.set(CHAT + "is_fdjts_typng", true);
        waitFor("support's typing indicator", () -> chat.findViewById(R.id.ll_typing).isShown());

        EditText input = chat.findViewById(R.id.et_chat);
        touch(input);
        input.setText("Can we get more bags on Friday?");
        // Ten milliseconds of main-thread time is enough for the restaurant's own typing flag to
        // reach the tree after the touch and the typed text.
        later(10);
        assertEquals(true, tree(CHAT + "is_rst_typng"));
        chat.findViewById(R.id.ib_sendChat).performClick();
        waitFor("the input to clear", () -> input.getText().length() == 0);
        // Sent messages get generated keys, so every message under msg is scanned for the text. If
        // several match, the last one seen is kept; if none match, sent stays null.
        Map<?, ?> sent = null;
        for (Object message : ((Map<?, ?>) tree(CHAT + "msg")).values()) {
            if ("Can we get more bags on Friday?".equals(((Map<?, ?>) message).get("message"))) {
                sent = (Map<?, ?>) message;
            }
        }
        assertNotNull(sent);
        // Restaurant messages carry role "R"; the support message written in the badge test uses
        // "A".
        assertEquals("R", sent.get("role"));
        assertEquals("Lannevo Pizzeria", sent.get("name"));
        // The second touch gives the chat its delayed scroll before the list is searched for the
        // new message.
        touch(input);
        waitFor("the message in the list", () -> texts(list).contains("Can we get more bags on Friday?"));
    }

    @Test
    @Config(qualifiers = TABLET)
    public void aSupportMessageAfterTheChatIsClosedShowsTheUnreadBadge() {
        MainActivity main = signIn(MainActivity.class);
        main.findViewById(R.id.llChat).performClick();
        Dialog chat = ShadowDialog.getLatestDialog();
        assertTrue(chat instanceof ChatSupportDialog);
        waitFor("the history", () -> texts(chat.findViewById(R.id.rv_list)).contains("Your new menu photos are live."));
        // llcross closes the dialog; the badge must stay hidden because the history was read while
        // the chat was open.
        chat.findViewById(R.id.llcross).performClick();
        assertFalse(chat.isShowing());
        assertFalse(main.findViewById(R.id.llChatCount).isShown());

        // The message needs name, role, text and timestamp. pushKey supplies a fresh child key, as
        // a new chat message gets.
        Map<String, Object> message = new TreeMap<>();
        message.put("name", "Lannevo Support");
        message.put("role", "A");
        message.put("message", "Your bags arrive tomorrow.");
        message.put("timestamp", System.currentTimeMillis());
        FirebaseTree.set(CHAT + "msg/" + FirebaseTree.pushKey(), message);
        waitFor("the unread badge", () -> main.findViewById(R.id.llChatCount).isShown());
        // One unread message gives a count of "1".
        assertEquals("1", ((TextView) main.findViewById(R.id.tvchatcount)).getText().toString());
    }

    @Test
    @Config(qualifiers = "fr-" + TABLET)
    public void theTabletChatShowsItsHistoryOnAFrenchDevice() {
        signIn(MainActivity.class).findViewById(R.id.llChat).performClick();
        View list = ShadowDialog.getLatestDialog().findViewById(R.id.rv_list);
        waitFor("the history", () -> texts(list).contains("Your new menu photos are live."));
    }

    @Test
    @Config(qualifiers = TABLET)
    public void aPushMessageIsStoredAndShownWithItsImage() {
        signIn(MainActivity.class);
        // The expiry is one hour ahead, formatted in the default zone to the minute, in the same
        // pattern the push carries.
        String expiry = new SimpleDateFormat("MM-dd-yyyy HH:mm").format(new Date(System.currentTimeMillis() + 3600_000L));
        // The service is built through Robolectric and fed the payload directly, with no real
        // messaging connection.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage(push("Menu photos are live", expiry)));
        // The app must keep the pending push as one string: title, picture URL, sound, click
        // action, body, tag and expiry, joined by "~" in that order.
        assertEquals("Menu photos are live~" + image() + "~default~OPEN_MAIN~Have a look at your new photos.~menu~" + expiry,
                app.getdatapushtitle());

        // Receiving the push starts SendDatapush; building it is what puts the push dialog on
        // screen.
        next(SendDatapush.class);
        Dialog shown = pushShown();
        assertNotNull(shown);
        assertEquals("Menu photos are live", ((TextView) shown.findViewById(R.id.tv_push_title)).getText().toString());
        assertEquals("Have a look at your new photos.", ((TextView) shown.findViewById(R.id.tv_push_body)).getText().toString());
        // The image comes from a file URL and is set later, so the test waits for a drawable
        // rather than checking at once.
        waitFor("the image", () -> ((ImageView) shown.findViewById(R.id.iv_push)).getDrawable() != null);
        // Showing the dialog clears the stored push, so it is shown only once.
        assertNull(app.getdatapushtitle());
    }

    @Test
    public void aPushImageCutOffMidwayIsNotTakenForWhole() {
        InputStream cut = new InputStream() {
            private int sent;

            @Override
            public int read() throws IOException {
                // sent++ < 100 holds for sent 0 to 99, so exactly 100 bytes of value 1 arrive and
                // the 101st read throws.
                if (sent++ < 100) {
                    return 1;
                }
                throw new IOException("connection reset");
            }
        };
        // CopyStream must let the failure out as a RuntimeException instead of returning normally
        // after a partial copy.
        assertThrows(RuntimeException.class, () -> Utils.CopyStream(cut, new ByteArrayOutputStream()));
    }

    @Test
    public void aPendingPushIsShownOnTheMainScreenOnlyBeforeItsExpiry() {
        DataNotificationEvent.getInstance().setotherListener(null); // no screen of an earlier test listens
        MyFirebaseMessagingService messaging = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        SimpleDateFormat minute = new SimpleDateFormat("MM-dd-yyyy HH:mm");
        // The expiry is two minutes in the past, so the push is stored but must not show once the
        // main screen opens.
        messaging.onMessageReceived(new RemoteMessage(push("Yesterday's offer", minute.format(new Date(System.currentTimeMillis() - 120_000L)))));
        next(SendDatapush.class);
        signIn(MobileMainActivity.class);
        assertNull(pushShown());

        messaging.onMessageReceived(new RemoteMessage(push("Today's offer", minute.format(new Date(System.currentTimeMillis() + 600_000L)))));
        next(SendDatapush.class);
        // A second main screen is built directly, without signing in again; this time the
        // unexpired push must show.
        Robolectric.buildActivity(MobileMainActivity.class).setup();
        Dialog shown = pushShown();
        assertNotNull(shown);
        assertEquals("Today's offer", ((TextView) shown.findViewById(R.id.tv_push_title)).getText().toString());
    }

    @Test
    public void aRefreshedPushTokenIsSentToTheServer() throws Exception {
        // A session kept from an earlier sign-in (the seed's token for the one-restaurant user).
        app.setToken("tok-pizzeria-owner-0001");
        app.setrestaurant_id(RID);
        // The backend holds no token for the restaurant before the refresh, so the wait below can
        // only pass on a new upload.
        assertNull(backend().fcmToken(RID));
        // onTokenRefresh starts UpdateFCMToken; next builds that activity, which sends the token
        // to the server.
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get().onTokenRefresh();
        next(UpdateFCMToken.class);
        String token = FirebaseInstanceId.getInstance().getToken();
        waitFor("the token at the server", () -> token.equals(backend().fcmToken(RID)));
    }

    // ---- helpers

    /** A touch on the view, as a finger gives it; then the 200 ms the chat waits before it scrolls. */
    private static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        // 250 ms is 50 ms more than the chat's 200 ms scroll delay.
        later(250);
    }

    /** Lets this much time pass on the main thread. */
    private static void later(long millis) {
        // idleFor moves Robolectric's main-looper clock forward and runs every task that falls
        // due, so delayed posts fire without a real sleep.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The chat's header for the day of this time: Today, Yesterday or the date. */
    private static String dayHeader(long millis) {
        // Both the day of the time and LocalDate.now() use the default zone. Any other day is
        // formatted as an English month abbreviation, the day and a four-digit year.
        LocalDate day = Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate();
        return day.equals(LocalDate.now()) ? "Today" : day.equals(LocalDate.now().minusDays(1)) ? "Yesterday"
                : new SimpleDateFormat("MMM d, yyyy", Locale.ENGLISH).format(new Date(millis));
    }

    private static void tapOrder(OrderHistoryActivity history, int tab, String number) {
        // Only rows the RecyclerView has laid out are searched; the click goes to the row's
        // llmain, which carries the listener.
        ViewGroup rows = ((ViewGroup) ((ViewGroup) history.findViewById(R.id.ll_items)).getChildAt(tab)).findViewById(R.id.my_recycler_view);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (number.equals(((TextView) rows.getChildAt(i).findViewById(R.id.tvodername)).getText().toString())) {
                rows.getChildAt(i).findViewById(R.id.llmain).performClick();
                return;
            }
        }
        throw new AssertionError("no order " + number + " in " + orders(history, tab));
    }

    /** The push dialog on screen, if any. */
    private static Dialog pushShown() {
        // getShownDialogs also returns dialogs that were shown and later dismissed, so isShowing
        // keeps only the one still on screen.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof DialogPushData && dialog.isShowing()) {
                return dialog;
            }
        }
        return null;
    }

    /**
     * Every push shares the picture, sound, click action, body and tag; only the title and the
     * expiry vary.
     */
    private static Map<String, String> push(String title, String expiry) {
        Map<String, String> data = new HashMap<>();
        data.put("title", title);
        data.put("picture_url", image());
        data.put("sound", "default");
        data.put("click_action", "OPEN_MAIN");
        data.put("body", "Have a look at your new photos.");
        data.put("tag", "menu");
        data.put("expiry", expiry);
        return data;
    }

    /** A picture the push can point at: one of the app's own drawables, as a file URL. */
    private static String image() {
        // The relative path resolves against the process's working directory.
        return new File("src/main/res/drawable/mapview.png").getAbsoluteFile().toURI().toString();
    }

}
