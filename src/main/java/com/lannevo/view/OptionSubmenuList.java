/*
 * Shows one option name as a tappable row. When the device is online, a tap opens a dialog for
 * that option; otherwise it asks the activity to deal with the lost connection. The keys given to
 * the constructor are only kept for that dialog.
 */
package com.lannevo.view;

import android.view.View;
import android.widget.TextView;

import com.lannevo.dialog.DisableSubMenuListItemDalog;
import com.lannevo.restaurant.BaseActivity;
import com.lannevo.restaurant.R;

public class OptionSubmenuList implements View.OnClickListener {
    public View mView = null;
    private TextView tvOrderName;
    private String name,  SubMenuChoicekey, MenuChoicekey,Menuname,menuItemKey;
    private BaseActivity baseActivity;
    public OptionSubmenuList(BaseActivity base, String name, String SubMenuChoicekey1, String menuItemKey1, String MenuChoicekey1, String Menuname1) {
        mView = View.inflate(base, R.layout.option_submenulist, null);
        this.name = name;
        baseActivity= base;
        this.SubMenuChoicekey=SubMenuChoicekey1;
        this.MenuChoicekey=MenuChoicekey1;
        this.menuItemKey=menuItemKey1;
        this.Menuname=Menuname1;
        tvOrderName = mView.findViewById(R.id.tvOrderName);
        tvOrderName.setText(name);
        tvOrderName.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        if (baseActivity.getConnectivityStatus()) {
            // The dialog takes its arguments in a different order from this constructor:
            // sub-choice key, name, choice key, item key, then menu name.
            new DisableSubMenuListItemDalog(baseActivity,SubMenuChoicekey,name,MenuChoicekey,menuItemKey,Menuname).show();
        } else {
            baseActivity.checkConnection();
        }

    }
}
