/*
 * Posted by onItemChosen after a status-5 voice message is handled; it hands that message to the
 * form pager's onMsgModified.
 */
package unnamed;

final class ShowMessageTask implements Runnable {
   private final ChatMessage message;
   private final ChatHistoryForm form;

   ShowMessageTask(ChatHistoryForm form, ChatMessage message) {
      this.form = form;
      this.message = message;
   }

   public final void run() {
      ChatHistoryForm.getPager(this.form).onMsgModified(this.message);
   }
}
