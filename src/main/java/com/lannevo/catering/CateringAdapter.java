/*
 * Shows catering orders in a RecyclerView list and styles each row by its lock flag, its status,
 * whether it is selected and how close its delivery date is to today in the order's own time zone.
 * The constructor stores the list and the host activity in static fields. The ViewHolder
 * constructor, the animation loading and the network code all read those fields, so an adapter
 * must be built before any of its rows are created. Binding compares delivery dates, stored as
 * MM-dd-yyyy strings, with M/d/yyyy strings built for today and for the next three days in each
 * order's zone. Tapping a row selects it. For an order in a processing status whose click flag is
 * set, the tap also clears that flag and, when the device is online, posts a request to the server
 * through OkHttp, with errors logged to Crashlytics.
 */
package com.lannevo.catering;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.lannevo.applicarion.Constant;
import com.lannevo.fragment.OrderActionLeftFragment;
import com.lannevo.restaurant.BaseActivity;
import com.lannevo.restaurant.R;
import com.lannevo.view.NeedsActionViewpartTab;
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
import java.util.Collections;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONObject;

public class CateringAdapter extends RecyclerView.Adapter<CateringAdapter.ViewHolder> {
    /**
     * Static, so every adapter instance shares the list handed to the most recent constructor;
     * rows index into it directly by adapter position.
     */
    private static ArrayList<Catering> caterings;
    /**
     * Static host activity; ViewHolder is a static nested class and reaches the cell height and
     * typefaces through this field, as the network code does for connectivity and the token.
     */
    private static BaseActivity activity;
    private LayoutInflater l_Inflater;
    /**
     * Position of the selected row; -1 matches no adapter position, so no row is highlighted until
     * a tap sets it.
     */
    public int pos = -1;
    public boolean isLoaded = false;
    /**
     * One flag per row, sized from the list when the adapter is built.
     */
    boolean animationStates[];
    /**
     * Starts false and is set to true by selectPOs.
     */
    public boolean flCatering=false;
    private OrderActionLeftFragment OrderActionLeftFragment;
    /**
     * Content type of the request body built in removeFlash.
     */
    public static final MediaType JSON
            = MediaType.parse("application/json; charset=utf-8");
    /**
     * Told the selected position each time the selected row is bound.
     */
    private NeedsActionViewpartTab.OnAction listener;
    /**
     * The adapter most recently constructed, returned by getInstance; each new constructor
     * replaces it.
     */
    private static CateringAdapter instance;
    private Animation bgAnimation;

    /**
     * Returns the adapter built most recently, or null if none has been built yet.
     */
    public static CateringAdapter getInstance() {
        return instance;
    }

    public CateringAdapter(final OrderActionLeftFragment leftFragment, final ArrayList<Catering> cateringlist, final BaseActivity baseActivity, final NeedsActionViewpartTab.OnAction listener) {
        // The field keeps a reference to the caller's list, so the reverse below reorders that
        // same list in place and the caller sees the new order too, e.g. A, B, C is shown as C, B,
        // A.
        caterings = cateringlist;
        Collections.reverse(caterings);
        this.OrderActionLeftFragment = leftFragment;
        this.l_Inflater = LayoutInflater.from(baseActivity);
        // Must be set before any ViewHolder is created, because the ViewHolder constructor reads
        // sizes and typefaces from it.
        activity = baseActivity;
        this.listener = listener;
        // The reverse does not change the size, so one flag still exists per row.
        animationStates = new boolean[caterings.size()];
        instance = this;
    }

    @Override
    public int getItemCount() {
        // Counts the shared static list, which is whatever list the latest constructor stored.
        return caterings.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the ViewHolder
        // constructor then sizes the row from the activity's cell height.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_catering, parent, false);
        final ViewHolder vh = new ViewHolder(view);
        return vh;
    }


    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // Binding runs in four steps: the icons in the right-hand area, the background and text
        // colours by selection and date band, an optional blink for processing orders due today,
        // and the click and touch listeners.
        viewHolder.tvodername.setText(caterings.get(position).getOrder_number());
        // The count is joined to a fixed suffix, so a total of 4 shows as "4 Items".
        viewHolder.tvitemNo.setText(caterings.get(position).getTotalItems()
                + " Items");
        // Displayed as M/d/yyyy, while the stored delivery date is MM-dd-yyyy.
        viewHolder.tvdate.setText(getDateFormate(caterings.get(position).getDelivery_date()));
        viewHolder.tvTime.setText(caterings.get(position).getDelivery_time());

        //Set UI for Rightsign for todays order
        if (caterings.get(position).isLock_process()==true) {
            // A locked order shows only the lock icon inside ll_accept, whatever its status.
            viewHolder.ll_accept.setVisibility(View.VISIBLE);
            viewHolder.ivRightsign.setVisibility(View.GONE);
            viewHolder.iv_lock.setVisibility(View.VISIBLE);
            viewHolder.ivTodayicon.setVisibility(View.GONE);
            viewHolder.ivAccepted.setVisibility(View.GONE);
            viewHolder.btn_cOrderNew.setVisibility(View.GONE);
        } else {
            // Status checks ignore case. An "ord_sched" order shows only the btn_cOrderNew button.
            if (caterings.get(position).getOrder_staus().equalsIgnoreCase("ord_sched")) {
                viewHolder.ll_accept.setVisibility(View.VISIBLE);
                viewHolder.ivRightsign.setVisibility(View.GONE);
                viewHolder.iv_lock.setVisibility(View.GONE);
                viewHolder.ivTodayicon.setVisibility(View.GONE);
                viewHolder.ivAccepted.setVisibility(View.GONE);
                viewHolder.btn_cOrderNew.setVisibility(View.VISIBLE);
            } else if (caterings.get(position).getOrder_staus().equalsIgnoreCase("ord_sched_cnfrm")) {

                // Two tests decide "today": an exact string match with today's date in the order's
                // zone, or isToday, which is also true for any earlier date. A confirmed order due
                // today or earlier shows ivTodayicon, and one due later shows ivRightsign.
                if (getDateFormate(caterings.get(position).getDelivery_date()).equalsIgnoreCase(
                        getDateFromTimezone(caterings.get(position).getTimeZone())
                )
                        || isToday(caterings.get(position).getDelivery_date(), caterings.get(position).getTimeZone())) {

                    viewHolder.ll_accept.setVisibility(View.VISIBLE);
                    viewHolder.ivRightsign.setVisibility(View.GONE);
                    viewHolder.iv_lock.setVisibility(View.GONE);
                    viewHolder.ivTodayicon.setVisibility(View.VISIBLE);
                    viewHolder.ivAccepted.setVisibility(View.GONE);
                    viewHolder.btn_cOrderNew.setVisibility(View.GONE);

                } else {
                    viewHolder.ll_accept.setVisibility(View.VISIBLE);
                    viewHolder.ivRightsign.setVisibility(View.VISIBLE);
                    viewHolder.iv_lock.setVisibility(View.GONE);
                    viewHolder.ivTodayicon.setVisibility(View.GONE);
                    viewHolder.ivAccepted.setVisibility(View.GONE);
                    viewHolder.btn_cOrderNew.setVisibility(View.GONE);
                }
            } else {
                // Any other status: rows due today or earlier get an icon chosen by status, and
                // later rows hide ll_accept with INVISIBLE, which keeps its space in the layout.
                if (getDateFormate(caterings.get(position).getDelivery_date()).equalsIgnoreCase(
                        getDateFromTimezone(caterings.get(position).getTimeZone())
                )
                        || isToday(caterings.get(position).getDelivery_date(), caterings.get(position).getTimeZone())) {
                    if (caterings.get(position).getOrder_staus().equalsIgnoreCase("ord_sched")) {
                        viewHolder.ll_accept.setVisibility(View.INVISIBLE);
                        viewHolder.ivRightsign.setVisibility(View.GONE);
                        viewHolder.iv_lock.setVisibility(View.GONE);
                        viewHolder.ivTodayicon.setVisibility(View.GONE);
                        viewHolder.ivAccepted.setVisibility(View.GONE);
                        viewHolder.btn_cOrderNew.setVisibility(View.GONE);
                    } else {
                        // "ord_proc_rstrnt" and "ord_proc_drv" show ivAccepted; any other status
                        // due today or earlier shows ivTodayicon.
                        if (caterings.get(position).getOrder_staus().equalsIgnoreCase("ord_proc_rstrnt")
                                || caterings.get(position).getOrder_staus().equalsIgnoreCase("ord_proc_drv")) {
                            viewHolder.ll_accept.setVisibility(View.VISIBLE);
                            viewHolder.ivRightsign.setVisibility(View.GONE);
                            viewHolder.iv_lock.setVisibility(View.GONE);
                            viewHolder.ivTodayicon.setVisibility(View.GONE);
                            viewHolder.ivAccepted.setVisibility(View.VISIBLE);
                            viewHolder.btn_cOrderNew.setVisibility(View.GONE);
                        } else {
                            viewHolder.ll_accept.setVisibility(View.VISIBLE);
                            viewHolder.ivRightsign.setVisibility(View.GONE);
                            viewHolder.iv_lock.setVisibility(View.GONE);
                            viewHolder.ivTodayicon.setVisibility(View.VISIBLE);
                            viewHolder.ivAccepted.setVisibility(View.GONE);
                            viewHolder.btn_cOrderNew.setVisibility(View.GONE);
                        }

                    }
                } else {
                    // Only ll_accept changes here; its child icons keep whatever visibility they
                    // already had.
                    viewHolder.ll_accept.setVisibility(View.INVISIBLE);
                }
            }


        }


        // The selected row gets a white background and dark text, and the others a dark background
        // and light text. Date and time colours follow the same date bands in both branches and
        // differ only in the final fallback.
        if (position == pos) {

            // Runs on every bind of the selected row, so scrolling it back into view or any
            // notifyDataSetChanged reports the selection again.
            listener.onSelect(pos);


            viewHolder.rlmain.setBackgroundColor(Color.parseColor("#FFFFFF"));

            //cateringerName Color
            viewHolder.tvodername.setTextColor(Color.parseColor("#333333"));
            //Item No...
            viewHolder.tvitemNo.setTextColor(Color.parseColor("#333333"));

            // Date bands are checked in order. Today, tomorrow, or any date on or before today
            // (via isToday) use #5fd336; two days ahead uses #f9ce20; three days ahead, or later,
            // uses #f94f4f. For example, with device and order in the same zone, a date five days
            // ahead fails the first three checks, and its midnight exceeds the day-three midnight,
            // so it gets #f94f4f.
            if (getDateFromTimezone(caterings.get(position).getTimeZone()).equalsIgnoreCase(
                    getDateFormate(caterings.get(position).getDelivery_date()))
                    || getDateFromTimezoneDay1(caterings.get(position).getTimeZone()).equalsIgnoreCase(
                    getDateFormate(caterings.get(position).getDelivery_date()))
                    || isToday(caterings.get(position).getDelivery_date(), caterings.get(position).getTimeZone()) == true) {

                viewHolder.tvdate.setTextColor(Color.parseColor("#5fd336"));
                viewHolder.tvTime.setTextColor(Color.parseColor("#5fd336"));

            } else {
                if (getDateFromTimezoneDAy2(caterings.get(position).getTimeZone()).equalsIgnoreCase(
                        getDateFormate(caterings.get(position).getDelivery_date()))) {
                    viewHolder.tvdate.setTextColor(Color.parseColor("#f9ce20"));
                    viewHolder.tvTime.setTextColor(Color.parseColor("#f9ce20"));

                } else if (getDateFromTimezoneDay3(caterings.get(position).getTimeZone()).equalsIgnoreCase(
                        getDateFormate(caterings.get(position).getDelivery_date()))) {
                    viewHolder.tvdate.setTextColor(Color.parseColor("#f94f4f"));
                    viewHolder.tvTime.setTextColor(Color.parseColor("#f94f4f"));
                } else if (getOrderTimeInMili(caterings.get(position).getDelivery_date()) >
                        getTimestampsecIn3days(caterings.get(position).getTimeZone())) {
                    // getOrderTimeInMili returns 0 for a date it cannot parse, so such a row never
                    // reaches this branch.
                    viewHolder.tvdate.setTextColor(Color.parseColor("#f94f4f"));
                    viewHolder.tvTime.setTextColor(Color.parseColor("#f94f4f"));
                } else {
                    // Default colour for the selected row when no band matched.
                    viewHolder.tvdate.setTextColor(Color.parseColor("#333333"));
                    viewHolder.tvTime.setTextColor(Color.parseColor("#333333"));
                }
            }


        } else {

            // Unselected rows use the same date bands as above, with a light default text colour.
            viewHolder.rlmain.setBackgroundColor(Color.parseColor("#5b5b5b"));


            viewHolder.tvodername.setTextColor(Color.parseColor("#d7d7d7"));
            //Item No...
            viewHolder.tvitemNo.setTextColor(Color.parseColor("#d7d7d7"));

            if (getDateFromTimezone(caterings.get(position).getTimeZone()).equalsIgnoreCase(
                    getDateFormate(caterings.get(position).getDelivery_date()))
                    || getDateFromTimezoneDay1(caterings.get(position).getTimeZone()).equalsIgnoreCase(
                    getDateFormate(caterings.get(position).getDelivery_date()))
                    || isToday(caterings.get(position).getDelivery_date(), caterings.get(position).getTimeZone()) == true) {

                viewHolder.tvdate.setTextColor(Color.parseColor("#5fd336"));
                viewHolder.tvTime.setTextColor(Color.parseColor("#5fd336"));

            } else {
                if (getDateFromTimezoneDAy2(caterings.get(position).getTimeZone()).equalsIgnoreCase(
                        getDateFormate(caterings.get(position).getDelivery_date()))) {
                    viewHolder.tvdate.setTextColor(Color.parseColor("#f9ce20"));
                    viewHolder.tvTime.setTextColor(Color.parseColor("#f9ce20"));

                } else if (getDateFromTimezoneDay3(caterings.get(position).getTimeZone()).equalsIgnoreCase(
                        getDateFormate(caterings.get(position).getDelivery_date()))) {
                    viewHolder.tvdate.setTextColor(Color.parseColor("#f94f4f"));
                    viewHolder.tvTime.setTextColor(Color.parseColor("#f94f4f"));
                } else if (getOrderTimeInMili(caterings.get(position).getDelivery_date()) >
                        getTimestampsecIn3days(caterings.get(position).getTimeZone())) {
                    viewHolder.tvdate.setTextColor(Color.parseColor("#f94f4f"));
                    viewHolder.tvTime.setTextColor(Color.parseColor("#f94f4f"));
                } else {
                    // Default colour for unselected rows when no band matched.
                    viewHolder.tvdate.setTextColor(Color.parseColor("#d7d7d7"));
                    viewHolder.tvTime.setTextColor(Color.parseColor("#d7d7d7"));
                }
            }

        }


        // A blink needs two things: the delivery date string must equal today's date in the
        // order's zone (earlier dates do not count here), and the status must be one of the two
        // processing statuses.
        if (getDateFormate(caterings.get(position).getDelivery_date()).equalsIgnoreCase(
                getDateFromTimezone(caterings.get(position).getTimeZone())
        ) && (caterings.get(position).getOrder_staus().equalsIgnoreCase("ord_proc_rstrnt")
                || caterings.get(position).getOrder_staus().equalsIgnoreCase("ord_proc_drv"))) {

            System.out.println("catering_ord_clk_status=====" + caterings.get(position).getCatering_orderId() + "====call");
            // While click_status is true the row blinks, and its background is replaced,
            // overriding the selection colour set above; a tap on the row clears the flag.
            if (caterings.get(position).isClick_status()) {
                System.out.println("catering_ord_clk_status=====" + caterings.get(position).getCatering_orderId() + "====click");
                // Loaded fresh on each bind and stored in the shared bgAnimation field, so the
                // field holds only the latest blinking row's animation.
                bgAnimation = AnimationUtils.loadAnimation(activity, R.anim.catering_orderblink);
                viewHolder.rlmain.startAnimation(bgAnimation);
                viewHolder.rlmain.setBackgroundColor(Color.parseColor("#fca27e"));
                System.out.println("isAnimationGoing111" + caterings.get(position).isClick_status());
            }
        }


        // The listener is replaced on every bind, so it uses the position this holder was last
        // bound to.
        viewHolder.rlmain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Redrawing every row repaints both the old and the new selection.
                pos = position;
                notifyDataSetChanged();

                // Blinks ivTodayicon on the tapped holder whether or not that icon is visible.
                Animation aniBlink = AnimationUtils.loadAnimation(activity, R.anim.catering_orderblink);
                viewHolder.ivTodayicon.startAnimation(aniBlink);


                // Only a processing order whose click_status is still true triggers the server
                // call, so a second tap on the same row sends nothing.
                if ((caterings.get(position).getOrder_staus().equalsIgnoreCase("ord_proc_rstrnt")
                        || caterings.get(position).getOrder_staus().equalsIgnoreCase("ord_proc_drv")) &&
                        caterings.get(position).isClick_status()) {

                    // Cleared before the request is sent, so the row stops blinking on the next
                    // redraw even if the device is offline or the request fails.
                    caterings.get(position).setClick_status(false);

                    stopAnimation(caterings.get(position).getCatering_orderId(), caterings.get(position).getOrder_number());
                    notifyDataSetChanged();
                }
            }
        });

        // Returning true consumes the touch, so touches on ivTodayicon only restart its blink and
        // do not fall through to the row's click listener.
        viewHolder.ivTodayicon.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Animation aniBlink = AnimationUtils.loadAnimation(activity, R.anim.catering_orderblink);
                viewHolder.ivTodayicon.startAnimation(aniBlink);
                return true;
            }
        });
    }


    /**
     * Finds the row's views once and sizes them from activity.left_container_cell_height. With a
     * cell height of 100, date and time text is 10, the order name 21 and the item count 15 (15.5
     * truncated). The button is 70 by 60 with text 12, ivRightsign is 90 by 60, and each other
     * icon is 95 by 60.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout ll_accept, lldetailsSection, ll_dateAndtime;
        private RelativeLayout rl_view, rlmain;
        private TextView tvdate, tvTime, tvitemNo, tvodername;
        private ImageView ivRightsign, iv_lock, ivAccepted, ivTodayicon;
        private Button btn_cOrderNew;


        public ViewHolder(View itemView) {
            super(itemView);
            ll_accept = itemView.findViewById(R.id.ll_accept);
            lldetailsSection = itemView.findViewById(R.id.lldetailsSection);
            ll_dateAndtime = itemView.findViewById(R.id.ll_dateAndtime);
            rl_view = itemView.findViewById(R.id.rl_view);
            rlmain = itemView.findViewById(R.id.rlmain);
            tvdate = itemView.findViewById(R.id.tvdate);
            // setTextSize with a single number uses scaled pixels, while the layout sizes below
            // are raw pixels; both come from the same cell height.
            tvdate.setTextSize((int) (activity.left_container_cell_height * 0.1));
            tvTime = itemView.findViewById(R.id.tvTime);
            tvTime.setTextSize((int) (activity.left_container_cell_height * 0.1));
            tvitemNo = itemView.findViewById(R.id.tvitemNo);
            tvodername = itemView.findViewById(R.id.tvodername);
            tvodername.setTextSize((int) (activity.left_container_cell_height * 0.21));
            tvitemNo.setTextSize((int) (activity.left_container_cell_height * 0.155));
            ivRightsign = itemView.findViewById(R.id.ivRightsign);
            iv_lock = itemView.findViewById(R.id.iv_lock);
            ivAccepted = itemView.findViewById(R.id.ivAccepted);
            ivTodayicon = itemView.findViewById(R.id.ivTodayicon);
            btn_cOrderNew = itemView.findViewById(R.id.btn_cOrderNew);

            btn_cOrderNew.setTypeface(activity.getOpensansRegular());

            //font type

            tvdate.setTypeface(activity.getOpensansRegular());
            tvodername.setTypeface(activity.getOpensansRegular());
            tvitemNo.setTypeface(activity.getOpensansRegular());

            // The row height equals the cell height, and every other size is a fraction of it, so
            // changing left_container_cell_height rescales the whole row.
            rlmain.getLayoutParams().height = activity.left_container_cell_height;
            btn_cOrderNew.getLayoutParams().width = (int) (activity.left_container_cell_height * 0.7);
            btn_cOrderNew.getLayoutParams().height = (int) (activity.left_container_cell_height * 0.6);
            btn_cOrderNew.setTextSize((int) (activity.left_container_cell_height * 0.12));
            ivRightsign.getLayoutParams().width = (int) (activity.left_container_cell_height * 0.9);
            ivRightsign.getLayoutParams().height = (int) (activity.left_container_cell_height * 0.6);
            iv_lock.getLayoutParams().width = (int) (activity.left_container_cell_height * 0.95);
            iv_lock.getLayoutParams().height = (int) (activity.left_container_cell_height * 0.6);
            ivTodayicon.getLayoutParams().width = (int) (activity.left_container_cell_height * 0.95);
            ivTodayicon.getLayoutParams().height = (int) (activity.left_container_cell_height * 0.6);
            ivAccepted.getLayoutParams().width = (int) (activity.left_container_cell_height * 0.95);
            ivAccepted.getLayoutParams().height = (int) (activity.left_container_cell_height * 0.6);
        }
    }

    /**
     * Converts an MM-dd-yyyy date to M/d/yyyy.
     */
    private String getDateFormate(String dateFomatString) {

        // On a parse failure the method returns the exception's text instead, which does not equal
        // any M/d/yyyy date in the comparisons.
        String dateStr = "";

        try {
            //DateFormate1
            SimpleDateFormat fmt1 = new SimpleDateFormat("MM-dd-yyyy");
            // Parses and formats in the device's default zone, so only the leading zeros change,
            // e.g. month 03 and day 09 become 3/9 with the same year.
            Date date = fmt1.parse(dateFomatString);

            //DateFormate2
            SimpleDateFormat fmt2 = new SimpleDateFormat("M/d/yyyy");
            dateStr = fmt2.format(new Date(date.getTime()));

        } catch (Exception e) {
            return e.toString();
        }
        return dateStr;
    }

    /**
     * Today's date in the given zone as M/d/yyyy. One instant can fall on different dates in
     * different zones, which is why each order passes its own zone id; TimeZone.getTimeZone falls
     * back to GMT for an id it does not recognise.
     */
    private String getDateFromTimezone(String timezone) {
        Date c = Calendar.getInstance().getTime();
        SimpleDateFormat fmt2 = new SimpleDateFormat("M/d/yyyy");
        fmt2.setTimeZone(TimeZone.getTimeZone(timezone));
        return fmt2.format(c);

    }

    private String getDateFromTimezoneDay1(String timezone) {
        Calendar c = Calendar.getInstance();
        // Adds one day in the device's default calendar, then formats that instant in the order's
        // zone, giving tomorrow's date there.
        c.add(Calendar.DATE, 1);  // number of days to add
        Date date = c.getTime();
        SimpleDateFormat fmt2 = new SimpleDateFormat("M/d/yyyy");
        fmt2.setTimeZone(TimeZone.getTimeZone(timezone));
        return fmt2.format(date);

    }

    private String getDateFromTimezoneDAy2(String timezone) {
        Calendar c = Calendar.getInstance();
        // Same as the one-day helper but two days ahead; it also prints the result to standard
        // output.
        c.add(Calendar.DATE, 2);  // number of days to add
        Date date = c.getTime();
        SimpleDateFormat fmt2 = new SimpleDateFormat("M/d/yyyy");
        fmt2.setTimeZone(TimeZone.getTimeZone(timezone));
        String datetime = fmt2.format(date);
        System.out.println("timezone!!!@@@@" + datetime);
        return datetime;

    }

    private String getDateFromTimezoneDay3(String timezone) {
        Calendar c = Calendar.getInstance();
        // Three days ahead, built the same way.
        c.add(Calendar.DATE, 3);  // number of days to add
        Date date = c.getTime();
        SimpleDateFormat fmt2 = new SimpleDateFormat("M/d/yyyy");
        fmt2.setTimeZone(TimeZone.getTimeZone(timezone));
        return fmt2.format(date);

    }

    /**
     * Midnight of the delivery date in the device's default zone, in milliseconds since the epoch;
     * 0 if either parse throws.
     */
    private long getOrderTimeInMili(String dateFomatString) {

        String dateStr = "";
        long timestamp = 0;


        try {
            //DateFormate1
            SimpleDateFormat fmt1 = new SimpleDateFormat("MM-dd-yyyy");
            Date date = fmt1.parse(dateFomatString);

            //DateFormate2
            SimpleDateFormat fmt2 = new SimpleDateFormat("M/d/yyyy");
            // Formatting to M/d/yyyy and parsing back lands on the same midnight the first parse
            // produced.
            dateStr = fmt2.format(new Date(date.getTime()));

            //returning dddate and time in milliseconds
            SimpleDateFormat f = new SimpleDateFormat("M/d/yyyy");
            Date d = f.parse(dateStr);
            timestamp = d.getTime();

        } catch (Exception e) {
        }
        return timestamp;
    }

    //for 3days milliseconds
    private long getTimestampsecIn3days(String timezone) {
        // Midnight, in the device's default zone, of the date three days ahead in the order's
        // zone; 0 on failure. It is compared with getOrderTimeInMili, so both sides are midnights
        // in the same zone, and only a later delivery date gives a strictly greater value.
        long timestamp = 0;

        try {
            //getting 3rd day date
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DATE, 3);  // number of days to add
            Date date = c.getTime();
            SimpleDateFormat fmt2 = new SimpleDateFormat("M/d/yyyy");
            fmt2.setTimeZone(TimeZone.getTimeZone(timezone));
            String datetime = fmt2.format(date.getTime());
            //converting 3rddate to milliseconds
            SimpleDateFormat f = new SimpleDateFormat("M/d/yyyy");
            Date d = f.parse(datetime);
            timestamp = d.getTime();

        } catch (Exception e) {

        }

        return timestamp;
    }

    /**
     * Builds a JSON body with ver "1.0", jsonrpc "2.0", the app build number and a params object
     * holding the restaurant id, order id and order tag. The body is sent only while the activity
     * reports a connection; otherwise a long Toast is shown and nothing is sent. Any JSON error is
     * printed and swallowed.
     */
    private void stopAnimation(long catering_ord_id, String catering_ord_tag) {

        try {
            JSONObject job = new JSONObject();
            job.put("ver", "1.0");
            job.put("jsonrpc", "2.0");
            job.put("build_no", Constant.appDetails.android_app_build);
            JSONObject params = new JSONObject();

            params.put("restaurant_id", activity.app.getrestaurant_id());
            params.put("order_id", catering_ord_id);
            params.put("order_tag", catering_ord_tag);

            job.put("params", params);

            if (activity.getConnectivityStatus() == true) {
                removeFlash(job.toString());

            } else {
                Toast.makeText(activity, "Sorry!Please check your Internet Connection", Toast.LENGTH_LONG).show();
            }

            // Printed whether or not the request was sent.
            System.out.println("job.toString()" + job.toString());

        } catch (Exception e) {
            System.out.println("Exception" + e);
        }
    }


    /**
     * Posts the body to Constant.Url.REMOVE_FLASH with the app's token as a Bearer Authorization
     * header. enqueue returns at once, and the callback runs on an OkHttp worker thread, which is
     * why UI work goes through runOnUiThread.
     */
    private void removeFlash(String postString) {

        try {
            System.out.println("catering!!!!!" + postString);
            // A new client is created for each call.
            OkHttpClient client = new OkHttpClient();
            RequestBody body = RequestBody.create(JSON, postString);
            Request request = new Request.Builder().url(Constant.Url.REMOVE_FLASH)
                    .addHeader("Authorization", "Bearer " + activity.app.getToken())
                    .post(body)
                    .build();

            client.newCall(request).enqueue(new Callback() {
                                                @Override
                                                public void onResponse(Response response) throws IOException {

                                                    try {
                                                        // A reply that is not JSON, or a result or error
                                                        // object without a message, throws here or below and
                                                        // is logged to Crashlytics.
                                                        String strJson = response.body().string();
                                                        System.out.println("responce##catering##removeflash" + strJson);
                                                        JSONObject jo = new JSONObject(strJson);
                                                        // Reads message from result on success or from error
                                                        // otherwise; a reply with neither key is ignored.
                                                        if (jo.has("result")) {
                                                            JSONObject job = jo.getJSONObject("result");
                                                            String result = job.getString("message");

                                                            activity.runOnUiThread(new Runnable() {
                                                                public void run() {
                                                                }
                                                            });
                                                        } else if (jo.has("error")) {

                                                            JSONObject job = jo.getJSONObject("error");
                                                            String result = job.getString("message");

                                                            activity.runOnUiThread(new Runnable() {
                                                                public void run() {
                                                                }
                                                            });
                                                        }

                                                    } catch (Exception e) {
                                                        Crashlytics.getInstance().core.logException(e);

                                                    }
                                                }


                                                // Network failures are ignored, and the row's click
                                                // flag stays cleared.
                                                @Override
                                                public void onFailure(Request request, IOException e) {

                                                }

                                            }

            );

        } catch (
                Exception ex) {
            Crashlytics.getInstance().core.logException(ex);
        }
    }

    /**
     * Sets flCatering to true; this class never sets it back to false.
     */
    public void selectPOs() {

        flCatering = true;
    }

    /**
     * True when the delivery date is on or before today's date in the given zone, so overdue
     * orders count as today. Both dates are parsed as midnight in the device's default zone before
     * the comparison; a delivery date of yesterday in that zone gives a smaller value than
     * today's, so the result is true.
     */
    private boolean isToday(String dateFomatString, String timezone) {

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy");
            Date dateToCompare = sdf.parse(dateFomatString);
            Date date = Calendar.getInstance().getTime();
            SimpleDateFormat fmt2 = new SimpleDateFormat("MM-dd-yyyy");
            fmt2.setTimeZone(TimeZone.getTimeZone(timezone));
            String date1 = fmt2.format(date.getTime());
            SimpleDateFormat f = new SimpleDateFormat("MM-dd-yyyy");
            Date d = f.parse(date1);
            long milliseconds1 = d.getTime();

            return dateToCompare.getTime() <= (milliseconds1);

        } catch (Exception ex) {
            Crashlytics.logException(ex);
            // Boolean.parseBoolean is true only for the text "true", and an exception's text
            // starts with its class name, so a failure returns false.
            return Boolean.parseBoolean(ex.toString());
        }


    }
}
