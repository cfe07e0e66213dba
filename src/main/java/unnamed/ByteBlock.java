/*
 * Plain holder pairing an integer type, defaulting to 0, with two byte arrays.
 */
package unnamed;

public final class ByteBlock {
	
	public int type = 0;
	public byte[] extra;
	public byte[] data;

}
