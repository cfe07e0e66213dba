/*
 * Shows the traffic counters kept in ConfigStore since a recorded start time, and lets the user
 * reset them. rebuildViews recreates every row from the stored values, and both the constructor
 * and onResume call it. The clear button zeroes the counters after confirmation and rebuilds
 * through onResume.
 */
package unnamed;

public final class CheckFlowView extends BaseFormView implements ActionListener {

    private static final String VIEW_NAME = "CheckFlowView";
    private Container statusLabel;
    private OptionItem timeItem;
    private OptionItem versionItem;
    private LabelItem okButton;

    public CheckFlowView() {
    	super(StringTable.instance.checkFlow);
        DeviceProfile.setPaddings(this, 10, 0, 0, 0);
        setLayout(new Alignment(2));
        rebuildViews();
        setBackCommand(Styles.bodyStyle);
    }

    /**
     * removeAll and the nulled fields let this run repeatedly without stacking rows.
     */
    private void rebuildViews() {
        removeAll();
        statusLabel = null;
        timeItem = null;
        versionItem = null;
        okButton = null;
        // Setting 103 holds the start time shown in the header; settings 101 and 102 hold the sent
        // and received byte counts.
        long time = ConfigStore.getInstance().getLong((short) 103);
        String timeText = TimeFormatter.format(time, false, false);
        statusLabel = new Container(StringUtil.format(StringTable.instance.flowFromTime, new Object[]{timeText}));
        DeviceProfile.setMargins(statusLabel, 0, 0, 6, 6);
        statusLabel.setEnabled(true);
        // The static defaultDisabled flag is turned on only while the two counter items are built
        // and is switched back off right after.
        OptionItem.defaultDisabled = true;
        int time1 = ConfigStore.getInstance().getInt((short) 101);
        timeItem = new OptionItem(StringTable.instance.sent + ByteWriter.formatSize(time1), (String[]) null, (Image2) null, 1);
        int traffic = ConfigStore.getInstance().getInt((short) 102);
        versionItem = new OptionItem(StringTable.instance.recv + ByteWriter.formatSize(traffic), (String[]) null, (Image2) null, 3);
        OptionItem.defaultDisabled = false;
        DeviceProfile.setMargins(versionItem, 0, 20, 0, 0);
        timeItem.setEnabled(false);
        versionItem.setEnabled(false);
        okButton = new LabelItem(StringTable.instance.clear);
        okButton.setActionListener(this);
        add(statusLabel);
        add(timeItem);
        add(versionItem);
        add(okButton);
        // Focus starts on the clear button, the only enabled control besides the header.
        setFocus(okButton);
    }

    public final void onResume() {
        rebuildViews();
        super.onResume();
    }

    public final void onClick(ActionEvent e) {
        if (e.getCommand() == null) {
            Object source = e.getSource();
            if (source == okButton) {
                // confirm
                if (ConfirmDialog.showOkCancel(StringTable.instance.checkFlow,
                        StringTable.instance.clearConfirmation)) {
                    ConfigStore cs = ConfigStore.getInstance();
                    cs.setInt((short) 102, 0);
                    cs.setInt((short) 101, 0);
                    // The reset time becomes the new start shown in the header; onResume then
                    // rebuilds the rows with zeros.
                    cs.setLong((short) 103, System.currentTimeMillis());
                    onResume();
                }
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
