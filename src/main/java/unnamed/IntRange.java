/*
 * Carries a start and end pair encoded as int32 fields 1 and 2. It offers chained setters and
 * getters, size and write methods, and parseField for decoding one field at a time.
 */
package unnamed;

public final class IntRange extends MessageBase {
    private int start;

    private int end;

    public static IntRange create() {
        return new IntRange();
    }

    public final IntRange setStart(int paramInt) {
        this.start = paramInt;
        return this;
    }

    public final IntRange setEnd(int paramInt) {
        this.end = paramInt;
        return this;
    }

    public final int getStart() {
        return this.start;
    }

    public final int getEnd() {
        return this.end;
    }

    /**
     * Both ints are always counted, even when 0, matching writeTo, which writes both
     * unconditionally.
     */
    public final int computeSize() {
        int i = 0;

        int j = 0;

        int k = ByteWriter.computeInt32FieldSize(1, this.start);

        j += k;

        k = ByteWriter.computeInt32FieldSize(2, this.end);

        j += k;

        return j + i;
    }

    public final void writeTo(CodedWriter paramByteWriter) {
        paramByteWriter.writeInt32(1, this.start);

        paramByteWriter.writeInt32(2, this.end);
    }

    /**
     * Stores the value for field number paramInt and returns true. Any other number returns false,
     * so the caller can skip that field.
     */
    public static boolean parseField(CodedReader paramByteReader,
                                     IntRange paramRange, int paramInt) throws DnsException {
        boolean i = true;

        switch (paramInt) {
            case 1:
                int j = paramByteReader.readInt32();

                paramRange.start = j;

                break;

            case 2:
                int k = paramByteReader.readInt32();

                paramRange.end = k;

                break;

            default:
                i = false;
        }
        return i;
    }
}
