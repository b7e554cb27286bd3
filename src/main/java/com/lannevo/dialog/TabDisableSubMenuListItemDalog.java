/*
 * Lets a user mark one menu option as sold out until a chosen time, or re-enable it. On creation
 * it binds the views and attaches a realtime database listener to the option's node. Each snapshot
 * fills in the price and description, then compares soldout_expiry (seconds) with the clock to
 * choose between the enabled layout (disable choices and button) and the disabled layout (expiry
 * text and re-enable button). The radio presets and the picker's onSuccess callback store the
 * pending expiry in Choice_soldout_expiry. The disable and re-enable buttons post a JSON-RPC body
 * through soldoutExpiryasync, and its response handler reads that field again to pick a layout, so
 * the field must keep the sent value until the reply arrives.
 */
package com.lannevo.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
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
 * Implementing OnDataChanged lets TabDateTimePickerDialog, which receives this dialog in its
 * constructor, hand the picked time back through onSuccess.
 */
public class TabDisableSubMenuListItemDalog extends BaseDialog implements OnDataChanged{

    private BaseActivity baseActivity;
    private LinearLayout llRe_enable,llback,llDisableButton,lldisable,lldisableoffer,lldisableuntil,ll_requestOptionUpdate;
    private Button btnDisable;
    private Button btnRequestOptionsUpdate;
    private TextView tvdisables;
    private TextView tvdisableuntil;
    private TextView tvdescription;
    private TextView tvwholesalePrice;
    private TextView tvdisablesTime;
    private TextView tvdisableunit;
    private RadioGroup rgmain;
    private RadioButton rbuntil,rbtomorrow,rbCustom;
    /**
     * SubMenuChoicekey is the option's own key under its choice; name is shown as the title and
     * goes into the update request's subject; Menuname is only passed on to RequestForUpdate.
     */
    String SubMenuChoicekey,name,Menuname;
    /**
     * Together with the current menu id and menuItemKey, this key builds both the database path
     * read by the listener and the "path" parameter sent to the server.
     */
    String MenuChoicekey;
    String menuItemKey;
    private String mDate;
    /**
     * Set to true when a disable choice is made, and back to false on back, on a picker result of
     * 0 and after a successful server reply.
     */
    private boolean optionclickStatus=false;
    /**
     * Custom expiry in milliseconds (the picker's seconds times 1000); the preset radio buttons
     * reset it to 0.
     */
    private long UtcSecmilliscustio;
    /**
     * Last stored soldout_expiry read from the database, in epoch seconds.
     */
    private long optionsCurrentlyDisableTime;
    /**
     * Pending expiry in epoch seconds: 0 means no disable time has been chosen, so the disable
     * button refuses to send it, while re-enable deliberately sets it to 0 before posting.
     */
    private long Choice_soldout_expiry;
    private int mmonth, mday, myear;
    private final int DATE_DIALOG_ID = 999;
    /**
     * The reference and the listener object are both kept so onStop can remove exactly the
     * listener that onCreate registered.
     */
    private DatabaseReference optionRef;
    private ValueEventListener optionListener;
    /**
     * Content type for the POST body built in soldoutExpiryasync.
     */
    public final static MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Only stores the keys; views do not exist until onCreate inflates the layout.
     */
    public TabDisableSubMenuListItemDalog(BaseActivity baseActivity,String SubMenuChoicekey,String name,String MenuChoicekey,String menuItemKey,String Menuname) {
        super(baseActivity);
        this.baseActivity = baseActivity;
        this.SubMenuChoicekey = SubMenuChoicekey;

        this.name = name;
        this.Menuname = Menuname;
        this.MenuChoicekey = MenuChoicekey;
        this.menuItemKey = menuItemKey;
    }





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before any content is set, otherwise the platform
        // throws an AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background means only the layout's own drawing shows, without the
        // default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_disablesubmenuitem);
        // Applied after content is set so the dialog fills the whole screen rather than wrapping
        // its content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        setContentView(R.layout.dialog_disablesubmenuitem);

        ImageView ivBack = findViewById(R.id.ivback);
        TextView tvMenuItemName = findViewById(R.id.tvMenuItemName);
        tvdisables = findViewById(R.id.tvdisablesTime);
        tvdisablesTime = findViewById(R.id.tvdisables);
        tvdescription = findViewById(R.id.tvdescription);
        tvdisableunit= findViewById(R.id.tvdisableunit);
        tvdisableuntil= findViewById(R.id.tvdisableuntil);
        tvwholesalePrice = findViewById(R.id.tvwholesalePrice);
        ll_requestOptionUpdate = findViewById(R.id.ll_requestOptionUpdate);
        lldisableuntil = findViewById(R.id.lldisableuntil);
        btnRequestOptionsUpdate = findViewById(R.id.btnRequestOptionsUpdate);
        llRe_enable = findViewById(R.id.llRe_enable);
        llback= findViewById(R.id.llback);
        btnDisable = findViewById(R.id.btnDisable);
        llDisableButton=findViewById(R.id.llDisableButton);
        lldisable=findViewById(R.id.lldisable);
        lldisableoffer=findViewById(R.id.lldisableoffer);
        Button btnRe_enable=findViewById(R.id.btnRe_enable);

        rgmain=findViewById(R.id.rgmain);
        rbuntil=findViewById(R.id.rbuntil);
        rbtomorrow=findViewById(R.id.rbtomorrow);
        rbCustom=findViewById(R.id.rbCustom);
        tvdescription.setTypeface(baseActivity.getOpensansRegular());
        tvwholesalePrice.setTypeface(baseActivity.getOpensansBold());
        tvdisables.setTypeface(baseActivity.getOpensansRegular());
        tvdisablesTime.setTypeface(baseActivity.getOpensansRegular());
        tvdisableunit.setTypeface(baseActivity.getOpensansRegular());
        tvdisableuntil.setTypeface(baseActivity.getOpensansLight());
        // Every state panel starts hidden; the first snapshot decides which set becomes visible.
        llRe_enable.setVisibility(View.GONE);
        llDisableButton.setVisibility(View.GONE);
        lldisable.setVisibility(View.GONE);
        lldisableoffer.setVisibility(View.GONE);
        lldisableuntil.setVisibility(View.GONE);
        tvMenuItemName.setText(name);
        // The value listener fires once with the current data and again on every change at this
        // path. That includes changes the server makes after the API call, so the panels follow
        // the stored expiry. onStop removes it when the dialog closes.
        optionRef = FirebaseDatabase.getInstance().getReference("menu_item/"+baseActivity.app.getcurrent_menu_id() + "/" + menuItemKey+ "/choices/" + MenuChoicekey + "/options/"+SubMenuChoicekey);
        optionListener = optionRef
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        try {
                            // The price is shown only when the child exists and its text is not
                            // "0". For example, a stored 4.5 is formatted as "$4.50".
                            if(dataSnapshot.child("wholesale_price").exists()){
                                if (!dataSnapshot.child("wholesale_price").getValue().toString().equalsIgnoreCase("0")) {
                                    double wholesale_price = Double.parseDouble(dataSnapshot.child("wholesale_price").getValue().toString());
                                    tvwholesalePrice.setText("$" + String.format("%.2f", wholesale_price));
                                } else {
                                    tvwholesalePrice.setVisibility(View.GONE);
                                }
                            }else{
                                tvwholesalePrice.setVisibility(View.GONE);
                            }
                            // A missing or empty description hides the text view. Views hidden
                            // here are not made visible again by later snapshots.
                            if(dataSnapshot.child("description").exists()){
                                if (!dataSnapshot.child("description").getValue().toString().equalsIgnoreCase("")) {
                                    tvdescription.setText(dataSnapshot.child("description").getValue().toString());
                                } else {
                                    tvdescription.setVisibility(View.GONE);
                                }
                            }else {
                                tvdescription.setVisibility(View.GONE);
                            }


                            // A stored 0 (re-enabled) has a string form of length 1, so it falls
                            // to the enabled layout below, as does a missing child.
                            if(dataSnapshot.child("soldout_expiry").exists() && dataSnapshot.child("soldout_expiry").getValue().toString().length()>2){
                                // The cast relies on the database returning whole numbers as Long.
                                // Any other value type throws here, and the catch below logs it.
                                optionsCurrentlyDisableTime = (long)dataSnapshot.child("soldout_expiry").getValue();
                                // soldout_expiry is stored in seconds
                                long disableTimeMillis = optionsCurrentlyDisableTime*1000;
                                // A non-zero expiry that has already passed still counts as
                                // enabled. For example, a stored 1000 becomes 1,000,000 ms, which
                                // is far behind the current time, so this branch shows the disable
                                // controls.
                                if (Calendar.getInstance(TimeZone.getDefault()).getTimeInMillis()>=disableTimeMillis){
                                    Long id = (Long)dataSnapshot.child("soldout_expiry").getValue();
                                    llRe_enable.setVisibility(View.GONE);
                                    llDisableButton.setVisibility(View.VISIBLE);
                                    lldisable.setVisibility(View.VISIBLE);
                                    lldisableoffer.setVisibility(View.VISIBLE);
                                }
                                else {
                                    // The expiry is still ahead, so the disabled layout shows the
                                    // formatted time. English month and day names are used
                                    // regardless of device locale, in the device's time zone.
                                    Date time1 = new Date(disableTimeMillis);
                                    SimpleDateFormat df2 = new SimpleDateFormat("EEEE,MMMM d,yyyy h:mm a", Locale.ENGLISH);
                                    df2.setTimeZone(TimeZone.getDefault());
                                    String formattedDate = df2.format(time1);
                                    System.out.println(formattedDate);
                                    llRe_enable.setVisibility(View.VISIBLE);
                                    // INVISIBLE rather than GONE keeps the hidden controls' space
                                    // in the layout.
                                    llDisableButton.setVisibility(View.INVISIBLE);
                                    lldisable.setVisibility(View.INVISIBLE);
                                    lldisableoffer.setVisibility(View.INVISIBLE);
                                    tvdisablesTime.setText(formattedDate);
                                }
                            }
                            else {
                                llRe_enable.setVisibility(View.GONE);
                                llDisableButton.setVisibility(View.VISIBLE);
                                lldisable.setVisibility(View.VISIBLE);
                                lldisableoffer.setVisibility(View.VISIBLE);
                            }
                        }catch (Exception e){
                            // A parse or cast failure is only logged, and any panels not yet
                            // updated keep their previous visibility.
                            Crashlytics.getInstance().core.logException(e);
                        }
                    }
                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        // A cancelled read is only logged, so on a first snapshot all state panels
                        // stay hidden.
                        Crashlytics.getInstance().core.logException(databaseError.toException());
                    }
                });

        // Both branches open the picker. A click listener fires even when the button is already
        // checked, unlike the group's checked-change listener, so tapping Custom again reopens the
        // picker. The expiry is reset to 0 so Disable refuses until onSuccess supplies a time.
        rbCustom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(rbCustom.isChecked()){
                    optionclickStatus=true;
                    Choice_soldout_expiry=0;
                    new TabDateTimePickerDialog(baseActivity,TabDisableSubMenuListItemDalog.this).show();

                }else {
                    optionclickStatus=true;
                    Choice_soldout_expiry=0;
                    new TabDateTimePickerDialog(baseActivity,TabDisableSubMenuListItemDalog.this).show();
                }
            }
        });
        // Fires only when the checked id changes, so re-tapping the same preset does nothing.
        // Custom is handled by its own click listener above.
        rgmain.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rbuntil) {
                    optionclickStatus=true;
                    // The expiry is today at 23:59 local time, with seconds and milliseconds taken
                    // from now. For example, 14:05:30 becomes 23:59:30 today, then integer
                    // division by 1000 gives epoch seconds.
                    Calendar c = Calendar.getInstance();
                    c.set(Calendar.HOUR_OF_DAY, 23);
                    c.set(Calendar.MINUTE, 59);
                    long utcSec = c.getTimeInMillis() / 1000;
                    Choice_soldout_expiry=utcSec;
                    // A preset replaces any custom time, so the custom-date line is hidden and its
                    // millisecond value cleared.
                    lldisableuntil.setVisibility(View.GONE);
                    UtcSecmilliscustio=0;

                } else if (checkedId == R.id.rbtomorrow) {
                    optionclickStatus=true;
                    Calendar c = Calendar.getInstance();
                    // Adding a day before setting the hour gives tomorrow at 23:59 local time,
                    // month and year rollover included.
                    c.add(Calendar.DATE, 1);
                    c.set(Calendar.HOUR_OF_DAY, 23);
                    c.set(Calendar.MINUTE, 59);
                    long utcSec = c.getTimeInMillis() / 1000;
                    Choice_soldout_expiry=utcSec;

                    Calendar calendarUtcSec = Calendar.getInstance();
                    Calendar calendar1 = Calendar.getInstance(TimeZone.getDefault());
                    calendarUtcSec.setTimeZone(TimeZone.getTimeZone("UTC"));
                    long currentTimestampUtcSec = calendarUtcSec.getTimeInMillis() / 1000;
                    long currentTimestampUtcSec1 = calendar1.getTimeInMillis() / 1000;
                    lldisableuntil.setVisibility(View.GONE);
                    UtcSecmilliscustio=0;
                }
            }
        });
        llback.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // dismiss also stops the dialog, so onStop runs and detaches the database
                // listener.
                optionclickStatus=false;
                dismiss(); }
        });
        btnDisable.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A 0 here means neither a preset nor a picker time is in effect.
                if(Choice_soldout_expiry!=0){
                    // The request is built and sent only when connected; otherwise checkConnection
                    // is called and nothing is sent.
                    if (baseActivity.getConnectivityStatus()) {
                        try {
                            // The body has the shape
                            // {"ver","jsonrpc","build_no","params":{"path","timestamp"}}. Its path
                            // is the listener's path without the leading "menu_item/" segment.
                            JSONObject job = new JSONObject();
                            job.put("ver", "1.0");
                            job.put("jsonrpc", "2.0");
                            job.put("build_no", Constant.appDetails.android_app_build);
                            JSONObject obj = new JSONObject();
                            obj.put("path", baseActivity.app.getcurrent_menu_id() + "/" + menuItemKey + "/choices/" + MenuChoicekey + "/options/" + SubMenuChoicekey);
                            obj.put("timestamp", Choice_soldout_expiry);
                            job.put("params", obj);
                            System.out.println("@@@@@!!!!!"+job.toString());
                            soldoutExpiryasync(job.toString());
                            System.out.println("job.toString()" + job.toString());
                        } catch (Exception e) {
                            Crashlytics.getInstance().core.logException(e);
                        }
                    } else {
                        baseActivity.checkConnection();
                    }
                }
                else {
                    Toast.makeText(getContext(),"Pick a time period for disabling the offer.",Toast.LENGTH_LONG).show();
                }
            }
        });
        btnRe_enable.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (baseActivity.getConnectivityStatus()) {
                    // Zeroing the field before sending makes the response handler take its
                    // re-enable branch.
                    Choice_soldout_expiry=0;
                    try {
                        JSONObject job = new JSONObject();
                        job.put("ver", "1.0");
                        job.put("jsonrpc", "2.0");
                        job.put("build_no", Constant.appDetails.android_app_build);
                        JSONObject obj = new JSONObject();
                        obj.put("path", baseActivity.app.getcurrent_menu_id() + "/" + menuItemKey + "/choices/" + MenuChoicekey + "/options/" + SubMenuChoicekey);
                        // The same request as Disable, but with timestamp 0 in place of a chosen
                        // expiry.
                        obj.put("timestamp", 0);
                        job.put("params", obj);
                        System.out.println("@@@@@!!!!!"+job.toString());
                        soldoutExpiryasync(job.toString());
                        System.out.println("job.toString()" + job.toString());
                    } catch (Exception e) {
                        Crashlytics.getInstance().core.logException(e);
                    }
                } else {
                    baseActivity.checkConnection();
                }
            }
        });
        btnRequestOptionsUpdate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The subject is "Option Update " followed by the option name, for example "Option
                // Update Extra Cheese".
                String subject = "Option Update "+name;
                RequestForUpdate dialog = new RequestForUpdate(baseActivity, "MealCo Menu Team", baseActivity.app.getrestaurant_id(), subject,name,Menuname);
                dialog.show();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Without this, the listener would keep firing after the dialog closes and keep updating
        // its views.
        optionRef.removeEventListener(optionListener);
    }

    @Override
    public void onSuccess(long date) {
        Choice_soldout_expiry=date;
        if(Choice_soldout_expiry!=0){
            // Converts seconds to milliseconds for Date. For example, 1000 becomes 1,000,000.
            UtcSecmilliscustio=date*1000;
            Date time1 = new Date(UtcSecmilliscustio);
            SimpleDateFormat df2 = new SimpleDateFormat("EEE,MMM d,yyyy h:mm,a", Locale.ENGLISH);
            df2.setTimeZone(TimeZone.getDefault());
            String formattedDate =df2.format(time1);
            tvdisableuntil.setText(formattedDate);
            lldisableuntil.setVisibility(View.VISIBLE);
        }
        else if (Choice_soldout_expiry==0){
            optionclickStatus=false;
        }
    }

    /**
     * Starts a performance trace, shows the progress bar and posts the body asynchronously with a
     * bearer token. Both callbacks stop the trace. They run off the main thread, so every view or
     * toast change is posted with runOnUiThread.
     */
    private void soldoutExpiryasync(String json) {
        try {

            Trace myTrace = FirebasePerformance.getInstance().newTrace("update_soldout_expiry_api");
            myTrace.start();
            // A new client is created for each call.
            OkHttpClient client = new OkHttpClient();
            baseActivity.showProgressBar();
            RequestBody body = RequestBody.create(JSON, json);
            Request request = new Request.Builder()
                    .url(Constant.Url.MENUSOLDOUT)
                    .addHeader("Authorization", "Bearer " + baseActivity.app.getToken())
                    .post(body)
                    .build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    // Called on network failure or timeout. The trace and progress bar are ended
                    // before the user sees a retry message.
                    myTrace.stop();
                    baseActivity.dismissProgressBar();
                    try {
                        baseActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(baseActivity, "No response from server. Please try again", Toast.LENGTH_SHORT).show();
                            }
                        });
                    } catch (Exception e1) {
                        Crashlytics.getInstance().core.logException(e);
                    }
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    myTrace.stop();
                    try {
                        // The response body can be read only once, so it is kept as a string
                        // before parsing.
                        String result = response.body().string();
                        JSONObject jsonObject = new JSONObject(result);
                        // The reply follows JSON-RPC: a "result" object means success and an
                        // "error" object carries a message. If neither key is present, nothing is
                        // shown apart from the progress bar being dismissed.
                        if(jsonObject.has("result")){
                            // The branch depends on the field as it is at reply time, not on the
                            // timestamp that was sent.
                            if(Choice_soldout_expiry!=0) {
                                final String msg = jsonObject.getJSONObject("result").getString("message");
                                baseActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        optionclickStatus=false;
                                        // The disabled layout is drawn from the local value
                                        // straight away, without waiting for the database
                                        // listener, using the same format as the snapshot handler.
                                        Date time1 = new Date(Choice_soldout_expiry*1000);
                                        SimpleDateFormat df2 = new SimpleDateFormat("EEEE,MMMM d,yyyy h:mm a", Locale.ENGLISH);
                                        df2.setTimeZone(TimeZone.getDefault());
                                        String formattedDate =df2.format(time1);
                                        llRe_enable.setVisibility(View.VISIBLE);
                                        llDisableButton.setVisibility(View.INVISIBLE);
                                        lldisable.setVisibility(View.INVISIBLE);
                                        lldisableoffer.setVisibility(View.INVISIBLE);
                                        tvdisablesTime.setText(formattedDate);
                                        optionclickStatus=false;
                                        Toast.makeText(baseActivity, msg, Toast.LENGTH_LONG).show();
                                    }
                                });
                            }
                            else if(Choice_soldout_expiry==0) {
                                final String msg = jsonObject.getJSONObject("result").getString("message");
                                baseActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        // Re-enable succeeded, so the disable controls are
                                        // restored, as the listener would do once it sees the
                                        // stored 0.
                                        llRe_enable.setVisibility(View.GONE);
                                        llDisableButton.setVisibility(View.VISIBLE);
                                        lldisable.setVisibility(View.VISIBLE);
                                        lldisableoffer.setVisibility(View.VISIBLE);

                                        optionclickStatus=false;
                                        Toast.makeText(baseActivity, msg, Toast.LENGTH_LONG).show();
                                    }
                                });
                            }
                        }
                        else if(jsonObject.has("error")){
                            JSONObject error=jsonObject.getJSONObject("error");
                            // The server's error message is shown to the user as-is.
                            final String errorMessage = error.getString("message");
                            // callback runs off the main thread
                            baseActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(baseActivity,errorMessage, Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    } catch (Exception e) {
                        Crashlytics.getInstance().core.logException(e);
                    }
                    // This runs after the try block, so the progress bar is dismissed even when
                    // parsing the reply fails.
                    baseActivity.dismissProgressBar();
                }
            });
        } catch (Exception e) {
            // Failures while building or enqueueing the request are logged, and no request is
            // sent.
            Crashlytics.getInstance().core.logException(e);
        }
    }

}
