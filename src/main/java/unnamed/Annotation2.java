/*
 * Small nested message with a code that is always encoded and three optional fields (label,
 * timestamp, level), each tracked by a has-flag. computeSize and writeTo include an optional field
 * only when its flag is set. mergeField fills one field per call from a CodedReader, and the
 * enclosing parser loops on it.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class Annotation2 extends MessageBase {

    private int code;

    private String label;

    private boolean hasLabel;

    private long timestamp;

    private boolean hasTimestamp;

    private int level;

    private boolean hasLevel;


    public Annotation2() {
    }

    public final int computeSize() {
        int out = 0;
        out += ByteWriter.computeInt32FieldSize(1, this.code);
        if (hasLabel) {
            out += ByteWriter.computeStringSize(2, this.label);
        }
        if (hasTimestamp) {
            out += ByteWriter.computeInt64FieldSize(3, this.timestamp);
        }
        if (hasLevel) {
            out += ByteWriter.computeInt32FieldSize(4, this.level);
        }
        return out;
    }

    public final void writeTo(CodedWriter output) throws UnsupportedEncodingException {
        output.writeInt32(1, this.code);
        if (hasLabel) {
            output.writeString(2, this.label);
        }
        if (hasTimestamp) {
            output.writeInt64(3, this.timestamp);
        }
        if (hasLevel) {
            output.writeInt32(4, this.level);
        }
    }

    /**
     * Returns true after consuming a value for tags 1 to 4, and false for any other tag, including
     * zero, without reading from input. A caller looping on the result therefore stops at the
     * first unknown tag rather than skipping it. For example, tags 1, 3 and 7 set code and
     * timestamp, then stop at 7, leaving label and level unset.
     */
    public static boolean mergeField(CodedReader input, Annotation2 builder, int tag) throws DnsException {
        boolean flag = false;
        switch (tag) {
        case 1: {
            int value = input.readInt32();
            builder.code = value;
            flag = true;
            break;
        }
        case 2: {
            String value = input.readString();
            builder.label = value;
            builder.hasLabel = true;
            flag = true;
            break;
        }
        case 3: {
            long value = input.readInt64();
            builder.timestamp = value;
            builder.hasTimestamp = true;
            flag = true;
            break;
        }
        case 4: {
            int value = input.readInt32();
            builder.level = value;
            builder.hasLevel = true;
            flag = true;
            break;
        }
        }
        return flag;
    }
}
