/*
 * Holds one mutable string key and one string value, with no equality defined.
 */
package unnamed;

/**
 * 键值对
 */
public final class KeyValuePair {
    /** 键 */
    public String key;

    /** 值 */
    public String value;

    public KeyValuePair(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
