/*
 * Encodes a scored record: a nested Identity header under field 1, an id, two floats and a count
 * under fields 2 to 5, and two optional strings under 6 and 7. Only the strings carry has flags.
 * Every other field is always sized and written, so setHeader must be called before
 * getSerializedSize or writeTo.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class ScoredHeader extends MessageBase implements Message {
    private Identity header;

    private int id;

    /**
     * score and ratio are floats, so they are sized and written with the float helpers, not the
     * int32 ones.
     */
    private float score;

    private float ratio;

    private int count;

    private String label;

    private boolean hasLabel;

    private String note;

    private boolean hasNote;

    public static ScoredHeader create() {
        return new ScoredHeader();
    }

    public final Message setHeader(Identity header) {
        this.header = header;

        return this;
    }

    /** The scene: 1 find, 2 clear the position. */
    public final int getId() {
        return id;
    }

    /** The longitude. */
    public final float getScore() {
        return score;
    }

    /** The latitude. */
    public final float getRatio() {
        return ratio;
    }

    /** Reads a request (the replacement server opens lbsfind with it). */
    public static ScoredHeader parseFrom(byte[] data) throws DnsException {
        CodedReader reader = new CodedReader(data, extensionRegistry);
        ScoredHeader message = new ScoredHeader();
        for (int tag = reader.readTag(); tag > 0; tag = reader.readTag()) {
            if (tag == 1) {
                message.header = Identity.parseFrom(reader.readByteWrapper().toByteArray());
            } else if (tag == 2) {
                message.id = reader.readInt32();
            } else if (tag == 3) {
                message.score = reader.readFloat();
            } else if (tag == 4) {
                message.ratio = reader.readFloat();
            } else if (tag == 5) {
                message.count = reader.readInt32();
            } else if (tag == 6) {
                message.setLabel(reader.readString());
            } else if (tag == 7) {
                message.setNote(reader.readString());
            } else {
                reader.skipField();
            }
        }
        return message;
    }

    public final ScoredHeader setId(int id) {
        this.id = id;

        return this;
    }

    public final ScoredHeader setScore(float score) {
        this.score = score;

        return this;
    }

    public final ScoredHeader setRatio(float ratio) {
        this.ratio = ratio;

        return this;
    }

    public final ScoredHeader setCount(int count) {
        this.count = count;

        return this;
    }

    public final ScoredHeader setLabel(String label) {
        this.label = label;
        this.hasLabel = true;

        return this;
    }

    public final ScoredHeader setNote(String note) {
        this.note = note;
        this.hasNote = true;

        return this;
    }

    /**
     * id and the header go into j and the rest into i; the split does not change the total.
     * Numeric fields that were never set still count as encoded zeros.
     */
    public final int computeSize() {
        int i = 0;

        int j = 0;

        j += ByteWriter.computeInt32FieldSize(2, this.id);

        i += ByteWriter.computeFloatFieldSize(3, this.score);

        i += ByteWriter.computeFloatFieldSize(4, this.ratio);

        i += ByteWriter.computeInt32FieldSize(5, this.count);

        int tmpFieldSize = 0;

        if (hasLabel) {
            tmpFieldSize = ByteWriter.computeStringSize(6, this.label);

            i += tmpFieldSize;
        }

        if (hasNote) {
            tmpFieldSize = ByteWriter.computeStringSize(7, this.note);

            i += tmpFieldSize;
        }

        tmpFieldSize = ByteWriter.computeLengthPrefixedSize(1,
                (this.header).computeSize());

        j += tmpFieldSize;

        return j + i;
    }

    /**
     * Writes fields 1 to 7 in order, the same fields that getSerializedSize counts. The header's
     * length prefix is taken from its own size and written before its body.
     */
    public final void writeTo(CodedWriter paramByteWriter)
            throws UnsupportedEncodingException {
        paramByteWriter.writeMessageHeader(1, (this.header).computeSize());

        (this.header).writeTo(paramByteWriter);

        paramByteWriter.writeInt32(2, this.id);

        paramByteWriter.writeFloat(3, this.score);

        paramByteWriter.writeFloat(4, this.ratio);

        paramByteWriter.writeInt32(5, this.count);

        if (this.hasLabel) {
            paramByteWriter.writeString(6, this.label);
        }

        if (this.hasNote) {
            paramByteWriter.writeString(7, this.note);
        }
    }
}
