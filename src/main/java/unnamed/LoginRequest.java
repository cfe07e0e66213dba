/*
 * Holds the fields of a login request and turns them to and from tagged binary fields numbered 1
 * to 14. Setters return this, so a request can be built in one chain starting from create.
 * computeSize and writeTo walk the fields in the same tag order and under the same null checks, so
 * the size reported matches the bytes written. Nested messages (tags 1–3 and 5–7) are written as a
 * header carrying their own computed size, followed by their bytes. parseFrom reads each such
 * length-prefixed block back as a separate message and skips tags it does not know.
 */
package unnamed;

/**
 * Auth request (newauth, command 178): user name, password digest, auth token, the two
 * extra segments, the client-chosen seed the answer is encrypted with, and the device details.
 */
public final class LoginRequest extends MessageBase {

    /**
     * Tag 1; like every other message-typed field here, it is left out of the output entirely when
     * null.
     */
    private Identity header;
    private Segment userName;
    private Segment password;
    private String authToken;
    private Segment segmentA;
    private Segment segmentB;
    private Annotation annotation;
    /**
     * Tag 8; like flags, it stays 0 when parsed data has no such field, since parseFrom starts
     * from a new instance.
     */
    private int channelNumber;
    private String language;
    private String platform;
    private String deviceName;
    private String osVersion;
    private String timeZoneOffset;
    private int flags;

    public static LoginRequest create() {
        return new LoginRequest();
    }

    public LoginRequest setIdentity(Identity value) {
        header = value;
        return this;
    }

    public Identity getIdentity() {
        return header;
    }

    public LoginRequest setUserName(Segment value) {
        userName = value;
        return this;
    }

    /** The text of the userName segment. */
    public String getUserName() {
        // Null when no userName segment was set or parsed, so callers must check before using the
        // text.
        return userName == null ? null : userName.getValue();
    }

    public LoginRequest setPassword(Segment value) {
        password = value;
        return this;
    }

    /** The text of the password segment. */
    public String getPassword() {
        // Same null rule as getUserName: the result is null when no password segment is present.
        return password == null ? null : password.getValue();
    }

    public LoginRequest setAuthToken(String value) {
        authToken = value;
        return this;
    }

    public String getAuthToken() {
        return authToken;
    }

    public LoginRequest setSegmentA(Segment value) {
        segmentA = value;
        return this;
    }

    public Segment getSegmentA() {
        return segmentA;
    }

    public LoginRequest setSegmentB(Segment value) {
        segmentB = value;
        return this;
    }

    public Segment getSegmentB() {
        return segmentB;
    }

    public LoginRequest setAnnotation(Annotation value) {
        annotation = value;
        return this;
    }

    public Annotation getAnnotation() {
        return annotation;
    }

    public LoginRequest setChannelNumber(int value) {
        channelNumber = value;
        return this;
    }

    public int getChannelNumber() {
        return channelNumber;
    }

    public LoginRequest setLanguage(String value) {
        language = value;
        return this;
    }

    public String getLanguage() {
        return language;
    }

    public LoginRequest setPlatform(String value) {
        platform = value;
        return this;
    }

    public String getPlatform() {
        return platform;
    }

    public LoginRequest setDeviceName(String value) {
        deviceName = value;
        return this;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public LoginRequest setOsVersion(String value) {
        osVersion = value;
        return this;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public LoginRequest setTimeZoneOffset(String value) {
        timeZoneOffset = value;
        return this;
    }

    public String getTimeZoneOffset() {
        return timeZoneOffset;
    }

    public LoginRequest setFlags(int value) {
        flags = value;
        return this;
    }

    public int getFlags() {
        return flags;
    }

    /**
     * Sums the encoded size of each field; it must keep the same tags and null checks as writeTo,
     * because writeMessageHeader is given these nested sizes and a mismatch would misframe
     * everything after it. For example, with only header set, the total is the header's
     * length-prefixed size plus whatever the size helpers return for the unguarded fields 4 and 8
     * to 14.
     */
    public int computeSize() {
        int size = 0;
        if (header != null) {
            size += ByteWriter.computeLengthPrefixedSize(1, header.computeSize());
        }
        if (userName != null) {
            size += ByteWriter.computeLengthPrefixedSize(2, userName.computeSize());
        }
        if (password != null) {
            size += ByteWriter.computeLengthPrefixedSize(3, password.computeSize());
        }
        size += ByteWriter.computeStringSize(4, authToken);
        if (segmentA != null) {
            size += ByteWriter.computeLengthPrefixedSize(5, segmentA.computeSize());
        }
        if (segmentB != null) {
            size += ByteWriter.computeLengthPrefixedSize(6, segmentB.computeSize());
        }
        if (annotation != null) {
            size += ByteWriter.computeLengthPrefixedSize(7, annotation.computeSize());
        }
        size += ByteWriter.computeInt32FieldSize(8, channelNumber);
        size += ByteWriter.computeStringSize(9, language);
        size += ByteWriter.computeStringSize(10, platform);
        size += ByteWriter.computeStringSize(11, deviceName);
        size += ByteWriter.computeStringSize(12, osVersion);
        size += ByteWriter.computeStringSize(13, timeZoneOffset);
        size += ByteWriter.computeInt32FieldSize(14, flags);
        return size;
    }

    /**
     * Writes fields in tag order 1 to 14. Each nested message's computeSize is taken once for its
     * header and its bytes are written right after, so it must not change between the two calls.
     */
    public void writeTo(CodedWriter output) {
        if (header != null) {
            output.writeMessageHeader(1, header.computeSize());
            header.writeTo(output);
        }
        if (userName != null) {
            output.writeMessageHeader(2, userName.computeSize());
            userName.writeTo(output);
        }
        if (password != null) {
            output.writeMessageHeader(3, password.computeSize());
            password.writeTo(output);
        }
        // Tag 4 and the later string and int fields go to the writer with no null or zero check;
        // what an unset value produces is decided by CodedWriter.
        output.writeString(4, authToken);
        if (segmentA != null) {
            output.writeMessageHeader(5, segmentA.computeSize());
            segmentA.writeTo(output);
        }
        if (segmentB != null) {
            output.writeMessageHeader(6, segmentB.computeSize());
            segmentB.writeTo(output);
        }
        if (annotation != null) {
            output.writeMessageHeader(7, annotation.computeSize());
            annotation.writeTo(output);
        }
        output.writeInt32(8, channelNumber);
        output.writeString(9, language);
        output.writeString(10, platform);
        output.writeString(11, deviceName);
        output.writeString(12, osVersion);
        output.writeString(13, timeZoneOffset);
        output.writeInt32(14, flags);
    }

    /**
     * Reads tags until readTag gives 0 or less; a field mergeField does not know is skipped, so
     * data with extra tags still parses. When a tag appears twice, the later value replaces the
     * earlier one.
     */
    public static LoginRequest parseFrom(byte[] data) throws DnsException {
        CodedReader reader = new CodedReader(data, extensionRegistry);
        LoginRequest message = new LoginRequest();
        for (int tag = reader.readTag(); tag > 0; tag = reader.readTag()) {
            if (!mergeField(reader, message, tag)) {
                reader.skipField();
            }
        }
        return message;
    }

    /** Reads one field into message; false when the field is not one of LoginRequest's. */
    public static boolean mergeField(CodedReader reader, LoginRequest message, int tag) throws DnsException {
        // Each case consumes exactly the value after its tag; returning false leaves that value
        // unread so the caller can skip it.
        switch (tag) {
            case 1:
                // The nested bytes are parsed as a separate Identity, so a DnsException from that
                // parse ends the whole parseFrom call.
                message.header = Identity.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            case 2:
                message.userName = Segment.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            case 3:
                message.password = Segment.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            case 4:
                message.authToken = reader.readString();
                return true;
            case 5:
                message.segmentA = Segment.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            case 6:
                message.segmentB = Segment.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            case 7:
                message.annotation = Annotation.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            case 8:
                message.channelNumber = reader.readInt32();
                return true;
            case 9:
                message.language = reader.readString();
                return true;
            case 10:
                message.platform = reader.readString();
                return true;
            case 11:
                message.deviceName = reader.readString();
                return true;
            case 12:
                message.osVersion = reader.readString();
                return true;
            case 13:
                message.timeZoneOffset = reader.readString();
                return true;
            case 14:
                message.flags = reader.readInt32();
                return true;
            default:
                return false;
        }
    }
}
