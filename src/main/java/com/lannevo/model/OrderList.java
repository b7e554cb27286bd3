package com.lannevo.model;

/**
 * One ordered item: quantity, name and the customer's remarks.
 */
public class OrderList {
    String quantity;
    String name;
    String remarks;

    public String getQuantity() {
        return quantity;
    }

    public String getName() {
        return name;
    }

    public String getRemarks() {
        return remarks;
    }
}
