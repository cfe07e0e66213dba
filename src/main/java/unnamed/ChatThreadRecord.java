/*
 * Holds one chat thread's metadata: mostly optional strings and ints, plus two nested messages,
 * meta and stats, encoded under field numbers 1 to 15 and 19 to 25. Every optional value has a has
 * flag that decides whether getSerializedSize counts it and whether writeTo emits it, which keeps
 * the two methods in step. Fields are filled by parseField, which a caller invokes once per tag.
 * Only summary has a public setter, and the getters expose only some of the fields. kind and state
 * carry no flag and are always encoded.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class ChatThreadRecord extends MessageBase {
    private String title;

    private boolean hasTitle;

    private String subtitle;

    private boolean hasSubtitle;

    private String avatarUrl;

    private boolean hasAvatarUrl;

    private String ownerId;

    private boolean hasOwnerId;

    private String ownerName;

    private boolean hasOwnerName;

    private String summary;

    private boolean hasSummary;

    /**
     * kind and state have no presence flags. They are always sized and written, and are 0 when
     * never parsed.
     */
    private int kind;

    private int state;

    private int flags;

    private boolean hasFlags;

    private String url;

    private boolean hasUrl;

    private String caption;

    private boolean hasCaption;

    private String location;

    private boolean hasLocation;

    private String source;

    private boolean hasSource;

    private String target;

    private boolean hasTarget;

    private int version;

    private boolean hasVersion;

    private int order;

    private boolean hasOrder;

    /**
     * Nested Annotation2 message under field 20, written with a length prefix.
     */
    private Annotation2 meta;

    private boolean hasMeta;

    private String reference;

    private boolean hasReference;

    private String extra;

    private boolean hasExtra;

    private String token;

    private boolean hasToken;

    private String cursor;

    private boolean hasCursor;

    /**
     * Nested ConnectionSettings message under field 25, encoded the same way as meta.
     */
    private ConnectionSettings stats;

    private boolean hasStats;

    /**
     * This is the only setter. It also raises hasSummary, which parseField relies on for field 6.
     */
    public final ChatThreadRecord setSummary(String summary) {
        this.summary = summary;
        this.hasSummary = true;
        return this;
    }

    /**
     * The getters return the stored value whether or not its flag is set, so an absent string
     * reads as null and an absent int reads as 0.
     */
    public final String getTitle() {
        return this.title;
    }

    public final String getSubtitle() {
        return this.subtitle;
    }

    public final String getAvatarUrl() {
        return this.avatarUrl;
    }

    public final String getOwnerId() {
        return this.ownerId;
    }

    public final String getOwnerName() {
        return this.ownerName;
    }

    public final String getSummary() {
        return this.summary;
    }

    public final int getKind() {
        return this.kind;
    }

    public final String getLocation() {
        return this.location;
    }

    public final String getReference() {
        return this.reference;
    }

    public final String getExtra() {
        return this.extra;
    }

    public final String getToken() {
        return this.token;
    }

    public final ConnectionSettings getStats() {
        return this.stats;
    }

    /**
     * Adds the size of each flagged scalar into i and the size of the two nested messages into i2.
     * Every field number here must match writeTo, or the size would disagree with the bytes
     * written.
     */
    public final int computeSize() {
        int i = 0;

        if (this.hasTitle) {
            int tmpFieldSize = ByteWriter.computeStringSize(1, this.title);

            i += tmpFieldSize;
        }

        if (this.hasSubtitle) {
            int tmpFieldSize = ByteWriter.computeStringSize(2, this.subtitle);

            i += tmpFieldSize;
        }

        if (this.hasAvatarUrl) {
            int tmpFieldSize = ByteWriter.computeStringSize(3,
                    this.avatarUrl);

            i += tmpFieldSize;
        }

        if (this.hasOwnerId) {
            int tmpFieldSize = ByteWriter.computeStringSize(4, this.ownerId);

            i += tmpFieldSize;
        }

        if (this.hasOwnerName) {
            int tmpFieldSize = ByteWriter.computeStringSize(5,
                    this.ownerName);

            i += tmpFieldSize;
        }

        if (this.hasSummary) {
            int tmpFieldSize = ByteWriter.computeStringSize(6, this.summary);

            i += tmpFieldSize;
        }

        // Always counted, because kind has no flag.
        int tmpFieldSize = ByteWriter.computeInt32FieldSize(7, this.kind);

        i += tmpFieldSize;

        tmpFieldSize = ByteWriter.computeInt32FieldSize(8, this.state);

        i += tmpFieldSize;

        if (this.hasFlags) {
            tmpFieldSize = ByteWriter.computeInt32FieldSize(9, this.flags);

            i += tmpFieldSize;
        }

        if (this.hasUrl) {
            tmpFieldSize = ByteWriter.computeStringSize(10, this.url);

            i += tmpFieldSize;
        }

        if (this.hasCaption) {
            int tmpFieldSize2 = ByteWriter.computeStringSize(11,
                    this.caption);

            i += tmpFieldSize2;
        }

        if (this.hasLocation) {
            int tmpFieldSize2 = ByteWriter.computeStringSize(12,
                    this.location);

            i += tmpFieldSize2;
        }

        if (this.hasSource) {
            int tmpFieldSize2 = ByteWriter.computeStringSize(13, this.source);

            i += tmpFieldSize2;
        }

        if (this.hasTarget) {
            int tmpFieldSize2 = ByteWriter.computeStringSize(14, this.target);

            i += tmpFieldSize2;
        }

        if (this.hasVersion) {
            int tmpFieldSize2 = ByteWriter.computeInt32FieldSize(15,
                    this.version);

            i += tmpFieldSize2;
        }

        // Field 19 follows 15 directly; field numbers 16 to 18 are never encoded by this class.
        if (this.hasOrder) {
            int tmpFieldSize2 = ByteWriter.computeInt32FieldSize(19, this.order);

            i += tmpFieldSize2;
        }

        if (this.hasReference) {
            int tmpFieldSize2 = ByteWriter.computeStringSize(21,
                    this.reference);

            i += tmpFieldSize2;
        }

        if (this.hasExtra) {
            int tmpFieldSize2 = ByteWriter.computeStringSize(22, this.extra);

            i += tmpFieldSize2;
        }

        if (this.hasToken) {
            int tmpFieldSize2 = ByteWriter.computeStringSize(23, this.token);

            i += tmpFieldSize2;
        }

        if (this.hasCursor) {
            int tmpFieldSize2 = ByteWriter.computeStringSize(24, this.cursor);

            i += tmpFieldSize2;
        }

        int i2 = 0;

        // Nested messages are counted with their tag and length prefix, using each message's own
        // serialized size.
        if (this.hasMeta) {
            int tmpFieldSize3 = ByteWriter.computeLengthPrefixedSize(20,
                    this.meta.computeSize());

            i2 += tmpFieldSize3;
        }

        if (this.hasStats) {
            int tmpFieldSize3 = ByteWriter.computeLengthPrefixedSize(25,
                    this.stats.computeSize());

            i2 += tmpFieldSize3;
        }

        return i2 + i;
    }

    /**
     * Writes the flagged fields in ascending field-number order, so meta (20) sits between order
     * (19) and reference (21).
     */
    public final void writeTo(CodedWriter paramByteWriter)
            throws UnsupportedEncodingException {
        if (this.hasTitle) {
            paramByteWriter.writeString(1, this.title);
        }

        if (this.hasSubtitle) {
            paramByteWriter.writeString(2, this.subtitle);
        }

        if (this.hasAvatarUrl) {
            paramByteWriter.writeString(3, this.avatarUrl);
        }

        if (this.hasOwnerId) {
            paramByteWriter.writeString(4, this.ownerId);
        }

        if (this.hasOwnerName) {
            paramByteWriter.writeString(5, this.ownerName);
        }

        if (this.hasSummary) {
            paramByteWriter.writeString(6, this.summary);
        }

        // Always written, even when the value is 0.
        paramByteWriter.writeInt32(7, this.kind);

        paramByteWriter.writeInt32(8, this.state);

        if (this.hasFlags) {
            paramByteWriter.writeInt32(9, this.flags);
        }

        if (this.hasUrl) {
            paramByteWriter.writeString(10, this.url);
        }

        if (this.hasCaption) {
            paramByteWriter.writeString(11, this.caption);
        }

        if (this.hasLocation) {
            paramByteWriter.writeString(12, this.location);
        }

        if (this.hasSource) {
            paramByteWriter.writeString(13, this.source);
        }

        if (this.hasTarget) {
            paramByteWriter.writeString(14, this.target);
        }

        if (this.hasVersion) {
            paramByteWriter.writeInt32(15, this.version);
        }

        if (this.hasOrder) {
            paramByteWriter.writeInt32(19, this.order);
        }

        if (this.hasMeta) {
            // The length prefix uses meta's own size and must come before its body, so a reader
            // can find where meta ends.
            paramByteWriter.writeMessageHeader(20, (this.meta).computeSize());

            (this.meta).writeTo(paramByteWriter);
        }

        if (this.hasReference) {
            paramByteWriter.writeString(21, this.reference);
        }

        if (this.hasExtra) {
            paramByteWriter.writeString(22, this.extra);
        }

        if (this.hasToken) {
            paramByteWriter.writeString(23, this.token);
        }

        if (this.hasCursor) {
            paramByteWriter.writeString(24, this.cursor);
        }

        if (this.hasStats) {
            paramByteWriter.writeMessageHeader(25, (this.stats).computeSize());

            (this.stats).writeTo(paramByteWriter);
        }
    }

    /**
     * Consumes one value from the reader for the given field, stores it and raises the matching
     * flag. Field numbers 16 to 18 and anything above 25 fall to the default, so the caller must
     * skip them itself.
     */
    public static boolean parseField(CodedReader paramByteReader,
                                     ChatThreadRecord paramChatThreadRecord, int paramInt)
            throws DnsException {
        boolean b;

        b = true;

        // paramInt is the field number; false means the field is unknown
        switch (paramInt) {
            case 1:
                // str2 and j are declared in the first cases and reused by later ones, because all
                // cases share the switch's scope. A repeated field simply overwrites the earlier
                // value.
                String str2 = paramByteReader.readString();

                paramChatThreadRecord.title = str2;

                paramChatThreadRecord.hasTitle = true;

                break;

            case 2:
                str2 = paramByteReader.readString();

                paramChatThreadRecord.subtitle = str2;

                paramChatThreadRecord.hasSubtitle = true;

                break;

            case 3:
                str2 = paramByteReader.readString();

                paramChatThreadRecord.avatarUrl = str2;

                paramChatThreadRecord.hasAvatarUrl = true;

                break;

            case 4:
                str2 = paramByteReader.readString();

                paramChatThreadRecord.ownerId = str2;

                paramChatThreadRecord.hasOwnerId = true;

                break;

            case 5:
                str2 = paramByteReader.readString();

                paramChatThreadRecord.ownerName = str2;

                paramChatThreadRecord.hasOwnerName = true;

                break;

            case 6:
                str2 = paramByteReader.readString();

                // Goes through setSummary, which raises hasSummary the way the other cases do by
                // hand.
                paramChatThreadRecord.setSummary(str2);

                break;

            case 7:
                // kind and state have no flags to raise.
                int j = paramByteReader.readInt32();

                paramChatThreadRecord.kind = j;

                break;

            case 8:
                j = paramByteReader.readInt32();

                paramChatThreadRecord.state = j;

                break;

            case 9:
                j = paramByteReader.readInt32();

                paramChatThreadRecord.flags = j;

                paramChatThreadRecord.hasFlags = true;

                break;

            case 10:
                str2 = paramByteReader.readString();

                paramChatThreadRecord.url = str2;

                paramChatThreadRecord.hasUrl = true;

                break;

            case 11:
                str2 = paramByteReader.readString();

                paramChatThreadRecord.caption = str2;

                paramChatThreadRecord.hasCaption = true;

                break;

            case 12:
                str2 = paramByteReader.readString();

                paramChatThreadRecord.location = str2;

                paramChatThreadRecord.hasLocation = true;

                break;

            case 13:
                str2 = paramByteReader.readString();

                paramChatThreadRecord.source = str2;

                paramChatThreadRecord.hasSource = true;

                break;

            case 14:
                str2 = paramByteReader.readString();

                paramChatThreadRecord.target = str2;

                paramChatThreadRecord.hasTarget = true;

                break;

            case 15:
                j = paramByteReader.readInt32();

                paramChatThreadRecord.version = j;

                paramChatThreadRecord.hasVersion = true;

                break;

            case 19:
                j = paramByteReader.readInt32();

                paramChatThreadRecord.order = j;

                paramChatThreadRecord.hasOrder = true;

                break;

            case 20:
                // Each field-20 payload is decoded into a new Annotation2 by calling mergeField
                // until it returns false. meta keeps the last payload, and hasMeta is raised only
                // if at least one payload was read.
                ContactList2 localArrayList = paramByteReader
                        .readRepeatedBytes(20);

                for (int i = 0; i < localArrayList.getSize(); ++i) {
                    byte[] arrayOfByte = (byte[]) localArrayList.get(i);

                    Annotation2 localAnnotation = new Annotation2();

                    // Each payload gets its own reader over just its bytes, so the nested decode
                    // reads only that payload.
                    CodedReader localByteReader2 = new CodedReader(
                            arrayOfByte, extensionRegistry);

                    boolean b2 = true;

                    while (b2) {
                        b2 = Annotation2.mergeField(localByteReader2,
                                localAnnotation, localByteReader2.readTag());
                    }
                    paramChatThreadRecord.meta = localAnnotation;

                    paramChatThreadRecord.hasMeta = true;
                }

                break;

            case 21:
                str2 = paramByteReader.readString();

                paramChatThreadRecord.reference = str2;

                paramChatThreadRecord.hasReference = true;

                break;

            case 22:
                str2 = paramByteReader.readString();

                paramChatThreadRecord.extra = str2;

                paramChatThreadRecord.hasExtra = true;

                break;

            case 23:
                str2 = paramByteReader.readString();

                paramChatThreadRecord.token = str2;

                paramChatThreadRecord.hasToken = true;

                break;

            case 24:
                str2 = paramByteReader.readString();

                paramChatThreadRecord.cursor = str2;

                paramChatThreadRecord.hasCursor = true;

                break;

            case 25:
                // Follows the same pattern as field 20, decoding ConnectionSettings payloads into
                // stats. With several payloads, the last one wins.
                ContactList2 localArrayList2 = paramByteReader
                        .readRepeatedBytes(25);

                for (int i = 0; i < localArrayList2.getSize(); ++i) {
                    byte[] item = (byte[]) localArrayList2.get(i);

                    ConnectionSettings localConnectionSettings = new ConnectionSettings();

                    CodedReader localByteReader2 = new CodedReader(
                            item, extensionRegistry);

                    boolean b2 = true;

                    while (b2) {
                        b2 = ConnectionSettings.mergeField(localByteReader2,
                                localConnectionSettings,
                                localByteReader2.readTag());
                    }

                    paramChatThreadRecord.stats = localConnectionSettings;
                    paramChatThreadRecord.hasStats = true;
                }

                break;

            default:
                // b stays true for every recognised case, so only this branch reports an unknown
                // field.
                b = false;
        }

        return b;
    }

}
