package unnamed;

/**
 * Told when a smiley is picked in a SmileyPanel.
 */
public interface SmileyListener {

    /** text: the smiley in its coded form, to insert into the text being written. */
    void onSmileySelected(String text);

    /** The panel's delete cell was chosen: delete the character before the caret. */
    void onDelete();

    /** The panel's send cell was chosen: send what was written. */
    void onSend();
}
