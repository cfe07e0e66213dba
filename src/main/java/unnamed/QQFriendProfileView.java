/*
 * Shows the profile of a QQ contact passed in params[1], with an optional Integer unread count in
 * params[0]. The SessionInfo carries the QQ number, as unsigned decimal, in its avatar URL, where
 * buildInfoItems and the invite path read it. The contact's source type picks the layout: 0 shows
 * a head card with an invite item, 1 shows the top info with add or verify actions, and 2 shows
 * the top info with message actions.
 */
package unnamed;

public final class QQFriendProfileView extends ProfileBaseView {

    private QQContact profileSource;
    public QQFriendProfileView(Object[] params) {
        this.profileSource = (QQContact)params[1];

        // A null contact leaves only the empty base form; profileInfo stays null.
        if (profileSource == null) {
            return;
        }

        contact = ContactStore.findContact(profileSource.getUserName());
        profileInfo = new SessionInfo();
        if (params[0] != null && params[0] instanceof Integer) {
            profileInfo.setUnreadCount(((Integer)params[0]).intValue());
        }
        profileInfo.setAvatarUrl(Long.toString(AppUtils.unsignedInt(profileSource.getUin())));
        // Source type 0 gets an empty username.
        if (profileSource.getSourceType() != 0) {
        	profileInfo.setUserName(profileSource.getUserName());
        } else {
        	profileInfo.setUserName("");
        }
        profileInfo.setAlias(profileSource.getRemarkTime());
        profileInfo.setNickName(QQFriendManager.getDisplayName(profileSource));
        profileInfo.setSourceType(profileSource.getSourceType());

        // Source type 12 makes the invite branch in onClick send a mail invite to the QQ number.
        sourceType = 12;

        switch (profileSource.getSourceType()) {
        case 0:
            headItem = new QQHeadItem(profileInfo.getNickName(),
                                      profileInfo.getAvatarUrl());
            add(headItem);
            buildInfoItems();
            buildVoiceItems();
            break;
        case 1:
            mainInfoItem = new TopInfoItem(profileSource.getUserName(),
                                           profileInfo.getNickName(),
                                           null, profileSource.getStatus());
            add(mainInfoItem);
            buildInfoItems();
            buildRemarkItems();
            break;
        case 2:
            mainInfoItem = new TopInfoItem(profileSource.getUserName(),
                                           profileInfo.getNickName(),
                                           null, profileSource.getStatus());
            add(mainInfoItem);
            buildInfoItems();
            buildMessageActions();
            break;
        }
    }

    public final String getViewName() {
        return "QQFriendProfileView";
    }
}
