/*
 * Forwards presses on a row's lead component to that row's eventDispatcher, keeping any command
 * and the coordinates but naming the row as the source.
 */
package unnamed;

final class MessageItemListener implements ActionListener {
   private final MessageItem item;

   MessageItemListener(MessageItem item) {
      this.item = item;
   }

   public final void onClick(ActionEvent event) {
      Button command;
      ActionEvent forwarded;
      if((command = event.getCommand()) != null) {
         forwarded = new ActionEvent(command, this.item, event.getX(), event.getY());
      } else {
         forwarded = new ActionEvent(this.item, event.getX(), event.getY());
      }

      this.item.eventDispatcher.fireEvent(forwarded);
   }
}
