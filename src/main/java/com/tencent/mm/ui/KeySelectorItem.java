/*
 * Draws one selector key as an outlined 30-pixel box with the key string inside. The key comes
 * from the owner's KeySelectorCallback, and the row whose item is the model's selected item is
 * highlighted. It reads the owner's keySelector, model and items fields directly and draws nothing
 * while any of them is null.
 */
package com.tencent.mm.ui;

import unnamed.Component;
import unnamed.Dimension;
import unnamed.Styles;
import unnamed.Graphics2;
import unnamed.LabelItem;
import unnamed.ListRenderer;
import unnamed.ListView;
import unnamed.LogWriter;
import unnamed.StringUtil;

/**
 * One renderer shared by all rows. bindItem stores the row's item and returns this, so
 * paint draws the last item assigned.
 */
final class KeySelectorItem extends LabelItem implements ListRenderer {
	private final ListKeySelectorView owner;
	private Object currentItem;

	public KeySelectorItem(ListKeySelectorView owner) {
		this.owner = owner;
		this.setStyleName("Label");
	}

	public final void onLayout() {
		super.onLayout();
	}

	public final Component bindItem(ListView current, Object obj,
			int index, boolean select) {
		this.currentItem = obj;
		return this;
	}

	public final Component getFocusComponent() {
		return null;
	}

	/**
	 * Every row gets the same preferred size, 42 wide and 50 high, whatever the length of its key.
	 */
	protected final Dimension getPreferredSize() {
		Dimension dim;
		(dim = new Dimension()).setHeight(50);
		dim.setWidth(42);
		return dim;
	}

	public final void paint(Graphics2 g) {
		if (this.currentItem == null) {
			return;
		}

		// The owner's buildContent nulls keySelector and items, so painting after that draws
		// nothing.
		if (this.owner.keySelector == null || this.owner.model == null
				|| this.owner.items == null) {
			return;
		}

		String key;
		if (StringUtil
				.isEmpty(key = this.owner.keySelector
						.getKey(this.currentItem))) {
			return;
		}

		int x = this.getContentX(), y = this.getContentY();
		int selectedIndex = this.owner.model.getSelectedIndex();
		Object selctedItem = null;
		// An out-of-range selected index, such as -1, leaves selctedItem null, so no row is
		// highlighted.
		if (selectedIndex >= 0
				&& selectedIndex < this.owner.model.getCount()) {
			selctedItem = this.owner.model.getItem(selectedIndex);
		}

		int color = 0xFFFFFF;
		boolean selected = selctedItem != null
				&& selctedItem == this.currentItem;
		if (selected) {
			color = 0xA5D932;
			LogWriter
					.debug(
							"ListKeySelectorView",
							new StringBuffer()
									.append(
											this.owner.keySelector
													.getKey(this.currentItem))
									.append(":").append(
											this.owner.keySelector
													.getKey(selctedItem))
									.toString());
		}

		g.setAlpha(255);
		if (selected) {
			g.setColor(0xFF575757);
			// The fill and the outline share one rectangle, inset 6 pixels from the left and 3
			// from the top, so the 30x30 box sits inside the 42x50 cell.
			g.fillRect(x + 6, y + 3, 30, 30, (byte) -1);
		}
		g.setColor(0xFF203040);
		g.drawRect(x + 6, y + 3, 30, 30);

		g.setColor(color);
		g.setFont(Styles.largeFont);
		// The key starts 6 pixels inside the box on both axes (x+12, y+9) and uses the large font.
		g.drawString(key, x + 12, y + 9);
	}
}
