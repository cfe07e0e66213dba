/*
 * Keeps an in-memory index of fixed-size block slots and leaves persistence to subclasses through
 * open, create, save, readRecord, writeRecord, deleteRecord and writeBytes. Each slot's IndexEntry
 * holds a used flag, an id, a key, a length and a prev link. A slot with id above zero heads a
 * record, and a slot with id 0 is a continuation block chained to it through prev and next.
 * Lookups scan the whole index and turn an id or key into a slot position, which the abstract
 * read, write and delete hooks then act on. createStore or loadHeader must run before any lookup,
 * because records and header start out null.
 */
package unnamed;

import java.util.Vector;

public abstract class RecordStorageBase {
    /**
     * One entry per block, indexed by block position; once built, its length equals
     * header.maxBlockNum.
     */
    protected IndexEntry[] records = null;
    protected IndexHeader header = null;
    /**
     * Byte length of the serialized index: a 20-byte header plus 12 bytes per entry.
     */
    protected int headerSize = 0;

    public abstract boolean open(String path);

    public abstract boolean create(String path, short recordMaxNum, short recordMaxLen);

    public abstract boolean isOpen();

    public abstract boolean close();

    public abstract boolean addRecord(int id, byte[] data, short prev);

    /**
     * Finds the head slot by id and overwrites it through writeRecord; null data or an unknown id
     * return false without touching storage.
     */
    public final boolean updateById(int id, byte[] data, short prev) {
        if (data == null) {
            LogWriter.error("MicroMsg.Storage", "updateById : invalid arguments");
            return false;
        }
        int pos = getPosById(id);
        if (pos == -1) {
            return false;
        }
        return writeRecord(pos, data, prev);
    }

    /**
     * Passes prev -1, the value a fresh IndexEntry holds when it links to no other block.
     */
    public final boolean updateRecordByKey(int key, byte[] data) {
        return updateByKey(key, data, (short) -1);
    }

    public final boolean updateByKey(int key, byte[] data, short prev) {
        if (data == null) {
            LogWriter.error("MicroMsg.Storage", "updateByKey : invalid arguments");
            return false;
        }
        int pos = getPosByKey(key);
        if (pos == -1) {
            return false;
        }
        return writeRecord(pos, data, prev);
    }

    protected abstract boolean writeRecord(int pos, byte[] data, short prev);

    /**
     * For an unknown id, getPosById returns -1 and that -1 goes straight to readRecord, so the
     * subclass decides what a miss returns.
     */
    public final byte[] getById(int id) {
        return readRecord(getPosById(id));
    }

    public final byte[] getByKey(int key) {
        return readRecord(getPosByKey(key));
    }

    /**
     * Returns the data of every used head slot (id above zero) whose prev equals the given value,
     * in slot order. Positions are gathered first and then read one by one. No match gives an
     * empty array, not null.
     */
    public final byte[][] getAllByPrev(short prev) {
        Vector nullIndexs = new Vector();
        for (int i = 0; i < this.records.length; i++) {
            if (this.records[i].used && this.records[i].prev == prev && this.records[i].id > 0) {
                nullIndexs.addElement(new Integer(i));
            }
        }
        byte[][] allRecords = new byte[nullIndexs.size()][];
        for (int j = 0; j < allRecords.length; j++) {
            allRecords[j] = readRecord(((Integer) nullIndexs.elementAt(j)).intValue());
        }
        return allRecords;
    }

    protected abstract byte[] readRecord(int pos);

    public final boolean deleteById(int id) {
        int pos = getPosById(id);
        if (pos != -1) {
            return deleteRecord(pos);
        }
        LogWriter.emptyHook2();
        return false;
    }

    protected abstract boolean deleteRecord(int pos);

    /**
     * Reads the header field directly, so header must already exist.
     */
    public final int getMaxId() {
        return this.header.maxId;
    }

    /**
     * Returns the first used head slot with this id, or -1 after logging a warning.
     */
    private int getPosById(int id) {
        for (int i = 0; i < this.records.length; i++) {
            if (this.records[i].used && this.records[i].id > 0 && this.records[i].id == id) {
                return i;
            }
        }
        LogWriter.warn("MicroMsg.Storage", "getPosById : the id : " + id + " not exist");
        return -1;
    }

    /**
     * Same scan as getPosById but matches on key; when several slots share a key, the lowest
     * position wins.
     */
    public final int getPosByKey(int key) {
        for (int i = 0; i < this.records.length; i++) {
            if (this.records[i].used && this.records[i].id > 0 && this.records[i].key == key) {
                return i;
            }
        }
        new StringBuffer("getPosByKey : the key : ").append(key).append(" not exist").toString();
        LogWriter.emptyHook2();
        return -1;
    }

    /**
     * Returns the id of the first used head slot that carries this key, or -1 when none does.
     */
    public final int key2Id(int key) {
        for (int i = 0; i < this.records.length; i++) {
            if (this.records[i].used && this.records[i].id > 0 && this.records[i].key == key) {
                return this.records[i].id;
            }
        }
        new StringBuffer("key2Id : the key : ").append(key).append(" not exists").toString();
        LogWriter.emptyHook2();
        return -1;
    }

    /**
     * Collects the ids of all used head slots as Integer objects, in slot order.
     */
    public final Vector getAllIds() {
        Vector ids = new Vector();
        for (int i = 0; i < this.records.length; i++) {
            if (this.records[i].used && this.records[i].id > 0) {
                ids.addElement(new Integer(this.records[i].id));
            }
        }
        return ids;
    }

    /**
     * Sets the in-memory value first and then persists the whole header through save; if save
     * fails, the new value stays in memory and the method returns false.
     */
    public final boolean setReserveLong(long value) {
        this.header.reserveLong = value;
        return save();
    }

    public final long getReserveLong() {
        return this.header.reserveLong;
    }

    /**
     * Builds a fresh header and a blank index, then saves them. With recordMaxLen 100 the index
     * has 100 unused entries and headerSize is 20 + 100 * 12 = 1220 bytes. Non-positive sizes are
     * rejected before any state changes.
     */
    protected final boolean createStore(int maxId, short recordMaxNum, short recordMaxLen) {
        if (recordMaxNum <= 0 || recordMaxLen <= 0) {
            return false;
        }
        // By the IndexHeader constructor's argument order, blockSize takes recordMaxNum and
        // maxBlockNum takes recordMaxLen; maxId starts at 1.
        this.header = new IndexHeader(1, recordMaxNum, recordMaxLen);
        this.records = new IndexEntry[recordMaxLen];
        for (int i = 0; i < recordMaxLen; i++) {
            this.records[i] = new IndexEntry();
        }
        // 20-byte header followed by one 12-byte entry per block
        this.headerSize = 20 + recordMaxLen * 12;
        return save();
    }

    /**
     * Rebuilds header and index from the serialized form, with every multi-byte value big-endian.
     * blockSize sits at 0, maxBlockNum at 2, maxId at 4, reserveInt at 8 and reserveLong at 12
     * through 19. The 12-byte entries follow from offset 20.
     */
    protected final boolean loadHeader(short recordMaxLen) {
        if (recordMaxLen < 0) {
            return false;
        }
        // 20-byte header followed by one 12-byte entry per block
        this.headerSize = 20 + recordMaxLen * 12;
        byte[] recordBuffer = new byte[this.headerSize];
        // Decoding below reads whatever writeBytes leaves in the buffer; its return value is not
        // checked.
        writeBytes(0, recordBuffer, 0);
        this.header = new IndexHeader();
        IndexHeader indexHeader = this.header;
        indexHeader.blockSize = ByteWriter.readInt16(recordBuffer, 0);
        indexHeader.maxBlockNum = ByteWriter.readInt16(recordBuffer, 2);
        indexHeader.maxId = ByteWriter.readInt32At(recordBuffer, 4);
        indexHeader.reserveInt = ByteWriter.readInt32At(recordBuffer, 8);
        int offset = 12;
        long value = 0;
        if (recordBuffer != null && recordBuffer.length >= offset + 8) {
            // Assembles eight bytes most significant first. Only the top byte is left unmasked,
            // because its sign belongs in bit 63; each lower byte is masked with 255 to stop sign
            // extension.
            value = (((long) recordBuffer[offset]) << 56) | ((((long) recordBuffer[offset + 1]) & 255) << 48);
            value |= (((long) recordBuffer[offset + 2]) & 255) << 40;
            value |= (((long) recordBuffer[offset + 3]) & 255) << 32;
            value |= (((long) recordBuffer[offset + 4]) & 255) << 24;
            value |= (((long) recordBuffer[offset + 5]) & 255) << 16;
            value |= (((long) recordBuffer[offset + 6]) & 255) << 8;
            value |= ((long) recordBuffer[offset + 7]) & 255;
        }
        this.header.reserveLong = value;
        // The index is sized from the stored maxBlockNum, not from the argument. Entries whose 12
        // bytes lie past the buffer keep their defaults: unused, prev -1 and id 0.
        this.records = new IndexEntry[this.header.maxBlockNum];
        for (int i = 0; i < this.header.maxBlockNum; i++) {
            this.records[i] = new IndexEntry();
        }
        for (int i2 = 0; i2 < this.header.maxBlockNum; i2++) {
            IndexEntry indexEntry = this.records[i2];
            int entryOffset = i2 * 12 + 20;
            if (recordBuffer != null && recordBuffer.length >= entryOffset + 12 && entryOffset >= 0) {
                // Bit 7 of the first entry byte is the used flag.
                indexEntry.used = (recordBuffer[entryOffset] & 128) > 0;
                // The other 15 bits of the first two bytes hold prev, and bit 6 acts as its sign:
                // when bit 6 is set, bit 7 is forced on so the short comes out negative. Bytes
                // 0xFF 0xFF give used with prev -1; bytes 0x80 0x05 give used with prev 5.
                if ((recordBuffer[entryOffset] & 64) > 0) {
                    indexEntry.prev = (short) ((((recordBuffer[entryOffset] & 255) | 128) << 8) | (recordBuffer[entryOffset + 1] & 255));
                } else {
                    indexEntry.prev = (short) ((((recordBuffer[entryOffset] & 127) << 8) & 65535) | (recordBuffer[entryOffset + 1] & 255));
                }
                // Bytes 2-3 hold recordLen, 4-7 the key and 8-11 the id, all big-endian.
                indexEntry.recordLen = (short) (((recordBuffer[entryOffset + 2] & 255) << 8) | (recordBuffer[entryOffset + 3] & 255));
                indexEntry.key = (((recordBuffer[entryOffset + 4] & 255) << 24) | ((recordBuffer[entryOffset + 5] & 255) << 16)) | ((recordBuffer[entryOffset + 6] & 255) << 8);
                indexEntry.key |= recordBuffer[entryOffset + 7] & 255;
                indexEntry.id = ((recordBuffer[entryOffset + 8] & 255) << 24) | ((recordBuffer[entryOffset + 9] & 255) << 16);
                indexEntry.id |= (recordBuffer[entryOffset + 10] & 255) << 8;
                indexEntry.id |= recordBuffer[entryOffset + 11] & 255;
            }
            // continuation blocks (id 0) are linked from their predecessor
            if (this.records[i2].used && this.records[i2].id == 0 && this.records[i2].prev >= 0) {
                // next is not decoded from the buffer, so this pass restores it from prev after
                // loading.
                this.records[this.records[i2].prev].next = i2;
            }
        }
        return true;
    }

    protected abstract boolean save();

    protected abstract boolean writeBytes(int pos, byte[] buffer, int offset);
}
