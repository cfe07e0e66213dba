package unnamed;

/**
 * An incoming picture: its thumbnail on the left. The full picture is fetched when the row is
 * chosen.
 */
public final class LeftImageItem extends MessageItem
{
	/** lowEnd (ChatItemManager's flag) leaves the row choosable like every other picture row. */
	public LeftImageItem(ChatMessage message, boolean lowEnd, ItemChosenListener listener)
	{
		super(message, listener);
		LabelItem picture = new LabelItem(loadThumbnail());
		TextItems.indent(picture, false);
		add(picture);
	}
}
