package com.lannevo.model;

/**
 * One choice group of a menu item: its title and its key under the item's choices.
 */
public class OptionList {
    String title;
    String key;

    public OptionList(String title, String key) {
        this.title = title;
        this.key = key;
    }

    public String getName() {
        return title;
    }

    public String getKey() {
        return key;
    }
}
