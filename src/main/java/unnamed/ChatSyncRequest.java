/*
 * Builds, serializes and parses a message with four tagged fields: an embedded Identity (tag 1), a
 * Segment (tag 2), an int32 count (tag 3) and repeated MemberInfo entries (tag 4). Setters return
 * the instance so calls can be chained. parseFrom decodes each nested message from its
 * length-prefixed bytes and skips tags it does not know. computeSize and writeTo walk the fields
 * in the same order and must stay in step, because each nested header is written with the size the
 * nested message reports.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class ChatSyncRequest extends MessageBase implements Message {
	private Identity identity;
	private Segment segment;
	private int count;
	/**
	 * Starts as an empty list so parseFrom can append tag-4 entries directly; setContacts replaces
	 * the whole list.
	 */
	private ContactList2 contacts = new ContactList2();

	public static ChatSyncRequest newInstance() {
		return new ChatSyncRequest();
	}

	public final Message setIdentity(Identity identity) {
		this.identity = identity;
		return this;
	}

	/** The topic. */
	public final Segment getSegment() {
		return segment;
	}

	/** The members (MemberInfo). */
	public final ContactList2 getContacts() {
		return contacts;
	}

	/** Reads a request (the replacement server opens createchatroom with it). */
	public static ChatSyncRequest parseFrom(byte[] data) throws DnsException {
		CodedReader reader = new CodedReader(data, extensionRegistry);
		ChatSyncRequest message = new ChatSyncRequest();
		// Reading stops as soon as readTag yields 0 or a negative value.
		for (int tag = reader.readTag(); tag > 0; tag = reader.readTag()) {
			if (tag == 1) {
				message.identity = Identity.parseFrom(reader.readByteWrapper().toByteArray());
			} else if (tag == 2) {
				message.segment = Segment.parseFrom(reader.readByteWrapper().toByteArray());
			} else if (tag == 3) {
				message.count = reader.readInt32();
			} else if (tag == 4) {
				// Tag 4 appends, so every occurrence in the data becomes its own entry; the other
				// tags overwrite, so the last occurrence of each wins.
				message.contacts.add(MemberInfo.parseFrom(reader.readByteWrapper().toByteArray()));
			} else {
				reader.skipField();
			}
		}
		return message;
	}

	public final ChatSyncRequest setSegment(Segment segment) {
		this.segment = segment;
		return this;
	}

	public final ChatSyncRequest setCount(int count) {
		this.count = count;
		return this;
	}

	public final ChatSyncRequest setContacts(ContactList2 contacts2) {
		this.contacts = contacts2;
		return this;
	}

	@Override
	public final int computeSize() {
		// The total must equal the bytes writeTo produces, counting each nested message with its
		// tag and length prefix.
		int size = ByteWriter.computeLengthPrefixedSize(1, identity.computeSize()) + 0 + ByteWriter
				.computeLengthPrefixedSize(2, segment.computeSize());

		size += ByteWriter.computeInt32FieldSize(3, count);

		// The same 8 is passed to writeRepeated below, which keeps the size and the written output
		// matched.
		size += ByteWriter.computeRepeatedFieldSize(4, 8, contacts);
		return size;
	}

	@Override
	public final void writeTo(CodedWriter writer) throws UnsupportedEncodingException {
		// The length goes out before the body so a reader can take exactly that many bytes for the
		// nested message.
		writer.writeMessageHeader(1, identity.computeSize());
		identity.writeTo(writer);

		writer.writeMessageHeader(2, segment.computeSize());
		segment.writeTo(writer);

		writer.writeInt32(3, count);

		writer.writeRepeated(4, 8, contacts);
	}
}
