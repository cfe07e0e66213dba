package unnamed;

/**
 * Told when the value of a ChoiceItem changes.
 */
public interface ChoiceListener {

    void onChoiceChanged(ChoiceItem choice);
}
