/*
 * Binds order rows for a RecyclerView list: each row shows an order id and item count, then either
 * a lock panel or one status widget chosen from the order's flags and status strings. Rows for
 * accepted orders host a ProgressView countdown, which is closed and replaced each time that row
 * is rebound. Tapping an unlocked row stores its position in pos and rebinds all rows;
 * onSelectedStatus then highlights that row and reports it to the OnAction listener. Button and
 * text sizes are fractions of the activity's left_container_cell_height, read through the static
 * activity field.
 */
package com.lannevo.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannevo.fragment.OrderActionLeftFragment;
import com.lannevo.model.NeedSection;
import com.lannevo.restaurant.BaseActivity;
import com.lannevo.restaurant.R;
import com.lannevo.view.NeedsActionViewpartTab;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class NeedSectionAdapter extends RecyclerView.Adapter<NeedSectionAdapter.ViewHolder> {
    /**
     * Synchronized wrapper around the caller's list; the bind code locks on this wrapper, which is
     * the monitor the wrapper's own methods use. Changes made through the caller's own ArrayList
     * reference do not take this lock.
     */
    private final List<NeedSection> itemDetailsrrayList;
    /**
     * Static, so the activity from the most recently constructed adapter is used by every
     * instance, including the ViewHolder constructor.
     */
    private static BaseActivity activity;
    private LayoutInflater l_Inflater;
    boolean[] animationStates;
    /**
     * Position of the selected row; -1 means none is selected, so every row draws with the dark
     * unselected colors.
     */
    public int pos = -1;
    public boolean isLoaded = false;
    private int lastPosition = -1;
    /**
     * Set to the most recently constructed adapter; getInstance returns it.
     */
    public static NeedSectionAdapter instance;
    private OrderActionLeftFragment orderActionLeftFragment;
    public boolean fl = false;
    private NeedsActionViewpartTab.OnAction listener;

    public NeedSectionAdapter(OrderActionLeftFragment orderActionLeftFragment, ArrayList<NeedSection> itemDetailsrrayList,
                              BaseActivity activity, NeedsActionViewpartTab.OnAction listener) {
        this.itemDetailsrrayList = Collections.synchronizedList(itemDetailsrrayList);
        this.orderActionLeftFragment = orderActionLeftFragment;
        l_Inflater = LayoutInflater.from(activity);
        this.activity = activity;
        animationStates = new boolean[itemDetailsrrayList.size()];
        this.instance = this;
        this.listener = listener;
    }

    /**
     * Rebinds every row of the latest adapter before returning it; if no adapter has been built
     * yet, instance is null and this throws NullPointerException.
     */
    public static NeedSectionAdapter getInstance() {
        instance.notifyDataSetChanged();
        return instance;
    }

    @Override
    public int getItemCount() {
        synchronized (itemDetailsrrayList) {
            return itemDetailsrrayList.size();
        }
    }

    // Create new views (invoked by the layout manager)
    @Override
    public NeedSectionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                            int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_needaction, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The lock is held for the whole bind so the many get(position) calls all read the same
        // list state.
        synchronized (itemDetailsrrayList) {
            holder.mTextView.setText(itemDetailsrrayList.get(position).getId());
            holder.tvitemNo.setText(itemDetailsrrayList.get(position).getTotalItems() + " Items");
            // A locked order shows only the lock panel; the status branch below, including its
            // sizing, is skipped.
            if (itemDetailsrrayList.get(position).getLock_process()) {
                holder.lldetailsSection.setVisibility(View.GONE);
                holder.lllock.setVisibility(View.VISIBLE);
            } else {
                holder.lldetailsSection.setVisibility(View.VISIBLE);
                // Sizes scale with the cell height; with a height of 100 the NEW button is 70 by
                // 60 and its text size is (int) 12.5 = 12.
                holder.btnNew.getLayoutParams().width = (int) (activity.left_container_cell_height * .70);
                holder.btnNew.getLayoutParams().height = (int) (activity.left_container_cell_height * .6);

                holder.btnNew.setTextSize((int) (activity.left_container_cell_height * .125));

                holder.btnTest.getLayoutParams().width = (int) (activity.left_container_cell_height * .9);
                holder.btnTest.getLayoutParams().height = (int) (activity.left_container_cell_height * .6);

                holder.btnTest.setTextSize((int) (activity.left_container_cell_height *.14));

                holder.btnIssue.getLayoutParams().width = (int) (activity.left_container_cell_height * .85);
                holder.btnIssue.getLayoutParams().height = (int) (activity.left_container_cell_height * .6);
                holder.btnIssue.setTextSize((int) (activity.left_container_cell_height *.125));

                holder.lllock.getLayoutParams().width = (int) (activity.left_container_cell_height * .8);
                holder.lllock.getLayoutParams().height = (int) (activity.left_container_cell_height * .6);
                System.out.println("needAction!!@@" + itemDetailsrrayList.get(position).getId());

                // An active issue takes precedence over every status string: only the issue button
                // shows.
                if (itemDetailsrrayList.get(position).getissueActive()) {
                    holder.btnNew.setVisibility(View.GONE);
                    holder.btnIssue.setVisibility(View.VISIBLE);
                    holder.btnTest.setVisibility(View.GONE);
                    holder.rlTimerScetion.setVisibility(View.GONE);
                    holder.tvdone.setVisibility(View.GONE);
                } else {
                    // Both statuses are compared case-insensitively, and the restaurant status is
                    // matched against the text "null", not a null reference. Such an order shows
                    // NEW, or Test when it is a demo order.
                    if (itemDetailsrrayList.get(position).getOrder_staus().equalsIgnoreCase("ord_proc_rstrnt")
                            && itemDetailsrrayList.get(position).getRes_status().equalsIgnoreCase("null")) {
                        if (!itemDetailsrrayList.get(position).getisDemo_status()) {
                            holder.btnNew.setVisibility(View.VISIBLE);
                            holder.btnNew.setText("NEW");
                            holder.btnIssue.setVisibility(View.GONE);
                            holder.btnTest.setVisibility(View.GONE);
                            holder.rlTimerScetion.setVisibility(View.GONE);
                            holder.tvdone.setVisibility(View.GONE);
                        } else {
                            holder.btnTest.setVisibility(View.VISIBLE);

                            holder.btnTest.setText( "Test");
                            holder.btnIssue.setVisibility(View.GONE);
                            holder.btnNew.setVisibility(View.GONE);
                            holder.rlTimerScetion.setVisibility(View.GONE);
                            holder.tvdone.setVisibility(View.GONE);
                        }


                    } else if (itemDetailsrrayList.get(position).getRes_status().equalsIgnoreCase("rstrnt_acpt_ord")) {

                        // When the prep end equals the start, ProgressView shows done at once.
                        try {
                            System.out.println("needAction==TEst!!==" + "rstrnt_acpt_ord" + itemDetailsrrayList.get(position).getId());
                            holder.btnNew.setVisibility(View.GONE);
                            holder.btnIssue.setVisibility(View.GONE);
                            holder.btnTest.setVisibility(View.GONE);
                            // The slot holds the ProgressView added by an earlier bind; closing it
                            // stops that view's update thread before the view is removed, and the
                            // new view created below then takes the slot.
                            if (holder.rlTimerScetion.getChildCount() > 0) {
                                ProgressView v = ((ProgressView) holder.rlTimerScetion.getChildAt(0));
                                if (v != null) {
                                    v.close();
                                    holder.rlTimerScetion.removeAllViews();
                                }
                            }
                            // The current time passed in is the order zone's wall clock in
                            // seconds, matching the seconds-based arithmetic inside ProgressView.
                            ProgressView view = new ProgressView(activity, itemDetailsrrayList.get(position).getrestaurent_prep_time(), itemDetailsrrayList.get(position).getRst_prep_tmstmp(), itemDetailsrrayList.get(position).getRst_prep_cmp_tmstmp(),
                                    getCurrentTimestmp(itemDetailsrrayList.get(position).getTime_zone()), itemDetailsrrayList.get(position).getOrder_id());
                            holder.rlTimerScetion.addView(view);
                            holder.rlTimerScetion.setVisibility(View.VISIBLE);
                            holder.tvdone.setVisibility(View.GONE);
                        } catch (ArithmeticException e) {
                        }

                    } else if (itemDetailsrrayList.get(position).getRes_status().equalsIgnoreCase("rstrnt_cmp_ord")) {
                        // Completed by the restaurant: the buttons and timer slot are hidden and
                        // only the done text shows.
                        System.out.println("needAction==TEst!!==" + "rstrnt_cmp_ord" + itemDetailsrrayList.get(position).getId());
                        holder.btnNew.setVisibility(View.GONE);
                        holder.btnIssue.setVisibility(View.GONE);
                        holder.btnTest.setVisibility(View.GONE);
                        holder.rlTimerScetion.setVisibility(View.GONE);
                        holder.tvdone.setVisibility(View.VISIBLE);
                    } else {
                        // Any other status shows none of the status widgets, leaving only the id
                        // and item count.
                        holder.btnNew.setVisibility(View.GONE);
                        holder.btnIssue.setVisibility(View.GONE);
                        holder.btnTest.setVisibility(View.GONE);
                        holder.rlTimerScetion.setVisibility(View.GONE);
                        holder.tvdone.setVisibility(View.GONE);
                    }
                }
                // Reached for every unlocked row, so a view recycled from a locked row drops its
                // lock panel.
                holder.lllock.setVisibility(View.GONE);
            }
            // The listener is replaced on every bind, so the captured position is always the one
            // from the latest bind of this view.
            holder.llmain.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Reads the lock flag at click time, so an order whose flag is set after
                    // binding shows the toast instead of being selected.
                    if (!itemDetailsrrayList.get(position).getLock_process()) {
                        pos = position;
                        notifyDataSetChanged();
                    }else{
                        Toast.makeText(activity, "This order can not be accepted at the moment.",  Toast.LENGTH_LONG).show();
                    }

                }
            });

            onSelectedStatus(holder, position);
        }
    }

    public void selectPOs() {
        fl = true;
    }

    private void onSelectedStatus(ViewHolder holder,
                                  int position) {
        // Only the selected, unlocked row gets the white background and dark text; every other row
        // gets dark gray with light text.
        if (position == pos) {
            if (!itemDetailsrrayList.get(position).getLock_process()) {
                holder.llmain.setBackgroundColor(Color.parseColor("#FFFFFF"));
                holder.mTextView.setTextColor(Color.parseColor("#333333"));
                holder.tvitemNo.setTextColor(Color.parseColor("#333333"));
                // Called from binding, not from the click, so the listener fires each time the
                // selected row is bound, for instance after every notifyDataSetChanged.
                listener.onSelect(position);
            }
        } else {
            holder.llmain.setBackgroundColor(Color.parseColor("#5b5b5b"));
            holder.mTextView.setTextColor(Color.parseColor("#d7d7d7"));
            holder.tvitemNo.setTextColor(Color.parseColor("#d7d7d7"));
        }
    }

    // Wall-clock time of the given zone, re-read as local time, in seconds
    private long getCurrentTimestmp(String timezone) {
        // Stays 0 when formatting or parsing throws, so the caller then receives 0 seconds.
        long timeStamp = 0;
        try {
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
            // TimeZone.getTimeZone falls back to GMT for an ID it does not recognize.
            sdf.setTimeZone(TimeZone.getTimeZone(timezone));
            // Formats now in the target zone, then parses that text in the device's default zone.
            // If the target zone is three hours ahead and the device shows 09:00, the text reads
            // 12:00, and the result is the instant the device would show as 12:00, three hours
            // later than now.
            Date date = new java.text.SimpleDateFormat("dd-MMM-yyyy HH:mm:ss").parse(sdf.format(cal.getTime()));
            timeStamp = date.getTime() / 1000;
        } catch (Exception e) {

        }
        return timeStamp;
    }

    // Provide a reference to the views for each data item.
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextView, tvitemNo;
        public RelativeLayout llmain, rl_view, rlTimerScetion;
        public LinearLayout lldetailsSection;
        public Button btnNew, btnIssue, btnTest;
        public LinearLayout lllock;
        public TextView tvdone;

        public ViewHolder(View itemView) {
            super(itemView);
            mTextView = itemView.findViewById(R.id.tvodername);
            // Text sizes are fractions of the cell height cast to int; a height of 200 gives 42
            // for the order id and 31 for the item count.
            mTextView.setTextSize((int) (activity.left_container_cell_height * .21));
            tvitemNo = itemView.findViewById(R.id.tvitemNo);
            tvitemNo.setTextSize((int) (activity.left_container_cell_height * .155));
            llmain = itemView.findViewById(R.id.llmain);
            rl_view = itemView.findViewById(R.id.rl_view);
            rlTimerScetion = itemView.findViewById(R.id.rlTimerScetion);
            btnNew = itemView.findViewById(R.id.btnNew);
            btnIssue = itemView.findViewById(R.id.btnIssue);
            btnTest = itemView.findViewById(R.id.btnTest);
            // The row height equals the cell height, from which the button sizes in
            // onBindViewHolder are also derived.
            rl_view.getLayoutParams().height = activity.left_container_cell_height;
            lllock = itemView.findViewById(R.id.lllock);
            lldetailsSection = itemView.findViewById(R.id.lldetailsSection);
            tvdone = itemView.findViewById(R.id.tvdone);
            tvdone.setTypeface(activity.getOpensansRegular());
            mTextView.setTypeface(activity.getOpensansRegular());
            tvitemNo.setTypeface(activity.getOpensansRegular());
            btnNew.setTypeface(activity.getOpensansRegular());
            btnIssue.setTypeface(activity.getOpensansRegular());
            btnTest.setTypeface(activity.getOpensansRegular());

        }
    }

}
