/*
 * Builds and queues a password-verification request with command id 182. Only sendPassword()
 * starts it, because send() always throws. The reply goes to a VerifyPswdCallback, created on
 * first use and reused, which reads the request back through getRequest.
 */
package unnamed;

public final class VerifyPswdScene extends NetScene {
    private NetRequest request = null;
    private AsyncCallback callback21 = null;

    public final boolean sendPassword(String pwd) {
        String nullString = "";
        String msisdn = "";
        String imsi = "";
        // The password itself is never placed in the request. Only two derived strings go out: one
        // from ByteWriter.hashPrefix16 as the message and an MD5 from PhoneNumberUtil as the
        // detail.
        String pwdMd5 = ByteWriter.hashPrefix16(pwd);
        String pwdHash = PhoneNumberUtil.md5(pwd);
        Identity setHeader = NetRequest.buildHead(0);
        StatusEnvelope statusEnvelope = StatusEnvelope.newInstance();
        Segment setLabel = Segment.create().setText(imsi);
        Segment setLabel2 = Segment.create().setText(msisdn);
        StatusEnvelope statusEnvelope2 = statusEnvelope.setRoute(setHeader).setMessage(pwdMd5).setDetail(pwdHash).setStatus(1).setPrimaryMeta(setLabel).setSecondaryMeta(setLabel2);
        // The window block is built from zero bytes, so its length is 0. Both meta labels are
        // empty strings as well.
        byte[] bytes = nullString.getBytes();
        StatusEnvelope statusEnvelope3 = statusEnvelope2.setWindow(Annotation.create().setLength(bytes.length).setData(ByteString.wrap(bytes))).setTertiaryMeta(setLabel2);
        this.request = new NetRequest();
        this.request.payload = statusEnvelope3;
        this.request.cmdId = 182;
        if (this.callback21 == null) {
            this.callback21 = new VerifyPswdCallback(this);
        }
        this.request.callback = this.callback21;
        return NetSceneQueue.getInstance().send(this.request);
    }

    @Override // unnamed.NetScene
    public final boolean send() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    static NetRequest getRequest(VerifyPswdScene scene) {
        return scene.request;
    }

    @Override // unnamed.NetScene
    public final void cancel() {
        if (this.request != null) {
            this.request.cancelled = true;
            this.request.callback = null;
        }
    }
}
