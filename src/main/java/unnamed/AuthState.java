/*
 * Holds several strings, a byte array and a revision number behind instance-level synchronization,
 * so each getter or setter is atomic with respect to the others. The constructor calls reset, so
 * fields start as empty strings, an empty array and zero rather than null.
 */
package unnamed;

public final class AuthState {
    private String account;
    private String token;
    private String nickname;
    private byte[] cookie;
    private int revision;

    public AuthState() {
        reset();
    }

    public final synchronized void reset() {
        account = "";
        token = "";
        nickname = "";
        cookie = new byte[0];
        revision = 0;
    }

    /**
     * Changes only the three strings; cookie and revision keep their values.
     */
    public final synchronized void update(final String account, final String token, final String nickname) {
        this.account = account;
        this.token = token;
        this.nickname = nickname;
    }

    public final synchronized String getAccount() {
        return account;
    }

    public final synchronized String getToken() {
        return token;
    }

    public final synchronized void setToken(final String value) {
        token = value;
    }

    public final synchronized String getNickname() {
        return nickname;
    }

    public final synchronized void setNickname(final String value) {
        nickname = value;
    }

    /**
     * Returns the stored array itself, and only reset ever assigns it.
     */
    public final synchronized byte[] getCookie() {
        return cookie;
    }

    public final synchronized int getRevision() {
        return revision;
    }

    public final synchronized void setRevision(final int value) {
        revision = value;
    }
}
