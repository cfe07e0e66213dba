package unnamed;

/** Op log: user leaves chat room room. Body: field 1 user, field 2 room. */
public final class QuitChatRoomOp extends OpLog {

    public QuitChatRoomOp(String user, String room) {
        super(11, encode(new Object[] {user, room}));
    }
}
