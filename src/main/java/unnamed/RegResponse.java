/*
 * Holds the answer to a registration: a base response header, the new account's number, user and
 * account names, a session key string, raw auth data, four integer flags and two nested host
 * lists, twelve fields in all. Setters return this for chaining, and parseFrom builds a fresh
 * instance and fills it field by field through mergeField. computeSize and writeTo walk the fields
 * in numeric order under the same null checks, so the length-prefixed fields 1, 6, 11 and 12 are
 * counted and written only when set while every integer and string field is always counted and
 * written.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Registration answer (newreg): the new account, its session key and the host lists.
 */
public final class RegResponse extends MessageBase {

    private PacketHeader baseResponse;
    private int uin;
    private String userName;
    private String accountName;
    private String sessionKeyStr;
    /**
     * Raw bytes sent as a length-delimited field; null means field 6 is absent.
     */
    private byte[] authData;
    /**
     * status, pluginSwitch, bindStatus and safeStatus are plain integers with no range check in
     * this class.
     */
    private int status;
    private int pluginSwitch;
    private int bindStatus;
    private int safeStatus;
    /**
     * Both host lists are nested messages and may stay null when the answer lacks them.
     */
    private IpList builtinIpList;
    private HostList builtinHostList;

    public RegResponse setBaseResponse(PacketHeader value) {
        baseResponse = value;
        return this;
    }

    public PacketHeader getBaseResponse() {
        return baseResponse;
    }

    public RegResponse setUin(int value) {
        uin = value;
        return this;
    }

    public int getUin() {
        return uin;
    }

    public RegResponse setUserName(String value) {
        userName = value;
        return this;
    }

    public String getUserName() {
        return userName;
    }

    public RegResponse setAccountName(String value) {
        accountName = value;
        return this;
    }

    public String getAccountName() {
        return accountName;
    }

    public RegResponse setSessionKeyStr(String value) {
        sessionKeyStr = value;
        return this;
    }

    public String getSessionKeyStr() {
        return sessionKeyStr;
    }

    /**
     * The array is stored as given, not copied, so later changes by the caller show up in this
     * message.
     */
    public RegResponse setAuthData(byte[] value) {
        authData = value;
        return this;
    }

    public byte[] getAuthData() {
        return authData;
    }

    public RegResponse setStatus(int value) {
        status = value;
        return this;
    }

    public int getStatus() {
        return status;
    }

    public RegResponse setPluginSwitch(int value) {
        pluginSwitch = value;
        return this;
    }

    public int getPluginSwitch() {
        return pluginSwitch;
    }

    public RegResponse setBindStatus(int value) {
        bindStatus = value;
        return this;
    }

    public int getBindStatus() {
        return bindStatus;
    }

    public RegResponse setSafeStatus(int value) {
        safeStatus = value;
        return this;
    }

    public int getSafeStatus() {
        return safeStatus;
    }

    public RegResponse setBuiltinIpList(IpList value) {
        builtinIpList = value;
        return this;
    }

    public IpList getBuiltinIpList() {
        return builtinIpList;
    }

    public RegResponse setBuiltinHostList(HostList value) {
        builtinHostList = value;
        return this;
    }

    public HostList getBuiltinHostList() {
        return builtinHostList;
    }

    /**
     * Any field counted here must be written by writeTo under the same condition, or the total no
     * longer matches the output.
     */
    public int computeSize() {
        int size = 0;
        if (baseResponse != null) {
            size += ByteWriter.computeLengthPrefixedSize(1, baseResponse.computeSize());
        }
        size += ByteWriter.computeInt32FieldSize(2, uin);
        size += ByteWriter.computeStringSize(3, userName);
        size += ByteWriter.computeStringSize(4, accountName);
        size += ByteWriter.computeStringSize(5, sessionKeyStr);
        if (authData != null) {
            // Field 6 is sized from authData.length, the same bytes writeTo sends through
            // writeBytes.
            size += ByteWriter.computeLengthPrefixedSize(6, authData.length);
        }
        size += ByteWriter.computeInt32FieldSize(7, status);
        size += ByteWriter.computeInt32FieldSize(8, pluginSwitch);
        size += ByteWriter.computeInt32FieldSize(9, bindStatus);
        size += ByteWriter.computeInt32FieldSize(10, safeStatus);
        if (builtinIpList != null) {
            size += ByteWriter.computeLengthPrefixedSize(11, builtinIpList.computeSize());
        }
        if (builtinHostList != null) {
            size += ByteWriter.computeLengthPrefixedSize(12, builtinHostList.computeSize());
        }
        return size;
    }

    public void writeTo(CodedWriter output) throws UnsupportedEncodingException {
        if (baseResponse != null) {
            // The header's length is computed before its body is written, so its computeSize must
            // match its writeTo exactly.
            output.writeMessageHeader(1, baseResponse.computeSize());
            baseResponse.writeTo(output);
        }
        // The integer and string fields are passed to the writer whether or not they were set, as
        // computeSize counts them.
        output.writeInt32(2, uin);
        output.writeString(3, userName);
        output.writeString(4, accountName);
        output.writeString(5, sessionKeyStr);
        if (authData != null) {
            output.writeBytes(6, ByteString.wrap(authData));
        }
        output.writeInt32(7, status);
        output.writeInt32(8, pluginSwitch);
        output.writeInt32(9, bindStatus);
        output.writeInt32(10, safeStatus);
        if (builtinIpList != null) {
            output.writeMessageHeader(11, builtinIpList.computeSize());
            builtinIpList.writeTo(output);
        }
        if (builtinHostList != null) {
            output.writeMessageHeader(12, builtinHostList.computeSize());
            builtinHostList.writeTo(output);
        }
    }

    public static RegResponse parseFrom(byte[] data) throws DnsException {
        CodedReader reader = new CodedReader(data, extensionRegistry);
        RegResponse message = new RegResponse();
        // The loop ends at the first tag that is zero or negative; fields mergeField declines are
        // skipped, so unknown numbers do not stop parsing.
        for (int tag = reader.readTag(); tag > 0; tag = reader.readTag()) {
            if (!mergeField(reader, message, tag)) {
                reader.skipField();
            }
        }
        return message;
    }

    /** Reads one field into message; false when the field is not one of RegResponse's. */
    public static boolean mergeField(CodedReader reader, RegResponse message, int tag) throws DnsException {
        switch (tag) {
            case 1:
                // Each nested field arrives as length-delimited bytes that are parsed on their
                // own; a repeated field replaces the value read before it.
                message.baseResponse = PacketHeader.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            case 2:
                message.uin = reader.readInt32();
                return true;
            case 3:
                message.userName = reader.readString();
                return true;
            case 4:
                message.accountName = reader.readString();
                return true;
            case 5:
                message.sessionKeyStr = reader.readString();
                return true;
            case 6:
                // Auth data is kept as the raw bytes of the field with no further parsing.
                message.authData = reader.readByteWrapper().toByteArray();
                return true;
            case 7:
                message.status = reader.readInt32();
                return true;
            case 8:
                message.pluginSwitch = reader.readInt32();
                return true;
            case 9:
                message.bindStatus = reader.readInt32();
                return true;
            case 10:
                message.safeStatus = reader.readInt32();
                return true;
            case 11:
                // Fields 11 and 12 hold whole nested messages; getBuiltinIpList and
                // getBuiltinHostList return null when they were absent.
                message.builtinIpList = IpList.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            case 12:
                message.builtinHostList = HostList.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            default:
                // Returning false hands the field back to parseFrom, which skips it.
                return false;
        }
    }
}
