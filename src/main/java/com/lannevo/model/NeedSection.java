/*
 * Holds one order awaiting action: display strings, a numeric order id, order and restaurant
 * statuses, a preparation time with start and completion timestamps, and a time zone. The UI flags
 * new, clicked, selected and demo are public fields that are toggled directly, while the lock and
 * issue flags go through accessors. Equality and hashing use only the string id, so two instances
 * with the same id count as one in sets, maps and equals-based list lookups, whatever their other
 * fields hold.
 */
package com.lannevo.model;

public class NeedSection  {

	/**
	 * These flags start as false. The constructor then overwrites isnew and demo_status with its
	 * arguments, while clickStatus and isSelected stay false until they are set from outside.
	 */
	public boolean isnew = false;
	public boolean clickStatus = false;
	public boolean isSelected = false;
	public boolean demo_status = false;

	String restaurant_tag;
	String id;
	String time;
	String totalItems;
	String PaidInFull;
	String subTotal;
	String tax;
	boolean lock_process;

	public long order_id;
	boolean issueActive;
	public String order_staus;
	public String res_status;
	public String restaurent_prep_time;
	public long rst_prep_tmstmp;
	public long rst_prep_cmp_tmstmp;
	String time_zone;



	/**
	 * Eighteen positional parameters, many of the same type. The long values run order_id, then
	 * the prep start timestamp, then the prep completion timestamp, and swapping any two still
	 * compiles.
	 */
	public NeedSection(String restaurant_tag,String id, String time, String totalItems,String PaidInFull,String SubTotal,String Tax,boolean lock_process,
			boolean isnew, long order_id,boolean issueActive,boolean demo_status ,String order_staus ,String res_status ,
			String restaurent_prep_time,long rst_prep_tmstmp ,long rst_prep_cmp_tmstmp ,String time_zone) {

		this.restaurant_tag = restaurant_tag;
		this.id = id;
		this.time = time;
		this.totalItems = totalItems;
		this.PaidInFull = PaidInFull;
		this.subTotal= SubTotal;
		this.tax = Tax;
		this.lock_process = lock_process;
		this.isnew = isnew;
		this.order_id = order_id;
		this.issueActive = issueActive;
		this.demo_status = demo_status;
		this.order_staus = order_staus;
		this.res_status =res_status;
		this.restaurent_prep_time = restaurent_prep_time;
		this.rst_prep_tmstmp =rst_prep_tmstmp;
		this.rst_prep_cmp_tmstmp =rst_prep_cmp_tmstmp;
		this.time_zone =time_zone;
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

	public boolean getLock_process() {
		return lock_process;
	}
	public void setLock_process(boolean lock_process) {
		this.lock_process = lock_process;
	}

	public boolean getissueActive() {
		return issueActive;
	}
	public void setIssueActive(boolean issueActive) {
		this.issueActive = issueActive;
	}
	public boolean getisDemo_status() {
		return demo_status;
	}
	public void setDemo_status(boolean demo_status) {
		this.demo_status = demo_status;
	}
	@Override
	public boolean equals(Object o)
	{
		if (this == o) {
			return true;
		}

		if (!(o instanceof NeedSection)) {
			return false;
		}

		NeedSection p = (NeedSection)o;

		// A null id on this object throws NullPointerException here, while a null id on the other
		// object just gives false.
		return getId().equals(p.getId());

	}
	@Override
	public int hashCode()
	{
		// This must stay consistent with equals, since both read only the id. Changing the id
		// after the object is put in a hash set or map leaves that entry unreachable.
		return getId().hashCode();
	}

	public long getOrder_id() {
		return order_id;
	}
	public void setOrder_id(long order_id) {
		this.order_id = order_id;
	}

	public String getOrder_staus() {
		return order_staus;
	}
	public void setOrder_staus(String order_staus) {
		this.order_staus = order_staus;
	}

	public String getRes_status() {
		return res_status;
	}
	public void setRes_status(String res_status) {
		this.res_status = res_status;
	}
	public String getrestaurent_prep_time() {
		return restaurent_prep_time;
	}
	public void setrestaurent_prep_time(String restaurent_prep_time) {
		this.restaurent_prep_time = restaurent_prep_time;
	}

	public long getRst_prep_tmstmp() {
		return rst_prep_tmstmp;
	}
	public void setRst_prep_tmstmp(long rst_prep_tmstmp) {
		this.rst_prep_tmstmp = rst_prep_tmstmp;
	}
	public long getRst_prep_cmp_tmstmp() {
		return rst_prep_cmp_tmstmp;
	}
	public void setRst_prep_cmp_tmstmp(long rst_prep_cmp_tmstmp) {
		this.rst_prep_cmp_tmstmp = rst_prep_cmp_tmstmp;
	}
	public String getTime_zone() {
		return time_zone;
	}
	public void setTime_zone(String time_zone) {
		this.time_zone = time_zone;
	}

}
