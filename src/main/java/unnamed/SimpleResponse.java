package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Carries only a header. parseFrom skips any other tag in the input.
 */
public final class SimpleResponse
extends MessageBase
implements Message
{

  private PacketHeader header;

  public SimpleResponse() {
  }

  public final SimpleResponse setHeader(PacketHeader value) {
    header = value;
    return this;
  }

  public final PacketHeader getHeader() {
    return header;
  }

  public final int computeSize() {
    int size = 0;
    size += ByteWriter.computeLengthPrefixedSize(1, header.computeSize());
    return size;
  }

  public final void writeTo(CodedWriter output) throws UnsupportedEncodingException {
    output.writeMessageHeader(1, header.computeSize());
    header.writeTo(output);
  }

  /**
   * If no tag 1 arrives, header stays null, and both computeSize and writeTo dereference it.
   */
  public static SimpleResponse parseFrom(byte[] __data__)
  throws DnsException
  {
    CodedReader _input__ = new CodedReader(__data__, extensionRegistry);
    SimpleResponse _output__ = new SimpleResponse();
    int _tag__ = _input__.readTag();
    while (_tag__ > 0) {
      if (!parseField(_input__, _output__, _tag__)) {
        _input__.skipField();
      }
      _tag__ = _input__.readTag();
    }
    return _output__;
  }

  private static boolean parseField(CodedReader _input__, SimpleResponse _output__, int _tag__) throws DnsException {
    switch (_tag__) {
      default: {
        return false;
      }

      case 1: {
        ContactList2 _arr__ = _input__.readRepeatedBytes(1);
        for (int _i__ = 0; _i__ < _arr__.getSize(); ++_i__) {
          byte[] _subdata__ = (byte[])_arr__.get(_i__);
          PacketHeader _repeated__ = new PacketHeader();
          CodedReader _sub__ = new CodedReader(_subdata__, extensionRegistry);
          // Each element is read until parseField rejects a tag. The last element of the last
          // tag-1 occurrence becomes the header.
          for (int _subtag__ = _sub__.readTag(); PacketHeader.mergeField(_sub__, _repeated__, _subtag__); _subtag__ = _sub__.readTag());
          _output__.header = _repeated__;
        }
        return true;
      }

    }
  }

}
