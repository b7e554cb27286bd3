/*
 * Shows completed orders in a RecyclerView and lets the user highlight one of them. The list
 * passed to the constructor is reversed in place, so its last element appears first. A tap stores
 * the row's position in pos and rebinds every row. On rebind the row at pos is painted white and
 * reported to the listener through onSelect, and every other row is painted grey. The constructor
 * also fills the static activity that ViewHolder reads for typefaces, so an adapter must be
 * constructed before any holder is created.
 */
package com.lannevo.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannevo.model.Complete;
import com.lannevo.restaurant.BaseActivity;
import com.lannevo.restaurant.MobileMainActivity;
import com.lannevo.restaurant.R;
import com.lannevo.view.MobileNeedsActionViewpart;

import java.util.ArrayList;
import java.util.Collections;

public class MobileCompletedAdapter extends RecyclerView.Adapter<MobileCompletedAdapter.ViewHolder> {

    /**
     * Static, so every instance reads the list given to the most recent constructor.
     */
    private static ArrayList<Complete> completes;
    private static MobileMainActivity mobileMainActivity;
    private LayoutInflater l_Inflater;
    private BaseActivity activity;
    private MobileNeedsActionViewpart.OnAction listener;

    private int lastPosition = -1;

    /**
     * Index of the highlighted row, or -1 when none is highlighted. A row tap sets it and
     * resetBgColor clears it.
     */
    public int pos = -1;

    public  boolean isLoaded = false;
    public static MobileCompletedAdapter instance;

    public static MobileCompletedAdapter getInstance(){
        return instance;
    }

    @Override
    public int getItemCount() {
        return completes.size();
    }

    boolean[] animationStates;

    public MobileCompletedAdapter(MobileMainActivity activity, ArrayList<Complete> itemDetails,MobileNeedsActionViewpart.OnAction listener) {
        this.completes = itemDetails;
        // Reverses the caller's own list, not a copy; for example [A, B, C] is displayed as C, B,
        // A.
        Collections.reverse(this.completes);
        this.mobileMainActivity = activity;
        l_Inflater = LayoutInflater.from(activity);
        this.listener = listener;
        // One flag per item, sized from the list length at construction.
        animationStates = new boolean[this.completes.size()];
        // Each new adapter replaces the one returned by getInstance.
        instance = this;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_completyed, parent, false);
        MobileCompletedAdapter.ViewHolder vh = new MobileCompletedAdapter.ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        holder.mTextView.setText(completes.get(position).getId());


        // A total of 3 is shown as "3 Items".
        holder.tvitemNo.setText(completes.get(position).getTotalItems()+" Items");

        holder.rl_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener stores the position this holder was bound with.
                pos = position;
                // A full rebind is needed so the old highlighted row turns grey again and the new
                // one turns white.
                notifyDataSetChanged();
            }
        });

        if (position == pos){
            // Runs on every bind of the highlighted row, so onSelect can fire again whenever rows
            // rebind, not just once per tap.
            listener.onSelect(position);
            holder.rl_main.setBackgroundColor(Color.parseColor("#FFFFFF"));
            holder.mTextView.setTextColor(Color.parseColor("#333333"));
            holder.tvitemNo.setTextColor(Color.parseColor("#333333"));
        }else{
            holder.rl_main.setBackgroundColor(Color.parseColor("#5b5b5b"));
            holder.mTextView.setTextColor(Color.parseColor("#d7d7d7"));
            holder.tvitemNo.setTextColor(Color.parseColor("#d7d7d7"));
        }

    }

    /**
     * Animates a view only when its position is past the highest one animated so far. After rows 0
     * to 4 have slid in, binding row 2 again does nothing.
     */
    private void setAnimation(View viewToAnimate, int position)
    {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition)
        {
            Animation animation = AnimationUtils.loadAnimation(mobileMainActivity, android.R.anim.slide_in_left);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

    public void resetBgColor(){
        pos = -1;
        notifyDataSetChanged();
    }


    /**
     * The constructor reads the static activity, which only an adapter constructor sets.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextView;
        public TextView tvitemNo;
        public RelativeLayout rl_main;

        public ViewHolder(View v) {
            super(v);

            mTextView = v.findViewById(R.id.tvodername);
            tvitemNo = v.findViewById(R.id.tvitemNo);
            tvitemNo.setTypeface(mobileMainActivity.getOpensansRegular());
            mTextView.setTypeface(mobileMainActivity.getOpensansRegular());

            rl_main = v.findViewById(R.id.llmain);
            // A height set through LayoutParams is in pixels.
            rl_main.getLayoutParams().height = 100;

        }
    }
}
