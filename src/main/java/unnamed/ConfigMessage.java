/*
 * Holds one record of numbered fields and converts it to and from a binary encoding through
 * ByteWriter, CodedWriter and CodedReader. Fields 1 to 9 carry no presence flag and are always
 * sized and written, field 15 is a list, and every other field goes out only when its has flag is
 * true. computeSize sums the encoded size and writeTo emits the same fields in ascending number
 * order, so the two must cover exactly the same fields for a size reported here to match the bytes
 * written. parseFrom builds an instance by passing each tag to mergeField and skipping any tag it
 * rejects. The four Segment fields and layout must be non-null before computeSize or writeTo,
 * because both call into them unconditionally.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Final with private fields, so values change only through the setters below, mergeField or the
 * live list returned by getEntries.
 */
public final class ConfigMessage extends MessageBase {
    /**
     * Fields 1 to 4 have no presence flag: computeSize and writeTo always encode them, so each
     * must hold a Segment before either method runs.
     */
    private Segment first;

    private Segment second;

    private Segment third;

    private Segment fourth;

    /**
     * mode, count, offset and limit (fields 5, 7, 8 and 9) are always encoded, even when 0,
     * because they have no flag to leave them out.
     */
    private int mode;

    /**
     * Field 6, always encoded like fields 1 to 4, so it must be non-null before encoding.
     */
    private Annotation layout;

    private int count;

    private int offset;

    private int limit;

    /**
     * Each value and flag pair from here on is optional: the flag alone decides whether
     * computeSize counts the value and writeTo emits it, so a value whose flag is false is neither
     * sized nor sent.
     */
    private Segment tail;
    private boolean hasTail;

    private Segment header;
    private boolean hasHeader;

    private Segment footer;
    private boolean hasFooter;

    /**
     * setWeight(0) still sets the flag, so field 13 is written with value 0; only an instance
     * never given a weight leaves field 13 out.
     */
    private int weight;
    private boolean hasWeight;

    private int priority;
    private boolean hasPriority;

    /**
     * Starts as an empty list so computeSize and writeTo can run without setEntries; mergeField
     * appends decoded Item values to it rather than replacing it.
     */
    private ContactList2 entries = new ContactList2();

    private Segment trailer;
    private boolean hasTrailer;

    private int rank;
    private boolean hasRank;

    /**
     * Except for tag and owner, the fields from here on have no setter; they get values only
     * through mergeField, so on a new instance their flags stay false and they are not encoded.
     */
    private int level;
    private boolean hasLevel;

    private String title;
    private boolean hasTitle;

    private String subtitle;
    private boolean hasSubtitle;

    private String caption;
    private boolean hasCaption;

    private int scale;
    private boolean hasScale;

    private int depth;
    private boolean hasDepth;

    private int height;
    private boolean hasHeight;

    private String summary;
    private boolean hasSummary;

    private int margin;
    private boolean hasMargin;

    private int padding;
    private boolean hasPadding;

    private String label;
    private boolean hasLabel;

    private String hint;
    private boolean hasHint;

    private String note;
    private boolean hasNote;

    private String tag;
    private boolean hasTag;

    private String alias;
    private boolean hasAlias;

    private int sequence;
    private boolean hasSequence;

    private int revision;
    private boolean hasRevision;

    private int version;
    private boolean hasVersion;

    private String url;
    private boolean hasUrl;

    /**
     * Field 37, a nested Attachment that writeTo places between url (36) and author (38) to keep
     * ascending order.
     */
    private Attachment extras;
    private boolean hasExtras;

    private String author;
    private boolean hasAuthor;

    private String owner;
    private boolean hasOwner;

    private String source;
    private boolean hasSource;

    private String origin;
    private boolean hasOrigin;

    private String target;
    private boolean hasTarget;

    private String destination;
    private boolean hasDestination;

    /**
     * The new instance has every flag false and its Segment and layout fields null, so callers
     * must set first through fourth and layout before encoding it.
     */
    public static ConfigMessage create() {
        return new ConfigMessage();
    }

    /**
     * No flag is set because field 1 is always encoded; the same holds for the setters of fields 2
     * to 9 below.
     */
    public final ConfigMessage setFirst(Segment f) {
        this.first = f;
        return this;
    }

    public final ConfigMessage setSecond(Segment f) {
        this.second = f;
        return this;
    }

    public final ConfigMessage setThird(Segment f) {
        this.third = f;
        return this;
    }

    public final ConfigMessage setFourth(Segment f) {
        this.fourth = f;
        return this;
    }

    /**
     * Setting 0 here is indistinguishable from never setting it, since field 5 is always written
     * with the current value.
     */
    public final ConfigMessage setMode(int f) {
        this.mode = f;
        return this;
    }

    public final ConfigMessage setLayout(Annotation f) {
        this.layout = f;
        return this;
    }

    public final ConfigMessage setCount(int f) {
        this.count = f;
        return this;
    }

    public final ConfigMessage setOffset(int f) {
        this.offset = f;
        return this;
    }

    public final ConfigMessage setLimit(int f) {
        this.limit = f;
        return this;
    }

    /**
     * Sets hasTail whatever is passed, and computeSize then calls tail.computeSize, so a null
     * argument must not be passed.
     */
    public final ConfigMessage setTail(Segment f) {
        this.tail = f;
        this.hasTail = true;
        return this;
    }

    /** The avatar (tag 11). */
    public final ConfigMessage setHeader(Segment f) {
        // Assigns the field and its flag together, the same pair that mergeField sets directly for
        // field 11.
        this.header = f;
        this.hasHeader = true;
        return this;
    }

    /** The signature (tag 12). */
    public final ConfigMessage setFooter(Segment f) {
        this.footer = f;
        this.hasFooter = true;
        return this;
    }

    /** The chat room members (Item, tag 15). */
    public final ConfigMessage setEntries(ContactList2 f) {
        // Replaces the list outright; later decoding through mergeField appends into whichever
        // list is set at that moment.
        this.entries = f;
        return this;
    }

    /**
     * Sets hasWeight, so field 13 is encoded from now on even when the value is 0.
     */
    public final ConfigMessage setWeight(int f) {
        this.weight = f;
        this.hasWeight = true;
        return this;
    }

    public final ConfigMessage setPriority(int f) {
        this.priority = f;
        this.hasPriority = true;
        return this;
    }

    public final ConfigMessage setTrailer(Segment f) {
        this.trailer = f;
        this.hasTrailer = true;
        return this;
    }

    public final ConfigMessage setRank(int f) {
        this.rank = f;
        this.hasRank = true;
        return this;
    }

    /** The ID the user set (tag 31; the client keeps it as the contact's alias). */
    public final ConfigMessage setTag(String f) {
        // Sets hasTag so field 31 is counted and written from now on.
        this.tag = f;
        this.hasTag = true;
        return this;
    }

    /** The owner of a chat room's record (the client keeps it as the contact's ticket). */
    public final ConfigMessage setOwner(String f) {
        // Sets hasOwner so field 39 is counted and written from now on.
        this.owner = f;
        this.hasOwner = true;
        return this;
    }

    public final Segment getFirst() {
        return first;
    }

    public final Segment getSecond() {
        return second;
    }

    public final Segment getThird() {
        return third;
    }

    public final Segment getFourth() {
        return fourth;
    }

    /**
     * Returns 0 for an instance that was never given a mode and was decoded without field 5.
     */
    public final int getMode() {
        return mode;
    }

    public final int getCount() {
        return count;
    }

    public final int getOffset() {
        return offset;
    }

    public final int getLimit() {
        return limit;
    }

    /**
     * Returns the stored value whatever hasTail says; with no tail set or decoded this is null.
     */
    public final Segment getTail() {
        return tail;
    }

    public final Segment getHeader() {
        return header;
    }

    public final Segment getFooter() {
        return footer;
    }

    /**
     * Returns 0 both when no weight was set and when 0 was set; only the private hasWeight tells
     * the two apart.
     */
    public final int getWeight() {
        return weight;
    }

    public final int getPriority() {
        return priority;
    }

    /**
     * Returns the list object itself, so adding to or removing from it changes what computeSize
     * and writeTo encode.
     */
    public final ContactList2 getEntries() {
        return entries;
    }

    public final Segment getTrailer() {
        return trailer;
    }

    public final int getRank() {
        return rank;
    }

    /**
     * Stays null unless field 19 was decoded, because title has no setter.
     */
    public final String getTitle() {
        return title;
    }

    public final String getSubtitle() {
        return subtitle;
    }

    public final String getCaption() {
        return caption;
    }

    /**
     * Returns 0 unless field 24 was decoded.
     */
    public final int getHeight() {
        return height;
    }

    public final String getNote() {
        return note;
    }

    public final String getTag() {
        return tag;
    }

    public final String getAuthor() {
        return author;
    }

    public final String getOwner() {
        return owner;
    }

    public final String getSource() {
        return source;
    }

    /**
     * Adds up the encoded size of every field that writeTo emits; the order differs from writeTo
     * but a sum does not depend on order, while each condition must mirror the one in writeTo or
     * the size will not match the bytes written.
     */
    public final int computeSize() {
        int size = 0;
        // Counted without a flag check, matching the unconditional writes of fields 5, 7, 8 and 9.
        size += ByteWriter.computeInt32FieldSize(5, this.mode);
        size += ByteWriter.computeInt32FieldSize(7, this.count);
        size += ByteWriter.computeInt32FieldSize(8, this.offset);
        size += ByteWriter.computeInt32FieldSize(9, this.limit);
        // Example: with only hasWeight and hasTitle true among the flags, this block and the one
        // for field 19 add to the four ints here, the five nested fields and the field 15 list.
        if (this.hasWeight) {
            size += ByteWriter.computeInt32FieldSize(13, this.weight);
        }
        if (this.hasPriority) {
            size += ByteWriter.computeInt32FieldSize(14, this.priority);
        }
        if (this.hasRank) {
            size += ByteWriter.computeInt32FieldSize(17, this.rank);
        }
        if (this.hasLevel) {
            size += ByteWriter.computeInt32FieldSize(18, this.level);
        }
        if (this.hasTitle) {
            size += ByteWriter.computeStringSize(19, this.title);
        }
        if (this.hasSubtitle) {
            size += ByteWriter.computeStringSize(20, this.subtitle);
        }
        if (this.hasCaption) {
            size += ByteWriter.computeStringSize(21, this.caption);
        }
        if (this.hasScale) {
            size += ByteWriter.computeInt32FieldSize(22, this.scale);
        }
        if (this.hasDepth) {
            size += ByteWriter.computeInt32FieldSize(23, this.depth);
        }
        if (this.hasHeight) {
            size += ByteWriter.computeInt32FieldSize(24, this.height);
        }
        if (this.hasSummary) {
            size += ByteWriter.computeStringSize(25, this.summary);
        }
        if (this.hasMargin) {
            size += ByteWriter.computeInt32FieldSize(26, this.margin);
        }
        if (this.hasPadding) {
            size += ByteWriter.computeInt32FieldSize(27, this.padding);
        }
        if (this.hasLabel) {
            size += ByteWriter.computeStringSize(28, this.label);
        }
        if (this.hasHint) {
            size += ByteWriter.computeStringSize(29, this.hint);
        }
        if (this.hasNote) {
            size += ByteWriter.computeStringSize(30, this.note);
        }
        if (this.hasTag) {
            size += ByteWriter.computeStringSize(31, this.tag);
        }
        if (this.hasAlias) {
            size += ByteWriter.computeStringSize(32, this.alias);
        }
        if (this.hasSequence) {
            size += ByteWriter.computeInt32FieldSize(33, this.sequence);
        }
        if (this.hasRevision) {
            size += ByteWriter.computeInt32FieldSize(34, this.revision);
        }
        if (this.hasVersion) {
            size += ByteWriter.computeInt32FieldSize(35, this.version);
        }
        if (this.hasUrl) {
            size += ByteWriter.computeStringSize(36, this.url);
        }
        if (this.hasAuthor) {
            size += ByteWriter.computeStringSize(38, this.author);
        }
        if (this.hasOwner) {
            size += ByteWriter.computeStringSize(39, this.owner);
        }
        if (this.hasSource) {
            size += ByteWriter.computeStringSize(40, this.source);
        }
        if (this.hasOrigin) {
            size += ByteWriter.computeStringSize(41, this.origin);
        }
        if (this.hasTarget) {
            size += ByteWriter.computeStringSize(43, this.target);
        }
        if (this.hasDestination) {
            size += ByteWriter.computeStringSize(44, this.destination);
        }
        // computeLengthPrefixedSize takes the nested message's own computeSize, so the length
        // prefix and body are both counted; a null first through fourth or layout throws
        // NullPointerException here.
        size += ByteWriter.computeLengthPrefixedSize(1, this.first.computeSize());
        size += ByteWriter.computeLengthPrefixedSize(2, this.second.computeSize());
        size += ByteWriter.computeLengthPrefixedSize(3, this.third.computeSize());
        size += ByteWriter.computeLengthPrefixedSize(4, this.fourth.computeSize());
        size += ByteWriter.computeLengthPrefixedSize(6, this.layout.computeSize());
        if (this.hasTail) {
            size += ByteWriter.computeLengthPrefixedSize(10, this.tail.computeSize());
        }
        if (this.hasHeader) {
            size += ByteWriter.computeLengthPrefixedSize(11, this.header.computeSize());
        }
        if (this.hasFooter) {
            size += ByteWriter.computeLengthPrefixedSize(12, this.footer.computeSize());
        }
        // The 8 passed here is the same value writeTo passes to writeRepeated for field 15, and
        // the two calls must keep matching arguments.
        size += ByteWriter.computeRepeatedFieldSize(15, 8, this.entries);
        if (this.hasTrailer) {
            size += ByteWriter.computeLengthPrefixedSize(16, this.trailer.computeSize());
        }
        // Field 37 is counted last here but written between fields 36 and 38 in writeTo.
        if (this.hasExtras) {
            size += ByteWriter.computeLengthPrefixedSize(37, this.extras.computeSize());
        }
        return size;
    }

    /**
     * Emits fields in ascending number order; every nested message is preceded by
     * writeMessageHeader with its computeSize, so that nested size is computed again here and must
     * equal what the nested writeTo then emits.
     */
    public final void writeTo(CodedWriter w) throws UnsupportedEncodingException {
        w.writeMessageHeader(1, this.first.computeSize());
        this.first.writeTo(w);
        w.writeMessageHeader(2, this.second.computeSize());
        this.second.writeTo(w);
        w.writeMessageHeader(3, this.third.computeSize());
        this.third.writeTo(w);
        w.writeMessageHeader(4, this.fourth.computeSize());
        this.fourth.writeTo(w);
        // Written even when 0, since mode has no flag.
        w.writeInt32(5, this.mode);
        w.writeMessageHeader(6, this.layout.computeSize());
        this.layout.writeTo(w);
        w.writeInt32(7, this.count);
        w.writeInt32(8, this.offset);
        w.writeInt32(9, this.limit);
        // Optional nested fields are written only under their flag, so a flagged field must hold a
        // non-null value.
        if (this.hasTail) {
            w.writeMessageHeader(10, this.tail.computeSize());
            this.tail.writeTo(w);
        }
        if (this.hasHeader) {
            w.writeMessageHeader(11, this.header.computeSize());
            this.header.writeTo(w);
        }
        if (this.hasFooter) {
            w.writeMessageHeader(12, this.footer.computeSize());
            this.footer.writeTo(w);
        }
        if (this.hasWeight) {
            w.writeInt32(13, this.weight);
        }
        if (this.hasPriority) {
            w.writeInt32(14, this.priority);
        }
        // Field 15 sits between 14 and 16 to keep the output in ascending field order.
        w.writeRepeated(15, 8, this.entries);
        if (this.hasTrailer) {
            w.writeMessageHeader(16, this.trailer.computeSize());
            this.trailer.writeTo(w);
        }
        if (this.hasRank) {
            w.writeInt32(17, this.rank);
        }
        if (this.hasLevel) {
            w.writeInt32(18, this.level);
        }
        if (this.hasTitle) {
            w.writeString(19, this.title);
        }
        if (this.hasSubtitle) {
            w.writeString(20, this.subtitle);
        }
        if (this.hasCaption) {
            w.writeString(21, this.caption);
        }
        if (this.hasScale) {
            w.writeInt32(22, this.scale);
        }
        if (this.hasDepth) {
            w.writeInt32(23, this.depth);
        }
        if (this.hasHeight) {
            w.writeInt32(24, this.height);
        }
        if (this.hasSummary) {
            w.writeString(25, this.summary);
        }
        if (this.hasMargin) {
            w.writeInt32(26, this.margin);
        }
        if (this.hasPadding) {
            w.writeInt32(27, this.padding);
        }
        if (this.hasLabel) {
            w.writeString(28, this.label);
        }
        if (this.hasHint) {
            w.writeString(29, this.hint);
        }
        if (this.hasNote) {
            w.writeString(30, this.note);
        }
        if (this.hasTag) {
            w.writeString(31, this.tag);
        }
        if (this.hasAlias) {
            w.writeString(32, this.alias);
        }
        if (this.hasSequence) {
            w.writeInt32(33, this.sequence);
        }
        if (this.hasRevision) {
            w.writeInt32(34, this.revision);
        }
        if (this.hasVersion) {
            w.writeInt32(35, this.version);
        }
        if (this.hasUrl) {
            w.writeString(36, this.url);
        }
        // Written between url and author so field 37 stays in ascending order.
        if (this.hasExtras) {
            w.writeMessageHeader(37, this.extras.computeSize());
            this.extras.writeTo(w);
        }
        if (this.hasAuthor) {
            w.writeString(38, this.author);
        }
        if (this.hasOwner) {
            w.writeString(39, this.owner);
        }
        if (this.hasSource) {
            w.writeString(40, this.source);
        }
        if (this.hasOrigin) {
            w.writeString(41, this.origin);
        }
        // No field 42 is written or counted, so 43 follows 41 directly.
        if (this.hasTarget) {
            w.writeString(43, this.target);
        }
        if (this.hasDestination) {
            w.writeString(44, this.destination);
        }
    }

    // Reads the field with the given tag into msg; returns false for tags this message does not know.
    public static boolean mergeField(CodedReader r, ConfigMessage msg, int tag) throws DnsException {
        // Stays true for every listed case; only default clears it, and parseFrom then skips the
        // field.
        boolean handled = true;
        switch (tag) {
            case 0x1:
                // Each byte array from readRepeatedBytes is decoded into a fresh Segment by its
                // own CodedReader, calling Segment.mergeField tag by tag until it returns false.
                ContactList2 tmp1 = r.readRepeatedBytes(1);
                for (int i1 = 0; i1 < tmp1.getSize(); i1 = i1 + 1) {
                    byte[] bys1 = (byte[]) tmp1.get(i1);
                    Segment val1 = new Segment();
                    CodedReader nested1 = new CodedReader(bys1, extensionRegistry);
                    boolean more1 = true;
                    while (more1) {
                        more1 = Segment.mergeField(nested1, val1, nested1.readTag());
                    }
                    // Every iteration overwrites first, so if two arrays come back the Segment
                    // decoded from the second is kept.
                    msg.first = val1;
                }
                break;
            case 0x2:
                ContactList2 tmp2 = r.readRepeatedBytes(2);
                for (int i2 = 0; i2 < tmp2.getSize(); i2 = i2 + 1) {
                    byte[] bys2 = (byte[]) tmp2.get(i2);
                    Segment val2 = new Segment();
                    CodedReader nested2 = new CodedReader(bys2, extensionRegistry);
                    boolean more2 = true;
                    while (more2) {
                        more2 = Segment.mergeField(nested2, val2, nested2.readTag());
                    }
                    msg.second = val2;
                }
                break;
            case 0x3:
                ContactList2 tmp3 = r.readRepeatedBytes(3);
                for (int i3 = 0; i3 < tmp3.getSize(); i3 = i3 + 1) {
                    byte[] bys3 = (byte[]) tmp3.get(i3);
                    Segment val3 = new Segment();
                    CodedReader nested3 = new CodedReader(bys3, extensionRegistry);
                    boolean more3 = true;
                    while (more3) {
                        more3 = Segment.mergeField(nested3, val3, nested3.readTag());
                    }
                    msg.third = val3;
                }
                break;
            case 0x4:
                ContactList2 tmp4 = r.readRepeatedBytes(4);
                for (int i4 = 0; i4 < tmp4.getSize(); i4 = i4 + 1) {
                    byte[] bys4 = (byte[]) tmp4.get(i4);
                    Segment val4 = new Segment();
                    CodedReader nested4 = new CodedReader(bys4, extensionRegistry);
                    boolean more4 = true;
                    while (more4) {
                        more4 = Segment.mergeField(nested4, val4, nested4.readTag());
                    }
                    msg.fourth = val4;
                }
                break;
            case 0x5:
                // A plain int field needs no flag because field 5 is always encoded.
                msg.mode = r.readInt32();
                break;
            case 0x6:
                ContactList2 tmp5 = r.readRepeatedBytes(6);
                for (int i5 = 0; i5 < tmp5.getSize(); i5 = i5 + 1) {
                    byte[] bys5 = (byte[]) tmp5.get(i5);
                    Annotation val5 = new Annotation();
                    CodedReader nested5 = new CodedReader(bys5, extensionRegistry);
                    boolean more5 = true;
                    while (more5) {
                        more5 = Annotation.mergeField(nested5, val5, nested5.readTag());
                    }
                    // Like fields 1 to 4, the last decoded Annotation replaces any earlier layout.
                    msg.layout = val5;
                }
                break;
            case 0x7:
                msg.count = r.readInt32();
                break;
            case 0x8:
                msg.offset = r.readInt32();
                break;
            case 0x9:
                msg.limit = r.readInt32();
                break;
            case 0xa:
                ContactList2 tmp6 = r.readRepeatedBytes(10);
                for (int i6 = 0; i6 < tmp6.getSize(); i6 = i6 + 1) {
                    byte[] bys6 = (byte[]) tmp6.get(i6);
                    Segment val6 = new Segment();
                    CodedReader nested6 = new CodedReader(bys6, extensionRegistry);
                    boolean more6 = true;
                    while (more6) {
                        more6 = Segment.mergeField(nested6, val6, nested6.readTag());
                    }
                    // Goes through setTail, which also sets hasTail, with the same effect as the
                    // direct assignments for fields 11 and 12.
                    msg.setTail(val6);
                }
                break;
            case 0xb:
                ContactList2 tmp7 = r.readRepeatedBytes(11);
                for (int i7 = 0; i7 < tmp7.getSize(); i7 = i7 + 1) {
                    byte[] bys7 = (byte[]) tmp7.get(i7);
                    Segment val7 = new Segment();
                    CodedReader nested7 = new CodedReader(bys7, extensionRegistry);
                    boolean more7 = true;
                    while (more7) {
                        more7 = Segment.mergeField(nested7, val7, nested7.readTag());
                    }
                    msg.header = val7;
                    msg.hasHeader = true;
                }
                break;
            case 0xc:
                ContactList2 tmp8 = r.readRepeatedBytes(12);
                for (int i8 = 0; i8 < tmp8.getSize(); i8 = i8 + 1) {
                    byte[] bys8 = (byte[]) tmp8.get(i8);
                    Segment val8 = new Segment();
                    CodedReader nested8 = new CodedReader(bys8, extensionRegistry);
                    boolean more8 = true;
                    while (more8) {
                        more8 = Segment.mergeField(nested8, val8, nested8.readTag());
                    }
                    msg.footer = val8;
                    msg.hasFooter = true;
                }
                break;
            case 0xd:
                // setWeight sets hasWeight too, so a decoded 0 is written back out as field 13.
                msg.setWeight(r.readInt32());
                break;
            case 0xe:
                msg.setPriority(r.readInt32());
                break;
            case 0xf:
                ContactList2 tmp9 = r.readRepeatedBytes(15);
                for (int i9 = 0; i9 < tmp9.getSize(); i9 = i9 + 1) {
                    byte[] bys9 = (byte[]) tmp9.get(i9);
                    Item val9 = new Item();
                    CodedReader nested9 = new CodedReader(bys9, extensionRegistry);
                    boolean more9 = true;
                    while (more9) {
                        more9 = Item.mergeField(nested9, val9, nested9.readTag());
                    }
                    // Appends to the current entries list instead of replacing it, so items from
                    // every field 15 occurrence accumulate after any already present.
                    msg.entries.add(val9);
                }
                break;
            case 0x10:
                ContactList2 tmp10 = r.readRepeatedBytes(16);
                for (int i10 = 0; i10 < tmp10.getSize(); i10 = i10 + 1) {
                    byte[] bys10 = (byte[]) tmp10.get(i10);
                    Segment val10 = new Segment();
                    CodedReader nested10 = new CodedReader(bys10, extensionRegistry);
                    boolean more10 = true;
                    while (more10) {
                        more10 = Segment.mergeField(nested10, val10, nested10.readTag());
                    }
                    msg.setTrailer(val10);
                }
                break;
            case 0x11:
                msg.setRank(r.readInt32());
                break;
            case 0x12:
                // level has no setter, so the value and its flag are assigned directly; the cases
                // down to 0x2c follow the same pattern.
                msg.level = r.readInt32();
                msg.hasLevel = true;
                break;
            case 0x13:
                msg.title = r.readString();
                msg.hasTitle = true;
                break;
            case 0x14:
                msg.subtitle = r.readString();
                msg.hasSubtitle = true;
                break;
            case 0x15:
                msg.caption = r.readString();
                msg.hasCaption = true;
                break;
            case 0x16:
                msg.scale = r.readInt32();
                msg.hasScale = true;
                break;
            case 0x17:
                msg.depth = r.readInt32();
                msg.hasDepth = true;
                break;
            case 0x18:
                msg.height = r.readInt32();
                msg.hasHeight = true;
                break;
            case 0x19:
                msg.summary = r.readString();
                msg.hasSummary = true;
                break;
            case 0x1a:
                msg.margin = r.readInt32();
                msg.hasMargin = true;
                break;
            case 0x1b:
                msg.padding = r.readInt32();
                msg.hasPadding = true;
                break;
            case 0x1c:
                msg.label = r.readString();
                msg.hasLabel = true;
                break;
            case 0x1d:
                msg.hint = r.readString();
                msg.hasHint = true;
                break;
            case 0x1e:
                msg.note = r.readString();
                msg.hasNote = true;
                break;
            case 0x1f:
                msg.tag = r.readString();
                msg.hasTag = true;
                break;
            case 0x20:
                msg.alias = r.readString();
                msg.hasAlias = true;
                break;
            case 0x21:
                msg.sequence = r.readInt32();
                msg.hasSequence = true;
                break;
            case 0x22:
                msg.revision = r.readInt32();
                msg.hasRevision = true;
                break;
            case 0x23:
                msg.version = r.readInt32();
                msg.hasVersion = true;
                break;
            case 0x24:
                msg.url = r.readString();
                msg.hasUrl = true;
                break;
            case 0x25:
                ContactList2 tmp11 = r.readRepeatedBytes(37);
                for (int i11 = 0; i11 < tmp11.getSize(); i11 = i11 + 1) {
                    byte[] bys11 = (byte[]) tmp11.get(i11);
                    Attachment val11 = new Attachment();
                    CodedReader nested11 = new CodedReader(bys11, extensionRegistry);
                    boolean more11 = true;
                    while (more11) {
                        more11 = Attachment.mergeField(nested11, val11, nested11.readTag());
                    }
                    // The flag is set inside the loop, so it stays false if readRepeatedBytes
                    // returns an empty list.
                    msg.extras = val11;
                    msg.hasExtras = true;
                }
                break;
            case 0x26:
                msg.author = r.readString();
                msg.hasAuthor = true;
                break;
            case 0x27:
                msg.owner = r.readString();
                msg.hasOwner = true;
                break;
            case 0x28:
                msg.source = r.readString();
                msg.hasSource = true;
                break;
            case 0x29:
                msg.origin = r.readString();
                msg.hasOrigin = true;
                break;
            // There is no case for 0x2a (42), so that tag falls to default and parseFrom skips it.
            case 0x2b:
                msg.target = r.readString();
                msg.hasTarget = true;
                break;
            case 0x2c:
                msg.destination = r.readString();
                msg.hasDestination = true;
                break;
            default:
                // Leaves msg untouched so the caller can skip the unread field.
                handled = false;
                break;
        }
        return handled;
    }

    /**
     * Decodes a whole buffer: reads tags until readTag returns 0 or less and hands each to
     * mergeField; tags it rejects are skipped so later known fields still decode.
     */
    public static ConfigMessage parseFrom(byte[] bys) throws DnsException {
        CodedReader reader = new CodedReader(bys, extensionRegistry);
        // The first tag is read before the result is created, so a buffer whose first tag is 0 or
        // less yields an instance with all defaults.
        int tag = reader.readTag();
        ConfigMessage res = new ConfigMessage();
        while (tag > 0) {
            boolean match = mergeField(reader, res, tag);
            // Example: for input holding fields 5 and 42, field 5 sets mode, field 42 returns
            // false and is skipped here, and the loop reads the next tag.
            if (!match) {
                reader.skipField();
            }
            tag = reader.readTag();
        }
        // Fields 1 to 4 and 6 stay null when absent from the input, so encoding the result again
        // needs them present or set afterwards.
        return res;
    }
}
