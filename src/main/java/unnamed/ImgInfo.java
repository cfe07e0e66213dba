/*
 * Holds a record id and a server message id and turns them to and from bytes. toBytes passes both
 * ints to OpLog.encode, id first, and parseFrom reads them back by tag.
 */
package unnamed;

/**
 * What ImgInfoStorage keeps of an image message: field 1 its record id, field 2 the message's
 * server id (the record's key).
 */
public final class ImgInfo {

    private int id;
    private int msgSvrId;

    public ImgInfo(int msgSvrId) {
        this.msgSvrId = msgSvrId;
    }

    public final int getMsgSvrId() {
        return msgSvrId;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final byte[] toBytes() {
        return OpLog.encode(new Object[] {new Integer(id), new Integer(msgSvrId)});
    }

    /**
     * The result starts as ImgInfo(0), so a field that is absent stays 0. Reading ends when
     * readTag returns 0, and an unknown tag is skipped so the fields after it are still read.
     */
    public static ImgInfo parseFrom(byte[] data) throws DnsException {
        CodedReader in = new CodedReader(data, ExtensionRegistries.getDefault());
        ImgInfo info = new ImgInfo(0);
        int tag;
        while ((tag = in.readTag()) != 0) {
            if (tag == 1) {
                info.id = in.readInt32();
            } else if (tag == 2) {
                info.msgSvrId = in.readInt32();
            } else {
                in.skipField();
            }
        }
        return info;
    }
}
