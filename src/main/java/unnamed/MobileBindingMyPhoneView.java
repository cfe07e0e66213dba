/*
 * Listens for events 406 and 407 from construction until buildContent removes both handlers. A
 * confirmed click on the unbind button shows a progress message and starts
 * BindMobileScene.unbindMobile with the number. handleEvent always dismisses that progress message
 * and then picks the next screen from the event id.
 */
package unnamed;

import com.tencent.mm.ui.ViewManager;

/**
 * The phone number bound to the account, with a button that unbinds it (after confirming). The
 * result arrives as event 406 (unbound: back to a new account screen, which shows the number gone)
 * or 407 (failed).
 */
public final class MobileBindingMyPhoneView extends BaseFormView implements ActionListener, EventHandler
{
	/**
	 * The number as passed in. It is shown after the label and sent unchanged to unbindMobile.
	 */
	private final String mobile;
	private final LabelItem unbindButton;

	public MobileBindingMyPhoneView(String mobile)
	{
		super(StringTable.instance.mobileBinding);
		DeviceProfile.setPaddings(this, 10, 0, 0, 0);
		this.setLayout(new Alignment(2));
		this.mobile = mobile;
		Container number = new Container(StringTable.instance.mobileBindingBindingPhoneNum + mobile);
		DeviceProfile.setMargins(number, 10, 0, 5, 5);
		this.unbindButton = new LabelItem(StringTable.instance.mobileBindingDisable);
		DeviceProfile.setMargins(this.unbindButton, 15, 0, 10, 10);
		add(number);
		add(this.unbindButton);
		this.unbindButton.setActionListener(this);
		EventCenter.registerHandler(406, this);
		EventCenter.registerHandler(407, this);
		setBackCommand(Styles.bodyStyle);
	}

	public final void onClick(ActionEvent event)
	{
		// Only a plain click on the unbind button is handled here. A click that carries a command,
		// such as back, goes to the base form.
		if (event.getCommand() == null && event.getSource() == this.unbindButton) {
			// If the user cancels, nothing is sent and no progress message appears.
			if (ConfirmDialog.showOkCancel(StringTable.instance.mobileBindingDisable, StringTable.instance.mobileBindingDisableWarning)) {
				ViewManager.showProgressMessage(StringTable.instance.unbindingWaiting);
				new BindMobileScene().unbindMobile(this.mobile);
			}
			return;
		}
		super.onClick(event);
	}

	public final void handleEvent(int eventId, Object data, Object extra)
	{
		// The progress message is dismissed for both outcomes before a screen is chosen.
		ViewManager.dismissProgress();
		if (eventId == 406) {
			// Only 406 leads to a new account screen. The other registered event, 407, shows the
			// system error and leaves this view open.
			ViewManager.replaceView(new MyAccountView(), 2);
		} else {
			MessageForm.showWarning(StringTable.instance.sysErr);
		}
	}

	public final void buildContent()
	{
		EventCenter.unregisterHandler(406, this);
		EventCenter.unregisterHandler(407, this);
	}

	public final String getViewName()
	{
		return "MobileBindingMyPhoneView";
	}
}
