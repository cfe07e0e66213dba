/*
 * Selection screen that lists items as keys drawn by KeySelectorItem and reports the chosen item
 * through KeySelectorCallback.onSelected. The list is built only when there is a callback and at
 * least one item, and its initial selection is the default item. A list tap or the caption command
 * goes back one view and then calls onSelected with the selected element. buildContent clears the
 * callback and items, which stops both painting and selection.
 */
package com.tencent.mm.ui;

import java.util.Vector;

import unnamed.ActionEvent;
import unnamed.ActionListener;
import unnamed.Alignment;
import unnamed.StringTable;
import unnamed.BaseFormView;
import unnamed.DeviceProfile;
import unnamed.ListAdapter;
import unnamed.ListView;
import unnamed.Styles;

public final class ListKeySelectorView extends BaseFormView implements
		ActionListener {
	Vector items;
	private Object selected;
	KeySelectorCallback keySelector;
	private ListView list;
	ListAdapter model;

	/**
	 * 构造器.
	 * 
	 * @param items
	 *            选项的列表
	 * @param keySelector
	 *            选项的回调接口
	 * @param def
	 *            默认的选项
	 */
	public ListKeySelectorView(Vector items, KeySelectorCallback keySelector,
			Object def) {
		super(StringTable.instance.selectTitle);
		this.items = items;
		this.keySelector = keySelector;
		this.selected = def;

		// With no callback or an empty list, no ListView is built and list and model stay null;
		// the caption command then returns early.
		if (this.keySelector != null && this.items != null
				&& this.items.size() != 0) {
			this.model = new ListAdapter(this.items);
			this.list = new ListView(this.model);
			DeviceProfile.resetBounds(this.list);

			this.list.getStyle().setAlignment(0);
			// Grey under the rows: KeySelectorItem draws the letters white in dark outlines.
			this.list.getStyle().setBgColor(0x7A7A7A);
			this.list.setRenderer(new KeySelectorItem(this));
			this.getStyle().setPadding(0, 0, 0, 0);
			this.setLayout(new Alignment(2));

			this.add(this.list);
			this.list.setActionListener(this);

			int idx = this.items.indexOf(this.selected);
			// Without a touch panel, only the model's index is set, which is -1 when the default
			// is absent. With a touch panel, the list is selected and focused only when the
			// default is found.
			if (!DeviceProfile.hasTouchPanel()) {
				this.model.setSelectedIndex(idx);
			} else {
				if (idx != -1) {
					this.list.setSelectedIndex(idx);
					this.setFocus(this.list);
				}
			}

			this.repaint();
		}

		if (!DeviceProfile.isKeypadDevice()) {
			this.addCommand(Styles.captionStyle);
		}
		this.setBackCommand(Styles.bodyStyle);
	}

	public final void onClick(ActionEvent e) {
		Object src = e.getCommand();

		int idx = 0;
		Object sel = null;

		if (e.getCommand() == null) {
			if ((src = e.getSource()) == this.list) {
				idx = this.list.getModel().getSelectedIndex();
				if (this.keySelector == null || this.items == null || idx < 0
						|| idx > this.items.size()) {
					return;
				}

				// onSelected is called on the callback read here, even if keySelector is cleared
				// after the view is left.
				KeySelectorCallback cb = this.keySelector;
				sel = this.items.elementAt(idx);
				this.repaint();
				// Because the view goes back first, the callback runs after this view has been
				// left.
				ViewManager.goBackOne();
				cb.onSelected(sel);
			}
		} else if (e.getCommand() == Styles.captionStyle) {
			if (this.list == null) {
				return;
			}
			idx = this.list.getModel().getSelectedIndex();
			if (this.keySelector == null || this.items == null || idx < 0
					|| idx > this.items.size()) {
				return;
			}
			KeySelectorCallback callback = this.keySelector;
			sel = this.items.elementAt(idx);
			this.repaint();
			ViewManager.goBackOne();
			callback.onSelected(sel);
		}
		// Every click is also passed on to the base handler, after any selection.
		super.onClick(e);
	}

	public final void keyPressed(int keyCode) {
		super.keyPressed(keyCode);
		// Repaints after each key so the highlight follows the model's new selected index.
		this.repaint();
	}

	public final void buildContent() {
		this.keySelector = null;
		this.items = null;
	}

	public final String getViewName() {
		return "ListKeySelectorView";
	}
}
