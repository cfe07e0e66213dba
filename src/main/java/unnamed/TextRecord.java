/*
 * Encodes a required Identity key (field 1) followed by up to five optional strings in fields 2 to
 * 6. Each string setter also raises a has-flag, and only flagged strings are sized and written, so
 * an unset field is absent rather than empty. There are no getters or parse method, so nothing
 * here reads the values back.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class TextRecord extends MessageBase implements Message {

    private Identity key;

    /**
     * Declared in field order: title 2, subtitle 3, author 4, summary 5, note 6.
     */
    private String title, subtitle, author, summary, note;
    private boolean hasTitle, hasSubtitle, hasAuthor, hasSummary, hasNote;

    public final Message setKey(Identity k) {
        this.key = k;
        return this;
    }

    public static TextRecord newInstance() {
        return new TextRecord();
    }

    public final TextRecord setTitle(String t) {
        this.title = t;
        this.hasTitle = true;
        return this;
    }

    public final TextRecord setSubtitle(String s) {
        this.subtitle = s;
        this.hasSubtitle = true;
        return this;
    }

    public final TextRecord setAuthor(String author) {
        this.author = author;
        this.hasAuthor = true;
        return this;
    }

    public final TextRecord setSummary(String sum) {
        this.summary = sum;
        this.hasSummary = true;
        return this;
    }

    public final TextRecord setNote(String n) {
        this.note = n;
        this.hasNote = true;
        return this;
    }

    /**
     * The sum skips unflagged strings exactly as writeTo does; key is always included and must be
     * set beforehand.
     */
    @Override
    public final int computeSize() {
        int size = 0;
        if (hasTitle) {
            size += ByteWriter.computeStringSize(2, title);
        }
        if (hasSubtitle) {
            size += ByteWriter.computeStringSize(3, subtitle);
        }
        if (hasAuthor) {
            size += ByteWriter.computeStringSize(4, author);
        }
        if (hasSummary) {
            size += ByteWriter.computeStringSize(5, summary);
        }
        if (hasNote) {
            size += ByteWriter.computeStringSize(6, note);
        }
        size += ByteWriter.computeLengthPrefixedSize(1, key.computeSize());
        return size;
    }

    @Override
    public final void writeTo(final CodedWriter w) throws UnsupportedEncodingException {
        // The key comes first, then the present strings in ascending field number.
        w.writeMessageHeader(1, key.computeSize());
        key.writeTo(w);
        if (hasTitle) {
            w.writeString(2, title);
        }
        if (hasSubtitle) {
            w.writeString(3, subtitle);
        }
        if (hasAuthor) {
            w.writeString(4, author);
        }
        if (hasSummary) {
            w.writeString(5, summary);
        }
        if (hasNote) {
            w.writeString(6, note);
        }
    }
}
