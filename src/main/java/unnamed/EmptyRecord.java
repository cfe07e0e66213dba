/*
 * Encodes a message with one always-zero int in field 2 and no other content.
 */
package unnamed;

public final class EmptyRecord extends MessageBase implements Message {
    /**
     * Always returns null; there is no stored title.
     */
    public final String getTitle() {
        return null;
    }

    // This message keeps no key field, so the key reference is always null.
    @Override
    public final int computeSize() {
        int size = 0;
        // Field 2 is counted with value 0 to match the writeInt32 call in writeTo.
        size += ByteWriter.computeInt32FieldSize(2, 0);
        final Identity key = null;
        if (key != null) {
            size += ByteWriter.computeLengthPrefixedSize(1, key.computeSize());
        }
        return size;
    }

    @Override
    public final void writeTo(final CodedWriter w){
        final Identity key = null;
        if (key != null) {
            w.writeMessageHeader(1, key.computeSize());
            key.writeTo(w);
        }
        w.writeInt32(2, 0);
    }
}
