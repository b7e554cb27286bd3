/*
 * Builds the needs-action list for a fragment-based screen. It inflates the layout, shows the list
 * container, hides the other container, and binds the app's needSections list to an adapter whose
 * row taps open the order through the fragment. The listener supplied by the owner hears of each
 * tap first. selectPOs and clearAll move or reset the adapter's selection, and rowcount is only
 * stored here.
 */
package com.lannevo.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.crashlytics.android.Crashlytics;
import com.lannevo.adapter.NeedSectionAdapter;
import com.lannevo.fragment.OrderActionLeftFragment;
import com.lannevo.restaurant.BaseActivity;
import com.lannevo.restaurant.R;

public class NeedsActionViewpartTab {
    public View mView = null;
    private BaseActivity baseActivity;
    private OrderActionLeftFragment orderActionLeftFragment;
    public RecyclerView recyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    public NeedSectionAdapter adapter;
    ViewItemsleftpanelTab.OnSelectAction listner;
    public RelativeLayout llTv;
    public RelativeLayout llLv;
    public int rowcount=0;


    public NeedsActionViewpartTab(BaseActivity activity, OrderActionLeftFragment orderActionLeftFragment, ViewItemsleftpanelTab.OnSelectAction listener) {
        mView = View.inflate(activity, R.layout.view_needaction, null);
        this.orderActionLeftFragment = orderActionLeftFragment;
        this.baseActivity = activity;
        this.listner = listener;
        recyclerView = mView.findViewById(R.id.my_recycler_view);
        llTv = mView.findViewById(R.id.llTv);
        llLv = mView.findViewById(R.id.llLv);
        llTv.setVisibility(View.GONE);

        mLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(mLayoutManager);
        // The list starts with zero height, and no method in this class changes it, so the owner
        // has to set the layout params before any rows show.
        recyclerView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 0));
        llLv.setVisibility(View.VISIBLE);
        llTv.setVisibility(View.GONE);
        recyclerView.removeAllViews();

        adapter = new NeedSectionAdapter(orderActionLeftFragment, activity.app.needSections, activity, new OnAction(){
            @Override
            public void onSelect(int index) {
                // Runs before the lookup, so the listener fires even when reading the tapped
                // section throws. That failure is logged instead of crashing the tap, and isLoaded
                // then stays unchanged.
                listner.onSelect();
                try {
                    orderActionLeftFragment.OnOrderClick(activity.app.needSections.get(index).getId(), activity.app.needSections.get(index).getrestaurant_tag(), "tagNeedaction" , activity.app.needSections.size());
                    adapter.isLoaded=false;
                } catch (Exception e) {
                    Crashlytics.getInstance().core.logException(e);
                }

            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.invalidate();

        System.out.println("countview"+adapter.getItemCount());
    }

    public void selectPOs() {
        // selectPOs runs on the adapter only while its fl field is false.
        if (!adapter.fl) {
            adapter.selectPOs();
        }
    }

    public void clearAll(boolean status) {
        if (status) {
            adapter.pos = -1;
        }
        adapter.notifyDataSetChanged();

    }

    /**
     * The tap handler above uses index as a position in needSections.
     */
    public interface OnAction {
        void onSelect(int index);
    }
}
