package com.lannevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseTree;
import com.lannevo.applicarion.MyApplication;
import com.lannevo.backend.BackendServer;
import com.lannevo.restaurant.MainActivity;
import com.lannevo.restaurant.OrderHistoryActivity;
import com.lannevo.restaurant.R;
import com.lannevo.restaurant.SignInActivity;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs the app under Robolectric against the backend replacement (one per Robolectric sandbox, on a port that stays
 * fixed because Constant.Url reads lannevo.baseurl once), freshly seeded for every test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    public static final String ONE_RESTAURANT = "owner@pizzeria.example", ONE_PASSWORD = "Margherita1", RID = "r1001";
    private static BackendServer backend;
    protected MyApplication app;

    @Before
    public void startBackend() {
        int port = backend == null ? 0 : backend.port();
        if (backend != null) {
            backend.stop();
        }
        backend = BackendServer.start(port, null);
        System.setProperty("lannevo.baseurl", backend.baseUrl());
        FirebaseAuth.getInstance().signOut();
        // The history screens stay registered with EventBus until detached, and tests leave their activities alive:
        // drop those of earlier tests' apps.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        app = (MyApplication) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /** Runs the main looper until the condition holds: the backend answers on OkHttp's threads. */
    protected void waitFor(String what, BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Waits for the app to start an activity of this type and builds it as Android would. */
    protected <T extends Activity> T next(Class<T> type) {
        Intent[] started = new Intent[1];
        waitFor(type.getSimpleName() + " to start", () -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    /** Types the seed user's email and password into the sign-in screen and taps sign in, as a user does. */
    protected SignInActivity signInScreen(String email, String password) {
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        ((EditText) signIn.findViewById(R.id.etusername)).setText(email);
        ((EditText) signIn.findViewById(R.id.etPassword)).setText(password);
        signIn.findViewById(R.id.btn_signin).performClick();
        return signIn;
    }

    /** Signs in the one-restaurant seed user and builds the main screen that the app opens for this screen size. */
    protected <T extends Activity> T signIn(Class<T> mainScreen) {
        signInScreen(ONE_RESTAURANT, ONE_PASSWORD);
        return next(mainScreen);
    }

    /** Phone: btSetting; tablet: llSetting. Then "Order history". */
    protected OrderHistoryActivity openHistory(Activity main) {
        main.findViewById(main instanceof MainActivity ? R.id.llSetting : R.id.btSetting).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvOrderHistory).performClick();
        return next(OrderHistoryActivity.class);
    }

    /** Touches the date field, taps the day in the calendar that opens and then OK. */
    protected static void pickDate(OrderHistoryActivity history, int field, LocalDate day) {
        long now = SystemClock.uptimeMillis();
        history.findViewById(field).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        history.getFragmentManager().executePendingTransactions();
        DatePickerDialog calendar = (DatePickerDialog) history.getFragmentManager().findFragmentByTag("DatePickerDialog");
        calendar.onDayOfMonthSelected(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        calendar.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        history.getFragmentManager().executePendingTransactions();
    }

    /** The order numbers listed under tab 0 (ASAP/SCHEDULE) or 1 (CATERING). */
    protected static List<String> orders(OrderHistoryActivity history, int tab) {
        List<String> out = new ArrayList<>();
        ViewGroup rows = ((ViewGroup) ((ViewGroup) history.findViewById(R.id.ll_items)).getChildAt(tab)).findViewById(R.id.my_recycler_view);
        for (int i = 0; rows != null && i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i).isShown()) {
                out.add(((TextView) rows.getChildAt(i).findViewById(R.id.tvodername)).getText().toString());
            }
        }
        return out;
    }

    protected static BackendServer backend() {
        return backend;
    }

    protected Object tree(String path) {
        return FirebaseTree.get(path);
    }

    /** The trimmed texts of the shown text views under root (not the input fields), in screen order. */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && !(view instanceof EditText)) {
            String text = ((TextView) view).getText().toString().trim();
            if (!text.isEmpty()) {
                out.add(text);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The text of the text view with this id under parent, or null when there is none. */
    protected static String text(View parent, int id) {
        TextView view = parent.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    /** Taps the shown text as a user does: the click lands on the nearest view that listens for it. */
    protected static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            fail("no \"" + text + "\" in " + texts(root));
        }
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    protected static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && !(view instanceof EditText) && ((TextView) view).getText().toString().trim().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
