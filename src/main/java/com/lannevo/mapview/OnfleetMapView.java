/*
 * Builds a map view from the view_map layout and decides at construction whether it shows a live
 * web page or a static demo image. Callers take the public view field and add it to their own
 * layout.
 */
package com.lannevo.mapview;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.lannevo.restaurant.BaseActivity;
import com.lannevo.restaurant.R;

public class OnfleetMapView {
	private WebView wv_onflectmap;
	private BaseActivity baseActivity;
	public View view;
	private ImageView iv_demomap;
	private String pickup_onfleet_url;
	private boolean demo_orderStatus;

	public OnfleetMapView(BaseActivity baseActivity,String pickup_onfleet_url , boolean demo_orderStatus) {
		view = View.inflate(baseActivity, R.layout.view_map, null);

		this.baseActivity = baseActivity;
		this.pickup_onfleet_url = pickup_onfleet_url;
		this.demo_orderStatus =  demo_orderStatus;

		wv_onflectmap = view.findViewById(R.id.wv_onflectmap);
		iv_demomap = view.findViewById(R.id.iv_demomap);

		// For live orders, shows the WebView with JavaScript on and loads the pickup URL. The
		// plain WebViewClient keeps page navigation inside the view rather than opening a browser.
		if(demo_orderStatus == false){
			wv_onflectmap.setVisibility(View.VISIBLE);
			iv_demomap.setVisibility(View.GONE);
			wv_onflectmap.setWebViewClient(new WebViewClient());
			wv_onflectmap.getSettings().setJavaScriptEnabled(true);
			wv_onflectmap.loadUrl(pickup_onfleet_url);
		}
		else if (demo_orderStatus == true) {
			wv_onflectmap.setVisibility(View.GONE);
			iv_demomap.setVisibility(View.VISIBLE);

		}

	}
	
	

}
