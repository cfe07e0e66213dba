/*
 * Stores small int, long, string and byte-array settings in an RmsDb under short keys, each key
 * turned into two little-endian bytes. initialize must open the named database before any get or
 * put, and close releases it. Puts encode values with DataSerial's little-endian helpers or UTF-8
 * and save them through a KeyValueRecord. Gets fetch the raw bytes and decode them, falling back
 * to the caller's default when the key is absent.
 */
package unnamed;

public final class KeyValueStore {

    private RmsDb engine;

    public KeyValueStore()
    {
    	engine = new RmsDb();
    }

    public final void close()
    {
    	engine.close();
    }

    private byte[] getRawBytes(short key)
    {
        // Looks up the same two-byte key that KeyValueRecord.getKey produces, so puts and gets
        // address the same record.
        return (byte[])engine.getRecord(DataSerial.shortToBytes(key));
    }

    private boolean putRawBytes(short key, byte[] data)
    {
    	 int ret = engine.saveRecord(new KeyValueRecord(key, data), true);
    	 // Any non-negative result from saveRecord counts as success.
    	 if ( ret >= 0 ) {
    	     return true;
    	 }
        return false;
    }

    public final void initialize(String dbName)
    {
        engine.open(dbName);
    }

    public final int getInt(short key, int defaultValue) {
        byte[] value = getRawBytes(key);
        if (value == null) {
            return defaultValue;
        }
        byte[] data = value;
        // A stored value shorter than 4 bytes returns 0 rather than the default; 02 01 00 00
        // decodes as 258.
        if (data != null && data.length >= 4) {
            final int b1 = data[0];
            final int b2 = data[1];
            final int b3 = data[2];
            final int b4 = data[3];
            return (b1 & 0xff) | (b2 & 0xff) << 8 | (b3 & 0xff) << 16
                    | (b4 & 0xff) << 24;
        }
        return 0;
    }
    
    public final long getLong(short key, long defaultValue) {
        byte[] value = getRawBytes(key);
        if (value == null) {
            return defaultValue;
        }
        byte[] data = value;
        // Needs at least the 8 bytes putLong writes; fewer gives 0, not the default.
        if (data != null && data.length >= 8) {
            final long b1 = data[0];
            final long b2 = data[1];
            final long b3 = data[2];
            final long b4 = data[3];
            final long b5 = data[4];
            final long b6 = data[5];
            final long b7 = data[6];
            final long b8 = data[7];
            return (b1 & 0xffL) | (b2 & 0xffL) << 8 | (b3 & 0xffL) << 16
                    | (b4 & 0xffL) << 24 | (b5 & 0xffL) << 32
                    | (b6 & 0xffL) << 40 | (b7 & 0xffL) << 48
                    | (b8 & 0xffL) << 56;
        }
        return 0;
    }

    public final String getString(short key, String defaultValue) {
        byte[] value = getRawBytes(key);
        if (value == null) {
            return defaultValue;
        }
        String str = bytesToString(value);
        // Also falls back to the default when UTF-8 decoding fails.
        if ( str == null) {
            return defaultValue;
        }
        return str;
    }
    
    public final byte[] getBytesOrDefault(short key, byte[] defaultValue) {
        byte[] value = getRawBytes(key);
        if (value == null) {
            return defaultValue;
        }
        return value;
    }
    
    public final boolean putInt(short key, int value) {
        return putRawBytes(key, DataSerial.intToBytes(value));
    }

    public final boolean putLong(short key, long value) {
        return putRawBytes(key, DataSerial.longToBytes(value));
    }

    public final boolean putBytes(short key, byte[] value) {
        // A null value is refused with false instead of being saved.
        if (value == null) {
            return false;
        }
        return putRawBytes(key, value);
    }

    public final boolean putString(short key, String value) {
        if (value == null) {
            return false;
        }
        return putRawBytes(key, stringToBytes(value));
    }

    public final boolean remove(short key)
    {
        return engine.deleteRecord(DataSerial.shortToBytes(key));
    }

    private static byte[] stringToBytes(String value) {
        try {
            // Returns null when encoding throws; the failure is only logged.
            return value.getBytes("UTF-8");
        } catch (Exception e) {
            LogWriter.error("KeyValueDB", "str2Bytes err:" + e.toString());
        }
        return null;
    }

    private static String bytesToString(byte[] data) {
        String result = null;
        try {
            result = new String(data, "UTF-8");
        } catch (Exception e) {
            LogWriter.error("KeyValueDB", "bytes2Str err:" + e.toString());
        }
        return result;
    }

}
