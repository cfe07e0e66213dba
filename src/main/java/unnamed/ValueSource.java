/*
 * Contract for anything that supplies its value as a byte array; KeyValueRecord implements it.
 */
package unnamed;

public interface ValueSource
{
	public byte[] getValue();
}
