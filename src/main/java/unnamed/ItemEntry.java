package unnamed;

import java.io.UnsupportedEncodingException;

/** An item of ItemList's repeated field 3: three ints, fields 1 to 3. */
public final class ItemEntry extends MessageBase {

    private int firstValue;
    private int secondValue;
    private int thirdValue;

    public final void setFirstValue(int value) {
        this.firstValue = value;
    }

    public final void setSecondValue(int value) {
        this.secondValue = value;
    }

    public final void setThirdValue(int value) {
        this.thirdValue = value;
    }

    public final int computeSize() {
        return ByteWriter.computeInt32FieldSize(1, firstValue) + ByteWriter.computeInt32FieldSize(2, secondValue)
                + ByteWriter.computeInt32FieldSize(3, thirdValue);
    }

    public final void writeTo(CodedWriter out) throws UnsupportedEncodingException {
        out.writeInt32(1, firstValue);
        out.writeInt32(2, secondValue);
        out.writeInt32(3, thirdValue);
    }
}
