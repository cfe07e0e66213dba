/*
 * For a non-null, non-empty string selection, calls ViewManager.goBack(2); other selections are
 * ignored.
 */
package com.tencent.mm.ui;

import unnamed.SelectionListener;

final class TextResultHandler extends SelectionListener {
    TextResultHandler(ChatView chatView) {
    }

    public final void onSelected(Object obj) {
        String str = (String) obj;
        if (str != null && str.length() > 0) {
            ViewManager.goBack(2);
        }
    }
}
