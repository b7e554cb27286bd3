/*
 * Shows one menu item's sold-out state from the realtime database and lets staff mark it sold out
 * until a chosen time or make it available again. onCreate binds the views and keeps a live
 * listener on the item's node. That listener switches between the disable controls and the
 * re-enable panel by comparing soldout_expiry with the clock, and a separate one-time read builds
 * a row per choice. The preset radio options and the picker callback onSuccess store an expiry in
 * seconds in soldout_expiry and set clickStatus; Disable sends that value and Re-enable sends 0
 * through soldoutExpiryasync, whose reply handler branches on soldout_expiry again. onStop
 * detaches the live listener.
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
import com.lannevo.model.OptionList;
import com.lannevo.restaurant.BaseActivity;
import com.lannevo.restaurant.R;
import com.lannevo.view.OptionsViewList;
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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * Implements OnDataChanged so the date/time picker opened from the Custom option can hand its
 * result back through onSuccess.
 */
public class DisableMenuListItemDalog extends BaseDialog implements OnDataChanged {

    /**
     * Content type for the request bodies that soldoutExpiryasync posts; the JSON strings
     * themselves are built in the Disable and Re-enable click handlers.
     */
    public static final MediaType JSON
            = MediaType.parse("application/json; charset=utf-8");
    /**
     * Last expiry read from the database, in seconds, before it is scaled to milliseconds for the
     * clock comparison.
     */
    public long CurrentlyDisableTime;
    /**
     * Copy of the last custom expiry handed to onSuccess, in seconds.
     */
    public long Choice_soldout_expiry;
    public long optionsCurrentlyDisableTime;
    /**
     * Back control; its click listener is the way out of the dialog, which is made non-cancelable
     * at the end of onCreate.
     */
    public LinearLayout llback;
    private TextView tvdisablesTime;
    private TextView tvdisables;
    /**
     * After the first database update these three are always shown or hidden together, and shown
     * exactly when llRe_enable is hidden.
     */
    private LinearLayout llDisableButton, lldisable, lldisableoffer;
    private LinearLayout llRe_enable;
    private RadioGroup rgmain;
    private TextView tvdisableuntil;
    /**
     * Custom expiry in milliseconds, set by onSuccess and reset to 0 when a preset period is
     * picked.
     */
    private long UtcSecmilliscustio;
    /**
     * Row showing the custom expiry date; only onSuccess shows it, for a nonzero pick, and picking
     * a preset hides it.
     */
    private LinearLayout lldisableuntil;
    private RadioButton rbuntil, rbtomorrow, rbCustom;
    private TextView TvOption, tvdisableunit;
    /**
     * Choice entries from the item's choices node, refilled by the one-time read in onCreate and
     * passed whole to every row view.
     */
    private ArrayList<OptionList> optionList;
    public LinearLayout ll_optionlist;
    // Expiry time in seconds since the epoch; 0 means the item is enabled
    public long soldout_expiry;

    /**
     * True once a disable period is picked; while false, Disable only shows a toast. It is cleared
     * after a successful update, by back, and by a tap on Custom.
     */
    private boolean clickStatus = false;
    private boolean customclickstatus = false;
    private Button btnrequestitemupdate;
    private TextView tvwholesalePrice;
    private TextView tvdescription;


    /**
     * Key of the item under the current menu; forms both the database path and the path sent to
     * the server.
     */
    private String menuItemKey;
    private String Menuname;

    private BaseActivity baseActivity;
    /**
     * Kept together with itemListener so onStop can detach the live listener added in onCreate.
     */
    private DatabaseReference myRef;
    private ValueEventListener itemListener;

    /**
     * Only stores its arguments; the views and database listeners are set up later in onCreate.
     */
    public DisableMenuListItemDalog(BaseActivity baseActivity, String Menuname, String menuItemKey) {
        super(baseActivity);
        this.baseActivity = baseActivity;
        this.Menuname = Menuname;
        this.menuItemKey = menuItemKey;

    }

    /**
     * Builds the whole dialog: binds views, starts the live item listener, wires the period
     * options and buttons, and reads the choices once. All listeners share soldout_expiry and
     * clickStatus, so the order in which the user picks and taps decides what Disable sends.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        setContentView(R.layout.dialog_disabled_item);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        setContentView(R.layout.dialog_disabled_item);
        ImageView ivBack = findViewById(R.id.ivback);
        TextView tvMenuItemName = findViewById(R.id.tvMenuItemName);
        tvdisables = findViewById(R.id.tvdisablesTime);
        // tvdisablesTime, which later receives the formatted expiry text, is bound to the
        // tvdisables view, and tvdisables to the tvdisablesTime view.
        tvdisablesTime = findViewById(R.id.tvdisables);
        llback = findViewById(R.id.llback);
        tvdisableunit = findViewById(R.id.tvdisableunit);
        tvdisableuntil = findViewById(R.id.tvdisableuntil);
        btnrequestitemupdate = findViewById(R.id.btnrequestitemupdate);
        llDisableButton = findViewById(R.id.llDisableButton);
        lldisable = findViewById(R.id.lldisable);
        lldisableoffer = findViewById(R.id.lldisableoffer);
        ll_optionlist = findViewById(R.id.ll_optionlist);
        llRe_enable = findViewById(R.id.llRe_enable);
        lldisableuntil = findViewById(R.id.lldisableuntil);
        rgmain = findViewById(R.id.rgmain);
        rbuntil = findViewById(R.id.rbuntil);
        rbtomorrow = findViewById(R.id.rbtomorrow);
        rbCustom = findViewById(R.id.rbCustom);
        TvOption = findViewById(R.id.TvOption);
        tvwholesalePrice = findViewById(R.id.tvwholesalePrice);
        tvdescription = findViewById(R.id.tvdescription);

        tvdisableunit.setTypeface(baseActivity.getOpensansRegular());
        tvdisableuntil.setTypeface(baseActivity.getOpensansLight());


        // Every state panel starts hidden, so none of them appears before the live listener's
        // first update decides which one to show.
        TvOption.setVisibility(View.GONE);
        llDisableButton.setVisibility(View.GONE);
        lldisable.setVisibility(View.GONE);
        lldisableoffer.setVisibility(View.GONE);
        llRe_enable.setVisibility(View.GONE);
        lldisableuntil.setVisibility(View.GONE);


        Button btnDisable = findViewById(R.id.btnDisable);
        Button btnRe_enable = findViewById(R.id.btnRe_enable);
        tvMenuItemName.setText(Menuname);

        optionList = new ArrayList<OptionList>();

        final FirebaseDatabase database = FirebaseDatabase.getInstance();

        // Node of this item under the current menu; the same path is read again further down for
        // the choices.
        myRef = database.getReference("menu_item/" + baseActivity.app.getcurrent_menu_id() + "/" + menuItemKey);
        // Read from the database until onStop
        itemListener = myRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // The wholesale price is shown with a dollar sign unless the field is missing or
                // stored as "0", in which case the view is hidden.
                if (dataSnapshot.child("wholesale_price").exists()) {
                    if (!dataSnapshot.child("wholesale_price").getValue().toString().equalsIgnoreCase("0")) {
                        tvwholesalePrice.setText("$" + dataSnapshot.child("wholesale_price").getValue().toString());
                    } else {
                        tvwholesalePrice.setVisibility(View.GONE);
                    }
                } else {
                    tvwholesalePrice.setVisibility(View.GONE);
                }
                // A missing description hides its text view.
                if (dataSnapshot.child("description").exists()) {
                    tvdescription.setText(dataSnapshot.child("description").getValue().toString());
                } else {
                    tvdescription.setVisibility(View.GONE);
                }
                // The whole item value is compared with "0", and an item without soldout_expiry
                // counts as enabled. Otherwise soldout_expiry is read as a Long of seconds and
                // scaled to milliseconds to compare with the current time.
                if (dataSnapshot.child("soldout_expiry").exists() && !dataSnapshot.getValue().toString().equalsIgnoreCase("0")) {
                    CurrentlyDisableTime = (Long) dataSnapshot.child("soldout_expiry").getValue();
                    long milliseconds = CurrentlyDisableTime * 1000;
                    System.out.println("dataSnapshot.getValue()......" + dataSnapshot.getValue());
                    Calendar c = Calendar.getInstance(TimeZone.getDefault());
                    // Expiry already reached: for example a stored 1,700,000,000 becomes
                    // 1,700,000,000,000 ms, and any current time at or past that shows the disable
                    // controls again with the re-enable panel hidden.
                    if (c.getTimeInMillis() >= milliseconds) {
                        Long disableTime = (Long) dataSnapshot.child("soldout_expiry").getValue();
                        System.out.println("Currently......" + disableTime);
                        llRe_enable.setVisibility(View.GONE);
                        llDisableButton.setVisibility(View.VISIBLE);
                        lldisable.setVisibility(View.VISIBLE);
                        lldisableoffer.setVisibility(View.VISIBLE);
                        TvOption.setVisibility(View.GONE);
                    } else {
                        // Expiry still ahead, so the item is sold out: the re-enable panel shows
                        // the expiry in the device time zone with full day and month names.
                        Date date = new Date(milliseconds);
                        SimpleDateFormat sdf = new SimpleDateFormat("EEEE,MMMM d,yyyy h:mm,a", Locale.ENGLISH); // the format of your date
                        sdf.setTimeZone(TimeZone.getDefault()); // give a timezone reference for formatting
                        String formattedDate = sdf.format(date);
                        System.out.println(formattedDate);

                        llRe_enable.setVisibility(View.VISIBLE);
                        llDisableButton.setVisibility(View.GONE);
                        lldisable.setVisibility(View.GONE);
                        lldisableoffer.setVisibility(View.GONE);
                        TvOption.setVisibility(View.GONE);
                        tvdisablesTime.setText(formattedDate);
                    }

                } else {
                    // No expiry, or a whole item value of "0": the item is shown as enabled with
                    // the disable controls.
                    Long disableTime = (Long) dataSnapshot.child("soldout_expiry").getValue();
                    llRe_enable.setVisibility(View.GONE);
                    llDisableButton.setVisibility(View.VISIBLE);
                    lldisable.setVisibility(View.VISIBLE);
                    lldisableoffer.setVisibility(View.VISIBLE);
                    TvOption.setVisibility(View.GONE);
                }


            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // Read failures are only reported to Crashlytics; the panels stay as they were.
                Crashlytics.getInstance().core.logException(databaseError.toException());
            }
        });

        // Both branches do the same thing. Every tap on Custom opens the picker, whatever its
        // checked state, and leaves no period picked until the picker reports a time.
        rbCustom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rbCustom.isChecked()) {
                    clickStatus = false;
                    customclickstatus = true;
                    DateTimePickerDialog dialog = new DateTimePickerDialog(baseActivity, DisableMenuListItemDalog.this);
                    dialog.show();
                } else {
                    clickStatus = false;
                    customclickstatus = true;
                    DateTimePickerDialog dialog = new DateTimePickerDialog(baseActivity, DisableMenuListItemDalog.this);
                    dialog.show();
                }

            }
        });

        // Presets compute the expiry at the moment of the pick, from the current device time in
        // its default time zone.
        rgmain.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Only the two preset ids are handled; any other id, such as -1 when the group is
                // cleared, leaves the picked period as it was.
                if (i == R.id.rbuntil) {
                    clickStatus = true;
                    Calendar c = Calendar.getInstance();
                    // 11:59 PM today, in the morning as in the afternoon. Seconds and milliseconds
                    // stay as they are now.
                    c.set(Calendar.HOUR_OF_DAY, 23);
                    c.set(Calendar.MINUTE, 59);
                    long milliseconds = c.getTimeInMillis();
                    // Integer division drops the milliseconds, e.g. 1,700,000,000,999 ms gives
                    // 1,700,000,000 s, the unit soldout_expiry holds throughout this class.
                    long seconds = milliseconds / 1000;
                    soldout_expiry = seconds;
                    // Clears any custom pick and hides its row so only the preset period stands.
                    UtcSecmilliscustio = 0;
                    lldisableuntil.setVisibility(View.GONE);

                } else if (i == R.id.rbtomorrow) {
                    clickStatus = true;
                    Calendar c = Calendar.getInstance();
                    // Moves one day ahead first, then applies the same 11:59 PM rule as the
                    // option above.
                    c.add(Calendar.DATE, 1);
                    c.set(Calendar.HOUR_OF_DAY, 23);
                    c.set(Calendar.MINUTE, 59);
                    long milliseconds = c.getTimeInMillis();
                    long seconds = milliseconds / 1000;
                    soldout_expiry = seconds;
                    UtcSecmilliscustio = 0;
                    lldisableuntil.setVisibility(View.GONE);

                }
            }
        });

        llback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the picked period before closing; dismiss also leads to onStop, which
                // detaches the live listener.
                clickStatus = false;
                dismiss();
            }
        });
        btnDisable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a picked period may be sent; with no connection,
                // baseActivity.checkConnection is called instead of sending.
                if (clickStatus) {
                    if (baseActivity.getConnectivityStatus()) {
                        try {
                            // Body for the sold-out endpoint, e.g. params {"path": "<menu
                            // id>/<item key>", "timestamp": soldout_expiry}; the path leaves out
                            // the menu_item prefix used for the database references.
                            JSONObject job = new JSONObject();
                            job.put("ver", "1.0");
                            job.put("jsonrpc", "2.0");
                            job.put("build_no", Constant.appDetails.android_app_build);

                            JSONObject innerParam = new JSONObject();
                            innerParam.put("path", baseActivity.app.getcurrent_menu_id() + "/" + menuItemKey);
                            innerParam.put("timestamp", soldout_expiry);

                            job.put("params", innerParam);

                            // Only sends the body; the reply handler, not this click, updates the
                            // panels.
                            soldoutExpiryasync(job.toString());
                            System.out.println("job.toString()" + job.toString());

                        } catch (Exception ex) {
                            // A JSON build failure is only printed, so no request goes out and no
                            // progress bar is shown.
                            System.out.println("Exception" + ex);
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
                    // Set to 0 before sending because the reply handler reads soldout_expiry when
                    // the response arrives to choose the enabled layout.
                    soldout_expiry = 0;
                    try {
                        JSONObject job = new JSONObject();
                        job.put("ver", "1.0");
                        job.put("jsonrpc", "2.0");
                        job.put("build_no", Constant.appDetails.android_app_build);

                        JSONObject innerParam = new JSONObject();
                        innerParam.put("path", baseActivity.app.getcurrent_menu_id() + "/" + menuItemKey);
                        innerParam.put("timestamp", 0);

                        job.put("params", innerParam);

                        soldoutExpiryasync(job.toString());


                    } catch (Exception ex) {
                        System.out.println("Exception" + ex);
                    }
                } else {
                    baseActivity.checkConnection();
                }
            }
        });
        // A second reference to the same node, read once to list the item's choices; a
        // single-value listener fires one time, so it is not kept for removal like myRef.
        DatabaseReference itemRef = database.getReference("menu_item/" + baseActivity.app.getcurrent_menu_id() + "/" + menuItemKey);
        // Read from the database
        itemRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                System.out.println("menu_item........." + dataSnapshot.getValue());

                // Cleared before filling so the list holds only this read's choices.
                optionList.clear();

                for (DataSnapshot postChoice : dataSnapshot.child("choices").getChildren()) {

                    String title = (String) postChoice.child("title").getValue();
                    final String choicekey = postChoice.getKey();
                    // Starts a separate one-time read of each choice's options, whose results are
                    // only printed; the OptionList entry below is added right away without waiting
                    // for it.
                    DatabaseReference choiceRef = database.getReference("menu_item/" + baseActivity.app.getcurrent_menu_id() + "/" + menuItemKey + "/choices/" + postChoice.getKey());
                    choiceRef.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {

                            for (DataSnapshot postChoice : dataSnapshot.child("options").getChildren()) {

                                String title = (String) postChoice.child("name").getValue();
                                System.out.println("title..../................" + postChoice.getKey());
                                System.out.println("title/................" + title);
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                        }
                    });

                    // Keeps each choice's title and key, in the database's child order.
                    optionList.add(new OptionList(title, choicekey));
                }

                ll_optionlist.removeAllViews();

                // One row per choice; each row receives the whole list, its own index and this
                // dialog.
                for (int i = 0; i < optionList.size(); i++) {
                    ll_optionlist.addView(new OptionsViewList(baseActivity, DisableMenuListItemDalog.this, optionList, i, menuItemKey, Menuname));
                }

                // With no choices the heading is made invisible but still takes its layout space;
                // otherwise it is shown.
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
        // The back key and taps outside no longer close the dialog, so llback is the exit wired
        // here.
        setCancelable(false);


        btnrequestitemupdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a separate update request dialog whose subject is built from the item
                // name, e.g. "Item Update : Fries" for an item named Fries.
                String subject = "Item Update : " + Menuname;
                RequestForUpdate requestForUpdate = new RequestForUpdate(baseActivity, "Example Menu Team", baseActivity.app.getrestaurant_id(), subject, null, Menuname);

                requestForUpdate.show();

            }
        });
    }

    /**
     * Detaches the live listener so database changes no longer reach this dialog's views once it
     * has stopped.
     */
    @Override
    protected void onStop() {
        super.onStop();
        myRef.removeEventListener(itemListener);
    }

    // Receives the custom expiry (in seconds) chosen in the date/time picker
    @Override
    public void onSuccess(long timeInerval) {
        // The picker reports seconds: e.g. 1,700,000,000 is stored as is in both expiry fields and
        // becomes 1,700,000,000,000 ms for the custom row, formatted with short day and month
        // names.
        soldout_expiry = timeInerval;
        Choice_soldout_expiry = timeInerval;
        UtcSecmilliscustio = timeInerval * 1000;
        Date date = new Date(UtcSecmilliscustio);
        SimpleDateFormat sdf = new SimpleDateFormat("EEE,MMM d,yyyy h:mm,a", Locale.ENGLISH); // the format of your date
        sdf.setTimeZone(TimeZone.getDefault());
        String formattedDate = sdf.format(date);
        // A picker result of 0 leaves no period picked, so Disable falls back to the toast; any
        // other result is a picked period, also after an earlier rejected pick, and is shown.
        if (soldout_expiry == 0) {
            clickStatus = false;
        } else {
            clickStatus = true;
            tvdisableuntil.setText(formattedDate);
            lldisableuntil.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posts the given JSON body to the sold-out endpoint with the bearer token and returns at
     * once; OkHttp runs the callbacks on a background thread, so every Toast and view change is
     * posted to the UI thread. A performance trace spans the call and is stopped in both
     * callbacks.
     */
    private void soldoutExpiryasync(String body) {
        try {

            Trace myTrace = FirebasePerformance.getInstance().newTrace("update_soldout_expiry_api");
            myTrace.start();

            // A new client is made per call; the progress bar shown next is dismissed in both
            // callbacks.
            final OkHttpClient client = new OkHttpClient();
            baseActivity.showProgressBar();
            RequestBody bodyRequest = RequestBody.create(JSON, body);
            Request request = new Request.Builder()
                    .url(Constant.Url.MENUSOLDOUT)
                    .addHeader("Authorization", "Bearer " + baseActivity.app.getToken())
                    .post(bodyRequest)
                    .build();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    // Network failure: no retry is made, and the panels keep their current state.
                    myTrace.stop();
                    baseActivity.dismissProgressBar();

                    try {
                        // A Toast can only be shown on the main thread, so it is posted there.
                        baseActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(baseActivity, "No response from server. Please try again", Toast.LENGTH_SHORT).show();
                            }
                        });
                    } catch (Exception ex) {
                        Crashlytics.getInstance().core.logException(e);
                    }

                }

                @Override
                public void onResponse(Response response) throws IOException {
                    // Parses the reply as JSON: a result object updates the panels by the current
                    // soldout_expiry, an error object shows its message, and a reply with neither
                    // changes nothing.
                    myTrace.stop();
                    try {
                        String returnedResponse = response.body().string();

                        JSONObject jsonObj = new JSONObject(returnedResponse);
                        if (jsonObj.has("result")) {
                            // A nonzero soldout_expiry means a disable was sent: the re-enable
                            // panel shows the expiry, formatted without the comma before the AM/PM
                            // marker that the live listener's format has.
                            if (soldout_expiry != 0) {
                                final String msg = jsonObj.getJSONObject("result").getString("message");

                                baseActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Clearing clickStatus means the next Disable needs a new
                                        // period pick.
                                        clickStatus = false;
                                        long milliseconds = soldout_expiry * 1000;
                                        Date date = new Date(milliseconds);
                                        SimpleDateFormat sdf = new SimpleDateFormat("EEEE,MMMM d,yyyy h:mm a", Locale.ENGLISH); // the format of your date
                                        sdf.setTimeZone(TimeZone.getDefault()); // give a timezone reference for formatting
                                        String formattedDate = sdf.format(date);

                                        llRe_enable.setVisibility(View.VISIBLE);
                                        llDisableButton.setVisibility(View.GONE);
                                        lldisable.setVisibility(View.GONE);
                                        lldisableoffer.setVisibility(View.GONE);

                                        tvdisablesTime.setText(formattedDate);

                                        Toast.makeText(baseActivity, msg, Toast.LENGTH_LONG).show();
                                    }
                                });
                            } else if (soldout_expiry == 0) {
                                final String msg = jsonObj.getJSONObject("result").getString("message");
                                baseActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        llRe_enable.setVisibility(View.GONE);
                                        llDisableButton.setVisibility(View.VISIBLE);
                                        lldisable.setVisibility(View.VISIBLE);
                                        lldisableoffer.setVisibility(View.VISIBLE);
                                        clickStatus = false;
                                        Toast.makeText(baseActivity, msg, Toast.LENGTH_LONG).show();
                                    }
                                });
                            }
                        } else if (jsonObj.has("error")) {

                            // Server errors show only their message; the panels and clickStatus
                            // stay as they were.
                            JSONObject error = jsonObj.getJSONObject("error");
                            final String errorMessage = error.getString("message");
                            baseActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(baseActivity, errorMessage, Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    } catch (Exception ex) {
                        // Any parse or missing-field failure is logged, and the progress bar is
                        // still dismissed after it.
                        Crashlytics.getInstance().core.logException(ex);
                    }
                    baseActivity.dismissProgressBar();

                }
            });
        } catch (Exception ex) {
            // A failure while building or enqueueing the request is only logged.
            Crashlytics.getInstance().core.logException(ex);
        }


    }
}
