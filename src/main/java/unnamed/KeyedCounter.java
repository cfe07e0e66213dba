/*
 * Encodes a message of an Identity key (field 1) and two ints, count (field 2) and limit (field
 * 3); it has no parse method.
 */
package unnamed;

public final class KeyedCounter extends MessageBase implements Message {

    private Identity key;
    private int count;

    private int limit;

    public final Message setKey(Identity k) {
        this.key = k;
        return this;
    }

    public static KeyedCounter newInstance(){
        return new KeyedCounter();
    }

    public final KeyedCounter setCount(int c){
        this.count = c;
        return this;
    }

    public final KeyedCounter setLimit(int l){
        this.limit = l;
        return this;
    }

    /**
     * key is dereferenced without a check, so setKey must be called first; count and limit are
     * always counted, even when 0.
     */
    @Override
    public final int computeSize() {
        int size = 0;
        size += ByteWriter.computeInt32FieldSize(2, count);
        size += ByteWriter.computeInt32FieldSize(3, limit);
        size += ByteWriter.computeLengthPrefixedSize(1, key.computeSize());
        return size;
    }

    @Override
    public final void writeTo(final CodedWriter w){
        w.writeMessageHeader(1, key.computeSize());
        key.writeTo(w);
        w.writeInt32(2, count);
        w.writeInt32(3, limit);
    }
}
