/*
 * Builds the scheduled-orders tab: it inflates its layout, sets up a vertical list over the app's
 * scheduleorder list, and passes a tapped row on to the main activity. The owning panel places
 * mView in its own layout. It also calls setScrollHeight to give the list a real height, because
 * the list starts at zero pixels. clearAll and selectPOs pass selection changes on to the adapter.
 * rowcount is only stored here so the panel can read and write it.
 */
package com.lannevo.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.crashlytics.android.Crashlytics;
import com.lannevo.adapter.MobileScheduleAdapter;
import com.lannevo.restaurant.BaseActivity;
import com.lannevo.restaurant.MobileMainActivity;
import com.lannevo.restaurant.R;

public class MobileScheduleOrder {
    public View mView = null;
    private BaseActivity base;
    MobileMainActivity mobileMainActivity;

    public RecyclerView recycler_schedule;
    public RecyclerView.LayoutManager mLayoutManager;
    public MobileScheduleAdapter mobileScheduleAdapter;
    private MobileViewItemsleftpanel.OnSelectAction listner;
    public int rowcount = 0;
    public RelativeLayout llRecycler;


    public MobileScheduleOrder(BaseActivity base, MobileMainActivity mobileMainActivity, MobileViewItemsleftpanel.OnSelectAction listner) {
        mView = View.inflate(mobileMainActivity, R.layout.scheduletab, null);
        this.base = base;
        this.mobileMainActivity = mobileMainActivity;
        this.listner = listner;

        recycler_schedule = mView.findViewById(R.id.recycler_schedule);
        llRecycler = mView.findViewById(R.id.llRecycler);

        mLayoutManager = new LinearLayoutManager(base);
        recycler_schedule.setLayoutManager(mLayoutManager);
        // The list starts zero pixels tall, so it shows no rows until setScrollHeight replaces
        // these params.
        recycler_schedule.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 0));
        llRecycler.setVisibility(View.VISIBLE);
        recycler_schedule.removeAllViews();

        mobileScheduleAdapter = new MobileScheduleAdapter(mobileMainActivity, mobileMainActivity.app.scheduleorder, base, new MobileNeedsActionViewpart.OnAction() {
            @Override
            public void onSelect(int index) {

                // The owner's listener runs before the lookup, so it fires even when reading the
                // tapped order throws. Such a failure, for example an index past the end of a list
                // that has shrunk, is logged rather than crashing the tap, and isLoaded then stays
                // unchanged.
                MobileScheduleOrder.this.listner.onSelect();
                try {
                    mobileMainActivity.OnOrderClick(base.app.scheduleorder.get(index).getOrder_number(), base.app.scheduleorder.get(index).getSchedule_tag(), "tagSchedule", base.app.scheduleorder.size());
                    mobileScheduleAdapter.isLoaded = false;
                } catch (Exception e) {
                    Crashlytics.getInstance().core.logException(e);
                }
            }

        });

        recycler_schedule.setAdapter(mobileScheduleAdapter);

    }

    public void clearAll(boolean status) {

        if (status) {
            // Minus one puts the adapter's pos below every valid row index. Passing false keeps
            // the current pos and only redraws the list.
            mobileScheduleAdapter.pos = -1;
        }
        mobileScheduleAdapter.notifyDataSetChanged();
    }

    public void selectPOs() {

        if (!mobileScheduleAdapter.flSchedule) {
            mobileScheduleAdapter.selectPOs();
        }
    }

    public void setScrollHeight(int ht) {
        recycler_schedule.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ht));
    }


}
