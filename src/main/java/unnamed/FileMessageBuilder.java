/*
 * Accumulates values for a FileMessage, pairing each field with a flag that becomes true when its
 * setter runs. Setters return this so calls can be chained, and package-private static accessors
 * let FileMessage's constructor read both values and flags. build() hands the builder to that
 * constructor, which throws BuildException unless all fifteen required flags are true; reserved2
 * is optional. build() does not reset the builder, so calling it again produces another message
 * from the current values.
 */
package unnamed;

public final class FileMessageBuilder {
    private int id;
    /**
     * Presence lives in the flags because a primitive field cannot show it: an unset id and an id
     * set to 0 both hold 0.
     */
    private boolean hasId = false;
    private String fileName;
    private boolean hasFileName = false;
    private String user;
    private boolean hasUser = false;
    private String clientId;
    private boolean hasClientId = false;
    private int msgSvrId;
    private boolean hasMsgSvrId = false;
    private int netOffset;
    private boolean hasNetOffset = false;
    private int fileNowSize;
    private boolean hasFileNowSize = false;
    private int totalLen;
    private boolean hasTotalLen = false;
    private int status;
    private boolean hasStatus = false;
    private int createTime;
    private boolean hasCreateTime = false;
    private long lastModifyTime;
    private boolean hasLastModifyTime = false;
    private int voiceLength;
    private boolean hasVoiceLength = false;
    private int msgLocalId;
    private boolean hasMsgLocalId = false;
    private String human;
    private boolean hasHuman = false;
    private int netTimes;
    private boolean hasNetTimes = false;
    /**
     * reserved2 stays null and hasReserved2 false until setReserved2 is called. It is the only
     * field build() does not require.
     */
    private String reserved2;
    private boolean hasReserved2 = false;

    /**
     * Calling a setter again replaces the value. The flag stays true, and nothing here clears it.
     */
    public final FileMessageBuilder setId(int value) {
        id = value;
        hasId = true;
        return this;
    }

    /**
     * A null argument still sets hasFileName, so it passes the required check in FileMessage.
     */
    public final FileMessageBuilder setFileName(final String value) {
        fileName = value;
        hasFileName = true;
        return this;
    }

    /**
     * setUser, setCreateTime and setHuman feed fields that are final in FileMessage, so these
     * values cannot change after build().
     */
    public final FileMessageBuilder setUser(final String value) {
        user = value;
        hasUser = true;
        return this;
    }

    public final FileMessageBuilder setClientId(final String value) {
        clientId = value;
        hasClientId = true;
        return this;
    }

    public final FileMessageBuilder setMsgSvrId(int value) {
        msgSvrId = value;
        hasMsgSvrId = true;
        return this;
    }

    public final FileMessageBuilder setNetOffset(int value) {
        netOffset = value;
        hasNetOffset = true;
        return this;
    }

    public final FileMessageBuilder setFileNowSize(int value) {
        fileNowSize = value;
        hasFileNowSize = true;
        return this;
    }

    public final FileMessageBuilder setTotalLen(int value) {
        totalLen = value;
        hasTotalLen = true;
        return this;
    }

    public final FileMessageBuilder setStatus(int value) {
        status = value;
        hasStatus = true;
        return this;
    }

    public final FileMessageBuilder setCreateTime(int value) {
        createTime = value;
        hasCreateTime = true;
        return this;
    }

    /**
     * lastModifyTime is the only long field; parseFrom reads it with readInt64.
     */
    public final FileMessageBuilder setLastModifyTime(long value) {
        lastModifyTime = value;
        hasLastModifyTime = true;
        return this;
    }

    public final FileMessageBuilder setVoiceLength(int value) {
        voiceLength = value;
        hasVoiceLength = true;
        return this;
    }

    public final FileMessageBuilder setMsgLocalId(int value) {
        msgLocalId = value;
        hasMsgLocalId = true;
        return this;
    }

    public final FileMessageBuilder setHuman(final String value) {
        human = value;
        hasHuman = true;
        return this;
    }

    public final FileMessageBuilder setNetTimes(int value) {
        netTimes = value;
        hasNetTimes = true;
        return this;
    }

    public final FileMessageBuilder setReserved2(final String value) {
        reserved2 = value;
        hasReserved2 = true;
        return this;
    }

    /**
     * Leaves all validation to FileMessage; the builder itself checks nothing. The byte argument
     * reaches the package-private constructor, which forwards to the private one.
     */
    public final FileMessage build() {
        return new FileMessage(this, (byte) 0);
    }

    /**
     * Static accessors take the builder as an argument and are package-private, so FileMessage can
     * read the private fields while code outside the package cannot.
     */
    static boolean hasId(final FileMessageBuilder builder) {
        return builder.hasId;
    }

    static boolean hasFileName(final FileMessageBuilder builder) {
        return builder.hasFileName;
    }

    static boolean hasUser(final FileMessageBuilder builder) {
        return builder.hasUser;
    }

    static boolean hasClientId(final FileMessageBuilder builder) {
        return builder.hasClientId;
    }

    static boolean hasMsgSvrId(final FileMessageBuilder builder) {
        return builder.hasMsgSvrId;
    }

    static boolean hasNetOffset(final FileMessageBuilder builder) {
        return builder.hasNetOffset;
    }

    static boolean hasFileNowSize(final FileMessageBuilder builder) {
        return builder.hasFileNowSize;
    }

    static boolean hasTotalLen(final FileMessageBuilder builder) {
        return builder.hasTotalLen;
    }

    static boolean hasStatus(final FileMessageBuilder builder) {
        return builder.hasStatus;
    }

    static boolean hasCreateTime(final FileMessageBuilder builder) {
        return builder.hasCreateTime;
    }

    static boolean hasLastModifyTime(final FileMessageBuilder builder) {
        return builder.hasLastModifyTime;
    }

    static boolean hasVoiceLength(final FileMessageBuilder builder) {
        return builder.hasVoiceLength;
    }

    static boolean hasMsgLocalId(final FileMessageBuilder builder) {
        return builder.hasMsgLocalId;
    }

    static boolean hasHuman(final FileMessageBuilder builder) {
        return builder.hasHuman;
    }

    static boolean hasNetTimes(final FileMessageBuilder builder) {
        return builder.hasNetTimes;
    }

    /**
     * Value accessors return the raw field whether or not it was set, so callers must consult the
     * matching has method first, as FileMessage's constructor does.
     */
    static int getId(final FileMessageBuilder builder) {
        return builder.id;
    }

    static String getFileName(final FileMessageBuilder builder) {
        return builder.fileName;
    }

    static String getUser(final FileMessageBuilder builder) {
        return builder.user;
    }

    static String getClientId(final FileMessageBuilder builder) {
        return builder.clientId;
    }

    static int getMsgSvrId(final FileMessageBuilder builder) {
        return builder.msgSvrId;
    }

    static int getNetOffset(final FileMessageBuilder builder) {
        return builder.netOffset;
    }

    static int getFileNowSize(final FileMessageBuilder builder) {
        return builder.fileNowSize;
    }

    static int getTotalLen(final FileMessageBuilder builder) {
        return builder.totalLen;
    }

    static int getStatus(final FileMessageBuilder builder) {
        return builder.status;
    }

    static int getCreateTime(final FileMessageBuilder builder) {
        return builder.createTime;
    }

    static long getLastModifyTime(final FileMessageBuilder builder) {
        return builder.lastModifyTime;
    }

    static int getVoiceLength(final FileMessageBuilder builder) {
        return builder.voiceLength;
    }

    static int getMsgLocalId(final FileMessageBuilder builder) {
        return builder.msgLocalId;
    }

    static String getHuman(final FileMessageBuilder builder) {
        return builder.human;
    }

    static int getNetTimes(final FileMessageBuilder builder) {
        return builder.netTimes;
    }

    /**
     * Returned even when never set, in which case it is null. FileMessage pairs it with
     * hasReserved2 below.
     */
    static String getReserved2(final FileMessageBuilder builder) {
        return builder.reserved2;
    }

    static boolean hasReserved2(final FileMessageBuilder builder) {
        return builder.hasReserved2;
    }
}
