/*
 * Keeps group records in one shared store named "qqg", keyed by group id, with the last save time
 * in the store's reserve long. saveGroups sends each group through saveGroup, which updates when
 * existsGroup finds the key and inserts otherwise, then stamps the time. isExpired compares that
 * stamp against a one-hour limit. Each method calls create on "qqg" first, so a failed create ends
 * the call with a null, false or -1 result.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class GroupStorage {
	
	public RecordStorageBase storage;
	
	GroupStorage() {
		this.storage = new RmsStorage();
	}

	/**
	 * True when the store under basePath plus the fixed group subpath opens.
	 */
	public final synchronized boolean hasGroupData(String basePath) {
	    new StringBuffer().append(basePath).append("QQC/QQG/").toString();
	    return this.storage.open(basePath + "QQC/QQG/");
	}

	/**
	 * Each group that fails to save dispatches event 42 and the loop continues; the time stamp and
	 * event 41 follow regardless. Returns silently if the store cannot be created.
	 */
	public final synchronized void saveGroups(ContactList2 groupList) {
		if(!this.storage.create("qqg", (short)300, (short)100))
			return;
		
		for(int i = 0; i < groupList.getSize(); i++) {
			QQGroup group = (QQGroup)groupList.get(i);
			if(!saveGroup(group.getId(), group))
				(new Event(42)).dispatch();
		}
	
	storage.setReserveLong(System.currentTimeMillis());
    (new Event(41)).dispatch();
	}
	
    // Groups older than one hour are dropped and reported as expired.
    public final synchronized boolean isExpired() {
        if(!hasAnyGroup())
            return false;
        // If create fails, the stamp counts as 0, so the age equals seconds since the epoch and
        // exceeds 3600. That sends the call into the branch that retries create and returns false.
        long ageSeconds = (System.currentTimeMillis() - (!storage.create("qqg", (short)300, (short)100) ? 0L : storage.getReserveLong())) / 1000L;
        // For example, a stamp 4000 s old closes the store and yields false, while one 100 s old
        // yields true.
        if(ageSeconds > 3600L) {
            if(!storage.create("qqg", (short)300, (short)100))
                return false;
            else
                storage.close();
                return false;
        } else {
            return true;
        }
    }
	
    /**
     * Returns null rather than an empty vector when the store is missing or empty; unlike the
     * friend listing, these ids are not sorted.
     */
    public final synchronized Vector getAllGroups() {
        if(!storage.create("qqg", (short)300, (short)100))
            return null;
        if(storage.getAllIds().size() == 0)
            return null;
        else
            return storage.getAllIds();
    }
	
	/**
	 * Reads by store id through getById and logs whether a group was found. Returns null on a
	 * missing store, an absent record, or a parse failure.
	 */
	public final synchronized QQGroup getGroup(int groupId) {
		if(!this.storage.create("qqg", (short)300, (short)100))
			return null;
		QQGroup group = null;
		try {
			byte data[] = this.storage.getById(groupId);
			group = data != null ? QQGroup.parseFrom(data) : null;
		}
        catch(IOException ioexception) {
        	LogWriter.error("MicroMsg.FriendsStorage", (new StringBuffer()).append("QQGroup.parseFrom(data) Failed.").append(ioexception.toString()).toString());
		}
		if(group == null)
			LogWriter.warn("MicroMsg.FriendsStorage", (new StringBuffer()).append("getMessageById : done, Group = null, dbName = qqg, id = ").append(groupId).toString());
		else
			LogWriter.info("MicroMsg.FriendsStorage", (new StringBuffer()).append("getMessageById : done, msg = ").append(group).append(", dbName = qqg").append(", Id = ").append(groupId).toString());
		
		return group;
	}
	
    private synchronized boolean hasAnyGroup() {
        if(!this.storage.create("qqg", (short)300, (short)100))
            return false;
        if(this.storage.getAllIds().size() == 0)
            return false;
        else
            return true;
    }
	
    /**
     * Adds the record under the group id with record type -1. The returned value is max id plus
     * one, read before the add and not the key; -1 signals any failure.
     */
    private synchronized int insertGroup(int groupId, QQGroup group) {
        if(!this.storage.create("qqg", (short)300, (short)100))
            return -1;
        byte record[] = null;
        int id = this.storage.getMaxId() + 1;
        try {
            record = group.toByteArray();
        }
        catch(Exception exception) {
        	exception.printStackTrace();
        }
        if(record == null)
            return -1;
        if(!this.storage.addRecord(groupId, record, (short)-1)) {
        	LogWriter.error("MicroMsg.FriendsStorage", (new StringBuffer()).append("insert : fail, dbName = qqg, id = ").append(groupId).toString());
            return -1;
        } else {
        	LogWriter.info("MicroMsg.FriendsStorage", (new StringBuffer()).append("insert : new msg inserted, dbName = qqg, id = ").append(groupId).toString());
            return id;
        }
    }

    /**
     * Replaces the record whose key is the group id; a serialising failure and a refused update
     * both return false.
     */
    private synchronized boolean updateGroup(int groupId, QQGroup group) {
        if(!this.storage.create("qqg", (short)300, (short)100))
            return false;
        byte record[] = null;
        try {
            record = group.toByteArray();
        }
        catch(Exception exception) {
        	LogWriter.error("MicroMsg.FriendsStorage", (new StringBuffer()).append("group.toByteArray() Failed.").append(exception.toString()).toString());
        }
        if(record == null)
            return false;
        if(!this.storage.updateRecordByKey(groupId, record)) {
        	LogWriter.warn("MicroMsg.FriendsStorage", (new StringBuffer()).append("updateById : fail, dbName = qqg, msgId = ").append(groupId).toString());
            return false;
        } else {
        	LogWriter.info("MicroMsg.FriendsStorage", (new StringBuffer()).append("updateById : success, dbName = qqg, msgId = ").append(groupId).toString());
            return true;
        }
    }

    /**
     * Chooses update or insert by a key lookup, so saving the same groups twice rewrites their
     * records instead of adding second copies.
     */
    private synchronized boolean saveGroup(int groupId, QQGroup group) {
        if(existsGroup(groupId)) {
            return updateGroup(groupId, group);
        } else {
        	if (insertGroup(groupId, group) != -1)
        		return true;
        	else
        		return false;
        }
    }

    /**
     * A key counts as present when getPosByKey returns anything other than -1.
     */
    private synchronized boolean existsGroup(int groupId) {
        if(!this.storage.create("qqg", (short)300, (short)100))
            return false;
        if(this.storage.getPosByKey(groupId) != -1)
            return true;
        else
            return false;
    }
}
