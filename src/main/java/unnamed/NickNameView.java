/*
 * Form for editing the user's nickname: a single input capped at 16 characters, prefilled from
 * settings key 2. Saving an unchanged name just goes back. A new name is posted as a ChangeRecord,
 * stored in settings, copied into the cached contact if one exists, and then the screen is
 * replaced by a fresh MyInformationView.
 */
package unnamed;

import com.tencent.mm.ui.ViewManager;

public final class NickNameView extends BaseFormView implements ActionListener {
    private InputField2 listView = new InputField2(1, 0, null);
    /**
     * Value at open time, used to detect whether anything changed.
     */
    private String nickName;

    public NickNameView() {
        super(StringTable.instance.nicknameLabel);
        DeviceProfile.setPaddings(this, 10, 0, 0, 0);
        setLayout(new Alignment(2));
        nickName = ServiceLocator.getInstance().getSettings().getString((short) 2);
        listView.setMaxLength(16);
        listView.setText(nickName);
        add(listView);
        addCommand(Styles.captionStyle);
        setDefaultCommand(Styles.bodyStyle);
    }

    public final void onClick(ActionEvent event) {
        // Saving runs for the caption command or for an event with neither a command nor a source.
        if (event.getCommand() == Styles.captionStyle || (event.getCommand() == null && event.getSource() == null)) {
            String nickname;
            if (StringUtil.isEmpty(nickname = listView.getText())) {
                String message;
                // An empty name shows a warning and keeps the form open.
                MessageForm.showWarning(message = StringTable.instance.setPersonalNameEmptyMsg);
            } else {
                if (nickname.equals(nickName)) {
                    ViewManager.goBackOne();
                } else {
                    // The settings string under key 0 goes into the record and is also used to
                    // find the cached contact.
                    String type = ServiceLocator.getInstance().getSettings().getString((short) 0);
                    ChangeRecord newContact = new ChangeRecord(2, type, nickname, 0, "", "", "", 0, 0, 0, "", "", "", "", 0);
                    ServiceLocator.getInstance().getMsgStorage().post(newContact);
                    App.getInstance().getTracker().track(5);
                    ServiceLocator.getInstance().getSettings().setString((short) 2, nickname);
                    Contact2 contact;
                    if ((contact = ContactStore.findContact(type)) != null) {
                        contact.setNickname(nickname);
                        ServiceLocator.getInstance().getContactStorage().replaceContact(contact);
                    }
                    ViewManager.replaceView(new MyInformationView(), 2);
                }
            }
        }
        super.onClick(event);
    }

    public final void buildContent() {
    }

    public final String getViewName() {
        return "NickNameView";
    }
}
