package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Reads wire fields from a byte array. readTag returns the next field's number (0 at the end)
 * and remembers its wire type, so that skipField can pass over a field nobody asked for. Data that
 * ends inside a field, or carries a wire type other than varint, fixed64, length-delimited or
 * fixed32, throws DnsException.
 */
public final class CodedReader {

    private final byte[] buffer;
    private final int limit;
    private int position;
    private int lastWireType;

    /** registry: the messages define no extensions, so the reader needs nothing from it. */
    public CodedReader(byte[] data, ExtensionRegistry registry) {
        this.buffer = data;
        this.position = 0;
        this.limit = data.length;
    }

    /** True once every byte was read. */
    public boolean isAtEnd() {
        return position >= limit;
    }

    /** The field number of the next field, or 0 at the end of the data. */
    public int readTag() throws DnsException {
        if (position >= limit) {
            lastWireType = 0;
            return 0;
        }
        int tag = readRawVarint32();
        lastWireType = tag & 7;
        int fieldNumber = tag >>> 3;
        if (fieldNumber == 0) {
            throw new DnsException("CodedReader: field number 0");
        }
        return fieldNumber;
    }

    public int readInt32() throws DnsException {
        return (int) readRawVarint64();
    }

    public long readInt64() throws DnsException {
        return readRawVarint64();
    }

    public float readFloat() throws DnsException {
        int bits = (readRawByte() & 0xFF) | (readRawByte() & 0xFF) << 8
                | (readRawByte() & 0xFF) << 16 | (readRawByte() & 0xFF) << 24;
        return Float.intBitsToFloat(bits);
    }

    public String readString() throws DnsException {
        int length = readLength();
        try {
            String value = new String(buffer, position, length, "UTF-8");
            position += length;
            return value;
        } catch (UnsupportedEncodingException e) {
            throw new DnsException(e.toString());
        }
    }

    public ByteString readByteWrapper() throws DnsException {
        return ByteString.wrap(readRawBytes(readLength()));
    }

    /**
     * Reads the length-delimited field whose tag was just read, and every directly following field
     * with the same number, and returns their payloads (byte[]) in order.
     */
    public ContactList2 readRepeatedBytes(int fieldNumber) throws DnsException {
        ContactList2 payloads = new ContactList2();
        payloads.add(readRawBytes(readLength()));
        while (position < limit) {
            int start = position;
            int tag = readRawVarint32();
            if (tag != ByteWriter.makeTag(fieldNumber, CodedWriter.WIRETYPE_LENGTH_DELIMITED)) {
                position = start;
                break;
            }
            payloads.add(readRawBytes(readLength()));
        }
        return payloads;
    }

    /** Reads raw varints up to the end of the data (a packed int list), as Integers. */
    public ContactList2 readList() throws DnsException {
        ContactList2 values = new ContactList2();
        while (position < limit) {
            values.add(new Integer(readRawVarint32()));
        }
        return values;
    }

    /** Passes over the value of the field whose tag was just read. */
    public void skipField() throws DnsException {
        switch (lastWireType) {
            case 0:
                readRawVarint64();
                break;
            case 1:
                readRawBytes(8);
                break;
            case 2:
                readRawBytes(readLength());
                break;
            case 5:
                readRawBytes(4);
                break;
            default:
                throw new DnsException("CodedReader: unknown wire type " + lastWireType);
        }
    }

    private int readLength() throws DnsException {
        int length = readRawVarint32();
        if (length < 0 || length > limit - position) {
            throw new DnsException("CodedReader: length " + length + " runs past the end");
        }
        return length;
    }

    private byte readRawByte() throws DnsException {
        if (position >= limit) {
            throw new DnsException("CodedReader: data ends inside a field");
        }
        return buffer[position++];
    }

    private byte[] readRawBytes(int length) throws DnsException {
        if (length > limit - position) {
            throw new DnsException("CodedReader: data ends inside a field");
        }
        byte[] result = new byte[length];
        System.arraycopy(buffer, position, result, 0, length);
        position += length;
        return result;
    }

    private int readRawVarint32() throws DnsException {
        return (int) readRawVarint64();
    }

    private long readRawVarint64() throws DnsException {
        long result = 0;
        for (int shift = 0; shift < 64; shift += 7) {
            byte b = readRawByte();
            result |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return result;
            }
        }
        throw new DnsException("CodedReader: varint longer than ten bytes");
    }
}
