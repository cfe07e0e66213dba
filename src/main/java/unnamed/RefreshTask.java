/*
 * Focuses the pager's last row, then refreshes the menu commands for that row.
 */
package unnamed;

final class RefreshTask implements Runnable {
   private final ChatHistoryForm form;

   RefreshTask(ChatHistoryForm form) {
      this.form = form;
   }

   public final void run() {
      ChatHistoryForm.getPager(this.form).focusLastItem();
      this.form.updateCommands();
   }
}
