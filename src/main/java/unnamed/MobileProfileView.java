/*
 * The registered flag is fixed once in the constructor, from whether the contact has a non-empty
 * user name. That flag decides both the button's label and what onClick opens: VerifyUserView for
 * that user name with the value 14, or InviteBySmsView for the phone number.
 */
package unnamed;

import com.tencent.mm.ui.InviteBySmsView;
import com.tencent.mm.ui.VerifyUserView;
import com.tencent.mm.ui.ViewManager;

/**
 * A contact from the phone book: name and number, and a button that adds the person when they
 * use the app (friend request) or otherwise invites them by SMS.
 */
public final class MobileProfileView extends BaseFormView implements ActionListener
{
	private final ContactInfo contact;
	private final LabelItem actionButton;
	/**
	 * Set only at construction. If the contact gains a user name later, a new view is needed to
	 * show the add button.
	 */
	private final boolean registered;

	public MobileProfileView(ContactInfo contact)
	{
		// contact must not be null, because its name is read for the title before anything else.
		super(contact.getContactName());
		DeviceProfile.setPaddings(this, 10, 0, 0, 0);
		this.setLayout(new Alignment(2));
		this.contact = contact;
		this.registered = !StringUtil.isEmpty(contact.getUsername());
		Container name = new Container(contact.getContactName());
		Container number = new Container(contact.getPhoneNumber());
		DeviceProfile.setMargins(name, 10, 0, 5, 5);
		DeviceProfile.setMargins(number, 0, 0, 5, 5);
		this.actionButton = new LabelItem(this.registered ? StringTable.instance.addFriendButton : StringTable.instance.inviteFriend);
		DeviceProfile.setMargins(this.actionButton, 15, 0, 10, 10);
		add(name);
		add(number);
		add(this.actionButton);
		this.actionButton.setActionListener(this);
		setBackCommand(Styles.bodyStyle);
	}

	public final void onClick(ActionEvent event)
	{
		// A click that carries a command, or comes from any other source, goes to the base form's
		// handling.
		if (event.getCommand() == null && event.getSource() == this.actionButton) {
			if (this.registered) {
				ViewManager.pushView(new VerifyUserView(this.contact.getUsername(), 14));
			} else {
				ViewManager.pushView(new InviteBySmsView(this.contact.getPhoneNumber()));
			}
			return;
		}
		super.onClick(event);
	}

	/**
	 * Builds nothing, since every item is added in the constructor.
	 */
	public final void buildContent()
	{
	}

	public final String getViewName()
	{
		return "MobileProfileView";
	}
}
