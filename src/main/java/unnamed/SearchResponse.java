package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Built only by parseFrom. computeSize and writeTo require a header, and only tag 1 sets it.
 */
public final class SearchResponse
extends MessageBase
implements Message
{

  private PacketHeader header;
  private int status;
  private ContactList2 items;

  public SearchResponse() {
    items = new ContactList2();
  }

  public final PacketHeader getHeader() {
    return header;
  }

  public final SearchResponse setHeader(PacketHeader value) {
    header = value;
    return this;
  }

  public final SearchResponse setItems(ContactList2 value) {
    items = value;
    return this;
  }

  public final ContactList2 getItems() {
    return items;
  }

  public final int computeSize() {
    int size = 0;
    size += ByteWriter.computeInt32FieldSize(2, status);
    size += ByteWriter.computeLengthPrefixedSize(1, header.computeSize());
    size += ByteWriter.computeRepeatedFieldSize(3, 8, items);
    return size;
  }

  public final void writeTo(CodedWriter output) throws UnsupportedEncodingException {
    output.writeMessageHeader(1, header.computeSize());
    header.writeTo(output);
    output.writeInt32(2, status);
    output.writeRepeated(3, 8, items);
  }

  public static SearchResponse parseFrom(byte[] __data__)
  throws DnsException
  {
    CodedReader _input__ = new CodedReader(__data__, extensionRegistry);
    SearchResponse _output__ = new SearchResponse();
    // A tag of zero or less ends the message. Unknown tags are skipped rather than rejected.
    int _tag__ = _input__.readTag();
    while (_tag__ > 0) {
      if (!parseField(_input__, _output__, _tag__)) {
        _input__.skipField();
      }
      _tag__ = _input__.readTag();
    }
    return _output__;
  }

  private static boolean parseField(CodedReader _input__, SearchResponse _output__, int _tag__) throws DnsException {
    switch (_tag__) {
      default: {
        return false;
      }

      case 1: {
        ContactList2 _arr__ = _input__.readRepeatedBytes(1);
        // If tag 1 repeats or holds several elements, the last parsed header replaces the earlier
        // ones.
        for (int _i__ = 0; _i__ < _arr__.getSize(); ++_i__) {
          byte[] _subdata__ = (byte[])_arr__.get(_i__);
          PacketHeader _repeated__ = new PacketHeader();
          CodedReader _sub__ = new CodedReader(_subdata__, extensionRegistry);
          // Reads sub-fields until parseField rejects a tag. The end tag and any unknown tag both
          // stop this element.
          for (int _subtag__ = _sub__.readTag(); PacketHeader.mergeField(_sub__, _repeated__, _subtag__); _subtag__ = _sub__.readTag());
          _output__.header = _repeated__;
        }
        return true;
      }

      case 3: {
        ContactList2 _arr__ = _input__.readRepeatedBytes(3);
        for (int _i__ = 0; _i__ < _arr__.getSize(); ++_i__) {
          byte[] _subdata__ = (byte[])_arr__.get(_i__);
          MsgResult _repeated__ = new MsgResult();
          CodedReader _sub__ = new CodedReader(_subdata__, extensionRegistry);
          for (int _subtag__ = _sub__.readTag(); MsgResult.parseField(_sub__, _repeated__, _subtag__); _subtag__ = _sub__.readTag());
          // Items accumulate, so every element of every tag-3 occurrence is kept, in order.
          _output__.items.add(_repeated__);
        }
        return true;
      }

      case 2: {
        _output__.status = _input__.readInt32();
        return true;
      }

    }
  }

}
