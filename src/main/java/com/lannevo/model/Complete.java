/*
 * Holds one completed order's display data: a tag, an id, a time, item count and money amounts as
 * strings, a numeric order id, and two flags for an open issue and a pickup lock. All of it is set
 * in the constructor and can be changed through setters.
 */
package com.lannevo.model;

public class Complete
{

	String restaurant_tag;
	String id;
	String time;
	String totalItems;
	String PaidInFull;
	String subTotal;
	String tax;
	/**
	 * This numeric order id is kept apart from the string id, and nothing here ties the two
	 * together.
	 */
	long order_id;
	/**
	 * Both flags keep their constructor values until one of the setters below changes them.
	 */
	boolean completeissueActive;
	boolean lock_processPickUp;

	/**
	 * Parameter order matters: the three strings after totalItems are paid-in-full, subtotal and
	 * tax. Because they are all plain strings, swapping them still compiles.
	 */
	public Complete(String restaurant_tag,String id, String time, String totalItems,String PaidInFull,String SubTotal,String Tax,long order_id
			,boolean completeissueActive,boolean lock_processPickUp ) 
	{
		this.restaurant_tag = restaurant_tag;
		this.id = id;
		this.time = time;
		this.totalItems = totalItems;
		this.PaidInFull = PaidInFull;
		this.subTotal= SubTotal;
		this.tax = Tax;
		this.order_id = order_id;
		this.completeissueActive = completeissueActive;
		this.lock_processPickUp = lock_processPickUp;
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
	public  boolean getisCompleteissueActive() {
		return completeissueActive;
	}
	public void setCompleteissueActive( boolean completeissueActive) {
		this.completeissueActive =completeissueActive;
	}

	public boolean isLock_processPickUp() {
		return lock_processPickUp;
	}

	public void setLock_processPickUp(boolean lock_processPickUp) {
		this.lock_processPickUp = lock_processPickUp;
	}



}
