/*
 * Inflates the catering tab layout with the mobile main activity as context and keeps both
 * activity references; the view is exposed through mView, and nothing is bound to it.
 */
package com.lannevo.view;

import android.view.View;

import com.lannevo.restaurant.BaseActivity;
import com.lannevo.restaurant.MobileMainActivity;
import com.lannevo.restaurant.R;

public class MobileCateringItem {

	private MobileMainActivity mobileMainActivity;
	private BaseActivity baseActivity;
	public View mView = null;
	
	public MobileCateringItem(BaseActivity baseActivity, MobileMainActivity mobileMainActivity) {

		this.mView = View.inflate(mobileMainActivity, R.layout.cateringitemtab,null);
		this.mobileMainActivity = mobileMainActivity;
		this.baseActivity = baseActivity;
	
	}
	
	
}
