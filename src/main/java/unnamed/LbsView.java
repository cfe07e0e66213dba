/*
 * Shows the nearby-people search and its results, driven by events 461 and 460. openView sends the
 * user to RegionSelectView while setting 31 is zero or setting 35 is empty, and otherwise pushes
 * this view and may start a search. The clearing flag links the clear command to handleEvent: the
 * next event is then taken as the clear result, not a search answer. people and rows are kept in
 * the same order, so row i shows person i. The constructor registers for both events and
 * buildContent unregisters them.
 */
package unnamed;

import com.tencent.mm.ui.ViewManager;

/**
 * Looks for people nearby: takes the phone's position and sends it (NetSceneLbs); the answer
 * (event 461) says how many were found and lists them (nickname and distance; a row opens the
 * profile, scene 18), a failure (460) or a missing position is said here. A command clears this
 * user's position on the server (scene 2) and leaves.
 */
public class LbsView extends BaseFormView implements ActionListener, EventHandler
{
	private final Container status = new Container("");
	private final Button clearCommand = new Button(StringTable.instance.lbsClearAndLeave);
	private boolean clearing;
	private ContactList2 people = new ContactList2();
	private final ContactList2 rows = new ContactList2();

	/** Opens the screen and starts a search. */
	public static void openView(boolean search, boolean showProgress)
	{
		UiSettings settings = ServiceLocator.getInstance().getSettings();
		if (settings.getInt((short) 31) == 0 || StringUtil.isEmpty(settings.getString((short) 35))) {
			ViewManager.pushView(new RegionSelectView());
			return;
		}
		LbsView view = new LbsView();
		ViewManager.pushView(view);
		// With search false the screen opens without asking for a position.
		if (search) {
			view.search(showProgress);
		}
	}

	LbsView()
	{
		super(StringTable.instance.lbsTitle);
		setLayout(new Alignment(2));
		DeviceProfile.setMargins(this.status, 10, 0, 12, 0);
		add(this.status);
		EventCenter.registerHandler(460, this);
		EventCenter.registerHandler(461, this);
		addCommand(this.clearCommand);
		setBackCommand(Styles.bodyStyle);
	}

	public final void onClick(ActionEvent event)
	{
		if (event.getCommand() == this.clearCommand) {
			// Set before the request so that the next 460 or 461 is read as the clear result.
			this.clearing = true;
			ViewManager.showProgressMessage(StringTable.instance.loadingText);
			LocationManager.clearCache();
			return;
		}
		// A row's index picks the person, since rows and people are filled in step.
		for (int i = 0; i < this.rows.getSize(); i++) {
			if (event.getSource() == this.rows.get(i)) {
				DocumentMeta person = (DocumentMeta) this.people.get(i);
				Contact2 contact = ContactStore.findContact(person.getTitle());
				// Someone not in ContactStore gets a contact built from the answer's fields for
				// the profile only.
				if (contact == null) {
					contact = new Contact2();
					contact.setUsername(person.getTitle());
					contact.setNickname(person.getAuthor());
					contact.setAlias(person.getEdition());
					contact.setSex(person.getPageCount());
				}
				ViewManager.pushView(new WeChatContactProfileView(contact, false, 18));
				return;
			}
		}
		super.onClick(event);
	}

	final void search(boolean showProgress)
	{
		LocationInfo position = LocationManager.getInstance().getPosition(true);
		if (position == null || position.coordinates == null) {
			// Not-supported gets its own text; any other failure, or no coordinates, shows the
			// no-position text.
			this.status.setText(position != null && position.errCode == LocationManager.ERR_NOT_SUPPORTED
					? StringTable.instance.lbsNotSupport : StringTable.instance.lbsNoPos);
			return;
		}
		// Progress is shown only when findNearby returned true and the caller asked for it.
		if (LocationManager.findNearby(position.coordinates.getLatitude(), position.coordinates.getLongitude(), 1)
				&& showProgress) {
			ViewManager.showProgressMessage(StringTable.instance.loadingText);
		}
	}

	public final void handleEvent(int eventId, Object data, Object extra)
	{
		ViewManager.dismissProgress();
		if (this.clearing) {
			this.clearing = false;
			ViewManager.showToast(eventId == 461 ? StringTable.instance.lbsClearSuccess : StringTable.instance.lbsClearFailed);
			// Only a successful clear leaves the screen; after a failure the user stays here.
			if (eventId == 461) {
				ViewManager.goBackOne();
			}
		} else if (eventId == 461 && data instanceof LbsResponse) {
			this.status.setText(StringTable.instance.lbsFriend + ": " + ((LbsResponse) data).getContactCount());
			// The previous answer's rows are removed first, so a new answer replaces the list
			// instead of adding to it.
			for (int i = 0; i < this.rows.getSize(); i++) {
				remove((LabelItem) this.rows.get(i));
			}
			this.rows.clear();
			this.people = ((LbsResponse) data).getContactList();
			for (int i = 0; i < this.people.getSize(); i++) {
				DocumentMeta person = (DocumentMeta) this.people.get(i);
				LabelItem row = new LabelItem(person.getAuthor() + "  " + person.getLanguage());
				row.setActionListener(this);
				this.rows.add(row);
				add(row);
			}
		} else if (eventId == 460) {
			this.status.setText(StringTable.instance.networkError);
		}
	}

	public final void buildContent()
	{
		EventCenter.unregisterHandler(460, this);
		EventCenter.unregisterHandler(461, this);
	}

	public final String getViewName()
	{
		return "LbsView";
	}
}
