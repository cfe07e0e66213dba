/*
 * Processes one chunk of a high-definition head image download. Each reply gives the total length
 * and a data chunk. The chunk is appended to the owner's chunk list and its length is added to the
 * downloaded size. The owner then either sends the next request or, once the download is complete,
 * joins every chunk into one buffer for its callback. Every path through onSuccess that does not
 * send again clears the shared downloading flag, either directly or through notifyError.
 */
package unnamed;

final class DownloadHDHeadImgCallback extends AsyncCallback
{
  private final NetSceneDownloadHDHeadImg owner;

  DownloadHDHeadImgCallback(NetSceneDownloadHDHeadImg paramNetSceneDownloadHDHeadImg)
  {
    this.owner = paramNetSceneDownloadHDHeadImg;
  }

  public final void onSuccess(Object paramObject)
  {
    // A cancelled request ends quietly and only releases the shared flag.
    if (NetSceneDownloadHDHeadImg.getRequest(this.owner).cancelled)
    {
      NetSceneDownloadHDHeadImg.setDownloading(false);
      return;
    }
    if (NetSceneDownloadHDHeadImg.getRequest(this.owner).data == null)
    {
      LogWriter.error("NetSceneDownloadHDHeadImg", "response is null(buildCallBack).");
      NetSceneDownloadHDHeadImg.setDownloading(false);
      this.owner.callback.onError("resp is null.");
      return;
    }
    byte[] arrayOfByte1 = NetSceneDownloadHDHeadImg.getRequest(this.owner).data;
    try
    {
      HeadImgResponse localHeadImgResponse = HeadImgResponse.parseFrom(arrayOfByte1);
      int i = localHeadImgResponse.getBaseResponse().getRet();
      if (i != 0)
      {
        LogWriter.error("NetSceneDownloadHDHeadImg", "onSuccess : ret != 0 ret = " + i);
        this.owner.notifyError("" + i);
        return;
      }
      LogWriter.info("NetSceneDownloadHDHeadImg", "onSuccess : ret = " + i);
      if (localHeadImgResponse.getTotalLen() <= 0)
      {
        LogWriter.error("NetSceneDownloadHDHeadImg", "Download head image failed because of response.TotalLen <= 0");
        this.owner.notifyError("Download head image failed because of response.TotalLen <= 0");
        return;
      }
      // The reply's offset must lie within 0..TotalLen. It is checked here but not used otherwise.
      if ((localHeadImgResponse.getOffset() < 0) || (localHeadImgResponse.getOffset() > localHeadImgResponse.getTotalLen()))
      {
        LogWriter.error("NetSceneDownloadHDHeadImg", "Download head image failed because of server param error!");
        this.owner.notifyError("Download head image failed because of server param error!");
        return;
      }
      // send increments the count before each request, so the tenth reply fails here and at most
      // nine chunks are accepted.
      if (NetSceneDownloadHDHeadImg.getRequestCount(this.owner) >= 10)
      {
        LogWriter.error("NetSceneDownloadHDHeadImg", "Reach the max times to server!");
        this.owner.notifyError("Reach the max times to server!");
        return;
      }
      // The total is refreshed from every reply and also sets the length field of the next
      // request.
      NetSceneDownloadHDHeadImg.setTotalSize(this.owner, localHeadImgResponse.getTotalLen());
      byte[] arrayOfByte2 = localHeadImgResponse.getData().getBuffer().toByteArray();
      if (arrayOfByte2.length <= 0)
      {
        LogWriter.error("NetSceneDownloadHDHeadImg", "Get Image head lenght is 0");
        this.owner.notifyError("Get Image head lenght is 0");
        return;
      }
      NetSceneDownloadHDHeadImg.addDownloadedSize(this.owner, arrayOfByte2.length);
      NetSceneDownloadHDHeadImg.getChunks(this.owner).addElement(arrayOfByte2);
      // Example: with TotalLen 30000 and chunks of 12000, 12000 and 6000, the first two replies
      // each trigger another send, and the third completes at 30000.
      if (this.owner.isDownloadComplete())
      {
        // Join all received chunks into one image buffer
        int j = 0;
        for (int k = 0; k < NetSceneDownloadHDHeadImg.getChunks(this.owner).size(); k++)
        {
          byte[] arrayOfByte5 = (byte[])NetSceneDownloadHDHeadImg.getChunks(this.owner).elementAt(k);
          if (arrayOfByte5 != null)
            j += arrayOfByte5.length;
        }
        // Both passes skip null chunks, so the sum from the first pass sizes the buffer exactly.
        if (j > 0)
        {
          byte[] arrayOfByte3 = new byte[j];
          int m = 0;
          for (int n = 0; n < NetSceneDownloadHDHeadImg.getChunks(this.owner).size(); n++)
          {
            byte[] arrayOfByte4 = (byte[])NetSceneDownloadHDHeadImg.getChunks(this.owner).elementAt(n);
            if (arrayOfByte4 == null)
              continue;
            System.arraycopy(arrayOfByte4, 0, arrayOfByte3, m, arrayOfByte4.length);
            m += arrayOfByte4.length;
          }
          this.owner.callback.onSuccess(arrayOfByte3);
          NetSceneDownloadHDHeadImg.setDownloading(false);
          return;
        }
        LogWriter.error("NetSceneDownloadHDHeadImg", "HD Headimg buf len = 0");
        this.owner.notifyError(" HD Headimg buf len = 0");
        return;
      }
      // If the download is not yet complete, the next chunk is requested and this same handler is
      // reused.
      this.owner.send();
      return;
    }
    catch (Exception localException)
    {
      // An exception that follows a cancel is handled like the cancel itself.
      if (NetSceneDownloadHDHeadImg.getRequest(this.owner).cancelled)
      {
        NetSceneDownloadHDHeadImg.setDownloading(false);
        return;
      }
      LogWriter.error("NetSceneDownloadHDHeadImg", "parse download HD Headimg failed. err:" + localException.toString());
      this.owner.notifyError("parse download HD Headimg failed");
      return;
    }
  }

  public final void onError(Object paramObject)
  {
    if (NetSceneDownloadHDHeadImg.getRequest(this.owner).cancelled)
      return;
    LogWriter.error("NetSceneDownloadHDHeadImg", "onError");
    // A cancelled request has already returned above, and cancel() clears the flag itself. Other
    // failures report code -800000 as a string.
    this.owner.notifyError("-800000");
  }

  public final void onCancel(Object paramObject)
  {
    // The shared flag is cleared before the cancel is forwarded.
    NetSceneDownloadHDHeadImg.setDownloading(false);
    this.owner.callback.onCancel(paramObject);
  }
}
