/*
 * Shows the installed version and the result of an update check, and starts the update on request.
 * The constructor either starts an asynchronous check, whose CheckUpdateCallback writes
 * statusLabel, or calls showResult on a record passed in. showResult fills in the rest and stores
 * the download URL that onClick hands to UpdateManager.startUpdate.
 */
package unnamed;

public final class CheckUpdateView extends BaseFormView implements ActionListener {

    private static final String VIEW_NAME = "CheckUpdateView";
    private UpdateManager updater;
    private Container headerLabel;
    /**
     * Package-visible so CheckUpdateCallback can set its text.
     */
    Container statusLabel;
    private Container detailLabel;
    private EditableItem resultLabel;
    private LabelItem actionButton;
    private String downloadUrl;

    public CheckUpdateView(DetailedRecord download) {
        super(StringTable.instance.checkUpdate);
        this.updater = new UpdateManager();
        this.headerLabel = new Container("");
        this.statusLabel = new Container("");
        this.detailLabel = new Container("");
        this.actionButton = new LabelItem("");
        DeviceProfile.setPaddings(this, 10, 0, 0, 0);
        setLayout(new Alignment(2));
        DeviceProfile.setMargins(headerLabel, 0, 0, 5, 5);
        DeviceProfile.setMargins(statusLabel, 0, 0, 5, 5);
        DeviceProfile.setMargins(detailLabel, 0, 0, 5, 5);
        String vt = StringTable.instance.currentVersion;
        vt += ByteWriter.formatVersion(0x42000002);
        headerLabel.setText(vt);
        statusLabel.setText(StringTable.instance.updateStatusLabel + StringTable.instance.gettingVersion);
        add(headerLabel);
        add(statusLabel);
        setBackCommand(Styles.bodyStyle);
        // Without a record, the status keeps its fetching text until the callback answers.
        if (download == null) {
            updater.getUpdateInfo(new CheckUpdateCallback(this), 3, true);
        } else {
            showResult(download);
        }
    }

    /**
     * A record whose id equals the installed version value only updates the status line. Any other
     * id adds the detail text, a read-only description box and the update button.
     */
    void showResult(DetailedRecord r) {
        if (r == null) {
            statusLabel.setText(StringTable.instance.updateStatusLabel
                                + ByteWriter.formatVersion(0x42000002));
            return;
        }
        int err = r.getId();
        int version = r.getRank();
        String description = r.getLabel();
        // Read before the id check, so downloadUrl is set even when no update is offered; it is
        // used only through actionButton, which gets its listener only in the other branch.
        downloadUrl = UpdateManager.getJadUrl(r);
        if (err == 0x42000002) {
            statusLabel.setText(StringTable.instance.updateStatusLabel
                                + ByteWriter.formatVersion(0x42000002));
        } else {
            statusLabel.setText(StringTable.instance.updateStatusLabel
                                + ByteWriter.formatVersion(err));
            detailLabel.setText(StringTable.instance.newestVersion
                                + ByteWriter.formatSize(version));
            actionButton.setText(StringTable.instance.doUpdate);
            // Multi-line and non-editable, styled as a label with the default border in both
            // states, to show the release description.
            resultLabel = new EditableItem(2, 10);
            resultLabel.setSingleLine(false);
            resultLabel.setEditable(false);
            resultLabel.setStyleName("Label");
            resultLabel.getStyle().setBorder(Styles.defaultBorder);
            resultLabel.getSelectedStyle().setBorder(Styles.defaultBorder);
            resultLabel.setText(description);
            DeviceProfile.setMargins(resultLabel, 10, 0, 5, 5);
            actionButton.setText(StringTable.instance.doUpdate);
            add(detailLabel);
            add(resultLabel);
            add(actionButton);
            actionButton.setActionListener(this);
        }
        // Lays out again after components were added or changed.
        refresh();
    }

    public final void onClick(ActionEvent e) {
        if (e.getSource() == actionButton) {
            if (downloadUrl != null) {
                updater.startUpdate(downloadUrl);
            }
        }
        super.onClick(e);
    }
    
    public final void buildContent() {
    	
    }
    
    public final String getViewName() {
        return VIEW_NAME;
    }
}
