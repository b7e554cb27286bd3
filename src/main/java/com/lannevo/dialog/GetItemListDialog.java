/*
 * Shows a full-screen dialog listing menu items grouped by category, loaded once from Firebase and
 * narrowed as the user types in a search box. onCreate reads "menu_item/<current menu id>" a
 * single time and groups each item under every key in its "menu_category" child. The resulting map
 * category_list is the source the search listener filters from. The categories list is shared with
 * MenuItemAdapter, and each change to it is followed by notifyDataSetChanged. Back closes the
 * dialog, and the clear icon empties the search field.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.lannevo.adapter.MenuItemAdapter;
import com.lannevo.model.Category;
import com.lannevo.model.MenuList;
import com.lannevo.restaurant.BaseActivity;
import com.lannevo.restaurant.MobileMainActivity;
import com.lannevo.restaurant.R;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.HashMap;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

public class GetItemListDialog extends BaseDialog {
    private MobileMainActivity mobileMainActivity;

    /**
     * Maps a category key to its Category and is rebuilt from scratch on each load. The search
     * listener always filters from this map, so it must keep the full, unfiltered grouping.
     */
    private HashMap<String, Category> category_list=new HashMap<>();
    private LinearLayout linlaHeaderProgress,llback;
    private MenuItemAdapter menuItemAdapter;
    private ArrayList<MenuList> menu_list;

    /**
     * The adapter received this exact instance, so the list is cleared and refilled in place
     * rather than reassigned, and each refill is followed by notifyDataSetChanged.
     */
    private ArrayList<Category> categories=new ArrayList<>();
    private BaseActivity baseActivity;

    public GetItemListDialog(MobileMainActivity activity, BaseActivity baseActivity) {
        super(activity);
        mobileMainActivity = activity;
        this.baseActivity = baseActivity;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background plus MATCH_PARENT width and height turn the dialog into
        // a full-screen panel drawn only by the layout.
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        setContentView(R.layout.dialog_itemlist);
        getWindow().setLayout(MATCH_PARENT, MATCH_PARENT);
        getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        setContentView(R.layout.dialog_itemlist);
        System.out.println("sssssssssssssdataSnapshot");
        ImageView ivback=findViewById(R.id.ivback);
        ImageView ivdataclear=findViewById(R.id.ivdataclear);
        final EditText etsearch=findViewById(R.id.etsearch);
        linlaHeaderProgress=findViewById(R.id.linlaHeaderProgress);
        llback=findViewById(R.id.llback);
        RecyclerView my_recycler_view=findViewById(R.id.my_recycler_view);
        // The adapter is bound to the categories list, which is still empty here and gets filled
        // once the Firebase read returns.
        menuItemAdapter = new MenuItemAdapter(mobileMainActivity, categories);
        my_recycler_view.setAdapter(menuItemAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mobileMainActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        my_recycler_view.setLayoutManager(layoutManager);
        // The clear icon starts hidden and is shown by the text watcher only while the trimmed
        // search text is non-empty.
        ivdataclear.setVisibility(View.INVISIBLE);

        menu_list = new ArrayList<>();

        llback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        ivdataclear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etsearch.setText("");
                ivdataclear.setVisibility(View.INVISIBLE);
            }
        });
        // Without a current menu id nothing is loaded and only a toast appears. The search box
        // still works but finds nothing, because category_list stays empty.
        if (mobileMainActivity.app.getcurrent_menu_id() != null) {
            linlaHeaderProgress.setVisibility(View.VISIBLE);
            // This is a single read rather than a live listener, so later changes under this path
            // do not reach the open dialog.
            FirebaseDatabase.getInstance().getReference("menu_item/" + mobileMainActivity.app.getcurrent_menu_id()).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    System.out.println("sssssssssssssdataSnapshot"+dataSnapshot);
                    // The collections are cleared so that the grouping always starts from an empty
                    // state before the snapshot is walked.
                    menu_list.clear();
                    category_list.clear();
                    categories.clear();
                    for (DataSnapshot ds : dataSnapshot.getChildren()) {
                        // Each child must have a "name" value, because a missing one makes
                        // getValue() return null and the toString call throw.
                        MenuList menuList = new MenuList(ds.child("name").getValue().toString(), ds.getKey());
                        // Items with no "menu_category" children are placed in no category and
                        // never appear in the list.
                        if (ds.child("menu_category").hasChildren()) {
                            for (DataSnapshot cat : ds.child("menu_category").getChildren()) {
                                String category = cat.getKey();
                                // The first item seen for a key creates the Category and later
                                // items are appended. For example, A{x,y} then B{x} yields x:[A,B]
                                // and y:[A], so one item can appear under several categories.
                                if (!category_list.containsKey(category)) {
                                    Category categoryObj = new Category(category, menuList);
                                    category_list.put(category, categoryObj);
                                } else {
                                    category_list.get(category).getMenuLists().add(menuList);
                                }
                            }
                        }
                    }

                    // The initial display is filter("") for every category. Its order follows
                    // HashMap iteration, so category order is not fixed.
                    for (Category cat : category_list.values()) {
                        categories.add(cat.filter(""));
                    }

                    menuItemAdapter.notifyDataSetChanged();
                    linlaHeaderProgress.setVisibility(View.GONE);
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    // On a failed read the error is logged, the spinner is hidden and the list
                    // stays empty.
                    Crashlytics.getInstance().core.logException(databaseError.toException());
                    linlaHeaderProgress.setVisibility(View.GONE);
                }
            });
        } else {
            Toast.makeText(mobileMainActivity, "No Restaurant Menu Item Found", Toast.LENGTH_LONG).show();
        }
        etsearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
                // Whitespace-only input counts as empty, so the clear icon stays hidden for it.
                if(text.toString().trim().length()>=1)
                {
                    ivdataclear.setVisibility(View.VISIBLE);
                }
                else
                {
                    ivdataclear.setVisibility(View.INVISIBLE);
                }

                // Each keystroke rebuilds the visible list from category_list using the trimmed,
                // lowercased text. An empty query matches every category, because
                // String.contains("") is true.
                categories.clear();
                for (Category ds : category_list.values()) {
                    if (ds.getString().contains(text.toString().trim().toLowerCase())) {
                        categories.add(ds.filter(text.toString().trim().toLowerCase()));
                    }
                }
                menuItemAdapter.notifyDataSetChanged();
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
