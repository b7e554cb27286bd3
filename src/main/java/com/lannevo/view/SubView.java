/*
 * Holds an option group's title, a price string and its choices; toString gives the title, a
 * space, then the list.
 */
package com.lannevo.view;

import com.lannevo.model.OptionsPrice;

import java.util.Vector;

public class SubView {
public String title;
public String optionPrice;

    public Vector<OptionsPrice> choice_list = new Vector<OptionsPrice>();

    public String toString() {
        return title + " " + choice_list.toString();
    }
}
