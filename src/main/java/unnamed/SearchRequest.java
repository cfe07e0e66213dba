package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Request with no parser here. header has no default, so setHeader must be called before
 * computeSize or writeTo.
 */
public final class SearchRequest
extends MessageBase
implements Message
{

  private Identity header;
  private int limit;
  private ContactList2 items;

  public static SearchRequest create() {
    return new SearchRequest();
  }

  public SearchRequest() {
    items = new ContactList2();
  }

  /**
   * Returns Message, not SearchRequest, so chaining another setter after this needs a cast.
   */
  public final Message setHeader(Identity value) {
    header = value;
    return this;
  }

  public final SearchRequest setLimit(int value) {
    limit = value;
    return this;
  }

  public final SearchRequest setItems(ContactList2 value) {
    items = value;
    return this;
  }

  public final ContactList2 getItems() {
    return items;
  }

  /** Reads a request (the replacement server opens sendmsg with it); items are MsgBuilders. */
  public static SearchRequest parseFrom(byte[] data) throws DnsException {
    CodedReader reader = new CodedReader(data, extensionRegistry);
    SearchRequest message = new SearchRequest();
    for (int tag = reader.readTag(); tag > 0; tag = reader.readTag()) {
      if (tag == 1) {
        message.header = Identity.parseFrom(reader.readByteWrapper().toByteArray());
      } else if (tag == 2) {
        message.limit = reader.readInt32();
      } else if (tag == 3) {
        message.items.add(MsgBuilder.parseFrom(reader.readByteWrapper().toByteArray()));
      } else {
        reader.skipField();
      }
    }
    return message;
  }

  public final int computeSize() {
    int size = 0;
    size += ByteWriter.computeInt32FieldSize(2, limit);
    size += ByteWriter.computeLengthPrefixedSize(1, header.computeSize());
    size += ByteWriter.computeRepeatedFieldSize(3, 8, items);
    return size;
  }

  public final void writeTo(CodedWriter output) throws UnsupportedEncodingException {
    output.writeMessageHeader(1, header.computeSize());
    header.writeTo(output);
    output.writeInt32(2, limit);
    output.writeRepeated(3, 8, items);
  }

}
