package unnamed;

/**
 * Reads a chat message back from its stored form, giving a copy that can be changed and stored
 * without touching the message on screen.
 */
public final class AppMsgParser {

    /** The copy, or null when the message cannot be written or read back. */
    public static ChatMessage parse(ChatMessage message) {
        byte[] data = message.getValue();
        if (data == null) {
            return null;
        }
        try {
            return ChatMessage.parseFrom(data);
        } catch (DnsException e) {
            LogWriter.error("AppMsgParser", e.toString());
            return null;
        }
    }
}
