/*
 * Holds eleven integer layout values, written as fields 1 to 11 and set through chained setters.
 * The first ten are always counted and written, even when zero. Opacity is included only after
 * setOpacity has been called, which also sets hasOpacity. computeSize must match writeTo field for
 * field, because Envelope uses it as the length prefix before writeTo emits the bytes.
 */
package unnamed;

public final class Style extends MessageBase {

    private int left;

    private int top;

    private int right;

    private int bottom;

    private int margin;

    private int padding;

    private int spacing;

    private int offset;

    private int scale;

    private int rotation;

    private int opacity;

    /**
     * Becomes true only in setOpacity and is never cleared, so setOpacity(0) still puts field 11
     * on the wire.
     */
    private boolean hasOpacity;


    public final Style setLeft(int left) {
        this.left = left;
        return this;
    }

    public final Style setTop(int top) {
        this.top = top;
        return this;
    }

    public final Style setRight(int right) {
        this.right = right;
        return this;
    }

    public final Style setBottom(int bottom) {
        this.bottom = bottom;
        return this;
    }

    public final Style setMargin(int margin) {
        this.margin = margin;
        return this;
    }

    public final Style setPadding(int padding) {
        this.padding = padding;
        return this;
    }

    public final Style setSpacing(int spacing) {
        this.spacing = spacing;
        return this;
    }

    public final Style setOffset(int offset) {
        this.offset = offset;
        return this;
    }

    public final Style setScale(int scale) {
        this.scale = scale;
        return this;
    }

    public final Style setRotation(int rotation) {
        this.rotation = rotation;
        return this;
    }

    /**
     * Unlike the other setters, this one also marks its field present. Calling it is the only way
     * to make computeSize and writeTo include field 11.
     */
    public final Style setOpacity(int opacity) {
        this.opacity = opacity;
        this.hasOpacity = true;
        return this;
    }

    public final int getBottom() {
        return bottom;
    }

    public final int getMargin() {
        return margin;
    }

    public final int getPadding() {
        return padding;
    }

    public final int getSpacing() {
        return spacing;
    }

    public final int getOffset() {
        return offset;
    }

    public final int getScale() {
        return scale;
    }

    public final int getRotation() {
        return rotation;
    }

    public final int getOpacity() {
        return opacity;
    }

    /**
     * For example, with every value zero and opacity never set, each of the ten fields still adds
     * its tag and a zero value to the total.
     */
    public final int computeSize() {
        int out = 0;
        out += ByteWriter.computeInt32FieldSize(1, left);
        out += ByteWriter.computeInt32FieldSize(2, top);
        out += ByteWriter.computeInt32FieldSize(3, right);
        out += ByteWriter.computeInt32FieldSize(4, bottom);
        out += ByteWriter.computeInt32FieldSize(5, margin);
        out += ByteWriter.computeInt32FieldSize(6, padding);
        out += ByteWriter.computeInt32FieldSize(7, spacing);
        out += ByteWriter.computeInt32FieldSize(8, offset);
        out += ByteWriter.computeInt32FieldSize(9, scale);
        out += ByteWriter.computeInt32FieldSize(10, rotation);
        if (hasOpacity) {
            out += ByteWriter.computeInt32FieldSize(11, opacity);
        }
        return out;
    }

    /**
     * Writes fields 1 to 11 in the same order and under the same opacity test as computeSize, so
     * adding a field means updating both methods together.
     */
    public final void writeTo(CodedWriter writer) {
        writer.writeInt32(1, left);
        writer.writeInt32(2, top);
        writer.writeInt32(3, right);
        writer.writeInt32(4, bottom);
        writer.writeInt32(5, margin);
        writer.writeInt32(6, padding);
        writer.writeInt32(7, spacing);
        writer.writeInt32(8, offset);
        writer.writeInt32(9, scale);
        writer.writeInt32(10, rotation);
        if (hasOpacity) {
            writer.writeInt32(11, opacity);
        }
    }

}
