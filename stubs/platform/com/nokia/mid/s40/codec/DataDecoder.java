/*
 * Stand-in for the phone's API on MicroEmulator: Nokia S40 codec decoder. It reads the format
 * DataEncoder writes (see there). getType and getName look at the next item without taking it;
 * they give -1 and null at the end of a list or of the data. getEnd skips what is left of the
 * current list, so a caller can leave a list it has read only partly.
 */
package com.nokia.mid.s40.codec;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class DataDecoder {
    private final byte[] data;
    private final int limit;
    private int pos;
    private int depth;

    /**
     * The codec name is ignored in this stub, and the data is always read in DataEncoder's own
     * format; the Nokia class picks its codec by this name.
     */
    public DataDecoder(String codec, byte[] data, int offset, int length) throws IOException {
        if (data == null || offset < 0 || length < 0 || offset + length > data.length) {
            throw new IOException("no data");
        }
        this.data = data;
        this.pos = offset;
        this.limit = offset + length;
    }

    public void getStart(int type) throws IOException {
        take(type);
        depth++;
    }

    public void getEnd(int type) throws IOException {
        if (depth == 0) {
            throw new IOException("getEnd(" + type + ") outside a list");
        }
        int nested = 0;
        while (true) {
            int next = peekByte();
            if (next < 0) {
                throw new IOException("list " + type + " not ended");
            }
            if (next == DataEncoder.END) {
                DataInputStream in = stream();
                in.readByte();
                int endType = in.readUnsignedByte();
                in.readUTF();
                pos = limit - in.available();
                if (nested == 0) {
                    if (endType != type) {
                        throw new IOException("expected end of " + type + ", found end of " + endType);
                    }
                    depth--;
                    return;
                }
                nested--;
            } else {
                if (DataEncoder.isList(next)) {
                    nested++;
                }
                skipItem();
            }
        }
    }

    public String getString(int type) throws IOException {
        if (!DataEncoder.isString(type)) {
            throw new IOException("type " + type + " is not a string");
        }
        DataInputStream in = take(type);
        String value = in.readUTF();
        pos = limit - in.available();
        return value;
    }

    public long getInteger(int type) throws IOException {
        if (!DataEncoder.isInteger(type)) {
            throw new IOException("type " + type + " is not an integer");
        }
        DataInputStream in = take(type);
        long value = in.readLong();
        pos = limit - in.available();
        return value;
    }

    public boolean getBoolean() throws IOException {
        DataInputStream in = take(0);
        boolean value = in.readBoolean();
        pos = limit - in.available();
        return value;
    }

    public String getName() throws IOException {
        int next = peekByte();
        if (next < 0 || next == DataEncoder.END) {
            return null;
        }
        DataInputStream in = stream();
        in.readByte();
        return in.readUTF();
    }

    public int getType() throws IOException {
        int next = peekByte();
        return next == DataEncoder.END ? -1 : next;
    }

    public boolean listHasMoreItems() throws IOException {
        return getType() >= 0;
    }

    /** Reads the type and name of the next item, which must be of the given type. */
    private DataInputStream take(int type) throws IOException {
        int next = getType();
        if (next != type) {
            throw new IOException("expected type " + type + ", found " + next);
        }
        DataInputStream in = stream();
        in.readByte();
        in.readUTF();
        pos = limit - in.available();
        return in;
    }

    private void skipItem() throws IOException {
        DataInputStream in = stream();
        int type = in.readUnsignedByte();
        in.readUTF();
        if (type == 0) {
            in.readBoolean();
        } else if (DataEncoder.isInteger(type)) {
            in.readLong();
        } else if (DataEncoder.isString(type)) {
            in.readUTF();
        } else if (!DataEncoder.isList(type)) {
            throw new IOException("unknown type " + type);
        }
        pos = limit - in.available();
    }

    private int peekByte() {
        return pos < limit ? data[pos] & 0xFF : -1;
    }

    private DataInputStream stream() {
        return new DataInputStream(new ByteArrayInputStream(data, pos, limit - pos));
    }
}
