/*
 * Part of the replacement server (a stand-in for the real chat server): fills the package-private
 * fields of a client message class that has no setters.
 */
package unnamed;

/** The replacement server's way to build messages whose fields only package unnamed can set. */
public final class ServerBridge {

    private ServerBridge() {
    }

    /** A registered user found by an uploaded phone number (hash), for getmfriend. */
    public static FriendInfo friend(String username, String md5, String nickname, int sex, String province,
                                    String city, String signature) {
        FriendInfo friend = new FriendInfo();
        friend.username = username;
        friend.md5 = md5;
        friend.nickname = nickname;
        friend.nicknamePinyin = "";
        friend.nicknameFullPinyin = "";
        friend.remark = "";
        friend.remarkPinyin = "";
        friend.remarkFullPinyin = "";
        friend.sex = sex;
        friend.province = province;
        friend.city = city;
        friend.signature = signature;
        return friend;
    }
}
