/*
 * Encodes and decodes a batch message made of a header, an int count, a repeated list of nested
 * messages and a packed list of int ids. computeSize has to run before writeTo: it stores the byte
 * length of the packed ids payload in idsSize, and writeTo writes that stored value as the length
 * prefix. parseFrom walks the tags of a byte array, decodes each nested header or item with its
 * own sub-reader, and skips tags it does not handle.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class SearchBatch extends MessageBase implements Message {

	private PacketHeader header;
	private int count;
	private ContactList2 items = new ContactList2();
	private ContactList2 ids = new ContactList2();

	/**
	 * Byte length of the packed ids payload, set only by computeSize and read by writeTo, so ids
	 * must not change between those two calls.
	 */
	private int idsSize;
	
	public final PacketHeader getHeader() {
		return header;
	}

	public final ContactList2 getItems() {
		return items;
	}

	public final int computeSize() {

		int computedSize = 0;

		computedSize += ByteWriter.computeInt32FieldSize(2, this.count);

		// packed ids: payload size, plus tag and length prefix when not empty
		int size = 0;
		if (this.ids != null) {
			for (FriendIterator iter = this.ids.iterator(); iter.hasNext();) {
				Integer item = (Integer) iter.next();
				size += ByteWriter.computeInt32(item);
			}
			// An empty list counts nothing beyond the zero-length payload, which matches writeTo
			// skipping field 4 entirely; a non-empty list adds one tag byte plus the encoded size
			// of the payload length, so a 3-byte payload costs 1 + size(3) + 3.
			if (this.ids.getSize() > 0) {
				computedSize += 1;
				computedSize += ByteWriter.computeInt32(size);
			}
		}		
		computedSize += size;
		this.idsSize = size;
		computedSize += ByteWriter.computeLengthPrefixedSize(1,
				this.header.computeSize());

		computedSize += ByteWriter.computeRepeatedFieldSize(3, 8, this.items);

		return computedSize;

	}

	public final void writeTo(CodedWriter write) throws UnsupportedEncodingException {

		// The header is written first as a length-prefixed nested message, so it must be non-null
		// here and in computeSize.
		write.writeMessageHeader(1, this.header.computeSize());

		this.header.writeTo(write);

		write.writeInt32(2, this.count);

		write.writeRepeated(3, 8, this.items);

        // The guard matches computeSize: field 4 is emitted only when it was counted there.
        if (this.ids != null && this.ids.getSize() > 0) {

        	// Wire type 2 marks a length-delimited block, followed by the cached payload length
        	// and then every id as a raw varint with no per-element tag.
        	write.writeRawVarint32(ByteWriter.makeTag(4, 2));
        	write.writeRawVarint32(this.idsSize);

            for (FriendIterator iter = this.ids.iterator(); iter.hasNext();) {
            	write.writeRawVarint32(((Integer) iter.next()).intValue());
            }
        }
        
	}
	
	public static SearchBatch parseFrom(byte[] inputStream) throws DnsException {

		CodedReader typedRead = new CodedReader(inputStream,
				MessageBase.extensionRegistry);
		CodedReader tempRead = typedRead;
		
		CodedReader read = typedRead;
		
		int s = read.readTag();

		SearchBatch value = new SearchBatch();

		// A tag of zero or less ends parsing, including at the end of input.
		while (s > 0) {

			boolean notHandled = false;

			switch (s) {
			case 1:
				boolean inL_1 = true;

				// Each length-delimited chunk is decoded into a fresh PacketHeader until
				// mergeField returns false; if the field appears several times, the last chunk
				// becomes the header.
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
				boolean inL_3 = true;

				int mi_3 = tempRead.readInt32();

				while (inL_3) {
					int tmpItem = mi_3;

					int retval = tmpItem;

					value.count = retval;

					inL_3 = false;
				}
				break;

			case 3:
				boolean inL_2 = true;

				ContactList2 mi_2 = tempRead.readRepeatedBytes(3);

				for (int index = 0; index < mi_2.getSize(); index++) {
					byte[] tmpItem = (byte[]) mi_2.get(index);

					ConfigMessage retval = new ConfigMessage();
					CodedReader tmpread = new CodedReader(tmpItem,
							MessageBase.extensionRegistry);
					
					inL_2 = true;
					while (inL_2) {

						inL_2 = ConfigMessage.mergeField(tmpread, retval,
								tmpread.readTag());
					}

					// Items are appended rather than replaced, so repeated occurrences of field 3
					// accumulate in order.
					value.items.add(retval);

				}	
				
				
				break;

                            case 4:
                                // The packed ids arrive as one byte block; tempRead briefly points
                                // at a reader over that block to read the list, and the assignment
                                // after the switch points it back at the main reader.
                                ByteString tmp = tempRead.readByteWrapper();
                                tempRead = new CodedReader(tmp.toByteArray(), MessageBase.extensionRegistry);
                                value.ids = tempRead.readList();
                                break;
			default:
				notHandled = true;
				break;

			} // end switch

			if (notHandled) {
				// An unhandled tag's payload is consumed here so the next readTag starts at a
				// field boundary.
				read.skipField();

			}
			tempRead = read;

			s = read.readTag();

		}

		return value;
	}

}
