/*
 * Parses one entry whose tag and length are 4-byte integers, filling in its tag, size, value
 * position and next-entry offset for the entry walks in RecordFile.
 */
package unnamed;

final class FixedIntReader extends RecordReader {
	FixedIntReader(RecordFile r)
	{
		super(r);
	}
	
	/** read the entry at offset, with 4-byte type and length; returns false if not succeeded.*/
	public final boolean read(byte[] buf, int end, int offset)
	{
		if(buf == null || end <= 0 || offset < 0 || offset >= end)
			return false;
		if(end - offset < 4 + 4)
			return false;
		int rType = ByteWriter.readInt32(buf, offset, 4, true);// read type;
		int rlen = ByteWriter.readInt32(buf, offset + 4, 4, true);
		this.data = buf;
		position = offset + 4 + 4;
		// Example: an entry at 12 with length 5 has its value at 20 and the next entry at 25; if
		// end is 25, remaining becomes 0.
		int next = offset + 4 + 4 + rlen;
		if(rlen < 0)
			return false;
		if(position > end)
			return false;
		if(next > end)
			return false;
		else if (next == end)
			remaining = 0;
		else 
			remaining = next;
		type = rType;
		size = rlen;
		data = buf;
		return true;
	}
}
