/*
 * Pairs a function id with its value, both as int32 fields (1 and 2), and converts them to and
 * from wire bytes. computeSize and writeTo cover both fields in the same order. parseFrom feeds
 * each tag to mergeField until the reader gives a tag of 0 or less.
 */
package unnamed;

/**
 * Sync item "function switch" (command 23).
 */
public final class FuncSwitch extends MessageBase {

    private int funcId;
    private int funcValue;

    public FuncSwitch setFuncId(int value) {
        funcId = value;
        return this;
    }

    public int getFuncId() {
        return funcId;
    }

    public FuncSwitch setFuncValue(int value) {
        funcValue = value;
        return this;
    }

    public int getFuncValue() {
        return funcValue;
    }

    public int computeSize() {
        int size = 0;
        // Both ints are always counted, even when 0, because writeTo always writes both.
        size += ByteWriter.computeInt32FieldSize(1, funcId);
        size += ByteWriter.computeInt32FieldSize(2, funcValue);
        return size;
    }

    public void writeTo(CodedWriter output) {
        output.writeInt32(1, funcId);
        output.writeInt32(2, funcValue);
    }

    public static FuncSwitch parseFrom(byte[] data) throws DnsException {
        CodedReader reader = new CodedReader(data, extensionRegistry);
        FuncSwitch message = new FuncSwitch();
        // A repeated tag keeps its last value. Any tag other than 1 or 2 makes mergeField return
        // false and is skipped.
        for (int tag = reader.readTag(); tag > 0; tag = reader.readTag()) {
            if (!mergeField(reader, message, tag)) {
                reader.skipField();
            }
        }
        return message;
    }

    /** Reads one field into message; false when the field is not one of FuncSwitch's. */
    public static boolean mergeField(CodedReader reader, FuncSwitch message, int tag) throws DnsException {
        switch (tag) {
            case 1:
                // If field 1 is absent, funcId stays at its default of 0.
                message.funcId = reader.readInt32();
                return true;
            case 2:
                message.funcValue = reader.readInt32();
                return true;
            default:
                return false;
        }
    }
}
