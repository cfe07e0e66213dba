/*
 * Flat record of twenty-three numbered values. Fields 1 to 12 are plain ints that are always
 * encoded, while fields 13 to 23 each carry a has-flag set by their setter, so they are encoded
 * only when assigned. Values arrive through chained setters, which Batch.parseFrom calls once per
 * decoded tag. They leave through computeSize and writeTo, which walk the fields in number order.
 * Fields 15 and 16 are 64-bit and use the Int64 size and write helpers; all others are 32-bit.
 */
package unnamed;

public final class Record2 extends MessageBase {

    private int fieldOne;

    private int fieldTwo;

    private int fieldThree;

    private int fieldFour;

    private int fieldFive;

    private int fieldSix;

    private int fieldSeven;

    private int fieldEight;

    private int fieldNine;

    private int fieldTen;

    private int fieldEleven;

    private int fieldTwelve;

    private int fieldThirteen;

    /**
     * Has-flags start false and are only ever set to true, by the matching setter. Nothing here
     * clears them, so once a field is set it stays in the encoding.
     */
    private boolean hasFieldThirteen;

    private int fieldFourteen;

    private boolean hasFieldFourteen;

    /**
     * Holds a 64-bit value, so it is sized with ByteSizer.computeInt64FieldSize and written with
     * writeInt64 instead of the 32-bit helpers.
     */
    private long fieldFifteen;

    private boolean hasFieldFifteen;

    private long fieldSixteen;

    private boolean hasFieldSixteen;

    private int fieldSeventeen;

    private boolean hasFieldSeventeen;

    private int fieldEighteen;

    private boolean hasFieldEighteen;

    private int fieldNineteen;

    private boolean hasFieldNineteen;

    private int fieldTwenty;

    private boolean hasFieldTwenty;

    private int fieldTwentyOne;

    private boolean hasFieldTwentyOne;

    private int fieldTwentyTwo;

    private boolean hasFieldTwentyTwo;

    private int fieldTwentyThree;

    private boolean hasFieldTwentyThree;

    /**
     * Setters for fields 1 to 12 only store the value. For these fields, zero and unset look the
     * same on the wire, because both are always written.
     */
    public final Record2 setFieldOne(int v) {
        this.fieldOne = v;
        return this;
    }

    public final Record2 setFieldTwo(int v) {
        this.fieldTwo = v;
        return this;
    }

    public final Record2 setFieldThree(int v) {
        this.fieldThree = v;
        return this;
    }

    public final Record2 setFieldFour(int v) {
        this.fieldFour = v;
        return this;
    }

    public final Record2 setFieldFive(int v) {
        this.fieldFive = v;
        return this;
    }

    public final Record2 setFieldSix(int v) {
        this.fieldSix = v;
        return this;
    }

    public final Record2 setFieldSeven(int v) {
        this.fieldSeven = v;
        return this;
    }

    public final Record2 setFieldEight(int v) {
        this.fieldEight = v;
        return this;
    }

    public final Record2 setFieldNine(int v) {
        this.fieldNine = v;
        return this;
    }

    public final Record2 setFieldTen(int v) {
        this.fieldTen = v;
        return this;
    }

    public final Record2 setFieldEleven(int v) {
        this.fieldEleven = v;
        return this;
    }

    public final Record2 setFieldTwelve(int v) {
        this.fieldTwelve = v;
        return this;
    }

    /**
     * From field 13 on, each setter also raises the field's has-flag. That flag is what makes
     * computeSize and writeTo include the field, even for a value of 0.
     */
    public final Record2 setFieldThirteen(int v) {
        this.fieldThirteen = v;
        this.hasFieldThirteen = true;
        return this;
    }

    public final Record2 setFieldFourteen(int v) {
        this.fieldFourteen = v;
        this.hasFieldFourteen = true;
        return this;
    }

    /**
     * Takes a long to match the 64-bit field; Batch.parseFrom feeds it from readInt64.
     */
    public final Record2 setFieldFifteen(long v) {
        this.fieldFifteen = v;
        this.hasFieldFifteen = true;
        return this;
    }

    public final Record2 setFieldSixteen(long v) {
        this.fieldSixteen = v;
        this.hasFieldSixteen = true;
        return this;
    }

    public final Record2 setFieldSeventeen(int v) {
        this.fieldSeventeen = v;
        this.hasFieldSeventeen = true;
        return this;
    }

    public final Record2 setFieldEighteen(int v) {
        this.fieldEighteen = v;
        this.hasFieldEighteen = true;
        return this;
    }

    public final Record2 setFieldNineteen(int v) {
        this.fieldNineteen = v;
        this.hasFieldNineteen = true;
        return this;
    }

    public final Record2 setFieldTwenty(int v) {
        this.fieldTwenty = v;
        this.hasFieldTwenty = true;
        return this;
    }

    public final Record2 setFieldTwentyOne(int v) {
        this.fieldTwentyOne = v;
        this.hasFieldTwentyOne = true;
        return this;
    }

    public final Record2 setFieldTwentyTwo(int v) {
        this.fieldTwentyTwo = v;
        this.hasFieldTwentyTwo = true;
        return this;
    }

    /**
     * Field 23 is the highest number handled both here and by Batch.parseFrom, whose switch stops
     * decoding an item on any higher tag.
     */
    public final Record2 setFieldTwentyThree(int v) {
        this.fieldTwentyThree = v;
        this.hasFieldTwentyThree = true;
        return this;
    }

    /**
     * Getters exist only for fields 7, 11, 12 and 15 to 19. The other fields can be set and
     * encoded but not read back through this class.
     */
    public final int getFieldSeven() {
        return fieldSeven;
    }

    public final int getFieldEleven() {
        return fieldEleven;
    }

    public final int getFieldTwelve() {
        return fieldTwelve;
    }

    /**
     * Returns 0 when field 15 was never set. Only hasFieldFifteen, which has no getter, tells
     * absence apart from zero.
     */
    public final long getFieldFifteen() {
        return fieldFifteen;
    }

    public final long getFieldSixteen() {
        return fieldSixteen;
    }

    public final int getFieldSeventeen() {
        return fieldSeventeen;
    }

    public final int getFieldEighteen() {
        return fieldEighteen;
    }

    public final int getFieldNineteen() {
        return fieldNineteen;
    }

    /**
     * Adds a fixed part for fields 1 to 12 and one term per raised has-flag. For example, a record
     * with only fieldThirteen and fieldFifteen set adds two optional terms, the second using the
     * 64-bit sizer.
     */
    public final int computeSize() {
        int size = 0;
        size += ByteWriter.computeInt32FieldSize(1, fieldOne);
        size += ByteWriter.computeInt32FieldSize(2, fieldTwo);
        size += ByteWriter.computeInt32FieldSize(3, fieldThree);
        size += ByteWriter.computeInt32FieldSize(4, fieldFour);
        size += ByteWriter.computeInt32FieldSize(5, fieldFive);
        size += ByteWriter.computeInt32FieldSize(6, fieldSix);
        size += ByteWriter.computeInt32FieldSize(7, fieldSeven);
        size += ByteWriter.computeInt32FieldSize(8, fieldEight);
        size += ByteWriter.computeInt32FieldSize(9, fieldNine);
        size += ByteWriter.computeInt32FieldSize(10, fieldTen);
        size += ByteWriter.computeInt32FieldSize(11, fieldEleven);
        size += ByteWriter.computeInt32FieldSize(12, fieldTwelve);
        // Each guard here must mirror the one in writeTo, or a size used as a length prefix will
        // not match the bytes written.
        if (hasFieldThirteen) {
            size += ByteWriter.computeInt32FieldSize(13, fieldThirteen);
        }
        if (hasFieldFourteen) {
            size += ByteWriter.computeInt32FieldSize(14, fieldFourteen);
        }
        if (hasFieldFifteen) {
            size += ByteWriter.computeInt64FieldSize(15, fieldFifteen);
        }
        if (hasFieldSixteen) {
            size += ByteWriter.computeInt64FieldSize(16, fieldSixteen);
        }
        if (hasFieldSeventeen) {
            size += ByteWriter.computeInt32FieldSize(17, fieldSeventeen);
        }
        if (hasFieldEighteen) {
            size += ByteWriter.computeInt32FieldSize(18, fieldEighteen);
        }
        if (hasFieldNineteen) {
            size += ByteWriter.computeInt32FieldSize(19, fieldNineteen);
        }
        if (hasFieldTwenty) {
            size += ByteWriter.computeInt32FieldSize(20, fieldTwenty);
        }
        if (hasFieldTwentyOne) {
            size += ByteWriter.computeInt32FieldSize(21, fieldTwentyOne);
        }
        if (hasFieldTwentyTwo) {
            size += ByteWriter.computeInt32FieldSize(22, fieldTwentyTwo);
        }
        if (hasFieldTwentyThree) {
            size += ByteWriter.computeInt32FieldSize(23, fieldTwentyThree);
        }
        return size;
    }

    /**
     * Writes in field-number order and applies the same has-flag tests as computeSize, so the two
     * stay in step.
     */
    public final void writeTo(CodedWriter writer) {
        writer.writeInt32(1, fieldOne);
        writer.writeInt32(2, fieldTwo);
        writer.writeInt32(3, fieldThree);
        writer.writeInt32(4, fieldFour);
        writer.writeInt32(5, fieldFive);
        writer.writeInt32(6, fieldSix);
        writer.writeInt32(7, fieldSeven);
        writer.writeInt32(8, fieldEight);
        writer.writeInt32(9, fieldNine);
        writer.writeInt32(10, fieldTen);
        writer.writeInt32(11, fieldEleven);
        writer.writeInt32(12, fieldTwelve);
        if (hasFieldThirteen) {
            writer.writeInt32(13, fieldThirteen);
        }
        if (hasFieldFourteen) {
            writer.writeInt32(14, fieldFourteen);
        }
        // Fields 15 and 16 use writeInt64, matching the Int64 size computation in computeSize.
        if (hasFieldFifteen) {
            writer.writeInt64(15, fieldFifteen);
        }
        if (hasFieldSixteen) {
            writer.writeInt64(16, fieldSixteen);
        }
        if (hasFieldSeventeen) {
            writer.writeInt32(17, fieldSeventeen);
        }
        if (hasFieldEighteen) {
            writer.writeInt32(18, fieldEighteen);
        }
        if (hasFieldNineteen) {
            writer.writeInt32(19, fieldNineteen);
        }
        if (hasFieldTwenty) {
            writer.writeInt32(20, fieldTwenty);
        }
        if (hasFieldTwentyOne) {
            writer.writeInt32(21, fieldTwentyOne);
        }
        if (hasFieldTwentyTwo) {
            writer.writeInt32(22, fieldTwentyTwo);
        }
        if (hasFieldTwentyThree) {
            writer.writeInt32(23, fieldTwentyThree);
        }
    }
}
