package com.lannevo.model;

/**
 * An option of a choice group. Only named as a list type so far.
 */
public class SubmenuList {
}
