/*
 * Holds a decoded detailed summary made of a header, kind, two Segment messages, start, end, step
 * and an Annotation extra. parseFrom reads field by field from a byte array, building each nested
 * message from its own chunk with a sub-reader; computeSize and writeTo encode the same eight
 * fields in number order. Fields missing from the input stay null or zero, and every nested field
 * must be non-null before the message can be sized or written again.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class DetailedSummary extends MessageBase implements
		Message {

	private PacketHeader header;
	private int kind;
	private Segment first;
	private Segment second;
	private int start;
	private int end;
	private int step;
	private Annotation extra;

	public final DetailedSummary setHeader(PacketHeader value) { this.header = value; return this; }
	public final DetailedSummary setFirst(Segment value) { this.first = value; return this; }
	public final DetailedSummary setSecond(Segment value) { this.second = value; return this; }
	public final DetailedSummary setStart(int value) { this.start = value; return this; }
	public final DetailedSummary setEnd(int value) { this.end = value; return this; }
	public final DetailedSummary setExtra(Annotation value) { this.extra = value; return this; }

	public final PacketHeader getHeader() {
		return header;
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

	public final Annotation getExtra() {
		return extra;
	}

	public final int computeSize() {

		int computedSize = 0;

		computedSize += ByteWriter.computeInt32FieldSize(2, this.kind);

		computedSize += ByteWriter.computeInt32FieldSize(5, this.start);

		computedSize += ByteWriter.computeInt32FieldSize(6, this.end);

		computedSize += ByteWriter.computeInt32FieldSize(7, this.step);

		computedSize += ByteWriter.computeLengthPrefixedSize(1,
				this.header.computeSize());

		computedSize += ByteWriter.computeLengthPrefixedSize(3,
				this.first.computeSize());

		computedSize += ByteWriter.computeLengthPrefixedSize(4,
				this.second.computeSize());

		// Extra is sized as field 8 and must be non-null; parseFrom leaves it null when field 8 is
		// absent.
		computedSize += ByteWriter.computeLengthPrefixedSize(8,
				this.extra.computeSize());

		return computedSize;

	}

	public final void writeTo(CodedWriter write) throws UnsupportedEncodingException {

		write.writeMessageHeader(1, this.header.computeSize());

		this.header.writeTo(write);

		write.writeInt32(2, this.kind);

		write.writeMessageHeader(3, this.first.computeSize());

		this.first.writeTo(write);

		write.writeMessageHeader(4, this.second.computeSize());

		this.second.writeTo(write);

		write.writeInt32(5, this.start);

		write.writeInt32(6, this.end);

		write.writeInt32(7, this.step);

		// The length prefix comes from extra's own computeSize, so the prefix and the nested bytes
		// written next must agree.
		write.writeMessageHeader(8, this.extra.computeSize());

		this.extra.writeTo(write);
	}

	public static DetailedSummary parseFrom(byte[] inputStream) throws DnsException {

		CodedReader typedRead = new CodedReader(inputStream,
				MessageBase.extensionRegistry);
		// tempRead starts as the main reader; no case in this parser switches it to another
		// reader.
		CodedReader tempRead = typedRead;
		
		CodedReader read = typedRead;
		
		int s = read.readTag();

		DetailedSummary value = new DetailedSummary();

		while (s > 0) {

			boolean notHandled = false;

			switch (s) {
			case 1:
				boolean inL_1 = true;

				// Each field 1 chunk becomes a fresh PacketHeader, merged until mergeField returns
				// false; if the header repeats, the last one is kept.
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

					value.kind = retval;

					inL_2 = false;
				}
				break;

			case 3:
				boolean inL_3 = true;

				// Fields 3 and 4 both decode as Segment but go to different fields; the field
				// number alone decides which one is set.
				ContactList2 mi_3 = tempRead.readRepeatedBytes(3);

				for (int index = 0; index < mi_3.getSize(); index++) {
					byte[] tmpItem = (byte[]) mi_3.get(index);

					Segment retval = new Segment();
					CodedReader tmpread = new CodedReader(tmpItem,
							MessageBase.extensionRegistry);
					
					inL_3 = true;
					while (inL_3) {

						inL_3 = Segment.mergeField(tmpread, retval,
								tmpread.readTag());
					}

					// A repeated field 3 replaces first rather than merging into it.
					value.first = retval;
				}
				break;

			case 4:
				boolean inL_4 = true;

				ContactList2 mi_4 = tempRead.readRepeatedBytes(4);

				for (int index = 0; index < mi_4.getSize(); index++) {
					byte[] tmpItem = (byte[]) mi_4.get(index);

					Segment retval = new Segment();
					CodedReader tmpread = new CodedReader(tmpItem,
							MessageBase.extensionRegistry);
					
					inL_4 = true;
					while (inL_4) {

						inL_4 = Segment.mergeField(tmpread, retval,
								tmpread.readTag());
					}

					// As with first, the last field 4 chunk becomes second.
					value.second = retval;
				}
				break;

			case 5:
				boolean inL_5 = true;

				int mi_5 = tempRead.readInt32();

				while (inL_5) {
					int tmpItem = mi_5;

					int retval = tmpItem;

					// Start, end and step are plain int32 reads; an absent field leaves 0, which
					// cannot be told apart from an explicit zero.
					value.start = retval;

					inL_5 = false;
				}
				break;

			case 6:
				boolean inL_6 = true;

				int mi_6 = tempRead.readInt32();

				while (inL_6) {
					int tmpItem = mi_6;

					int retval = tmpItem;

					value.end = retval;

					inL_6 = false;
				}
				break;

			case 7:
				boolean inL_7 = true;

				int mi_7 = tempRead.readInt32();

				while (inL_7) {
					int tmpItem = mi_7;

					int retval = tmpItem;

					value.step = retval;

					inL_7 = false;
				}
				break;

			case 8:
				boolean inL_8 = true;

				// Field 8 is decoded the same way as field 5 in ClientReply: each chunk becomes an
				// Annotation, and the last one is kept as extra.
				ContactList2 mi_8 = tempRead.readRepeatedBytes(8);

				for (int index = 0; index < mi_8.getSize(); index++) {
					byte[] tmpItem = (byte[]) mi_8.get(index);

					Annotation retval = new Annotation();
					CodedReader tmpread = new CodedReader(tmpItem,
							MessageBase.extensionRegistry);
					
					inL_8 = true;
					while (inL_8) {

						inL_8 = Annotation.mergeField(tmpread, retval,
								tmpread.readTag());
					}

					value.extra = retval;
				}
				break;

			default:
				notHandled = true;
				break;

			} // end switch

			// Unhandled fields are skipped on the main reader, so unknown tags do not end the loop
			// early.
			if (notHandled) {
				read.skipField();

			}
			tempRead = read;

			// The next tag is read after every field, and the loop stops once it is zero or below.
			s = read.readTag();

		}

		return value;
	}

}
