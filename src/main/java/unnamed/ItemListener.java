package unnamed;

/**
 * Told when a text field gains or loses the focus.
 */
public interface ItemListener {

    void onFocusGained(Component c);

    void onFocusLost(Component c);
}
