/*
 * Holds shared static style values and the app's command buttons. The border and font specs are
 * fixed at class load, and defaultFont picks smallFont on small screens and emptyFont otherwise.
 * The buttons start with English labels. applyStyles replaces most of those labels with texts from
 * StringTable.instance, so the labels follow the table only when applyStyles runs.
 */
package unnamed;

/**
 * defaultFont is chosen once at class initialisation from DeviceProfile.isSmallScreen(). It is not final
 * and can be reassigned.
 */
public final class Styles {
	/** 默认的边界 **/
	public static final Border defaultBorder = Border.create(6, 6,
			3174537);

	/** 样式:Small的字体 **/
	public static final LayoutSpec smallFont = LayoutSpec.create(0,
			0, 8);

	/** 样式:Empty的字体 **/
	public static final LayoutSpec emptyFont = LayoutSpec.create(0,
			0, 0);

	/** 样式:Large的字体 **/
	public static final LayoutSpec largeFont = LayoutSpec.create(0,
			0, 16);
	/** 默认字体 **/
	public static LayoutSpec defaultFont = DeviceProfile.isSmallScreen() ? smallFont
			: emptyFont;

	/** The shared commands of the views; applyStyles gives them the texts of the locale. */
	public static final Button bodyStyle = new Button("Back");
	public static final Button captionStyle = new Button("OK");
	public static final Button labelStyle = new Button("Exit");
	/** The profile's and the member list's back: the same command as bodyStyle, which BaseFormView takes back. */
	public static final Button popupFormStyle = bodyStyle;
	/**
	 * A further alias of bodyStyle, so relabelling any of the three names changes one shared
	 * button.
	 */
	public static final Button backCommand = bodyStyle;
	/**
	 * A separate button from bodyStyle, even though both start as "Back"; applyStyles gives it the
	 * same back label.
	 */
	public static final Button exitCommand = new Button("Back");
	public static final Button menuStyle = new Button("Delete");
	public static final Button linkStyle = new Button("Open");
	public static final Button headerStyle = new Button("Copy");
	public static final Button footerStyle = new Button("Paste");
	public static final Button titleStyle = new Button("Album");
	public static final Button subtitleStyle = new Button("Camera");
	/**
	 * tipStyle and playStyle are not relabelled by applyStyles and keep their English text.
	 */
	public static final Button tipStyle = new Button("Reload");
	public static final Button tabStyle = new Button("Emoticons");
	public static final Button listStyle = new Button("Members");
	public static final Button buttonStyle = new Button("Add member");
	public static final Button buttonAltStyle = new Button("Group chat");
	public static final Button hintStyle = new Button("Profile");
	public static final Button errorStyle = new Button("History");
	public static final Button playStyle = new Button("Play");
	/**
	 * Starts with the same text as linkStyle, but applyStyles labels linkStyle with reSend and
	 * this one with deleteContact.
	 */
	public static final Button overlayStyle = new Button("Open");
	public static final Button iconStyle = new Button("Edit");
	public static final Button badgeStyle = new Button("Start chat");
	public static final Button toastStyle = new Button("Contacts");
	public static final Button noticeStyle = new Button("Settings");
	public static final Button dialogStyle = new Button("Find friends");

	/** Sets the commands' labels from the string table of the current locale. */
	public static void applyStyles() {
		// Throws NullPointerException if StringTable.instance has not been set.
		StringTable t = StringTable.instance;
		bodyStyle.setLabel(t.commBack);
		// popupFormStyle and backCommand are the same object as bodyStyle, so these two calls set
		// that button's label again.
		popupFormStyle.setLabel(t.commBack);
		backCommand.setLabel(t.commBack);
		exitCommand.setLabel(t.commBack);
		captionStyle.setLabel(t.commOk);
		labelStyle.setLabel(t.exit);
		menuStyle.setLabel(t.deleteSession);
		linkStyle.setLabel(t.reSend);
		overlayStyle.setLabel(t.deleteContact);
		headerStyle.setLabel(t.copy);
		footerStyle.setLabel(t.paste);
		titleStyle.setLabel(t.sendPhotoFromAlbum);
		subtitleStyle.setLabel(t.sendPhotoFromCamera);
		tabStyle.setLabel(t.sendEmotions);
		listStyle.setLabel(t.membersInfo);
		buttonStyle.setLabel(t.addGroupMember);
		buttonAltStyle.setLabel(t.groupChat);
		hintStyle.setLabel(t.contactInfo);
		errorStyle.setLabel(t.viewMsgHistory);
		iconStyle.setLabel(t.delete);
		badgeStyle.setLabel(t.startChat);
		toastStyle.setLabel(t.addrBook);
		noticeStyle.setLabel(t.settings);
		dialogStyle.setLabel(t.findFriend);
	}
}
