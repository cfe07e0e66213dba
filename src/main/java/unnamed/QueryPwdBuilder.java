/*
 * Holds a has-password query, an optional identity header (field 1) and an integer query type
 * (field 2), and serialises and parses it. Setters return this so they chain. computeSize and
 * writeTo visit the fields in the same order and under the same null check, which keeps the
 * header's length prefix equal to the bytes its writeTo produces; parseFrom feeds each field to
 * mergeField and skips the rest.
 */
package unnamed;

/**
 * Has-password query (queryhaspasswd, command 132).
 */
public final class QueryPwdBuilder extends MessageBase {

    private Identity header;
    private int queryType;

    public static QueryPwdBuilder create() {
        return new QueryPwdBuilder();
    }

    public QueryPwdBuilder setHeader(Identity value) {
        header = value;
        return this;
    }

    public Identity getHeader() {
        return header;
    }

    public QueryPwdBuilder setQueryType(int value) {
        queryType = value;
        return this;
    }

    public int getQueryType() {
        return queryType;
    }

    public int computeSize() {
        int size = 0;
        if (header != null) {
            size += ByteWriter.computeLengthPrefixedSize(1, header.computeSize());
        }
        // The query type is always counted and written, even when it is 0.
        size += ByteWriter.computeInt32FieldSize(2, queryType);
        return size;
    }

    public void writeTo(CodedWriter output) {
        if (header != null) {
            output.writeMessageHeader(1, header.computeSize());
            header.writeTo(output);
        }
        output.writeInt32(2, queryType);
    }

    public static QueryPwdBuilder parseFrom(byte[] data) throws DnsException {
        CodedReader reader = new CodedReader(data, extensionRegistry);
        QueryPwdBuilder message = new QueryPwdBuilder();
        for (int tag = reader.readTag(); tag > 0; tag = reader.readTag()) {
            if (!mergeField(reader, message, tag)) {
                reader.skipField();
            }
        }
        return message;
    }

    /** Reads one field into message; false when the field is not one of QueryPwdBuilder's. */
    public static boolean mergeField(CodedReader reader, QueryPwdBuilder message, int tag) throws DnsException {
        switch (tag) {
            case 1:
                // A repeated field 1 replaces the earlier header; field 2 is read as a plain
                // 32-bit integer.
                message.header = Identity.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            case 2:
                message.queryType = reader.readInt32();
                return true;
            default:
                return false;
        }
    }
}
