/*
 * Holds the fields of a create-chat-room answer and turns them to and from a tagged binary form.
 * Setters return this so calls can be chained. computeSize adds up the encoded size of every
 * field, and writeTo emits the same fields in the same order, numbered 1 to 10. parseFrom reads
 * tags until readTag gives zero or less and hands each one to mergeField, skipping any tag it does
 * not know. The nested AvatarInfo follows the same pattern for its two fields and is embedded as
 * field 10.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Create-chat-room answer: the room name, the members with their status, and the room as a
 * contact (topic, avatar URL, signature, extra, pinyin, avatar state).
 */
public final class CreateChatRoomResponse extends MessageBase {

    private PacketHeader baseResponse;
    private Segment chatRoomName;
    private int memberCount;
    /**
     * Starts as an empty list so that mergeField can append members as they arrive; setMemberList
     * replaces the whole list.
     */
    private ContactList2 memberList = new ContactList2();
    private Segment header;
    private Segment metadata;
    private Segment vocab;
    private String config;
    private String manifest;
    private AvatarInfo avatarInfo;

    public CreateChatRoomResponse setBaseResponse(PacketHeader value) {
        baseResponse = value;
        return this;
    }

    public PacketHeader getBaseResponse() {
        return baseResponse;
    }

    public CreateChatRoomResponse setChatRoomName(Segment value) {
        chatRoomName = value;
        return this;
    }

    public Segment getChatRoomName() {
        return chatRoomName;
    }

    public CreateChatRoomResponse setMemberCount(int value) {
        memberCount = value;
        return this;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public CreateChatRoomResponse setMemberList(ContactList2 value) {
        memberList = value;
        return this;
    }

    public ContactList2 getMemberList() {
        return memberList;
    }

    public CreateChatRoomResponse setHeader(Segment value) {
        header = value;
        return this;
    }

    public Segment getHeader() {
        return header;
    }

    public CreateChatRoomResponse setMetadata(Segment value) {
        metadata = value;
        return this;
    }

    public Segment getMetadata() {
        return metadata;
    }

    public CreateChatRoomResponse setVocab(Segment value) {
        vocab = value;
        return this;
    }

    public Segment getVocab() {
        return vocab;
    }

    public CreateChatRoomResponse setConfig(String value) {
        config = value;
        return this;
    }

    public String getConfig() {
        return config;
    }

    public CreateChatRoomResponse setManifest(String value) {
        manifest = value;
        return this;
    }

    public String getManifest() {
        return manifest;
    }

    public CreateChatRoomResponse setAvatarInfo(AvatarInfo value) {
        avatarInfo = value;
        return this;
    }

    public AvatarInfo getAvatarInfo() {
        return avatarInfo;
    }

    /**
     * A nested message that is null adds nothing, while memberCount, memberList, config and
     * manifest are counted on every call. The fields checked here must match those writeTo emits,
     * or the size would disagree with the bytes written.
     */
    public int computeSize() {
        int size = 0;
        if (baseResponse != null) {
            // The nested message's own computeSize gives the length placed in front of its bytes.
            size += ByteWriter.computeLengthPrefixedSize(1, baseResponse.computeSize());
        }
        if (chatRoomName != null) {
            size += ByteWriter.computeLengthPrefixedSize(2, chatRoomName.computeSize());
        }
        size += ByteWriter.computeInt32FieldSize(3, memberCount);
        // Counts every entry of memberList under field number 4.
        size += ByteWriter.computeRepeatedFieldSize(4, 8, memberList);
        if (header != null) {
            size += ByteWriter.computeLengthPrefixedSize(5, header.computeSize());
        }
        if (metadata != null) {
            size += ByteWriter.computeLengthPrefixedSize(6, metadata.computeSize());
        }
        if (vocab != null) {
            size += ByteWriter.computeLengthPrefixedSize(7, vocab.computeSize());
        }
        size += ByteWriter.computeStringSize(8, config);
        size += ByteWriter.computeStringSize(9, manifest);
        if (avatarInfo != null) {
            size += ByteWriter.computeLengthPrefixedSize(10, avatarInfo.computeSize());
        }
        return size;
    }

    /**
     * A nested message is written as a header carrying its field number and its computeSize, then
     * its bytes, so its computeSize must count exactly what its writeTo emits or a reader would
     * misjudge where it ends.
     */
    public void writeTo(CodedWriter output) throws UnsupportedEncodingException {
        if (baseResponse != null) {
            output.writeMessageHeader(1, baseResponse.computeSize());
            baseResponse.writeTo(output);
        }
        if (chatRoomName != null) {
            output.writeMessageHeader(2, chatRoomName.computeSize());
            chatRoomName.writeTo(output);
        }
        // Written on every call, even when memberCount is zero, unlike the nested messages above,
        // which are left out when null.
        output.writeInt32(3, memberCount);
        output.writeRepeated(4, 8, memberList);
        if (header != null) {
            output.writeMessageHeader(5, header.computeSize());
            header.writeTo(output);
        }
        if (metadata != null) {
            output.writeMessageHeader(6, metadata.computeSize());
            metadata.writeTo(output);
        }
        if (vocab != null) {
            output.writeMessageHeader(7, vocab.computeSize());
            vocab.writeTo(output);
        }
        output.writeString(8, config);
        output.writeString(9, manifest);
        if (avatarInfo != null) {
            output.writeMessageHeader(10, avatarInfo.computeSize());
            avatarInfo.writeTo(output);
        }
    }

    /**
     * Fields may arrive in any order. For a singular field a later occurrence replaces an earlier
     * one, so two tag 2 entries leave the second Segment as chatRoomName.
     */
    public static CreateChatRoomResponse parseFrom(byte[] data) throws DnsException {
        CodedReader reader = new CodedReader(data, extensionRegistry);
        CreateChatRoomResponse message = new CreateChatRoomResponse();
        for (int tag = reader.readTag(); tag > 0; tag = reader.readTag()) {
            // An unknown tag is skipped instead of failing the parse, so fields this class does
            // not know are passed over and the rest still parse.
            if (!mergeField(reader, message, tag)) {
                reader.skipField();
            }
        }
        return message;
    }

    /** Reads one field into message; false when the field is not one of CreateChatRoomResponse's. */
    public static boolean mergeField(CodedReader reader, CreateChatRoomResponse message, int tag) throws DnsException {
        // The tag is compared with the field numbers writeTo uses, 1 to 10.
        switch (tag) {
            case 1:
                message.baseResponse = PacketHeader.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            case 2:
                message.chatRoomName = Segment.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            case 3:
                // Read as sent; nothing here checks it against the number of entries in
                // memberList.
                message.memberCount = reader.readInt32();
                return true;
            case 4:
                // Each field 4 occurrence adds one parsed MemberInfo, so three occurrences give
                // three members, appended after any already in the list.
                message.memberList.add(MemberInfo.parseFrom(reader.readByteWrapper().toByteArray()));
                return true;
            case 5:
                message.header = Segment.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            case 6:
                message.metadata = Segment.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            case 7:
                message.vocab = Segment.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            case 8:
                message.config = reader.readString();
                return true;
            case 9:
                message.manifest = reader.readString();
                return true;
            case 10:
                // The avatar state is parsed from its own bytes by AvatarInfo.parseFrom, with its
                // own tag loop.
                message.avatarInfo = AvatarInfo.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            default:
                return false;
        }
    }

    /**
     * Avatar state of a chat room: whether an avatar is to be fetched, and from whose.
     */
    public static final class AvatarInfo extends MessageBase {

        /**
         * Any non-zero value counts as set for isFlagged, so 1 and 2 both read as flagged.
         */
        private int flag;
        private Segment owner;

        public AvatarInfo setFlag(int value) {
            flag = value;
            return this;
        }

        public int getFlag() {
            return flag;
        }

        public AvatarInfo setOwner(Segment value) {
            owner = value;
            return this;
        }

        public Segment getOwner() {
            return owner;
        }

        /** True when the room has an avatar to fetch. */
        public boolean isFlagged() {
            return flag != 0;
        }

        public int computeSize() {
            int size = 0;
            // flag is counted on every call and owner only when not null, matching the writes in
            // writeTo below.
            size += ByteWriter.computeInt32FieldSize(1, flag);
            if (owner != null) {
                size += ByteWriter.computeLengthPrefixedSize(2, owner.computeSize());
            }
            return size;
        }

        public void writeTo(CodedWriter output) {
            output.writeInt32(1, flag);
            if (owner != null) {
                output.writeMessageHeader(2, owner.computeSize());
                owner.writeTo(output);
            }
        }

        /**
         * Same loop as the outer parseFrom: tags are read until readTag gives zero or less, and
         * unknown ones are skipped.
         */
        public static AvatarInfo parseFrom(byte[] data) throws DnsException {
            CodedReader reader = new CodedReader(data, extensionRegistry);
            AvatarInfo message = new AvatarInfo();
            for (int tag = reader.readTag(); tag > 0; tag = reader.readTag()) {
                if (!mergeField(reader, message, tag)) {
                    reader.skipField();
                }
            }
            return message;
        }

        /** Reads one field into message; false when the field is not one of AvatarInfo's. */
        public static boolean mergeField(CodedReader reader, AvatarInfo message, int tag) throws DnsException {
            switch (tag) {
                case 1:
                    message.flag = reader.readInt32();
                    return true;
                case 2:
                    // A second owner field replaces the first.
                    message.owner = Segment.parseFrom(reader.readByteWrapper().toByteArray());
                    return true;
                default:
                    return false;
            }
        }
    }
}
