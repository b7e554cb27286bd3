/*
 * Inflates one choice row showing a name and a dollar price, and keeps only the inflated view in
 * the public view field.
 */
package com.lannevo.view;

import android.view.View;
import android.widget.TextView;

import com.lannevo.restaurant.BaseActivity;
import com.lannevo.restaurant.R;

/**
 * <h1>SubSubCustomView</h1>
 * <p>
 * view for custom SubSubCustomView
 * </p>
 */
public class SubSubCustomView {
    public View view = null;

    // constractor
    public SubSubCustomView(BaseActivity baseActivity, String name, String price) {
        view = View.inflate(baseActivity, R.layout.subsubcustomview, null);
        TextView tvsubItemName = view.findViewById(R.id.tvsubItemName);
        TextView tvsubItemprice = view.findViewById(R.id.tvsubItemprice);

        // Only the exact text "0.0" blanks the price. Other text must parse as a double: "12"
        // shows "$12.00", and non-numeric text throws NumberFormatException.
        if (price.equalsIgnoreCase("0.0")) {
            tvsubItemprice.setText("");
        } else {
            tvsubItemprice.setText("$" + String.format("%.2f", Double.parseDouble(price)));
        }
        tvsubItemName.setText(name);
    }

}
