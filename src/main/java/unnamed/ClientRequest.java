/*
 * Builds and serializes a request. Chained setters fill the fields, computeSize totals the encoded
 * length, and writeTo emits the header as field 1 followed by fields 2 to 8 in order. Name and
 * label are included only after their setters have run; the int fields are always written, as zero
 * if never set. The header has to be set before either method is called.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class ClientRequest extends MessageBase implements Message {

	private Identity header;
	private String name;
	/**
	 * Marks that setName ran, so computeSize and writeTo include field 2 even when the string is
	 * empty.
	 */
	private boolean hasName;
	private int flags;
	private int mode;
	private String label;
	private boolean hasLabel;
	private int weight;
	private int limit;
	private int offset;

	public static ClientRequest newBuilder() {
		ClientRequest builder = new ClientRequest();

		return builder;

	}

	public final Message setHeader(Identity header) {

		this.header = header;
		return this;
	}

	public final ClientRequest setName(String name) {

		this.name = name;
		this.hasName = true;
		return this;
	}

	public final ClientRequest setFlags(int flags) {

		// The argument is stored as given.
		this.flags = flags;
		return this;
	}

	public final ClientRequest setMode(int mode) {

		// The argument is stored as given.
		this.mode = mode;
		return this;
	}

	public final ClientRequest setLabel(String label) {

		this.label = label;
		this.hasLabel = true;
		return this;
	}

	public final ClientRequest setWeight(int weight) {

		this.weight = weight;
		return this;
	}

	public final ClientRequest setLimit(int limit) {

		this.limit = limit;
		return this;
	}

	public final ClientRequest setOffset(int offset) {

		this.offset = offset;
		return this;
	}

	public final int computeSize() {

		int computedSize = 0;

		// Presence is decided by hasName, not by a null check, so setName(null) still makes the
		// name counted and written.
		if (this.hasName) {
			computedSize += ByteWriter.computeStringSize(2, this.name);
		}

		computedSize += ByteWriter.computeInt32FieldSize(3, this.flags);

		computedSize += ByteWriter.computeInt32FieldSize(4, this.mode);

		if (this.hasLabel) {
			computedSize += ByteWriter.computeStringSize(5, this.label);
		}

		computedSize += ByteWriter.computeInt32FieldSize(6, this.weight);

		computedSize += ByteWriter.computeInt32FieldSize(7, this.limit);

		computedSize += ByteWriter.computeInt32FieldSize(8, this.offset);

		// The header is counted last but written first; only the total matters here, and it must
		// cover exactly what writeTo emits.
		computedSize += ByteWriter.computeLengthPrefixedSize(1,
				this.header.computeSize());

		return computedSize;

	}

	public final void writeTo(CodedWriter write) throws UnsupportedEncodingException {

		write.writeMessageHeader(1, this.header.computeSize());

		this.header.writeTo(write);

		if (this.hasName) {
			write.writeString(2, this.name);
		}

		write.writeInt32(3, this.flags);

		write.writeInt32(4, this.mode);

		if (this.hasLabel) {
			write.writeString(5, this.label);
		}

		write.writeInt32(6, this.weight);

		write.writeInt32(7, this.limit);

		write.writeInt32(8, this.offset);
	}

}
