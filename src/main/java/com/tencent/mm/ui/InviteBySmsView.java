/*
 * Form for sending an SMS invitation, with a multi-line editable field prefilled with an invite
 * prefix and a phone number, plus a read-only hint. The caption command shows a progress message
 * and passes smsContent and the field's text to MobileContactManager.sendSms. The outcome arrives
 * as event 264 or 265. Either event dismisses the progress message and shows a success toast or a
 * warning.
 */
package com.tencent.mm.ui;

import unnamed.ActionEvent;
import unnamed.ActionListener;
import unnamed.Alignment;
import unnamed.StringTable;
import unnamed.BaseFormView;
import unnamed.DeviceProfile;
import unnamed.EventCenter;
import unnamed.EventHandler;
import unnamed.InputField2;
import unnamed.MessageForm;
import unnamed.MessageToast;
import unnamed.MobileContactManager;
import unnamed.ServiceLocator;
import unnamed.StringUtil;
import unnamed.Styles;

public final class InviteBySmsView extends BaseFormView implements
		ActionListener, EventHandler {
	private InputField2 inviteField;
	private String smsContent;
	private InputField2 hintField;

	public InviteBySmsView(Object obj) {
		super(StringTable.instance.inviteSms);

		// The constructor argument must be a String or null; any other type makes the cast throw
		// ClassCastException.
		this.smsContent = (String) obj;
		// The handlers registered here are unregistered in buildContent.
		EventCenter.registerHandler(264, this);
		EventCenter.registerHandler(265, this);

		this.addCommand(Styles.captionStyle);
		this.setBackCommand(Styles.bodyStyle);
		this.setLayout(new Alignment(2));

		DeviceProfile.setPaddings(this, 10, 0, 0,
				0);
		String mobileNumber;
		this.inviteField = new InputField2(2, null);
		this.inviteField.setSingleLine(false);
		// The number read with settings key 39 is used when it is non-empty; otherwise the one
		// read with key 0 is used.
		if (StringUtil
				.isEmpty(mobileNumber = ServiceLocator
						.getInstance().getSettings()
						.getString((short) 39))) {
			mobileNumber = ServiceLocator.getInstance()
					.getSettings().getString((short) 0);
		}
		this.inviteField.setText(
				StringTable.instance.inviteSmsPrefix + mobileNumber);
		this.add(this.inviteField);

		this.hintField = new InputField2(2, null);
		this.hintField.setEditable(false);
		this.hintField.setStyleName("Label");
		DeviceProfile.setMargins(this.hintField, 10, 0, 15,
				5);
		this.hintField.setText(StringTable.instance.inviteBySmsTips);
		this.add(this.hintField);
		this.hintField.setFocusable(false);
	}

	public final void buildContent() {
		EventCenter.unregisterHandler(264, this);
		EventCenter.unregisterHandler(265, this);
	}

	public final void handleEvent(int eventId, Object arg1, Object arg2) {
		// Progress is dismissed for every event delivered here, including ids other than 264 and
		// 265.
		ViewManager.dismissProgress();

		switch (eventId) {
		case 264:
			String sentMessage;
			if (MessageToast
					.showBottomToast(
							sentMessage = StringTable.instance.smsSendSuccessHint,
							false)) {
				// The view is left only when the toast call returns true; after a failure warning
				// the form stays open.
				ViewManager.goBackOne();
			}

			break;

		case 265:
			String errorMessage;
			MessageForm.showWarning(errorMessage = StringTable.instance.smsSendFailedHint);
			break;
		}
	}

	public final void onClick(ActionEvent e) {
		if (e.getCommand() != null && e.getCommand() == Styles.captionStyle) {
			ViewManager.showProgressMessage(StringTable.instance.sendingInvite);
			MobileContactManager.sendSms(this.smsContent,
					this.inviteField.getText());
		}

		// Every click, including the send command, is also passed to the base handler.
		super.onClick(e);
	}

	public final String getViewName() {
		return "InviteBySmsView";
	}
}
