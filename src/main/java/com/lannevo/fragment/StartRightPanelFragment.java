/*
 * Shows a panel with a no-order message and a send button. Pressing the button builds a JSON-RPC
 * 2.0 request naming the current restaurant and hands it to the host activity to send as a test
 * order. The host must be a BaseActivity, because onAttach casts it and both onCreateView and the
 * click handler read fonts, connectivity and the restaurant id from it.
 */
package com.lannevo.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.lannevo.applicarion.Constant;
import com.lannevo.restaurant.BaseActivity;
import com.lannevo.restaurant.R;

import org.json.JSONObject;

public class StartRightPanelFragment extends Fragment{
	private TextView tvNoOrder;
	private Button btn_sendorder;
	private BaseActivity baseActivity;

	public StartRightPanelFragment()
	{
		// Required empty public constructor
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the fragment is attached to any other activity
		// type.
		baseActivity = (BaseActivity) activity;
	}	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		View view = inflater.inflate(R.layout.startrightpanel_fragment, null, false);
		tvNoOrder=view.findViewById(R.id.tvNoOrder);
		btn_sendorder=view.findViewById(R.id.btn_sendorder);

		btn_sendorder.setTypeface(baseActivity.getOpensansRegular());
		tvNoOrder.setTypeface(baseActivity.getOpensansBold());

		btn_sendorder.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try{
					// Request shape: ver, jsonrpc and build_no at the top level, with
					// restaurant_id nested under params.
					JSONObject job = new JSONObject();
					job.put("ver", "1.0");
					job.put("jsonrpc", "2.0");
					job.put("build_no", Constant.appDetails.android_app_build);
					JSONObject param = new JSONObject();
					param.put("restaurant_id", baseActivity.app.getrestaurant_id());
					job.put("params", param);
					// When offline, the request is dropped after the toast, and nothing here keeps
					// it for a later retry.
					if(baseActivity.getConnectivityStatus()){
						System.out.println("@@@@@!!!!!"+job.toString());
						baseActivity.sentTestOrder(job.toString());
					}else{
						Toast.makeText(baseActivity,"Sorry!Please check your Internet Connection",Toast.LENGTH_LONG).show();
					}
					System.out.println("job.toString()" + job.toString());
				}catch (Exception e) {
					Crashlytics.getInstance().core.logException(e);
				}

			}
		});
		return view;
	}

}
