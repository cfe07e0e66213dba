/*
 * Sends QQ binding requests in three operations that share doBindQQ: bind with number and password
 * (1), fetch a new verify image (2), and submit the verify code with the server's sid (3). The
 * number and password given to bindQQ stay on the instance and are reused by the other two. opType
 * records the last operation so BindQQCallback can interpret the reply.
 */
package unnamed;

public final class BindQQScene extends NetScene {

    NetRequest request = null;

    private int qq = 0;
    private String password = "";
    // 1: bind, 2: refetch verify image, 3: verify password
    private int opType;

    /**
     * 设置QQ
     */
    public final boolean bindQQ(long longQQ, String pwd) {
        // The long is narrowed to its low 32 bits, so 4000000000 is stored as -294967296.
        this.qq = (int)longQQ;
        this.password = pwd;
        
        LogWriter.info("NetSceneBindQQ", "bindQQ begin , QQ = " + qq);

        return this.doBindQQ(this.qq , this.password, "", "", 1);
    }

    public final boolean refetchVerifyImage(){
        LogWriter.info("NetSceneBindQQ", "bindQQ refetch verify image , QQ = " + qq);

        return this.doBindQQ(this.qq , password, "", "", 2);
    }

    public final boolean verifyQQPassword(String verfiyCode, String verifySID){
        UiSettings settings = ServiceLocator.getInstance().getSettings();
        // Op 3 sends the QQ number kept by bindQQ, as op 2 does.
        int qqF = this.qq;

        return this.doBindQQ(qqF, this.password, verfiyCode, verifySID, 3);
    }

    
    private boolean doBindQQ(int qqF, String pwd , String verifyNum, String verifySID, int opTypeF){
        this.opType = opTypeF;

        Identity identity = NetRequest.buildHead(0);
        BindQQRequest.Builder req = BindQQRequest.newBuilder();

        req.setIdentity(identity);
        req.setQQ(qqF);
        req.setVerifyToken(verifySID);
        req.setVerifyCode(verifyNum);
        req.setOpType(opTypeF);
        // Both password fields are derived from the same pwd string.
        req.setPwdHash(AppUtils.normalizeNumberTruncated(pwd));
        req.setPwdDigest(AppUtils.hashString(pwd));
        req.setDeviceName(AppUtils.getDeviceName());
        req.setS40Info(AppUtils.getS40Info());
        
        request = new NetRequest();
        request.payload = req;
        request.cmdId = 0;
        request.uri = "/cgi-bin/micromsg-bin/bindqq";
        request.channelType = 2;
        // A new callback per send, each bound to this scene.
        request.callback = new BindQQCallback(this);

        return NetSceneQueue.getInstance().send(request);
    }
    
    public final void cancel() {
        // request starts null and is set only by doBindQQ, so cancel expects a send to have
        // happened.
        request.cancelled = true;
        request.callback = null;
    }

    public final boolean send() {
        return false;
    }

    static int getOpType(BindQQScene scene) {
        return scene.opType;
    }

    static int getQQ(BindQQScene scene) {
        return scene.qq;
    }

}
