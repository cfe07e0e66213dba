/*
 * Reads and writes the record header fields in place inside a byte array shared through attach,
 * starting at offset. The marker is at byte 0, the format flag at 1, a 2-byte checksum at 2 and 3,
 * and the body length at 4 to 7, least significant byte first. Setters return this so calls can be
 * chained.
 */
package unnamed;

final class RecordHeader {
	/*record header format
	 *  0          1               2             4         8
	 *  +----------+---------------+-------------+---------+
	 *  |  marker  |    format     |   checksum  |   size  | 
	 *  +----------+---------------+-------------+---------+
	 */
	private byte[] data;
	int offset;
	
	RecordHeader()
	{
		offset = 0;
	}
	
	final byte getType(){
		return data[offset];};
	final RecordHeader setMarker(byte marker){
		data[offset]=(byte)RecordFile.REC_TOKEN;
		return this;
	};

	final byte getFlag(){
		return data[offset + 1];};
	final RecordHeader setFlag(byte flag){
		data[offset + 1] =flag;
		return this;
	};

	final byte[] getCheck(){
		byte[] check = new byte[2];
		check[0] = data[offset + 2];
		check[1] = data[offset + 3];
		return check;
	};
	final RecordHeader setCheck(byte[] check){
		data[offset + 2] =  check[0];
		data[offset + 3] =  check[1];
		return this;
	};

	final int getLength(){
		// Example: the bytes 0x10, 0, 0, 0 give 16.
		return ((data[offset + 4]&0xFF)|((data[offset + 5]&0xFF)<<8)|((data[offset + 6]&0xFF)<<16)|((data[offset + 7]&0xFF)<<24));};
	final RecordHeader setLength(int length){
		data[offset + 4] = (byte)(length );
		data[offset + 5] =  (byte)(length>>8);
		data[offset + 6] = (byte)(length>>16);
		data[offset + 7] = (byte)(length>>>24);
		return this;
	};

	/**
	 * attach the header record to a memory cache.
	 * @param header
	 * @param buf
	 */
	static byte[] attach(final RecordHeader header,byte[] buf){
		// The array is shared, not copied, so setters write straight into the caller's buffer.
		return header.data = buf;
		}
}
