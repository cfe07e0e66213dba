/*
 * Encodes and decodes a record made of an Identity header and up to four further nested messages,
 * using field numbers 1 to 5. Fields 1 to 3 are always written and must be set beforehand. Field 4
 * (a third Segment) and field 5 (an Annotation) are written only when their has-flag is true, and
 * only setThird and setExtra raise those flags. parseFrom routes each tag through the matching
 * setter, so the flags stay in step with the parsed values.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * CompositeRecord: several embedded messages, two of them optional.
 */
public final class CompositeRecord extends MessageBase implements Message {
    private Identity header;

    private Segment first;

    private Segment second;

    private Segment third;
    private boolean hasThird;

    private Annotation extra;
    private boolean hasExtra;

    /**
     * Returns the Message type rather than CompositeRecord, so chaining another setter after it
     * needs a cast.
     */
    public final Message setKey(Identity k) {
        this.header = k;
        return this;
    }

    public static CompositeRecord newInstance(){
        return new CompositeRecord();
    }

    public final CompositeRecord setFirst(Segment b){
        this.first = b;
        return this;
    }

    public final CompositeRecord setSecond(Segment b){
        this.second = b;
        return this;
    }

    public final CompositeRecord setThird(Segment b){
        this.third = b;
        this.hasThird = true;
        return this;
    }

    public final CompositeRecord setExtra(Annotation e){
        this.extra = e;
        this.hasExtra = true;
        return this;
    }

    public final Annotation getExtra() {
        return extra;
    }

    /** Reads a record (the replacement server opens getverifyimg with it). */
    public static CompositeRecord parseFrom(byte[] data) throws DnsException {
        CodedReader reader = new CodedReader(data, extensionRegistry);
        CompositeRecord message = new CompositeRecord();
        // The loop ends when readTag yields 0 or less; a field number that appears again
        // overwrites the earlier value.
        for (int tag = reader.readTag(); tag > 0; tag = reader.readTag()) {
            if (tag == 1) {
                message.header = Identity.parseFrom(reader.readByteWrapper().toByteArray());
            } else if (tag >= 2 && tag <= 4) {
                // Field numbers 2, 3 and 4 all carry a Segment, so the value is decoded once and
                // the number then picks the slot. For example, tag 4 goes to setThird, which also
                // sets hasThird.
                Segment value = Segment.parseFrom(reader.readByteWrapper().toByteArray());
                if (tag == 2) {
                    message.setFirst(value);
                } else if (tag == 3) {
                    message.setSecond(value);
                } else {
                    message.setThird(value);
                }
            } else if (tag == 5) {
                message.setExtra(Annotation.parseFrom(reader.readByteWrapper().toByteArray()));
            } else {
                reader.skipField();
            }
        }
        return message;
    }

    /**
     * Optional parts add nothing while their flag is false, which keeps this total equal to the
     * byte count writeTo produces.
     */
    @Override
    public final int computeSize() {
        CompositeRecord self = this;
        int e0 = ByteWriter.computeLengthPrefixedSize(1, self.header.computeSize());
        int e1 = ByteWriter.computeLengthPrefixedSize(2, self.first.computeSize());
        int e2 = ByteWriter.computeLengthPrefixedSize(3, self.second.computeSize());
        int e3 = 0;
        if (self.hasThird) {
            e3 = ByteWriter.computeLengthPrefixedSize(4, self.third.computeSize());
        }
        int e4 = 0;
        if (self.hasExtra) {
            e4 = ByteWriter.computeLengthPrefixedSize(5, self.extra.computeSize());
        }
        int size = e0 + e1 + e2 + e3 + e4;
        return size;
    }

    public final void writeTo(final CodedWriter w) throws UnsupportedEncodingException {
        w.writeMessageHeader(1, header.computeSize());
        header.writeTo(w);
        w.writeMessageHeader(2, first.computeSize());
        first.writeTo(w);
        w.writeMessageHeader(3, second.computeSize());
        second.writeTo(w);
        if (hasThird) {
            w.writeMessageHeader(4, third.computeSize());
            third.writeTo(w);
        }
        if (hasExtra) {
            w.writeMessageHeader(5, extra.computeSize());
            extra.writeTo(w);
        }
    }


}
