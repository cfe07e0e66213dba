package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Writes wire fields into a byte array of a size fixed in advance (the message's computeSize).
 * A field is its tag (field number << 3 | wire type) as a varint, then the value: a varint for
 * ints (a negative int32 takes ten bytes), four little-endian bytes for a float, a length varint
 * and the bytes for strings, bytes and nested messages.
 */
public final class CodedWriter {

    static final int WIRETYPE_VARINT = 0;
    static final int WIRETYPE_LENGTH_DELIMITED = 2;
    static final int WIRETYPE_FIXED32 = 5;

    private final byte[] buffer;
    private int position;

    public CodedWriter(int size) {
        buffer = new byte[size];
    }

    /** The bytes written; the whole buffer once as many bytes as announced were written. */
    public byte[] toByteArray() {
        if (position == buffer.length) {
            return buffer;
        }
        byte[] result = new byte[position];
        System.arraycopy(buffer, 0, result, 0, position);
        return result;
    }

    /** The UTF-8 bytes of a string, as strings travel on the wire. */
    static byte[] utf8(String value) {
        try {
            return value.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e.toString());
        }
    }

    private void writeRawByte(int value) {
        if (position == buffer.length) {
            throw new IllegalStateException("CodedWriter: more bytes written than computed");
        }
        buffer[position++] = (byte) value;
    }

    private void writeRawBytes(byte[] value) {
        if (buffer.length - position < value.length) {
            throw new IllegalStateException("CodedWriter: more bytes written than computed");
        }
        System.arraycopy(value, 0, buffer, position, value.length);
        position += value.length;
    }

    public void writeRawVarint32(int value) {
        while ((value & ~0x7F) != 0) {
            writeRawByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        writeRawByte(value);
    }

    private void writeRawVarint64(long value) {
        while ((value & ~0x7FL) != 0) {
            writeRawByte(((int) value & 0x7F) | 0x80);
            value >>>= 7;
        }
        writeRawByte((int) value);
    }

    private void writeTag(int fieldNumber, int wireType) {
        writeRawVarint32(ByteWriter.makeTag(fieldNumber, wireType));
    }

    public void writeInt32(int fieldNumber, int value) {
        writeTag(fieldNumber, WIRETYPE_VARINT);
        if (value >= 0) {
            writeRawVarint32(value);
        } else {
            writeRawVarint64(value);
        }
    }

    public void writeInt64(int fieldNumber, long value) {
        writeTag(fieldNumber, WIRETYPE_VARINT);
        writeRawVarint64(value);
    }

    public void writeFloat(int fieldNumber, float value) {
        writeTag(fieldNumber, WIRETYPE_FIXED32);
        int bits = Float.floatToIntBits(value);
        writeRawByte(bits);
        writeRawByte(bits >> 8);
        writeRawByte(bits >> 16);
        writeRawByte(bits >> 24);
    }

    /** A null string writes nothing, as its size counts nothing. */
    public void writeString(int fieldNumber, String value) {
        if (value == null) {
            return;
        }
        byte[] bytes = utf8(value);
        writeTag(fieldNumber, WIRETYPE_LENGTH_DELIMITED);
        writeRawVarint32(bytes.length);
        writeRawBytes(bytes);
    }

    /** A null value writes nothing, as its size counts nothing. */
    public void writeBytes(int fieldNumber, ByteString value) {
        if (value == null) {
            return;
        }
        writeTag(fieldNumber, WIRETYPE_LENGTH_DELIMITED);
        writeRawVarint32(value.size());
        writeRawBytes(value.toByteArray());
    }

    /** Starts a nested message: its tag and its length. Its own writeTo must follow. */
    public void writeMessageHeader(int fieldNumber, int size) {
        writeTag(fieldNumber, WIRETYPE_LENGTH_DELIMITED);
        writeRawVarint32(size);
    }

    /**
     * Writes each Message of the list as a nested message under the same field number. type is
     * the element kind; only messages (8) occur.
     */
    public void writeRepeated(int fieldNumber, int type, ContactList2 items)
            throws UnsupportedEncodingException {
        if (items == null) {
            return;
        }
        for (int i = 0; i < items.getSize(); i++) {
            Message item = (Message) items.get(i);
            writeMessageHeader(fieldNumber, item.computeSize());
            item.writeTo(this);
        }
    }
}
