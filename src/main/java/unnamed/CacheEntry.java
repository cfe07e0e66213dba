/*
 * Pairs a cache key with its value; put changes value in place.
 */
package unnamed;

final class CacheEntry {
    String key;
    Object value;
    public CacheEntry(String key, Object value) {
        super();
        this.key = key;
        this.value = value;
    }
}
