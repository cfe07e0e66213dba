/*
 * Builds an outgoing request and encodes it as tagged fields: a nested Identity header under field
 * 1, five optional strings under fields 2 to 6, an int under 7 and a ContactList2 under 8. The
 * setters store a value and return this, so calls can be chained after create(). getSerializedSize
 * and writeTo walk the same fields with the same field numbers, so the size counted first matches
 * the bytes written later. The header must be set before either method runs, because both
 * dereference it without a presence check.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class MessageRequest extends MessageBase implements Message {
    /**
     * Has no presence flag, so it is always encoded first, as a length-prefixed nested message.
     */
    private Identity header;

    private String name;

    /**
     * Each has* flag records that its setter was called. Only flagged strings are sized and
     * written, so an unset string adds zero bytes.
     */
    private boolean hasName;

    private String label;

    private boolean hasLabel;

    private String note;

    private boolean hasNote;

    private String tag;

    private boolean hasTag;

    private String detail;

    private boolean hasDetail;

    /**
     * Has no flag, so it is always written under field 7, even when it is 0.
     */
    private int count;

    /**
     * Starts as an empty list, so field 8 is still encoded when setItems is never called.
     */
    private ContactList2 items = new ContactList2();

    public static MessageRequest create() {
        return new MessageRequest();
    }

    public final Message setHeader(Identity header) {
        this.header = header;
        return this;
    }

    public final MessageRequest setName(String name) {
        this.name = name;
        this.hasName = true;
        return this;
    }

    public final MessageRequest setLabel(String label) {
        this.label = label;
        this.hasLabel = true;
        return this;
    }

    public final MessageRequest setNote(String note) {
        this.note = note;
        this.hasNote = true;
        return this;
    }

    public final MessageRequest setTag(String tag) {
        this.tag = tag;
        this.hasTag = true;
        return this;
    }

    public final MessageRequest setDetail(String detail) {
        this.detail = detail;
        this.hasDetail = true;
        return this;
    }

    public final MessageRequest setCount(int count) {
        this.count = count;
        return this;
    }

    public final MessageRequest setItems(ContactList2 items) {
        this.items = items;

        return this;
    }

    /**
     * Sums the encoded size of every field that writeTo emits; splitting the total across i and i2
     * does not change it. For the header, computeLengthPrefixedSize receives the nested size, so
     * the tag and length prefix are counted along with the body.
     */
    public final int computeSize() {
        int i = 0;

        if (hasName) {
            int tmpFieldSize = ByteWriter.computeStringSize(2, name);

            i += tmpFieldSize;
        }

        if (hasLabel) {
            int tmpFieldSize = ByteWriter.computeStringSize(3, label);

            i += tmpFieldSize;
        }

        if (hasNote) {
            int tmpFieldSize = ByteWriter.computeStringSize(4, note);

            i += tmpFieldSize;
        }

        if (hasTag) {
            int tmpFieldSize = ByteWriter.computeStringSize(5, tag);

            i += tmpFieldSize;
        }

        if (hasDetail) {
            int tmpFieldSize = ByteWriter.computeStringSize(6, detail);

            i += tmpFieldSize;
        }

        int tmpFieldSize = ByteWriter.computeInt32FieldSize(7, count);

        i += tmpFieldSize;

        int i2 = 0;

        int i3 = ByteWriter.computeLengthPrefixedSize(1,
                (header).computeSize());

        i2 += i3;

        i2 += ByteWriter.computeRepeatedFieldSize(8, 8, this.items);

        return i2 + i;
    }

    /**
     * Emits fields in ascending field-number order, the same set that getSerializedSize counts.
     */
    public final void writeTo(CodedWriter paramByteWriter)
            throws UnsupportedEncodingException {
        // The length prefix comes from the header's own size and is written before the header
        // body, so a reader knows where the nested message ends.
        paramByteWriter.writeMessageHeader(1, (header).computeSize());

        (header).writeTo(paramByteWriter);

        if (hasName) {
            paramByteWriter.writeString(2, this.name);
        }

        if (hasLabel) {
            paramByteWriter.writeString(3, this.label);
        }

        if (hasNote) {
            paramByteWriter.writeString(4, this.note);
        }

        if (hasTag) {
            paramByteWriter.writeString(5, this.tag);
        }

        if (hasDetail) {
            paramByteWriter.writeString(6, this.detail);
        }

        paramByteWriter.writeInt32(7, this.count);

        paramByteWriter.writeRepeated(8, 8, this.items);
    }
}
