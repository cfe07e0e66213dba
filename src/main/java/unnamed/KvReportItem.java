/*
 * Sizes, writes and reads one counted event of five fields. Every field is written even when it is
 * zero or the key is empty, so computeSize counts all five and writeTo emits them in the order 1
 * to 5. The class has no parseFrom. KvReportList reads each item by calling parseField for every
 * tag of the item's nested bytes.
 */
package unnamed;

/**
 * One counted event of the kvreport upload (ReportKvScene): field 1 log id, 2 key, 3 count,
 * 4 first and 5 last time (seconds).
 */
public final class KvReportItem extends MessageBase {

    private int logId;
    /**
     * Starts as an empty string, so computeStringSize and writeString have a value when setKey is
     * never called.
     */
    private String key = "";
    private int count;
    private int firstTime;
    private int lastTime;

    public int getLogId() {
        return logId;
    }

    public void setLogId(int logId) {
        this.logId = logId;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * firstTime and lastTime have setters only. They are written to the output, but no getter here
     * returns them.
     */
    public void setFirstTime(int firstTime) {
        this.firstTime = firstTime;
    }

    public void setLastTime(int lastTime) {
        this.lastTime = lastTime;
    }

    public int computeSize() {
        return ByteWriter.computeInt32FieldSize(1, logId) + ByteWriter.computeStringSize(2, key)
                + ByteWriter.computeInt32FieldSize(3, count) + ByteWriter.computeInt32FieldSize(4, firstTime)
                + ByteWriter.computeInt32FieldSize(5, lastTime);
    }

    public void writeTo(CodedWriter output) {
        output.writeInt32(1, logId);
        output.writeString(2, key);
        output.writeInt32(3, count);
        output.writeInt32(4, firstTime);
        output.writeInt32(5, lastTime);
    }

    /** Reads one field into item; false when the field is not one of KvReportItem's. */
    static boolean parseField(CodedReader reader, KvReportItem item, int tag) throws DnsException {
        switch (tag) {
            case 1:
                item.logId = reader.readInt32();
                return true;
            case 2:
                // Each tag overwrites its field, so when a tag is repeated the last value read is
                // kept.
                item.key = reader.readString();
                return true;
            case 3:
                item.count = reader.readInt32();
                return true;
            case 4:
                item.firstTime = reader.readInt32();
                return true;
            case 5:
                item.lastTime = reader.readInt32();
                return true;
            default:
                return false;
        }
    }
}
