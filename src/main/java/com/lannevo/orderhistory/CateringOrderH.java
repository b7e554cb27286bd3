/*
 * Holds one catering order row as strings: state code, order number, id, completion time and type,
 * filled by the constructor or the setters.
 */
package com.lannevo.orderhistory;

public class CateringOrderH {
	String state_code;
	String Order_number;
	String id;
	/**
	 * Must be decimal unix seconds, because CateringOrderHistoryAdapter parses it with
	 * Long.parseLong and scales it by 1000 when binding.
	 */
	String complete_after;
	String type;

	public CateringOrderH(String state_code, String order_number, String id,
			String complete_after,String type) {

		this.state_code = state_code;
		Order_number = order_number;
		this.id = id;
		this.complete_after = complete_after;
		this.type = type;
	}

	public String getState_code() {
		return state_code;
	}

	public void setState_code(String state_code) {
		this.state_code = state_code;
	}

	public String getOrder_number() {
		return Order_number;
	}

	public void setOrder_number(String order_number) {
		Order_number = order_number;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getcomplete_after() {
		return complete_after;
	}

	public void setcomplete_after(String complete_after) {
		this.complete_after = complete_after;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
