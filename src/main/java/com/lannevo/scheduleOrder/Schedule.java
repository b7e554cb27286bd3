/*
 * Holds one scheduled order's details as a mutable record. The constructor fills every field at
 * once, and each field then has its own getter and setter. Nothing is validated, copied or
 * derived, so whatever a caller passes, including null strings, is stored and returned as is.
 */
package com.lannevo.scheduleOrder;

public class Schedule {



    /**
     * The item count and all time values except dateAndTime are kept as text, so no parsing or
     * range check happens here. The fields have package access, so code in this package can also
     * change them without going through the setters.
     */
    String schedule_tag, order_staus, Order_number, totalItems, complete_beforeTime, complete_afterTime, pickup_time, timezone ;
    long id, dateAndTime;
    boolean schedule_lock, schedule_ord_clk_status;

    /**
     * Arguments come in a different order from the field declarations: schedule_lock and id follow
     * totalItems, and the two longs are not next to each other. Callers passing values by position
     * must follow this signature, not the field list.
     */
    public Schedule(String schedule_tag, String order_staus, String order_number, String totalItems, boolean schedule_lock, long id, String complete_beforeTime, String complete_afterTime, String pickup_time, String timezone, long dateAndTime, boolean schedule_ord_clk_status) {
        this.schedule_tag = schedule_tag;
        this.order_staus = order_staus;
        // The parameter name differs from the field only in case, so the field is assigned without
        // this.
        Order_number = order_number;
        this.totalItems = totalItems;
        this.schedule_lock = schedule_lock;
        this.id = id;
        this.complete_beforeTime = complete_beforeTime;
        this.complete_afterTime = complete_afterTime;
        this.pickup_time = pickup_time;
        this.timezone = timezone;
        this.dateAndTime = dateAndTime;
        this.schedule_ord_clk_status = schedule_ord_clk_status;
    }

    public String getSchedule_tag() {
        return schedule_tag;
    }

    public void setSchedule_tag(String schedule_tag) {
        this.schedule_tag = schedule_tag;
    }

    public String getOrder_staus() {
        return order_staus;
    }

    public void setOrder_staus(String order_staus) {
        this.order_staus = order_staus;
    }

    /**
     * Reads and writes the capitalised Order_number field, though the getter and setter use
     * lower-case naming.
     */
    public String getOrder_number() {
        return Order_number;
    }

    public void setOrder_number(String order_number) {
        Order_number = order_number;
    }

    public String getTotalItems() {
        return totalItems;
    }

    public void setTotalItems(String totalItems) {
        this.totalItems = totalItems;
    }



    public String getComplete_beforeTime() {
        return complete_beforeTime;
    }

    public void setComplete_beforeTime(String complete_beforeTime) {
        this.complete_beforeTime = complete_beforeTime;
    }

    public String getComplete_afterTime() {
        return complete_afterTime;
    }

    public void setComplete_afterTime(String complete_afterTime) {
        this.complete_afterTime = complete_afterTime;
    }

    public String getPickup_time() {
        return pickup_time;
    }

    public void setPickup_time(String pickup_time) {
        this.pickup_time = pickup_time;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }


    public boolean isSchedule_lock() {
        return schedule_lock;
    }

    public void setSchedule_lock(boolean schedule_lock) {
        this.schedule_lock = schedule_lock;
    }

    public long getDateAndTime() {
        return dateAndTime;
    }

    public void setDateAndTime(long dateAndTime) {
        this.dateAndTime = dateAndTime;
    }

    public boolean isSchedule_ord_clk_status() {
        return schedule_ord_clk_status;
    }

    public void setSchedule_ord_clk_status(boolean schedule_ord_clk_status) {
        this.schedule_ord_clk_status = schedule_ord_clk_status;
    }
}
