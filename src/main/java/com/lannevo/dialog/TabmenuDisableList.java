/*
 * Shows one menu item's wholesale price, description and sold-out state from the realtime
 * database, and lets the user mark the item sold out until a chosen time or make it available
 * again. onCreate attaches a lasting value listener to the item node. That listener switches
 * between the disable panel and the re-enable panel by comparing soldout_expiry (epoch seconds)
 * with the clock. A one-shot read of the same node builds a TabOptionsViewList row for each
 * choice. The radio buttons, or onSuccess from TabDateTimePickerDialog, store the chosen expiry in
 * the shared soldout_expiry field. The Disable and Re-enable buttons turn it into a JSON-RPC body
 * that soldoutExpiryasync posts with OkHttp, and the reply updates the panels. onStop detaches the
 * lasting listener.
 */
package com.lannevo.dialog;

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
import com.lannevo.fragment.OrderActionLeftFragment;
import com.lannevo.model.OptionList;
import com.lannevo.model.SubListitem;
import com.lannevo.restaurant.BaseActivity;
import com.lannevo.restaurant.R;
import com.lannevo.view.TabOptionsViewList;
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
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * Implements OnDataChanged so that TabDateTimePickerDialog, which receives this dialog in its
 * constructor, can hand the picked expiry back through onSuccess.
 */
public class TabmenuDisableList extends BaseDialog implements OnDataChanged {
    private TextView tvdisables, tvdisablesTime, tvdisableunit, tvdisableuntil, tvdescription, tvwholesalePrice;
    private RadioGroup rgmain;
    private RadioButton rbuntil, rbtomorrow, rbCustom;
    private Button btnrequestitemupdate;
    private LinearLayout lldisableoffer, lldisable, lldisableuntil, llDisableButton, llRe_enable;
    private TextView TvOption;
    public LinearLayout ll_optionlist, linlaHeaderProgress;
    private ArrayList<OptionList> optionList;
    private List<SubListitem> subListitems;
    private BaseActivity baseActivity;
    String menuItemKey;
    /**
     * Chosen sold-out expiry in epoch seconds. Zero means no period is chosen yet, and it also
     * marks a re-enable request. The Disable button checks it, and onResponse checks it again to
     * decide which panel to show.
     */
    private long soldout_expiry;
    /**
     * Expiry read from the database, in epoch seconds. It is multiplied by 1000 before it is
     * compared with the device clock.
     */
    private long CurrentlyDisableTime;
    /**
     * UtcSecmilliscustio holds the custom picker's expiry in milliseconds. The preset radio
     * choices reset it to zero.
     */
    private long optionsCurrentlyDisableTime, UtcSecmilliscustio, Choice_soldout_expiry;
    /**
     * Set true once a period is picked, and false on back, on a zero pick, and after a successful
     * server reply.
     */
    private boolean clickStatus = false;
    private OrderActionLeftFragment orderActionLeftFragment;
    /**
     * Content type for the POST body built in soldoutExpiryasync.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    public LinearLayout llback;
    String Menuname;
    /**
     * ref and itemListener are both kept so that onStop can detach the same listener that onCreate
     * attached.
     */
    private DatabaseReference ref;
    private ValueEventListener itemListener;

    /**
     * Only stores its arguments; no view exists until onCreate inflates the layout.
     */
    public TabmenuDisableList(OrderActionLeftFragment orderActionLeftFragment, BaseActivity baseActivity, String Menuname, String menuItemKey) {
        super(baseActivity);
        this.orderActionLeftFragment = orderActionLeftFragment;
        this.baseActivity = baseActivity;
        this.Menuname = Menuname;
        this.menuItemKey = menuItemKey;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any content is set, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background means only what the layout itself draws is visible
        // around the dialog content.
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        setContentView(R.layout.dialog_disabled_item);


        // Makes the dialog cover the whole screen in both directions.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        setContentView(R.layout.dialog_disabled_item);

        ImageView ivBack = findViewById(R.id.ivback);
        TextView tvMenuItemName = findViewById(R.id.tvMenuItemName);
        llback = findViewById(R.id.llback);
        tvdisables = findViewById(R.id.tvdisablesTime);
        tvdisablesTime = findViewById(R.id.tvdisables);
        tvdisableunit = findViewById(R.id.tvdisableunit);
        tvdisableuntil = findViewById(R.id.tvdisableuntil);
        tvdescription = findViewById(R.id.tvdescription);
        tvwholesalePrice = findViewById(R.id.tvwholesalePrice);

        llDisableButton = findViewById(R.id.llDisableButton);
        lldisable = findViewById(R.id.lldisable);
        rgmain = findViewById(R.id.rgmain);
        rbuntil = findViewById(R.id.rbuntil);
        rbtomorrow = findViewById(R.id.rbtomorrow);
        rbCustom = findViewById(R.id.rbCustom);
        btnrequestitemupdate = findViewById(R.id.btnrequestitemupdate);

        lldisableoffer = findViewById(R.id.lldisableoffer);
        ll_optionlist = findViewById(R.id.ll_optionlist);
        lldisableuntil = findViewById(R.id.lldisableuntil);
        llRe_enable = findViewById(R.id.llRe_enable);
        TvOption = findViewById(R.id.TvOption);
        linlaHeaderProgress = findViewById(R.id.linlaHeaderProgress);

        // Fonts come from the hosting activity, so baseActivity must already have loaded them.
        TvOption.setTypeface(baseActivity.getOpensansRegular());
        tvwholesalePrice.setTypeface(baseActivity.getOpensansBold());
        tvdescription.setTypeface(baseActivity.getOpensansRegular());
        tvdisables.setTypeface(baseActivity.getOpensansRegular());
        tvdisablesTime.setTypeface(baseActivity.getOpensansRegular());
        tvdisableunit.setTypeface(baseActivity.getOpensansRegular());
        tvdisableuntil.setTypeface(baseActivity.getOpensansLight());
        // Every state panel starts hidden. The database listener then shows either the disable set
        // or the re-enable set, so neither appears before the item's state is known.
        TvOption.setVisibility(View.GONE);
        llDisableButton.setVisibility(View.GONE);
        lldisable.setVisibility(View.GONE);
        lldisableoffer.setVisibility(View.GONE);
        llRe_enable.setVisibility(View.GONE);
        lldisableuntil.setVisibility(View.GONE);
        linlaHeaderProgress.setVisibility(View.GONE);


        Button btnDisable = findViewById(R.id.btnDisable);
        Button btnRe_enable = findViewById(R.id.btnRe_enable);

        tvMenuItemName.setText(Menuname);
        optionList = new ArrayList<>();
        subListitems = new ArrayList<>();
        System.out.println("menuItemKey" + menuItemKey);
        // The spinner stays up until the first onDataChange hides it after its try/catch.
        linlaHeaderProgress.setVisibility(View.VISIBLE);
        final FirebaseDatabase database = FirebaseDatabase.getInstance();
        // The node path is menu_item/<current menu id>/<item key>; the one-shot read further down
        // and the request body's path use the same two ids.
        ref = database.getReference("menu_item/" + baseActivity.app.getcurrent_menu_id() + "/" + menuItemKey);
        // This listener stays attached until onStop, so the panels refresh on every change to the
        // item node, including the change the update endpoint makes.
        itemListener = ref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                try {

                    // The price is shown only when the field exists and its text is not exactly
                    // "0". For example, 12.5 becomes "$12.50", while 0 or a missing field hides
                    // the label.
                    if (dataSnapshot.child("wholesale_price").exists()) {

                        if (!dataSnapshot.child("wholesale_price").getValue().toString().equalsIgnoreCase("0")) {

                            double price = Double.parseDouble(dataSnapshot.child("wholesale_price").getValue().toString());
                            tvwholesalePrice.setText("$" + String.format("%.2f", price));

                        } else {
                            tvwholesalePrice.setVisibility(View.GONE);
                        }


                    } else {
                        tvwholesalePrice.setVisibility(View.GONE);
                    }

                    // An empty or missing description hides the label rather than leaving a blank
                    // line.
                    if (dataSnapshot.child("description").exists()) {
                        if (!dataSnapshot.child("description").getValue().toString().equalsIgnoreCase("")) {
                            tvdescription.setText(dataSnapshot.child("description").getValue().toString());
                        } else {
                            tvdescription.setVisibility(View.GONE);
                        }
                    } else {
                        tvdescription.setVisibility(View.GONE);
                    }

                    System.out.println("soldout_expiry@@" + String.valueOf(dataSnapshot.child("soldout_expiry").getValue()).length());
                    // Values of two characters or fewer, such as 0 or 99, count as not disabled,
                    // and so does an absent soldout_expiry.
                    if (dataSnapshot.child("soldout_expiry").exists() && dataSnapshot.child("soldout_expiry").getValue().toString().length() > 2) {


                        if (!dataSnapshot.child("soldout_expiry").getValue().toString().equalsIgnoreCase("0")) {
                            // The cast assumes the value is stored as a whole number. Any other
                            // stored type throws here, and the catch below logs it, leaving the
                            // panels unchanged.
                            CurrentlyDisableTime = (Long) dataSnapshot.child("soldout_expiry").getValue();
                            // Seconds to milliseconds so the value can be compared with the
                            // calendar time. For example, 1700000000 becomes 1700000000000.
                            long expiryMillis = CurrentlyDisableTime * 1000;
                            Calendar calDate = Calendar.getInstance(TimeZone.getDefault());
                            long currentTimeMillis = calDate.getTimeInMillis();
                            System.out.println("soldout_expiry1" + dataSnapshot.child("soldout_expiry").getValue().toString());
                            // An expiry at or before now means the sold-out period has lapsed, so
                            // the item is shown as available and the disable choices are offered
                            // again.
                            if (currentTimeMillis >= expiryMillis) {
                                Long status = (Long) dataSnapshot.child("soldout_expiry").getValue();
                                llRe_enable.setVisibility(View.GONE);
                                llDisableButton.setVisibility(View.VISIBLE);
                                lldisable.setVisibility(View.VISIBLE);
                                lldisableoffer.setVisibility(View.VISIBLE);
                                TvOption.setVisibility(View.INVISIBLE);
                            } else {

                                // The expiry is still in the future. It is formatted as full
                                // weekday, full month name, day, year, then hour:minute and AM/PM,
                                // in the device time zone, and the re-enable panel is shown.
                                DateFormat simple = new SimpleDateFormat("EEEE,MMMM d,yyyy h:mm,a", Locale.ENGLISH);
                                Date result = new Date(expiryMillis);
                                simple.setTimeZone(TimeZone.getDefault());
                                String fullDate = simple.format(result);
                                System.out.println(fullDate);
                                llRe_enable.setVisibility(View.VISIBLE);
                                llDisableButton.setVisibility(View.GONE);
                                lldisable.setVisibility(View.GONE);
                                lldisableoffer.setVisibility(View.GONE);
                                tvdisablesTime.setText(fullDate);
                                TvOption.setVisibility(View.GONE);
                            }
                        } else {
                            llRe_enable.setVisibility(View.GONE);
                            llDisableButton.setVisibility(View.VISIBLE);
                            lldisable.setVisibility(View.VISIBLE);
                            lldisableoffer.setVisibility(View.VISIBLE);
                            TvOption.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        llRe_enable.setVisibility(View.GONE);
                        llDisableButton.setVisibility(View.VISIBLE);
                        lldisable.setVisibility(View.VISIBLE);
                        lldisableoffer.setVisibility(View.VISIBLE);
                        TvOption.setVisibility(View.INVISIBLE);
                    }

                } catch (Exception e) {
                    Crashlytics.getInstance().core.logException(e);
                }

                linlaHeaderProgress.setVisibility(View.GONE);

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // A cancelled read (for example, denied by database rules) is only logged, so the
                // spinner and the panels stay as they were.
                Crashlytics.getInstance().core.logException(databaseError.toException());

            }
        });

        // Both branches do the same thing: they clear any preset expiry and open the date-time
        // picker. The new value arrives later through onSuccess, so Disable is refused until a
        // time is picked.
        rbCustom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rbCustom.isChecked()) {
                    clickStatus = true;
                    soldout_expiry = 0;
                    TabDateTimePickerDialog dateTimePickerDialog = new TabDateTimePickerDialog(baseActivity, TabmenuDisableList.this);
                    dateTimePickerDialog.show();

                } else {
                    clickStatus = true;
                    soldout_expiry = 0;
                    TabDateTimePickerDialog dateTimePickerDialog = new TabDateTimePickerDialog(baseActivity, TabmenuDisableList.this);
                    dateTimePickerDialog.show();
                }
            }
        });

        // Each preset computes an epoch-seconds expiry and hides the custom-time label, so a later
        // Disable sends the preset rather than an earlier custom pick.
        rgmain.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if (checkedId == R.id.rbuntil) {
                    clickStatus = true;
                    Calendar calender = Calendar.getInstance();
                    // 11:59 PM today. Seconds and milliseconds keep their current values.
                    calender.set(Calendar.HOUR_OF_DAY, 23);
                    calender.set(Calendar.MINUTE, 59);
                    // Integer division drops the milliseconds. For example, 1700000059123 ms
                    // becomes 1700000059 s.
                    long expirySeconds = calender.getTimeInMillis() / 1000;
                    System.out.println("now change" + expirySeconds);
                    soldout_expiry = expirySeconds;
                    UtcSecmilliscustio = 0;
                    lldisableuntil.setVisibility(View.GONE);


                } else if (checkedId == R.id.rbtomorrow) {
                    clickStatus = true;
                    Calendar calender = Calendar.getInstance();
                    // The day is added before the time is set, so the result is 11:59 PM on the
                    // next calendar day.
                    calender.add(Calendar.DATE, 1);
                    calender.set(Calendar.HOUR_OF_DAY, 23);
                    calender.set(Calendar.MINUTE, 59);
                    long expirySeconds = calender.getTimeInMillis() / 1000;
                    System.out.println("Tomoerrow" + expirySeconds);
                    soldout_expiry = expirySeconds;
                    UtcSecmilliscustio = 0;
                    lldisableuntil.setVisibility(View.GONE);


                }
            }

        });

        // Closing with back also fires onStop, which removes the database listener.
        llback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickStatus = false;
                dismiss();
            }
        });

        // Sends the chosen expiry only when one is set; a zero expiry shows the toast instead. The
        // body is {"ver","jsonrpc","build_no","params":{"path","timestamp"}}, with the timestamp
        // in epoch seconds.
        btnDisable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (soldout_expiry != 0) {
                    // Offline, no request is made and the activity's connection check runs
                    // instead.
                    if (baseActivity.getConnectivityStatus()) {

                        try {


                            JSONObject job1 = new JSONObject();
                            job1.put("ver", "1.0");
                            job1.put("jsonrpc", "2.0");
                            job1.put("build_no", Constant.appDetails.android_app_build);


                            JSONObject subParams = new JSONObject();
                            subParams.put("path", baseActivity.app.getcurrent_menu_id() + "/" + menuItemKey);
                            subParams.put("timestamp", soldout_expiry);

                            job1.put("params", subParams);
                            System.out.println("@@@@@!!!!!" + job1.toString());
                            soldoutExpiryasync(job1.toString());

                            System.out.println("job.toString()" + job1.toString());
                        } catch (Exception e) {
                            Crashlytics.getInstance().core.logException(e);
                        }

                    } else {
                        baseActivity.checkConnection();

                    }
                } else {
                    Toast.makeText(getContext(), "Pick a time period for disabling the offer.", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Re-enabling sends the same request with timestamp 0. soldout_expiry is cleared first so
        // that onResponse takes the re-enable branch.
        btnRe_enable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (baseActivity.getConnectivityStatus()) {
                    soldout_expiry = 0;
                    try {


                        JSONObject job1 = new JSONObject();
                        job1.put("ver", "1.0");
                        job1.put("jsonrpc", "2.0");
                        job1.put("build_no", Constant.appDetails.android_app_build);


                        JSONObject subParams = new JSONObject();
                        subParams.put("path", baseActivity.app.getcurrent_menu_id() + "/" + menuItemKey);
                        subParams.put("timestamp", 0);

                        job1.put("params", subParams);
                        System.out.println("@@@@@!!!!!" + job1.toString());
                        soldoutExpiryasync(job1.toString());

                        System.out.println("job.toString()" + job1.toString());
                    } catch (Exception e) {
                        Crashlytics.getInstance().core.logException(e);
                    }

                } else {
                    baseActivity.checkConnection();

                }

            }
        });

        // A separate one-shot read of the same node builds the choice rows once, independent of
        // the lasting listener above.
        DatabaseReference itemRef = database.getReference("menu_item/" + baseActivity.app.getcurrent_menu_id() + "/" + menuItemKey);
        itemRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                System.out.println("menu_item........." + dataSnapshot.getValue());
                optionList.clear();
                // Each child under choices becomes one OptionList entry of title and key. The
                // title is null when the child has no title field.
                for (DataSnapshot postSnapshot : dataSnapshot.child("choices").getChildren()) {
                    String title = (String) postSnapshot.child("title").getValue();
                    String Choicesid = postSnapshot.getKey();

                    // A further one-shot read of each choice's node walks its options and prints
                    // each option's key and name.
                    database.getReference("menu_item/" + baseActivity.app.getcurrent_menu_id() + "/" + menuItemKey + "/choices/" + postSnapshot.getKey()).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            for (DataSnapshot postSnapshot1 : dataSnapshot.child("options").getChildren()) {
                                String title = (String) postSnapshot1.child("name").getValue();
                                System.out.println("title..../................" + postSnapshot1.getKey());
                                System.out.println("title?/................" + title);
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                        }
                    });

                    optionList.add(new OptionList(title, Choicesid));
                    System.out.println("title..../................" + postSnapshot.getKey());
                    System.out.println("title/................" + title);


                }


                // Old rows are removed first, then one row per choice is added. Each row receives
                // the whole list with its index i, plus this dialog so that it can call back.
                ll_optionlist.removeAllViews();
                for (int i = 0; i < optionList.size(); i += 1) {
                    ll_optionlist.addView(new TabOptionsViewList(orderActionLeftFragment, baseActivity, TabmenuDisableList.this, optionList,
                            i, menuItemKey, Menuname));
                }

                // The options header shows only when there is at least one choice.
                if (optionList.size() == 0) {
                    TvOption.setVisibility(View.INVISIBLE);
                } else {
                    TvOption.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        // Opens a message dialog, addressed to the partner menu team with the restaurant id, that
        // requests a change to this item.
        btnrequestitemupdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String msg = "Item Update : " + Menuname;
                RequestForUpdate update = new RequestForUpdate(baseActivity, "Partner Menu Team", baseActivity.app.getrestaurant_id(), msg, null, Menuname);
                update.show();
            }
        });
    }

    /**
     * Detaching here stops database updates from reaching views of a dialog that is no longer on
     * screen. ref is set in onCreate, which runs before onStop.
     */
    @Override
    protected void onStop() {
        super.onStop();
        ref.removeEventListener(itemListener);
    }


    /**
     * Receives the picker's result in epoch seconds. A nonzero value is stored as the pending
     * expiry and shown in short form, for example 1700000000 becomes 1700000000000 ms before
     * formatting. A zero value leaves the label as it was but still clears soldout_expiry.
     */
    @Override
    public void onSuccess(long out_expiry) {
        soldout_expiry = out_expiry;
        if (soldout_expiry != 0) {
            clickStatus = true;
            UtcSecmilliscustio = out_expiry * 1000;
            Date result = new Date(UtcSecmilliscustio);
            DateFormat simple = new SimpleDateFormat("EEE,MMM d,yyyy h:mm,a", Locale.ENGLISH);
            simple.setTimeZone(TimeZone.getDefault());
            String fullDate = simple.format(result);
            tvdisableuntil.setText(fullDate);
            lldisableuntil.setVisibility(View.VISIBLE);
        } else if (soldout_expiry == 0) {
            clickStatus = false;

        }

    }


    /**
     * Posts the JSON-RPC body to the sold-out endpoint with the session token as a bearer header.
     * The progress bar is shown here and dismissed in both callbacks. OkHttp runs those callbacks
     * off the main thread, so every view change is posted with runOnUiThread. A performance trace
     * times the call from start to response or failure.
     */
    private void soldoutExpiryasync(String body) {
        try {
            final Trace myTrace = FirebasePerformance.getInstance().newTrace("update_soldout_expiry_api");
            myTrace.start();

            // A new client is created on each call, so no connection state is shared between
            // requests.
            final OkHttpClient client = new OkHttpClient();
            baseActivity.showProgressBar();
            RequestBody resultBody = RequestBody.create(JSON, body);

            Request request = new Request.Builder()
                    .url(Constant.Url.MENUSOLDOUT)
                    .addHeader("Authorization", "Bearer " + baseActivity.app.getToken())
                    .post(resultBody)
                    .build();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    myTrace.stop();
                    baseActivity.dismissProgressBar();
                    try {
                        baseActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(baseActivity, "No response from server. Please try again", Toast.LENGTH_SHORT).show();
                            }
                        });
                    } catch (Exception toastError) {
                        Crashlytics.getInstance().core.logException(e);
                    }
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    myTrace.stop();
                    try {
                        // The body can be read only once, so it is read into a string before
                        // parsing.
                        final String myResponse = response.body().string();
                        JSONObject job = new JSONObject(myResponse);
                        // The reply follows the JSON-RPC shape: a "result" object on success and
                        // an "error" object with a message on failure. A reply with neither only
                        // dismisses the progress bar.
                        if (job.has("result")) {
                            final String msg;
                            // The branch depends on soldout_expiry as it is when the reply
                            // arrives, which the click handler set just before sending.
                            if (soldout_expiry != 0) {

                                msg = job.getJSONObject("result").getString("message");
                                baseActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        clickStatus = false;

                                        // Shows the same full-date style as the listener, but
                                        // without the comma before AM/PM.
                                        long expiryMillis = soldout_expiry * 1000;
                                        DateFormat simple = new SimpleDateFormat("EEEE,MMMM d,yyyy h:mm a", Locale.ENGLISH);
                                        Date result = new Date(expiryMillis);
                                        simple.setTimeZone(TimeZone.getDefault());
                                        String fullDate = simple.format(result);
                                        llRe_enable.setVisibility(View.VISIBLE);
                                        llDisableButton.setVisibility(View.GONE);
                                        lldisable.setVisibility(View.GONE);
                                        lldisableoffer.setVisibility(View.GONE);
                                        tvdisablesTime.setText(fullDate);
                                        // The options header follows whether any choices were
                                        // loaded, so with no choices it stays invisible.
                                        if (optionList.size() == 0) {
                                            TvOption.setVisibility(View.INVISIBLE);
                                        } else {
                                            TvOption.setVisibility(View.VISIBLE);
                                        }
                                        Toast.makeText(baseActivity, msg, Toast.LENGTH_LONG).show();

                                    }
                                });


                            } else if (soldout_expiry == 0) {
                                msg = job.getJSONObject("result").getString("message");
                                baseActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        llRe_enable.setVisibility(View.GONE);
                                        llDisableButton.setVisibility(View.VISIBLE);
                                        lldisable.setVisibility(View.VISIBLE);
                                        lldisableoffer.setVisibility(View.VISIBLE);
                                        if (optionList.size() == 0) {
                                            TvOption.setVisibility(View.INVISIBLE);
                                        } else {
                                            TvOption.setVisibility(View.VISIBLE);
                                        }
                                        clickStatus = false;
                                        Toast.makeText(baseActivity, msg, Toast.LENGTH_LONG).show();
                                    }
                                });

                            }
                        } else if (job.has("error")) {

                            // The server's error message is shown as-is, and the panels keep their
                            // current state.
                            JSONObject errorObject = job.getJSONObject("error");
                            final String errorMessage = errorObject.getString("message");
                            baseActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(baseActivity, errorMessage, Toast.LENGTH_LONG).show();
                                }
                            });
                        }

                    } catch (Exception e) {
                        Crashlytics.getInstance().core.logException(e);
                    }
                    // Runs after the try/catch, so the progress bar is hidden even when the body
                    // fails to parse.
                    baseActivity.dismissProgressBar();

                }

            });
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
        }
    }
}
