/*
 * Shows catering orders in a RecyclerView, last given first, choosing each row's icons, colours
 * and blink from the order's lock flag, status and delivery date, compared with the current date
 * in the order's own time zone. onBindViewHolder drives everything: it reads the static caterings
 * list, uses the date helpers to classify the delivery day, and wires a row click that stores the
 * selected index in pos and rebinds every row. Clicking a blinking processing order clears its
 * click flag locally and, through stopAnimation and removeFlash, posts a request to the server. An
 * adapter must be constructed before any ViewHolder is built, since holders size their views from
 * the static base activity the constructor stores.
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
import com.lannevo.catering.Catering;
import com.lannevo.restaurant.BaseActivity;
import com.lannevo.restaurant.MobileMainActivity;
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

public class MobileCateringAdapter extends RecyclerView.Adapter<MobileCateringAdapter.ViewHolder> {

    /**
     * Last constructed adapter, returned by getInstance; each construction replaces it.
     */
    private static MobileCateringAdapter instance;
    private NeedsActionViewpartTab.OnAction listener;
    private LayoutInflater l_Inflater;
    /**
     * Static, so it is shared by every adapter instance; each constructor call overwrites it with
     * the caller's list.
     */
    private static ArrayList<Catering> caterings;
    private MobileMainActivity mobileMainActivity;
    /**
     * Index of the selected row; -1 means no row gets the white selected styling.
     */
    public int pos = -1;
    public boolean isLoaded = false;
    /**
     * Static so the static ViewHolder can read heightmobile and the typeface; it stays null until
     * the first adapter is built.
     */
    private static BaseActivity base;
    /**
     * Shared by all rows; each blink start in onBindViewHolder replaces it with a freshly loaded
     * animation.
     */
    private Animation bgAnimation;
    /**
     * Content type of the request body posted by removeFlash.
     */
    public final static MediaType JSON
            = MediaType.parse("application/json; charset=utf-8");
    boolean[] animationStates;


    /**
     * Collections.reverse works in place and the adapter keeps the caller's list itself, so the
     * caller sees the reversed order too and the last item given becomes row 0. animationStates is
     * sized once here and does not follow later changes in the list's size.
     */
    public MobileCateringAdapter(MobileMainActivity mobileMainActivity, BaseActivity base,ArrayList<Catering> caterings,
                                 NeedsActionViewpartTab.OnAction listener) {
        this.caterings=caterings;
        Collections.reverse(caterings);
        this.mobileMainActivity = mobileMainActivity;
        l_Inflater = LayoutInflater.from(mobileMainActivity);
        this.listener = listener;
        this.base=base;
        animationStates=new boolean[caterings.size()];
        instance=this;
    }

    public static MobileCateringAdapter getInstance(){return instance;}

    @Override
    public int getItemCount() {
        // Reads the shared static list, so items added or removed elsewhere show after the next
        // notify call.
        return caterings.size();
    }

    @Override
    public MobileCateringAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // Inflated without attaching, because RecyclerView attaches the row itself; all sizing
        // happens in the ViewHolder constructor.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_catering, parent, false);
        MobileCateringAdapter.ViewHolder viewHolder = new MobileCateringAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final MobileCateringAdapter.ViewHolder holder, final int position) {
        holder.tvodername.setText(caterings.get(position).getOrder_number());
        holder.tvitemNo.setText(caterings.get(position).getTotalItems() + " Items");
        holder.tvdate.setText(getDateFormate(caterings.get(position).getDelivery_date()));
        holder.tvTime.setText(caterings.get(position).getDelivery_time());
        // Icon choice runs in priority order: a locked order shows only the lock icon whatever its
        // status, then the two scheduling statuses are checked, then the delivery day for every
        // other status.
        if (caterings.get(position).isLock_process()) {
            holder.ll_accept.setVisibility(View.VISIBLE);
            holder.ivRightsign.setVisibility(View.GONE);
            holder.iv_lock.setVisibility(View.VISIBLE);
            holder.ivTodayicon.setVisibility(View.GONE);
            holder.ivAccepted.setVisibility(View.GONE);
            holder.btn_cOrderNew.setVisibility(View.GONE);
        }

        else if (caterings.get(position).getOrder_staus().equalsIgnoreCase("ord_sched")) {
            holder.ll_accept.setVisibility(View.VISIBLE);
            holder.ivRightsign.setVisibility(View.GONE);
            holder.iv_lock.setVisibility(View.GONE);
            holder.ivTodayicon.setVisibility(View.GONE);
            holder.ivAccepted.setVisibility(View.GONE);
            holder.btn_cOrderNew.setVisibility(View.VISIBLE);
        }
        else if(caterings.get(position).getOrder_staus().equalsIgnoreCase("ord_sched_cnfrm")){
            // A confirmed order shows the today icon when its delivery date is today or earlier in
            // the order's zone, and the right-sign icon while it is still ahead.
            if (getDateFormate(caterings.get(position).getDelivery_date()) .equalsIgnoreCase(getDateFromTimezone(caterings.get(position).getTimeZone()))||
                    isToday(caterings.get(position).getDelivery_date(),caterings.get(position).getTimeZone())){
                holder.ll_accept.setVisibility(View.VISIBLE);
                holder.ivRightsign.setVisibility(View.GONE);
                holder.iv_lock.setVisibility(View.GONE);
                holder.ivTodayicon.setVisibility(View.VISIBLE);
                holder.ivAccepted.setVisibility(View.GONE);
                holder.btn_cOrderNew.setVisibility(View.GONE);

            }
            else {
                holder.ll_accept.setVisibility(View.VISIBLE);
                holder.ivRightsign.setVisibility(View.VISIBLE);
                holder.iv_lock.setVisibility(View.GONE);
                holder.ivTodayicon.setVisibility(View.GONE);
                holder.ivAccepted.setVisibility(View.GONE);
                holder.btn_cOrderNew.setVisibility(View.GONE);
            }
        }
        else if (getDateFormate(caterings.get(position).getDelivery_date()) .equalsIgnoreCase(getDateFromTimezone(caterings.get(position).getTimeZone()))||
                isToday(caterings.get(position).getDelivery_date(),caterings.get(position).getTimeZone())) {

            if (caterings.get(position).getOrder_staus().equalsIgnoreCase("ord_sched")) {
                holder.ll_accept.setVisibility(View.INVISIBLE);
                holder.ivRightsign.setVisibility(View.GONE);
                holder.iv_lock.setVisibility(View.GONE);
                holder.ivTodayicon.setVisibility(View.GONE);
                holder.ivAccepted.setVisibility(View.GONE);
                holder.btn_cOrderNew.setVisibility(View.GONE);
            } else {

                if (caterings.get(position).getOrder_staus().equalsIgnoreCase("ord_proc_rstrnt") || caterings.get(position).getOrder_staus().equalsIgnoreCase("ord_proc_drv")) {
                    holder.ll_accept.setVisibility(View.VISIBLE);
                    holder.ivRightsign.setVisibility(View.GONE);
                    holder.iv_lock.setVisibility(View.GONE);
                    holder.ivTodayicon.setVisibility(View.GONE);
                    holder.ivAccepted.setVisibility(View.VISIBLE);
                    holder.btn_cOrderNew.setVisibility(View.GONE);
                }
                else {

                    holder.ll_accept.setVisibility(View.VISIBLE);
                    holder.ivRightsign.setVisibility(View.GONE);
                    holder.iv_lock.setVisibility(View.GONE);
                    holder.ivTodayicon.setVisibility(View.VISIBLE);
                    holder.ivAccepted.setVisibility(View.GONE);
                    holder.btn_cOrderNew.setVisibility(View.GONE);
                }
            }
        }

        else {
            // Not yet due: the container is hidden but keeps its space, and its child icons keep
            // whatever visibility this recycled holder had from its previous binding.
            holder.ll_accept.setVisibility(View.INVISIBLE);
        }
        // Date colour: green for today/tomorrow, yellow in two days, red in three days or later
        if (position == pos) {
            // Runs on every bind of the selected row, so each notifyDataSetChanged fires onSelect
            // again while that row is on screen.
            listener.onSelect(pos);
            holder.rlmain.setBackgroundColor(Color.parseColor("#FFFFFF"));
            holder.tvodername.setTextColor(Color.parseColor("#333333"));
            holder.tvitemNo.setTextColor(Color.parseColor("#333333"));

            // Green test: the delivery string equals today's or tomorrow's date in the zone, or
            // isToday holds, which also catches past dates. A delivery two days ahead fails all
            // three and drops to the yellow check.
            if (getDateFromTimezone(caterings.get(position).getTimeZone()).equalsIgnoreCase(getDateFormate(caterings.get(position).getDelivery_date())) ||
                    getDateFromTimezoneDay1(caterings.get(position).getTimeZone()).equalsIgnoreCase(getDateFormate(caterings.get(position).getDelivery_date())) ||
                    isToday(caterings.get(position).getDelivery_date(),caterings.get(position).getTimeZone())) {
                holder.tvdate.setTextColor(Color.parseColor("#5fd336"));
                holder.tvTime.setTextColor(Color.parseColor("#5fd336"));
            }
            else {
                if (getDateFromTimezoneDAy2(caterings.get(position).getTimeZone()).equalsIgnoreCase(getDateFormate(caterings.get(position).getDelivery_date()))) {
                    holder.tvdate.setTextColor(Color.parseColor("#f9ce20"));
                    holder.tvTime.setTextColor(Color.parseColor("#f9ce20"));
                }
                else if (getDateFromTimezoneDay3(caterings.get(position).getTimeZone()).equalsIgnoreCase(getDateFormate(caterings.get(position).getDelivery_date()))) {
                    holder.tvdate.setTextColor(Color.parseColor("#f94f4f"));
                    holder.tvTime.setTextColor(Color.parseColor("#f94f4f"));
                }
                else {

                    // Both sides are midnight in the device's zone, the order from its own date
                    // string and the limit from the zone's date three days ahead, so a delivery
                    // five days out has the larger value and turns red. If the order date fails to
                    // parse its value is 0, so the row takes the plain text colour.
                    if (getOrderTimeInMili(caterings.get(position).getDelivery_date())> getTimestampsecIn3days(caterings.get(position).getTimeZone())) {
                        holder.tvdate.setTextColor(Color.parseColor("#f94f4f"));
                        holder.tvTime.setTextColor(Color.parseColor("#f94f4f"));
                    }
                    else{
                        holder.tvdate.setTextColor(Color.parseColor("#333333"));
                        holder.tvTime.setTextColor(Color.parseColor("#333333"));
                    }

                }
            }
        }
        else{
            // Unselected rows get the dark background and light text; the date colours follow the
            // same tests as the selected branch and only the fallback colour differs.
            holder.rlmain.setBackgroundColor(Color.parseColor("#5b5b5b"));
            holder.tvodername.setTextColor(Color.parseColor("#d7d7d7"));
            holder.tvitemNo.setTextColor(Color.parseColor("#d7d7d7"));

            if (getDateFromTimezone(caterings.get(position).getTimeZone()).equalsIgnoreCase(getDateFormate(caterings.get(position).getDelivery_date())) ||
                    getDateFromTimezoneDay1(caterings.get(position).getTimeZone()).equalsIgnoreCase(getDateFormate(caterings.get(position).getDelivery_date())) ||
                    isToday(caterings.get(position).getDelivery_date(),caterings.get(position).getTimeZone())) {
                holder.tvdate.setTextColor(Color.parseColor("#5fd336"));
                holder.tvTime.setTextColor(Color.parseColor("#5fd336"));
            }
            else{
                if (getDateFromTimezoneDAy2(caterings.get(position).getTimeZone()).equalsIgnoreCase(getDateFormate(caterings.get(position).getDelivery_date()))) {
                    holder.tvdate.setTextColor(Color.parseColor("#f9ce20"));
                    holder.tvTime.setTextColor(Color.parseColor("#f9ce20"));
                }
                else if (getDateFromTimezoneDay3(caterings.get(position).getTimeZone()).equalsIgnoreCase(getDateFormate(caterings.get(position).getDelivery_date()))) {
                    holder.tvdate.setTextColor(Color.parseColor("#f94f4f"));
                    holder.tvTime.setTextColor(Color.parseColor("#f94f4f"));
                }
                else{

                    if (getOrderTimeInMili(caterings.get(position).getDelivery_date()) > getTimestampsecIn3days(caterings.get(position).getTimeZone())) {
                        holder.tvdate.setTextColor(Color.parseColor("#f94f4f"));
                        holder.tvTime.setTextColor(Color.parseColor("#f94f4f"));
                    }
                    else {
                        holder.tvdate.setTextColor(Color.parseColor("#d7d7d7"));
                        holder.tvTime.setTextColor(Color.parseColor("#d7d7d7"));
                    }
                }
            }
        }


            // The blink applies only when the delivery string equals today's date exactly, earlier
            // days excluded, the status is one of the two processing values and the order's click
            // flag is set; the orange background then replaces the one set above.
            if (getDateFormate(caterings.get(position).getDelivery_date()).equalsIgnoreCase(getDateFromTimezone(caterings.get(position).getTimeZone()))) {
                if (caterings.get(position).getOrder_staus().equalsIgnoreCase("ord_proc_rstrnt") || caterings.get(position).getOrder_staus().equalsIgnoreCase("ord_proc_drv")) {
                System.out.println("catering_ord_clk_status=====" + caterings.get(position).getCatering_orderId() + "====call");
                if (caterings.get(position).isClick_status()) {
                    System.out.println("catering_ord_clk_status=====" + caterings.get(position).getCatering_orderId() + "====click");
                    bgAnimation = AnimationUtils.loadAnimation(mobileMainActivity, R.anim.catering_orderblink);
                    holder.rlmain.startAnimation(bgAnimation);
                    holder.rlmain.setBackgroundColor(Color.parseColor("#fca27e"));
                    System.out.println("isAnimationGoing111" + caterings.get(position).isClick_status());}
                }
            }



        holder.rlmain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // position is the value captured at this bind; the rebind that follows paints this
                // row as selected and the previously selected row as unselected.
                pos = position;
                notifyDataSetChanged();
                Animation mLoadAnimation = AnimationUtils.loadAnimation(mobileMainActivity, R.anim.catering_orderblink);
                holder.ivTodayicon.startAnimation(mLoadAnimation);
                // For a blinking processing order the flag is cleared locally before the server is
                // told, and the second rebind then skips the blink branch for this row without
                // waiting for the server's reply.
                if (caterings.get(position).getOrder_staus().equalsIgnoreCase("ord_proc_rstrnt") || caterings.get(position).getOrder_staus().equalsIgnoreCase("ord_proc_drv")) {
                    if (caterings.get(position).isClick_status()){
                    caterings.get(position).setClick_status(false);
                    stopAnimation(caterings.get(position).getCatering_orderId(), caterings.get(position).getOrder_number());
                    notifyDataSetChanged();}
                }
            }
        });
        // Returning true consumes every touch on the icon, so touches there do not reach the row's
        // click listener; the blink restarts on each touch event it receives, down, move and up
        // alike.
        holder.ivTodayicon.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Animation mLoadAnimation = AnimationUtils.loadAnimation(mobileMainActivity, R.anim.catering_orderblink);
                holder.ivTodayicon.startAnimation(mLoadAnimation);
                return true;
            }
        });



    }

    /**
     * Every size in the row is a fraction of base.heightmobile, so the layout scales with that one
     * height value.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_accept, lldetailsSection, ll_dateAndtime;
        private RelativeLayout rl_view;
        private TextView tvdate, tvodername, tvitemNo, tvTime;
        private ImageView ivRightsign, iv_lock, ivAccepted,ivTodayicon;
        private Button btn_cOrderNew;
        private RelativeLayout rlmain;

        public ViewHolder(View view) {
            super(view);
            ll_accept = view.findViewById(R.id.ll_accept);
            lldetailsSection = view.findViewById(R.id.lldetailsSection);
            ll_dateAndtime = view.findViewById(R.id.ll_dateAndtime);
            rl_view = view.findViewById(R.id.rl_view);
            rlmain = view.findViewById(R.id.rlmain);
            tvdate = view.findViewById(R.id.tvdate);
            // The single-argument setTextSize uses sp units and the cast truncates: a heightmobile
            // of 1920 gives 1920 × .0038 = 7.296, so size 7.
            tvdate.setTextSize((int) (base.heightmobile * .0038));
            tvTime = view.findViewById(R.id.tvTime);
            tvTime.setTextSize((int) (base.heightmobile * .0038));
            tvitemNo = view.findViewById(R.id.tvitemNo);
            tvodername = view.findViewById(R.id.tvodername);
            tvodername.setTextSize((int) (base.heightmobile * .0062));
            tvitemNo.setTextSize((int) (base.heightmobile * .0038));
            ivRightsign = view.findViewById(R.id.ivRightsign);
            iv_lock = view.findViewById(R.id.iv_lock);
            ivAccepted = view.findViewById(R.id.ivAccepted);
            ivTodayicon = view.findViewById(R.id.ivTodayicon);
            btn_cOrderNew = view.findViewById(R.id.btn_cOrderNew);
            btn_cOrderNew.setTypeface(base.getOpensansRegular());
            tvdate.setTypeface(base.getOpensansRegular());
            tvodername.setTypeface(base.getOpensansRegular());
            tvitemNo.setTypeface(base.getOpensansRegular());

            // Layout params are in pixels. With a heightmobile of 1920 the row is 115 px high
            // (115.2 truncated) and each icon 82 px square (82.56 truncated).
            rlmain.getLayoutParams().height = (int) (base.heightmobile * 0.06);
            btn_cOrderNew.getLayoutParams().width = (int) (base.heightmobile * .043);
            btn_cOrderNew.getLayoutParams().height = (int) (base.heightmobile * .038);
            btn_cOrderNew.setTextSize((int) (base.heightmobile * .0031));
            ivRightsign.getLayoutParams().width = (int) (base.heightmobile * .043);
            ivRightsign.getLayoutParams().height = (int) (base.heightmobile * .043);
            ivTodayicon.getLayoutParams().width = (int) (base.heightmobile * .043);
            ivTodayicon.getLayoutParams().height = (int) (base.heightmobile * .043);
            iv_lock.getLayoutParams().width = (int) (base.heightmobile * .043);
            iv_lock.getLayoutParams().height = (int) (base.heightmobile * .043);
            ivAccepted.getLayoutParams().width = (int) (base.heightmobile * .043);
            ivAccepted.getLayoutParams().height = (int) (base.heightmobile * .043);
        }
    }


    /**
     * Turns the stored MM-dd-yyyy date into M/d/yyyy without leading zeros so it can equal the
     * strings the getDateFromTimezone helpers build, e.g. month 07 day 04 becomes 7/4. On a parse
     * failure it returns the exception text, which matches no date, so every equality test on it
     * fails.
     */
    private String getDateFormate(String date) {
        try {
            Date deliveryDate = new SimpleDateFormat("MM-dd-yyyy").parse(date);
            return new SimpleDateFormat("M/d/yyyy").format(new Date(deliveryDate.getTime()));


        } catch (Exception e) {
            return e.toString();
        }

    }
    /**
     * Today's date as seen in the named zone; TimeZone.getTimeZone falls back to GMT for an
     * unknown ID, so a bad zone string yields the GMT date rather than an error.
     */
    private String getDateFromTimezone(String timezone) {
        Date currentTime = Calendar.getInstance().getTime();
        SimpleDateFormat sdf1 = new SimpleDateFormat("M/d/yyyy");
        sdf1.setTimeZone(TimeZone.getTimeZone(timezone));
        String getdate = sdf1.format(currentTime);
        return getdate;
    }
    private String getDateFromTimezoneDay1(String timezone) {
        // The day is added on the device's calendar before the instant is formatted in the named
        // zone, giving the zone's date one calendar day from now.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 1);
        Date currentTime = c.getTime();
        SimpleDateFormat sdf1 = new SimpleDateFormat("M/d/yyyy");
        sdf1.setTimeZone(TimeZone.getTimeZone(timezone));
        String getdate = sdf1.format(currentTime);
        return getdate;
    }
    private String getDateFromTimezoneDAy2(String timezone) {
        // Same steps as the one-day helper with two days added; the result is also printed to
        // standard output.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 2);
        Date currentTime = c.getTime();
        SimpleDateFormat sdf1 = new SimpleDateFormat("M/d/yyyy");
        sdf1.setTimeZone(TimeZone.getTimeZone(timezone));
        String getdate = sdf1.format(currentTime);
        System.out.println("timezone!!!@@@@"+getdate+"");
        return getdate;
    }
    private String getDateFromTimezoneDay3(String timezone) {
        // Three days ahead, the date that marks the red band in onBindViewHolder.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 3);
        Date currentTime = c.getTime();
        SimpleDateFormat sdf1 = new SimpleDateFormat("M/d/yyyy");
        sdf1.setTimeZone(TimeZone.getTimeZone(timezone));
        String getdate = sdf1.format(currentTime);
        return getdate;
    }
    /**
     * Formats the zone's date three days ahead, then parses it back in the device's zone, giving
     * that day's local midnight in epoch milliseconds; 0 if anything fails.
     */
    private long getTimestampsecIn3days(String timezone) {
        long timestamp=0;
        try {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_MONTH, 3);
            Date currentTime = c.getTime();
            SimpleDateFormat sdf1 = new SimpleDateFormat("M/d/yyyy");
            sdf1.setTimeZone(TimeZone.getTimeZone(timezone));
            String getdate = sdf1.format(currentTime.getTime());
            SimpleDateFormat sdf = new SimpleDateFormat("M/d/yyyy");
            Date mDate = sdf.parse(getdate);
            timestamp = mDate.getTime();
        }catch (Exception e){

        }
        return timestamp;
    }
    /**
     * Midnight of the delivery date in the device's zone in milliseconds; the reformat and reparse
     * keep the same day, and any failure, a null date included, leaves the result at 0.
     */
    private long getOrderTimeInMili(String date){
        long timestamp=0;
        try {
            Date deliveryDate = new SimpleDateFormat("MM-dd-yyyy").parse(date);
            String orderdate =  new SimpleDateFormat("M/d/yyyy").format(new Date(deliveryDate.getTime()));
            SimpleDateFormat sdf = new SimpleDateFormat("M/d/yyyy");
            Date mDate = sdf.parse(orderdate);
            timestamp = mDate.getTime();

    } catch (Exception e) {

    }
        return timestamp;
}

    /**
     * Builds a JSON-RPC style body: version, protocol and build number at the top, with params
     * holding the restaurant id, order id and order tag. It is sent only when base reports
     * connectivity; otherwise a toast is shown and the click flag cleared by the caller stays
     * cleared.
     */
    private void stopAnimation(long order_id, String order_number) {
        try {
            JSONObject job = new JSONObject();
            job.put("ver", "1.0");
            job.put("jsonrpc", "2.0");
            job.put("build_no", Constant.appDetails.android_app_build);

            JSONObject jb = new JSONObject();
            jb.put("restaurant_id", base.app.getrestaurant_id());
            jb.put("order_id", order_id);
            jb.put("order_tag", order_number);
            job.put("params", jb);


            if (base.getConnectivityStatus()) {
                removeFlash(job.toString());
            } else {
                Toast.makeText(base, "Sorry!Please check your Internet Connection", Toast.LENGTH_LONG).show();
            }
            System.out.println("job.toString()" + job.toString());
        } catch (Exception ex) {
            System.out.println("Exception" + ex);

        }
    }
    // Tells the server to stop the blink highlight for this catering order
    private void removeFlash(final String jobToString) {
        try {
            System.out.println("catering!!!!!" + jobToString);
            // A new client is created on each call; enqueue runs the request on an OkHttp worker
            // thread, so this method returns at once and the callbacks run off the main thread.
            OkHttpClient client = new OkHttpClient();
            RequestBody body = RequestBody.create(JSON, jobToString);
            Request request = new Request.Builder()
                    .url(Constant.Url.REMOVE_FLASH)
                    .addHeader("Authorization", "Bearer " + base.app.getToken())
                    .post(body)
                    .build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    // The reply is read as either a result or an error object carrying a message;
                    // any parse failure is swallowed, and nothing here restores the local click
                    // flag.
                    try {
                        final String myResponse = response.body().string();
                        System.out.println("responce##mobile##removeflash" + myResponse);
                        JSONObject jsonObject = new JSONObject(myResponse);
                        if (jsonObject.has("result")) {
                            JSONObject jb = jsonObject.getJSONObject("result");
                            String message = jb.getString("message");
                           base.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                }
                            });
                        } else if (jsonObject.has("error")) {
                            JSONObject jb = jsonObject.getJSONObject("error");
                            String message = jb.getString("message");
                            base.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                }
                            });
                        }
                    } catch (Exception e) {

                    }
                }
            });
        } catch (Exception ex) {

        }
    }

    /**
     * True when the delivery date is on or before today's date in the given zone: both dates are
     * parsed as midnight in the device's zone and compared, so a delivery yesterday or earlier
     * also counts. On failure the exception is sent to Crashlytics and the result is false,
     * because the exception text does not read as the word true.
     */
    private boolean isToday(String apointmentDate,String timezone) {
        boolean status = false;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy");
            Date mDate = sdf.parse(apointmentDate);
            long timestamp = mDate.getTime();

            Date currentTime = Calendar.getInstance().getTime();
            SimpleDateFormat sdf_date = new SimpleDateFormat("MM-dd-yyyy");
            sdf_date.setTimeZone(TimeZone.getTimeZone(timezone));
            String getdate = sdf_date.format(currentTime.getTime());
            SimpleDateFormat sdf1 = new SimpleDateFormat("MM-dd-yyyy");
            Date mDate1 = sdf1.parse(getdate);
            long timestamp1 = mDate1.getTime();
            status = timestamp <= timestamp1;

        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
            String excep = e.toString();
            status = Boolean.parseBoolean(excep);
        }
        return status;
    }
}
