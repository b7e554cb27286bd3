/*
 * Lets the user choose a preparation time for an order and sends it to the server. Tapping a
 * preset row sets time to a multiple of five minutes through selectedTime. Tapping "Other" sets
 * time to 0 and shows a text field, whose number is used instead. The set button builds a JSON-RPC
 * body with the order details and, if the device is online, posts it asynchronously with the
 * user's bearer token, either to the delivery URL or, in demo mode, to the test-order URL. A
 * "result" reply marks the app as checked, closes the dialog, calls onTimeSet and shows the
 * message; an "error" reply closes the dialog and shows the server's message; a 401 logs the user
 * out.
 */
package com.lannevo.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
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

public class DialogDeliveryTime extends BaseDialog implements View.OnClickListener {
    private BaseActivity baseActivity;
    private OnDialogSuccess listner;
    private LinearLayout llMain;
    private LinearLayout ll_content;
    private Button btsetTime;
    private Button btcancel;
    private EditText etinsertTime;
    private LinearLayout llsetTime5,llsetTime4, llsetTime3, llsetTime2, llsetTime1,llOther,llcostomTime;
    private TextView tvsetTime5, tvsetTime4, tvsetTime3, tvsetTime2, tvsetTime1,tvOther;

    /**
     * Minutes sent as prep_time. It stays 0 until a preset is chosen, and choosing Other sets it
     * back to 0, which makes the typed value be used.
     */
    private int time;
    private String Order_number;
    private String Restuarent;
    private String Order_id;
    private long ord_id;
    /**
     * Content type for every request body built in SetDeliveryTime.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * This flag is read only in onCreate, so it must be set before the dialog is first shown; true
     * gives a content width of 80% of the activity width, false gives 90%.
     */
    public boolean isLandscape = true;
    private boolean isOther = false;
    private boolean isCancelable = true;
    /**
     * Chooses the endpoint: false posts to the delivery URL and true to the test-order URL.
     */
    private boolean demoStatus;

    public DialogDeliveryTime(final OnDialogSuccess listner, final BaseActivity baseActivity, String orderNumber, String restaurant, String orderId, long ord_id,boolean demoStatus) {
        super(baseActivity);
        this.listner = listner;
        this.baseActivity = baseActivity;
        this.Order_number = orderNumber;
        this.Restuarent = restaurant;
        this.Order_id = orderId;
        this.ord_id = ord_id;
        this.demoStatus=demoStatus;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before setContentView, because Android rejects
        // window feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_deliverytime);
        this.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        ll_content 			= findViewById(R.id.ll_content);
        // For example, an activity width of 1280 gives a content width of 1024 when landscape and
        // 1152 otherwise.
        if (isLandscape) {
            ll_content.getLayoutParams().width = (int) (baseActivity.width * .8);
        } else {
            ll_content.getLayoutParams().width = (int) (baseActivity.width * .9);
        }
        llcostomTime 		= findViewById(R.id.llcostomTime);
        etinsertTime 		= findViewById(R.id.etinsertTime);
        btsetTime 			= findViewById(R.id.btsetTime);
        btcancel 			= findViewById(R.id.btcancel);
        llsetTime5 			= findViewById(R.id.llsetTime5);
        llsetTime4			= findViewById(R.id.llsetTime4);
        llsetTime3 			= findViewById(R.id.llsetTime3);
        llsetTime2 			= findViewById(R.id.llsetTime2);
        llsetTime1 			= findViewById(R.id.llsetTime1);
        llOther 			= findViewById(R.id.llOther);
        tvsetTime5 			= findViewById(R.id.tvsetTime5);
        tvsetTime4 			= findViewById(R.id.tvsetTime4);
        tvsetTime3 			= findViewById(R.id.tvsetTime3);
        tvsetTime2 			= findViewById(R.id.tvsetTime2);
        tvsetTime1 			= findViewById(R.id.tvsetTime1);
        tvOther 			= findViewById(R.id.tvOther);

        llsetTime5.setOnClickListener(this);
        llsetTime4.setOnClickListener(this);
        llsetTime3.setOnClickListener(this);
        llsetTime2.setOnClickListener(this);
        llsetTime1.setOnClickListener(this);
        llOther.setOnClickListener(this);
        btsetTime.setOnClickListener(this);
        btcancel.setOnClickListener(this);
        // The text field stays hidden until Other is chosen.
        etinsertTime.setVisibility(View.GONE);
    }


    /**
     * Sets the content width again with the same rule as onCreate: true gives 80% and false gives
     * 90%.
     */
    public void goContentChanged(boolean lan) {

        if (lan) {
            ll_content.getLayoutParams().width = (int) (baseActivity.width * .8);
        } else {

            ll_content.getLayoutParams().width = (int) (baseActivity.width * .9);
        }
    }


    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btcancel:
                ((InputMethodManager)baseActivity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(etinsertTime.getWindowToken(), 0);
                dismiss();
                break;
            // Sends the chosen time. Any exception while building the request, such as unreadable
            // typed text, is logged and nothing is sent.
            case R.id.btsetTime:
            	
            	try{
                    JSONObject jsonRequest = new JSONObject();
                    jsonRequest.put("ver", "1.0");
                    jsonRequest.put("jsonrpc", "2.0");
                    jsonRequest.put("build_no", Constant.appDetails.android_app_build);
                    JSONObject params = new JSONObject();
                    params.put("order_number", Order_number);
                    // A preset time wins. If time is 0, the trimmed text is parsed, and empty or
                    // non-numeric text throws before any request is made; this includes pressing
                    // set before choosing anything, when time is still 0.
                    params.put("prep_time", (time==0) ? Integer.parseInt(etinsertTime.getText().toString().trim()) : time);
                    params.put("restaurant_id", Restuarent);
                    params.put("order_id", ord_id);
                    params.put("order_tag", Order_id);

                    jsonRequest.put("params", params);
                    // If offline, only a toast is shown and the dialog stays open.
                    if (baseActivity.getConnectivityStatus()) {
                        if(!demoStatus) {
                            SetDeliveryTime(jsonRequest.toString(), Constant.Url.DELIVERY);
                        }else if(demoStatus) {
                            SetDeliveryTime(jsonRequest.toString(), Constant.Url.SETTESTORDERDELIVERYTIME);
                        }
                    } else
                        Toast.makeText(baseActivity, "Sorry!Please check your Internet Connection", Toast.LENGTH_LONG).show();
                }catch(Exception e){
                	Crashlytics.getInstance().core.logException(e);
                }
                ((InputMethodManager)baseActivity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(etinsertTime.getWindowToken(), 0);
                break;
            case R.id.llsetTime1:
                // The presets map as follows: row 1 gives 3×5 = 15 minutes, row 2 gives 20, row 3
                // gives 25 and row 4 gives 30.
                selectedTime(3);
                ((InputMethodManager)baseActivity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(etinsertTime.getWindowToken(), 0);
                break;
            case R.id.llsetTime2:
                selectedTime(4);
                ((InputMethodManager)baseActivity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(etinsertTime.getWindowToken(), 0);
                break;
            case R.id.llsetTime3:
                selectedTime(5);
                ((InputMethodManager)baseActivity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(etinsertTime.getWindowToken(), 0);
                break;
            case R.id.llsetTime4:
                selectedTime(6);
                ((InputMethodManager)baseActivity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(etinsertTime.getWindowToken(), 0);
                break;
            case R.id.llOther:
            	// selectedTime(0) shows the field and sets time to 0; the field is then made
            	// focusable, and the keyboard is forced open only if the field actually takes
            	// focus.
            	selectedTime(0);
                etinsertTime.setCursorVisible(true);
                etinsertTime.setFocusable(true);
                etinsertTime.setFocusableInTouchMode(true);
                if(etinsertTime.requestFocus()){
                	((InputMethodManager)baseActivity.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
                break;

            default:
                break;

        }
    }

    /**
     * Stores t×5 minutes and shows the text field only for t = 0. The row whose code matches t (3
     * to 6, or 0 for Other) gets the highlight colors, and every other listed row is reset to the
     * plain colors.
     */
    private void selectedTime(int t) {
    	etinsertTime.setVisibility((t==0)?View.VISIBLE:View.GONE);
        time = t * 5;

        tvsetTime4.setTextColor(Color.parseColor((t == 6) ? "#FFFFFF" : "#00adef"));
        tvsetTime3.setTextColor(Color.parseColor((t == 5) ? "#FFFFFF" : "#00adef"));
        tvsetTime2.setTextColor(Color.parseColor((t == 4) ? "#FFFFFF" : "#00adef"));
        tvsetTime1.setTextColor(Color.parseColor((t == 3) ? "#FFFFFF" : "#00adef"));
        tvOther.setTextColor(Color.parseColor((t == 0) ? "#FFFFFF" : "#00adef"));

        llsetTime4.setBackgroundColor(Color.parseColor((t == 6) ? "#1980c1" : "#FFFFFF"));
        llsetTime3.setBackgroundColor(Color.parseColor((t == 5) ? "#1980c1" : "#FFFFFF"));
        llsetTime2.setBackgroundColor(Color.parseColor((t == 4) ? "#1980c1" : "#FFFFFF"));
        llsetTime1.setBackgroundColor(Color.parseColor((t == 3) ? "#1980c1" : "#FFFFFF"));
        llOther.setBackgroundColor(Color.parseColor((t == 0) ? "#1980c1" : "#FFFFFF"));
    }

    /**
     * requestJson carries the JSON body text; route_url is the endpoint.
     */
    private void SetDeliveryTime(final String requestJson, String route_url) {


        try {
            System.out.println("postdata@@@@11111" + requestJson);
            // The trace is stopped in the callbacks, so it covers the network round trip.
            Trace myTrace = FirebasePerformance.getInstance().newTrace("set_delivery_time_api");
            myTrace.start();
            // A new client is built for each call.
            OkHttpClient client = new OkHttpClient();

            // The progress bar is shown before the call is queued; onFailure and the end of
            // onResponse each dismiss it.
            baseActivity.showProgressBar();
            RequestBody body = RequestBody.create(JSON, requestJson);
            Request request = new Request.Builder()
                    .url(route_url)
                    .addHeader("Authorization", "Bearer "+baseActivity.app.getToken())
                    .post(body)
                    .build();

            // The call runs asynchronously and its callbacks arrive off the UI thread, which is
            // why toasts and the success steps are posted with runOnUiThread.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    myTrace.stop();
                    // On a network failure the progress bar is cleared and a message shown. The
                    // dialog stays open.
                    baseActivity.dismissProgressBar();
                    baseActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(baseActivity, "No response from server. Please try again", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    myTrace.stop();
                    try {
                        // A 401 logs the user out, closing the body unread.
                        if (response.code() != 401) {
                            // The body can be read only once, so it is kept as a string and then
                            // parsed.
                            String resp = response.body().string();
                            System.out.println("responce##Deliverytime##updatetime" + resp);
                            JSONObject jData = new JSONObject(resp);
                            if (jData.has("result")) {
                                final String msg = jData.getString("result");
                                baseActivity.runOnUiThread(new Runnable() {
                                    public void run() {
                                        // On the UI thread these steps run in order: mark the app
                                        // as checked, close the dialog, notify the listener, then
                                        // show the server's result text.
                                        baseActivity.app.setIsCheck(true);                                     
                                        dismiss();
                                        listner.onTimeSet();
                                        Toast.makeText(baseActivity, msg, Toast.LENGTH_LONG).show();
                                    }
                                });
                            } else if (jData.has("error")) {
                                // The error value is parsed again as JSON, and its message field
                                // is what gets shown.
                                final String errorMsg = (new JSONObject(jData.getString("error"))).getString("message");
                                dismiss();
                                baseActivity.runOnUiThread(new Runnable() {
                                    public void run() {
                                        Toast.makeText(baseActivity, errorMsg, Toast.LENGTH_LONG).show();
                                    }
                                });
                            }
                        } else if (response.code() == 401) {
                            response.body().close();
                            baseActivity.logOut();
                        }
                    } catch (Exception e) {
                    	// Bad JSON or a missing field ends up here; the progress bar is still
                    	// cleared below.
                    	Crashlytics.getInstance().core.logException(e);
                    }
                    // This runs after every response branch, including a 401.
                    baseActivity.dismissProgressBar();
                }
            });

        }catch (Exception e){
        	Crashlytics.getInstance().core.logException(e);
        }
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        isCancelable = false;
    }

}
