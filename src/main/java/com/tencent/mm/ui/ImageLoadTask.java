package com.tencent.mm.ui;

import unnamed.ByteWriter;
import unnamed.LogWriter;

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
    byte[] bytes = ByteWriter.readBytes("file:///" + this.filePath);
    // An unreadable file is only logged; no event is sent.
    if (bytes == null)
    {
      LogWriter.debug("FileSelectorView", "imageProcessed error:path = " + this.filePath);
      return;
    }
    LogWriter.debug("FileSelectorView", "imageProcessed path =" + this.filePath + ",len=" + bytes.length);
    FileSelectorHandler.notifyFileReady(this.owner, 2005, bytes, null);
  }
}
