/*
 * Builds one item row for the mobile order view. The setters store text values, and getView later
 * inflates the row, fills it, adds one SubCustomView per SubView in subview_list, and returns it.
 * A quantity other than "1" starts an endless zoom-out/zoom-in pulse on the quantity text, with
 * this object acting as its own animator listener. When item_type is null, a more-menu icon is
 * shown, and tapping it opens a dialog for disabling the item: one kind on tablets, another on
 * phones.
 */
package com.lannevo.view;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannevo.animation.Techniques;
import com.lannevo.animation.YoYo;
import com.lannevo.dialog.DisableMenuListItemDalog;
import com.lannevo.dialog.TabmenuDisableList;
import com.lannevo.fragment.MobileOrderActionRightFragment;
import com.lannevo.fragment.OrderActionLeftFragment;
import com.lannevo.restaurant.BaseActivity;
import com.lannevo.restaurant.MobileMainActivity;
import com.lannevo.restaurant.R;

import java.util.Vector;

public class CustomViewItemlistMobile implements View.OnClickListener, Animator.AnimatorListener {

    public Object items;
    public View v;
    /**
     * Callers fill this before getView. Each entry becomes one nested row, in list order, and also
     * appears in toString.
     */
    public Vector<SubView> subview_list = new Vector<>();
    private ImageView iv_moremenu;
    private TextView tvItemName, tvItemNameDetails, tvqut, itemprice;
    private LinearLayout llsubcustom;
    float endSize = 30;
    float startSize = 5;
    final int animationDuration = 2000;
    private String aniString = "";
    String qut;
    String Title, Name, Note;
    String subname;
    String food_id;
    String setprice;
    private String menu_id;
    String item_type;
    private Button bt_Click;
    private BaseActivity baseActivity;
    private MobileMainActivity mobileMainActivity;
    private OrderActionLeftFragment orderActionLeftFragment;
    private MobileOrderActionRightFragment mobileOrderActionRightFragment;
    /**
     * Handle to the running YoYo animation. It is stopped before a new one starts, so only one
     * animation drives tvqut at a time.
     */
    private YoYo.YoYoString rope;

    public CustomViewItemlistMobile(BaseActivity baseActivity, String menu_id) {

        this.baseActivity = baseActivity;
        this.menu_id = menu_id;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public void setqut(String qut) {
        this.qut = qut;
    }

    public void setNote(String Note) {
        this.Note = Note;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public void setsubname(String subname) {
        this.subname = subname;
    }

    public void setfood_id(String food_id) {
        this.food_id = food_id;
    }

    public void setprice(String setprice) {
        this.setprice = setprice;
    }

    public void setItem_type(String item_type) {
        this.item_type = item_type;
    }

    @Override
    public String toString() {
        // Joins Title and the SubView list with five spaces, so Title "Pizza" with an empty list
        // gives "Pizza     []".
        return "" + Title + "     " + subview_list.toString();
    }

    @SuppressLint("DefaultLocale")
    public View getView() {
        v = View.inflate(baseActivity, R.layout.customitemview, null);

        tvItemName = v.findViewById(R.id.tvItemName);
        itemprice = v.findViewById(R.id.itemprice);
        tvqut = v.findViewById(R.id.tvqut);
        tvItemNameDetails = v.findViewById(R.id.tvItemNameDetails);

        llsubcustom = v.findViewById(R.id.llsubcustom);
        iv_moremenu=v.findViewById(R.id.iv_moremenu);
        iv_moremenu.setOnClickListener(this);
        // Hidden by default; it is shown only when item_type is null, at the end of getView.
        iv_moremenu.setVisibility(View.INVISIBLE);

        tvItemName.setTypeface(baseActivity.getOpensansBold());
        tvItemNameDetails.setTypeface(baseActivity.getOpensansBold());
        tvqut.setTypeface(baseActivity.getOpensansBold());

        // quantities other than one pulse to draw attention
        baseActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // The test is an exact string match, so "1" stays still while "2" or "01" pulse.
                if (qut.equals("1"))
                    ;
                else
                    setTvZoomInOutAnimation(tvqut);
            }
        });
        tvqut.setText(qut);


        tvItemName.setText(Html.fromHtml("<b>" + Name + "</b>"));
        // Exactly "0.00" leaves the price blank. Any other value is parsed and formatted to two
        // decimals, so "12.5" shows "$12.50"; a non-numeric value makes parseDouble throw.
        if (setprice.equalsIgnoreCase("0.00")) {
            itemprice.setText("");
        } else {
            itemprice.setText("$" + String.format("%.2f", Double.parseDouble(setprice)));
        }
        tvItemNameDetails.setText(Note);
        orderActionLeftFragment =new OrderActionLeftFragment();
        mobileMainActivity = new MobileMainActivity();
        System.out.println("menuItemKey...."+food_id);
        // Nested rows go into the freshly inflated llsubcustom, so a second getView call builds a
        // new set rather than adding to the old view.
        for (int j = 0; j < subview_list.size(); j++) {

            SubCustomView sf = new SubCustomView(baseActivity, subview_list.get(j));

            llsubcustom.addView(sf.view);
        }
        if (item_type==null){
            iv_moremenu.setVisibility(View.VISIBLE);
            System.out.println("@@@custom!...."+item_type);
        }
        return v;
    }
    @Override
    public void onClick(View v) {
        // orderActionLeftFragment is assigned in getView, which is also where this listener is
        // registered, so it is set before any tap. Tablets get the list dialog with the fragment;
        // phones get the dialog with just name and id.
        if(baseActivity.isTablet()){
            TabmenuDisableList disableList= new TabmenuDisableList(orderActionLeftFragment, baseActivity,Name,food_id);
            disableList.show();}
        else {
            DisableMenuListItemDalog disableList= new DisableMenuListItemDalog(baseActivity,Name,food_id);
            disableList.show();
        }

    }
    /**
     * Starts the pulse: after 200 ms it plays a 1500 ms ZoomOut (3000/2) on the tvqut field with
     * this object as listener, and onAnimationEnd keeps alternating from there.
     */
    private void setTvZoomInOutAnimation(final TextView mTextViewObject) {
        if (rope != null) {
            rope.stop(true);
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Recorded before playing so that onAnimationEnd knows which zoom finished and
                // picks the other one.
                aniString = "ZoomOut";

                if (rope != null) {
                    rope.stop(true);
                }

                rope = YoYo.with(Techniques.ZoomOut)
                        .duration(3000 / 2)
                        .repeat(0)
                        .pivot(Float.MAX_VALUE, Float.MAX_VALUE)
                        .interpolate(new AccelerateDecelerateInterpolator())
                        .withListener(CustomViewItemlistMobile.this)
                        .playOn(tvqut);
            }
        }, 200);

    }
    @Override
    public void onAnimationStart(Animator animation) {

    }
    /**
     * aniString holds the zoom that just ended, and the next one played is always the opposite.
     * The cycle ends once the row has left the window, when its list is rebuilt or closed.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        if (!tvqut.isAttachedToWindow()) {
            return;
        }
        // Each step waits 200 ms and then plays for 1500 ms, so one full out-and-in cycle takes
        // 3400 ms.
        if (aniString.equals("ZoomIn")) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    aniString = "ZoomOut";

                    if (rope != null) {
                        rope.stop(true);
                    }

                    rope = YoYo.with(Techniques.ZoomOut)
                            .duration(3000 / 2)
                            .repeat(0)
                            .pivot(Float.MAX_VALUE, Float.MAX_VALUE)
                            .interpolate(new AccelerateDecelerateInterpolator())
                            .withListener(CustomViewItemlistMobile.this)
                            .playOn(tvqut);
                }
            }, 200);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    aniString = "ZoomIn";

                    if (rope != null) {
                        rope.stop(true);
                    }
                    rope = YoYo.with(Techniques.ZoomIn)
                            .duration(3000 / 2)
                            .repeat(0)
                            .pivot(Float.MAX_VALUE, Float.MAX_VALUE)
                            .interpolate(new AccelerateDecelerateInterpolator())
                            .withListener(CustomViewItemlistMobile.this)
                            .playOn(tvqut);
                }
            }, 200);
        }
    }
    @Override
    public void onAnimationCancel(Animator animation) {

    }
    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
