/*
 * Holds one set of profile values and converts them to and from the tagged binary form that
 * CodedWriter and CodedReader handle. Callers build it with create and the chained setters, then
 * call computeSize to learn the encoded length and writeTo to emit the bytes. Both methods walk
 * the same 17 fields in the same order, so a change to one must be mirrored in the other.
 * parseFrom builds a fresh instance from bytes, hands each tag to parseField and skips any tag it
 * does not claim.
 */
package unnamed;

/**
 * Profile changes of a "mod user info" sync command: bitFlag tells which of the other
 * fields carry a new value.
 */
public final class Section extends MessageBase {

    /**
     * Int field 1. computeSize and writeTo include it with no zero check in this class, as they do
     * for every int and string field here.
     */
    private int bitFlag;
    private String nickName;
    private String avatarUrl;
    private int gender;
    /**
     * Optional sub-message field 5. While it is null it adds nothing to computeSize and writeTo
     * emits no bytes for it; once set it travels as a length-prefixed Segment.
     */
    private Segment bindEmail;
    private Segment bindMobile;
    private int emailStatus;
    /**
     * Raw bytes for field 8, kept as the ByteString that parseField receives from readByteWrapper
     * and not decoded further.
     */
    private ByteString avatarData;
    private int extraCount;
    private String signature;
    private String province;
    private String city;
    private String country;
    private String remark;
    private int pluginSwitch;
    /** The user ID (alias): SyncCmdHandler keeps it as settings key 39, a text. */
    private String privacy;
    private int statusFlags;

    /**
     * Returns an instance with every int at 0 and every reference field null, so the two
     * sub-messages stay out of the encoding until their setters run.
     */
    public static Section create() {
        return new Section();
    }

    /**
     * Each setter returns this so calls chain, as in
     * Section.create().setBitFlag(1).setNickName(name); none of them validates or copies its
     * argument.
     */
    public Section setBitFlag(int value) {
        bitFlag = value;
        return this;
    }

    public int getBitFlag() {
        return bitFlag;
    }

    public Section setNickName(String value) {
        nickName = value;
        return this;
    }

    public String getNickName() {
        return nickName;
    }

    public Section setAvatarUrl(String value) {
        avatarUrl = value;
        return this;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public Section setGender(int value) {
        gender = value;
        return this;
    }

    public int getGender() {
        return gender;
    }

    public Section setBindEmail(Segment value) {
        bindEmail = value;
        return this;
    }

    public Segment getBindEmail() {
        return bindEmail;
    }

    public Section setBindMobile(Segment value) {
        bindMobile = value;
        return this;
    }

    public Segment getBindMobile() {
        return bindMobile;
    }

    public Section setEmailStatus(int value) {
        emailStatus = value;
        return this;
    }

    public int getEmailStatus() {
        return emailStatus;
    }

    public Section setAvatarData(ByteString value) {
        avatarData = value;
        return this;
    }

    public ByteString getAvatarData() {
        return avatarData;
    }

    public Section setExtraCount(int value) {
        extraCount = value;
        return this;
    }

    public int getExtraCount() {
        return extraCount;
    }

    public Section setSignature(String value) {
        signature = value;
        return this;
    }

    public String getSignature() {
        return signature;
    }

    public Section setProvince(String value) {
        province = value;
        return this;
    }

    public String getProvince() {
        return province;
    }

    public Section setCity(String value) {
        city = value;
        return this;
    }

    public String getCity() {
        return city;
    }

    public Section setCountry(String value) {
        country = value;
        return this;
    }

    public String getCountry() {
        return country;
    }

    public Section setRemark(String value) {
        remark = value;
        return this;
    }

    public String getRemark() {
        return remark;
    }

    public Section setPluginSwitch(int value) {
        pluginSwitch = value;
        return this;
    }

    public int getPluginSwitch() {
        return pluginSwitch;
    }

    public Section setPrivacy(String value) {
        privacy = value;
        return this;
    }

    public String getPrivacy() {
        return privacy;
    }

    public Section setStatusFlags(int value) {
        statusFlags = value;
        return this;
    }

    public int getStatusFlags() {
        return statusFlags;
    }

    /**
     * Sums the encoded length of each field, which is the figure a parent needs for the length
     * prefix it writes before this message; the result must match exactly the bytes writeTo
     * produces.
     */
    public int computeSize() {
        int size = 0;
        size += ByteWriter.computeInt32FieldSize(1, bitFlag);
        size += ByteWriter.computeStringSize(2, nickName);
        size += ByteWriter.computeStringSize(3, avatarUrl);
        size += ByteWriter.computeInt32FieldSize(4, gender);
        if (bindEmail != null) {
            // A nested message costs its own size plus its tag and length prefix, which
            // computeLengthPrefixedSize adds around bindEmail.computeSize().
            size += ByteWriter.computeLengthPrefixedSize(5, bindEmail.computeSize());
        }
        if (bindMobile != null) {
            size += ByteWriter.computeLengthPrefixedSize(6, bindMobile.computeSize());
        }
        size += ByteWriter.computeInt32FieldSize(7, emailStatus);
        size += ByteWriter.computeMessageFieldSize(8, avatarData);
        size += ByteWriter.computeInt32FieldSize(9, extraCount);
        size += ByteWriter.computeStringSize(10, signature);
        size += ByteWriter.computeStringSize(11, province);
        size += ByteWriter.computeStringSize(12, city);
        size += ByteWriter.computeStringSize(13, country);
        size += ByteWriter.computeStringSize(14, remark);
        size += ByteWriter.computeInt32FieldSize(15, pluginSwitch);
        size += ByteWriter.computeStringSize(16, privacy);
        size += ByteWriter.computeInt32FieldSize(17, statusFlags);
        return size;
    }

    /**
     * Emits fields 1 to 17 in number order. It does not write this message's own length, so a
     * caller that length-prefixes it must take that figure from computeSize first.
     */
    public void writeTo(CodedWriter output) {
        output.writeInt32(1, bitFlag);
        output.writeString(2, nickName);
        output.writeString(3, avatarUrl);
        output.writeInt32(4, gender);
        if (bindEmail != null) {
            // The header carries the sub-message's length, so computeSize runs here before
            // writeTo; Segment's two methods must agree or the prefix will not match the bytes
            // that follow.
            output.writeMessageHeader(5, bindEmail.computeSize());
            bindEmail.writeTo(output);
        }
        if (bindMobile != null) {
            output.writeMessageHeader(6, bindMobile.computeSize());
            bindMobile.writeTo(output);
        }
        output.writeInt32(7, emailStatus);
        output.writeBytes(8, avatarData);
        output.writeInt32(9, extraCount);
        output.writeString(10, signature);
        output.writeString(11, province);
        output.writeString(12, city);
        output.writeString(13, country);
        output.writeString(14, remark);
        output.writeInt32(15, pluginSwitch);
        output.writeString(16, privacy);
        output.writeInt32(17, statusFlags);
    }

    /**
     * Decodes a whole byte array. Fields absent from data keep their defaults (0 or null), and an
     * empty array yields the same state as create().
     */
    public static Section parseFrom(byte[] data) throws DnsException {
        CodedReader reader = new CodedReader(data, extensionRegistry);
        Section message = new Section();
        // The loop runs until readTag returns 0 or less. Each tag is offered to parseField, and
        // when that declines, skipField consumes the field's value so the next readTag starts at
        // the following field.
        for (int tag = reader.readTag(); tag > 0; tag = reader.readTag()) {
            if (!parseField(reader, message, tag)) {
                reader.skipField();
            }
        }
        return message;
    }

    /** Reads one field into message; false when the field is not one of Section's. */
    public static boolean parseField(CodedReader reader, Section message, int tag) throws DnsException {
        // The tag is matched whole against 1 to 17. A repeated tag overwrites the earlier value,
        // so if the input holds two field-2 entries, the last nickName wins.
        switch (tag) {
            case 1:
                message.bitFlag = reader.readInt32();
                return true;
            case 2:
                message.nickName = reader.readString();
                return true;
            case 3:
                message.avatarUrl = reader.readString();
                return true;
            case 4:
                message.gender = reader.readInt32();
                return true;
            case 5:
                // The sub-message's bytes are copied into their own array and decoded by
                // Segment.parseFrom, so a second field 5 replaces bindEmail rather than merging
                // into it.
                message.bindEmail = Segment.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            case 6:
                message.bindMobile = Segment.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            case 7:
                message.emailStatus = reader.readInt32();
                return true;
            case 8:
                message.avatarData = reader.readByteWrapper();
                return true;
            case 9:
                message.extraCount = reader.readInt32();
                return true;
            case 10:
                message.signature = reader.readString();
                return true;
            case 11:
                message.province = reader.readString();
                return true;
            case 12:
                message.city = reader.readString();
                return true;
            case 13:
                message.country = reader.readString();
                return true;
            case 14:
                message.remark = reader.readString();
                return true;
            case 15:
                message.pluginSwitch = reader.readInt32();
                return true;
            case 16:
                message.privacy = reader.readString();
                return true;
            case 17:
                message.statusFlags = reader.readInt32();
                return true;
            // Returning false leaves the field's value unread, and parseFrom then skips it.
            default:
                return false;
        }
    }
}
