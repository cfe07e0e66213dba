/*
 * Cancel handler for the QQ binding progress dialog: clears the view's busy flag, hides the
 * progress and cancels the shared bind request when one exists.
 */
package unnamed;

import com.tencent.mm.ui.ViewManager;

final class BindingInputCallback implements ActionListener {
    private final QQBindingInputView owner;

    BindingInputCallback(QQBindingInputView owner) {
        this.owner = owner;
    }

    public final void onClick(ActionEvent event) {
        this.owner.busy = false;
        ViewManager.dismissProgress();
        if (QQBindingInputView.verifyService != null) {
            QQBindingInputView.verifyService.cancel();
        }

    }
}
