/*
 * Runs the restaurant home screen: a navigation drawer whose left panel shows three order sections
 * (ASAP, scheduled and catering), and a right panel that starts with a start fragment and is
 * swapped for an order-actions fragment when an order is picked. onCreate sizes the bars and
 * buttons from the screen size. It then waits for the first layout of the section container and
 * only after that calls getfetchedData, which builds the three section views and attaches realtime
 * database listeners for the current restaurant. Each listener rebuilds a shared list on app,
 * refreshes its section view and queues a resize request that add() runs and drains in order, so
 * sections share the container height. onDestroy detaches the four listeners.
 */
package com.lannevo.restaurant;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.lannevo.Chat.ChatHeadCounts;
import com.lannevo.Chat.MChatSupportDialog;
import com.lannevo.catering.Catering;
import com.lannevo.dialog.DialogPushData;
import com.lannevo.dialog.DialogSettings;
import com.lannevo.dialog.DisableMenuListItemDalog;
import com.lannevo.fragment.MobileOrderActionRightFragment;
import com.lannevo.fragment.StartRightPanelFragment;
import com.lannevo.model.NeedSection;
import com.lannevo.model.OptionList;
import com.lannevo.scheduleOrder.Schedule;
import com.lannevo.view.MobileViewItemsleftpanel;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Vector;

import org.json.JSONException;

/**
 * Handles taps on the support, settings and close-arrow views itself, and receives chat head
 * counts through onChathead, which does nothing with them.
 */
public class MobileMainActivity extends BaseActivity implements View.OnClickListener, ChatHeadCounts {


    private static final String SCREEN_NAME = "Home Screen";


    private DrawerLayout mDrawerLayout;
    private Button btSupport, btSetting;
    private LinearLayout mDrawerList;
    private ActionBarDrawerToggle mDrawerToggle;
    private CharSequence mTitle;
    private Toolbar topToolBar;
    private ImageView ivcloseArrow;
    private FirebaseDatabase database;
    private DatabaseReference myRef;
    private FragmentManager fm;
    /**
     * Holds "index~label" strings used to build the section views; its size also bounds the loop
     * in clearAll, so it must match the number of children in ll_items.
     */
    private ArrayList<String> listItem = new ArrayList<>();
    /**
     * Scratch flags that each listener overwrites per record before passing them into that
     * record's model, so after a snapshot they hold the value of the last qualifying record read.
     */
    private boolean lock_process, schedule_lock, catering_lock;
    private boolean lock_processPickUp;
    private ArrayList<OptionList> optionList = new ArrayList<OptionList>();
    private boolean demo_status = false;
    /**
     * True when the scheduled record being read has an "_rt_ev" child; recomputed for every record
     * and copied into its Schedule.
     */
    boolean schedule_ord_clk_status = false;
    /**
     * Same as the schedule flag, but for catering records and copied into each Catering.
     */
    boolean catering_click_status = false;
    /**
     * Mirrors item_count[2], the catering list size after the last catering snapshot.
     */
    private int cateringCount = 0;
    /**
     * Index of the last section tab reported through OnTab.
     */
    public int currentPos = 0;
    private RelativeLayout rl_bottom, rl_titelbar;
    public LinearLayout ll_items;
    /**
     * Pending resize requests for add(). A listener runs add() at once only when this is empty;
     * otherwise it only appends, and add() runs the rest in order before clearing the queue.
     */
    private Vector<AnimationRequest> call_request = new Vector<>();
    /**
     * Latest list size per section: index 0 is ASAP, 1 is scheduled and 2 is catering.
     */
    int[] item_count = {0,0,0};
    /**
     * The order queries and their listeners from getfetchedData, removed in onDestroy.
     */
    private Query needSectionRef, schedulefetch, cateringFetch, newOrderFetch;
    /**
     * Kept so onDestroy can pass each one back to the query it was added to.
     */
    private ValueEventListener needSectionListener, scheduleListener, cateringListener;
    private ChildEventListener newOrderListener;
    /**
     * One queued call to add(): __pos is the section index (0 to 2) and __rcount the row count
     * wanted for that section.
     */
    private class AnimationRequest {
        public AnimationRequest(int pos, int rcount) {
            __pos = pos;
            __rcount = rcount;
        }
        public int __rcount = 0;
        public int __pos;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mobilemain);
        topToolBar = findViewById(R.id.toolbar);
        setSupportActionBar(topToolBar);

        // Adds the start fragment only when the container is empty, so a recreated activity whose
        // fragment the platform fragment manager restored does not get a second copy; OnOrderClick
        // later replaces it through the same manager.
        if (getFragmentManager().findFragmentById(R.id.flrightpanel) == null) {

            getFragmentManager().
                    beginTransaction()
                    .add(R.id.flrightpanel, new StartRightPanelFragment())
                    .commit();

        }


        database = FirebaseDatabase.getInstance();
        // Root reference; the order and catering queries below are built from its children.
        myRef = database.getReference();

        mDrawerLayout = findViewById(R.id.drawer_layout);
        mDrawerList = findViewById(R.id.left_drawer);

        rl_bottom = findViewById(R.id.rl_bottom);
        rl_titelbar = findViewById(R.id.rl_titelbar);

        Display display = getWindowManager().getDefaultDisplay();
        // Screen height and width in pixels, used below as the base for fractional sizes. For a
        // 1920 px tall screen the bottom bar is (int)(1920 * 0.080) = 153 px and the title bar 124
        // px.
        height = display.getHeight();
        width = display.getWidth();

        ll_items = findViewById(R.id.ll_items);

        ivcloseArrow = findViewById(R.id.ivcloseArrow);
        btSupport = findViewById(R.id.btSupport);
        btSetting = findViewById(R.id.btSetting);

        rl_bottom.getLayoutParams().height = (int) (height * 0.080);
        rl_titelbar.getLayoutParams().height = (int) (height * 0.065);

        // Both buttons take a fifth of the screen width, for example 216 px on a 1080 px wide
        // screen.
        btSupport.getLayoutParams().width = (int) (width * 0.200);
        btSupport.getLayoutParams().height = (int) (height * 0.060);

        btSetting.getLayoutParams().width = (int) (width * 0.200);
        btSetting.getLayoutParams().height = (int) (height * 0.060);

        btSetting.setTypeface(getOpensansRegular());
        btSupport.setTypeface(getOpensansRegular());

        // Goes through the setTitle override, which writes to the support action bar, so it must
        // come after setSupportActionBar.
        setTitle("");

        ivcloseArrow.setOnClickListener(this);
        btSupport.setOnClickListener(this);
        btSetting.setOnClickListener(this);

        // On both drawer open and close it invalidates the options menu, so the menu is rebuilt
        // through onPrepareOptionsMenu.
        mDrawerToggle = new ActionBarDrawerToggle(this,                  /* host Activity */
                mDrawerLayout,         /* DrawerLayout object */
                R.string.drawer_open,  /* "open drawer" description */
                R.string.drawer_close /* "close drawer" description */
        ) {

            /** Called when a drawer has settled in a completely closed state. */
            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                invalidateOptionsMenu();
            }


            /** Called when a drawer has settled in a completely open state. */
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);

                invalidateOptionsMenu();
            }
        };

        // Registers the toggle for drawer events and shows its hamburger indicator in the
        // toolbar's home slot.
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        mDrawerToggle.setDrawerIndicatorEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // The container's height is only known after layout. The listener removes itself first so
        // it runs once, stores the measured height that add() uses as the space shared by the
        // three sections, and only then starts the listeners that call add().
        ll_items.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        ll_items.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        left_container_height = ll_items.getMeasuredHeight();
                        getfetchedData();
                    }
                });
        // Shows any pending push message once per creation; it does not depend on the database
        // data.
        dataPushDialog();



    }

    /**
     * Marks only the child at _pos as selected and clears the rest; called through
     * OnSelectedViewItem when a section view reports a selection.
     */
    public void SelectedItem(int _pos) {
        for (int i = 0; i < ll_items.getChildCount(); i++) {
            MobileViewItemsleftpanel _item_view = (MobileViewItemsleftpanel) ll_items.getChildAt(i);
            if (_item_view == null) {
                continue;
            }
            _item_view.setSelectionItemPos(i == _pos);
        }
    }

    /**
     * Clears the list selection in every section except _pos, in which it selects the entry at
     * _pos. Null children are skipped, so it does nothing for indexes past the current child
     * count.
     */
    private void clearAll(int _pos) {
        for (int _i=0; _i < listItem.size(); _i++) {
            MobileViewItemsleftpanel _item_view = (MobileViewItemsleftpanel) ll_items.getChildAt(_i);
            if (_item_view == null) {
                continue;
            }
            if (_i != _pos) {
                _item_view.clearListSelection(true);
            } else {
                _item_view.selectCurrentPos(_pos);
            }
        }
    }

    /**
     * Rebuilds the three section views in the fixed order ASAP, scheduled, catering, then attaches
     * four listeners. The listeners address sections by child index 0, 1 and 2, so this order must
     * not change.
     */
    private void getfetchedData() {
        ll_items.removeAllViews();
        listItem.clear();
        listItem.add("1~ASAP");
        listItem.add("2~SCHEDULE ORDER");
        listItem.add("3~CATERING");
        ll_items.removeAllViews();
        for (int i=0; i < listItem.size(); i++) {
            // The loop index is given to each view as its section position, and the callbacks send
            // tab, selection and clear events back to this activity.
            ll_items.addView(new MobileViewItemsleftpanel(this, this, listItem.get(i), new MobileViewItemsleftpanel.OnTabAction() {
                @Override
                public void OnTab(int c_pos) {
                    currentPos = c_pos;
                }
                public void OnSelectedViewItem(int _pos) {
                    SelectedItem(_pos);
                }
                public void OnClear(int _pos) {
                    System.out.println("!!@ -- step0");
                    clearAll(_pos);
                }
            }, i
            ));
        }
        fm = getSupportFragmentManager();

        // Without a restaurant id only a toast is shown and no query is set, which leaves the
        // fields null; onDestroy checks for that.
        String restaurant_id = app.getrestaurant_id();
        if (restaurant_id != null) {

            // Matches every visible order of the restaurant. The scheduled listener below uses the
            // same query and filters by order type on its own side.
            needSectionRef = myRef.child("order_details/"+restaurant_id).orderByChild("visible").equalTo(true);

            needSectionListener = needSectionRef.addValueEventListener(
                    new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot data_snapshot) {
                            // Each snapshot carries the full matching set, so the shared list is
                            // emptied and rebuilt from scratch on every change.
                            app.needSections.clear();
                            for (DataSnapshot d : data_snapshot.getChildren()) {
                                String avg_deleivery_time_again = "null";
                                boolean issueStatus = false;
                                String key = d.getKey();
                                // Records without an "id" child are skipped. Only "asap" orders
                                // that are neither cancelled nor being cancelled go on to be read.
                                if (data_snapshot.child(key).child("id").exists()) {
                                    if (data_snapshot.child(key).child("order_type").exists() &&
                                            data_snapshot.child(key).child("order_type").getValue().toString().equalsIgnoreCase("asap")) {
                                        System.out.println("data@@@!!!!asap_id_ordertype1" + data_snapshot.child(key).child("id").getValue());
                                        if (!data_snapshot.child(d.getKey()).child("order_status").getValue().toString().equalsIgnoreCase("ord_cncled") &&
                                                !data_snapshot.child(d.getKey()).child("order_status").getValue().toString().equalsIgnoreCase("ord_cncling")) {

                                            System.out.println("restaurant........." + key);
                                            String order_status = (String) data_snapshot.child(key).child("order_status").getValue();
                                            System.out.println("order_staus........." + order_status);
                                            String avg_delivery_time = (String) data_snapshot.child(key).child("avg_delivery_time").getValue();
                                            String ord_number = (String) data_snapshot.child(key).child("order_number").getValue();
                                            String tot_items = (String) data_snapshot.child(key).child("total_items").getValue();
                                            String tax = (String) data_snapshot.child(key).child("tax_amount").getValue();
                                            String total_amount = (String) data_snapshot.child(key).child("total_amount").getValue();
                                            String gross_amt = (String) data_snapshot.child(key).child("gross_amount").getValue();

                                            // The database returns whole numbers as Long, so the
                                            // cast only holds while "id" is stored as a number.
                                            long order_id = (long) data_snapshot.child(key).child("id").getValue();


                                            if (data_snapshot.child(key).child("issue").child("status").exists()) {
                                                issueStatus = Boolean.valueOf(data_snapshot.child(key).child("issue").child("status").getValue().toString());
                                            }
                                            if (data_snapshot.child(key).child("avg_delivery_time").exists()) {
                                                avg_deleivery_time_again = data_snapshot.child(key).child("avg_delivery_time").getValue().toString();
                                            }
                                            // A missing lock_process child counts as unlocked. A
                                            // missing demo_order child counts as not a demo.
                                            if (data_snapshot.child(key).child("lock_process").exists()) {
                                                lock_process = (boolean) data_snapshot.child(key).child("lock_process").getValue();

                                            } else {
                                                lock_process = false;
                                            }
                                            if (data_snapshot.child(key).child("demo_order").exists()) {
                                                demo_status = (boolean) data_snapshot.child(key).child("demo_order").getValue();
                                                System.out.println("demo" + data_snapshot.child(key).child("demo").getValue());

                                            } else {
                                                demo_status = false;
                                            }

                                            if (order_status.equalsIgnoreCase("ord_proc_rstrnt") || "null".equalsIgnoreCase("rstrnt_acpt_ord") ||
                                                    "null".equalsIgnoreCase("rstrnt_cmp_ord")) {
                                                System.out.println("data@@@!!!!asap_id_ordertype_!!@5555" + data_snapshot.child(key).child("id").getValue());

                                                if (!order_status.equals("ord_cncled")) {

                                                    app.needSections.add(new NeedSection
                                                            (key, ord_number, avg_delivery_time, tot_items,
                                                                    gross_amt, total_amount, tax, lock_process, false,
                                                                    order_id, issueStatus, demo_status, "null", "null",
                                                                    avg_deleivery_time_again, 0, 0, "null"));
                                                }

                                            }
                                        }
                                    }
                                }
                                // Sorts by order id, highest first: for ids 12 and 15, compare(12,
                                // 15) returns 3, so 15 comes before 12.
                                Collections.sort(app.needSections, new Comparator<NeedSection>() {
                                    @Override
                                    public int compare(NeedSection l, NeedSection r) {
                                        return (int) (r.getOrder_id() - l.getOrder_id());
                                    }
                                });
                            }
                            // With at least one ASAP order, the first section refreshes its data
                            // and moves its position to the last index of the list.
                            if (app.needSections.size() > 0) {
                                MobileViewItemsleftpanel vp = ((MobileViewItemsleftpanel) ll_items.getChildAt(0));
                                vp.setDataneed();
                                vp.setpos(app.needSections.size() - 1);
                            }
                            // The count shown and item_count[0] are refreshed, and a resize
                            // request is queued on every snapshot, including when the list is
                            // empty, so the section can shrink back.
                            if (app.needSections.size() >= 0) {
                                MobileViewItemsleftpanel v = (MobileViewItemsleftpanel) ll_items.getChildAt(0);
                                v.setOrderAsap();
                                item_count[0] = app.needSections.size();
                                if (app.needSections.size() >= 0) {
                                    System.out.println("!!-- size = " + app.needSections.size());
                                    // With an empty queue the request is added and run at once.
                                    // add() then advances call_request_pos from 0 to 1, finds no
                                    // second entry and clears the queue again.
                                    if (call_request.size() == 0) {
                                        call_request.add(new AnimationRequest(0,app.needSections.size()));
                                        add(0, app.needSections.size());
                                    } else {
                                        call_request.add(new AnimationRequest(0,app.needSections.size()));
                                    }
                                }
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                            // A cancelled query, for example one refused by database rules, is
                            // only logged and reported to Crashlytics; the list keeps its last
                            // contents.
                            System.out.println("restaurant........." + databaseError);
                            Crashlytics.getInstance().core.logException(databaseError.toException());
                        }
                    });

            //to fetch schedule Order

            schedulefetch = myRef.child("order_details/"+restaurant_id).orderByChild("visible").equalTo(true);

            scheduleListener = schedulefetch.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot schedules) {
                    // Same rebuild-on-every-snapshot pattern as the ASAP list, here keeping only
                    // records whose order_type is "scheduled".
                    app.scheduleorder.clear();
                    for (DataSnapshot schedulerecord : schedules.getChildren()) {

                        String order_id = "null";

                        String order_status = "null";

                        String ord_id = schedulerecord.getKey().toString();

                        if (schedules.child(ord_id).child("id").exists()) {

                            String ord_type = schedules.child(ord_id).child("order_type").exists() ? schedules.child(ord_id).child("order_type").getValue().toString() : "null";

                            if (ord_type.equalsIgnoreCase("scheduled")) {

                                order_id = ord_id;

                                // A missing status becomes the text "null", which matches none of
                                // the accepted statuses below.
                                order_status = schedules.child(ord_id).child("order_status").exists() ? schedules.child(ord_id).child("order_status").getValue().toString() : "null";


                                // Unlike order_status, these children are read without an
                                // existence check, so each accepted scheduled record must have
                                // them.
                                String order_number = schedules.child(ord_id).child("order_number").getValue().toString();

                                String total_items = schedules.child(ord_id).child("total_items").getValue().toString();

                                String complete_before = schedules.child(ord_id).child("complete_before").getValue().toString();

                                String complete_after = schedules.child(ord_id).child("complete_after").getValue().toString();

                                String pickup_time = schedules.child(ord_id).child("pickup_time").getValue().toString();

                                String timezone = schedules.child(ord_id).child("timezone").getValue().toString();

                                String rstrntStatus = schedules.child(ord_id).child("restaurant_status").exists() ? schedules.child(ord_id).child("restaurant_status").getValue().toString() : "null";


                                long orderid = (long) schedules.child(ord_id).child("id").getValue();

                                if (schedules.child(ord_id).child("lock_process").exists()) {
                                    schedule_lock = (boolean) schedules.child(ord_id).child("lock_process").getValue();
                                } else {
                                    schedule_lock = false;

                                }
                                if (schedules.child(ord_id).child("_rt_ev").exists()) {
                                    schedule_ord_clk_status = true;
                                } else {
                                    schedule_ord_clk_status = false;

                                }


                                // A scheduled order is listed when its status is confirmed,
                                // scheduled or being processed, or when the restaurant status says
                                // it was accepted.
                                if (order_status.equalsIgnoreCase("ord_sched_cnfrm") || order_status.equalsIgnoreCase("ord_sched") || order_status.equalsIgnoreCase("ord_proc_rstrnt") || rstrntStatus.equalsIgnoreCase("rstrnt_acpt_ord")) {
                                    if (!order_status.equals("ord_cncled")) {
                                        // complete_after is read as seconds and turned into
                                        // milliseconds, so "120" becomes 120000; a non-numeric
                                        // value throws here.
                                        long complet = Long.parseLong(complete_after) * 1000;

                                        app.scheduleorder.add(new Schedule(order_id, order_status, order_number, total_items, schedule_lock, orderid, complete_before, complete_after, pickup_time, timezone, complet, schedule_ord_clk_status));


                                    }
                                }
                            }
                        }
                        // Orders by getDateAndTime, smallest first.
                        Collections.sort(app.scheduleorder, new Comparator<Schedule>() {
                            @Override
                            public int compare(Schedule l, Schedule r) {
                                return Long.compare(l.getDateAndTime(), r.getDateAndTime());
                            }
                        });
                    }

                    // The scheduled section only moves to its last entry when there are no ASAP
                    // orders.
                    if (app.scheduleorder.size() > 0) {
                        MobileViewItemsleftpanel vps = ((MobileViewItemsleftpanel) ll_items.getChildAt(1));
                        vps.setschedule();
                        if (app.needSections.size() == 0) {
                            vps.setposSchedule(app.scheduleorder.size() - 1);
                        }
                    }
                    if (app.scheduleorder.size() >= 0) {
                        MobileViewItemsleftpanel v = (MobileViewItemsleftpanel) ll_items.getChildAt(1);
                        v.setOrderCountschedule();

                    }
                    // The scheduled count is recorded and a resize is queued just as for ASAP,
                    // with section index 1.
                    item_count[1] = app.scheduleorder.size();
                    if (app.scheduleorder.size() >= 0) {
                        if (call_request.size() == 0) {
                            call_request.add(new AnimationRequest(1,app.scheduleorder.size()));
                            add(1, app.scheduleorder.size());
                        } else {
                            call_request.add(new AnimationRequest(1,app.scheduleorder.size()));
                        }
                    }
                    // Every scheduled snapshot also resizes the catering section directly, outside
                    // the queue, using the catering list as the catering listener last left it.
                    if (app.caterings.size() >= 0) {
                        add(2,app.caterings.size());
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                }
            });
            //to fetch catering
            cateringFetch = myRef.child("catering/"+restaurant_id).orderByChild("visible").equalTo(true);

            cateringListener = cateringFetch.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot catered) {
                    app.caterings.clear();
                    for (DataSnapshot cateringrecords : catered.getChildren()) {
                        String order_status = "null";
                        long catorder_id = 0;


                        String cater_id = cateringrecords.getKey().toString();
                        if (catered.child(cater_id).child("id").exists() && catered.child(cater_id).child("visible").exists() &&
                                catered.child(cater_id).child("visible").getValue().toString().equalsIgnoreCase("true")) {
                            order_status = catered.child(cater_id).child("order_status").getValue().toString();


                            String order_number = catered.child(cater_id).child("order_number").getValue().toString();

                            String total_items = catered.child(cater_id).child("total_items").getValue().toString();

                            // The delivery date and the pickup time are joined later by timeStamp
                            // into the sort value for each catering order.
                            String delivery_time = catered.child(cater_id).child("delivery_time").child("date").getValue().toString();
                            String delivery_timefrom = catered.child(cater_id).child("delivery_time").child("from_time").getValue().toString();

                            String pickup_time = catered.child(cater_id).child("pickup_time").getValue().toString();

                            String timezone = catered.child(cater_id).child("timezone").getValue().toString();

                            String rstrntStatus = catered.child(cater_id).child("restaurant_status").exists() ? catered.child(cater_id).child("restaurant_status").getValue().toString() : "null";
                            // The id was already confirmed to exist above, so catorder_id only
                            // stays 0 if the record changes between these reads.
                            if (catered.child(cater_id).child("id").exists()) {
                                catorder_id = (long) catered.child(cater_id).child("id").getValue();
                            }
                            if (catered.child(cater_id).child("lock_process").exists()) {
                                catering_lock = (boolean) catered.child(cater_id).child("lock_process").getValue();
                            } else {
                                catering_lock = false;

                            }
                            if (catered.child(cater_id).child("_rt_ev").exists()) {
                                catering_click_status = true;
                            } else {
                                catering_click_status = false;

                            }

                            // Uses the same accepted statuses as the scheduled list.
                            if (order_status.equalsIgnoreCase("ord_sched_cnfrm") || order_status.equalsIgnoreCase("ord_sched") || order_status.equalsIgnoreCase("ord_proc_rstrnt") || rstrntStatus.equalsIgnoreCase("rstrnt_acpt_ord")) {
                                if (!order_status.equals("ord_cncled")) {
                                    // timeStamp returns 0 when the date and time do not parse, and
                                    // such an order then sorts ahead of all others.
                                    long complet = timeStamp(delivery_time, pickup_time);

                                    app.caterings.add(new Catering(cater_id, order_status, order_number, total_items, catering_lock, catorder_id, delivery_time, pickup_time, timezone, complet, catering_click_status));
                                }
                            }

                        }

                        // Orders by getDateAndTime, smallest first.
                        Collections.sort(app.caterings, new Comparator<Catering>() {
                            @Override
                            public int compare(Catering l, Catering r) {
                                return Long.compare(l.getDateAndTime(), r.getDateAndTime());
                            }
                        });
                    }


                    // As with scheduled orders, the catering section only moves to its last entry
                    // when the ASAP list is empty.
                    if (app.caterings.size() > 0) {
                        MobileViewItemsleftpanel vpc = ((MobileViewItemsleftpanel) ll_items.getChildAt(2));
                        vpc.setCatering();
                        if (app.needSections.size() == 0) {
                            vpc.setposCatering(app.caterings.size() - 1);
                        }
                    }
                    if (app.caterings.size() >= 0) {
                        MobileViewItemsleftpanel v = (MobileViewItemsleftpanel) ll_items.getChildAt(2);
                        v.setOrderCountCatering();

                    }
                    // The catering count is stored twice, in item_count[2] and cateringCount, and
                    // a resize for section 2 is queued.
                    item_count[2] = app.caterings.size();
                    cateringCount = app.caterings.size();
                    if (app.caterings.size() >= 0) {
                        if (call_request.size() == 0) {
                            call_request.add(new AnimationRequest(2,app.caterings.size()));
                            add(2, app.caterings.size());
                        } else {
                            call_request.add(new AnimationRequest(2,app.caterings.size()));
                        }
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    Crashlytics.getInstance().core.logException(databaseError.toException());

                }
            });
            // Watches orders that are being processed by the restaurant. onChildAdded also fires
            // once for each match that already exists when the listener is attached.
            newOrderFetch = database.getReference().child("order_details").child(restaurant_id).orderByChild("order_status").equalTo("ord_proc_rstrnt");
            newOrderListener = newOrderFetch.addChildEventListener(new ChildEventListener() {
                @Override
                public void onChildAdded(DataSnapshot data_snapshot, String s) {
                    boolean flg = data_snapshot.child("restaurant_status").exists();
                    // Opens the new-order screen only for a record without restaurant_status, and
                    // only while the app flag is off. The flag is set before the start, so further
                    // matches in the same batch do not open a second screen.
                    if (!flg && !app.getisnewOrderComming()) {
                        app.setisnewOrderComming(true);
                        Intent i = new Intent(MobileMainActivity.this.getApplicationContext(),NewOrderWelcomeActivity.class);
                        startActivity(i);
                    }
                }

                @Override
                public void onChildChanged(DataSnapshot data_snapshot, String s) {

                    // Status changes on matching orders are only logged.
                    System.out.println("@Hi......." + s);
                }

                @Override
                public void onChildRemoved(DataSnapshot data_snapshot) {


                }

                @Override
                public void onChildMoved(DataSnapshot data_snapshot, String s) {

                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    Crashlytics.getInstance().core.logException(databaseError.toException());

                }
            });
        } else {
            Toast.makeText(this, "No Restaurant Found", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // The queries are set only once getfetchedData has run with a restaurant id.
        if (needSectionRef != null) {
            // All four queries and listeners are set in the same branch, so checking one covers
            // all of them. Detaching stops the callbacks from touching the views of a destroyed
            // activity.
            needSectionRef.removeEventListener(needSectionListener);
            schedulefetch.removeEventListener(scheduleListener);
            cateringFetch.removeEventListener(cateringListener);
            newOrderFetch.removeEventListener(newOrderListener);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Settings and support open dialogs; the close arrow shuts every open drawer.
        switch (v.getId()) {
            case R.id.btSetting:
                DialogSettings dsetting = new DialogSettings(this, this);
                dsetting.show();
                break;
            case R.id.btSupport:
                new MChatSupportDialog(this, MobileMainActivity.this).show();

                break;
            case R.id.ivcloseArrow:
                mDrawerLayout.closeDrawers();
                break;
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // Keeps the title and shows it on the support action bar, so it needs the toolbar set by
        // setSupportActionBar first.
        mTitle = title;
        getSupportActionBar().setTitle(mTitle);

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Runs after the state is restored so the toggle indicator matches whether the drawer is
        // open.
        mDrawerToggle.syncState();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Nothing is inflated, so the options menu stays empty; returning true still lets the
        // toolbar work with the drawer toggle.
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        boolean drawerOpen = mDrawerLayout.isDrawerOpen(mDrawerList);

        return super.onPrepareOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // Activate the navigation drawer toggle
        if (mDrawerToggle.onOptionsItemSelected(item)) {

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Closes the drawer, stores the picked order's id, tag and status name on app for the fragment
     * to read, then replaces the right panel with the order-actions fragment. Because the
     * transaction is put on the back stack, Back brings the previous right panel back.
     */
    public void OnOrderClick(String ord_id, String ordtag, String stName, long orderid) throws JSONException {

        mDrawerLayout.closeDrawers();

        app.setOrderId(ord_id);
        app.setOrderTag(ordtag);
        app.setStatusTag(stName);

        /*redirect to order actions....*/

        MobileOrderActionRightFragment rightpanel = new MobileOrderActionRightFragment();

        android.app.FragmentTransaction ftransaction = getFragmentManager().beginTransaction();
        ftransaction.replace(R.id.flrightpanel, rightpanel);
        ftransaction.addToBackStack(null);
        ftransaction.commit();


    }



    /**
     * Opens the dialog for disabling items of the given menu, passing its id and name.
     */
    public void GetmenuDisableList(String menu_Id, String rName) {

        DisableMenuListItemDalog dlog = new DisableMenuListItemDalog(this, menu_Id, rName);

        dlog.show();

    }

    /**
     * Sets the height of section _pos to fit _c_count rows, where one row is (int)(heightmobile *
     * 0.060) px, and moves space to or from the other sections. It then runs the next queued
     * request, so each call ends by draining call_request.
     */
    public void add(int _pos, int _c_count) {
        System.out.println("!@ -- "+_pos+", "+_c_count);
        MobileViewItemsleftpanel vp = ((MobileViewItemsleftpanel)ll_items.getChildAt(_pos));
        if (vp != null) {
            // Rows the section shows now: with a 60 px row, a 180 px section counts as 3.
            int current_row_count = (vp.getScrollHeight() / (int) (heightmobile * 0.060));
            // empty cell
            if (current_row_count < _c_count) {
                System.out.println("!@ -- height "+left_container_height);
                // Space left for the sections: the container height minus one row for each of the
                // three sections and 70 px. With a 900 px container and 60 px rows that is 900 -
                // 180 - 70 = 650.
                int margin_height = left_container_height - (((int) (heightmobile * 0.060)) * 3) - 70;
                int current_height = 0, other_height = 0;
                for (int i = 0; i < ll_items.getChildCount(); i++) {
                    MobileViewItemsleftpanel v = ((MobileViewItemsleftpanel)ll_items.getChildAt(i));
                    if (v != null) {
                        if (_pos != i) {
                            other_height += v.getScrollHeight();
                        }
                        current_height += v.getScrollHeight();
                    }
                }
                int height = 0;
                int row_count = _c_count;
                boolean animate = false;
                System.out.println("!@ -- " + margin_height + " - " + current_height);
                // Growing while free space is left: rows that fit beside the other sections cap
                // the request. For example, with a margin of 650, other sections at 300 and a
                // request of 5 rows, (650 - 300) / 60 = 5 rows fit, so the height becomes 300.
                if (((margin_height - current_height) > 0)) {
                    int drop_count = (margin_height - other_height) / (int) (heightmobile * 0.060);
                    if (drop_count > 0) {
                        if (row_count > drop_count) {
                            row_count = drop_count;
                        }
                        height = (int) (heightmobile * 0.060) * row_count;
                        animate = true;
                    }
                }
                // need to drop one cell
                boolean d = false;
                // No free space: the first other section with more than 2 rows gives up one row,
                // keeping any leftover pixels. The target section then gets its current height
                // plus one 0.065-scaled row and a row count of 1.
                if (!animate) {
                    height = 0;
                    row_count = 0;
                    int i = 0, j = 0;
                    for (i=0; i < ll_items.getChildCount(); i++) {
                        MobileViewItemsleftpanel v = ((MobileViewItemsleftpanel)ll_items.getChildAt(i));
                        if (v != null) {
                            if (_pos != i) {
                                if (!d) {
                                    int last_cell_height = v.getScrollHeight();
                                    if (last_cell_height > 0) {
                                        j = last_cell_height / (int) (heightmobile * 0.060);
                                        row_count = j;
                                        if (j > 2) {
                                            int rem = last_cell_height - (int) (heightmobile * 0.060) * j;
                                            row_count = --j;
                                            v.setScrollHeight(rem + ((int) (heightmobile * 0.060)) * j);
                                            v.setRowCount(row_count);
                                            height += (int) (heightmobile * 0.065);
                                            d = true;
                                            row_count = 1;
                                        }
                                    }
                                }
                            } else {
                                height += v.getScrollHeight();
                            }
                        }
                    }
                }
                // Applies the new height and row count, then lets the section refresh for its
                // type: ASAP, scheduled or catering.
                vp = ((MobileViewItemsleftpanel)ll_items.getChildAt(_pos));
                if (vp != null) {
                    vp.setScrollHeight(height);
                    vp.setRowCount(row_count);
                    if (_pos == 0) {
                        vp.setAsap();
                    } else if (_pos == 1) {
                        vp.setschedule();
                    } else if (_pos == 2) {
                        vp.setCatering();
                    }
                }
            } else {
                // Shrinking or unchanged: d_cell is the number of rows freed. Going from 5 shown
                // rows to 2 frees 3, and the section is set to exactly 2 rows (120 px with 60 px
                // rows).
                int d_cell = current_row_count-_c_count;
                vp.setScrollHeight((int)(heightmobile*0.060)*_c_count);
                vp.setRowCount(_c_count);
                // now adjust other views
                for (int oc=0; oc < ll_items.getChildCount(); oc++) {
                    if (_pos != oc) {
                        MobileViewItemsleftpanel _vp = ((MobileViewItemsleftpanel)ll_items.getChildAt(oc));
                        if (_vp != null) {
                            // Hidden rows in another section are its row count minus the rows its
                            // height shows; only sections with hidden rows can take freed space.
                            int _r_c_count = _vp.getScrollHeight() / (int)(heightmobile*0.060);
                            int _ex_r_count = (_vp.getRowCount() - _r_c_count);
                            if (_ex_r_count > 0) {
                                // A panel with at least d_cell hidden rows is grown by all freed
                                // rows, which ends the loop. Otherwise its hidden rows are
                                // subtracted from d_cell and the rest moves on to the next panel.
                                if (_ex_r_count >= d_cell) {
                                    _vp.setScrollHeight(_vp.getScrollHeight()+((int)(heightmobile*0.060))*d_cell);
                                    break;
                                } else {
                                    d_cell = d_cell - _ex_r_count;
                                    if (d_cell <= 0) {
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Advances to the next queued request. After index 0 is done the position becomes 1, and
        // when no request is waiting there the queue is cleared and the position reset for the
        // next burst.
        call_request_pos++;
        if (call_request_pos < call_request.size()) {
            AnimationRequest a = call_request.get(call_request_pos);
            add(a.__pos, a.__rcount);
        } else {
            call_request.clear();
            call_request_pos = 0;
        }
    }
    /**
     * Index into call_request of the request add() runs next; it only returns to 0 when the queue
     * is cleared.
     */
    private int call_request_pos = 0;
    /**
     * Shows a pending push message stored on app as seven "~"-separated fields: title, picture,
     * sound, click action, body, tag, and an expiry in "MM-dd-yyyy HH:mm". The dialog only opens
     * while the expiry is not past. Any failure, such as a missing field, fewer than seven parts
     * or an unparseable expiry, ends silently with no dialog.
     */
    private void dataPushDialog() {
        try {
            if (app.getdatapushtitle() != null) {
                System.out.println("!!@@-- doaction s1");
                String pushTitle = app.getdatapushtitle();
                System.out.println("datapush" + pushTitle);
                String[] notifyDetails = pushTitle.split("~");
                String title = notifyDetails[0];
                String picture_url = notifyDetails[1];
                String sound = notifyDetails[2];
                String click_action = notifyDetails[3];
                String body = notifyDetails[4];
                String tag = notifyDetails[5];
                String link = notifyDetails[6];
                SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy HH:mm");
                Date exDate = sdf.parse(link);
                System.out.println("exp_time=======" + link + "=========" + exDate.getTime() + "=====" + System.currentTimeMillis());
                // An expiry equal to the current millisecond still shows the dialog; one a minute
                // in the past does not.
                if (exDate.getTime() >= System.currentTimeMillis()) {
                    new DialogPushData(this, title, picture_url, sound, click_action, body, tag, link).show();
                }
            }
        } catch (Exception e) {
        }
        System.out.println("!!@@-- doaction s2");
    }

    /**
     * Joins a date in "MM-dd-yyyy" form and a time such as "2:30 PM" with a space, and parses them
     * in the device's default time zone into epoch milliseconds for sorting catering orders. Any
     * parse failure returns 0.
     */
    long timeStamp(String date, String before) {
        try {
            SimpleDateFormat sdf = null;
            String act_date = "";

            act_date = date + " " + before;
            sdf = new SimpleDateFormat("MM-dd-yyyy h:mm a");

            Date parsedDate = sdf.parse(act_date);
            SimpleDateFormat sdf2 = new SimpleDateFormat("M/d/yyyy h:mm a");
            Date myDate = new Date(parsedDate.getTime());

            return myDate.getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Chat head count updates from the support chat are received but not used on this screen.
     */
    @Override
    public void onChathead(int counts){
    }
}
