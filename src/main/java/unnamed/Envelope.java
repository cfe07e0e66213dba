/*
 * Wraps an Identity, a Batch and a Style as nested fields 1 to 3, each length-prefixed. All three
 * must be set before computeSize or writeTo, since both call computeSize on each nested message.
 * writeTo computes each nested size again just before writing that message.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class Envelope extends MessageBase implements Message {

    private Identity metadata;

    private Batch payload;

    private Style layout;


    public static Envelope create() {
        return new Envelope();
    }

    public final Message setMetadata(Identity metadata) {
        this.metadata = metadata;
        return this;
    }

    public final Envelope setPayload(Batch payload) {
        this.payload = payload;
        return this;
    }

    public final Envelope setLayout(Style layout) {
        this.layout = layout;
        return this;
    }

    @Override
    public final int computeSize() {
        int out = 0;
        out += ByteWriter.computeLengthPrefixedSize(1, metadata.computeSize());
        out += ByteWriter.computeLengthPrefixedSize(2, payload.computeSize());
        out += ByteWriter.computeLengthPrefixedSize(3, layout.computeSize());
        return out;
    }

    @Override
    public final void writeTo(CodedWriter writer) throws UnsupportedEncodingException {
        writer.writeMessageHeader(1, metadata.computeSize());
        metadata.writeTo(writer);
        // The prefix is computed from the payload's current contents, so the Batch and its item
        // list must not change between this call and payload.writeTo.
        writer.writeMessageHeader(2, payload.computeSize());
        payload.writeTo(writer);
        writer.writeMessageHeader(3, layout.computeSize());
        layout.writeTo(writer);
    }
}
