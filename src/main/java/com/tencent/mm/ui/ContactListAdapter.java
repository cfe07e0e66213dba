/*
 * List model for mode 0 of the contact view that reads straight from the shared contact manager,
 * so its count and rows follow the manager's current state. The observer registration methods are
 * empty, so the owning view refreshes the list itself.
 */
package com.tencent.mm.ui;

import unnamed.ListAdapter;
import unnamed.ContactInfo;
import unnamed.DataObserver;
import unnamed.LogWriter;
import unnamed.MobileContactManager;

final class ContactListAdapter extends ListAdapter {

	private MobileContactManager contacts;
	private int selectedIndex;

	public ContactListAdapter() {
		contacts = MobileContactManager.getInstance();
	}

	public final void addDataListener(DataObserver listener) {
	}

	public final void removeDataListener(DataObserver listener) {
	}

	public final void addDataObserver(DataObserver observer) {
	}

	public final void removeDataObserver(DataObserver observer) {
	}

	/**
	 * Builds a new ContactItem on every call, so a selected flag never carries over between calls.
	 * The id comes from getId and getUsername fills avatarUrl. A null contact is logged and yields
	 * null.
	 */
	public final Object getItem(int index) {
		ContactInfo contact = contacts.getContact(index);
		if (contact == null) {
			LogWriter.debug("MobileFriendView",
					"getItemAt contact is null");
			return null;
		} else {
			return new ContactItem(MobileContactManager.getDisplayName(contact),
					contact.getType(), contact.getId(), contact.getUsername());
		}
	}

	public final int getCount() {
		return contacts.getContactCount();
	}

	public final int getSelectedIndex() {
		return selectedIndex;
	}

	public final void setSelectedIndex(int index) {
		selectedIndex = index;
	}
}
