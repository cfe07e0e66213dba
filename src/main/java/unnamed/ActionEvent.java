package unnamed;

/**
 * An action: a command chosen, or a component clicked (by key or pointer).
 */
public class ActionEvent {

    private Object source;
    private Button command;
    private int x = -1;
    private int y = -1;
    private boolean consumed;

    /** An event from a component or command; a command source is also the event's command. */
    public ActionEvent(Object source) {
        this.source = source;
        if (source instanceof Button) {
            this.command = (Button) source;
        }
    }

    /** An event from a pointer or key action at x, y (-1 when none). */
    public ActionEvent(Object source, int x, int y) {
        this(source);
        this.x = x;
        this.y = y;
    }

    /** A command run through the component that carried it. */
    public ActionEvent(Button command, Object source, int x, int y) {
        this.source = source;
        this.command = command;
        this.x = x;
        this.y = y;
    }

    /** The component (or command) the event came from. */
    public Object getSource() {
        return source;
    }

    /** The command of the event, or null. */
    public Button getCommand() {
        return command;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    /** Stops the event from going on to further handlers. */
    public void consume() {
        consumed = true;
    }

    public boolean isConsumed() {
        return consumed;
    }
}
