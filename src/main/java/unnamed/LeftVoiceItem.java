package unnamed;

/**
 * An incoming voice message: the speaker icon and the length; the icon shows whether it plays.
 */
public final class LeftVoiceItem extends MessageItem
{
	private final LabelItem label;

	public LeftVoiceItem(ChatMessage message, ItemChosenListener listener)
	{
		super(message, listener);
		this.label = VoiceItems.addLabel(this, false);
	}

	/** True when this row shows the given message. */
	public final boolean matches(ChatMessage other)
	{
		return isSameType(other);
	}

	public final void onFocusChanged(boolean playing)
	{
		VoiceItems.showPlaying(this.label, false, playing);
	}
}
