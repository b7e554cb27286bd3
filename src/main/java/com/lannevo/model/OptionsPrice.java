/*
 * Pairs an option's title with its price, both kept as strings, with a getter and setter for each.
 */
package com.lannevo.model;

public class OptionsPrice {
	
	String title;
	String Price;
	public OptionsPrice(String title, String Price)
	{
		this.title = title;
		this.Price = Price;
	}
	
	public String getPrice() {
		return Price;
	}
	public void setPrice(String price) {
		Price = price;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
}
