/*
 * Contract for turning a byte array into an object of any type.
 */
package unnamed;

public interface Decoder
{
	public Object decode(byte[] data);
}
