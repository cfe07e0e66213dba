package unnamed;

/** Op log (function switch): setting key now has value. Body: field 1 key, field 2 value. */
public final class SettingChangedEvent extends OpLog {

    public SettingChangedEvent(int key, int value) {
        super(23, encode(new Object[] {new Integer(key), new Integer(value)}));
    }
}
