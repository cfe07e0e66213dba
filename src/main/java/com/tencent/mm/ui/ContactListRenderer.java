/*
 * Renders every row of the contact list. The list binds an item, then sizes and paints this one
 * component. Painting reads the owning view's mode, scrolling flag and icons: mode 0 draws a
 * status label and an arrow, and other modes draw a checkbox.
 */
package com.tencent.mm.ui;

import unnamed.StringTable;
import unnamed.ListRenderer;
import unnamed.Component;
import unnamed.Container;
import unnamed.DeviceProfile;
import unnamed.Dimension;
import unnamed.Styles;
import unnamed.Graphics2;
import unnamed.ListView;

/**
 * One component is reused for every row. bindItem stores the row's item and highlight, and paint
 * draws them.
 */
public final class ContactListRenderer extends Component implements ListRenderer {

	private int rowHeight;
	private boolean highlighted;
	private ContactItem item;
	private Container emptyLabel;
	private final MobileFriendView owner;

	public ContactListRenderer(MobileFriendView view) {
		rowHeight = 50;
		owner = view;
		emptyLabel = new Container("");
		setStyleName("ListRenderer");
		// Rows are dark, as ListItemRenderer's; the names are drawn in white.
		DeviceProfile.setGap(this, -14935012, 255);
		getStyle().setPadding(0, 0, 0, 0);
		getStyle().setMargin(0, 0, 0, 0);
		getSelectedStyle().setPadding(0, 0, 0, 0);
		getSelectedStyle().setMargin(0, 0, 0, 0);
		getPressedStyle().setPadding(0, 0, 0, 0);
		getPressedStyle().setMargin(0, 0, 0, 0);
		emptyLabel.setStyleName("Label");
		emptyLabel.setFocus(true);
		emptyLabel.getSelectedStyle().setPadding(0, 0, 0, 0);
		emptyLabel.getSelectedStyle().setMargin(0, 0, 0, 0);
		emptyLabel.getSelectedStyle().setColor(0xa5d932);
		emptyLabel.getSelectedStyle().setBgTransparency(255);
		emptyLabel.getStyle().setFont(Styles.smallFont);
		emptyLabel.getPressedStyle().setFont(Styles.smallFont);
		emptyLabel.getSelectedStyle().setFont(Styles.smallFont);
		emptyLabel.getStyle().setPadding(0, 0, 0, 0);
		emptyLabel.getStyle().setMargin(0, 0, 0, 0);
	}

	/**
	 * The list must paint this row before it binds the next one, because the next call overwrites
	 * item and highlighted.
	 */
	public final Component bindItem(ListView list, Object value, int pos,
			boolean selected) {
		item = (ContactItem) value;
		highlighted = selected;
		return this;
	}

	/**
	 * Each row asks for the full screen width and rowHeight, which is 50 pixels unless changed.
	 */
	protected final Dimension getPreferredSize() {
		Dimension size = new Dimension();
		size.setHeight(rowHeight);
		size.setWidth(DeviceProfile.screenWidth);
		return size;
	}

	public final void paint(Graphics2 g) {
		// Nothing is drawn before an item is bound or after the owner's arrow icon has been
		// cleared.
		if (item == null || MobileFriendView.getHeaderIcon(owner) == null)
			return;
		int lx = getX();
		int ly = getY();
		g.setColor(0xff1c1c1c);
		// Draws a 5-pixel strip at the left edge, then a separator on the row's last pixel line
		// from x 5. With ly 100 the separator sits at y 149.
		g.fillRect(0, ly, 5, rowHeight);
		g.setColor(0x3e3e3e);
		g.drawLine(5, (ly + rowHeight) - 1, DeviceProfile.screenWidth, (ly + rowHeight) - 1);
		g.setColor(16777215);
		g.setFont(Styles.emptyFont);
		if (item.name != null) {
			// The name is cut to 115 pixels and drawn 10 pixels in from the row's x, 12 pixels
			// above the middle: ly + 13 for a 50-pixel row.
			String name = DeviceProfile.ellipsize(item.name, 115, getStyle()
					.getFont());
			g.drawString(name, lx + 10, (ly + (rowHeight / 2)) - 12);
		}
		if (owner.mode == 0) {
			int fontWidth = 0;
			g.setFont(Styles.smallFont);
			switch (item.type) {
			case 0:
				// The status label turns white only for the highlighted row, and only while the
				// user drags on a touch screen or at any time on devices without a touch panel.
				if (highlighted && (owner.scrolling || !DeviceProfile.hasTouchPanel()))
					g.setColor(16777215);
				else
					g.setColor(0x387acb);
				fontWidth = DeviceProfile.measureText(StringTable.instance.unregisteredLabel,
						Styles.smallFont);
				// The label is right-aligned so that it ends 30 pixels from the screen edge,
				// leaving room for the arrow at screenWidth - 20. Types other than 0 and 1 get no
				// label but still get the arrow.
				g.drawString(StringTable.instance.unregisteredLabel, (DeviceProfile.screenWidth - 30)
						- fontWidth, (ly + (rowHeight / 2)) - 10);
				break;
			case 1:
				if (highlighted && (owner.scrolling || !DeviceProfile.hasTouchPanel()))
					g.setColor(16777215);
				else
					g.setColor(0xd50c);
				fontWidth = DeviceProfile.measureText(StringTable.instance.registeredLabel,
						Styles.smallFont);
				g.drawString(StringTable.instance.registeredLabel, (DeviceProfile.screenWidth - 30)
						- fontWidth, (ly + (rowHeight / 2)) - 10);
				break;
			default:
				break;
			}
			g.drawImage(MobileFriendView.getHeaderIcon(owner), (DeviceProfile.screenWidth - 20), ly
					+ (rowHeight / 2) - 8);
		} else {
			// Outside mode 0 the item's selected flag picks the checked or unchecked icon, drawn
			// 36 pixels from the right and 13 pixels above the middle.
			if (item.selected)
				g.drawImage(MobileFriendView.getCheckedIcon(owner), (DeviceProfile.screenWidth - 36),
						ly + (rowHeight / 2) - 13);
			else
				g.drawImage(MobileFriendView.getUncheckedIcon(owner), (DeviceProfile.screenWidth - 36),
						ly + (rowHeight / 2) - 13);
		}
	}

	/**
	 * Returns the focusable label built in the constructor, not this renderer.
	 */
	public final Component getFocusComponent() {
		return emptyLabel;
	}
}
