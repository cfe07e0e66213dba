package unnamed;

/**
 * An incoming picture: its thumbnail on the left. The full picture is fetched when the row is
 * chosen.
 */
public final class LeftImageItem extends MessageItem
{
	public LeftImageItem(ChatMessage message, boolean leadEnabled, ItemChosenListener listener)
	{
		super(message, listener, leadEnabled);
		LabelItem picture = new LabelItem(loadThumbnail());
		TextItems.indent(picture, false);
		add(picture);
	}
}
