/*
 * Shows the profile of a WeChat contact. It fills SessionInfo from the Contact2, adds the top
 * item, a bubble label when a remark name is given, and the info rows. It then picks the actions:
 * stranger items for a friend marked stranger, message actions for any other friend, and add or
 * verify items for a non-friend.
 */
package unnamed;

public final class WeChatContactProfileView extends ProfileBaseView {

    /**
     * showMessage is not used; delegates with isSearchResult false and an empty remark name.
     */
    public WeChatContactProfileView(Contact2 contact, boolean showMessage, int addfriendMode) {
        this(contact, false, "", addfriendMode);
    }

    public WeChatContactProfileView(Contact2 contact, boolean showMessage,
                                    int addfriendMode, SelectionListener listener) {
        // Delegates with mode 9 whatever addfriendMode is, then attaches the listener.
        this(contact, false, "", 9);

        setSelectionListener(listener);
    }

    public WeChatContactProfileView(Contact2 contact, boolean isSearchResult,
                                    String remarkName, int addfriendMode) {
        // A null contact leaves only the empty base form.
        if (contact == null) {
            return;
        }

        this.contact = contact;
        this.isSearchResult = isSearchResult;
        this.remarkName = remarkName;
        setProfileMode(addfriendMode);

        this.profileInfo = new SessionInfo();
        profileInfo.setUserName(this.contact.getUsername());
        profileInfo.setAlias(this.contact.getAlias());
        profileInfo.setRemark(this.contact.getRemark());
        sourceType = 11;

        mainInfoItem = new TopInfoItem(contact);
        // Modes 18 and 22, the say-hello modes, clear the nickname from the top item.
        if (profileMode == 18 || profileMode == 22) {
            mainInfoItem.clearNickname(false);
        }

        add(mainInfoItem);

        if (remarkName != null && !remarkName.equals("")) {
            signatureItem = new BubbleLabel(remarkName);
            add(signatureItem);
        }

        buildInfoItems();

        if (ContactStore.isFriend(contact)) {
            if (ContactStore.isStranger(contact)) {
                buildStrangerItems();
            } else {
                buildMessageActions();
            }
        } else {
            buildRemarkItems();
        }
    }

    public final String getViewName() {
        return "WeChatContactProfileView";
    }
}
