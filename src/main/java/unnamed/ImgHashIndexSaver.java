/*
 * Runnable posted by ImgHashIndex.scheduleSave that writes the whole hash list to the index file
 * at four bytes per hash.
 */
package unnamed;

final class ImgHashIndexSaver implements Runnable {
   private final ImgHashIndex index;

   ImgHashIndexSaver(ImgHashIndex index) {
      this.index = index;
   }

   public final void run() {
      // Cleared before writing so that an add arriving during the write posts a fresh save.
      this.index.pendingSaves = 0;
      ImgHashIndex target = this.index;
      // Example: 120 hashes need 120 << 2 = 480 bytes.
      DataSerial serial = new DataSerial(target.hashes.size() << 2);

      for(int i = 0; i < target.hashes.size(); ++i) {
         serial.writeFixed32(((Integer)target.hashes.elementAt(i)).intValue());
      }

      byte[] data = serial.getBuffer();
      FileStore.writeFileBytes(target.path, data);
   }
}
