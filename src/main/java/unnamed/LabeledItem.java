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

  /**
   * The setters mark name and label present even when called with null. Unset ones add nothing.
   */
  public final int computeSize() {
    int size = 0;
    if (hasName) {
      size += ByteSizer.computeStringSize(2, name);
    }
    if (hasLabel) {
      size += ByteSizer.computeStringSize(3, label);
    }
    size += ByteWriter.computeMessageSize(1, header.computeSize());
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
