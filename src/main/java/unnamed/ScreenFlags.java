package unnamed;

/**
 * A flag set when the contact picker is opened from the conversation list to start a chat.
 */
public final class ScreenFlags {

    private static boolean flag;

    private ScreenFlags() {
    }

    public static void setFlag(boolean value) {
        flag = value;
    }
}
