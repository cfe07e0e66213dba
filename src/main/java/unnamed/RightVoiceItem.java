package unnamed;

/**
 * A voice message this user sent: the length and the speaker icon, on the right.
 */
public final class RightVoiceItem extends MessageItem
{
	private final LabelItem label;

	public RightVoiceItem(ChatMessage message, ItemChosenListener listener)
	{
		super(message, listener);
		this.label = VoiceItems.addLabel(this, true);
	}

	public final void onFocusChanged(boolean playing)
	{
		VoiceItems.showPlaying(this.label, true, playing);
	}
}
