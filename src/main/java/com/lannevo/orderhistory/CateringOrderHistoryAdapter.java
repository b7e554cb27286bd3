/*
 * Shows the app's catering orders in a RecyclerView, with each row giving the order number and the
 * formatted completion time. A tap saves that row's index in pos and triggers a full redraw. In
 * the redraw, the row matching pos calls the OnActionAsap listener and gets light colours, and all
 * others get dark ones. Cell height from the activity sets row height and text sizes. The newest
 * adapter is kept in a static field that getInstance refreshes and returns.
 */
package com.lannevo.orderhistory;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannevo.fragment.OrderHistoryLeftFragment;
import com.lannevo.restaurant.BaseActivity;
import com.lannevo.restaurant.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class CateringOrderHistoryAdapter extends
		RecyclerView.Adapter<CateringOrderHistoryAdapter.ViewHolder> {
	private OrderHistoryLeftFragment orderHistoryLeftFragment;
	private BaseActivity activity;
	/**
	 * No row has index -1, so nothing is highlighted or reported until pos is set.
	 */
	public int pos = -1;
	public boolean isLoaded = false;
	/**
	 * Each constructor replaces this field. Calling getInstance before any adapter exists throws
	 * NullPointerException on the null field.
	 */
	private static CateringOrderHistoryAdapter instance;
	public boolean fl = false;
	/**
	 * The app's list is held by reference, so outside additions appear once the adapter is
	 * notified.
	 */
	private List<CateringOrderH> cateringOrderHs;
	private AsapAndScheduleOrder.OnActionAsap lis;
	public static CateringOrderHistoryAdapter getInstance() {
		instance.notifyDataSetChanged();
		return instance;
	}

	@Override
	public int getItemCount() {
		return cateringOrderHs.size();
	}

	public CateringOrderHistoryAdapter(
			OrderHistoryLeftFragment orderHistoryLeftFragment,
			BaseActivity activity, ArrayList<CateringOrderH> cateringOrderHs,
			AsapAndScheduleOrder.OnActionAsap onactionasap) {
		this.orderHistoryLeftFragment = orderHistoryLeftFragment;
		this.activity = activity;
		this.cateringOrderHs = cateringOrderHs;
		this.lis = onactionasap;
		instance = this;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		final View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.row_orderhistory, parent, false);
		ViewHolder viewHolder = new ViewHolder(view);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {

		holder.tvodername.setText(cateringOrderHs.get(position)
				.getOrder_number());
		holder.tvTime.setText(getTimeAndDate(cateringOrderHs.get(position)
				.getcomplete_after()));

		// The listener keeps the position from this bind, and the full refresh after a tap rebinds
		// every row with fresh indexes.
		holder.llmain.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				pos = position;
				// The full refresh clears the old highlight and rebinds the tapped row, which is
				// what triggers the listener call below.
				notifyDataSetChanged();
			}
		});

		// the selected row notifies the listener and is drawn highlighted
		if (position == pos) {
			// Fires on each rebind of the selected row, such as a scroll back into view or any
			// later refresh, not just once per tap.
			lis.onSelectAsap(pos);
			holder.llmain.setBackgroundColor(Color.parseColor("#FFFFFF"));
			holder.tvodername.setTextColor(Color.parseColor("#333333"));
			holder.tvTime.setTextColor(Color.parseColor("#333333"));
		} else {
			holder.llmain.setBackgroundColor(Color.parseColor("#5b5b5b"));
			holder.tvodername.setTextColor(Color.parseColor("#d7d7d7"));
			holder.tvTime.setTextColor(Color.parseColor("#d7d7d7"));

		}

	}

	/**
	 * Only sets fl, which nothing in this adapter reads.
	 */
	public void selectPOs() {
		fl = true;
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		public TextView tvodername;
		public RelativeLayout llmain;
		public RelativeLayout rl_view;
		public TextView tvTime;

		public ViewHolder(View v) {
			super(v);

			tvodername = v.findViewById(R.id.tvodername);
			llmain = v.findViewById(R.id.llmain);
			// Resizes the inflated params in place so each row matches the activity's cell height.
			llmain.getLayoutParams().height = activity.left_container_cell_height_ord_his;
			rl_view = v.findViewById(R.id.rl_view);
			tvTime = v.findViewById(R.id.tvTime);

			tvodername.setTypeface(activity.getOpensansRegular());
			tvTime.setTypeface(activity.getOpensansRegular());
			// The order number gets 20% and the time 14% of the cell height, cut to an int, so a
			// height of 100 gives 20 and 14.
			tvodername
					.setTextSize((int) (activity.left_container_cell_height_ord_his
							* 0.2));

			tvTime.setTextSize((int) (activity.left_container_cell_height_ord_his
					* 0.14));

		}
	}

	// formats a unix timestamp in seconds in the app's time zone
	private String getTimeAndDate(String s) {

		// Converts seconds to milliseconds. A null or non-numeric value throws
		// NumberFormatException during binding.
		Long timestamp = Long.parseLong(s) * 1000;
		Date date = new Date(timestamp);
		SimpleDateFormat formatter = new SimpleDateFormat("MM/d/yyyy h:mm a",
				Locale.ENGLISH);
		// An unrecognised zone ID makes TimeZone.getTimeZone return GMT, so times are shown
		// shifted rather than failing.
		formatter.setTimeZone(TimeZone.getTimeZone(activity.app.gettime_zone()));
		String localTime = formatter.format(date);
		return localTime;
	}
}
