/*
 * Builds a detached view for one option group: the subcustomview layout shows the group title, and
 * its llchoice container gets one SubSubCustomView row for each choice_list entry, in list order.
 * Only the public view field is kept, and callers attach it to their own parent.
 */
package com.lannevo.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannevo.restaurant.BaseActivity;
import com.lannevo.restaurant.R;

public class SubCustomView {
    public View view = null;

    /**
     * <h1>SubCustomView</h1>
     * <p>
     * view for custom SubCustomView
     * </p>
     */
    public SubCustomView(BaseActivity baseActivity, SubView subView) {

        view = View.inflate(baseActivity, R.layout.subcustomview, null);

        TextView tvsubItemName = view.findViewById(R.id.tvsubItemName);
        tvsubItemName.setText(subView.title);

        LinearLayout ll_choice = view.findViewById(R.id.llchoice);

        // An empty choice_list leaves a titled view with no rows.
        for (int i = 0; i < subView.choice_list.size(); i++) {
            SubSubCustomView item = new SubSubCustomView(baseActivity, subView.choice_list.get(i).getTitle(), subView.choice_list.get(i).getPrice());
            ll_choice.addView(item.view);
        }
    }
}
