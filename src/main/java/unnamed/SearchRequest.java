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

  public final int computeSize() {
    int size = 0;
    size += ByteWriter.computeIntSize(2, limit);
    size += ByteWriter.computeMessageSize(1, header.computeSize());
    size += ByteWriter.computeListSize(3, 8, items);
    return size;
  }

  public final void writeTo(CodedWriter output) throws UnsupportedEncodingException {
    output.writeMessageHeader(1, header.computeSize());
    header.writeTo(output);
    output.writeInt(2, limit);
    output.writeList(3, 8, items);
  }

}
