/*
 * The base form for a contact profile screen. A subclass fills contact, profileInfo, sourceType
 * and profileMode, then calls buildInfoItems and one of the build methods; each build method
 * clears the action items and commands and adds its own set. onClick works out which button or
 * item fired and runs that action: friend verification through VerifyUserScene with
 * ProfileRequestCallback behind a cancelable progress dialog, blacklist toggling, messaging,
 * deletion, invites or remark editing. handleEvent takes EventCenter events registered in the
 * constructor or just before an action, and rebuilds the message actions when the shown contact
 * becomes a friend.
 */
package unnamed;

import java.util.Vector;

import com.tencent.mm.ui.GroupMemberView;
import com.tencent.mm.ui.InviteBySmsView;
import com.tencent.mm.ui.RemarkNameView;
import com.tencent.mm.ui.ViewManager;

public abstract class ProfileBaseView extends BaseFormView implements ActionListener, EventHandler {

    /**
     * 按钮
     */
    private Button remarkButton   = new Button(StringTable.instance.addToAddrBook);
    /**
     * Added as a command only on small screens, and only for friends, in updateBlackListItem.
     */
    private Button messageButton  = new Button(StringTable.instance.sendTxt);     // 发消息
    private Button blackListButton =  new Button(StringTable.instance.moveInBl);        // 加入/移除黑名单
    /**
     * Opens the remark editor and registers event 224 so that the new remark comes back to this
     * view.
     */
    private Button shareButton    = new Button(StringTable.instance.updateRemark);
    private Button extraButton    = new Button(StringTable.instance.extraLabel);
    private Button chatButton     = new Button(StringTable.instance.profileSendInvite);

    /**
     * These two buttons share a label, so onClick tells them apart by reference;
     * updateBlackListItem offers addFriendButton to friends, and buildStrangerItems offers
     * deleteFriendButton.
     */
    private Button addFriendButton = new Button(StringTable.instance.deleteContact);
    private Button deleteFriendButton  = new Button(StringTable.instance.deleteContact);

    /**
     * Offered to strangers by buildStrangerItems; a click opens GroupMemberView for this user.
     */
    private Button voiceButton    = new Button(StringTable.instance.voiceLabel);

    /**
     * 基本信息Item
     */
    protected TopInfoItem mainInfoItem = null;
    /**
     * Only the QQ subclass sets it, and event 212 asks it to reload its avatar.
     */
    protected QQHeadItem headItem      = null;
    protected BubbleLabel signatureItem = null;
    /**
     * removeItems clears all three, and each build method then sets at most one, so after any
     * build call no more than one of them is non-null.
     */
    private LabelItem remarkItem       = null;
    private LabelItem messageItem      = null;
    private LabelItem voiceItem       = null;

    /**
     * buildInfoItems removes and rebuilds these on every call.
     */
    private OptionItem regionItem   = null;
    private OptionItem nicknameItem = null;
    private OptionItem sourceItem   = null;
    private OptionItem signItem     = null;

    /**
     * Data
     */
    protected Contact2 contact;
    /**
     * Must be set before buildInfoItems or any build method runs, because they read it without a
     * null check.
     */
    protected SessionInfo profileInfo;
    protected String remarkName;
    /**
     * Chooses the verification operation in onClick (3 when true, 1 when false) and the "pass
     * verify" label.
     */
    protected boolean isSearchResult;
    /**
     * 11 for WeChat contacts and 12 for QQ ones; in onClick the values 12 to 15 rewrite
     * profileMode and pick the invite path.
     */
    protected int sourceType;
    /**
     * Passed to VerifyUserScene and VerifyUserView; modes 18 and 22 switch labels to say-hello.
     */
    protected int profileMode = 9;

    /**
     * 选择联系人回调
     */
    private SelectionListener selectionListener = null;

    public ProfileBaseView() {
        super(StringTable.instance.profileTitle);

        getStyle().setPadding(0, 0, 0, 0);
        setLayout(new Alignment(2));

        // These three stay registered for the view's lifetime until buildContent removes them.
        EventCenter.registerHandler(212, this);
        EventCenter.registerHandler(21, this);
        EventCenter.registerHandler(22, this);
    }

    public final void setProfileMode(int mode) {
        this.profileMode = mode;
    }

    private void removeItems() {
        if (remarkItem != null) {
            remove(remarkItem);
            remarkItem = null;
        }

        if (messageItem != null) {
            remove(messageItem);
            messageItem = null;
        }

        if (voiceItem != null) {
            remove(voiceItem);
            voiceItem = null;
        }
    }

    /**
     * Removes this view from every event id the class ever registers, including 224, 444 and 445,
     * which onClick adds on demand; unregistering an id that is not registered is harmless only if
     * EventCenter allows it.
     */
    public final void buildContent() {
        EventCenter.unregisterHandler(224, this);
        EventCenter.unregisterHandler(444, this);
        EventCenter.unregisterHandler(445, this);

        EventCenter.unregisterHandler(212, this);
        EventCenter.unregisterHandler(21, this);
        EventCenter.unregisterHandler(22, this);
    }

    /**
     * The static OptionItem defaults are switched on for the items created here and reset at the
     * end. On large screens the defaults also mark these rows disabled.
     */
    protected final void buildInfoItems() {
        OptionItem.defaultHighlighted = true;
        if (!DeviceProfile.isSmallScreen())
            OptionItem.defaultDisabled = true;

        if (nicknameItem != null) {
            remove(nicknameItem);
            nicknameItem = null;
        }

        if (regionItem != null) {
            remove(regionItem);
            regionItem = null;
        }

        if (signItem != null) {
            remove(signItem);
            signItem = null;
        }

        if (sourceItem != null) {
            remove(sourceItem);
            sourceItem = null;
        }

        String[] addr  = null;
        String[] lines = null;
        String name    = "";
        String region  = "";
        // In the QQ subclass the avatar URL holds the QQ number, shown under the source label only
        // when the unread count is non-zero.
        String url     = profileInfo.getAvatarUrl();
        String remark  = contact == null ? null : contact.getSignature();

        if (contact != null) {
            String[] tmp = new String[3];
            tmp[0] = contact.getCountry();
            tmp[1] = contact.getProvince();
            tmp[2] = contact.getCity();

            // prefer the parsed region parts when parsing succeeds
            if ((addr = AreaView.parseRegion(tmp)) != null && addr[0] != null && !addr[0].equals("")) {
                tmp[0] = addr[0];
                tmp[1] = addr[1];
                tmp[2] = addr[2];
            }

            // Parts are joined with spaces: a province is appended only after a non-null country,
            // and a city only after a non-empty province; for example "A", "" and "C" give "A".
            if (tmp[0] != null) {
                name += tmp[0];

                if (!StringUtil.isEmpty(tmp[1])) {
                    name += " " + tmp[1];

                    if (!StringUtil.isEmpty(tmp[2])) {
                        name += " " + tmp[2];
                    }
                }
            }

            region = contact.getRegion();
        }

        // Uses the same conditions as the blocks below, so the alignment of the first and last
        // rows matches the rows actually added.
        int count = 0;
        if (!name.equals(""))
            count++;
        if (region != null && !region.equals(""))
            count++;
        if (url != null && !url.equals("") &&
            profileInfo.getUnreadCount() != 0) 
            count++;
        if (remark != null && !remark.equals(""))
            count++;

        // align: 0 single, 1 first, 2 middle, 3 last
        int index = 0;
        if (!name.equals("")) {
            index++;
            String title     = StringTable.instance.region;
            int align        = (count == 1) ? 0 : 1;
            // Text wraps 50 pixels short of the screen width.
            lines = DeviceProfile.wrapLines(name, DeviceProfile.screenWidth - 50,
                                            getStyle().getFont());
            nicknameItem = new OptionItem(title, lines, null, align);
            // The name is always the first row when present, so its top padding is set without the
            // index check used by the later rows.
            DeviceProfile.setPaddings(nicknameItem, 10, 0, 0, 8);
            add(nicknameItem);
        }

        if (region != null && !region.equals("")) {
            index++;
            String title = StringTable.instance.region;
            int align = (index == 1) ?
                        ((count == 1) ? 0 : 1) :
                        ((index == count) ? 3 : 2);
            lines = DeviceProfile.wrapLines(region, DeviceProfile.screenWidth - 50,
                                            getStyle().getFont());
            regionItem = new OptionItem(title, lines, null, align);

            if (index == 1) {
                DeviceProfile.setPaddings(regionItem, 10, 0, 0, 8);
            }

            add(regionItem);
        }

        if (url != null && !url.equals("") && profileInfo.getUnreadCount() != 0) {
            index++;
            String title = StringTable.instance.sourceLabel;
            sourceItem = new OptionItem(title, url, null,
                                        (index == 1) ?
                                        ((count == 1) ? 0 : 1) :
                                        ((index == count) ? 3 : 2));

            if (index == 1) {
                DeviceProfile.setPaddings(sourceItem, 10, 0, 0, 8);
            }

            add(sourceItem);
        }

        if (remark != null && !remark.equals("")) {
            index++;
            String title = StringTable.instance.signature;
            signItem = new OptionItem(title, remark, null,
                                      (index == 1) ?
                                      ((count == 1) ? 0 : 1) :
                                      ((index == count) ? 3 : 2));

            if (index == 1) {
                DeviceProfile.setPaddings(signItem, 10, 0, 0, 8);
            }

            add(signItem);
        }

        // Resets the static defaults so that OptionItems built elsewhere are unaffected.
        OptionItem.defaultHighlighted = false;
        if (!DeviceProfile.isSmallScreen())
            OptionItem.defaultDisabled = false;
    }

    /**
     * Shows the send-message item and the commands for the profile owner. When the username equals
     * the stored setting 0, which is the current account, it returns after clearing, leaving only
     * the back command and skipping refresh.
     */
    protected final void buildMessageActions() {
        removeItems();
        removeAllCommands();
        setBackCommand(Styles.popupFormStyle);

        if (profileInfo.getUserName().equals(ServiceLocator.getInstance().getSettings().getString((short)0))) {
            return ;
        }

        messageItem = new LabelItem(StringTable.instance.sendTxt);
        messageItem.setActionListener(this);
        messageItem.setEnabled(true);
        messageItem.getStyle().setPadding(15, 0, 9, 9);
        messageItem.getSelectedStyle().setPadding(15, 0, 9, 9);add(messageItem);
        updateBlackListItem();
        refresh();
    }

    /**
     * Inserts commands from position 0. A friend on a small screen gets message, addFriend, share
     * and then blacklist at 3; a non-friend gets only blacklist at 0. The label reflects the
     * current blacklist state, so calling this after a toggle corrects it.
     */
    private void updateBlackListItem() {
        if (!Translator.isSelf(profileInfo.getUserName())) {
            String buttonText = StringTable.instance.moveInBl;
            
            if (ContactStore.isBlackListed(contact)) {
                buttonText = StringTable.instance.moveOutOfBl;
            }

            blackListButton.setLabel(buttonText);

            int index = 0;
            if (ContactStore.isFriend(contact)) {
                if (DeviceProfile.isSmallScreen()) {
                    addCommandAt(messageButton, index++);
                }
                addCommandAt(addFriendButton, index++);
                addCommandAt(shareButton, index++);
            }
            addCommandAt(blackListButton, index);
        }
    }

    /**
     * Adds the voice and delete commands and a stranger message item. Unlike the other builders it
     * does not call updateBlackListItem.
     */
    protected final void buildStrangerItems() {
        removeItems();
        removeAllCommands();
        setBackCommand(Styles.popupFormStyle);

        messageItem = new LabelItem(StringTable.instance.strangerMessageLabel);
        messageItem.setActionListener(this);
        messageItem.setEnabled(true);
        messageItem.getStyle().setPadding(15, 0, 9, 9);
        messageItem.getStyle().setPadding(15, 0, 9, 9);addCommand(voiceButton);
        addCommand(deleteFriendButton);
        add(messageItem);
        refresh();
    }

    /**
     * Label precedence: a friend request (isSearchResult) shows the accept label, modes 18 and 22
     * show the say-hello label, and anything else shows the add label. The early return leaves the
     * form cleared.
     */
    protected final void buildRemarkItems() {
        removeItems();
        removeAllCommands();
        setBackCommand(Styles.popupFormStyle);

        String remarkLabel = "";

        if (profileInfo.getUserName() == null || profileInfo.getUserName().equals(ServiceLocator.getInstance().getSettings().getString((short)0))) {
            return;
        }

        remarkItem = new LabelItem(remarkLabel);

        if (isSearchResult) {
            remarkItem.setText(StringTable.instance.passVerify);
        } else if (profileMode != 18 && profileMode != 22) {
            remarkItem.setText(StringTable.instance.addToAddrBook);
        } else {
            remarkItem.setText(StringTable.instance.lbsSayHello);
        }

        remarkItem.getStyle().setPadding(15, 0, 9, 9);
        remarkItem.getSelectedStyle().setPadding(15, 0, 9, 9);
        remarkItem.setActionListener(this);
        remarkItem.setEnabled(true);

        String buttonText = null;

        // Commands are added only when contact is known. On small screens remarkButton takes
        // position 0 and blacklist position 1; in other modes remarkButton keeps whatever label it
        // last had.
        if (contact != null) {
            if (ContactStore.isBlackListed(contact)) {
                buttonText = StringTable.instance.moveOutOfBl;
            } else {
                buttonText = StringTable.instance.moveInBl;
            }

            blackListButton.setLabel(buttonText);

            int index = 0;
            if (DeviceProfile.isSmallScreen()) {
                if (isSearchResult) {
                    remarkButton.setLabel(StringTable.instance.passVerify);
                } else if (profileMode == 18 || profileMode == 22) {
                    remarkButton.setLabel(StringTable.instance.lbsSayHello);
                }

                addCommandAt(remarkButton, index++);
            }

            addCommandAt(blackListButton, index);
        }

        add(remarkItem);
        refresh();
    }

    /**
     * A single invite item with only the back command; onClick's invite branch handles its clicks.
     */
    protected final void buildVoiceItems() {
        removeItems();
        removeAllCommands();
        setBackCommand(Styles.popupFormStyle);

        voiceItem = new LabelItem("");
        voiceItem.setText(StringTable.instance.profileSendInvite);
        voiceItem.setActionListener(this);
        voiceItem.setEnabled(true);
        voiceItem.getStyle().setPadding(15, 0, 9, 9);
        voiceItem.getSelectedStyle().setPadding(15, 0, 9, 9);
        add(voiceItem);
        refresh();
    }

    protected final void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    /**
     * Static so that ProfileRequestCallback can close the dialog without holding this view.
     */
    public static void dismissLoading() {
        ViewManager.dismissProgress();
    }

    /**
     * Wraps the request in a DialogCallback so that cancelling the progress dialog also cancels
     * the request.
     */
    private void showDialog(String title, NetScene request) {
        ActionListener cancelListener = new DialogCallback(this, request);

        ViewManager.showProgressWithCallback(title, cancelListener);
    }

    /**
     * A command event carries a Button and an item event carries a source, so each branch checks
     * for null before comparing. The first matching branch wins, and every branch except blacklist
     * then falls through to super.onClick.
     */
    public final void onClick(ActionEvent e) {
        Button btn = e.getCommand();
        Object cmp = e.getSource();

        if (btn == null) {
            LogWriter.emptyHook2();
        }
        if (cmp == null) {
            LogWriter.emptyHook2();
        }

        if ((btn != null && e.getCommand().equals(remarkButton)) ||
            (cmp != null && e.getSource().equals(remarkItem))) {
            LogWriter.emptyHook2();

            VerifyUserScene addFriend;

            // Source types rewrite profileMode, and the change stays on the field. For a search
            // result, 12 or 13 gives 4 and 14 or 15 gives 10; otherwise they give 12 and 13.
            if (isSearchResult) {
                if (sourceType == 12 || sourceType == 13) {
                    profileMode = 4;
                }

                if (sourceType == 14 || sourceType == 15) {
                    profileMode = 10;
                }

                addFriend = new VerifyUserScene(3,
                                                   profileInfo.getUserName(),
                                                   profileMode, null);
            } else {
                if (sourceType == 12 || sourceType == 13) {
                    profileMode = 12;
                }

                if (sourceType == 14 || sourceType == 15) {
                    profileMode = 13;
                }

                addFriend = new VerifyUserScene(1,
                                                   profileInfo.getUserName(),
                                                   profileMode, null);
            }

            // The callback is attached and the cancelable dialog shown before send, so a fast
            // reply or a cancel both find them in place.
            addFriend.setCallback(new ProfileRequestCallback(this));

            if (isSearchResult) {
                showDialog(StringTable.instance.verifying, addFriend);
            } else {
                showDialog(StringTable.instance.add2AddrBookSending, addFriend);
            }

            addFriend.send();
        } else if (btn != null &&
                   e.getCommand().equals(blackListButton)) {
            // Blacklisting asks for confirmation first; removal from the blacklist does not.
            // Afterwards the commands are rebuilt in the buildRemarkItems layout, with
            // remarkButton at 0 on small screens when a remark item exists. This branch returns
            // without calling super.onClick.
            Contact2 cot = contact;
            if (cot != null) {
                boolean bInBlackList = ContactStore.isBlackListed(cot);
                LogWriter.debug("ProfileBaseView", "isInBlackList is " + bInBlackList);

                boolean bAddBlackList = (!bInBlackList);
                if (bAddBlackList) {
                    if (ConfirmDialog.showOkCancel("", StringTable.instance.blacklistContactConfirm)) {
                        blackListButton.setLabel(StringTable.instance.moveOutOfBl);
                        ContactStore.setBlackListed(cot, true);
                        MessageToast.showTopToast(StringTable.instance.blacklistAddSuccess, false);
                    }
                } else {
                    blackListButton.setLabel(StringTable.instance.moveInBl);
                    ContactStore.setBlackListed(cot, false);
                    MessageToast.showTopToast(StringTable.instance.blacklistRemoveSuccess, false);
                }

                removeAllCommands();
                updateBlackListItem();
                if (remarkItem != null && DeviceProfile.isSmallScreen()) {
                    addCommandAt(remarkButton, 0);
                }
                setBackCommand(Styles.popupFormStyle);
                refresh();
            }
            return;
        } else if ((btn != null && e.getCommand().equals(messageButton)) ||
                   (cmp != null && e.getSource().equals(messageItem))) {
            String userName = profileInfo.getUserName();
            if (userName != null && !userName.equals("")) {
                PlatformService.showMessage(userName);
            }
        } else if (btn != null && e.getCommand() == addFriendButton) {
            String userName = profileInfo.getUserName();
            if (userName != null && userName.length() != 0 && contact != null &&
                ConfirmDialog.showOkCancel("", StringUtil.format(StringTable.instance.confirmDeleteFormat,
                    new Object[] {contact.getDisplayName()}))) {
                ContactStore.updateContact(contact, userName, profileInfo, false);
                ImageChatManager.clearMsgs(profileInfo.getUserName(), true);
                if (selectionListener == null) {
                    ViewManager.goBackOne();
                } else {
                    selectionListener.onSelected(profileInfo.getUserName());
                }
            }
        } else if (btn != null && e.getCommand() == deleteFriendButton) {
            String userName = profileInfo.getUserName();
            if (!StringUtil.isEmpty(userName)) {
                Contact2 contact = ServiceLocator.getInstance().getContactStorage().getContact(userName);
                boolean deleted = false;
                if (ConfirmDialog.showOkCancel(StringTable.instance.deleteContact, StringTable.instance.deleteContactConfirm)) {
                    deleted = ContactStore.updateContact(contact, userName, profileInfo, false);
                }
                if (deleted) {
                    ViewManager.goBackOne();
                }
            }
        } else if ((btn != null && e.getCommand().equals(voiceButton))) {
            Object[] params = {profileInfo.getUserName()};
            ViewManager.pushView(new GroupMemberView(params));
        } else if ((btn != null && e.getCommand().equals(chatButton)) ||
                   (cmp != null && e.getSource().equals(voiceItem))) {
            // Type 14 opens an SMS invite addressed with the remark. Type 12 parses the QQ number
            // from the avatar URL; the int cast keeps its low 32 bits. It registers 444 and 445
            // before sending so that the result event reaches handleEvent, which closes the dialog
            // shown here.
            if (sourceType == 14) {
                ViewManager.pushView(new InviteBySmsView(profileInfo.getRemark()));
            } else if (sourceType == 12) {
                if (StringUtil.isEmpty(profileInfo.getAvatarUrl())) {
                    return;
                }
                int qqId = (int)(Long.parseLong(profileInfo.getAvatarUrl()));

                EventCenter.registerHandler(444, this);
                EventCenter.registerHandler(445, this);

                ContactList2 contacts = new ContactList2();
                contacts.add(new Integer(qqId));

                SendInviteMailScene request = new SendInviteMailScene(contacts);

                request.send();

                showDialog(StringTable.instance.sendingInvite, request);
            }
        } else if ((btn != null && e.getCommand().equals(shareButton))) {
            // Registered before the editor opens so that its result event 224 updates this view.
            EventCenter.registerHandler(224, this);
            ViewManager.pushView(new RemarkNameView(contact));
        }

        super.onClick(e);
    }

    /**
     * Every event closes any progress dialog first, including avatar and contact updates.
     */
    public final void handleEvent(int eventId, Object param1, Object param2) {
        ViewManager.dismissProgress();
        switch (eventId) {
        // Both invite outcomes unregister the pair, so each invite registers them again.
        case 444:
            MessageToast.showTopToast(StringTable.instance.sentInviteSucc, false);
            EventCenter.unregisterHandler(444, this);
            EventCenter.unregisterHandler(445, this);
            break;
        case 445:
            MessageForm.showWarning(StringTable.instance.networkError);
            EventCenter.unregisterHandler(444, this);
            EventCenter.unregisterHandler(445, this);
            break;
        // param1 is a Vector of usernames. The main item refreshes its avatar at most once, on the
        // first match; the QQ head card reloads whatever the list holds.
        case 212:
            Vector vect = (Vector)param1;
            int size = vect.size();
            for (int i = 0; i < size; i++) {
                String userName = (String)vect.elementAt(i);
                if (mainInfoItem != null && userName.equals(mainInfoItem.getUserName())) {
                    mainInfoItem.refreshAvatar();
                    break;
                }
            }
            if (headItem != null) {
                headItem.onHeadChanged();
            }
            break;
        // param1 is expected to be a two-element array of username and new remark. The handler is
        // removed even when the username does not match.
        case 224:
            String[] digest;
            if (mainInfoItem != null &&
                (digest = (String[])param1) != null &&
                digest.length == 2 &&
                digest[0].equals(profileInfo.getUserName())) {
                mainInfoItem.setDigest(digest[1]);
                contact.setRemark(digest[1]);
            }
            EventCenter.unregisterHandler(224, this);
            break;
        // param1 carries the modified contact. The view switches to message actions only when that
        // contact is this profile's user and has just become a friend.
        case 21:
        case 22:
            LogWriter.debug("ProfileBaseView", "EventRes.ON_STG_CONTACT_MOD");
            if (param1 instanceof Contact2) {
                LogWriter.debug("ProfileBaseView", "param1 instanceof Contact");
                Contact2 tmpObject = (Contact2)param1;
                if (profileInfo != null && tmpObject.getUsername().equals(profileInfo.getUserName())) {
                    if (ContactStore.isFriend(tmpObject) && !ContactStore.isFriend(contact)) 
                    {
                        contact = tmpObject;
                        buildMessageActions();
                    }
                }
            }
            break;
        }
    }

    /**
     * Called by ProfileRequestCallback on success; the form is rebuilt only when updateContact
     * returns true.
     */
    static void refreshContact(ProfileBaseView selected) {
        boolean friend = ContactStore.updateContact(selected.contact,
                                                    selected.profileInfo.getUserName(),
                                                    selected.profileInfo,
                                                    true);

        if (!friend) {
            return;
        }
        selected.buildMessageActions();
    }
}
