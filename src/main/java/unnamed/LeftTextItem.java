package unnamed;

/**
 * An incoming text message: the text (or an app message's title) in a bubble on the left.
 */
public final class LeftTextItem extends MessageItem
{
	/** The text shown; empty when the message has none, and the row is then dropped. */
	public String text;

	public LeftTextItem(ChatMessage message, ItemChosenListener listener)
	{
		this(message, listener, true);
	}

	public LeftTextItem(ChatMessage message, ItemChosenListener listener, boolean leadEnabled)
	{
		super(message, listener, leadEnabled);
		this.text = TextItems.addBubble(this, false);
	}

	/** The row is as tall as its text at the width it is given. */
	void resize(int width, int height)
	{
		super.resize(width, height);
		TextItems.fitHeight(this);
	}
}
