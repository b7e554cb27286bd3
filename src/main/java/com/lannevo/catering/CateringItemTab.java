/*
 * Builds a view holding a vertical list of the caterings in baseActivity.app, shown through a
 * CateringAdapter. Tapping a row first notifies the listener given to the constructor, then passes
 * that row's order number, catering tag, the fixed string "tagCatering" and the list size to the
 * fragment's OnOrderClick. The list starts with zero height, so setScrollHeight must be called
 * before any rows can be seen. clearAll and selectPOs only change adapter state and ask the
 * adapter to redraw.
 */
package com.lannevo.catering;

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

public class CateringItemTab {
	public View mView = null;
    private BaseActivity baseActivity;
    public RecyclerView.LayoutManager mLayoutManager;
    ViewItemsleftpanelTab.OnSelectAction	listner;
    private OrderActionLeftFragment	orderActionLeftFragment;
    public RecyclerView recycler_catering;
    public  RelativeLayout llRecycler;
	public CateringAdapter cateringAdapter;
	 public int rowcount=0;

    public CateringItemTab(final BaseActivity baseActivity,final OrderActionLeftFragment orderActionLeftFragment,ViewItemsleftpanelTab.OnSelectAction listner) {
        mView = View.inflate(orderActionLeftFragment.getActivity(), R.layout.cateringitemtab, null);
    	this.orderActionLeftFragment 	= orderActionLeftFragment;
    	this.baseActivity 				= baseActivity;
        this.listner 					= listner;
        
        recycler_catering = mView.findViewById(R.id.recycler_catering);
        llRecycler  =	mView.findViewById(R.id.llRecycler);
        mLayoutManager = new LinearLayoutManager(baseActivity);
        recycler_catering.setLayoutManager(mLayoutManager);
        // Height 0 hides every row until setScrollHeight gives the list a real height.
        recycler_catering.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,0));
        llRecycler.setVisibility(View.VISIBLE);
        recycler_catering.removeAllViews();
        
        cateringAdapter = new CateringAdapter(orderActionLeftFragment,baseActivity.app.caterings,baseActivity,new NeedsActionViewpartTab.OnAction() {
            
            @Override
            public void onSelect(int position) {
            	// The listener runs before the list lookup, so it fires even when the lookup below
            	// throws.
            	CateringItemTab.this.listner.onSelect();
            	try{
            	// position indexes the same list that was given to the adapter, so row positions
            	// match list entries; a position outside the list throws, and the exception is
            	// logged below instead of crashing.
            	orderActionLeftFragment.OnOrderClick(baseActivity.app.caterings.get(position).getOrder_number(), baseActivity.app.caterings.get(position).getCatering_tag(),"tagCatering",baseActivity.app.caterings.size());
            	// This flag is cleared only after the order click has been forwarded without an
            	// exception.
            	cateringAdapter.isLoaded=false;
            	}catch(Exception e){
            		Crashlytics.logException(e);
            	}
            }
        });
        recycler_catering.setAdapter(cateringAdapter);
        System.out.println("countview"+cateringAdapter.getItemCount());
    }
    public void clearAll(boolean isClear) {
    	// When isClear is true, pos is reset to -1 before the redraw; when it is false, the
    	// adapter only redraws.
    	if(isClear)
    		cateringAdapter.pos=-1;
    	cateringAdapter.notifyDataSetChanged();
	}
    public void selectPOs() {
    	// The call is forwarded only while the adapter's flCatering flag is false.
    	if(!cateringAdapter.flCatering)
    	cateringAdapter.selectPOs();
	}
    public void setScrollHeight(int height){
    	recycler_catering.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,height));
    }
}
