/*
 * Holds one in-progress order's display data: a tag, an id, a time, item count and money amounts
 * as strings, a numeric order id, an issue flag and a processing lock. All of it is set in the
 * constructor and can be changed through plain getters and setters.
 */
package com.lannevo.model;

public class InProgress {
	
	String restaurant_tag;
	String id;
	String time;
	String totalItems;
	String PaidInFull;
	String subTotal;
	String tax;
	/**
	 * This numeric order id is stored separately from the string id, and this class never checks
	 * that they agree.
	 */
	long order_id;
	/**
	 * Both flags stay as passed to the constructor until setInProissueActive or
	 * setLock_processInprogress changes them.
	 */
	boolean InProissueActive;
	boolean lock_processInprogress;
	

	/**
	 * Positional arguments: after totalItems come paid-in-full, subtotal and tax, all strings, so
	 * a swap compiles silently. The long order id and then the two booleans follow, issue first
	 * and lock second.
	 */
	public InProgress(String restaurant_tag,String id, String time, String totalItems,String PaidInFull,String SubTotal,String Tax,
			long order_id,	boolean InProissueActive,boolean lock_processInprogress	) {
		this.restaurant_tag = restaurant_tag;
		this.id = id;
		this.time = time;
		this.totalItems = totalItems;
		this.PaidInFull = PaidInFull;
		this.subTotal= SubTotal;
		this.tax = Tax;
		this.order_id = order_id;
		this.InProissueActive = InProissueActive;
		this.lock_processInprogress = lock_processInprogress;
	}

	public String getrestaurant_tag() {
		return restaurant_tag;
	}
	public void setrestaurant_tag(String restaurant_tag) {
		this.restaurant_tag = restaurant_tag;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getTotalItems() {
		return totalItems;
	}
	public void setTotalItems(String totalItems) {
		this.totalItems = totalItems;
	}

	public String getPaidInFull() {
		return PaidInFull;
	}
	public void setPaidInFull(String paidInFull) {
		PaidInFull = paidInFull;
	}
	public String getSubTotal() {
		return subTotal;
	}
	public void setSubTotal(String subTotal) {
		this.subTotal = subTotal;
	}
	public String getTax() {
		return tax;
	}
	public void setTax(String tax) {
		this.tax = tax;
	}
	public long getOrder_id() {
		return order_id;
	}
	public void setOrder_id(long order_id) {
		this.order_id = order_id;
	}
	public boolean getisInProissueActive() {
		return InProissueActive;
	}
	public void setInProissueActive(boolean inProissueActive) {
		InProissueActive = inProissueActive;
	}
	public boolean isLock_processInprogress() {
		return lock_processInprogress;
	}
	public void setLock_processInprogress(boolean lock_processInprogress) {
		this.lock_processInprogress = lock_processInprogress;
	}


	
	
}
