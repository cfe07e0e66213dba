package com.tencent.mm.ui;

import java.util.Hashtable;
import java.util.Vector;

import unnamed.EventHandler;
import unnamed.EventCenter;
import unnamed.FileSelectListener;
import unnamed.ImageProcessListener;
import unnamed.LogWriter;

public final class FileSelectorHandler
  implements FileSelectListener, ImageProcessListener
{
  private EventHandler listener;

  public FileSelectorHandler(EventHandler callback)
  {
    this.listener = callback;
  }

  public final void onFileSelected(int requestCode, Object fileInfo)
  {
    // Only element 0 is read. A null value, a non-Vector, an empty Vector or a first element that
    // is not a Hashtable is logged and dropped.
    if ((fileInfo == null) || (!(fileInfo instanceof Vector)) || (((Vector)fileInfo).size() <= 0) || (!(((Vector)fileInfo).elementAt(0) instanceof Hashtable)))
    {
      LogWriter.debug("FileSelectorView", "file select error");
      return;
    }
    Hashtable hashtable = (Hashtable)((Vector)fileInfo).elementAt(0);
    String mimeType = (String)hashtable.get("mime-type");
    String display = (String)hashtable.get("display-name");
    String url = (String)hashtable.get("url");
    Boolean shareAllow = (Boolean)hashtable.get("share-allowed");
    Long size = (Long)hashtable.get("size");
    LogWriter.debug("FileSelectorView", "xxxxx fileinfo=" + mimeType + "," + display + "," + url + "," + shareAllow + "," + size + "\n");
    dispatchResult(2005, "file:///" + url, size);
  }

  public final void onImageProcessed(int requestCode, Object data, boolean isCancel)
  {
    if (requestCode == 1)
    {
      String str = (String)data;
      // The file is not read in this callback; the posted task reads it later. Request codes other
      // than 0 and 1 are ignored.
      EventCenter.postRunnable(new ImageLoadTask(this, str));
    }
    else if (requestCode == 0)
    {
      if (isCancel)
        LogWriter.error("FileSelectorView", "xxxxx ImageProcessorUtil canceled");
      else
        LogWriter.error("FileSelectorView", "xxxxx ImageProcessorUtil fail");
    }
  }

  private void dispatchResult(int eventId, Object data, Object extra)
  {
    // without a listener the result goes to the global event bus
    if (this.listener != null) {
      this.listener.handleEvent(eventId, data, extra);
      return;
    }
    EventCenter.postEvent(eventId, data, extra);
  }

  static void notifyFileReady(FileSelectorHandler handler, int eventId, Object data, Object extra)
  {
    // eventId and extra are not used here: the bytes always go out as event 2005 with a null
    // extra.
    handler.dispatchResult(2005, data, null);
  }
}
