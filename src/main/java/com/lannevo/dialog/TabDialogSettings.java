/*
 * Builds a full-screen settings dialog for a restaurant operator on top of a BaseActivity:
 * onCreate inflates the layout, styles the labels and routes the clickable views to the single
 * onClick switch. Most entries open another dialog or activity and pass it the restaurant name and
 * id read from baseActivity.app, which serves as the shared session state. Sign-out clears that
 * state, signs out of Firebase and restarts the task at the sign-in screen. The bag request builds
 * a JSON-RPC style body and posts it asynchronously with OkHttp through requestForBags. The
 * server's message is then shown through showCustomAlert on the UI thread.
 */
package com.lannevo.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.lannevo.applicarion.Constant;
import com.lannevo.fragment.OrderActionLeftFragment;
import com.lannevo.restaurant.BaseActivity;
import com.lannevo.restaurant.OrderHistoryActivity;
import com.lannevo.restaurant.R;
import com.lannevo.restaurant.SignInActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;

import org.json.JSONObject;

/**
 * Acts as its own click listener, so one switch on view id handles every menu entry; super.onClick
 * runs first, so BaseDialog's handling happens before each case.
 */
public class TabDialogSettings extends BaseDialog implements View.OnClickListener {
    private Activity mActivity;
    private TextView tvRestaurant, tvOrderHistory, tvVer, tvDiseble, tvPrint, tvSettings, tvprofile, tvpause_restaurant
            , tvmenuUpdate, tvrequstBags;
    private ImageView ivclose, ivcross;
    private LinearLayout llcross;
    /**
     * Only handed on to TabDialogGetItemList; this dialog never calls it directly.
     */
    private OrderActionLeftFragment orderActionLeftFragment;
    /**
     * Host activity that supplies the typeface, connectivity checks, progress bar, the shared app
     * session object and the UI thread used by network callbacks.
     */
    private BaseActivity baseActivity;
    private Button btnSignout;
    /**
     * Content type of the bag request body; the charset parameter tells the server the JSON string
     * is UTF-8.
     */
    public static final MediaType JSON
            = MediaType.parse("application/json; charset=utf-8");

    /**
     * Both arguments are stored without checks; baseActivity also becomes the Dialog's context
     * through super, and every click path dereferences it.
     */
    public TabDialogSettings(OrderActionLeftFragment orderActionLeftFragment, BaseActivity baseActivity) {
        super(baseActivity);
        this.orderActionLeftFragment = orderActionLeftFragment;
        this.baseActivity = baseActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before content is set or Android throws; the transparent
        // background lets the layout draw its own frame instead of the default dialog one.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        this.setContentView(R.layout.dialog_settings);
        // Sizing the window to MATCH_PARENT makes the dialog cover the whole screen instead of
        // wrapping its content.
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        setContentView(R.layout.dialog_settings);

        llcross = findViewById(R.id.llcross);

        tvRestaurant = findViewById(R.id.tvRestaurant);
        ivcross = findViewById(R.id.ivcross);
        ivclose = findViewById(R.id.ivclose);
        tvDiseble = findViewById(R.id.tvDiseble);
        tvPrint = findViewById(R.id.tvPrint);
        tvVer = findViewById(R.id.tvVer);

        tvprofile = findViewById(R.id.tvprofile);
        tvpause_restaurant = findViewById(R.id.tvpause_restaurant);
        tvOrderHistory = findViewById(R.id.tvOrderHistory);

        btnSignout = findViewById(R.id.btnSignout);
        tvSettings = findViewById(R.id.tvSettings);
        tvmenuUpdate = findViewById(R.id.tvmenuUpdate);
        tvrequstBags = findViewById(R.id.tvrequstBags);

        // tvRestaurant is left out of this styling and keeps the font from the layout.
        tvrequstBags.setTypeface(baseActivity.getOpensansRegular());
        tvmenuUpdate.setTypeface(baseActivity.getOpensansRegular());
        tvDiseble.setTypeface(baseActivity.getOpensansRegular());
        tvPrint.setTypeface(baseActivity.getOpensansRegular());
        btnSignout.setTypeface(baseActivity.getOpensansRegular());
        tvSettings.setTypeface(baseActivity.getOpensansRegular());
        tvOrderHistory.setTypeface(baseActivity.getOpensansRegular());
        tvprofile.setTypeface(baseActivity.getOpensansRegular());
        tvpause_restaurant.setTypeface(baseActivity.getOpensansRegular());
        tvVer.setTypeface(baseActivity.getOpensansRegular());
        // The version label is fixed text in code rather than read from the package info.
        tvVer.setText("Ver. 1.1.17 (28)");
        // A null name gives an empty label here; a non-null name is replaced below by an
        // underlined copy.
        tvRestaurant.setText(baseActivity.app.getrestaurant_name());

        // tvPrint and tvSettings are styled but get no listener, so taps on them do nothing in
        // this dialog.
        tvmenuUpdate.setOnClickListener(this);
        tvRestaurant.setOnClickListener(this);
        tvOrderHistory.setOnClickListener(this);
        btnSignout.setOnClickListener(this);
        tvDiseble.setOnClickListener(this);
        ivclose.setOnClickListener(this);
        llcross.setOnClickListener(this);

        tvprofile.setOnClickListener(this);
        tvrequstBags.setOnClickListener(this);
        tvpause_restaurant.setOnClickListener(this);

        // The null check matters because SpannableString cannot wrap null; the span runs from 0 to
        // length, so a 10-character name is underlined at indices 0 through 9.
        if (baseActivity.app.getrestaurant_name() != null) {
            SpannableString spannableString = new SpannableString(baseActivity.app.getrestaurant_name());
            spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), 0);
            tvRestaurant.setText(spannableString);
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btnSignout: {

                // Resets the session before navigating so SignInActivity starts with no token,
                // restaurant or menu id and with empty catering, scheduled-order and section
                // lists; the token becomes an empty string while the ids and name become null.
                baseActivity.app.setToken("");
                baseActivity.app.setrestaurant_name(null);
                baseActivity.app.setcurrent_menu_id(null);
                baseActivity.app.setrestaurant_id(null);
                baseActivity.app.setisnewOrderComming(false);
                baseActivity.app.setSelectBusinessStatus(false);
                baseActivity.app.setLoginStatus(false);
                baseActivity.app.caterings.clear();
                baseActivity.app.scheduleorder.clear();
                baseActivity.app.needSections.clear();

                FirebaseAuth.getInstance().signOut();
                Intent intent = new Intent(getContext(), SignInActivity.class);
                // NEW_TASK with CLEAR_TASK removes every existing activity from the task, so Back
                // cannot return to screens of the signed-out session; finish() also ends the host
                // explicitly.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                getContext().startActivity(intent);
                baseActivity.finish();
            }
            break;
            // The close icon and the cross area both only dismiss the dialog and change no state.
            case R.id.ivclose: {
                dismiss();
            }
            break;
            case R.id.llcross: {
                dismiss();
            }
            break;
            case R.id.tvDiseble: {
                // The item list needs the network, so it opens only when connected; otherwise the
                // host's checkConnection handles the offline case.
                if (baseActivity.getConnectivityStatus()) {
                    TabDialogGetItemList dialogGetItemList = new TabDialogGetItemList(orderActionLeftFragment, baseActivity);
                    dialogGetItemList.show();
                } else {
                    baseActivity.checkConnection();
                }
            }
            break;
            case R.id.tvOrderHistory: {
                // Starts order history from the dialog's context without dismissing this dialog
                // first.
                if (getContext() != null) {
                    getContext().startActivity(new Intent(getContext(), OrderHistoryActivity.class));
                }
            }
            break;

            case R.id.tvmenuUpdate: {
                // Opens a request form addressed to the menu team for the current restaurant id.
                RequestForUpdate requestForUpdate = new RequestForUpdate(baseActivity, "Menu Team", baseActivity.app.getrestaurant_id(), "Request Menu Update", null, null);
                requestForUpdate.show();
            }
            break;

            case R.id.tvpause_restaurant: {

                // The pause dialog and the profile dialog below both get the current restaurant
                // name and id from the session.
                DialogRestaurentOffOn dialogRestaurentOffOn = new DialogRestaurentOffOn(baseActivity, baseActivity.app.getrestaurant_name(), baseActivity.app.getrestaurant_id());
                dialogRestaurentOffOn.show();
            }
            break;

            case R.id.tvprofile: {

                DialogRestaurentProfile dialogRestaurentProfile = new DialogRestaurentProfile(baseActivity, baseActivity.app.getrestaurant_name(), baseActivity.app.getrestaurant_id());
                dialogRestaurentProfile.show();
            }
            break;

            case R.id.tvrequstBags: {
                try {
                    // Produces a body such as
                    // {"ver":"1.0","jsonrpc":"2.0","build_no":…,"params":{"restaurant_id":…}};
                    // connectivity is checked only after it is built, so an offline tap just shows
                    // a toast.
                    JSONObject obj = new JSONObject();
                    obj.put("ver", "1.0");
                    obj.put("jsonrpc", "2.0");
                    obj.put("build_no", Constant.appDetails.android_app_build);
                    JSONObject parameter = new JSONObject();
                    parameter.put("restaurant_id", baseActivity.app.getrestaurant_id());
                    obj.put("params", parameter);
                    if (baseActivity.getConnectivityStatus()) {
                        requestForBags(obj.toString());
                    } else {
                        Toast.makeText(baseActivity, "Sorry!Please check your Internet Connection", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception ex) {
                    // Covers JSONException from put as well as anything thrown while starting the
                    // request; it is logged, not shown.
                    Crashlytics.getInstance().core.logException(ex);
                }
            }
            break;

        }
    }

    /**
     * Shows the progress bar, then posts json with the session token as a Bearer Authorization
     * header. enqueue returns at once and the callbacks run on an OkHttp worker thread, so UI work
     * inside them is posted with runOnUiThread. Both callback paths hide the progress bar again.
     */
    private void requestForBags(String json) {
        try {
            OkHttpClient client = new OkHttpClient();
            baseActivity.showProgressBar();
            RequestBody body = RequestBody.create(JSON, json);
            Request.Builder request = new Request.Builder().url(Constant.Url.REQUESTFORBAGS).addHeader("Authorization", "Bearer " + baseActivity.app.getToken()).post(body);
            client.newCall(request.build()).enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    baseActivity.dismissProgressBar();
                    baseActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showCustomAlert("No response from server. Please try again");
                        }
                    });
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    // A JSON-RPC reply carries either result or error, each with a message shown
                    // as-is; a body with neither shows nothing. Parse errors and a missing message
                    // are logged instead of shown.
                    try {
                        String responsedata = response.body().string();
                        JSONObject jsonObject = new JSONObject(responsedata);
                        if (jsonObject.has("result")) {
                            JSONObject resultData = jsonObject.getJSONObject("result");
                            // Declared final so the Runnable posted to the UI thread can capture
                            // it.
                            final String alertmessage = resultData.getString("message");
                            baseActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showCustomAlert(alertmessage);
                                }
                            });
                        } else if (jsonObject.has("error")) {
                            JSONObject errorData = jsonObject.getJSONObject("error");
                            final String alertmessage = errorData.getString("message");
                            baseActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showCustomAlert(alertmessage);
                                }
                            });
                        }

                    } catch (Exception ex) {
                        Crashlytics.getInstance().core.logException(ex);
                    }
                    // Kept outside the try so the progress bar is hidden even when the body cannot
                    // be parsed.
                    baseActivity.dismissProgressBar();
                }
            });
        } catch (Exception ex) {

        }

    }

    /**
     * Puts the custom toast layout into a long Toast anchored at the bottom center, built on the
     * application context. Toast.show needs a Looper thread, so callers on network threads post to
     * the UI thread first, as requestForBags does.
     */
    public void showCustomAlert(String response) {
        Context context = baseActivity.getApplicationContext();
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.custom_toast,
                null);
        Toast toast = new Toast(context);
        toast.setView(layout);
        TextView text = layout.findViewById(R.id.tv_CustomToast);
        text.setTypeface(baseActivity.getOpensansRegular());
        text.setText(response);
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }

}
