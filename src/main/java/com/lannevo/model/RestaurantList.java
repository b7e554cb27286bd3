/*
 * Plain holder: the constructor fills all six fields and the getters only read them.
 */
package com.lannevo.model;

/**
 * One row of the restaurant list, read from restaurant/<id>.
 */
public class RestaurantList {
    String restaurant_id;
    String name;
    /**
     * The menu id used in the menu_item/<current_menu_id> path that MenuList keys belong under.
     */
    String current_menu_id;
    String cuisine;
    String address;
    String timeZone;

    /**
     * All six parameters are Strings, so swapped arguments still compile; callers must keep this
     * order.
     */
    public RestaurantList(String restaurant_id, String name, String current_menu_id, String cuisine, String address, String timeZone) {
        this.restaurant_id = restaurant_id;
        this.name = name;
        this.current_menu_id = current_menu_id;
        this.cuisine = cuisine;
        this.address = address;
        this.timeZone = timeZone;
    }

    public String getRestaurant_id() {
        return restaurant_id;
    }

    public String getName() {
        return name;
    }

    public String getCurrent_menu_id() {
        return current_menu_id;
    }

    public String getAddress() {
        return address;
    }

    public String getTimeZone() {
        return timeZone;
    }
}
