/*
 * Adapts a short key and a byte-array value to KeySource and ValueSource; the key is rebuilt as
 * two little-endian bytes on every getKey call.
 */
package unnamed;

final class KeyValueRecord implements ValueSource, KeySource
{

	private short key;
	private byte[] value;
	
	public KeyValueRecord(short key, byte [] value)
	{
		this.key = key;
		this.value = value;
	}
	
	
	public byte[] getKey() {
		return DataSerial.shortToBytes(key);
	}

	public byte[] getValue() {
		return value;
	}
}
