/*
 * Caches the list of QQ group ids from the group storage and tracks a network request through the
 * busy flag. requestGroups may start a NetSceneTask, and handleEvent clears busy on results and
 * saves fetched groups. getGroupCount and getGroup read the cache, which stays until clearGroups.
 */
package unnamed;

import java.util.Vector;

/**
 * Manages the QQ group contact list, loading from cache or NetScene requests.
 */
public final class QQGroupManager implements EventHandler {
    /**
     * Integer keys from getAllGroups; null until first loaded or after clearGroups.
     */
    private Vector groupIds = null;
    private boolean busy = false;

    public QQGroupManager() {
        EventCenter.registerHandler(302, this);
        EventCenter.registerHandler(303, this);
        EventCenter.registerHandler(41, this);
        EventCenter.registerHandler(42, this);
    }

    public final void handleEvent(int eventId, Object data, Object extra) {
        switch (eventId) {
            case 41:
                this.busy = false;
                (new Event(213)).dispatch();
                break;
            case 42:
                this.busy = false;
                (new Event(214)).dispatch();
                break;
            // Any other event also clears busy.
            default:
                this.busy = false;
                break;
            case 302:
                LogWriter.debug("MM.QQGroupMgr", "ON_NETSCENE_QQGROUP_SUCCESS");
                // Only a ContactList2 payload is saved, and only then is busy cleared in this
                // branch.
                if (data instanceof ContactList2) {
                    LogWriter.debug("MM.QQGroupMgr", "begin SaveQQGroupList");
                    this.busy = false;
                    ServiceLocator.getInstance().getGroupStorage().saveGroups((ContactList2)data);
                }
                break;
            case 303:
                this.busy = false;
                (new Event(214)).dispatch();
        }

    }

    public final QQGroup getGroup(int index) {
        GroupStorage storage;
        if ((storage = ServiceLocator.getInstance().getGroupStorage()) == null) {
            return null;
        } else {
            // Unlike the friend cache, this one is not refreshed when storage changes; clearGroups
            // forces a reload.
            if (this.groupIds == null) {
                this.groupIds = storage.getAllGroups();
                if (this.groupIds == null) {
                    return null;
                }
            }

            // index must be below getGroupCount(); otherwise elementAt throws.
            return storage.getGroup(((Integer)this.groupIds.elementAt(index)).intValue());
        }
    }

    public final int getGroupCount() {
        if (this.busy) {
            return 0;
        } else {
            if (this.groupIds == null) {
                this.groupIds = ServiceLocator.getInstance().getGroupStorage().getAllGroups();
            }

            return this.groupIds == null ? 0 : this.groupIds.size();
        }
    }

    /**
     * Returns true when the storage reports isExpired. Otherwise it starts a request, stores
     * send's result in busy and returns false.
     */
    public final synchronized boolean requestGroups() {
        if (this.busy) {
            return false;
        } else if (!ServiceLocator.getInstance().getGroupStorage().isExpired() && !this.busy) {
            this.busy = new NetSceneTask(0, 0).send();
            return false;
        } else {
            return true;
        }
    }

    public final void clearGroups() {
        if (this.groupIds != null) {
            this.groupIds.removeAllElements();
            this.groupIds = null;
        }

    }
}
