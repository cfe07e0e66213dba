package unnamed;

/**
 * In a group chat, the small grey line with the sender's name above an incoming message.
 */
public final class SystemTipItem extends MessageItem
{
	public SystemTipItem(ChatMessage message)
	{
		super(null, null, false);
		this.setStyleName("Label");
		this.cacheEnabled = false;
		this.disableSelection(false);
		String sender = message == null ? null : ContactStore.getDisplayName(message.getSenderId());
		Container name = new Container(sender == null ? "" : sender);
		DeviceProfile.applyColor(name, 12566463);
		DeviceProfile.applyFont(name, Styles.smallFont);
		this.add(name);
	}
}
