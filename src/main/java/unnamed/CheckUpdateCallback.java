/*
 * Receives the asynchronous update check for a CheckUpdateView and hands the outcome back to it.
 */
package unnamed;

final class CheckUpdateCallback extends AsyncCallback {
    private final CheckUpdateView owner;

    CheckUpdateCallback(CheckUpdateView owner) {
        this.owner = owner;
    }

    /**
     * A null result leaves the status line showing the same version value the header lists as
     * current.
     */
    public final void onSuccess(Object result) {
        DetailedRecord download = (DetailedRecord) result;
        if (download == null) {
            this.owner.statusLabel.setText(StringTable.instance.updateStatusLabel
                                           + ByteWriter.formatVersion(0x42000002));
            return;
        }
        this.owner.showResult(download);
    }

    /**
     * A failure shows the same current-version status, with no error text.
     */
    public final void onFailure(Object cause) {
        this.owner.statusLabel.setText(StringTable.instance.updateStatusLabel
                                       + ByteWriter.formatVersion(0x42000002));
    }
}
