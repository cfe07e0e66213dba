/*
 * Serialises a history record as tagged fields for storage and rebuilds it from bytes. getKey
 * supplies the lookup key and getValue the stored body.
 */
package unnamed;

public final class HistoryEntry implements ValueSource, KeySource {

    public String name;
    /**
     * Field tags 0 to 8 are shared by getValue and parseFrom; changing one stops records already
     * stored from reading back into that field.
     */
    private static int fieldTagB = 0;
    public String label;
    private static int fieldTagC = 1;
    public int value;
    private static int fieldTagD = 2;
    public String text;
    private static int fieldTagE = 3;
    public String url;
    private static int fieldTagF = 4;
    public String detail;
    private static int fieldTagG = 5;
    public String extra1;
    private static int fieldTagH = 6;
    public String extra2;
    private static int fieldTagI = 7;
    public String extra3;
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
     * Writes all nine fields in tag order; value is the only integer field.
     */
    public final byte[] getValue() {
        ProtoField stream = new ProtoField(false);
        stream.writeStringField(fieldTagB, name);
        stream.writeStringField(fieldTagC, label);
        stream.writeIntField(fieldTagD, value);
        stream.writeStringField(fieldTagE, text);
        stream.writeStringField(fieldTagF, url);
        stream.writeStringField(fieldTagG, detail);
        stream.writeStringField(fieldTagH, extra1);
        stream.writeStringField(fieldTagI, extra2);
        stream.writeStringField(fieldTagJ, extra3);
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
                name = stream.readString();
            else
            if(key == fieldTagC)
                label = stream.readString();
            else
            if(key == fieldTagD)
                value = stream.readVarint32();
            else
            if(key == fieldTagE)
                text = stream.readString();
            else
            if(key == fieldTagF)
                url = stream.readString();
            else
            if(key == fieldTagG)
                detail = stream.readString();
            else
            if(key == fieldTagH)
                extra1 = stream.readString();
            else
            if(key == fieldTagI)
                extra2 = stream.readString();
            else
            if(key == fieldTagJ)
                extra3 = stream.readString();
            else
                stream.skipField();
        } while(true);
    }

    /**
     * Throws NullPointerException when name is null; two names with equal hash codes share a key.
     */
    public final byte[] getKey() {
        return DataSerial.intToBytes(name.hashCode());
    }
}
