/*
 * Encodes and decodes the answer to a mobile-binding request. It carries a nested base response
 * (1), a user name, a ticket and a device name (2 to 4), two int flags (5 and 6), two Segment
 * blocks for the idc host and ip (7 and 8), and a DeviceList (9). Setters chain, and computeSize
 * and writeTo walk the fields in number order, writing the four nested messages only when they are
 * set. parseFrom rebuilds a response tag by tag through mergeField and skips tags it does not
 * know.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Mobile binding answer; after a mobile login also the user name to sign in with.
 */
public final class BindOpMobileResponse extends MessageBase {

    /**
     * Field 1, a nested PacketHeader; parsing leaves it null when the field is missing.
     */
    private PacketHeader baseResponse;
    private String userName;
    private String ticket;
    private String deviceName;
    private int verifyFlag;
    private int needPwd;
    /**
     * Fields 7 and 8 are separate Segment messages, and either one may be absent on its own.
     */
    private Segment idcHost;
    private Segment idcIp;
    /**
     * Field 9, a nested DeviceList; like the other nested fields it stays null unless the data
     * contains it.
     */
    private DeviceList safeDeviceList;

    public BindOpMobileResponse setBaseResponse(PacketHeader value) {
        baseResponse = value;
        return this;
    }

    public PacketHeader getBaseResponse() {
        return baseResponse;
    }

    public BindOpMobileResponse setUserName(String value) {
        userName = value;
        return this;
    }

    public String getUserName() {
        return userName;
    }

    public BindOpMobileResponse setTicket(String value) {
        ticket = value;
        return this;
    }

    public String getTicket() {
        return ticket;
    }

    public BindOpMobileResponse setDeviceName(String value) {
        deviceName = value;
        return this;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public BindOpMobileResponse setVerifyFlag(int value) {
        verifyFlag = value;
        return this;
    }

    public int getVerifyFlag() {
        return verifyFlag;
    }

    public BindOpMobileResponse setNeedPwd(int value) {
        needPwd = value;
        return this;
    }

    public int getNeedPwd() {
        return needPwd;
    }

    public BindOpMobileResponse setIdcHost(Segment value) {
        idcHost = value;
        return this;
    }

    public Segment getIdcHost() {
        return idcHost;
    }

    public BindOpMobileResponse setIdcIp(Segment value) {
        idcIp = value;
        return this;
    }

    public Segment getIdcIp() {
        return idcIp;
    }

    public BindOpMobileResponse setSafeDeviceList(DeviceList value) {
        safeDeviceList = value;
        return this;
    }

    public DeviceList getSafeDeviceList() {
        return safeDeviceList;
    }

    /**
     * Must list the same fields under the same null checks as writeTo, since a nested message's
     * size header comes from here; a field added to one but not the other corrupts the length.
     */
    public int computeSize() {
        int size = 0;
        if (baseResponse != null) {
            // Field 1 counts as a length-prefixed block of baseResponse.computeSize() bytes and
            // adds nothing when null.
            size += ByteWriter.computeLengthPrefixedSize(1, baseResponse.computeSize());
        }
        size += ByteWriter.computeStringSize(2, userName);
        size += ByteWriter.computeStringSize(3, ticket);
        size += ByteWriter.computeStringSize(4, deviceName);
        // The two int fields are always counted, just as writeTo always hands them to writeInt32.
        size += ByteWriter.computeInt32FieldSize(5, verifyFlag);
        size += ByteWriter.computeInt32FieldSize(6, needPwd);
        if (idcHost != null) {
            size += ByteWriter.computeLengthPrefixedSize(7, idcHost.computeSize());
        }
        if (idcIp != null) {
            size += ByteWriter.computeLengthPrefixedSize(8, idcIp.computeSize());
        }
        if (safeDeviceList != null) {
            size += ByteWriter.computeLengthPrefixedSize(9, safeDeviceList.computeSize());
        }
        return size;
    }

    /**
     * Unlike the request's writeTo, this one declares the checked UnsupportedEncodingException, so
     * callers must catch it or declare it too.
     */
    public void writeTo(CodedWriter output) throws UnsupportedEncodingException {
        if (baseResponse != null) {
            // The size header goes out before the body; it must equal the bytes that
            // baseResponse.writeTo then emits.
            output.writeMessageHeader(1, baseResponse.computeSize());
            baseResponse.writeTo(output);
        }
        output.writeString(2, userName);
        output.writeString(3, ticket);
        output.writeString(4, deviceName);
        output.writeInt32(5, verifyFlag);
        output.writeInt32(6, needPwd);
        if (idcHost != null) {
            output.writeMessageHeader(7, idcHost.computeSize());
            idcHost.writeTo(output);
        }
        if (idcIp != null) {
            output.writeMessageHeader(8, idcIp.computeSize());
            idcIp.writeTo(output);
        }
        if (safeDeviceList != null) {
            output.writeMessageHeader(9, safeDeviceList.computeSize());
            safeDeviceList.writeTo(output);
        }
    }

    /**
     * Reads tags until readTag gives none above 0. If a field appears twice, the later value wins
     * because mergeField just assigns it.
     */
    public static BindOpMobileResponse parseFrom(byte[] data) throws DnsException {
        CodedReader reader = new CodedReader(data, extensionRegistry);
        BindOpMobileResponse message = new BindOpMobileResponse();
        for (int tag = reader.readTag(); tag > 0; tag = reader.readTag()) {
            if (!mergeField(reader, message, tag)) {
                reader.skipField();
            }
        }
        return message;
    }

    /** Reads one field into message; false when the field is not one of BindOpMobileResponse's. */
    public static boolean mergeField(CodedReader reader, BindOpMobileResponse message, int tag) throws DnsException {
        switch (tag) {
            case 1:
                // Each nested field is read as its own byte block and parsed apart from the rest;
                // a DnsException there is passed to the caller of parseFrom.
                message.baseResponse = PacketHeader.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            case 2:
                message.userName = reader.readString();
                return true;
            case 3:
                message.ticket = reader.readString();
                return true;
            case 4:
                message.deviceName = reader.readString();
                return true;
            case 5:
                message.verifyFlag = reader.readInt32();
                return true;
            case 6:
                message.needPwd = reader.readInt32();
                return true;
            case 7:
                message.idcHost = Segment.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            case 8:
                message.idcIp = Segment.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            case 9:
                // The device list is rebuilt from its byte block by DeviceList.parseFrom in the
                // same way as the other nested fields.
                message.safeDeviceList = DeviceList.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            default:
                // False makes parseFrom skip the unknown field's bytes and go on with the next
                // tag.
                return false;
        }
    }
}
