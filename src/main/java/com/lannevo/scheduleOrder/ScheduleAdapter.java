/*
 * Binds a list of scheduled orders to RecyclerView rows and shows each order's number, item count,
 * and pickup date and time in the order's own timezone. onBindViewHolder picks a status badge from
 * the lock flag and status code. It colors the date by how many days away the pickup is, and it
 * blinks processing orders that are due today and still have their click flag set. A click stores
 * the row index in pos and rebinds every row, so the chosen row is highlighted and reported to the
 * listener; a blinking row also has its flag cleared and a request posted so the server stops the
 * flash. The activity and the list are static fields set by the constructor, so ViewHolder
 * construction relies on an adapter having been created first.
 */
package com.lannevo.scheduleOrder;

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
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

public class ScheduleAdapter extends RecyclerView.Adapter<ScheduleAdapter.ViewHolder> {
    private LayoutInflater l_Inflater;
    /**
     * Static so the static ViewHolder can read the cell height and typeface; each new adapter
     * overwrites it, so all instances share the most recent activity.
     */
    private static BaseActivity activity;
    private OrderActionLeftFragment OrderActionLeftFragment;
    private NeedsActionViewpartTab.OnAction listener;
    private static ScheduleAdapter instance;

    /**
     * Static and shared by all instances, so every adapter reads the list given to the last
     * constructor; row positions index into it directly.
     */
    private static ArrayList<Schedule> schedules;
    /**
     * Index of the selected row, with -1 meaning none; set on click and compared with each
     * position during binding to choose highlight colors.
     */
    public int pos = -1;
    public boolean isLoaded = false;
    public boolean flSchedule = false;
    /**
     * Content type of the request body that removeFlash sends.
     */
    public static final MediaType JSON
            = MediaType.parse("application/json; charset=utf-8");
    public ScheduleAdapter(OrderActionLeftFragment orderActionLeftFragment, ArrayList<Schedule> schedules, BaseActivity activity, NeedsActionViewpartTab.OnAction listener)
    {
        // The references are stored as given, so changes to the caller's list show up here once a
        // notify call triggers rebinding.
        OrderActionLeftFragment = orderActionLeftFragment;
        this.activity = activity;
        this.schedules = schedules;
        this.listener = listener;

    }
    public  static ScheduleAdapter getInstance() {

        return instance;
    }
    @Override
    public int getItemCount()
    {
        return schedules.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // attachToRoot is false because RecyclerView attaches the row itself; all sizing happens
        // in the ViewHolder constructor.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_schedule, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ScheduleAdapter.ViewHolder holder, final int position)
    {

        // pickup_time must be a numeric string of seconds, because the Long.parseLong calls below
        // throw NumberFormatException otherwise and the bind fails.
        holder.tvodername.setText(schedules.get(position).getOrder_number());
        holder.tvitemNo.setText(schedules.get(position).getTotalItems()+" Items");
        holder.tvdate.setText(getTimeAndDate(Long.parseLong(schedules.get(position).getPickup_time()),schedules.get(position).getTimezone()));
        holder.tvTime.setText(getTime(Long.parseLong(schedules.get(position).getPickup_time()),schedules.get(position).getTimezone()));
        // A lock takes precedence over every status and shows only the lock icon inside the badge
        // area.
        if (schedules.get(position).isSchedule_lock()) {
            holder.ll_accept.setVisibility(View.VISIBLE);
            holder.ivRightsign.setVisibility(View.GONE);
            holder.iv_lock.setVisibility(View.VISIBLE);
            holder.ivTodayicon.setVisibility(View.GONE);
            holder.ivAccepted.setVisibility(View.GONE);
            holder.btn_cOrderNew.setVisibility(View.GONE);
        } else {
            // Statuses are compared case-insensitively; ord_sched shows the action button instead
            // of an icon.
            if (schedules.get(position).getOrder_staus().equalsIgnoreCase("ord_sched")) {
                holder.ll_accept.setVisibility(View.VISIBLE);
                holder.ivRightsign.setVisibility(View.GONE);
                holder.iv_lock.setVisibility(View.GONE);
                holder.ivTodayicon.setVisibility(View.GONE);
                holder.ivAccepted.setVisibility(View.GONE);
                holder.btn_cOrderNew.setVisibility(View.VISIBLE);
            } else if (schedules.get(position).getOrder_staus().equalsIgnoreCase("ord_sched_cnfrm")) {
                // A confirmed order due today or on any earlier day in its zone gets the today
                // icon, and a later one gets the right-sign icon; isScheduleToday alone already
                // accepts today and any past day.
                if (getDateFormate(schedules.get(position).getPickup_time(),schedules.get(position).getTimezone()).equalsIgnoreCase(getDateFromTimezone(schedules.get(position).getTimezone())) ||
                        isScheduleToday(schedules.get(position).getPickup_time(),schedules.get(position).getTimezone())) {
                    holder.ll_accept.setVisibility(View.VISIBLE);
                    holder.ivRightsign.setVisibility(View.GONE);
                    holder.iv_lock.setVisibility(View.GONE);
                    holder.ivTodayicon.setVisibility(View.VISIBLE);
                    holder.ivAccepted.setVisibility(View.GONE);
                    holder.btn_cOrderNew.setVisibility(View.GONE);
                } else {
                    holder.ll_accept.setVisibility(View.VISIBLE);
                    holder.ivRightsign.setVisibility(View.VISIBLE);
                    holder.iv_lock.setVisibility(View.GONE);
                    holder.ivTodayicon.setVisibility(View.GONE);
                    holder.ivAccepted.setVisibility(View.GONE);
                    holder.btn_cOrderNew.setVisibility(View.GONE);
                }
            } else {
                // For other statuses due today or earlier, restaurant- or driver-processing orders
                // show the accepted icon and the rest show the today icon; future orders hide the
                // badge area with INVISIBLE, which keeps its space in the layout.
                if (getDateFormate(schedules.get(position).getPickup_time(),schedules.get(position).getTimezone()).equalsIgnoreCase(getDateFromTimezone(schedules.get(position).getTimezone())) ||
                        isScheduleToday(schedules.get(position).getPickup_time(),schedules.get(position).getTimezone())) {
                    if (schedules.get(position).getOrder_staus().equalsIgnoreCase("ord_sched")) {
                        holder.ll_accept.setVisibility(View.INVISIBLE);
                        holder.ivRightsign.setVisibility(View.GONE);
                        holder.iv_lock.setVisibility(View.GONE);
                        holder.ivTodayicon.setVisibility(View.GONE);
                        holder.ivAccepted.setVisibility(View.GONE);
                        holder.btn_cOrderNew.setVisibility(View.GONE);

                    } else if (schedules.get(position).getOrder_staus().equalsIgnoreCase("ord_proc_rstrnt") || schedules.get(position).getOrder_staus().equalsIgnoreCase("ord_proc_drv")) {
                        holder.ll_accept.setVisibility(View.VISIBLE);
                        holder.ivRightsign.setVisibility(View.GONE);
                        holder.iv_lock.setVisibility(View.GONE);
                        holder.ivTodayicon.setVisibility(View.GONE);
                        holder.ivAccepted.setVisibility(View.VISIBLE);
                        holder.btn_cOrderNew.setVisibility(View.GONE);
                    } else {
                        holder.ll_accept.setVisibility(View.VISIBLE);
                        holder.ivRightsign.setVisibility(View.GONE);
                        holder.iv_lock.setVisibility(View.GONE);
                        holder.ivTodayicon.setVisibility(View.VISIBLE);
                        holder.ivAccepted.setVisibility(View.GONE);
                        holder.btn_cOrderNew.setVisibility(View.GONE);
                    }
                }else
                {
                    holder.ll_accept.setVisibility(View.INVISIBLE);
                }
            }

        }
        // The selected row gets a white background and dark text, and it calls listener.onSelect
        // on every rebind, which happens after each click because the click handler calls
        // notifyDataSetChanged.
        if (position == pos) {
            listener.onSelect(pos);
            holder.rlmain.setBackgroundColor(Color.parseColor("#FFFFFF"));
            holder.tvodername.setTextColor(Color.parseColor("#333333"));
            holder.tvitemNo.setTextColor(Color.parseColor("#333333"));
            // Date color by distance: green for today, tomorrow or any earlier day; yellow for two
            // days ahead; red for three days ahead or for any later pickup past the cutoff;
            // otherwise the normal text color. For example, a pickup four days out matches no date
            // string, exceeds the three-day cutoff, and turns red.
            if (getDateFromTimezone(schedules.get(position).getTimezone()).equalsIgnoreCase(getDateFormate(schedules.get(position).getPickup_time(),
                    schedules.get(position).getTimezone())) || getDateFromTimezoneDay1(schedules.get(position).getTimezone()).
                    equalsIgnoreCase(getDateFormate(schedules.get(position).getPickup_time(),schedules.get(position).getTimezone())) || isScheduleToday(schedules.get(position).getPickup_time(), schedules.get(position).getTimezone())) {
                holder.tvdate.setTextColor(Color.parseColor("#5fd336"));
                holder.tvTime.setTextColor(Color.parseColor("#5fd336"));
            } else {
                if (getDateFromTimezoneDAy2(schedules.get(position).getTimezone()).equalsIgnoreCase(getDateFormate(schedules.get(position).getPickup_time(),
                        schedules.get(position).getTimezone()))) {
                    holder.tvdate.setTextColor(Color.parseColor("#f9ce20"));
                    holder.tvTime.setTextColor(Color.parseColor("#f9ce20"));
                } else if (getDateFromTimezoneDay3(schedules.get(position).getTimezone()).equalsIgnoreCase(getDateFormate(schedules.get(position).getPickup_time(),
                        schedules.get(position).getTimezone()))) {
                    holder.tvdate.setTextColor(Color.parseColor("#f94f4f"));
                    holder.tvTime.setTextColor(Color.parseColor("#f94f4f"));
                } else {
                    // getTimestampsecIn3days returns device-local midnight of the day three days
                    // ahead in milliseconds, and getOrderTimeInMili scales seconds, so 1700000000
                    // becomes 1700000000000 for this comparison. If the cutoff fails to parse it
                    // is 0, which makes any valid pickup red.
                    if (getOrderTimeInMili(schedules.get(position).getPickup_time(), schedules.get(position).getTimezone()) > getTimestampsecIn3days(schedules.get(position).getTimezone())) {
                        holder.tvdate.setTextColor(Color.parseColor("#f94f4f"));
                        holder.tvTime.setTextColor(Color.parseColor("#f94f4f"));
                    } else {
                        holder.tvdate.setTextColor(Color.parseColor("#333333"));
                        holder.tvTime.setTextColor(Color.parseColor("#333333"));
                    }
                }

            }
        } else {
            // Unselected rows use a dark gray background and light text; the date colors follow
            // the same rules as the selected branch, and only the fallback color differs.
            holder.rlmain.setBackgroundColor(Color.parseColor("#5b5b5b"));
            holder.tvodername.setTextColor(Color.parseColor("#d7d7d7"));
            holder.tvitemNo.setTextColor(Color.parseColor("#d7d7d7"));
            if (getDateFromTimezone(schedules.get(position).getTimezone()).equalsIgnoreCase(getDateFormate(schedules.get(position).getPickup_time(),
                    schedules.get(position).getTimezone())) || getDateFromTimezoneDay1(schedules.get(position).getTimezone()).
                    equalsIgnoreCase(getDateFormate(schedules.get(position).getPickup_time(),
                            schedules.get(position).getTimezone())) || isScheduleToday(schedules.get(position).getPickup_time(), schedules.get(position).getTimezone())) {
                holder.tvdate.setTextColor(Color.parseColor("#5fd336"));
                holder.tvTime.setTextColor(Color.parseColor("#5fd336"));
            } else {
                if (getDateFromTimezoneDAy2(schedules.get(position).getTimezone()).equalsIgnoreCase(getDateFormate(schedules.get(position).getPickup_time(),
                        schedules.get(position).getTimezone()))) {
                    holder.tvdate.setTextColor(Color.parseColor("#f9ce20"));
                    holder.tvTime.setTextColor(Color.parseColor("#f9ce20"));
                } else if (getDateFromTimezoneDay3(schedules.get(position).getTimezone()).equalsIgnoreCase(getDateFormate(schedules.get(position).getPickup_time(),
                        schedules.get(position).getTimezone()))) {
                    holder.tvdate.setTextColor(Color.parseColor("#f94f4f"));
                    holder.tvTime.setTextColor(Color.parseColor("#f94f4f"));
                } else {
                    if (getOrderTimeInMili(schedules.get(position).getPickup_time(), schedules.get(position).getTimezone()) > getTimestampsecIn3days(schedules.get(position).getTimezone())) {
                        holder.tvdate.setTextColor(Color.parseColor("#f94f4f"));
                        holder.tvTime.setTextColor(Color.parseColor("#f94f4f"));
                    } else {
                        holder.tvdate.setTextColor(Color.parseColor("#d7d7d7"));
                        holder.tvTime.setTextColor(Color.parseColor("#d7d7d7"));
                    }
                }

            }
        }
        // Blinks a restaurant- or driver-processing order whose pickup date equals today's date in
        // its zone and whose click flag is still set; the orange background set here replaces the
        // background chosen above.
        if (getDateFormate(schedules.get(position).getPickup_time(),schedules.get(position).getTimezone()).equalsIgnoreCase(getDateFromTimezone(schedules.get(position).getTimezone()))&&
                (schedules.get(position).getOrder_staus().equalsIgnoreCase("ord_proc_rstrnt") || schedules.get(position).getOrder_staus().equalsIgnoreCase("ord_proc_drv"))
                &&( schedules.get(position).isSchedule_ord_clk_status())) {
            // The animation is stored in the shared bgAnimation field, which each flashing row
            // overwrites during binding.
            bgAnimation = AnimationUtils.loadAnimation(activity, R.anim.catering_orderblink);
            holder.rlmain.startAnimation(bgAnimation);
            holder.rlmain.setBackgroundColor(Color.parseColor("#fca27e"));
        }
        // position is captured at bind time, so a click uses the index from the most recent bind
        // of this holder.
        holder.rlmain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Records the selection and rebinds all rows, so the old row loses its highlight
                // and the new one gains it.
                pos = position;
                notifyDataSetChanged();
                Animation bgAnimation = AnimationUtils.loadAnimation(activity, R.anim.catering_orderblink);
                holder.ivTodayicon.startAnimation(bgAnimation);
                // For a flashing row, the flag is cleared locally before the server call, so the
                // next rebind skips the blink whatever the request's outcome.
                if ((schedules.get(position).getOrder_staus().equalsIgnoreCase("ord_proc_rstrnt") ||schedules.get(position).getOrder_staus().equalsIgnoreCase("ord_proc_drv"))
                        && (schedules.get(position).isSchedule_ord_clk_status())) {
                    schedules.get(position).setSchedule_ord_clk_status(false);
                    stopAnimation(schedules.get(position).getId(),schedules.get(position).getOrder_number());
                    // A second rebind after the flag is cleared redraws the row without the blink
                    // and the orange background.
                    notifyDataSetChanged();
                }


            }
        });
        // Returning true marks every touch event on the today icon as handled, and each event,
        // down and up included, restarts its blink.
        holder.ivTodayicon.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Animation bgAnimation = AnimationUtils.loadAnimation(activity, R.anim.catering_orderblink);
                holder.ivTodayicon.startAnimation(bgAnimation);


                return true;

            }

        });

    }
    /**
     * Formats a Unix timestamp in seconds as month/day/year in the given zone, so 1700000000 is
     * first scaled to 1700000000000 ms. An unknown zone ID makes TimeZone.getTimeZone fall back to
     * GMT.
     */
    private String getTimeAndDate(long timestamp,String timeZone) {
        java.util.Date date = new java.util.Date(timestamp * 1000);
        SimpleDateFormat sdf = new java.text.SimpleDateFormat("M/d/yyyy", Locale.ENGLISH);
        sdf.setTimeZone(TimeZone.getTimeZone(timeZone));
        return sdf.format(date);
    }
    /**
     * Same conversion as getTimeAndDate, but as a 12-hour time with an AM/PM marker; the English
     * locale keeps the marker text independent of the device locale.
     */
    private String getTime(long timestamp,String timeZone) {
        java.util.Date date = new java.util.Date(timestamp * 1000);
        SimpleDateFormat sdf = new java.text.SimpleDateFormat("hh:mm a", Locale.ENGLISH);
        sdf.setTimeZone(TimeZone.getTimeZone(timeZone));
        return sdf.format(date);
    }
    /**
     * Looks up the row's views and sizes them in proportion to left_container_cell_height, read
     * through the static activity field, so an adapter must already exist when a holder is built.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder
    {

        private LinearLayout ll_accept,lldetailsSection,ll_dateAndtime;
        private RelativeLayout rlmain, rl_view;
        private TextView tvdate, tvTime, tvitemNo, tvodername;
        private ImageView ivRightsign,ivTodayicon,ivAccepted,iv_lock;
        private Button btn_cOrderNew;

        public ViewHolder(View view)
        {
            super(view);
            ll_accept = view.findViewById(R.id.ll_accept);
            lldetailsSection = view.findViewById(R.id.lldetailsSection);
            ll_dateAndtime = view.findViewById(R.id.ll_dateAndtime);
            rl_view = view.findViewById(R.id.rl_view);
            rlmain = view.findViewById(R.id.rlmain);
            tvdate = view.findViewById(R.id.tvdate);
            tvTime = view.findViewById(R.id.tvTime);
            tvitemNo = view.findViewById(R.id.tvitemNo);
            tvodername = view.findViewById(R.id.tvodername);
            // Text sizes are fractions of the cell height cast to int: a height of 100 gives 10
            // for date and time, 21 for the order number, and 15 for the item count (15.6
            // truncated).
            tvdate.setTextSize((int) (activity.left_container_cell_height*.1));
            tvTime.setTextSize((int) (activity.left_container_cell_height*.1));
            tvodername.setTextSize((int) (activity.left_container_cell_height*.21));
            tvitemNo.setTextSize((int) (activity.left_container_cell_height*.156));
            ivRightsign = view.findViewById(R.id.ivRightsign);
            iv_lock = view.findViewById(R.id.iv_lock);
            ivAccepted = view.findViewById(R.id.ivAccepted);
            ivTodayicon = view.findViewById(R.id.ivTodayicon);
            btn_cOrderNew = view.findViewById(R.id.btn_cOrderNew);
            btn_cOrderNew.setTypeface(activity.getOpensansRegular());
            // The button and icons use the same base: at a height of 100 the button is 70 by 60
            // with text size 12, and the icons are 90 or 95 wide by 60 high.
            btn_cOrderNew.getLayoutParams().width = (int) (activity.left_container_cell_height * .70);
            btn_cOrderNew.getLayoutParams().height = (int) (activity.left_container_cell_height * .60);
            btn_cOrderNew.setTextSize((int) (activity.left_container_cell_height * .120));
            ivRightsign.getLayoutParams().width = (int) (activity.left_container_cell_height * .90);
            ivRightsign.getLayoutParams().height = (int) (activity.left_container_cell_height * .60);
            ivTodayicon.getLayoutParams().width = (int) (activity.left_container_cell_height * .95);
            ivTodayicon.getLayoutParams().height = (int) (activity.left_container_cell_height * .60);
            iv_lock.getLayoutParams().width = (int) (activity.left_container_cell_height * .95);
            iv_lock.getLayoutParams().height = (int) (activity.left_container_cell_height * .60);
            ivAccepted.getLayoutParams().width = (int) (activity.left_container_cell_height * .95);
            ivAccepted.getLayoutParams().height = (int) (activity.left_container_cell_height * .60);
            tvdate.setTypeface(activity.getOpensansRegular());
            tvTime.setTypeface(activity.getOpensansRegular());
            tvodername.setTypeface(activity.getOpensansRegular());
            tvitemNo.setTypeface(activity.getOpensansRegular());
            // The row's height is set to the cell height, so each row matches the activity's
            // left-column cell size.
            rlmain.getLayoutParams().height = activity.left_container_cell_height;
        }

    }
    boolean[] animationStates;
    private Animation bgAnimation;
    /**
     * Same pattern as getTimeAndDate but takes the timestamp as a string. On a parse failure it
     * returns the exception text, which begins with a class name and so matches no date string,
     * and every comparison that uses it fails.
     */
    private String getDateFormate(String timestamp,String timeZone) {
        try {
            java.util.Date date = new java.util.Date(Long.parseLong(timestamp) * 1000);
            SimpleDateFormat sdf = new java.text.SimpleDateFormat("M/d/yyyy", Locale.ENGLISH);
            sdf.setTimeZone(TimeZone.getTimeZone(timeZone));
            return sdf.format(date);
        }catch (Exception e)
        {
            return e.toString();
        }
    }
    /**
     * Today's date in the given zone, in the same M/d/yyyy pattern as getDateFormate so the
     * strings compare directly; this formatter uses the default locale.
     */
    private String getDateFromTimezone(String timeZone)
    {
        Calendar c = Calendar.getInstance();
        Date date = c.getTime();
        SimpleDateFormat formatter = new SimpleDateFormat("M/d/yyyy");
        formatter.setTimeZone(TimeZone.getTimeZone(timeZone));
        String todaysDate = formatter.format(date);
        return todaysDate;
    }
    /**
     * Adds one calendar day in the device's zone, then formats the result in the target zone; the
     * value feeds the green "tomorrow" case.
     */
    private String getDateFromTimezoneDay1(String timeZone)
    {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, 1);//You are adding one more day to existing date
        Date date = c.getTime();
        SimpleDateFormat formatter = new SimpleDateFormat("M/d/yyyy");
        formatter.setTimeZone(TimeZone.getTimeZone(timeZone));
         String todaysDate = formatter.format(date);
        return todaysDate;
    }
    /**
     * Same as getDateFromTimezoneDay1 but two days ahead; a match selects yellow.
     */
    private String getDateFromTimezoneDAy2(String timeZone)
    {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, 2);//You are adding two days to existing date
        Date date = c.getTime();
        SimpleDateFormat formatter = new SimpleDateFormat("M/d/yyyy");
        formatter.setTimeZone(TimeZone.getTimeZone(timeZone));
        String todaysDate = formatter.format(date);
        System.out.println("timezone!!!@@@@"+todaysDate);
        return todaysDate;
    }
    /**
     * Three days ahead; a match selects red.
     */
    private String getDateFromTimezoneDay3(String timeZone)
    {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, 3);//You are adding three days to existing date
        Date date = c.getTime();
        SimpleDateFormat formatter = new SimpleDateFormat("M/d/yyyy");
        formatter.setTimeZone(TimeZone.getTimeZone(timeZone));
        String todaysDate = formatter.format(date);
        return todaysDate;
    }
    /**
     * Formats now plus three days in the order's zone, then parses that date string with the
     * device's default zone, giving device-local midnight at the start of that day in
     * milliseconds. Any exception leaves the result at 0.
     */
    private long getTimestampsecIn3days(String timeZone)
    {
        long timestamp =0;
        try {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DATE, 3);//You are adding three days to existing date
            Date date = c.getTime();
            SimpleDateFormat formatter = new SimpleDateFormat("M/d/yyyy");
            formatter.setTimeZone(TimeZone.getTimeZone(timeZone));
            Long timeMillies = date.getTime();
            String todaysDate = formatter.format(timeMillies);
            timestamp = new SimpleDateFormat("M/d/yyyy").parse(todaysDate).getTime();
        }catch (Exception e)
        {}
        return timestamp;
    }
    /**
     * Converts a seconds string to milliseconds by multiplying and parsing again; non-numeric
     * input returns 0, which can't exceed a cutoff of 0 or more, so such a row falls back to the
     * normal color.
     */
    private long getOrderTimeInMili(String timestamp,String timeZone)
    {
        long timestamps =0;
        try {
           timestamp =String.valueOf(Long.parseLong(timestamp)*1000);
            timestamps = Long.parseLong(timestamp);
        }catch (Exception e)
        {return 0;}
        return timestamps;
    }
    /**
     * Builds an envelope with version fields, the app build number, and params naming the
     * restaurant, order id and order number, then posts it only when the activity reports
     * connectivity and shows a toast otherwise. Any exception is printed and sent to Crashlytics.
     */
    private void stopAnimation(long schedule_od, String schedule_ord_number) {
        try {
            JSONObject job = new JSONObject();
            job.put("ver", "1.0");
            job.put("jsonrpc", "2.0");
            job.put("build_no", Constant.appDetails.android_app_build);
            JSONObject params = new JSONObject();
            // The restaurant id here and the token in removeFlash both come from the activity's
            // app object.
            params.put("restaurant_id", activity.app.getrestaurant_id());
            params.put("order_id", schedule_od);
            params.put("order_tag", schedule_ord_number);
            job.put("params", params);

            if (activity.getConnectivityStatus()) {

                removeFlash(job.toString());

            } else {
                Toast.makeText(activity, "Sorry!Please check your Internet Connection", Toast.LENGTH_LONG).show();
            }
            System.out.println("job.toString()" + job.toString());

        } catch (Exception e) {
            System.out.println("Exception" + e);
            Crashlytics.getInstance().core.logException(e);
        }
    }
    /**
     * Posts the JSON to the remove-flash URL with a bearer token using enqueue, so the call
     * returns at once and the callbacks run on an OkHttp background thread; onFailure does nothing
     * with the error.
     */
    private void removeFlash(String json) {
        try {
            System.out.println("catering!!!!!" + json);
            OkHttpClient client = new OkHttpClient();

            RequestBody body = RequestBody.create(JSON, json);
            Request request = new Request.Builder()
                    .url(Constant.Url.REMOVE_FLASH_SCHED)
                    .addHeader("Authorization", "Bearer " + activity.app.getToken())
                    .post(body)
                    .build();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {


                }

                @Override
                public void onResponse(Response response) throws IOException {

                    try {

                        // The body is read once as a string, parsed as JSON, and checked first for
                        // a result object and then for an error object, each with a message field.
                        String responseStr = response.body().string();
                        System.out.println("responce##sheduleAdapter##REMOVE_FLASH_SCHED" + responseStr);

                        JSONObject responseJson = new JSONObject(responseStr);
                        if (responseJson.has("result")) {
                            JSONObject object = responseJson.getJSONObject("result");
                            String msg = object.getString("message");
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                }
                            });

                        } else if (responseJson.has("error")) {
                            JSONObject object = responseJson.getJSONObject("error");
                            String msg = object.getString("message");
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                }
                            });
                        }
                    } catch (Exception e) {
                        // Parse errors, including a missing message field, go to Crashlytics; the
                        // locally cleared flag stays cleared either way.
                        Crashlytics.getInstance().core.logException(e);
                    }
                }
            });
        } catch (Exception e) {
        }
    }
    /**
     * Sets the public flSchedule flag to true; nothing in this class sets it back to false.
     */
    public void selectPOs() {
        flSchedule = true;
    }
    /**
     * Returns true when the pickup date in the order's zone is today or any earlier day, not only
     * today. Both dates are formatted in that zone and parsed back as device-local midnights, so
     * the comparison is by calendar day. For a pickup tomorrow the parsed value is larger, so time
     * becomes true and is then inverted to false.
     */
    private boolean isScheduleToday(String timestamp,String timeZone)
    {
        boolean time =false;
        try {
            java.util.Date date = new java.util.Date(Long.parseLong(timestamp) * 1000);
            SimpleDateFormat sdf = new java.text.SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
            sdf.setTimeZone(TimeZone.getTimeZone(timeZone));
            String timestamp1= sdf.format(date);
            SimpleDateFormat todayFormatter = new SimpleDateFormat("MM/dd/yyyy");
            todayFormatter.setTimeZone(TimeZone.getTimeZone(timeZone));
            Long nowMillies = Calendar.getInstance().getTime().getTime();
            String todaysDate = todayFormatter.format(nowMillies);
             time = new SimpleDateFormat("MM/dd/yyyy").parse(timestamp1).getTime() > new SimpleDateFormat("MM/dd/yyyy").parse(todaysDate).getTime();
            if (time)
                time =false;
            else
                time =true;
            System.out.println("time=="+time);
        }catch (Exception e)
        {
            Crashlytics.getInstance().core.logException(e);
            // On failure it returns false, because Boolean.parseBoolean yields true only for the
            // text "true" and an exception's text begins with its class name.
            return Boolean.parseBoolean(e.toString());
        }
        return time;
    }

}
