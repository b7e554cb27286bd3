/*
 * Fills RecyclerView rows from a list of Category objects. Each row shows the category name,
 * title-cased, in the activity's bold typeface. Below the name it holds one
 * MobileMenuListunderCategory view per menu list in that category. Row views are inflated once per
 * holder and refilled on every bind.
 */
package com.lannevo.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannevo.model.Category;
import com.lannevo.restaurant.MobileMainActivity;
import com.lannevo.restaurant.R;
import com.lannevo.view.MobileMenuListunderCategory;

import java.util.ArrayList;

public class MenuItemAdapter extends RecyclerView.Adapter<MenuItemAdapter.ViewHolder> {

    private LayoutInflater l_Inflater;
    ArrayList<Category> categories;
    private int lastPosition = -1;
    /**
     * Static, so every adapter instance shares it. Building a new adapter replaces the activity
     * that all existing adapters use for typefaces and child views.
     */
    private static MobileMainActivity mobileMainActivity;


    public MenuItemAdapter(MobileMainActivity context, ArrayList<Category> categories) {
        this.categories = categories;
        mobileMainActivity = context;

    }
    @Override
    public int getItemCount() {
        // The row count follows the list passed to the constructor. The list is kept by reference,
        // not copied.
        return this.categories.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextView;
        private LinearLayout llMain1,ll_menulist;

        public ViewHolder(View v) {
            super(v);
            mTextView = v.findViewById(R.id.tvitemname);

            llMain1 = v.findViewById(R.id.llMain1);
            ll_menulist = v.findViewById(R.id.ll_menulist);

        }
    }

    // Create new views (invoked by the layout manager)
    @Override
    public MenuItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.row_options_item, parent, false);
        return new ViewHolder(v);
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Capitalise each word of the category name
        String[] words=categories.get(position).getMenu_category().replace("_"," ").split(" ");
        StringBuilder sb = new StringBuilder();
        // Example: "main_course" becomes "Main Course " with a trailing space. Empty words, left by
        // a leading or doubled separator, are skipped, since substring(0, 1) needs one character.
        for(String str:words){
            if (str.isEmpty()) continue;
            String k=str.substring(0, 1).toUpperCase() + str.substring(1);
            sb.append(k+" ");
        }
        holder.mTextView.setText(sb.toString());

        holder.mTextView.setTypeface(mobileMainActivity.getOpensansBold());

        // Rows are recycled, so clearing first stops child views from an earlier category from
        // piling up under this one.
        holder.ll_menulist.removeAllViews();
        for (int j=0;j<categories.get(position).getMenuLists().size();j++)
        {
            // Each child gets the activity, one menu list and the category's total number of menu
            // lists.
            MobileMenuListunderCategory mobileMenuListunderCategory=new MobileMenuListunderCategory(mobileMainActivity, categories.get(position).getMenuLists().get(j) , categories.get(position).getMenuLists().size());
            holder.ll_menulist.addView(mobileMenuListunderCategory.mView);
        }

    }
}
