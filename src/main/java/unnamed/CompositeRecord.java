package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * CompositeRecord: several embedded messages, two of them optional.
 */
public final class CompositeRecord extends MessageBase implements Message {
    /**
     * header is set through setKey. Fields 1 to 3 are required, while fields 4 and 5 are sent only
     * after their setters run.
     */
    private Identity header;

    private Block first;

    private Block second;

    private Block third;
    private boolean hasThird;

    private Range extra;
    private boolean hasExtra;

    public final Message setKey(Identity k) {
        this.header = k;
        return this;
    }

    public static CompositeRecord newInstance(){
        return new CompositeRecord();
    }

    public final CompositeRecord setFirst(Block b){
        this.first = b;
        return this;
    }

    public final CompositeRecord setSecond(Block b){
        this.second = b;
        return this;
    }

    /**
     * Sets the flag even when given null.
     */
    public final CompositeRecord setThird(Block b){
        this.third = b;
        this.hasThird = true;
        return this;
    }

    public final CompositeRecord setExtra(Range e){
        this.extra = e;
        this.hasExtra = true;
        return this;
    }

    public final Range getExtra() {
        return extra;
    }

    /**
     * An unflagged optional field adds 0. The flags must match writeTo so the total equals the
     * bytes written.
     */
    @Override
    public final int computeSize() {
        CompositeRecord self = this;
        int e0 = ByteWriter.messageSize(1, self.header.computeSize());
        int e1 = ByteWriter.messageSize(2, self.first.computeSize());
        int e2 = ByteWriter.messageSize(3, self.second.computeSize());
        int e3 = 0;
        if (self.hasThird) {
            e3 = ByteWriter.messageSize(4, self.third.computeSize());
        }
        int e4 = 0;
        if (self.hasExtra) {
            e4 = ByteWriter.messageSize(5, self.extra.computeSize());
        }
        int size = e0 + e1 + e2 + e3 + e4;
        return size;
    }

    /**
     * Fields are written in order 1 to 5. Optional ones are left out unless their flag is set.
     */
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
