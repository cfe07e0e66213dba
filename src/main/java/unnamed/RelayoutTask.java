package unnamed;

/**
 * Scrolls the pane to show its content from its own top, then repaints it.
 */
final class RelayoutTask implements Runnable {
   private final ChatListView pane;

   RelayoutTask(ChatHistoryForm form, ChatListView pane) {
      this.pane = pane;
   }

   public final void run() {
      ChatListView pane = this.pane;
      int width = pane.getWidth();
      int left = pane.getX();
      pane.scrollRectToVisible(left, pane.getY(), width, pane.getBottom(), pane);
      pane.invalidate();
      pane.repaint();
   }
}
