/*
 * Builds and serializes a status query made of a required header, an optional int code and
 * optional text. Each optional field is written only after its setter has run, and computeSize
 * counts exactly the fields that writeTo emits.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class StatusQuery extends MessageBase implements Message {

	private Identity header;
	private int code;
	private boolean hasCode;
	private String text;
	private boolean hasText;
	
	public static StatusQuery newBuilder() {
		StatusQuery builder = new StatusQuery();
		
	
		return builder;
		
	}

	public final Message setHeader(Identity header) {

		this.header = header;
		return this;
	}

	public final StatusQuery setCode(int code) {

		this.code = code;
		this.hasCode = true;
		return this;
	}

	public final StatusQuery setText(String text) {

		this.text = text;
		this.hasText = true;
		return this;
	}

	public final int computeSize() {

		int computedSize = 0;

		// hasCode separates an explicit zero from an unset code; setCode(0) still writes field 2.
		if (this.hasCode) {
			computedSize += ByteWriter.computeInt32FieldSize(2, this.code);
		}

		if (this.hasText) {
			computedSize += ByteWriter.computeStringSize(3, this.text);
		}

		computedSize += ByteWriter.computeLengthPrefixedSize(1,
				this.header.computeSize());

		return computedSize;

	}

	public final void writeTo(CodedWriter write) throws UnsupportedEncodingException {

		// Header is mandatory; a null header throws here and in computeSize.
		write.writeMessageHeader(1, this.header.computeSize());

		this.header.writeTo(write);

		if (this.hasCode) {
			write.writeInt32(2, this.code);
		}

		if (this.hasText) {
			write.writeString(3, this.text);
		}

	}

}
