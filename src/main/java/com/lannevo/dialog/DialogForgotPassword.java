/*
 * Shows a password-reset dialog over the sign-in screen and sends the entered email to the reset
 * endpoint. Tapping the send button checks connectivity and the email format, wraps the trimmed
 * address in a JSON-RPC style envelope and posts it with the app's bearer token. OkHttp delivers
 * the reply on a background thread, so toasts are posted back through the activity's UI thread. A
 * "result" reply shows its message and closes the dialog, while an "error" reply shows its message
 * and leaves the dialog open. The SignInActivity passed in supplies the fonts, connectivity
 * checks, progress bar and token for the dialog's whole life.
 */
package com.lannevo.dialog;

import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.lannevo.applicarion.Constant;
import com.lannevo.restaurant.R;
import com.lannevo.restaurant.SignInActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.AddTrace;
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
 *        Dialog to reset the password
 */

public class DialogForgotPassword extends BaseDialog implements View.OnClickListener
{
    private LinearLayout llloginNow;
    private Button btn_sentMe;
    private EditText etemail;
    private TextView tvResetPassword, tvbackToLogin;
   /**
    * Media type for the request body, so the JSON string is sent as UTF-8 with a JSON content
    * type.
    */
   public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private FirebaseAuth mAuth;

    /**
     * Host activity that provides typefaces, connectivity status, the progress bar and the auth
     * token, and whose UI thread shows the callback toasts.
     */
    private SignInActivity signInActivity;

    public DialogForgotPassword(SignInActivity signInActivity)
    {
        super(signInActivity);
        this.signInActivity = signInActivity;
    }

    @AddTrace(name = "Reset-password_onCreateTrace", enabled = true)
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Started here and stopped at the end of onCreate, so it covers layout inflation and view
        // setup only.
        Trace myTrace = FirebasePerformance.startTrace("Reset-password_onCreateTrace");
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_forgotpassword);

        // The dialog window takes its enter and exit animations from this style.
        getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        setContentView(R.layout.dialog_forgotpassword);

        tvResetPassword = findViewById(R.id.tvResetPassword);
        etemail = findViewById(R.id.etemail);
        btn_sentMe = findViewById(R.id.btn_sentMe);
        llloginNow = findViewById(R.id.llloginNow);
       tvbackToLogin = findViewById(R.id.tvbackToLogin);
       tvResetPassword.setTypeface(signInActivity.getOpensansRegular());
       etemail.setTypeface(signInActivity.getOpensansLight());
       btn_sentMe.setTypeface(signInActivity.getOpensansBold());
       tvbackToLogin.setTypeface(signInActivity.getOpensansRegular());
       // The back-to-login row and the send button both route their clicks into onClick below.
       llloginNow.setOnClickListener(this);
       btn_sentMe.setOnClickListener(this);
        myTrace.stop();
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);

        switch(v.getId())
        {

            case R.id.llloginNow:
            {
                dismiss();
            }
            break;

            case R.id.btn_sentMe:
            {
                try
                {
                    // When offline, no request is built and the activity's checkConnection handles
                    // the user message.
                    if(signInActivity.getConnectivityStatus())
                    {
                        // The length test uses the raw text but the pattern uses the trimmed text.
                        // For example, three spaces pass the length test, but the trimmed "" fails
                        // the matcher, so the toast is shown.
                        if(etemail.getText().length() != 0 && Patterns.EMAIL_ADDRESS.matcher(etemail.getText().toString().trim()).matches())
                        {
                            try
                            {
                                // The envelope is {ver:"2.0", build_no, jsonrpc:"2.0",
                                // params:{email}}, and the same trimmed address that was validated
                                // is the one sent.
                                JSONObject jobdetails = new JSONObject();
                                jobdetails.put("ver", "2.0");
                                jobdetails.put("build_no", Constant.appDetails.android_app_build);
                                jobdetails.put("jsonrpc", "2.0");

                                JSONObject jobparam = new JSONObject();

                                jobparam.put("email", etemail.getText().toString().trim());

                                jobdetails.put("params", jobparam);

                                resetPassword(jobdetails.toString());
                            }catch (Exception e){Crashlytics.getInstance().core.logException(e);}
                        }else
                        {
                            Toast.makeText(getContext(), "Please enter valid email address", Toast.LENGTH_LONG).show();
                        }


                    }else
                    {
                        // The offline case is handed to the activity.
                        signInActivity.checkConnection();
                    }
                }catch (Exception e){Crashlytics.getInstance().core.logException(e);}
            }
            break;
        }
    }


    /**
     * to hit the forget password api
     * @param asJSONObjectInput JSON request body
     */
    public  void resetPassword(final String asJSONObjectInput)
    {
        try
        {
            // Started before the request and stopped in whichever callback runs, so it measures
            // the network round trip.
            Trace myTrace = FirebasePerformance.getInstance().newTrace("reset_password_api");
            myTrace.start();
            System.out.println("reset_password_api====" + asJSONObjectInput);

            OkHttpClient client = new OkHttpClient();
            // Shown before the call is queued; both callbacks hide it again.
            signInActivity.showProgressBar();
            RequestBody body = RequestBody.create(JSON, asJSONObjectInput);

            Request request = new Request.Builder()
                    .url(Constant.Url.PASSWORDRESET)
                    .addHeader("Authorization", "Bearer " + signInActivity.app.getToken())
                    .post(body)
                    .build();
            // enqueue runs the call off the main thread, and neither callback below runs on the UI
            // thread, which is why every toast goes through runOnUiThread.
            client.newCall(request).enqueue(new Callback()
            {
                @Override
                public void onFailure(Request request, IOException e)
                {
                    myTrace.stop();

                    // A network failure hides the progress bar and says so; the dialog stays open.
                    signInActivity.dismissProgressBar();
                    signInActivity.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            Toast.makeText(signInActivity,"No response from server. Please try again",Toast.LENGTH_LONG).show();
                        }
                    });

                }

                @Override
                public void onResponse(final Response response) throws IOException
                {
                    myTrace.stop();
                    try
                    {
                        // Reads the whole body into a string; the body can be read only once.
                        String jsonData = response.body().string();
                        System.out.println("reset_password_api===Res===" + jsonData);

                        JSONObject jObjectM = new JSONObject(jsonData);

                        // "result" is checked before "error". A reply with neither key shows
                        // nothing, and malformed JSON is logged to Crashlytics; in both cases the
                        // progress bar is still hidden below.
                        if (jObjectM.has("result"))
                        {
                            JSONObject joRes = jObjectM.getJSONObject("result");
                            final String  message = joRes.getString("message");
                            signInActivity.runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    Toast.makeText(signInActivity,message,Toast.LENGTH_LONG).show();
                                }
                            });
                            // Only a successful reply closes the dialog; on an error the user can
                            // correct the address and try again.
                            DialogForgotPassword.this.dismiss();
                        }
                        else if (jObjectM.has("error"))
                        {

                            JSONObject jobjerr = jObjectM.getJSONObject("error");
                            final String errMsg = jobjerr.getString("message");

                            signInActivity.runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    Toast.makeText(signInActivity,errMsg,Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    }catch (Exception e){Crashlytics.getInstance().core.logException(e);}
                    // Placed after the try/catch so the bar is hidden even when parsing throws.
                    signInActivity.dismissProgressBar();
                }
            });
        }catch (Exception e){Crashlytics.getInstance().core.logException(e);}}
}
