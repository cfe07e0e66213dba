/*
 * Ordered list of image hashes kept in a file as fixed 32-bit values, with insertion order
 * standing for age. The constructor loads the file, add appends and may evict the oldest entry
 * once over a limit, and every change schedules a save. Saves run later as an ImgHashIndexSaver
 * posted to EventCenter, with repeated requests merged until that saver runs.
 */
package unnamed;

import java.util.Vector;

/**
 * 头像索引
 */
public final class ImgHashIndex {
  /**
   * 保存的头像 hash 表
   */
   Vector hashes = new Vector();
   String path;
   /**
    * Number of save requests since the last save ran; ImgHashIndexSaver resets it to 0.
    */
   int pendingSaves;
   /**
    * -1 means no limit, because add only evicts when maxSize is greater than 0.
    */
   private int maxSize = -1;
   private IndexEvictionListener evictListener = null;

   public ImgHashIndex(String path) {
      this.path = path;
      this.load();
   }

  /**
   * 设置头像缓存大小限制
   */
   public final void setLimit(int maxSize, IndexEvictionListener listener) {
      this.maxSize = maxSize;
      this.evictListener = listener;
   }

  /**
   * 添加一个头像到索引表中
   */
   public final boolean add(int hash) {
      Integer value = new Integer(hash);
      if (this.hashes.contains(value)) {
         return false;
      } else {
         this.hashes.addElement(value);
         // Example: with a limit of 5, the sixth distinct add makes size 6, so element 0 is
         // removed and passed to the listener.
         if (this.maxSize > 0 && this.hashes.size() > this.maxSize) {
           //超过数量上限时从头移除最早的一个头像
            int evicted;
            if (this.hashes.size() <= 0) {
               evicted = -1;
            } else {
               evicted = (Integer)this.hashes.elementAt(0);
               this.hashes.removeElementAt(0);
               this.scheduleSave();
            }

            // setLimit sets the listener together with a positive maxSize, which is the only case
            // that reaches this call.
            this.evictListener.onEvict(evicted);
         }

         // May follow the eviction's own request; only the first request posts a saver.
         this.scheduleSave();
         return true;
      }
   }

  //合并多次保存请求, 只在第一次请求时投递保存任务
   private void scheduleSave() {
      ++this.pendingSaves;
      if (this.pendingSaves == 1) {
         EventCenter.postRunnable(new ImgHashIndexSaver(this));
      }
   }

  /**
   * 加载头像索引
   */
   private void load() {
      byte[] data = FileStore.readFileBytes(this.path);
      if (data != null) {
         DataSerial serial = new DataSerial(data);

         // Reads 32-bit values until the data ends; a missing file leaves the list empty.
         while(!serial.isAtEnd()) {
            this.hashes.addElement(new Integer(serial.readFixed32()));
         }

        //show the profile img cache counts
         LogWriter.info("HeadImgStorage", (new StringBuffer("load img hash count = ")).append(this.hashes.size()).toString());
      }
   }

  /**
   * 重新设置索引表
   */
   public final void reset() {
      // The hash list is kept, so a saver that is still queued writes the list it was posted
      // for; ChatService discards this object.
      this.evictListener = null;
      this.maxSize = -1;
   }
}
