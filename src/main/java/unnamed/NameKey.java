/*
 * Wraps a string so it can serve as a key compared by value. Equality accepts only another NameKey
 * whose value is equal, or where both values are null.
 */
package unnamed;

public final class NameKey {
    
    private final String value;

    public NameKey(String value) {
        this.value = value;
    }
    
    public final String toString() {
        return value;
    }
    
    public final int hashCode() {
        // This requires a non-null value, although equals tolerates null.
        return value.hashCode();
    }
    
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final NameKey other = (NameKey) obj;
        if (value == null) {
            if (other.value != null) {
                return false;
            }
        } else if (!value.equals(other.value)) {
            return false;
        }
        return true;
    }
}
