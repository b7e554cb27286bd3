/*
 * Inflates one order-item row and fills it from a single entry of an OrderList list. The first
 * line shows quantity, " X ", then name, so quantity 2 and name Soup give "2 X Soup"; the second
 * line shows the entry's remarks. The row is built once in the constructor and exposed through v.
 */
package com.lannevo.view;

import android.view.View;
import android.widget.TextView;

import com.lannevo.fragment.OrderActionRightFragment;
import com.lannevo.model.OrderList;
import com.lannevo.restaurant.BaseActivity;
import com.lannevo.restaurant.R;

import java.util.ArrayList;

public class CustomViewItemlist {

	public Object items;
	public View v;
	private OrderActionRightFragment orderActionRightFragment;
	private ArrayList<OrderList> orderLists;
	private int position;
	private BaseActivity baseActivity;
	private TextView tvItemName, tvItemNameDetails;
	public CustomViewItemlist(final BaseActivity baseActivity, final OrderActionRightFragment orderActionRightFragment,ArrayList<OrderList> orderLists, final int position) {

		this.orderLists=orderLists;
		this.baseActivity=baseActivity;
		v = View.inflate(baseActivity, R.layout.customitemview, null);
		this.position=position;
		this.orderActionRightFragment=orderActionRightFragment;

		tvItemName		= v.findViewById(R.id.tvItemName);
		tvItemNameDetails	= v.findViewById(R.id.tvItemNameDetails);
		tvItemName.setText(orderLists.get(position).getQuantity() +" X "+ orderLists.get(position).getName());
		tvItemNameDetails.setText(orderLists.get(position).getRemarks());
	}
}
