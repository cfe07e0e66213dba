package unnamed;

final class ReflowTask implements Runnable {
   private final ChatListView pane;

   ReflowTask(ChatHistoryForm form, ChatListView pane) {
      this.pane = pane;
   }

   /**
    * Scrolls the rectangle that ends at the pane's bottom into view: its top is bottom minus
    * height, so a bottom of 300 and a height of 200 give a top of 100.
    */
   public final void run() {
      ChatListView pane = this.pane;
      int width = pane.getWidth();
      int bottom = pane.getBottom();
      int left = pane.getX();
      int height = pane.getHeight();
      pane.scrollRectToVisible(left, bottom - height, width, height, pane);
      pane.invalidate();
      pane.repaint();
   }
}
