/*
 * Shows orders that need action in a RecyclerView and lets the user pick one. The caller's list is
 * wrapped in a synchronized list and reversed in place. Counting, binding and removal by id all
 * lock that wrapper, so they do not interleave with one another. Each row shows the order id and
 * item count, plus either a lock panel or exactly one action button, chosen by the item's issue
 * and demo flags and sized from the activity's heightmobile. Tapping an unlocked row stores its
 * position in pos and rebinds every row, and the row at pos turns white and is reported through
 * onSelect. Tapping a locked row shows a toast instead. removeItem deletes an order and shifts pos
 * to match, resetBgColor clears pos, and the static activity set by the constructor supplies
 * typefaces to ViewHolder.
 */
package com.lannevo.adapter;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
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

import com.lannevo.model.NeedSection;
import com.lannevo.restaurant.BaseActivity;
import com.lannevo.restaurant.MobileMainActivity;
import com.lannevo.restaurant.R;
import com.lannevo.view.MobileNeedsActionViewpart;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MobileNeedSectionAdapter extends RecyclerView.Adapter<MobileNeedSectionAdapter.ViewHolder>{

    private static MobileMainActivity mobileMainActivity;
    private LayoutInflater l_Inflater;
    private BaseActivity activity;
    private MobileNeedsActionViewpart.OnAction listener;


    /**
     * Index of the selected row, or -1 when none is selected. It is set by tapping an unlocked
     * row, shifted by removeItem and cleared by resetBgColor.
     */
    public int pos = -1;

    public  boolean isLoaded = false;

    public static MobileNeedSectionAdapter instance;

    private int lastPosition = -1;



    public static MobileNeedSectionAdapter getInstance(){
        return instance;
    }

    @Override
    public int getItemCount() {
        // A synchronized list uses itself as its lock, so this block waits on the same lock as
        // removeItem.
        synchronized (itemDetailsrrayList){
            return itemDetailsrrayList.size();
        }
    }

    /**
     * selectPOs sets this to true, and no method in this class sets it back.
     */
    public boolean fl = false;
    boolean[] animationStates;

    private final List<NeedSection> itemDetailsrrayList;

    public void selectPOs(){
        fl = true;
    }
    public MobileNeedSectionAdapter(MobileMainActivity activity,
                                    ArrayList<NeedSection> itemDetails,
                                    MobileNeedsActionViewpart.OnAction listener) {
        // The wrapper writes through to the caller's list, so the reversal on the next line
        // changes the caller's order too.
        this.itemDetailsrrayList = Collections.synchronizedList(itemDetails);
        Collections.reverse(this.itemDetailsrrayList);
        mobileMainActivity = activity;
        l_Inflater = LayoutInflater.from(activity);
        animationStates = new boolean[this.itemDetailsrrayList.size()];
        // Each new adapter replaces the one returned by getInstance.
        instance = this;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_needaction, parent, false);
        MobileNeedSectionAdapter.ViewHolder vh = new MobileNeedSectionAdapter.ViewHolder(v);
        return vh;
    }



    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Holding the list lock for the whole bind keeps removeItem from shrinking the list
        // between these repeated get(position) calls.
        synchronized (itemDetailsrrayList){
            holder.mTextView.setText(itemDetailsrrayList.get(position).getId());

            holder.tvitemNo.setText(itemDetailsrrayList.get(position).getTotalItems()+" Items");

            // Locked rows only swap the details section for the lock panel; the button
            // visibilities are left as they were.
            if(itemDetailsrrayList.get(position).getLock_process()){
                holder.lldetailsSection.setVisibility(View.GONE);
                holder.lllock.setVisibility(View.VISIBLE);

            }else{
                holder.lldetailsSection.setVisibility(View.VISIBLE);
                // All sizes scale with heightmobile. With heightmobile 2000, btnNew and btnTest
                // are 76 by 90 pixels and btnIssue is 100 by 86. The cast to int truncates text
                // sizes, so 0.0031 gives 6, 0.0062 gives 12 and 0.0038 gives 7.
                holder.btnNew.getLayoutParams().height=(int)(mobileMainActivity.heightmobile*0.038);
                holder.btnNew.getLayoutParams().width=(int)(mobileMainActivity.heightmobile*0.045);
                holder.btnIssue.setTextSize((int) (mobileMainActivity.heightmobile * 0.0031));
                holder.btnNew.setTextSize((int) (mobileMainActivity.heightmobile * 0.0031));
                holder.btnTest.setTextSize((int) (mobileMainActivity.heightmobile * 0.0031));
                holder.mTextView.setTextSize((int) (mobileMainActivity.heightmobile * 0.0062));
                holder.tvitemNo.setTextSize((int) (mobileMainActivity.heightmobile * 0.0038));
                holder.btnTest.getLayoutParams().height=(int)(mobileMainActivity.heightmobile*0.038);
                holder.btnTest.getLayoutParams().width=(int)(mobileMainActivity.heightmobile*0.045);
                holder.btnIssue.getLayoutParams().width=(int)(mobileMainActivity.heightmobile*0.05);
                holder.btnIssue.getLayoutParams().height=(int)(mobileMainActivity.heightmobile*0.043);

                // Exactly one button is shown: issue when issueActive is set, else test when demo
                // status is set, else new.
                if(!itemDetailsrrayList.get(position).getissueActive()){
                    if(!itemDetailsrrayList.get(position).getisDemo_status()){
                        holder.btnNew.setVisibility(View.VISIBLE);
                        holder.btnIssue.setVisibility(View.GONE);
                        holder.btnTest.setVisibility(View.GONE);
                        holder.tvdone.setVisibility(View.GONE);
                    }else{

                        holder.btnNew.setVisibility(View.GONE);
                        holder.btnTest.setVisibility(View.VISIBLE);
                        holder.btnIssue.setVisibility(View.GONE);
                        holder.tvdone.setVisibility(View.GONE);
                    }
                }else{
                    holder.btnNew.setVisibility(View.GONE);
                    holder.btnTest.setVisibility(View.GONE);
                    holder.btnIssue.setVisibility(View.VISIBLE);
                    holder.tvdone.setVisibility(View.GONE);

                }
                holder.lllock.setVisibility(View.GONE);
                // The done label is hidden on every unlocked row, whatever the flags are.
                holder.tvdone.setVisibility(View.GONE);
            }



            holder.llmain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the lock flag when the tap happens, using the position captured at
                    // bind time.
                    if (!itemDetailsrrayList.get(position).getLock_process()) {
                        pos = position;
                        notifyDataSetChanged();
                    }else{
                        // A locked row never becomes selected; the user only sees this message.
                        Toast.makeText(mobileMainActivity, "This order can not be accepted at the moment.", Toast.LENGTH_LONG).show();
                    }
                }
            });

            // Runs inside the list lock so the lock check there reads the same list state as this
            // bind.
            onSelectedStatus(holder, position);
        }

    }

    /**
     * A selected row that is locked gets no color change here and keeps its previous colors.
     * onSelect fires only for an unlocked selected row, once on each bind.
     */
    private void onSelectedStatus(ViewHolder holder, int position){
        if (position == pos){
            if (!itemDetailsrrayList.get(position).getLock_process()) {
                holder.llmain.setBackgroundColor(Color.parseColor("#FFFFFF"));
                holder.mTextView.setTextColor(Color.parseColor("#333333"));
                holder.tvitemNo.setTextColor(Color.parseColor("#333333"));
                listener.onSelect(position);
            }
        }else{
            holder.llmain.setBackgroundColor(Color.parseColor("#5b5b5b"));
            holder.mTextView.setTextColor(Color.parseColor("#d7d7d7"));
            holder.tvitemNo.setTextColor(Color.parseColor("#d7d7d7"));
        }

    }

    /**
     * Fades the view's background from colorPrimary to white over six seconds. ArgbEvaluator
     * blends each color channel separately, and every animation frame sets the current blend as
     * the background.
     */
    public void chaangeColir(View v){
        int colorFrom = mobileMainActivity.getResources().getColor(R.color.colorPrimary);
        int colorTo = mobileMainActivity.getResources().getColor(R.color.white);;

        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);

        colorAnimation.setDuration(6000); // milliseconds
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                v.setBackgroundColor((Integer) animator.getAnimatedValue());
            }

        });
        colorAnimation.start();
    }


    /**
     * List.remove uses equals, so the probe carries only the id. Removal succeeds only if
     * NeedSection.equals matches on that id. Only the first match is removed. With no match
     * nothing changes, but the rows still rebind. Removing the selected row clears the selection,
     * and removing a row above it moves the selection up with its order.
     */
    public void removeItem(String id){
        synchronized (itemDetailsrrayList){
            NeedSection ns = new NeedSection(null, id, null, null,null, null, null,false, false, 0L, false,
                    false, null,null, null, 0L,0L,null);
            // The index is found before removal so it can be compared with pos. With pos 4,
            // removing the order at index 2 makes pos 3. An index of -1 means the id was not
            // found, and pos stays as it was.
            int index = itemDetailsrrayList.indexOf(ns);
            itemDetailsrrayList.remove(ns);
            if (index == pos) {
                pos = -1;
            } else if (index >= 0 && index < pos) {
                pos--;
            }
            notifyDataSetChanged();
        }

    }

    /**
     * Clears the selection and repaints every row grey.
     */
    public void resetBgColor(){
        pos = -1;
        notifyDataSetChanged();
    }




    /**
     * The constructor reads the static activity, so an adapter must have been constructed first.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextView;
        public TextView tvitemNo;
        public RelativeLayout llmain;
        public RelativeLayout rl_view;
        public LinearLayout lllock;
        public Button btnIssue;
        public Button btnNew;
        public Button btnTest;
        public TextView tvdone;
        public LinearLayout lldetailsSection;

        public ViewHolder(View v) {
            super(v);

            mTextView = v.findViewById(R.id.tvodername);
            tvitemNo = v.findViewById(R.id.tvitemNo);
            llmain = v.findViewById(R.id.llmain);
            rl_view = v.findViewById(R.id.rl_view);
            lllock = v.findViewById(R.id.lllock);
            btnIssue = v.findViewById(R.id.btnIssue);
            lldetailsSection = v.findViewById(R.id.lldetailsSection);

            mTextView.setTypeface(mobileMainActivity.getOpensansRegular());
            tvitemNo.setTypeface(mobileMainActivity.getOpensansRegular());
            // The row height is 6% of heightmobile, so 2000 gives 120 pixels.
            rl_view.getLayoutParams().height = (int)(mobileMainActivity.heightmobile*0.06);

            btnNew = v.findViewById(R.id.btnNew);
            btnTest = v.findViewById(R.id.btnTest);
            tvdone = v.findViewById(R.id.tvdone);

            // With heightmobile 2000 this gives (int) 11.6, which is a text size of 11.
            tvdone.setTextSize((int) (mobileMainActivity.heightmobile * 0.0058));
            tvdone.setTypeface(mobileMainActivity.getOpensansRegular());

            btnTest.setTypeface(mobileMainActivity.getOpensansRegular());

            btnNew.setTypeface(mobileMainActivity.getOpensansRegular());

            btnIssue.setTypeface(mobileMainActivity.getOpensansRegular());

        }
    }
}
