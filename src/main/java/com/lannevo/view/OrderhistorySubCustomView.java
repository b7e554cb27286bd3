/*
 * Builds a detached view for one option group: the subcustomview layout shows the group's title,
 * and its llchoice container gets one OrderhistorySubSubCustomView row for each choice_list entry,
 * in list order. Callers read the public view field and attach it to their own parent.
 */
package com.lannevo.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannevo.restaurant.BaseActivity;
import com.lannevo.restaurant.R;

/**
 * <h1>OrderhistorySubCustomView</h1>
 * <p>
 * view for custom OrderhistorySubCustomView
 * </p>
 */

public class OrderhistorySubCustomView {
    public View view = null;

    // constractor
    public OrderhistorySubCustomView(BaseActivity baseActivity, SubView subView) {

        view = View.inflate(baseActivity, R.layout.subcustomview, null);

        TextView tvsubItemName = view.findViewById(R.id.tvsubItemName);
        tvsubItemName.setText(subView.title);

        LinearLayout ll_choice = view.findViewById(R.id.llchoice);

        // An empty choice_list leaves a titled view with no rows. Each entry must give a title and
        // a non-null numeric price string.
        for (int i = 0; i < subView.choice_list.size(); i++) {
            OrderhistorySubSubCustomView item = new OrderhistorySubSubCustomView(baseActivity, subView.choice_list.get(i).getTitle(), subView.choice_list.get(i).getPrice());
            ll_choice.addView(item.view);
        }
    }
}
