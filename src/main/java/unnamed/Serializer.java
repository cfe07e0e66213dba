/*
 * Contract for objects that encode themselves into a byte array.
 */
package unnamed;

public interface Serializer
{
	public byte[] serialize();
}
