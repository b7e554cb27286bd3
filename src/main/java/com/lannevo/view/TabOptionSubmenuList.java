/*
 * Inflates one tappable option row that shows its name and keeps the keys that place the option
 * within its menu item. A tap opens TabDisableSubMenuListItemDalog for that option when
 * baseActivity reports connectivity; otherwise it calls checkConnection and opens nothing.
 */
package com.lannevo.view;

import android.view.View;
import android.widget.TextView;

import com.lannevo.dialog.TabDisableSubMenuListItemDalog;
import com.lannevo.restaurant.BaseActivity;
import com.lannevo.restaurant.R;

public class TabOptionSubmenuList implements View.OnClickListener {

    public View mView = null;
    private BaseActivity baseActivity;
    private TextView tvOrderName;
    private String name, menuItemKey, SubMenuChoicekey, Menuname, MenuChoicekey;

    public TabOptionSubmenuList(BaseActivity actvity, String name, String subMenuChoicekey,
                                String MenuItemKey, String menuChoicekey, String menuname) {
        mView = View.inflate(actvity, R.layout.option_submenulist, null);
        this.name = name;
        this.baseActivity = actvity;
        this.SubMenuChoicekey = subMenuChoicekey;
        this.MenuChoicekey = menuChoicekey;
        this.menuItemKey = MenuItemKey;
        this.Menuname = menuname;

        tvOrderName = mView.findViewById(R.id.tvOrderName);
        tvOrderName.setText(name);
        tvOrderName.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (baseActivity.getConnectivityStatus()) {
            // The dialog takes the values in a different order from this constructor: sub-choice
            // key, name, choice key, item key, then menu name.
            new TabDisableSubMenuListItemDalog(baseActivity, SubMenuChoicekey, name, MenuChoicekey, menuItemKey, Menuname).show();
        } else {
            baseActivity.checkConnection();
        }
    }
}
