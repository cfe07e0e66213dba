package unnamed;

/**
 * Something a form advances on every tick of the UI thread and paints again when it changed.
 */
public interface Animation {

    /** Advances one step; true when it must be painted again. */
    boolean hasAction();
}
