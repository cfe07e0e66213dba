/*
 * Builds an update request and encodes it as a header (field 1, length-prefixed), a status (field
 * 2), repeated items (field 3) and extra (field 4). computeSize and writeTo cover the same fields
 * and must change together. Both dereference header and extra, so those must be set first.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class UpdateRequest extends MessageBase implements Message
{
    private Identity header;

    private int status;

    private ContactList2 items;

    private Segment extra;

    /**
     * Items start as an empty list, so setItems is optional.
     */
    public UpdateRequest()
    {
        items = new ContactList2();
    }

    public static UpdateRequest newInstance() {
        return new UpdateRequest();
    }

    public final Message setHeader(Identity header)
    {
        this.header = header;
        return this;
    }

    public final UpdateRequest setStatus(int status)
    {
        this.status = status;
        return this;
    }

    public final UpdateRequest setItems(ContactList2 list)
    {
        items = list;
        return this;
    }

    public final UpdateRequest setExtra(Segment extra)
    {
        this.extra = extra;
        return this;
    }

    /**
     * Sizes the length-prefixed fields from their own computeSize, which is the same value writeTo
     * uses for their length headers.
     */
    public final int computeSize() {
        int i;
        i = 0;
        i +=  ByteWriter.computeInt32FieldSize(2, status);
        i +=  ByteWriter.computeLengthPrefixedSize(1, header.computeSize())
        + ByteWriter.computeRepeatedFieldSize(3, 8, items)
        + ByteWriter.computeLengthPrefixedSize(4, extra.computeSize());

        return i;
    }

    public final void writeTo(CodedWriter codedWriter0)
            throws UnsupportedEncodingException
    {
        codedWriter0.writeMessageHeader(1, header.computeSize());
        header.writeTo(codedWriter0);
        codedWriter0.writeInt32(2, status);
        codedWriter0.writeRepeated(3, 8, items);
        codedWriter0.writeMessageHeader(4, extra.computeSize());
        extra.writeTo(codedWriter0);

    }

}
