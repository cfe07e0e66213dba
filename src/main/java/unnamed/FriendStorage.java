/*
 * Persists contact group records for one user in a record store named after the user id, and
 * remembers when they were last saved. saveFriendGroups sorts a list, inserts each entry, then
 * stamps the store's reserve long with the save time. isStale reads that stamp back through
 * getUpdateTime to apply a one-hour limit. Every method first calls storage.create with the user
 * id, so each call reselects that user's store whatever was open before. updateGroupId rewrites
 * one record by its uin key and sets a dirty flag that getAllFriendGroups clears.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class FriendStorage {

    /**
     * Shared by every method; each one reselects the per-user store through create before touching
     * records.
     */
    public RecordStorageBase storage;
    
    /**
     * Set by updateGroupId when a stored status changes and cleared when getAllFriendGroups
     * returns ids, so callers can tell whether a listing may be out of date.
     */
    private boolean dirty = false;
    
    public FriendStorage() {
        storage = new RmsStorage();
    }

    /**
     * True when the store under basePath plus the fixed friend subpath opens; the per-user store
     * is not touched here.
     */
    public final synchronized boolean hasQqFriends(String basePath) {
        new StringBuffer().append(basePath).append("QQC/QQF/").toString();
        return storage.open(basePath + "QQC/QQF/");
    }

    /**
     * Entries are sorted first, so records are inserted in sorted order. A failed insert
     * dispatches event 52 and the loop carries on; event 51 marks the end. The save time is
     * stamped even when inserts failed. If the store cannot be created, nothing is written and no
     * event fires.
     */
    public final synchronized void saveFriendGroups(int userId, ContactList2 contactList) {
        if(!storage.create(new Integer(userId).toString(), (short)300, (short)100))
            return;
    	LogWriter.emptyHook2();
        MidletUtil.sortList(contactList);
        for(int i = 0; i < contactList.getSize(); i++)
        	if(insertFriendGroup(userId, (QQContact)contactList.get(i)) == -1)
                (new Event(52)).dispatch();

        LogWriter.emptyHook2();
        storage.setReserveLong(System.currentTimeMillis());
        (new Event(51)).dispatch();
    }

    /**
     * Looks the record up by store id through getById, unlike loadFriendGroup, which uses
     * getByKey. Returns null when the store cannot be created, the record is absent, or parsing
     * throws.
     */
    public final synchronized QQContact getFriendGroup(int userId, int groupId) {
        if(!storage.create(new Integer(userId).toString(), (short)300, (short)100))
            return null;
        try {
            byte data[] = storage.getById(groupId);
            return data != null ? QQContact.parseFrom(data) : null;
        }
        catch(IOException ioexception) {
            LogWriter.error("MicroMsg.QQFriendStorage", (new StringBuffer()).append("QQFriendInGroup.parseFrom(byte[]) failed. ").append(ioexception.toString()).toString());
        }
        return null;
    }

    private synchronized QQContact loadFriendGroup(int userId, int groupId) {
        if(!storage.create(new Integer(userId).toString(), (short)300, (short)100))
            return null;
        try {
            byte data[] = storage.getByKey(groupId);
            return data != null ? QQContact.parseFrom(data) : null;
        }
        catch(IOException ioexception) {
            LogWriter.error("MicroMsg.QQFriendStorage", (new StringBuffer()).append("QQFriendInGroup.parseFrom(byte[]) failed. ").append(ioexception.toString()).toString());
        }
        return null;
    }

    /**
     * Returns the ids sorted, or null when the store cannot be created or holds no records, so
     * callers must check for null rather than for an empty vector. Only a non-empty listing clears
     * the dirty flag.
     */
    public final synchronized Vector getAllFriendGroups(int userId) {
        if(!storage.create(new Integer(userId).toString(), (short)300, (short)100))
            return null;
        Vector allIds = storage.getAllIds();
        if(allIds.size() == 0)
            return null;
        
        MidletUtil.sortVectorElements(allIds);
        dirty = false;
        
        return allIds;
    }

    // Data older than one hour is dropped and reported as not fresh.
    public final synchronized boolean isStale(int userId) {
        // With no records there is nothing to age, so the answer is false.
        if(!hasData(userId))
            return false;
        // Age in whole seconds since the stamp written by saveFriendGroups. For example, a save
        // 3,700,000 ms ago gives 3700, which is above 3600, so the store is closed and false
        // returned; 3,599,000 ms gives 3599 and true.
        long ageSeconds = (System.currentTimeMillis() - getUpdateTime(userId)) / 1000L;
        if(ageSeconds > 3600L) {
            if(!storage.create(new Integer(userId).toString(), (short)300, (short)100))
                return false;
            storage.close();
            return false;
        } else {
            return true;
        }
    }

    private synchronized long getUpdateTime(int userId) {
        if(!storage.create(new Integer(userId).toString(), (short)300, (short)100))
            return -1L;
        else
            return storage.getReserveLong();
    }

    public final synchronized boolean hasData(int userId) {
        if(!storage.create(new Integer(userId).toString(), (short)300, (short)100))
            return false;
        Vector allIds = storage.getAllIds();
        if(allIds.size() == 0)
            return false;
        else
            return true;
    }

    /**
     * The returned id is the store's max id plus one, read before the add; it is only logged and
     * returned, while the record itself is keyed by the contact's uin and record type. Returns -1
     * when the store is missing, serialising fails, or the add is refused.
     */
    private synchronized int insertFriendGroup(int userId, QQContact group) {
        if(!storage.create(new Integer(userId).toString(), (short)300, (short)100))
            return -1;
        byte record[] = null;
        int id = storage.getMaxId() + 1;
        try {
            record = group.toByteArray();
        }
        catch(Exception exception) {
            LogWriter.error("MicroMsg.QQFriendStorage", (new StringBuffer()).append("Err:").append(exception.getMessage()).toString());
        }
        if(record == null)
            return -1;
        if(!storage.addRecord(group.getUin(), record, group.getRecordType())) {
            LogWriter.error("MicroMsg.QQFriendStorage", (new StringBuffer()).append("insert : fail, dbName = ").append(userId).append(", id = ").append(id).toString());
            return -1;
        } else {
            LogWriter.info("MicroMsg.QQFriendStorage", (new StringBuffer()).append("insert : new msg inserted, dbName = ").append(userId).append(", id = ").append(id).toString());
            return id;
        }
    }

    /**
     * The trailing else binds to the inner status test. An unchanged status returns true without
     * writing, a changed one is written and the write result returned, and a missing record
     * returns false.
     */
    public final synchronized boolean updateGroupId(int userId, int groupId, int newId) {
    	
    	QQContact group = loadFriendGroup(userId, groupId);
        if(group != null)
            if(group.getStatus() != newId) {
                group.setStatus(newId);
                dirty = true;
                boolean ok = updateFriendGroup(userId, group);
                return ok;
            } 
        else {
            return true;
        }
        return false;
    }
    
    public final boolean isDirty() {
        return dirty;
    }

    /**
     * Overwrites the record matched by uin and record type. Returns false when the store is
     * missing, serialising fails, or updateByKey refuses; a refusal is only logged at warn level.
     */
    private synchronized boolean updateFriendGroup(int userId, QQContact group) {
        if(!storage.create(new Integer(userId).toString(), (short)300, (short)100))
            return false;
        byte record[] = null;
        try {
            record = group.toByteArray();
        }
        catch(Exception exception) {
            LogWriter.error("MicroMsg.QQFriendStorage", (new StringBuffer()).append("group.toByteArray() Failed.").append(exception.toString()).toString());
        }
        if(record == null)
            return false;
        if(!storage.updateByKey(group.getUin(), record, group.getRecordType())) {
            LogWriter.warn("MicroMsg.QQFriendStorage", (new StringBuffer()).append("updateById : fail, dbName = ").append(userId).append(", uin = ").append(group.getUin()).toString());
            return false;
        } else {
        	LogWriter.info("MicroMsg.QQFriendStorage", (new StringBuffer()).append("updateById : success, dbName = ").append(userId).append(", uin = ").append(group.getUin()).toString());
            return true;
        }
    }
}
