package unnamed;

/**
 * A text message this user sent: the text in a bubble on the right.
 */
public final class RightTextItem extends MessageItem
{
	/** The text shown; empty when the message has none, and the row is then dropped. */
	public String text;

	public RightTextItem(ChatMessage message, ItemChosenListener listener)
	{
		this(message, listener, true);
	}

	public RightTextItem(ChatMessage message, ItemChosenListener listener, boolean leadEnabled)
	{
		super(message, listener, leadEnabled);
		this.text = TextItems.addBubble(this, true);
	}

	/** The row is as tall as its text at the width it is given. */
	void resize(int width, int height)
	{
		super.resize(width, height);
		TextItems.fitHeight(this);
	}
}
