package com.tencent.mm.ui;

import unnamed.AboutView;
import unnamed.AccountMgr;
import unnamed.ActionEvent;
import unnamed.ActionListener;
import unnamed.BaseFormView;
import unnamed.ChatListView;
import unnamed.CheckFlowView;
import unnamed.ConfirmDialog;
import unnamed.DefaultLayout;
import unnamed.DeviceProfile;
import unnamed.EventCenter;
import unnamed.EventHandler;
import unnamed.FeedbackView;
import unnamed.GeneralSettingView;
import unnamed.Image2;
import unnamed.MyAccountView;
import unnamed.MyInformationView;
import unnamed.OptionItem;
import unnamed.PlatformManager;
import unnamed.PrivacySettingView;
import unnamed.SessionHandler;
import unnamed.Styles;
import unnamed.StringTable;

/**
 * The settings tab: rows in groups that open my information, my account, the general and privacy
 * settings, the traffic statistics, about and feedback, and a last row that unregisters push and
 * logs out; the exit command leaves the app.
 */
public final class SettingView extends BaseFormView implements ActionListener, EventHandler
{
	private final OptionItem infoItem;
	private final OptionItem accountItem;
	private final OptionItem generalItem;
	private final OptionItem privacyItem;
	private final OptionItem flowItem;
	private final OptionItem aboutItem;
	private final OptionItem feedbackItem;
	private final OptionItem logoutItem;
	/** The rows, scrolling above the tab bar. */
	private final ChatListView contentPanel = new ChatListView(new unnamed.Alignment(2));

	public SettingView()
	{
		super(StringTable.instance.settings);
		DeviceProfile.setPaddings(this, 0, 0, 0, 0);
		setLayout(new DefaultLayout());
		add("Center", this.contentPanel);
		setScrollable(false);
		this.contentPanel.setScrollable(true);
		setBackCommand(DeviceProfile.hasTouchPanel() ? Styles.exitCommand : Styles.bodyStyle);
		Image2 arrow = DeviceProfile.getArrowIcon();
		this.infoItem = row(StringTable.instance.accountInformation, arrow, 1);
		this.accountItem = row(StringTable.instance.myAccount, arrow, 3);
		this.generalItem = row(StringTable.instance.generalSettings, arrow, 1);
		this.privacyItem = row(StringTable.instance.privacySettings, arrow, 2);
		this.flowItem = row(StringTable.instance.checkFlow, arrow, 3);
		this.aboutItem = row(StringTable.instance.about, arrow, 1);
		this.feedbackItem = row(StringTable.instance.feedback, arrow, 3);
		this.logoutItem = row(StringTable.instance.logout, null, 0);
		// A main tab: the tab bar stays at the bottom, under the rows.
		showCommandMenu();
	}

	/** A row; the first row of each group (style 1 or 0) gets the gap above it. */
	private OptionItem row(String text, Image2 arrow, int style)
	{
		OptionItem item = new OptionItem(text, (String[]) null, arrow, style);
		if (style <= 1) {
			DeviceProfile.setMargins(item, 20, 0, 0, 8);
		}
		item.setActionListener(this);
		this.contentPanel.add(item);
		return item;
	}

	public final void onClick(ActionEvent event)
	{
		if (event.getCommand() == null) {
			Object source = event.getSource();
			if (source == this.infoItem) {
				ViewManager.pushView(new MyInformationView());
			} else if (source == this.accountItem) {
				ViewManager.pushView(new MyAccountView());
			} else if (source == this.generalItem) {
				ViewManager.pushView(new GeneralSettingView());
			} else if (source == this.privacyItem) {
				ViewManager.pushView(new PrivacySettingView());
			} else if (source == this.flowItem) {
				ViewManager.pushView(new CheckFlowView());
			} else if (source == this.aboutItem) {
				ViewManager.pushView(new AboutView());
			} else if (source == this.feedbackItem) {
				ViewManager.pushView(new FeedbackView());
			} else if (source == this.logoutItem) {
				if (ConfirmDialog.showMessage(StringTable.instance.logoutConfirm)) {
					// Push is unregistered first; its end (event 442) logs out.
					EventCenter.registerHandler(442, this);
					ViewManager.showProgressMessage(StringTable.instance.loadingText);
					SessionHandler.getInstance().unregisterPush(true);
				}
			}
			return;
		}
		if (event.getCommand() == Styles.exitCommand
				&& (!DeviceProfile.hasTouchPanel() || ConfirmDialog.showMessage(StringTable.instance.exitConfirm))) {
			WeChat.getInstance().exit();
			return;
		}
		super.onClick(event);
	}

	/**
	 * Event 442: push is unregistered (or the request failed or timed out), so the account logs out.
	 * Other events are not ours (600, a language change, reaches every stacked view).
	 */
	public final void handleEvent(int eventId, Object param1, Object param2)
	{
		if (eventId != 442) {
			return;
		}
		EventCenter.unregisterHandler(442, this);
		ViewManager.dismissProgress();
		AccountMgr.logout();
	}

	/** Like the other tabs, back sends the app to the background. */
	public final void onBack()
	{
		PlatformManager.gotoBackground();
	}

	public final void buildContent()
	{
	}

	public final String getViewName()
	{
		return "SettingView";
	}
}
