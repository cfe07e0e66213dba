package com.tencent.mm.ui;

import unnamed.ChatListView;
import unnamed.DeviceProfile;
import unnamed.Dimension;
import unnamed.EditableItem;
import unnamed.EventCenter;
import unnamed.Spacing;

final class ChatPager extends ChatListView {
    private EditableItem item;
    /**
     * Height cap for the visible pager area; small screens use 44 instead.
     */
    private int threshold = 138;

    public final void setText(String str) {
        this.item.setText(str);
    }

    ChatPager(EditableItem editableItem) {
        if (DeviceProfile.isSmallScreen()) {
            this.threshold = 44;
        }
        this.item = editableItem;
    }

    /**
     * Height is capped at the threshold and more is flagged past it; e.g. 200 tall reports 138 and
     * more.
     */
    protected final Dimension getPreferredSize() {
        boolean z;
        if (this.item.getHeight() > this.threshold) {
            z = true;
        } else {
            z = false;
        }
        setHasMore(z);
        return new Dimension(this.item.getPreferredWidth(), Math.min(this.item.getPreferredHeight(), this.threshold));
    }

    /**
     * Uses the same threshold test as getPreferredSize.
     */
    public final boolean hasMore() {
        if (this.item.getHeight() > this.threshold) {
            return true;
        }
        return false;
    }

    public final void scheduleUpdate() {
        EventCenter.postRunnable(new ChatPagerRefreshTask(this));
    }

    /** The pager scrolls only while the field is taller than the threshold. */
    private void setHasMore(boolean more) {
        setScrollable(more);
    }

    /** Lays the children out in a row with the given spacing. */
    final void setSpacing(Spacing spacing) {
        setLayout(spacing);
    }

    /**
     * Moves the pager's offset by delta from offset, so the part of item (at top, height tall)
     * being edited stays in view.
     */
    final void scrollTo(int top, int delta, int height, int offset, EditableItem item) {
        setScrollOffset(offset + delta);
    }

    final void layoutChildren() {
        layout();
    }

    final void requestRefresh() {
        repaint();
    }

    static EditableItem getItem(ChatPager chatPager) {
        return chatPager.item;
    }
}
