/*
 * One friend row for the renderer: display name, type (0 is drawn as online, 1 as offline) and
 * uin.
 */
package com.tencent.mm.ui;

/**
 * <p>Description: QQFriendItem</p>
 * 使用QQFriend Item的类，使用的是构造函数设置值
 */
final class QQFriendItem {

    public String name;
    public int type;
    public long uin;

    public QQFriendItem(String name, int type, long uin)
    {
        this.name = name;
        this.type = type;
        this.uin = uin;
    }
}
