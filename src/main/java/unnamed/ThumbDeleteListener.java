/*
 * Eviction callback for ChatService's 120-entry normal head-image index that deletes the file for
 * the dropped hash.
 */
package unnamed;

final class ThumbDeleteListener implements IndexEvictionListener {
   private final ChatService storage;

   ThumbDeleteListener(ChatService storage) {
      this.storage = storage;
   }

   public final void onEvict(int hash) {
      ChatService.deleteHeadImg(this.storage, hash);
   }
}
