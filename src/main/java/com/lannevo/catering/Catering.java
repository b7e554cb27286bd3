/*
 * Holds one catering order's data as plain fields: tag, status, order number and item count as
 * strings, lock and click flags, a numeric order id and timestamp, and delivery date, time and
 * zone. The constructor fills every field at once; each getter and setter then reads or replaces
 * one field, with no checks and no derived values.
 */
package com.lannevo.catering;

public class Catering {

    /**
     * These fields are package-private, so code in com.lannevo.catering can change them without
     * going through the setters.
     */
    String catering_tag, order_staus,Order_number,totalItems;
    boolean lock_process;
    long catering_orderId,dateAndTime;
    /**
     * Delivery date, time and zone stay as separate unparsed strings; dateAndTime is the only
     * numeric time value here.
     */
    String delivery_date,delivery_time;
    String timeZone;
    boolean click_status;


    /**
     * The parameter order differs from the field order: dateAndTime comes after timeZone, so
     * positional callers must follow this list. Nulls and empty strings are stored as given.
     */
    public Catering(String catering_tag, String order_staus, String order_number, String totalItems, boolean lock_process, long catering_orderId, String delivery_date, String delivery_time, String timeZone, long dateAndTime, boolean click_status) {
        this.catering_tag = catering_tag;
        this.order_staus = order_staus;
        // No this. is needed because the capitalised field name differs from the parameter, so
        // nothing shadows it.
        Order_number = order_number;
        this.totalItems = totalItems;
        this.lock_process = lock_process;
        this.catering_orderId = catering_orderId;
        this.dateAndTime = dateAndTime;
        this.delivery_date = delivery_date;
        this.delivery_time = delivery_time;
        this.timeZone = timeZone;
        this.click_status = click_status;
    }

    public String getCatering_tag() {
        return catering_tag;
    }

    public void setCatering_tag(String catering_tag) {
        this.catering_tag = catering_tag;
    }

    public String getOrder_staus() {
        return order_staus;
    }

    public void setOrder_staus(String order_staus) {
        this.order_staus = order_staus;
    }

    public String getOrder_number() {
        return Order_number;
    }

    public void setOrder_number(String order_number) {
        Order_number = order_number;
    }

    public String getTotalItems() {
        return totalItems;
    }

    /**
     * The count is stored as text, so callers must parse it themselves before doing arithmetic.
     */
    public void setTotalItems(String totalItems) {
        this.totalItems = totalItems;
    }

    public boolean isLock_process() {
        return lock_process;
    }

    public void setLock_process(boolean lock_process) {
        this.lock_process = lock_process;
    }

    public long getCatering_orderId() {
        return catering_orderId;
    }

    public void setCatering_orderId(long catering_orderId) {
        this.catering_orderId = catering_orderId;
    }

    public String getDelivery_date() {
        return delivery_date;
    }

    public void setDelivery_date(String delivery_date) {
        this.delivery_date = delivery_date;
    }

    public String getDelivery_time() {
        return delivery_time;
    }

    public void setDelivery_time(String delivery_time) {
        this.delivery_time = delivery_time;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public long getDateAndTime() {
        return dateAndTime;
    }

    public void setDateAndTime(long dateAndTime) {
        this.dateAndTime = dateAndTime;
    }

    public boolean isClick_status() {
        return click_status;
    }

    /**
     * Like every setter here, this overwrites the field directly with no validation or side
     * effects.
     */
    public void setClick_status(boolean click_status) {
        this.click_status = click_status;
    }
}
