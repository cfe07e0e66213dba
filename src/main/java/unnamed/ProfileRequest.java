/*
 * Holds the fields of a registration request and converts them to and from a tagged binary form. A
 * caller builds it with create and the chained setters, sizes it with computeSize and writes it
 * with writeTo. Both walk the fields in the same tag order, 1 to 11, so the size counted matches
 * the bytes written. parseFrom reads tags until readTag returns zero or less and hands each one to
 * mergeField, skipping tags it does not know. The header and the seed are nested messages, each
 * written behind a prefix holding its own size.
 */
package unnamed;

/**
 * Registration request (newreg, command 32): ticket, login type, password, session key,
 * mode, extra, language, channel, the client-chosen seed the answer is encrypted with, and the user name.
 */
public final class ProfileRequest extends MessageBase {

    /**
     * Tag 1; a nested message, left out of both size and output while null.
     */
    private Identity header;
    private String ticket;
    private int loginType;
    private String password;
    private String sessionKey;
    private int mode;
    private String extra;
    private String language;
    private int channel;
    /**
     * Tag 10; like header, counted and written only when set.
     */
    private Annotation certSeed;
    private String userName;

    public static ProfileRequest create() {
        return new ProfileRequest();
    }

    public ProfileRequest setHeader(Identity value) {
        header = value;
        return this;
    }

    public Identity getHeader() {
        return header;
    }

    public ProfileRequest setTicket(String value) {
        ticket = value;
        return this;
    }

    public String getTicket() {
        return ticket;
    }

    public ProfileRequest setLoginType(int value) {
        loginType = value;
        return this;
    }

    public int getLoginType() {
        return loginType;
    }

    public ProfileRequest setPassword(String value) {
        password = value;
        return this;
    }

    public String getPassword() {
        return password;
    }

    public ProfileRequest setSessionKey(String value) {
        sessionKey = value;
        return this;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public ProfileRequest setMode(int value) {
        mode = value;
        return this;
    }

    public int getMode() {
        return mode;
    }

    public ProfileRequest setExtra(String value) {
        extra = value;
        return this;
    }

    public String getExtra() {
        return extra;
    }

    public ProfileRequest setLanguage(String value) {
        language = value;
        return this;
    }

    public String getLanguage() {
        return language;
    }

    public ProfileRequest setChannel(int value) {
        channel = value;
        return this;
    }

    public int getChannel() {
        return channel;
    }

    public ProfileRequest setCertSeed(Annotation value) {
        certSeed = value;
        return this;
    }

    public Annotation getCertSeed() {
        return certSeed;
    }

    public ProfileRequest setUserName(String value) {
        userName = value;
        return this;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Has to add exactly the fields writeTo writes, under the same tags, or the computed length
     * will not match the bytes produced.
     */
    public int computeSize() {
        int size = 0;
        if (header != null) {
            // A nested message costs its tag, its length prefix and its own computeSize.
            size += ByteWriter.computeLengthPrefixedSize(1, header.computeSize());
        }
        // String and int fields are always counted, set or not; what an unset one costs is decided
        // by ByteWriter.
        size += ByteWriter.computeStringSize(2, ticket);
        size += ByteWriter.computeInt32FieldSize(3, loginType);
        size += ByteWriter.computeStringSize(4, password);
        size += ByteWriter.computeStringSize(5, sessionKey);
        size += ByteWriter.computeInt32FieldSize(6, mode);
        size += ByteWriter.computeStringSize(7, extra);
        size += ByteWriter.computeStringSize(8, language);
        size += ByteWriter.computeInt32FieldSize(9, channel);
        if (certSeed != null) {
            size += ByteWriter.computeLengthPrefixedSize(10, certSeed.computeSize());
        }
        size += ByteWriter.computeStringSize(11, userName);
        return size;
    }

    /**
     * Writes the fields in the order computeSize counted them, so the tags come out ascending.
     */
    public void writeTo(CodedWriter output) {
        if (header != null) {
            // The header's size goes before its bytes so that a reader knows where the nested
            // message ends.
            output.writeMessageHeader(1, header.computeSize());
            header.writeTo(output);
        }
        output.writeString(2, ticket);
        output.writeInt32(3, loginType);
        output.writeString(4, password);
        output.writeString(5, sessionKey);
        output.writeInt32(6, mode);
        output.writeString(7, extra);
        output.writeString(8, language);
        output.writeInt32(9, channel);
        if (certSeed != null) {
            output.writeMessageHeader(10, certSeed.computeSize());
            certSeed.writeTo(output);
        }
        output.writeString(11, userName);
    }

    public static ProfileRequest parseFrom(byte[] data) throws DnsException {
        CodedReader reader = new CodedReader(data, extensionRegistry);
        ProfileRequest message = new ProfileRequest();
        // The loop ends once readTag returns zero or less, so fields missing from the data stay
        // null for strings and nested messages and zero for ints.
        for (int tag = reader.readTag(); tag > 0; tag = reader.readTag()) {
            if (!mergeField(reader, message, tag)) {
                // An unknown tag such as 12 makes mergeField return false; skipField then steps
                // over its value so the next readTag starts on a field boundary.
                reader.skipField();
            }
        }
        return message;
    }

    /** Reads one field into message; false when the field is not one of ProfileRequest's. */
    public static boolean mergeField(CodedReader reader, ProfileRequest message, int tag) throws DnsException {
        // A tag that appears twice overwrites the value read the first time.
        switch (tag) {
            case 1:
                // The nested message arrives as one length-delimited byte block and is parsed
                // separately from its own bytes.
                message.header = Identity.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            case 2:
                message.ticket = reader.readString();
                return true;
            case 3:
                message.loginType = reader.readInt32();
                return true;
            case 4:
                message.password = reader.readString();
                return true;
            case 5:
                message.sessionKey = reader.readString();
                return true;
            case 6:
                message.mode = reader.readInt32();
                return true;
            case 7:
                message.extra = reader.readString();
                return true;
            case 8:
                message.language = reader.readString();
                return true;
            case 9:
                message.channel = reader.readInt32();
                return true;
            case 10:
                message.certSeed = Annotation.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            case 11:
                message.userName = reader.readString();
                return true;
            // Returning false here leaves it to the caller to skip the field.
            default:
                return false;
        }
    }
}
