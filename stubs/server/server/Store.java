/*
 * The replacement server's state: a stand-in for the real server's accounts and queues, kept in
 * memory while it runs.
 */
package server;

import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.IntConsumer;

import unnamed.Annotation;
import unnamed.ChatRoomGroup;
import unnamed.MessageBase;

/**
 * State of the replacement server (a stand-in for the real one): users, sessions, friendships,
 * rooms, messages, each user's sync queue, media being assembled, positions, codes. Settings
 * (system properties): server.update.version (the client version offered as an update, 0: none),
 * server.update.url (where it is), server.codes (file the SMS and captcha codes are written to,
 * besides stdout; default server-codes.log), server.nearby.km (distance of "nearby", default 10),
 * server.shake.seconds (window of a shake match, default 5), server.qq.friends (file of QQ
 * friends without an account, see Handlers.getqqgroup).
 */
public final class Store {

    /** Path under which the avatars are served by plain HTTP GET. */
    static final String HEAD_PATH = "/head/";

    /** One account. */
    public static final class User {
        final int uin;
        String name;
        String alias = "";
        String nick = "";
        /** Password digest, as the client sends it at sign-in (ByteWriter.hashPrefix16). */
        String password = "";
        /** Digest of the independent password, null while none is set. */
        String independentPassword;
        String mobile = "";
        int qq;
        int sex;
        String signature = "";
        String province = "";
        String city = "";
        byte[] sessionKey;
        /** The key of a sign-in on a device not trusted (-17), until the next trusted one: it opens that phone's requests only. */
        byte[] untrustedKey;
        String ticket = "";
        int failedSignIns;
        byte[] head;
        byte[] hdHead;
        final Set<String> friends = new LinkedHashSet<>();
        /** Names this user blocked (op-log 2 with the blacklist bit). */
        final Set<String> blocked = new LinkedHashSet<>();
        /** Names this user took out of its contacts (op-log 2 without the friend bit); a room stays out. */
        final Set<String> removed = new LinkedHashSet<>();
        /** Sync queue: the commands for this user's client; seq = index + 1. */
        final List<ChatRoomGroup> queue = new ArrayList<>();
        final Map<String, String> devices = new LinkedHashMap<>();
        final Map<Integer, String> settings = new HashMap<>();
        final Set<String> uploadedMobiles = new LinkedHashSet<>();
        /** QQ numbers this user invited by mail. */
        final Set<Integer> invitedQQ = new LinkedHashSet<>();
        String pushToken = "";
        float lon;
        float lat;
        long positionTime;
        long shakeTime;
        float shakeLat;
        float shakeLon;

        User(int uin) {
            this.uin = uin;
            this.name = "wxid_" + uin;
        }

        /** The names the user signs in with; the mobile also without its "+country" prefix. */
        boolean answersTo(String who) {
            return who != null && who.length() > 0
                    && (who.equals(name) || who.equals(alias) || who.equals(String.valueOf(qq)) || hasMobile(who));
        }

        /** Whether number is the bound mobile, written with or without its "+country" prefix. */
        boolean hasMobile(String number) {
            return number.equals(mobile) || mobile.startsWith("+") && mobile.endsWith(number) && mobile.length() - number.length() <= 4;
        }

        /** Whether an uploaded phone-book entry (a number, or its hash PhoneNumberUtil.md5) is the bound mobile. */
        boolean isBookEntry(String uploaded) {
            return hasMobile(uploaded) || uploaded.equalsIgnoreCase(unnamed.PhoneNumberUtil.md5(mobile));
        }
    }

    /** One chat room. */
    public static final class Room {
        final String name;
        String topic = "";
        final String owner;
        final List<String> members = new ArrayList<>();

        Room(String name, String owner) {
            this.name = name;
            this.owner = owner;
        }
    }

    /** One stored message (with its media, if any). */
    public static final class Message {
        final int id;
        final String from;
        final String to;
        final int type;
        String content;
        final int time;
        byte[] data = new byte[0];
        int voiceLength;

        Message(int id, String from, String to, int type, String content) {
            this.id = id;
            this.from = from;
            this.to = to;
            this.type = type;
            this.content = content;
            this.time = (int) (System.currentTimeMillis() / 1000);
        }
    }

    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Room> rooms = new LinkedHashMap<>();
    final Map<Integer, Message> messages = new HashMap<>();
    /** Media being uploaded in chunks, by sender and client message id. */
    final Map<String, byte[]> uploads = new HashMap<>();
    /** Server ids of the voice messages being uploaded, by sender and client message id. */
    final Map<String, Integer> voiceIds = new HashMap<>();
    /** Server ids of the messages sent, by sender, client message id and time: a retried send is taken once. */
    final Map<String, Integer> sentIds = new HashMap<>();
    /** SMS codes by mobile number; tickets of verified numbers. */
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, String> mobileTickets = new HashMap<>();
    /** Captcha codes by session id. */
    final Map<String, String> captchas = new HashMap<>();
    /** QQ numbers bound so far, with the password digest each was bound with. */
    final Map<Integer, String> qqPasswords = new HashMap<>();
    /** QQ numbers by the id of the captcha asked for them; QQ numbers that need one (after a wrong password). */
    final Map<String, Integer> qqCaptchas = new HashMap<>();
    final Set<Integer> qqLocked = new LinkedHashSet<>();
    /** Friend requests: requester names by the name asked. */
    final Map<String, Set<String>> requests = new HashMap<>();
    final List<String> reports = new ArrayList<>();
    final Random random = new Random();
    private final IntConsumer notifier;
    private int nextUin = 10001;
    private int nextMsgId = 1;
    private int nextRoom = 1;
    /** "http://host:port" of the HTTP link, for the avatar addresses. */
    String baseUrl = "";

    Store(IntConsumer notifier) {
        this.notifier = notifier;
    }

    static void log(String line) {
        System.out.println("[server] " + line);
    }

    /** Writes a code a user must type (SMS, captcha) where the user can read it. */
    static void tellCode(String what) {
        log(what);
        try (FileWriter out = new FileWriter(System.getProperty("server.codes", "server-codes.log"), true)) {
            out.write(what + "\n");
        } catch (IOException e) {
            log("cannot write the code file: " + e);
        }
    }

    User newUser() {
        User user = new User(nextUin++);
        users.put(user.uin, user);
        return user;
    }

    /** The user by any name it answers to, or null. */
    User find(String who) {
        for (User user : users.values()) {
            if (user.answersTo(who)) {
                return user;
            }
        }
        return null;
    }

    User session(int uin) {
        User user = users.get(uin);
        return user != null && user.sessionKey != null ? user : null;
    }

    /**
     * A new session key for the user (16 printable characters, as the client keeps it); the
     * user's sign-in ticket stays as it is once made.
     */
    byte[] newSession(User user) {
        user.sessionKey = code(16, "0123456789abcdefghijklmnopqrstuvwxyz").getBytes();
        if (user.ticket.length() == 0) {
            user.ticket = code(24, "0123456789ABCDEF");
        }
        return user.sessionKey;
    }

    String code(int length, String alphabet) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < length; i++) {
            text.append(alphabet.charAt(random.nextInt(alphabet.length())));
        }
        return text.toString();
    }

    String nextRoomName() {
        return (nextRoom++) + "@chatroom";
    }

    int nextMsgId() {
        return nextMsgId++;
    }

    /** Appends a sync command to a user's queue and tells the user's long links. */
    void push(User user, int cmdId, MessageBase item) {
        if (user == null) {
            return;
        }
        try {
            byte[] bytes = item.toByteArray();
            user.queue.add(ChatRoomGroup.newBuilder().setId(cmdId)
                    .setInfo(Annotation.create().setLength(bytes.length).setData(bytes)));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        notifier.accept(user.uin);
    }

    byte[] headImage(String name) {
        User user = find(name);
        return user == null ? null : user.hdHead != null ? user.hdHead : user.head;
    }

    void crashReport(String query, byte[] body) {
        reports.add("stackreport " + query + " (" + body.length + " bytes)");
        log("crash report " + query + ", " + body.length + " bytes");
    }

    /** Distance in km between two positions (haversine). */
    static double distance(float lat1, float lon1, float lat2, float lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
