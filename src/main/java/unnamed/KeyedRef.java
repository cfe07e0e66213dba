/*
 * Encodes an Identity key (field 1) and an int value (field 2), with getters for both; writeTo
 * writes the key's header and bytes before the value.
 */
package unnamed;

public final class KeyedRef extends MessageBase implements Message {

    private Identity key;
    private int value;

    public final Message setKey(Identity k) {
        this.key = k;
        return this;
    }

    public static KeyedRef newInstance(){
        return new KeyedRef();
    }

    public final KeyedRef setValue(int v){
        this.value = v;
        return this;
    }

    public final Identity getKey() {
        return key;
    }

    public final int getValue() {
        return value;
    }

    /**
     * key must be set first, since computeSize and writeTo both call key.computeSize without a
     * null check.
     */
    @Override
    public final int computeSize() {
        int size = 0;
        size += ByteWriter.computeInt32FieldSize(2, value);
        size += ByteWriter.computeLengthPrefixedSize(1, key.computeSize());
        return size;
    }

    @Override
    public final void writeTo(final CodedWriter w){
        w.writeMessageHeader(1, key.computeSize());
        key.writeTo(w);
        w.writeInt32(2, value);
    }
}
