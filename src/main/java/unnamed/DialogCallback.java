/*
 * A cancel listener for a progress dialog: a click hides the progress indicator and cancels the
 * network scene it was built with, if there is one.
 */
package unnamed;

import com.tencent.mm.ui.ViewManager;

final class DialogCallback implements ActionListener {
    private final NetScene callback;

    /** Creates a new instance of DialogCallback */
    DialogCallback(final ProfileBaseView view, final NetScene scene) {
        this.callback = scene;
    }

    public final void onClick(final ActionEvent e) {
        ViewManager.dismissProgress();

        if (callback != null) {
            callback.cancel();
        }
    }
}
