package unnamed;

import com.tencent.mm.ui.ViewManager;

/**
 * Cancel action for the progress opened by TrustDeviceVerifyCodeView.startAuth: cancels the
 * owner's authTask if one is set, and always dismisses the progress.
 */
final class VerifyCodeCancelListener implements ActionListener {
  private final TrustDeviceVerifyCodeView owner;

  VerifyCodeCancelListener(TrustDeviceVerifyCodeView owner) {
      this.owner = owner;
  }

  public void onClick(ActionEvent e) {
      if (owner.authTask != null) {
        owner.authTask.cancel();
      }
      
      ViewManager.dismissProgress();
  }
}
