/*
 * Turns a gesture on the chat history form into a row popup. When the form was not recently
 * touched and its ready flag is clear, the component under the gesture's start point is found. A
 * selectable MessageItem that has a message gets a ShowMenuTask posted with that start Y.
 */
package unnamed;

import com.nokia.mid.ui.gestures.GestureEvent;

final class GestureHandler extends GestureHandler2 {
   private final ChatHistoryForm chatHistory;

   GestureHandler(ChatHistoryForm chatHistory, int type) {
      super(2);
      this.chatHistory = chatHistory;
   }

   public final void onGesture(GestureEvent event) {
      if(!this.chatHistory.isRecentlyTouched() && !ChatHistoryForm.isReady(this.chatHistory)) {
         int startX = event.getStartX();
         int startY = event.getStartY();
         Component target;
         if((target = this.chatHistory.componentAt(startX, startY)) == null) {
            return;
         }

         if(!(target instanceof MessageItem)) {
            return;
         }

         MessageItem item;
         if((item = (MessageItem)target).isSelectable() && item.message != null) {
            ShowMenuTask task = new ShowMenuTask(this, item, startY);
            EventCenter.postRunnable(task);
         }
      }

   }

   /**
    * Lets ShowMenuTask reach the form.
    */
   static ChatHistoryForm getHistory(GestureHandler handler) {
      return handler.chatHistory;
   }
}
