/*
 * Stand-in for the phone's API on MicroEmulator: Nokia S40 codec encoder for local-message
 * protocol data. The byte format is this stand-in's own and is read back by DataDecoder:
 * a sequence of items, each a type byte, the name (writeUTF) and a value that depends on the
 * type: 0 boolean (1 byte), 1-9 integer (8-byte long), 10-13 string (writeUTF), 14-16 list start
 * (no value). A list ends with the END byte (0x7F), the list's type byte and its name.
 */
package com.nokia.mid.s40.codec;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Stack;

public class DataEncoder {
    static final int END = 0x7F;

    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(bytes);
    private final Stack open = new Stack();

    public DataEncoder(String codec) {
    }

    public void putStart(int type, String name) throws IOException {
        check(isList(type), type);
        out.writeByte(type);
        out.writeUTF(name);
        open.push(new Integer(type));
    }

    public void putEnd(int type, String name) throws IOException {
        if (open.isEmpty() || ((Integer) open.pop()).intValue() != type) {
            throw new IOException("putEnd(" + type + ") does not match an open list");
        }
        out.writeByte(END);
        out.writeByte(type);
        out.writeUTF(name);
    }

    public void put(int type, String name, String value) throws IOException {
        check(isString(type), type);
        out.writeByte(type);
        out.writeUTF(name);
        out.writeUTF(value == null ? "" : value);
    }

    public void put(int type, String name, long value) throws IOException {
        check(isInteger(type), type);
        out.writeByte(type);
        out.writeUTF(name);
        out.writeLong(value);
    }

    public void put(int type, String name, boolean value) throws IOException {
        check(type == 0, type);
        out.writeByte(type);
        out.writeUTF(name);
        out.writeBoolean(value);
    }

    public byte[] getData() {
        return bytes.toByteArray();
    }

    private static void check(boolean ok, int type) throws IOException {
        if (!ok) {
            throw new IOException("value does not fit type " + type);
        }
    }

    static boolean isInteger(int type) {
        return type >= 1 && type <= 9;
    }

    static boolean isString(int type) {
        return type >= 10 && type <= 13;
    }

    static boolean isList(int type) {
        return type >= 14 && type <= 16;
    }
}
