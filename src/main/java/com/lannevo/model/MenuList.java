package com.lannevo.model;

/**
 * One menu item of a category: its name and its key under menu_item/<current_menu_id>.
 */
public class MenuList {
    String name;
    String menuItemKey;

    public MenuList(String name, String menuItemKey) {
        this.name = name;
        this.menuItemKey = menuItemKey;
    }

    public String getName() {
        return name;
    }

    public String getMenuItemKey() {
        return menuItemKey;
    }
}
