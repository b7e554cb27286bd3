/*
 * Shows the empty right-hand panel of order history: it inflates its layout and sets the host's
 * regular typeface on the no-order text.
 */
package com.lannevo.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannevo.restaurant.BaseActivity;
import com.lannevo.restaurant.R;

public class StartOrderHistoryRightPanelFragment extends Fragment {

	private BaseActivity baseActivity;

	private TextView tvNoOrder;
	
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast requires a BaseActivity host, which onCreateView relies on for the typeface.
		baseActivity = (BaseActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		View rootview = inflater.inflate(R.layout.startorderhistoryrightpanelfragment, null, false);
	
		tvNoOrder=rootview.findViewById(R.id.tvNoOrder);
		
		tvNoOrder.setTypeface(baseActivity.getOpensansRegular());

		return rootview;

	}

}
