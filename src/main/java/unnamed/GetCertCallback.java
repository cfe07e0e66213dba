/*
 * Handles the certificate reply for NetSceneGetCert. On success it stores the returned certificate
 * and its version in settings, clears the cached cert token and seed, reports success and posts
 * event 421 with the certificate. Every path, success or failure, ends in reset(), which lets the
 * scene accept another send.
 */
package unnamed;

final class GetCertCallback extends AsyncCallback
{
  private final NetSceneGetCert owner;

  GetCertCallback(NetSceneGetCert paramNetSceneGetCert)
  {
    this.owner = paramNetSceneGetCert;
  }

  public final void onSuccess(Object paramObject)
  {
    byte[] arrayOfByte = NetSceneGetCert.getRequest(this.owner).data;
    try
    {
      GetCertResponse localGetCertResponse = GetCertResponse.parseFrom(arrayOfByte);
      LogWriter.debug("NetSceneGetCert", "seqId:" + NetSceneGetCert.getRequest(this.owner).seqId + " " + localGetCertResponse);
      int i = localGetCertResponse.getBaseResponse().getRet();
      if (i != 0)
      {
        // A non-zero code is reported through event 420 together with that code.
        EventCenter.postEvent(420, i);
        LogWriter.error("NetSceneGetCert", "onSuccess : ret == " + i);
        this.owner.reset();
        return;
      }
      String str = localGetCertResponse.getCert();
      CertState.certToken = "";
      CertState.certSeed = "";
      int j = localGetCertResponse.getVersion();
      UiSettings localSettingStore = ServiceLocator.getInstance().getSettings();
      // Settings key 36 holds the certificate text and key 37 holds its version.
      localSettingStore.setString((short)36, str);
      localSettingStore.setInt((short)37, j);
      // The result carries the seed array from the static cert field. reset() runs afterwards
      // because it sets that field to null.
      this.owner.callback.onSuccess(new NetResult(0, i, "", NetSceneGetCert.getRequest(this.owner).cmdId, NetSceneGetCert.cert));
      LogWriter.emptyHook();
      EventCenter.postEvent(421, str);
      this.owner.reset();
      return;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      this.owner.callback.onError(new NetResult(-1, -1, "", NetSceneGetCert.getRequest(this.owner).cmdId, NetSceneGetCert.cert));
      this.owner.reset();
    }
  }

  public final void onError(Object paramObject)
  {
    this.owner.callback.onError(new NetResult(-1, -1, "", NetSceneGetCert.getRequest(this.owner).cmdId, NetSceneGetCert.cert));
    EventCenter.postEvent(420, -1);
    this.owner.reset();
  }

  public final void onCancel(Object paramObject)
  {
    this.owner.callback.onCancel(paramObject);
    this.owner.reset();
  }
}
