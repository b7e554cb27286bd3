/*
 * Shows the tablet version of the categorized menu-item picker, loading "menu_item/<current menu
 * id>" from Firebase once. Each item is grouped under every key in its "menu_category" child. The
 * map category_list holds the full grouping, and the categories list shared with
 * TabMenuItemAdapter holds what is shown. The search watcher rebuilds categories from the map on
 * every edit. The adapter also receives the OrderActionLeftFragment, and ll_clear or back reset
 * the search or close the dialog.
 */
package com.lannevo.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.lannevo.adapter.TabMenuItemAdapter;
import com.lannevo.fragment.OrderActionLeftFragment;
import com.lannevo.model.Category;
import com.lannevo.model.MenuList;
import com.lannevo.restaurant.BaseActivity;
import com.lannevo.restaurant.R;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.HashMap;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

public class TabDialogGetItemList extends BaseDialog {
    private BaseActivity baseActivity;
    /**
     * The full, unfiltered category grouping from the last load, used as the source for every
     * search.
     */
    private HashMap<String, Category> category_list=new HashMap<>();
    private LinearLayout linlaHeaderProgress,llback,ll_clear;
    private TabMenuItemAdapter tabMenuItemAdapter;
    /**
     * The adapter received this instance, so the list is refilled in place and
     * notifyDataSetChanged follows each refill.
     */
    private ArrayList<Category> categories=new ArrayList<>();
    private OrderActionLeftFragment orderActionLeftFragment;
    private EditText etsearch;

    public TabDialogGetItemList(OrderActionLeftFragment orderActionLeftFragment, BaseActivity baseActivity) {
        super(baseActivity);
        this.orderActionLeftFragment = orderActionLeftFragment;
        this.baseActivity = baseActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When a restaurant is known, its id and name are attached to crash reports, and the email
        // field is set to this dialog's class name.
        if (baseActivity.app.getrestaurant_id() != null) {
            Crashlytics.setUserIdentifier(baseActivity.app.getrestaurant_id());
            Crashlytics.setUserEmail("TabDialogGetItemList");
            Crashlytics.setUserName(baseActivity.app.getrestaurant_name());
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        setContentView(R.layout.dialog_itemlist);
        getWindow().setLayout(MATCH_PARENT, MATCH_PARENT);
        getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        // ADJUST_PAN shifts the window so the focused search field stays visible above the
        // keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.dialog_itemlist);
        ImageView ivback=findViewById(R.id.ivback);
        ImageView ivdataclear=findViewById(R.id.ivdataclear);
        etsearch=findViewById(R.id.etsearch);
        etsearch.setCursorVisible(true);
        linlaHeaderProgress=findViewById(R.id.linlaHeaderProgress);

        llback=findViewById(R.id.llback);
        ll_clear = findViewById(R.id.ll_clear);
        RecyclerView my_recycler_view=findViewById(R.id.my_recycler_view);

        // The adapter gets the fragment along with the list, which lets its rows act on the order
        // screen.
        tabMenuItemAdapter = new TabMenuItemAdapter(orderActionLeftFragment, baseActivity, categories);
        my_recycler_view.setAdapter(tabMenuItemAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(baseActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        my_recycler_view.setLayoutManager(layoutManager);

        ivdataclear.setVisibility(View.INVISIBLE);

        llback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The whole ll_clear area, not just the icon, empties the search text, which then refires
        // the text watcher with an empty query.
        ll_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etsearch.setText("");
                ivdataclear.setVisibility(View.INVISIBLE);
            }
        });

        // Without a current menu id only a toast appears, and searching finds nothing because
        // category_list stays empty.
        if (baseActivity.app.getcurrent_menu_id() != null) {
            linlaHeaderProgress.setVisibility(View.VISIBLE);
            // This is a single read, so menu changes made while the dialog is open are not shown.
            FirebaseDatabase.getInstance().getReference("menu_item/" + baseActivity.app.getcurrent_menu_id()).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    category_list.clear();
                    categories.clear();
                    for (DataSnapshot ds : dataSnapshot.getChildren()) {
                        // Each child needs a "name" value, otherwise getValue() is null and
                        // toString throws.
                        MenuList menuList = new MenuList(ds.child("name").getValue().toString(), ds.getKey());
                        // Items with no "menu_category" children end up in no category and are not
                        // listed.
                        if (ds.child("menu_category").hasChildren()) {
                            for (DataSnapshot cat : ds.child("menu_category").getChildren()) {
                                String category = cat.getKey();
                                // A new key creates its Category with this item, and a known key
                                // appends to it. For example, A{x,y} then B{x} gives x:[A,B] and
                                // y:[A].
                                if (!category_list.containsKey(category)) {
                                    Category categoryObj = new Category(category, menuList);
                                    category_list.put(category, categoryObj);
                                } else {
                                    category_list.get(category).getMenuLists().add(menuList);
                                }
                            }
                        }
                    }

                    // filter("") produces the initial full display, in HashMap iteration order, so
                    // category order is not fixed.
                    for (Category cat : category_list.values()) {
                        categories.add(cat.filter(""));
                    }

                    tabMenuItemAdapter.notifyDataSetChanged();
                    linlaHeaderProgress.setVisibility(View.GONE);
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    // Read errors are printed here and are not sent to Crashlytics; the spinner
                    // is hidden.
                    System.out.println("databaseError"+databaseError);
                    linlaHeaderProgress.setVisibility(View.GONE);
                }
            });
        } else {
            Toast.makeText(baseActivity, "No Restaurant Menu Item Found", Toast.LENGTH_LONG).show();
        }
        etsearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
                // The query is trimmed and lowercased once and reused, so whitespace-only input
                // behaves like an empty query.
                String strText = text.toString().trim().toLowerCase();
                if(strText.length()>=1)
                {
                    ivdataclear.setVisibility(View.VISIBLE);
                }
                else
                {
                    ivdataclear.setVisibility(View.INVISIBLE);
                }
                // An empty query matches every category, because String.contains("") is true, so
                // clearing the box restores the full list.
                categories.clear();
                for (Category ds : category_list.values()) {
                    if (ds.getString().contains(strText)) {
                        categories.add(ds.filter(strText));
                    }
                }
                tabMenuItemAdapter.notifyDataSetChanged();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
}
