/*
 * Holds a decoded reply. parseFrom fills it from bytes, and computeSize and writeTo can encode it
 * again. The header and body are nested messages decoded from their own sub-readers; name, count
 * and total are plain fields. There are getters for header, count, total and body, while name is
 * only kept for re-encoding.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class ClientReply extends MessageBase implements Message {

	private PacketHeader header;
	private String name;
	/**
	 * Set only when parseFrom meets field 2; it decides whether the name is sized and written.
	 */
	private boolean hasName;
	private int count;
	private int total;
	private Annotation body;
	
	public final PacketHeader getHeader() {
		return header;
	}



	public final int getCount() {
		return count;
	}



	public final int getTotal() {
		return total;
	}



	public final Annotation getBody() {
		return body;
	}



	public final int computeSize() {

		int computedSize = 0;

		if (this.hasName) {
			computedSize += ByteWriter.computeStringSize(2, this.name);
		}

		computedSize += ByteWriter.computeInt32FieldSize(3, this.count);

		computedSize += ByteWriter.computeInt32FieldSize(4, this.total);

		if (this.header != null) {
			computedSize += ByteWriter.computeLengthPrefixedSize(1,
					this.header.computeSize());
		}

		// Body is skipped here and in writeTo when null; parseFrom leaves it null when field 5 is
		// absent from the input.
		if (this.body != null) {
			computedSize += ByteWriter.computeLengthPrefixedSize(5,
					this.body.computeSize());
		}

		return computedSize;

	}

	public final void writeTo(CodedWriter write) throws UnsupportedEncodingException {

		if (this.header != null) {
			write.writeMessageHeader(1, this.header.computeSize());

			this.header.writeTo(write);
		}

		if (this.hasName) {
			write.writeString(2, this.name);
		}

		write.writeInt32(3, this.count);

		write.writeInt32(4, this.total);

		if (this.body != null) {
			write.writeMessageHeader(5, this.body.computeSize());

			this.body.writeTo(write);
		}

	}
	
	public static ClientReply parseFrom(byte[] inputStream) throws DnsException {

		CodedReader typedRead = new CodedReader(inputStream,
				MessageBase.extensionRegistry);
		// tempRead and read begin as the same reader, and tempRead is reset to read after every
		// field.
		CodedReader tempRead = typedRead;
		
		CodedReader read = typedRead;
		
		int s = read.readTag();

		ClientReply value = new ClientReply();

		while (s > 0) {

			boolean notHandled = false;

			switch (s) {
			case 1:
				boolean inL_1 = true;

				// Every chunk of field 1 is merged into a new PacketHeader; a later occurrence
				// replaces the earlier header.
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

				String mi_2 = tempRead.readString();

				while (inL_2) {
					String tmpItem = mi_2;

					String retval = tmpItem;

					// Recording presence keeps an empty string distinct from a missing field when
					// the message is written again.
					value.name = retval;
					value.hasName = true;

					inL_2 = false;
				}
				break;

			case 3:
				boolean inL_3 = true;

				int mi_3 = tempRead.readInt32();

				while (inL_3) {
					int tmpItem = mi_3;

					int retval = tmpItem;

					// Fields that are never seen keep the Java default 0.
					value.count = retval;

					inL_3 = false;
				}
				break;

			case 4:
				boolean inL_4 = true;

				int mi_4 = tempRead.readInt32();

				while (inL_4) {
					int tmpItem = mi_4;

					int retval = tmpItem;

					value.total = retval;

					inL_4 = false;
				}
				break;

			case 5:
				boolean inL_5 = true;

				ContactList2 mi_5 = tempRead.readRepeatedBytes(5);

				// Same pattern as the header: each chunk builds a fresh Annotation, and the last
				// one wins.
				for (int index = 0; index < mi_5.getSize(); index++) {
					byte[] tmpItem = (byte[]) mi_5.get(index);

					Annotation retval = new Annotation();
					CodedReader tmpread = new CodedReader(tmpItem,
							MessageBase.extensionRegistry);
					
					inL_5 = true;
					while (inL_5) {

						inL_5 = Annotation.mergeField(tmpread, retval,
								tmpread.readTag());
					}

					value.body = retval;
				}
				break;

			default:
				notHandled = true;
				break;

			} // end switch

			if (notHandled) {
				// Unknown tags are skipped on the main reader, so fields added by a newer sender
				// do not stop parsing.
				read.skipField();

			}
			tempRead = read;

			s = read.readTag();

		}

		return value;
	}
}
