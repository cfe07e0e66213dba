/*
 * Per-user UI settings held in a KeyValueStore namespace of userRoot plus "UI/", mostly as bit
 * flags packed into int keys 5 and 41. Each isBit getter masks the stored word. Each setter goes
 * through setFlagBits5 or setFlagBits41 and, only when the word actually changed, posts a
 * SettingChangedEvent with its own code and value 1 for on or 2 for off. initNamespace must be
 * called before any read or write so the store points at the user's namespace.
 */
package unnamed;

public final class UiSettings {

    private KeyValueStore prefs;
    private static byte bytesEmpty[];

    UiSettings() {
        prefs = new KeyValueStore();
    }

    /**
     * Always returns true; the result of initialize is not checked.
     */
    public final boolean initNamespace(String userRoot) {
        prefs.initialize(new StringBuffer().append(userRoot).append("UI/").toString());
        return true;
    }

    public final void close() {
        prefs.close();
    }

    public final boolean isBit41x4000() {
        int flags = getInt((short)41);
        if(0 != (flags & 0x4000))
            return true;
        else
            return false;
    }

    public final void setBit41x4000(boolean enable) {
        // Besides posting the event with code 28, it reports 5 to the tracker, again only on a
        // real change.
        if(setFlagBits41(0x4000, enable)) {
            int value = !enable ?  2 : 1;
            ServiceLocator.getInstance().getMsgStorage().post(new SettingChangedEvent(28, value));
            App.getInstance().getTracker().track(5);
        }
    }

    public final boolean isBit41x200() {
        int flags = getInt((short)41);
        if(0 != (flags & 0x200))
            return true;
        else
            return false;
    }

    public final void setBit41x200(boolean enable) {
        if(setFlagBits41(0x200, enable)) {
            int value = !enable ?  2 : 1;
            ServiceLocator.getInstance().getMsgStorage().post(new SettingChangedEvent(25, value));
        }
    }

    public final boolean isBit5x8() {
        int flags = getInt((short)5);
        if(0 != (flags & 8))
            return true;
        else
            return false;
    }

    public final void setBit5x8(boolean enable) {
        if(setFlagBits5(8, enable)) {
            int value = !enable ?  2 : 1;
            ServiceLocator.getInstance().getMsgStorage().post(new SettingChangedEvent(2, value));
        }
    }

    public final boolean isBit5x200() {
        int flags = getInt((short)5);
        if(0 != (flags & 0x200))
            return true;
        else
            return false;
    }

    public final void setBit5x200(boolean enable) {
        if(setFlagBits5(0x200, enable)) {
            int value = !enable ?  2 : 1;
            ServiceLocator.getInstance().getMsgStorage().post(new SettingChangedEvent(8, value));
        }
    }

    public final boolean isBit5x20() {
        int flags = getInt((short)5);
        if(0 != (flags & 0x20))
            return true;
        else
            return false;
    }

    public final void setBit5x20(boolean enable) {
        // 32 is the same bit as the 0x20 tested by isBit5x20; the other setters likewise pass
        // decimal masks equal to their getters' hex ones, such as 1024 for 0x400.
        if(setFlagBits5(32, enable)) {
            int value = !enable ?  2 : 1;
            ServiceLocator.getInstance().getMsgStorage().post(new SettingChangedEvent(4, value));
        }
    }

    public final boolean isBit5x4() {
        int flags = getInt((short)5);
        if(0 != (flags & 4))
            return true;
        else
            return false;
    }

    public final void setBit5x4(boolean enable) {
        // Changes the bit without posting any event.
        setFlagBits5(4, enable);
    }

    public final boolean isBit5x400() {
        int flags = getInt((short)5);
        if(0 != (flags & 0x400))
            return true;
        else
            return false;
    }

    public final void setBit5x400(boolean enable) {
        if(setFlagBits5(1024, enable)) {
            int value = !enable ?  2 : 1;
            ServiceLocator.getInstance().getMsgStorage().post(new SettingChangedEvent(9, value));
        }
    }

    public final boolean isBit5x80() {
        int flags = getInt((short)5);
        if(0 != (flags & 0x80))
            return true;
        else
            return false;
    }

    public final void setBit5x80(boolean enable) {
        if(setFlagBits5(128, enable)) {
            int value = !enable ?  2 : 1;
            ServiceLocator.getInstance().getMsgStorage().post(new SettingChangedEvent(6, value));
        }
    }

    public final boolean isBit5x100() {
        int flags = getInt((short)5);
        if(0 != (flags & 0x100))
            return true;
        else
            return false;
    }

    public final void setBit5x100(boolean enable) {
        if(setFlagBits5(256, enable)) {
            int value = !enable ?  2 : 1;
            ServiceLocator.getInstance().getMsgStorage().post(new SettingChangedEvent(7, value));
        }
    }

    public final boolean isBit5x800() {
        int flags = getInt((short)5);
        if(0 != (flags & 0x800))
            return true;
        else
            return false;
    }

    public final void setBit5x800(boolean enable) {
        if(setFlagBits5(2048, enable)) {
            int value = !enable ?  2 : 1;
            ServiceLocator.getInstance().getMsgStorage().post(new SettingChangedEvent(10, value));
        }
    }

    /*
     * Named flags. Word 5 holds the status the server sends at login, with the privacy switches
     * "others must ask before adding me" (bit 0x8, the setting code 2 the server knows) and the
     * "blocked" switches; bit 0x4 marks the bound mobile number as verified. Word 41 holds the
     * switches the server does not send: message detail in pushes, the trusted-device switch and
     * the two closed recommendation plugins.
     */

    public final boolean isAddVerify() {
        return isBit5x8();
    }

    public final void setAddVerify(boolean on) {
        setBit5x8(on);
    }

    public final boolean isSearchBlocked() {
        return isBit5x20();
    }

    public final void setSearchBlocked(boolean on) {
        setBit5x20(on);
    }

    public final boolean isMobileSearchBlocked() {
        return isBit5x80();
    }

    public final void setMobileSearchBlocked(boolean on) {
        setBit5x80(on);
    }

    public final boolean isMobileRecommendBlocked() {
        return isBit5x100();
    }

    public final void setMobileRecommendBlocked(boolean on) {
        setBit5x100(on);
    }

    public final boolean isQQSearchBlocked() {
        return isBit5x200();
    }

    public final void setQQSearchBlocked(boolean on) {
        setBit5x200(on);
    }

    public final boolean isQQRecommendBlocked() {
        return isBit5x400();
    }

    public final void setQQRecommendBlocked(boolean on) {
        setBit5x400(on);
    }

    public final boolean isSingleOptionBlocked() {
        return isBit5x800();
    }

    public final void setSingleOptionBlocked(boolean on) {
        setBit5x800(on);
    }

    /** True once the mobile number under key 4 has been verified. */
    public final boolean isActive() {
        return isBit5x4();
    }

    public final boolean isPhoneBound() {
        return isBit5x4();
    }

    public final void setMobileVerified(boolean verified) {
        setBit5x4(verified);
    }

    /** Push messages show their sender and text unless this is set. */
    public final boolean isPushDetailOff() {
        return isBit41x200();
    }

    public final boolean isNotifyEnabled() {
        return !isBit41x200();
    }

    public final void setNotifyEnabled(boolean on) {
        setBit41x200(!on);
    }

    public final boolean isTrustEnabled() {
        return isBit41x4000();
    }

    public final void setTrustEnabled(boolean on) {
        setBit41x4000(on);
    }

    /** Turns the trusted-device switch on or off (after a device has been verified). */
    public final void setFlag(boolean on) {
        setBit41x4000(on);
    }

    public final boolean isQQRecommendClosed() {
        return 0 != (getInt((short)41) & 0x400);
    }

    public final void setQQRecommendClosed(boolean closed) {
        if(setFlagBits41(0x400, closed))
            ServiceLocator.getInstance().getMsgStorage().post(new SettingChangedEvent(26, closed ? 1 : 2));
    }

    public final boolean isMobileRecommendClosed() {
        return 0 != (getInt((short)41) & 0x800);
    }

    public final void setMobileRecommendClosed(boolean closed) {
        if(setFlagBits41(0x800, closed))
            ServiceLocator.getInstance().getMsgStorage().post(new SettingChangedEvent(27, closed ? 1 : 2));
    }

    /** Bit 1 of key 28 (the bind word stored at login) marks the QQ account as bound. */
    public final void setQQBound(boolean bound) {
        int word = getInt((short)28);
        setInt((short)28, bound ? word | 1 : word & ~1);
    }

    /**
     * Every put is written through to the record store at once, so nothing is left to write when
     * a caller marks the end of a change.
     */
    public final void commit(boolean flush) {
    }

    // Sets or clears the mask in flag word 5; true when the stored value changed.
    private boolean setFlagBits5(int mask, boolean state) {
        int oldValue = getInt((short)5);
        // For example, old 0x28 with mask 8 and state false gives 0x20, a change, so the result is
        // true. Setting a bit that is already set writes the same value back and returns false.
        int newValue = !state ?  oldValue & ~mask : oldValue | mask;
        // The word is written even when it is unchanged.
        setInt((short)5, newValue);
        if(oldValue != newValue)
            return true;
        else
            return false;
    }

    // Sets or clears the mask in flag word 41; true when the stored value changed.
    private boolean setFlagBits41(int mask, boolean state) {
        int oldValue = getInt((short)41);
        int newValue = !state ?  oldValue & ~mask : oldValue | mask;
        setInt((short)41, newValue);
        if(oldValue != newValue)
            return true;
        else
            return false;
    }

    public final int getInt(short key) {
        return prefs.getInt(key, 0);
    }

    public final boolean setInt(short key, int value) {
        return prefs.putInt(key, value);
    }

    public final String getString(short key) {
        return prefs.getString(key, "");
    }

    public final boolean setString(short key, String value) {
        return prefs.putString(key, value);
    }

    public final byte[] getKeyBytes(short key) {
        // Always reads key 24, and returns null rather than an empty array when it is absent.
        byte cachedKey[] = prefs.getBytesOrDefault((short)24, null);
        return cachedKey;
    }

    public final byte[] getBytes(short key) {
        // An absent key gives the shared empty array, so callers can always read its length.
        return prefs.getBytesOrDefault(key, bytesEmpty);
    }

    public final boolean setBytes(short key, byte data[]) {
        return prefs.putBytes(key, data);
    }

    public final boolean setPayload(short key, Segment value) {
        // Stores the block's payload as a string under the key.
        return prefs.putString(key, value.getValue());
    }

    public final Annotation getRecord(short key) {
        byte data[] = getBytes(key);
        // Wraps the stored bytes with their length; an absent key gives length 0 over an empty
        // array.
        return Annotation.create().setLength(data.length).setData(ByteString.wrap(data));
    }

    public final boolean setRecord(short key, Annotation value) {
        // Stores only the data bytes; getRecord rebuilds the length from them.
        return setBytes(key, value.getBuffer().toByteArray());
    }

    /** The profile value under key as text (setString/setInt/setPayload store it). */
    public final String get(short key) {
        return getString(key);
    }

    public final boolean set(short key, String value) {
        return setString(key, value);
    }

    public final boolean set(short key, int value) {
        return setInt(key, value);
    }

    public final boolean set(short key, Segment value) {
        return setPayload(key, value);
    }

    public final boolean set(short key, byte[] value) {
        return setBytes(key, value);
    }

    public final boolean remove(short key) {
        return removeKey(key);
    }

    public final boolean removeKey(short key) {
        return prefs.remove(key);
    }

    static {
        bytesEmpty = new byte[0];
    }
}
