/*
 * Wraps a single restaurant key string, set in the constructor and replaceable through its setter.
 */
package com.lannevo.model;

public class Restaurant {
	String restaurant_key;
	public Restaurant(String restaurant_key) {
		this.restaurant_key=restaurant_key;
	}
	public String getRestaurant_key() {
		return restaurant_key;
	}
	public void setRestaurant_key(String restaurant_key) {
		this.restaurant_key = restaurant_key;
	}

	
}
