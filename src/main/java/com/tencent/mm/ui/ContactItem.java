/*
 * Mutable value for one contact row; selected always starts false and list taps flip it.
 */
package com.tencent.mm.ui;

final class ContactItem {

	public String name;
	public int type;
	public String id;
	public boolean selected;
	public String avatarUrl;

	public ContactItem(String name, int type, String id, String avatarUrl) {
		this.name = name;
		this.type = type;
		this.id = id;
		selected = false;
		this.avatarUrl = avatarUrl;
	}
}
