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
}
