/*
 * Starts an asynchronous file-size reduction through ImageScaler and relays the outcome to an
 * EventHandler. scaleFile fills ScaleParams with mode 2, the path, the size limit in KB and this
 * object as listener. onImageProcessed then posts a NotifyTask to EventCenter, so the handler runs
 * later with the path on success or null and "scale fail" on failure.
 */
package unnamed;

public final class NokiaImageScaler implements ImageProcessListener {
   EventHandler callback;

   public NokiaImageScaler(EventHandler callback) {
      this.callback = callback;
   }

   public final boolean scaleFile(String path, int maxFileSize) {
      try {
         // Bytes to KB, truncated: 300000 gives 292.
         int maxFileSize2 = maxFileSize / 1024;
         ImageScaler scaler = new ImageScaler();
         ScaleParams param = new ScaleParams();
         param.mode = 2;
         param.path = path;
         param.sizeKb = maxFileSize2;
         param.listener = this;
         new StringBuffer("scale image file size:").append(param.sizeKb).toString();
         LogWriter.emptyHook2();
         scaler.scale(param);
         // True means the request was handed off, not that scaling succeeded.
         return true;
      } catch (Exception e) {
         new StringBuffer("scale image error").append(e.getMessage()).toString();
         LogWriter.emptyHook2();
      }
      return false;
   }

   private void notifyResult(Object first, Object second) {
      EventCenter.postRunnable(new NotifyTask(this, first, second));
   }

   public final void onImageProcessed(int status, Object data, boolean cancel) {
      // Only status 1 counts as success; any other status reports failure, though only status 0 is
      // logged.
      if (status != 1) {//fail
         notifyResult(null, "scale fail");
         if (status == 0) {
            if (cancel) {
               LogWriter.info("Utils", "xxxxx nokiaScaleImage canceled");
            } else {
               LogWriter.info("Utils", "xxxxx nokiaScaleImage fail");
            }
         }
         return;
      }
      String imagePath = "file:///" + (String) data;
      notifyResult(imagePath, null);//success
   }

}
