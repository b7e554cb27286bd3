/*
 * Shows a full-screen settings dialog over the main screen and routes taps on its rows to the
 * matching action. Most rows open another dialog or the order history screen. Sign out clears the
 * stored session values and restarts the app at sign-in in a new task. The bags row builds a
 * JSON-RPC payload and posts it asynchronously with OkHttp, then shows the server's message in a
 * custom toast. Fonts, connectivity checks and sign out go through the main activity, while stored
 * restaurant values, the progress bar and UI-thread posting go through the base activity.
 */
package com.lannevo.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.lannevo.applicarion.Constant;
import com.lannevo.restaurant.BaseActivity;
import com.lannevo.restaurant.MobileMainActivity;
import com.lannevo.restaurant.OrderHistoryActivity;
import com.lannevo.restaurant.R;
import com.lannevo.restaurant.SignInActivity;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;

import org.json.JSONObject;

/**
 * Uses itself as the click listener for every wired view, so all taps arrive in onClick and are
 * told apart by view id.
 */
public class DialogSettings extends BaseDialog {
	private  TextView tvDiseble, tvprofile;
	private Button btnSignout;
	private LinearLayout llcross;
	private TextView tvRestaurant,tvpause_restaurant;
	private ImageView ivclose,ivcross;
	private TextView tvPrint,tvSettings, tvappVersn,tvrequstBags;
	/**
	 * The dialog's owner, which supplies fonts, connectivity checks and the app object cleared on
	 * sign out.
	 */
	private  MobileMainActivity mobileMainActivity;
	/**
	 * Supplies the restaurant id, name and token, the progress bar and runOnUiThread for the
	 * network call.
	 */
	private BaseActivity baseActivity;
	private TextView tvOrderHistory,tvmenuUpdate;
	/**
	 * Content type of the bags request body, so the server reads the payload as UTF-8 JSON.
	 */
	public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

	public DialogSettings(MobileMainActivity mobileMainActivity, BaseActivity baseActivity) {
		// The main activity is the dialog's context, so getContext() later starts activities from
		// it.
		super(mobileMainActivity);
		this.mobileMainActivity = mobileMainActivity;
		this.baseActivity = baseActivity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView; Android rejects window features requested after content
		// is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A transparent window background leaves the visible background to the inflated layout.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(R.layout.dialog_settings);

		// Makes the dialog fill the screen in both directions instead of wrapping its content.
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		setContentView(R.layout.dialog_settings);

		tvrequstBags = findViewById(R.id.tvrequstBags);
		tvRestaurant = findViewById(R.id.tvRestaurant);
		tvOrderHistory = findViewById(R.id.tvOrderHistory);
		tvmenuUpdate = findViewById(R.id.tvmenuUpdate);
		tvappVersn = findViewById(R.id.tvVer);
		ivcross = findViewById(R.id.ivcross);
		ivclose = findViewById(R.id.ivclose);
		
		llcross = findViewById(R.id.llcross);

		tvDiseble = findViewById(R.id.tvDiseble);
		tvPrint = findViewById(R.id.tvPrint);
		btnSignout = findViewById(R.id.btnSignout);
		
		tvSettings = findViewById(R.id.tvSettings);
		tvprofile = findViewById(R.id.tvprofile);
		tvpause_restaurant = findViewById(R.id.tvpause_restaurant);

		tvpause_restaurant.setTypeface(mobileMainActivity.getOpensansRegular());
		tvprofile.setTypeface(mobileMainActivity.getOpensansRegular());
		tvDiseble.setTypeface(mobileMainActivity.getOpensansRegular());
		tvrequstBags.setTypeface(mobileMainActivity.getOpensansRegular());
		tvPrint.setTypeface(mobileMainActivity.getOpensansRegular());
		btnSignout.setTypeface(mobileMainActivity.getOpensansRegular());
		tvSettings.setTypeface(mobileMainActivity.getOpensansRegular());
		tvOrderHistory.setTypeface(mobileMainActivity.getOpensansRegular());
		tvmenuUpdate.setTypeface(mobileMainActivity.getOpensansRegular());
		tvappVersn.setTypeface(mobileMainActivity.getOpensansRegular());
		tvappVersn.setText("Ver. 1.1.17(28)");

		// The restaurant name is shown underlined, like a link.
		tvRestaurant.setText(mobileMainActivity.app.getrestaurant_name());
		tvRestaurant.setPaintFlags(tvRestaurant.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);


		// Views wired here reach onClick; a view not listed here does nothing when tapped.
		tvpause_restaurant.setOnClickListener(this);
		tvprofile.setOnClickListener(this);
		tvrequstBags.setOnClickListener(this);
		tvmenuUpdate.setOnClickListener(this);
		tvOrderHistory.setOnClickListener(this);
		tvRestaurant.setOnClickListener(this);
		tvDiseble.setOnClickListener(this);
		ivclose.setOnClickListener(this);
		llcross.setOnClickListener(this);
		btnSignout.setOnClickListener(this);
		

	}
	

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {

		case R.id.tvpause_restaurant:
			// Both restaurant dialogs receive the current restaurant name and id read from the app
			// object at tap time.
			DialogRestaurentOffOn dialogRestaurentOffOn = new DialogRestaurentOffOn(baseActivity, baseActivity.app.getrestaurant_name(),baseActivity.app.getrestaurant_id());
			dialogRestaurentOffOn.show();
			break;
		case R.id.tvprofile:
			DialogRestaurentProfile dialogRestaurentProfile = new DialogRestaurentProfile(baseActivity, baseActivity.app.getrestaurant_name(),baseActivity.app.getrestaurant_id());
			dialogRestaurentProfile.show();
			break;
		case R.id.llcross:
			dismiss();
			break;

		case R.id.tvDiseble:
			// The item list dialog opens only when connected; otherwise the activity's own
			// connection handling runs.
			if (mobileMainActivity.getConnectivityStatus()) {
				GetItemListDialog getItemListDialog  = new GetItemListDialog(mobileMainActivity, baseActivity);
				getItemListDialog.show();

			} else {
				mobileMainActivity.checkConnection();
			}
			break;
		case R.id.tvOrderHistory:
			// The dialog stays open underneath, so returning from order history shows the settings
			// again.
			getContext().startActivity(new Intent(getContext(), OrderHistoryActivity.class));
			break;
		case R.id.tvmenuUpdate:
                      new RequestForUpdate(baseActivity, "Acme Eats Menu Team",baseActivity.app.getrestaurant_id(),"Request Menu Update",null,null).show();
			break;
		case R.id.btnSignout:
			// Resets the stored session to empty strings and false flags before leaving, so
			// sign-in starts with no token or restaurant.
			mobileMainActivity.app.setToken("");
			mobileMainActivity.app.setrestaurant_name("");
			mobileMainActivity.app.setcurrent_menu_id("");
			mobileMainActivity.app.setcurrent_menu_id("");
			mobileMainActivity.app.setrestaurant_id("");
			mobileMainActivity.app.setisnewOrderComming(false);
			mobileMainActivity.app.setSelectBusinessStatus(false);
			mobileMainActivity.app.setLoginStatus(false);
			mobileMainActivity.app.setisnewOrderComming(false);
			Intent intent = new Intent(getContext(),
					SignInActivity.class);
			// NEW_TASK with CLEAR_TASK discards the existing activity stack, so Back from sign-in
			// cannot return to the signed-in screens.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			getContext().startActivity(intent);
			mobileMainActivity.finish();
			break;
		case R.id.ivclose:
			dismiss();
			break;
		case R.id.tvrequstBags:
			try{
				// Builds, for example, {"ver":"1.0","jsonrpc":"2.0","build_no":<app
				// build>,"params":{"restaurant_id":<id>}} and sends it as text.
				JSONObject payload = new JSONObject();
				payload.put("ver", "1.0");
				payload.put("jsonrpc","2.0");
				payload.put("build_no",Constant.appDetails.android_app_build);
				JSONObject params = new JSONObject();
				params.put("restaurant_id",baseActivity.app.getrestaurant_id());
				payload.put("params",params);
				// Skips the request and shows a plain toast when offline, so no progress bar is
				// left showing.
				if (baseActivity.getConnectivityStatus()) {
					requestForBags(payload.toString());
				} else {

					Toast.makeText(baseActivity,"Sorry!Please check your Internet Connection",Toast.LENGTH_LONG).show();

				}
			} catch (Exception e){
				// Only JSON building can throw here; the error is logged and no request is sent.
				Crashlytics.getInstance().core.logException(e);
			}
			break;

		default:
			break;
		}
	}
	
	
	/**
	 * Posts the payload to the bags endpoint with the stored token as a Bearer header. It shows
	 * the progress bar before the call and dismisses it in both callback paths.
	 */
	private void requestForBags(String json) {


		try {

			OkHttpClient client = new OkHttpClient();
			baseActivity.showProgressBar();
			RequestBody body = RequestBody.create(JSON, json);
			Request request = new Request.Builder()
					.url(Constant.Url.REQUESTFORBAGS)
					.addHeader("Authorization", "Bearer "+baseActivity.app.getToken())
					.post(body)
					.build();

			// enqueue runs the callbacks on an OkHttp worker thread, so each alert is posted back
			// through runOnUiThread.
			client.newCall(request).enqueue(new Callback() {
				// Any network failure or missing response gets the same generic message.
				@Override public void onFailure(Request request, IOException e){
					baseActivity.dismissProgressBar();
					baseActivity.runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							showCustomAlert("No response from server. Please try again");
						}
					});
				}

				@Override public void onResponse(Response response) throws
						IOException {
					try {
						// The response body can be read only once, so it is kept in a string
						// before parsing.
						String responseData = response.body().string();
						JSONObject json = new JSONObject(responseData);
			            // A "result" object carries a success message and an "error" object
			            // carries a failure message. A response with neither shows no alert; only
			            // the progress bar is dismissed.
			            if (json.has("result")){
							JSONObject jsonObject = json.getJSONObject("result");
							final String msg  = jsonObject.getString("message");
							baseActivity.runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									showCustomAlert(msg);
								}
							});
						}
						else if (json.has("error")){
							JSONObject jsonObject = json.getJSONObject("error");
							final String msg  = jsonObject.getString("message");
							baseActivity.runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									showCustomAlert(msg);
								}
							});
						}
					}
					catch(Exception e) {
						// A non-JSON body or a missing "message" key is logged, and control still
						// reaches the dismissal below.
						Crashlytics.getInstance().core.logException(e);
					}
					// Runs after both the success and the parse-error paths, so the progress bar
					// never stays up after a response.
					baseActivity.dismissProgressBar();
				}
			});
		}
		catch (Exception e){

		}

	}
	/**
	 * Shows the message in a long toast at the bottom centre, using the custom_toast layout with
	 * the app's regular font at 14sp.
	 */
	public void showCustomAlert(String message) {
		Context context = baseActivity.getApplicationContext();
		LayoutInflater inflater = getLayoutInflater();
		// Inflated with no parent because the toast, not a view hierarchy, owns this layout.
		View layout = inflater.inflate(R.layout.custom_toast, null);
		Toast toast = new Toast(context);
		toast.setView(layout);
		TextView mTvCustomToast = layout
				.findViewById(R.id.tv_CustomToast);
		mTvCustomToast.setTypeface(baseActivity.getOpensansRegular());
		mTvCustomToast.setTextSize(14f);
		mTvCustomToast.setText(message);
		toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();

	}
}
