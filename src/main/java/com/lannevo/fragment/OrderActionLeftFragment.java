/*
 * Runs the left panel of the order screen: three tabs for ASAP, scheduled and catering orders,
 * filled from Firebase Realtime Database listeners, whose heights share one fixed container.
 * onAttach binds the host activity's callbacks and the database root. onCreateView inflates the
 * panel and registers a one-shot layout listener; that listener measures the container, sets the
 * cell height and only then calls getfetchedData to build the tabs and attach the listeners. Value
 * listeners rebuild the lists held on the host's app object and queue resize requests, which add()
 * drains in order. Child listeners raise one new-order alert at a time through a flag on that app
 * object. onStart fetches the latest app version to show the update row, and onDestroyView
 * detaches every database listener.
 */
package com.lannevo.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.lannevo.Chat.ChatHeadCounts;
import com.lannevo.Chat.ChatSupportDialog;
import com.lannevo.applicarion.Constant;
import com.lannevo.catering.Catering;
import com.lannevo.dialog.TabDialogSettings;
import com.lannevo.dialog.TabmenuDisableList;
import com.lannevo.model.NeedSection;
import com.lannevo.restaurant.BaseActivity;
import com.lannevo.restaurant.DataNotificationCheckUpdateEvent;
import com.lannevo.restaurant.R;
import com.lannevo.scheduleOrder.Schedule;
import com.lannevo.view.ViewItemsleftpanelTab;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements three callbacks: View clicks for the update, settings and chat rows, ChatHeadCounts
 * for the unread-chat badge, and MainScreenListenerCheck for update-check events, which
 * onCreateView registers.
 */
public class OrderActionLeftFragment extends Fragment implements View.OnClickListener,ChatHeadCounts,DataNotificationCheckUpdateEvent.MainScreenListenerCheck {

    /**
     * Tab descriptors that getfetchedData rebuilds. Its size also bounds the loop in clearAll, so
     * it has to match the number of tab views in ll_items.
     */
    public ArrayList<String> listItem =new ArrayList<String>();
    /**
     * Holds the tab views at child positions 0 (ASAP), 1 (scheduled) and 2 (catering). Every
     * getChildAt index in the listeners and in add() depends on this order.
     */
    public LinearLayout ll_items;
    private BaseActivity baseActivity;
    public RelativeLayout rl_bottom;
    /**
     * These three callbacks are the host activity, cast in onAttach to each interface declared at
     * the end of this class.
     */
    private OnShowrightPanelListener callback;
    private onShownewCateringOrderListener cateringOrderListenercallback;
    private onScheduleNewOrderComingListener onScheduleNewOrderComingListener;
    private TextView tvSettings,tvChat,tvUpdateAval;
    private TextView tvchatcount;
    private LinearLayout llChatCount;
    private FirebaseDatabase database;
    private DatabaseReference myRef;
    private ChildEventListener childEventListener,childEventListenerCatering ;
    /**
     * The queries and the other listeners getfetchedData adds for a view; onDestroyView removes
     * all five listeners.
     */
    private Query visibleOrdersQuery, newOrdersQuery, visibleCateringQuery;
    private ValueEventListener ordersListener, cateringListener;
    private ChildEventListener scheduleEventListener;
    private LinearLayout llSettingsChat,llSetting,llChat,llcheckUpdate;
    /**
     * Scratch value for the order being read. It is reset to false for each snapshot child before
     * that order's issue/status is read.
     */
    private boolean issueActive=false;
    private TabDialogSettings tabDialogSettings;
    /**
     * lock_process, catering_lock and schedule_lock hold the lock_process flag of the order
     * currently being parsed. Each is set to false when the child is absent, so no value carries
     * over from the previous order.
     */
    private boolean lock_process;
    private boolean catering_lock;
    private boolean schedule_lock;
    /**
     * demo_status, click_status and schedule_ord_clk_status are also per-order scratch values. The
     * last two are true only when the order has an _rt_ev child.
     */
    private boolean demo_status=false;
    boolean click_status=false;
    boolean schedule_ord_clk_status=false;

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {

        return super.onOptionsItemSelected(item);
    }


    /**
     * Index of the last tab reported through OnTab by a ViewItemsleftpanelTab.
     */
    public int currentPos=0;

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        // The host has to implement all three listener interfaces and extend BaseActivity, or
        // these casts throw ClassCastException. getActivity() already returns the host here
        // because super.onAttach has run.
        callback=(OnShowrightPanelListener)getActivity();
        cateringOrderListenercallback=(onShownewCateringOrderListener) getActivity();
        onScheduleNewOrderComingListener=(onScheduleNewOrderComingListener) getActivity();

        baseActivity=(BaseActivity)activity;

        // Every query built in getfetchedData starts from this root reference.
        database = FirebaseDatabase.getInstance();
        myRef = database.getReference();

    }

    /**
     * d_height and d_width hold the display size in pixels, taken once in onCreateView. Only
     * d_width is passed on, to setContainerHeight.
     */
    private int d_height;
    private int d_width;
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Tags crash reports with the restaurant id and name only when an id exists. With no id,
        // getfetchedData later shows a toast instead of attaching listeners.
        if(baseActivity.app.getrestaurant_id()!=null){
            Crashlytics.setUserIdentifier(baseActivity.app.getrestaurant_id());
            Crashlytics.setUserEmail("OrderActionLeftFragment");
            Crashlytics.setUserName(baseActivity.app.getrestaurant_name());
        }

        View view=inflater.inflate(R.layout.fragment_leftsidepanel, null,false);

        // Keeps the fragment instance across configuration changes. onAttach and onCreateView
        // still run again, so the view, callbacks and listeners are rebuilt each time.
        setRetainInstance(true);
        /*get size of screen*/
        Point size = new Point();
        // getSize fills the Point with the display width and height in pixels.
        baseActivity.getWindowManager().getDefaultDisplay().getSize(size);
        d_width= size.x;
        d_height = size.y;

        tvchatcount = view.findViewById(R.id.tvchatcount);

        llChatCount = view.findViewById(R.id.llChatCount);

        ll_items=view.findViewById(R.id.ll_items);

        rl_bottom=view.findViewById(R.id.rl_bottom);

        llcheckUpdate=view.findViewById(R.id.llcheckUpdate);

        tvSettings=view.findViewById(R.id.tvSettings);
        tvChat = view.findViewById(R.id.tvChat);

        tvUpdateAval=view.findViewById(R.id.tvUpdateAval);

        tvUpdateAval.setTypeface(baseActivity.getOpensansRegular());
        tvChat.setTypeface(baseActivity.getOpensansRegular());
        tvSettings.setTypeface(baseActivity.getOpensansRegular());
        tvchatcount.setTypeface(baseActivity.getOpensansRegular());

        llcheckUpdate.setOnClickListener(this);
        // The update row starts hidden. checkVersion, called below and again after the HTTP check
        // in onStart, decides whether it shows.
        llcheckUpdate.setVisibility(View.GONE);

        llSettingsChat = view.findViewById(R.id.llSettingsChat);
        llSetting = view.findViewById(R.id.llSetting);
        llSetting.setOnClickListener(this);
        llChat = view.findViewById(R.id.llChat);
        llChat.setOnClickListener(this);


        // This only registers a layout listener. The tab building and database listeners start
        // later, once ll_items has been measured, because add() divides by
        // left_container_cell_height, which that listener sets.
        setContainerHeight(d_width);
        buttomPanelSizeControl(d_height, d_width);
        checkVersion();
        // Clears the shared new-order flag, so the child listeners attached later can raise an
        // alert again.
        baseActivity.app.setisnewOrderComming(false);

        baseActivity.checkConnection();

        // Shows the badge with the stored unread count only when it is non-zero; a count of 0
        // hides it.
        if(baseActivity.app.getchatUnreadCount() == 0){
            llChatCount.setVisibility(View.GONE);
        }else{
            llChatCount.setVisibility(View.VISIBLE);
            tvchatcount.setText(String.valueOf(baseActivity.app.getchatUnreadCount()));
        }

        // Registers this fragment for update-check events; doActionCheckUpdate re-runs
        // checkVersion.
        DataNotificationCheckUpdateEvent.getInstance().setListener(this);

        return view;
    }
    
    /**
     * Sets a fixed text size of 18 on the three bottom labels. The height and width arguments are
     * not used.
     */
    public void buttomPanelSizeControl(int height,int width){

        tvSettings.setTextSize(18);
        tvChat.setTextSize(18);
        tvUpdateAval.setTextSize(18);

    }

    /**
     * Clears the list selection in every tab except _pos and asks that tab to select its current
     * position. Positions with no child view are skipped.
     */
    private void clearAll(int _pos)
    {
        for(int i=0;i<listItem.size();i++)
        {
            ViewItemsleftpanelTab tb=(ViewItemsleftpanelTab)ll_items.getChildAt(i);
            if(tb!=null){
                if(i!=_pos){
                    tb.clearListSelection(true);}else{
                    tb.selectCurrentPos(_pos);
                }
            }
        }
    }

    /**
     * Builds the three tabs, then attaches five listeners under the restaurant's id: a value
     * listener and a child listener on visible orders, a child listener on orders whose status is
     * ord_proc_rstrnt, and a child and a value listener on visible catering orders. The queries
     * and listeners are kept in fields so that onDestroyView can remove them.
     */
    private void getfetchedData()
    {
        ll_items.removeAllViews();
        listItem.clear();
        // Each entry is a number and a title joined by '~'. The loop below passes it, with its
        // index, to ViewItemsleftpanelTab.
        listItem.add("1"+"~"+"ASAP");
        listItem.add("2"+"~"+"SCHEDULE ORDER");
        listItem.add("3"+"~"+"CATERING");
        ll_items.removeAllViews();
        // Each tab reports back through OnTabAction: OnTab records the index, OnSelectedViewItem
        // marks one tab as selected, and OnClear clears the selection in the others.
        for(int i=0;i<listItem.size();i++)
        {
            ll_items.addView(new ViewItemsleftpanelTab(this, (BaseActivity) getActivity(), listItem.get(i),
                    new ViewItemsleftpanelTab.OnTabAction() {
                        @Override
                        public void OnTab(int _pos) {
                            currentPos = _pos;
                        }

                        @Override
                        public void OnSelectedViewItem(int _pos) {
                            SelectedItem(_pos);
                        }

                        @Override
                        public void OnClear(int _pos) {
                            clearAll(_pos);
                        }
                    }, i));
        }
        // All three paths use the restaurant id. Without one, no listener is attached, and
        // onDestroyView's null check on visibleOrdersQuery skips the removal.
        if(baseActivity.app.getrestaurant_id()!=null)
        {
                                                                                            /*listener for New asap accept,reject data coming */
            visibleOrdersQuery = myRef.child("order_details/"+baseActivity.app.getrestaurant_id()).orderByChild("visible").equalTo(true);
            // Runs on every change under the visible orders. It rebuilds needSections (ASAP
            // orders) and scheduleorder from scratch, then updates the first two tabs and queues
            // their resize.
            ordersListener = visibleOrdersQuery.addValueEventListener(new ValueEventListener()
            {
                public void onDataChange(DataSnapshot snapshot)
                {
                    try {
                        // Both lists are cleared first, so each pass shows the full current set
                        // rather than adding to the last one.
                        baseActivity.app.needSections.clear();
                        baseActivity.app.scheduleorder.clear();

                        for (DataSnapshot postSnapshot : snapshot.getChildren()) {

                            // A child missing a field read with getValue().toString() throws; the
                            // outer catch logs it. The lists keep the entries built before that
                            // child, and the tab updates after the loop are skipped for this pass.
                            issueActive = false;

                            // Defaults are the literal string "null", so the equalsIgnoreCase
                            // checks below need no null test when restaurant_status or
                            // order_status is absent.
                            String  orderslist = "null",rst_prep_time = "null";
                            String key = postSnapshot.getKey();
                            String schedule_status = "null",rst_status = "null";
                            // Only children with both id and order_type are read. Any other
                            // order_type value is ignored.
                            if (snapshot.child(key).child("id").exists() && snapshot.child(key).child("order_type").exists()) {
                                if (snapshot.child(key).child("order_type").getValue().toString().equalsIgnoreCase("asap"))
                                {
                                    // ASAP orders whose status is ord_cncled or ord_cncling are
                                    // dropped before any field is read.
                                    if (!snapshot.child(postSnapshot.getKey()).child("order_status").getValue().toString().equalsIgnoreCase("ord_cncled") && !snapshot.child(postSnapshot.getKey()).child("order_status").getValue().toString().equalsIgnoreCase("ord_cncling"))
                                    {
                                        String status = (String) snapshot.child(key).child("order_status").getValue();
                                        String delivery_time = (String) snapshot.child(key).child("avg_delivery_time").getValue();
                                        String order_number = (String) snapshot.child(key).child("order_number").getValue();
                                        String total_items = (String) snapshot.child(key).child("total_items").getValue();
                                        String tax_amount = (String) snapshot.child(key).child("tax_amount").getValue();
                                        String net_amount = (String) snapshot.child(key).child("total_amount").getValue();
                                        String gross_amount = (String) snapshot.child(key).child("gross_amount").getValue();
                                        String timezone = snapshot.child(key).child("timezone").getValue().toString();

                                        String order_type = "empty";
                                        if (snapshot.child(key).child("order_type").exists()) {
                                            order_type = (String) snapshot.child(key).child("order_type").getValue();
                                        }

                                        if (snapshot.child(key).child("rst_prep_time").exists()) {
                                            rst_prep_time = snapshot.child(key).child("rst_prep_time").getValue().toString();
                                        }
                                        if(snapshot.child(postSnapshot.getKey()).child("restaurant_status").exists()){
                                            orderslist = snapshot.child(postSnapshot.getKey()).child("restaurant_status").getValue().toString();
                                        }

                                        // Both prep timestamps stay 0 when their child is absent.
                                        long rst_prep_tmstmp = 0;
                                        long rst_prep_cmp_tmstmp = 0;

                                        if(snapshot.child(postSnapshot.getKey()).child("rst_prep_tmstmp").exists())
                                        {
                                            rst_prep_tmstmp = (Long) snapshot.child(postSnapshot.getKey()).child("rst_prep_tmstmp").getValue();
                                        }

                                        if(snapshot.child(postSnapshot.getKey()).child("rst_prep_cmp_tmstmp").exists())
                                        {
                                            rst_prep_cmp_tmstmp = (Long) snapshot.child(postSnapshot.getKey()).child("rst_prep_cmp_tmstmp").getValue();
                                        }

                                        if (snapshot.child(key).child("issue").child("status").exists()) {
                                            String issue_status = snapshot.child(key).child("issue").child("status").getValue().toString();
                                            // Boolean.valueOf gives true only for "true" in any
                                            // letter case; any other text gives false.
                                            issueActive = Boolean.valueOf(issue_status);
                                        }
                                        // The cast unboxes the Long that Firebase returns for
                                        // whole numbers. It is the order id that the sort below
                                        // uses.
                                        long id = (long) snapshot.child(key).child("id").getValue();

                                        if (snapshot.child(key).child("lock_process").exists()) {
                                            lock_process = (boolean) snapshot.child(key).child("lock_process").getValue();
                                        } else {
                                            lock_process = false;
                                        }

                                        if (snapshot.child(key).child("demo_order").exists()) {
                                            demo_status = (boolean) snapshot.child(key).child("demo_order").getValue();
                                        } else {
                                            demo_status = false;
                                        }
                                        // An ASAP order is listed when its status is
                                        // ord_proc_rstrnt, or when the restaurant status is
                                        // rstrnt_acpt_ord or rstrnt_cmp_ord. For example, status
                                        // ord_delvrd with restaurant_status rstrnt_cmp_ord is
                                        // still listed.
                                        if ((status.equalsIgnoreCase("ord_proc_rstrnt") || orderslist.equalsIgnoreCase("rstrnt_acpt_ord") || orderslist.equalsIgnoreCase("rstrnt_cmp_ord"))  && !status.equals("ord_cncled")) {

                                            baseActivity.app.needSections.add(new NeedSection(key, order_number, delivery_time, total_items, gross_amount, net_amount, tax_amount, lock_process, false, id, issueActive, demo_status,status,orderslist,rst_prep_time,rst_prep_tmstmp,rst_prep_cmp_tmstmp,timezone));
                                        }
                                    }
                                }
                                else if (snapshot.child(key).child("order_type").getValue().toString().equalsIgnoreCase("scheduled")) {

                                    if (snapshot.child(key).child("order_status").exists()) {
                                        schedule_status  = snapshot.child(key).child("order_status").getValue().toString();}

                                    // These scheduled-order fields are read without existence
                                    // checks, so a missing one throws and ends the pass through
                                    // the outer catch.
                                    String order_number = snapshot.child(key).child("order_number").getValue().toString();
                                    String total_items = snapshot.child(key).child("total_items").getValue().toString();
                                    String complete_before = snapshot.child(key).child("complete_before").getValue().toString();
                                    String complete_after = snapshot.child(key).child("complete_after").getValue().toString();
                                    String pickup_time = snapshot.child(key).child("pickup_time").getValue().toString();
                                    String timezone = snapshot.child(key).child("timezone").getValue().toString();

                                    if(snapshot.child(key).child("restaurant_status").exists()){
                                        rst_status  = snapshot.child(key).child("restaurant_status").getValue().toString();}

                                    long schedule_id= (long)snapshot.child(key).child("id").getValue();
                                    if (snapshot.child(key).child("lock_process").exists())
                                    {
                                        schedule_lock = (boolean) snapshot.child(key).child("lock_process").getValue();
                                    }
                                    else
                                    {
                                        schedule_lock = false;
                                    }

                                    // The click flag is set only by whether _rt_ev exists; its
                                    // value is not read.
                                    if (snapshot.child(key).child("_rt_ev").exists())
                                    {
                                        schedule_ord_clk_status = true;
                                    }
                                    else
                                    {
                                        schedule_ord_clk_status = false;
                                    }


                                    // A scheduled order is listed when its status is
                                    // ord_sched_cnfrm, ord_sched or ord_proc_rstrnt, or its
                                    // restaurant status is rstrnt_acpt_ord.
                                    if ((schedule_status.equalsIgnoreCase("ord_sched_cnfrm") ||schedule_status.equalsIgnoreCase("ord_sched") || schedule_status.equalsIgnoreCase("ord_proc_rstrnt") || rst_status.equalsIgnoreCase("rstrnt_acpt_ord")) && !schedule_status.equals("ord_cncled"))
                                    {
                                        // complete_after is taken as seconds and scaled to
                                        // milliseconds; 1,000 becomes 1,000,000. A non-numeric
                                        // value throws NumberFormatException, which ends the pass.
                                        long timeinmillis_sch = Long.parseLong(complete_after);
                                        timeinmillis_sch = timeinmillis_sch * 1000;
                                        baseActivity.app.scheduleorder.add(new Schedule(key,schedule_status, order_number, total_items, schedule_lock, schedule_id,
                                                complete_before, complete_after, pickup_time,timezone,timeinmillis_sch,schedule_ord_clk_status));
                                    }
                                }
                            }
                            // Sorts ASAP orders by id, highest first: for ids 5 and 9 the
                            // comparator returns 9 - 5 = 4, so 9 comes before 5. The sorts run
                            // inside the loop after each child, so the lists are in order once the
                            // loop ends.
                            Collections.sort(baseActivity.app.needSections,new Comparator<NeedSection>()
                            {
                                public int compare(final NeedSection object1, final NeedSection object2) {
                                    return (int) (object2.getOrder_id() - object1.getOrder_id());

                                }
                            });

                            // Scheduled orders are sorted by getDateAndTime, earliest first. For
                            // these entries that is the millisecond value computed from
                            // complete_after.
                            Collections.sort(baseActivity.app.scheduleorder,new Comparator<Schedule>()
                            {
                                public int compare(final Schedule object1, final Schedule object2) {
                                    return Long.compare(object1.getDateAndTime(), object2.getDateAndTime());

                                }
                            });

                        }

                        // With no ASAP orders, the scheduled tab is positioned on its last entry.
                        if(baseActivity.app.scheduleorder.size()>0)
                        {
                            ViewItemsleftpanelTab tb1=(ViewItemsleftpanelTab)ll_items.getChildAt(1);
                            tb1.setSchedule();
                            // currently no asap order
                            if(baseActivity.app.needSections.size()==0) {
                                tb1.setposSchedule(baseActivity.app.scheduleorder.size() - 1);
                            }
                        }

                        // This check, and the other size() >= 0 checks below, always hold, so the
                        // counts and resize requests are refreshed on every pass, including when a
                        // list is empty.
                        if(baseActivity.app.scheduleorder.size()>=0){
                            ViewItemsleftpanelTab tb1=(ViewItemsleftpanelTab)ll_items.getChildAt(1);
                            tb1.setOrderCountSchedule();}

                        // item_count keeps the latest size per tab: index 0 ASAP, 1 scheduled, 2
                        // catering.
                        item_count[1] = baseActivity.app.scheduleorder.size();

                        if(baseActivity.app.scheduleorder.size()>=0)
                        {
                            // If no request is queued, this request is queued and add() runs at
                            // once, starting the drain. Otherwise the request is only appended,
                            // and the running drain in add() reaches it.
                            if(call_request.size() == 0)
                            {
                                call_request.add(new AnimationRequest( 1,baseActivity.app.scheduleorder.size()));
                                add(1,baseActivity.app.scheduleorder.size());
                            }
                            else
                            {
                                call_request.add(new AnimationRequest( 1,baseActivity.app.scheduleorder.size()));
                            }
                        }

                        // The catering tab is re-fitted after the scheduled tab may have taken or
                        // given rows. This direct call is not queued.
                        if(baseActivity.app.caterings.size()>=0)
                        {
                            add(2,baseActivity.app.caterings.size());
                        }

                        // ASAP is handled last, so its tab is positioned on the last entry after
                        // the other two tabs have been resized.
                        if (baseActivity.app.needSections.size() > 0) {
                            ViewItemsleftpanelTab tb0 = (ViewItemsleftpanelTab) ll_items.getChildAt(0);
                            tb0.setDataneed();
                            tb0.setpos(baseActivity.app.needSections.size() - 1);
                        }

                        if(baseActivity.app.needSections.size()>=0){
                            ViewItemsleftpanelTab tb0 = (ViewItemsleftpanelTab) ll_items.getChildAt(0);
                            tb0.setOrderCountneedAction();}

                        item_count[0] = baseActivity.app.needSections.size();

                        if(baseActivity.app.needSections.size()>=0)
                        {
                            if(call_request.size() == 0)
                            {
                                call_request.add(new AnimationRequest( 0,baseActivity.app.needSections.size()));
                                add(0,baseActivity.app.needSections.size());
                            }
                            else
                            {
                                call_request.add(new AnimationRequest( 0,baseActivity.app.needSections.size()));
                            }
                        }
                    }catch (Exception ex){
                        // Any exception in this pass is only logged. The panel keeps whatever
                        // state the pass reached.
                        Crashlytics.getInstance().core.logException(ex);
                    }

                }

                @Override
                public void onCancelled(DatabaseError firebaseError) {
                    Crashlytics.getInstance().core.logException(firebaseError.toException());
                }
            });


            // Resets myRef to the database root before the next query is built.
            myRef = database.getReference();


            childEventListener = new ChildEventListener() {
                public void onChildAdded(DataSnapshot dataSnapshot, String prevChildKey) {

                    // Child listeners call onChildAdded once for each matching child already
                    // present when they attach, and then once for each new one. The rst_id and
                    // getisnewOrderComming checks limit which of these raise the alert.
                    try {
                        //Entry must contain id data
                        //For data visible must be true
                        //Order type is asap
                        //Status is processing
                        //Order should be come for same branch

                        if (dataSnapshot.child("id").exists() && dataSnapshot.child("visible").exists() &&
                                dataSnapshot.child("visible").getValue().toString().equalsIgnoreCase("true") &&
                                dataSnapshot.child("order_type").getValue().toString().equalsIgnoreCase("asap") &&
                                !dataSnapshot.child("restaurant_status").exists() &&
                                ((String) dataSnapshot.child("rst_info").child("rst_id").getValue()).equalsIgnoreCase(baseActivity.app.getrestaurant_id()) &&
                                !baseActivity.app.getrestaurant_id().equalsIgnoreCase("") &&
                                !baseActivity.app.getisnewOrderComming())
                        {
                            // The flag is set before the callback, so later matches raise no alert
                            // until the flag is cleared; onCreateView clears it. All three child
                            // listeners share this flag, so one pending alert of any kind blocks
                            // the others.
                            baseActivity.app.setisnewOrderComming(true);
                            try {
                                if (callback != null) {
                                    callback.newOrderCall();
                                }
                            }catch (Exception ex){
                                Crashlytics.getInstance().core.logException(ex);
                            }
                        }



                    } catch (Exception ex) {
                        Crashlytics.getInstance().core.logException(ex);
                    }


                }

                public void onChildChanged(DataSnapshot dataSnapshot, String previousChildKey) {

                }

                public void onChildRemoved(DataSnapshot dataSnapshot) {
                }

                public void onChildMoved(DataSnapshot dataSnapshot, String previousChildKey) {

                }

                public void onCancelled(DatabaseError error) {
                    Crashlytics.getInstance().core.logException(error.toException());
                }

            };

            // Watches this restaurant's orders whose status is ord_proc_rstrnt. The listener above
            // also requires visible true, order_type asap and no restaurant_status yet.
            newOrdersQuery = myRef.child("order_details").child( baseActivity.app.getrestaurant_id()).orderByChild("order_status").equalTo("ord_proc_rstrnt");
            newOrdersQuery.addChildEventListener(childEventListener);

                                                                                                        /*Get catering new Order*/
            myRef = database.getReference();


            // Alerts for a new catering order: the child needs an id, status ord_sched and a
            // matching rst_info/rst_id. A missing order_status or rst_id throws and is logged, so
            // that child raises no alert.
            childEventListenerCatering = new ChildEventListener() {
                public void onChildAdded(DataSnapshot dataSnapshot, String previousChildKey) {

                    try {
                        //Entry must contain id data
                        //Status is scheduled
                        //Order should be come for same branch

                        if (dataSnapshot.child("id").exists() &&
                                dataSnapshot.child("order_status").getValue().toString().equalsIgnoreCase("ord_sched") &&
                                ((String) dataSnapshot.child("rst_info").child("rst_id").getValue()).equalsIgnoreCase(baseActivity.app.getrestaurant_id()) &&
                                !baseActivity.app.getrestaurant_id().equalsIgnoreCase("") &&
                                !baseActivity.app.getisnewOrderComming())
                        {
                            // Same shared flag as the ASAP alert, so only one new-order alert of
                            // any type is raised at a time.
                            baseActivity.app.setisnewOrderComming(true);

                            try {
                                if (cateringOrderListenercallback != null) {
                                    cateringOrderListenercallback.newCateringOrder();
                                }
                            }catch (Exception ex){
                                Crashlytics.getInstance().core.logException(ex);
                            }
                        }



                    } catch (Exception ex) {
                        Crashlytics.getInstance().core.logException(ex);
                    }


                }

                public void onChildChanged(DataSnapshot dataSnapshot, String previousChildKey) {

                }

                public void onChildRemoved(DataSnapshot dataSnapshot) {
                }

                public void onChildMoved(DataSnapshot dataSnapshot, String previousChildKey) {

                }

                public void onCancelled(DatabaseError error) {
                }

            };

           // Visible catering orders for this restaurant. This query serves both the catering
           // child listener and the catering value listener below.
           visibleCateringQuery = myRef.child("catering").child( baseActivity.app.getrestaurant_id()).orderByChild("visible").equalTo(true);
           visibleCateringQuery.addChildEventListener(childEventListenerCatering);


/*           listener for New schedule order coming data*/
           scheduleEventListener = visibleOrdersQuery.addChildEventListener(new ChildEventListener()
            {
                // Alerts for a new scheduled order on the same visible-orders query used for the
                // ASAP lists. It matches order_type scheduled with status ord_sched for this
                // restaurant.
                public void onChildAdded(DataSnapshot dataSnapshot, String prevChildKey) {

                try {
                    //Entry must contain id data
                    //Order type is schedule
                    //Status is scheduled
                    //Order should be come for same branch

                    if (dataSnapshot.child("id").exists() &&
                            dataSnapshot.child("order_type").getValue().toString().equalsIgnoreCase("scheduled") &&
                            dataSnapshot.child("order_status").getValue().toString().equalsIgnoreCase("ord_sched") &&
                            ((String) dataSnapshot.child("rst_info").child("rst_id").getValue()).equalsIgnoreCase(baseActivity.app.getrestaurant_id()) &&
                            !baseActivity.app.getrestaurant_id().equalsIgnoreCase("") &&
                            !baseActivity.app.getisnewOrderComming()) {
                        // Claims the shared flag before calling onScheduleOrderComing, as the
                        // other two alerts do.
                        baseActivity.app.setisnewOrderComming(true);

                        try {
                            if (onScheduleNewOrderComingListener != null) {
                                onScheduleNewOrderComingListener.onScheduleOrderComing();
                            }
                        } catch (Exception ex) {
                            Crashlytics.getInstance().core.logException(ex);
                        }
                    }
                } catch (Exception ex) {
                    Crashlytics.getInstance().core.logException(ex);
                }

                }

                public void onChildChanged(DataSnapshot dataSnapshot, String previousChildKey) {}

                public void onChildRemoved(DataSnapshot dataSnapshot) {}

                public void onChildMoved(DataSnapshot dataSnapshot, String previousChildKey) {}

                public void onCancelled(DatabaseError databaseError) {
                    Crashlytics.getInstance().core.logException(databaseError.toException());
                }

            });
                                                                                        /*listener for catering order coming data*/
           cateringListener = visibleCateringQuery.addValueEventListener(new ValueEventListener()
            {
                // Rebuilds caterings on every change, then updates tab 2 and queues its resize.
                // The scheduled tab is re-fitted afterwards, because the catering tab may have
                // taken rows from it.
                public void onDataChange(DataSnapshot snapshot)
                {

                    try {
                        // Cleared first so the list always reflects the current snapshot only.
                        baseActivity.app.caterings.clear();
                        for (DataSnapshot postSnapshot : snapshot.getChildren()) {

                            // Defaults cover children without an id. Those children are skipped,
                            // but the sort below still runs for them.
                            String  orderslist = "null", schedule_status  = "null", schedule_date="",order_number = "null",key = postSnapshot.getKey().toString();
                            long schedule_id=0;

                            if(snapshot.child(key).child("id").exists())
                            {
                                schedule_status = snapshot.child(key).child("order_status").getValue().toString();
                                order_number =  snapshot.child(key).child("order_number").getValue().toString();
                                schedule_date =  snapshot.child(key).child("delivery_time").child("date").getValue().toString();
                                String schedule_time =  snapshot.child(key).child("delivery_time").child("from_time").getValue().toString();
                                String picktime =  snapshot.child(key).child("pickup_time").getValue().toString();
                                String timezone = snapshot.child(key).child("timezone").getValue().toString();
                                String order_Items =    "0";
                                // Item count prefers total_normal_items and falls back to
                                // total_items; either one missing in both places throws.
                                if(snapshot.child(key).child("total_normal_items").exists())
                                {
                                    order_Items = snapshot.child(key).child("total_normal_items").getValue().toString();
                                }
                                else
                                {
                                    order_Items =  snapshot.child(key).child("total_items").getValue().toString();
                                }

                                if(snapshot.child(key).child("restaurant_status").exists()){
                                    orderslist  = snapshot.child(key).child("restaurant_status").getValue().toString();}


                                if(snapshot.child(key).child("id").exists())
                                {
                                    schedule_id = (long)  snapshot.child(key).child("id").getValue();
                                }

                                if (snapshot.child(key).child("lock_process").exists()) {
                                    catering_lock = (boolean) snapshot.child(key).child("lock_process").getValue();
                                } else {
                                    catering_lock = false;
                                }

                                if (snapshot.child(key).child("_rt_ev").exists())
                                {
                                    click_status = true;
                                }
                                else
                                {
                                    click_status = false;
                                }


                                // Uses the same status rule as scheduled orders: ord_sched_cnfrm,
                                // ord_sched or ord_proc_rstrnt, or restaurant status
                                // rstrnt_acpt_ord.
                                if((schedule_status.equalsIgnoreCase("ord_sched_cnfrm") || schedule_status.equalsIgnoreCase("ord_sched") || schedule_status.equalsIgnoreCase("ord_proc_rstrnt")|| orderslist.equalsIgnoreCase("rstrnt_acpt_ord")) && !schedule_status.equals("ord_cncled"))
                                {

                                    // The sort key comes from delivery_time/date and pickup_time,
                                    // not from from_time. It is 0 when they fail to parse, which
                                    // sorts such orders first.
                                    long timeinmillis = timeStamp(schedule_date,picktime);

                                    baseActivity.app.caterings.add(new Catering(key,schedule_status, order_number, order_Items,catering_lock,schedule_id,schedule_date,picktime,timezone,timeinmillis,click_status));
                                }
                            }
                            // Sorted by getDateAndTime, earliest first, after each child; the list
                            // is in order once the loop ends.
                            Collections.sort(baseActivity.app.caterings,new Comparator<Catering>()
                            {
                               public int compare(final Catering object1, final Catering object2) {
                                return Long.compare(object1.getDateAndTime(), object2.getDateAndTime());

                               }
                            });
                        }
                        //set data pos for catering orders
                        if(baseActivity.app.caterings.size()>0)
                        {
                            // With no ASAP orders, the catering tab is positioned on its last
                            // entry, as the scheduled tab is in the orders listener.
                            ViewItemsleftpanelTab tb2=(ViewItemsleftpanelTab)ll_items.getChildAt(2);
                            tb2.setCatering();
                            //currently no asap order
                            if(baseActivity.app.needSections.size()==0) {
                                tb2.setposCatering(baseActivity.app.caterings.size() - 1);
                            }
                        }

                        if(baseActivity.app.caterings.size()>=0){
                            ViewItemsleftpanelTab tb2=(ViewItemsleftpanelTab)ll_items.getChildAt(2);
                            tb2.setOrderCountCatering();}

                        // Records the catering count in slot 2 of item_count.
                        item_count[2] = baseActivity.app.caterings.size();

                        if(baseActivity.app.caterings.size()>=0)
                        {
                            if(call_request.size() == 0)
                            {
                                call_request.add(new AnimationRequest( 2,baseActivity.app.caterings.size()));
                                add(2,baseActivity.app.caterings.size());
                            }
                            else
                            {
                                call_request.add(new AnimationRequest( 2,baseActivity.app.caterings.size()));
                            }
                        }

                        // Direct, unqueued re-fit of the scheduled tab with its current count.
                        if(baseActivity.app.scheduleorder.size()>=0)
                        {
                            add(1,baseActivity.app.scheduleorder.size());
                        }
                    }catch (Exception ex){
                        Crashlytics.getInstance().core.logException(ex);
                    }

                }

                public void onCancelled(DatabaseError firebaseError) {
                    Crashlytics.getInstance().core.logException(firebaseError.toException());
                }

            });
        }else {
            // Without a restaurant id, only this toast is shown. The tabs built above stay without
            // data.
            Toast.makeText(getActivity(), "No Restaurant Found", Toast.LENGTH_LONG).show();
        }

    }


    /**
     * One pending resize: the tab position and the row count it needs.
     */
    private class AnimationRequest
    {
        public int __pos;
        public int __rcount = 0;
        public AnimationRequest(int pos,int rcount){
            __pos = pos;
            __rcount = rcount;
        }
    }

    /**
     * FIFO of resize requests that add() drains in order. call_request_pos is the index of the
     * request being handled.
     */
    private Vector<AnimationRequest> call_request = new Vector<AnimationRequest>();
    /**
     * Latest list size per tab position, written by the value listeners.
     */
    int[] item_count = new int[]{0,0,0};
    /**
     * The index is advanced after each add() call. When it passes the end, the queue is cleared
     * and the index reset to 0.
     */
    private int call_request_pos = 0;

    /**
     * Resizes tab _pos to show up to rcount rows of left_container_cell_height each. When it needs
     * more rows than it shows, it takes free space, or one row from another tab. When it needs
     * fewer, it shrinks, and the freed rows go to another tab that has more rows than it shows. It
     * then balances a one-row tab against the largest one and moves on to the next queued request.
     */
    public void add(int _pos,int rcount)
    {
        ViewItemsleftpanelTab tb=(ViewItemsleftpanelTab)ll_items.getChildAt(_pos);

        if(tb!=null){

            // Rows currently visible. Example: scroll height 350 with a cell height of 100 gives
            // 3.
            int i_ch=tb.getScrollHeight()/baseActivity.left_container_cell_height;
            if(i_ch<rcount)
            {
                /*new rcount is bigger than the number of rows the tab currently shows*/

                boolean do_bot_compute = false,__comt__=false;int i_nsh = 0,i_new_nc = 0;
                // Space the tabs may fill: the container minus three cells. For example, a height
                // of 1000 and a cell of 100 give 700.
                int _4cell=baseActivity.left_container_height-(baseActivity.left_container_cell_height*3);
                int i_olds=0,t_olds = 0;

                /*Measure current Height*/
                for(int i=0;i<ll_items.getChildCount();i++)
                {
                    ViewItemsleftpanelTab tb1 = (ViewItemsleftpanelTab)ll_items.getChildAt(i);
                    if(tb1 != null){
                        if(_pos!=i){
                            // i_olds sums the row heights of the other tabs; t_olds also includes
                            // this tab.
                            i_olds+=tb1.getRowCount()*baseActivity.left_container_cell_height;
                        }
                        t_olds+=tb1.getRowCount()*baseActivity.left_container_cell_height;
                    }
                }

                // Free space takes rc = (_4cell - i_olds) / cell rows for this tab. Example:
                // _4cell 700, other tabs with 2 and 1 rows and this tab with 1 give t_olds 400,
                // 700 - 400 = 300 > 0, and rc = (700 - 300) / 100 = 4.
                if(_4cell-t_olds>0)
                {
                    /*Compatible to measure new height*/
                    int rc = ((_4cell-i_olds)/baseActivity.left_container_cell_height);
                    if(rc>0){
                        __comt__ = true;

                        // Caps the new row count at the free rows: rcount 6 with rc 4 gives 4 rows
                        // and a height of 400. When rc is 0 or less, __comt__ stays false and the
                        // borrowing branch below runs instead.
                        i_new_nc = rcount>rc?rc:rcount;
                        i_nsh = i_new_nc*baseActivity.left_container_cell_height;
                    }
                }else __comt__ = false;

                /*find bigger cell for balance height*/

                if(!__comt__)
                {
                    /*No free space left, take one row from another tab*/

                    int i_lsh=0,i_adjs=0,i_adrc=0;
                    // Borrowing: the first other tab that shows more than one row gives up one
                    // cell, and do_bot_compute stops any further donor. This tab's own current
                    // height is added into i_adjs, so its new height is its old height plus one
                    // cell.
                    for(int i=0;i<ll_items.getChildCount();i++)
                    {
                        ViewItemsleftpanelTab tb1 = (ViewItemsleftpanelTab)ll_items.getChildAt(i);
                        if(tb1 != null){

                            if(_pos!=i )
                            {
                                if(!do_bot_compute)
                                {
                                    if(tb1.getScrollHeight()>0){
                                        // i_adrc takes this tab's row count before the
                                        // more-than-one check. If no tab donates, i_new_nc ends as
                                        // the row count of the last other tab with a positive
                                        // height.
                                        i_lsh=tb1.getScrollHeight()/baseActivity.left_container_cell_height;
                                        i_adrc=i_lsh;
                                        if(i_lsh>1){
                                            // _rm keeps any height beyond whole cells. Example:
                                            // height 320 with cell 100 gives i_lsh 3 and _rm 20;
                                            // the donor becomes 20 + 200 = 220 with 2 rows.
                                            int _rm=(tb1.getScrollHeight()-baseActivity.left_container_cell_height*i_lsh);
                                            i_lsh--;
                                            tb1.setScrollHeight(_rm+baseActivity.left_container_cell_height*i_lsh);
                                            tb1.setRowCount(i_lsh);
                                            i_adjs+=baseActivity.left_container_cell_height;
                                            i_adrc=1;
                                            do_bot_compute=true;
                                        }
                                    }
                                }
                            }
                            else
                            {
                                // Adds this tab's own current height. With the donor example above
                                // and this tab at 100, the new height is 100 + 100 = 200.
                                i_adjs+=tb1.getScrollHeight();
                            }
                        }
                    }

                    // The borrowing branch always gives the growing tab a row count of 1 once a
                    // donor gave a row, whatever its height.
                    i_nsh = i_adjs;
                    i_new_nc = i_adrc;
                }

                tb=(ViewItemsleftpanelTab)ll_items.getChildAt(_pos);
                if(tb!=null)
                {
                    tb.setScrollHeight(i_nsh);
                    tb.setRowCount(i_new_nc);
                    // Re-applies the tab's type by position after resizing, using the same 0, 1, 2
                    // mapping as getfetchedData.
                    if(_pos==0){tb.setAsap();}
                    else if(_pos==1){tb.setSchedule();}
                    else if(_pos==2){tb.setCatering();}
                }
            }
            else
            {
                /*Rcount is less, so reduce height of this tab and give the rows to the others*/
                int newother=i_ch-rcount;

                // The shrinking branch: the tab is cut to exactly rcount cells; rcount 0 gives
                // height 0. Example: 4 visible rows and rcount 1 give newother 3 freed rows and a
                // height of 100.
                tb.setScrollHeight(baseActivity.left_container_cell_height*rcount);
                tb.setRowCount(rcount);

                for(int i=0;i<ll_items.getChildCount();i++)
                {
                    if(_pos!=i)
                    {
                        ViewItemsleftpanelTab tb1 = (ViewItemsleftpanelTab)ll_items.getChildAt(i);
                        if(tb1 != null)
                        {
                            int i_sh=tb1.getScrollHeight()/baseActivity.left_container_cell_height;
                            int newposn_other=tb1.getRowCount()-i_sh;
                            // newposn_other is how many more rows this tab has than it shows. If
                            // it can take all freed rows, its height grows by newother cells and
                            // the loop ends. Otherwise the freed count drops by its gap and the
                            // loop moves on without changing its height.
                            if(newposn_other>0)
                            {
                                /*if available rcount is less then move set to this position else go for next spot */
                                if(newposn_other>=newother){
                                    tb1.setScrollHeight(tb1.getScrollHeight()+(baseActivity.left_container_cell_height*newother));
                                    break;
                                }else{
                                    newother-=newposn_other;
                                    if(newother>0)continue;
                                    else break;
                                }
                            }
                        }
                    }
                }
            }
        }

        tb=(ViewItemsleftpanelTab)ll_items.getChildAt(_pos);
        if(tb!=null)
        {
            /*If this tab got only one row but needs more, take a row from the biggest tab*/
            if(tb.getRowCount()==1&&rcount>1)
            {
                /*find biggest cellpos*/
                int i_largestc=0;int i_largestpos=0;
                // Finds the first tab with the most rows. Ties keep the earlier position because
                // the comparison is strict.
                for(int i=0;i<ll_items.getChildCount();i++)
                {
                    ViewItemsleftpanelTab tb1 = (ViewItemsleftpanelTab)ll_items.getChildAt(i);
                    if(tb1 != null&&i_largestc<tb1.getRowCount()){i_largestc=tb1.getRowCount();i_largestpos=i;}
                }

                // Moves one row only when the largest tab is another tab with more than 2 rows.
                // Example: the largest has 4 rows, so it drops to 3 (height 300) and this tab goes
                // from 1 to 2 rows (height 200). Heights are recomputed as rows times cell, so any
                // extra height is lost.
                if(i_largestpos!=_pos)
                {
                    ViewItemsleftpanelTab tb_large=(ViewItemsleftpanelTab)ll_items.getChildAt(i_largestpos);
                    if(tb_large!=null&&tb_large.getRowCount()>2){
                        tb_large.setRowCount(tb_large.getRowCount()-1);
                        tb_large.setScrollHeight(tb_large.getRowCount()*baseActivity.left_container_cell_height);
                        tb.setRowCount(tb.getRowCount()+1);
                        tb.setScrollHeight(tb.getRowCount()*baseActivity.left_container_cell_height);
                    }
                }
            }
        }

        // Advances the queue and recurses into the next request, so every queued request runs in
        // order in one call chain. A direct add() with an empty queue just resets the index.
        call_request_pos++;
        if(call_request_pos < call_request.size())
        {
            AnimationRequest request = call_request.get(call_request_pos);
            add(request.__pos, request.__rcount);
        }
        else
        {
            call_request.clear();
            call_request_pos = 0;
        }
    }

    /**
     * Marks only the tab at _pos as selected and clears the flag on the others.
     */
    public void SelectedItem(int _pos)
    {
        for(int i=0;i<ll_items.getChildCount();i++)
        {
            ViewItemsleftpanelTab tb=(ViewItemsleftpanelTab)ll_items.getChildAt(i);
            if(tb  != null){
                tb.setSelectionItemPos(i == _pos);
            }
        }
    }

    @Override
    public void onClick(View view) {

        // Dispatches the three bottom rows. Any other id does nothing.
        switch (view.getId()){
            case R.id.llcheckUpdate:

                // Opens the app's own store page through the market: scheme. Without an app to
                // handle it, startActivity throws ActivityNotFoundException.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=com.lannevo.restaurant"));
                startActivity(intent);
                break;

            case R.id.llSetting:

                tabDialogSettings = new TabDialogSettings(this, baseActivity);
                tabDialogSettings.show();
                break;

            case R.id.llChat:

                // Opening chat marks chat as active and resets both stored unread counters to 0
                // before the dialog shows, so the badge stays hidden until onChathead reports a
                // new count.
                baseActivity.app.setChatStatus(true);
                baseActivity.app.setchatUnreadCount(0);
                Constant.chatcoungt=0;
                if(llChatCount.getVisibility() == View.VISIBLE){
                    llChatCount.setVisibility(View.GONE);}

                new ChatSupportDialog(baseActivity,this).show();

                break;
        }
    }



    @Override
    public void onDestroyView() {
        // All five listeners are created together in getfetchedData, so the check on
        // visibleOrdersQuery covers the others. Removing them stops callbacks into the discarded
        // view's ll_items.
        if (visibleOrdersQuery != null) {
            visibleOrdersQuery.removeEventListener(ordersListener);
            visibleOrdersQuery.removeEventListener(scheduleEventListener);
            newOrdersQuery.removeEventListener(childEventListener);
            visibleCateringQuery.removeEventListener(childEventListenerCatering);
            visibleCateringQuery.removeEventListener(cateringListener);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Dismisses the settings dialog if it is still showing when the fragment is destroyed.
        if (tabDialogSettings != null && tabDialogSettings.isShowing()) {
            tabDialogSettings.dismiss();
        }
        super.onDestroy();
    }


/*right panal data click listener*/
    public void OnOrderClick(String order_id,String order_tag,String status_tag,long order_count) throws JSONException
    {
        // Stores the clicked order's id, tags and count on the shared app object before telling
        // the host to show the right panel. The host reads the order from there.
        baseActivity.app.setOrderId(order_id);
        baseActivity.app.setOrderTag(order_tag);
        baseActivity.app.setStatusTag(status_tag);
        baseActivity.app.setorderCount(order_count);
        if (callback!=null)
        {
            callback.onClickShowrightPanel();
        }
    }

    public void GetmenuDisableList(String listId, String listName)throws Exception
    {
        // The menu-disable dialog opens only while connected. Otherwise checkConnection runs
        // instead.
        if (baseActivity.getConnectivityStatus())
        {
            TabmenuDisableList tabmenuDisableList = new TabmenuDisableList(this,baseActivity,listId,listName);
            tabmenuDisableList.show();
        }
        else
            {
                baseActivity.checkConnection();
            }
    }

/*for some calculation of size of layout*/
    public void setContainerHeight(final int d_width) {


        // Waits for the first layout pass, because ll_items has no measured height before it.
        ll_items.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself at once, so the measurement and getfetchedData run
                // only once per view.
                ll_items.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                int h = ll_items.getMeasuredHeight();

                baseActivity.left_container_height = h;
                // Cell height is a tenth of the container. In the natural or 180-degree rotation,
                // a tenth above 90 is replaced by 100. Example: 950 gives 95, which becomes 100;
                // 800 gives 80, which stays.
                baseActivity.left_container_cell_height = baseActivity.left_container_height / 10;

                WindowManager window = (WindowManager) baseActivity.getSystemService(Context.WINDOW_SERVICE);
                int rotate = window.getDefaultDisplay().getOrientation();

                if ((rotate == Surface.ROTATION_0 || rotate == Surface.ROTATION_180))
                {
                    /*In natural orientation, a cell taller than 90 is set to 100*/
                    if(baseActivity.left_container_height / 10>90)
                    {
                        baseActivity.left_container_cell_height= 100;
                    }
                }

                buttomPanelSizeControl(h, d_width);
                // Data loading starts only here, after the cell height is set.
                getfetchedData();
            }
        });


    }

    @Override
    public void onChathead(int chatcoungt) {
        // ChatHeadCounts callback: shows the badge with the count it is given.
        llChatCount.setVisibility(View.VISIBLE);
        tvchatcount.setText(String.valueOf(chatcoungt));
    }

    /**
     * Host contract for order clicks in the right panel and for the ASAP new-order alert.
     */
    public interface OnShowrightPanelListener {
        public void onClickShowrightPanel();/*for right panel order click*/
        public void newOrderCall();/*for new order coming*/
    }

     /**
      * Host contract for the catering new-order alert.
      */
     public interface onShownewCateringOrderListener {
        public void newCateringOrder();
    }
     /**
      * Host contract for the scheduled new-order alert.
      */
     public interface onScheduleNewOrderComingListener {
        public void onScheduleOrderComing();
    }

    private void checkVersion() {
        // Shows the update row when the fetched version number is greater than this build's
        // number. Example: 42 against 40 shows it, 40 against 40 hides it. A build string that is
        // not a whole number throws NumberFormatException.
        if(baseActivity.app.getCheckUpdateVersion() > Integer.parseInt(Constant.appDetails.android_app_build)) {
            llcheckUpdate.setVisibility(View.VISIBLE);
        } else if(baseActivity.app.getCheckUpdateVersion() <= Integer.parseInt(Constant.appDetails.android_app_build)) {
            llcheckUpdate.setVisibility(View.GONE);
        }
    }

    @Override
    public void doActionCheckUpdate() {
        // Triggered through the listener registered with DataNotificationCheckUpdateEvent.
        checkVersion();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The version check runs again each time the fragment starts.
        updateStatus();
    }

    private  void updateStatus(){

        try {
            String url = Constant.Url.UPDATEREQUEST;
            OkHttpClient updateStatus = new OkHttpClient();
            Request request_status = new Request.Builder().url(url).build();
            Call call_status = updateStatus.newCall(request_status);
            // The call is asynchronous. A failed request is ignored and leaves the update row as
            // it was.
            call_status.enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {

                }
                @Override
                public void onResponse(final Response response) throws IOException {

                    try {
                        // The expected body is a JSON object whose result object holds appVersion
                        // as a number string. A missing field or non-numeric text throws and is
                        // logged, and the stored version is left unchanged.
                        String getResponse = response.body().string();

                        JSONObject jsonObject = new JSONObject(getResponse);

                        if (jsonObject.has("result")) {
                            JSONObject resultobj = jsonObject.getJSONObject("result");
                            String status = resultobj.getString("appVersion");
                            baseActivity.app.setCheckUpdateVersion(Integer.parseInt(status));

                            // The OkHttp callback runs off the main thread, so the view change is
                            // posted to the UI thread.
                            baseActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    checkVersion();
                                }
                            });

                        } else if (jsonObject.has("error")) {
                        }
                    } catch (Exception e) {
                        Crashlytics.getInstance().core.logException(e);
                    }
                }

            });
        } catch (Exception ex) {
            Crashlytics.getInstance().core.logException(ex);
        }
    }

    /**
     * Parses a date and a time as pattern MM-dd-yyyy h:mm a in the default time zone and returns
     * epoch milliseconds. Any parse failure, including a null argument, returns 0.
     */
    long timeStamp(String date, String time) {
        try {

            SimpleDateFormat formatter = new SimpleDateFormat("MM-dd-yyyy h:mm a");
            // Date and time are joined by one space to match the pattern, so the time must include
            // the AM or PM marker.
            Date parsed = formatter.parse(date+" "+time);

            SimpleDateFormat format = new SimpleDateFormat("M/d/yyyy h:mm a");

            Date t = new Date(parsed.getTime());

            return t.getTime();

        } catch (Exception e) { return 0; }
    }

}
