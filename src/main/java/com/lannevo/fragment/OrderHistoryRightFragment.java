/*
 * Shows the details of one past order and keeps them current. onCreateView reads the order type,
 * restaurant id and zone id from the host activity's app object and attaches a Firebase value
 * listener at "<order type>/<restaurant id>/<zone id>". Each snapshot then rebuilds the item rows,
 * subtotal, tax, total paid and pickup time. The "order_details" and "catering" branches share the
 * row and total logic but differ in how they read the id, time zone and pickup time. The reference
 * and listener are kept in orderRef and orderListener so onDestroyView can detach them. EventBus
 * registration from onAttach to onDetach lets an EvtSubmit hide the content.
 */
package com.lannevo.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.lannevo.event.EvtSubmit;
import com.lannevo.model.OptionsPrice;
import com.lannevo.model.OrderList;
import com.lannevo.restaurant.BaseActivity;
import com.lannevo.restaurant.OrderHistoryActivity;
import com.lannevo.restaurant.R;
import com.lannevo.view.OrderHistoryCustomViewItemlist;
import com.lannevo.view.SubView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Only an activity that is both a BaseActivity and an OrderHistoryActivity can host this fragment,
 * since onAttach casts to each.
 */
public class OrderHistoryRightFragment extends Fragment {

    /**
     * Stays hidden until the first snapshot arrives and is hidden again by onEvent; every
     * successful snapshot sets it visible.
     */
    public LinearLayout llMain;
    private LinearLayout lllist, llProgress;
    private TextView tvassignDriver, tvassignDrivervalue;
    private TextView tvneedactionOrderId;
    private Button btnacceptOption;
    private TextView tvorderstatus, tvpaidinfulltext, tvPickupTime, tvPaidinfull, tvTotalPaymentDetails, tvTexamount;
    private DatabaseReference myRef;
    /**
     * The order's location and the listener onCreateView adds there; onDestroyView removes it.
     */
    private DatabaseReference orderRef;
    private ValueEventListener orderListener;
    private long ord_id;
    private BaseActivity baseActivity;
    private OrderHistoryActivity orderHistoryActivity;
    private ArrayList<OrderList> orderLists = new ArrayList<OrderList>();
    private String Order_number;
    private boolean inprogressStatus = false;
    private FirebaseDatabase database;
    /**
     * Running sums of wholesale prices. Total_wholesale_price is reset for each snapshot,
     * TotalChoices_wholesale_price for each item, and TotalItem_wholesale_price holds the current
     * item's unit price. They are fields rather than locals, so the active listener overwrites
     * them on every pass.
     */
    private Double TotalItem_wholesale_price = 0.00, TotalChoices_wholesale_price = 0.00, Total_wholesale_price = 0.00;
    private String timeZoneasap, timeZoneCat, cateringOrd_id;
    /**
     * Epoch seconds (getOrderDTime multiplies by 1000) taken from complete_after, or from
     * pickup_time when that key is absent.
     */
    private long complete_afterOrd_details = 0;
    /**
     * Epoch seconds from a catering order's complete_after. It is set only when that key exists
     * and is never reset, so 0 means none has been read yet, and the pickup text then falls back
     * to the date and time strings.
     */
    private long complete_afterCatering = 0;

    /**
     * Both casts run here, so attaching to any other activity throws ClassCastException before the
     * fragment registers with EventBus.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        baseActivity = (BaseActivity) activity;
        orderHistoryActivity = (OrderHistoryActivity) activity;
        // Registration is needed for onEvent to receive EvtSubmit; onDetach unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    /**
     * Removing the listener stops later snapshots from writing to views of a destroyed layout.
     * orderListener stays null when no restaurant id was set or the order type matched neither
     * branch.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (orderListener != null) {
            orderRef.removeEventListener(orderListener);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // With a null parent, the layout_ attributes of the layout's root element are not applied.
        View rootview = inflater.inflate(R.layout.orderhistoryrightfragment, null, false);

        // Crash reports carry the restaurant id and name, with the email field holding a screen
        // label, only when a restaurant id is known.
        if (baseActivity.app.getrestaurant_id() != null) {
            Crashlytics.setUserIdentifier(baseActivity.app.getrestaurant_id());
            Crashlytics.setUserEmail("OrderHistoryRightFragment");
            Crashlytics.setUserName(baseActivity.app.getrestaurant_name());
        }

        btnacceptOption = rootview.findViewById(R.id.btnacceptOption);
        tvTotalPaymentDetails = rootview.findViewById(R.id.tvTotalPaymentDetails);
        lllist = rootview.findViewById(R.id.lllist);
        tvorderstatus = rootview.findViewById(R.id.tvorderstatus);
        tvassignDriver = rootview.findViewById(R.id.tvassignDriver);
        tvPickupTime = rootview.findViewById(R.id.tvPickupTime);
        tvpaidinfulltext = rootview.findViewById(R.id.tvpaidinfulltext);

        tvneedactionOrderId = rootview.findViewById(R.id.tvneedactionOrderId);


        llMain = rootview.findViewById(R.id.llMain);
        llProgress = rootview.findViewById(R.id.llProgress);

        // The main content stays hidden until a snapshot fills it. The progress layout is shown
        // only once a listener is attached.
        llMain.setVisibility(View.GONE);

        if (null != llProgress) {
            llProgress.setVisibility(View.GONE);
        }

        tvassignDrivervalue = rootview.findViewById(R.id.tvassignDrivervalue);
        tvPaidinfull = rootview.findViewById(R.id.tvPaidinfull);
        tvTexamount = rootview.findViewById(R.id.tvTexamount);
        tvneedactionOrderId.setTypeface(baseActivity.getOpensansBold());
        btnacceptOption.setTypeface(baseActivity.getOpensansRegular());
        tvTotalPaymentDetails.setTypeface(baseActivity.getOpensansRegular());
        tvassignDriver.setTypeface(baseActivity.getOpensansBold());
        tvPickupTime.setTypeface(baseActivity.getOpensansBold());
        tvPaidinfull.setTypeface(baseActivity.getOpensansBold());
        tvpaidinfulltext.setTypeface(baseActivity.getOpensansBold());

        tvTexamount.setTypeface(baseActivity.getOpensansRegular());

        btnacceptOption.setVisibility(View.GONE);

        database = FirebaseDatabase.getInstance();

        myRef = database.getReference();

        // Without a restaurant id no listener is attached and only a toast appears, so the main
        // layout stays hidden.
        if (baseActivity.app.getrestaurant_id() != null) {

                // The order type is matched case-insensitively, but the raw string also forms the
                // first path segment below.
                if (baseActivity.app.getorder_type().equalsIgnoreCase("order_details")) {

                    // Shown while the first snapshot loads; it is hidden once the rows are built
                    // or the read is cancelled.
                    llProgress.setVisibility(View.VISIBLE);
                    // The path joins three app values with "/". The same reference is used later
                    // to remove the listener.
                    orderRef = myRef.child(baseActivity.app.getorder_type() + "/" + baseActivity.app.getrestaurant_id() + "/" + baseActivity.app.getorderhistoryzoneid());
                    // A value listener delivers the current data once and then a full snapshot on
                    // every change below this path, so onDataChange must rebuild the whole panel
                    // each time.
                    orderListener = orderRef.addValueEventListener(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            try {

                                // String keys are cast directly, and id and pickup_time are cast
                                // to long, which matches the integers the database client returns.
                                // A missing total_items, id or pickup_time throws and ends this
                                // update in the catch block.
                                Order_number = (String) dataSnapshot.child("order_number").getValue();
                                final String quantity = dataSnapshot.child("total_items").getValue().toString();
                                final String taxPct = (String) dataSnapshot.child("tax/tax_pct").getValue();
                                final String grossAmount = (String) dataSnapshot.child("gross_amount").getValue();
                                final String totalAmount = (String) dataSnapshot.child("total_amount").getValue();
                                final String orderStatus = (String) dataSnapshot.child("order_status").getValue();
                                ord_id = (long) dataSnapshot.child("id").getValue();
                                long pickupTime = (long) dataSnapshot.child("pickup_time").getValue();
                                // An order without its own timezone key is shown in the app's time
                                // zone.
                                if (dataSnapshot.child("timezone").exists()) {
                                    timeZoneasap = dataSnapshot.child("timezone").getValue().toString();
                                } else {
                                    timeZoneasap = baseActivity.app.gettime_zone();
                                }

                                // complete_after takes priority over pickup_time for the displayed
                                // time; both are epoch seconds.
                                if (dataSnapshot.child("complete_after").exists()) {
                                    complete_afterOrd_details = (long) dataSnapshot.child("complete_after").getValue();
                                } else {
                                    complete_afterOrd_details = pickupTime;
                                }

                                String menu_id = (String) dataSnapshot.child("menu_id").getValue();

                                System.out.println("change!!!@!!");

                                // Only the "ord_cmp" status rewrites the status text. Any other
                                // status leaves the text set by the layout or by an earlier
                                // snapshot.
                                if (orderStatus.equalsIgnoreCase("ord_cmp")) {
                                    tvorderstatus.setText("Completed");
                                }
                                // The driver name is updated only when present, so an earlier name
                                // stays on screen if the key disappears.
                                if (dataSnapshot.child("driver_name").exists()) {
                                    String driverName = (String) dataSnapshot.child("driver_name").getValue();
                                    tvassignDrivervalue.setText(driverName);
                                    System.out.println("driverName" + driverName);
                                }

                                // Rows are cleared before rebuilding because each snapshot carries
                                // the whole order. Without this, every change would append a
                                // duplicate set of rows.
                                llMain.setVisibility(View.VISIBLE);
                                orderLists.clear();
                                lllist.removeAllViews();

                                // Restarting the sum here keeps totals from carrying over between
                                // snapshots.
                                Total_wholesale_price = 0.00;
                                // Items are walked in the order the snapshot lists them. Each
                                // item's unit price comes from its wholesale_price, and a missing
                                // one throws.
                                for (DataSnapshot issue : dataSnapshot.child("items").getChildren()) {
                                    // reset the choices total for each item
                                    TotalChoices_wholesale_price = 0.00;
                                    //getstring from dataSnapshot
                                    String wholesale_price = issue.child("wholesale_price").getValue().toString();
                                    // Converting string TO double value
                                    TotalItem_wholesale_price = Double.parseDouble(wholesale_price);
                                    System.out.println("wholesale_price1" + String.valueOf(TotalItem_wholesale_price));
                                    // Each row view is built from the order's menu_id and this
                                    // item's note, name, quantity and food id.
                                    final OrderHistoryCustomViewItemlist orderListItem = new OrderHistoryCustomViewItemlist(baseActivity, menu_id);
                                    orderListItem.setNote((String) issue.child("note").getValue());
                                    orderListItem.setName((String) issue.child("name").getValue());
                                    orderListItem.setqut((String) issue.child("food_qty").getValue());
                                    orderListItem.setfood_id((String) issue.child("food_id").getValue());
//**********************choices***************************
                                    for (DataSnapshot orderlist1 : issue.child("choices").getChildren()) {
                                        // Each choice becomes one SubView titled from its title
                                        // key, with its options listed below it. The SubView is
                                        // attached to the item even when none of its options has a
                                        // name.
                                        final SubView subOption = new SubView();
                                        subOption.title = (String) issue.child("choices").child(orderlist1.getKey()).child("title").getValue();
                                        System.out.println("Title....." + issue.child("choices").child(orderlist1.getKey()).child("title").getValue());

//*******************************for options****************************
                                        for (DataSnapshot orderlist2 : issue.child("choices").child(orderlist1.getKey()).child("options").getChildren()) {
                                            // Only options with a name get a display line, but
                                            // every option's wholesale_price is added to the
                                            // choices total below, so a nameless option still
                                            // changes the order total. An option without
                                            // wholesale_price throws and stops this update.
                                            if (issue.child("choices").child(orderlist1.getKey()).child("options").child(orderlist2.getKey()).child("name").exists()) {
                                                String wholesale_price1 = issue.child("choices").child(orderlist1.getKey()).child("options").child(orderlist2.getKey()).child("wholesale_price").getValue().toString();
                                                // The option line shows quantity times option price,
                                                // unformatted: food_qty "2" and price "1.5" give
                                                // "3.0".
                                                String choiceValue = String.valueOf(Double.parseDouble(issue.child("food_qty").getValue().toString()) * Double.parseDouble(wholesale_price1));
                                                subOption.choice_list.add(new OptionsPrice((String) issue.child("choices").child(orderlist1.getKey()).child("options").child(orderlist2.getKey()).child("name").getValue(),
                                                        choiceValue));
                                            }
                                            String wholesale_price1 = issue.child("choices").child(orderlist1.getKey()).child("options").child(orderlist2.getKey()).child("wholesale_price").getValue().toString();
                                            TotalChoices_wholesale_price = TotalChoices_wholesale_price + Double.parseDouble(wholesale_price1);
                                        }
                                        orderListItem.subview_list.add(subOption);
                                    }

                                    // The item adds quantity times the sum of its own price and
                                    // all its option prices. With price 10, options 1.5 and 0.5,
                                    // and food_qty 2, it adds 2 × (10 + 2) = 24.
                                    Total_wholesale_price = Total_wholesale_price + (Double.parseDouble(issue.child("food_qty").getValue().toString()) * (TotalItem_wholesale_price + TotalChoices_wholesale_price));
                                    // The row price covers only quantity times the item price, so
                                    // the same example shows "20.00", and the options' 4 appears
                                    // only in the option lines and the totals. String.format
                                    // without a locale uses the device's decimal separator.
                                    orderListItem.setprice(String.valueOf(String.format("%.2f", (Double.parseDouble(issue.child("food_qty").getValue().toString()) * TotalItem_wholesale_price))));
                                    System.out.println("Total_wholesale_price=" + String.valueOf(Total_wholesale_price) + "TotalItem_wholesale_price" + String.valueOf(TotalItem_wholesale_price) + "TotalChoices_wholesale_price" + String.valueOf(TotalChoices_wholesale_price));

                                    // Inside this loop the items node has at least one child, so
                                    // every built row is added.
                                    if (dataSnapshot.child("items").getChildrenCount() >= 1) {
                                        lllist.addView(orderListItem.getView());
                                    }
                                }

                                tvneedactionOrderId.setText("Order#" + Order_number);

                                llProgress.setVisibility(View.GONE);

                                // Formatted in the order's own zone, or in the app's zone when the
                                // order has none.
                                tvPickupTime.setText(getOrderDTime(complete_afterOrd_details, timeZoneasap));

                                // Multiplying and dividing by 100 leaves the value as it was;
                                // cents are rounded only by the "%.2f" formatting.
                                double subtotal = (Total_wholesale_price * 100d) / 100d;
                                System.out.println("subtotal" + subtotal);

                                tvTotalPaymentDetails.setText("$" + String.format("%.2f", subtotal));

                                // tax_pct is a percentage string: 8.25 on a subtotal of 24 gives
                                // 8.25 × 24 / 100 = 1.98. A missing tax_pct makes parseDouble
                                // throw, leaving the tax and total texts as they were.
                                double tex = (Double.parseDouble(taxPct) * Total_wholesale_price) / 100;
                                tvTexamount.setText("$" + String.format("%.2f", tex));

                                // Total paid is the unrounded subtotal plus the unrounded tax, 24
                                // + 1.98 = 25.98 here. Because each figure is rounded separately,
                                // the shown total can differ by a cent from the sum of the shown
                                // subtotal and tax.
                                double paidfull = (Total_wholesale_price + ((Double.parseDouble(taxPct) * Total_wholesale_price) / 100));

                                tvPaidinfull.setText("$" + String.format("%.2f", paidfull));

                                // Reached only when every read above succeeded; an earlier
                                // exception skips this call.
                                baseActivity.dismissProgressBar();

                            } catch (Exception e) {
                                // Any failure ends the update where it happened. Views already
                                // written keep their new values, the rest keep their old ones, and
                                // the progress layout stays visible if the failure came before it
                                // was hidden.
                                Crashlytics.logException(e);
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                            // A cancelled read shows a toast and hides the progress layout. The
                            // main layout stays as the last successful snapshot left it.
                            Toast.makeText(baseActivity, "Failed to load Data", Toast.LENGTH_LONG).show();
                            Crashlytics.logException(databaseError.toException());
                            llProgress.setVisibility(View.GONE);
                        }
                    });
                }


                // Catering orders reuse the same row and total logic, with three differences: they
                // require a timezone key, they read id, pickup_time and delivery_time/date as
                // text, and they choose the pickup text from complete_after or from the date and
                // time.
                if (baseActivity.app.getorder_type().equalsIgnoreCase("catering")) {

                    llProgress.setVisibility(View.VISIBLE);
                    orderRef = myRef.child(baseActivity.app.getorder_type() + "/" + baseActivity.app.getrestaurant_id() + "/" + baseActivity.app.getorderhistoryzoneid());
                    orderListener = orderRef.addValueEventListener(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            try {
                                System.out.println("change!!!@!" + dataSnapshot);
                                Order_number = (String) dataSnapshot.child("order_number").getValue();
                                final String taxPct = (String) dataSnapshot.child("tax/tax_pct").getValue();
                                final String orderStatus = (String) dataSnapshot.child("order_status").getValue();

                                // These keys are read with toString, so a missing id, pickup_time
                                // or delivery_time/date throws and ends the update.
                                cateringOrd_id = dataSnapshot.child("id").getValue().toString();
                                String pickupDate = dataSnapshot.child("pickup_time").getValue().toString();
                                String menu_id = (String) dataSnapshot.child("menu_id").getValue();
                                final String pickupDateCatering = dataSnapshot.child("delivery_time").child("date").getValue().toString();

                                // Unlike the order_details branch, there is no fallback to the
                                // app's time zone, so a missing timezone throws.
                                timeZoneCat = dataSnapshot.child("timezone").getValue().toString();

                                // When the key is absent, the value from an earlier snapshot, or
                                // 0, is kept.
                                if (dataSnapshot.child("complete_after").exists()) {
                                    complete_afterCatering = (long) dataSnapshot.child("complete_after").getValue();
                                }

                                if (orderStatus.equalsIgnoreCase("ord_cmp")) {
                                    tvorderstatus.setText("Completed");
                                }
                                if (dataSnapshot.child("driver_name").exists()) {
                                    String driverName = (String) dataSnapshot.child("driver_name").getValue();
                                    tvassignDrivervalue.setText(driverName);
                                    System.out.println("driverName" + driverName);
                                }

                                llMain.setVisibility(View.VISIBLE);
                                orderLists.clear();
                                lllist.removeAllViews();

                                Total_wholesale_price = 0.00;
                                for (DataSnapshot issue : dataSnapshot.child("items").getChildren()) {
                                    // reset the choices total for each item
                                    TotalChoices_wholesale_price = 0.00;
                                    //getstring from dataSnapshot
                                    String wholesale_price = issue.child("wholesale_price").getValue().toString();
                                    // Converting string TO double value
                                    TotalItem_wholesale_price = Double.parseDouble(wholesale_price);
                                    System.out.println("wholesale_price1" + String.valueOf(TotalItem_wholesale_price));
                                    final OrderHistoryCustomViewItemlist orderListItem = new OrderHistoryCustomViewItemlist(baseActivity, menu_id);
                                    orderListItem.setNote((String) issue.child("note").getValue());
                                    orderListItem.setName((String) issue.child("name").getValue());
                                    orderListItem.setqut((String) issue.child("food_qty").getValue());
                                    orderListItem.setfood_id((String) issue.child("food_id").getValue());
//**********************choices***************************
                                    for (DataSnapshot orderlist1 : issue.child("choices").getChildren()) {
                                        final SubView subOption = new SubView();
                                        subOption.title = (String) issue.child("choices").child(orderlist1.getKey()).child("title").getValue();
                                        System.out.println("Title....." + issue.child("choices").child(orderlist1.getKey()).child("title").getValue());

//*******************************for options****************************
                                        for (DataSnapshot orderlist2 : issue.child("choices").child(orderlist1.getKey()).child("options").getChildren()) {
                                            if (issue.child("choices").child(orderlist1.getKey()).child("options").child(orderlist2.getKey()).child("name").exists()) {
                                                String wholesale_price1 = issue.child("choices").child(orderlist1.getKey()).child("options").child(orderlist2.getKey()).child("wholesale_price").getValue().toString();
                                                String choiceValue = String.valueOf(Double.parseDouble(issue.child("food_qty").getValue().toString()) * Double.parseDouble(wholesale_price1));
                                                subOption.choice_list.add(new OptionsPrice((String) issue.child("choices").child(orderlist1.getKey()).child("options").child(orderlist2.getKey()).child("name").getValue(),
                                                        choiceValue));
                                            }
                                            String wholesale_price1 = issue.child("choices").child(orderlist1.getKey()).child("options").child(orderlist2.getKey()).child("wholesale_price").getValue().toString();
                                            TotalChoices_wholesale_price = TotalChoices_wholesale_price + Double.parseDouble(wholesale_price1);
                                            System.out.println("wholesale_price!!!!!!!!!!!!!!!!!!!" + String.valueOf(TotalChoices_wholesale_price));
                                        }
                                        orderListItem.subview_list.add(subOption);
                                    }

                                    Total_wholesale_price = Total_wholesale_price + (Double.parseDouble(issue.child("food_qty").getValue().toString()) * (TotalItem_wholesale_price + TotalChoices_wholesale_price));
                                    orderListItem.setprice(String.valueOf(String.format("%.2f", (Double.parseDouble(issue.child("food_qty").getValue().toString()) * TotalItem_wholesale_price))));
                                    System.out.println("Total_wholesale_price=" + String.valueOf(Total_wholesale_price) + "TotalItem_wholesale_price" + String.valueOf(TotalItem_wholesale_price) + "TotalChoices_wholesale_price" + String.valueOf(TotalChoices_wholesale_price));

                                    if (dataSnapshot.child("items").getChildrenCount() >= 1) {
                                        lllist.addView(orderListItem.getView());
                                    }
                                }

                                tvneedactionOrderId.setText("Order#" + Order_number);
                                llProgress.setVisibility(View.GONE);

                                // A nonzero complete_after is formatted as epoch seconds in the
                                // order's zone. Otherwise the delivery date is reformatted and the
                                // pickup_time text appended.
                                if (complete_afterCatering != 0) {
                                    tvPickupTime.setText(getCateringOrderDTime(complete_afterCatering, timeZoneCat));
                                } else {
                                    tvPickupTime.setText(pickUpDateWithTime(pickupDate, pickupDateCatering, timeZoneCat));

                                }

                                double subtotal = (Total_wholesale_price * 100d) / 100d;
                                System.out.println("subtotal" + subtotal);

                                tvTotalPaymentDetails.setText("$" + String.format("%.2f", subtotal));

                                double tex = (Double.parseDouble(taxPct) * Total_wholesale_price) / 100;
                                tvTexamount.setText("$" + String.format("%.2f", tex));

                                double paidfull = (Total_wholesale_price + ((Double.parseDouble(taxPct) * Total_wholesale_price) / 100));
                                tvPaidinfull.setText("$" + String.format("%.2f", paidfull));

                                baseActivity.dismissProgressBar();

                            } catch (Exception e) {
                                Crashlytics.getInstance().core.logException(e);
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                            Toast.makeText(baseActivity, "Failed to load Data", Toast.LENGTH_LONG).show();
                            Crashlytics.getInstance().core.logException(databaseError.toException());

                            llProgress.setVisibility(View.GONE);

                        }
                    });
                }
        } else {
            Toast.makeText(getActivity(), "No Restaurant Found", Toast.LENGTH_LONG).show();
        }

        return rootview;
    }

    /**
     * EventBus calls this for each EvtSubmit posted between onAttach and onDetach, on the posting
     * thread since no thread mode is given. INVISIBLE keeps the space the layout takes.
     */
    @Subscribe
    public void onEvent(EvtSubmit evt) {
        llMain.setVisibility(View.INVISIBLE);
    }

    // catering pickup date followed by the pickup time
    private String pickUpDateWithTime(String pickupDate, String pickupDateCatering, String timeZoneCat) {
        String submitDate = null;
        try {
            SimpleDateFormat sdf2 = new SimpleDateFormat("MM-dd-yyyy");
            Date d = null;
            try {
                d = sdf2.parse(pickupDateCatering);
                long milliseconds = d.getTime();
                System.out.println("MM-dd-yyyy==== " + milliseconds + "=====" + pickupDateCatering);

                Date date1 = new Date(milliseconds);
                SimpleDateFormat sdfDate = new SimpleDateFormat("EE,MMM dd", Locale.ENGLISH);
                String strDate = sdfDate.format(date1);
                submitDate = strDate + " " + pickupDate;

                System.out.println("MM-dd-yyyy==== " + milliseconds + "=====" + submitDate);
            } catch (ParseException e) {
                Crashlytics.getInstance().core.logException(e);
            }
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
        }

        return submitDate;
    }

    /**
     * epochTime is in seconds and is scaled to milliseconds. The English pattern gives weekday and
     * month abbreviations, day, hour and minutes, then the AM/PM marker after a comma. An unknown
     * zone id makes TimeZone.getTimeZone fall back to GMT.
     */
    private String getOrderDTime(long epochTime, String timeZoneasap) {
        long epoch = epochTime * 1000;
        Date date = new Date(epoch);
        SimpleDateFormat format = new SimpleDateFormat("EE,MMM d, h:mm,a", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone(timeZoneasap));
        String epochDate = format.format(date);

        return epochDate;
    }

    /**
     * Formats the same way as getOrderDTime, applied to catering complete_after values.
     */
    private String getCateringOrderDTime(long epochTime, String timeZonCat) {
        long epoch = epochTime * 1000;
        Date date = new Date(epoch);
        SimpleDateFormat format = new SimpleDateFormat("EE,MMM d, h:mm,a", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone(timeZonCat));
        String epochDate = format.format(date);

        return epochDate;
    }
}
