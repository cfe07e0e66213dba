/*
 * Holds three ints as fields 1 to 3, with chained setters and plain getters. computeSize and
 * writeTo always include all three, even when zero, and in the same order. The size therefore
 * matches the bytes written and can serve as a length prefix for an enclosing message.
 */
package unnamed;

public final class Coordinates2 extends MessageBase {

    private int first;

    private int second;

    private int third;


    public Coordinates2 setFirst(int value) {
        first = value;
        return this;
    }

    public Coordinates2 setSecond(int value) {
        second = value;
        return this;
    }

    public Coordinates2 setThird(int value) {
        third = value;
        return this;
    }

    public int getFirst() {
        return first;
    }

    public int getSecond() {
        return second;
    }

    public int getThird() {
        return third;
    }

    public int computeSize() {
        int total = 0;
        total = total + ByteWriter.computeInt32FieldSize(1, first);
        total = total + ByteWriter.computeInt32FieldSize(2, second);
        total = total + ByteWriter.computeInt32FieldSize(3, third);
        return total;
    }

    public void writeTo(CodedWriter output) {
        output.writeInt32(1, first);
        output.writeInt32(2, second);
        output.writeInt32(3, third);
    }
}
