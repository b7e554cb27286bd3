/*
 * Builds the mobile needs-action panel. It inflates its layout, hides the llTv part, shows the
 * list part, and binds a MobileNeedSectionAdapter over the shared app.needSections list, with the
 * RecyclerView starting at zero height. A row tap notifies the OnSelectAction listener and then
 * opens that section's order on the main activity. selectPOs and clearAll pass through to the
 * adapter's selection state.
 */
package com.lannevo.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.crashlytics.android.Crashlytics;
import com.lannevo.adapter.MobileNeedSectionAdapter;
import com.lannevo.restaurant.BaseActivity;
import com.lannevo.restaurant.MobileMainActivity;
import com.lannevo.restaurant.R;

public class MobileNeedsActionViewpart {

	private RelativeLayout llTv;
	private RelativeLayout llLv;
	private MobileMainActivity mobileMainActivity;
	private OpenListener openListener;
	private BaseActivity baseActivity;
	private MobileViewItemsleftpanel.OnSelectAction listner;
	public View mView = null;
	public int rowcount = 0;
	private RecyclerView.LayoutManager mLayoutManager;
	public RecyclerView recyclerView;
	public MobileNeedSectionAdapter mobileNeedSectionAdapter;


	/**
	 * Callback that the adapter uses to report which row was tapped, as an index into
	 * app.needSections.
	 */
	public interface OnAction {

		public void onSelect(int position);
	}

	public MobileNeedsActionViewpart(final BaseActivity baseActivity, final MobileMainActivity mobileMainActivity, MobileViewItemsleftpanel.OnSelectAction listner) {

		this.mView = View.inflate(mobileMainActivity, R.layout.view_needaction, null);
		this.mobileMainActivity = mobileMainActivity;
		this.baseActivity = baseActivity;
		this.listner = listner;
		recyclerView = mView.findViewById(R.id.my_recycler_view);
		llTv = mView.findViewById(R.id.llTv);
		llLv = mView.findViewById(R.id.llLv);
		llTv.setVisibility(View.GONE);

		mLayoutManager = new LinearLayoutManager(mobileMainActivity);
		recyclerView.setLayoutManager(mLayoutManager);
		
		RelativeLayout.LayoutParams parV = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 0);
		recyclerView.setLayoutParams(parV);
		llLv.setVisibility(View.VISIBLE);
		llTv.setVisibility(View.GONE);
		mobileNeedSectionAdapter = new MobileNeedSectionAdapter(
				mobileMainActivity, 
				mobileMainActivity.app.needSections, 
				new OnAction() {

					public void onSelect(int position) {
						// This runs before the try block, so the listener fires even when the
						// order lookup below fails.
						MobileNeedsActionViewpart.this.listner.onSelect();
						try {
							// Sends the section id, its restaurant tag, the fixed source tag
							// "tagNeedaction" and the list size. If the lookup throws, the error
							// is logged and isLoaded is not reset.
							mobileMainActivity.OnOrderClick(mobileMainActivity.app.needSections.get(position).getId(),mobileMainActivity.app.needSections.get(position).getrestaurant_tag(),"tagNeedaction",mobileMainActivity.app.needSections.size());
							mobileNeedSectionAdapter.isLoaded=false;
						} catch (final Exception e) {
							
							Crashlytics.getInstance().core.logException(e);
							
						}
					}

				});
		
		recyclerView.setAdapter(mobileNeedSectionAdapter);
	}

	public void selectPOs() 
	{
		if (!mobileNeedSectionAdapter.fl) 
		{
			mobileNeedSectionAdapter.selectPOs();
		}
	}

	public void clearAll(boolean isAll)
	{
		if (isAll)
		{
			// -1 is written only for a full clear; the adapter redraws in both cases.
			mobileNeedSectionAdapter.pos = -1;
		}
		
		mobileNeedSectionAdapter.notifyDataSetChanged();
	}
	
	public interface OpenListener {
		void OnOpen();
	}
}
