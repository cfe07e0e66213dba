package unnamed;

public final class EmptyRecord extends MessageBase implements Message {
    /**
     * Always null, since no title is stored.
     */
    public final String getTitle() {
        return null;
    }

    // This message keeps no key field, so the key reference is always null.
    @Override
    public final int computeSize() {
        // Field 2 is always the constant 0.
        int size = 0;
        size += ByteWriter.computeInt32FieldSize(2, 0);
        size += ByteWriter.computeLengthPrefixedSize(1, ((Identity) null).computeSize());
        return size;
    }

    @Override
    public final void writeTo(final CodedWriter w){
        w.writeMessageHeader(1, ((Identity) null).computeSize());
        ((Identity) null).writeTo(w);
        w.writeInt32(2, 0);
    }
}
