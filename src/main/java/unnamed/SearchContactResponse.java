/*
 * Carries the server's answer to a contact search and converts it to and from the
 * CodedWriter/CodedReader form. Each field has a chained setter and a getter. computeSize, writeTo
 * and mergeField use the same numbers 1 to 14 for the fields, so a new field must be added to all
 * three, in the same order in the first two. Nested messages are parsed from their own byte ranges
 * by their own parseFrom methods.
 */
package unnamed;

/**
 * Contact search answer: the user found and its profile.
 */
public final class SearchContactResponse extends MessageBase {

    /**
     * Nested message fields: null means absent, and nothing is counted or written for them.
     */
    private PacketHeader baseResponse;
    private Segment contactInfo;
    private Segment profile;
    /**
     * Plain values: an unset int is written as 0, and strings are handed to the writer as they
     * are.
     */
    private int verifyFlag;
    private int status;
    private String country;
    private String province;
    private Segment address;
    private Segment signInfo;
    private String tag;
    private String bigHead;
    private String smallHead;
    private String extra;
    private Annotation annotation;

    /**
     * Setters return this, so a response can be built in one chain.
     */
    public SearchContactResponse setHeader(PacketHeader value) {
        baseResponse = value;
        return this;
    }

    public PacketHeader getHeader() {
        return baseResponse;
    }

    public SearchContactResponse setContactInfo(Segment value) {
        contactInfo = value;
        return this;
    }

    public Segment getContactInfo() {
        return contactInfo;
    }

    public SearchContactResponse setProfile(Segment value) {
        profile = value;
        return this;
    }

    public Segment getProfile() {
        return profile;
    }

    public SearchContactResponse setVerifyFlag(int value) {
        verifyFlag = value;
        return this;
    }

    public int getVerifyFlag() {
        return verifyFlag;
    }

    public SearchContactResponse setStatus(int value) {
        status = value;
        return this;
    }

    public int getStatus() {
        return status;
    }

    public SearchContactResponse setCountry(String value) {
        country = value;
        return this;
    }

    public String getCountry() {
        return country;
    }

    public SearchContactResponse setProvince(String value) {
        province = value;
        return this;
    }

    public String getProvince() {
        return province;
    }

    public SearchContactResponse setAddress(Segment value) {
        address = value;
        return this;
    }

    public Segment getAddress() {
        return address;
    }

    public SearchContactResponse setSignInfo(Segment value) {
        signInfo = value;
        return this;
    }

    public Segment getSignInfo() {
        return signInfo;
    }

    public SearchContactResponse setTag(String value) {
        tag = value;
        return this;
    }

    public String getTag() {
        return tag;
    }

    public SearchContactResponse setBigHead(String value) {
        bigHead = value;
        return this;
    }

    public String getBigHead() {
        return bigHead;
    }

    public SearchContactResponse setSmallHead(String value) {
        smallHead = value;
        return this;
    }

    public String getSmallHead() {
        return smallHead;
    }

    public SearchContactResponse setExtra(String value) {
        extra = value;
        return this;
    }

    public String getExtra() {
        return extra;
    }

    public SearchContactResponse setAnnotation(Annotation value) {
        annotation = value;
        return this;
    }

    public Annotation getAnnotation() {
        return annotation;
    }

    /**
     * Sums the encoded size of every field that writeTo will emit; each nested field adds its
     * length-prefixed size, built from its own computeSize.
     */
    public int computeSize() {
        int size = 0;
        if (baseResponse != null) {
            size += ByteWriter.computeLengthPrefixedSize(1, baseResponse.computeSize());
        }
        if (contactInfo != null) {
            size += ByteWriter.computeLengthPrefixedSize(2, contactInfo.computeSize());
        }
        if (profile != null) {
            size += ByteWriter.computeLengthPrefixedSize(3, profile.computeSize());
        }
        // The two ints are counted unconditionally, so they take space even when 0.
        size += ByteWriter.computeInt32FieldSize(4, verifyFlag);
        size += ByteWriter.computeInt32FieldSize(5, status);
        // String fields are counted with no null test, unlike the message fields above.
        size += ByteWriter.computeStringSize(6, country);
        size += ByteWriter.computeStringSize(7, province);
        if (address != null) {
            size += ByteWriter.computeLengthPrefixedSize(8, address.computeSize());
        }
        if (signInfo != null) {
            size += ByteWriter.computeLengthPrefixedSize(9, signInfo.computeSize());
        }
        size += ByteWriter.computeStringSize(10, tag);
        size += ByteWriter.computeStringSize(11, bigHead);
        size += ByteWriter.computeStringSize(12, smallHead);
        size += ByteWriter.computeStringSize(13, extra);
        // Field 14 is the only Annotation-typed field; like the other nested fields, it is left
        // out when null.
        if (annotation != null) {
            size += ByteWriter.computeLengthPrefixedSize(14, annotation.computeSize());
        }
        return size;
    }

    /**
     * Writes fields in the order computeSize counts them. Each nested message gets a header whose
     * length is its computeSize, so a nested size that disagrees with what its writeTo emits
     * misaligns everything after it.
     */
    public void writeTo(CodedWriter output) {
        if (baseResponse != null) {
            output.writeMessageHeader(1, baseResponse.computeSize());
            baseResponse.writeTo(output);
        }
        if (contactInfo != null) {
            output.writeMessageHeader(2, contactInfo.computeSize());
            contactInfo.writeTo(output);
        }
        if (profile != null) {
            output.writeMessageHeader(3, profile.computeSize());
            profile.writeTo(output);
        }
        // Written even when 0, matching computeSize.
        output.writeInt32(4, verifyFlag);
        output.writeInt32(5, status);
        output.writeString(6, country);
        output.writeString(7, province);
        if (address != null) {
            output.writeMessageHeader(8, address.computeSize());
            address.writeTo(output);
        }
        if (signInfo != null) {
            output.writeMessageHeader(9, signInfo.computeSize());
            signInfo.writeTo(output);
        }
        // String fields 10 to 13 are written in number order with no null test, as computeSize
        // counts them.
        output.writeString(10, tag);
        output.writeString(11, bigHead);
        output.writeString(12, smallHead);
        output.writeString(13, extra);
        if (annotation != null) {
            output.writeMessageHeader(14, annotation.computeSize());
            annotation.writeTo(output);
        }
    }

    /**
     * Builds a message from raw bytes; fields absent from the data keep their defaults, null for
     * objects and 0 for ints.
     */
    public static SearchContactResponse parseFrom(byte[] data) throws DnsException {
        CodedReader reader = new CodedReader(data, extensionRegistry);
        SearchContactResponse message = new SearchContactResponse();
        // Tags are read until readTag gives a non-positive value; fields that mergeField does not
        // know are skipped, so data with extra fields still parses.
        for (int tag = reader.readTag(); tag > 0; tag = reader.readTag()) {
            if (!mergeField(reader, message, tag)) {
                reader.skipField();
            }
        }
        return message;
    }

    /** Reads one field into message; false when the field is not one of SearchContactResponse's. */
    public static boolean mergeField(CodedReader reader, SearchContactResponse message, int tag) throws DnsException {
        // Each case assigns, so a field that appears twice keeps its last value; nested messages
        // are replaced, not merged.
        switch (tag) {
            case 1:
                // The nested bytes are copied out with toByteArray and parsed as a separate
                // message.
                message.baseResponse = PacketHeader.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            case 2:
                message.contactInfo = Segment.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            case 3:
                message.profile = Segment.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            case 4:
                message.verifyFlag = reader.readInt32();
                return true;
            case 5:
                message.status = reader.readInt32();
                return true;
            case 6:
                message.country = reader.readString();
                return true;
            case 7:
                message.province = reader.readString();
                return true;
            case 8:
                // Fields 8 and 9 are Segment messages, the same type as fields 2 and 3.
                message.address = Segment.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            case 9:
                message.signInfo = Segment.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            case 10:
                message.tag = reader.readString();
                return true;
            case 11:
                message.bigHead = reader.readString();
                return true;
            case 12:
                message.smallHead = reader.readString();
                return true;
            case 13:
                message.extra = reader.readString();
                return true;
            case 14:
                message.annotation = Annotation.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            default:
                return false;
        }
    }
}
