package com.lannevo.model;

/**
 * An entry of a menu item's sub list. Only named as a list type so far.
 */
public class SubListitem {
}
