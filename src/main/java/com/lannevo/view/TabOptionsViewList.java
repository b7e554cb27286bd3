/*
 * Shows one option of a menu item as a collapsible row whose sub-options load from Firebase
 * Realtime Database on demand. The constructor picks the option by index from the given list,
 * labels the header with its name and listens for taps on the header container. Expanding flips
 * the arrows and starts a one-time read of that option's choices. Collapsing flips them back and
 * empties ll_subtemp. Arrow visibility is the only record of whether the row is open, and the
 * read's callback checks it before adding one TabOptionSubmenuList row per returned sub-option.
 */
package com.lannevo.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.lannevo.dialog.TabmenuDisableList;
import com.lannevo.fragment.OrderActionLeftFragment;
import com.lannevo.model.OptionList;
import com.lannevo.model.SubmenuList;
import com.lannevo.restaurant.BaseActivity;
import com.lannevo.restaurant.R;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

public class TabOptionsViewList extends LinearLayout implements View.OnClickListener {
    private TabmenuDisableList tabmenuDisableList;
    private LinearLayout ll_subtemp, ll_pick_onclick, ll_pick_templates_onclick;
    private ImageView iv_icon_downarrow,iv_icon_uparrow;
    private TextView tvItems;
    private BaseActivity baseActivity;
    private OrderActionLeftFragment orderActionLeftFragment;
    private String menuItemKey;
    /**
     * Position of this option in optionList; it sets both the header text and the last segment of
     * the database path.
     */
    private int index;
    private String Menuname;
    private ArrayList<OptionList> optionList = new ArrayList<OptionList>();
    private ArrayList<SubmenuList>submenuList = new ArrayList<SubmenuList>();

    public TabOptionsViewList(OrderActionLeftFragment orderActionLeftFragment,
                              BaseActivity baseActivity, TabmenuDisableList tabmenuDisableList,
                              ArrayList<OptionList> optiondata, int i, String ItemKey, String MenuName) {
        super(baseActivity);
        this.tabmenuDisableList = tabmenuDisableList;
        this.baseActivity = baseActivity;
        this.orderActionLeftFragment = orderActionLeftFragment;
        this.index = i;
        this.optionList = optiondata;
        this.menuItemKey = ItemKey;
        this.Menuname = MenuName;

        // Attaches the layout to this LinearLayout, so the findViewById calls below search the
        // inflated children.
        LayoutInflater.from(baseActivity).inflate(R.layout.optionsview_list, this, true);

        tvItems = findViewById(R.id.tvItems);
        ll_subtemp = findViewById(R.id.ll_subtemp);
        ll_pick_onclick = findViewById(R.id.ll_pick_onclick);
        iv_icon_downarrow = findViewById(R.id.iv_icon_downarrow);
        iv_icon_uparrow = findViewById(R.id.iv_icon_uparrow);
        ll_pick_templates_onclick = findViewById(R.id.ll_pick_templates_onclick);
        // Only the header container is clickable; the arrow images change state but get no
        // listener of their own.
        ll_pick_templates_onclick.setOnClickListener(this);

        // i must be a valid index into optiondata, or this throws IndexOutOfBoundsException.
        tvItems.setText(optiondata.get(i).getName());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_pick_templates_onclick:
                // A visible down arrow means collapsed. This branch opens the row, and the else
                // branch closes it and drops the rows.
                if (iv_icon_downarrow.getVisibility() == View.VISIBLE) {
                    iv_icon_downarrow.setVisibility(View.GONE);
                    iv_icon_uparrow.setVisibility(View.VISIBLE);
                    getsubdata();
                }else{
                    iv_icon_downarrow.setVisibility(View.VISIBLE);
                    iv_icon_uparrow.setVisibility(View.GONE);
                    ll_subtemp.removeAllViews();
                }
                break;

        }
    }

    private void getsubdata() {
        // With current menu id "m1", item key "k9" and option key "c2", the path is
        // "menu_item/m1/k9/choices/c2".
        final DatabaseReference mRootRef =
                FirebaseDatabase.getInstance().getReference("menu_item/" + baseActivity.app.getcurrent_menu_id()+"/"+menuItemKey+"/"+"choices"+"/"+optionList.get(index).getKey());
        // Reads once with no live updates, so each re-expand issues a fresh read and later
        // database changes show only after that.
        mRootRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // A read that returns after the row was collapsed adds nothing, and one that
                // returns after a re-expand replaces the rows of the earlier read.
                if (iv_icon_downarrow.getVisibility() == View.VISIBLE) {
                    return;
                }
                ll_subtemp.removeAllViews();
                // Each child under "options" becomes one row, with its key used as the sub-choice
                // key and its "name" as the label. A missing "options" child gives an expanded row
                // with no entries.
                for (DataSnapshot ds : dataSnapshot.child("options").getChildren()) {
                    String title = (String) ds.child("name").getValue();

                    System.out.println("title..../................"+ds.getKey());
                    System.out.println("title/................"+title);

                    // Passes the parent option's key as the choice key, so the dialog opened from
                    // a row can address this sub-option under its option and item.
                    TabOptionSubmenuList mTabOptionSubmenuList = new TabOptionSubmenuList(baseActivity, title,ds.getKey(),menuItemKey,optionList.get(index).getKey(),Menuname);
                    ll_subtemp.addView(mTabOptionSubmenuList.mView);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // On failure the error is logged and no rows are added, so the row stays expanded
                // and empty until the user collapses it.
                Crashlytics.getInstance().core.logException(databaseError.toException());
            }

        });
    }

}
