/*
 * The replacement server's commands: a stand-in for the real server, answering each command the
 * client sends from the state the server keeps while it runs.
 */
package server;

import java.util.ArrayList;
import java.util.List;

import server.ReplacementServer.Call;
import server.Store.Message;
import server.Store.Room;
import server.Store.User;
import unnamed.AddChatRoomMemberRequest;
import unnamed.AddChatRoomMemberResponse;
import unnamed.AddMsg;
import unnamed.ContentBlock;
import unnamed.Coordinates2;
import unnamed.DocumentMeta;
import unnamed.FeedbackRequest;
import unnamed.FullResponse;
import unnamed.GetMFriendResponse;
import unnamed.Header;
import unnamed.InviteMailRequest;
import unnamed.InviteMailResponse;
import unnamed.ItemList;
import unnamed.ItemList3;
import unnamed.LbsResponse;
import unnamed.Metadata;
import unnamed.Payload2;
import unnamed.QQContact;
import unnamed.ReportStrategyScene;
import unnamed.QQGroup;
import unnamed.PhoneNumberUtil;
import unnamed.ScoredHeader;
import unnamed.SendFeedbackResponse;
import unnamed.ServerBridge;
import unnamed.ShakeReportReq;
import unnamed.ShakeReportResp;
import unnamed.UploadContactsRequest;
import unnamed.UploadContactsResponse;
import unnamed.ChatSyncRequest;
import unnamed.ChunkRequest;
import unnamed.Batch;
import unnamed.CodedReader;
import unnamed.ExtensionRegistries;
import unnamed.Identity;
import unnamed.Record2;
import unnamed.Contact2;
import unnamed.ContactRequest;
import unnamed.ContactResponse;
import unnamed.CreateChatRoomResponse;
import unnamed.Envelope2;
import unnamed.HeadImgEntry;
import unnamed.HeadImgRequest;
import unnamed.HeadImgResponse;
import unnamed.HeadImgUploadResponse;
import unnamed.Item;
import unnamed.MemberInfo;
import unnamed.RequestMessage;
import unnamed.RoomRequest;
import unnamed.SearchContactResponse;
import unnamed.TextMessage;
import unnamed.UpdateResponse;
import unnamed.UserInfoRequestBuilder;
import unnamed.BindOpMobileRequest;
import unnamed.BindOpMobileResponse;
import unnamed.BindQQRequest;
import unnamed.BindQQResponse;
import unnamed.Bundle;
import unnamed.CompositeRecord;
import unnamed.DeleteSafeDeviceReq;
import unnamed.DeleteSafeDeviceResp;
import unnamed.DetailedRecord;
import unnamed.DetailedSummary;
import unnamed.DownloadVoiceRequest;
import unnamed.DownloadVoiceResponse;
import unnamed.ImageRequest;
import unnamed.ImageResponse;
import unnamed.ServiceRequest;
import unnamed.ServiceResponse;
import unnamed.DeviceEntry;
import unnamed.DeviceList;
import unnamed.Footer;
import unnamed.GeneralSetRequest;
import unnamed.GeneralSetResponse;
import unnamed.LabeledItem;
import unnamed.PushRegBuilder;
import unnamed.PushRegResponse;
import unnamed.PushUnregResponse;
import unnamed.QueryPwdResponse;
import unnamed.Section;
import unnamed.SimpleResponse;
import unnamed.StatusEnvelope;
import unnamed.SyncManifest;
import unnamed.UpdateSafeDeviceReq;
import unnamed.UpdateSafeDeviceResp;
import unnamed.VerifyImgResponse;
import unnamed.Annotation;
import unnamed.ByteString;
import unnamed.ByteWriter;
import unnamed.ChatRoomBatch;
import unnamed.ChatRoomGroup;
import unnamed.ConfigMessage;
import unnamed.ContactList2;
import unnamed.GetCertRequest;
import unnamed.GetCertResponse;
import unnamed.HostList;
import unnamed.IntRange;
import unnamed.IpList;
import unnamed.KeyBuffer;
import unnamed.LoginRequest;
import unnamed.MsgBuilder;
import unnamed.MsgResult;
import unnamed.NewInitRequest;
import unnamed.NewInitResponse;
import unnamed.PacketHeader;
import unnamed.ProfileRequest;
import unnamed.RegResponse;
import unnamed.SearchRequest;
import unnamed.SearchResponse;
import unnamed.Segment;
import unnamed.SyncCheckRequest;
import unnamed.SyncCheckResp;
import unnamed.SyncData;
import unnamed.SyncRequest;
import unnamed.SyncResp;

/**
 * The commands of the replacement server (a stand-in for the real one): one public method per
 * command, named after its cgi path, taking the opened request and giving the answer message.
 * Requests are read and answers built with the client's own message classes.
 */
public final class Handlers {

    /** Sync commands per newinit/newsync page. */
    private static final int PAGE = 40;
    /** Sync command ids the client applies (SyncCmdHandler). */
    private static final int CMD_PROFILE = 1;
    private static final int CMD_CONTACT = 2;
    private static final int CMD_ADD_MSG = 5;
    /** Contact flag: a friend. */
    private static final int FRIEND = 1;
    /**
     * The setting (op-log 23 key, as UiSettings.setAddVerify sends it) of "verify before others
     * add me" ("1": on, "2": off).
     */
    static final int VERIFY_SETTING = 2;

    private final Store store;

    Handlers(Store store) {
        this.store = store;
    }

    // ---- shared helpers ----

    static Segment seg(String text) {
        return Segment.create().setText(text == null ? "" : text);
    }

    static Annotation ann(byte[] data) {
        return Annotation.create().setLength(data.length).setData(data);
    }

    static byte[] bytes(Annotation annotation) {
        return annotation == null || annotation.getBuffer() == null ? new byte[0] : annotation.getBuffer().toByteArray();
    }

    static String text(Segment segment) {
        return segment == null || segment.getValue() == null ? "" : segment.getValue();
    }

    static PacketHeader ok() {
        return new PacketHeader().setRet(0);
    }

    static PacketHeader fail(int ret, String message) {
        return new PacketHeader().setRet(ret).setErrMsg(seg(message));
    }

    /** The signed-in user of a call that needs one. */
    private static User me(Call call) {
        if (call.user == null) {
            throw new IllegalStateException(call.name + " needs a session");
        }
        return call.user;
    }

    /** A sync key: one range, queue 1 up to seq. */
    static Annotation syncKey(int seq) throws Exception {
        ContactList2 ranges = new ContactList2();
        ranges.add(IntRange.create().setStart(1).setEnd(seq));
        return ann(KeyBuffer.newBuilder().setItems(ranges).setCount(1).toByteArray());
    }

    /** The seq a sync key stands at (0 for none). */
    static int seqOf(Annotation key) throws Exception {
        byte[] data = bytes(key);
        if (data.length == 0) {
            return 0;
        }
        ContactList2 ranges = KeyBuffer.parseFrom(data).getItems();
        for (int i = 0; i < ranges.getSize(); i++) {
            IntRange range = (IntRange) ranges.get(i);
            if (range.getStart() == 1) {
                return range.getEnd();
            }
        }
        return 0;
    }

    /** The queued commands of a user from seq on, at most one page. */
    private static ContactList2 page(User user, int from) {
        ContactList2 items = new ContactList2();
        for (int i = from; i < user.queue.size() && i < from + PAGE; i++) {
            items.add(user.queue.get(i));
        }
        return items;
    }

    /** The contact record of a user, as the user "viewer" sees it. */
    ConfigMessage contact(User user, String viewer) {
        User watcher = store.find(viewer);
        int flags = watcher != null && watcher.friends.contains(user.name) ? FRIEND : 0;
        flags |= watcher != null && watcher.blocked.contains(user.name) ? Contact2.BLACKLISTED : 0;
        return ConfigMessage.create().setFirst(seg(user.name)).setSecond(seg(user.nick))
                .setThird(seg("")).setFourth(seg(user.province)).setMode(user.sex)
                .setLayout(ann(new byte[0])).setCount(flags).setOffset(flags).setTail(seg(user.city))
                .setHeader(seg(store.baseUrl + Store.HEAD_PATH + user.name)).setFooter(seg(user.signature))
                .setTrailer(seg("")).setTag(user.alias);
    }

    /** The contact record of a room with its members, as viewer sees it (out of its contacts once removed). */
    ConfigMessage contact(Room room, String viewer) {
        int flags = store.find(viewer).removed.contains(room.name) ? 0 : FRIEND;
        ContactList2 members = new ContactList2();
        for (String name : room.members) {
            User member = store.find(name);
            members.add(new Item().setUser(seg(name)).setName(seg(name)).setNick(seg(member == null ? name : member.nick)));
        }
        return ConfigMessage.create().setFirst(seg(room.name)).setSecond(seg(room.topic))
                .setThird(seg("")).setFourth(seg("")).setLayout(ann(new byte[0])).setCount(flags).setOffset(flags)
                .setTail(seg("")).setHeader(seg("")).setFooter(seg("")).setTrailer(seg(""))
                .setPriority(room.members.size()).setEntries(members).setOwner(room.owner);
    }

    /** The record of a user or room by name, as viewer sees it; null if there is none. */
    ConfigMessage record(String name, String viewer) {
        Room room = store.rooms.get(name);
        User user = store.find(name);
        return room != null ? contact(room, viewer) : user != null ? contact(user, viewer) : null;
    }

    /** Queues a room's record for each of its members. */
    void pushRoom(Room room) {
        for (String member : room.members) {
            pushContact(store.find(member), contact(room, member));
        }
    }

    /** A new message, stored but not yet delivered. */
    Message message(String from, String to, int type, String content) {
        Message message = new Message(store.nextMsgId(), from, to, type, content);
        store.messages.put(message.id, message);
        return message;
    }

    /**
     * Queues a message for its receivers (each room member but the sender), with a payload (the
     * thumbnail of a picture); in a room the text starts with the sender's name.
     */
    Message deliver(Message message, byte[] payload) {
        Room room = store.rooms.get(message.to);
        List<String> receivers = new ArrayList<>();
        if (room != null) {
            receivers.addAll(room.members);
            receivers.remove(message.from);
        } else {
            receivers.add(message.to);
        }
        for (String receiver : receivers) {
            User user = store.find(receiver);
            if (user.blocked.contains(message.from)) {
                continue;
            }
            String text = room != null ? message.from + ":\n" + message.content : message.content;
            store.push(user, CMD_ADD_MSG, new AddMsg().setMsgId(message.id).setFromUser(seg(room != null ? room.name : message.from))
                    .setToUser(seg(receiver)).setMsgType(message.type).setContent(seg(text)).setStatus(3)
                    .setSeqId(message.time).setPayload(ann(payload)));
        }
        return message;
    }

    /** Queues a contact record for a user. */
    void pushContact(User to, ConfigMessage record) {
        store.push(to, CMD_CONTACT, record);
    }

    // ---- accounts ----

    public GetCertResponse getcert(Call call) throws Exception {
        GetCertRequest request = GetCertRequest.parseFrom(call.body);
        call.answerKey = bytes(request.getCert());
        return new GetCertResponse().setBaseResponse(ok()).setCert("replacement-server").setVersion(1);
    }

    /**
     * Sign-in stand-in: accepts a user by any of its names with its password digest (the empty
     * password's digest for a user registered by mobile with none, or the ticket a mobile check
     * gave it), and refuses others: -4 unknown user, -3 wrong password;
     * after three wrong passwords, -6 until a captcha (getverifyimg) is solved along. On a
     * device not among the user's trusted ones (when it has any and protection is not switched
     * off) the answer comes with -17, a key that serves only the device check (the account's
     * phones keep their session) and the account's ticket, to sign in with once the device is
     * verified (bindopmobileforreg op 11).
     */
    public SyncData newauth(Call call) throws Exception {
        LoginRequest request = LoginRequest.parseFrom(call.body);
        call.answerKey = bytes(request.getAnnotation());
        User user = store.find(request.getUserName());
        String password = request.getPassword();
        SyncData answer = new SyncData().setIpInfo(new IpList()).setBuiltinIps(new IpList())
                .setNewHostList(new HostList()).setUserTip(seg("")).setSecurity(seg(""));
        if (user == null) {
            return answer.setBaseResponse(fail(-4, "No such user"));
        }
        if (user.failedSignIns >= 3 && !solved(text(request.getSegmentA()), text(request.getSegmentB()))) {
            return answer.setBaseResponse(fail(-6, "Enter the code in the picture")).setNickname(user.nick);
        }
        String given = user.password.length() == 0 && ByteWriter.hashPrefix16("").equals(password) ? "" : password;
        if (password == null || !(given.equals(user.password) || password.equals(user.ticket)
                || password.equals(ByteWriter.hashPrefix16(user.ticket)))) {
            user.failedSignIns++;
            return answer.setBaseResponse(fail(-3, "Wrong password"));
        }
        user.failedSignIns = 0;
        call.user = user;
        String device = device(request.getIdentity());
        boolean trusted = PROTECTION_OFF.equals(user.settings.get(PROTECTION)) || user.devices.isEmpty()
                || user.devices.containsKey(device);
        Store.log("sign-in " + user.name + " on " + device + (trusted ? "" : " (not trusted)") + ", client version "
                + ByteWriter.formatVersion(request.getIdentity().getClientVersion()));
        user.ticket = user.ticket.length() > 0 ? user.ticket : store.code(24, "0123456789ABCDEF");
        user.untrustedKey = trusted ? null : store.code(16, "0123456789abcdefghijklmnopqrstuvwxyz").getBytes();
        return answer.setBaseResponse(trusted ? ok() : fail(-17, "Verify this device")).setUin(user.uin).setAccountId(user.uin).setAccount(seg(user.name))
                .setSessionKey(ByteString.wrap(trusted ? store.newSession(user) : user.untrustedKey)).setServerTime((int) (System.currentTimeMillis() / 1000))
                .setDeviceId(user.mobile).setRegion(user.qq == 0 ? "" : String.valueOf(user.qq))
                .setNickname(user.nick).setBindFlag(user.mobile.length() > 0 ? 1 : 0).setStatus(0)
                .setExtraInfo(user.ticket).setToken(user.alias).setAutoAuthTicket(user.ticket).setVersion(flags(user));
    }

    /**
     * The account's flags (the client keeps them as settings key 5): 4 a bound mobile, and a bit
     * for each switch an op-log 23 turned on (key 2 -> 8, 4 -> 0x20, 6 -> 0x80 ... 10 -> 0x800).
     */
    static int flags(User user) {
        int flags = user.mobile.length() > 0 ? 4 : 0;
        int[][] bits = {{2, 0x8}, {4, 0x20}, {6, 0x80}, {7, 0x100}, {8, 0x200}, {9, 0x400}, {10, 0x800}};
        for (int[] bit : bits) {
            flags |= "1".equals(user.settings.get(bit[0])) ? bit[1] : 0;
        }
        return flags;
    }

    /**
     * The switches the client keeps as settings key 41, one bit for each op-log 23 key 25 to 28
     * turned on ("1"): 0x200, 0x400, 0x800 and 0x4000 (account protection, PROTECTION).
     */
    static int switches(User user) {
        int switches = 0;
        int[][] bits = {{25, 0x200}, {26, 0x400}, {27, 0x800}, {PROTECTION, 0x4000}};
        for (int[] bit : bits) {
            switches |= "1".equals(user.settings.get(bit[0])) ? bit[1] : 0;
        }
        return switches;
    }

    public SyncData auth(Call call) throws Exception {
        return newauth(call);
    }

    /**
     * Registration: the request carries the password digest (in its user-name field), the
     * nickname (ticket field), the account name and the ticket of a checked mobile number.
     */
    public RegResponse newreg(Call call) throws Exception {
        ProfileRequest request = ProfileRequest.parseFrom(call.body);
        call.answerKey = bytes(request.getCertSeed());
        String mobile = "";
        for (String number : store.mobileTickets.keySet()) {
            if (store.mobileTickets.get(number).equals(request.getExtra())) {
                mobile = number;
            }
        }
        if (mobile.length() > 0 && store.find(mobile) != null) {
            return new RegResponse().setBaseResponse(fail(-7, "This number is registered already"));
        }
        User user = store.newUser();
        // Mode 4 (a checked mobile number, no password yet) carries the ticket in the user-name field.
        user.password = request.getUserName() == null || request.getMode() == 4 ? "" : request.getUserName();
        user.nick = request.getTicket() == null ? "" : request.getTicket();
        user.mobile = mobile;
        user.sex = request.getLoginType();
        call.user = user;
        pushContact(user, contact(user, user.name));
        Store.log("registered " + user.name + " (" + user.nick + ", mobile " + mobile + ")");
        if (mobile.length() > 0) {
            suggest(user, 10);
        }
        return new RegResponse().setBaseResponse(ok()).setUin(user.uin).setUserName(user.name)
                .setAccountName(user.alias).setSessionKeyStr(new String(store.newSession(user)))
                .setBindStatus(mobile.length() > 0 ? 1 : 0).setSafeStatus(flags(user)).setBuiltinIpList(new IpList()).setBuiltinHostList(new HostList());
    }

    /** Captcha: a new code under a new session id, and its picture. */
    public VerifyImgResponse getverifyimg(Call call) throws Exception {
        CompositeRecord request = CompositeRecord.parseFrom(call.body);
        call.answerKey = bytes(request.getExtra());
        String sid = newCaptcha();
        return new VerifyImgResponse().setHeader(ok()).setImgSid(sid).setImgBuf(ann(captchaImage(sid)));
    }

    /** A new captcha: its session id; the code is written out too (code file, stdout). */
    String newCaptcha() {
        String sid = store.code(12, "0123456789abcdef");
        String code = store.code(4, "ABCDEFGHJKLMNPQRSTUVWXYZ23456789");
        store.captchas.put(sid, code);
        Store.tellCode("captcha " + sid + ": " + code);
        return sid;
    }

    /** The picture of a captcha's code (PNG). */
    byte[] captchaImage(String sid) throws Exception {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(120, 40, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, 120, 40);
        g.setColor(java.awt.Color.DARK_GRAY);
        g.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.BOLD, 26));
        g.drawString(store.captchas.getOrDefault(sid, ""), 14, 30);
        g.dispose();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** Whether a captcha was solved; a solved or failed captcha is used up. */
    boolean solved(String sid, String code) {
        String expected = store.captchas.remove(sid);
        return expected != null && expected.equalsIgnoreCase(code);
    }

    /** Whether the user has a password (ret 0) or not (-3). */
    public QueryPwdResponse queryhaspasswd(Call call) {
        return new QueryPwdResponse().setBaseResponse(me(call).password.length() > 0 ? ok() : fail(-3, "No password"));
    }

    /** Sets the (independent) password: its digest is what sign-in checks. */
    public SimpleResponse newsetpasswd(Call call) throws Exception {
        me(call).password = LabeledItem.parseFrom(call.body).getName();
        return new SimpleResponse().setHeader(ok());
    }

    /** Checks the password digest; the answer's label is a ticket for the next step. */
    public SyncManifest newverifypasswd(Call call) throws Exception {
        User user = me(call);
        StatusEnvelope request = StatusEnvelope.parseFrom(call.body);
        if (!user.password.equals(request.getMessage())) {
            return new SyncManifest().setOrigin(fail(-3, "Wrong password")).setLabel("");
        }
        return new SyncManifest().setOrigin(ok()).setLabel(user.ticket);
    }

    public BindOpMobileResponse bindopmobile(Call call) throws Exception {
        return bindMobile(call, BindOpMobileRequest.Builder.parseFrom(call.body));
    }

    public BindOpMobileResponse bindopmobileforreg(Call call) throws Exception {
        BindOpMobileRequest.Builder request = BindOpMobileRequest.Builder.parseFrom(call.body);
        call.answerKey = bytes(request.getAnnotation());
        return bindMobile(call, request);
    }

    /** The answer to a registration code (op 5) for a number that has an account already. */
    static final int REGISTERED = -36;

    /**
     * Mobile steps by op code: 1, 5, 8, 10 text a code to the number (written to the code file
     * and stdout), but op 5 refuses a registered number (REGISTERED: the client signs in
     * instead); 2 (bind), 6 (register), 9 (sign in), 11 (trust this device) check it (-43 a
     * wrong code, -32 none to check: expired or used) and give a ticket (op 9 the account's own); 3 unbinds.
     */
    private BindOpMobileResponse bindMobile(Call call, BindOpMobileRequest.Builder request) {
        String mobile = request.getMobile() == null ? "" : request.getMobile();
        int op = request.getOpCode();
        BindOpMobileResponse answer = new BindOpMobileResponse().setTicket("").setUserName("")
                .setIdcHost(seg("")).setIdcIp(seg("")).setSafeDeviceList(new DeviceList().setCount(0).setEntries(new ContactList2()));
        User owner = store.find(mobile);
        if (op == 1 || op == 5 || op == 8 || op == 10) {
            if (op == 8 && owner == null) {
                return answer.setBaseResponse(fail(-4, "This number is not registered"));
            }
            if (op == 5 && owner != null) {
                return answer.setBaseResponse(fail(REGISTERED, "This number is registered: sign in"));
            }
            if (op == 1 && owner != null && owner != call.user) {
                return answer.setBaseResponse(fail(-35, "This number is bound to another account"));
            }
            String code = store.code(6, "0123456789");
            store.smsCodes.put(mobile, code);
            Store.tellCode("SMS to " + mobile + ": verification code " + code);
            return answer.setBaseResponse(ok());
        }
        if (op == 3) {
            me(call).mobile = "";
            return answer.setBaseResponse(ok());
        }
        String code = store.smsCodes.get(mobile);
        if (code == null) {
            return answer.setBaseResponse(fail(-32, "The verification code expired"));
        }
        if (!(code.equals(request.getVerifyCode()) || code.equals(request.getVerifyData()))) {
            return answer.setBaseResponse(fail(-43, "Wrong verification code"));
        }
        store.smsCodes.remove(mobile);
        String ticket = store.code(24, "0123456789ABCDEF");
        store.mobileTickets.put(mobile, ticket);
        if (op == 2) {
            me(call).mobile = mobile;
            suggest(me(call), 10);
        } else if (op == 9 || op == 11) {
            if (owner == null) {
                return answer.setBaseResponse(fail(-4, "This number is not registered"));
            }
            // The account keeps its ticket, so its phones stay signed in: op 9 signs in with it, op 11
            // again with the one the -17 answer gave.
            owner.ticket = owner.ticket.length() > 0 ? owner.ticket : ticket;
            ticket = op == 9 ? owner.ticket : ticket;
            answer.setUserName(owner.name).setNeedPwd(owner.password.length() > 0 ? 1 : 0);
            if (op == 11) {
                owner.devices.put(device(request.getHeader()), request.getDeviceName());
                answer.setSafeDeviceList(devices(owner));
            }
        }
        return answer.setBaseResponse(ok()).setTicket(ticket).setDeviceName(request.getDeviceName());
    }

    /** The op-log 23 setting of account protection (trusted devices), and its "off" value. */
    static final int PROTECTION = 28;
    static final String PROTECTION_OFF = "2";

    /** The id a phone's requests carry (its own device key, kept in its storage). */
    static String device(Identity head) {
        return head.getDeviceId() == null ? "" : new String(head.getDeviceId().toByteArray());
    }

    /**
     * A user's trusted devices, kept as the phone's id (the key the client deletes and renames
     * by, DeviceEntry's name) to the name shown for it (DeviceEntry's id: the device's name, or
     * what a rename sets).
     */
    static DeviceList devices(User user) {
        ContactList2 entries = new ContactList2();
        for (String id : user.devices.keySet()) {
            entries.add(new DeviceEntry().setId(user.devices.get(id)).setName(id).setDescription(""));
        }
        return new DeviceList().setCount(entries.getSize()).setEntries(entries);
    }

    /**
     * QQ binding: op 1 binds (a QQ number keeps the password digest it was first bound with, a
     * different one is refused and the number then needs a captcha; one held by another account
     * is refused with -12), op 2 asks for a captcha (-6 with its id and picture), op 3 binds the
     * number the captcha was asked for once it is solved.
     */
    public BindQQResponse bindqq(Call call) throws Exception {
        User user = me(call);
        BindQQRequest.Builder request = BindQQRequest.Builder.parseFrom(call.body);
        BindQQResponse answer = new BindQQResponse().setSid("").setVerifyInfo(new byte[0]);
        int op = request.getOpType();
        Integer asked = op == 3 ? store.qqCaptchas.remove(request.getVerifyToken()) : null;
        int qq = op == 3 ? (asked == null ? 0 : asked) : request.getQQ();
        if (op == 2 || op == 1 && store.qqLocked.contains(qq) || op == 3 && !solved(request.getVerifyToken(), request.getVerifyCode())) {
            String sid = newCaptcha();
            store.qqCaptchas.put(sid, qq);
            return answer.setBaseResponse(fail(-6, "Enter the code in the picture")).setSid(sid).setVerifyInfo(captchaImage(sid));
        }
        String known = store.qqPasswords.get(qq);
        if (known != null && !known.equals(request.getPwdDigest())) {
            store.qqLocked.add(qq);
            return answer.setBaseResponse(fail(-3, "Wrong QQ password"));
        }
        for (User other : store.users.values()) {
            if (other != user && other.qq == qq) {
                return answer.setBaseResponse(fail(-12, "This QQ number is bound to another account"));
            }
        }
        store.qqLocked.remove(qq);
        store.qqPasswords.put(qq, request.getPwdDigest());
        user.qq = qq;
        suggest(user, 4);
        return answer.setBaseResponse(ok()).setVerifyFlag(0);
    }

    /** The own profile and the trusted devices. */
    public Bundle getprofile(Call call) throws Exception {
        User user = me(call);
        return new Bundle().setEntries(ok()).setIndex(profile(user))
                .setTrailer(new Footer().setProfile(ByteString.wrap(devices(user).toByteArray())));
    }

    /** A user's profile as a "mod user info" record. */
    static Section profile(User user) {
        // Not bit 4: the client keeps its field as setting 7, the bound QQ number sign-in gives as
        // text; the status flags (bit 32) are those of sign-in.
        return new Section().setBitFlag(~0x04).setEmailStatus(flags(user)).setNickName(user.nick).setAvatarUrl(Store.HEAD_PATH + user.name)
                .setGender(user.sex).setBindEmail(seg("")).setBindMobile(seg(user.mobile)).setSignature(user.signature)
                .setProvince(user.province).setCity(user.city).setCountry("").setRemark("");
    }

    public UpdateSafeDeviceResp updatesafedevice(Call call) throws Exception {
        UpdateSafeDeviceReq request = UpdateSafeDeviceReq.parseFrom(call.body);
        me(call).devices.put(request.getDeviceName(), request.getDeviceId());
        return new UpdateSafeDeviceResp().setHeader(ok());
    }

    public DeleteSafeDeviceResp delsafedevice(Call call) throws Exception {
        boolean known = me(call).devices.remove(DeleteSafeDeviceReq.parseFrom(call.body).getDeviceId()) != null;
        return new DeleteSafeDeviceResp().setHeader(known ? ok() : fail(-1, "No such device"));
    }

    /**
     * Stores one setting; type 1 sets the user ID (alias), once, if no one has it and it keeps the
     * rule the screen states (letters, digits, '-' and '_', starting with a letter; else -14), and
     * tells the user's friends.
     */
    public GeneralSetResponse generalset(Call call) throws Exception {
        User user = me(call);
        GeneralSetRequest request = GeneralSetRequest.parseFrom(call.body);
        if (request.getGeneralType() == 1) {
            if (!request.getValue().matches("[A-Za-z][A-Za-z0-9_-]*")) {
                return new GeneralSetResponse().setBaseResponse(fail(-14, "Invalid ID"));
            }
            if (user.alias.length() > 0 || store.find(request.getValue()) != null) {
                return new GeneralSetResponse().setBaseResponse(fail(-7, "This ID is taken"));
            }
            user.alias = request.getValue();
            for (String friend : user.friends) {
                pushContact(store.find(friend), contact(user, friend));
            }
        }
        user.settings.put(request.getGeneralType(), request.getValue());
        return new GeneralSetResponse().setBaseResponse(ok());
    }

    public PushRegResponse ashareg(Call call) throws Exception {
        me(call).pushToken = PushRegBuilder.parseFrom(call.body).getToken();
        return new PushRegResponse().setBaseResponse(ok());
    }

    public PushUnregResponse ashaunreg(Call call) throws Exception {
        me(call).pushToken = "";
        return new PushUnregResponse().setBaseResponse(ok());
    }

    // ---- sync ----

    /** Pages through the user's whole queue: the account state from its start. */
    public NewInitResponse newinit(Call call) throws Exception {
        User user = me(call);
        NewInitRequest request = NewInitRequest.parseFrom(call.body);
        int from = seqOf(request.getCurKey());
        ContactList2 items = page(user, from);
        int cur = from + items.getSize();
        return new NewInitResponse().setBaseResponse(ok()).setCmdList(items).setCurKey(syncKey(cur))
                .setMaxKey(syncKey(user.queue.size())).setContinueFlag(cur < user.queue.size() ? 1 : 0)
                .setTotal(user.queue.size()).setSelector(7);
    }

    public NewInitResponse init(Call call) throws Exception {
        return newinit(call);
    }

    /** Applies the client's op-logs, then answers the queued commands after its key. */
    public SyncResp newsync(Call call) throws Exception {
        SyncRequest request = SyncRequest.parseFrom(call.body);
        if (call.user == null) {
            // A phone waiting for its device check (ReplacementServer.answerEnvelope) syncs nothing; its key stays.
            return new SyncResp().setRetCode(0).setCmdList(ChatRoomBatch.newBuilder().setCount(0).setItems(new ContactList2()))
                    .setCookie(request.getKey()).setContinueFlag(0);
        }
        User user = call.user;
        if (request.getCmdList() != null) {
            ContactList2 ops = request.getCmdList().getItems();
            for (int i = 0; i < ops.getSize(); i++) {
                ChatRoomGroup op = (ChatRoomGroup) ops.get(i);
                applyOp(user, op.getId(), bytes(op.getInfo()));
            }
        }
        int from = Math.min(seqOf(request.getKey()), user.queue.size());
        ContactList2 items = page(user, from);
        int cur = from + items.getSize();
        return new SyncResp().setRetCode(0).setCmdList(ChatRoomBatch.newBuilder().setCount(items.getSize()).setItems(items))
                .setCookie(syncKey(cur)).setContinueFlag(cur < user.queue.size() ? 1 : 0);
    }

    public SyncResp sync(Call call) throws Exception {
        return newsync(call);
    }

    /** The fields of an op-log body (OpLog.encode: field i is an int32 where ints says so, else a string). */
    static Object[] opFields(byte[] body, int count, int... ints) throws Exception {
        Object[] fields = new Object[count + 1];
        CodedReader reader = new CodedReader(body, ExtensionRegistries.getDefault());
        for (int tag = reader.readTag(); tag > 0; tag = reader.readTag()) {
            boolean isInt = false;
            for (int i : ints) {
                isInt |= i == tag;
            }
            if (tag > count) {
                reader.skipField();
            } else {
                fields[tag] = isInt ? (Object) Integer.valueOf(reader.readInt32()) : reader.readString();
            }
        }
        return fields;
    }

    static String str(Object field) {
        return field == null ? "" : field.toString();
    }

    /**
     * One op-log of the client: 1 own profile (ChangeRecord: bit 2 nickname, bit 128 signature,
     * sex and region), 2 a changed contact (its blacklist bit is kept; a cleared friend bit ends
     * the friendship), 11 quitting a room, 27 a room's topic, 23 a setting; each change goes to
     * whom it concerns.
     */
    private void applyOp(User user, int id, byte[] body) throws Exception {
        Store.log("op-log " + id + " from " + user.name + " (" + body.length + " bytes)");
        if (id == 1) {
            Object[] f = opFields(body, 15, 1, 4, 8, 9, 10, 15);
            int bits = (Integer) (f[1] == null ? 0 : f[1]);
            if ((bits & 2) != 0) {
                user.nick = str(f[3]);
            }
            if ((bits & 128) != 0) {
                user.signature = str(f[11]);
                user.sex = (Integer) (f[10] == null ? 0 : f[10]);
                user.province = str(f[13]);
                user.city = str(f[14]);
            }
            for (String friend : user.friends) {
                pushContact(store.find(friend), contact(user, friend));
            }
        } else if (id == 11 || id == 27) {
            Object[] f = opFields(body, 2);
            Room room = store.rooms.get(str(f[2]));
            if (room != null && room.members.contains(user.name)) {
                if (id == 11) {
                    room.members.remove(user.name);
                } else {
                    room.topic = str(f[1]);
                }
                pushRoom(room);
            }
        } else if (id == 2) {
            Contact2 changed = Contact2.parseFrom(body);
            if ((changed.getType() & Contact2.BLACKLISTED) != 0) {
                user.blocked.add(changed.getUsername());
            } else {
                user.blocked.remove(changed.getUsername());
            }
            if ((changed.getType() & Contact2.FRIEND) == 0) {
                user.friends.remove(changed.getUsername());
                user.removed.add(changed.getUsername());
            } else {
                user.removed.remove(changed.getUsername());
            }
        } else if (id == 23) {
            Object[] f = opFields(body, 2, 1, 2);
            user.settings.put((Integer) f[1], String.valueOf(f[2]));
            // The switches kept as settings key 41 reach all the account's phones (no field flag: its ID stays).
            store.push(user, CMD_PROFILE, new Section().setPluginSwitch(switches(user)).setPrivacy(user.alias));
        }
    }

    /**
     * The long link's check (bare body): names its user by the two check keys (SyncCheckScene
     * puts the uin's bits in them), and says whether its queue went past the key it holds.
     */
    public SyncCheckResp synccheck(Call call) throws Exception {
        SyncCheckRequest request = SyncCheckRequest.parseFrom(call.body);
        int a = request.getKeyA() ^ 0x5601f281;
        int b = request.getKeyB() ^ 0x5601f281;
        int uin = (a & 0x7FFFF) << 13 | b >>> 19;
        call.user = store.users.get(uin);
        if (call.user == null) {
            return new SyncCheckResp().setContinueFlag(0);
        }
        return new SyncCheckResp().setContinueFlag(seqOf(request.getBody()) < call.user.queue.size() ? 7 : 0);
    }

    // ---- messages ----

    /**
     * Stores each message and queues it for its receivers, once per client message id and time (a
     * retry gets the first one's id); one result per item, in order.
     */
    public SearchResponse sendmsg(Call call) throws Exception {
        User user = me(call);
        SearchRequest request = SearchRequest.parseFrom(call.body);
        ContactList2 results = new ContactList2();
        for (int i = 0; i < request.getItems().getSize(); i++) {
            MsgBuilder item = (MsgBuilder) request.getItems().get(i);
            Message message = store.messages.get(store.sentIds.computeIfAbsent(user.name + "/" + item.getDigest() + "/"
                    + item.getCreateTime(), k -> deliverOrNotice(user, item).id));
            results.add(new MsgResult().setRet(0).setMsgId(message.id).setRemoteKey(message.id));
        }
        return new SearchResponse().setHeader(ok()).setItems(results);
    }

    /**
     * A message to a user who verifies additions and does not count the sender among friends is
     * not delivered: the sender gets a system notice (type 10000) in that chat instead, a verify
     * list whose link opens the friend request (VerifyUserView).
     */
    Message deliverOrNotice(User user, MsgBuilder item) {
        User other = store.find(text(item.getTo()));
        if (other == null || other.friends.contains(user.name) || !"1".equals(other.settings.get(VERIFY_SETTING))) {
            return deliver(message(user.name, text(item.getTo()), item.getType(), item.getContent()), new byte[0]);
        }
        return deliver(message(other.name, user.name, 10000, "VerifyList[" + other.name
                + "]<a href=\"weixin://findfriend/verifycontact\">Send a friend request</a>"), new byte[0]);
    }

    /**
     * A picture in chunks (by sender, client message id and offset); the last chunk makes it a
     * type-3 message whose content gives its length and whose payload is a thumbnail.
     */
    public ImageResponse uploadmsgimg(Call call) throws Exception {
        User user = me(call);
        ImageRequest request = ImageRequest.parseFrom(call.body);
        byte[] data = assemble(user.name + "/" + text(request.getMsgId()), request.getTotalLen(), request.getOffset(), bytes(request.getData()));
        if (data == null) {
            return new ImageResponse().setHeader(fail(-1, "Bad offset"));
        }
        if (data.length > 0) {
            Message message = message(user.name, text(request.getToUser()), 3, "<msg><img length=\"" + data.length + "\" /></msg>");
            message.data = data;
            deliver(message, thumbnail(data));
        }
        return new ImageResponse().setHeader(ok());
    }

    /**
     * Puts a chunk of an upload (by key) in place: the whole upload once its last chunk is in,
     * an empty array while chunks are missing, null for a chunk out of range.
     */
    byte[] assemble(String key, int total, int offset, byte[] chunk) {
        byte[] data = store.uploads.computeIfAbsent(key, k -> new byte[total]);
        if (offset < 0 || offset + chunk.length > data.length) {
            return null;
        }
        System.arraycopy(chunk, 0, data, offset, chunk.length);
        if (offset + chunk.length < data.length) {
            return new byte[0];
        }
        store.uploads.remove(key);
        return data;
    }

    /** A JPEG of the picture at most 120 pixels wide or high (the picture itself if unreadable). */
    static byte[] thumbnail(byte[] picture) throws Exception {
        java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(picture));
        if (image == null) {
            return picture;
        }
        double scale = Math.min(1.0, 120.0 / Math.max(image.getWidth(), image.getHeight()));
        int w = Math.max(1, (int) (image.getWidth() * scale));
        int h = Math.max(1, (int) (image.getHeight() * scale));
        java.awt.image.BufferedImage small = new java.awt.image.BufferedImage(w, h, java.awt.image.BufferedImage.TYPE_INT_RGB);
        small.createGraphics().drawImage(image, 0, 0, w, h, null);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(small, "jpg", out);
        return out.toByteArray();
    }

    /** A range of a stored picture: start = offset, end = total length, extra = the bytes. */
    public DetailedSummary getmsgimg(Call call) throws Exception {
        me(call);
        ImageRequest request = ImageRequest.parseFrom(call.body);
        Message message = store.messages.get(Integer.valueOf(text(request.getMsgId())));
        DetailedSummary answer = new DetailedSummary().setFirst(request.getFromUser()).setSecond(request.getToUser())
                .setStart(request.getOffset()).setExtra(ann(new byte[0]));
        if (message == null) {
            return answer.setHeader(fail(-1, "No such picture"));
        }
        return answer.setHeader(ok()).setEnd(message.data.length)
                .setExtra(ann(range(message.data, request.getOffset(), request.getChunkLen())));
    }

    /** Bytes [offset, offset + length) of data, cut at its end. */
    static byte[] range(byte[] data, int offset, int length) {
        int from = Math.max(0, Math.min(offset, data.length));
        return java.util.Arrays.copyOfRange(data, from, Math.min(data.length, from + Math.max(0, length)));
    }

    /**
     * A voice message in chunks, appended by offset; the answer names its server id from the
     * first chunk on. The last chunk (end flag) makes it a type-34 message.
     */
    public ServiceResponse uploadvoice(Call call) throws Exception {
        User user = me(call);
        ServiceRequest request = ServiceRequest.parseFrom(call.body);
        String key = user.name + "/voice/" + request.getClientMsgId();
        Message message = store.messages.get(store.voiceIds.computeIfAbsent(key,
                k -> message(user.name, request.getToUserName(), 34, "").id));
        byte[] chunk = bytes(request.getData());
        if (request.getOffset() != message.data.length) {
            return new ServiceResponse().setLocation(fail(-1, "Bad offset")).setOffset(message.id).setTag(request.getClientMsgId());
        }
        message.data = java.util.Arrays.copyOf(message.data, message.data.length + chunk.length);
        System.arraycopy(chunk, 0, message.data, request.getOffset(), chunk.length);
        message.voiceLength = request.getVoiceLength();
        if (request.getEndFlag() == 1) {
            store.voiceIds.remove(key);
            message.content = "<msg><voicemsg clientmsgid=\"" + request.getClientMsgId() + "\" length=\"" + message.data.length
                    + "\" endflag=\"1\" voicelength=\"" + message.voiceLength + "\" fromusername=\"" + user.name + "\" /></msg>";
            deliver(message, new byte[0]);
        }
        return new ServiceResponse().setLocation(ok()).setOffset(message.id).setTag(request.getClientMsgId());
    }

    /** A range of a stored voice message. */
    public DownloadVoiceResponse downloadvoice(Call call) throws Exception {
        me(call);
        DownloadVoiceRequest request = DownloadVoiceRequest.parseFrom(call.body);
        Message message = store.messages.get(request.getMsgId());
        DownloadVoiceResponse answer = new DownloadVoiceResponse().setMsgId(request.getMsgId())
                .setClientMsgId(request.getClientMsgId()).setOffset(request.getOffset());
        if (message == null) {
            return answer.setBaseResponse(fail(-1, "No such voice message")).setData(ann(new byte[0]));
        }
        byte[] data = range(message.data, request.getOffset(), request.getLength());
        return answer.setBaseResponse(ok()).setLength(data.length).setVoiceLength(message.voiceLength)
                .setEndFlag(request.getOffset() + data.length >= message.data.length ? 1 : 0).setData(ann(data));
    }

    // ---- contacts and people ----

    public ContactResponse getcontact(Call call) throws Exception {
        User user = me(call);
        ContactList2 names = ContactRequest.parseFrom(call.body).getContacts();
        ContactList2 records = new ContactList2();
        for (int i = 0; i < names.getSize(); i++) {
            ConfigMessage record = record(text((Segment) names.get(i)), user.name);
            if (record != null) {
                records.add(record);
            }
        }
        return new ContactResponse().setBaseResponse(ok()).setContacts(records);
    }

    public ContactResponse batchgetcontactprofile(Call call) throws Exception {
        return getcontact(call);
    }

    /**
     * A user by name, ID, mobile number or QQ number; others don't find it by its ID (or name), QQ or mobile
     * number once it turned off "Find me by" that (op-log 23 key 4, 6 or 8 at "1": the blocked
     * flags that PrivacySettingView's ID, QQ and phone number rows set).
     */
    public SearchContactResponse searchcontact(Call call) throws Exception {
        String who = text(UserInfoRequestBuilder.parseFrom(call.body).getUserName());
        User user = store.find(who);
        SearchContactResponse answer = new SearchContactResponse().setAnnotation(ann(new byte[0]));
        if (user == null || user != call.user && ("1".equals(user.settings.get(4)) && (who.equals(user.alias) || who.equals(user.name))
                || "1".equals(user.settings.get(6)) && who.equals(String.valueOf(user.qq))
                || "1".equals(user.settings.get(8)) && user.hasMobile(who))) {
            return answer.setHeader(fail(-1, "User not found"));
        }
        return answer.setHeader(ok()).setContactInfo(seg(user.name)).setProfile(seg(user.nick)).setVerifyFlag(0)
                .setStatus(0).setCountry("").setProvince(user.province).setAddress(seg(user.city))
                .setSignInfo(seg(user.signature)).setTag(user.alias).setBigHead(store.baseUrl + Store.HEAD_PATH + user.name)
                .setSmallHead(store.baseUrl + Store.HEAD_PATH + user.name).setExtra(user.alias);
    }

    public SearchContactResponse searchfriend(Call call) throws Exception {
        return searchcontact(call);
    }

    /**
     * Friendship: op 1 adds (refused with -44 when the other side verifies additions), op 2
     * sends a request (a type-37 message from "fmessage" to the other side), op 3 accepts one.
     */
    public Envelope2 verifyuser(Call call) throws Exception {
        User user = me(call);
        RequestMessage request = RequestMessage.parseFrom(call.body);
        int scene = request.getValues().getSize() > 0 ? ((Integer) request.getValues().get(0)).intValue() : 0;
        for (int i = 0; i < request.getItems().getSize(); i++) {
            User other = store.find(((TextMessage) request.getItems().get(i)).getText());
            if (other == null) {
                return new Envelope2().setPayload(fail(-4, "User not found"));
            }
            boolean asked = store.requests.getOrDefault(user.name, new java.util.HashSet<>()).remove(other.name);
            if (request.getSessionId() == 2) {
                store.requests.computeIfAbsent(other.name, k -> new java.util.LinkedHashSet<>()).add(user.name);
                deliver(message("fmessage", other.name, 37, fmessage(user, request.getLabel(), scene)), new byte[0]);
            } else if (request.getSessionId() == 1 && !asked && "1".equals(other.settings.get(VERIFY_SETTING))) {
                return new Envelope2().setPayload(fail(-44, "Needs verification"));
            } else {
                user.friends.add(other.name);
                other.friends.add(user.name);
                pushContact(user, contact(other, user.name));
                pushContact(other, contact(user, other.name));
            }
        }
        return new Envelope2().setPayload(ok());
    }

    /** The text of a message from "fmessage" about user: a friend request (37) or a suggestion (40). */
    static String fmessage(User user, String content, int scene) {
        return "<msg fromusername=\"" + user.name + "\" fromnickname=\"" + user.nick
                + "\" alias=\"" + user.alias + "\" content=\"" + xml(content) + "\" scene=\"" + scene
                + "\" sex=\"" + user.sex + "\" province=\"" + user.province + "\" city=\"" + user.city
                + "\" sign=\"" + xml(user.signature) + "\" country=\"\" />";
    }

    /**
     * "People you may know": a type-40 message from "fmessage" about user, who just bound a
     * mobile (scene 10) or a QQ number (scene 4), to each account not yet a friend that knows it
     * from there: that uploaded the number in its address book (as getmfriend matches it), or
     * that has a QQ number bound (getqqgroup lists every bound one). None while user's privacy
     * switch "Suggest me to ..." is off (key 9 / 7 at "1"), nor to an account that closed
     * those suggestions (key 27 / 26 at "1").
     */
    void suggest(User user, int scene) {
        if ("1".equals(user.settings.get(scene == 4 ? 7 : 9))) {
            return;
        }
        for (User other : store.users.values()) {
            boolean knows = scene == 4 ? other.qq != 0 : other.uploadedMobiles.stream().anyMatch(user::isBookEntry);
            if (knows && other != user && !other.friends.contains(user.name) && !"1".equals(other.settings.get(scene == 4 ? 26 : 27))) {
                deliver(message("fmessage", other.name, 40, fmessage(user, "", scene)), new byte[0]);
            }
        }
    }

    static String xml(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** Small avatars of the named users that have one. */
    public HeadImgResponse batchgetheadimg(Call call) throws Exception {
        me(call);
        ContactList2 names = HeadImgRequest.parseFrom(call.body).getUserNames();
        ContactList2 images = new ContactList2();
        for (int i = 0; i < names.getSize(); i++) {
            User user = store.find(text((Segment) names.get(i)));
            if (user != null && user.head != null) {
                images.add(new HeadImgEntry().setUser(seg(user.name)).setImage(ann(user.head)));
            }
        }
        return new HeadImgResponse().setBaseResponse(ok()).setUserHeadImgs(images).setData(ann(new byte[0]));
    }

    /**
     * The own avatar in chunks; when complete, friends and rooms get the changed record, with
     * image flag 2 so that their phones fetch the new picture.
     */
    public HeadImgUploadResponse uploadhdheadimg(Call call) throws Exception {
        User user = me(call);
        ChunkRequest request = ChunkRequest.parseFrom(call.body);
        int end = request.getOffset() + bytes(request.getData()).length;
        byte[] data = assemble(user.name + "/head", request.getTotalLength(), request.getOffset(), bytes(request.getData()));
        if (data == null) {
            return new HeadImgUploadResponse().setBaseResponse(fail(-1, "Bad offset"));
        }
        if (data.length > 0) {
            user.hdHead = data;
            user.head = thumbnail(data);
            pushContact(user, contact(user, user.name).setLimit(2));
            for (String friend : user.friends) {
                pushContact(store.find(friend), contact(user, friend).setLimit(2));
            }
        }
        return new HeadImgUploadResponse().setBaseResponse(ok()).setOffset(end).setTotalLength(request.getTotalLength());
    }

    /** A range of a user's large avatar. */
    public HeadImgResponse gethdheadimg(Call call) throws Exception {
        me(call);
        HeadImgRequest request = HeadImgRequest.parseFrom(call.body);
        byte[] head = store.headImage(request.getUserName());
        HeadImgResponse answer = new HeadImgResponse().setUserHeadImgs(new ContactList2()).setOffset(request.getOffset());
        if (head == null) {
            return answer.setBaseResponse(fail(-1, "No avatar")).setData(ann(new byte[0]));
        }
        return answer.setBaseResponse(ok()).setTotalLen(head.length)
                .setData(ann(range(head, request.getOffset(), request.getLength() > 0 ? request.getLength() : head.length)));
    }

    // ---- groups ----

    /** The members of a request, as names (MemberInfo list). */
    static List<String> names(ContactList2 members) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < members.getSize(); i++) {
            names.add(text(((MemberInfo) members.get(i)).getUsername()));
        }
        return names;
    }

    /** Member records of a room's answer: status 0 member, 2 removed or unknown. */
    ContactList2 memberList(List<String> names, int status) {
        ContactList2 list = new ContactList2();
        for (String name : names) {
            User user = store.find(name);
            list.add(new MemberInfo().setUsername(seg(name)).setNickname(seg(user == null ? name : user.nick))
                    .setStatus(user == null ? 2 : status).setRemark(seg("")).setAvatar(seg(""))
                    .setSignature(seg(user == null ? "" : user.signature)));
        }
        return list;
    }

    /** A new room of the caller and the listed users; each member gets its record. */
    public CreateChatRoomResponse createchatroom(Call call) throws Exception {
        User user = me(call);
        ChatSyncRequest request = ChatSyncRequest.parseFrom(call.body);
        Room room = new Room(store.nextRoomName(), user.name);
        room.topic = text(request.getSegment());
        room.members.add(user.name);
        List<String> invited = names(request.getContacts());
        for (String name : invited) {
            if (store.find(name) != null && !room.members.contains(name)) {
                room.members.add(name);
            }
        }
        store.rooms.put(room.name, room);
        pushRoom(room);
        return new CreateChatRoomResponse().setBaseResponse(ok()).setChatRoomName(seg(room.name))
                .setMemberCount(invited.size()).setMemberList(memberList(invited, 0)).setHeader(seg(room.topic))
                .setMetadata(seg("")).setVocab(seg("")).setAvatarInfo(new CreateChatRoomResponse.AvatarInfo().setOwner(seg(user.name)));
    }

    /** Adds members to a room the caller is in. */
    public UpdateResponse addchatroommember(Call call) throws Exception {
        User user = me(call);
        RoomRequest request = RoomRequest.parseFrom(call.body);
        Room room = store.rooms.get(text(request.getRoom()));
        if (room == null || !room.members.contains(user.name)) {
            return new UpdateResponse().setHeader(fail(-1, "Not in this room"));
        }
        List<String> added = names(request.getMembers());
        for (String name : added) {
            if (store.find(name) != null && !room.members.contains(name)) {
                room.members.add(name);
            }
        }
        pushRoom(room);
        return new UpdateResponse().setHeader(ok()).setItems(memberList(added, 0));
    }

    /** Removes members from a room; only its owner may. The removed get the room's last record. */
    public AddChatRoomMemberResponse delchatroommember(Call call) throws Exception {
        User user = me(call);
        AddChatRoomMemberRequest request = AddChatRoomMemberRequest.parseFrom(call.body);
        Room room = store.rooms.get(request.getRoomName());
        if (room == null || !room.owner.equals(user.name)) {
            return new AddChatRoomMemberResponse().setBaseResponse(fail(-1, "Only the owner removes members"));
        }
        List<String> removed = names(request.getList());
        for (String name : removed) {
            pushContact(store.find(name), contact(room, name));
        }
        room.members.removeAll(removed);
        pushRoom(room);
        return new AddChatRoomMemberResponse().setBaseResponse(ok()).setMemberList(memberList(removed, 0));
    }

    // ---- mobile and QQ friends ----

    /** Keeps the uploaded phone numbers (or their hashes) of the address book. */
    public UploadContactsResponse uploadmcontact(Call call) throws Exception {
        User user = me(call);
        ContactList2 items = UploadContactsRequest.parseFrom(call.body).getItems();
        for (int i = 0; i < items.getSize(); i++) {
            user.uploadedMobiles.add(((ContactRequest) items.get(i)).getNumber());
        }
        return new UploadContactsResponse().setBaseResponse(ok());
    }

    /**
     * The registered users whose bound mobile is among the uploaded numbers, each with the hash
     * of the number (PhoneNumberUtil.md5) the client keys its phone book by; not those who turned
     * off "Suggest me to my phone contacts" (op-log 23 key 9 at "1").
     */
    public GetMFriendResponse getmfriend(Call call) {
        User user = me(call);
        ContactList2 friends = new ContactList2();
        for (String uploaded : user.uploadedMobiles) {
            for (User other : store.users.values()) {
                if (other != user && other.mobile.length() > 0 && !"1".equals(other.settings.get(9)) && other.isBookEntry(uploaded)) {
                    friends.add(ServerBridge.friend(other.name, other.hasMobile(uploaded) ? PhoneNumberUtil.md5(uploaded) : uploaded, other.nick, other.sex, other.province,
                            other.city, other.signature));
                }
            }
        }
        return new GetMFriendResponse().setBaseResponse(ok()).setFriendList(friends);
    }

    /**
     * QQ groups and friends, from the QQ numbers bound here (the caller's QQ friends): request
     * field 2 is 0 for the groups, 1 for the friends of the group in field 3; the answer's flags
     * say which. Group 1 holds the caller's contacts, group 2 the other accounts and the numbers
     * no account holds (to invite by mail): those no account holds any more and those the file
     * named by server.qq.friends lists ("name;number" lines). A friend is online (type 0) while
     * signed in. An account that turned off "Suggest me to my QQ friends" (op-log 23 key 7 at "1")
     * is left out.
     */
    public ContentBlock getqqgroup(Call call) throws Exception {
        User user = me(call);
        int op = 0;
        int group = 0;
        CodedReader reader = new CodedReader(call.body, ExtensionRegistries.getDefault());
        for (int tag = reader.readTag(); tag > 0; tag = reader.readTag()) {
            if (tag == 2) {
                op = reader.readInt32();
            } else if (tag == 3) {
                group = reader.readInt32();
            } else {
                reader.skipField();
            }
        }
        ContentBlock answer = new ContentBlock().setPayload(new Payload2()).setMeta(new Metadata()).setFlags(op);
        if (user.qq == 0) {
            return answer.setHeader(fail(-1, "No QQ number is bound"));
        }
        ContactList2[] friends = {new ContactList2(), new ContactList2()};
        int[] online = new int[2];
        for (int qq : store.qqPasswords.keySet()) {
            User owner = null;
            for (User other : store.users.values()) {
                owner = other.qq == qq ? other : owner;
            }
            if (qq == user.qq || owner != null && "1".equals(owner.settings.get(7))) {
                continue;
            }
            int source = owner == null ? 0 : user.friends.contains(owner.name) ? 2 : 1;
            int type = owner != null && owner.sessionKey != null ? 0 : 1;
            friends[source / 2].add(QQContact.create(qq, owner == null ? String.valueOf(qq & 0xFFFFFFFFL) : owner.nick, "",
                    owner == null ? "" : owner.name, source, source == 2 ? 1 : user.invitedQQ.contains(qq) ? 2 : 0, type));
            online[source / 2] += 1 - type;
        }
        String file = System.getProperty("server.qq.friends");
        for (String line : file == null ? new ArrayList<String>() : java.nio.file.Files.readAllLines(java.nio.file.Paths.get(file))) {
            String[] friend = line.split(";");
            int qq = friend.length < 2 ? 0 : (int) Long.parseLong(friend[1].trim());
            if (qq != 0 && !store.qqPasswords.containsKey(qq)) {
                friends[0].add(QQContact.create(qq, friend[0], "", "", 0, user.invitedQQ.contains(qq) ? 2 : 0, 1));
            }
        }
        if (op == 1) {
            return answer.setHeader(ok()).setMeta(new Metadata().setFriendList(friends[group == 1 ? 1 : 0]));
        }
        ContactList2 groups = new ContactList2();
        String[] names = {"Others", "My contacts"};
        for (int i = 1; i >= 0; i--) {
            if (friends[i].getSize() > 0) {
                groups.add(QQGroup.create(i == 1 ? 1 : 2, names[i], online[i]));
            }
        }
        return answer.setHeader(ok()).setPayload(new Payload2().setRet(groups.getSize()).setBody(groups));
    }

    /** Invitations by mail to QQ numbers: kept and written to the log (no mail leaves this machine). */
    public InviteMailResponse sendinvitemail(Call call) throws Exception {
        ContactList2 items = InviteMailRequest.parseFrom(call.body).getItems();
        for (int i = 0; i < items.getSize(); i++) {
            me(call).invitedQQ.add((Integer) items.get(i));
            Store.log(me(call).name + " invites QQ " + (((Integer) items.get(i)).intValue() & 0xFFFFFFFFL));
        }
        return new InviteMailResponse().setHeader(ok());
    }

    // ---- nearby and shake ----

    /**
     * Keeps the position (scene 2 clears it) and lists the users seen within the nearby distance
     * in the last hour, nearest first.
     */
    public LbsResponse lbsfind(Call call) throws Exception {
        User user = me(call);
        ScoredHeader request = ScoredHeader.parseFrom(call.body);
        if (request.getId() == 2) {
            user.positionTime = 0;
            return new LbsResponse().setHeader(ok());
        }
        user.lon = request.getScore();
        user.lat = request.getRatio();
        user.positionTime = System.currentTimeMillis();
        List<User> near = new ArrayList<>();
        for (User other : store.users.values()) {
            if (other != user && user.positionTime - other.positionTime < 3600000L && other.positionTime > 0
                    && Store.distance(user.lat, user.lon, other.lat, other.lon) <= Double.parseDouble(System.getProperty("server.nearby.km", "10"))) {
                near.add(other);
            }
        }
        near.sort((a, b) -> Double.compare(Store.distance(user.lat, user.lon, a.lat, a.lon), Store.distance(user.lat, user.lon, b.lat, b.lon)));
        ContactList2 people = new ContactList2();
        for (User other : near) {
            people.add(person(other, (int) Store.distance(user.lat, user.lon, other.lat, other.lon)));
        }
        return new LbsResponse().setHeader(ok()).setFlushTime(60).setContactCount(near.size()).setRoomMemberCount(0)
                .setContactList(people);
    }

    /** The radar search: people nearby, as lbsfind. */
    public LbsResponse mmradarsearch(Call call) throws Exception {
        return lbsfind(call);
    }

    /** Keeps the time and place of a shake; the answer's settings name it for shakeget. */
    public ShakeReportResp shakereport(Call call) throws Exception {
        User user = me(call);
        ShakeReportReq request = ShakeReportReq.parseFrom(call.body);
        user.shakeTime = System.currentTimeMillis();
        user.shakeLat = request.getRatio();
        user.shakeLon = request.getWeight();
        store.notifyAll();
        return new ShakeReportResp().setInfo(ok()).setSettings(ann(String.valueOf(user.shakeTime).getBytes()));
    }

    /**
     * The users who shook within the shake window of this user's shake, nearest first; while
     * there are none, it waits for the next shake report until 1.5 s after this shake, as the
     * client looks at the answer 2 s after its report.
     */
    public FullResponse shakeget(Call call) throws Exception {
        User user = me(call);
        long window = Long.getLong("server.shake.seconds", 5) * 1000;
        ContactList2 records = new ContactList2();
        List<User> found = new ArrayList<>();
        for (long left = 0; found.isEmpty() && left >= 0; left = user.shakeTime + 1500 - System.currentTimeMillis()) {
            if (left > 0) {
                store.wait(left);
            }
            for (User other : store.users.values()) {
                if (other != user && other.shakeTime > 0 && Math.abs(other.shakeTime - user.shakeTime) <= window) {
                    found.add(other);
                }
            }
        }
        found.sort((a, b) -> Double.compare(Store.distance(user.shakeLat, user.shakeLon, a.shakeLat, a.shakeLon),
                Store.distance(user.shakeLat, user.shakeLon, b.shakeLat, b.shakeLon)));
        for (User other : found) {
            records.add(person(other, (int) Store.distance(user.shakeLat, user.shakeLon, other.shakeLat, other.shakeLon)));
        }
        return new FullResponse().setHeader(ok()).setRecords(records);
    }

    /**
     * A user found nearby or by shaking, km away, in the fields ShakeView reads: name (title),
     * nickname (author, publisher), avatar URL (volume), signature (series), region (isbn), the
     * distance as the card's second line (language), sex (page count), alias (edition).
     */
    private DocumentMeta person(User other, int km) {
        return new DocumentMeta().setTitle(other.name).setAuthor(other.nick).setPublisher(other.nick)
                .setVolume(store.baseUrl + Store.HEAD_PATH + other.name).setSeries(other.signature).setPageCount(other.sex)
                .setIsbn((other.province + " " + other.city).trim()).setLanguage(km + " km").setEdition(other.alias)
                .setCover(ann(new byte[0]));
    }

    // ---- the rest ----

    /**
     * The version offered as an update (setting server.update.version; 0: none) and where its JAD
     * is (server.update.url), which the client reads from the first item, and its size in bytes
     * (server.update.size).
     */
    public DetailedRecord getupdateinfo(Call call) {
        int version = Integer.getInteger("server.update.version", 0);
        DetailedRecord answer = new DetailedRecord().setHeader(version > 0 ? ok() : fail(-1, "No update")).setId(version)
                .setName("").setLabel(version > 0 ? "Version " + ByteWriter.formatVersion(version) : "")
                .setRank(Integer.getInteger("server.update.size", 0));
        answer.getItems().add(seg(System.getProperty("server.update.url", "")));
        return answer;
    }

    public SendFeedbackResponse sendfeedback(Call call) throws Exception {
        store.reports.add("feedback from " + me(call).name + ": " + FeedbackRequest.parseFrom(call.body).getContent());
        Store.log(store.reports.get(store.reports.size() - 1));
        return new SendFeedbackResponse().setHeader(ok());
    }

    /** Keeps a telemetry report (its size, and what it tells) for whoever wants to look at it. */
    private void keep(Call call, String detail) {
        store.reports.add(call.name + " from " + (call.user == null ? "?" : call.user.name) + ", " + call.body.length + " bytes" + detail);
        Store.log(store.reports.get(store.reports.size() - 1));
    }

    public ItemList3 kvreport(Call call) {
        keep(call, "");
        return new ItemList3().setEntries(ok());
    }

    /** Statistics: the items of its batch (field 2), each a measured span (Record2 15 to 16). */
    public Header statreport(Call call) throws Exception {
        StringBuilder spans = new StringBuilder();
        CodedReader reader = new CodedReader(call.body, ExtensionRegistries.getDefault());
        for (int tag = reader.readTag(); tag > 0; tag = reader.readTag()) {
            if (tag != 2) {
                reader.skipField();
                continue;
            }
            ContactList2 items = Batch.parseFrom(reader.readByteWrapper().toByteArray()).getItems();
            for (int i = 0; i < items.getSize(); i++) {
                Record2 item = (Record2) items.get(i);
                spans.append(", item ").append(item.getFieldSixteen() - item.getFieldFifteen()).append(" ms");
            }
        }
        keep(call, spans.toString());
        return new Header().setInfo(ok());
    }

    /**
     * The report strategy: key-value reports (ReportStrategyScene.sceneType) and statistics
     * (ReportStrategyScene.maxRetry) are on, each due once server.report.seconds (default 3600)
     * have passed since its last upload.
     */
    public ItemList reportstrategy(Call call) {
        keep(call, "");
        ItemList answer = new ItemList().setHeader(ok()).setCount(2);
        int seconds = Integer.getInteger("server.report.seconds", 3600);
        answer.getItems().add(new Coordinates2().setFirst(ReportStrategyScene.sceneType).setSecond(1).setThird(seconds));
        answer.getItems().add(new Coordinates2().setFirst(ReportStrategyScene.maxRetry).setSecond(1).setThird(seconds));
        return answer;
    }
}
