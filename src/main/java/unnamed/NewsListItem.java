package unnamed;

/**
 * An app message shown as news: one row for the title and one for the description, from the
 * message's appmsg XML. valid is false when there is no title, and the row is then dropped.
 */
public final class NewsListItem extends MessageItem
{
	public boolean valid;

	public NewsListItem(ChatMessage message, ItemChosenListener listener, XmlNode appmsg)
	{
		super(message, listener);
		String title = childText(appmsg, "title");
		String description = childText(appmsg, "des");
		this.valid = !StringUtil.isEmpty(title);
		if (!this.valid) {
			return;
		}
		if (StringUtil.isEmpty(description)) {
			add(new SmileyRowItem(title, 3, this));
		} else {
			add(new SmileyRowItem(title, 0, this));
			add(new SmileyRowItem(description, 2, this));
		}
	}

	private static String childText(XmlNode node, String name)
	{
		XmlNode child = node == null ? null : node.findChild(name);
		if (child == null || child.getChildAt(0) == null) {
			return null;
		}
		return child.getChildAt(0).getText();
	}
}
