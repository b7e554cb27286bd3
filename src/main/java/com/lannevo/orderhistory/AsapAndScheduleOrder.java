/*
 * Builds the ASAP and scheduled order panel: it inflates a view with a RecyclerView, gives it a
 * linear layout, and attaches an AsapAndScheduleAdapter over the app's asapAndSchedule list. When
 * the adapter reports a selected row, the panel first tells its OnSelectActionOrderHistory
 * listener. It then asks the fragment to open that order with "order_details". Callers resize the
 * list through recyclerView's layout params and reset the selection through clearAll.
 */
package com.lannevo.orderhistory;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.crashlytics.android.Crashlytics;
import com.lannevo.fragment.OrderHistoryLeftFragment;
import com.lannevo.restaurant.BaseActivity;
import com.lannevo.restaurant.R;

public class AsapAndScheduleOrder {
	private ViewTagOrderHistoryLeftside.OnSelectActionOrderHistory lis;
	private OrderHistoryLeftFragment orderHistoryLeftFragment;
	private BaseActivity activity;

	public RecyclerView recyclerView;
	private RecyclerView.LayoutManager mLayoutManager;
	public AsapAndScheduleAdapter adapter;

	public RelativeLayout llTv;
	public RelativeLayout llLv;
	public View asapView = null;
	/**
	 * Stored here for ViewTagOrderHistoryLeftside's row-count getter and setter; this class does
	 * not read it.
	 */
	public int rowcount = 0;

	/**
	 * Callback from the adapter carrying the selected row's index in the shared list.
	 */
	public interface OnActionAsap {
		public void onSelectAsap(int pos);
	}

	public AsapAndScheduleOrder(final BaseActivity activity,
			final OrderHistoryLeftFragment orderHistoryLeftFragment,
			final ViewTagOrderHistoryLeftside.OnSelectActionOrderHistory onSelectAction) {
		this.activity = activity;
		this.orderHistoryLeftFragment = orderHistoryLeftFragment;
		lis = onSelectAction;
		asapView = View.inflate(activity, R.layout.view_needaction, null);
		recyclerView = asapView
				.findViewById(R.id.my_recycler_view);

		llTv = asapView.findViewById(R.id.llTv);
		llLv = asapView.findViewById(R.id.llLv);

		llTv.setVisibility(View.GONE);

		// use a linear layout manager
		mLayoutManager = new LinearLayoutManager(activity);
		recyclerView.setLayoutManager(mLayoutManager);
		// the list starts with zero height
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, 0);
		// Width fills the parent. The height stays 0 until a caller replaces these params, as
		// setScrollHeight in ViewTagOrderHistoryLeftside does.
		recyclerView.setLayoutParams(params);
		llLv.setVisibility(View.VISIBLE);
		llTv.setVisibility(View.GONE);
		recyclerView.removeAllViews();
		// The adapter and the callback below use the same activity.app.asapAndSchedule list, so
		// pos indexes the row that was drawn.
		adapter = new AsapAndScheduleAdapter(
				orderHistoryLeftFragment,
				activity,
				activity.app.asapAndSchedule,
				new AsapAndScheduleOrder.OnActionAsap() {

					@Override
					public void onSelectAsap(int pos) {
						// Runs before the try block, so the host is told of the selection even
						// when the lookup below throws.
						onSelectAction.onSelectOrderHistory();
						// Any exception from the lookup or from onOrderClick is logged, and
						// isLoaded then stays as it was.
						try {
							orderHistoryLeftFragment.onOrderClick(
									activity.app.asapAndSchedule.get(pos)
											.getOrder_number(), "order_details");
							adapter.isLoaded = false;

						} catch (Exception e) {
							Crashlytics.getInstance().core.logException(e);
						}

					}
				});

		recyclerView.setAdapter(adapter);
	}

	public void selectPOs() {
		// fl only ever changes from false to true, so calls after the first do nothing.
		if (adapter.fl == false)
			adapter.selectPOs();
	}

	/**
	 * true forgets the selected row before the redraw. false only redraws, and the still-selected
	 * row then rebinds and calls onSelectAsap again.
	 */
	public void clearAll(boolean billrefreshClear) {
		if (billrefreshClear == true) {
			adapter.pos = -1;
		}
		adapter.notifyDataSetChanged();
	}
}
