/*
 * onCreate links app and records the screen size. onResume and onPause pair the receiver
 * registration with making this screen the connectivity listener. The progress, logout and toast
 * helpers post to the UI thread, so OkHttp callbacks can call them directly. sentTestOrder uses
 * them together: it shows the dialog, posts JSON with the session token, and on the callback
 * thread shows the server message, logs out on 401 or reports a failure, then dismisses the
 * dialog.
 */
package com.lannevo.restaurant;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.auth.FirebaseAuth;
import com.lannevo.NetworkStatus.ConnectivityReceiver;
import com.lannevo.applicarion.Constant;
import com.lannevo.applicarion.MyApplication;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;

import org.json.JSONObject;

/**
 * Base of every screen: session access through app, the fonts, the connection state, the progress
 * dialog, the error bar slides, sign-out and the test order request.
 */
public class BaseActivity extends AppCompatActivity implements ConnectivityReceiver.ConnectivityReceiverListener {

    /**
     * RequestBody.create with this type encodes the JSON string as UTF-8.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Set in onCreate, so subclasses can use it only after calling super.onCreate.
     */
    public MyApplication app;

    /**
     * Screen size in pixels, set in onCreate. heightmobile is the phone rows' base unit.
     */
    public int width, height, heightmobile;
    /**
     * Measured by the left panels once they are laid out.
     */
    public int left_container_height, left_container_cell_height;
    public int left_container_height_ord_his, left_container_cell_height_ord_his;

    /**
     * Each font is loaded by its getter on first use and then reused for this activity.
     */
    private Typeface opensansRegular, opensansBold, opensansLight, helveticaNeueMedium;
    private ProgressDialog progressDialog;
    /**
     * One receiver per activity, so the register in onResume and the unregister in onPause act on
     * the same instance.
     */
    private ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException unless the manifest's application class is
        // MyApplication.
        app = (MyApplication) getApplication();

        DisplayMetrics metrics = new DisplayMetrics();
        // Values are in pixels: a 1080 by 1920 portrait screen gives width 1080 and height and
        // heightmobile 1920.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        width = metrics.widthPixels;
        height = metrics.heightPixels;
        heightmobile = metrics.heightPixels;
    }

    /**
     * The screen in front is the one listener; the receiver is registered only while it is.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The listener is set before registering, so any broadcast delivered on registration
        // already reaches this screen. It is not cleared in onPause.
        app.setConnectivityListener(this);
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so this must stay paired with the register in onResume.
        unregisterReceiver(connectivityReceiver);
        super.onPause();
    }

    public Typeface getOpensansRegular() {
        // createFromAsset throws if the font file is missing from assets.
        if (opensansRegular == null) {
            opensansRegular = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Regular.ttf");
        }
        return opensansRegular;
    }

    public Typeface getOpensansBold() {
        if (opensansBold == null) {
            opensansBold = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Bold.ttf");
        }
        return opensansBold;
    }

    public Typeface getOpensansLight() {
        if (opensansLight == null) {
            opensansLight = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Light.ttf");
        }
        return opensansLight;
    }

    public Typeface getHelveticaNeueMedium() {
        if (helveticaNeueMedium == null) {
            helveticaNeueMedium = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeue-Medium.ttf");
        }
        return helveticaNeueMedium;
    }

    public boolean getConnectivityStatus() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // null when no network is active; a network that is still connecting counts as connected.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    /**
     * Passes the current state to onNetworkConnectionChanged, so an offline screen shows its
     * no-connection state.
     */
    public void checkConnection() {
        // Runs on the caller's thread and may make a Toast, so call it from the UI thread.
        onNetworkConnectionChanged(getConnectivityStatus());
    }

    /**
     * Subclasses call super first and then show their own error bar.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        if (!isConnected) {
            Toast.makeText(this, "Sorry!Please check your Internet Connection", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Tablets have a smallest screen width of 600dp or more.
     */
    public boolean isTablet() {
        // A phone with smallestScreenWidthDp 411 gives false; the sw800dp qualifier gives 800 and
        // so true.
        return getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * Slides the error bar up into view from its own height below.
     */
    public void slideUp(View view) {
        view.setVisibility(View.VISIBLE);
        // getHeight is 0 before layout, so a bar not yet laid out moves from 0 to 0 and just
        // appears. With a 48px bar it starts 48px below and rises over 500 ms.
        TranslateAnimation animate = new TranslateAnimation(0, 0, view.getHeight(), 0);
        animate.setDuration(500);
        // fillAfter keeps the view at the end position once the animation is over.
        animate.setFillAfter(true);
        view.startAnimation(animate);
    }

    /**
     * Slides the error bar down out of view by its own height.
     */
    public void slideDown(View view) {
        // Visibility is not changed here; the view stays VISIBLE and is only drawn shifted down by
        // its height.
        TranslateAnimation animate = new TranslateAnimation(0, 0, 0, view.getHeight());
        animate.setDuration(500);
        animate.setFillAfter(true);
        view.startAnimation(animate);
    }

    /**
     * Safe to call from the OkHttp worker threads; the dialog is handled on the UI thread.
     */
    public void showProgressBar() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Nothing is shown once the activity is finishing.
                if (isFinishing()) {
                    return;
                }
                // One dialog per activity, created on first use. Repeated shows display it once,
                // and a single dismiss hides it however many shows came before.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(BaseActivity.this);
                    progressDialog.setMessage("Please wait...");
                    progressDialog.setCancelable(false);
                }
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }
        });
    }

    public void dismissProgressBar() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The null check covers a dismiss that comes before any show.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Clears the session as the settings sign-out does and opens the sign-in screen. Called from
     * worker threads when the server answers 401.
     */
    public void logOut() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                app.setToken("");
                app.setrestaurant_name(null);
                app.setcurrent_menu_id(null);
                app.setrestaurant_id(null);
                app.setisnewOrderComming(false);
                app.setSelectBusinessStatus(false);
                app.setLoginStatus(false);
                // The three collections are cleared in place, not replaced.
                app.caterings.clear();
                app.scheduleorder.clear();
                app.needSections.clear();

                FirebaseAuth.getInstance().signOut();
                Intent intent = new Intent(BaseActivity.this, SignInActivity.class);
                // NEW_TASK with CLEAR_TASK removes every activity of the task, so back from the
                // sign-in screen cannot return to a signed-in screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Posts the test order request with the session token and shows the server's message.
     */
    public void sentTestOrder(String json) {
        try {
            // A new client is built for each call.
            OkHttpClient client = new OkHttpClient();
            showProgressBar();
            RequestBody body = RequestBody.create(JSON, json);
            Request request = new Request.Builder()
                    .url(Constant.Url.TESTORDER)
                    .addHeader("Authorization", "Bearer " + app.getToken())
                    .post(body)
                    .build();

            // enqueue runs the callbacks on OkHttp's worker thread, so the Toasts go through
            // runOnUiThread, and the progress helpers post themselves.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    dismissProgressBar();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(BaseActivity.this, "No response from server. Please try again", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    try {
                        // A 401 closes the body unread and logs out.
                        if (response.code() != 401) {
                            // string() reads the whole body into memory and closes it.
                            String jsonData = response.body().string();
                            JSONObject jsonObject = new JSONObject(jsonData);
                            String message = null;
                            // result is checked before error. For a body {"error":{"message":"Bad
                            // order"}} the toast shows Bad order. With neither key there is no
                            // toast. A missing inner message throws JSONException, which is logged
                            // below with no toast.
                            if (jsonObject.has("result")) {
                                message = jsonObject.getJSONObject("result").getString("message");
                            } else if (jsonObject.has("error")) {
                                message = jsonObject.getJSONObject("error").getString("message");
                            }
                            if (message != null) {
                                final String msg = message;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(BaseActivity.this, msg, Toast.LENGTH_LONG).show();
                                    }
                                });
                            }
                        } else {
                            response.body().close();
                            logOut();
                        }
                    } catch (Exception e) {
                        Crashlytics.getInstance().core.logException(e);
                    }
                    // Outside the try, so the dialog is also dismissed after a parse error or a
                    // 401.
                    dismissProgressBar();
                }
            });
        } catch (Exception e) {
            // Catches failures while building or enqueuing the request; no callback runs in that
            // case.
            Crashlytics.getInstance().core.logException(e);
        }
    }
}
