/*
 * Builds a popup of row actions for a MessageItem at the gesture's Y, and runs the chosen action
 * through the form's pager.
 */
package unnamed;

final class ShowMenuTask implements Runnable {
   private final MessageItem item;
   private final int y;
   private final GestureHandler handler;

   ShowMenuTask(GestureHandler handler, MessageItem item, int y) {
      this.handler = handler;
      this.item = item;
      this.y = y;
   }

   public final void run() {
      Button selectCmd = Styles.menuStyle;
      Button openCmd = null;
      Button copyCmd = null;
      // The array is sized exactly: delete is always present, resend only for outgoing failed
      // messages, and copy only for type 1.
      int count = 1;
      if (this.item.message.isSelf() && this.item.message.isDownloaded()) {
         openCmd = Styles.linkStyle;
         count++;
      }

      if(this.item.message.getMsgType() == 1) {
         copyCmd = Styles.headerStyle;
         ++count;
      }

      // The order is resend, then copy, then delete: an outgoing, downloaded text message gives
      // [openCmd, copyCmd, selectCmd], and an incoming image gives only [selectCmd].
      int index = 0;
      Button[] commands = new Button[count];
      if(openCmd != null) {
         ++index;
         commands[0] = openCmd;
      }

      if(copyCmd != null) {
         commands[index++] = copyCmd;
      }

      commands[index] = selectCmd;
      Button chosen;
      // A null choice means the popup was dismissed, so focus is cleared and the form repainted.
      if((chosen = PlatformService.findMatchingItem(commands, this.item, this.y, null)) == null) {
         GestureHandler.getHistory(this.handler).focusComponent(null);
         GestureHandler.getHistory(this.handler).invalidate();
      } else {
         if (chosen == copyCmd) {
            ChatItemManager.setTalker(this.item.message.getContent());
         } else if (chosen == openCmd) {
            ChatHistoryForm.getPager(GestureHandler.getHistory(this.handler)).resendMsg(this.item, this.item.message);
         } else if (chosen == selectCmd) {
            ChatHistoryForm.getPager(GestureHandler.getHistory(this.handler)).deleteMsg(this.item, this.item.message);
         } else if (chosen == ChatHistoryForm.getPrevCommand(GestureHandler.getHistory(this.handler))) {
            ChatHistoryForm.getPager(GestureHandler.getHistory(this.handler)).saveImageToAlbum(this.item.message, false);
         }

         GestureHandler.getHistory(this.handler).focusComponent(null);
      }
   }
}
