/*
 * Lists phone contacts in three modes. Mode 0 shows every contact live through ContactListAdapter
 * and opens a profile on tap. Modes 1 and 2 show a Vector snapshot filtered to type 0 or type 1,
 * with checkboxes and a select-all label. The first onShow starts a contact fetch. Events 262 and
 * 263 close the progress dialog and then either reload the list or warn and go back. The confirm
 * command in mode 2 queues the checked ids and opens a mode 1 view. In mode 1 it queues the
 * checked rows' avatarUrl values for sending and then replaces the view.
 */
package com.tencent.mm.ui;

import java.util.Vector;

import unnamed.ActionEvent;
import unnamed.ActionListener;
import unnamed.App;
import unnamed.StringTable;
import unnamed.AppUtils;
import unnamed.BaseFormView;
import unnamed.Button;
import unnamed.ConfirmDialog;
import unnamed.ContactInfo;
import unnamed.DefaultLayout;
import unnamed.DeviceProfile;
import unnamed.EventCenter;
import unnamed.EventHandler;
import unnamed.Styles;
import unnamed.Image2;
import unnamed.InputField2;
import unnamed.LabelItem;
import unnamed.ListView;
import unnamed.LogWriter;
import unnamed.MessageForm;
import unnamed.MessageToast;
import unnamed.MobileContactManager;
import unnamed.MobileProfileView;
import unnamed.PendingUploadManager;
import unnamed.UiSettings;
import unnamed.ServiceLocator;
import unnamed.StringUtil;
import unnamed.Styles;
import unnamed.ThemeLoader;

public final class MobileFriendView extends BaseFormView implements
		ActionListener, EventHandler {

	/**
	 * Number of checked rows in modes 1 and 2. It is compared with contacts.size() to switch the
	 * select-all label.
	 */
	private int selectedCount;
	/**
	 * 0, 1 or 2, as passed to the constructor; the renderer reads it too.
	 */
	int mode;
	private Vector contacts;
	private Image2 headerIcon;
	private ListView listContainer;
	/**
	 * True until the first onShow that has contacts, so the fetch starts once per view.
	 */
	private boolean readyToLoad;
	private LabelItem selectAllLabel;
	private Image2 checkedIcon;
	private Image2 uncheckedIcon;
	/**
	 * True when the next select-all tap checks every row, false when it clears them.
	 */
	private boolean allSelected;
	/**
	 * Holds the empty-list message, shown in place of the select-all label.
	 */
	private InputField2 loadingLabel;
	/**
	 * True between a drag and the pointer release. While it is set, the renderer paints
	 * highlighted labels white.
	 */
	boolean scrolling;

	public MobileFriendView(int modeParam) {
		super(StringTable.instance.mobileBindingMyMobileContact);
		selectedCount = 0;
		readyToLoad = true;
		setLayout(new DefaultLayout());
		headerIcon = DeviceProfile.getArrowIcon();
		checkedIcon = ThemeLoader.findImage("CheckBox_Checked");
		uncheckedIcon = ThemeLoader.findImage("CheckBox_UnChecked");
		mode = modeParam;
		if (mode == 2)
			setTitle(StringTable.instance.mobileBindingAddTitle);
		if (mode == 1)
			setTitle(StringTable.instance.mobileBindingInviteTitle);
		contacts = new Vector();
		Vector vector = new Vector();
		allSelected = true;
		ContactListRenderer renderer = new ContactListRenderer(this);
		ListView list;
		// Mode 0 wraps the manager in an adapter. Other modes fill contacts first and hand the
		// Vector to the list.
		if (mode == 0) {
			ContactListAdapter adapter = new ContactListAdapter();
			list = new ListView(adapter);
		} else {
			loadContacts();
			list = new ListView(contacts);
		}
		list.getStyle().setBgTransparency(0);
		list.setRenderer(renderer);
		list.setFixedSelection(0);
		list.setSmoothScrolling(true);
		listContainer = list;
		listContainer.getStyle().setPadding(0, 0, 0, 0);
		listContainer.getStyle().setMargin(0, 0, 0, 0);
		listContainer.getSelectedStyle().setPadding(0, 0, 0, 0);
		listContainer.getSelectedStyle().setMargin(0, 0, 0, 0);
		listContainer.setActionListener(this);
		add("Center", listContainer);
		setScrollable(false);
		// captionStyle is the confirm command that onClick handles for modes 1 and 2.
		if (mode != 0)
			addCommand(Styles.captionStyle);
		setBackCommand(Styles.bodyStyle);
		EventCenter.registerHandler(262, this);
		EventCenter.registerHandler(263, this);
	}

	public MobileFriendView() {
		this(0);
	}

	public final void onShow() {
		// autoShowMenu stays false through the base onShow and the load decision, and every return
		// path sets it back to true.
		autoShowMenu = false;
		super.onShow();
		if (!readyToLoad) {
			autoShowMenu = true;
			return;
		}
		if (contacts == null) {
			autoShowMenu = true;
			return;
		}
		readyToLoad = false;
		App.getInstance().getContactReport().begin();
		// When startFetch returns true, a progress dialog is shown. handleEvent closes it on 262
		// or 263, and MobileFriendCloseListener cancels it by going back. Otherwise the header is
		// refreshed from the data already held.
		if (MobileContactManager.getInstance().startFetch(true)) {
			autoShowMenu = true;
			MobileFriendCloseListener listener = new MobileFriendCloseListener(
					this);
			LogWriter.emptyHook2();
			ViewManager.showProgressWithCallback(StringTable.instance.loadingContactsText, listener);
			return;
		} else {
			refreshHeader();
			autoShowMenu = true;
			return;
		}
	}

	private void refreshHeader() {
		if (listContainer != null && listContainer.getModel() != null
				&& listContainer.getModel().getCount() != 0) {
			// The select-all label is created once, and only outside mode 0.
			if (selectAllLabel == null && mode != 0) {
				selectAllLabel = new LabelItem(StringTable.instance.selectAll);
				add("North", selectAllLabel);
				selectAllLabel.setActionListener(this);
			}
			// Removing the empty message changes the form, so the whole form is refreshed;
			// otherwise only the list repaints.
			if (loadingLabel != null) {
				remove(loadingLabel);
				loadingLabel = null;
				refresh();
			} else {
				listContainer.refresh();
			}
		} else {
			// An empty mode 2 list is replaced by a mode 1 view through a posted runnable instead
			// of showing the empty message.
			if (mode == 2) {
				MobileFriendRefreshTask task = new MobileFriendRefreshTask(this);
				EventCenter.postRunnable(task);
				return;
			}
			if (selectAllLabel != null) {
				remove(selectAllLabel);
				selectAllLabel = null;
			}
			loadingLabel = new InputField2(2, 0, null);
			loadingLabel.setText(StringTable.instance.mobileBindingNoFriend);
			loadingLabel.setStyleName("Label");
			loadingLabel.setEditable(false);
			DeviceProfile.applyVerticalMargin(loadingLabel, 0, 70);
			loadingLabel.getStyle().setAlignment(4);
			loadingLabel.getSelectedStyle().setAlignment(4);
			loadingLabel.getStyle().setFont(Styles.emptyFont);
			loadingLabel.getSelectedStyle().setFont(Styles.emptyFont);
			add("North", loadingLabel);
			refresh();
		}
	}

	public final void handleEvent(int eventId, Object data, Object extra) {
		// The progress dialog from onShow is closed before any event is handled.
		ViewManager.dismissProgress();
		switch (eventId) {
		case 262:
			// Modes 1 and 2 list a snapshot, taken again once the fetch has brought the contacts.
			if (mode != 0)
				loadContacts();
			refreshHeader();
			break;
		case 263:
			if (data instanceof Integer) {
				Integer code = (Integer) data;
				if (code.intValue() == -1) {
					String str = StringTable.instance.fetchRejectedText;
					int nCnt;
					// indexOf > 0 leaves a match at index 0 in place. A match at index 5 cuts out
					// characters 5 and 6.
					if ((nCnt = str.indexOf("QQ")) > 0) {
						str = new StringBuffer().append(
								str.substring(0, nCnt)).append(
								str.substring(nCnt + 2)).toString();
					}
					MessageForm.showWarning(str);
					ViewManager.goBackOne();
					break;
				}
			}
			// Any other data, including an Integer other than -1 or null, gets the generic error
			// and goes back.
			MessageForm.showWarning(StringTable.instance.qqFriendGetInfoErr);
			ViewManager.goBackOne();
			break;
		}
		// Ends the contact report begun in onShow, whatever the event id.
		App.getInstance().getContactReport().end();
	}

	/**
	 * Rebuilds contacts from the manager, keeping only type 0 in mode 1 and only type 1 in mode 2.
	 */
	private void loadContacts() {
		if (contacts == null)
			contacts = new Vector();
		if (!contacts.isEmpty())
			contacts.removeAllElements();
		MobileContactManager man = MobileContactManager.getInstance();
		for (int i = 0; i < man.getContactCount(); i++) {
			ContactInfo contact = man.getContact(i);
			// The first null contact ends the scan, so the Vector holds only the contacts before
			// it.
			if (contact == null) {
				return;
			}
			if (mode == 1 && contact.getType() != 0)
				continue;
			if (mode == 2 && contact.getType() != 1)
				continue;
			// Here id takes the username and avatarUrl takes the phone number; mode 1 later queues
			// that number for sending.
			ContactItem item = new ContactItem(MobileContactManager
					.getDisplayName(contact), contact.getType(), contact.getUsername(),
					contact.getPhoneNumber());
			contacts.addElement(item);
		}

	}

	public final void pointerDragged(int x, int y) {
		super.pointerDragged(x, y);
		// Set on each drag and cleared on release, and the release also repaints so highlights
		// lose their drag colour.
		scrolling = true;
	}

	public final void pointerReleased(int x, int y) {
		super.pointerReleased(x, y);
		scrolling = false;
		refresh();
	}

	public final void onClick(ActionEvent e) {
		int cur = -1;
		if (e.getCommand() == null) {
			if (e.getSource() == listContainer) {
				cur = ((ListView) e.getSource()).getSelectedIndex();
				// Mode 0 opens the profile for the manager's contact at the selected index.
				if (mode == 0) {
					ContactInfo contact = MobileContactManager.getInstance()
							.getContact(cur);
					MobileProfileView view = new MobileProfileView(contact);
					ViewManager.pushView(view);
				} else {
					((ContactItem) contacts.elementAt(cur)).selected = !((ContactItem) contacts
							.elementAt(cur)).selected;
					// The counter follows the toggle. Reaching contacts.size() switches the label
					// to unselect-all, and reaching 0 switches it back. With 3 rows, the third
					// check makes selectedCount 3 and allSelected false.
					if (((ContactItem) contacts.elementAt(cur)).selected)
						selectedCount++;
					else
						selectedCount--;
					if (selectedCount == contacts.size()) {
						selectAllLabel.setText(StringTable.instance.unSelectAll);
						allSelected = false;
					}
					if (selectedCount == 0) {
						selectAllLabel.setText(StringTable.instance.selectAll);
						allSelected = true;
					}
				}
			}
			if (e.getSource() == selectAllLabel) {
				if (mode == 0)
					return;
				// Every row takes the current allSelected value, then the flag flips and the count
				// is set to match. Starting from true, all rows are checked, the flag becomes
				// false and selectedCount equals contacts.size().
				for (int i = 0; i < contacts.size(); i++)
					if (allSelected)
						((ContactItem) contacts.elementAt(i)).selected = true;
					else
						((ContactItem) contacts.elementAt(i)).selected = false;
				listContainer.refresh();
				allSelected = !allSelected;
				if (allSelected) {
					selectAllLabel.setText(StringTable.instance.selectAll);
					selectedCount = 0;
				} else {
					selectAllLabel.setText(StringTable.instance.unSelectAll);
					selectedCount = contacts.size();
				}
			}
		} else {
			Button command = e.getCommand();
			if (command == Styles.captionStyle) {
				if (mode == 0)
					return;
				if (mode == 2) {
					// Mode 2 replaces the pending queue with the ids of the checked rows, then
					// opens a mode 1 view.
					if (!PendingUploadManager.isPendingEmpty())
						PendingUploadManager.clearPending();
					for (int i = 0; i < contacts.size(); i++)
						if (((ContactItem) contacts.elementAt(i)).selected) {
							String id1 = ((ContactItem) contacts
									.elementAt(i)).id;
							PendingUploadManager.enqueue(id1);
						}

					MobileFriendView view2 = new MobileFriendView(1);
					ViewManager.pushView(view2);
					return;
				}
				if (mode == 1) {
					if (contacts == null)
						return;
					// Mode 1 rebuilds the send list from the checked rows' avatarUrl values.
					PendingUploadManager.clearPendingSend();
					for (int i = 0; i < contacts.size(); i++)
						if (((ContactItem) contacts.elementAt(i)).selected) {
							String type = ((ContactItem) contacts
									.elementAt(i)).avatarUrl;
							PendingUploadManager.addPendingSend(type);
						}

					int count = PendingUploadManager.getPendingSendCount();
					String cntStr = StringUtil.format(
							StringTable.instance.mobileBindingSendSmsConfirm,
							new Object[] { new StringBuffer().append(count)
									.toString() });
					// With no rows checked, the SIM check and the confirmation are skipped, and
					// upload and send start anyway.
					if (count != 0) {
						// An empty IMSI stops here with a warning. A declined confirmation also
						// returns before anything is sent.
						if (StringUtil.isEmpty(AppUtils.getImsi())) {
							MessageForm.showWarning(StringTable.instance.lbsNoSimTip);
							return;
						}
						if (!ConfirmDialog.showMessage(cntStr))
							return;
					}
					// Starts the upload, then the send, stores 1 under setting 42, shows a toast
					// and replaces this view with FindMoreFriendView.
					PendingUploadManager.setCurrentUserName("");
					PendingUploadManager.startUpload();
					PendingUploadManager.startSend();
					UiSettings settingStore = ServiceLocator.getInstance()
							.getSettings();
					settingStore.setInt((short) 42, 1);
					String str = StringTable.instance.sentInviteSucc;
					MessageToast.showBottomToast(str, false);
					ViewManager.replaceView(new FindMoreFriendView(), 10);
					return;
				}
			}
		}
		super.onClick(e);
	}

	public final void onResume() {
		// Handlers follow visibility: they are registered on resume and dropped on pause.
		EventCenter.registerHandler(262, this);
		EventCenter.registerHandler(263, this);
	}

	public final void onPause() {
		EventCenter.unregisterHandler(262, this);
		EventCenter.unregisterHandler(263, this);
	}

	/**
	 * Drops images and the contact list and unregisters handlers. After this the renderer paints
	 * nothing and onShow skips loading.
	 */
	public final void buildContent() {
		headerIcon = null;
		checkedIcon = null;
		uncheckedIcon = null;
		contacts = null;
		EventCenter.unregisterHandler(262, this);
		EventCenter.unregisterHandler(263, this);
	}

	public final String getViewName() {
		return "MobileFriendView";
	}

	/**
	 * Accessors for ContactListRenderer, which reads these icons on every paint.
	 */
	static Image2 getHeaderIcon(MobileFriendView view) {
		return view.headerIcon;
	}

	static Image2 getCheckedIcon(MobileFriendView view) {
		return view.checkedIcon;
	}

	static Image2 getUncheckedIcon(MobileFriendView view) {
		return view.uncheckedIcon;
	}
}
