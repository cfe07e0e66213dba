/*
 * Process-wide settings store over a KeyValueStore in the "SI/si" namespace, reached through
 * getInstance. Getters fall back to 0, 0L, an empty string or a shared empty array when a key is
 * absent, and setters return the store's result. getOrCreateDeviceKey uses key 256 to keep one
 * device key across runs.
 */
package unnamed;

import java.util.Random;

public final class ConfigStore {

    private static byte bytesEmpty[];
    private KeyValueStore prefs;
    private static ConfigStore instance = null;

    private ConfigStore()
    {
        prefs = new KeyValueStore();
        prefs.initialize((new StringBuffer()).append("SI").append("/si").toString());
    }

    public final void save()
    {
        prefs.close();
    }

    public static String getDefaultString() {
        return "";
    }

    public static synchronized ConfigStore getInstance() {
        if(instance == null)
            instance = new ConfigStore();
        return instance;
    }

    public final int getInt(short key) {
        return prefs.getInt(key, 0);
    }

    public final long getLong(short key) {
        return prefs.getLong(key, 0L);
    }

    public final String getString(short key) {
        return prefs.getString(key, "");
    }

    public final synchronized byte[] getBytes2(short key) {
        return prefs.getBytesOrDefault(key, bytesEmpty);
    }

    /**
     * A stored 0 (also the default for an absent key) or 1 gives true, and any other value gives
     * false; for example, 2 reads as false.
     */
    public final boolean getBoolean(short key, boolean flag) {
        int value = getInt(key);
        return value == 0 ?  true : value != 1 ?  false : true;
    }

    public final boolean setString(short key, String value) {
        return prefs.putString(key, value);
    }

    public final boolean setInt(short key, int value) {
        return prefs.putInt(key, value);
    }

    public final boolean setLong(short key, long value) {
        return prefs.putLong(key, value);
    }

    public final synchronized boolean setBytes(short key, byte data[]) {
        return prefs.putBytes(key, data);
    }

    public final synchronized boolean removeKey(short key) {
        return prefs.remove(key);
    }

    // Returns the stored device key, generating and persisting one on first use.
    public final byte[] getOrCreateDeviceKey() {
        // A non-empty stored value wins, so a key is generated only on first use.
        byte s[] = getInstance().getBytes2((short)256);
        if(s != null && s.length > 0)
            return s;
        Random random = new Random();
        random.setSeed(System.currentTimeMillis());
        String s1 = "K";
        if(AppUtils.getDeviceUniqueId() != null && !AppUtils.getDeviceUniqueId().equals(""))
            s1 = new StringBuffer().append(s1).append(AppUtils.getDeviceUniqueId()).toString();
        else
        for(int i = 0; i < 15; i++) {
            // random.nextInt() % 25 lies in -24..24, so abs gives 0..24 and the letters A to Y.
            // With the leading K this makes 16 characters.
            char c = (char)(65 + Math.abs(random.nextInt() % 25));
            s1 = new StringBuffer().append(s1).append(c).toString();
        }

        new StringBuffer("deviceId = ").append(s1).toString();
        LogWriter.emptyHook2();
        // The string is shaped to length 16 by toFixedLengthString before it is encoded, stored
        // and returned.
        byte abyte0[] = ByteWriter.toFixedLengthString(s1, 16).getBytes();
        getInstance().setBytes((short)256, abyte0);
        return abyte0;
    }

    static {
        bytesEmpty = new byte[0];
    }
}
