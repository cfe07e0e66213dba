package unnamed;

/**
 * The label of a voice row: the speaker icon (VL*, VR* pictures) and the length in seconds. By
 * the time the row is built, the message content holds the length in milliseconds.
 */
final class VoiceItems
{
	static LabelItem addLabel(MessageItem item, boolean right)
	{
		int millis = AppUtils.parseIntOrDefault(item.getMessage().getContent(), 0);
		LabelItem label = new LabelItem(((millis + 999) / 1000) + "''");
		showPlaying(label, right, false);
		TextItems.indent(label, right);
		item.add(label);
		return label;
	}

	/** Icon 0 at rest, icon 3 (full waves) while the message plays. */
	static void showPlaying(LabelItem label, boolean right, boolean playing)
	{
		String path = "/icon/" + (right ? "VR" : "VL") + (playing ? 3 : 0) + ".png";
		label.setIcon(DeviceProfile.loadImage(path));
		label.repaint();
	}
}
