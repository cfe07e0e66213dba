/*
 * Holder that pairs a member's username, used for lookups, with the nickname shown on screen.
 */
package com.tencent.mm.ui;

final class MemberItem {
    public String nickname;
    public String username;
    
    public MemberItem(String username, String nickname) {
        this.username = username;
        this.nickname = nickname;
    }
}
