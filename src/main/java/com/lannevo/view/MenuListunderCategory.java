/*
 * Builds one row for a menu item listed under a category. It inflates the row layout and shows the
 * MenuList name. When the row container is tapped, it asks the left fragment to open its disable
 * list for that item's name and menu item key. Any exception from that call is logged to
 * Crashlytics instead of escaping the click handler.
 */
package com.lannevo.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.lannevo.fragment.OrderActionLeftFragment;
import com.lannevo.model.MenuList;
import com.lannevo.restaurant.BaseActivity;
import com.lannevo.restaurant.R;

public class MenuListunderCategory {

	private OrderActionLeftFragment orderActionLeftFragment;
	private LinearLayout llMain1;
	final MenuList menuLists;
	private BaseActivity activity;
	public View mView = null;
	private TextView tvOrderName;

	
	public MenuListunderCategory(final OrderActionLeftFragment orderActionLeftFragment,final BaseActivity activity,final MenuList menuLists,final int position){

		this.mView = View.inflate(activity, R.layout.menulistundercategory, null);
		this.activity=activity;
		this.orderActionLeftFragment=orderActionLeftFragment;
		this.menuLists=menuLists;
		
		tvOrderName	= mView.findViewById(R.id.tvOrderName);
		llMain1	= mView.findViewById(R.id.llMain1);
System.out.println("categorieswithmenu1"+menuLists.getName());
		tvOrderName.setText(menuLists.getName());		
	
		llMain1.setOnClickListener(new View.OnClickListener() {		
			public void onClick(final View v) {
				try {

					orderActionLeftFragment.GetmenuDisableList(menuLists.getName(),menuLists.getMenuItemKey());
				} catch (final Exception e) {
					
					Crashlytics.getInstance().core.logException(e);
					
				}
			}
			
		});

	
}
}
