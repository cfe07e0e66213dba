/*
 * Holds a decoded response made of two nested messages and three integers, where depth is
 * optional. parseFrom reads tags until one is zero or less. It decodes fields 1 and 2 by running
 * the nested type's mergeField over each length-delimited payload, stores fields 3 to 5 directly,
 * and skips any other tag. computeSize and writeTo re-encode the same fields and write depth only
 * if it was present in the parsed input, so a round trip keeps an absent depth absent. Both need
 * info and settings to be non-null.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class ShakeReportResp extends MessageBase implements Message {

    private PacketHeader info;

    private Annotation settings;

    private int width;

    private int height;

    private int depth;

    /**
     * Set only when field 5 is read, so a parsed depth of 0 can still be told apart from a missing
     * depth.
     */
    private boolean hasDepth;


    public final ShakeReportResp setInfo(PacketHeader value) {
        info = value;
        return this;
    }

    public final ShakeReportResp setSettings(Annotation value) {
        settings = value;
        return this;
    }

    public final PacketHeader getInfo() {
        return info;
    }

    public final Annotation getSettings() {
        return settings;
    }

    public final int getHeight() {
        return height;
    }

    @Override
    public final int computeSize() {
        int out = 0;
        out += ByteWriter.computeInt32FieldSize(3, width);
        out += ByteWriter.computeInt32FieldSize(4, height);
        if (hasDepth) {
            out += ByteWriter.computeInt32FieldSize(5, depth);
        }
        out += ByteWriter.computeLengthPrefixedSize(1, info.computeSize());
        out += ByteWriter.computeLengthPrefixedSize(2, settings.computeSize());
        return out;
    }

    @Override
    public final void writeTo(CodedWriter writer) throws UnsupportedEncodingException {
        writer.writeMessageHeader(1, info.computeSize());
        info.writeTo(writer);
        writer.writeMessageHeader(2, settings.computeSize());
        settings.writeTo(writer);
        writer.writeInt32(3, width);
        writer.writeInt32(4, height);
        if (hasDepth) {
            writer.writeInt32(5, depth);
        }
    }

    public static ShakeReportResp parseFrom(byte[] bytes) throws DnsException {
        CodedReader input = new CodedReader(bytes, extensionRegistry);
        ShakeReportResp output = new ShakeReportResp();
        // The loop stops on the first tag that is zero or less.
        for (int tag = input.readTag(); tag > 0; tag = input.readTag()) {
            boolean flag = false;
            switch (tag) {
            case 1: {
                // readBytesList returns the payloads for field 1, and each one is decoded into a
                // fresh PacketHeader and assigned in turn. When several are present, the last one
                // is kept.
                ContactList2 items = input.readRepeatedBytes(1);
                for (int i = 0; i < items.getSize(); i++) {
                    byte[] data = (byte[]) items.get(i);
                    PacketHeader info = new PacketHeader();
                    CodedReader in = new CodedReader(data, extensionRegistry);
                    // merge fields until the end of data or an unhandled tag
                    for (boolean more = true; more; more = PacketHeader.mergeField(in, info, in.readTag())) {
                    }
                    output.info = info;
                }
                break;
            }
            case 2: {
                ContactList2 items = input.readRepeatedBytes(2);
                for (int i = 0; i < items.getSize(); i++) {
                    byte[] data = (byte[]) items.get(i);
                    Annotation settings = new Annotation();
                    CodedReader in = new CodedReader(data, extensionRegistry);
                    // merge fields until the end of data or an unhandled tag
                    for (boolean more = true; more; more = Annotation.mergeField(in, settings, in.readTag())) {
                    }
                    // As with info, a later field-2 payload replaces the settings decoded from an
                    // earlier one.
                    output.settings = settings;
                }
                break;
            }
            case 3: {
                int width = input.readInt32();
                output.width = width;
                break;
            }
            case 4: {
                int height = input.readInt32();
                output.height = height;
                break;
            }
            case 5: {
                int depth = input.readInt32();
                output.depth = depth;
                output.hasDepth = true;
                break;
            }
            default: {
                flag = true;
                break;
            }
            }
            // Only tags outside 1 to 5 reach this skip, since the handled cases have already
            // consumed their values.
            if (flag) {
                input.skipField();
            }
        }
        return output;
    }
}
