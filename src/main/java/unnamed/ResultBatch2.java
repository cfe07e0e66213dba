/*
 * Encodes and decodes a result batch made of a header, an int status, a repeated list of nested
 * FriendInfo messages and an optional message string. parseFrom reads tags from a byte array,
 * builds each nested entry with its own sub-reader, and skips tags it does not handle. computeSize
 * and writeTo walk the same fields so that the computed length matches the bytes written.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class ResultBatch2 extends MessageBase implements Message {

	private PacketHeader header;
	private int status;
	private ContactList2 items = new ContactList2();
	private String message;
	/**
	 * Set only by parseFrom when field 4 is present, and it controls whether the message string is
	 * sized and written.
	 */
	private boolean hasMessage;

	public final PacketHeader getHeader() {
		return header;
	}

	public final ContactList2 getItems() {
		return items;
	}

	public final int computeSize() {

		int computedSize = 0;

		computedSize += ByteWriter.computeInt32FieldSize(2, this.status);

		if (this.hasMessage) {
			computedSize += ByteWriter.computeStringSize(4, this.message);
		}

		computedSize += ByteWriter.computeLengthPrefixedSize(1,
				this.header.computeSize());

		// Uses the same field number and 8 argument as writeRepeated below; the two calls must
		// stay in step or the size will not match the output.
		computedSize += ByteWriter.computeRepeatedFieldSize(3, 8, this.items);

		return computedSize;

	}

	public final void writeTo(CodedWriter write) throws UnsupportedEncodingException {

		write.writeMessageHeader(1, this.header.computeSize());

		this.header.writeTo(write);

		write.writeInt32(2, this.status);

		// An empty items list is passed straight through; what it writes is left to writeRepeated.
		write.writeRepeated(3, 8, this.items);

		if (this.hasMessage) {
			write.writeString(4, this.message);
		}

	}
	
	public static ResultBatch2 parseFrom(byte[] inputStream) throws DnsException {

		CodedReader typedRead = new CodedReader(inputStream,
				MessageBase.extensionRegistry);
		CodedReader tempRead = typedRead;
		
		CodedReader read = typedRead;
		
		int s = read.readTag();

		ResultBatch2 value = new ResultBatch2();

		while (s > 0) {

			boolean notHandled = false;

			switch (s) {
			case 1:
				boolean inL_1 = true;

				// The header chunk is decoded field by field until mergeField reports the end; a
				// repeated header replaces the earlier one.
				ContactList2 mi_1 = tempRead.readRepeatedBytes(1);

				for (int index = 0; index < mi_1.getSize(); index++) {
					byte[] tmpItem = (byte[]) mi_1.get(index);

					PacketHeader retval = new PacketHeader();
					CodedReader tmpread = new CodedReader(tmpItem,
							MessageBase.extensionRegistry);
					
					inL_1 = true;
					while (inL_1) {

						inL_1 = PacketHeader.mergeField(tmpread, retval,
								tmpread.readTag());
					}

					value.header = retval;
				}
				break;

			case 2:
				boolean inL_2 = true;

				int mi_2 = tempRead.readInt32();

				while (inL_2) {
					int tmpItem = mi_2;

					int retval = tmpItem;

					value.status = retval;

					inL_2 = false;
				}
				break;

			case 3:
				boolean inL_3 = true;

				ContactList2 mi_3 = tempRead.readRepeatedBytes(3);

				for (int index = 0; index < mi_3.getSize(); index++) {
					byte[] tmpItem = (byte[]) mi_3.get(index);

					FriendInfo retval = new FriendInfo();
					CodedReader tmpread = new CodedReader(tmpItem,
							MessageBase.extensionRegistry);
					
					inL_3 = true;
					while (inL_3) {

						inL_3 = FriendInfo.mergeField(tmpread, retval,
								tmpread.readTag());
					}

					// Entries are appended in the order they appear, so a list split across
					// several field 3 occurrences is joined together.
					value.items.add(retval);

				}	
				
				break;

			case 4:
				boolean inL_4 = true;

				String mi_4 = tempRead.readString();

				while (inL_4) {
					String tmpItem = mi_4;

					String retval = tmpItem;

					value.message = retval;
					// Presence flag so that re-encoding keeps an empty message that was actually
					// received.
					value.hasMessage = true;

					inL_4 = false;
				}
				break;

			default:
				notHandled = true;
				break;

			} // end switch

			if (notHandled) {
				read.skipField();

			}
			// Restoring tempRead keeps every case reading from the main reader.
			tempRead = read;

			s = read.readTag();

		}

		return value;
	}
}
