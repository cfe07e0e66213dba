/*
 * Handles the reply to the second, type-2 VerifyUserScene request sent after a -44 error. Success
 * continues the upload run as PendingUploadCallback does, and an error either ends the run or
 * re-queues the name and stops it, with no -44 branch.
 */
package unnamed;

final class SendUsernameCallback extends AsyncCallback {

    private final PendingUploadManager owner;

    SendUsernameCallback(PendingUploadManager mgr) {
        this.owner = mgr;
    }

    public final void onSuccess(Object result) {
        if (PendingUploadManager.isPendingEmpty()) {
            PendingUploadManager.uploading = false;
            EventCenter.postEvent(1266);
            PendingUploadManager.currentUserName = "";
        } else {
            // The count rises only while names remain, so the run's last success ends it through
            // the branch above.
            PendingUploadManager.successCount++;
            if (PendingUploadManager.successCount == PendingUploadManager.totalCount) {
                EventCenter.postEvent(1266);
            }
            PendingUploadManager.instance.uploadNext();
        }
    }

    public final void onError(Object error) {
        if (PendingUploadManager.isPendingEmpty()) {
            PendingUploadManager.uploading = false;
            EventCenter.postEvent(1266);
            PendingUploadManager.currentUserName = "";
        } else {
            EventCenter.postEvent(1267);
            owner.pendingNames.addElement(PendingUploadManager.getCurrentName());
            // The run stops, so the retry VerifyUserView offers on 1267 (startUpload) goes on.
            PendingUploadManager.uploading = false;
        }
    }
}
