/*
 * Builds and serializes a profile request made of a required header and optional text. The text is
 * written as field 2 only after setText has run, and computeSize counts the same fields that
 * writeTo emits.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class GetProfileReq extends MessageBase implements Message {

	private Identity header;
	private String text;
	private boolean hasText;
	
	public static GetProfileReq newBuilder() {
		GetProfileReq builder = new GetProfileReq();
		
	
		return builder;
		
	}

	public final Message setHeader(Identity header) {

		this.header = header;
		return this;
	}

	public final GetProfileReq setText(String text) {

		this.text = text;
		this.hasText = true;
		return this;
	}

	public final int computeSize() {

		int computedSize = 0;

		// Presence comes from hasText, so setText with an empty string still writes field 2.
		if (this.hasText) {
			computedSize += ByteWriter.computeStringSize(2, this.text);
		}

		computedSize += ByteWriter.computeLengthPrefixedSize(1,
				this.header.computeSize());

		return computedSize;

	}

	public final void writeTo(CodedWriter write) throws UnsupportedEncodingException {

		// Header must be set beforehand; a null header throws here and in computeSize.
		write.writeMessageHeader(1, this.header.computeSize());

		this.header.writeTo(write);

		if (this.hasText) {
			write.writeString(2, this.text);
		}

	}

}
