/*
 * Wraps a single cuisine name string with a getter and setter.
 */
package com.lannevo.model;

public class Cuisine
{
	String Cuisine;
	public Cuisine(String Cuisine) 
	{
		this.Cuisine=Cuisine;
	}
	public String getCuisine() {
		return Cuisine;
	}
	public void setCuisine(String cuisine) {
		Cuisine = cuisine;
	}
	
}
