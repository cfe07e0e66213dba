package unnamed;

/**
 * Progress-dialog listener for the update check. Any click marks the AboutView confirmed, so
 * NidResultCallback ignores the later result, and then closes the dialog.
 */
final class AboutDialogListener implements ActionListener {
    private final AboutView owner;

    AboutDialogListener(AboutView owner) {
        this.owner = owner;
    }

    public final void onClick(ActionEvent event) {
        AboutView.setConfirmed(owner, true);
        com.tencent.mm.ui.ViewManager.dismissProgress();
    }
}
