package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Write-only; there is no parser here. No constructor sets header, so setHeader must be called
 * before computeSize or writeTo.
 */
public final class LabeledItem
extends MessageBase
implements Message
{

  private Identity header;
  private String name;
  private boolean hasName;
  private String label;
  private boolean hasLabel;

  public static LabeledItem create() {
    return new LabeledItem();
  }

  public final Message setHeader(Identity value) {
    header = value;
    return this;
  }

  public final LabeledItem setName(String value) {
    name = value;
    hasName = true;
    return this;
  }

  public final LabeledItem setLabel(String value) {
    label = value;
    hasLabel = true;
    return this;
  }

  public final String getName() {
    return name;
  }

  /** Reads a request (the replacement server opens newsetpasswd with it). */
  public static LabeledItem parseFrom(byte[] data) throws DnsException {
    CodedReader reader = new CodedReader(data, extensionRegistry);
    LabeledItem message = new LabeledItem();
    for (int tag = reader.readTag(); tag > 0; tag = reader.readTag()) {
      if (tag == 1) {
        message.header = Identity.parseFrom(reader.readByteWrapper().toByteArray());
      } else if (tag == 2) {
        message.setName(reader.readString());
      } else if (tag == 3) {
        message.setLabel(reader.readString());
      } else {
        reader.skipField();
      }
    }
    return message;
  }

  /**
   * The setters mark name and label present even when called with null. Unset ones add nothing.
   */
  public final int computeSize() {
    int size = 0;
    if (hasName) {
      size += ByteWriter.computeStringSize(2, name);
    }
    if (hasLabel) {
      size += ByteWriter.computeStringSize(3, label);
    }
    size += ByteWriter.computeLengthPrefixedSize(1, header.computeSize());
    return size;
  }

  public final void writeTo(CodedWriter output) throws UnsupportedEncodingException {
    output.writeMessageHeader(1, header.computeSize());
    header.writeTo(output);
    if (hasName) {
      output.writeString(2, name);
    }
    if (hasLabel) {
      output.writeString(3, label);
    }
  }

}
