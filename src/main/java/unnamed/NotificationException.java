/*
 * A checked exception that carries an integer reason code from 0 to 18. Any other code makes
 * construction throw IllegalArgumentException.
 */
package unnamed;

public final class NotificationException
extends Exception
{
    private final int reason;

    private NotificationException( int reason, String detailMessage) {
        super( (String) null);
        if( reason < 0 || reason > 18) {
            throw new IllegalArgumentException( new StringBuffer( "NotificationException: Illegal reason: "). append( reason). toString());
        }
        this.reason = reason;
    }

    public NotificationException( int reason) {
        this( reason, null);
    }

    /**
     * Builds "NotificationException[reason=<code>,msg=<message>]", e.g. reason 5 gives
     * "NotificationException[reason=5,msg=" followed by getMessage().
     */
    public final String toString() {
        StringBuffer stringBuffer;
        (stringBuffer = new StringBuffer()).append("NotificationException[");
        stringBuffer.append("reason=").append(reason).append(",");
        stringBuffer.append("msg=").append( getMessage());
        stringBuffer.append(']');
        return stringBuffer.toString();
    }
}
