/*
 * A phone-book contact of the address-book upload, as MobileFriendStorage keeps it: name, number,
 * lookupKey (the hash of the number the server matches on) and, once the server found a user
 * for it, that user's profile. type: 0 no user, 1 a user who is not a friend, 2 a friend. Stored
 * as fields 1 to 16 in the order declared, keyed by the hash of lookupKey.
 */
package unnamed;

/**
 * Extends no message class, so parseFrom names its own registry and getValue encodes through
 * OpLog. getKey and getValue supply the key and value for ValueSource and KeySource storage.
 */
public final class ContactInfo implements ValueSource, KeySource {
    private String contactName;
    private String phoneNumber;
    private String lookupKey;
    private int type;
    private String username;
    private String nickname;
    private String nicknamePinyin;
    private String nicknameFullPinyin;
    private String remark;
    private String remarkPinyin;
    private String remarkFullPinyin;
    private int sex;
    private String province;
    private String city;
    private String signature;
    private int imageFlag;

    public ContactInfo() {
    }

    public final String getContactName() {
        return contactName;
    }

    /**
     * Every setter returns this, so a row can be filled in one chained expression.
     */
    public final ContactInfo setContactName(String contactName) {
        this.contactName = contactName;
        return this;
    }

    public final String getPhoneNumber() {
        return phoneNumber;
    }

    public final ContactInfo setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        return this;
    }

    public final String getLookupKey() {
        return lookupKey;
    }

    public final ContactInfo setLookupKey(String lookupKey) {
        this.lookupKey = lookupKey;
        return this;
    }

    public final int getType() {
        return type;
    }

    public final ContactInfo setType(int type) {
        this.type = type;
        return this;
    }

    public final String getUsername() {
        return username;
    }

    public final ContactInfo setUsername(String username) {
        this.username = username;
        return this;
    }

    public final String getNickname() {
        return nickname;
    }

    public final ContactInfo setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

    public final ContactInfo setNicknamePinyin(String nicknamePinyin) {
        this.nicknamePinyin = nicknamePinyin;
        return this;
    }

    public final ContactInfo setNicknameFullPinyin(String nicknameFullPinyin) {
        this.nicknameFullPinyin = nicknameFullPinyin;
        return this;
    }

    public final ContactInfo setRemark(String remark) {
        this.remark = remark;
        return this;
    }

    public final ContactInfo setRemarkPinyin(String remarkPinyin) {
        this.remarkPinyin = remarkPinyin;
        return this;
    }

    public final ContactInfo setRemarkFullPinyin(String remarkFullPinyin) {
        this.remarkFullPinyin = remarkFullPinyin;
        return this;
    }

    public final ContactInfo setSex(int sex) {
        this.sex = sex;
        return this;
    }

    public final ContactInfo setProvince(String province) {
        this.province = province;
        return this;
    }

    public final ContactInfo setCity(String city) {
        this.city = city;
        return this;
    }

    public final ContactInfo setSignature(String signature) {
        this.signature = signature;
        return this;
    }

    public final ContactInfo setImageFlag(int imageFlag) {
        this.imageFlag = imageFlag;
        return this;
    }

    /** The lookup key: the id a list row carries. */
    public final String getId() {
        // Returns the same value as getLookupKey, so list rows and stored records share one id.
        return lookupKey;
    }

    public final byte[] getKey() {
        // The key is String.hashCode of lookupKey, turned into bytes by DataSerial.intToBytes;
        // "a", for example, hashes to 97. Lookup keys with equal hash codes map to the same key,
        // and a null lookupKey gives a null key.
        return lookupKey == null ? null : DataSerial.intToBytes(lookupKey.hashCode());
    }

    public final byte[] getValue() {
        // The array order is the field order 1 to 16 that parseFrom reads (contactName is 1,
        // imageFlag is 16), with the three ints boxed as Integer. Reordering it would make stored
        // values land in the wrong fields when read back.
        return OpLog.encode(new Object[] {contactName, phoneNumber, lookupKey, new Integer(type), username, nickname, nicknamePinyin, nicknameFullPinyin, remark, remarkPinyin, remarkFullPinyin, new Integer(sex), province, city, signature, new Integer(imageFlag)});
    }

    public static ContactInfo parseFrom(byte[] data) throws DnsException {
        // Uses the default registry because this class inherits none.
        CodedReader in = new CodedReader(data, ExtensionRegistries.getDefault());
        ContactInfo c = new ContactInfo();
        int tag;
        // Fields missing from the data keep 0 or null, unknown numbers are skipped, and a repeated
        // field keeps its last value.
        while ((tag = in.readTag()) != 0) {
            switch (tag) {
                case 1: c.contactName = in.readString(); break;
                case 2: c.phoneNumber = in.readString(); break;
                case 3: c.lookupKey = in.readString(); break;
                case 4: c.type = in.readInt32(); break;
                case 5: c.username = in.readString(); break;
                case 6: c.nickname = in.readString(); break;
                case 7: c.nicknamePinyin = in.readString(); break;
                case 8: c.nicknameFullPinyin = in.readString(); break;
                case 9: c.remark = in.readString(); break;
                case 10: c.remarkPinyin = in.readString(); break;
                case 11: c.remarkFullPinyin = in.readString(); break;
                case 12: c.sex = in.readInt32(); break;
                case 13: c.province = in.readString(); break;
                case 14: c.city = in.readString(); break;
                case 15: c.signature = in.readString(); break;
                case 16: c.imageFlag = in.readInt32(); break;
                default: in.skipField();
            }
        }
        return c;
    }
}
