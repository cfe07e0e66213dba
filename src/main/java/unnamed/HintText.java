package unnamed;

/**
 * The hint of a text field: grey text shown while the field is empty.
 */
public class HintText {
}
