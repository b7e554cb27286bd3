/*
 * Shows a received push message's title, HTML body and image in a dialog sized from the screen
 * width. The constructor stores the payload and sets up an untitled, transparent window. onCreate
 * measures the display, scales the container and text sizes from its width, and loads the picture
 * through ImageLoader. The app-level push title is set to null both when the dialog is created and
 * when it is dismissed.
 */
package com.lannevo.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.Display;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.lannevo.ImageDownloader.ImageLoader;
import com.lannevo.restaurant.BaseActivity;
import com.lannevo.restaurant.R;

/**
 *         Dialog to view the push text and image
 */

public class DialogPushData extends Dialog 
{
	private TextView tv_push_title,tv_push_body;
	private ScrollView sv_push_body;
	private ImageView iv_push;

	private double image_width, image_height;

	BaseActivity baseActivity;
	private String title, picture_url, body, exp_time, sound,tag,click_action;
	private int deviceWidth,deviceHeight;
	private RelativeLayout rl_container;


	/**
	 * Window features and the background are set here, before onCreate sets the content view.
	 */
	public DialogPushData(BaseActivity baseActivity, String title, String picture_url, String sound, String click_action, String body, String tag, String extra)
	{
		super(baseActivity);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A transparent window background leaves only the layout's own background visible around
		// the content.
		this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		this.baseActivity = baseActivity;
		this.title =  title;
		this.picture_url = picture_url;
		this. sound = sound;
		this.click_action = click_action;
		this.body = body;
		this.tag = tag;
	}

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.dialog_pushdata);

		getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

		// Cleared here and again in dismiss.
		baseActivity.app.setdatapushtitle(null);

		Display display = baseActivity.getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		deviceWidth = size.x;
		deviceHeight = size.y;

		rl_container = findViewById(R.id.rl_container);

		// The container is 40 px narrower than the display; for example, a 1080 px wide screen
		// gives 1040 px.
		int width = deviceWidth-40;
		rl_container.getLayoutParams().width  = width;

		iv_push = findViewById(R.id.iv_push);
		tv_push_title = findViewById(R.id.tv_push_title);
		sv_push_body = findViewById(R.id.sv_push_body);
		tv_push_body = findViewById(R.id.tv_push_body);

		// Title size is 3.75% of the display width in pixels; for example, 1080 × 0.0375 = 40.5,
		// truncated to 40 px.
		tv_push_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (deviceWidth*0.0375));
		tv_push_title.setTypeface(baseActivity.getOpensansBold());
		tv_push_title.setText(title);

		// Body size is 3% of the width, e.g. 1080 × 0.03 = 32.4, truncated to 32 px. It is kept
		// final so the runnable below can reuse it for the scroll height.
		final int tsize = (int) (deviceWidth*0.03);
		tv_push_body.setTextSize(TypedValue.COMPLEX_UNIT_PX, tsize);
		tv_push_body.setTypeface(baseActivity.getOpensansRegular());
		// body must not be null because trim is called on it. Literal backslash-n sequences in the
		// text become <br/> before the HTML is parsed.
		tv_push_body.setText(Html.fromHtml(body.trim().replace("\\n","<br/>")));

		// Limit the scroll area height once the body text has been laid out
		tv_push_body.post(new Runnable() {
			public void run() {
				try
				{
					// Above 10 lines, the scroll area is capped at nine times the text size, e.g.
					// 32 × 9 = 288 px; with 10 lines or fewer the layout height is kept.
					if(tv_push_body.getLineCount() > 10)
					{
						sv_push_body.getLayoutParams().height = tsize*9;
					}
				}catch (Exception e){Crashlytics.getInstance().core.logException(e);}
			}
		});

		new ImageLoader(baseActivity).DisplayImage(picture_url,iv_push);

	}

	/**
	 * Clears the stored push title before the superclass closes the dialog.
	 */
	public void dismiss()
	{
		baseActivity.app.setdatapushtitle(null);
		super.dismiss();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		return super.onTouchEvent(event);
	}


}
