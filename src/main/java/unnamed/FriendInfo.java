/*
 * A registered user found among the uploaded address book (getmfriend): fields 1 to 13 in the
 * order declared. md5 is the hash of the phone number it was found by.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class FriendInfo extends MessageBase {
    /**
     * The fields are package-private and have no setters. mergeField fills them from field numbers
     * 1 to 13, in the order they are declared.
     */
    String username;
    String md5;
    String nickname;
    String nicknamePinyin;
    String nicknameFullPinyin;
    String remark;
    String remarkPinyin;
    String remarkFullPinyin;
    /**
     * sex is carried as an int32 under field 9. An absent field 9 leaves it at 0.
     */
    int sex;
    String province;
    String city;
    String signature;
    /**
     * imageFlag is field 13, the highest number this message reads. An absent field leaves it at
     * 0.
     */
    int imageFlag;

    public final String getUsername() {
        return username;
    }

    public final String getMd5() {
        return md5;
    }

    public final String getNickname() {
        return nickname;
    }

    public final String getNicknamePinyin() {
        return nicknamePinyin;
    }

    public final String getNicknameFullPinyin() {
        return nicknameFullPinyin;
    }

    public final String getRemark() {
        return remark;
    }

    public final String getRemarkPinyin() {
        return remarkPinyin;
    }

    public final String getRemarkFullPinyin() {
        return remarkFullPinyin;
    }

    public final int getSex() {
        return sex;
    }

    public final String getProvince() {
        return province;
    }

    public final String getCity() {
        return city;
    }

    public final String getSignature() {
        return signature;
    }

    public final int getImageFlag() {
        return imageFlag;
    }

    /**
     * Adds up one term per field, numbered exactly as writeTo writes them. The total must equal
     * the bytes writeTo emits. Both int fields count even when they are 0.
     */
    public final int computeSize() {
        int size = 0;
        size += ByteWriter.computeStringSize(1, username);
        size += ByteWriter.computeStringSize(2, md5);
        size += ByteWriter.computeStringSize(3, nickname);
        size += ByteWriter.computeStringSize(4, nicknamePinyin);
        size += ByteWriter.computeStringSize(5, nicknameFullPinyin);
        size += ByteWriter.computeStringSize(6, remark);
        size += ByteWriter.computeStringSize(7, remarkPinyin);
        size += ByteWriter.computeStringSize(8, remarkFullPinyin);
        size += ByteWriter.computeInt32FieldSize(9, sex);
        size += ByteWriter.computeStringSize(10, province);
        size += ByteWriter.computeStringSize(11, city);
        size += ByteWriter.computeStringSize(12, signature);
        size += ByteWriter.computeInt32FieldSize(13, imageFlag);
        return size;
    }

    /**
     * Writes fields 1 to 13 in number order, matching computeSize term for term. Reordering or
     * dropping a line here needs the same change in computeSize.
     */
    public final void writeTo(CodedWriter out) throws UnsupportedEncodingException {
        out.writeString(1, username);
        out.writeString(2, md5);
        out.writeString(3, nickname);
        out.writeString(4, nicknamePinyin);
        out.writeString(5, nicknameFullPinyin);
        out.writeString(6, remark);
        out.writeString(7, remarkPinyin);
        out.writeString(8, remarkFullPinyin);
        out.writeInt32(9, sex);
        out.writeString(10, province);
        out.writeString(11, city);
        out.writeString(12, signature);
        out.writeInt32(13, imageFlag);
    }

    /** Reads one field into f; false at the end of the data (tag 0). */
    public static boolean mergeField(CodedReader in, FriendInfo f, int tag) throws DnsException {
        switch (tag) {
            // Tag 0 ends the loop without reading anything more from the reader.
            case 0: return false;
            case 1: f.username = in.readString(); break;
            case 2: f.md5 = in.readString(); break;
            case 3: f.nickname = in.readString(); break;
            case 4: f.nicknamePinyin = in.readString(); break;
            case 5: f.nicknameFullPinyin = in.readString(); break;
            case 6: f.remark = in.readString(); break;
            case 7: f.remarkPinyin = in.readString(); break;
            case 8: f.remarkFullPinyin = in.readString(); break;
            case 9: f.sex = in.readInt32(); break;
            case 10: f.province = in.readString(); break;
            case 11: f.city = in.readString(); break;
            case 12: f.signature = in.readString(); break;
            case 13: f.imageFlag = in.readInt32(); break;
            // Any other tag, including a negative one, is skipped here and still returns true, so
            // reading goes on.
            default: in.skipField();
        }
        return true;
    }
}
