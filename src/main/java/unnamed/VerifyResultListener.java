/*
 * Callback for trusted-device binding: errCode -1 shows the binding error warning, and success
 * does nothing.
 */
package unnamed;

final class VerifyResultListener extends AsyncCallback {
    VerifyResultListener(TrustedDeviceVerifyView view) {
    }

    public final void onSuccess(Object result) {
    }

    public final void onError(Object result) {
        NetResult netResult = (NetResult) result;
        if (netResult.errCode == -1) {
            MessageForm.showWarning(StringTable.instance.bindingErr);
        }
    }
}
