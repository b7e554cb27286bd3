/*
 * Lets the user write an issue against an order and submits it to the raise-issue endpoint.
 * onCreate sizes the content from the activity width, shows the order number and keeps a live
 * character counter. On submit, the restaurant id, order tag and trimmed reason are wrapped in a
 * JSON-RPC style envelope and posted with the bearer token, but only when online and the reason is
 * non-empty. A "result" reply toasts, tells the RaiseIssue listener with true and closes the
 * dialog; an "error" reply toasts and stays open; a 401 logs the user out.
 */
package com.lannevo.dialog;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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

/**
 *        Dialog to raise an issue for an order
 */

public class DialogRaise_issue extends BaseDialog

{
    private LinearLayout llsubmit;
    private LinearLayout ll_content;
    private LinearLayout llcancel;
    private TextView tvcount;
    private TextView tvRaiseissue,tvorder_number,orderTag;
    private EditText etinsertissue;
    private BaseActivity baseActivity;
    private String restaurant_id, order_tag,Order_number;
    private long order_id;
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Receives onSuccessRaiseIssue(true) on the UI thread, and only after a "result" reply.
     */
    private RaiseIssue lis;
    /**
     * Read only in onCreate, so it must be set before the dialog is first shown to choose the
     * width.
     */
    public boolean isLandscape = true;

    public DialogRaise_issue(RaiseIssue lis,BaseActivity baseActivity, String restaurant_id, String order_tag, long order_id, String Order_number) {
        super(baseActivity);
        this.baseActivity=baseActivity;
        this.restaurant_id = restaurant_id;
        this.order_tag = order_tag;
        this.order_id = order_id;
        this.Order_number = Order_number;
        this.lis = lis;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_raiseissue);

        getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        ll_content = findViewById(R.id.ll_content);

        // Landscape uses 80% and portrait 90% of the activity width; for example, a width of 1000
        // gives 800 or 900.
        if(isLandscape)
        {
            ll_content.getLayoutParams().width = (int) (baseActivity.width * 0.8);
        }else
        {
            ll_content.getLayoutParams().width = (int)(baseActivity.width * 0.9);
        }
        orderTag = findViewById(R.id.orderTag);
        tvorder_number = findViewById(R.id.tvorder_number);
        llsubmit = findViewById(R.id.llsubmit);
        llcancel = findViewById(R.id.llcancel);
        tvcount = findViewById(R.id.tvcount);
        etinsertissue = findViewById(R.id.etinsertissue);
        tvRaiseissue = findViewById(R.id.tvRaiseissue);
        tvorder_number.setTypeface(baseActivity.getOpensansRegular());
        orderTag.setTypeface(baseActivity.getOpensansBold());
        etinsertissue.setTypeface(baseActivity.getOpensansRegular());
        tvcount.setTypeface(baseActivity.getOpensansRegular());
        tvRaiseissue.setTypeface(baseActivity.getOpensansBold());
        etinsertissue.setTypeface(baseActivity.getOpensansRegular());
        // Both buttons use this dialog as their listener, so their clicks reach onClick below.
        llcancel.setOnClickListener(this);
        llsubmit.setOnClickListener(this);
        // The counter starts at zero; "120" is only display text here, and nothing in this class
        // limits the input.
        tvcount.setText("0/120");
        orderTag.setText(Order_number);

        etinsertissue.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Rewrites the counter from the current length on every change; for example, 15
                // characters shows "15/120".
                tvcount.setText(etinsertissue.getText().length() + "/120");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });

    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.llcancel:
                dismiss();

                break;

            case R.id.llsubmit:


                try
                {

                    // The envelope is {ver:"1.0", jsonrpc:"2.0", build_no, params:{restaurant_id,
                    // order_tag, issue}}.
                    JSONObject jobdetails = new JSONObject();
                    jobdetails.put("ver", "1.0");
                    jobdetails.put("jsonrpc", "2.0");
                    jobdetails.put("build_no", Constant.appDetails.android_app_build);

                    JSONObject jobparam = new JSONObject();
                    jobparam.put("restaurant_id", restaurant_id);
                    jobparam.put("order_tag", order_tag);


                    // The issue carries active=true and the trimmed reason typed by the user.
                    JSONObject jobappDetails = new JSONObject();
                    jobappDetails.put("active", true);
                    jobappDetails.put("reason",etinsertissue.getText().toString().trim());

                    jobparam.put("issue", jobappDetails);

                    jobdetails.put("params", jobparam);


                    // The request is built before the checks but sent only when online and when
                    // the trimmed reason is non-empty. A whitespace-only entry therefore gets the
                    // "Please enter an Issue" toast.
                    if(baseActivity.getConnectivityStatus())
                    {
                        System.out.println("@@@@@!!!!!"+jobdetails.toString());

                        if(etinsertissue.getText().toString().trim().length() != 0)
                        {
                            pushIssueasync(jobdetails.toString());
                        }else
                        {
                            Toast.makeText(baseActivity,"Please enter an Issue", Toast.LENGTH_LONG).show();

                        }

                    }else
                    {
                        // Offline shows only this toast; no request is sent.
                        Toast.makeText(baseActivity,"Sorry!Please check your Internet Connection", Toast.LENGTH_LONG).show();
                    }

                    System.out.println("job.toString()" +jobdetails.toString());

                }catch (Exception e){Crashlytics.getInstance().core.logException(e);}


                break;

        }
    }

    /**
     * to hit the raise issue api
     * @param asJSONObjectInput JSON request body
     */

    private void pushIssueasync(final String asJSONObjectInput) {
        try {

            // Stopped in whichever callback runs, so it times the network round trip.
            Trace myTrace = FirebasePerformance.getInstance().newTrace("raise_issue_api");
            myTrace.start();

            OkHttpClient client = new OkHttpClient();
            // Shown before the call is queued; each callback hides it again.
            baseActivity.showProgressBar();
            RequestBody body = RequestBody.create(JSON, asJSONObjectInput);

            Request request = new Request.Builder()
                    .url(Constant.Url.RAISEISSUE)
                    .addHeader("Authorization", "Bearer " + baseActivity.app.getToken())
                    .post(body)
                    .build();

            // The call runs off the main thread, so toasts, the listener call and dismiss are
            // posted to the activity's UI thread.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request request , IOException e) {
                    myTrace.stop();

                    baseActivity.dismissProgressBar();
                    try
                    {
                        baseActivity.runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                Toast.makeText(baseActivity, "No response from server. Please try again", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }catch (Exception e1)
                    {
                        Crashlytics.getInstance().core.logException(e1);
                    }

                }

                @Override
                public void onResponse(Response response) throws IOException
                {
                    myTrace.stop();
                    try
                    {
                        // A 401 logs the user out, closing the body unread. Any other status is
                        // parsed as JSON-RPC, whatever its code.
                        if(response.code() != 401)
                        {
                            // Any non-401 status, including other error codes, is read fully and
                            // parsed as JSON; malformed bodies are logged to Crashlytics.
                            String jsonData = response.body().string();

                            JSONObject jObjectM = new JSONObject(jsonData);
                            if (jObjectM.has("result"))
                            {
                                JSONObject jobres = jObjectM.getJSONObject("result");

                                final String msg = jobres.getString("message");

                                baseActivity.runOnUiThread(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        Toast.makeText(baseActivity,msg, Toast.LENGTH_LONG).show();
                                        // The listener is told before the dialog closes, both
                                        // inside the same UI-thread runnable.
                                        lis.onSuccessRaiseIssue(true);
                                        dismiss();
                                    }
                                });
                            }else if(jObjectM.has("error"))
                            {
                                    JSONObject jobError = jObjectM.getJSONObject("error");
                                    final String msgError = jobError.getString("message");

                                baseActivity.runOnUiThread(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        // An error leaves the dialog open so the text can be
                                        // edited and resubmitted.
                                        Toast.makeText(baseActivity,msgError, Toast.LENGTH_LONG).show();
                                    }
                                });
                            }
                        }else
                        {
                            response.body().close();
                            baseActivity.logOut();
                        }
                    }catch (Exception e){Crashlytics.getInstance().core.logException(e);}
                    // Runs after the try/catch, so the bar is hidden on the 401, success, error
                    // and parse-failure paths alike.
                    baseActivity.dismissProgressBar();
                }
            });
        }catch (Exception e){Crashlytics.getInstance().core.logException(e);}

    }
}
