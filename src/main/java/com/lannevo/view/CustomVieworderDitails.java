/*
 * Declares an empty view class with no fields or methods.
 */
package com.lannevo.view;

public class CustomVieworderDitails {
}
