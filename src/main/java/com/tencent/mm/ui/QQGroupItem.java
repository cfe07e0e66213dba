/*
 * Wraps one QQGroup, which may be null, for QQGroupListRenderer.
 */
package com.tencent.mm.ui;

import unnamed.QQGroup;

/**
 * QQ 群成员，群名称
 *
 */
final class QQGroupItem {

    QQGroup group;
    public QQGroupItem(QQGroup g) {
        group = g;
    }
}
