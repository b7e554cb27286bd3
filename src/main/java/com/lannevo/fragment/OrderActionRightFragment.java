/*
 * Shows one restaurant order in a side panel and lets staff act on it. onCreateView reads the
 * app's status tag and attaches one of three Firebase Realtime Database listeners: catering,
 * schedule, or the default order view. Each callback rebuilds the item rows, the totals and the
 * visible buttons from the order snapshot. onClick turns taps into dialogs, a map toggle, or
 * JSON-RPC style POSTs that confirmOrder and statProcess send with OkHttp. The listeners store
 * ids, times, the time zone and flags in fields that later taps read, so a tap has full data only
 * after a callback has filled them.
 */
package com.lannevo.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.lannevo.applicarion.Constant;
import com.lannevo.dialog.DialogDeliveryTime;
import com.lannevo.dialog.DialogRaise_issue;
import com.lannevo.dialog.OnDialogSuccess;
import com.lannevo.dialog.RaiseIssue;
import com.lannevo.mapview.OnfleetMapView;
import com.lannevo.model.OptionsPrice;
import com.lannevo.model.OrderList;
import com.lannevo.restaurant.BaseActivity;
import com.lannevo.restaurant.MainActivity;
import com.lannevo.restaurant.R;
import com.lannevo.view.CustomViewItemlistMobile;
import com.lannevo.view.SubView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

public class OrderActionRightFragment extends Fragment implements View.OnClickListener,OnDialogSuccess,RaiseIssue{

    /**
     * Both fields hold the host activity and are set in onAttach. baseActivity supplies the fonts,
     * the app-wide state (restaurant id, order tag, status tag, token), the progress bar and the
     * network helpers used across this class.
     */
    private MainActivity mainActivity;
    private BaseActivity baseActivity;
    /**
     * llMain holds the order panel, lllogo is shown in its place when the order should not be
     * worked on, and llProgress is the loading spinner. Every listener branch ends by choosing
     * between these three.
     */
    private LinearLayout lllogo,llaccept,llProgress;
    private TextView tvNoOrder, tv_cateringdateTimeValue,tv_cateringdateTime, tvTexamount, tvPaidinfull, tvPickupTime;
    private Button btncofirmOrder,btnRaise_issue, btnacceptOption,btnStartProcess ;
    private DatabaseReference myRef;
    private FirebaseDatabase database;
    /**
     * The order's location and the one listener onCreateView adds there; onDestroyView removes it.
     */
    private DatabaseReference orderRef;
    private ValueEventListener orderListener;
    private Button btn_sendorder;
    private TextView tvneedactionOrderId,tv_catering;
    private TextView tvpaidinfulltext,tv_orderInfo;
    private LinearLayout ll_issue,ll_orderDitails;
    private LinearLayout llMain;
    private TextView tvassignDriver, tvassignDrivervalue;
    private ImageView imvnmap;
    private LinearLayout ll_mapview;
    /**
     * True while a map view is attached to ll_mapview. The btnmap case in onClick reads it to
     * decide whether a tap adds the map or removes it.
     */
    private boolean onflect_status=false;
    /**
     * Set to true by any listener that sees a non-empty driver_status. No shown code sets it back
     * to false, so once true it stays true for this fragment instance.
     */
    private boolean dvr_status=false;
    /**
     * Set to true only in the default listener, when demo_order is true. The map view receives it,
     * and while it is true the raise-issue tap opens no dialog.
     */
    private boolean demo_orderStatus=false;
    /**
     * Holds the pickup_onfleet_url child of the order node. It stays empty until a listener finds
     * that child, and the map view is built from it.
     */
    private String pickup_onfleet_url="";
    /**
     * Cleared at the start of every snapshot update, together with the row container, so repeated
     * callbacks start from empty.
     */
    private ArrayList<OrderList> orderLists=new ArrayList<OrderList>();
    private String Order_number;
    private LinearLayout lllist;

    private TextView tvTotalPaymentDetails;
    /**
     * Numeric order id read by the default listener as a Long. Until that callback runs it is 0.
     * It is passed to the delivery-time and raise-issue dialogs.
     */
    private long ord_id;
    private boolean inprogressStatus=false;
    /**
     * Created by the accept tap and kept afterwards, so onConfigurationChanged can tell an open
     * dialog about a change of orientation.
     */
    private DialogDeliveryTime dialogDeliveryTime;
    /**
     * timeZone is the zone id written by the schedule listener. The schedule date helpers use it,
     * and TimeZone.getTimeZone falls back to GMT for an id it does not recognise.
     */
    private String time,timeZone;
    private String pickupTime;
    /**
     * Copy of the order's demo_order flag from the default listener. It goes to DialogDeliveryTime
     * when the accept button is tapped.
     */
    private boolean demoStatus=false;
    /**
     * These three fields are running sums shared by each listener's item loop: the item's own unit
     * price, the sum of its option prices, and the order total across all rows.
     */
    private Double TotalItem_wholesale_price=0.0;
    private Double TotalChoices_wholesale_price=0.0;
    private Double Total_wholesale_price=0.0;
    /**
     * Content type for the request bodies built in confirmOrder and statProcess.
     */
    public static final MediaType JSON
            = MediaType.parse("application/json; charset=utf-8");
    /**
     * Order numbers shown in the header as "Order#" followed by the number, one field per listener
     * type.
     */
    private String catering_Order_number,schedule_Order_number;
    private String id;
    private String totalItems;
    private String subTotal;
    private String tax;
    /**
     * schedule_orderpickup_time is a string of Unix seconds that the schedule helpers parse as a
     * long. catering_orderpickup_time is free text that getTimeDAte and the start-process message
     * append as it is.
     */
    private String schedule_orderpickup_time,catering_orderpickup_time;
    /**
     * A date string in MM-dd-yyyy form, because getTimeDAte, dayTime and isToday all parse it with
     * that pattern.
     */
    private String catering_orderdelivery_date;
    /**
     * The order ids are kept as strings and turned into ints with Integer.parseInt when a confirm
     * or start request is built. A null or non-numeric id throws there, and that catch logs it.
     */
    private String schedule_ordercomplete_after,schedule_order_id,catering_order_id;
    /**
     * Starts as the literal text "null", not a Java null. Only the schedule listener overwrites
     * it, so the confirm and start taps take their catering path unless that listener has stored
     * "scheduled".
     */
    private String PaidInFull,schedule_ordrType="null";
    private String catering_orderTag;

    /**
     * Binds the host. The activity must be both a BaseActivity and a MainActivity, or one of these
     * casts throws ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        baseActivity=(BaseActivity)activity;
        mainActivity=(MainActivity)activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // orderRef and orderListener are set together, inside the same branch of onCreateView.
        // When no restaurant id was present neither is set, and this check skips the removal.
        if (orderListener != null) {
            orderRef.removeEventListener(orderListener);
        }
    }

    /**
     * Inflates the panel, hides every section, then registers one value listener picked by status
     * tag. Firebase delivers the current order once and again on each change, and each delivery
     * redraws the whole panel.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // No parent is passed, so the layout's root parameters are not applied against the
        // container here. The fragment system attaches the returned view itself.
        View view=inflater.inflate(R.layout.fragment_rightsidepanel, null, false);

        // Crash reports are tagged with the restaurant id and name, plus a fixed label naming this
        // screen in the email slot, so logged exceptions can be traced to a restaurant.
        if (baseActivity.app.getrestaurant_id()!=null){
            Crashlytics.setUserIdentifier(baseActivity.app.getrestaurant_id());
            Crashlytics.setUserEmail("OrderActionRightFragment");
            Crashlytics.setUserName(baseActivity.app.getrestaurant_name());
        }

        btnacceptOption=view.findViewById(R.id.btnacceptOption);
        tvTotalPaymentDetails=view.findViewById(R.id.tvTotalPaymentDetails);
        lllist=view.findViewById(R.id.lllist);
        tvassignDriver=view.findViewById(R.id.tvassignDriver);
        tvPickupTime=view.findViewById(R.id.tvPickupTime);
        tvpaidinfulltext=view.findViewById(R.id.tvpaidinfulltext);
        tv_cateringdateTimeValue=view.findViewById(R.id.tv_cateringdateTimeValue);
        tv_orderInfo=view.findViewById(R.id.tv_orderInfo);
        tv_cateringdateTime=view.findViewById(R.id.tv_cateringdateTime);
        tv_catering=view.findViewById(R.id.tv_catering);
        tvneedactionOrderId = view.findViewById(R.id.tvneedactionOrderId);
        tvNoOrder = view.findViewById(R.id.tvNoOrder);
        btn_sendorder =view.findViewById(R.id.btn_sendorder);
        llMain = view.findViewById(R.id.llMain);
        lllogo = view.findViewById(R.id.lllogo);
        btnRaise_issue = view.findViewById(R.id.btnRaise_issue);
        imvnmap = view.findViewById(R.id.btnmap);
        ll_mapview = view.findViewById(R.id.ll_mapview);
        llaccept = view.findViewById(R.id.llaccept);
        btncofirmOrder = view.findViewById(R.id.btncofirmOrder);
        btnStartProcess = view.findViewById(R.id.btnStartProcess);
        ll_orderDitails = view.findViewById(R.id.ll_orderDitails);
        ll_issue = view.findViewById(R.id.ll_issue);
        llProgress = view.findViewById(R.id.llProgress);

        // Everything starts hidden. A listener callback shows the right sections only once data
        // arrives.
        llMain.setVisibility(View.GONE);
        lllogo.setVisibility(View.GONE);
        imvnmap.setVisibility(View.GONE);
        llaccept.setVisibility(View.GONE);
        llProgress.setVisibility(View.GONE);
        ll_orderDitails.setVisibility(View.GONE);

        tvassignDrivervalue=view.findViewById(R.id.tvassignDrivervalue);
        tvPaidinfull = view.findViewById(R.id.tvPaidinfull);
        tvTexamount = view.findViewById(R.id.tvTexamount);
        tvneedactionOrderId.setTypeface(baseActivity.getOpensansBold());
        btnacceptOption.setTypeface(baseActivity.getOpensansRegular());
        tvTotalPaymentDetails.setTypeface(baseActivity.getOpensansRegular());
        tvassignDriver.setTypeface(baseActivity.getOpensansBold());
        tvPickupTime.setTypeface(baseActivity.getOpensansBold());
        tvPaidinfull.setTypeface(baseActivity.getOpensansBold());
        tvpaidinfulltext.setTypeface(baseActivity.getOpensansBold());
        tvTexamount.setTypeface(baseActivity.getOpensansRegular());
        btnRaise_issue.setTypeface(baseActivity.getOpensansRegular());
        btn_sendorder.setTypeface(baseActivity.getOpensansRegular());
        tvNoOrder.setTypeface(baseActivity.getOpensansBold());
        btncofirmOrder.setTypeface(baseActivity.getOpensansRegular());
        btnStartProcess.setTypeface(baseActivity.getOpensansRegular());
        tv_catering.setTypeface(baseActivity.getOpensansBold());
        tv_cateringdateTime.setTypeface(baseActivity.getOpensansRegular());
        tv_cateringdateTimeValue.setTypeface(baseActivity.getOpensansBold());
        tv_orderInfo.setTypeface(baseActivity.getOpensansBold());
        btncofirmOrder.setOnClickListener(this);
        btnRaise_issue.setOnClickListener(this);
        btnacceptOption.setOnClickListener(this);
        btn_sendorder.setOnClickListener(this);
        btnStartProcess.setOnClickListener(this);
        imvnmap.setOnClickListener(this);

        // The alpha runs from opaque to invisible and then back, because the repeat mode is
        // REVERSE. One full fade-out and fade-in takes 3000 ms, and it repeats for as long as the
        // view lives.
        AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
        anim.setDuration(1500); //You can manage the blinking time with this parameter
        anim.setRepeatCount(Animation.INFINITE);
        anim.setRepeatMode(Animation.REVERSE);
        tv_orderInfo.startAnimation(anim);

        // All three listeners below hang off this root reference.
        database=FirebaseDatabase.getInstance();
        myRef=database.getReference();


        // Without a restaurant id no listener is attached. The panel stays hidden and only a toast
        // appears.
        if(baseActivity.app.getrestaurant_id()!=null) {

            // The status tag chooses the branch. "tagCatering" reads catering/<restaurant>/<order
            // tag>. "tagSchedule" and every other value both read
            // order_details/<restaurant>/<order tag>, but each parses the order differently.
            if (baseActivity.app.getStatusTag().equalsIgnoreCase("tagCatering")) {


                try {
                    // The spinner stays visible until a snapshot with an id is processed, or until
                    // the callback's catch or onCancelled hides it.
                    llProgress.setVisibility(View.VISIBLE);
                    orderRef = myRef.child("catering/" + baseActivity.app.getrestaurant_id() + "/"+baseActivity.app.getOrderTag());
                    orderListener = orderRef.addValueEventListener(
                            new ValueEventListener()
                            {
                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {
                                    try {
                                    // A snapshot without an id, for example for a deleted node, is
                                    // ignored. The views keep whatever state they had, including a
                                    // still-visible spinner on the first call.
                                    if (dataSnapshot.child("id").exists()) {

                                        // These hides run on every update, so an action shown by
                                        // an earlier snapshot disappears unless the status checks
                                        // below show it again.
                                        btnRaise_issue.setVisibility(View.GONE);
                                        llaccept.setVisibility(View.GONE);
                                        ll_issue.setVisibility(View.GONE);
                                        ll_orderDitails.setVisibility(View.VISIBLE);
                                        tv_catering.setVisibility(View.VISIBLE);
                                        tv_catering.setText("Catering Order");

                                        if (dataSnapshot.child("order_number").exists()) {
                                            catering_Order_number = dataSnapshot.child("order_number").getValue().toString();

                                        }
                                        // order_status, id, delivery_time, pickup_time and
                                        // timezone are required. getValue() returns null for a
                                        // missing child, so toString throws, and the catch below
                                        // hides the spinner and logs it.
                                        final String ord_status = dataSnapshot.child("order_status").getValue().toString();

                                        // menu_id and tax_pct are cast to String, so the database
                                        // must hold them as strings. A missing tax_pct gives null,
                                        // and Double.parseDouble(null) further down throws into
                                        // the catch.
                                        final String menuId = (String) dataSnapshot.child("menu_id").getValue();
                                        final String tax = (String) dataSnapshot.child("tax/tax_pct").getValue();
                                        catering_order_id= dataSnapshot.child("id").getValue().toString();
                                        // The date comes from delivery_time/date as MM-dd-yyyy.
                                        // pickup_time is stored separately as display text for
                                        // getTimeDAte.
                                        catering_orderdelivery_date= dataSnapshot.child("delivery_time").child("date").getValue().toString();

                                        String delivery_timeFrom = dataSnapshot.child("delivery_time").child("from_time").getValue().toString();
                                      catering_orderpickup_time  = dataSnapshot.child("pickup_time").getValue().toString();
                                        final String timezone = dataSnapshot.child("timezone").getValue().toString();

                                        // Resetting the list, the rows and the total before the
                                        // loop is what keeps repeated callbacks from duplicating
                                        // rows or adding to the previous total.
                                        orderLists.clear();
                                        lllist.removeAllViews();
                                        Total_wholesale_price=0.0;
                                        for (DataSnapshot snapshot : dataSnapshot.child("items").getChildren()) {
                                           // The text "null" stands in for a missing item_type, so
                                           // items without that child pass the filter below.
                                           String item_type="null";
                                            if (snapshot.child("item_type").exists()) {
                                                item_type = snapshot.child("item_type").getValue().toString();
                                            }
                                            // Items typed "home" or "custom_home", in any letter
                                            // case, get no row and add nothing to the total.
                                            if((!item_type.equalsIgnoreCase("home"))&&(!item_type.equalsIgnoreCase("custom_home"))){

                                                // The option sum is reset for each item, because it
                                                // is added into this item's line total only.
                                                TotalChoices_wholesale_price=0.0;

                                                // wholesale_price must exist on every counted item.
                                                // A missing value throws and ends this update in the
                                                // catch, leaving the rows built so far on screen.
                                                final String wholesale_price=snapshot.child("wholesale_price").getValue().toString();
                                                TotalItem_wholesale_price = Double.parseDouble(wholesale_price);

                                                // One row view per item. It gets note, name,
                                                // quantity, food id and the optional type as
                                                // strings, and the same menu id for every row.
                                                final CustomViewItemlistMobile customviewitem = new CustomViewItemlistMobile(baseActivity,menuId);
                                                customviewitem.setNote((String) snapshot.child("note").getValue());
                                                customviewitem.setName((String) snapshot.child("name").getValue());
                                                customviewitem.setqut((String) snapshot.child("food_qty").getValue());
                                                customviewitem.setfood_id((String) snapshot.child("food_id").getValue());
                                                if (snapshot.child("item_type").exists()) {
                                                    customviewitem.setItem_type((String) snapshot.child("item_type").getValue());
                                                }



                                                // Each choice group becomes a SubView titled from
                                                // its title child, holding one OptionsPrice per
                                                // named option.
                                                for (DataSnapshot snapshot1 : snapshot.child("choices").getChildren()) {

                                                    SubView subView = new SubView();
                                                    subView.title = (String) snapshot.child("choices").child(snapshot1.getKey()).child("title").getValue();
                                                    for (DataSnapshot snapshot2 : snapshot.child("choices").child(snapshot1.getKey()).child("options").getChildren()) {
                                                        if (snapshot.child("choices").child(snapshot1.getKey()).child("options").child(snapshot2.getKey()).child("name").exists()) {
                                                            String options_wholesale_price=snapshot.child("choices").child(snapshot1.getKey()).child("options").child(snapshot2.getKey()).child("wholesale_price").getValue().toString();
                                                            // An option's displayed price is its unit wholesale
                                                            // price times the item quantity, turned into text
                                                            // with String.valueOf. For example, 0.50 with
                                                            // quantity 2 shows "1.0", not "1.00".
                                                            double QTY= Double.parseDouble(snapshot.child("food_qty").getValue().toString());
                                                            double Price=Double.parseDouble(options_wholesale_price);
                                                            double ov_price= Price*QTY;
                                                            String OverAll_Price=String.valueOf(ov_price);

                                                            subView.choice_list.add(new OptionsPrice((String) snapshot.child("choices").child(snapshot1.getKey()).child("options").child(snapshot2.getKey()).child("name").getValue(), OverAll_Price));
                                                        }

                                                        // This runs for every option, named or not, so the
                                                        // item's option sum includes unnamed options too.
                                                        // Each option must carry wholesale_price or the
                                                        // update stops here.
                                                        String options_wholesale_price=snapshot.child("choices").child(snapshot1.getKey()).child("options").child(snapshot2.getKey()).child("wholesale_price").getValue().toString();

                                                        TotalChoices_wholesale_price=TotalChoices_wholesale_price + Double.parseDouble(options_wholesale_price);

                                                    }

                                                    customviewitem.subview_list.add(subView);
                                                }
                                                // Line total is quantity × (item price + all option
                                                // prices). For example, quantity "2", item "5.00"
                                                // and options "1.00" and "0.50" give 2 × 6.5 = 13.0
                                                // added to the order total.
                                                Total_wholesale_price=Total_wholesale_price+Double.parseDouble(snapshot.child("food_qty").getValue().toString())*(TotalItem_wholesale_price+TotalChoices_wholesale_price);

                                                // The row shows only quantity × item price to two
                                                // decimals, so the example above shows "10.00".
                                                // Options are listed separately under the row.
                                                customviewitem.setprice(String.valueOf(String.format("%.2f",(Double.parseDouble(snapshot.child("food_qty").getValue().toString()))*(TotalItem_wholesale_price))));
                                                System.out.println("Total_wholesale_price="+String.valueOf(Total_wholesale_price)+"TotalItem_wholesale_price"+String.valueOf(TotalItem_wholesale_price)+"TotalChoices_wholesale_price"+String.valueOf(TotalChoices_wholesale_price));

                                                if (dataSnapshot.child("items").getChildrenCount() >= 1)
                                                    lllist.addView(customviewitem.getView());
                                            }

                                        }

                                        // Shown first so that each of the following checks can
                                        // hide it again. The last matching check decides what
                                        // stays on screen.
                                        llMain.setVisibility(View.VISIBLE);
                                        // lock_process and visible must be booleans in the
                                        // database. A value of another type fails the cast, and
                                        // the catch ends the update.
                                        if (dataSnapshot.hasChild("lock_process")) {
                                            boolean lockstatus = (boolean) dataSnapshot.child("lock_process").getValue();
                                            if (lockstatus == true) {
                                                llMain.setVisibility(View.INVISIBLE);
                                                llProgress.setVisibility(View.GONE);
                                                lllogo.setVisibility(View.VISIBLE);
                                            }
                                        }

                                        if (dataSnapshot.child("visible").exists()) {
                                            boolean lockstatus = (boolean) dataSnapshot.child("visible").getValue();
                                            if (lockstatus != true) {
                                                llMain.setVisibility(View.INVISIBLE);
                                                llProgress.setVisibility(View.GONE);
                                                lllogo.setVisibility(View.VISIBLE);

                                            }

                                        }

                                        // Both cancelled and cancelling statuses hide the order.
                                        if ((dataSnapshot.child("order_status").getValue().toString().equalsIgnoreCase("ord_cncled")) || dataSnapshot.child("order_status").getValue().toString().equalsIgnoreCase("ord_cncling")) {
                                            llMain.setVisibility(View.INVISIBLE);
                                            llProgress.setVisibility(View.GONE);
                                            lllogo.setVisibility(View.VISIBLE);

                                        }

                                        // When the restaurant status is rstrnt_drv_pkup, the order
                                        // is replaced by the logo view.
                                        if (dataSnapshot.child("restaurant_status").exists()) {
                                            if (dataSnapshot.child("restaurant_status").getValue().toString().equalsIgnoreCase("rstrnt_drv_pkup")) {
                                                llMain.setVisibility(View.INVISIBLE);
                                                llProgress.setVisibility(View.GONE);
                                                lllogo.setVisibility(View.VISIBLE);
                                            }

                                        }



                                        // The driver name is set only when present, so a name from
                                        // an earlier snapshot remains if a later one drops it.
                                        if (dataSnapshot.child("driver_name").exists()) {
                                            String driver_name = (String) dataSnapshot.child("driver_name").getValue();
                                            tvassignDrivervalue.setText(driver_name);

                                        }

                                        // An empty driver_status changes nothing. Any other value
                                        // shows the map button and hides the catering label.
                                        if (dataSnapshot.child("driver_status").exists()) {
                                            if (dataSnapshot.child("driver_status").getValue().toString().length() == 0) {

                                            } else {
                                                imvnmap.setImageResource(R.drawable.mapview);
                                                imvnmap.setVisibility(View.VISIBLE);
                                                tv_catering.setVisibility(View.GONE);
                                                dvr_status = true;
                                            }
                                        }

                                        if (dataSnapshot.child("pickup_onfleet_url").exists()) {
                                            pickup_onfleet_url = dataSnapshot.child("pickup_onfleet_url").getValue().toString();

                                        }

                                        // If order_number was absent, this shows the number from
                                        // an earlier snapshot, or "null" on the first one.
                                        tvneedactionOrderId.setText("Order#" + catering_Order_number);

                                        llProgress.setVisibility(View.GONE);
                                        // getTimeDAte appends catering_orderpickup_time, which
                                        // this same callback set a few lines above.
                                        tv_cateringdateTimeValue.setText(getTimeDAte(catering_orderdelivery_date));

                                        // Multiplying by 100 and dividing by 100 gives back the
                                        // total itself, which is then shown to two decimals.
                                        double Total_Price = (Total_wholesale_price) * 100 / 100;
                                        tvTotalPaymentDetails.setText("$" + String.format("%.2f", Total_Price));

                                        double Tax_Amt = Double.parseDouble(tax) * (Total_wholesale_price) / 100;
                                        tvTexamount.setText("$" + String.format("%.2f", Tax_Amt));

                                        double Paid_In_Full = Total_wholesale_price + (Double.parseDouble(tax) * (Total_wholesale_price) / 100);
                                        tvPaidinfull.setText("$" + String.format("%.2f", Paid_In_Full));

                                        // A newly scheduled order offers only the confirm action,
                                        // whatever its date.
                                        if (ord_status.equalsIgnoreCase("ord_sched")) {
                                            llaccept.setVisibility(View.VISIBLE);
                                            btncofirmOrder.setVisibility(View.VISIBLE);
                                            btnStartProcess.setVisibility(View.GONE);

                                        }
                                        // isToday is also true for past delivery dates. From the
                                        // delivery day onwards, a confirmed order offers
                                        // start-process instead, and an order the restaurant is
                                        // already processing offers neither button.
                                        if (isToday(catering_orderdelivery_date,timezone )){
                                            if (ord_status.equalsIgnoreCase("ord_sched_cnfrm")){
                                                llaccept.setVisibility(View.VISIBLE);
                                                btnStartProcess.setVisibility(View.VISIBLE);
                                                btncofirmOrder.setVisibility(View.GONE);

                                            }else if (ord_status.equalsIgnoreCase("ord_proc_rstrnt")){

                                                btncofirmOrder.setVisibility(View.GONE);
                                                btnStartProcess.setVisibility(View.GONE);
                                            }
                                        }


                                        // The banner reads "Order Scheduled for Today" from the
                                        // delivery day onwards. Before that it names the delivery
                                        // day, using dayTime.
                                        if (isToday(catering_orderdelivery_date,timezone )){

                                            tv_orderInfo.setText("Order Scheduled for Today");
                                             tv_orderInfo.setTextColor(Color.parseColor("#18e223"));
                                            tv_orderInfo.setTextSize(16);
                                        }else {
                                             tv_orderInfo.setText("Do not make order until "+ dayTime(catering_orderdelivery_date));
                                            tv_orderInfo.setTextColor(Color.parseColor("#ff1919"));
                                            tv_orderInfo.setTextSize(15.5f);

                                        }




                                    }
                                    } catch (Exception e) {
                                        // Any error hides the spinner and is logged. Views changed
                                        // before the failure stay as they are.
                                        llProgress.setVisibility(View.GONE);
                                        Crashlytics.getInstance().core.logException(e);
                                    }
                                }

                                @Override
                                public void onCancelled(DatabaseError databaseError) {
                                    llProgress.setVisibility(View.GONE);
                                    Crashlytics.getInstance().core.logException(databaseError.toException());
                                }
                            }
                    );
                }catch (Exception e)
                {

                }
            }
            else if(baseActivity.app.getStatusTag().equalsIgnoreCase("tagSchedule"))
            {

                try{
                    llProgress.setVisibility(View.VISIBLE);
                    // Same path as the default branch below, but this callback treats the node as
                    // a scheduled order with Unix-second times and its own time zone.
                    orderRef = myRef.child("order_details/"+baseActivity.app.getrestaurant_id()+"/"+baseActivity.app.getOrderTag());
                    orderListener = orderRef.addValueEventListener(
                            new ValueEventListener()
                            {
                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {
                                    try {
                                    // Unlike the catering branch, there is no item_type filter
                                    // here, and order_number, order_type, complete_after,
                                    // pickup_time and timezone must all be present, or toString
                                    // throws into the catch.
                                    if(dataSnapshot.child("id").exists())
                                    {


                                       btnRaise_issue.setVisibility(View.GONE);
                                       llaccept.setVisibility(View.GONE);
                                        ll_issue.setVisibility(View.GONE);
                                        ll_orderDitails.setVisibility(View.VISIBLE);
                                        tv_catering.setText("Schedule Order");
                                        schedule_Order_number = dataSnapshot.child("order_number").getValue().toString();
                                        final String ord_status = dataSnapshot.child("order_status").getValue().toString();
                                        final String menuId = (String) dataSnapshot.child("menu_id").getValue();
                                        final String tax = (String) dataSnapshot.child("tax/tax_pct").getValue();
                                      schedule_order_id= dataSnapshot.child("id").getValue().toString();
                                        // Saving order_type here is what later lets the confirm
                                        // and start taps use the schedule endpoints when the value
                                        // is "scheduled".
                                        schedule_ordrType= dataSnapshot.child("order_type").getValue().toString();
                                        schedule_ordercomplete_after  = dataSnapshot.child("complete_after").getValue().toString();
                                        schedule_orderpickup_time  = dataSnapshot.child("pickup_time").getValue().toString();
                                        // timeZone is a field, not a local, because the onClick
                                        // handlers format the pickup time with it later.
                                        timeZone= dataSnapshot.child("timezone").getValue().toString();

                                        orderLists.clear();
                                        lllist.removeAllViews();
                                        Total_wholesale_price=0.0;
                                        // Same pricing as the catering loop: each row shows
                                        // quantity × item price, and the total adds quantity ×
                                        // (item + all option prices).
                                        for(DataSnapshot snapshot:dataSnapshot.child("items").getChildren())
                                        {
                                            TotalChoices_wholesale_price=0.0;

                                            final String wholesale_price=snapshot.child("wholesale_price").getValue().toString();
                                            TotalItem_wholesale_price = Double.parseDouble(wholesale_price);


                                            final CustomViewItemlistMobile customviewitem = new CustomViewItemlistMobile(baseActivity,menuId);
                                            customviewitem.setNote((String) snapshot.child("note").getValue());
                                            customviewitem.setName((String) snapshot.child("name").getValue());
                                            customviewitem.setqut((String) snapshot.child("food_qty").getValue());
                                            customviewitem.setfood_id((String) snapshot.child("food_id").getValue());
                                            if(snapshot.child("item_type").exists()) {
                                                customviewitem.setItem_type((String) snapshot.child("item_type").getValue());
                                            }

                                            for(DataSnapshot snapshot1:snapshot.child("choices").getChildren())
                                            {

                                                SubView subView= new SubView();
                                                subView.title=(String)snapshot.child("choices").child(snapshot1.getKey()).child("title").getValue();

                                                System.out.println("Title....."+snapshot.child("choices").child(snapshot1.getKey()).child("title").getValue());
                                                for(DataSnapshot snapshot2:snapshot.child("choices").child(snapshot1.getKey()).child("options").getChildren())
                                                {
                                                    if(snapshot.child("choices").child(snapshot1.getKey()).child("options").child(snapshot2.getKey()).child("name").exists())
                                                    {
                                                        String options_wholesale_price=snapshot.child("choices").child(snapshot1.getKey()).child("options").child(snapshot2.getKey()).child("wholesale_price").getValue().toString();
                                                        double QTY= Double.parseDouble(snapshot.child("food_qty").getValue().toString());
                                                        double Price=Double.parseDouble(options_wholesale_price);
                                                        double ov_price= Price*QTY;
                                                        String OverAll_Price=String.valueOf(ov_price);

                                                        subView.choice_list.add(new OptionsPrice((String) snapshot.child("choices").child(snapshot1.getKey()).child("options").child(snapshot2.getKey()).child("name").getValue(), OverAll_Price));
                                                    }

                                                    String options_wholesale_price=snapshot.child("choices").child(snapshot1.getKey()).child("options").child(snapshot2.getKey()).child("wholesale_price").getValue().toString();

                                                    TotalChoices_wholesale_price=TotalChoices_wholesale_price + Double.parseDouble(options_wholesale_price);
                                                }
                                                customviewitem.subview_list.add(subView);
                                            }
                                            Total_wholesale_price=Total_wholesale_price+Double.parseDouble(snapshot.child("food_qty").getValue().toString())*(TotalItem_wholesale_price+TotalChoices_wholesale_price);

                                            customviewitem.setprice(String.valueOf(String.format("%.2f",(Double.parseDouble(snapshot.child("food_qty").getValue().toString()))*(TotalItem_wholesale_price))));
                                            System.out.println("Total_wholesale_price="+String.valueOf(Total_wholesale_price)+"TotalItem_wholesale_price"+String.valueOf(TotalItem_wholesale_price)+"TotalChoices_wholesale_price"+String.valueOf(TotalChoices_wholesale_price));

                                            if(dataSnapshot.child("items").getChildrenCount()>=1)
                                                lllist.addView(customviewitem.getView());
                                        }


                                        llMain.setVisibility(View.VISIBLE);
                                        if (dataSnapshot.hasChild("lock_process")){
                                            boolean lockstatus=(boolean)dataSnapshot.child("lock_process").getValue();
                                            if(lockstatus==true){
                                                llMain.setVisibility(View.INVISIBLE);
                                                llProgress.setVisibility(View.GONE);
                                                lllogo.setVisibility(View.VISIBLE);

                                            }
                                        }

                                        if (dataSnapshot.child("visible").exists()){
                                            boolean lockstatus=(boolean)dataSnapshot.child("visible").getValue();
                                            if(lockstatus!=true){
                                                llMain.setVisibility(View.INVISIBLE);
                                                llProgress.setVisibility(View.GONE);
                                                lllogo.setVisibility(View.VISIBLE);

                                            }

                                        }

                                        if (dataSnapshot.child("order_status").getValue().toString().equalsIgnoreCase("ord_cncled")||dataSnapshot.child("order_status").getValue().toString().equalsIgnoreCase("ord_cncling")){
                                            llMain.setVisibility(View.INVISIBLE);

                                            lllogo.setVisibility(View.VISIBLE);

                                        }

                                        if (dataSnapshot.child("restaurant_status").exists()){
                                            if (dataSnapshot.child("restaurant_status").getValue().toString().equalsIgnoreCase("rstrnt_drv_pkup")){
                                                llMain.setVisibility(View.INVISIBLE);
                                                llProgress.setVisibility(View.GONE);
                                                lllogo.setVisibility(View.VISIBLE);
                                            }

                                        }

                                        if (dataSnapshot.child("driver_name").exists()){
                                            String driver_name=(String)dataSnapshot.child("driver_name").getValue();
                                            tvassignDrivervalue.setText(driver_name);

                                        }

                                        if (dataSnapshot.child("driver_status").exists()){
                                            if(dataSnapshot.child("driver_status").getValue().toString().length()==0){

                                            }else {
                                                imvnmap.setImageResource(R.drawable.mapview);
                                                imvnmap.setVisibility(View.VISIBLE);
                                                tv_catering.setVisibility(View.GONE);
                                                dvr_status=true;
                                            }
                                        }

                                        if (dataSnapshot.child("pickup_onfleet_url").exists()){
                                            pickup_onfleet_url=dataSnapshot.child("pickup_onfleet_url").getValue().toString();

                                        }

                                        tvneedactionOrderId.setText("Order#"+schedule_Order_number);

                                        llProgress.setVisibility(View.GONE);
                                        // The pickup time in Unix seconds is shown as weekday,
                                        // date and 12-hour time in the order's zone.
                                        tv_cateringdateTimeValue.setText(getSchedule_dev_TimeDAte(schedule_orderpickup_time,timeZone));

                                        double Total_Price=(Total_wholesale_price)*100/100;
                                        tvTotalPaymentDetails.setText("$" + String.format("%.2f", Total_Price));

                                        double Tax_Amt=Double.parseDouble(tax)*(Total_wholesale_price)/100;
                                        tvTexamount.setText("$"+String.format("%.2f",Tax_Amt));

                                        double Paid_In_Full=Total_wholesale_price+(Double.parseDouble(tax)*(Total_wholesale_price)/100);
                                        tvPaidinfull.setText("$"+String.format("%.2f",Paid_In_Full));


                                        if (ord_status.equalsIgnoreCase("ord_sched")){
                                            llaccept.setVisibility(View.VISIBLE);
                                            btncofirmOrder.setVisibility(View.VISIBLE);
                                            btnStartProcess.setVisibility(View.GONE);

                                        }

                                        // isScheduleToday is true on the pickup day and on any
                                        // later day, measured in the order's time zone.
                                        if (isScheduleToday(schedule_orderpickup_time,timeZone )){
                                            if (ord_status.equalsIgnoreCase("ord_sched_cnfrm")){
                                                llaccept.setVisibility(View.VISIBLE);
                                                btnStartProcess.setVisibility(View.VISIBLE);
                                                btncofirmOrder.setVisibility(View.GONE);

                                            }else if (ord_status.equalsIgnoreCase("ord_proc_rstrnt")){

                                                btncofirmOrder.setVisibility(View.GONE);
                                                btnStartProcess.setVisibility(View.GONE);
                                            }
                                        }



                                        // From the pickup day onwards the banner says it is
                                        // scheduled for today. Before that, schduledayTime gives
                                        // the day to wait for.
                                        if (isScheduleToday(schedule_orderpickup_time,timeZone)){


                                            tv_orderInfo.setText("Order Scheduled for Today");
                                            tv_orderInfo.setTextColor(Color.parseColor("#18e223"));
                                            tv_orderInfo.setTextSize(16);
                                        }else {
                                            tv_orderInfo.setText("Do not make order until "+ schduledayTime(schedule_orderpickup_time,timeZone));
                                            tv_orderInfo.setTextColor(Color.parseColor("#ff1919"));
                                            tv_orderInfo.setTextSize(15.5f);

                                        }




                                    }
                                    } catch (Exception e) {
                                        llProgress.setVisibility(View.GONE);
                                        Crashlytics.getInstance().core.logException(e);
                                    }
                                }

                                @Override
                                public void onCancelled(DatabaseError databaseError) {
                                    llProgress.setVisibility(View.GONE);
                                    Crashlytics.getInstance().core.logException(databaseError.toException());
                                }
                            }
                    );
                }catch (Exception e){

                }

            }else
            {

                try {
                    llProgress.setVisibility(View.VISIBLE);
                    // The catering label has no use in this view, so it is hidden before any data
                    // comes in.
                    tv_catering.setVisibility(View.GONE);
                    orderRef = myRef.child("order_details/" + baseActivity.app.getrestaurant_id() + "/"+baseActivity.app.getOrderTag());
                    orderListener = orderRef.addValueEventListener(
                            new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {
                                    // Like the other two listeners, this one catches what it
                                    // throws: it hides the spinner and logs the error. A malformed
                                    // order therefore stops the update part way through.
                                    try {
                                        if (dataSnapshot.child("id").exists()) {

                                            // Unlike the other branches, these reads cast to
                                            // String, so a missing child gives null instead of
                                            // throwing. total_items, sub_Total and total_Amt are
                                            // read but play no part in the totals, which come from
                                            // the items.
                                            Order_number = (String) dataSnapshot.child("order_number").getValue();

                                            final String total_items = (String) dataSnapshot.child("total_items").getValue();
                                            final String tax = (String) dataSnapshot.child("tax/tax_pct").getValue();
                                            final String sub_Total = (String) dataSnapshot.child("gross_amount").getValue();
                                            final String total_Amt = (String) dataSnapshot.child("total_amount").getValue();
                                            // id and pickup_time must be whole numbers in the
                                            // database, which Firebase returns as Long. A string
                                            // fails the cast, and a missing pickup_time fails when
                                            // it is unboxed.
                                            ord_id = (Long) dataSnapshot.child("id").getValue();
                                            long pickupTime = (Long) dataSnapshot.child("pickup_time").getValue();

                                            final String menuId = (String) dataSnapshot.child("menu_id").getValue();




                                            // Only the presence of demo_order is tested, so
                                            // demoStatus keeps its last value when a later
                                            // snapshot drops the child.
                                            if (dataSnapshot.hasChild("demo_order")) {
                                                demoStatus = (boolean) dataSnapshot.child("demo_order").getValue();

                                            }

                                            // issue/status is compared as text, so only "true" in
                                            // any letter case hides the raise-issue button. The
                                            // demo branches below can show it again.
                                            if (dataSnapshot.child("issue").child("status").exists()) {

                                                boolean issueRaised = Boolean.valueOf(dataSnapshot.child("issue").child("status").getValue().toString());
                                                if (issueRaised == true)
                                                    btnRaise_issue.setVisibility(View.GONE);


                                            }


                                            // restaurant_status decides the view. rstrnt_acpt_ord
                                            // and rstrnt_cmp_ord show the order without the accept
                                            // button, unless it is cancelled. rstrnt_drv_pkup
                                            // shows the logo. Any other non-empty value leaves
                                            // visibility unchanged here.
                                            if (dataSnapshot.hasChild("restaurant_status") && !dataSnapshot.child("restaurant_status").getValue().toString().equalsIgnoreCase("")) {

                                                // Accepted and completed orders behave the same.
                                                // Cancellation wins and shows the logo. Otherwise
                                                // the panel shows, and a demo order also gets the
                                                // raise-issue and map buttons.
                                                if (dataSnapshot.child("restaurant_status").getValue().toString().equalsIgnoreCase("rstrnt_acpt_ord")) {

                                                    if (dataSnapshot.child("order_status").getValue().toString().equalsIgnoreCase("ord_cncled") || dataSnapshot.child("order_status").getValue().toString().equalsIgnoreCase("ord_cncling")) {
                                                        llMain.setVisibility(View.INVISIBLE);
                                                        llProgress.setVisibility(View.GONE);
                                                        lllogo.setVisibility(View.VISIBLE);

                                                    } else {

                                                        btnacceptOption.setVisibility(View.GONE);
                                                        llMain.setVisibility(View.VISIBLE);
                                                        lllogo.setVisibility(View.INVISIBLE);
                                                        if (dataSnapshot.hasChild("demo_order")) {
                                                            boolean lockstatus = (boolean) dataSnapshot.child("demo_order").getValue();
                                                            if (lockstatus == true) {

                                                                btnRaise_issue.setVisibility(View.VISIBLE);
                                                                demo_orderStatus = true;
                                                                imvnmap.setVisibility(View.VISIBLE);
                                                            }

                                                        }

                                                    }


                                                } else {
                                                    if (dataSnapshot.child("restaurant_status").getValue().toString().equalsIgnoreCase("rstrnt_cmp_ord")) {

                                                        if (dataSnapshot.child("order_status").getValue().toString().equalsIgnoreCase("ord_cncled") || dataSnapshot.child("order_status").getValue().toString().equalsIgnoreCase("ord_cncling")) {
                                                            llMain.setVisibility(View.INVISIBLE);
                                                            llProgress.setVisibility(View.GONE);
                                                            lllogo.setVisibility(View.VISIBLE);

                                                        } else {

                                                            btnacceptOption.setVisibility(View.GONE);
                                                            llMain.setVisibility(View.VISIBLE);
                                                            lllogo.setVisibility(View.INVISIBLE);
                                                            if (dataSnapshot.hasChild("demo_order")) {
                                                                boolean lockstatus = (boolean) dataSnapshot.child("demo_order").getValue();
                                                                if (lockstatus == true) {

                                                                    btnRaise_issue.setVisibility(View.VISIBLE);
                                                                    demo_orderStatus = true;
                                                                    imvnmap.setVisibility(View.VISIBLE);

                                                                }

                                                            }

                                                        }
                                                    } else if (dataSnapshot.child("restaurant_status").getValue().toString().equalsIgnoreCase("rstrnt_drv_pkup")){
                                                        // Once the driver has the order, the panel is
                                                        // replaced by the logo.
                                                        llMain.setVisibility(View.INVISIBLE);
                                                        llProgress.setVisibility(View.GONE);
                                                        lllogo.setVisibility(View.VISIBLE);
                                                    }

                                                }
                                            } else {

                                                // With no restaurant status, only an order the
                                                // restaurant is processing can be accepted, and the
                                                // accept button is labelled for that. Any other
                                                // order status shows the logo.
                                                if(dataSnapshot.child("order_status").getValue().toString().equalsIgnoreCase("ord_proc_rstrnt")){

                                                    btnacceptOption.setText("Accept Order");
                                                    llMain.setVisibility(View.VISIBLE);
                                                    llaccept.setVisibility(View.VISIBLE);
                                                    btnacceptOption.setVisibility(View.VISIBLE);
                                                    if (dataSnapshot.hasChild("demo_order")) {
                                                        boolean lockstatus = (boolean) dataSnapshot.child("demo_order").getValue();
                                                        if (lockstatus == true) {

                                                            btnRaise_issue.setVisibility(View.VISIBLE);
                                                            demo_orderStatus = true;
                                                            imvnmap.setVisibility(View.VISIBLE);

                                                        }

                                                    }

                                                }else {
                                                    llMain.setVisibility(View.INVISIBLE);
                                                    llProgress.setVisibility(View.GONE);
                                                    lllogo.setVisibility(View.VISIBLE);

                                                }

                                            }

                                            // These two checks come after the status logic, so a
                                            // lock or a hidden flag overrides any panel shown
                                            // above.
                                            if (dataSnapshot.hasChild("lock_process")) {
                                                boolean lockstatus = (boolean) dataSnapshot.child("lock_process").getValue();
                                                if (lockstatus == true) {
                                                    llMain.setVisibility(View.INVISIBLE);
                                                    llProgress.setVisibility(View.GONE);
                                                    lllogo.setVisibility(View.VISIBLE);

                                                }
                                            }

                                            if (dataSnapshot.child("visible").exists()) {
                                                boolean lockstatus = (boolean) dataSnapshot.child("visible").getValue();
                                                if (lockstatus != true) {
                                                    llMain.setVisibility(View.INVISIBLE);
                                                    llProgress.setVisibility(View.GONE);
                                                    lllogo.setVisibility(View.VISIBLE);

                                                }

                                            }

                                            if (dataSnapshot.child("driver_name").exists()) {
                                                String driver_name = (String) dataSnapshot.child("driver_name").getValue();
                                                tvassignDrivervalue.setText(driver_name);

                                            }

                                            if (dataSnapshot.child("driver_status").exists()) {
                                                if (dataSnapshot.child("driver_status").getValue().toString().length() == 0) {

                                                } else {
                                                    // Unlike the other two listeners, this one leaves
                                                    // tv_catering alone here, because it was hidden when
                                                    // the listener was attached.
                                                    imvnmap.setImageResource(R.drawable.mapview);
                                                    imvnmap.setVisibility(View.VISIBLE);

                                                    dvr_status = true;
                                                }
                                            }

                                            if (dataSnapshot.child("pickup_onfleet_url").exists()) {
                                                pickup_onfleet_url = dataSnapshot.child("pickup_onfleet_url").getValue().toString();

                                            }



                                           // The item loop follows the same rules as the schedule
                                           // listener. It runs after all visibility decisions, so
                                           // an item that throws here leaves the visibility
                                           // already chosen on screen.
                                           orderLists.clear();
                                            lllist.removeAllViews();
                                            Total_wholesale_price=0.0;
                                            for(DataSnapshot snapshot:dataSnapshot.child("items").getChildren())
                                            {
                                                TotalChoices_wholesale_price=0.0;
                                               final String wholesale_price=snapshot.child("wholesale_price").getValue().toString();
                                                TotalItem_wholesale_price = Double.parseDouble(wholesale_price);
                                                System.out.println("wholesale_price1"+String.valueOf(TotalItem_wholesale_price));

                                                final CustomViewItemlistMobile customviewitem = new CustomViewItemlistMobile(baseActivity,menuId);
                                                customviewitem.setNote((String) snapshot.child("note").getValue());
                                                customviewitem.setName((String) snapshot.child("name").getValue());
                                                customviewitem.setqut((String) snapshot.child("food_qty").getValue());
                                                customviewitem.setfood_id((String) snapshot.child("food_id").getValue());
                                            if(snapshot.child("item_type").exists()) {
                                                customviewitem.setItem_type((String) snapshot.child("item_type").getValue());
                                            }
                                                for(DataSnapshot snapshot1:snapshot.child("choices").getChildren())
                                                {

                                                    SubView subView= new SubView();
                                                    subView.title=(String)snapshot.child("choices").child(snapshot1.getKey()).child("title").getValue();

                                                    System.out.println("Title....."+snapshot.child("choices").child(snapshot1.getKey()).child("title").getValue());
                                                    for(DataSnapshot snapshot2:snapshot.child("choices").child(snapshot1.getKey()).child("options").getChildren())
                                                    {
                                                        if(snapshot.child("choices").child(snapshot1.getKey()).child("options").child(snapshot2.getKey()).child("name").exists())
                                                        {
                                                            String options_wholesale_price=snapshot.child("choices").child(snapshot1.getKey()).child("options").child(snapshot2.getKey()).child("wholesale_price").getValue().toString();
                                                           double QTY= Double.parseDouble(snapshot.child("food_qty").getValue().toString());
                                                            double Price=Double.parseDouble(options_wholesale_price);
                                                            double ov_price= Price*QTY;
                                                String OverAll_Price=String.valueOf(ov_price);

                                                            subView.choice_list.add(new OptionsPrice((String) snapshot.child("choices").child(snapshot1.getKey()).child("options").child(snapshot2.getKey()).child("name").getValue(), OverAll_Price));
                                                        }

                                                        String options_wholesale_price=snapshot.child("choices").child(snapshot1.getKey()).child("options").child(snapshot2.getKey()).child("wholesale_price").getValue().toString();

                                                        TotalChoices_wholesale_price=TotalChoices_wholesale_price + Double.parseDouble(options_wholesale_price);

                                                    }

                                                    customviewitem.subview_list.add(subView);
                                                }
                                                Total_wholesale_price=Total_wholesale_price+Double.parseDouble(snapshot.child("food_qty").getValue().toString())*(TotalItem_wholesale_price+TotalChoices_wholesale_price);

                                                customviewitem.setprice(String.valueOf(String.format("%.2f",(Double.parseDouble(snapshot.child("food_qty").getValue().toString()))*(TotalItem_wholesale_price))));
                                                System.out.println("Total_wholesale_price="+String.valueOf(Total_wholesale_price)+"TotalItem_wholesale_price"+String.valueOf(TotalItem_wholesale_price)+"TotalChoices_wholesale_price"+String.valueOf(TotalChoices_wholesale_price));

                                                if(dataSnapshot.child("items").getChildrenCount()>=1)
                                                    lllist.addView(customviewitem.getView());
                                            }

                                            llProgress.setVisibility(View.GONE);


                                            tvneedactionOrderId.setText("Order#"+Order_number);
                                            // pickup_time is in seconds, and the 1000L factor
                                            // turns it into the milliseconds Date expects. For
                                            // example, 1500 seconds becomes 1,500,000 ms.
                                            Date date = new Date(pickupTime *1000L);
                                            // The pickup time is formatted in the device's default
                                            // zone, not in an order zone, in the pattern
                                            // weekday,month day, hour:minute,AM/PM.
                                            SimpleDateFormat sdf = new SimpleDateFormat("EE,MMM d, h:mm,a", Locale.ENGLISH);
                                            sdf.setTimeZone(TimeZone.getDefault());
                                            String formattedDate = sdf.format(date);
                                            tvPickupTime.setText(formattedDate);

                                           DecimalFormat df = new DecimalFormat("#.##");
                                            double Total_Price=(Total_wholesale_price)*100/100;
                                            tvTotalPaymentDetails.setText("$" + String.format("%.2f", Total_Price));

                                            double Tax_Amt=Double.parseDouble(tax)*(Total_wholesale_price)/100;
                                            tvTexamount.setText("$"+String.format("%.2f",Tax_Amt));

                                            double Paid_In_Full=Total_wholesale_price+(Double.parseDouble(tax)*(Total_wholesale_price)/100);
                                            tvPaidinfull.setText("$"+String.format("%.2f",Paid_In_Full));

                                            // This is the only branch that also dismisses the
                                            // activity-level progress bar once the order is drawn.
                                            baseActivity.dismissProgressBar();



                                        }
                                    }
                                    catch (Exception e){
                                        llProgress.setVisibility(View.GONE);
                                        Crashlytics.getInstance().core.logException(e);
                                    }
                                }

                                // Only this branch tells the user with a toast that loading
                                // failed. The other two only log the error.
                                @Override
                                public void onCancelled(DatabaseError databaseError) {
                                    llProgress.setVisibility(View.GONE);
                                    Toast.makeText(baseActivity,"Failed to load Data",Toast.LENGTH_LONG).show();
                                    Crashlytics.getInstance().core.logException(databaseError.toException());
                                }
                            }

                    );
                }catch (Exception e){

                }
            }
        }else {
            // getActivity is used here, while the branches above use baseActivity. Both refer to
            // the host set in onAttach.
            Toast.makeText(getActivity(), "No Restaurant Found", Toast.LENGTH_LONG).show();
        }
        return view;
    }
    /**
     * Forwards orientation changes to the delivery-time dialog so it can switch between its
     * portrait and landscape layouts.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Checks the orientation of the screen
        if(dialogDeliveryTime !=null){
            // An open delivery-time dialog relays out on rotation.
            dialogDeliveryTime.goContentChanged(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
        }

    }

    /**
     * Routes each button by view id. Several cases first show a confirmation dialog and send the
     * request only from its OK handler, using ids and times the listeners stored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {


            // First tap builds a fresh map view from pickup_onfleet_url and demo_orderStatus and
            // attaches it. The next tap removes it and hides the container. Either value of
            // dvr_status builds the same view.
            case R.id.btnmap:if(onflect_status==false) {
                if (dvr_status == true) {
                    OnfleetMapView superView=new OnfleetMapView(baseActivity,pickup_onfleet_url,demo_orderStatus);
                    ll_mapview.addView(superView.view);
                    ll_mapview.setVisibility(View.VISIBLE);
                    onflect_status = true;
                } else {
                    OnfleetMapView superView=new OnfleetMapView(baseActivity,pickup_onfleet_url,demo_orderStatus);
                    ll_mapview.addView(superView.view);
                    ll_mapview.setVisibility(View.VISIBLE);
                    onflect_status = true;
                }
            }else {
                ll_mapview.setVisibility(View.GONE);
                ll_mapview.removeAllViews();
                onflect_status = false;
            }


                break;

            // The dialog receives this fragment, the order number, restaurant id, order tag,
            // numeric id and demo flag. Disabling the button blocks a second tap while the dialog
            // is being built.
            case R.id.btnacceptOption:btnacceptOption.setEnabled(false); dialogDeliveryTime=new DialogDeliveryTime(OrderActionRightFragment.this,baseActivity,Order_number,baseActivity.app.getrestaurant_id(),baseActivity.app.getOrderTag(),ord_id, demoStatus);
                 // The dialog learns its layout before it is shown.
                dialogDeliveryTime.isLandscape=getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
                dialogDeliveryTime.show();
                // Dialog.show returns at once, so the button is enabled again as soon as the
                // dialog is on screen.
                btnacceptOption.setEnabled(true);
                break;


            case R.id.btnRaise_issue:
                // Demo orders never open the issue dialog. A successful report comes back through
                // onSuccessRaiseIssue.
                if(!demo_orderStatus){
                    DialogRaise_issue dialogRaise_issue = new DialogRaise_issue(OrderActionRightFragment.this,baseActivity,baseActivity.app.getrestaurant_id(),baseActivity.app.getOrderTag(),ord_id,Order_number);
                    dialogRaise_issue.show();
                }
                break;

            case R.id.btn_sendorder:
                try {
                    // Envelope used by every request here: ver "1.0", jsonrpc "2.0", the app build
                    // number, and a params object. A test order carries only the restaurant id.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("ver", "1.0");
                    jsonObject.put("jsonrpc", "2.0");
                    jsonObject.put("build_no", Constant.appDetails.android_app_build);
                    JSONObject paramsObject = new JSONObject();
                    paramsObject.put("restaurant_id", baseActivity.app.getrestaurant_id());
                    jsonObject.put("params", paramsObject);
                    // Without connectivity nothing is sent, and the user sees a toast.
                    if (baseActivity.getConnectivityStatus()) {
                        baseActivity.sentTestOrder(jsonObject.toString());
                    } else {
                        Toast.makeText(baseActivity, "Sorry!Please check your Internet Connection", Toast.LENGTH_LONG).show();
                    }

                }catch (Exception e){
                    Crashlytics.getInstance().core.logException(e);

                }
                break;

            // Scheduled orders show the pickup time in their zone and post to the schedule confirm
            // URL. Any other type, including the initial "null" text, shows the catering delivery
            // date and posts to the general confirm URL.
            case R.id.btncofirmOrder:if(schedule_ordrType.equalsIgnoreCase("scheduled")){
                // Html.fromHtml renders the time in bold inside the dialog message.
                String disfutureTime="This order is to be prepared by "+"<b>"+getscheduleTimeDAte(schedule_orderpickup_time,timeZone)+"</b>";
                AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                builder1.setMessage(Html.fromHtml(disfutureTime));
                builder1.setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                try {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("ver", "1.0");
                                    jsonObject.put("jsonrpc", "2.0");
                                    jsonObject.put("build_no", Constant.appDetails.android_app_build);
                                    JSONObject paramsObject = new JSONObject();
                                    paramsObject.put("restaurant_id",baseActivity.app.getrestaurant_id());
                                    // The request is built only when OK is pressed, so it uses
                                    // whatever order id the latest snapshot stored.
                                    paramsObject.put("order_id",Integer.parseInt(schedule_order_id));
                                    paramsObject.put("order_tag",baseActivity.app.getOrderTag());
                                    jsonObject.put("params", paramsObject);
                                    if (baseActivity.getConnectivityStatus()) {
                                        String putUrl = Constant.Url.SCHEDULEORDER_CNFRM;
                                        confirmOrder(jsonObject.toString(),putUrl);
                                    } else {
                                        Toast.makeText(baseActivity, "Sorry!Please check your Internet Connection", Toast.LENGTH_LONG).show();
                                    }

                                }catch (Exception e){
                                    Crashlytics.getInstance().core.logException(e);

                                }

                            }
                        });
                // CANCEL has no listener, so it just closes the dialog.
                builder1.setNegativeButton("CANCEL", null);
                AlertDialog alert11 = builder1.create();
                alert11.show();
            }else{
                // getTimeDAte returns the exception text if the catering date is missing or
                // unparsable, and that text then appears in bold in the dialog.
                String disfutureTime="This order is to be prepared by "+"<b>"+getTimeDAte(catering_orderdelivery_date)+"</b>";

                AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                builder1.setMessage(Html.fromHtml(disfutureTime));
                builder1.setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                try {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("ver", "1.0");
                                    jsonObject.put("jsonrpc", "2.0");
                                    jsonObject.put("build_no", Constant.appDetails.android_app_build);
                                    JSONObject paramsObject = new JSONObject();
                                    paramsObject.put("restaurant_id",baseActivity.app.getrestaurant_id());
                                    // The catering order id was stored as a string from the id
                                    // child. It must be an int-sized number, or parseInt throws
                                    // into this catch.
                                    paramsObject.put("order_id",Integer.parseInt(catering_order_id));
                                    paramsObject.put("order_tag",baseActivity.app.getOrderTag());
                                    jsonObject.put("params", paramsObject);
                                    if (baseActivity.getConnectivityStatus()) {
                                        String putUrl = Constant.Url.CONFIRMORDER;
                                        confirmOrder(jsonObject.toString(),putUrl);
                                    } else {
                                        Toast.makeText(baseActivity, "Sorry!Please check your Internet Connection", Toast.LENGTH_LONG).show();
                                    }

                                }catch (Exception e){
                                    Crashlytics.getInstance().core.logException(e);

                                }

                            }
                        });
                builder1.setNegativeButton("CANCEL", null);
                AlertDialog alert11 = builder1.create();
                alert11.show();


            }

                break;
            case R.id.btnStartProcess:
                // Start-process uses the same type split as confirm: schedule orders post to the
                // schedule accept URL, and all others post to the start-process URL.
                if (schedule_ordrType.equalsIgnoreCase("scheduled")) {
                    // getSchedule_time has no catch, so a missing or non-numeric pickup time
                    // throws out of this click handler before any dialog is built.
                    String disfutureTime ="This order is to be prepared by Today " +"<b>"+getSchedule_time(schedule_orderpickup_time,timeZone)+"</b>";
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                    builder1.setMessage(Html.fromHtml(disfutureTime));
                    builder1.setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    try {
                                        JSONObject jsonObject = new JSONObject();
                                        jsonObject.put("ver", "1.0");
                                        jsonObject.put("jsonrpc", "2.0");
                                        jsonObject.put("build_no", Constant.appDetails.android_app_build);
                                        JSONObject paramsObject = new JSONObject();
                                        paramsObject.put("restaurant_id", baseActivity.app.getrestaurant_id());
                                        paramsObject.put("order_id", Integer.parseInt(schedule_order_id));
                                        paramsObject.put("order_tag", baseActivity.app.getOrderTag());
                                        jsonObject.put("params", paramsObject);
                                        if (baseActivity.getConnectivityStatus()) {
                                            String putUrl = Constant.Url.SCHEDULEORDER_AEPT;
                                            statProcess(jsonObject.toString(), putUrl);

                                        } else {
                                            Toast.makeText(baseActivity, "Sorry!Please check your Internet Connection", Toast.LENGTH_LONG).show();
                                        }

                                    } catch (Exception e) {
                                        Crashlytics.getInstance().core.logException(e);
                                    }

                                }

                            });
                    builder1.setNegativeButton("CANCEL", null);
                    AlertDialog alert11 = builder1.create();
                    alert11.show();

                } else {
                    String disfutureTime ="";
                    // catering_orderpickup_time is null until the catering listener stores it. In
                    // that case the message ends without a time.
                    if(catering_orderpickup_time!=null){
                    disfutureTime ="This order is to be prepared by Today " +"<b>"+catering_orderpickup_time+"</b>";
                    }else{
                        disfutureTime ="This order is to be prepared by Today";
                    }
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                    builder1.setMessage(Html.fromHtml(disfutureTime));
                    builder1.setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    try {
                                        JSONObject jsonObject = new JSONObject();
                                        jsonObject.put("ver", "1.0");
                                        jsonObject.put("jsonrpc", "2.0");
                                        jsonObject.put("build_no", Constant.appDetails.android_app_build);
                                        JSONObject paramsObject = new JSONObject();
                                        paramsObject.put("restaurant_id", baseActivity.app.getrestaurant_id());
                                        // Same body as the confirm request. Only the URL passed to
                                        // statProcess differs.
                                        paramsObject.put("order_id", Integer.parseInt(catering_order_id));
                                        paramsObject.put("order_tag", baseActivity.app.getOrderTag());
                                        jsonObject.put("params", paramsObject);
                                        if (baseActivity.getConnectivityStatus()) {
                                            String putUrl = Constant.Url.STARTPROCESS;
                                            statProcess(jsonObject.toString(), putUrl);

                                        } else {
                                            Toast.makeText(baseActivity, "Sorry!Please check your Internet Connection", Toast.LENGTH_LONG).show();
                                        }

                                    } catch (Exception e) {
                                        Crashlytics.getInstance().core.logException(e);
                                    }

                                }

                            });
                    builder1.setNegativeButton("CANCEL", null);
                    AlertDialog alert11 = builder1.create();
                    alert11.show();


                }

                break;
        }
    }

    /**
     * Callback from the dialog interface. It hides the panel and shows the logo view.
     */
    @Override
    public void onTimeSet() {
        llMain.setVisibility(View.INVISIBLE);

        lllogo.setVisibility(View.VISIBLE);
    }

    /**
     * Only a success hides the raise-issue button. A failure leaves it available for another try.
     */
    @Override
    public void onSuccessRaiseIssue(boolean success) {
        if (success){
            btnRaise_issue.setVisibility(View.GONE);
        }
    }
    /**
     * Posts params as JSON to url with the saved bearer token, on OkHttp's background thread. The
     * reply's result or error message is shown as a toast. A 401 logs the user out. The progress
     * bar is shown before the call and dismissed when it ends.
     */
    private void confirmOrder(String params, String url) {
        try {
            System.out.println("postdata"+params);
            OkHttpClient client = new OkHttpClient();
            // The progress bar is shown on the calling thread before the request is queued. The
            // callbacks below dismiss it on every path.
            baseActivity.showProgressBar();
            RequestBody body = RequestBody.create(JSON, params);
            Request request = new Request.Builder()
                    .url(url)
                    .addHeader("Authorization", "Bearer "+baseActivity.app.getToken())
                    .post(body)
                    .build();
            // enqueue returns at once. onFailure and onResponse run on OkHttp's worker thread,
            // which is why toasts are posted with runOnUiThread.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException ex) {
                    baseActivity.dismissProgressBar();
                }

                @Override
                public void onResponse(final Response response) throws IOException {

                    try {
                        // On a 401 the body is closed unread and the user is logged out.
                        if (response.code() != 401) {
                            // The body is read once, as a string. A reply that is not JSON throws
                            // into the catch and is logged without a toast.
                            final String jsonData = response.body().string();
                            final JSONObject jsonObject = new JSONObject(jsonData);
                           // result.message is preferred over error.message. A reply with neither
                           // key shows nothing.
                           if(jsonObject.has("result")) {
                               final String res = jsonObject.getJSONObject("result").getString("message");
                               baseActivity.runOnUiThread(new Runnable() {
                                   @Override
                                   public void run() {
                                       Toast.makeText(baseActivity, res, Toast.LENGTH_LONG).show();
                                   }
                               });
                           }else if(jsonObject.has("error")){
                               final String res = jsonObject.getJSONObject("error").getString("message");
                               baseActivity.runOnUiThread(new Runnable() {
                                   @Override
                                   public void run() {
                                       Toast.makeText(baseActivity, res, Toast.LENGTH_LONG).show();
                                   }
                               });

                           }

                        } else {
                            response.body().close();
                            baseActivity.logOut();
                        }

                    } catch (Exception e) {
                        Crashlytics.getInstance().core.logException(e);
                    }
                    // Placed after the try so that it runs on success, on a 401 and after a logged
                    // exception alike.
                    baseActivity.dismissProgressBar();
                }
            });
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
        }
    }

   /**
    * Turns an MM-dd-yyyy date into the full weekday and M/d/yyyy, then appends two spaces and
    * catering_orderpickup_time. That field must be set first, as the catering listener does, or
    * "null" is appended.
    */
   private String getTimeDAte(String orderdate) {

        try {
            // Parsing uses the device's default zone and locale. Only the calendar date matters
            // here, because no time of day is read.
            DateFormat originalFormat = new SimpleDateFormat("MM-dd-yyyy");
            Date datedaew = originalFormat.parse(orderdate);
            DateFormat targetFormat = new SimpleDateFormat("EEEE  M/d/yyyy");
            String formattedDate = targetFormat.format(new Date(datedaew.getTime()));
            formattedDate=formattedDate+"  "+catering_orderpickup_time;
            return  formattedDate;
        }
        catch (Exception e)
        {
            Crashlytics.getInstance().core.logException(e);
            // On failure the exception text is returned in place of a date, so the caller displays
            // that text.
            return e.toString();
        }

    }
    /**
     * Same conversion as getTimeDAte, with a comma after the weekday and no time appended. Used
     * for the "Do not make order until" banner.
     */
    private String dayTime(String orderdate) {

        try {
            DateFormat originalFormat = new SimpleDateFormat("MM-dd-yyyy");
            Date datedaew = originalFormat.parse(orderdate);
            DateFormat targetFormat = new SimpleDateFormat("EEEE, M/d/yyyy");
            String formattedDate = targetFormat.format(new Date(datedaew.getTime()));
            return  formattedDate;
        }
        catch (Exception e)
        {
            Crashlytics.getInstance().core.logException(e);
            return e.toString();
        }


    }
    /**
     * Unix seconds become weekday, MM/dd/yyyy and a 12-hour time in the order's zone, with English
     * day names. A failure returns the exception text without logging it.
     */
    private String getSchedule_dev_TimeDAte(String orderdate,String timeZone) {
        try {
            Date date = new Date(Long.parseLong(orderdate) * 1000L);
            DateFormat formatter = new SimpleDateFormat("EEEE MM/dd/yyyy hh:mm a",Locale.ENGLISH);
            formatter.setTimeZone(TimeZone.getTimeZone(timeZone));
            String dateFormatted = formatter.format(date);
            return dateFormatted;
        }
        catch (Exception e)
        {
            return e.toString();
        }

    }

    /**
     * Same output as getSchedule_dev_TimeDAte, but failures are also logged. The schedule confirm
     * dialog uses it.
     */
    private String getscheduleTimeDAte(String scheduleORDERDATE, String timeZone) {
try {
    Date date = new Date(Long.parseLong(scheduleORDERDATE) * 1000L);
    DateFormat formatter = new SimpleDateFormat("EEEE MM/dd/yyyy hh:mm a",Locale.ENGLISH);
    formatter.setTimeZone(TimeZone.getTimeZone(timeZone));
    String dateFormatted = formatter.format(date);
    return  dateFormatted;
}
        catch (Exception e)
        {
             Crashlytics.getInstance().core.logException(e);
            return e.toString();
        }
    }
    /**
     * Returns only the hh:mm a part of a Unix-seconds time in the given zone, for the
     * start-process message.
     */
    private String getSchedule_time(String orderdate,String timeZone) {
        Date date = new Date(Long.parseLong(orderdate) * 1000L);
        DateFormat formatter = new SimpleDateFormat("hh:mm a",Locale.ENGLISH);
        formatter.setTimeZone(TimeZone.getTimeZone(timeZone));
        String dateFormatted = formatter.format(date);
        return  dateFormatted;

    }

    // Compares the delivery date with today's date in the given time zone
    private boolean isToday(String delivery_date,String timeZone){
        // Both dates are reduced to midnight in the device zone, so the comparison is by calendar
        // day: the delivery date as written against today's date as seen in the order's zone.
        try {

            String dateStart = delivery_date;
            Date d1;
            d1 = new SimpleDateFormat("MM-dd-yyyy").parse(dateStart);

            SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy");
            dateFormat.setTimeZone(TimeZone.getTimeZone(timeZone));
            // Today's date is taken in the order's zone and then reparsed in the device zone. This
            // way a device in another zone still compares against the restaurant's calendar day.
            String dateStop = dateFormat.format(Calendar.getInstance().getTime());

            Date d2 = new SimpleDateFormat("MM-dd-yyyy").parse(dateStop);

            // The result is true on the delivery day and on every day after it, and false only
            // while the delivery is still in the future.
            return d1.getTime() <= d2.getTime();
        }catch (Exception e){
            Crashlytics.getInstance().core.logException(e);
            // Boolean.parseBoolean gives true only for the text "true", and an exception's text
            // never matches it, so any failure yields false.
            return Boolean.parseBoolean(e.toString());
        }
    }
    /**
     * Same request and response handling as confirmOrder, including the 401 logout and the toast
     * of result or error message, used for the start-process endpoints.
     */
    private void statProcess(String params, String url) {
        try {
            OkHttpClient client = new OkHttpClient();
            baseActivity.showProgressBar();
            RequestBody body = RequestBody.create(JSON, params);
            Request request = new Request.Builder()
                    .url(url)
                    .addHeader("Authorization", "Bearer "+baseActivity.app.getToken())
                    .post(body)
                    .build();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException ex) {
                    baseActivity.dismissProgressBar();

                }

                @Override
                public void onResponse(final Response response) throws IOException {

                    try {
                        if (response.code() != 401) {
                            final String jsonData = response.body().string();
                            final JSONObject jsonObject = new JSONObject(jsonData);
                            if(jsonObject.has("result")) {
                                final String res = jsonObject.getJSONObject("result").getString("message");
                                baseActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(baseActivity, res, Toast.LENGTH_LONG).show();
                                    }
                                });

                            }else if (jsonObject.has("error")){

                                final String res = jsonObject.getJSONObject("error").getString("message");
                                baseActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(baseActivity, res, Toast.LENGTH_LONG).show();
                                    }
                                });
                            }

                        } else {
                            response.body().close();
                            baseActivity.logOut();
                        }

                    } catch (Exception e) {
                        Crashlytics.getInstance().core.logException(e);
                    }
                    baseActivity.dismissProgressBar();
                }
            });
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
        }
    }
    // Compares the scheduled pickup day with today's date, both taken in the given time zone
    private boolean isScheduleToday(String scheduleORDERDATE,String scheduleTimeZone){
        try {

            Long schedule_Pickup_Time_Unix=Long.parseLong(scheduleORDERDATE);
            // The pickup instant in seconds is first formatted as a calendar date in the order's
            // zone, then reparsed in the device zone, like today's date below, so both compare as
            // days.
            Date scheduleOrderDate = new Date(Long.parseLong(scheduleORDERDATE) * 1000L);

            SimpleDateFormat scheduleformatter = new SimpleDateFormat("MM/dd/yyyy",Locale.ENGLISH);
            scheduleformatter.setTimeZone(TimeZone.getTimeZone(scheduleTimeZone));
            String dateStart = scheduleformatter.format(scheduleOrderDate);

            Date d1;
            d1 = new SimpleDateFormat("MM/dd/yyyy").parse(dateStart);
            SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
            dateFormat.setTimeZone(TimeZone.getTimeZone(scheduleTimeZone));
            // Now, seen in the order's zone. Near midnight this can be a different day from the
            // device's own date.
            String dateStop = dateFormat.format(Calendar.getInstance().getTime());
            Date d2 = new SimpleDateFormat("MM/dd/yyyy").parse(dateStop);
            // Same rule as isToday: true on the pickup day or any later day.
            return d1.getTime() <= d2.getTime();
        }catch (Exception e){
            Crashlytics.getInstance().core.logException(e);
            // Any failure yields false, because the exception text is never "true".
            return Boolean.parseBoolean(e.toString());
        }
    }
    /**
     * Day name and date in the order's zone. It has no catch, so non-numeric input throws to the
     * schedule listener, whose catch ends that update.
     */
    private String schduledayTime(String scheduleORDERDATE, String timeZone) {


        // The seconds value is scaled to milliseconds, then formatted as weekday and MM/dd/yyyy in
        // the order's zone.
        Date date = new Date(Long.parseLong(scheduleORDERDATE) * 1000L);
        DateFormat formatter = new SimpleDateFormat("EEEE MM/dd/yyyy",Locale.ENGLISH);
        formatter.setTimeZone(TimeZone.getTimeZone(timeZone));
        String dateFormatted = formatter.format(date);
        return  dateFormatted;

    }

    /**
     * Runs on every return to the fragment, after the listeners have been attached in
     * onCreateView.
     */
    @Override
    public void onResume() {
        super.onResume();
        // When the app holds no orders in any of the three collections, the spinner is hidden and
        // the logo view is shown, since no snapshot with an id is likely to arrive.
        if(baseActivity.app.needSections.size()==0&&baseActivity.app.caterings.size()==0&&baseActivity.app.scheduleorder.size()==0) {
            llProgress.setVisibility(View.GONE);
            lllogo.setVisibility(View.VISIBLE);
        }
    }
}
