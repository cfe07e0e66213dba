/*
 * Scrolls a ChatPager to keep its current item in view, then lays it out again and asks for a
 * redraw.
 */
package com.tencent.mm.ui;

final class ChatPagerRefreshTask implements Runnable {
    private final ChatPager owner;
    
    ChatPagerRefreshTask(ChatPager owner) {
        this.owner = owner;
    }

    public void run() {
        int viewportHeight = ChatPager.getItem(owner).getHeight();
        int topOfItem = ChatPager.getItem(owner).getY();
        int scrollOffsetOld = owner.getScrollOffset();
        // The delta is the item's scroll offset minus the pager's. For example, an item offset of
        // 120 and a pager offset of 80 give 40.
        int delta = ChatPager.getItem(owner).getScrollOffset()
                                            - scrollOffsetOld;
        owner.scrollTo(topOfItem, delta, viewportHeight,
                    scrollOffsetOld, ChatPager.getItem(owner));

        owner.layoutChildren();
        owner.requestRefresh();
    }
}
