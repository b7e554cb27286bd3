/*
 * Shows one order's details in a fragment and keeps them current through a Firebase listener on
 * order_details/<restaurant id>/<order tag>, which onCreateView registers and onDestroyView
 * removes. Each snapshot decides whether the main details panel or the logo panel is visible,
 * rebuilds the item rows, and recomputes the subtotal, tax and total from wholesale prices. The
 * order number and id kept from the latest snapshot are handed to the accept and raise-issue
 * dialogs that onClick opens. The fragment passes itself to those dialogs and implements their
 * callbacks as onTimeSet and onSuccessRaiseIssue, which hide the details or the issue button.
 * onAttach must run before onCreateView, because view setup uses the attached activity for fonts
 * and the progress bar.
 */
package com.lannevo.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.lannevo.applicarion.Constant;
import com.lannevo.dialog.DialogDeliveryTime;
import com.lannevo.dialog.DialogRaise_issue;
import com.lannevo.dialog.OnDialogSuccess;
import com.lannevo.dialog.RaiseIssue;
import com.lannevo.model.OptionsPrice;
import com.lannevo.model.OrderList;
import com.lannevo.restaurant.BaseActivity;
import com.lannevo.restaurant.MobileMainActivity;
import com.lannevo.restaurant.R;
import com.lannevo.view.CustomViewItemlistMobile;
import com.lannevo.view.MobileViewItemsleftpanel;
import com.lannevo.view.SubView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

public class MobileOrderActionRightFragment extends Fragment implements View.OnClickListener , OnDialogSuccess , RaiseIssue {

    private Button btnacceptOption, btnRaise_issue;
    private Button btn_sendorder;

    //labels
    private TextView tvneedactionOrderId, tvassignDriver, tvassignDrivervalue,
            tvPaidinfull, tvTotalPaymentDetails, tvPickupTime, tvTexamount;
    private TextView tvNoOrder;
    private LinearLayout llMain, lllogo;
    private BaseActivity baseActivity;
    private MobileMainActivity mobileMainActivity;
    private LinearLayout lllist;
    /**
     * Set from each snapshot and null until the first one parses, so tapping accept or raise issue
     * before then hands null to the dialogs.
     */
    private String Order_number;
    private ArrayList<OrderList> orderLists = new ArrayList<OrderList>();

    /**
     * The snapshot's id field, and 0 until a snapshot has been read that far.
     */
    private long ord_id;
    /**
     * demoStatus is only written when a snapshot has a demo_order child, so once true it stays
     * true even if a later snapshot drops that child.
     */
    private boolean inprogressStatus = false,demoStatus = false;
    /**
     * These are fields rather than locals, and each is reset inside onDataChange before it is
     * used: the per-unit base price of the current item, the sum of its option prices, and the
     * running order total.
     */
    private Double TotalItem_wholesale_price = 0.00;
    private Double TotalChoices_wholesale_price = 0.00;
    private Double Total_wholesale_price = 0.00;
    /**
     * Kept so that onConfigurationChanged can pass orientation changes to the open dialog; it is
     * null until accept is first tapped.
     */
    private DialogDeliveryTime dialogDeliveryTime;
    /**
     * The order's location and the listener onCreateView adds there; onDestroyView removes it.
     */
    private DatabaseReference orderRef;
    private ValueEventListener orderListener;

    /**
     * The same activity is cast to both BaseActivity and MobileMainActivity, so it must be an
     * instance of both or a ClassCastException is thrown.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        baseActivity = (BaseActivity) activity;
        mobileMainActivity = (MobileMainActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // Inflated without a parent, so the root's layout attributes are not resolved against the
        // container.
        View view = inflater.inflate(R.layout.mobileorderactionrightfragment, null, false);
        btnacceptOption = view.findViewById(R.id.btnacceptOption);
        tvTotalPaymentDetails = view.findViewById(R.id.tvTotalPaymentDetails);
        tvPickupTime = view.findViewById(R.id.tvPickupTime);
        tvneedactionOrderId = view.findViewById(R.id.tvneedactionOrderId);
        tvassignDrivervalue = view.findViewById(R.id.tvassignDrivervalue);
        tvassignDriver = view.findViewById(R.id.tvassignDriver);
        tvPaidinfull = view.findViewById(R.id.tvPaidinfull);
        tvTexamount = view.findViewById(R.id.tvTexamount);
        lllist = view.findViewById(R.id.lllist);
        llMain = view.findViewById(R.id.llMain);
        btnRaise_issue = view.findViewById(R.id.btnRaise_issue);
        lllogo = view.findViewById(R.id.lllogo);
        tvNoOrder = view.findViewById(R.id.tvNoOrder);
        btn_sendorder = view.findViewById(R.id.btn_sendorder);
        // Both panels start hidden, and the snapshot handling decides which one becomes visible.
        llMain.setVisibility(View.GONE);
        lllogo.setVisibility(View.GONE);
        btnacceptOption.setOnClickListener(this);
        tvneedactionOrderId.setTypeface(baseActivity.getOpensansBold());
        tvassignDriver.setTypeface(baseActivity.getOpensansBold());
        btnacceptOption.setTypeface(baseActivity.getOpensansRegular());
        tvTotalPaymentDetails.setTypeface(baseActivity.getOpensansRegular());
        tvPickupTime.setTypeface(baseActivity.getOpensansBold());
        tvPaidinfull.setTypeface(baseActivity.getOpensansBold());
        tvTexamount.setTypeface(baseActivity.getOpensansRegular());
        tvassignDrivervalue.setTypeface(baseActivity.getOpensansRegular());
        btnRaise_issue.setTypeface(baseActivity.getOpensansRegular());
        btn_sendorder.setTypeface(baseActivity.getOpensansRegular());
        tvNoOrder.setTypeface(baseActivity.getOpensansRegular());
        btn_sendorder.setOnClickListener(this);
        btnRaise_issue.setOnClickListener(this);

        // Dismissed once a snapshot parses completely or fails to; if the read is cancelled, it
        // stays up until onDestroy.
        baseActivity.showProgressBar();

        // The path is built once from the restaurant id and the current order tag, so a later
        // change of order tag does not move this listener.
        orderRef = FirebaseDatabase.getInstance().
                getReference("order_details/"+baseActivity.app.getrestaurant_id()+"/"+ baseActivity.app.getOrderTag());
        // addValueEventListener returns the listener it is given, which is kept for removal later;
        // the callback fires once with the current data and again after every change under the
        // path.
        orderListener = orderRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot)
                {
                    try
                    {
                        String avg_delivery_time = (String) dataSnapshot.child("avg_delivery_time").getValue();
                        Order_number = (String) dataSnapshot.child("order_number").getValue();
                        String Total_items = (String) dataSnapshot.child("total_items").getValue();

                        // Tax and prices arrive as strings and are parsed with Double.parseDouble
                        // further down; a missing tax_pct leaves a null that makes the parse
                        // throw, which sends control to the catch.
                        String TAX_in_pct = (String) dataSnapshot.child("tax/tax_pct").getValue();
                        String Gross_price = (String) dataSnapshot.child("gross_amount").getValue();
                        String Total_price = (String) dataSnapshot.child("total_amount").getValue();
                        // These casts unbox: if pickup_time or id is missing, getValue returns
                        // null, the unboxing throws, and all of the UI updates below are skipped
                        // for this snapshot.
                        long Pickup_time = (Long) dataSnapshot.child("pickup_time").getValue();
                        ord_id = (Long) dataSnapshot.child("id").getValue();
                        final String menu_id = (String) dataSnapshot.child("menu_id").getValue();
                        if (dataSnapshot.hasChild("demo_order")){
                            demoStatus = (Boolean) dataSnapshot.child("demo_order").getValue();
                        }

                        // The status is read through toString, so either a boolean or the string
                        // "true" counts; a true status hides the raise-issue button, and nothing
                        // in this handler shows it again.
                        if(dataSnapshot.child("issue").child("status").exists()) {
                            boolean status = Boolean.valueOf(dataSnapshot.child("issue").child("status").getValue().toString());

                            if (status) {
                                btnRaise_issue.setVisibility(View.GONE);
                            }
                        }
                        // restaurant_status takes priority, and order_status alone decides the
                        // panels only when restaurant_status is absent or empty.
                        if(dataSnapshot.hasChild("restaurant_status")
                                && !dataSnapshot.child("restaurant_status").getValue().toString().equalsIgnoreCase(""))
                        {
                            System.out.println("change!@");
                            // Accepted and completed orders are handled the same way: a cancelled
                            // order_status shows the logo, and any other status shows the details
                            // with the accept button hidden. For example, rstrnt_cmp_ord with
                            // ord_cncled shows the logo.
                            if (dataSnapshot.child("restaurant_status").getValue().toString().
                                    equalsIgnoreCase("rstrnt_acpt_ord")) {
                                // If order_status is missing, toString is called on null and
                                // throws, so the snapshot ends in the catch.
                                if (dataSnapshot.child("order_status").getValue().toString().
                                        equalsIgnoreCase("ord_cncled")) {
                                    llMain.setVisibility(View.INVISIBLE);
                                    lllogo.setVisibility(View.VISIBLE);
                                } else {
                                    btnacceptOption.setVisibility(View.GONE);
                                    System.out.println("change!!");
                                    llMain.setVisibility(View.VISIBLE);
                                    lllogo.setVisibility(View.INVISIBLE);
                                }
                            } else if (dataSnapshot.child("restaurant_status").getValue().toString().
                                    equalsIgnoreCase("rstrnt_cmp_ord")) {
                                if (dataSnapshot.child("order_status").getValue().toString().
                                        equalsIgnoreCase("ord_cncled")) {
                                    llMain.setVisibility(View.INVISIBLE);
                                    lllogo.setVisibility(View.VISIBLE);
                                } else {
                                    System.out.println("change!");
                                    btnacceptOption.setVisibility(View.GONE);
                                    llMain.setVisibility(View.VISIBLE);
                                    lllogo.setVisibility(View.INVISIBLE);
                                }
                            } else if (dataSnapshot.child("restaurant_status").getValue().toString().
                                    equalsIgnoreCase("rstrnt_drv_pkup")) {
                                llMain.setVisibility(View.INVISIBLE);
                                lllogo.setVisibility(View.VISIBLE);
                            }
                        }
                        else if (dataSnapshot.child("order_status").getValue().toString().equalsIgnoreCase("ord_proc_rstrnt"))
                        {
                            System.out.println("change!!!");
                            btnacceptOption.setText("Accept Order");
                            llMain.setVisibility(View.VISIBLE);
                            btnacceptOption.setVisibility(View.VISIBLE);
                            if (dataSnapshot.hasChild("demo_order") && (Boolean) dataSnapshot.child("demo_order").getValue())
                            {
                                btnRaise_issue.setVisibility(View.GONE);
                            }
                        }
                        else
                        {
                            // Any other order_status without a restaurant status shows the logo
                            // instead of the details.
                            llMain.setVisibility(View.INVISIBLE);
                            lllogo.setVisibility(View.VISIBLE);
                        }
                        // This is checked after the status branches, so a true lock overrides
                        // whatever they chose and shows the logo.
                        if (dataSnapshot.hasChild("lock_process")) {
                            System.out.println("lock_process1"+dataSnapshot.child("lock_process").getValue());
                            if ((Boolean) dataSnapshot.child("lock_process").getValue()) {
                                System.out.println("lock_process"+dataSnapshot.child("lock_process").getValue());
                                llMain.setVisibility(View.INVISIBLE);
                                lllogo.setVisibility(View.VISIBLE);
                            }
                        }

                        // The label is only written when driver_name exists, so it keeps an
                        // earlier name if a later snapshot drops the child.
                        if (dataSnapshot.child("driver_name").exists()) {
                            String driver_name = (String) dataSnapshot.child("driver_name").getValue();
                            tvassignDrivervalue.setText(driver_name);
                        }



                        // The rows are cleared before the loop so that repeated snapshots do not
                        // stack duplicate rows.
                        orderLists.clear();
                        lllist.removeAllViews();
                        // the item list is rebuilt on every update, so the total starts again from zero
                        Total_wholesale_price = 0.0;
                        for (DataSnapshot causeSnapshot : dataSnapshot.child("items").getChildren()) {

                            // Reset for each item so that one item's option prices are not carried
                            // into the next.
                            TotalChoices_wholesale_price = 0.0;
                            String Wholesale_price1 = causeSnapshot.child("wholesale_price").getValue().toString();
                            // The value is read through toString, so a numeric value or a numeric
                            // string both parse; a missing wholesale_price throws.
                            TotalItem_wholesale_price = Double.parseDouble(Wholesale_price1);
                            CustomViewItemlistMobile customViewItemlistMobile = new CustomViewItemlistMobile(baseActivity, menu_id);
                            String Note = (String) causeSnapshot.child("note").getValue();
                            customViewItemlistMobile.setNote(Note);
                            customViewItemlistMobile.setName((String) causeSnapshot.child("name").getValue());

                            customViewItemlistMobile.setqut((String) causeSnapshot.child("food_qty").getValue());
                            customViewItemlistMobile.setfood_id((String) causeSnapshot.child("food_id").getValue());
                            // Each choice group becomes one SubView, and every option under it
                            // adds its wholesale_price to the item's choice total.
                            for (DataSnapshot causeSnapshot2 : causeSnapshot.child("choices").getChildren()) {
                                SubView subView = new SubView();
                                subView.title = (String) causeSnapshot.child("choices").child(causeSnapshot2.getKey()).child("title").getValue();
                                System.out.println("Title....." + causeSnapshot.child("choices").child(causeSnapshot2.getKey()).child("title").getValue());

                                for (DataSnapshot causeSnapshot3 : causeSnapshot.child("choices").child(causeSnapshot2.getKey()).child("options").getChildren()) {
                                    // Options without a name are not listed in the SubView, but
                                    // their price is still added to the choice total below.
                                    if (causeSnapshot.child("choices").child(causeSnapshot2.getKey()).child("options").child(causeSnapshot3.getKey()).child("name").exists()) {
                                        OptionsPrice choice = new OptionsPrice((String) causeSnapshot.child("choices").child(causeSnapshot2.getKey()).child("options").child(causeSnapshot3.getKey()).child("name").getValue(),
                                                causeSnapshot.child("choices").child(causeSnapshot2.getKey()).child("options").child(causeSnapshot3.getKey()).child("wholesale_price").getValue().toString());

                                        subView.choice_list.add(choice);

                                    }
                                    String Wholesale_price2 = causeSnapshot.child("choices").child(causeSnapshot2.getKey()).child("options").child(causeSnapshot3.getKey()).child("wholesale_price").getValue().toString();
                                    TotalChoices_wholesale_price = TotalChoices_wholesale_price + Double.parseDouble(Wholesale_price2);
                                    System.out.println("wholesale_price!!!!!!!!!!!!!!!!!!!" + String.valueOf(TotalChoices_wholesale_price));

                                }


                                customViewItemlistMobile.subview_list.add(subView);
                            }
                            // The line total is quantity times base price plus options. For
                            // example, food_qty 2, wholesale_price 4.50 and options 0.75 and 0.25
                            // give 2 × (4.50 + 1.00) = 11.00 added to the order total.
                            Total_wholesale_price = Total_wholesale_price + (Double.parseDouble(causeSnapshot.child("food_qty").getValue().toString()) * (TotalItem_wholesale_price + TotalChoices_wholesale_price));
                            // The row's shown price is quantity times base price only, so with the
                            // same numbers it reads 9.00 while 11.00 goes into the total.
                            customViewItemlistMobile.setprice(String.valueOf(String.format("%.2f",(Double.parseDouble(causeSnapshot.child("food_qty").getValue().toString())) * TotalItem_wholesale_price)));
                            System.out.println("customViewItemlistMobile=" + customViewItemlistMobile);

                            lllist.addView(customViewItemlistMobile.getView());

                        }



                        tvneedactionOrderId.setText("Order#" + Order_number);
                        Date date = new Date(Pickup_time * 1000L); // *1000 is to convert seconds to milliseconds

                        // h is a 12-hour hour without a leading zero and a adds AM or PM, so
                        // midnight prints as 12:00,AM.
                        SimpleDateFormat sdf = new SimpleDateFormat("EE,MMM d, h:mm,a", Locale.ENGLISH); // the format of your date
                        sdf.setTimeZone(TimeZone.getTimeZone("UTC")); // pickup time is shown in UTC
                        String formattedDate = sdf.format(date);
                        tvPickupTime.setText(formattedDate);
                        DecimalFormat f = new DecimalFormat("#.##");


                        // Multiplying by 100 and dividing by 100 gives back the total apart from
                        // floating-point rounding; the two-place rounding comes from
                        // String.format.
                        double SubTotalDouble = (Total_wholesale_price * 100) / 100;

                        System.out.println("subtotal" + SubTotalDouble);
                        tvTotalPaymentDetails.setText("$" + String.format("%.2f", SubTotalDouble));


                        // Tax is the percentage applied to the subtotal, so tax_pct 8 on 11.00
                        // gives 0.88.
                        double TaxAmountDouble = (Double.parseDouble(TAX_in_pct) * Total_wholesale_price) / 100;


                        tvTexamount.setText("$" + String.format("%.2f", TaxAmountDouble));

                        // The total is recomputed as subtotal plus tax rather than reusing
                        // TaxAmountDouble; with the same numbers it shows $11.88.
                        double PaidInfullDouble = Total_wholesale_price + ((Double.parseDouble(TAX_in_pct)) * Total_wholesale_price) / 100;


                        tvPaidinfull.setText("$" + String.format("%.2f", PaidInfullDouble));

                        baseActivity.dismissProgressBar();


                    } catch (Exception e) {
                        baseActivity.dismissProgressBar();
                        // Any parse or cast failure is logged, and the views keep whatever had
                        // been updated before the throw.
                        Crashlytics.getInstance().core.logException(e);
                    }

                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    // The cancellation is only logged, and the listener is not registered again
                    // here, so the view stops receiving updates.
                    Crashlytics.getInstance().core.logException(databaseError.toException());
                }
            });



        return view;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        System.out.println("!!@ config changes");
        // Changes are only forwarded once a dialog has been created, with a flag saying whether
        // the new orientation is landscape.
        if(dialogDeliveryTime != null){
            dialogDeliveryTime.goContentChanged(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnacceptOption:

                // The button is re-enabled right after show() returns, within this same click
                // handler.
                btnacceptOption.setEnabled(false);
                // The dialog gets the order number, id and demo flag from the latest snapshot,
                // along with this fragment, which implements OnDialogSuccess.
                dialogDeliveryTime = new DialogDeliveryTime(this,baseActivity, Order_number, baseActivity.app.getrestaurant_id(), baseActivity.app.getOrderTag(),ord_id,demoStatus);
                // Orientation is set once here, and later changes reach the dialog through
                // onConfigurationChanged.
                dialogDeliveryTime.isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
                dialogDeliveryTime.show();
                btnacceptOption.setEnabled(true);

                break;
            case R.id.btn_sendorder:
                try
                {
                    // Builds a JSON-RPC style request that carries only the restaurant id and
                    // sends it only when the device is online; when offline, a toast is shown
                    // instead.
                    JSONObject job = new JSONObject();
                    job.put("ver", "1.0");
                    job.put("jsonrpc", "2.0");
                    job.put("build_no", Constant.appDetails.android_app_build);
                    JSONObject params = new JSONObject();
                    params.put("restaurant_id", baseActivity.app.getrestaurant_id());
                    job.put("params", params);
                    if (baseActivity.getConnectivityStatus()) {

                        System.out.println("@@@@@!!!!!" + job.toString());
                        baseActivity.sentTestOrder(job.toString());
                    } else {
                        Toast.makeText(baseActivity, "Sorry!Please check your Internet Connection", Toast.LENGTH_LONG).show();
                    }

                    System.out.println("job.toString()" + job.toString());

                }catch (Exception e)
                {
                    Crashlytics.getInstance().core.logException(e);
                }
                break;

            case R.id.btnRaise_issue:
                // Uses the same order number and id as the accept dialog, and passes this
                // fragment, which implements RaiseIssue.
                DialogRaise_issue dialogRaise_issue = new DialogRaise_issue(this,baseActivity,baseActivity.app.getrestaurant_id(),baseActivity.app.getOrderTag(),ord_id,Order_number);
                dialogRaise_issue.show();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the listener stops later snapshots from writing to views that have been torn
        // down; orderRef is set because onCreateView ran first.
        orderRef.removeEventListener(orderListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This is the last point where the progress bar is dismissed when no snapshot ever arrived.
        mobileMainActivity.dismissProgressBar();
    }

    @Override
    public void onTimeSet() {
        // After a pickup time is set, the details are hidden and the order is removed by number
        // from the needs-action list of the left-panel item at currentPos; getChildAt returns null
        // for a position with no child, and then the list is left unchanged.
        llMain.setVisibility(View.INVISIBLE);
        MobileViewItemsleftpanel mobileViewItemsleftpanel = (MobileViewItemsleftpanel) mobileMainActivity.ll_items.getChildAt(mobileMainActivity.currentPos);
        if (mobileViewItemsleftpanel != null)
        {
            mobileViewItemsleftpanel.mMobileNeedsActionViewpart.mobileNeedSectionAdapter.removeItem(Order_number);
            mobileViewItemsleftpanel.mMobileNeedsActionViewpart.mobileNeedSectionAdapter.notifyDataSetChanged();
        }
        System.out.println("accept order");
    }

    @Override
    public void onSuccessRaiseIssue(boolean data) {

        // Only a successful report hides the button, so false leaves it available for another try.
        if(data)
        {
            btnRaise_issue.setVisibility(View.GONE);
        }
    }
}
