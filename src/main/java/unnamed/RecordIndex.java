/*
 * Holds the in-memory copy of the key index: a header plus ByteBlock entries that each carry a
 * record ID (type), a key (data) and optional extra bytes (extra). RmsDb changes the entries and
 * calls markDirty, which posts one IndexSaveTask per dirty period. saveIndex then rewrites record
 * 1 and clears the dirty count. loadIndex parses record 1 back when a store is opened, and reset
 * empties everything so the next load or save starts fresh.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

public final class RecordIndex {
    public RmsIndexHeader header;
    public Vector entries;
    /**
     * Number of changes since the last save; 0 means record 1 matches memory.
     */
    private int dirtyCount;
    private final RmsDb owner;
    
    protected RecordIndex(final RmsDb owner) {
        this.owner = owner;
        this.header = new RmsIndexHeader();
        this.entries = new Vector(100, 200);
        this.dirtyCount = 0;
    }
    
    /**
     * Writes each entry as field 0 record ID, field 1 key, field 2 extra, in that order;
     * readEntries needs field 0 first to start a new entry.
     */
    private static void writeEntries(final Vector vector, final ProtoField protoField) {
        final Enumeration<ByteBlock> elements = vector.elements();
        while (elements.hasMoreElements()) {
            final ByteBlock byteBlock = elements.nextElement();
            protoField.writeIntField(0, byteBlock.type);
            protoField.writeBytesField(1, byteBlock.data);
            protoField.writeBytesField(2, byteBlock.extra);
        }
    }
    
    /**
     * Saves only if dirty, then empties the header and entries; RmsDb.close relies on this.
     */
    public final void commit() {
        this.saveIndex(true);
        this.owner.recordIndex.reset();
    }
    
    /**
     * Each tag 0 starts a new entry, and tags 1 and 2 fill in the most recent one. Other tags are
     * skipped, so unknown fields do not stop the load.
     */
    private static void readEntries(final Vector vector, final ProtoField protoField) {
        ByteBlock byteBlock = null;
        while (!protoField.isAtEnd()) {
            final int tag = protoField.readByte();
            if (tag == 0) {
                byteBlock = new ByteBlock();
                vector.addElement(byteBlock);
                byteBlock.type = protoField.readVarint32();
            }
            else if (tag == 1) {
                if (byteBlock == null) {
                    continue;
                }
                byteBlock.data = protoField.readBytes();
            }
            else if (tag == 2) {
                if (byteBlock == null) {
                    continue;
                }
                byteBlock.extra = protoField.readBytes();
            }
            else {
                protoField.skipField();
            }
        }
    }
    
    public final void reset() {
        this.header.reset();
        this.entries.removeAllElements();
    }
    
    /**
     * Serializes the header and entries and writes them as record 1, adding that record when the
     * store is empty. Does nothing while closed, or when onlyIfDirty is set and nothing has
     * changed.
     */
    final synchronized void saveIndex(final boolean onlyIfDirty) {
        if (RmsDb.getRecordStore(this.owner) == null) {
            return;
        }
        if (onlyIfDirty && this.dirtyCount <= 0) {
            return;
        }
        // First pass only measures the size of the entries.
        final ProtoField protoField = new ProtoField(true);
        writeEntries(this.entries, protoField);
        // The buffer is sized for the 16 header bytes plus the measured entries.
        final ProtoField indexData = new ProtoField(16 + protoField.getPosition());
        final RmsIndexHeader header = this.header;
        final DataSerial dataSerial = indexData;
        final RmsIndexHeader indexHeader = header;
        dataSerial.writeFixed32(1684171110);
        dataSerial.writeFixed32(indexHeader.version);
        dataSerial.writeFixed32(indexHeader.flags);
        // headerSize tells loadIndex whether extra data follows. It is 16 without extra data, and
        // otherwise 16 plus the encoded size of the extra bytes.
        if (indexHeader.extraData == null) {
            dataSerial.writeFixed32(indexHeader.headerSize);
        }
        else {
            indexHeader.headerSize = 16 + DataSerial.computeBytesSize(indexHeader.extraData);
            dataSerial.writeFixed32(indexHeader.headerSize);
            dataSerial.writeBytes(indexHeader.extraData);
        }
        writeEntries(this.entries, indexData);
        try {
            if (RmsDb.getRecordStore(this.owner).getNumRecords() == 0) {
                // The index must be the store's first record: RMS gives that record ID 1, and
                // every later read and write of the index uses record 1.
                if (1 != RmsDb.getRecordStore(this.owner).addRecord(indexData.getBuffer(), 0, indexData.getPosition())) {
                    LogWriter.error("RmsDB", "save db index pos error!");
                    throw new IllegalStateException("xxxxxx save  db index id fail xxxxx");
                }
            }
            else {
                RmsDb.getRecordStore(this.owner).setRecord(1, indexData.getBuffer(), 0, indexData.getPosition());
            }
        }
        catch (Exception ex) {
            RmsDb.logErrorFrom(this.owner, "xxx save index  fail", ex, false);
        }
        // The count is cleared even after a failed write, so the next markDirty schedules a new
        // save.
        this.dirtyCount = 0;
    }
    
    /**
     * Returns false when record 1 is shorter than 16 bytes, has a different magic value or cannot
     * be read; RmsDb.open then resets the whole store.
     */
    final boolean loadIndex() {
        try {
            final byte[] record;
            if ((record = RmsDb.getRecordStore(this.owner).getRecord(1)) == null) {
                return false;
            }
            new StringBuffer("xxx load key len=").append(record.length).toString();
            LogWriter.emptyHook2();
            // Clearing first means entries from an earlier store are never merged into the loaded
            // ones.
            this.reset();
            final ProtoField protoField = new ProtoField(record);
            final RmsIndexHeader header = this.header;
            final DataSerial dataSerial = protoField;
            final RmsIndexHeader indexHeader = header;
            boolean valid = true;
            if (dataSerial.remaining() < 16) {
                valid = false;
            }
            else {
                indexHeader.magic = dataSerial.readFixed32();
                indexHeader.version = dataSerial.readFixed32();
                indexHeader.flags = dataSerial.readFixed32();
                indexHeader.headerSize = dataSerial.readFixed32();
                // A headerSize above 16 means extra data follows the four ints; exactly 16 means
                // the entries start right away.
                if (indexHeader.headerSize > 16) {
                    indexHeader.extraData = dataSerial.readBytes();
                }
                valid = (indexHeader.magic == 1684171110);
            }
            if (!valid) {
                return false;
            }
            readEntries(this.entries, protoField);
            return true;
        }
        catch (Exception ex) {
            RmsDb.logErrorFrom(this.owner, "xxx load index  fail", ex, false);
            return false;
        }
    }
    
    /**
     * Only the first change after a save posts an IndexSaveTask; later changes wait on that
     * pending save, because saveIndex sets the count back to 0.
     */
    final void markDirty() {
        ++this.dirtyCount;
        if (this.dirtyCount == 1) {
            EventCenter.postRunnable(new IndexSaveTask(this));
        }
    }
    
    /**
     * Linear scan comparing keys by content; the first match wins, and a null key finds nothing.
     */
    final ByteBlock findByKey(final byte[] key) {
        if (key == null) {
            return null;
        }
        final Enumeration<ByteBlock> elements = this.entries.elements();
        while (elements.hasMoreElements()) {
            final ByteBlock byteBlock;
            if (AppUtils.bytesEqual(key, (byteBlock = elements.nextElement()).data)) {
                return byteBlock;
            }
        }
        return null;
    }
    
    final ByteBlock findById(final int recordId) {
        final Enumeration<ByteBlock> elements = this.entries.elements();
        while (elements.hasMoreElements()) {
            final ByteBlock byteBlock;
            if ((byteBlock = elements.nextElement()).type == recordId) {
                return byteBlock;
            }
        }
        return null;
    }
    
    final void addEntry(final byte[] key, final byte[] extra, final int recordId) {
        final ByteBlock byteBlock = new ByteBlock();
        byteBlock.data = AppUtils.copyBytes(key);
        byteBlock.extra = AppUtils.copyBytes(extra);
        byteBlock.type = recordId;
        this.entries.addElement(byteBlock);
        this.markDirty();
    }
    
    final void removeEntryById(final int recordId) {
        final Enumeration<ByteBlock> elements = this.entries.elements();
        while (elements.hasMoreElements()) {
            final ByteBlock byteBlock;
            if ((byteBlock = elements.nextElement()).type == recordId) {
                this.entries.removeElement(byteBlock);
                this.markDirty();
                break;
            }
        }
    }
    
    /**
     * Each changed field marks the index dirty on its own, so an update that changes nothing
     * schedules no save.
     */
    final void updateEntry(final ByteBlock byteBlock, final byte[] key, final byte[] extra) {
        if (!AppUtils.bytesEqual(byteBlock.data, key)) {
            byteBlock.data = AppUtils.copyBytes(key);
            this.markDirty();
        }
        if (!AppUtils.bytesEqual(byteBlock.extra, extra)) {
            byteBlock.extra = AppUtils.copyBytes(extra);
            this.markDirty();
        }
    }
    
    /**
     * Drops entries whose record ID is no longer in the store; leaves the index unchanged when the
     * ID list cannot be read.
     */
    public final void removeInvalidEntries() {
        final Vector recordIds;
        if ((recordIds = this.owner.getRecordIds()) == null) {
            return;
        }
        for (int i = this.entries.size() - 1; i >= 0; --i) {
            final ByteBlock byteBlock = (ByteBlock) this.entries.elementAt(i);
            if (!recordIds.contains(new Integer(byteBlock.type))) {
                this.entries.removeElementAt(i);
                LogWriter.error("RmsDB", new StringBuffer("XXXXXXXX del invalid index id=").append(byteBlock.type).toString());
                this.markDirty();
            }
        }
    }
}
