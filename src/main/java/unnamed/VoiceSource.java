package unnamed;

/** The bytes of a voice message (AMR) as they arrived. */
public final class VoiceSource {

    private final byte[] bytes;

    public VoiceSource(byte[] bytes) {
        this.bytes = bytes;
    }

    public final byte[] getBytes() {
        return bytes;
    }
}
