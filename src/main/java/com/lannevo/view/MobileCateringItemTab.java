/*
 * Builds the mobile catering panel. It inflates a layout with a RecyclerView, lays the list out
 * vertically at zero height until setScrollHeight sizes it, and binds a MobileCateringAdapter over
 * activity.app.caterings. A row tap only forwards to the OnSelectAction listener. clearAll resets
 * the adapter's selection and redraws, and selectPOs does nothing.
 */
package com.lannevo.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.lannevo.adapter.MobileCateringAdapter;
import com.lannevo.restaurant.BaseActivity;
import com.lannevo.restaurant.MobileMainActivity;
import com.lannevo.restaurant.R;

public class MobileCateringItemTab {

	private MobileMainActivity mobileMainActivity;
	
	private BaseActivity  activity;
	MobileViewItemsleftpanel.OnSelectAction listner;
	public View mView = null;
	public RecyclerView recycler_catering;
	public RecyclerView.LayoutManager mLayoutManager;
	public RelativeLayout llRecycler;
	public int rowcount = 0;
	/**
	 * This field is static, so each new tab replaces the one shared adapter, and clearAll on any
	 * instance acts on the most recently built adapter.
	 */
	public static MobileCateringAdapter cateringAdapter;
	
	public MobileCateringItemTab(BaseActivity activity, MobileMainActivity mobileMainActivity,  final MobileViewItemsleftpanel.OnSelectAction listner) {

		this.mView = View.inflate(mobileMainActivity, R.layout.cateringitemtab,null);
		this.mobileMainActivity = mobileMainActivity;
		this.activity = activity;
		this.listner = listner;
		recycler_catering = mView.findViewById(R.id.recycler_catering);
		llRecycler = mView.findViewById(R.id.llRecycler);
		 mLayoutManager = new LinearLayoutManager(this.activity);
		 recycler_catering.setLayoutManager(mLayoutManager);
		 
		 // start collapsed; the real height is applied later through setScrollHeight
		 RelativeLayout.LayoutParams parV = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 0);
		 recycler_catering.setLayoutParams(parV);
		 llRecycler.setVisibility(View.VISIBLE);
		 recycler_catering.removeAllViews();
		 cateringAdapter = new MobileCateringAdapter(mobileMainActivity, this.activity, this.activity.app.caterings, new NeedsActionViewpartTab.OnAction() {
				
				@Override
				public void onSelect(int position) {
					// Unlike the schedule and needs-action panels, this handler ignores the
					// position and opens no order.
					MobileCateringItemTab.this.listner.onSelect();
				}
			});
		 // set list of catering.
		 recycler_catering.setAdapter(cateringAdapter);
		
		 System.out.println("countview"+cateringAdapter.getItemCount());
	}

	public void clearAll(boolean isAll) {
		if (isAll) {
			// pos is set to -1 only on a full clear; the redraw runs in both cases.
			cateringAdapter.pos = -1;
		}
		cateringAdapter.notifyDataSetChanged();
	}
	
	public void setScrollHeight(int height) {

		// The new params hold only full width and the given height, replacing whatever params the
		// list had before.
		RelativeLayout.LayoutParams parV = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
		recycler_catering.setLayoutParams(parV);
	}

	public void selectPOs() {
	}
}
