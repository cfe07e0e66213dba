/*
 * Builds and serializes a summary request made of a header, an int kind, two nested Segment
 * messages and three int fields: start, end and step. Chained setters fill the fields, and writeTo
 * emits them in field-number order 1 to 7. Every nested message must be set before computeSize or
 * writeTo, and unset ints are written as zero.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class Summary extends MessageBase implements Message {

	private Identity header;
	private int kind;
	private Segment first;
	private Segment second;
	private int start;
	private int end;
	private int step;

	public static Summary newBuilder() {
		Summary builder = new Summary();
		
	
		return builder;
		
	}

	public final Message setHeader(Identity header) {

		this.header = header;
		return this;
	}

	public final Summary setKind(int kind) {

		this.kind = kind;
		return this;
	}

	public final Summary setFirst(Segment first) {

		this.first = first;
		return this;
	}

	public final Summary setSecond(Segment second) {

		this.second = second;
		return this;
	}

	public final Summary setStart(int start) {

		this.start = start;
		return this;
	}

	public final Summary setEnd(int end) {

		this.end = end;
		return this;
	}

	public final Summary setStep(int value) {

		// Only this setter names its parameter value; it still assigns step.
		this.step = value;
		return this;
	}

	
	public final int getKind() {
		return kind;
	}

	public final Segment getFirst() {
		return first;
	}

	public final Segment getSecond() {
		return second;
	}

	public final int getStart() {
		return start;
	}

	public final int getEnd() {
		return end;
	}

	public final int getStep() {
		return step;
	}

	public final int computeSize() {

		int computedSize = 0;

		computedSize += ByteWriter.computeInt32FieldSize(2, this.kind);

		computedSize += ByteWriter.computeInt32FieldSize(5, this.start);
		computedSize += ByteWriter.computeInt32FieldSize(6, this.end);

		computedSize += ByteWriter.computeInt32FieldSize(7, this.step);

		computedSize += ByteWriter.computeLengthPrefixedSize(1,
				this.header.computeSize());

		// First and second are sized as length-prefixed nested messages, so both must be non-null.
		computedSize += ByteWriter.computeLengthPrefixedSize(3,
				this.first.computeSize());

		computedSize += ByteWriter.computeLengthPrefixedSize(4,
				this.second.computeSize());

		return computedSize;

	}

	public final void writeTo(CodedWriter write) throws UnsupportedEncodingException {

		// Each nested message is written as a length prefix built from its own computeSize, then
		// its body, so its fields must not change between the two calls.
		write.writeMessageHeader(1, this.header.computeSize());

		this.header.writeTo(write);

		write.writeInt32(2, this.kind);

		write.writeMessageHeader(3, this.first.computeSize());

		this.first.writeTo(write);

		write.writeMessageHeader(4, this.second.computeSize());

		this.second.writeTo(write);
		// The int fields follow the segments so the output stays in field-number order, even
		// though computeSize adds them up in a different order.
		write.writeInt32(5, this.start);

		write.writeInt32(6, this.end);

		write.writeInt32(7, this.step);

	}

}
