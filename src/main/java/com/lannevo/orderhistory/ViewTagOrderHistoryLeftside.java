/*
 * Builds one left-panel tab from an "id~label" string and shows the label over its own list.
 * Position 0 creates an AsapAndScheduleOrder panel and position 1 a CateringOderHistory panel,
 * added to ll_subtemp; other positions get no list. A row selection in either panel goes to the
 * tab listener as OnClearOrderHistory with that tab's index. The remaining methods forward
 * selection, refresh, scroll height and row count to the panel. The ASAP-only and catering-only
 * ones use their panel without a null check, so each must be called only on the matching tab.
 */
package com.lannevo.orderhistory;

import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannevo.fragment.OrderHistoryLeftFragment;
import com.lannevo.restaurant.BaseActivity;
import com.lannevo.restaurant.R;

public class ViewTagOrderHistoryLeftside extends LinearLayout {

	private String[] val;
	private String txt_id;
	private String txt_msg;
	private OrderHistoryLeftFragment orderHistoryLeftFragment;
	private BaseActivity activity;
	private OnTabActionOrderHistory listener;
	private TextView tvItems;
	private TextView tvorder_count;
	private RelativeLayout rl_main_view;
	/**
	 * Chooses which panel the switch-based methods act on, and it matches the only panel the
	 * constructor built.
	 */
	private int __position = 0;
	public LinearLayout ll_subtemp;
	public AsapAndScheduleOrder asapAndScheduleOrder = null;
	public CateringOderHistory cateringOderHistory = null;

	public ViewTagOrderHistoryLeftside(
			final OrderHistoryLeftFragment orderHistoryLeftFragment,
			BaseActivity activity, String txt,
			final OnTabActionOrderHistory _listener, int position) {

		super(activity);
		this.orderHistoryLeftFragment = orderHistoryLeftFragment;
		this.activity = activity;
		this.listener = _listener;
		this.__position = position;
		LayoutInflater.from(this.activity).inflate(R.layout.itemview_leftpanel,
				this, true);
		tvItems = findViewById(R.id.tvItems);
		tvorder_count = findViewById(R.id.tvorder_count);
		tvItems.setTypeface(this.activity.getHelveticaNeueMedium());

		ll_subtemp = findViewById(R.id.ll_subtemp);
		rl_main_view = findViewById(R.id.rl_main_view);

		DisplayMetrics metrics = new DisplayMetrics();
		this.activity.getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);

		int heightPixels = metrics.heightPixels;
		int widthPixels = metrics.widthPixels;

		// Sets the tab header to the same cell height that the list rows use.
		rl_main_view.getLayoutParams().height = this.activity.left_container_cell_height_ord_his;

		// the tab text has the form "id~label"
		val = txt.split("~");
		// txt must contain "~" or val[1] throws. "3~Catering" gives id "3" and label "Catering".
		// Only the id is trimmed.
		txt_id = val[0].trim();
		txt_msg = val[1];
		tvItems.setText(txt_msg);

		// The label uses 16% of the cell height, cut to an int, so a height of 100 gives a text
		// size of 16.
		tvItems.setTextSize((int) (this.activity.left_container_cell_height_ord_his * 0.16));
		// Empties the container so that only this tab's panel, if one is built, sits in it.
		ll_subtemp.removeAllViews();

		if (position == 0) {
			asapAndScheduleOrder = new AsapAndScheduleOrder(this.activity,
					orderHistoryLeftFragment,
					new OnSelectActionOrderHistory() {

						@Override
						public void onSelectOrderHistory() {

							// Passing the tab index tells the host which tab's list made the
							// selection.
							_listener.OnClearOrderHistory(0);
						}
					});
			ll_subtemp.addView(asapAndScheduleOrder.asapView);
		}
		if (position == 1) {
			cateringOderHistory = new CateringOderHistory(this.activity,
					orderHistoryLeftFragment,
					new OnSelectActionOrderHistory() {

						@Override
						public void onSelectOrderHistory() {

							_listener.OnClearOrderHistory(1);
						}
					});
			ll_subtemp.addView(cateringOderHistory.c_View);
		}
	}

	/**
	 * The tab argument is not read; __position picks the panel.
	 */
	public void selectCurrentPos(int tab) {
		switch (__position) {
		case 0:
			if (null != asapAndScheduleOrder) {
				asapAndScheduleOrder.selectPOs();
			}
			break;
		case 1:
			if (null != cateringOderHistory) {
				cateringOderHistory.selectPOs();
			}
		}
	}

	/**
	 * Passes the flag on, so true forgets the list's selected row and false only redraws it.
	 */
	public void clearListSelection(boolean billrefreshClear) {
		switch (__position) {
		case 0:
			if (null != asapAndScheduleOrder) {
				asapAndScheduleOrder.clearAll(billrefreshClear);
			}
			break;
		case 1:
			if (null != cateringOderHistory) {
				cateringOderHistory.clearAll(billrefreshClear);
			}
		}
	}

	public void setSelectionItemPos(boolean _bSel) {
		System.out.println("pos##!!" + _bSel + txt_msg);
		if (_bSel) {
			// Cyan marks the selected tab, and grey marks the others.
			tvItems.setTextColor(Color.CYAN);
		} else {
			tvItems.setTextColor(Color.parseColor("#666666"));
		}
	}

	public void setDataneed() {
		System.out.println("!!!-- size=" + activity.app.asapAndSchedule.size());
		// Needs position 0, because asapAndScheduleOrder is not null-checked here. An emptied list
		// is refreshed too, so its old rows go.
		asapAndScheduleOrder.adapter.notifyDataSetChanged();

	}

	public void setData1() {
		System.out.println("!!!-- size=" + activity.app.asapAndSchedule.size());
		// The check skips the scroll on an empty list, where size − 1 would be −1.
		if(activity.app.asapAndSchedule.size()>0){
			asapAndScheduleOrder.recyclerView
					.scrollToPosition(activity.app.asapAndSchedule.size() - 1);
		}
		asapAndScheduleOrder.adapter.notifyDataSetChanged();

	}

	/**
	 * Does not refresh, so the highlight and the onSelectAsap call wait for the next bind, such as
	 * from setData1 or setDataneed. Only safe on tab 0.
	 */
	public void setpos(int pos) {
		asapAndScheduleOrder.adapter.pos = pos;
		asapAndScheduleOrder.adapter.isLoaded = true;
	}

	public void setDatacatHst() {
		System.out.println("!!!-- size=" + activity.app.cateringOrderHs.size());
		// Needs position 1, because cateringOderHistory is not null-checked here. An emptied list
		// is refreshed too, so its old rows go.
		cateringOderHistory.adapter.notifyDataSetChanged();

	}

	public void setData2() {
		System.out
				.println("!!!-- size=" + activity.app.cateringOrderHs.size());
		if(activity.app.cateringOrderHs.size()>0){
			cateringOderHistory.recyclerView
					.scrollToPosition(activity.app.cateringOrderHs.size() - 1);
		}
		cateringOderHistory.adapter.notifyDataSetChanged();

	}

	/**
	 * Like setpos but for the catering list on tab 1; nothing shows until the adapter rebinds.
	 */
	public void setposcat(int pos) {
		cateringOderHistory.adapter.pos = pos;
		cateringOderHistory.adapter.isLoaded = true;
	}

	/**
	 * The constructor builds at most one panel, so at most one branch applies. With no panel, for
	 * positions other than 0 or 1, this returns 0.
	 */
	public int getScrollHeight() {
		if (null != asapAndScheduleOrder) {
			return asapAndScheduleOrder.recyclerView.getLayoutParams().height;
		}
		if (null != cateringOderHistory) {
			return cateringOderHistory.recyclerView.getLayoutParams().height;
		}
		return 0;
	}

	/**
	 * Replaces the list's layout params with full width and the given height, and a value of 0
	 * hides the rows again. Does nothing when no panel exists.
	 */
	public void setScrollHeight(int value) {
		System.out.println("!!-- height=" + value);
		if (null != asapAndScheduleOrder) {

			asapAndScheduleOrder.recyclerView
					.setLayoutParams(new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT, value));

		} else if (null != cateringOderHistory) {
			cateringOderHistory.recyclerView
					.setLayoutParams(new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT, value));

		}
	}

	/**
	 * Stores the value on whichever panel exists; tabs with no panel ignore it.
	 */
	public void setRowCount(int value) {
		if (null != asapAndScheduleOrder) {
			asapAndScheduleOrder.rowcount = value;
		} else if (null != cateringOderHistory) {
			cateringOderHistory.rowcount = value;
		}
	}

	public int getRowCount() {
		if (null != asapAndScheduleOrder) {
			return asapAndScheduleOrder.rowcount;
		}
		if (null != cateringOderHistory) {
			return cateringOderHistory.rowcount;
		}
		return 0;
	}

	public interface OnSelectActionOrderHistory {
		public void onSelectOrderHistory();
	}

	/**
	 * Of these callbacks, this class calls only OnClearOrderHistory, from the panels' selection
	 * listeners.
	 */
	public interface OnTabActionOrderHistory {
		public void OnClearOrderHistory(int posLevel1);

		public void OnTabOrderHistory(int posLevel1);

		public void OnSelectedViewItemOrderHistory(int posLevel2);
	}

}
