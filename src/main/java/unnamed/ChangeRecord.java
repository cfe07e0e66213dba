package unnamed;

/**
 * Op log (mod user info): a change of this account's own profile. bitFlag names the changed
 * parts (2 nickname, 128 signature, sex and region); the body is the fifteen values as fields
 * 1 to 15 in constructor order.
 */
public final class ChangeRecord extends OpLog {

    public ChangeRecord(int bitFlag, String userName, String nickName, int bindUin, String bindEmail,
            String bindMobile, String extra, int status, int extraCount, int sex, String signature,
            String nickName2, String province, String city, int reserved) {
        super(1, encode(new Object[] {new Integer(bitFlag), userName, nickName, new Integer(bindUin),
                bindEmail, bindMobile, extra, new Integer(status), new Integer(extraCount),
                new Integer(sex), signature, nickName2, province, city, new Integer(reserved)}));
    }
}
