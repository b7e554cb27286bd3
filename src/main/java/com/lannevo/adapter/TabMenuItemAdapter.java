package com.lannevo.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannevo.fragment.OrderActionLeftFragment;
import com.lannevo.model.Category;
import com.lannevo.restaurant.BaseActivity;
import com.lannevo.restaurant.R;
import com.lannevo.view.MenuListunderCategory;

import java.util.ArrayList;

/**
 * One row per menu category: a formatted title over that category's menu entries.
 */
public class TabMenuItemAdapter extends RecyclerView.Adapter<TabMenuItemAdapter.ViewHolder> {
    private ArrayList<Category> categories;
    private int lastPosition = -1;
    private BaseActivity activity;
    private LayoutInflater l_Inflater;
    private OrderActionLeftFragment orderActionLeftFragment;

    public TabMenuItemAdapter(OrderActionLeftFragment orderActionLeftFragment,BaseActivity activity, ArrayList<Category> categories) {
        this.activity = activity;
        this.orderActionLeftFragment = orderActionLeftFragment;
        this.categories = categories;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    // Create new views (invoked by the layout manager)
    @Override
    public TabMenuItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                               int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_options_item, parent, false);
        ViewHolder vh = new ViewHolder(v);

        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(TabMenuItemAdapter.ViewHolder holder, int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element

        String[] words = categories.get(position).getMenu_category().replace("_", " ").split(" ");
        // Underscores become spaces and each word is capitalized, so "hot_drinks" becomes "Hot
        // Drinks " with a trailing space. Empty words, left by a leading, doubled or lone
        // underscore or an empty name, are skipped, since substring needs one character.
        StringBuilder sb = new StringBuilder();
        for (String w : words) {
            if (w.isEmpty()) continue;
            String first = w.substring(0, 1);
            String afterfirst = w.substring(1);
            sb.append(first.toUpperCase() + afterfirst + " ");
        }

        holder.mTextView.setText(sb.toString());
        holder.mTextView.setTypeface(activity.getOpensansBold());

        // Holders are recycled, so old entries are cleared first. Otherwise entries from earlier
        // categories would pile up.
        holder.ll_menulist.removeAllViews();
        for(int i=0;i<categories.get(position).getMenuLists().size();i++) {
            // Each entry is also given the total number of entries in its category.
            MenuListunderCategory menuListinCatogory=new MenuListunderCategory(orderActionLeftFragment,activity, categories.get(position).getMenuLists().get(i),categories.get(position).getMenuLists().size());
            holder.ll_menulist.addView(menuListinCatogory.mView);
        }

    }

    // Provide a reference to the views for each data item.
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextView;
        private LinearLayout ll_menulist;
        private LinearLayout llMain;


        public ViewHolder(View itemView) {
            super(itemView);
            mTextView = itemView.findViewById(R.id.tvitemname);
            llMain = itemView.findViewById(R.id.llMain1);
            ll_menulist = itemView.findViewById(R.id.ll_menulist);

        }
    }
}
