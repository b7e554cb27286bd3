package com.lannevo.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannevo.model.RestaurantList;
import com.lannevo.restaurant.R;
import com.lannevo.restaurant.RestaurantListActivity;

import java.util.ArrayList;

/**
 * Lists restaurants by name and address. Tapping a row asks the activity to load that restaurant.
 */
public class RestaurantListAdapter extends RecyclerView.Adapter<RestaurantListAdapter.ViewHolder> {
    private ArrayList<RestaurantList> restaurantList;
    private int lastPosition = -1;
    private RestaurantListActivity restaurantListActivity;

    public RestaurantListAdapter(RestaurantListActivity restaurantListActivity,ArrayList<RestaurantList> restaurantList) {
        this.restaurantListActivity = restaurantListActivity;
        // The list is held by reference, so changes to it show only after the adapter is notified.
        this.restaurantList = restaurantList;
    }

    @Override
    public int getItemCount() {
        return restaurantList.size();
    }

    // Create new views (invoked by the layout manager)
    @Override
    public RestaurantListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                               int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_restaurantlist, parent, false);
        ViewHolder vh = new ViewHolder(v);

        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        holder.mTextView.setTypeface(restaurantListActivity.getOpensansRegular());
        // The typeface is set again on every bind, because the activity supplies it rather than
        // the holder.
        holder.mTextView.setText(restaurantList.get(position).getName());

        holder.tvaddress.setTypeface(restaurantListActivity.getOpensansBold());
        // The address is shown in parentheses, e.g. "( X )".
        holder.tvaddress.setText("( "+restaurantList.get(position).getAddress()+" )");

        // position is the one captured at bind time, so it goes stale if rows move without a
        // rebind.
        holder.llMain.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Any exception, from the lookup or from getRestaurantDetails, is swallowed, and
                // the tap then does nothing.
                try {
                    restaurantListActivity.getRestaurantDetails(restaurantList.get(position).getName(),
                            restaurantList.get(position).getCurrent_menu_id(),
                            restaurantList.get(position).getRestaurant_id(),restaurantList.get(position).getTimeZone(),
                            restaurantList.get(position).getAddress());
                } catch (Exception e) {
                }
            }
        });
    }

    // Provide a reference to the views for each data item.
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextView,tvaddress;
        public LinearLayout llMain;

        public ViewHolder(View itemView) {
            super(itemView);
            mTextView = itemView.findViewById(R.id.tvitemname);
            llMain = itemView.findViewById(R.id.llMain);
            tvaddress=itemView.findViewById(R.id.tvaddress);
        }
    }
}
