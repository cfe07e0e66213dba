/*
 * Contract for anything that supplies its key as a byte array.
 */
package unnamed;

public interface KeySource
{
	public byte[] getKey();
}
