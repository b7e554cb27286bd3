/*
 * Groups menu items under a category name, and can filter them by keyword or flatten the category
 * and its item names into one lowercase string.
 */
package com.lannevo.model;

import java.util.ArrayList;

public class Category 
{
	ArrayList<MenuList> menuLists = new ArrayList<MenuList>();
	String menu_category;
	
	public Category(String menu_category,MenuList menuList) {
		
		this.menu_category = menu_category;
		this.menuLists.add(menuList);	
	}
	
	public Category(String menu_category,ArrayList<MenuList> menuLists) {
		
		this.menu_category = menu_category;
		// Keeps the caller's list itself, so later changes made through either reference are
		// shared.
		this.menuLists = menuLists;	
	}
	
	
	public String getMenu_category() {
		return menu_category;
	}
	
	public ArrayList<MenuList> getMenuLists() {
		return menuLists;
	}
	
	public synchronized Category filter(String keyword)
	{
		ArrayList<MenuList> tempList = new ArrayList<MenuList>();
		for (int i = 0; i < menuLists.size(); i++) 
		{ 
			// Only the item name is lowercased, so the keyword must already be lowercase to match.
			// An empty keyword matches every item.
			if (menuLists.get(i).name.toLowerCase().contains(keyword))
			{
				tempList.add(menuLists.get(i));
			}
		}
		
		return new Category(menu_category, tempList);
	}
	
	public String getString() 
	{
		
		String menuString = menu_category;
		
		for (int i = 0; i < menuLists.size(); i++) 
		{
			menuString = menuString + " "+menuLists.get(i).getName();
		}
		
		return menuString.toLowerCase();
	}



}
