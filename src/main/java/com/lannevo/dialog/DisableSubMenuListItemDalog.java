/*
 * Shows a full-screen dialog for one option of a menu item's choice, where staff can mark the
 * option sold out until a chosen time or enable it again. In onCreate a Realtime Database listener
 * on the option's node reads wholesale_price, description and soldout_expiry, and switches between
 * the disable controls and the re-enable panel. The radio buttons and the custom picker callback
 * onSuccess store the chosen expiry in Choice_soldout_expiry as epoch seconds, and
 * optionclickStatus records whether a period has been picked. The Disable and Re-enable buttons
 * post a JSON body through soldoutExpiryasync, which updates the panels on the UI thread when the
 * reply arrives. The listener is attached in onCreate and removed in onStop.
 */
package com.lannevo.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
 * Implementing OnDataChanged lets DateTimePickerDialog hand its picked time back through
 * onSuccess.
 */
public class DisableSubMenuListItemDalog extends BaseDialog implements OnDataChanged {
    /**
     * The three keys, along with the current menu id, form the option's path both for the database
     * listener and for the request sent to the server.
     */
    private String menuItemKey;
    private String SubMenuChoicekey, MenuChoicekey, name, Menuname;
    private TextView tvdisableunit, tvdisableuntil, tvdisables, tvdisablesTime, tvwholesalePrice, tvdescription;
    private LinearLayout llDisableButton;
    private LinearLayout llRe_enable;
    private LinearLayout llback;
    private LinearLayout lldisable;
    private LinearLayout lldisableoffer;
    private LinearLayout lldisableuntil;
    private String mDate;
    private RadioButton rbuntil, rbtomorrow, rbCustom;
    private BaseActivity baseActivity;
    private RadioGroup rgmain;
    private Button btnRequestOptionsUpdate;
    /**
     * Holds the chosen expiry in epoch seconds, with 0 meaning enable again. The response handler
     * reads this field when the reply arrives, so it decides which panel to show.
     */
    private long Choice_soldout_expiry;
    /**
     * Set true only when the today or tomorrow radio button is picked or onSuccess gets a nonzero
     * time. It is cleared by the back control, by opening the picker and after a successful reply,
     * so each disable needs a new pick.
     */
    private boolean optionclickStatus = false;
    private int mday;
    private int myear;
    private int mmonth;
    /**
     * Expiry in epoch seconds, as last read from the database snapshot.
     */
    private long optionsCurrentlyDisableTime;
    private final int  DATE_DIALOG_ID = 999 ;
    /**
     * Kept as a field so that onStop can detach optionListener from the same reference.
     */
    private DatabaseReference DateName;
    private ValueEventListener optionListener;

    /**
     * Content type of the request body that soldoutExpiryasync posts.
     */
    public static final MediaType JSON
            = MediaType.parse("application/json; charset=utf-8");

    /**
     * Only stores the keys, the name labels and the activity; views and the database listener are
     * set up later, in onCreate.
     */
    public DisableSubMenuListItemDalog(BaseActivity baseActivity, String subMenuChoicekey, String name, String menuChoicekey, String menuItemKey, String menuName) {
        super(baseActivity);
        SubMenuChoicekey = subMenuChoicekey;
        this.name = name;
        this.MenuChoicekey = menuChoicekey;
        this.menuItemKey = menuItemKey;
        this.baseActivity = baseActivity;
        this.Menuname = menuName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before content is set, so this call has
        // to stay ahead of setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_disablesubmenuitem);
        // Stretches the transparent window over the whole screen, so the layout supplies the
        // visible dialog area.
        this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        this.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        setContentView(R.layout.dialog_disablesubmenuitem);
        ImageView ivBack;
        ivBack = findViewById(R.id.ivback);
        TextView tvMenuItemName = findViewById(R.id.tvMenuItemName);
        lldisableuntil = findViewById(R.id.lldisableuntil);
        tvdisableunit = findViewById(R.id.tvdisableunit);
        tvdisableuntil = findViewById(R.id.tvdisableuntil);
        tvdisables = findViewById(R.id.tvdisablesTime);
        tvdisablesTime = findViewById(R.id.tvdisables);
        btnRequestOptionsUpdate = findViewById(R.id.btnRequestOptionsUpdate);
        tvwholesalePrice = findViewById(R.id.tvwholesalePrice);
        tvdescription = findViewById(R.id.tvdescription);
        llRe_enable = findViewById(R.id.llRe_enable);
        llback = findViewById(R.id.llback);
        rgmain = findViewById(R.id.rgmain);
        rbuntil = findViewById(R.id.rbuntil);
        rbtomorrow = findViewById(R.id.rbtomorrow);
        rbCustom = findViewById(R.id.rbCustom);
        llDisableButton = findViewById(R.id.llDisableButton);
        lldisable = findViewById(R.id.lldisable);
        lldisableoffer = findViewById(R.id.lldisableoffer);
        Button btnDisable = findViewById(R.id.btnDisable);
        Button btnRe_enable = findViewById(R.id.btnRe_enable);
        tvdisableunit.setTypeface(baseActivity.getOpensansRegular());
        tvdisableuntil.setTypeface(baseActivity.getOpensansLight());

        //OptionName to be displayed
        llRe_enable.setVisibility(View.GONE);
        // Together with the line above, every action panel starts hidden. The first snapshot
        // decides which group becomes visible, so no button can be used until data arrives.
        llDisableButton.setVisibility(View.GONE);
        lldisable.setVisibility(View.GONE);
        lldisableoffer.setVisibility(View.GONE);
        lldisableuntil.setVisibility(View.GONE);
        tvMenuItemName.setText(name);
        // For menu id m1, item i1, choice c1 and option o1 the path is
        // menu_item/m1/i1/choices/c1/options/o1.
        DateName = FirebaseDatabase.getInstance().getReference("menu_item/" + baseActivity.app.getcurrent_menu_id() + "/" + menuItemKey + "/choices/" + MenuChoicekey + "/options/" + SubMenuChoicekey);
        // addValueEventListener fires on every change to the node, so the panels follow updates
        // made elsewhere while the dialog is open; onStop removes it when the dialog closes.
        optionListener = DateName.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
              try {
                    // A price stored as "0" hides the price line. Any other value is shown with a
                    // dollar prefix, so 4.5 becomes "$4.5".
                    if (dataSnapshot.child("wholesale_price").exists()) {
                        String wholesale_price = dataSnapshot.child("wholesale_price").getValue().toString();
                        if (wholesale_price.equalsIgnoreCase("0")) {
                            tvwholesalePrice.setVisibility(View.GONE);
                        } else {
                            tvwholesalePrice.setText("$" + dataSnapshot.child("wholesale_price").getValue().toString());
                        }
                    } else {
                        tvwholesalePrice.setVisibility(View.GONE);
                    }
                    if (dataSnapshot.child("description").exists()) {
                        String Description = dataSnapshot.child("description").getValue().toString();
                        // An empty description hides the description text, just as a missing child
                        // does.
                        if (Description.equalsIgnoreCase("")) {
                            tvdescription.setVisibility(View.GONE);
                        } else {
                            tvdescription.setText(dataSnapshot.child("description").getValue().toString());
                        }
                    } else {
                        tvdescription.setVisibility(View.GONE);
                    }
                    // The option's soldout_expiry is the expiry in epoch seconds, and "0" means the
                    // option is enabled. A missing child also counts as enabled.
                    dataSnapshot = dataSnapshot.child("soldout_expiry");
                    String ValueTime = String.valueOf(dataSnapshot.getValue());
                    // When the child is missing, getValue returns null and String.valueOf turns it
                    // into "null". exists() is false in that case, so control goes to the enabled
                    // branch.
                    if (dataSnapshot.exists() && !ValueTime.equalsIgnoreCase("0")) {
                        // The cast expects Firebase's Long for whole numbers. Any other type
                        // throws, and the catch below logs it without changing the panels.
                        optionsCurrentlyDisableTime = (Long) dataSnapshot.getValue();
                        // Converts seconds to milliseconds, so 1700000000 becomes 1700000000000,
                        // for comparison with the device clock.
                        long disableTimeMillis = optionsCurrentlyDisableTime * 1000;
                        Calendar currentLocalTime = Calendar.getInstance(TimeZone.getDefault());
                        long dateInMillis = currentLocalTime.getTimeInMillis();
                        // An expiry that has already passed counts as enabled, so the disable
                        // controls come back without anyone writing 0 to the node.
                        if (dateInMillis >= disableTimeMillis) {
                            Long Currently = (Long) dataSnapshot.getValue();
                            System.out.println("Currently......" + Currently);
                            llRe_enable.setVisibility(View.GONE);
                            llDisableButton.setVisibility(View.VISIBLE);
                            lldisable.setVisibility(View.VISIBLE);
                            lldisableoffer.setVisibility(View.VISIBLE);
                        } else {
                            // A future expiry shows the re-enable panel with the time rendered in
                            // the device zone. The pattern gives the weekday, month name, day and
                            // year, then the 12-hour time, a comma and the AM/PM marker.
                            Date date = new Date(disableTimeMillis);
                            SimpleDateFormat sdf = new SimpleDateFormat("EEEE,MMMM d,yyyy h:mm,a", Locale.ENGLISH);
                            sdf.setTimeZone(TimeZone.getDefault());
                            String formattedDate = sdf.format(date);
                            System.out.println(formattedDate);
                            llRe_enable.setVisibility(View.VISIBLE);
                            // INVISIBLE keeps the space these views take up, while GONE in the
                            // other branches removes it, so the layout shifts differently in each
                            // state.
                            llDisableButton.setVisibility(View.INVISIBLE);
                            lldisable.setVisibility(View.INVISIBLE);
                            lldisableoffer.setVisibility(View.INVISIBLE);
                            tvdisablesTime.setText(formattedDate);
                        }
                    }  else {
                        // Covers both a missing child and a stored 0. In the missing case
                        // Currently is null and prints as "null".
                        Long Currently = (Long) dataSnapshot.getValue();
                        System.out.println("Currently......" + Currently);
                        llRe_enable.setVisibility(View.GONE);
                        llDisableButton.setVisibility(View.VISIBLE);
                        lldisable.setVisibility(View.VISIBLE);
                        lldisableoffer.setVisibility(View.VISIBLE);
                    }
                } catch (Exception ex) {
                   // Any parsing or view error is logged to Crashlytics, and the panels keep
                   // whatever state the previous snapshot left them in.
                   Crashlytics.getInstance().core.logException(ex);
                }
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {
                // A cancelled listener, for example one refused read access, is only logged, so
                // the panels keep their last state.
                Crashlytics.getInstance().core.logException(databaseError.toException());
            }
        });
        //Radio Button Date picker
        rbCustom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // A click listener is used here rather than the group's change listener, so tapping
               // Custom again while it is already checked still opens the picker. No period counts
               // as picked until the picker reports back through onSuccess.
               if (rbCustom.isChecked()) {
                    optionclickStatus = false;
                   new DateTimePickerDialog(baseActivity,DisableSubMenuListItemDalog.this).show();
                } else {
                    optionclickStatus = false;
                    new DateTimePickerDialog(baseActivity,DisableSubMenuListItemDalog.this).show();
                }
            }
        });


        // Only the today and tomorrow buttons compute a period here. A custom time reaches
        // Choice_soldout_expiry only through onSuccess.
        rgmain.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rbuntil) {
                    optionclickStatus = true;
                    // get time limit until 11.59pm today
                    Calendar calendar = Calendar.getInstance();
                    // Only the hour and minute are replaced, so seconds and milliseconds come from
                    // the current time. At 14:05:30.250 the result is 23:59:30.250 today, and
                    // dividing by 1000 drops the milliseconds.
                    calendar.set(Calendar.HOUR_OF_DAY, 23);
                    calendar.set(Calendar.MINUTE, 59);
                    long millistime = calendar.getTimeInMillis();
                    long seconds = millistime / 1000;
                    Choice_soldout_expiry = seconds;
                    //Line Gone
                    lldisableuntil.setVisibility(View.GONE);
                } else if (checkedId == R.id.rbtomorrow) {
                    optionclickStatus = true;
                    // get time limit until 11.59pm go to the next day
                    Calendar calendar1 = Calendar.getInstance();
                    // Adding one day before setting the time rolls over month and year ends, so
                    // picking this on the last day of a month gives 23:59 on the first day of the
                    // next.
                    calendar1.add(Calendar.DATE, 1);
                    calendar1.set(Calendar.HOUR_OF_DAY, 23);
                    calendar1.set(Calendar.MINUTE, 59);
                    long milliTime1 = calendar1.getTimeInMillis();
                    long Seconds1 = milliTime1 / 1000;
                    Choice_soldout_expiry = Seconds1;

                    //localtime
                    Calendar localtime1 = Calendar.getInstance();
                    Calendar currentLocalTime = Calendar.getInstance(TimeZone.getDefault());

                    localtime1.setTimeZone(TimeZone.getTimeZone("UTC"));
                    long milli = localtime1.getTimeInMillis();
                    long secs2 = milli / 1000;
                    long dateInSeconds = currentLocalTime.getTimeInMillis() / 1000;

                    //Linegone
                    lldisableuntil.setVisibility(View.GONE);
                }
            }
        });
        // Dismissing the dialog also runs onStop, which detaches the database listener.
        llback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                optionclickStatus = false;
                dismiss();
            }
        });
        btnDisable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a picked period no request is sent, and the toast below asks for one.
                if (optionclickStatus) {
                    // When offline, nothing is sent and the activity's checkConnection handles the
                    // user prompt.
                    if (baseActivity.getConnectivityStatus()) {
                        try {
                            // The body has the form
                            // {"ver":"1.0","jsonrpc":"2.0","build_no":..,"params":{"path":..,"timestamp":seconds}}.
                            JSONObject job = new JSONObject();
                            job.put("ver", "1.0");
                            job.put("jsonrpc", "2.0");
                            job.put("build_no",Constant.appDetails.android_app_build);
                            // Param Part
                            JSONObject param = new JSONObject();
                            // Same node as the listener path, without the leading "menu_item/", so
                            // m1/i1/choices/c1/options/o1 in the example above.
                            param.put("path", baseActivity.app.getcurrent_menu_id() + "/" + menuItemKey + "/choices/" + MenuChoicekey + "/options/" + SubMenuChoicekey);
                            param.put("timestamp", Choice_soldout_expiry);
                            job.put("params", param);
                            System.out.println("@@@@@!!!!!" + job.toString());
                            soldoutExpiryasync(job.toString());
                            System.out.println("job.toString()" + job.toString());
                        } catch (Exception ex) {
                            Crashlytics.getInstance().core.logException(ex);
                        }
                    } else {
                        baseActivity.checkConnection();
                    }
                } else {
                    Toast.makeText(getContext(), "Pick a time period for disabling the offer.", Toast.LENGTH_LONG).show();
                }
            }
        });
        btnRe_enable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (baseActivity.getConnectivityStatus()) {
                    // Zeroing the field before the request makes the response handler take its
                    // re-enable branch.
                    Choice_soldout_expiry = 0;
                    try {
                        JSONObject job = new JSONObject();
                        job.put("ver", "1.0");
                        job.put("jsonrpc", "2.0");
                        job.put("build_no",Constant.appDetails.android_app_build);
                        // Param Part
                        JSONObject param = new JSONObject();
                        param.put("path", baseActivity.app.getcurrent_menu_id() + "/" + menuItemKey + "/choices/" + MenuChoicekey + "/options/" + SubMenuChoicekey);
                        // A timestamp of 0 matches how the snapshot reads an enabled option.
                        param.put("timestamp", 0);
                        job.put("params", param);
                        soldoutExpiryasync(job.toString());
                        System.out.println("job.toString()" + job.toString());
                    } catch (Exception ex) {
                        System.out.println("Exception" + ex);
                    }
                } else {
                    baseActivity.checkConnection();
                }
            }
        });
        // Back-key and outside-touch dismissal are turned off, so the back control is the only way
        // out and the listener is removed on that path.
        this.setCancelable(false);
        // Opens RequestForUpdate with a fixed team label as recipient, the restaurant id, and a
        // subject made of "Option Update " followed by the option name.
        btnRequestOptionsUpdate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String Email = "Kitchen Menu Team";
                String Restaurantid = baseActivity.app.getrestaurant_id();
                String subjectname = "Option Update "+name;
                String bodyname = name;
                RequestForUpdate dialog = new RequestForUpdate(baseActivity, Email, Restaurantid, subjectname,bodyname, Menuname);
                dialog.show();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // DateName and optionListener are both assigned in onCreate, so this relies on onCreate
        // having run before the dialog stops.
        DateName.removeEventListener(optionListener);
    }

   @Override
    public void onSuccess(long status) {
        // Receives the picker's time in epoch seconds. A result of 0 leaves Disable gated.
        Choice_soldout_expiry = status;
        // A picked time counts as a period, also after an earlier rejected pick.
        if (Choice_soldout_expiry == 0) {
            optionclickStatus = false;
        } else {
            optionclickStatus = true;
        }
    }
    /**
     * Sends one update to the sold-out endpoint with the activity's bearer token. It shows the
     * progress bar first and times the call with a Firebase Performance trace, which is stopped in
     * both the failure and the response callback.
     */
    private void soldoutExpiryasync(String json) {
        try {
            final Trace myTrace = FirebasePerformance.getInstance().newTrace("update_soldout_expiry_api");
            myTrace.start();
            OkHttpClient client = new OkHttpClient();
            // The progress bar stays up until onFailure runs, or until the end of onResponse after
            // the reply is handled.
            baseActivity.showProgressBar();
            RequestBody body = RequestBody.create(JSON, json);
            Request request = new Request.Builder()
                    .url(Constant.Url.MENUSOLDOUT)
                    .addHeader("Authorization", "Bearer " + baseActivity.app.getToken())
                    .post(body)
                    .build();
            // enqueue returns at once and runs the callbacks on an OkHttp worker thread, which is
            // why every view change below goes through runOnUiThread.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    myTrace.stop();
                    baseActivity.dismissProgressBar();
                    try {
                        baseActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Network failures only show this toast, and the panels and the
                                // chosen period stay as they were.
                                Toast.makeText(baseActivity, "No response from server. Please try again", Toast.LENGTH_SHORT).show();
                            }
                        });
                    } catch (Exception ex) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    myTrace.stop();
                    try {
                        // The body can be read only once, so it is kept as a string before
                        // parsing.
                        String jsonresponse = response.body().string();
                        final JSONObject responseObject = new JSONObject(jsonresponse);
                        // A reply with "result" counts as success and one with "error" shows its
                        // message. A reply with neither only closes the progress bar.
                        if (responseObject.has("result")) {
                            // Branches on the field's value at reply time. A nonzero value means a
                            // disable was sent, and 0 means a re-enable.
                            if (Choice_soldout_expiry != 0) {
                                JSONObject result = responseObject.getJSONObject("result");
                                String Status = result.getString("message");
                                baseActivity.runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        optionclickStatus = false;
                                        System.out.println("1111111333355Date11" + Choice_soldout_expiry);
                                        long dateInMillis = Choice_soldout_expiry * 1000;
                                        Date date = new Date(dateInMillis);
                                        SimpleDateFormat sdf = new SimpleDateFormat("EEEE,MMMM d,yyyy h:mm a", Locale.ENGLISH);
                                        sdf.setTimeZone(TimeZone.getDefault());
                                        String formattedDate = sdf.format(date);
                                        // Switches to the re-enable panel right away. The database
                                        // listener corrects the panels again when the node itself
                                        // changes.
                                        llRe_enable.setVisibility(View.VISIBLE);
                                        llDisableButton.setVisibility(View.INVISIBLE);
                                        lldisable.setVisibility(View.INVISIBLE);
                                        lldisableoffer.setVisibility(View.INVISIBLE);
                                        optionclickStatus = false;
                                        // Shows the server's message from result.message instead
                                        // of a local text.
                                        Toast.makeText(baseActivity, Status, Toast.LENGTH_LONG).show();
                                    }
                                });
                            } else if (Choice_soldout_expiry == 0) {
                                JSONObject result = responseObject.getJSONObject("result");
                                String Status = result.getString("message");
                                baseActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // After a successful re-enable the disable controls return
                                        // and the re-enable panel is removed.
                                        llRe_enable.setVisibility(View.GONE);
                                        llDisableButton.setVisibility(View.VISIBLE);
                                        lldisable.setVisibility(View.VISIBLE);
                                        lldisableoffer.setVisibility(View.VISIBLE);
                                        // Clears the picked period so that the next disable needs
                                        // a new selection.
                                        optionclickStatus = false;
                                        Toast.makeText(baseActivity, Status, Toast.LENGTH_LONG).show();
                                    }
                                });
                            }
                        } else if (responseObject.has("error")) {
                            JSONObject error = responseObject.getJSONObject("error");
                            String errorMessage = error.getString("message");
                            baseActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The server's error message is shown unchanged, and the
                                    // panels keep their state.
                                    Toast.makeText(baseActivity, errorMessage, Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    } catch (Exception ex) {
                        // Malformed JSON or a missing message field ends up here, and the user
                        // sees no toast.
                        Crashlytics.getInstance().core.logException(ex);
                    }
                    // Placed after the try/catch so that the progress bar closes whether parsing
                    // succeeds or fails.
                    baseActivity.dismissProgressBar();
                }
            });
        } catch (Exception ex) {
            // Errors thrown while building or enqueuing the request are only logged.
            Crashlytics.getInstance().core.logException(ex);
        }
    }
}
