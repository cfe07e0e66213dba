/*
 * Builds an outgoing request from an Identity and six scalar values set through chained setters,
 * then serializes it in two passes. computeSize adds up the encoded size of every field, and
 * writeTo emits the fields in field-number order, with the header first as a length-prefixed
 * nested message. The header must be set before either pass, because both call
 * header.computeSize() and a null header throws NullPointerException.
 */
package unnamed;

public final class ShakeReportReq extends MessageBase implements Message {

    private Identity header;

    private int count;

    private float ratio;

    private float weight;

    private int mode;

    private int enabled;

    private int active;


    public static ShakeReportReq create() {
        return new ShakeReportReq();
    }

    public final Message setHeader(Identity header) {
        this.header = header;
        return this;
    }

    /** The latitude. */
    public final float getRatio() {
        return ratio;
    }

    /** The longitude. */
    public final float getWeight() {
        return weight;
    }

    /** Reads a request (the replacement server opens shakereport with it). */
    public static ShakeReportReq parseFrom(byte[] data) throws DnsException {
        CodedReader reader = new CodedReader(data, extensionRegistry);
        ShakeReportReq message = new ShakeReportReq();
        for (int tag = reader.readTag(); tag > 0; tag = reader.readTag()) {
            if (tag == 1) {
                message.header = Identity.parseFrom(reader.readByteWrapper().toByteArray());
            } else if (tag == 3) {
                message.ratio = reader.readFloat();
            } else if (tag == 4) {
                message.weight = reader.readFloat();
            } else if (tag == 2 || tag == 5 || tag == 8 || tag == 9) {
                int value = reader.readInt32();
                if (tag == 2) {
                    message.count = value;
                } else if (tag == 5) {
                    message.mode = value;
                } else if (tag == 8) {
                    message.enabled = value;
                } else {
                    message.active = value;
                }
            } else {
                reader.skipField();
            }
        }
        return message;
    }

    public final ShakeReportReq resetCount(int count) {
        this.count = 0;
        return this;
    }

    public final ShakeReportReq setRatio(float ratio) {
        this.ratio = ratio;
        return this;
    }

    public final ShakeReportReq setWeight(float weight) {
        this.weight = weight;
        return this;
    }

    public final ShakeReportReq resetMode(int mode) {
        this.mode = 0;
        return this;
    }

    public final ShakeReportReq setEnabled(int enabled) {
        this.enabled = 1;
        return this;
    }

    public final ShakeReportReq setActive(int active) {
        this.active = 1;
        return this;
    }

    /**
     * All six scalars are counted unconditionally, so a zero value still costs its tag and value
     * bytes. The header is summed last here only because the total does not depend on order.
     */
    @Override
    public final int computeSize() {
        int out = 0;
        out += ByteWriter.computeInt32FieldSize(2, count);
        out += ByteWriter.computeFloatFieldSize(3, ratio);
        out += ByteWriter.computeFloatFieldSize(4, weight);
        out += ByteWriter.computeInt32FieldSize(5, mode);
        out += ByteWriter.computeInt32FieldSize(8, enabled);
        out += ByteWriter.computeInt32FieldSize(9, active);
        out += ByteWriter.computeLengthPrefixedSize(1, header.computeSize());
        return out;
    }

    @Override
    public final void writeTo(CodedWriter writer) {
        // The nested header's size is written as the length prefix ahead of its bytes, so the
        // header must not change between this call and header.writeTo.
        writer.writeMessageHeader(1, header.computeSize());
        header.writeTo(writer);
        writer.writeInt32(2, count);
        writer.writeFloat(3, ratio);
        writer.writeFloat(4, weight);
        writer.writeInt32(5, mode);
        writer.writeInt32(8, enabled);
        writer.writeInt32(9, active);
    }
}
