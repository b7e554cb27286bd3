/*
 * Builds one menu-item row for the mobile layout. It shows the MenuList name and, when the row
 * container is tapped, calls the main activity's GetmenuDisableList with the item's name and menu
 * item key. Exceptions from that call are logged to Crashlytics, so a failing tap does not escape
 * the click handler.
 */
package com.lannevo.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.lannevo.model.MenuList;
import com.lannevo.restaurant.MobileMainActivity;
import com.lannevo.restaurant.R;

public class MobileMenuListunderCategory {

	private LinearLayout llMain1;
	final MenuList menuLists;
	private MobileMainActivity mobileMainActivity;
	public View mView = null;
	private TextView tvOrderName;

	
	public MobileMenuListunderCategory(final MobileMainActivity mobileMainActivity,final MenuList menuLists,final int position){

		this.mView = View.inflate(mobileMainActivity, R.layout.menulistundercategory, null);
		this.mobileMainActivity=mobileMainActivity;
		this.menuLists=menuLists;
		
		tvOrderName	= mView.findViewById(R.id.tvOrderName);
		llMain1	= mView.findViewById(R.id.llMain1);
System.out.println("categorieswithmenu1"+menuLists.getName());
		tvOrderName.setText(menuLists.getName());		
	
		llMain1.setOnClickListener(new View.OnClickListener() {		
			public void onClick(final View v) {
				try {

					mobileMainActivity.GetmenuDisableList(menuLists.getName(),menuLists.getMenuItemKey());
				} catch (final Exception e) {
					
					Crashlytics.getInstance().core.logException(e);
					
				}
			}
			
		});

	
}
}
