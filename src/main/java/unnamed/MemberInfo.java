/*
 * Holds one chat-room member's fields and encodes them as tagged binary fields numbered 1 to 9.
 * Segments (tags 1 and 3–7) are written only when set, each as a header with its computed size
 * followed by its own bytes. status, verify and extra are handed to the writer whatever their
 * value. computeSize and writeTo must keep the same tags, order and null checks so that sizes
 * match the bytes written. parseFrom reverses both, skipping any tag it does not know.
 */
package unnamed;

/**
 * Chat-room member: the member's user name and, in answers, its status (0 added) and the
 * details the client keeps as a contact.
 */
public final class MemberInfo extends MessageBase {

    private Segment username;
    /**
     * Tag 2; reads as 0 when the data has no status field, which is also the value the class
     * comment gives for added.
     */
    private int status;
    private Segment nickname;
    private Segment remark;
    private Segment signature;
    private Segment avatar;
    private Segment type;
    /**
     * Tag 8; like status, an int that parses as 0 when absent.
     */
    private int verify;
    private String extra;

    public MemberInfo setUsername(Segment value) {
        username = value;
        return this;
    }

    public Segment getUsername() {
        return username;
    }

    public MemberInfo setStatus(int value) {
        status = value;
        return this;
    }

    public int getStatus() {
        return status;
    }

    public MemberInfo setNickname(Segment value) {
        nickname = value;
        return this;
    }

    public Segment getNickname() {
        return nickname;
    }

    public MemberInfo setRemark(Segment value) {
        remark = value;
        return this;
    }

    public Segment getRemark() {
        return remark;
    }

    public MemberInfo setSignature(Segment value) {
        signature = value;
        return this;
    }

    public Segment getSignature() {
        return signature;
    }

    public MemberInfo setAvatar(Segment value) {
        avatar = value;
        return this;
    }

    public Segment getAvatar() {
        return avatar;
    }

    public MemberInfo setType(Segment value) {
        type = value;
        return this;
    }

    public Segment getType() {
        return type;
    }

    public MemberInfo setVerify(int value) {
        verify = value;
        return this;
    }

    public int getVerify() {
        return verify;
    }

    public MemberInfo setExtra(String value) {
        extra = value;
        return this;
    }

    public String getExtra() {
        return extra;
    }

    /**
     * Must match writeTo field for field. For example, with username and nickname set, the size is
     * their two length-prefixed sizes plus what the helpers return for tags 2, 8 and 9, which are
     * counted whether or not they were set.
     */
    public int computeSize() {
        int size = 0;
        if (username != null) {
            size += ByteWriter.computeLengthPrefixedSize(1, username.computeSize());
        }
        size += ByteWriter.computeInt32FieldSize(2, status);
        if (nickname != null) {
            size += ByteWriter.computeLengthPrefixedSize(3, nickname.computeSize());
        }
        if (remark != null) {
            size += ByteWriter.computeLengthPrefixedSize(4, remark.computeSize());
        }
        if (signature != null) {
            size += ByteWriter.computeLengthPrefixedSize(5, signature.computeSize());
        }
        if (avatar != null) {
            size += ByteWriter.computeLengthPrefixedSize(6, avatar.computeSize());
        }
        if (type != null) {
            size += ByteWriter.computeLengthPrefixedSize(7, type.computeSize());
        }
        size += ByteWriter.computeInt32FieldSize(8, verify);
        size += ByteWriter.computeStringSize(9, extra);
        return size;
    }

    /**
     * Writes in tag order 1 to 9; each segment's header carries its computeSize, so the segment
     * must not change before its own writeTo runs.
     */
    public void writeTo(CodedWriter output) {
        if (username != null) {
            output.writeMessageHeader(1, username.computeSize());
            username.writeTo(output);
        }
        // Unlike the segments, status has no guard, so it is passed to the writer even for a
        // member built without one.
        output.writeInt32(2, status);
        if (nickname != null) {
            output.writeMessageHeader(3, nickname.computeSize());
            nickname.writeTo(output);
        }
        if (remark != null) {
            output.writeMessageHeader(4, remark.computeSize());
            remark.writeTo(output);
        }
        if (signature != null) {
            output.writeMessageHeader(5, signature.computeSize());
            signature.writeTo(output);
        }
        if (avatar != null) {
            output.writeMessageHeader(6, avatar.computeSize());
            avatar.writeTo(output);
        }
        if (type != null) {
            output.writeMessageHeader(7, type.computeSize());
            type.writeTo(output);
        }
        output.writeInt32(8, verify);
        output.writeString(9, extra);
    }

    /**
     * Starts from a fresh MemberInfo, so fields absent from data stay null or 0; unknown tags are
     * skipped, and a repeated tag keeps its last value.
     */
    public static MemberInfo parseFrom(byte[] data) throws DnsException {
        CodedReader reader = new CodedReader(data, extensionRegistry);
        MemberInfo message = new MemberInfo();
        for (int tag = reader.readTag(); tag > 0; tag = reader.readTag()) {
            if (!mergeField(reader, message, tag)) {
                reader.skipField();
            }
        }
        return message;
    }

    /** Reads one field into message; false when the field is not one of MemberInfo's. */
    public static boolean mergeField(CodedReader reader, MemberInfo message, int tag) throws DnsException {
        // Tags 2 and 8 read ints, tag 9 a string, and the rest a length-prefixed block parsed as a
        // Segment; the false from default tells parseFrom to skip the value.
        switch (tag) {
            case 1:
                // The block is copied to its own array and parsed separately, so a DnsException
                // inside it ends the whole parse.
                message.username = Segment.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            case 2:
                message.status = reader.readInt32();
                return true;
            case 3:
                message.nickname = Segment.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            case 4:
                message.remark = Segment.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            case 5:
                message.signature = Segment.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            case 6:
                message.avatar = Segment.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            case 7:
                message.type = Segment.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            case 8:
                message.verify = reader.readInt32();
                return true;
            case 9:
                message.extra = reader.readString();
                return true;
            default:
                return false;
        }
    }
}
