package com.tencent.mm.ui;

import unnamed.BaseListModel;
import unnamed.ContactEntry;
import unnamed.DataListener;
import unnamed.DataObserver;
import unnamed.LogWriter;
import unnamed.MobileContactManager;

/**
 * Mode 0 list model that reads MobileContactManager live, so count and rows follow the manager.
 * Listener and observer registration is ignored.
 */
final class ContactListAdapter extends BaseListModel {

	private MobileContactManager contacts;
	private int selectedIndex;

	public ContactListAdapter() {
		contacts = MobileContactManager.getInstance();
	}

	public final void addDataListener(DataListener listener) {
	}

	public final void removeDataListener(DataListener listener) {
	}

	public final void addDataObserver(DataObserver observer) {
	}

	public final void removeDataObserver(DataObserver observer) {
	}

	/**
	 * Builds a new ContactItem on every call, so its selected flag never persists. A missing
	 * contact yields null.
	 */
	public final Object getItemAt(int index) {
		ContactEntry contact = contacts.getContact(index);
		if (contact == null) {
			LogWriter.debug("MobileFriendView",
					"getItemAt contact is null");
			return null;
		} else {
			return new ContactItem(MobileContactManager.getDisplayName(contact),
					contact.getType(), contact.getId(), contact.getAvatarUrl());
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
