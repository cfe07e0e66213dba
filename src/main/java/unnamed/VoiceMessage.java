/*
 * Holds a received voice message's ids, sender, content, length, voice bytes and creation time in
 * final fields. The constructor sets them once, and the getters read them back.
 */
package unnamed;

/** A received voice message: who sent it, its content (XML with the voice details), its voice data and its time. */
public final class VoiceMessage {

    private final int msgId;
    private final int localId;
    private final Segment talker;
    private final Segment content;
    /**
     * Taken as given; nothing here checks it against the size of the voice data.
     */
    private final int totalLength;
    private final VoiceSource voiceData;
    private final int createTime;

    /**
     * Stores the arguments as they are, with no null or range check; the Segment and VoiceSource
     * references are shared with the caller.
     */
    public VoiceMessage(int msgId, int localId, Segment talker, Segment content, int totalLength, VoiceSource voiceData,
            int createTime) {
        this.msgId = msgId;
        this.localId = localId;
        this.talker = talker;
        this.content = content;
        this.totalLength = totalLength;
        this.voiceData = voiceData;
        this.createTime = createTime;
    }

    public final int getCreateTime() {
        return createTime;
    }

    public final int getMsgId() {
        return msgId;
    }

    public final int getLocalId() {
        return localId;
    }

    public final Segment getTalker() {
        return talker;
    }

    public final Segment getContentObj() {
        return content;
    }

    public final int getTotalLength() {
        return totalLength;
    }

    public final VoiceSource getVoiceData() {
        return voiceData;
    }
}
