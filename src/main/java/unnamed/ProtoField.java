/*
 * Extends DataSerial with tagged fields: each field starts with a varint tag holding the field
 * number shifted left by 4, with a wire type in the low 4 bits. Readers call readByte to take the
 * tag, then either read the value with the inherited readers or call skipField, which uses the
 * wire type readByte remembered. Writers emit the tag and the value together.
 */
package unnamed;

public final class ProtoField extends DataSerial {

    /**
     * Set by readByte and reset to -1 by skipField, so each skipField needs a fresh readByte
     * before it.
     */
    private int wireType = 0; // is field data type

	
	public ProtoField(){}
	public ProtoField(boolean number){super(number);}
	public ProtoField(int size){super(size);}
	public ProtoField(byte[] data){super(data);}

	
    
    /**
     * read type field, returns the field number
     */
    public final int readByte() {
        // Example: tag 0x37 gives field 3 and wire type 7. DataSerial's own readers keep using its
        // private byte reader, not this method.
        int field_type_number = super.readVarint32();
        wireType = field_type_number & 0xf;
        return field_type_number >> 4;
    }

    /**
     * skip unknow fieldData by wireType
     */
    public final boolean skipField()
    {
        // A second skipField with no readByte in between finds -1 and throws.
        if (wireType < 0) {
            LogWriter.error("DataSerial", "skip unknow field data type=" + wireType);
            throw new IllegalStateException("skipField error type=" + wireType);
        }
        // Types 1 to 4 are fixed widths of 1, 2, 4 and 8 bytes, 5 and 6 are varints, and 7 and 8
        // are length-prefixed blocks; 0 or anything above 8 skips nothing.
        switch (wireType) {
            case 1 :
                super.skipBytes(1);
                break;
            case 2 :
                super.skipBytes(2);
                break;
            case 3 :
                super.skipBytes(4);
                break;
            case 4 :
                super.skipBytes(8);
                break;
            case 5 :
                super.readVarint32();
                break;
            case 6 :
                super.readVarint64();
                break;
            case 7 :
                super.skipBytes(super.readVarint32());
                break;
            case 8 :
                super.skipBytes(super.readVarint32());
                break;
            default :
                break;
        }
        wireType = -1;
        return true;
    }

    public final void writeBytesField(int fieldNumber, byte[] buffer) {
        if (buffer == null) {
            return;
        }
        
        // Field 3 gets tag 3 << 4 | 7 = 55 (0x37), followed by the varint length and the data.
        super.writeVarint32( fieldNumber << 4 | 7 ); // length-prefixed data
        super.writeBytes(buffer);
    }

    public final void writeStringField(int fieldNumber, String buffer) {
        if (buffer == null) {
            return;
        }
        
        super.writeVarint32( fieldNumber << 4 | 7 ); // length-prefixed data
        super.writeString(buffer);
    }
    
    public final void writeIntField(int fieldNumber, int value) {
        // Wire type 5 marks a varint value, which skipField passes over with readVarint32.
        super.writeVarint32( fieldNumber << 4 | 5 ); // varint data
        super.writeVarint32( value );
    }
}
