/*
 * Handles the reply to the first VerifyUserScene request that uploadNext sends for one queued
 * name, and moves the queue in PendingUploadManager along.
 */
package unnamed;

final class PendingUploadCallback extends AsyncCallback {

    private final PendingUploadManager owner;

    PendingUploadCallback(PendingUploadManager mgr) {
        this.owner = mgr;
    }

    public final void onSuccess(Object result) {
        if (PendingUploadManager.isPendingEmpty()) {
            PendingUploadManager.uploading = false;
            PendingUploadManager.currentUserName = "";
            EventCenter.postEvent(1266);
        } else {
            // With totalCount 3, the first two successes each find a name still queued and count
            // to 2; the third finds the queue empty and ends the run through the branch above.
            PendingUploadManager.successCount++;
            if (PendingUploadManager.successCount == PendingUploadManager.totalCount) {
                EventCenter.postEvent(1266);
            }
            PendingUploadManager.instance.uploadNext();
        }
    }

    public final void onError(Object error) {
        // The error must be an Integer code. On -44, a second request for the same name goes out
        // through sendUserNameRequest, SendUsernameCallback answers it, and the run goes on from
        // there.
        int errCode = ((Integer) error).intValue();
        String errorLog = "on Error MUserName" + PendingUploadManager.getCurrentName();
        LogWriter.emptyHook2();

        if (errCode == -44) {
            LogWriter.emptyHook2();
            PendingUploadManager.sendUserNameRequest(PendingUploadManager.instance, PendingUploadManager.getCurrentName());
            return;
        }
        // With the queue empty the failed name is dropped and the run ends. Otherwise 1267 is
        // posted, the name goes to the back and the run stops until startUpload retries it.
        if (PendingUploadManager.isPendingEmpty()) {
            EventCenter.postEvent(1266);
            PendingUploadManager.uploading = false;
            PendingUploadManager.currentUserName = "";
        } else {
            EventCenter.postEvent(1267);
            owner.pendingNames.addElement(PendingUploadManager.getCurrentName());
            PendingUploadManager.uploading = false;
        }
    }
}
