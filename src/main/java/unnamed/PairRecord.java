package unnamed;

/**
 * Write-only. header and cover must both be set before computeSize or writeTo, which write them
 * unconditionally as fields 1 and 2.
 */
public final class PairRecord
extends MessageBase
implements Message
{

  private Identity header;
  private Annotation cover;
  private int order;
  private boolean hasOrder;

  public static PairRecord create() {
    return new PairRecord();
  }

  public final Message setHeader(Identity value) {
    header = value;
    return this;
  }

  public final Annotation getCover() {
    return cover;
  }

  /** Reads a request (the replacement server opens shakeget with it). */
  public static PairRecord parseFrom(byte[] data) throws DnsException {
    CodedReader reader = new CodedReader(data, extensionRegistry);
    PairRecord message = new PairRecord();
    for (int tag = reader.readTag(); tag > 0; tag = reader.readTag()) {
      if (tag == 1) {
        message.header = Identity.parseFrom(reader.readByteWrapper().toByteArray());
      } else if (tag == 2) {
        message.cover = Annotation.parseFrom(reader.readByteWrapper().toByteArray());
      } else if (tag == 3) {
        message.setOrder(reader.readInt32());
      } else {
        reader.skipField();
      }
    }
    return message;
  }

  public final PairRecord setCover(Annotation value) {
    cover = value;
    return this;
  }

  // The argument is ignored; the stored order is always 1.
  public final PairRecord setOrder(int value) {
    order = 1;
    hasOrder = true;
    return this;
  }

  /**
   * Field 3 counts only after setOrder was called, and then always with the value 1.
   */
  public final int computeSize() {
    int size = 0;
    if (hasOrder) {
      size += ByteWriter.computeInt32FieldSize(3, order);
    }
    size += ByteWriter.computeLengthPrefixedSize(1, header.computeSize());
    size += ByteWriter.computeLengthPrefixedSize(2, cover.computeSize());
    return size;
  }

  public final void writeTo(CodedWriter output) {
    output.writeMessageHeader(1, header.computeSize());
    header.writeTo(output);
    output.writeMessageHeader(2, cover.computeSize());
    cover.writeTo(output);
    if (hasOrder) {
      output.writeInt32(3, order);
    }
  }

}
