/*
 * Builds and parses one tagged record held in a single growing byte array: a 12-byte header, then
 * entries that are each a type tag, a length and the value bytes. Tags and lengths are written
 * either as 4-byte integers or as varints, chosen by the format, which loadRecord takes from the
 * header flag. The append methods grow the array and write the header on first use. readBytes and
 * its typed wrappers walk the entries with a FixedIntReader or VarintReader to find a tag. In this
 * class only copyRecord brings the header checksum and body length up to date, so append first and
 * copy last.
 */
package unnamed;

public final class RecordFile {
	/**
	 * Holds the header at index 0 and the entries after it. It is shared with _header through
	 * RecordHeader.attach, so it must be reattached whenever the array is replaced.
	 */
	private byte[] _buffer;	// data buffer
	/**
	 * Allocated size in use; after loadRecord it equals the record length even when a longer array
	 * is reused.
	 */
	private int _capacity;	// length of data buffer
	/**
	 * Bytes written so far, header included, so a record holding only its header has length 12.
	 */
	private int _length;		// the real data length
	private RecordHeader _header;
	/**
	 * Either FMT_INT or FMT_VARINT; decides how appends write tags and lengths and how reads parse
	 * them.
	 */
	private int _format;		// format of the buffer
	private static final int OFFSET = 0;
	
	/** a record should start with this byte*/
	public static final int REC_TOKEN = 0x81;
	
	/** buffer format: integer*/
	public static final int FMT_INT = 0x00;
	
	/** buffer format: unsigned variable integer*/
	public static final int FMT_VARINT = 0x01;
	
	/**the default buffer format*/
	private static final int DEFUALT_FMT = FMT_VARINT;
	
	/**the header is 12 bytes long*/
	private static final int REC_HDR_LEN = 12;
	
	/**
	 * This is the RecordFile constructor for <BR>
	 * initializing the object.<p>
	 */
	public RecordFile(int capacity) {
		_format = DEFUALT_FMT;
		// No array yet: the first appendBytes or loadRecord allocates it.
		_buffer = null;
		_capacity = 0;
		_length = 0;
		_header = new RecordHeader();
	}
	
	/**
	 * get total bytes of the buffer.
	 * @return The real data length in the buffer.
	 */
	public final int getLength() {
		return _length;
	}
	
	/**
	 * refresh the checksum and length in the record header, then copy
	 * the record in buffer to the destination buffer, if the destination
	 * buffer holds space more than the buffer space.
	 * @param dst the destination buffer to copy.
	 * @param dst_off unused; the data is copied starting at index 1 of dst.
	 * @param dst_len the dst buffer length inout the length of the copyed data.
	 * @return Error code.
	 */
	public final int copyRecord(byte[] dst, int dst_off, DecodeResult dst_len) {
		if(dst == null||dst_len == null)
				return -4;
		// A destination that is too small gets the needed size back through dst_len with -7, so
		// the caller can retry.
		if(dst_len.value < _length) {
			dst_len.value = _length;
			return -7;
		}
		//refresh the checksum of check field.
		if(_length > 0) {
			_header.setCheck(ByteWriter.computeChecksum(_buffer,REC_HDR_LEN,_length - REC_HDR_LEN));
			_header.setLength(_length - REC_HDR_LEN);
		}
		
		if(_length > 0)
			System.arraycopy(_buffer, 0, dst, dst_off, _length);
		dst_len.value = _length;
		return 0;
	}
	
	/**
	 * load the record bytes into the buffer, refreshing the
	 * original record bytes which already in the buffer.
	 * @param buff 	the buffer that holds the new data.
	 * @param length 	the full length of the record, header included.
	 * @param offset 	the start offset of the record in buff.
	 * @param size	 	unused.
	 * @return			Error code.
	 */
	public final int loadRecord(byte[] buff, int length, int offset, int size) {
		if((buff == null) &&(length < REC_HDR_LEN))
			return -4;
		// Negative lengths give -4; the next check then rejects a null buff, or a length from 0 to
		// 11, with -5.
		if(length < 0)
			return -4;
		
		// a quick check
		if(buff == null || length < REC_HDR_LEN)
			return -5;
		// The header is read in place from buff at the given offset, without copying.
		RecordHeader rec_hdr = new RecordHeader();
		RecordHeader.attach(rec_hdr,buff);
		rec_hdr.offset = offset;
		if(rec_hdr.getType() != (byte)REC_TOKEN)
				return -5;
		// The declared body length must match exactly: a 40-byte record must declare 28.
		if(rec_hdr.getLength() != length - REC_HDR_LEN)
			return -5;
		byte[] checks = ByteWriter.computeChecksum(buff, offset + REC_HDR_LEN, length - REC_HDR_LEN);
		byte[] other = rec_hdr.getCheck();
		// Only the two checksum bytes are compared.
		if(checks[0] != other[0] || checks[1] != other[1])
			return -5;
		// A record holding only its header has no entries to walk.
		if(length - REC_HDR_LEN != 0)
		{
			FixedIntReader fixedIntReader = new FixedIntReader(this);
			VarintReader varReader = new VarintReader(this);
			RecordReader reader = null;
			if(rec_hdr.getFlag() == FMT_INT)
				reader = fixedIntReader;
			else	if (rec_hdr.getFlag() == FMT_VARINT)
				reader = varReader;
			else
				return -5;
			// The walk starts right after the header and follows remaining until it reaches 0.
			// Every entry must end by offset + length, so one overrunning entry rejects the whole
			// record.
			if(false == reader.read(buff, offset + length, offset + REC_HDR_LEN))
				return -5;
			while(reader.remaining != 0)
			{
				if(false == reader.read(buff, offset + length , reader.remaining))
					return -5;
			}
		}
		// load the data.
		if(_buffer == null||_buffer.length<length)
			_buffer = new byte[length];
		// Nothing in this object changed before this point, so a rejected record leaves the
		// previous one intact; an existing array is reused when it is long enough.
		System.arraycopy(buff, offset, _buffer, 0, length);
		// Reattaching makes _header read the copy, and its flag then sets the format for later
		// reads and appends.
		RecordHeader.attach(_header,_buffer);
		_capacity = length;
		_length = length;
		_format = _header.getFlag();
		return 0;
	}
	
	/**
	 * append an entry to the RecordFile buffer.
	 * @param type the entry type (tag)
	 * @param val the buffer that holds the new data.
	 * @param length 	the number of bytes of val to append.
	 * @return			Error code.
	 */
	public final int appendBytes(int type, byte[] val, int length) {
		// In fixed form an entry needs 4 bytes of tag, 4 of length and the value.
		int need = 0;
		int size = 0;
		int nInit = 0;
		
		// calculate the need size;
		if(_format == FMT_INT)
			need += length + 4 + 4;
		else if(_format == FMT_VARINT){
			DecodeResult slen = new DecodeResult();
			byte[] varBuf = new byte[6];
			need = ByteWriter.writeVarint(type, varBuf, OFFSET) + ByteWriter.writeVarint(length, varBuf, OFFSET) + length;
		}else
			return -2;
		// An empty record also needs room for the 12-byte header written below.
		if(_buffer == null || _length <= 0){
			need +=REC_HDR_LEN;
		}
		
		// grow the buffer if necessary
		if(need < 0 || need + _length < 0)
			return -2;
		// Grows only when free space, capacity minus length, is short of need; the check just
		// before returns -2 when the int sums have overflowed.
		if (need > _capacity - _length)
		{
			// Adds 1024, then doubles until the record fits: with capacity 1024, length 1000 and
			// need 100, 2048 is tried and kept. If doubling overflows to a negative size, the
			// exact size is used instead.
			size = _capacity + 1024;
			while(size < need + _length)
				size <<= 1;
			if(size < 0)
				size = need + _length;
			byte[] pvTemp = new byte[size];
			if(_buffer == null && _length <= 0)
				nInit = 1;
			else
				System.arraycopy(_buffer, 0, pvTemp, 0, _length);
			_capacity = size;
			_buffer = pvTemp;
			// Reattached because the header still pointed at the old array; the existing bytes,
			// header included, were copied across above.
			RecordHeader.attach(_header,_buffer);
			if(nInit != 0)
			{	
				if(_buffer == null)
				{
					_capacity = 0;
					_length = 0;
					_header = null;
				}
				else if(_capacity<REC_HDR_LEN)
				{
					_header = null;
					_length = 0;
				}
				else
				{
					for(int i = 0; i<_buffer.length;i++)
						_buffer[OFFSET] = 0;
					// The first allocation starts the record with a header marked REC_TOKEN, a
					// zero checksum and length, and the current format as flag, so entries begin
					// at index 12.
					_length = REC_HDR_LEN;	// the record header
					RecordHeader.attach(_header,_buffer);
					_header.offset = 0;
					_header.setMarker((byte)REC_TOKEN).setCheck(new byte[]{0,0}).setLength(0).setFlag((byte) _format);
				}
			}
		}
		
		// write the entry to the buffer
		int pos = 0;
		if(_format == FMT_INT)
		{
			// Fixed form: a 4-byte tag, a 4-byte length, then the value.
			System.arraycopy(ByteWriter.intToBytes(type, 4, true), 0, _buffer, _length, 4);
			_length += 4;
			System.arraycopy(ByteWriter.intToBytes(length, 4, true), 0, _buffer, _length, 4);
			_length   += 4;
		}else if(_format == FMT_VARINT){
			// writeVarint returns how many bytes it wrote, which moves _length past the tag and
			// then past the length.
			pos +=ByteWriter.writeVarint(type, _buffer, _length);
			 _length += pos;
			pos = ByteWriter.writeVarint(length, _buffer, _length);
			_length += pos;
		}else
			return -8;
		// length must not exceed val.length, or arraycopy throws. The header checksum and length
		// are left as they were.
		System.arraycopy(val, 0, _buffer, _length, length);
		_length += length;
		return 0;
	}
	
	/**
	 * append a single byte entry to the record.
	 * @param type the field type (tag)
	 * @param data data body
	 * @return error code
	 */
	public final int appendByte(int type, byte data) {
		// Wraps the byte as a one-byte value.
		byte[] temp = new byte[1];
		temp[0] = data;
		return appendBytes(type, temp, 1);
	}
	

	/**
	 * append int record body to a record.
	 * @param type the entry type (tag).
	 * @param val	the int to be appended.
	 * @return		Error code.
	 */
	public final int appendInt(int type, int val) {
		// The byte-order flag given to intToBytes matches the one readInt gives readInt32, so
		// under the same format the value read back is the value appended.
		return appendBytes(type, ByteWriter.intToBytes(val, 4,_format == FMT_INT?true:false),4);
	}

	/**
	 * append the record with the provided value.
	 * @param type the entry type (tag).
	 * @param val	the short used as the body data.
	 * @return		Error code.
	 */
	public final int appendShort(int type, int val) {
		byte[] temp = new byte[2];
		// Low byte first, high byte second in varint format; high byte first in integer format.
		if(_format == FMT_INT) {
			temp[0]= (byte)((val) >> 8);
			temp[1]= (byte)val;
		} else {
			temp[0]= (byte)val;
			temp[1]= (byte)((val) >> 8);
		}
		return appendBytes(type, temp, 2);
	}
	
	/**
	 * read a record from the record buffer.
	 * @param type 	the data type (tag).
	 * @param hbuf	the ByteHolder object that holds the data from the file
	 * @return			Error Code.
	 */
	public final int readBytes(int type, ByteHolder hbuf) {
		if(hbuf == null)
			return -4;
		// A record holding only its header has no entries, which is reported as -6, like a missing
		// tag.
		if(_length == REC_HDR_LEN)
			return -6;
		FixedIntReader fixedReader = new FixedIntReader(this);
		VarintReader varReader = new VarintReader(this);
		RecordReader reader;
		if(_format == FMT_INT)
			reader = fixedReader;
		else if (_format == FMT_VARINT)
			reader = varReader;
		else
			return -8;
		// Scans the entries from index 12 and stops at the first matching tag, so a later entry
		// with the same tag is never returned. For example, with tags 3 then 7, readBytes(7) reads
		// the tag-3 entry, follows remaining to the next one and matches there.
		if(false == reader.read(_buffer, _length, REC_HDR_LEN))
			return -5;
		while(reader.type != type && reader.remaining != 0)
		{
			if(false == reader.read(_buffer, _length, reader.remaining))
				return -5;
		}
		if(reader.type != type)
		{
			return -6;
		}
		// The caller gets a fresh copy of the value, not a view of the buffer.
		hbuf.data = new byte[reader.size];
		System.arraycopy(reader.data, reader.position, hbuf.data, 0, reader.size);
		return 0;
	}
	
	/**
	 * read short record boday to shortRef.
	 * @param type the entry type (tag).
	 * @param dec	the Address of store the result.
	 * @return		Error code.
	 */
	public final int readShort(int type,ShortRef dec) {
		ByteHolder hbuf = new ByteHolder();
		int rt = readBytes(type, hbuf);
		if(rt < 0)
			return rt;
		// The value must be at least 2 bytes long, or the indexing throws.
		if(_format == FMT_INT)
			dec.value = (short)((hbuf.data[0]&0xFF)<<8|(hbuf.data[1]&0xFF));
		else
			dec.value = (short)((hbuf.data[1]&0xFF)<<8|(hbuf.data[0]&0xFF));
		return 0;
	}
	
	/**
	 * read int record body to decodeResult.
	 * @param type the entry type (tag).
	 * @param dec the space to hold record body. 
	 * @return Error code.
	 */
	public final int readInt(int type, DecodeResult dec) {
		ByteHolder hbuf = new ByteHolder();
		int rt = readBytes(type, hbuf);
		if(rt < 0)
			return rt;
		// Reads the first 4 value bytes with the same byte-order flag that appendInt used.
		dec.value = ByteWriter.readInt32(hbuf.data, OFFSET, 4, _format == FMT_INT?true:false);
		return 0;
	}
	
}
