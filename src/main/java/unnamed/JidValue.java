package unnamed;

/**
 * The address of a notification subscriber as the service gives it, such as
 * "user@service/resource".
 */
public final class JidValue {
    private final String jid;

    public JidValue(String jid) {
        this.jid = jid;
    }

    public final boolean equals(Object obj) {
        if (!(obj instanceof JidValue)) {
            return false;
        }
        String other = ((JidValue) obj).jid;
        return jid == null ? other == null : jid.equals(other);
    }

    public final int hashCode() {
        return jid == null ? 0 : jid.hashCode();
    }

    public final String toString() {
        return jid;
    }
}
