/*
 * Shows a dialog that pauses or resumes a restaurant, and keeps its panels in step with the
 * restaurant's node in the Firebase Realtime Database. onCreate binds the views, starts a value
 * listener on restaurant/<id>, and wires the radio choices and the custom picker. The listener
 * reads pause_expiry and the choices set disableTime, a time in epoch seconds. onClick sends
 * disableTime, or 0 for a resume, through restaurantPauseasync as a JSON-RPC POST. The response
 * handler reads the same disableTime to decide which panels to show, so the value must stay
 * unchanged until the reply arrives.
 */
package com.lannevo.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.lannevo.applicarion.Constant;
import com.lannevo.restaurant.BaseActivity;
import com.lannevo.restaurant.R;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * Implements DateTimeLis so that the CustomdateNtime picker opened from rbCustom can hand its
 * chosen time back through onDateTimeLis.
 */
public class  DialogRestaurentOffOn extends BaseDialog implements View.OnClickListener, DateTimeLis{

    private BaseActivity baseActivity;
    private RadioGroup rgmain;
    private String restaurant_name;
    private String restaurant_id;
    private RadioButton rb1hour,rb2hour,rb3hour,rbuntil,rbCustom;
    private LinearLayout lldisableuntil;
    private LinearLayout llback;
    private TextView tvMenuItemName;
    private TextView tvDisebleText,tvDisabletextforTime,tvdisablesTime;
    private LinearLayout lldisable,lldisableoffer,llRe_enable,llDisableButton;
    /**
     * Content type of every request body that restaurantPauseasync builds.
     */
    public final static MediaType JSON
            = MediaType.parse("application/json; charset=utf-8");
    private TextView tvdisableunit,tvdisableuntil;
    /**
     * Set to true whenever a pause length is chosen, and back to false after the server accepts a
     * pause or a resume.
     */
    private boolean TimeClickStatus=false;
    /**
     * Last pause_expiry read from the database, in epoch seconds.
     */
    private long disableTimefromFirebase;
    private Button btnPause;
    private Button btnResume;
    /**
     * Requested pause end in epoch seconds, where 0 means no time is chosen or a resume is in
     * progress. onClick, the radio listener, onDateTimeLis and the response handler all share this
     * field.
     */
    private long disableTime;
    private LinearLayout linlaHeaderProgress;
    /**
     * Both the reference and the listener are kept so that dismiss can detach the exact listener
     * that onCreate registered.
     */
    private DatabaseReference restaurantRef;
    private ValueEventListener pauseListener;
    /**
     * Only stores its arguments, because the views do not exist until onCreate runs.
     */
    public DialogRestaurentOffOn(BaseActivity baseActivity, String restaurant_name, String restaurant_id) {

        super(baseActivity);
        this.baseActivity = baseActivity;
        this.restaurant_name = restaurant_name;
        this.restaurant_id = restaurant_id;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_restaurentoffon);
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        setContentView(R.layout.dialog_restaurentoffon);

        rgmain = findViewById(R.id.rgmain);
        rb1hour = findViewById(R.id.rb1hour);
        rb2hour = findViewById(R.id.rb2hour);
        rb3hour = findViewById(R.id.rb3hour);
        rbuntil = findViewById(R.id.rbuntil);
        rbCustom = findViewById(R.id.rbCustom);
        linlaHeaderProgress = findViewById(R.id.linlaHeaderProgress);
        tvdisableunit = findViewById(R.id.tvdisableuntil);
        tvdisableuntil  = findViewById(R.id.tvdisableuntil);
        tvDisebleText = findViewById(R.id.tvDisebleText);
        tvdisablesTime  = findViewById(R.id.tvdisablesTime);
        tvDisabletextforTime  = findViewById(R.id.tvDisabletextforTime);
        tvMenuItemName = findViewById(R.id.tvMenuItemName);
        llRe_enable = findViewById(R.id.llRe_enable);
        lldisable = findViewById(R.id.lldisable);
        lldisableoffer = findViewById(R.id.lldisableoffer);
        llDisableButton = findViewById(R.id.llDisableButton);
        lldisableuntil        = findViewById(R.id.lldisableuntil);
        llback               =    findViewById(R.id.llback);
        btnResume =    findViewById(R.id.btnResume);
        btnPause =    findViewById(R.id.btnPause);
        btnResume.setOnClickListener(this);
        btnPause.setOnClickListener(this);
        llback.setOnClickListener(this);
        tvdisableuntil.setTypeface(baseActivity.getOpensansRegular());
        tvdisableunit.setTypeface(baseActivity.getOpensansLight());
        btnResume.setTypeface(baseActivity.getOpensansRegular());
        btnPause.setTypeface(baseActivity.getOpensansRegular());
        tvDisebleText.setTypeface(baseActivity.getOpensansRegular());
        tvdisablesTime.setTypeface(baseActivity.getOpensansRegular());
        tvDisabletextforTime.setTypeface(baseActivity.getOpensansRegular());
        tvMenuItemName.setTypeface(baseActivity.getOpensansBold());
        tvMenuItemName.setText(restaurant_name);
        // Every state panel starts hidden, and the first database snapshot decides which of them
        // to show, so no pause or resume control appears before the state is known.
        llRe_enable.setVisibility(View.GONE);
        llDisableButton.setVisibility(View.GONE);
        lldisable.setVisibility(View.GONE);
        lldisableoffer.setVisibility(View.GONE);
        lldisableuntil.setVisibility(View.GONE);

        // addValueEventListener fires on every change to the node while registered, so the panels
        // also follow pauses set from elsewhere. dismiss() removes it.
        restaurantRef = FirebaseDatabase.getInstance().getReference("restaurant/" + restaurant_id);
        pauseListener = restaurantRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                try {
                    // The progress row is visible only while a snapshot is being handled, and it
                    // is hidden again at the end even when the catch below has run.
                    linlaHeaderProgress.setVisibility(View.VISIBLE);

                    if (dataSnapshot.child("pause_expiry").exists()) {
                        // A value of two characters or fewer, such as "0", counts as no pause and
                        // falls through to the pause controls.
                        if(dataSnapshot.child("pause_expiry").getValue().toString().length()>2){
                            String currentEntry = dataSnapshot.child("pause_expiry").getValue().toString();
                            // A non-numeric value throws here, and the catch logs it and leaves
                            // the panels as they were.
                            disableTimefromFirebase = Long.parseLong(currentEntry);
                            // The stored seconds are turned into milliseconds so they can be
                            // compared with the clock. For example, 1700003600 becomes
                            // 1700003600000 ms.
                            long timestamp = disableTimefromFirebase*1000L; //UTC time
                            Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
                            long currtimestamp = calendar.getTimeInMillis();
                            // The pause has already run out, so the pause choices and the pause
                            // button are shown again.
                            if(currtimestamp >= timestamp){
                                llRe_enable.setVisibility(View.GONE);
                                llDisableButton.setVisibility(View.VISIBLE);
                                lldisable.setVisibility(View.VISIBLE);
                                lldisableoffer.setVisibility(View.VISIBLE);
                            }else{
                                // The pause is still active, so the re-enable panel is shown along
                                // with the expiry time.
                                Date date = new Date(timestamp);
                                // Locale.ENGLISH keeps the day and month names in English whatever
                                // the device language is, and the time is shown in the device's
                                // own zone.
                                SimpleDateFormat transFormat = new SimpleDateFormat("EEEE,MMMM d,yyyy h:mm,a", Locale.ENGLISH);
                                transFormat.setTimeZone(TimeZone.getDefault());
                                String times = transFormat.format(date);
                                System.out.println(times);
                                llRe_enable.setVisibility(View.VISIBLE);
                                llDisableButton.setVisibility(View.GONE);
                                lldisable.setVisibility(View.GONE);
                                lldisableoffer.setVisibility(View.GONE);

                                tvdisablesTime.setText(times);
                               
                            }
                        }else{

                            llRe_enable.setVisibility(View.GONE);
                            llDisableButton.setVisibility(View.VISIBLE);
                            lldisable.setVisibility(View.VISIBLE);
                            lldisableoffer.setVisibility(View.VISIBLE);
                        }

                    }else{

                        // A restaurant without pause_expiry is treated as not paused.
                        llRe_enable.setVisibility(View.GONE);
                        llDisableButton.setVisibility(View.VISIBLE);
                        lldisable.setVisibility(View.VISIBLE);
                        lldisableoffer.setVisibility(View.VISIBLE);
                    }
                }catch (Exception e){
                    Crashlytics.getInstance().core.logException(e);
                }
                linlaHeaderProgress.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        // Every tap on rbCustom opens the picker, whether or not the button is now checked, so the
        // custom time can be chosen again. The result arrives later through onDateTimeLis.
        rbCustom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(rbCustom.isChecked()){
                    TimeClickStatus = true;
                    new CustomdateNtime(baseActivity, DialogRestaurentOffOn.this).show();
                }else{
                    TimeClickStatus = true;
                    new CustomdateNtime(baseActivity, DialogRestaurentOffOn.this).show();
                }
            }
        });
        rgmain.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each hour choice adds hours to the current moment and stores whole seconds. For
                // example, 1700000000000 ms plus one hour is 1700003600000 ms, which becomes
                // 1700003600. The custom-time row is hidden because a fixed choice replaces it.
                if (checkedId == R.id.rb1hour) {
                    TimeClickStatus=true;
                    Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                    calendar.add(Calendar.HOUR_OF_DAY,1);
                    long millis = calendar.getTimeInMillis();
                    long second = millis / 1000;
                    disableTime = second;
                    lldisableuntil.setVisibility(View.GONE);
                   
                } else if (checkedId == R.id.rb2hour) {
                    TimeClickStatus=true;
                    Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                    calendar.add(Calendar.HOUR_OF_DAY,2);
                    long millis = calendar.getTimeInMillis();
                    long second = millis / 1000;
                    disableTime = second;
                    lldisableuntil.setVisibility(View.GONE);

                } else if (checkedId == R.id.rb3hour) {
                    TimeClickStatus=true;
                    Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                    calendar.add(Calendar.HOUR_OF_DAY,3);
                    long millis = calendar.getTimeInMillis();
                    long second = millis / 1000;
                    disableTime = second;
                    lldisableuntil.setVisibility(View.GONE);

                } else if (checkedId == R.id.rbuntil) {
                    // The end of today is taken as 23:59:59 in the device's zone. The milliseconds
                    // are not reset, and the division below drops them.
                    TimeClickStatus=true;
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.HOUR_OF_DAY, 23);
                    calendar.set(Calendar.MINUTE, 59);
                    calendar.set(Calendar.SECOND, 59);
                    long millis = calendar.getTimeInMillis();
                    long second = millis / 1000;
                    disableTime = second;
                    lldisableuntil.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Handles the resume button, the pause button and the back row, and the two buttons both go
     * through restaurantPauseasync.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.btnResume:
               // Setting disableTime to 0 before sending is what makes the response handler take
               // the resume branch.
               disableTime = 0;
               try{
                JSONObject params = new JSONObject();
                params.put("restaurant_id",restaurant_id);
                // A timestamp of 0 asks the server to lift the pause.
                params.put("timestamp",0);
                JSONObject job = new JSONObject();
                job.put("ver","1.0");
                job.put("jsonrpc","2.0");
                job.put("build_no",Constant.appDetails.android_app_build);
                job.put("params",params);

                // With no connection the request is not sent, and only a toast is shown.
                if (baseActivity.getConnectivityStatus()) {
                    System.out.println("@@@@@!!!!!"+job.toString());
                    restaurantPauseasync(job.toString());
                } else {
                    Toast.makeText(baseActivity, "Sorry!Please check your Internet Connection", Toast.LENGTH_LONG).show();
                }

                System.out.println("job.toString()"+job.toString());
               }catch (Exception e){
                   Crashlytics.getInstance().core.logException(e);
               }
                break;
            case R.id.btnPause:
                try{

                    // The pause request goes out only after a radio choice or a picker result has
                    // set a non-zero time; otherwise the user is asked to pick a duration.
                    if(disableTime !=0 ){
                        JSONObject params = new JSONObject();
                        params.put("restaurant_id",restaurant_id);
                        // Sends the chosen end time in epoch seconds, as produced by the radio
                        // listener or by onDateTimeLis.
                        params.put("timestamp",disableTime);
                        JSONObject job = new JSONObject();
                        job.put("ver","1.0");
                        job.put("jsonrpc","2.0");
                        job.put("params",params);

                        if (baseActivity.getConnectivityStatus()) {
                            System.out.println("@@@@@!!!!!"+job.toString());
                            restaurantPauseasync(job.toString());
                        } else {
                            Toast.makeText(baseActivity, "Sorry!Please check your Internet Connection", Toast.LENGTH_LONG).show();
                        }
                    }else{
                        Toast.makeText(baseActivity, "Sorry!Please Select Time Duration", Toast.LENGTH_LONG).show();
                    }
                }catch (Exception e){
                    Crashlytics.getInstance().core.logException(e);
                }
                break;
            case R.id.llback:
                // Back goes through the overridden dismiss, so the database listener is removed as
                // well.
                dismiss();
                break;
        }
    }

    @Override
    public void dismiss() {
        // Detaching the listener stops snapshots from reaching the views of a dialog that has been
        // closed.
        restaurantRef.removeEventListener(pauseListener);
        super.dismiss();
    }

    @Override
    public void onDateTimeLis(long selectedDateTime) {
        disableTime =selectedDateTime;
        if(disableTime != 0){

            long timestamp = selectedDateTime*1000L; //UTC time
            Date date = new Date(timestamp);
            SimpleDateFormat transFormat = new SimpleDateFormat("EEE,MMM d,yyyy h:mm,a", Locale.ENGLISH);
            transFormat.setTimeZone(TimeZone.getDefault());
            String times = transFormat.format(date);
            // Both tvdisableunit and lldisableuntil show the chosen custom end time until a fixed
            // radio choice hides the row.
            tvdisableunit.setText(times);
            lldisableuntil.setVisibility(View.VISIBLE);

        }
    }
    /**
     * Posts the JSON-RPC body built by onClick. A Firebase Performance trace and the activity's
     * progress bar cover the whole call, and the reply is applied to the dialog's panels.
     */
    private void restaurantPauseasync(final String jobString) {
        try{
            System.out.println(jobString);

            // The trace is stopped in both onFailure and onResponse, so each call closes it
            // exactly once.
            Trace pauseTrace = FirebasePerformance.getInstance().newTrace("pause_restaurant_api");
            pauseTrace.start();

            OkHttpClient client = new OkHttpClient();
            baseActivity.showProgressBar();

            RequestBody body = RequestBody.create(JSON, jobString);
            Request request = new Request.Builder()
                    .url(Constant.Url.RESTUARANTOFFON)
                    .addHeader("Authorization", "Bearer " + baseActivity.app.getToken())
                    .post(body)
                    .build();

            // enqueue returns at once, and OkHttp runs the callbacks on a background thread, which
            // is why each change to the views is posted through runOnUiThread.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    pauseTrace.stop();

                    // A network failure clears the progress bar and shows a retry toast, and it
                    // leaves disableTime and the panels as they were.
                    baseActivity.dismissProgressBar();
                    try {
                        baseActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(baseActivity,"No response from server. Please try again",Toast.LENGTH_SHORT).show();
                            }
                        });
                    } catch (Exception e1) {
                        Crashlytics.getInstance().core.logException(e1);
                    }
                }
                @Override
                public void onResponse(Response response) throws IOException {
                    pauseTrace.stop();
                    try {
                        // A 401 logs the user out, closing the body unread.
                        if (response.code() == 401) {
                            response.body().close();
                            baseActivity.logOut();
                        } else {

                            // The body can be read only once, so it is read a single time here and
                            // parsed from that string.
                            String resultstr = response.body().string();
                            JSONObject jsonRootObject = new JSONObject(resultstr);
                            // A JSON-RPC reply carries either "result" or "error". A reply with
                            // neither of them changes nothing apart from hiding the progress bar.
                            if(jsonRootObject.has("result")){

                                // disableTime still holds the value that onClick sent, so a
                                // non-zero value means a pause was accepted and 0 means a resume
                                // was accepted.
                                if (disableTime !=0)
                                {

                                    JSONObject jresult = jsonRootObject.getJSONObject("result");
                                    // If "message" is missing, getString throws, and the catch
                                    // logs the error without changing the panels.
                                    final String message = jresult.getString("message");


                                    baseActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            TimeClickStatus=false;
                                            // The requested end time, rather than a time sent back
                                            // by the server, is what appears as the pause expiry.
                                            long timestamp = disableTime*1000L; //UTC time
                                            Date date = new Date(timestamp);
                                            SimpleDateFormat transFormat = new SimpleDateFormat("EEEE,MMMM d,yyyy h:mm a", Locale.ENGLISH);
                                            transFormat.setTimeZone(TimeZone.getDefault());
                                            String times = transFormat.format(date);
                                            llRe_enable.setVisibility(View.VISIBLE);
                                            llDisableButton.setVisibility(View.GONE);
                                            lldisable.setVisibility(View.GONE);
                                            lldisableoffer.setVisibility(View.GONE);
                                            tvdisablesTime.setText(times);
                                            Toast.makeText(baseActivity, message, Toast.LENGTH_LONG).show();

                                        }
                                    });

                                } else if(disableTime ==0){

                                    baseActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Resume accepted: the pause choices are shown again,
                                            // with none chosen, so a choice fires again when tapped.
                                            rgmain.clearCheck();
                                            lldisableuntil.setVisibility(View.GONE);
                                            llRe_enable.setVisibility(View.GONE);
                                            llDisableButton.setVisibility(View.VISIBLE);
                                            lldisable.setVisibility(View.VISIBLE);
                                            lldisableoffer.setVisibility(View.VISIBLE);
                                            TimeClickStatus=false;
                                        }
                                    });
                                }
                            }else  if(jsonRootObject.has("error")){

                               // The server's error message is shown as it is, and the panels stay
                               // unchanged.
                               JSONObject jsonErrorObject = jsonRootObject.getJSONObject("error");
                               final String errorMsg = jsonErrorObject.getString("message");
                               baseActivity.runOnUiThread(new Runnable() {
                                   @Override
                                   public void run() {
                                       Toast.makeText(baseActivity, errorMsg, Toast.LENGTH_LONG).show();
                                   }
                               });


                            }
                        }


                    } catch (Exception e) {
                        Crashlytics.getInstance().core.logException(e);
                    }
                    // Runs after every response that reaches the try, including 401, a parse error
                    // and an error reply, so the progress bar never stays up after a response.
                    baseActivity.dismissProgressBar();
                }
            });

        }catch (Exception e){
            Crashlytics.getInstance().core.logException(e);
        }
    }
}
