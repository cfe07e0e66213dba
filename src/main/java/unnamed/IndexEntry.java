/*
 * Describes one block slot in the index; a slot with id above zero heads a record, and a slot with
 * id 0 continues the block that prev names.
 */
package unnamed;

public final class IndexEntry implements ItemComparator {
    public boolean used = false;
    public short prev = (short) -1;
    public int next = -1;
    public int id = 0;
    public int key = 0;
    public short recordLen = (short) 0;

    protected IndexEntry() {
    }

    /**
     * Orders entries by prev; the difference of two shorts cannot overflow an int.
     */
    public final int compareWith(Object indexEntry) {
        return this.prev - ((IndexEntry) indexEntry).prev;
    }

    /** Size of this entry as a wire message: field 1 id, 2 key, 3 recordLen, 4 prev, 5 next. */
    public final int computeSize() {
        return ByteWriter.computeInt32FieldSize(1, id) + ByteWriter.computeInt32FieldSize(2, key)
                + ByteWriter.computeInt32FieldSize(3, recordLen) + ByteWriter.computeInt32FieldSize(4, prev)
                + ByteWriter.computeInt32FieldSize(5, next);
    }

    /** Writes the fields counted by computeSize. */
    public final void writeTo(CodedWriter out) {
        out.writeInt32(1, id);
        out.writeInt32(2, key);
        out.writeInt32(3, recordLen);
        out.writeInt32(4, prev);
        out.writeInt32(5, next);
    }

    /** Reads one field of tag into entry; false for a tag that is not one of its fields. */
    public static boolean parseField(CodedReader in, IndexEntry entry, int tag) throws DnsException {
        switch (tag) {
            case 1: entry.id = in.readInt32(); return true;
            case 2: entry.key = in.readInt32(); return true;
            case 3: entry.recordLen = (short) in.readInt32(); return true;
            case 4: entry.prev = (short) in.readInt32(); return true;
            case 5: entry.next = in.readInt32(); return true;
            default: return false;
        }
    }

    /**
     * Puts the entry back in its freshly constructed state, next included.
     */
    public final void reset() {
        this.used = false;
        this.prev = (short) -1;
        this.next = -1;
        this.recordLen = (short) 0;
        this.key = 0;
        this.id = 0;
    }

    /**
     * Continuation blocks (id 0) print prev instead of id and key.
     */
    public final String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(new StringBuffer().append(getClass().getName()).append("  ").toString());
        if (this.used) {
            sb.append("used  ");
        } else {
            sb.append("noused  ");
        }
        if (this.id != 0) {
            sb.append(new StringBuffer().append("id:").append(this.id).append("  key:").append(this.key).append("  next:").append(this.next).toString());
        } else {
            sb.append(new StringBuffer().append("  pre:").append(this.prev).append("  next:").append(this.next).toString());
        }
        sb.append(new StringBuffer().append("  recordLen:").append(this.recordLen).toString());
        return sb.toString();
    }
}
