/*
 * Draws one header row of a left-hand panel and hosts one view beneath it, chosen by the position
 * given at construction: the needs-action view (0), the scheduled-order tab (1) or the catering
 * tab (2). Any other position creates none of them. Each hosted view reports a row tap through an
 * OnSelectAction, which this class turns into OnTabAction.OnClear with its own position. The other
 * methods either switch on the stored position or act on whichever hosted view is non-null. The
 * section setters redraw adapters, scroll to the last entry, copy the selection into adapters and
 * show item counts, so each one needs the panel to be built for the matching position.
 */
package com.lannevo.view;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannevo.model.InProgress;
import com.lannevo.model.NeedSection;
import com.lannevo.restaurant.BaseActivity;
import com.lannevo.restaurant.MobileMainActivity;
import com.lannevo.restaurant.R;

import java.util.ArrayList;

public class MobileViewItemsleftpanel extends LinearLayout {
    public View mView = null;


    private TextView tvItems;
    public LinearLayout ll_subtemp;
    private BaseActivity base;
    /**
     * Fixed at construction. It decides which hosted view exists and which case clearListSelection
     * and selectCurrentPos take.
     */
    private int __position = 0;
    private String[] val;
    private String txt_id, txt_msg;
    private MobileMainActivity mobileMainActivity;
    private OnTabAction listner;
    public MobileNeedsActionViewpart mMobileNeedsActionViewpart = null;
    public MobileScheduleOrder mobileScheduleOrder = null;
    public MobileCateringItemTab mCateringItemTab = null;
    private ImageView ivSupport, ivSetting;
    private RelativeLayout rl_main_view;
    private TextView tvorder_count;


    public MobileViewItemsleftpanel(MobileMainActivity mobileMainActivity, BaseActivity base, String txt, OnTabAction listner, int position) {
        super(mobileMainActivity);
        this.mobileMainActivity = mobileMainActivity;
        this.listner = listner;
        this.__position = position;
        this.base = base;

        // Attaches the inflated layout to this LinearLayout itself, so the findViewById calls
        // below search this view's own children.
        LayoutInflater.from(mobileMainActivity).inflate(R.layout.itemview_leftpanel, this, true);


        tvItems = findViewById(R.id.tvItems);

        tvItems.setTypeface(mobileMainActivity.getOpensansRegular());
        // Text size scales with the screen height held by the activity: a height of 1920 gives
        // 13.44, which the cast cuts to 13.
        tvItems.setTextSize((int) (base.heightmobile * 0.007));
        ll_subtemp = findViewById(R.id.ll_subtemp);
        rl_main_view = findViewById(R.id.rl_main_view);
        tvorder_count = findViewById(R.id.tvorder_count);
        // The row height is six percent of the screen height; for example, 1920 gives 115.
        rl_main_view.getLayoutParams().height = (int) (mobileMainActivity.heightmobile * 0.060);
        // txt must contain at least one '~' or val[1] throws. For "a~b" the id is "a" and the
        // shown label is "b"; text after a second '~' is dropped, and only the id is trimmed.
        val = txt.split("~");
        txt_id = val[0].trim();
        txt_msg = val[1];
        tvItems.setText(txt_msg);
        ll_subtemp.removeAllViews();

        // Only one of the three hosted views is created and the other two fields stay null, so the
        // else-if chains further down act on the one that exists.
        if (position==0){
            mMobileNeedsActionViewpart = new MobileNeedsActionViewpart(this.base, mobileMainActivity, new OnSelectAction() {
                @Override
                public void onSelect() {
                    listner.OnClear(0);
                }
            });
            ll_subtemp.addView(mMobileNeedsActionViewpart.mView);
        }else   if (position==1){
            mobileScheduleOrder = new MobileScheduleOrder(this.base, mobileMainActivity, new OnSelectAction() {
                @Override
                public void onSelect() {
                    listner.OnClear(1);
                }
            });
            ll_subtemp.addView(mobileScheduleOrder.mView);
        }else   if (position==2){
            mCateringItemTab = new MobileCateringItemTab(this.base, mobileMainActivity, new OnSelectAction() {
                @Override
                public void onSelect() {
                    listner.OnClear(2);
                }
            });
            ll_subtemp.addView(mCateringItemTab.mView);
        }
    }

    /**
     * When status is true, the hosted adapter's pos is also reset to -1; in either case the hosted
     * list redraws. Nothing happens if the view for this position was never created.
     */
    public void clearListSelection(boolean status) {
        switch (__position) {
            case 0:
                if (mMobileNeedsActionViewpart != null) {
                    mMobileNeedsActionViewpart.clearAll(status);
                }
                break;

            case 1:
                if (mobileScheduleOrder != null) {
                    mobileScheduleOrder.clearAll(status);
                }
                break;
            case 2:
                if (mCateringItemTab != null) {
                    mCateringItemTab.clearAll(status);

                }
                break;


            default:
                break;
        }

    }

    /**
     * The hosted view runs its own selectPOs only when its adapter's flag allows it.
     */
    public void selectCurrentPos(int i) {

        switch (__position) {
            case 0:
                if (mMobileNeedsActionViewpart != null) {
                    mMobileNeedsActionViewpart.selectPOs();
                }
                break;

            case 1:
                if (mobileScheduleOrder != null) {
                    mobileScheduleOrder.selectPOs();
                }
                break;
            case 2:
                if (mCateringItemTab != null) {
                    mCateringItemTab.selectPOs();
                }
                break;

            default:
                break;
        }
    }

    public void setSelectionItemPos(boolean flSelected) {
        System.out.println("pos##!!" + flSelected+txt_msg);

        if (flSelected) {
            tvItems.setTextColor(Color.WHITE);

        } else {
            tvItems.setTextColor(Color.parseColor("#666666"));

        }
    }

    /**
     * Callbacks to the panel's owner; in the code shown, only OnClear is called, and always with
     * this panel's position.
     */
    public interface OnTabAction {
        void OnTab(int pos);
        void OnSelectedViewItem(int pos);
        void OnClear(int pos);
    }

    public interface OnSelectAction {
        void onSelect();
    }

    /**
     * Makes the needs-action view the sole child of the sub-area again; this needs a panel built
     * at position 0.
     */
    public void NeedActionopen(ArrayList<NeedSection> gItemList) {
        ll_subtemp.removeAllViews();
        ll_subtemp.addView(mMobileNeedsActionViewpart.mView);
    }

    public void InProgressopen(ArrayList<InProgress> gItemList) {
        ll_subtemp.removeAllViews();
        ll_subtemp.addView(mobileScheduleOrder.mView);
    }

    public void setDataneed() {

        if (mobileMainActivity.app.needSections.size() > 0) {
            mMobileNeedsActionViewpart.mobileNeedSectionAdapter.notifyDataSetChanged();
        }
    }

    public void setAsap() {
        mMobileNeedsActionViewpart.mobileNeedSectionAdapter.notifyDataSetChanged();
        // Redraws, then scrolls to the last need section; the scroll is skipped for an empty list.
        if (mobileMainActivity.app.needSections.size() > 0) {
            mMobileNeedsActionViewpart.recyclerView.scrollToPosition(mobileMainActivity.app.needSections.size() - 1);
        }
    }

    /**
     * Copies the selected index into the needs adapter and sets its isLoaded flag; this needs
     * position 0.
     */
    public void setpos(int pos_need) {

        mMobileNeedsActionViewpart.mobileNeedSectionAdapter.pos = pos_need;
        mMobileNeedsActionViewpart.mobileNeedSectionAdapter.isLoaded=true;
    }

    public void setOrderAsap() {
        // Shows the count in brackets, for example "(3)" for three need sections.
        tvorder_count.setText("(" + String.valueOf(base.app.needSections.size())+")");

    }

    public void setschedule() {
        // Scrolls to the last scheduled order and then redraws; an empty list skips the scroll,
        // which would otherwise target index -1.
        if (base.app.scheduleorder.size() > 0) {
            mobileScheduleOrder.recycler_schedule.scrollToPosition(base.app.scheduleorder.size() - 1);
        }
        mobileScheduleOrder.mobileScheduleAdapter.notifyDataSetChanged();
    }

    public void setposSchedule(int pos_schedule) {
        // Sets isLoaded to true; the tab's row-tap handler sets it back to false once the order
        // has been opened.
        mobileScheduleOrder.mobileScheduleAdapter.pos = pos_schedule;
        mobileScheduleOrder.mobileScheduleAdapter.isLoaded=true;
    }

    public void setOrderCountschedule() {
        tvorder_count.setText("(" + String.valueOf(base.app.scheduleorder.size())+")");
    }

    public void setCatering() {
        if (base.app.caterings.size() > 0) {
            mCateringItemTab.recycler_catering.scrollToPosition(base.app.caterings.size() - 1);
        }
        mCateringItemTab.cateringAdapter.notifyDataSetChanged();
    }

    public void setposCatering(int pos_catering) {
        mCateringItemTab.cateringAdapter.pos = pos_catering;
        mCateringItemTab.cateringAdapter.isLoaded=true;
    }

    public void setOrderCountCatering() {
        tvorder_count.setText("(" + String.valueOf(base.app.caterings.size())+")");
    }

    /**
     * Gives the first hosted view that exists, checked in the order needs, schedule, catering, a
     * full-width list of height ht. The new params replace any earlier ones the list had.
     */
    public void setScrollHeight(int ht) {

        System.out.println("!!-- height="+ht);
        if (mMobileNeedsActionViewpart != null) {
            mMobileNeedsActionViewpart.recyclerView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ht));

        } else if (mobileScheduleOrder != null) {
            mobileScheduleOrder.recycler_schedule.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ht));

        }else if (mCateringItemTab != null) {
            mCateringItemTab.recycler_catering.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ht));

        }



    }

    /**
     * Stores rowcount on whichever hosted view exists, so getRowCount can read it back; returns 0
     * if none exists.
     */
    public void setRowCount(int rowcount) {

        if (mMobileNeedsActionViewpart!=null){
            mMobileNeedsActionViewpart.rowcount=rowcount;
        }else if (mobileScheduleOrder!=null){
            mobileScheduleOrder.rowcount=rowcount;
        }else if (mCateringItemTab!=null){
            mCateringItemTab.rowcount=rowcount;
        }

    }

    public int getRowCount() {
        int rowcount=0;

        if (mMobileNeedsActionViewpart!=null){
            rowcount=mMobileNeedsActionViewpart.rowcount;
        }else if (mobileScheduleOrder!=null){
            rowcount=mobileScheduleOrder.rowcount;
        }else if (mCateringItemTab!=null){
            rowcount=mCateringItemTab.rowcount;
        }
        return  rowcount;
    }

    /**
     * Reads back the list's current layout height. For the schedule tab this is 0 until
     * setScrollHeight runs, and with no hosted view the method returns 0.
     */
    public int getScrollHeight() {
        int height=0;

        if (mMobileNeedsActionViewpart!=null){
            height=mMobileNeedsActionViewpart.recyclerView.getLayoutParams().height;
        }else if (mobileScheduleOrder!=null){
            height=mobileScheduleOrder.recycler_schedule.getLayoutParams().height;
        }else if (mCateringItemTab!=null){
            height=mCateringItemTab.recycler_catering.getLayoutParams().height;
        }
        return  height;
    }

}
