/*
 * Encodes and decodes a compact binary layout over one growable byte array: little-endian fixed
 * 32-bit ints, base-128 varints (low 7-bit group first, high bit set on every byte but the last),
 * and length-prefixed byte blocks and UTF-8 strings. One position index serves both reads and
 * writes. So an instance should either wrap received bytes and be read from the start, or be
 * written to and then copied out with toByteArray. In size-only mode the writers only advance
 * position, which then equals the encoded length. The static helpers compute encoded sizes and
 * build standalone little-endian or varint byte arrays.
 */
package unnamed;

public class DataSerial {
	
	/**
	 * Backing store; it is replaced by a larger array whenever a write needs more room than size
	 * minus position.
	 */
	private byte [] buffer;
	/**
	 * Next index to read or write; in size-only mode it is just a running byte count.
	 */
	private int position;
	/**
	 * Usable capacity of buffer: the wrapped array's length when reading, or the allocated length
	 * when writing.
	 */
	private int size;
	
	/**
	 * When true, no bytes are stored and buffer stays null, so toByteArray yields null.
	 */
	private boolean sizeOnly;



	public DataSerial(boolean sizeOnly){
	    this.sizeOnly = sizeOnly;
	}

	/**
	 * Starts with no buffer and size 0; the first write allocates one through ensureCapacity.
	 */
	public DataSerial()
	{
	}
	public DataSerial(int size)
	{
		this.buffer = new byte[size];
		this.size = size;
		this.position = 0;		
	}
	
	/**
	 * Wraps the given array itself, not a copy, so later changes to that array are seen by reads.
	 */
	public DataSerial(byte[] data)
	{
		this.buffer = data;
		this.size = data.length;
		this.position = 0;		
	}
	
	/**
	 * Moves position without bounds checks; going past size makes remaining negative and isAtEnd
	 * true.
	 */
	public final void skipBytes(int skipCount)
	{
		position+=skipCount;
	}

	public final int remaining()
	{
		return size - position;
	}

	public final boolean isAtEnd()
	{
		if( position >= size )
			return true;
		return false;
	}
	
	public final byte[] getBuffer()
	{
		return this.buffer;
	}
	
	public final int getPosition()
	{
		return this.position;
	}
	/**
	 * @return byte array
	 */
	public final byte[] toByteArray()
	{
	    // Gives null when nothing was written or in size-only mode.
	    if( position <= 0 || buffer == null) return null;
	    byte [] data = new byte[ position ];
	    System.arraycopy(buffer, 0, data, 0, position);
	    return data;
	}

	private byte readByte()
	{
		return buffer[position++];
	}
	
	/**
	 * Read a signed int.
	 */
    public final int readFixed32() {

        // Bytes arrive least significant first: 01 00 00 00 reads as 1, and FF FF FF FF as -1.
        final int b1 = buffer[position++];
        final int b2 = buffer[position++];
        final int b3 = buffer[position++];
        final int b4 = buffer[position++];
        return (b1 & 0xff) | (b2 & 0xff) << 8 | (b3 & 0xff) << 16
                | (b4 & 0xff) << 24;
    }
	/**
	 * Read an unsigned integer
	 */
	public final int readVarint32()
	{
        // A non-negative first byte has its high bit clear, so the whole value fits in that one
        // byte.
        byte tmp = readByte();
        if(tmp >= 0){
        	return tmp;
        }
        // Example: bytes AC 02 give 0x2C = 44, then 44 | 2 << 7 = 300, using two bytes.
        int  result = tmp & 0x7f;
        if ((tmp = readByte()) >= 0) {
            result = result | tmp << 7;
        } else {
            result = result | (tmp & 0x7f) << 7;
            if ((tmp = readByte()) >= 0) {
                result = result | tmp << 14;
            } else {
                result = result | (tmp & 0x7f) << 14;
                if ((tmp = readByte()) >= 0) {
                    result = result | tmp << 21;
                } else {
                    result = result | (tmp & 0x7f) << 21;
                    // The fifth group supplies bits 28 to 31; if its high bit is still set, up to
                    // five further bytes of a 64-bit encoding are read and dropped.
                    result = result | (tmp = readByte()) << 28;
                    if (tmp < 0) {
                        for (int i = 0; i < 5; i++) {
                            if ((readByte()) >= 0) {
                                return result;
                            }
                        }
                    }
                }
            }
        }
        return result;
	}
	
	/**
	 * Read a long
	 */
	public final long readVarint64()
	{
	    // Each byte adds 7 bits at a growing shift; if ten bytes all carry the continuation bit, 0
	    // is returned.
	    long result = 0;
        for (int shift = 0; shift < 64; shift += 7) {
            final byte b = this.readByte();
            result = result | (long) (b & 0x7f) << shift;
            if ((b & 0x80) == 0) {
                return result;
            }
        }
        return 0;		
	}
	
	/**
	 * Read a byte [] block
	 */
	public final byte[] readBytes()
	{
        // A length of 0 returns null, so an empty array written by writeBytes reads back as null;
        // otherwise position moves past the prefix and the data.
        int size = this.readVarint32();
        if( size <= 0 )
            return null;
		byte[] bytes = new byte[ size ];
		System.arraycopy( buffer, this.position, bytes, 0, size);
		position += size;
		return bytes;
	}

	public final String readString()
	{
        // A length of 0 yields an empty string; only a length that reads as negative (a five-byte
        // varint) returns null. On an encoding error position stays just after the prefix and null
        // is returned.
        int length = this.readVarint32();
        if( length < 0 )
        	return null;
		try {
			String str = new String( this.buffer,  position, length, "UTF-8");
			position += length;
			return str;
		} catch (java.io.UnsupportedEncodingException e) {
			e.printStackTrace();
			LogWriter.error("DataSerial", "read string fail =" + e.getMessage() );
		}
		return null;
	}
	


	// if more length than available size, alloc more buffer
    private int extraCapacity = 200;
    private void ensureCapacity(int number)
    {
        // Grows to size + number + extraCapacity (200): an empty writer asked for 5 bytes gets
        // 205. Only bytes before position are copied, and buffer is replaced, so an array obtained
        // earlier from getBuffer no longer sees new writes.
        if( (this.size-this.position) >= number ) return;
        int newSize = this.size + number + extraCapacity;
        byte[] newBuffer = new byte[newSize];
        if( this.buffer != null && this.position > 0 ){ // if had buffer, copy to new buffer
            System.arraycopy(this.buffer, 0, newBuffer, 0, this.position);
        }
        this.buffer = null;
        this.buffer = newBuffer;
        this.size = newSize;
    }

	
	/**
	 * Write a signed int.
	 */
    public final void writeFixed32(int value) {
        // Writes the least significant byte first, matching readFixed32; size-only mode just
        // counts 4 bytes.
        if (this.sizeOnly) {
            this.position += 4;
            return;
        }
        this.ensureCapacity(4);
        buffer[position++] = (byte) value;
        buffer[position++] = (byte) (value >> 8);
        buffer[position++] = (byte) (value >> 16);
        buffer[position++] = (byte) (value >>> 24);
    }
	
	/**
	 * Write an unsigned integer
	 */
	public final void writeVarint32(int value)
	{
        if (this.sizeOnly) {
            this.position += computeVarint32Size( value );
            return;
        }
        // The unsigned shift makes any negative value take all five groups; 300 is written as AC
        // 02.
        this.ensureCapacity( computeVarint32Size( value ) );
        for (;;) {
            if ((value & ~0x7F) == 0) {
               buffer[position++] = (byte) value;
               return;
            } else {
                buffer[position++] = (byte) ((value & 0x7F) | 0x80);
                value >>>= 7;
            }
        }
	}
	
	/**
	 * Write a length-prefixed byte [] block
	 */
	public final void writeBytes(byte[] bytes)
	{
	    // A null array writes nothing, not even a length prefix, while an empty array writes a
	    // single 0 byte.
	    if( bytes == null )
	        return;
        if (this.sizeOnly) {
            this.position += computeBytesSize( bytes );
            return;
        }
        // Reserving prefix plus data at once means the inner writeVarint32 and writeRawBytes
        // already find room.
        this.ensureCapacity( computeBytesSize( bytes ) );
        this.writeVarint32( bytes.length );
        this.writeRawBytes( bytes, 0, bytes.length );
	}

	public final void writeString(String value)
	{
	    if( value == null )
            return;
        if (this.sizeOnly) {
            this.position += computeStringSize( value );
            return;
        }
        // The prefix counts UTF-8 bytes, not characters: "é" is written as 02 followed by two
        // bytes.
        this.ensureCapacity( computeStringSize( value ) );
        try {
            byte[] bytes = value.getBytes("UTF-8");
            this.writeVarint32( bytes.length );
            this.writeRawBytes( bytes, 0, bytes.length );
        } catch (Exception e) {
            e.printStackTrace();
            LogWriter.error("DataSerial", "write string fail =" + e.getMessage() );
        }
        return;
	}

    /**
     * Write a chunk of raw bytes to the stream.
     */
    private void writeRawBytes(final byte[] value, final int offset,
            final int length) {
        if( value == null || length <= 0 )
            return;
        // Copies length bytes from the start of value; callers must have reserved room with
        // ensureCapacity first.
        System.arraycopy(value, 0, buffer, this.position, length);
        this.position+=length;
    }

	
	/**
	 * compute byte count when write a varint32
	 */
	private static int computeVarint32Size(final int value) {
	    // Each test asks whether any bit above the low 7, 14, 21 or 28 is set: 127 needs 1 byte,
	    // 128 needs 2, 16384 needs 3, and any negative value needs 5.
	    if ((value & (0xffffffff <<  7)) == 0) return 1;
	    if ((value & (0xffffffff << 14)) == 0) return 2;
	    if ((value & (0xffffffff << 21)) == 0) return 3;
	    if ((value & (0xffffffff << 28)) == 0) return 4;
	    return 5;
	}

	/**
	 * compute byte count when write a byte [] block
	 */
	public static int computeBytesSize( final byte[] data ) {
	    if( data == null )
	        return 0;
	    // Matches what writeBytes emits: a 5-byte array costs 1 prefix byte plus 5, so 6 in total.
	    int size = computeVarint32Size(data.length) + data.length;
	    return size;
		}
	/**
	 * compute byte count when write a UTF-8 string
	 */
	private static int computeStringSize( final String value ) {
	    if( value == null ) return 0;
	    try {
            byte[] bytes = value.getBytes("UTF-8");
            int size = computeVarint32Size(bytes.length) + bytes.length;
            return size;
        } catch (Exception e) {
            e.printStackTrace();
            LogWriter.error("DataSerial", "sizeofString fail =" + e.getMessage() );
        }
        // Reached only when UTF-8 encoding failed, so the size-only and reserving writers stop
        // instead of using a wrong size.
        throw new IllegalStateException("sizeofString fail");
    }

    public static byte[] shortToBytes(short type) {
        byte[] buff = new byte[2];
        // Little-endian: 258 becomes 02 01; KeyValueStore and KeyValueRecord use these two bytes
        // as record keys.
        buff[0] = (byte)type;
        buff[1] = (byte)(type>>8);
        return buff;
    }

    public static byte[] intToBytes(int type) {
        byte[] buff = new byte[4];
        // Same layout that readFixed32 and KeyValueStore.getInt decode: 258 becomes 02 01 00 00.
        buff[0] = (byte)type;
        buff[1] = (byte)(type>>8);
        buff[2] = (byte)(type>>16);
        buff[3] = (byte)(type>>>24);
        return buff;
    }

    public static byte[] longToBytes(long type) {
        byte[] buff = new byte[8];
        // Least significant byte first across eight bytes, the layout KeyValueStore.getLong
        // decodes.
        buff[0] = (byte)type;
        buff[1] = (byte)(type>>8);
        buff[2] = (byte)(type>>16);
        buff[3] = (byte)(type>>24);
        buff[4] = (byte)(type>>32);
        buff[5] = (byte)(type>>40);
        buff[6] = (byte)(type>>48);
        buff[7] = (byte)(type>>56);
        return buff;
    }
    
    /**
     * encode a value as varint32 bytes
     */
    public static byte[] encodeVarint32(final int uint32Value) {
        // Same loop as writeVarint32 but into a new array sized by computeVarint32Size; 300 gives
        // AC 02.
        int value = uint32Value;
        byte[] buff = new byte[computeVarint32Size(value)];
        int idx = 0;
        for (;;) {
            if ((value & ~0x7F) == 0) {
                buff[idx] = (byte)value;
                break;
            } else {
                buff[idx++] = (byte) ((value & 0x7F) | 0x80);
                value >>>= 7;
            }
        }
        return buff;
    }

}
