/*
 * Binds a caller-owned list of scheduled orders into RecyclerView rows that show the order number,
 * item count, and pickup date and time in each order's own time zone. Each bind picks a status
 * icon from the lock flag, the status code and whether the pickup day is today or earlier. It then
 * colours the date and time by how many days away the pickup is, and shades the selected row.
 * Tapping a row stores its position in pos and rebinds every row, which reports the selection
 * through the listener. An in-process order due today with its click flag still set blinks until
 * tapped; the tap clears the flag locally and posts a request to the server. The activity and list
 * sit in static fields set by the constructor, and ViewHolder reads that activity while sizing its
 * views, so an adapter must be built before any holder is created.
 */
package com.lannevo.adapter;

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
import com.lannevo.restaurant.BaseActivity;
import com.lannevo.restaurant.MobileMainActivity;
import com.lannevo.restaurant.R;
import com.lannevo.scheduleOrder.Schedule;
import com.lannevo.view.MobileNeedsActionViewpart;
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

public class MobileScheduleAdapter extends RecyclerView.Adapter<MobileScheduleAdapter.ViewHolder> {

    /**
     * Static, so every instance and the static ViewHolder share whichever activity the latest
     * constructor passed in; it supplies screen height, fonts, the connectivity check, the token
     * and the UI thread.
     */
    private static BaseActivity activity;
    /**
     * Static reference to the caller's list, not a copy; position indexes straight into it, and
     * rows reflect the caller's changes once a notify method is called.
     */
    private static ArrayList<Schedule> schedules;
    private MobileNeedsActionViewpart.OnAction listener;
    private MobileMainActivity mobileMainActivity;
    private static MobileScheduleAdapter instance;
    private LayoutInflater inflater;
    /**
     * Content type of the body that removeFlash posts.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Adapter position of the selected row, or -1 while none has been tapped; each bind compares
     * its position with it to choose highlighted or plain colours.
     */
    public int pos = -1;
    public boolean isLoaded = false;

    public boolean flSchedule = false;
    private Animation bgAnimation;
    boolean[] animationStates;

    /**
     * The list and activity go into static fields, so building a second adapter replaces them for
     * the first one too.
     */
    public MobileScheduleAdapter(MobileMainActivity mobileMainActivity, ArrayList<Schedule> schedules, BaseActivity activity, MobileNeedsActionViewpart.OnAction listener) {
        this.mobileMainActivity = mobileMainActivity;
        MobileScheduleAdapter.activity = activity;
        MobileScheduleAdapter.schedules = schedules;
        this.listener = listener;
    }

    public static MobileScheduleAdapter getInstance() {
        return instance;
    }

    @Override
    public int getItemCount() {
        System.out.println("!!!@@@@@----=====" + schedules.size());
        return schedules.size();
    }

    @Override
    public MobileScheduleAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates the same layout; viewType plays no part because this class does not
        // override getItemViewType.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_schedule, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {


        holder.tvodername.setText(schedules.get(position).getOrder_number());
        System.out.println("!!!@@@@@----=====!!" + schedules.get(position).getOrder_number());
        holder.tvitemNo.setText(schedules.get(position).getTotalItems() + " Items");
        // pickup_time must be epoch seconds as a decimal string; a non-numeric value makes
        // Long.parseLong throw here and the bind fails, unlike the helpers below, which catch it.
        holder.tvdate.setText(getTimeAndDate(Long.parseLong(schedules.get(position).getPickup_time()), schedules.get(position).getTimezone()));
        holder.tvTime.setText(getTime(Long.parseLong(schedules.get(position).getPickup_time()), schedules.get(position).getTimezone()));


        // A locked order wins over any status, and its action area shows only the lock icon.
        if (schedules.get(position).isSchedule_lock()) {

            holder.ll_accept.setVisibility(View.VISIBLE);
            holder.ivRightsign.setVisibility(View.GONE);
            holder.iv_lock.setVisibility(View.VISIBLE);
            holder.ivTodayicon.setVisibility(View.GONE);
            holder.ivAccepted.setVisibility(View.GONE);
            holder.btn_cOrderNew.setVisibility(View.GONE);
        } else if (schedules.get(position).getOrder_staus().equalsIgnoreCase("ord_sched")) {

            //ord_sched  new ORder show accept button

            holder.ll_accept.setVisibility(View.VISIBLE);
            // A new scheduled order shows only the accept button.
            holder.ivRightsign.setVisibility(View.GONE);
            holder.iv_lock.setVisibility(View.GONE);
            holder.ivTodayicon.setVisibility(View.GONE);
            holder.ivAccepted.setVisibility(View.GONE);
            holder.btn_cOrderNew.setVisibility(View.VISIBLE);
        } else if (schedules.get(position).getOrder_staus().equalsIgnoreCase("ord_sched_cnfrm")) {

            // Two tests for today: an exact M/d/yyyy match between the pickup day and the current
            // day in the order's zone, or isScheduleToday, which also accepts days already past.
            if (getDateFormate(schedules.get(position).getPickup_time(), schedules.get(position).getTimezone()).equalsIgnoreCase(getDateFromTimezone(schedules.get(position).getTimezone())) || isScheduleToday(schedules.get(position).getPickup_time(), schedules.get(position).getTimezone())) {

                // ord_sched_cnfrm  upcoming orders show the next icon,
                // today orders show the today icon

                holder.ll_accept.setVisibility(View.VISIBLE);
                // A confirmed order due today or earlier gets the today icon.
                holder.ivRightsign.setVisibility(View.GONE);
                holder.iv_lock.setVisibility(View.GONE);
                holder.ivTodayicon.setVisibility(View.VISIBLE);
                holder.ivAccepted.setVisibility(View.GONE);
                holder.btn_cOrderNew.setVisibility(View.GONE);
            } else {
                // A confirmed order on a later day gets the right-sign icon.
                holder.ll_accept.setVisibility(View.VISIBLE);
                holder.ivRightsign.setVisibility(View.VISIBLE);
                holder.iv_lock.setVisibility(View.GONE);
                holder.ivTodayicon.setVisibility(View.GONE);
                holder.ivAccepted.setVisibility(View.GONE);
                holder.btn_cOrderNew.setVisibility(View.GONE);
            }
        } else if (getDateFormate(schedules.get(position).getPickup_time(), schedules.get(position).getTimezone()).equalsIgnoreCase(getDateFromTimezone(schedules.get(position).getTimezone())) || isScheduleToday(schedules.get(position).getPickup_time(), schedules.get(position).getTimezone())) {

            // Any other status whose pickup is today or earlier ends up in this branch.
            if (schedules.get(position).getOrder_staus().equalsIgnoreCase("ord_sched")) {
                holder.ll_accept.setVisibility(View.INVISIBLE);
                holder.ivRightsign.setVisibility(View.GONE);
                holder.iv_lock.setVisibility(View.GONE);
                holder.ivTodayicon.setVisibility(View.GONE);
                holder.ivAccepted.setVisibility(View.GONE);
                holder.btn_cOrderNew.setVisibility(View.GONE);
            } else if (schedules.get(position).getOrder_staus().equalsIgnoreCase("ord_proc_rstrnt") ||
                    schedules.get(position).getOrder_staus().equalsIgnoreCase("ord_proc_drv")) {

                // Orders being processed by the restaurant or the driver show the accepted icon.
                holder.ll_accept.setVisibility(View.VISIBLE);
                holder.ivRightsign.setVisibility(View.GONE);
                holder.iv_lock.setVisibility(View.GONE);
                holder.ivTodayicon.setVisibility(View.GONE);
                holder.ivAccepted.setVisibility(View.VISIBLE);
                holder.btn_cOrderNew.setVisibility(View.GONE);
            } else {
                // Remaining statuses due today or earlier fall back to the today icon.
                holder.ll_accept.setVisibility(View.VISIBLE);
                holder.ivRightsign.setVisibility(View.GONE);
                holder.iv_lock.setVisibility(View.GONE);
                holder.ivTodayicon.setVisibility(View.VISIBLE);
                holder.ivAccepted.setVisibility(View.GONE);
                holder.btn_cOrderNew.setVisibility(View.GONE);
            }
        } else {
            // INVISIBLE rather than GONE keeps the action area's space, so the row layout does not
            // shift.
            holder.ll_accept.setVisibility(View.INVISIBLE);
        }


        // Only the tapped row takes this branch, and because a click rebinds every row, onSelect
        // fires again each time this row is rebound.
        if (position == pos) {
            listener.onSelect(pos);

            holder.rlmain.setBackgroundColor(Color.parseColor("#FFFFFF"));

            holder.tvodername.setTextColor(Color.parseColor("#333333"));
            holder.tvitemNo.setTextColor(Color.parseColor("#333333"));

            // Colour scale used in both branches: green for a pickup today, tomorrow or earlier;
            // yellow for two days ahead; red for three days ahead. For later pickups it is red
            // past the midnight starting day three, else neutral. Day offsets are added to the
            // device clock and then formatted in the order's zone.
            if (getDateFromTimezone(schedules.get(position).getTimezone()).equalsIgnoreCase(getDateFormate(schedules.get(position).getPickup_time(), schedules.get(position).getTimezone()))
                    || getDateFromTimezoneDay1(schedules.get(position).getTimezone()).equalsIgnoreCase(getDateFormate(schedules.get(position).getPickup_time(), schedules.get(position).getTimezone()))
                    || isScheduleToday(schedules.get(position).getPickup_time(), schedules.get(position).getTimezone())
                    ) {

                holder.tvdate.setTextColor(Color.parseColor("#5fd336")); //---green
                holder.tvTime.setTextColor(Color.parseColor("#5fd336")); //---green
                // green date and time text
            } else {

                if (getDateFromTimezoneDAy2(schedules.get(position).getTimezone()).equalsIgnoreCase(getDateFormate(schedules.get(position).getPickup_time(), schedules.get(position).getTimezone()))) {
                    // yellow date and time text
                    holder.tvdate.setTextColor(Color.parseColor("#f9ce20"));
                    holder.tvTime.setTextColor(Color.parseColor("#f9ce20"));

                } else if (getDateFromTimezoneDay3(schedules.get(position).getTimezone()).equalsIgnoreCase(getDateFormate(schedules.get(position).getPickup_time(), schedules.get(position).getTimezone()))) {
                    // red date and time text
                    holder.tvdate.setTextColor(Color.parseColor("#f94f4f")); //---red
                    holder.tvTime.setTextColor(Color.parseColor("#f94f4f")); //---red

                } else {

                    // Compares the pickup instant in milliseconds with midnight three days ahead;
                    // a non-numeric pickup_time yields 0 from getOrderTimeInMili, which does not
                    // exceed that midnight, so the neutral colour is used.
                    if (getOrderTimeInMili(schedules.get(position).getPickup_time(), schedules.get(position).getTimezone()) > getTimestampsecIn3days(schedules.get(position).getTimezone())) {
                        // red date and time text
                        holder.tvdate.setTextColor(Color.parseColor("#f94f4f")); //---red
                        holder.tvTime.setTextColor(Color.parseColor("#f94f4f")); //---red
                    } else {
                        holder.tvdate.setTextColor(Color.parseColor("#333333"));
                        holder.tvTime.setTextColor(Color.parseColor("#333333"));
                    }
                }


            }
        } else {
            // Unselected rows get a dark grey background and light grey text; the date colours
            // below follow the same scale as the selected branch except for the neutral fallback.
            holder.rlmain.setBackgroundColor(Color.parseColor("#5b5b5b"));
            holder.tvodername.setTextColor(Color.parseColor("#d7d7d7"));
            holder.tvitemNo.setTextColor(Color.parseColor("#d7d7d7"));

            if (getDateFromTimezone(schedules.get(position).getTimezone()).equalsIgnoreCase(getDateFormate(schedules.get(position).getPickup_time(), schedules.get(position).getTimezone()))
                    || getDateFromTimezoneDay1(schedules.get(position).getTimezone()).equalsIgnoreCase(getDateFormate(schedules.get(position).getPickup_time(), schedules.get(position).getTimezone()))

                    || isScheduleToday(schedules.get(position).getPickup_time(), schedules.get(position).getTimezone())

                    ) {

                holder.tvdate.setTextColor(Color.parseColor("#5fd336")); //---green
                holder.tvTime.setTextColor(Color.parseColor("#5fd336")); //---green
                // green date and time text
            } else {

                if (getDateFromTimezoneDAy2(schedules.get(position).getTimezone()).equalsIgnoreCase(getDateFormate(schedules.get(position).getPickup_time(), schedules.get(position).getTimezone()))) {
                    // yellow date and time text
                    holder.tvdate.setTextColor(Color.parseColor("#f9ce20"));
                    holder.tvTime.setTextColor(Color.parseColor("#f9ce20"));

                } else if (getDateFromTimezoneDay3(schedules.get(position).getTimezone()).equalsIgnoreCase(getDateFormate(schedules.get(position).getPickup_time(), schedules.get(position).getTimezone()))) {
                    // red date and time text
                    holder.tvdate.setTextColor(Color.parseColor("#f94f4f")); //---red
                    holder.tvTime.setTextColor(Color.parseColor("#f94f4f")); //---red

                } else {
                    if (getOrderTimeInMili(schedules.get(position).getPickup_time(), schedules.get(position).getTimezone()) > getTimestampsecIn3days(schedules.get(position).getTimezone())) {
                        // red date and time text
                        holder.tvdate.setTextColor(Color.parseColor("#f94f4f")); //---red
                        holder.tvTime.setTextColor(Color.parseColor("#f94f4f")); //---red
                    } else {
                        holder.tvdate.setTextColor(Color.parseColor("#d7d7d7"));
                        holder.tvTime.setTextColor(Color.parseColor("#d7d7d7"));
                    }
                }


            }

        }


        // Blinks only when the pickup date string equals today's, the order is being processed,
        // and its click flag is still set; isScheduleToday is not used here, so past days do not
        // blink.
        if ((getDateFormate(schedules.get(position).getPickup_time(), schedules.get(position).getTimezone()).equalsIgnoreCase(getDateFromTimezone(schedules.get(position).getTimezone())))
                && (schedules.get(position).getOrder_staus().equalsIgnoreCase("ord_proc_rstrnt") ||
                schedules.get(position).getOrder_staus().equalsIgnoreCase("ord_proc_drv"))
                && schedules.get(position).isSchedule_ord_clk_status()) {

            bgAnimation = AnimationUtils.loadAnimation(activity, R.anim.catering_orderblink);
            holder.rlmain.startAnimation(bgAnimation);

            // Set after the selection colours above, so a blinking row shows this orange
            // background even when it is selected.
            holder.rlmain.setBackgroundColor(Color.parseColor("#fca27e"));
        }


        holder.rlmain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The position captured when this row was bound becomes the selection, and
                // notifyDataSetChanged rebinds every row so the previous selection loses its
                // highlight.
                pos = position;
                notifyDataSetChanged();
                Animation mAnimation = AnimationUtils.loadAnimation(activity, R.anim.catering_orderblink);
                holder.ivTodayicon.startAnimation(mAnimation);

                // Same status and flag test as the blink condition but without the date check, so
                // tapping any flagged in-process row clears it.
                if ((schedules.get(position).getOrder_staus().equalsIgnoreCase("ord_proc_rstrnt") ||
                        schedules.get(position).getOrder_staus().equalsIgnoreCase("ord_proc_drv"))
                        && schedules.get(position).isSchedule_ord_clk_status()) {

                    // Cleared locally before the server call, so the rebind two lines down stops
                    // the blink whatever the request's outcome.
                    schedules.get(position).setSchedule_ord_clk_status(false);
                    stopAnimation(schedules.get(position).getId(), schedules.get(position).getOrder_number());

                    notifyDataSetChanged();
                }
            }
        });

        // Restarts the blink on every touch event and returns true, consuming the gesture so it
        // does not also reach the row's click listener.
        holder.ivTodayicon.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Animation mAnimation = AnimationUtils.loadAnimation(activity, R.anim.catering_orderblink);
                holder.ivTodayicon.startAnimation(mAnimation);

                return true;
            }
        });

    }

    /**
     * Formats epoch seconds as month/day/year in the given zone; an unknown zone ID makes TimeZone
     * fall back to GMT.
     */
    private String getTimeAndDate(long pickup_time, String timezone) {

        // Date takes milliseconds, so seconds are multiplied by 1000; for example 86400 becomes
        // 86400000.
        Date netDate = (new Date(pickup_time * 1000));
        SimpleDateFormat sdfDate = new SimpleDateFormat("M/d/yyyy", Locale.ENGLISH);
        sdfDate.setTimeZone(TimeZone.getTimeZone(timezone));
        return sdfDate.format(netDate);

    }

    private String getTime(long pickup_time, String timezone) {

        Date netTime = (new Date(pickup_time * 1000));
        SimpleDateFormat sdfTime = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
        sdfTime.setTimeZone(TimeZone.getTimeZone(timezone));
        return sdfTime.format(netTime);

    }

    /**
     * Same pattern as getTimeAndDate but tolerant of bad input: a parse failure returns the
     * exception text, which cannot equal an M/d/yyyy date, so that order fails every date
     * comparison in onBindViewHolder.
     */
    private String getDateFormate(String date, String timezone) {
        String pickUpTime = "";
        try {
            long stamp = Long.parseLong(date);
            Date netDate = (new Date(stamp * 1000));
            SimpleDateFormat sdfd = new SimpleDateFormat("M/d/yyyy", Locale.ENGLISH);
            sdfd.setTimeZone(TimeZone.getTimeZone(timezone));
            pickUpTime = sdfd.format(netDate);
            return pickUpTime;
        } catch (Exception ex) {

            return ex.toString();

        }

    }

    /**
     * Today's date in the given zone, in the same M/d/yyyy pattern used for pickup days so the two
     * strings compare directly.
     */
    private String getDateFromTimezone(String timezone) {

        Calendar dcal = Calendar.getInstance();
        Date date = dcal.getTime();
        SimpleDateFormat stime = new SimpleDateFormat("M/d/yyyy");

        stime.setTimeZone(TimeZone.getTimeZone(timezone));

        String dtime = stime.format(date);
        return dtime;
    }

    /**
     * Adds whole days to the device's current instant and then formats in the order's zone; the
     * day-2 and day-3 variants below do the same with offsets of 2 and 3.
     */
    private String getDateFromTimezoneDay1(String timezone) {


        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, 1); //minus number would decrement the days
        Date date = cal.getTime();


        SimpleDateFormat stime = new SimpleDateFormat("M/d/yyyy");

        stime.setTimeZone(TimeZone.getTimeZone(timezone));

        String dtime = stime.format(date);

        return dtime;
    }


    private String getDateFromTimezoneDAy2(String timezone) {

        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, 2);
        Date date = cal.getTime();


        SimpleDateFormat stime = new SimpleDateFormat("M/d/yyyy");
        stime.setTimeZone(TimeZone.getTimeZone(timezone));

        String dtime = stime.format(date);

        System.out.println("timezone!!!@@@@" + dtime);

        return dtime;
    }

    private String getDateFromTimezoneDay3(String timezone1) {


        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, 3); //minus number would decrement the days
        Date date = cal.getTime();


        SimpleDateFormat stime = new SimpleDateFormat("M/d/yyyy");

        stime.setTimeZone(TimeZone.getTimeZone(timezone1));

        String dtime = stime.format(date);

        return dtime;
    }

    /**
     * Formats the date three days ahead in the order's zone, then reparses it in the device's
     * default zone, returning that day's midnight in milliseconds; any exception leaves 0.
     */
    private long getTimestampsecIn3days(String timezone) {

        String dtime = "";
        long timestamp = 0;
        try {
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.DATE, 3); //minus number would decrement the days
            Date date = cal.getTime();
            SimpleDateFormat stime = new SimpleDateFormat("M/d/yyyy");
            stime.setTimeZone(TimeZone.getTimeZone(timezone));
            dtime = stime.format(date.getTime());
            SimpleDateFormat f = new SimpleDateFormat("M/d/yyyy");
            // Parsing the M/d/yyyy string drops the time of day, so d is the start of that day.
            Date d = f.parse(dtime);
            timestamp = d.getTime();

        } catch (Exception e) {
        }

        return timestamp;
    }

    /**
     * Converts epoch seconds to milliseconds; a non-numeric string returns 0 instead of throwing.
     */
    private long getOrderTimeInMili(String pickup_time, String timezone) {

        long orderMileis = 0;
        try {
            orderMileis = Long.parseLong(pickup_time);

        } catch (Exception ex) {
            orderMileis = 0;
            return orderMileis;

        }
        return orderMileis * 1000;

    }

    /**
     * Builds an envelope with version, JSON-RPC version and app build number, plus params naming
     * restaurant, order id and order number. It sends this only when the activity reports a
     * connection and otherwise shows a toast; any exception while building is logged to
     * Crashlytics.
     */
    private void stopAnimation(long id, String order_number) {
        try {
            final JSONObject job = new JSONObject();
            job.put("ver", "1.0");
            job.put("jsonrpc", "2.0");
            job.put("build_no", Constant.appDetails.android_app_build);

            JSONObject jobs = new JSONObject();
            jobs.put("restaurant_id", activity.app.getrestaurant_id());
            jobs.put("order_id", id);
            jobs.put("order_tag", order_number);
            job.put("params", jobs);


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
     * Posts the JSON to the remove-flash endpoint with a bearer token from the app object; enqueue
     * returns at once and the callbacks run off the UI thread.
     */
    private void removeFlash(String jsonString) {
        try {

            System.out.println("catering!!!!!" + jsonString);

            final OkHttpClient client = new OkHttpClient();
            RequestBody body = RequestBody.create(JSON, jsonString);
            Request request = new Request.Builder()
                    .url(Constant.Url.REMOVE_FLASH_SCHED).addHeader("Authorization", "Bearer " + activity.app.getToken())
                    .post(body).build();
            // A network failure is ignored, so the row's flag stays cleared locally even if the
            // server never received the request.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request failedRequest, IOException e) {
                }

                @Override
                public void onResponse(Response responce) throws IOException {

                    try {
                        // The body is read once as a string and then checked for a result or an
                        // error object; exceptions while reading or parsing go to Crashlytics.
                        String jsonData = responce.body().string();

                        System.out.println("responce##sheduleAdapter##REMOVE_FLASH_SCHED" + jsonData);

                        final JSONObject Jobject = new JSONObject(jsonData);

                        if (Jobject.has("result")) {

                            JSONObject resObject = Jobject.getJSONObject("result");
                            String message = resObject.getString("message");

                            activity.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                }
                            });


                        } else if (Jobject.has("error")) {

                            JSONObject errObject = Jobject.getJSONObject("error");
                            String errMessage = errObject.getString("message");

                            activity.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                }
                            });


                        }
                    } catch (Exception e) {
                        Crashlytics.getInstance().core.logException(e);
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Static nested holder that reaches screen height and fonts through the adapter's static
     * activity field, which must already be set.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {


        private LinearLayout ll_accept, lldetailsSection, ll_dateAndtime;
        private RelativeLayout rl_view, rlmain;
        private TextView tvdate, tvTime, tvitemNo, tvodername;
        private ImageView ivRightsign, iv_lock, ivAccepted, ivTodayicon;
        private Button btn_cOrderNew;
        public ViewHolder(View v) {
            super(v);

            ll_accept = v.findViewById(R.id.ll_accept);
            lldetailsSection = v.findViewById(R.id.lldetailsSection);
            ll_dateAndtime = v.findViewById(R.id.ll_dateAndtime);

            rl_view = v.findViewById(R.id.rl_view);
            rlmain = v.findViewById(R.id.rlmain);

            tvdate = v.findViewById(R.id.tvdate);
            tvTime = v.findViewById(R.id.tvTime);
            tvitemNo = v.findViewById(R.id.tvitemNo);
            tvodername = v.findViewById(R.id.tvodername);
            // Sizes scale with activity.heightmobile and are truncated to int. With a height of
            // 1920, date, time and item-count text get size 7 and the order name 11, the icons
            // become 82 by 82 pixels, and the row 115 pixels high.
            tvdate.setTextSize((int) (activity.heightmobile * 0.0038));
            tvTime.setTextSize((int) (activity.heightmobile * 0.0038));
            tvodername.setTextSize((int) (activity.heightmobile * 0.0062));
            tvitemNo.setTextSize((int) (activity.heightmobile * 0.0038));

            ivRightsign = v.findViewById(R.id.ivRightsign);
            iv_lock = v.findViewById(R.id.iv_lock);
            ivAccepted = v.findViewById(R.id.ivAccepted);
            ivTodayicon = v.findViewById(R.id.ivTodayicon);
            btn_cOrderNew = v.findViewById(R.id.btn_cOrderNew);

            btn_cOrderNew.setTypeface(activity.getOpensansRegular());
            // For the same height of 1920 the button is 82 wide and 72 high, and its text size is
            // 5.
            btn_cOrderNew.getLayoutParams().width = (int) (activity.heightmobile * 0.0430);
            btn_cOrderNew.getLayoutParams().height = (int) (activity.heightmobile * 0.0380);

            btn_cOrderNew.setTextSize((int) (activity.heightmobile * 0.0031));


            ivRightsign.getLayoutParams().width = (int) (activity.heightmobile * 0.0430);
            ivRightsign.getLayoutParams().height = (int) (activity.heightmobile * 0.0430);

            ivTodayicon.getLayoutParams().width = (int) (activity.heightmobile * 0.0430);
            ivTodayicon.getLayoutParams().height = (int) (activity.heightmobile * 0.0430);

            iv_lock.getLayoutParams().width = (int) (activity.heightmobile * 0.0430);
            iv_lock.getLayoutParams().height = (int) (activity.heightmobile * 0.0430);

            ivAccepted.getLayoutParams().width = (int) (activity.heightmobile * 0.0430);
            ivAccepted.getLayoutParams().height = (int) (activity.heightmobile * 0.0430);

            tvdate.setTypeface(activity.getOpensansRegular());
            tvTime.setTypeface(activity.getOpensansRegular());
            tvodername.setTypeface(activity.getOpensansRegular());
            tvitemNo.setTypeface(activity.getOpensansRegular());

            rlmain.getLayoutParams().height = (int) (activity.heightmobile * 0.0600);


        }
    }


    /**
     * Only sets flSchedule; pos stays unchanged and no rebind is triggered.
     */
    public void selectPOs() {

        flSchedule = true;
    }

    /**
     * Returns true when the pickup day in the order's zone is today or earlier, and false when it
     * is later. Both dates are formatted in that zone and reparsed at midnight in the default
     * zone, so comparing the millisecond values compares whole days; a pickup yesterday gives a
     * smaller value and returns true.
     */
    private boolean isScheduleToday(String strtime, String timezone) {
        try {

            Date netTime = (new Date(Long.parseLong(strtime) * 1000));
            SimpleDateFormat sdfDate = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
            sdfDate.setTimeZone(TimeZone.getTimeZone(timezone));
            String currentDate = sdfDate.format(netTime);
            long currentMili = new SimpleDateFormat("MM/dd/yyyy").parse(currentDate).getTime();

            Calendar dcal = Calendar.getInstance();
            Date date = dcal.getTime();
            SimpleDateFormat stime = new SimpleDateFormat("MM/dd/yyyy");
            stime.setTimeZone(TimeZone.getTimeZone(timezone));
            String dtime = stime.format(date.getTime());
            long dtimemil = new SimpleDateFormat("MM/dd/yyyy").parse(dtime).getTime();


            boolean time = false;
            // Equal values, meaning the same day, fall to the else branch and return true.
            if (currentMili > dtimemil)

            {
                time = false;
                System.out.println("time==" + time);
            } else {
                time =true;
                System.out.println("time==" + time);
            }


            return time;

        } catch (Exception ex) {
            Crashlytics.getInstance().core.logException(ex);

            // The exception text is never just the word true, so parseBoolean makes any failure
            // return false.
            return Boolean.parseBoolean(ex.toString());

        }
    }
}
