/*
 * Declares an empty User type with no fields or methods.
 */
package com.lannevo.model;

public class User 
{
}
