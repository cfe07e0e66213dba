/*
 * Downloads a user's high-definition head image in chunks. Each send asks for data starting at the
 * current downloaded size. DownloadHDHeadImgCallback records the total and each chunk through the
 * static accessors and sends again until isDownloadComplete returns true. A static flag allows
 * only one such download at a time across all instances.
 */
package unnamed;

import java.util.Vector;

public final class NetSceneDownloadHDHeadImg extends NetScene
{
  private NetRequest request = null;
  private AsyncCallback responseHandler = null;
  /**
   * This flag is static, so every instance shares it. downloadHeadImg sets it, and completion,
   * errors and cancel clear it.
   */
  private static boolean downloading = false;
  private int requestCount = 0;
  private int downloadedSize = 0;
  private int totalSize = 0;
  private String userName;
  private int imageType = 0;
  private Vector chunks = new Vector();

  public final boolean downloadHeadImg(String paramString, int paramInt)
  {
    // A second download is refused while any instance holds the flag.
    if (downloading)
    {
      LogWriter.info("NetSceneDownloadHDHeadImg", "HD HeadImg is downloading, can't download in this moment");
      return false;
    }
    if (StringUtil.isEmpty(paramString))
      return false;
    this.userName = paramString;
    this.imageType = 1;
    downloading = true;
    // A failed send releases the flag so that later downloads are not blocked.
    if (!send())
    {
      downloading = false;
      return false;
    }
    return true;
  }

  public final boolean send()
  {
    Identity localIdentity = NetRequest.buildHead(0);
    // The first request has offset 0 and length 0. Later requests carry the progress so far and
    // the total from the last reply.
    HeadImgRequest localHeadImgRequest = HeadImgRequest.newInstance().setIdentity(localIdentity).setOffset(this.downloadedSize).setLength(this.totalSize).setType(this.imageType).setWidth(240).setHeight(240).setFormat("jpg").setUserName(this.userName);
    this.request = new NetRequest();
    this.request.payload = localHeadImgRequest;
    this.request.cmdId = 47;
    // The handler is created once and then reused, while a new request object is built on every
    // send.
    if (this.responseHandler == null)
      this.responseHandler = new DownloadHDHeadImgCallback(this);
    this.request.callback = this.responseHandler;
    this.requestCount = (1 + this.requestCount);
    return NetSceneQueue.getInstance().send(this.request);
  }

  public final void cancel()
  {
    this.request.cancelled = true;
    this.request.callback = null;
    downloading = false;
  }

  public final void notifyError(String paramString)
  {
    downloading = false;
    this.callback.onError(paramString);
  }

  public final boolean isDownloadComplete()
  {
    // A total of zero means no reply has set the size yet, so that state never counts as complete.
    return (this.downloadedSize >= this.totalSize) && (this.totalSize > 0);
  }

  static NetRequest getRequest(NetSceneDownloadHDHeadImg paramNetSceneDownloadHDHeadImg)
  {
    return paramNetSceneDownloadHDHeadImg.request;
  }

  // Clears the downloading flag regardless of the argument
  static boolean setDownloading(boolean paramBoolean)
  {
    downloading = false;
    return false;
  }

  static int getRequestCount(NetSceneDownloadHDHeadImg paramNetSceneDownloadHDHeadImg)
  {
    return paramNetSceneDownloadHDHeadImg.requestCount;
  }

  static int setTotalSize(NetSceneDownloadHDHeadImg paramNetSceneDownloadHDHeadImg, int paramInt)
  {
    paramNetSceneDownloadHDHeadImg.totalSize = paramInt;
    return paramInt;
  }

  static int addDownloadedSize(NetSceneDownloadHDHeadImg paramNetSceneDownloadHDHeadImg, int paramInt)
  {
    return paramNetSceneDownloadHDHeadImg.downloadedSize += paramInt;
  }

  static Vector getChunks(NetSceneDownloadHDHeadImg paramNetSceneDownloadHDHeadImg)
  {
    return paramNetSceneDownloadHDHeadImg.chunks;
  }
}
