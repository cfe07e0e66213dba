/*
 * Scheduled by showTimedTip: clears the view's tip flag, then repaints the top view, if any.
 */
package unnamed;

import com.tencent.mm.ui.ViewManager;

final class TipHider implements Runnable {

    private final BaseFormView view;

    TipHider(final BaseFormView view) {
        this.view = view;
    }

    public final void run() {
        BaseFormView.clearTipFlag(this.view, false);
        if (ViewManager.getViewCount() <= 0) {
            return;
        }
        ViewManager.getTopView().repaint();
    }
}
