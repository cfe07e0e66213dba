/*
 * Represents one conversation in a list: a ChatMessage plus a display name and three counters,
 * serialized as optional tagged fields 1 to 5 gated by has flags. getValue and getKey supply a
 * byte value and a byte key, and compareWith orders entries by their messages' sort keys, so the
 * same object can be stored by key and also sorted. parseFrom rebuilds an entry from bytes and
 * uses one class-wide registry for both the outer reader and the nested readers. rank has only a
 * getter, so it is set only while parsing.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class ConversationEntry extends MessageBase implements
        ItemComparator, ValueSource, KeySource {
    /**
     * Shared by every parseFrom call; it is passed to the outer reader and to each nested
     * ChatMessage reader.
     */
    private static ExtensionRegistry entryRegistry = ExtensionRegistries
            .getDefault();

    private ChatMessage message;

    private boolean hasMessage;

    private String displayName;

    private boolean hasDisplayName;

    private int imgFlag;

    private boolean hasImgFlag;

    private int unread;

    private boolean hasUnread;

    private int rank;

    private boolean hasRank;

    public static ConversationEntry create() {
        return new ConversationEntry();
    }

    /**
     * Returns the bytes from toByteArray. If that throws, the stack trace is printed and null is
     * returned, so callers must handle null.
     */
    @Override
    public final byte[] getValue() {
        try {
            return this.toByteArray();
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        return null;
    }

    // key is derived from the hash of the message's display name
    @Override
    public final byte[] getKey() {
        // Uses the nested message's display name, not this entry's displayName field, so message
        // must be set. Two entries whose message names share a hashCode get the same key.
        return DataSerial.intToBytes(this.message.getDisplayName().hashCode());
    }

    public final ChatMessage getMessage() {
        return this.message;
    }

    /**
     * Each setter marks its field as present, so a value set to 0 is still written.
     */
    public final ConversationEntry setMessage(ChatMessage message) {
        this.hasMessage = true;
        this.message = message;

        return this;
    }

    public final String getDisplayName() {
        return this.displayName;
    }

    public final ConversationEntry setDisplayName(String displayName) {
        this.hasDisplayName = true;
        this.displayName = displayName;

        return this;
    }

    public final int getImgFlag() {
        return this.imgFlag;
    }

    public final ConversationEntry setImgFlag(int imgFlag) {
        this.hasImgFlag = true;
        this.imgFlag = imgFlag;

        return this;
    }

    public final int getUnread() {
        return this.unread;
    }

    public final ConversationEntry setUnread(int unread) {
        this.hasUnread = true;
        this.unread = unread;

        return this;
    }

    public final int getRank() {
        return this.rank;
    }

    /**
     * Lists only the flagged fields; rank is never printed, even when present.
     */
    public final String toString() {
        String str = "";

        str += this.getClass().getName() + "(";

        if (this.hasMessage) {
            str += "message = " + this.message + "   ";
        }

        if (this.hasDisplayName) {
            str += "displayName = " + this.displayName + "   ";
        }

        if (this.hasImgFlag) {
            str += "imgFlag = " + this.imgFlag + "   ";
        }

        if (this.hasUnread) {
            str += "unread = " + this.unread + "   ";
        }

        str += ")";

        return str;
    }

    /**
     * Counts each flagged field under the same field number that writeTo uses, so an entry with no
     * flags set has size 0. message is counted with its length prefix in a separate accumulator.
     */
    public final int computeSize() {
        int i = 0;

        if (hasDisplayName) {
            int tmpFieldSize = ByteWriter
                    .computeStringSize(2, this.displayName);

            i += tmpFieldSize;
        }

        if (hasImgFlag) {
            int tmpFieldSize = ByteWriter.computeInt32FieldSize(3, imgFlag);

            i += tmpFieldSize;
        }

        if (hasUnread) {
            int tmpFieldSize = ByteWriter.computeInt32FieldSize(4, unread);

            i += tmpFieldSize;
        }

        if (hasRank) {
            int tmpFieldSize = ByteWriter.computeInt32FieldSize(5, rank);

            i += tmpFieldSize;
        }

        int i2 = 0;

        if (hasMessage) {
            int tmpFieldSize = ByteWriter.computeLengthPrefixedSize(1,
                    message.computeSize());

            i2 += tmpFieldSize;
        }

        return i2 + i;
    }

    /**
     * Writes the present fields in ascending order, 1 to 5. The message's length prefix is taken
     * from its own size and written before its body.
     */
    public final void writeTo(CodedWriter paramByteWriter)
            throws UnsupportedEncodingException {
        if (hasMessage) {
            paramByteWriter.writeMessageHeader(1, (message).computeSize());

            (message).writeTo(paramByteWriter);
        }

        if (hasDisplayName) {
            paramByteWriter.writeString(2, this.displayName);
        }

        if (hasImgFlag) {
            paramByteWriter.writeInt32(3, this.imgFlag);
        }

        if (hasUnread) {
            paramByteWriter.writeInt32(4, this.unread);
        }

        if (hasRank) {
            paramByteWriter.writeInt32(5, this.rank);
        }
    }

    public static ConversationEntry parseFrom(byte[] paramArrayOfByte)
            throws DnsException {
        CodedReader localByteReader = new CodedReader(paramArrayOfByte,
                entryRegistry);

        // Reading stops at the first tag of 0 or below and returns the entry as filled so far.
        int i = localByteReader.readTag();

        ConversationEntry localConversationEntry = new ConversationEntry();

        while (true) {
            boolean b;

            if (i <= 0) {
                return localConversationEntry;
            }

            // the reader yields field numbers; unknown fields are skipped
            switch (i) {
                case 1:
                    // Each field-1 payload is decoded through a ChatMessage builder and passed to
                    // setMessage. If several payloads arrive, the last one is kept.
                    ContactList2 localArrayList = localByteReader
                            .readRepeatedBytes(1);

                    for (int j = 0; j < localArrayList.getSize(); ++j) {
                        byte[] arrayOfByte = (byte[]) localArrayList.get(j);

                        ChatMessageBuilder localChatMessageBuilder = ChatMessage
                                .builder();

                        CodedReader localByteReader2 = new CodedReader(
                                arrayOfByte, entryRegistry);

                        boolean b2 = true;

                        // Pulls fields into the builder until parseField returns false.
                        while (b2) {
                            b2 = ChatMessage.parseField(localByteReader2,
                                    localChatMessageBuilder,
                                    localByteReader2.readTag());
                        }
                        localConversationEntry.setMessage(localChatMessageBuilder
                                .build());
                    }

                    b = true;

                    break;

                case 2:
                    localConversationEntry.setDisplayName(localByteReader
                            .readString());

                    b = true;

                    break;

                case 3:
                    localConversationEntry.setImgFlag(localByteReader
                            .readInt32());

                    b = true;

                    break;

                case 4:
                    localConversationEntry.setUnread(localByteReader
                            .readInt32());

                    b = true;

                    break;

                case 5:
                    // The local imgFlag holds the rank value. rank has no setter, so both the flag
                    // and the value are assigned directly.
                    int imgFlag = localByteReader.readInt32();

                    localConversationEntry.hasRank = true;

                    localConversationEntry.rank = imgFlag;

                    b = true;

                    break;

                default:
                    b = false;
            }

            if (b) {
                i = localByteReader.readTag();
            } else {
                localByteReader.skipField();

                i = localByteReader.readTag();
            }
        }
    }

    /**
     * Subtracts this sort key from the other's, so a larger sort key sorts first. With this at 3
     * and the other at 5, the result is 2, which places this after the other. Both entries need a
     * message.
     */
    @Override
    public final int compareWith(Object paramObject) {
        ConversationEntry localConversationEntry = (ConversationEntry) paramObject;

        return localConversationEntry.message.getSortKey()
                - this.message.getSortKey();
    }

    /**
     * The input mode the chat opens in (0 text, 1 hold to talk). No mode is stored with a
     * conversation, so a chat always opens in text mode.
     */
    public final int getInputMode() {
        return 0;
    }
}
