/*
 * Base for the entry parsers: after each successful read its fields describe the entry just
 * parsed, and remaining gives the offset where the next one starts.
 */
package unnamed;

abstract class RecordReader {
	/** type of the entry*/
	public int type;	
	
	/** length of the entry value*/
	public int size;
	
	/** buffer holding the entry*/	
	public byte[] data;
	
	/** position of the entry value in the "data"*/
	int position;
	
	/** offset of the next entry, 0 when no entry is left*/
	public int remaining;
	
	public RecordReader(RecordFile buffer)
	{
		type = 0;
		size = 0;
		data = null;
		position = 0;
		remaining = 0;
	}
	
	/*
	* Read the entry starting at offset; length is the end position of the
	* entries in buf. Returns false if the entry does not fit.
	*/
	abstract boolean read(byte[]buf,int length,int offset);
}
