/*
 * Inflates one choice row with a name and a dollar price, and exposes it through the public view
 * field.
 */
package com.lannevo.view;

import android.view.View;
import android.widget.TextView;

import com.lannevo.restaurant.BaseActivity;
import com.lannevo.restaurant.R;

/**
 * <h1>OrderhistorySubSubCustomView</h1>
 * <p>
 * view for custom OrderhistorySubSubCustomView
 * </p>
 */
public class OrderhistorySubSubCustomView {
    public View view = null;

    // constractor
    public OrderhistorySubSubCustomView(BaseActivity baseActivity, String name, String price) {
        view = View.inflate(baseActivity, R.layout.subsubcustomview, null);
        TextView tvsubItemName = view.findViewById(R.id.tvsubItemName);
        TextView tvsubItemprice = view.findViewById(R.id.tvsubItemprice);

        // Only the exact text "0.0" blanks the price. Any other value must parse as a double, so
        // "4.5" shows "$4.50" and "0" shows "$0.00"; a null price throws NullPointerException
        // here.
        if (price.equalsIgnoreCase("0.0")) {
            tvsubItemprice.setText("");
        } else {
            tvsubItemprice.setText("$" + String.format("%.2f", Double.parseDouble(price)));
        }
        tvsubItemName.setText(name);
    }

}
