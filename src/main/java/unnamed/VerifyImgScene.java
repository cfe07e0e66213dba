/*
 * Prepares a command-48 request entirely in the constructor: the three strings become the first,
 * second and third text segments, and a freshly generated cert seed plus its length go into the
 * extra annotation. send only enqueues that prepared request, with VerifyImgCallback handling the
 * reply.
 */
package unnamed;

public final class VerifyImgScene extends NetScene
{

    private NetRequest request;

    public VerifyImgScene(String s, String s1, String s2)
    {
        request = null;
        // The seed is generated once per instance, so repeated send calls resend the same seed.
        byte abyte0[] = NetSceneGetCert.generateCertSeed();
        Annotation annotation = Annotation.create().setLength(abyte0.length).setData(abyte0);
        Identity identity = NetRequest.buildHead(48);
        Segment segment = Segment.create().setText(s);
        Segment segment1 = Segment.create().setText(s1);
        CompositeRecord compositerecord = ((CompositeRecord)CompositeRecord.newInstance().setKey(identity)).setFirst(segment).setSecond(segment1).setExtra(annotation).setThird(Segment.create().setText(s2));
        request = new NetRequest();
        request.payload = compositerecord;
        request.cmdId = 48;
        request.callback = new VerifyImgCallback(this);
    }

    public final boolean send()
    {
        LogWriter.debug("MicroMsg.NetSceneGetVerifyImg", "doScene");
        return NetSceneQueue.getInstance().send(request);
    }

    public final void cancel()
    {
        request.cancelled = true;
        request.callback = null;
    }

    static NetRequest getRequest(VerifyImgScene verifyimgscene)
    {
        return verifyimgscene.request;
    }
}
