/*
 * Serialises a history record as tagged fields for storage and rebuilds it from bytes. getKey
 * supplies the lookup key and getValue the stored body.
 */
package unnamed;

public final class HistoryEntry implements ValueSource, KeySource {

    public String title;
    /**
     * Field tags 0 to 8 are shared by getValue and parseFrom; changing one stops records already
     * stored from reading back into that field.
     */
    private static int fieldTagB = 0;
    public String author;
    private static int fieldTagC = 1;
    public int pageCount;
    private static int fieldTagD = 2;
    public String publisher;
    private static int fieldTagE = 3;
    public String isbn;
    private static int fieldTagF = 4;
    public String edition;
    private static int fieldTagG = 5;
    public String language;
    private static int fieldTagH = 6;
    public String series;
    private static int fieldTagI = 7;
    public String volume;
    private static int fieldTagJ = 8;

    public HistoryEntry() {
    }

    /**
     * Used by ShakeItemFactory; fields missing from the bytes keep their defaults.
     */
    HistoryEntry(byte data[]) {
        parseFrom(data);
    }

    /**
     * Writes all nine fields in tag order; pageCount is the only integer field.
     */
    public final byte[] getValue() {
        ProtoField stream = new ProtoField(false);
        stream.writeStringField(fieldTagB, title);
        stream.writeStringField(fieldTagC, author);
        stream.writeIntField(fieldTagD, pageCount);
        stream.writeStringField(fieldTagE, publisher);
        stream.writeStringField(fieldTagF, isbn);
        stream.writeStringField(fieldTagG, edition);
        stream.writeStringField(fieldTagH, language);
        stream.writeStringField(fieldTagI, series);
        stream.writeStringField(fieldTagJ, volume);
        return stream.toByteArray();
    }

    /**
     * Reads a tag byte, then the field for that tag, until the stream ends. An unknown tag is
     * skipped, so records holding extra fields still load.
     */
    private void parseFrom(byte data[]) {
        if(data == null)
            return;
        ProtoField stream = new ProtoField(data);
        do {
            if(stream.isAtEnd())
                break;
            int key = stream.readByte();
            if(key == fieldTagB)
                title = stream.readString();
            else
            if(key == fieldTagC)
                author = stream.readString();
            else
            if(key == fieldTagD)
                pageCount = stream.readVarint32();
            else
            if(key == fieldTagE)
                publisher = stream.readString();
            else
            if(key == fieldTagF)
                isbn = stream.readString();
            else
            if(key == fieldTagG)
                edition = stream.readString();
            else
            if(key == fieldTagH)
                language = stream.readString();
            else
            if(key == fieldTagI)
                series = stream.readString();
            else
            if(key == fieldTagJ)
                volume = stream.readString();
            else
                stream.skipField();
        } while(true);
    }

    /**
     * Throws NullPointerException when title is null; two titles with equal hash codes share a key.
     */
    public final byte[] getKey() {
        return DataSerial.intToBytes(title.hashCode());
    }
}
