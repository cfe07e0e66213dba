package server;

/** For tests outside this package: puts an account straight into a running server's store. */
public final class Accounts {

    private Accounts() {
    }

    /** Adds a user who signs in as name with the password digest the client sends; its uin. */
    public static int add(ReplacementServer server, String name, String passwordDigest) {
        Store.User user = server.store.newUser();
        user.alias = name;
        user.password = passwordDigest;
        return user.uin;
    }

    /** Gives the user uin a nickname. */
    public static void setNick(ReplacementServer server, int uin, String nick) {
        server.store.users.get(uin).nick = nick;
    }

    /** Gives the user named name a small avatar. */
    public static void setHead(ReplacementServer server, String name, byte[] head) {
        server.store.find(name).head = head;
    }

    /** Turns on "verify before others add me" for the user uin, as its setting op log would. */
    public static void setVerify(ReplacementServer server, int uin) {
        server.store.users.get(uin).settings.put(Handlers.VERIFY_SETTING, "1");
    }

    /** The reports (feedback, statistics, crash reports) the server kept, oldest first. */
    public static java.util.List<String> reports(ReplacementServer server) {
        return server.store.reports;
    }

    /** How many sync commands wait in the user's queue. */
    public static int queued(ReplacementServer server, int uin) {
        return server.store.users.get(uin).queue.size();
    }

    /** Shakes as the user uin, as the client does (shakereport, then shakeget); the people found. */
    public static unnamed.ContactList2 shake(ReplacementServer server, int uin) throws Exception {
        Store.User user = server.store.users.get(uin);
        server.dispatch(new ReplacementServer.Call("shakereport", new byte[0], user));
        return ((unnamed.FullResponse) server.dispatch(new ReplacementServer.Call("shakeget", new byte[0], user))).getRecords();
    }

    /** Gives the user a mobile number and a trusted device (the id that the phone's requests carry). */
    public static void bindMobileAndTrust(ReplacementServer server, int uin, String mobile, String device) {
        Store.User user = server.store.users.get(uin);
        user.mobile = mobile;
        user.devices.put(device, device);
    }

    /** The server's store: while a test holds its lock, no request the server opens is answered. */
    public static Object lock(ReplacementServer server) {
        return server.store;
    }
}
