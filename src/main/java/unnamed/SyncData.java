/*
 * Holds the 27 numbered fields of an auth answer and encodes and decodes them. Seven fields are
 * nested objects, written only when non-null with a length taken from their own computeSize. The
 * session key travels as raw bytes, and the rest are ints and strings written every time.
 * computeSize, writeTo and mergeField each walk the fields in tag order 1 to 27. A field added to
 * one of them must be added to all three under the same tag and the same null check, or the
 * counted length and the written bytes will disagree.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Auth answer (newauth): uin, session key, account, tickets, host lists and the account
 * settings the client stores after a login.
 */
public final class SyncData extends MessageBase {

    /**
     * Field 1, a nested PacketHeader; when it is null the field is neither counted nor written.
     */
    private PacketHeader baseResponse;
    private int uin;
    private int accountId;
    private Segment account;
    /**
     * Field 5 is kept as the raw ByteString that readByteWrapper returns, not decoded any further,
     * and writeTo hands the same object to writeBytes.
     */
    private ByteString sessionKey;
    private int sessionId;
    /**
     * An int field like the others: 0 is both its default and a value that is still written.
     */
    private int serverTime;
    private String deviceId;
    private String region;
    private int version;
    private String extra;
    private String extra2;
    private String nickname;
    private Segment security;
    private int bindFlag;
    private int status;
    private String extraInfo;
    private String token;
    /**
     * Fields 19 and 20 both hold an IpList and are kept apart only by tag, so swapping their
     * numbers in one method but not the others would put the addresses into the wrong list.
     */
    private IpList ipInfo;
    private IpList builtinIps;
    private HostList newHostList;
    /**
     * Fields 22 and 23 are plain strings, passed to writeString on every write whatever their
     * value.
     */
    private String autoAuthTicket;
    private String loginTicket;
    private String appId;
    private Segment userTip;
    private int redirectInfo;
    private String detail;

    /**
     * This setter and every other one return this, so a whole answer can be built in one chained
     * expression before computeSize or writeTo.
     */
    public SyncData setBaseResponse(PacketHeader value) {
        baseResponse = value;
        return this;
    }

    public PacketHeader getBaseResponse() {
        return baseResponse;
    }

    public SyncData setUin(int value) {
        uin = value;
        return this;
    }

    public int getUin() {
        return uin;
    }

    public SyncData setAccountId(int value) {
        accountId = value;
        return this;
    }

    public int getAccountId() {
        return accountId;
    }

    public SyncData setAccount(Segment value) {
        account = value;
        return this;
    }

    public Segment getAccount() {
        return account;
    }

    public SyncData setSessionKey(ByteString value) {
        sessionKey = value;
        return this;
    }

    public ByteString getSessionKey() {
        return sessionKey;
    }

    public SyncData setSessionId(int value) {
        sessionId = value;
        return this;
    }

    public int getSessionId() {
        return sessionId;
    }

    public SyncData setServerTime(int value) {
        serverTime = value;
        return this;
    }

    public int getServerTime() {
        return serverTime;
    }

    public SyncData setDeviceId(String value) {
        deviceId = value;
        return this;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public SyncData setRegion(String value) {
        region = value;
        return this;
    }

    public String getRegion() {
        return region;
    }

    public SyncData setVersion(int value) {
        version = value;
        return this;
    }

    public int getVersion() {
        return version;
    }

    public SyncData setExtra(String value) {
        extra = value;
        return this;
    }

    public String getExtra() {
        return extra;
    }

    public SyncData setExtra2(String value) {
        extra2 = value;
        return this;
    }

    public String getExtra2() {
        return extra2;
    }

    public SyncData setNickname(String value) {
        nickname = value;
        return this;
    }

    public String getNickname() {
        return nickname;
    }

    public SyncData setSecurity(Segment value) {
        security = value;
        return this;
    }

    public Segment getSecurity() {
        return security;
    }

    public SyncData setBindFlag(int value) {
        bindFlag = value;
        return this;
    }

    public int getBindFlag() {
        return bindFlag;
    }

    public SyncData setStatus(int value) {
        status = value;
        return this;
    }

    public int getStatus() {
        return status;
    }

    public SyncData setExtraInfo(String value) {
        extraInfo = value;
        return this;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public SyncData setToken(String value) {
        token = value;
        return this;
    }

    public String getToken() {
        return token;
    }

    public SyncData setIpInfo(IpList value) {
        ipInfo = value;
        return this;
    }

    public IpList getIpInfo() {
        return ipInfo;
    }

    public SyncData setBuiltinIps(IpList value) {
        builtinIps = value;
        return this;
    }

    public IpList getBuiltinIps() {
        return builtinIps;
    }

    public SyncData setNewHostList(HostList value) {
        newHostList = value;
        return this;
    }

    public HostList getNewHostList() {
        return newHostList;
    }

    public SyncData setAutoAuthTicket(String value) {
        autoAuthTicket = value;
        return this;
    }

    public String getAutoAuthTicket() {
        return autoAuthTicket;
    }

    public SyncData setLoginTicket(String value) {
        loginTicket = value;
        return this;
    }

    public String getLoginTicket() {
        return loginTicket;
    }

    public SyncData setAppId(String value) {
        appId = value;
        return this;
    }

    public String getAppId() {
        return appId;
    }

    public SyncData setUserTip(Segment value) {
        userTip = value;
        return this;
    }

    public Segment getUserTip() {
        return userTip;
    }

    public SyncData setRedirectInfo(int value) {
        redirectInfo = value;
        return this;
    }

    public int getRedirectInfo() {
        return redirectInfo;
    }

    public SyncData setDetail(String value) {
        detail = value;
        return this;
    }

    public String getDetail() {
        return detail;
    }

    /**
     * Sums the encoded length in tag order. Ints and strings are counted unconditionally and
     * nested objects only when non-null. The session key is counted with computeMessageFieldSize
     * while writeTo emits it with writeBytes, and the two must agree on its length.
     */
    public int computeSize() {
        int size = 0;
        if (baseResponse != null) {
            size += ByteWriter.computeLengthPrefixedSize(1, baseResponse.computeSize());
        }
        size += ByteWriter.computeInt32FieldSize(2, uin);
        size += ByteWriter.computeInt32FieldSize(3, accountId);
        if (account != null) {
            size += ByteWriter.computeLengthPrefixedSize(4, account.computeSize());
        }
        // Counted whether or not the key is set, just as writeTo always calls writeBytes for field
        // 5.
        size += ByteWriter.computeMessageFieldSize(5, sessionKey);
        size += ByteWriter.computeInt32FieldSize(6, sessionId);
        size += ByteWriter.computeInt32FieldSize(7, serverTime);
        size += ByteWriter.computeStringSize(8, deviceId);
        size += ByteWriter.computeStringSize(9, region);
        size += ByteWriter.computeInt32FieldSize(10, version);
        size += ByteWriter.computeStringSize(11, extra);
        size += ByteWriter.computeStringSize(12, extra2);
        size += ByteWriter.computeStringSize(13, nickname);
        if (security != null) {
            size += ByteWriter.computeLengthPrefixedSize(14, security.computeSize());
        }
        size += ByteWriter.computeInt32FieldSize(15, bindFlag);
        size += ByteWriter.computeInt32FieldSize(16, status);
        size += ByteWriter.computeStringSize(17, extraInfo);
        size += ByteWriter.computeStringSize(18, token);
        if (ipInfo != null) {
            size += ByteWriter.computeLengthPrefixedSize(19, ipInfo.computeSize());
        }
        if (builtinIps != null) {
            size += ByteWriter.computeLengthPrefixedSize(20, builtinIps.computeSize());
        }
        if (newHostList != null) {
            size += ByteWriter.computeLengthPrefixedSize(21, newHostList.computeSize());
        }
        size += ByteWriter.computeStringSize(22, autoAuthTicket);
        size += ByteWriter.computeStringSize(23, loginTicket);
        size += ByteWriter.computeStringSize(24, appId);
        if (userTip != null) {
            size += ByteWriter.computeLengthPrefixedSize(25, userTip.computeSize());
        }
        size += ByteWriter.computeInt32FieldSize(26, redirectInfo);
        size += ByteWriter.computeStringSize(27, detail);
        return size;
    }

    /**
     * Writes the fields in the order and under the conditions that computeSize counted them, so
     * the output length equals computeSize(). Nested objects go out as a header carrying their
     * computeSize followed by their own bytes. UnsupportedEncodingException is passed on to the
     * caller rather than caught.
     */
    public void writeTo(CodedWriter output) throws UnsupportedEncodingException {
        if (baseResponse != null) {
            output.writeMessageHeader(1, baseResponse.computeSize());
            baseResponse.writeTo(output);
        }
        output.writeInt32(2, uin);
        output.writeInt32(3, accountId);
        // Field 4 comes after the two ints, which keeps the output in the rising tag order that
        // computeSize and mergeField also follow.
        if (account != null) {
            output.writeMessageHeader(4, account.computeSize());
            account.writeTo(output);
        }
        output.writeBytes(5, sessionKey);
        output.writeInt32(6, sessionId);
        output.writeInt32(7, serverTime);
        output.writeString(8, deviceId);
        output.writeString(9, region);
        output.writeInt32(10, version);
        output.writeString(11, extra);
        output.writeString(12, extra2);
        output.writeString(13, nickname);
        // Like the other nested fields, field 14 is left out entirely when null, so a reader finds
        // it absent and keeps its own null.
        if (security != null) {
            output.writeMessageHeader(14, security.computeSize());
            security.writeTo(output);
        }
        output.writeInt32(15, bindFlag);
        output.writeInt32(16, status);
        output.writeString(17, extraInfo);
        output.writeString(18, token);
        if (ipInfo != null) {
            output.writeMessageHeader(19, ipInfo.computeSize());
            ipInfo.writeTo(output);
        }
        if (builtinIps != null) {
            output.writeMessageHeader(20, builtinIps.computeSize());
            builtinIps.writeTo(output);
        }
        if (newHostList != null) {
            output.writeMessageHeader(21, newHostList.computeSize());
            newHostList.writeTo(output);
        }
        output.writeString(22, autoAuthTicket);
        output.writeString(23, loginTicket);
        output.writeString(24, appId);
        if (userTip != null) {
            output.writeMessageHeader(25, userTip.computeSize());
            userTip.writeTo(output);
        }
        output.writeInt32(26, redirectInfo);
        output.writeString(27, detail);
    }

    /**
     * Reads tags until readTag gives 0 or less. Unknown tags are skipped with skipField, so an
     * answer carrying tags above 27 still decodes. Missing fields keep null or 0, and a repeated
     * tag overwrites the earlier value. A DnsException leaves this method without a result.
     */
    public static SyncData parseFrom(byte[] data) throws DnsException {
        CodedReader reader = new CodedReader(data, extensionRegistry);
        SyncData message = new SyncData();
        for (int tag = reader.readTag(); tag > 0; tag = reader.readTag()) {
            if (!mergeField(reader, message, tag)) {
                reader.skipField();
            }
        }
        return message;
    }

    /** Reads one field into message; false when the field is not one of SyncData's. */
    public static boolean mergeField(CodedReader reader, SyncData message, int tag) throws DnsException {
        // Example: tag 5 stores the block from readByteWrapper as it is, while tag 4 turns its
        // block into a byte array and decodes it as a Segment. Tag 28 reaches default and returns
        // false, and parseFrom then skips it.
        switch (tag) {
            case 1:
                // The header block is turned into a byte array and decoded separately by
                // PacketHeader.parseFrom, so its inner tags are read in their own space and never
                // reach this switch.
                message.baseResponse = PacketHeader.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            case 2:
                message.uin = reader.readInt32();
                return true;
            case 3:
                message.accountId = reader.readInt32();
                return true;
            case 4:
                message.account = Segment.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            case 5:
                // Unlike the nested fields, no parseFrom runs here, and the bytes stay as read.
                message.sessionKey = reader.readByteWrapper();
                return true;
            case 6:
                message.sessionId = reader.readInt32();
                return true;
            case 7:
                message.serverTime = reader.readInt32();
                return true;
            case 8:
                message.deviceId = reader.readString();
                return true;
            case 9:
                message.region = reader.readString();
                return true;
            case 10:
                message.version = reader.readInt32();
                return true;
            case 11:
                message.extra = reader.readString();
                return true;
            case 12:
                message.extra2 = reader.readString();
                return true;
            case 13:
                message.nickname = reader.readString();
                return true;
            case 14:
                message.security = Segment.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            case 15:
                message.bindFlag = reader.readInt32();
                return true;
            case 16:
                message.status = reader.readInt32();
                return true;
            case 17:
                message.extraInfo = reader.readString();
                return true;
            case 18:
                message.token = reader.readString();
                return true;
            case 19:
                // The assignment replaces any IpList set earlier, so a second tag 19 wins over the
                // first rather than merging with it.
                message.ipInfo = IpList.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            case 20:
                message.builtinIps = IpList.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            case 21:
                message.newHostList = HostList.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            case 22:
                message.autoAuthTicket = reader.readString();
                return true;
            case 23:
                message.loginTicket = reader.readString();
                return true;
            case 24:
                message.appId = reader.readString();
                return true;
            case 25:
                message.userTip = Segment.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            case 26:
                // Tag 26 is read as an int, and writeTo and computeSize treat it as an int too;
                // its type must stay the same in all three places.
                message.redirectInfo = reader.readInt32();
                return true;
            case 27:
                // Field 27 is the last tag. A field added after it needs a new case here as well
                // as entries in computeSize and writeTo, or it is skipped on reading.
                message.detail = reader.readString();
                return true;
            default:
                return false;
        }
    }
}
