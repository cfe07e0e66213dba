package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Nested record that its container parses one tag at a time through parseField. It has no
 * parseFrom of its own and does not implement Message.
 */
public final class DocumentMeta
extends MessageBase
{

  private String title;
  private boolean hasTitle;
  private String author;
  private boolean hasAuthor;
  private String publisher;
  private boolean hasPublisher;
  private String isbn;
  private boolean hasIsbn;
  private String edition;
  private boolean hasEdition;
  private String language;
  private boolean hasLanguage;
  /**
   * pageCount, year, printing and weight have no presence flag. They are always sized and written,
   * zero included.
   */
  private int pageCount;
  private int year;
  private int printing;
  /**
   * cover is always written as field 10, so it must be set (setCover or parsing tag 10) before
   * computeSize or writeTo.
   */
  private Annotation cover;
  private int weight;
  private String summary;
  private boolean hasSummary;
  private String description;
  private boolean hasDescription;
  private int rating;
  private boolean hasRating;
  private int flags;
  private boolean hasFlags;
  private String copyright;
  private boolean hasCopyright;
  private String keywords;
  private boolean hasKeywords;
  private int sortOrder;
  private boolean hasSortOrder;
  private Attachment extras;
  private boolean hasExtras;
  private String series;
  private boolean hasSeries;
  private String subtitle;
  private boolean hasSubtitle;
  private String volume;
  private boolean hasVolume;
  private String remark;
  private boolean hasRemark;
  private IndexEntry index;
  private boolean hasIndex;

  public DocumentMeta() {
  }

  public final DocumentMeta setCover(Annotation value) {
    cover = value;
    return this;
  }

  public final DocumentMeta setTitle(String value) {
    title = value;
    hasTitle = true;
    return this;
  }

  public final DocumentMeta setAuthor(String value) {
    author = value;
    hasAuthor = true;
    return this;
  }

  public final DocumentMeta setPublisher(String value) {
    publisher = value;
    hasPublisher = true;
    return this;
  }

  public final DocumentMeta setIsbn(String value) {
    isbn = value;
    hasIsbn = true;
    return this;
  }

  public final DocumentMeta setEdition(String value) {
    edition = value;
    hasEdition = true;
    return this;
  }

  public final DocumentMeta setLanguage(String value) {
    language = value;
    hasLanguage = true;
    return this;
  }

  /**
   * Unlike the string setters, this sets no flag, because field 7 is written regardless.
   */
  public final DocumentMeta setPageCount(int value) {
    pageCount = value;
    return this;
  }

  public final DocumentMeta setSeries(String value) {
    series = value;
    hasSeries = true;
    return this;
  }

  public final DocumentMeta setVolume(String value) {
    volume = value;
    hasVolume = true;
    return this;
  }

  public final String getTitle() {
    return title;
  }

  public final String getAuthor() {
    return author;
  }

  public final String getPublisher() {
    return publisher;
  }

  public final String getIsbn() {
    return isbn;
  }

  public final String getEdition() {
    return edition;
  }

  public final String getLanguage() {
    return language;
  }

  public final int getPageCount() {
    return pageCount;
  }

  /**
   * Returns 0 when tag 15 was absent. hasFlags is the only way to tell the difference, and it has
   * no getter.
   */
  public final int getFlags() {
    return flags;
  }

  public final String getSeries() {
    return series;
  }

  public final String getSubtitle() {
    return subtitle;
  }

  public final String getVolume() {
    return volume;
  }

  /**
   * Terms are summed in a different order than writeTo emits them, which does not change the
   * total. Each field's presence test must match the one in writeTo, or the size disagrees with
   * the bytes written.
   */
  public final int computeSize() {
    int size = 0;
    if (hasTitle) {
      size += ByteWriter.computeStringSize(1, title);
    }
    if (hasAuthor) {
      size += ByteWriter.computeStringSize(2, author);
    }
    if (hasPublisher) {
      size += ByteWriter.computeStringSize(3, publisher);
    }
    if (hasIsbn) {
      size += ByteWriter.computeStringSize(4, isbn);
    }
    if (hasEdition) {
      size += ByteWriter.computeStringSize(5, edition);
    }
    if (hasLanguage) {
      size += ByteWriter.computeStringSize(6, language);
    }
    size += ByteWriter.computeInt32FieldSize(7, pageCount);
    size += ByteWriter.computeInt32FieldSize(8, year);
    size += ByteWriter.computeInt32FieldSize(9, printing);
    size += ByteWriter.computeInt32FieldSize(11, weight);
    if (hasSummary) {
      size += ByteWriter.computeStringSize(12, summary);
    }
    if (hasDescription) {
      size += ByteWriter.computeStringSize(13, description);
    }
    if (hasRating) {
      size += ByteWriter.computeInt32FieldSize(14, rating);
    }
    if (hasFlags) {
      size += ByteWriter.computeInt32FieldSize(15, flags);
    }
    if (hasCopyright) {
      size += ByteWriter.computeStringSize(16, copyright);
    }
    if (hasKeywords) {
      size += ByteWriter.computeStringSize(17, keywords);
    }
    if (hasSortOrder) {
      size += ByteWriter.computeInt32FieldSize(21, sortOrder);
    }
    if (hasSeries) {
      size += ByteWriter.computeStringSize(23, series);
    }
    if (hasSubtitle) {
      size += ByteWriter.computeStringSize(24, subtitle);
    }
    if (hasVolume) {
      size += ByteWriter.computeStringSize(25, volume);
    }
    if (hasRemark) {
      size += ByteWriter.computeStringSize(26, remark);
    }
    size += ByteWriter.computeLengthPrefixedSize(10, cover.computeSize());
    if (hasExtras) {
      size += ByteWriter.computeLengthPrefixedSize(22, extras.computeSize());
    }
    if (hasIndex) {
      size += ByteWriter.computeLengthPrefixedSize(27, index.computeSize());
    }
    return size;
  }

  /**
   * Emits fields in ascending field-number order. Fields 18 to 20 are never written or read here.
   */
  public final void writeTo(CodedWriter output) throws UnsupportedEncodingException {
    if (hasTitle) {
      output.writeString(1, title);
    }
    if (hasAuthor) {
      output.writeString(2, author);
    }
    if (hasPublisher) {
      output.writeString(3, publisher);
    }
    if (hasIsbn) {
      output.writeString(4, isbn);
    }
    if (hasEdition) {
      output.writeString(5, edition);
    }
    if (hasLanguage) {
      output.writeString(6, language);
    }
    output.writeInt32(7, pageCount);
    output.writeInt32(8, year);
    output.writeInt32(9, printing);
    // The length prefix comes from cover.computeSize(), so cover's own computeSize and writeTo
    // must agree.
    output.writeMessageHeader(10, cover.computeSize());
    cover.writeTo(output);
    output.writeInt32(11, weight);
    if (hasSummary) {
      output.writeString(12, summary);
    }
    if (hasDescription) {
      output.writeString(13, description);
    }
    if (hasRating) {
      output.writeInt32(14, rating);
    }
    if (hasFlags) {
      output.writeInt32(15, flags);
    }
    if (hasCopyright) {
      output.writeString(16, copyright);
    }
    if (hasKeywords) {
      output.writeString(17, keywords);
    }
    if (hasSortOrder) {
      output.writeInt32(21, sortOrder);
    }
    if (hasExtras) {
      output.writeMessageHeader(22, extras.computeSize());
      extras.writeTo(output);
    }
    if (hasSeries) {
      output.writeString(23, series);
    }
    if (hasSubtitle) {
      output.writeString(24, subtitle);
    }
    if (hasVolume) {
      output.writeString(25, volume);
    }
    if (hasRemark) {
      output.writeString(26, remark);
    }
    if (hasIndex) {
      output.writeMessageHeader(27, index.computeSize());
      index.writeTo(output);
    }
  }

  /**
   * Returns false for any tag it does not handle, including the end tag. The nested read loops
   * stop there, so fields after an unknown tag in the same element are not read.
   */
  public static boolean parseField(CodedReader _input__, DocumentMeta _output__, int _tag__) throws DnsException {
    switch (_tag__) {
      default: {
        return false;
      }

      // Tags 1 to 6, 23 and 25 go through setters, which also set the presence flag. The other
      // optional cases set the flag directly.
      case 1: {
        _output__.setTitle(_input__.readString());
        return true;
      }

      case 2: {
        _output__.setAuthor(_input__.readString());
        return true;
      }

      case 3: {
        _output__.setPublisher(_input__.readString());
        return true;
      }

      case 4: {
        _output__.setIsbn(_input__.readString());
        return true;
      }

      case 5: {
        _output__.setEdition(_input__.readString());
        return true;
      }

      case 6: {
        _output__.setLanguage(_input__.readString());
        return true;
      }

      // Tags 7, 8, 9 and 11 store the value without a flag. A repeated tag overwrites the earlier
      // value.
      case 7: {
        _output__.pageCount = _input__.readInt32();
        return true;
      }

      case 12: {
        _output__.summary = _input__.readString();
        _output__.hasSummary = true;
        return true;
      }

      case 8: {
        _output__.year = _input__.readInt32();
        return true;
      }

      case 9: {
        _output__.printing = _input__.readInt32();
        return true;
      }

      case 21: {
        _output__.sortOrder = _input__.readInt32();
        _output__.hasSortOrder = true;
        return true;
      }

      // Only the last element survives in extras. hasExtras becomes true only if the list holds at
      // least one element.
      case 22: {
        ContactList2 _arr__ = _input__.readRepeatedBytes(22);
        for (int _i__ = 0; _i__ < _arr__.getSize(); ++_i__) {
          byte[] _subdata__ = (byte[])_arr__.get(_i__);
          Attachment _repeated__ = new Attachment();
          CodedReader _sub__ = new CodedReader(_subdata__, extensionRegistry);
          for (int _subtag__ = _sub__.readTag(); Attachment.mergeField(_sub__, _repeated__, _subtag__); _subtag__ = _sub__.readTag());
          _output__.extras = _repeated__;
          _output__.hasExtras = true;
        }
        return true;
      }

      case 13: {
        _output__.description = _input__.readString();
        _output__.hasDescription = true;
        return true;
      }

      case 14: {
        _output__.rating = _input__.readInt32();
        _output__.hasRating = true;
        return true;
      }

      case 15: {
        _output__.flags = _input__.readInt32();
        _output__.hasFlags = true;
        return true;
      }

      case 16: {
        _output__.copyright = _input__.readString();
        _output__.hasCopyright = true;
        return true;
      }

      case 17: {
        _output__.keywords = _input__.readString();
        _output__.hasKeywords = true;
        return true;
      }

      case 23: {
        _output__.setSeries(_input__.readString());
        return true;
      }

      case 24: {
        _output__.subtitle = _input__.readString();
        _output__.hasSubtitle = true;
        return true;
      }

      case 25: {
        _output__.setVolume(_input__.readString());
        return true;
      }

      case 26: {
        _output__.remark = _input__.readString();
        _output__.hasRemark = true;
        return true;
      }

      // Each element replaces cover. If tag 10 is absent, cover stays null.
      case 10: {
        ContactList2 _arr__ = _input__.readRepeatedBytes(10);
        for (int _i__ = 0; _i__ < _arr__.getSize(); ++_i__) {
          byte[] _subdata__ = (byte[])_arr__.get(_i__);
          Annotation _repeated__ = new Annotation();
          CodedReader _sub__ = new CodedReader(_subdata__, extensionRegistry);
          for (int _subtag__ = _sub__.readTag(); Annotation.mergeField(_sub__, _repeated__, _subtag__); _subtag__ = _sub__.readTag());
          _output__.cover = _repeated__;
        }
        return true;
      }

      // As with tag 22, the last element wins, and hasIndex needs at least one element.
      case 27: {
        ContactList2 _arr__ = _input__.readRepeatedBytes(27);
        for (int _i__ = 0; _i__ < _arr__.getSize(); ++_i__) {
          byte[] _subdata__ = (byte[])_arr__.get(_i__);
          IndexEntry _repeated__ = new IndexEntry();
          CodedReader _sub__ = new CodedReader(_subdata__, extensionRegistry);
          for (int _subtag__ = _sub__.readTag(); IndexEntry.parseField(_sub__, _repeated__, _subtag__); _subtag__ = _sub__.readTag());
          _output__.index = _repeated__;
          _output__.hasIndex = true;
        }
        return true;
      }

      case 11: {
        _output__.weight = _input__.readInt32();
        return true;
      }

    }
  }

}
