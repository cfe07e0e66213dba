package unnamed;

import java.io.IOException;

/**
 * Base of the wire messages. Subclasses give computeSize and writeTo; toByteArray encodes the whole
 * message with them.
 */
public abstract class MessageBase implements Message {

    /** The registry every reader of a message is made with. */
    protected static final ExtensionRegistry extensionRegistry = ExtensionRegistries.getDefault();

    public byte[] toByteArray() throws IOException {
        CodedWriter output = new CodedWriter(computeSize());
        writeTo(output);
        return output.toByteArray();
    }
}
