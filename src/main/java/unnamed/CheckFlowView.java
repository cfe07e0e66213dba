package unnamed;

/**
 * Shows the values stored under keys 101 and 102 and the time under key 103. Confirming OK zeroes
 * the values and stamps the current time.
 */
public final class CheckFlowView extends BaseFormView implements ActionListener {

    private static final String VIEW_NAME = "CheckFlowView";
    private Container statusLabel;
    private OptionItem timeItem;
    private OptionItem versionItem;
    private LabelItem okButton;

    public CheckFlowView() {
    	super(AppConfig.strings.checkFlowTitle);
        DeviceProfile.applyPadding(this, 10, 0, 0, 0);
        setLayout(new Alignment(2));
        rebuildViews();
        setRightCommand(Styles.bodyStyle);
    }

    private void rebuildViews() {
        // Clears existing items first, because onResume calls this again and items would otherwise
        // stack.
        removeAll();
        statusLabel = null;
        timeItem = null;
        versionItem = null;
        okButton = null;
        long time = ConfigStore.getInstance().getLong((short) 103);
        String timeText = TimeFormatter.format(time, false, false);
        statusLabel = new Container(StringUtil.format(AppConfig.strings.checkFlowStatusFormat, new Object[]{timeText}));
        DeviceProfile.applyMargin(statusLabel, 0, 0, 6, 6);
        statusLabel.setEnabled(true);
        // The flag is raised only while the two info items are created and is reset right after.
        // Later OptionItems keep the normal default.
        OptionItem.defaultDisabled = true;
        int time1 = ConfigStore.getInstance().getInt((short) 101);
        timeItem = new OptionItem(AppConfig.strings.checkFlowTimeLabel + ValueFormatter.format(time1), (String[]) null, (Image2) null, 1);
        int traffic = ConfigStore.getInstance().getInt((short) 102);
        versionItem = new OptionItem(AppConfig.strings.checkFlowVersionLabel + ValueFormatter.format(traffic), (String[]) null, (Image2) null, 3);
        OptionItem.defaultDisabled = false;
        DeviceProfile.applyMargin(versionItem, 0, 20, 0, 0);
        timeItem.setEnabled(false);
        versionItem.setEnabled(false);
        okButton = new LabelItem(AppConfig.strings.checkFlowButtonText);
        okButton.setActionListener(this);
        addItem(statusLabel);
        addItem(timeItem);
        addItem(versionItem);
        addItem(okButton);
        focusItem(okButton);
    }

    public final void onResume() {
        rebuildViews();
        super.onResume();
    }

    public final void handleEvent(ActionEvent e) {
        if (e.getCommand() == null) {
            Object source = e.getSource();
            if (source == okButton) {
                // confirm
                if (ConfirmDialog.showOkCancel(AppConfig.strings.checkFlowTitle,
                        AppConfig.strings.confirmCheckText)) {
                    ConfigStore cs = ConfigStore.getInstance();
                    // Both counters are zeroed before the time is stamped. onResume then rebuilds
                    // the items to show the new values.
                    cs.setInt((short) 102, 0);
                    cs.setInt((short) 101, 0);
                    cs.setLong((short) 103, System.currentTimeMillis());
                    onResume();
                }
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
