package unnamed;

/**
 * Told when the text of a field changes.
 */
public interface InputListener {

    void onInputChanged(EditableItem item);
}
