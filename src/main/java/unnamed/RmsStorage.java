/*
 * Keeps an indexed item store on top of a single RecordStore. Record 1 holds a fixed-size index,
 * and every other record holds one item's bytes, found through an IndexEntry's record id. open
 * sets the name prefix; create opens or creates the store and builds or loads the index through
 * the base class. Each add, write or delete updates the in-memory header and records, then
 * rewrites the whole index with save. Only one store is open at a time, so switching names closes
 * the current one.
 */
package unnamed;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

/**
 * Record store layout:
 * - record 1: index
 *    - header (20 bytes): short version, short count, int nextRecordId,
 *      int reserved, long timestamp
 *    - one 12-byte entry per index position: used flag (bit 7) + 15-bit
 *      attribute, ushort length, int key, int recordId
 * - further records: item data
 */
public final class RmsStorage extends RecordStorageBase {

	/**
	 * The single open store; null means closed.
	 */
	private RecordStore recordStore = null;
	private String storePrefix = null;

	/**
	 * Only closes any open store and records the prefix. The store itself is opened later, by
	 * create.
	 */
	public final boolean open(String storePrefix) {
		if (recordStore != null) {
			try {
				recordStore.closeRecordStore();
				recordStore = null;
			} catch (Exception e) {
				e.printStackTrace();
				LogWriter.errorWithCause("MM.RmsStorage", "setPath", e);
				return false;
			}
		}
		this.storePrefix = storePrefix;
		return true;
	}

	/**
	 * An empty store gets a freshly built index; a non-empty one has its existing index loaded.
	 */
	public final boolean create(String dbName, short totalIndexCount,
			short maxRecordCount) {
		if (StringUtil.isEmpty(dbName)) {
			LogWriter.error("MM.RmsStorage", "openOrCreateDB ： invalid arguments");
			return false;
		}

		RecordStore connection = (RecordStore) getCachedConnection(dbName);
		if (connection == null) {
			return false;
		}

		boolean success = false;
		// The same store object means this name is already open with its index loaded, so nothing
		// is reloaded.
		if (connection == recordStore) {
			return true;
		}
		recordStore = connection;
		try {
			int recCount = recordStore.getNumRecords();
			if (recCount == 0) {
				success = createStore(1, (short) 300, (short) 100);
			} else {
				success = loadHeader((short) 100);
			}
		} catch (RecordStoreNotOpenException e) {
			e.printStackTrace();
			LogWriter.errorWithCause("MM.RmsStorage", "openOrCreateDB", e);
			return false;
		}
		return success;
	}

	public final boolean close() {
		try {
			if (recordStore == null) {
				return false;
			}
			recordStore.closeRecordStore();
			this.header = null;
			this.records = null;
			recordStore = null;
			LogWriter.emptyHook2();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			LogWriter.errorWithCause("MM.RmsStorage", "closeDB", e);
		}
		return false;
	}

	public final boolean isOpen() {
		return recordStore != null;
	}

	public final boolean removeDB() {
		try {
			if (recordStore == null) {
				return false;
			}
			String recordStoreName = recordStore.getName();
			recordStore.closeRecordStore();
			RecordStore.deleteRecordStore(recordStoreName);
			this.header = null;
			this.records = null;
			this.recordStore = null;
			LogWriter.emptyHook2();
			return true;
		} catch (Exception e) {
			LogWriter.error("MM.RmsStorage", "removeDB fail");
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Inserts an item with attributes
	 *
	 * @param key
	 *            the key of the item
	 * @param imageData
	 *            the item data
	 * @param attribute
	 *            the attribute
	 * @return true if the item was added, otherwise false
	 */
	public final boolean addRecord(int key, byte[] imageData, short attribute) {
		if (imageData == null) {
			LogWriter.error("MM.RmsStorage", "insert : invalid arguments len:"
					+ 0 + " blocksize:" + header.blockSize);
			return false;
		}
		// Duplicate keys are rejected. Changing an existing item goes through writeRecord instead.
		int pos = this.getPosByKey(key);
		if (pos != -1) {
			LogWriter.warn("MM.RmsStorage",
					" insert : getPosByKey ! = -1, has exist a key : " + key);
			return false;
		}
		int nextRecordId = 0;
		try {
			// Reads the id that the following add will receive, so the index entry can point at
			// the new record.
			nextRecordId = this.recordStore.getNextRecordID();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		pos = findFirstAvailablePos();
		// An id of 0 makes writeToFile add a new record instead of overwriting one.
		boolean success = writeToFile(0, imageData, 0, imageData.length);
		if (success) {
			this.header.maxId = nextRecordId;
			this.records[pos].reset();

			this.records[pos].used = true;
			this.records[pos].recordLen = (short) imageData.length;
			this.records[pos].prev = attribute;
			this.records[pos].id = nextRecordId;
			this.records[pos].key = key;
		} else {
			return false;
		}
		// The item record is added before the index is saved. If save fails, the method returns
		// false but the record stays in the store.
		return this.save();
	}

	protected final byte[] readRecord(int pos) {
		if ((pos < 0) || (pos >= this.header.maxBlockNum)) {
			return null;
		}
		IndexEntry entry = this.records[pos];
		// entry may have been removed
		if (!(entry.used)) {
			return null;
		}

		// The mask reads the signed short length as 0 to 65535. For example, a stored -25536 gives
		// a 40000-byte buffer.
		byte[] data = new byte[entry.recordLen & 0xFFFF];
		// This call reads the item record into data.
		if (!writeBytes(entry.id, data, 0)) {
			return null;
		}
		return data;
	}

	/**
	 * Replaces the bytes of an existing item's record in place, keeping its key and record id,
	 * then updates the length and attribute and saves the index. An unused slot returns false.
	 */
	protected final boolean writeRecord(int pos, byte[] data, short attribute) {
		if ((pos < 0) || (pos >= this.header.maxBlockNum)) {
			return false;
		}
		IndexEntry entry = this.records[pos];
		if (!entry.used) {
			return false;
		}
		if (!writeToFile(entry.id, data, 0, data.length)) {
			return false;
		}
		entry.recordLen = (short) data.length;
		entry.prev = attribute;
		return save();
	}

	protected final boolean deleteRecord(int pos) {
		if ((pos < 0) || (pos >= this.header.maxBlockNum)) {
			return false;
		}

		IndexEntry entry = this.records[pos];
		if (!entry.used) {
			return false;
		}

		// A failed RMS delete is only logged. The slot is still cleared and the index saved, so
		// the entry is dropped even if its record remains.
		try {
			this.recordStore.deleteRecord(entry.id);
		} catch (Exception e) {
			e.printStackTrace();
			LogWriter.errorWithCause("MM.RmsStorage", "deleteByPos", e);
		}
		entry.reset();
		return save();
	}

	/**
	 * Returns the first unused slot. When every slot is used, it evicts the entry with the
	 * smallest positive record id, deletes that record and clears the slot. For example, ids 5, 3
	 * and 8 lead to slot 1 being reused. If no entry has a positive id, slot 0 is used.
	 */
	private int findFirstAvailablePos() {
		int oldestRid = 0x7fffffff;
		int oldestPos = 0;
		for (int i = 0; i < this.records.length; i++) {
			if (!this.records[i].used) {
				return i;
			} else {
				if (this.records[i].id > 0
						&& this.records[i].id < oldestRid) {
					oldestPos = i;
					oldestRid = this.records[i].id;
				}
			}
		}
		IndexEntry oldestEntry = this.records[oldestPos];
		try {
			this.recordStore.deleteRecord(oldestEntry.id);
		} catch (Exception e) {
			e.printStackTrace();
			LogWriter.errorWithCause("MM.RmsStorage", "findFirstAvailablePos",
					e);
		}
		oldestEntry.reset();
		return oldestPos;
	}

	/**
	 * Serializes the index big-endian: a 20-byte header, then 12 bytes per slot. For example, slot
	 * 2 starts at 2*12+20 = 44. The base-class headerSize must cover 20 + 12 * maxBlockNum bytes.
	 */
	protected final boolean save() {
		byte[] buff = new byte[headerSize];
		IndexHeader header = this.header;
		ByteWriter.writeInt16(header.blockSize, buff, 0);
		ByteWriter.writeInt16(header.maxBlockNum, buff, 2);
		ByteWriter.writeInt32(header.maxId, buff, 4);
		ByteWriter.writeInt32(header.reserveInt, buff, 8);
		// timestamp, big-endian at offset 12
		long timestamp = header.reserveLong;
		int tsOffset = 12;
		if (buff != null && buff.length >= tsOffset + 8) {
			buff[tsOffset] = (byte) (timestamp >> 56 & 0xffL);
			buff[tsOffset + 1] = (byte) (timestamp >> 48 & 0xffL);
			buff[tsOffset + 2] = (byte) (timestamp >> 40 & 0xffL);
			buff[tsOffset + 3] = (byte) (timestamp >> 32 & 0xffL);
			buff[tsOffset + 4] = (byte) (timestamp >> 24 & 0xffL);
			buff[tsOffset + 5] = (byte) (timestamp >> 16 & 0xffL);
			buff[tsOffset + 6] = (byte) (timestamp >> 8 & 0xffL);
			buff[tsOffset + 7] = (byte) (timestamp & 0xffL);
		}

		for (int i = 0; i < this.header.maxBlockNum; i++) {
			IndexEntry entry = this.records[i];
			int offset = i * 12 + 20;
			// used flag (bit 7) + attribute (15 bits)
			buff[offset + 0] = (byte) (entry.used ? 0x80 : 0);
			// Bit 7 holds the used flag and the low 7 bits hold attribute bits 8 to 14. For
			// example, a used entry with attribute 0x0123 gives bytes 0x81 and 0x23.
			buff[offset + 0] = (byte) ((buff[offset + 0] | (entry.prev >> 8) & 0x7F));
			buff[offset + 1] = (byte) (entry.prev);
			buff[offset + 2] = (byte) (entry.recordLen >> 8);
			buff[offset + 3] = (byte) (entry.recordLen);
			buff[offset + 4] = (byte) (entry.key >>> 24);
			buff[offset + 5] = (byte) (entry.key >> 16);
			buff[offset + 6] = (byte) (entry.key >> 8);
			buff[offset + 7] = (byte) (entry.key);
			buff[offset + 8] = (byte) (entry.id >>> 24);
			buff[offset + 9] = (byte) (entry.id >> 16);
			buff[offset + 10] = (byte) (entry.id >> 8);
			buff[offset + 11] = (byte) (entry.id);
		}
		try {
			int recCount = recordStore.getNumRecords();
			// An empty store means the index has not been stored yet, so it is added as the first
			// record; after that, record 1 is overwritten.
			if (recCount > 0) {
				return writeToFile(1, buff, 0, buff.length);
			} else {
				return writeToFile(0, buff, 0, buff.length);
			}
		} catch (RecordStoreNotOpenException e) {
			e.printStackTrace();
			LogWriter.errorWithCause("MM.RmsStorage", "writeIdxInfo", e);
			return false;
		}
	}

	/************************************************************************/
	// BasicOperates: open/close/delete/read/write

	private static RecordStore resetStorage(String path) {
		// Deletes the named store, logging any failure such as the store not existing, then
		// creates an empty one. Any data stored under that name is lost.
		try {
			RecordStore.deleteRecordStore(path);
		} catch (Exception e2) {
			LogWriter.errorWithCause("MM.RmsStorage", "resetStorage deleteRecordStore fail=", e2);
		}

		try {
			return RecordStore.openRecordStore(path, true);
		} catch (Exception e2) {
			e2.printStackTrace();
			LogWriter.errorWithCause("MM.RmsStorage", "resetStorage openRecordStore fail: ", e2);
			return null;
		}
	}

	/**
	 * Returns the open store when its name equals prefix plus subpath. Otherwise it closes the
	 * open store and opens the requested one, creating it if needed. A RecordStoreException while
	 * opening wipes and recreates the store through resetStorage; other failures return null.
	 */
	private Object getCachedConnection(String subpath) {
		try {
			if (recordStore != null
					&& recordStore.getName().equals(storePrefix + subpath)) {
				return recordStore;
			}
		} catch (RecordStoreNotOpenException e1) {
			e1.printStackTrace();
			LogWriter.errorWithCause("MM.RmsStorage", "getCachedConnection", e1);
		}
		try {
			if (recordStore != null) {
				recordStore.closeRecordStore();
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogWriter.errorWithCause("MM.RmsStorage", "getCachedConnection", e);
		}

		try {
			String path = storePrefix + subpath;
			return RecordStore.openRecordStore(path, true);
		} catch (RecordStoreException e1) {
			LogWriter.errorWithCause("MM.RmsStorage", "getCachedConnection path="
					+ storePrefix + subpath + ",fail=", e1);
			return resetStorage(storePrefix + subpath);
		} catch (Exception e1) {
			e1.printStackTrace();
			LogWriter.errorWithCause("MM.RmsStorage",
					"getCachedConnection: path:" + storePrefix + ", name:" + subpath,
							e1);
		}
		return null;
	}

	/**
	 * - read from RMS by id; id 0 reads the index record
	 */
	protected final boolean writeBytes(int id, byte[] buff, int offset) {
		// Despite the name, this reads a record into buff from index 0; id 0 maps to index record
		// 1. buff must be at least as long as the record, or getRecord throws and the method
		// returns false.
		if (id < 0) {
			return false;
		}
		try {
			if (id == 0) {
				recordStore.getRecord(1, buff, 0);
			} else {
				recordStore.getRecord(id, buff, 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogWriter.errorWithCause("MM.RmsStorage", "readFromFile exception=", e);
			return false;
		}
		return true;
	}

	/**
	 * write data to RMS; id 0 adds a new record
	 */
	private boolean writeToFile(int id, byte[] data, int offset, int length) {
		// An id of 0 appends a new record with an RMS-assigned id; any other id replaces that
		// record. Null or empty data is rejected, so an empty item cannot be stored.
		if ((id < 0) || (data == null || data.length == 0)) {
			LogWriter.error("MM.RmsStorage", "writeToFile, invalid param!");
			return false;
		}
		try {
			if (id == 0) {
				recordStore.addRecord(data, 0, length);
			} else {
				recordStore.setRecord(id, data, 0, length);
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogWriter.errorWithCause("MM.RmsStorage", "writeToFile id=" + id
					+ ",exception=", e);
			return false;
		}
		return true;
	}
}
