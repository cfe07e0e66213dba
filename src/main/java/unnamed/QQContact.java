/*
 * A QQ friend as the server lists it and FriendStorage keeps it: field 1 QQ number, 2 nickname,
 * 3 remark name, 4 username of the friend's own account (empty when it has none), 5 source
 * type (0 no account: invite by mail, 1 an account: add, 2 a contact), 6 status (1 already a
 * contact, 2 invited), 7 type (0 online, 1 offline), 8 time (ms), 9 remark text.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class QQContact extends MessageBase {

    private int uin;
    private String nickName;
    private String remarkName;
    private String userName;
    private int sourceType;
    private int status;
    private int type;
    private long time;
    private String remarkTime;

    /**
     * Builds a contact from the server's values; time is left at 0 and remarkTime starts as an
     * empty string rather than null.
     */
    public static QQContact create(int uin, String nickName, String remarkName, String userName, int sourceType,
                                   int status, int type) {
        QQContact c = new QQContact();
        c.sourceType = sourceType;
        c.status = status;
        c.remarkTime = "";
        c.uin = uin;
        c.nickName = nickName;
        c.remarkName = remarkName;
        c.userName = userName;
        c.type = type;
        return c;
    }

    public final int getUin() {
        return uin;
    }

    public final String getNickName() {
        return nickName;
    }

    public final String getRemarkName() {
        return remarkName;
    }

    public final String getUserName() {
        return userName;
    }

    public final int getSourceType() {
        return sourceType;
    }

    public final int getStatus() {
        return status;
    }

    /**
     * Status is the only field with a setter, so it is the one value that can change after create
     * or parseFrom.
     */
    public final void setStatus(int status) {
        this.status = status;
    }

    public final int getType() {
        return type;
    }

    /** The index flag FriendStorage stores the record with: the type. */
    public final short getRecordType() {
        // The cast keeps the low 16 bits of type, so the values 0 and 1 come through unchanged.
        return (short) type;
    }

    public final long getTime() {
        return time;
    }

    public final String getRemarkTime() {
        return remarkTime;
    }

    /**
     * Every field is counted, zero and empty ones included, in the same order writeTo writes them;
     * the two must agree so the size matches the bytes written.
     */
    public final int computeSize() {
        return ByteWriter.computeInt32FieldSize(1, uin) + ByteWriter.computeStringSize(2, nickName)
                + ByteWriter.computeStringSize(3, remarkName) + ByteWriter.computeStringSize(4, userName)
                + ByteWriter.computeInt32FieldSize(5, sourceType) + ByteWriter.computeInt32FieldSize(6, status)
                + ByteWriter.computeInt32FieldSize(7, type) + ByteWriter.computeInt64FieldSize(8, time)
                + ByteWriter.computeStringSize(9, remarkTime);
    }

    /**
     * All nine fields are written unconditionally; none is treated as optional.
     */
    public final void writeTo(CodedWriter out) throws UnsupportedEncodingException {
        out.writeInt32(1, uin);
        out.writeString(2, nickName);
        out.writeString(3, remarkName);
        out.writeString(4, userName);
        out.writeInt32(5, sourceType);
        out.writeInt32(6, status);
        out.writeInt32(7, type);
        out.writeInt64(8, time);
        out.writeString(9, remarkTime);
    }

    public static QQContact parseFrom(byte[] data) throws DnsException {
        CodedReader in = new CodedReader(data, extensionRegistry);
        QQContact c = new QQContact();
        int tag;
        // Reading stops only when readTag returns 0; unknown field numbers go to skipField.
        while ((tag = in.readTag()) != 0) {
            switch (tag) {
                case 1: c.uin = in.readInt32(); break;
                case 2: c.nickName = in.readString(); break;
                case 3: c.remarkName = in.readString(); break;
                case 4: c.userName = in.readString(); break;
                case 5: c.sourceType = in.readInt32(); break;
                case 6: c.status = in.readInt32(); break;
                case 7: c.type = in.readInt32(); break;
                // Time is the only 64-bit field, read and written as int64 to hold milliseconds.
                case 8: c.time = in.readInt64(); break;
                case 9: c.remarkTime = in.readString(); break;
                // Fields absent from the data keep their Java defaults, so a record without field
                // 9 parses with remarkTime null, not the empty string create gives.
                default: in.skipField();
            }
        }
        return c;
    }
}
