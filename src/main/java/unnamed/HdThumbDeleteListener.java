/*
 * Eviction callback for ChatService's 5-entry HD index that deletes the dropped hash's "_hd" file.
 */
package unnamed;

final class HdThumbDeleteListener implements IndexEvictionListener {
   private final ChatService storage;

   HdThumbDeleteListener(ChatService storage) {
      this.storage = storage;
   }

   public final void onEvict(int hash) {
      ChatService.deleteHdHeadImg(this.storage, hash);
   }
}
