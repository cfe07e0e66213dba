package unnamed;

/**
 * Small field stream for records kept on the phone: made with a flag it collects written fields,
 * made over bytes it reads them back. The encoding is the wire encoding of CodedWriter and
 * CodedReader (tag = field number << 3 | wire type, varints, length-delimited strings). Data that
 * cannot be decoded throws IllegalArgumentException.
 */
public final class ProtoStream {

    private byte[] buffer;
    private int length;
    private int position;
    private int lastWireType;

    /** A stream to write into; the flag is not used by the encoding. */
    public ProtoStream(boolean unused) {
        buffer = new byte[64];
    }

    /** A stream that reads the fields of data. */
    public ProtoStream(byte[] data) {
        buffer = data;
        length = data.length;
    }

    public void writeString(int fieldNumber, String value) {
        if (value == null) {
            return;
        }
        byte[] bytes = CodedWriter.utf8(value);
        writeVarint(ByteWriter.makeTag(fieldNumber, CodedWriter.WIRETYPE_LENGTH_DELIMITED));
        writeVarint(bytes.length);
        ensure(bytes.length);
        System.arraycopy(bytes, 0, buffer, length, bytes.length);
        length += bytes.length;
    }

    public void writeInt32(int fieldNumber, int value) {
        writeVarint(ByteWriter.makeTag(fieldNumber, CodedWriter.WIRETYPE_VARINT));
        writeVarint(value);
    }

    public byte[] toByteArray() {
        byte[] result = new byte[length];
        System.arraycopy(buffer, 0, result, 0, length);
        return result;
    }

    public boolean isAtEnd() {
        return position >= length;
    }

    /** The field number of the next field. */
    public int readTag() {
        int tag = readVarint();
        lastWireType = tag & 7;
        return tag >>> 3;
    }

    public int readInt32() {
        return readVarint();
    }

    public String readString() {
        int size = readVarint();
        if (size < 0 || size > length - position) {
            throw new IllegalArgumentException("ProtoStream: string runs past the end");
        }
        String value;
        try {
            value = new String(buffer, position, size, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e.toString());
        }
        position += size;
        return value;
    }

    /** Passes over the value of the field whose tag was just read. */
    public void skipField() {
        switch (lastWireType) {
            case 0:
                readVarint();
                break;
            case 2:
                int size = readVarint();
                if (size < 0 || size > length - position) {
                    throw new IllegalArgumentException("ProtoStream: field runs past the end");
                }
                position += size;
                break;
            case 1:
                position += 8;
                break;
            case 5:
                position += 4;
                break;
            default:
                throw new IllegalArgumentException("ProtoStream: unknown wire type " + lastWireType);
        }
        if (position > length) {
            throw new IllegalArgumentException("ProtoStream: field runs past the end");
        }
    }

    private void writeVarint(int value) {
        ensure(5);
        while ((value & ~0x7F) != 0) {
            buffer[length++] = (byte) ((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        buffer[length++] = (byte) value;
    }

    private void ensure(int more) {
        if (length + more > buffer.length) {
            byte[] larger = new byte[Math.max(buffer.length * 2, length + more)];
            System.arraycopy(buffer, 0, larger, 0, length);
            buffer = larger;
        }
    }

    private int readVarint() {
        int result = 0;
        for (int shift = 0; shift < 35; shift += 7) {
            if (position >= length) {
                throw new IllegalArgumentException("ProtoStream: data ends inside a field");
            }
            byte b = buffer[position++];
            result |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return result;
            }
        }
        throw new IllegalArgumentException("ProtoStream: varint too long");
    }
}
