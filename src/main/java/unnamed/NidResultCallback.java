/*
 * Receives the update-info result started by AboutView, and both callbacks return early once the
 * progress dialog was dismissed. A null record in onAdd, or any onRemove, shows the no-new-version
 * alert. A non-null record closes the progress dialog, stores its version id (key 153) and opens
 * CheckUpdateView on it.
 */
package unnamed;

final class NidResultCallback extends AsyncCallback {

    private final AboutView owner;

    NidResultCallback(AboutView owner) {
        this.owner = owner;
    }

    public final void onAdd(Object result) {
        if (AboutView.isConfirmed(owner)) {
            return;
        }
        DetailedRecord record;
        if ((record = (DetailedRecord) result) == null) {
            AboutView.showUnavailable(owner);
        } else {
            com.tencent.mm.ui.ViewManager.dismissProgress();
            new UpdateManager();
            UpdateManager.setUpdateRetryCount(record.getId());
            CheckUpdateView checkUpdateView = new CheckUpdateView(record);
            com.tencent.mm.ui.ViewManager.pushView(checkUpdateView);
        }
    }

    public final void onRemove(Object result) {
        if (AboutView.isConfirmed(owner)) {
            return;
        }
        AboutView.showUnavailable(owner);
    }
}
