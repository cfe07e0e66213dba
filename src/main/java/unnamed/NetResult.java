/*
 * Holds the outcome of a failed network command: error type, error code, message, command id and
 * an optional extra object. Only errType, errCode and extra are public.
 */
package unnamed;

public final class NetResult {
    private String errMsg;
    public int errType;
    public int errCode;
    public int cmdId;
    public Object extra;
    /** A packet received on a link (ShortConnector, SockReceive): its seq, cgi path and bytes. */
    public int seq;
    public String uri;
    public byte[] data;

    public NetResult() {
    }

    public NetResult(int errType, int errCode, String errMsg, int cmdId, Object extra) {
        this.errType = errType;
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.cmdId = cmdId;
        this.extra = extra;
    }

    /**
     * extra is left out of the text. For example, (-1, 5, "", 44, null) prints as
     * unnamed.NetResult, errType=-1, errCode=5, errMsg, cmdId=44.
     */
    public final String toString() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(getClass().getName());
        stringBuffer.append(new StringBuffer().append(", errType=").append(this.errType).toString());
        stringBuffer.append(new StringBuffer().append(", errCode=").append(this.errCode).toString());
        stringBuffer.append(new StringBuffer().append(", errMsg").append(this.errMsg).toString());
        stringBuffer.append(new StringBuffer().append(", cmdId=").append(this.cmdId).toString());
        return stringBuffer.toString();
    }
}
