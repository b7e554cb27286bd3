/*
 * Shows a full-screen compose dialog that sends a menu-item update request to the server. The
 * constructor supplies the recipient, restaurant id, subject, option name and item name. onCreate
 * shows the recipient and subject, and the user types a message. Pressing send builds a JSON-RPC
 * style body in onClick. If the device is online and the message is non-empty, sendMail posts the
 * body with the app's bearer token and reports the server's reply as a toast. A 401 reply triggers
 * the activity's logOut.
 */
package com.lannevo.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.lannevo.applicarion.Constant;
import com.lannevo.restaurant.BaseActivity;
import com.lannevo.restaurant.R;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;

import org.json.JSONObject;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

public class RequestForUpdate extends BaseDialog implements View.OnClickListener {
    private BaseActivity base;
    /**
     * Content type for the POST body, so the server parses the payload as UTF-8 JSON.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private EditText etmessage;
    private TextView tvValueofTo;
    private TextView tvTo;
    private TextView tvSublect;
    private TextView tvCompose;
    private String restaurant_id;
    private String subject;
    private String optionName;
    private String menuName;
    private String To;
    private LinearLayout ll_send;
    private LinearLayout ll_back;

    /**
     * The values given here are fixed for the dialog's lifetime. To and subject are displayed, and
     * restaurant_id, subject, optionName and menuName go into the request params.
     */
    public RequestForUpdate(BaseActivity base, String To, String restaurant_id, String subject, String optionName, String menuName) {
        super(base);
        this.base = base;
        this.To = To;
        this.restaurant_id = restaurant_id;
        this.subject = subject;
        this.optionName = optionName;
        this.menuName = menuName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        setContentView(R.layout.requestupdatemail);
        // Setting MATCH_PARENT on a transparent, untitled window makes the dialog fill the screen.
        getWindow().setLayout(MATCH_PARENT, MATCH_PARENT);
        getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        setContentView(R.layout.requestupdatemail);
        tvCompose = findViewById(R.id.tvCompose);
        tvTo = findViewById(R.id.tvTo);
        tvValueofTo = findViewById(R.id.tvValueofTo);
        tvSublect = findViewById(R.id.tvSublect);
        etmessage = findViewById(R.id.etmessage);
        ll_back = findViewById(R.id.ll_back);
        ll_send = findViewById(R.id.ll_send);
        ll_send.setOnClickListener(this);
        ll_back.setOnClickListener(this);
        tvCompose.setTypeface(base.getOpensansRegular());
        tvSublect.setTypeface(base.getOpensansRegular());
        tvTo.setTypeface(base.getOpensansRegular());
        tvValueofTo.setTypeface(base.getOpensansRegular());
        etmessage.setTypeface(base.getOpensansRegular());
        etmessage.setFocusable(true);
        // Subject and recipient come only from the constructor; only the message field is
        // editable.
        tvSublect.setText(subject);
        tvValueofTo.setText(To);
    }

    /**
     * Expects a complete JSON string from onClick. It shows the progress bar, starts a performance
     * trace and enqueues the POST. Both callbacks run off the UI thread, so every toast is posted
     * through runOnUiThread.
     */
    private void sendMail(final String json) {
        try {
            Trace myTrace = FirebasePerformance.getInstance().newTrace("menu_item_option_update_api");
            myTrace.start();
            final OkHttpClient client = new OkHttpClient();
            base.showProgressBar();
            RequestBody body = RequestBody.create(JSON, json);
            // Authenticates with the app's current token as a Bearer header; an expired token is
            // what leads to the 401 branch below.
            Request restaurantRequest = new Request.Builder().url(Constant.Url.REQUESTFORMENUUPDATE).addHeader("Authorization", "Bearer " + base.app.getToken()).post(body).build();
            client.newCall(restaurantRequest).enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    // On a network failure the trace is stopped, the progress bar is hidden and
                    // the dialog stays open, so the user can press send again.
                    myTrace.stop();
                    base.dismissProgressBar();
                    try {
                        base.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(base, "No response from server. Please try again", Toast.LENGTH_SHORT).show();
                            }
                        });
                    } catch (Exception e1) {
                        Crashlytics.getInstance().core.logException(e);
                    }
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    try {
                        // The body is read and parsed only for non-401 replies; a 401's is closed.
                        if (response.code() != 401) {
                            String responseData = response.body().string();
                            JSONObject jsonObj = new JSONObject(responseData);
                            // A "result" closes the dialog and shows the server's message. An
                            // "error" shows its message but leaves the dialog open. A reply with
                            // neither shows nothing.
                            if (jsonObj.has("result")) {
                                JSONObject result = jsonObj.getJSONObject("result");
                                dismiss();
                                final String msg = result.getString("message");
                                base.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(base, msg, Toast.LENGTH_LONG).show();
                                    }
                                });
                            } else if (jsonObj.has("error")) {
                                final JSONObject error = jsonObj.getJSONObject("error");
                                final String message = error.getString("message");
                                base.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(base, message, Toast.LENGTH_LONG).show();
                                    }
                                });
                            }
                        } else {
                            response.body().close();
                            // A 401 ends the session through the activity instead of showing a
                            // message.
                            base.logOut();
                        }
                    } catch (Exception e) {
                        Crashlytics.getInstance().core.logException(e);
                    }
                    // These lines sit after the try/catch, so the trace stops and the progress bar
                    // hides even when parsing the reply throws.
                    myTrace.stop();
                    base.dismissProgressBar();
                }
            });
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_back:
                dismiss();
                break;
            case R.id.ll_send:
                try {
                    // The body has the shape
                    // {"ver":"1.0","build_no":…,"jsonrpc":"2.0","params":{"restaurant_id","subject","message","option_name","item_name"}},
                    // with the message trimmed.
                    JSONObject object = new JSONObject();
                    object.put("ver", "1.0");
                    object.put("build_no", Constant.appDetails.android_app_build);
                    object.put("jsonrpc", "2.0");

                    JSONObject paramobject = new JSONObject();
                    paramobject.put("restaurant_id", restaurant_id);
                    paramobject.put("subject", subject);
                    paramobject.put("message", etmessage.getText().toString().trim());
                    paramobject.put("option_name", optionName);
                    paramobject.put("item_name", menuName);

                    object.put("params", paramobject);

                    // The body is built before either check but is only sent when the device is
                    // online and the trimmed message is non-empty. The connectivity failure is
                    // reported first.
                    if (base.getConnectivityStatus()) {
                        if (etmessage.getText().toString().trim().length() != 0) {
                            sendMail(object.toString());
                            System.out.println("updateRequst" + object.toString());
                        } else {
                            Toast.makeText(base, "Please enter a message.", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(base, "Sorry!Please check your Internet Connection.", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Crashlytics.getInstance().core.logException(e);
                }
                break;
        }
    }
}
