/*
 * Holds the details of one ordered item in an order-history list and builds a view for it. Callers
 * fill the fields through the setters and subview_list, then call getView. getView inflates a new
 * layout on each call, fills in the name, quantity, price and note, and adds one
 * OrderhistorySubCustomView for each subview entry.
 */
package com.lannevo.view;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannevo.restaurant.BaseActivity;
import com.lannevo.restaurant.R;

import java.util.Vector;

public class OrderHistoryCustomViewItemlist {

    public View v;
    String Name, Title, subname, food_id, setprice,qut,Note;
    private BaseActivity baseActivity;
    public Vector<SubView> subview_list = new Vector<>();
    private LinearLayout llsubcustom;
    public Object items;
    private int position;
    private TextView tvItemName,tvItemNameDetails,tvqut,itemprice;
    private ImageView iv_moremenu;
    private String menu_id;

    public OrderHistoryCustomViewItemlist(BaseActivity base, String menu_id) {

        baseActivity = base;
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

    @Override
    public String toString() {
        // Joins the title and the sub-view list's own text with five spaces.
        return this.Title + "     " + this.subview_list.toString();
    }

    /**
     * setprice must already hold a numeric string, because it is compared and parsed below with no
     * null check.
     */
    public View getView() {
        v = View.inflate(baseActivity, R.layout.customitemview, null);
        tvItemName = v.findViewById(R.id.tvItemName);
        itemprice = v.findViewById(R.id.itemprice);
        tvqut = v.findViewById(R.id.tvqut);
        tvItemNameDetails = v.findViewById(R.id.tvItemNameDetails);
        llsubcustom = v.findViewById(R.id.llsubcustom);
        iv_moremenu = v.findViewById(R.id.iv_moremenu);
        // INVISIBLE hides the more-menu icon but keeps its space in the layout.
        iv_moremenu.setVisibility(View.INVISIBLE);


        tvItemName.setTypeface(baseActivity.getOpensansBold());
        tvqut.setText(qut);
        tvItemName.setText(Html.fromHtml("<b>" + Name + "</b>"));
        // Only the exact text "0.00" blanks the price; "0" would show as $0.00, and "12.5" shows
        // as $12.50.
        if (setprice.equalsIgnoreCase("0.00")){
            itemprice.setText("");
        }else {
            itemprice.setText("$" + String.format("%.2f", Double.parseDouble(setprice)));

        }
        tvItemNameDetails.setText(Note);
        System.out.println("menuItemKey...." + food_id);
        // Sub-rows follow the order of subview_list. Each call fills a freshly inflated view, so
        // calling again does not duplicate rows in an earlier view.
        for (int i = 0; i < subview_list.size(); i++) {
            OrderhistorySubCustomView subCustomView = new OrderhistorySubCustomView(baseActivity, subview_list.get(i));
            llsubcustom.addView(subCustomView.view);

        }

        return v;
    }


}
