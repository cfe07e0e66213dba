/*
 * A contact (person, chat room or service account): a wire message (fields 1 to 30, in the order
 * of ContactRecordBuilder) and a record of ContactService's RmsDb, keyed by its username. type
 * holds the contact bits that ContactStore reads: FRIEND (in the contact list) and BLACKLISTED.
 * Fields 31 to 39 (record id, region, ...) follow in the order of the sync handlers' setters.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class Contact2 extends MessageBase implements ValueSource, KeySource, IntHandler {

    /** type bit: the contact is in this account's contact list. */
    public static final int FRIEND = 1;
    /** type bit: messages from the contact are refused. */
    public static final int BLACKLISTED = 8;

    /**
     * Fields sex through mutualFlag are wire fields 1 to 30, in declaration order. computeSize,
     * writeTo and parseFrom must all use the same numbers, so a new field needs its own new number
     * in all three rather than a shifted one.
     */
    int sex;
    String userName;
    String nickName;
    String remark;
    String alias;
    /**
     * A bit set, so FRIEND (1) and BLACKLISTED (8) can both be on, as in 9. markDeleted and
     * getChatType only clear or test FRIEND, so any other bit survives them.
     */
    int type;
    int category;
    int source;
    int verifyFlag;
    String avatarUrl;
    String signature;
    int contactType;
    int flagExtra;
    String country;
    String city;
    String province;
    /**
     * pinyinFull, pinyinShort and remarkPinyin have no setters here. commit recomputes them from
     * nickName and remark, so they stay stale after a name edit until commit runs.
     */
    String pinyinFull;
    String pinyinShort;
    String remarkPinyin;
    int friendFlag;
    int accountType;
    String extraInfo;
    String chatroomId;
    String ticket;
    String encryptUser;
    String authInfo;
    String avatarKey;
    String thumbUrl;
    String bigImgUrl;
    int mutualFlag;
    /** Its record id in ContactService's RmsDb, handed in before the first write. */
    int id;
    /**
     * region through mobile (fields 32 to 39, with no field 34) are set only by their setters or
     * by parseFrom. The builder constructor leaves them null or 0.
     */
    String region;
    String address;
    int status;
    String verifyContent;
    String statement;
    String email;
    String mobile;

    public Contact2() {
    }

    /**
     * Copies only wire fields 1 to 30 from the builder. id and fields 32 to 39 keep their defaults
     * (0 and null), so the contact has record id 0 until handle is called.
     */
    Contact2(ContactRecordBuilder b, byte unused) {
        sex = ContactRecordBuilder.getSex(b);
        userName = ContactRecordBuilder.getUserName(b);
        nickName = ContactRecordBuilder.getNickName(b);
        remark = ContactRecordBuilder.getRemark(b);
        alias = ContactRecordBuilder.getAlias(b);
        type = ContactRecordBuilder.getType(b);
        category = ContactRecordBuilder.getCategory(b);
        source = ContactRecordBuilder.getSource(b);
        verifyFlag = ContactRecordBuilder.getVerifyFlag(b);
        avatarUrl = ContactRecordBuilder.getAvatarUrl(b);
        signature = ContactRecordBuilder.getSignature(b);
        contactType = ContactRecordBuilder.getContactType(b);
        flagExtra = ContactRecordBuilder.getFlagExtra(b);
        country = ContactRecordBuilder.getCountry(b);
        city = ContactRecordBuilder.getCity(b);
        province = ContactRecordBuilder.getProvince(b);
        pinyinFull = ContactRecordBuilder.getPinyinFull(b);
        pinyinShort = ContactRecordBuilder.getPinyinShort(b);
        remarkPinyin = ContactRecordBuilder.getRemarkPinyin(b);
        friendFlag = ContactRecordBuilder.getFriendFlag(b);
        accountType = ContactRecordBuilder.getAccountType(b);
        extraInfo = ContactRecordBuilder.getExtraInfo(b);
        chatroomId = ContactRecordBuilder.getChatroomId(b);
        ticket = ContactRecordBuilder.getTicket(b);
        encryptUser = ContactRecordBuilder.getEncryptUser(b);
        authInfo = ContactRecordBuilder.getAuthInfo(b);
        avatarKey = ContactRecordBuilder.getAvatarKey(b);
        thumbUrl = ContactRecordBuilder.getThumbUrl(b);
        bigImgUrl = ContactRecordBuilder.getBigImgUrl(b);
        mutualFlag = ContactRecordBuilder.getMutualFlag(b);
    }

    public static ContactRecordBuilder builder() {
        return new ContactRecordBuilder();
    }

    public final String getUsername() {
        return userName;
    }

    public final void setUsername(String userName) {
        this.userName = userName;
    }

    public final String getNickname() {
        return nickName;
    }

    public final void setNickname(String nickName) {
        this.nickName = nickName;
    }

    /** The remark, else the nickname, else the username (a chat room: the default room name). */
    public final String getDisplayName() {
        // A remark that StringUtil.isEmpty does not count as empty wins outright: remark "Boss"
        // hides nickname "Ann".
        if (!StringUtil.isEmpty(remark)) {
            return remark;
        }
        // With no nickname either, a username ending in "@chatroom", such as "123@chatroom", shows
        // StringTable.instance.groupChat. Any other username, null included, is returned as it is.
        return !StringUtil.isEmpty(nickName) ? nickName : userName != null && userName.endsWith("@chatroom") ? StringTable.instance.groupChat : userName;
    }

    public final String getRemark() {
        return remark;
    }

    public final void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Uses the same emptiness test as getDisplayName, so this is true exactly when getDisplayName
     * returns the remark.
     */
    public final boolean hasRemark() {
        return !StringUtil.isEmpty(remark);
    }

    public final String getAlias() {
        return alias;
    }

    public final void setAlias(String alias) {
        this.alias = alias;
    }

    public final int getType() {
        return type;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final int getSex() {
        return sex;
    }

    public final void setSex(int sex) {
        this.sex = sex;
    }

    public final String getSignature() {
        return signature;
    }

    public final void setSignature(String signature) {
        this.signature = signature;
    }

    public final String getCountry() {
        return country;
    }

    public final void setCountry(String country) {
        this.country = country;
    }

    public final String getProvince() {
        return province;
    }

    public final void setProvince(String province) {
        this.province = province;
    }

    public final String getCity() {
        return city;
    }

    public final void setCity(String city) {
        this.city = city;
    }

    public final void setVerifyFlag(int verifyFlag) {
        this.verifyFlag = verifyFlag;
    }

    public final int getVerifyFlag() {
        return verifyFlag;
    }

    public final void setContactType(int contactType) {
        this.contactType = contactType;
    }

    public final int getContactType() {
        return contactType;
    }

    public final void setSource(int source) {
        this.source = source;
    }

    public final void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public final void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public final void setEncryptName(String encryptUser) {
        this.encryptUser = encryptUser;
    }

    /** The record id RmsDb gives this contact when it adds it. */
    public final void handle(int id) {
        // Called back through IntHandler. writeTo then sends the id as field 31, so a stored
        // record carries its own id.
        this.id = id;
    }

    public final int getId() {
        return id;
    }

    public final String getRegion() {
        return region;
    }

    public final void setRegion(String region) {
        this.region = region;
    }

    public final void setAddress(String address) {
        this.address = address;
    }

    /** The ID the user set, as contact records carry it (their tag); alias holds it. */
    public final void setTag(String tag) {
        // Shares alias with setAlias, so whichever runs last wins, and the value goes out as field
        // 5.
        this.alias = tag;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setVerifyContent(String verifyContent) {
        this.verifyContent = verifyContent;
    }

    public final void setStatement(String statement) {
        this.statement = statement;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    public final void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public final void setExtra(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public final void setBigImage(String bigImgUrl) {
        this.bigImgUrl = bigImgUrl;
    }

    /** The name a chat with this contact is titled with (ContactItem.getDisplayName). */
    public final String getTitle() {
        return ContactItem.getDisplayName(this);
    }

    /** A built-in account that cannot be deleted, as Translator.isProtected tells for its row. */
    public final boolean isProtected() {
        // Builds a new ContactItem from this contact on every call before asking Translator.
        return Translator.isProtected(new ContactItem(this));
    }

    /**
     * For a chat that is not in the contact list, the part of its username after the '@'
     * ("chatroom", ...); "" for a contact in the list, or a name without '@'.
     */
    public final String getChatType() {
        // For "123@chatroom" with FRIEND clear, at is 3 and the result is "chatroom". With FRIEND
        // set or a null username, at is -1 and the result is "". indexOf finds the first '@', so
        // "a@b@c" gives "b@c".
        int at = userName == null || (type & FRIEND) != 0 ? -1 : userName.indexOf('@');
        return at < 0 ? "" : userName.substring(at + 1);
    }

    /** Takes the contact out of the contact list (clears FRIEND). */
    public final void markDeleted() {
        // Clears bit 1 only: type 9 (FRIEND and BLACKLISTED) becomes 8, so the contact stays
        // blacklisted.
        type &= ~FRIEND;
    }

    /** Replaces null text fields with "", so a stored contact holds no null names. */
    public final void normalize() {
        // Only these four fields are filled in; every other string field can still be null after
        // this call.
        if (userName == null) userName = "";
        if (nickName == null) nickName = "";
        if (remark == null) remark = "";
        if (alias == null) alias = "";
    }

    /**
     * Makes the derived search fields agree with the names after an edit, before the contact is
     * stored; returns its username.
     */
    public final String commit() {
        // normalize has to run first so that nickName and remark are non-null before they are
        // lowercased below.
        normalize();
        pinyinFull = AppUtils.toLowerCase(nickName);
        // pinyinShort is the first character of pinyinFull: "anna" gives "a", and an empty
        // pinyinFull gives "".
        pinyinShort = pinyinFull.length() > 0 ? pinyinFull.substring(0, 1) : "";
        remarkPinyin = AppUtils.toLowerCase(remark);
        // After normalize the returned username can be "" but never null.
        return userName;
    }

    /**
     * Any failure while serialising is printed and turned into null, so a caller gets null instead
     * of an exception.
     */
    public final byte[] getValue() {
        try {
            return toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The username's bytes, as ContactService looks contacts up. */
    public final byte[] getKey() {
        // String.getBytes() uses the platform default charset, so keys for non-ASCII usernames
        // depend on it. A null username gives a null key.
        return userName == null ? null : userName.getBytes();
    }

    /**
     * Must list the same fields, numbers and kinds as writeTo; otherwise this size will not match
     * the bytes writeTo produces.
     */
    public final int computeSize() {
        int size = 0;
        size += ByteWriter.computeInt32FieldSize(1, sex);
        size += ByteWriter.computeStringSize(2, userName);
        size += ByteWriter.computeStringSize(3, nickName);
        size += ByteWriter.computeStringSize(4, remark);
        size += ByteWriter.computeStringSize(5, alias);
        size += ByteWriter.computeInt32FieldSize(6, type);
        size += ByteWriter.computeInt32FieldSize(7, category);
        size += ByteWriter.computeInt32FieldSize(8, source);
        size += ByteWriter.computeInt32FieldSize(9, verifyFlag);
        size += ByteWriter.computeStringSize(10, avatarUrl);
        size += ByteWriter.computeStringSize(11, signature);
        size += ByteWriter.computeInt32FieldSize(12, contactType);
        size += ByteWriter.computeInt32FieldSize(13, flagExtra);
        size += ByteWriter.computeStringSize(14, country);
        size += ByteWriter.computeStringSize(15, city);
        size += ByteWriter.computeStringSize(16, province);
        size += ByteWriter.computeStringSize(17, pinyinFull);
        size += ByteWriter.computeStringSize(18, pinyinShort);
        size += ByteWriter.computeStringSize(19, remarkPinyin);
        size += ByteWriter.computeInt32FieldSize(20, friendFlag);
        size += ByteWriter.computeInt32FieldSize(21, accountType);
        size += ByteWriter.computeStringSize(22, extraInfo);
        size += ByteWriter.computeStringSize(23, chatroomId);
        size += ByteWriter.computeStringSize(24, ticket);
        size += ByteWriter.computeStringSize(25, encryptUser);
        size += ByteWriter.computeStringSize(26, authInfo);
        size += ByteWriter.computeStringSize(27, avatarKey);
        size += ByteWriter.computeStringSize(28, thumbUrl);
        size += ByteWriter.computeStringSize(29, bigImgUrl);
        size += ByteWriter.computeInt32FieldSize(30, mutualFlag);
        // The record fields follow. No number 34 is used by computeSize, writeTo or parseFrom.
        size += ByteWriter.computeInt32FieldSize(31, id);
        size += ByteWriter.computeStringSize(32, region);
        size += ByteWriter.computeStringSize(33, address);
        size += ByteWriter.computeInt32FieldSize(35, status);
        size += ByteWriter.computeStringSize(36, verifyContent);
        size += ByteWriter.computeStringSize(37, statement);
        size += ByteWriter.computeStringSize(38, email);
        size += ByteWriter.computeStringSize(39, mobile);
        return size;
    }

    /**
     * Writes every field in ascending number from 1 to 39, with the same kinds as computeSize.
     * parseFrom accepts the fields in any order.
     */
    public final void writeTo(CodedWriter out) throws UnsupportedEncodingException {
        out.writeInt32(1, sex);
        out.writeString(2, userName);
        out.writeString(3, nickName);
        out.writeString(4, remark);
        out.writeString(5, alias);
        out.writeInt32(6, type);
        out.writeInt32(7, category);
        out.writeInt32(8, source);
        out.writeInt32(9, verifyFlag);
        out.writeString(10, avatarUrl);
        out.writeString(11, signature);
        out.writeInt32(12, contactType);
        out.writeInt32(13, flagExtra);
        out.writeString(14, country);
        out.writeString(15, city);
        out.writeString(16, province);
        out.writeString(17, pinyinFull);
        out.writeString(18, pinyinShort);
        out.writeString(19, remarkPinyin);
        out.writeInt32(20, friendFlag);
        out.writeInt32(21, accountType);
        out.writeString(22, extraInfo);
        out.writeString(23, chatroomId);
        out.writeString(24, ticket);
        out.writeString(25, encryptUser);
        out.writeString(26, authInfo);
        out.writeString(27, avatarKey);
        out.writeString(28, thumbUrl);
        out.writeString(29, bigImgUrl);
        out.writeInt32(30, mutualFlag);
        // The record id goes out as field 31, so a contact read back through parseFrom keeps the
        // id that handle gave it.
        out.writeInt32(31, id);
        out.writeString(32, region);
        out.writeString(33, address);
        out.writeInt32(35, status);
        out.writeString(36, verifyContent);
        out.writeString(37, statement);
        out.writeString(38, email);
        out.writeString(39, mobile);
    }

    public static Contact2 parseFrom(byte[] data) throws DnsException {
        // extensionRegistry is inherited from MessageBase.
        CodedReader in = new CodedReader(data, extensionRegistry);
        Contact2 c = new Contact2();
        int tag;
        // Loops until readTag returns 0. A field seen twice keeps its last value, and a field
        // never seen keeps the default of new Contact2() (0 or null).
        while ((tag = in.readTag()) != 0) {
            switch (tag) {
            case 1: c.sex = in.readInt32(); break;
            case 2: c.userName = in.readString(); break;
            case 3: c.nickName = in.readString(); break;
            case 4: c.remark = in.readString(); break;
            case 5: c.alias = in.readString(); break;
            case 6: c.type = in.readInt32(); break;
            case 7: c.category = in.readInt32(); break;
            case 8: c.source = in.readInt32(); break;
            case 9: c.verifyFlag = in.readInt32(); break;
            case 10: c.avatarUrl = in.readString(); break;
            case 11: c.signature = in.readString(); break;
            case 12: c.contactType = in.readInt32(); break;
            case 13: c.flagExtra = in.readInt32(); break;
            case 14: c.country = in.readString(); break;
            case 15: c.city = in.readString(); break;
            case 16: c.province = in.readString(); break;
            case 17: c.pinyinFull = in.readString(); break;
            case 18: c.pinyinShort = in.readString(); break;
            case 19: c.remarkPinyin = in.readString(); break;
            case 20: c.friendFlag = in.readInt32(); break;
            case 21: c.accountType = in.readInt32(); break;
            case 22: c.extraInfo = in.readString(); break;
            case 23: c.chatroomId = in.readString(); break;
            case 24: c.ticket = in.readString(); break;
            case 25: c.encryptUser = in.readString(); break;
            case 26: c.authInfo = in.readString(); break;
            case 27: c.avatarKey = in.readString(); break;
            case 28: c.thumbUrl = in.readString(); break;
            case 29: c.bigImgUrl = in.readString(); break;
            case 30: c.mutualFlag = in.readInt32(); break;
            case 31: c.id = in.readInt32(); break;
            case 32: c.region = in.readString(); break;
            case 33: c.address = in.readString(); break;
            case 35: c.status = in.readInt32(); break;
            case 36: c.verifyContent = in.readString(); break;
            case 37: c.statement = in.readString(); break;
            case 38: c.email = in.readString(); break;
            case 39: c.mobile = in.readString(); break;
            // Unknown numbers, 34 or any later addition, are skipped, so records carrying extra
            // fields still parse.
            default:
                in.skipField();
            }
        }
        return c;
    }
}
