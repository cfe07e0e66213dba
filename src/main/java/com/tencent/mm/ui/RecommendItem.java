/*
 * Per-row data record that RecommendView fills from a message and RecommendListRenderer draws.
 */
package com.tencent.mm.ui;

public final class RecommendItem
{
    int msgType;
    int scene;
    boolean selected;
    String content;
    String fromUsername;
    String fromNickname;

    public RecommendItem()
    {
    }
}
