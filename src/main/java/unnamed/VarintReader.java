/*
 * Parses one entry whose tag and length are varints, filling in the same fields that
 * FixedIntReader does for 4-byte integers.
 */
package unnamed;

final class VarintReader extends RecordReader {
	VarintReader(RecordFile r)
	{
		super(r);
	}
	
	/**
	 * read the entry at offset, with varint type and length.
	 * @param buf		the database or file buffer.
	 * @param end		the end position of the entries in the buffer.
	 * @param offset	the offset of the entry in the buffer.
	 * @return whether the entry was read.
	 */
	public final boolean read(byte[] buf, int end, int offset)
	{
		if(buf ==null || end<=0 || offset<0 || offset>=end)
			return false;
		DecodeResult dec = new DecodeResult();
		// readVarint returns the number of bytes it consumed and leaves the decoded value in dec.
		int nRead = ByteWriter.readVarint(dec,buf, offset);
		int type = dec.value;
		if(offset + nRead >= end)
			return false;
		int n = ByteWriter.readVarint(dec,buf, offset +nRead);
		int len = dec.value;
		this.position = offset + nRead + n;
		// Example: at offset 12, with a one-byte tag and a one-byte length of 3, the value starts
		// at 14 and the next entry at 17.
		int next = offset + nRead + n + len;
		if(len<0)
			return false;
		if(position>end)
			return false;
		if(next>end)
			return false;
		else if(next==end)
			remaining = 0;
		else
			this.remaining = next;
		this.type = type;
		this.size = len;
		this.data = buf;
		return true;
	}

}
