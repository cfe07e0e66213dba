/*
 * Serializes a request made of a nested header message, two ints that are always present, a
 * repeated list, an optional string, an optional int and a packed list of ints. Setters return
 * this for chaining. getSerializedSize stores the packed payload length in packedSize and writeTo
 * reuses it. So getSerializedSize must run after the last change to values and before writeTo, or
 * the length written for field 7 will not match the bytes that follow it.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class RequestMessage extends MessageBase implements Message {
    private Identity header;
    private int sessionId;
    private int flags;
    private ContactList2 items = new ContactList2();
    private String label;
    private boolean hasLabel;
    private int count;
    private boolean hasCount;
    /**
     * Starts empty. An empty or null list makes both sizing and writing skip field 7 entirely,
     * including its tag and length.
     */
    private ContactList2 values = new ContactList2();
    /**
     * Byte count of the packed values alone: set by getSerializedSize and read back by writeTo.
     */
    private int packedSize;

    public static RequestMessage create() {
        return new RequestMessage();
    }

    public final Message setHeader(final Identity value) {
        header = value;
        return this;
    }

    public final int getSessionId() {
        return sessionId;
    }

    /** The user names (TextMessage). */
    public final ContactList2 getItems() {
        return items;
    }

    public final String getLabel() {
        return label;
    }

    /** The scenes (Integer). */
    public final ContactList2 getValues() {
        return values;
    }

    /** Reads a request (the replacement server opens verifyuser with it). */
    public static RequestMessage parseFrom(byte[] data) throws DnsException {
        CodedReader reader = new CodedReader(data, extensionRegistry);
        RequestMessage message = new RequestMessage();
        for (int tag = reader.readTag(); tag > 0; tag = reader.readTag()) {
            if (tag == 1) {
                message.header = Identity.parseFrom(reader.readByteWrapper().toByteArray());
            } else if (tag == 2) {
                message.sessionId = reader.readInt32();
            } else if (tag == 3) {
                message.flags = reader.readInt32();
            } else if (tag == 4) {
                message.items.add(TextMessage.parseFrom(reader.readByteWrapper().toByteArray()));
            } else if (tag == 5) {
                message.setLabel(reader.readString());
            } else if (tag == 6) {
                message.setCount(reader.readInt32());
            } else if (tag == 7) {
                CodedReader packed = new CodedReader(reader.readByteWrapper().toByteArray(), extensionRegistry);
                while (!packed.isAtEnd()) {
                    message.values.add(new Integer(packed.readInt32()));
                }
            } else {
                reader.skipField();
            }
        }
        return message;
    }

    public final RequestMessage setSessionId(int value) {
        sessionId = value;
        return this;
    }

    public final RequestMessage setFlags(int value) {
        flags = value;
        return this;
    }

    public final RequestMessage setItems(final ContactList2 value) {
        items = value;
        return this;
    }

    public final RequestMessage setLabel(final String value) {
        label = value;
        hasLabel = true;
        return this;
    }

    public final RequestMessage setCount(int value) {
        count = value;
        hasCount = true;
        return this;
    }

    public final RequestMessage setValues(final ContactList2 value) {
        values = value;
        return this;
    }

    @Override
    public final int computeSize() {
        int size = 0;
        // sessionId and flags are counted and written even when zero; only label and count depend
        // on presence flags.
        size += ByteWriter.computeInt32FieldSize(2, sessionId);
        size += ByteWriter.computeInt32FieldSize(3, flags);
        if (hasLabel) {
            size += ByteWriter.computeStringSize(5, label);
        }
        if (hasCount) {
            size += ByteWriter.computeInt32FieldSize(6, count);
        }
        // Field 7 is written packed: one tag byte, the length varint, then the raw varints.
        int valuesByteSize = 0;
        // Every element must be an Integer, since both loops cast it. Example: if
        // computeRawVarint32Size gives 1 and 2 for two values, valuesByteSize is 3. size then
        // grows by 1 for the tag, by the varint size of 3, and by the 3 payload bytes.
        if (values != null && values.getSize() > 0) {
            final FriendIterator iter = values.iterator();
            while (iter.hasNext()) {
                final Integer val = (Integer) iter.next();
                valuesByteSize += ByteWriter.computeInt32(val.intValue());
            }
            size++;
            size += ByteWriter.computeInt32(valuesByteSize);
        }
        size += valuesByteSize;
        packedSize = valuesByteSize;
        // header must be set before sizing or writing, because both dereference it. Its size
        // becomes the length prefix that writeTo passes to writeMessageHeader.
        size += ByteWriter.computeLengthPrefixedSize(1, header.computeSize());
        size += ByteWriter.computeRepeatedFieldSize(4, 8, items);
        return size;
    }

    @Override
    public final void writeTo(final CodedWriter writer) throws UnsupportedEncodingException {
        writer.writeMessageHeader(1, header.computeSize());
        header.writeTo(writer);
        writer.writeInt32(2, sessionId);
        writer.writeInt32(3, flags);
        writer.writeRepeated(4, 8, items);
        if (hasLabel) {
            writer.writeString(5, label);
        }
        if (hasCount) {
            writer.writeInt32(6, count);
        }
        if (values != null && values.getSize() > 0) {
            writer.writeRawVarint32(ByteWriter.makeTag(7, 2));
            writer.writeRawVarint32(packedSize);
            final FriendIterator iter = values.iterator();
            while (iter.hasNext()) {
                final Integer val = (Integer) iter.next();
                writer.writeRawVarint32(val.intValue());
            }
        }
    }
}
