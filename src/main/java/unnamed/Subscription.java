/*
 * Records a subscriber, two strings, a state code and a channel, with equality, hashing and a
 * readable string form all based on those five fields. The fields are set only in the constructor.
 * It accepts state 0, 1 or 2 and throws IllegalArgumentException for any other value.
 */
package unnamed;

public final class Subscription {
    
    private JidValue subscriber;
    
    private String app;
    
    private String mod;
    
    private short state;
    
    private ChannelPath channel;

    public Subscription(JidValue subscriber, String app, String mod, short state, ChannelPath channel) {
        this.subscriber = subscriber;
        this.app = app;
        this.mod = mod;
        this.channel=channel;
        switch (state) {
        case 0:
        case 1:
        case 2:
        	this.state = state;

            break;

        default:
        	throw new IllegalArgumentException();
        }
    }

    public final String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("Subscription[");
        buf.append("state=").append(state).append(',');
        buf.append("app=").append(app).append(',');
        buf.append("channel=").append(channel).append(',');
        buf.append("mod=").append(mod).append(',');
        buf.append("subscriber=").append(subscriber);
        buf.append("]");
        return buf.toString();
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
        final Subscription other = (Subscription) obj;
        // This checks the cheap state comparison first, then each reference field through
        // ObjectUtil.equals. It covers the same five fields as hashCode, only in a different
        // order.
        return state == other.state &&
               ObjectUtil.equals(subscriber, other.subscriber) &&
               ObjectUtil.equals((Object) mod, (Object) other.mod) &&
               ObjectUtil.equals((Object) app, (Object) other.app)&&
               ObjectUtil.equals(channel, other.channel);
    }

    public final int hashCode() {
        // This is a 31-multiplier hash over all five fields. It requires subscriber, app, mod and
        // channel to be non-null, whereas toString prints "null" for them.
        int result = subscriber.hashCode();
        result = 31 * result + app.hashCode();
        result = 31 * result + mod.hashCode();
        result = 31 * result + state;
        result = 31 * result + channel.hashCode();
        return result;
    }
}
