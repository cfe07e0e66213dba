package unnamed;

/**
 * A picture this user sent: its thumbnail on the right.
 */
public final class RightImageItem extends MessageItem
{
	public RightImageItem(ChatMessage message, ItemChosenListener listener)
	{
		super(message, listener);
		LabelItem picture = new LabelItem(loadThumbnail());
		TextItems.indent(picture, true);
		add(picture);
	}
}
