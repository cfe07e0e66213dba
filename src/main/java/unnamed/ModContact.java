/*
 * Has ten fields: seven nested Segment messages (fields 1 to 4 and 6 to 8) and three int32 values
 * (sex 5, type 9, flags 10). A Segment is encoded only when it is non-null. The three ints are
 * always counted and written, so a zero still goes on the wire. computeSize and writeTo walk the
 * fields in the same order with the same null checks, which toByteArray relies on when it sizes
 * its buffer before writing. parseFrom reads tags until readTag gives zero or less, passes each to
 * mergeField and skips the ones it does not know.
 */
package unnamed;

/**
 * Sync item "modify contact": the contact's new details.
 */
public final class ModContact extends MessageBase {

    /**
     * Each Segment field stays null until it is set or parsed. Null means the field is left out of
     * the encoding.
     */
    private Segment username;
    private Segment nickname;
    private Segment remark;
    private Segment alias;
    /**
     * The ints default to 0 and are always encoded, so a parsed message cannot tell an unset sex
     * from an explicit 0.
     */
    private int sex;
    private Segment region;
    private Segment signature;
    private Segment avatar;
    private int type;
    private int flags;

    /**
     * Setters return this so they can be chained, e.g. new ModContact().setUsername(u).setSex(1).
     */
    public ModContact setUsername(Segment value) {
        username = value;
        return this;
    }

    public Segment getUsername() {
        return username;
    }

    public ModContact setNickname(Segment value) {
        nickname = value;
        return this;
    }

    public Segment getNickname() {
        return nickname;
    }

    public ModContact setRemark(Segment value) {
        remark = value;
        return this;
    }

    public Segment getRemark() {
        return remark;
    }

    public ModContact setAlias(Segment value) {
        alias = value;
        return this;
    }

    public Segment getAlias() {
        return alias;
    }

    public ModContact setSex(int value) {
        sex = value;
        return this;
    }

    public int getSex() {
        return sex;
    }

    public ModContact setRegion(Segment value) {
        region = value;
        return this;
    }

    public Segment getRegion() {
        return region;
    }

    public ModContact setSignature(Segment value) {
        signature = value;
        return this;
    }

    public Segment getSignature() {
        return signature;
    }

    public ModContact setAvatar(Segment value) {
        avatar = value;
        return this;
    }

    public Segment getAvatar() {
        return avatar;
    }

    public ModContact setType(int value) {
        type = value;
        return this;
    }

    public int getType() {
        return type;
    }

    public ModContact setFlags(int value) {
        flags = value;
        return this;
    }

    public int getFlags() {
        return flags;
    }

    public int computeSize() {
        int size = 0;
        if (username != null) {
            // A nested Segment costs its tag, a length prefix and its own computeSize bytes.
            // writeTo calls computeSize again for the prefix, so a Segment must not change between
            // sizing and writing.
            size += ByteWriter.computeLengthPrefixedSize(1, username.computeSize());
        }
        if (nickname != null) {
            size += ByteWriter.computeLengthPrefixedSize(2, nickname.computeSize());
        }
        if (remark != null) {
            size += ByteWriter.computeLengthPrefixedSize(3, remark.computeSize());
        }
        if (alias != null) {
            size += ByteWriter.computeLengthPrefixedSize(4, alias.computeSize());
        }
        // Added with no condition, matching the unconditional writeInt32 in writeTo.
        size += ByteWriter.computeInt32FieldSize(5, sex);
        if (region != null) {
            size += ByteWriter.computeLengthPrefixedSize(6, region.computeSize());
        }
        if (signature != null) {
            size += ByteWriter.computeLengthPrefixedSize(7, signature.computeSize());
        }
        if (avatar != null) {
            size += ByteWriter.computeLengthPrefixedSize(8, avatar.computeSize());
        }
        size += ByteWriter.computeInt32FieldSize(9, type);
        size += ByteWriter.computeInt32FieldSize(10, flags);
        return size;
    }

    public void writeTo(CodedWriter output) {
        if (username != null) {
            // Writing the length before the nested bytes lets a reader take or skip them as one
            // block.
            output.writeMessageHeader(1, username.computeSize());
            username.writeTo(output);
        }
        if (nickname != null) {
            output.writeMessageHeader(2, nickname.computeSize());
            nickname.writeTo(output);
        }
        if (remark != null) {
            output.writeMessageHeader(3, remark.computeSize());
            remark.writeTo(output);
        }
        if (alias != null) {
            output.writeMessageHeader(4, alias.computeSize());
            alias.writeTo(output);
        }
        // Fields are written in ascending tag order, 1 to 10, the same order computeSize counts
        // them.
        output.writeInt32(5, sex);
        if (region != null) {
            output.writeMessageHeader(6, region.computeSize());
            region.writeTo(output);
        }
        if (signature != null) {
            output.writeMessageHeader(7, signature.computeSize());
            signature.writeTo(output);
        }
        if (avatar != null) {
            output.writeMessageHeader(8, avatar.computeSize());
            avatar.writeTo(output);
        }
        output.writeInt32(9, type);
        output.writeInt32(10, flags);
    }

    public static ModContact parseFrom(byte[] data) throws DnsException {
        CodedReader reader = new CodedReader(data, extensionRegistry);
        ModContact message = new ModContact();
        for (int tag = reader.readTag(); tag > 0; tag = reader.readTag()) {
            // A tag that mergeField does not claim is skipped, so extra fields do not stop the
            // parse.
            if (!mergeField(reader, message, tag)) {
                reader.skipField();
            }
        }
        return message;
    }

    /** Reads one field into message; false when the field is not one of ModContact's. */
    public static boolean mergeField(CodedReader reader, ModContact message, int tag) throws DnsException {
        switch (tag) {
            case 1:
                // Each nested field is copied out as a byte array and parsed as its own Segment. A
                // repeated tag replaces the earlier value.
                message.username = Segment.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            case 2:
                message.nickname = Segment.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            case 3:
                message.remark = Segment.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            case 4:
                message.alias = Segment.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            case 5:
                // Read as int32 to match writeInt32 on the writing side.
                message.sex = reader.readInt32();
                return true;
            case 6:
                message.region = Segment.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            case 7:
                message.signature = Segment.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            case 8:
                message.avatar = Segment.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            case 9:
                message.type = reader.readInt32();
                return true;
            case 10:
                message.flags = reader.readInt32();
                return true;
            default:
                return false;
        }
    }
}
