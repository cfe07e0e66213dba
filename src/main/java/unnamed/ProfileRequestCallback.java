/*
 * Handles the result of a friend verification request. Success closes the progress dialog and
 * refreshes the profile's contact and actions. Error code -44 opens VerifyUserView for the same
 * user and mode, and any other error, including a null one, shows the network warning.
 */
package unnamed;

import com.tencent.mm.ui.VerifyUserView;
import com.tencent.mm.ui.ViewManager;

final class ProfileRequestCallback extends AsyncCallback {
    private final ProfileBaseView profileView;

    ProfileRequestCallback(ProfileBaseView pView) {
        this.profileView = pView;
    }

    public final void onSuccess(Object result) {
        ProfileBaseView.dismissLoading();
        LogWriter.emptyHook2();

        ProfileBaseView.refreshContact(profileView);
    }

    public final void onError(Object error) {
        ProfileBaseView.dismissLoading();

        if (error == null) {
            ProfileBaseView.showWarningDialog(StringTable.instance.networkError);
            return;
        }

        // The error is expected to be an Integer code.
        int errorCode = ((Integer)error).intValue();

        if (errorCode == -44) {
            LogWriter.emptyHook2();
            ViewManager.pushView(new VerifyUserView(profileView.profileInfo.getUserName(), profileView.profileMode));
            return;
        }

        ProfileBaseView.showWarningDialog(StringTable.instance.networkError);
    }
}
