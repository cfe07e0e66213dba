package com.tencent.mm.ui;

import unnamed.FileUtil;
import unnamed.Log;

/**
 * Reads the processed image file and hands its bytes to the owner as event 2005.
 */
final class ImageLoadTask
  implements Runnable
{
  private final String filePath;
  private final FileSelectorHandler owner;

  ImageLoadTask(FileSelectorHandler handler, String path)
  {
    this.owner = handler;
    this.filePath = path;
  }

  public final void run()
  {
    byte[] bytes = FileUtil.readBytes("file:///" + this.filePath);
    // An unreadable file is only logged; no event is sent.
    if (bytes == null)
    {
      Log.debug("FileSelectorView", "imageProcessed error:path = " + this.filePath);
      return;
    }
    Log.debug("FileSelectorView", "imageProcessed path =" + this.filePath + ",len=" + bytes.length);
    FileSelectorHandler.notifyFileReady(this.owner, 2005, bytes, null);
  }
}
