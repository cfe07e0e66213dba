package unnamed;

/**
 * Told about the links of a RichTextItem.
 */
public interface LinkListener {

    /** The link to url was chosen; true when the listener took care of it. */
    boolean onLinkClicked(String url);

    /** The markup could not be read as expected; message tells where. */
    boolean onLinkLog(String message);
}
