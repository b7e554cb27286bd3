/*
 * Shows one choice of a menu item as a row that expands and collapses on tap. Expanding reads that
 * choice's options once from Firebase Realtime Database and adds one OptionSubmenuList row per
 * option beneath it; collapsing removes those rows. Which arrow is visible also serves as the
 * expanded state. The database callback checks it, so a reply that arrives late does not fill a
 * row that has been collapsed.
 */
package com.lannevo.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.lannevo.dialog.DisableMenuListItemDalog;
import com.lannevo.model.OptionList;
import com.lannevo.restaurant.BaseActivity;
import com.lannevo.restaurant.R;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

public class OptionsViewList extends LinearLayout implements View.OnClickListener {

    private TextView tvItems;
    private BaseActivity baseActivity;
    private ArrayList<OptionList> optionList = new ArrayList<>();
    private DisableMenuListItemDalog disableMenuListItemDalog;
    private LinearLayout ll_subtemp;
    private LinearLayout ll_pick_onclick;
    private ImageView iv_icon_downarrow, iv_icon_uparrow;
    private int index;
    private LinearLayout ll_pick_templates_onclick;
    private String menuItemKey,Menuname;

    /**
     * pos must be a valid index into optionList; it picks the choice whose name is shown and whose
     * key is used in the database path.
     */
    public OptionsViewList(BaseActivity base, DisableMenuListItemDalog disableMenuListItemDalog1, ArrayList<OptionList> optionList1, int pos, String menuItemKey1, String Menuname1) {
        super(base);
        this.baseActivity = base;
        this.optionList = optionList1;
        this.index = pos;
        this.menuItemKey = menuItemKey1;
        this.Menuname = Menuname1;
        this.disableMenuListItemDalog = disableMenuListItemDalog1;
        LayoutInflater.from(baseActivity).inflate(R.layout.optionsview_list, this, true);
        tvItems = findViewById(R.id.tvItems);
        ll_subtemp = findViewById(R.id.ll_subtemp);
        ll_pick_onclick = findViewById(R.id.ll_pick_onclick);
        iv_icon_downarrow = findViewById(R.id.iv_icon_downarrow);
        iv_icon_uparrow = findViewById(R.id.iv_icon_uparrow);
        ll_pick_templates_onclick = findViewById(R.id.ll_pick_templates_onclick);
        ll_pick_templates_onclick.setOnClickListener(this);

        tvItems.setText(optionList.get(pos).getName());

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_pick_templates_onclick) {
            // A visible down arrow means the row is collapsed. The arrows are flipped before the
            // read starts, so the callback already sees the expanded state.
            if (iv_icon_downarrow.getVisibility() == View.VISIBLE) {
                iv_icon_downarrow.setVisibility(View.GONE);
                iv_icon_uparrow.setVisibility(View.VISIBLE);
                getsubdata();
            } else {
                iv_icon_downarrow.setVisibility(View.VISIBLE);
                iv_icon_uparrow.setVisibility(View.GONE);
                ll_subtemp.removeAllViews();
            }


        }

    }

    private void getsubdata() {

        final DatabaseReference choiceRef = FirebaseDatabase.getInstance().getReference("menu_item/" + baseActivity.app.getcurrent_menu_id() + "/" + menuItemKey + "/choices" + "/" + optionList.get(index).getKey());
        choiceRef.addListenerForSingleValueEvent(new ValueEventListener() {


            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // A read that returns after the row was collapsed adds nothing, and one that
                // returns after a re-expand replaces the rows of the earlier read.
                if (iv_icon_downarrow.getVisibility() == View.VISIBLE) {
                    return;
                }
                ll_subtemp.removeAllViews();

                DataSnapshot choices = dataSnapshot.child("options");
                // Each child under options becomes a row labelled with its name. The child's key
                // is passed on as the sub-choice key, along with the item key, the choice key and
                // the menu name.
                for (DataSnapshot keys : choices.getChildren()) {
                    String subname = (String) keys.child("name").getValue();

                    System.out.println("title..../................"+keys.getKey());
                    System.out.println("title/................"+subname);


                    OptionSubmenuList sublist= new OptionSubmenuList(baseActivity, subname,keys.getKey(),menuItemKey,optionList.get(index).getKey(),Menuname);
                    ll_subtemp.addView(sublist.mView);

                }


            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // A failed or cancelled read only logs the error, and the row stays expanded with
                // no options shown.
                Crashlytics.getInstance().core.logException(databaseError.toException());
            }
        });


    }
}
