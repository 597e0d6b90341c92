package com.BriteTor.tommsframework;

import android.graphics.drawable.Drawable;

/**
 * One entry of an ActionPopup: the id reported when it is chosen, its title and its icon.
 */
public class PopupItem {
	private int id;
	private String title;
	private Drawable icon;

	public PopupItem(int id, String title, Drawable icon) {
		this.id = id;
		this.title = title;
		this.icon = icon;
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public Drawable getIcon() {
		return icon;
	}
}
