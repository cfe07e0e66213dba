/*
 * Head-image store that writes one file per username, named by the hex of the username's hashCode,
 * in the account's head-image directory under the app directory; high-definition copies add "_hd".
 * Two ImgHashIndex objects record which hashes have files, capped at 120 normal and 5 HD images.
 * When a cap is passed, the oldest hash is evicted and its listener deletes the matching file. The
 * indexes open lazily in ensureOpen, and onStart drops them so the next access reopens them under
 * the current account.
 */
package unnamed;

/**
 * 头像储存
 */
public final class ChatService implements Service {
   private String dir;
   private ImgHashIndex imgIndex;
   private ImgHashIndex hdImgIndex;

   /**
    * Always returns true. Once imgIndex is non-null, dir and hdImgIndex are set as well, so it
    * serves as the only open check.
    */
   private boolean ensureOpen() {
      if (this.imgIndex != null) {
         return true;
      } else {
         String path = FileStore.getWechatDirectory() + ServiceLocator.getInstance().getHeadImgPath();
         FileStore.createDirectories(path);
         this.dir = path;
         this.imgIndex = new ImgHashIndex(path + "imgIdx.bin");
         this.imgIndex.setLimit(120, new ThumbDeleteListener(this));
         this.hdImgIndex = new ImgHashIndex(path + "hdImgIdx.bin");
         this.hdImgIndex.setLimit(5, new HdThumbDeleteListener(this));
         return true;
      }
   }

   private String buildPath(String username) {
      // Example: a hashCode of 255 gives dir + "ff"; negative hashes give eight hex digits.
      return this.dir + Integer.toHexString(username.hashCode());
   }

   public final void saveHeadImg(String username, byte[] data) {
      if (!StringUtil.isEmpty(username) && data != null) {
         this.ensureOpen();
         String path = this.buildPath(username);
         // The index is only updated after a successful write, so it never lists a file that
         // failed to save.
         if (!FileStore.writeFileBytes(this.buildPath(username), data)) {
            LogWriter.info("HeadImgStorage", (new StringBuffer("write headImg fail=")).append(path).toString());
         } else {
            this.imgIndex.add(username.hashCode());
         }
      }
   }

   public final byte[] getHeadImg(String username) {
      if (StringUtil.isEmpty(username)) {
         return null;
      } else {
         this.ensureOpen();
         // Presence is decided by the index, not the file system; a file whose hash was never
         // indexed or was evicted returns null.
         if (this.imgIndex.hashes.contains(new Integer(username.hashCode()))) {
            return FileStore.readFileBytes(this.buildPath(username));
         } else {
            return null;
         }
      }
   }

   /**
    * Index objects are reset and dropped so that ensureOpen rebuilds them and dir for the current
    * account's path.
    */
   public final void onStart() {
      if (this.imgIndex != null) {
         this.imgIndex.reset();
         this.imgIndex = null;
         this.hdImgIndex.reset();
         this.hdImgIndex = null;
      }

   }

   public final void onFinish() {
   }

   /**
    * Builds the HD path without consulting hdImgIndex, so the file may not exist.
    */
   public final String getHdImgPath(String username) {
      if (StringUtil.isEmpty(username)) {
         return null;
      } else {
         this.ensureOpen();
         return this.dir + Integer.toHexString(username.hashCode()) + "_hd";
      }
   }

   public final void saveHdHeadImg(String username, byte[] data) {
      if (!StringUtil.isEmpty(username) && data != null) {
         this.ensureOpen();
         String path = this.getHdImgPath(username);
         if (!FileStore.writeFileBytes(path, data)) {
            LogWriter.info("HeadImgStorage", (new StringBuffer("write headImg fail=")).append(path).toString());
         } else {
            this.hdImgIndex.add(username.hashCode());
         }
      }
   }

   /**
    * Static with an explicit service so the eviction listeners can call it; the name must match
    * buildPath or the wrong file is deleted.
    */
   static void deleteHeadImg(ChatService service, int hash) {
      String path = service.dir + Integer.toHexString(hash);
      FileStore.deleteFile(path);
      (new StringBuffer("del  img success =")).append(path).toString();
      LogWriter.emptyHook2();
   }

   static void deleteHdHeadImg(ChatService service, int hash) {
      String path = service.dir + Integer.toHexString(hash) + "_hd";
      FileStore.deleteFile(path);
      (new StringBuffer("del  img success =")).append(path).toString();
      LogWriter.emptyHook2();
   }
}
