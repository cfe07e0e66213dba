package unnamed;

/**
 * The payload of a notification: its content with the content type and encoding. As a Payload
 * the content is the name, the type the profile url and the encoding the avatar url.
 */
public final class ContentPayload implements Payload {
    private final String content;
    private final String contentType;
    private final String encoding;

    public ContentPayload(String content, String contentType, String encoding) {
        this.content = content;
        this.contentType = contentType;
        this.encoding = encoding;
    }

    public final String getName() {
        return content;
    }

    public final String getProfileUrl() {
        return contentType;
    }

    public final String getAvatarUrl() {
        return encoding;
    }

    public final String toString() {
        return "ContentPayload[type=" + contentType + ",encoding=" + encoding + ",content=" + content + "]";
    }
}
