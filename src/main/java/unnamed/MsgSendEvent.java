package unnamed;

/** Op log: user sent a message at time (seconds). Body: field 1 user, field 2 time. */
public final class MsgSendEvent extends OpLog {

    public MsgSendEvent(String user, int time) {
        super(8, encode(new Object[] {user, new Integer(time)}));
    }
}
