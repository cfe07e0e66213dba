/*
 * Keeps a MIDP RecordStore as a keyed table in which each data record holds one value, and a
 * RecordIndex maps each key to its record ID plus optional extra bytes. open must succeed before
 * any other instance call; while no store is open, every public method fails with -1, false, null
 * or an empty result. Store writes happen at once, but index changes are only marked dirty and are
 * written later by a posted IndexSaveTask or by close. An optional EventHandler is told about adds
 * (0), updates (1), deletes (2) and limit evictions (3).
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreFullException;

/**
 * Record store wrapper. Record 1 holds the serialized key index, the data records follow it.
 */
public final class RmsDb {
    /**
     * Null whenever no store is open, which every public method checks before touching the store.
     */
    private RecordStore recordStore;
    private String dbName;
    /**
     * Upper bound on data records kept; a negative value, the default -1, turns off eviction in
     * addRecord.
     */
    private int recordLimit;
    /**
     * When set, getRecord, getRecordList and getRecordById decode raw record bytes through it;
     * otherwise they return the byte arrays.
     */
    private Decoder recordConverter;
    /**
     * Package-visible so RecordIndex can reach it through its owner; it is built once and reused
     * across open and close.
     */
    RecordIndex recordIndex;
    private EventHandler listener;

    public RmsDb() {
        this.recordStore = null;
        this.recordLimit = -1;
        this.recordIndex = new RecordIndex(this);
        this.listener = null;
    }

    public final synchronized boolean open(String dbName) {
        boolean resetDb;
        if (StringUtil.isEmpty(dbName)) {
            return false;
        }
        // Reopening the name that is already open does nothing; any other open store is closed
        // first so its dirty index gets committed.
        if (this.recordStore != null) {
            if (this.dbName.equals(dbName)) {
                return true;
            }
            close();
        }
        try {
            this.recordStore = RecordStore.openRecordStore(dbName, true);
            this.dbName = dbName;
            // A brand-new store gets its empty index written before any data, so the index takes
            // record ID 1.
            if (this.recordStore.getNumRecords() == 0) {
                this.recordIndex.saveIndex(false);
                return true;
            } else if (this.recordIndex.loadIndex()) {
                // The store should hold one record per entry plus the index record; a mismatch
                // such as 5 entries with 7 records triggers a prune of entries whose records no
                // longer exist.
                if (this.recordIndex.entries.size() + 1 != this.recordStore.getNumRecords()) {
                    this.recordIndex.removeInvalidEntries();
                }
                return true;
            } else {
                // An unreadable index or a wrong magic value is not repaired: the whole store is
                // deleted and recreated empty.
                resetDb = resetDb(dbName);
                return resetDb;
            }
        } catch (Exception ex) {
            // Exceptions while opening also fall back to a reset; if the reset cannot recreate the
            // store, its RuntimeException propagates out of open.
            logError("open rms fail name=" + dbName, ex, false);
            resetDb = resetDb(dbName);
            return resetDb;
        }
    }

    /**
     * Deletes and recreates the named store with a fresh empty index, so all data is lost. Close
     * and delete failures are only logged so the reset can go on; only a failure to recreate the
     * store throws.
     */
    private boolean resetDb(String dbname) {
        LogWriter.info("RmsDB", "xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx");
        LogWriter.info("RmsDB", "xxxxxx load rms fail del and reset rms db begin=" + dbname);
        try {
            if (this.recordStore != null) {
                this.recordStore.closeRecordStore();
                this.recordStore = null;
            }
        } catch (Exception ex) {
            LogWriter.error("RmsDB", "xxx resetDB close rms fail=" + ex.toString());
        }
        try {
            RecordStore.deleteRecordStore(dbname);
        } catch (Exception ex) {
            LogWriter.error("RmsDB", "xxx resetDB del rms fail=" + ex.toString());
        }
        try {
            this.recordStore = RecordStore.openRecordStore(dbname, true);
            this.dbName = dbname;
        } catch (Exception ex) {
            LogWriter.error("RmsDB", "xxx resetDB create rms fail=" + ex.toString());
            throw new RuntimeException("reset and del rms fail=" + dbname);
        }
        // The in-memory index is cleared before it is written, so no entries from the old store
        // end up in the new record 1.
        this.recordIndex.reset();
        this.recordIndex.saveIndex(false);
        LogWriter.info("RmsDB", "xxxxxx reset rms db end xxxxxxxxxxxxx");
        return true;
    }

    /**
     * Commits the index only if it is dirty, then empties the in-memory index so that a later open
     * loads it again from record 1. The store reference is dropped even when committing or closing
     * throws.
     */
    public final synchronized void close() {
        if (this.recordStore != null) {
            try {
                this.recordIndex.commit();
                this.recordStore.closeRecordStore();
                this.recordStore = null;
            } catch (Exception ex) {
                this.recordStore = null;
                logError("close rms fail", ex, false);
            }
        }
    }

    /**
     * Deletes a store by name without touching any instance; returns false on an empty name or on
     * any failure.
     */
    public static synchronized boolean deleteDb(String dbname) {
        if (StringUtil.isEmpty(dbname)) {
            return false;
        }
        try {
            RecordStore.deleteRecordStore(dbname);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            new StringBuffer("deleteDB fail=").append(dbname).append(",fail=").append(e.getMessage()).toString();
            LogWriter.emptyHook2();
            return false;
        }
    }

    /**
     * Removes all data records by deleting and reopening the store; the reopened store is empty,
     * so open writes a fresh index. When no store is open, it only deletes the store with the
     * remembered name.
     */
    public final synchronized boolean clearRecords() {
        if (StringUtil.isEmpty(this.dbName)) {
            return false;
        }
        if (this.recordStore == null) {
            return deleteDb(this.dbName);
        }
        try {
            // Only the index record exists, so there is nothing to clear.
            if (this.recordStore.getNumRecords() <= 1) {
                return true;
            }
            // close commits the index, but that commit is then thrown away along with the deleted
            // store.
            close();
            RecordStore.deleteRecordStore(this.dbName);
            open(this.dbName);
            return true;
        } catch (Exception ex) {
            logError("clear rms fail", ex, false);
            return false;
        }
    }

    public final void setRecordLimit(int max) {
        this.recordLimit = max;
    }

    public final void setRecordConverter(Decoder converter) {
        this.recordConverter = converter;
    }

    /**
     * The bytes are written after the four header ints on the next index save, and loadIndex reads
     * them back; the call is ignored while closed.
     */
    public final synchronized void setHeaderData(byte[] userData) {
        if (this.recordStore == null) {
            return;
        }
        this.recordIndex.header.extraData = userData;
        this.recordIndex.markDirty();
    }

    public final void setListener(EventHandler listener) {
        this.listener = listener;
    }

    /**
     * Logs a failure together with the db name; when the store is full, it also logs the record
     * count and sizes. With resetIndex set and a missing record ID, it prunes index entries whose
     * records are gone, so later lookups stop hitting the stale ID.
     */
    private void logError(String msg, Exception ex, boolean resetIndex) {
        ex.printStackTrace();
        if (this.dbName != null) {
            LogWriter.error("RmsDB", "" + msg + ",db=" + this.dbName + ",ex=" + ex.toString());
        } else {
            LogWriter.error("RmsDB", "" + msg + ",ex=" + ex.toString());
        }
        if (ex instanceof RecordStoreFullException && this.recordStore != null) {
            try {
                LogWriter.error("RmsDB", "rec total=" + this.recordStore.getNumRecords() + ",szie=" + this.recordStore.getSize() + ",available=" + this.recordStore.getSizeAvailable());
            } catch (Exception fe) {
                fe.printStackTrace();
            }
        }
        if (resetIndex && (ex instanceof InvalidRecordIDException)) {
            this.recordIndex.removeInvalidEntries();
        }
    }

    /**
     * Events are delivered on the calling thread while this instance's lock is held.
     */
    private void notifyListener(int eventType, Object arg1, Object arg2) {
        if (this.listener == null) {
            return;
        }
        this.listener.handleEvent(eventType, arg1, arg2);
    }

    /**
     * Adds a value and returns its new record ID. It returns -1 when closed, when the source or
     * its value is null, when a KeySource key is already indexed, or on any store error. KeySource
     * supplies the index key, Serializer the extra index bytes, and IntHandler receives the ID
     * before the write.
     */
    public final synchronized int addRecord(ValueSource e) {
        if (e == null) {
            return -1;
        }
        if (this.recordStore == null) {
            return -1;
        }
        byte[] key = null;
        byte[] extra = null;
        try {
            // The source is handed the ID this add is expected to get, before its value is read.
            if (e instanceof IntHandler) {
                ((IntHandler) e).handle(this.recordStore.getNextRecordID());
            }
            // Duplicate keys are refused; a null key skips the uniqueness check.
            if ((e instanceof KeySource) && (key = ((KeySource) e).getKey()) != null && null != this.recordIndex.findByKey(key)) {
                LogWriter.emptyHook2();
                return -1;
            }
            if (e instanceof Serializer) {
                extra = ((Serializer) e).serialize();
            }
            byte[] data = e.getValue();
            if (data == null) {
                LogWriter.error("RmsDB", "add null record fail");
                return -1;
            }
            int id = this.recordStore.addRecord(data, 0, data.length);
            this.recordIndex.addEntry(key, extra, id);
            // Drop the oldest records beyond the limit, never the index record.
            if (this.recordLimit >= 0) {
                // Counts the records beyond the limit, not counting the index record; for example,
                // recordLimit 100 with 103 records gives 103 - 100 - 1 = 2 to drop.
                int limit = (this.recordStore.getNumRecords() - this.recordLimit) - 1;
                if (limit > 0) {
                    int i;
                    int idx = 0;
                    int[] ids = new int[this.recordStore.getNumRecords()];
                    RecordEnumeration enumer = this.recordStore.enumerateRecords(null, null, false);
                    while (enumer.hasNextElement()) {
                        ids[idx] = enumer.nextRecordId();
                        idx++;
                    }
                    enumer.destroy();
                    // RMS hands out increasing IDs, so after an ascending sort the earliest-added
                    // records come first and go first; record 1 is skipped because it holds the
                    // index.
                    ByteWriter.sortInts(ids);
                    for (i = 0; i < ids.length; i++) {
                        if (ids[i] != 1) {
                            // The listener gets the evicted bytes before they are deleted.
                            notifyListener(3, this.recordStore.getRecord(ids[i]), null);
                            this.recordStore.deleteRecord(ids[i]);
                            this.recordIndex.removeEntryById(ids[i]);
                            limit--;
                            if (limit <= 0) {
                                break;
                            }
                        }
                    }
                }
            }
            notifyListener(0, e, null);
            return id;
        } catch (Exception ex) {
            logError("add record fail", ex, false);
            return -1;
        }
    }

    /**
     * Deletes by key. The index entry is removed and marked dirty before the store record is
     * deleted, and the listener gets the record ID as an Integer plus the key. Returns false when
     * the key is not indexed.
     */
    public final synchronized boolean deleteRecord(byte[] key) {
        if (this.recordStore == null || key == null) {
            return false;
        }
        try {
            ByteBlock e = this.recordIndex.findByKey(key);
            if (e == null) {
                return false;
            }
            this.recordIndex.entries.removeElement(e);
            this.recordIndex.markDirty();
            this.recordStore.deleteRecord(e.type);
            notifyListener(2, new Integer(e.type), key);
            return true;
        } catch (Exception ex) {
            logError("del record fail", ex, false);
            return false;
        }
    }

    /**
     * Overwrites the record stored under the source's key and returns its record ID. Only
     * KeySource sources with a non-null key are accepted. An unknown key goes to addRecord when
     * doAdd is set; otherwise the result is -1.
     */
    public final synchronized int saveRecord(ValueSource src, boolean doAdd) {
        if (src == null) {
            return -1;
        }
        if (this.recordStore == null) {
            return -1;
        }
        ByteBlock e = null;
        byte[] key = null;
        byte[] data = null;
        try {
            if (src instanceof KeySource) {
                key = ((KeySource) src).getKey();
                if (key == null) {
                    return -1;
                }
                e = this.recordIndex.findByKey(key);
                if (e == null) {
                    if (doAdd) {
                        return addRecord(src);
                    }
                    return -1;
                }
                // IntHandler receives the existing record ID here, just as addRecord hands it the
                // new one.
                if (src instanceof IntHandler) {
                    ((IntHandler) src).handle(e.type);
                }
                if (src instanceof Serializer) {
                    data = ((Serializer) src).serialize();
                }
                byte[] value = src.getValue();
                if (value == null) {
                    LogWriter.error("RmsDB", "update null record fail");
                    return -1;
                }
                this.recordStore.setRecord(e.type, value, 0, value.length);
                // The index is marked dirty only when the key or the extra bytes actually changed.
                this.recordIndex.updateEntry(e, key, data);
                notifyListener(1, src, null);
                return e.type;
            }
            return -1;
        } catch (InvalidRecordIDException ire) {
            logError("update record InvalidRecordIDException fail", ire, true);
            return -1;
        } catch (Exception ex) {
            logError("update record fail", ex, false);
            return -1;
        }
    }

    /**
     * Looks up the key in the index and reads that record; returns null when the key is unknown or
     * the read fails.
     */
    public final synchronized Object getRecord(byte[] key) {
        if (key == null || this.recordStore == null) {
            return null;
        }
        try {
            ByteBlock e = this.recordIndex.findByKey(key);
            if (e == null) {
                return null;
            }
            if (this.recordConverter == null) {
                return this.recordStore.getRecord(e.type);
            }
            return this.recordConverter.decode(this.recordStore.getRecord(e.type));
        } catch (InvalidRecordIDException ex) {
            logError("get record fail", ex, true);
            return null;
        } catch (Exception ex) {
            logError("get record fail", ex, false);
            return null;
        }
    }

    /**
     * Returns every data record in ascending ID order, which is insertion order, decoded when a
     * converter is set. The result is never null; on failure it holds whatever had been read so
     * far.
     */
    public final synchronized Vector getRecordList() {
        Vector<Object> recs = new Vector<Object>();
        if (this.recordStore == null) {
            return recs;
        }
        try {
            if (this.recordStore.getNumRecords() <= 1) {
                return recs;
            }
            int idx = 0;
            // The array is one shorter than the record count because record 1 is excluded below.
            int[] ids = new int[(this.recordStore.getNumRecords() - 1)];
            RecordEnumeration enumer = this.recordStore.enumerateRecords(null, null, false);
            while (enumer.hasNextElement()) {
                int recordID = enumer.nextRecordId();
                if (1 != recordID) {
                    ids[idx] = recordID;
                    idx++;
                }
            }
            enumer.destroy();
            ByteWriter.sortInts(ids);
            recs.ensureCapacity(this.recordStore.getNumRecords());
            for (int i : ids) {
                byte[] data = this.recordStore.getRecord(i);
                if (data != null) {
                    if (this.recordConverter == null) {
                        recs.addElement(data);
                    } else {
                        recs.addElement(this.recordConverter.decode(data));
                    }
                }
            }
            return recs;
        } catch (InvalidRecordIDException ex) {
            logError("get list fail and restore ", ex, true);
            return recs;
        } catch (Exception ex) {
            logError("get list fail", ex, false);
            return recs;
        }
    }

    /**
     * Consults only the in-memory index, never the store; a null key gives false.
     */
    public final synchronized boolean hasRecord(byte[] key) {
        ByteBlock e = this.recordIndex.findByKey(key);
        if (null != e) {
            return true;
        }
        return false;
    }

    /**
     * The store count minus the index record; -1 when closed or on error.
     */
    public final synchronized int countRecords() {
        if (this.recordStore == null) {
            return -1;
        }
        try {
            return this.recordStore.getNumRecords() - 1;
        } catch (Exception ex) {
            logError("count record fail", ex, false);
            return -1;
        }
    }

    /**
     * Reads by raw record ID without the index, so a missing ID is only logged and does not
     * trigger a prune.
     */
    public final synchronized Object getRecordById(int recId) {
        if (this.recordStore == null) {
            return null;
        }
        try {
            if (this.recordConverter == null) {
                return this.recordStore.getRecord(recId);
            }
            return this.recordConverter.decode(this.recordStore.getRecord(recId));
        } catch (Exception ex) {
            logError("getByRecId fail", ex, false);
            return null;
        }
    }

    /**
     * The store record is deleted first; if that throws, the index entry stays. The listener gets
     * the ID and a null key.
     */
    public final synchronized boolean deleteRecordById(int recId) {
        if (this.recordStore == null) {
            return false;
        }
        try {
            this.recordStore.deleteRecord(recId);
            this.recordIndex.removeEntryById(recId);
            notifyListener(2, new Integer(recId), null);
            return true;
        } catch (Exception ex) {
            logError("delByRecID fail", ex, false);
            return false;
        }
    }

    /**
     * Overwrites an existing record by ID and brings the index in line, creating an entry if the
     * ID had none. Returns false when the ID is absent or the value is null.
     */
    public final synchronized boolean updateRecordById(int recId, ValueSource e) {
        if (e == null) {
            return false;
        }
        if (this.recordStore == null) {
            return false;
        }
        byte[] key = null;
        byte[] extra = null;
        try {
            boolean exist = false;
            // Existence is checked by scanning the IDs, so a missing ID returns false quietly
            // instead of going through the exception path.
            RecordEnumeration enumer = this.recordStore.enumerateRecords(null, null, false);
            while (enumer.hasNextElement()) {
                if (recId == enumer.nextRecordId()) {
                    exist = true;
                    break;
                }
            }
            enumer.destroy();
            if (!exist) {
                LogWriter.debug("RmsDB", "update no exist rec= " + recId);
                return false;
            }
            if (e instanceof KeySource) {
                key = ((KeySource) e).getKey();
            }
            if (e instanceof Serializer) {
                extra = ((Serializer) e).serialize();
            }
            byte[] data = e.getValue();
            if (data == null) {
                LogWriter.error("RmsDB", "add null record fail");
                return false;
            }
            this.recordStore.setRecord(recId, data, 0, data.length);
            ByteBlock entry = this.recordIndex.findById(recId);
            if (entry == null) {
                this.recordIndex.addEntry(key, extra, recId);
            } else {
                this.recordIndex.updateEntry(entry, key, extra);
            }
            notifyListener(1, e, null);
            return true;
        } catch (Exception ex) {
            logError("updateByRecId fail", ex, false);
            return false;
        }
    }

    /**
     * One element per index entry, in index order, holding that entry's extra bytes; null while
     * closed.
     */
    public final synchronized Vector getValues() {
        if (this.recordStore == null) {
            return null;
        }
        Vector vals = new Vector(this.recordIndex.entries.size());
        Enumeration enumer = this.recordIndex.entries.elements();
        while (enumer.hasMoreElements()) {
            vals.addElement(((ByteBlock) enumer.nextElement()).extra);
        }
        return vals;
    }

    /**
     * Data record IDs as Integers in enumeration order, unsorted, with record 1 excluded. The list
     * is empty when only the index exists and null when closed or on error; removeInvalidEntries
     * treats null as "skip the prune".
     */
    public final synchronized Vector getRecordIds() {
        if (this.recordStore == null) {
            return null;
        }
        try {
            Vector<Integer> ids = new Vector<Integer>(this.recordStore.getNumRecords());
            if (this.recordStore.getNumRecords() <= 1) {
                return ids;
            }
            RecordEnumeration enumer = this.recordStore.enumerateRecords(null, null, false);
            while (enumer.hasNextElement()) {
                int nextRecordId = enumer.nextRecordId();
                if (1 != nextRecordId) {
                    ids.addElement(new Integer(nextRecordId));
                }
            }
            enumer.destroy();
            return ids;
        } catch (Exception e) {
            logError("getRecIds fail", e, false);
            return null;
        }
    }

    /**
     * Lets RecordIndex reach its owner's store.
     */
    static RecordStore getRecordStore(RmsDb db) {
        return db.recordStore;
    }

    /**
     * Lets RecordIndex log through its owner's logError.
     */
    static void logErrorFrom(RmsDb db, String msg, Exception ex, boolean resetIndex) {
        db.logError(msg, ex, false);
    }

    /**
     * Closes the open store, committing a dirty index, and opens it again, so the index is read
     * back from record 1 and checked against the records. False when no store is open or the
     * reopen fails.
     */
    public final synchronized boolean refresh() {
        if (this.recordStore == null) {
            return false;
        }
        String name = this.dbName;
        close();
        return open(name);
    }
}
