package unnamed;

/**
 * Receives the action events of components, commands and dialogs.
 */
public interface ActionListener {

    /** Called when the action happens. */
    void onClick(ActionEvent event);
}
