/*
 * A QQ friend group as the server lists it and GroupStorage keeps it: field 1 id, 2 name, 3 the
 * number of its friends online.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class QQGroup extends MessageBase {

    private int id;
    private String name;
    private int onlineCount;

    /**
     * Builds a group from the server's three values; nothing here checks them.
     */
    public static QQGroup create(int id, String name, int onlineCount) {
        QQGroup g = new QQGroup();
        g.id = id;
        g.name = name;
        g.onlineCount = onlineCount;
        return g;
    }

    public final int getId() {
        return id;
    }

    public final String getName() {
        return name;
    }

    /**
     * The count is stored as received; it is not recomputed from the group's friends.
     */
    public final int getOnlineCount() {
        return onlineCount;
    }

    /**
     * All three fields are always counted, matching writeTo field for field, so the size equals
     * the bytes it writes.
     */
    public final int computeSize() {
        return ByteWriter.computeInt32FieldSize(1, id) + ByteWriter.computeStringSize(2, name)
                + ByteWriter.computeInt32FieldSize(3, onlineCount);
    }

    public final void writeTo(CodedWriter out) throws UnsupportedEncodingException {
        out.writeInt32(1, id);
        out.writeString(2, name);
        out.writeInt32(3, onlineCount);
    }

    /**
     * Reads fields until readTag returns 0; a repeated field overwrites the earlier value and
     * unknown numbers are skipped.
     */
    public static QQGroup parseFrom(byte[] data) throws DnsException {
        CodedReader in = new CodedReader(data, extensionRegistry);
        QQGroup g = new QQGroup();
        int tag;
        while ((tag = in.readTag()) != 0) {
            switch (tag) {
                case 1: g.id = in.readInt32(); break;
                case 2: g.name = in.readString(); break;
                case 3: g.onlineCount = in.readInt32(); break;
                // Missing fields stay at their defaults: id and onlineCount 0, name null.
                default: in.skipField();
            }
        }
        return g;
    }
}
