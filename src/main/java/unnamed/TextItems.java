package unnamed;

/**
 * What the chat rows share: a read-only text bubble, indented from the side it does not sit on.
 */
final class TextItems
{
	/** Adds the message's text as a bubble to the row and returns the text. */
	static String addBubble(MessageItem item, boolean right)
	{
		EditableItem bubble = new EditableItem("");
		item.fillText(bubble);
		bubble.setEditable(false);
		bubble.setSingleLine(false);
		bubble.setStyleName("Label");
		indent(bubble, right);
		item.add(bubble);
		String text = bubble.getText();
		return text == null ? "" : text;
	}

	/**
	 * Gives the row's message, as its height hint, the height that the row's text needs at the
	 * row's width (100 pixels at least, as a row without a hint), so that the row holds it all.
	 */
	static void fitHeight(MessageItem item)
	{
		item.layout();
		item.message.setHeight(Math.max(100, item.getPreferredSize().getHeight()));
	}

	/** Keeps 40 pixels free on the side the bubble does not sit on. */
	static void indent(Component component, boolean right)
	{
		if (right) {
			DeviceProfile.setMargins(component, 0, 0, 40, 5);
		} else {
			DeviceProfile.setMargins(component, 0, 0, 5, 40);
		}
	}
}
