/*
 * Caches the friend list of one QQ friend group, loaded from the friend storage, and tracks
 * whether a network fetch is running. requestFriends starts a NetSceneTask when storage has no
 * data for the group. handleEvent clears the requesting flag on the success, failure and
 * storage-change events, and saves fetched friends. While requesting, getFriendCount reports 0, so
 * callers should count first and then fetch rows with getFriend for indices below that count.
 */
package unnamed;

import java.util.Vector;

/**
 * Manages QQ friend list loading, caching, and retrieval from the NetScene layer.
 */
public final class QQFriendManager implements EventHandler {
    /**
     * Group id whose list is cached in friendList, or -1 before any lookup; a call for a different
     * group drops the cache.
     */
    private int cacheKey = -1;
    /**
     * Vector of Integer keys from getAllFriendGroups, which getFriendGroup resolves to contacts.
     */
    private Vector friendList = null;
    /**
     * True while the fetch started by requestFriends is outstanding.
     */
    private boolean requesting = false;

    public QQFriendManager() {
        EventCenter.registerHandler(307, this);
        EventCenter.registerHandler(308, this);
        EventCenter.registerHandler(51, this);
        EventCenter.registerHandler(52, this);
    }

    public final void handleEvent(int eventId, Object data, Object extra) {
        switch (eventId) {
            case 51:
                System.out.println("Receive STG Event.");
                LogWriter.debug("QQFriendMgr", "ON_STG_QQFRIEND_CHANGE");
                this.requesting = false;
                (new Event(218)).dispatch();
                break;
            case 52:
                LogWriter.emptyHook2();
                this.requesting = false;
                (new Event(219)).dispatch();
                break;
            default:
                break;
            case 307:
                LogWriter.debug("QQFriendMgr", "ON_NETSCENE_QQFRIEND_SUCCESS");
                // Data is expected as Object[]{Integer groupId, ContactList2 friends}; any other
                // payload leaves requesting set.
                if (data instanceof Object[]) {
                    this.requesting = false;
                    int groupId = (int)(Integer)((Object[])data)[0];
                    ContactList2 friends;
                    FriendIterator iterator = (friends = (ContactList2)((Object[])data)[1]).iterator();

                    while(iterator.hasNext()) {
                        QQContact contact;
                        (new StringBuffer("Mgr QQNickName: ")).append((contact = (QQContact)iterator.next()).getNickName()).toString();
                        LogWriter.emptyHook2();
                        (new StringBuffer("Mgr QQRemarkName: ")).append(contact.getRemarkName()).toString();
                        LogWriter.emptyHook2();
                        (new StringBuffer("Mgr UserName: ")).append(contact.getUserName()).toString();
                        LogWriter.emptyHook2();
                    }

                    // Saves the fetched friends under the group id taken from data[0]; no event is
                    // dispatched in this branch.
                    ServiceLocator.getInstance().getFriendStorage().saveFriendGroups(groupId, friends);
                }
                break;
            case 308:
                this.requesting = false;
                (new Event(219)).dispatch();
        }

    }

    private void clearFriendList() {
        if (this.friendList != null) {
            this.friendList.removeAllElements();
            this.friendList = null;
        }

    }

    public final QQContact getFriend(int groupId, int index) {
        FriendStorage storage;
        // Uses the same group-switch rule as getFriendCount: switching groups discards the cached
        // keys so they are reloaded for the new group.
        if (this.cacheKey == -1) {
            this.cacheKey = groupId;
        } else if (groupId != this.cacheKey) {
            this.clearFriendList();
            this.cacheKey = groupId;
        }

        if ((storage = ServiceLocator.getInstance().getFriendStorage()) == null) {
            return null;
        } else {
            // Reloads when the storage reports dirty, so friends saved by handleEvent reach the
            // cache.
            if (this.friendList == null || storage.isDirty()) {
                this.friendList = storage.getAllFriendGroups(groupId);
                if (this.friendList == null) {
                    return null;
                }
            }

            // index must be below the cached size; otherwise Vector.elementAt throws
            // ArrayIndexOutOfBoundsException.
            return storage.getFriendGroup(groupId, ((Integer)this.friendList.elementAt(index)).intValue());
        }
    }

    public final int getFriendCount(int groupId) {
        if (this.requesting) {
            return 0;
        } else {
            if (this.cacheKey == -1) {
                this.cacheKey = groupId;
            } else if (groupId != this.cacheKey) {
                this.clearFriendList();
                this.cacheKey = groupId;
            }

            if (this.friendList == null) {
                // Loads lazily; a null result from storage makes the count 0.
                this.loadFriends(groupId);
            }

            return this.friendList == null ? 0 : this.friendList.size();
        }
    }

    /**
     * Returns true only when storage already holds data for the group. Otherwise it starts a fetch
     * and returns false. requesting takes send's result, so a send that fails leaves it false and
     * a later call retries.
     */
    public final synchronized boolean requestFriends(int groupId) {
        if (this.requesting) {
            return false;
        } else if (!ServiceLocator.getInstance().getFriendStorage().hasData(groupId) && !this.requesting) {
            this.requesting = new NetSceneTask(1, groupId).send();
            return false;
        } else {
            return true;
        }
    }

    public final void loadFriends(int groupId) {
        this.clearFriendList();
        this.friendList = ServiceLocator.getInstance().getFriendStorage().getAllFriendGroups(groupId);
    }

    /**
     * Prefers a non-empty remark name, then a non-empty nickname. For example, remark "" and
     * nickname "Li" gives "Li", and both empty or null gives null.
     */
    public static String getDisplayName(QQContact contact) {
        if (contact == null) {
            return null;
        } else if (contact.getRemarkName() != null && contact.getRemarkName().length() != 0) {
            return contact.getRemarkName();
        } else {
            return contact.getNickName() != null && contact.getNickName().length() != 0 ? contact.getNickName() : null;
        }
    }
}
