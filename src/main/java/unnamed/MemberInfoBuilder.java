package unnamed;

/**
 * Makes the MemberInfo of a chat-room request from the member's user name.
 */
public final class MemberInfoBuilder {

    public static MemberInfoBuilder newInstance() {
        return new MemberInfoBuilder();
    }

    public MemberInfo build(Segment memberName) {
        return new MemberInfo().setUsername(memberName);
    }
}
