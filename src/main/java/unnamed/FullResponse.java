package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Parsed response whose records are DocumentMeta entries. Only tag 1 sets header, and computeSize
 * and writeTo require it.
 */
public final class FullResponse
extends MessageBase
implements Message
{

  private PacketHeader header;
  private int status;
  /**
   * Starts empty. Tag-3 elements are appended in order, across repeated occurrences of the tag.
   */
  private ContactList2 records;
  private String message;
  private boolean hasMessage;
  private int total;
  private int offset;

  public FullResponse() {
    records = new ContactList2();
  }

  public final FullResponse setHeader(PacketHeader value) {
    header = value;
    return this;
  }

  public final FullResponse setRecords(ContactList2 value) {
    records = value;
    return this;
  }

  public final PacketHeader getHeader() {
    return header;
  }

  public final ContactList2 getRecords() {
    return records;
  }

  /**
   * status, total and offset are always counted, zero included. message counts only once tag 4 has
   * set hasMessage.
   */
  public final int computeSize() {
    int size = 0;
    size += ByteWriter.computeInt32FieldSize(2, status);
    if (hasMessage) {
      size += ByteWriter.computeStringSize(4, message);
    }
    size += ByteWriter.computeInt32FieldSize(5, total);
    size += ByteWriter.computeInt32FieldSize(6, offset);
    size += ByteWriter.computeLengthPrefixedSize(1, header.computeSize());
    size += ByteWriter.computeRepeatedFieldSize(3, 8, records);
    return size;
  }

  public final void writeTo(CodedWriter output) throws UnsupportedEncodingException {
    output.writeMessageHeader(1, header.computeSize());
    header.writeTo(output);
    output.writeInt32(2, status);
    output.writeRepeated(3, 8, records);
    if (hasMessage) {
      output.writeString(4, message);
    }
    output.writeInt32(5, total);
    output.writeInt32(6, offset);
  }

  public static FullResponse parseFrom(byte[] __data__)
  throws DnsException
  {
    CodedReader _input__ = new CodedReader(__data__, extensionRegistry);
    FullResponse _output__ = new FullResponse();
    // A tag of zero or less ends parsing. Tags outside 1 to 6 are skipped, and parsing continues.
    int _tag__ = _input__.readTag();
    while (_tag__ > 0) {
      if (!parseField(_input__, _output__, _tag__)) {
        _input__.skipField();
      }
      _tag__ = _input__.readTag();
    }
    return _output__;
  }

  private static boolean parseField(CodedReader _input__, FullResponse _output__, int _tag__) throws DnsException {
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
          for (int _subtag__ = _sub__.readTag(); PacketHeader.mergeField(_sub__, _repeated__, _subtag__); _subtag__ = _sub__.readTag());
          // Repeated tag-1 elements overwrite each other, so the last one becomes the header.
          _output__.header = _repeated__;
        }
        return true;
      }

      case 3: {
        ContactList2 _arr__ = _input__.readRepeatedBytes(3);
        for (int _i__ = 0; _i__ < _arr__.getSize(); ++_i__) {
          byte[] _subdata__ = (byte[])_arr__.get(_i__);
          DocumentMeta _repeated__ = new DocumentMeta();
          CodedReader _sub__ = new CodedReader(_subdata__, extensionRegistry);
          // Each DocumentMeta reads until its parseField rejects a tag, so an unknown field inside
          // a record ends that record's parse.
          for (int _subtag__ = _sub__.readTag(); DocumentMeta.parseField(_sub__, _repeated__, _subtag__); _subtag__ = _sub__.readTag());
          _output__.records.add(_repeated__);
        }
        return true;
      }

      case 2: {
        _output__.status = _input__.readInt32();
        return true;
      }

      case 5: {
        _output__.total = _input__.readInt32();
        return true;
      }

      case 4: {
        _output__.message = _input__.readString();
        _output__.hasMessage = true;
        return true;
      }

      case 6: {
        _output__.offset = _input__.readInt32();
        return true;
      }

    }
  }

}
