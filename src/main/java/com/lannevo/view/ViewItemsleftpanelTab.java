/*
 * Builds one header row of the left panel and embeds one of three order lists below it, chosen by
 * position: 0 needs-action, 1 scheduled, 2 catering. The label comes from an "id~message" string,
 * and the row height and text size scale from the activity's left_container_cell_height. Each
 * embedded list reports a selection through OnSelectAction, and this row forwards that to
 * OnTabAction.OnClear with its own position. The other methods forward refresh, scroll, count and
 * sizing calls to the list that was created. Several of them reach one specific list and need the
 * matching position, since the other two list fields stay null.
 */
package com.lannevo.view;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannevo.catering.CateringItemTab;
import com.lannevo.fragment.OrderActionLeftFragment;
import com.lannevo.restaurant.BaseActivity;
import com.lannevo.restaurant.R;
import com.lannevo.scheduleOrder.ScheduleOrderTab;

public class ViewItemsleftpanelTab extends LinearLayout {

    /**
     * Chooses which list is built and which one the switch-based methods reach; values other than
     * 0, 1 and 2 build no list.
     */
    private int __position = 0;
    private TextView tvItems, tvorder_count;
    private String txt_id, txt_msg;
    private String val[];
    private BaseActivity base;
    public NeedsActionViewpartTab mNeedsActionViewpartTab = null;
    public CateringItemTab mCateringItemTab = null;
    public ScheduleOrderTab mScheduleOrderTab = null;
    public LinearLayout ll_subtemp;
    private OnTabAction listner;
    private RelativeLayout rl_main_view;
    private OrderActionLeftFragment orderActionLeftFragment;


    public ViewItemsleftpanelTab(OrderActionLeftFragment orderActionLeftFragment, BaseActivity act, String txt, OnTabAction listner, int position) {
        super(act);
        this.orderActionLeftFragment = orderActionLeftFragment;
        this.base = act;
        this.listner = listner;
        this.__position = position;
        LayoutInflater.from(act).inflate(R.layout.itemview_leftpanel, this, true);
        this.base = act;
        tvItems = findViewById(R.id.tvItems);
        tvorder_count = findViewById(R.id.tvorder_count);
        ll_subtemp = findViewById(R.id.ll_subtemp);
        rl_main_view = findViewById(R.id.rl_main_view);
        // Changes the inflated params in place before the first layout, so every header built here
        // takes the activity's shared cell height.
        rl_main_view.getLayoutParams().height = base.left_container_cell_height;

        // "7~Needs Action" gives txt_id "7" and the label "Needs Action". Without a "~", val[1]
        // throws ArrayIndexOutOfBoundsException, and only the id is trimmed.
        val = txt.split("~");
        txt_id = val[0].trim();
        txt_msg = val[1];
        tvItems.setText(txt_msg);
        // The size is 17% of the cell height, truncated, and setTextSize reads it as sp: a 120 px
        // cell gives 20.4, passed as 20.
        tvItems.setTextSize((int)(base.left_container_cell_height*0.17));

        // Empties the container so it holds only the list added below.
        ll_subtemp.removeAllViews();

        if (position == 0) {
            // Each callback captures the listner parameter and a fixed tab number, so a selection
            // in this list always clears by that number.
            mNeedsActionViewpartTab = new NeedsActionViewpartTab(base, orderActionLeftFragment, new OnSelectAction() {
                @Override
                public void onSelect() {
                    listner.OnClear(0);
                }
            });
            ll_subtemp.addView(mNeedsActionViewpartTab.mView);
        } else if (position == 1) {
            mScheduleOrderTab = new ScheduleOrderTab(base, orderActionLeftFragment, new OnSelectAction() {
                @Override
                public void onSelect() {
                    listner.OnClear(1);
                }
            });
            ll_subtemp.addView(mScheduleOrderTab.mView);
        } else if (position == 2) {
            mCateringItemTab = new CateringItemTab(base, orderActionLeftFragment, new OnSelectAction() {
                @Override
                public void onSelect() {
                    listner.OnClear(2);
                }
            });
            ll_subtemp.addView(mCateringItemTab.mView);
        }
        tvItems.setTypeface(base.getHelveticaNeueMedium());
    }

    /**
     * Passes hide to the embedded list's clearAll; with no list built this does nothing.
     */
    public void clearListSelection(boolean hide) {
        switch (__position) {
            case 0:
                if (mNeedsActionViewpartTab != null) {
                    mNeedsActionViewpartTab.clearAll(hide);
                }

                break;
            case 1:
                if (mScheduleOrderTab != null) {
                    mScheduleOrderTab.clearAll(hide);
                }
                break;
            case 2:
                if (mCateringItemTab != null) {
                    mCateringItemTab.clearAll(hide);
                }
                break;

        }
    }

    /**
     * Forwards to the embedded list's selectPOs, chosen by this row's position.
     */
    public void selectCurrentPos(int pos) {
        switch (__position) {
            case 0:
                if (mNeedsActionViewpartTab != null) {
                    mNeedsActionViewpartTab.selectPOs();
                }

                break;
            case 1:
                if (mScheduleOrderTab != null) {
                    mScheduleOrderTab.selectPOs();
                }
                break;
            case 2:
                if (mCateringItemTab != null) {
                    mCateringItemTab.selectPOs();
                }
                break;

        }
    }

    /**
     * true paints the label cyan; false sets it back to grey #666666.
     */
    public void setSelectionItemPos(boolean pos) {
        System.out.println("pos##!!" + pos + txt_msg);
        if (pos) {
            tvItems.setTextColor( Color.CYAN);
        } else {
            tvItems.setTextColor(Color.parseColor("#666666"));
        }
    }

    /**
     * Needs position 0. For any other position mNeedsActionViewpartTab is null, and this throws
     * NullPointerException.
     */
    public void NeedActionOpenTab() {
        mNeedsActionViewpartTab.adapter.notifyDataSetChanged();
    }

    /**
     * Needs position 0; refreshes the list only when app.needSections has entries.
     */
    public void setDataneed() {
        System.out.println("!!!-- size=" + base.app.needSections.size());
        if (base.app.needSections.size() > 0) {
            mNeedsActionViewpartTab.adapter.notifyDataSetChanged();
        }
    }

    public void setAsap(){
        System.out.println("!!!-- size=" + base.app.needSections.size());
        if (base.app.needSections.size() > 0) {
            // Scrolls to the last index, so 4 sections scroll to index 3. The size check keeps it
            // from asking for -1, and the adapter is refreshed even when the list is empty.
            mNeedsActionViewpartTab.recyclerView.scrollToPosition(base.app.needSections.size()-1);
        }
        mNeedsActionViewpartTab.adapter.notifyDataSetChanged();
    }

    /**
     * Stores the chosen row on the needs-action adapter and marks it loaded; needs position 0.
     */
    public void setpos(int pos) {
        mNeedsActionViewpartTab.adapter.pos = pos;
        mNeedsActionViewpartTab.adapter.isLoaded = true;
    }

    public void setOrderCountneedAction() {
        // Shows the count in parentheses, so 5 sections give "(5)".
        tvorder_count.setText("(" + String.valueOf(base.app.needSections.size()) + ")");
    }

    /**
     * Needs position 2; scrolls to the newest catering entry when the list is non-empty, then
     * refreshes the adapter.
     */
    public void setCatering() {
        if (base.app.caterings.size() > 0) {
            mCateringItemTab.recycler_catering.scrollToPosition(base.app.caterings.size()-1);
        }
        mCateringItemTab.cateringAdapter.notifyDataSetChanged();

    }

    /**
     * Catering counterpart of setpos; needs position 2.
     */
    public void setposCatering(int pos) {
        mCateringItemTab.cateringAdapter.pos = pos;
        mCateringItemTab.cateringAdapter.isLoaded = true;

    }

    /**
     * Same format as setOrderCountneedAction, counting app.caterings.
     */
    public void setOrderCountCatering() {
        tvorder_count.setText("(" + String.valueOf(base.app.caterings.size()) + ")");
    }

    /**
     * setSchedule and setposSchedule require position 1; the scroll is skipped for an empty list.
     */
    public void setSchedule() {
        if (base.app.scheduleorder.size() > 0) {
            System.out.println("Schedule_order2");
            mScheduleOrderTab.recycler_schedule.scrollToPosition(base.app.scheduleorder.size()-1);
        }
        mScheduleOrderTab.scheduleAdapter.notifyDataSetChanged();
    }

    public void setposSchedule(int pos) {
        mScheduleOrderTab.scheduleAdapter.pos = pos;
        mScheduleOrderTab.scheduleAdapter.isLoaded = true;

    }

    /**
     * Same format, counting app.scheduleorder.
     */
    public void setOrderCountSchedule() {
        tvorder_count.setText("(" + String.valueOf(base.app.scheduleorder.size()) + ")");
    }

    /**
     * At most one list exists, so the chain reaches that one, checking needs-action, then
     * catering, then scheduled. The new RelativeLayout params replace the old ones with full width
     * and the given height in pixels, so rules or margins on the old params are lost.
     */
    public void setScrollHeight(int height) {
        System.out.println( "!!-- height="+height);
        if(mNeedsActionViewpartTab!=null){
            mNeedsActionViewpartTab.recyclerView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height));
        }
        else if(mCateringItemTab!=null){
            mCateringItemTab.recycler_catering.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height));
        }
        else if(mScheduleOrderTab!=null){
            mScheduleOrderTab.recycler_schedule.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height));
        }

    }

    /**
     * Stores the row count on the embedded list; with no list built the value is dropped.
     */
    public void setRowCount(int rowcount) {
        if(mNeedsActionViewpartTab!=null){
            mNeedsActionViewpartTab.rowcount=rowcount;
        }
        else if(mCateringItemTab!=null){
            mCateringItemTab.rowcount=rowcount;
        }
        else if(mScheduleOrderTab!=null){
            mScheduleOrderTab.rowcount=rowcount;
        }

    }

    /**
     * Reads from the same list setRowCount writes to, and returns 0 when no list was built.
     */
    public int getRowCount() {
        if(mNeedsActionViewpartTab!=null){
            return mNeedsActionViewpartTab.rowcount;
        }
        else if(mCateringItemTab!=null){
            return mCateringItemTab.rowcount;
        }
        else if(mScheduleOrderTab!=null){
            return mScheduleOrderTab.rowcount;
        }
        return 0;
    }

    /**
     * Returns the list's current layout height, which after setScrollHeight is the value set
     * there. Before that it can be the negative constant for match_parent or wrap_content; it
     * returns 0 when no list was built.
     */
    public int getScrollHeight() {
        if(mNeedsActionViewpartTab!=null){
            return mNeedsActionViewpartTab.recyclerView.getLayoutParams().height;
        }
        else if(mCateringItemTab!=null){
            return mCateringItemTab.recycler_catering.getLayoutParams().height;
        }
        else if(mScheduleOrderTab!=null){
            return mScheduleOrderTab.recycler_schedule.getLayoutParams().height;
        }
        return 0;
    }

    /**
     * OnClear gets the tab position from the embedded list's selection callback.
     */
    public interface OnTabAction {
        public void OnTab(int tab);

        public void OnSelectedViewItem(int pos);

        public void OnClear(int pos);
    }

    /**
     * Each embedded list calls this on selection, and the row maps it to OnClear with its
     * position.
     */
    public interface OnSelectAction {
        public void onSelect();
    }
}
