/*
 * Requests a certificate as command 179, sending a fresh seed built by generateCertSeed.
 * GetCertCallback stores the reply and calls reset() to end the exchange. The busy flag keeps at
 * most one request per instance in flight, and the static cert field holds the seed until reset.
 */
package unnamed;

import java.security.SecureRandom;

public final class NetSceneGetCert extends NetScene
{
  private NetRequest request;
  private boolean busy;
  public static byte[] cert = null;

  public final boolean send()
  {
    // A second send before reset() returns false without building a request.
    if (this.busy)
      return false;
    this.busy = true;
    Identity localIdentity = NetRequest.buildHead(179);
    cert = generateCertSeed();
    if (cert == null)
      return false;
    Annotation localAnnotation = Annotation.create().setLength(cert.length).setData(cert);
    GetCertRequest localGetCertRequest = GetCertRequest.newInstance().setIdentity(localIdentity).setCert(localAnnotation).setScene(102);
    this.request = new NetRequest();
    this.request.payload = localGetCertRequest;
    this.request.cmdId = 179;
    this.request.callback = new GetCertCallback(this);
    return NetSceneQueue.getInstance().send(this.request);
  }

  public final void cancel()
  {
    if (this.request == null)
      return;
    this.request.cancelled = true;
    this.request.callback = null;
  }

  public final void reset()
  {
    this.busy = false;
    cert = null;
  }

  public static byte[] generateCertSeed()
  {
    try
    {
      SecureRandom localRandom = new SecureRandom();
      long l = localRandom.nextLong();
      // The seed text is a random long followed by the current time in milliseconds. The bytes of
      // the string that PhoneNumberUtil.md5 returns for it are what gets sent.
      String str = "" + l + System.currentTimeMillis();
      byte[] arrayOfByte = PhoneNumberUtil.md5(str).getBytes();
      return arrayOfByte;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    return null;
  }

  static NetRequest getRequest(NetSceneGetCert paramNetSceneGetCert)
  {
    return paramNetSceneGetCert.request;
  }
}
