/*
 * Builds the scheduled-orders panel. It inflates a layout that holds a RecyclerView and binds it
 * to a ScheduleAdapter over the shared base.app.scheduleorder list. The list starts with zero
 * height and is sized later through setScrollHeight. Tapping a row first notifies the panel's
 * OnSelectAction listener, then hands that order to the left fragment. clearAll and selectPOs pass
 * straight through to the adapter's selection state.
 */
package com.lannevo.scheduleOrder;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.crashlytics.android.Crashlytics;
import com.lannevo.fragment.OrderActionLeftFragment;
import com.lannevo.restaurant.BaseActivity;
import com.lannevo.restaurant.R;
import com.lannevo.view.NeedsActionViewpartTab;
import com.lannevo.view.ViewItemsleftpanelTab;

public class ScheduleOrderTab {

	private BaseActivity base;
	private OrderActionLeftFragment orderActionLeftFragment;
	public View mView = null;
	public RecyclerView recycler_schedule;
	public RecyclerView.LayoutManager mLayoutManager;
	public int rowcount = 0;
	public ScheduleAdapter scheduleAdapter;
	private ViewItemsleftpanelTab.OnSelectAction listner;
	public RelativeLayout llRecycler;

	public ScheduleOrderTab(final BaseActivity base, final OrderActionLeftFragment orderActionLeftFragment, ViewItemsleftpanelTab.OnSelectAction listner) {

		this.mView = View.inflate(orderActionLeftFragment.getActivity(), R.layout.scheduletab, null);
		this.base = base;
		this.orderActionLeftFragment = orderActionLeftFragment;
		this.listner = listner;
		recycler_schedule = mView.findViewById(R.id.recycler_schedule);

		llRecycler = mView.findViewById(R.id.llRecycler);
		mLayoutManager = new LinearLayoutManager(base);
		recycler_schedule.setLayoutManager(mLayoutManager);

		// start collapsed; the real height is applied later through setScrollHeight
		RelativeLayout.LayoutParams parV = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 0);
		recycler_schedule.setLayoutParams(parV);
		llRecycler.setVisibility(View.VISIBLE);
		recycler_schedule.removeAllViews();
		// The position passed back to onSelect indexes base.app.scheduleorder, the same list
		// handed to the adapter.
		scheduleAdapter = new ScheduleAdapter(orderActionLeftFragment, base.app.scheduleorder, base, new NeedsActionViewpartTab.OnAction() {

			@Override
			public void onSelect(int position) {
				// This is called before the try block, so the panel listener is notified even if
				// the order lookup below fails.
				ScheduleOrderTab.this.listner.onSelect();
				try {
					// Sends the order number, its schedule tag, the fixed source tag "tagSchedule"
					// and the list size. If a stale position throws, the error is logged and
					// isLoaded is left unchanged.
					orderActionLeftFragment.OnOrderClick(base.app.scheduleorder.get(position).getOrder_number(),base.app.scheduleorder.get(position).getSchedule_tag(),"tagSchedule",base.app.scheduleorder.size());
					scheduleAdapter.isLoaded = false;
				} catch (Exception e) {

					Crashlytics.getInstance().core.logException(e);

				}
			}
		});
		recycler_schedule.setAdapter(scheduleAdapter);
	}

	public void clearAll(boolean isAll) {
		if (isAll) {
			// pos is set to -1 only on a full clear; the adapter redraws every row in both cases.
			scheduleAdapter.pos = -1;
		}
		scheduleAdapter.notifyDataSetChanged();
	}

	public void selectPOs() {
		if (!scheduleAdapter.flSchedule) {
			scheduleAdapter.selectPOs();
		}
	}

	public void setScrollHeight(int height) {

		// The new params carry only width and height, so any rules or margins on the earlier
		// params are dropped.
		RelativeLayout.LayoutParams parV = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
		recycler_schedule.setLayoutParams(parV);
	}
}
