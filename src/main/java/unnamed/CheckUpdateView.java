package unnamed;

/**
 * With a record given, shows it at once. Otherwise it starts a check, and CheckUpdateCallback
 * later calls showResult.
 */
public final class CheckUpdateView extends BaseFormView implements ActionListener {

    private static final String VIEW_NAME = "CheckUpdateView";
    private Updater updater;
    private Container headerLabel;
    /**
     * Package-private so CheckUpdateCallback can set the status text.
     */
    Container statusLabel;
    private Container detailLabel;
    private EditableItem resultLabel;
    private LabelItem actionButton;
    private String downloadUrl;

    public CheckUpdateView(DetailedRecord download) {
        super(AppConfig.strings.checkUpdateTitle);
        this.updater = new Updater();
        this.headerLabel = new Container("");
        this.statusLabel = new Container("");
        this.detailLabel = new Container("");
        this.actionButton = new LabelItem("");
        DeviceProfile.applyPadding(this, 10, 0, 0, 0);
        setLayout(new Alignment(2));
        DeviceProfile.applyMargin(headerLabel, 0, 0, 5, 5);
        DeviceProfile.applyMargin(statusLabel, 0, 0, 5, 5);
        DeviceProfile.applyMargin(detailLabel, 0, 0, 5, 5);
        String vt = AppConfig.strings.currentVersionLabel;
        vt += ValueFormatter.formatError(0x42000002);
        headerLabel.setText(vt);
        statusLabel.setText(AppConfig.strings.updateStatusLabel + AppConfig.strings.checkingText);
        addItem(statusLabel);
        setRightCommand(Styles.bodyStyle);
        if (download == null) {
            updater.checkUpdate(new CheckUpdateCallback(this), 3, true);
        } else {
            showResult(download);
        }
    }

    /**
     * A null record or error 0x42000002 updates only the status line. Any other error also adds
     * the version, the description and a download button.
     */
    void showResult(DetailedRecord r) {
        if (r == null) {
            statusLabel.setText(AppConfig.strings.updateStatusLabel
                                + ValueFormatter.formatError(0x42000002));
            return;
        }
        // The record's fields are read as error code (id), version (rank) and description (label).
        int err = r.getId();
        int version = r.getRank();
        String description = r.getLabel();
        downloadUrl = Updater.getDownloadUrl(r);
        if (err == 0x42000002) {
            statusLabel.setText(AppConfig.strings.updateStatusLabel
                                + ValueFormatter.formatError(0x42000002));
        } else {
            statusLabel.setText(AppConfig.strings.updateStatusLabel
                                + ValueFormatter.formatError(err));
            detailLabel.setText(AppConfig.strings.latestVersionLabel
                                + ValueFormatter.format(version));
            actionButton.setText(AppConfig.strings.downloadButtonText);
            resultLabel = new EditableItem(2, 10);
            resultLabel.setMultiline(true);
            resultLabel.setEditable(false);
            resultLabel.setLabel("Label");
            resultLabel.getPadding().setBorder(1);
            resultLabel.getMargin().setBorder(1);
            resultLabel.setText(description);
            DeviceProfile.applyMargin(resultLabel, 10, 0, 5, 5);
            actionButton.setText(AppConfig.strings.downloadButtonText);
            addItem(detailLabel);
            addItem(resultLabel);
            addItem(actionButton);
            actionButton.setActionListener(this);
        }
        refresh();
    }

    public final void handleEvent(ActionEvent e) {
        if (e.getItem() == actionButton) {
            // Downloads only when showResult derived a URL.
            if (downloadUrl != null) {
                updater.download(downloadUrl);
            }
        }
        super.handleEvent(e);
    }
    
    public final void buildContent() {
    	
    }
    
    public final String getViewName() {
        return VIEW_NAME;
    }
}
