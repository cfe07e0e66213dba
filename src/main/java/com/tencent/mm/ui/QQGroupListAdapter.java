/*
 * Adapts the shared QQ group manager to a ListView: getCount and getItem read groups by index and
 * wrap each one in a new QQGroupItem. The selected index is kept only here, and observer calls are
 * ignored.
 */
package com.tencent.mm.ui;

import unnamed.App;
import unnamed.DataObserver;
import unnamed.ListAdapter;
import unnamed.LogWriter;
import unnamed.QQGroup;
import unnamed.QQGroupManager;

/**QQ群列表类*/
final class QQGroupListAdapter extends ListAdapter {
   
    
    private QQGroupManager groupStore = App.getInstance().getQQGroupManager();
    private int pos;
    
     public QQGroupListAdapter() {
        // Field initialisers run before the constructor body, so groupStore is set by the time
        // clearGroups is called; every new adapter empties the manager's group list.
        groupStore.clearGroups();
    }
    
    public final Object getItem(int i) {
        QQGroup group = groupStore.getGroup(i);
        if(group == null) {
            new StringBuffer().append("group == null index = ").append(i).toString();
            LogWriter.emptyHook2();
        }
        QQGroupItem item = new QQGroupItem(group);
        return item;
    }

    public final int getCount() {
        return groupStore.getGroupCount();
    }

    public final int getSelectedIndex() {
        return pos;
    }

    public final void setSelectedIndex(int i) {
        pos = i;
    }

    public final void registerObserver(DataObserver dataobserver) {}

    public final void unregisterObserver(DataObserver dataobserver) {}

    public final void registerDataSetObserver(DataObserver datasetobserver) {}

    public final void unregisterDataSetObserver(DataObserver datasetobserver) {}

   
}
