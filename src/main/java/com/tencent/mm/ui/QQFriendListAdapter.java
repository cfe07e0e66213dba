/*
 * Adapts the shared QQ friend manager to a ListView for one group, whose id comes from the owning
 * QQFriendView. The constructor loads that group's friends, and getCount and getItem then read
 * them by position, building a new QQFriendItem on each call. The selected index is kept only in
 * this adapter, and observer registration is ignored.
 */
package com.tencent.mm.ui;

import unnamed.App;
import unnamed.DataObserver;
import unnamed.ListAdapter;
import unnamed.QQContact;
import unnamed.QQFriendManager;

/**
 *  继承ListAdapter适配器，用于生成QQ
 *
 */
final class QQFriendListAdapter extends ListAdapter
{

    private QQFriendManager friendStore;
    private int    position;

    private final QQFriendView owner;

    public QQFriendListAdapter(QQFriendView owner) {
        this.owner = owner;
        friendStore = App.getInstance().getQQFriendManager();
        friendStore.loadFriends(QQFriendView.getGroup(owner).getId());
        
    }

    public final Object getItem(int position) {
        QQContact friend = friendStore.
                            getFriend(QQFriendView.getGroup(owner).getId(), position);
        // Returns null when no friend is found at the position, which makes the renderer's
        // bindItem return null too.
        if (friend == null)
            return null;
        QQFriendItem obj = new QQFriendItem(
                QQFriendManager.getDisplayName(friend),
                friend.getType(), friend.getUin());
        return obj;
    }

    public final int getCount() {
        return friendStore.getFriendCount(QQFriendView.getGroup(owner).getId());
    }

    public final int getSelectedIndex() {
        return position;
    }

    public final void setSelectedIndex(int position) {
        this.position = position;
    }

    public final void registerObserver(DataObserver dataobserver) {
    }

    public final void unregisterObserver(DataObserver dataobserver) {
    }

    public final void registerDataSetObserver(DataObserver datasetobserver) {
    }

    public final void unregisterDataSetObserver(DataObserver datasetobserver) {
    }
}
