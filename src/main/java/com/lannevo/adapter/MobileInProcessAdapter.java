/*
 * Shows in-progress orders in a RecyclerView and lets the user highlight one of them. The list
 * passed to the constructor is reversed in place, so its last element appears first. Rows whose
 * order has its in-progress issue flag set also get an issue button sized from the activity's
 * width and height. A tap stores the row's position in pos and rebinds every row. The row at pos
 * is painted white and reported through onSelect, and the others are painted grey. The static
 * activity set by the constructor is read by ViewHolder, so an adapter must exist before holders
 * are created.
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

import com.lannevo.model.InProgress;
import com.lannevo.restaurant.MobileMainActivity;
import com.lannevo.restaurant.R;
import com.lannevo.view.MobileNeedsActionViewpart;

import java.util.ArrayList;
import java.util.Collections;

public class MobileInProcessAdapter extends RecyclerView.Adapter<MobileInProcessAdapter.ViewHolder> {

    /**
     * Static, so every instance reads the list given to the most recent constructor.
     */
    private static ArrayList<InProgress> inProgresses;
    private static MobileMainActivity mobileMainActivity;
    private LayoutInflater l_Inflater;

    private MobileNeedsActionViewpart.OnAction listener;

    private int lastPosition = -1;

    /**
     * Index of the highlighted row, or -1 when none is highlighted. A row tap sets it and
     * resetBgColor clears it.
     */
    public int pos = -1;

    public  boolean isLoaded = false;
    public static MobileInProcessAdapter instance;

    public static MobileInProcessAdapter getInstance(){
        return instance;
    }

    @Override
    public int getItemCount() {
        return inProgresses.size();
    }

    boolean[] animationStates;

    public MobileInProcessAdapter(MobileMainActivity activity, ArrayList<InProgress> itemDetails,MobileNeedsActionViewpart.OnAction listener) {
        this.inProgresses = itemDetails;
        // Reverses the caller's own list; for example [A, B, C] is displayed as C, B, A.
        Collections.reverse(this.inProgresses);
        this.mobileMainActivity = activity;
        l_Inflater = LayoutInflater.from(activity);
        this.listener = listener;
        animationStates = new boolean[this.inProgresses.size()];
        // Each new adapter replaces the one returned by getInstance.
        instance = this;
    }

    @Override
    public MobileInProcessAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_inprogress, parent, false);
        MobileInProcessAdapter.ViewHolder vh = new MobileInProcessAdapter.ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        holder.mTextView.setText(inProgresses.get(position).getId());

        holder.tvitemNo.setText(inProgresses.get(position).getTotalItems()+" Items");

        // When the flag is set, the button is sized to 15.5% of the activity width and 8% of its
        // height. With width 1000 and height 600 that gives 155 by 48 pixels, with fractions
        // truncated.
        if(inProgresses.get(position).getisInProissueActive()){
            holder.lldetailsSection.setVisibility(View.VISIBLE);
            holder.btnIssue.setVisibility(View.VISIBLE);
            holder.btnIssue.getLayoutParams().width=(int)(mobileMainActivity.width*0.155);
            holder.btnIssue.getLayoutParams().height=(int)(mobileMainActivity.height*0.08);
        }else{
            // Only the button is hidden here; the details section keeps whatever visibility this
            // recycled holder last had.
            holder.btnIssue.setVisibility(View.GONE);
        }

        holder.llmain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the position this holder was bound with.
                pos = position;
                // Rebinds all rows so only the newly chosen row is painted white.
                notifyDataSetChanged();
            }
        });

        if (position == pos){
            // Runs on every bind of the highlighted row, so onSelect can fire again on later
            // rebinds.
            listener.onSelect(position);
            holder.llmain.setBackgroundColor(Color.parseColor("#FFFFFF"));
            holder.mTextView.setTextColor(Color.parseColor("#333333"));
            holder.tvitemNo.setTextColor(Color.parseColor("#333333"));
        }else{
            holder.llmain.setBackgroundColor(Color.parseColor("#5b5b5b"));
            holder.mTextView.setTextColor(Color.parseColor("#d7d7d7"));
            holder.tvitemNo.setTextColor(Color.parseColor("#d7d7d7"));
        }

    }


    /**
     * Clears the highlight and repaints all rows grey.
     */
    public void resetBgColor(){
        pos = -1;
        notifyDataSetChanged();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextView;
        public TextView tvitemNo;
        public RelativeLayout rl_view;
        public RelativeLayout llmain;
        public Button btnIssue;
        public LinearLayout lldetailsSection;

        public ViewHolder(View v) {
            super(v);

            mTextView = v.findViewById(R.id.tvodername);
            tvitemNo = v.findViewById(R.id.tvitemNo);
            mTextView.setTypeface(mobileMainActivity.getOpensansRegular());
            tvitemNo.setTypeface(mobileMainActivity.getOpensansRegular());
            llmain = v.findViewById(R.id.llmain);
            rl_view = v.findViewById(R.id.rl_view);
            // This height of 100 is in pixels.
            rl_view.getLayoutParams().height = 100;

            lldetailsSection = v.findViewById(R.id.lldetailsSection);

            btnIssue = v.findViewById(R.id.btnIssue);

            btnIssue.setTypeface(mobileMainActivity.getOpensansRegular());
        }
    }
}
