/*
 * Carries a count and a list of HostEntry items to and from the tagged wire form. computeSize and
 * writeTo go over field 1 and then the repeated field 2 in the same order. parseFrom rebuilds an
 * instance by reading tags until readTag yields 0 or less, and skips any field it does not know.
 * The count is kept exactly as field 1 gave it and is never compared with the number of hosts that
 * size() reports.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Host substitutions the server sends with an auth answer (stored under ConfigStore key 155):
 * field 1 the count, field 2 the HostEntry items.
 */
public final class HostList extends MessageBase {

    private int count;
    private final ContactList2 hosts = new ContactList2();

    public int size() {
        return hosts.getSize();
    }

    public int getCount() {
        return count;
    }

    public ContactList2 getHosts() {
        return hosts;
    }

    public int computeSize() {
        return ByteWriter.computeInt32FieldSize(1, count) + ByteWriter.computeRepeatedFieldSize(2, 8, hosts);
    }

    public void writeTo(CodedWriter output) throws UnsupportedEncodingException {
        output.writeInt32(1, count);
        output.writeRepeated(2, 8, hosts);
    }

    public static HostList parseFrom(byte[] data) throws DnsException {
        CodedReader reader = new CodedReader(data, extensionRegistry);
        HostList message = new HostList();
        for (int tag = reader.readTag(); tag > 0; tag = reader.readTag()) {
            switch (tag) {
                case 1:
                    message.count = reader.readInt32();
                    break;
                case 2:
                    // Each element holds the raw bytes of one HostEntry. A second field 2 in the
                    // input adds its items after the earlier ones, since hosts is never cleared.
                    ContactList2 items = reader.readRepeatedBytes(2);
                    for (int i = 0; i < items.getSize(); i++) {
                        CodedReader itemReader = new CodedReader((byte[]) items.get(i), extensionRegistry);
                        HostEntry entry = new HostEntry();
                        for (int t = itemReader.readTag(); t > 0; t = itemReader.readTag()) {
                            if (!HostEntry.parseField(itemReader, entry, t)) {
                                itemReader.skipField();
                            }
                        }
                        message.hosts.add(entry);
                    }
                    break;
                default:
                    reader.skipField();
            }
        }
        return message;
    }
}
