/*
 * Carries an optional identity header, an optional nested Annotation (cert) and an int scene, and
 * converts them to and from wire bytes. computeSize and writeTo go over fields 1, 2 and 3 in that
 * order, leaving out whichever nested field is null. parseFrom passes each tag to mergeField until
 * the reader gives a tag of 0 or less.
 */
package unnamed;

/**
 * Certificate request (getcert, command 179): the client seed and the scene.
 */
public final class GetCertRequest extends MessageBase {

    private Identity header;
    private Annotation cert;
    private int scene;

    public static GetCertRequest newInstance() {
        return new GetCertRequest();
    }

    public GetCertRequest setIdentity(Identity value) {
        header = value;
        return this;
    }

    public Identity getHeader() {
        return header;
    }

    public GetCertRequest setCert(Annotation value) {
        cert = value;
        return this;
    }

    public Annotation getCert() {
        return cert;
    }

    public GetCertRequest setScene(int value) {
        scene = value;
        return this;
    }

    public int getScene() {
        return scene;
    }

    public int computeSize() {
        int size = 0;
        if (header != null) {
            size += ByteWriter.computeLengthPrefixedSize(1, header.computeSize());
        }
        // cert is optional like the header. When it is null, field 2 adds no bytes here and is not
        // written either.
        if (cert != null) {
            size += ByteWriter.computeLengthPrefixedSize(2, cert.computeSize());
        }
        // scene is always counted, even when 0, because writeTo always writes field 3.
        size += ByteWriter.computeInt32FieldSize(3, scene);
        return size;
    }

    public void writeTo(CodedWriter output) {
        if (header != null) {
            output.writeMessageHeader(1, header.computeSize());
            header.writeTo(output);
        }
        if (cert != null) {
            // Each nested message is written as a length (its computeSize) followed by its bytes,
            // so its size and output must agree.
            output.writeMessageHeader(2, cert.computeSize());
            cert.writeTo(output);
        }
        output.writeInt32(3, scene);
    }

    public static GetCertRequest parseFrom(byte[] data) throws DnsException {
        CodedReader reader = new CodedReader(data, extensionRegistry);
        GetCertRequest message = new GetCertRequest();
        // A repeated tag keeps the last value read. Tags other than 1 to 3 are skipped.
        for (int tag = reader.readTag(); tag > 0; tag = reader.readTag()) {
            if (!mergeField(reader, message, tag)) {
                reader.skipField();
            }
        }
        return message;
    }

    /** Reads one field into message; false when the field is not one of GetCertRequest's. */
    public static boolean mergeField(CodedReader reader, GetCertRequest message, int tag) throws DnsException {
        switch (tag) {
            case 1:
                message.header = Identity.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            case 2:
                // The nested bytes are parsed as a new Annotation, which replaces any cert read
                // earlier.
                message.cert = Annotation.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            case 3:
                message.scene = reader.readInt32();
                return true;
            default:
                return false;
        }
    }
}
