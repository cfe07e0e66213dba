/*
 * Completion handler for DownloadTask: on event 2004 it reads the produced file, crops it to a
 * centred square, scales it to 200 by 200, encodes it as JPEG at quality 100 and uploads it as the
 * owner's avatar. Failures dismiss the owner's progress dialog and show a load warning.
 */
package unnamed;

final class DownloadCallback2 implements EventHandler {
    private final DownloadTask task;

    DownloadCallback2(DownloadTask task) {
        this.task = task;
    }

    public final void handleEvent(int eventType, Object data, Object source) {
        switch (eventType) {
            // Only event 2004 is handled; any other event type is ignored.
            case 2004: {
                // A cancelled task drops its result without touching the dialog.
                if (task.cancelled) {
                    return;
                }
                // Null data means no file was produced, so the dialog is dismissed and cleared
                // before the warning.
                if (data == null) {
                    DownloadTask.getOwner(task).progressDialog.dismiss();
                    DownloadTask.getOwner(task).progressDialog = null;
                    DownloadTask.getOwner(task);
                    MyInformationView.showWarningDialog(StringTable.instance.loadError);
                    return;
                }
                String filePath = (String) data;
                byte[] fileBytes;
                // If the file cannot be read, the progress dialog is dismissed, the file is
                // deleted and a warning is shown.
                if ((fileBytes = FileStore.readFileBytes(filePath)) == null) {
                    DownloadTask.getOwner(task).progressDialog.dismiss();
                    DownloadTask.getOwner(task).progressDialog = null;
                    FileStore.deleteFile(filePath);
                    MyInformationView.showWarningDialog(StringTable.instance.loadError);
                    return;
                } else {
                    Image2 image1;
                    int width = (image1 = Image2.decode(fileBytes, 0, fileBytes.length)).getWidth();
                    int height;
                    int min = Math.min(height = image1.getHeight(), width);
                    Image2 cropped;
                    // Centre crop to the shorter side: a 300x500 image gives min 300 and a crop
                    // starting at (0, 100).
                    Image2 scaled = (cropped = image1.crop((width - min) / 2, (height - min) / 2, min, min, false)).scale(200, 200);
                    System.gc();
                    byte[] encodedBytes = AppUtils.encodeJpeg(scaled, 100);
                    MyInformationView.uploadAvatar(DownloadTask.getOwner(task), encodedBytes);
                    // The file is deleted only after the upload call returns.
                    FileStore.deleteFile(filePath);
                    return;
                }
            }
        }
    }
}
