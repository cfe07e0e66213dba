/*
 * A single component is reused for every row: bindItem stores the row's ChatListItem and its
 * selection flag on this instance and returns the instance itself, and paint then draws from those
 * fields. bindItem must therefore be called before each paint, and paint draws nothing until an
 * item has been bound. The owning SessionView supplies the edit-mode state, the set of checked
 * conversations, the checkbox and status icons and the push-row texts. The empty focusLabel is
 * handed to the list as the focus component, so only its selected style marks the focused row.
 */
package com.tencent.mm.ui;

import unnamed.ChatListItem;
import unnamed.Component;
import unnamed.Container;
import unnamed.DeviceProfile;
import unnamed.Dimension;
import unnamed.Graphics2;
import unnamed.Image2;
import unnamed.ImageLoader;
import unnamed.ListRenderer;
import unnamed.ListView;
import unnamed.Styles;
import unnamed.TextRun;
import unnamed.TimeFormatter;
import unnamed.Translator;

/**
 * Draws the rows of the conversation list: avatar with the unread count (DeviceProfile's unread
 * icons, the second for two digits and more), name, time and the last message (smileys as
 * pictures) with the sending or failed icon before it; in edit mode a checkbox in place of the
 * time. The push row draws the wrapped push tips instead. One instance draws every row.
 */
final class SessionListItemRenderer extends Component implements ListRenderer
{
	/**
	 * Fixed row height, used by getPreferredSize and by every vertical centering in paint; the
	 * divider is drawn on its last pixel row, y + 55.
	 */
	private static final int ROW_HEIGHT = 56;

	private final SessionView owner;
	private final Container focusLabel;
	private ChatListItem item;
	private boolean selected;

	SessionListItemRenderer(SessionView view)
	{
		this.owner = view;
		setStyleName("ListRenderer");
		getStyle().setMargin(0, 0, 0, 0);
		getStyle().setPadding(0, 0, 0, 0);
		// The dark row behind the white names, as the other list renderers have.
		DeviceProfile.setGap(this, -14935012, 255);
		// The label holds no text; the list uses only its selected style (no margin or padding,
		// colour 0xa5d932, fully opaque background).
		this.focusLabel = new Container("");
		this.focusLabel.setStyleName("Label");
		this.focusLabel.setFocus(true);
		this.focusLabel.getSelectedStyle().setMargin(0, 0, 0, 0);
		this.focusLabel.getSelectedStyle().setPadding(0, 0, 0, 0);
		this.focusLabel.getSelectedStyle().setColor(0xa5d932);
		this.focusLabel.getSelectedStyle().setBgTransparency(255);
	}

	public final Component bindItem(ListView list, Object value, int index, boolean isSelected)
	{
		// The value must be a ChatListItem or the cast throws; each call overwrites the previous
		// row's state.
		this.item = (ChatListItem) value;
		this.selected = isSelected;
		return this;
	}

	public final Component getFocusComponent()
	{
		return this.focusLabel;
	}

	protected final Dimension getPreferredSize()
	{
		// The width is the screen width, not the list's, so each row spans the full display.
		return new Dimension(DeviceProfile.screenWidth, ROW_HEIGHT);
	}

	public final void paint(Graphics2 g)
	{
		if (this.item == null) {
			return;
		}
		int x = getX();
		int y = getY();
		int width = DeviceProfile.screenWidth;
		g.setColor(0x3e3e3e);
		g.drawLine(x, y + ROW_HEIGHT - 1, x + width, y + ROW_HEIGHT - 1);
		int titleHeight = Styles.emptyFont.getHeight();
		int smallHeight = Styles.smallFont.getHeight();
		if (this.item.pushEnabled) {
			String[] lines = SessionView.getLabels(this.owner);
			g.setColor(0xffffff);
			g.setFont(Styles.emptyFont);
			// Centres the wrapped lines above the divider: for 2 lines of height 20, (56 - 1 - 40)
			// / 2 = 7, so drawing starts at y + 7.
			int lineY = y + (ROW_HEIGHT - 1 - lines.length * titleHeight) / 2;
			for (int i = 0; i < lines.length; i++) {
				g.drawString(lines[i], x + 9, lineY + i * titleHeight);
			}
			return;
		}
		String talker = this.item.getContent();
		// The helper account gets the fixed icon and every other talker an image loaded by name; a
		// null image simply leaves the avatar slot empty.
		Image2 avatar = talker.equals(Translator.helperUserName) ? DeviceProfile.avatarIcon
				: ImageLoader.loadImage(talker, false);
		if (avatar != null) {
			// Centres the avatar in a 46-pixel column starting at x + 9; a 40-pixel-wide avatar
			// lands at x + 12.
			g.drawImage(avatar, x + 9 + (46 - avatar.getWidth()) / 2, y + (ROW_HEIGHT - avatar.getHeight()) / 2);
		}
		// A count of 0 or less shows no badge, 1 to 9 uses the first icon and 10 or more the wider
		// second icon.
		Image2 badge = this.item.getUnread() <= 0 ? null
				: this.item.getUnread() < 10 ? DeviceProfile.unreadIcon1 : DeviceProfile.unreadIcon2;
		if (badge != null) {
			String count = this.item.getUnread() > 99 ? "99+" : String.valueOf(this.item.getUnread());
			// The badge is centred on x + 55, the right edge of the avatar column.
			int badgeX = x + 55 - badge.getWidth() / 2;
			g.drawImage(badge, badgeX, y + 2);
			g.setColor(0xffffff);
			g.setFont(Styles.smallFont);
			g.drawString(count, badgeX + (badge.getWidth() - Styles.smallFont.stringWidth(count)) / 2,
					y + 2 + (badge.getHeight() - smallHeight) / 2);
		}
		// Centres the name line, a 4-pixel gap and the summary line above the divider: with
		// heights 20 and 16, (55 - 20 - 16 - 4) / 2 = 7.
		int top = y + (ROW_HEIGHT - 1 - titleHeight - smallHeight - 4) / 2;
		g.setColor(0xffffff);
		g.setFont(Styles.emptyFont);
		if (this.item.getDisplayText() != null) {
			g.drawString(this.item.getDisplayText(), x + 63, top);
		}
		if (SessionView.isEditMode(this.owner)) {
			// Unchecked when the talker is not in the owner's selection; a checked row uses the
			// focused variant only while it is the list's selected row.
			Image2 box = !SessionView.isSelected(this.owner, talker) ? SessionView.getUncheckedIcon(this.owner)
					: this.selected ? this.owner.getCheckedFocusedIcon() : SessionView.getCheckedIcon(this.owner);
			if (box != null) {
				g.drawImage(box, x + width - 18 - box.getWidth() / 2, y + (ROW_HEIGHT - box.getHeight()) / 2);
			}
		} else if (this.item.getCreateTime() > 0) {
			String time = TimeFormatter.format(this.item.getCreateTime(), true, true);
			g.setColor(0x999999);
			g.setFont(Styles.smallFont);
			// Right-aligned 8 pixels from the edge and raised so its bottom meets the bottom of
			// the name line; the time is skipped when createTime is 0 or less.
			g.drawString(time, x + width - 8 - Styles.smallFont.stringWidth(time), top + titleHeight - smallHeight);
		}
		int textX = x + 63;
		int textY = top + titleHeight + 4;
		// Status 1 takes the sending icon and status 5 the failed icon; when either is drawn, the
		// summary shifts right by 20 pixels.
		Image2 state = this.item.getStatus() == 1 ? this.owner.getSendingIcon()
				: this.item.getStatus() == 5 ? this.owner.getFailedIcon() : null;
		if (state != null) {
			g.drawImage(state, textX, textY + (smallHeight - state.getHeight()) / 2);
			textX += 20;
		}
		if (this.item.getSummary() != null) {
			g.setColor(0x999999);
			g.setFont(Styles.smallFont);
			g.drawString(TextRun.layout(this.item.getSummary()), textX, textY);
		}
	}
}
