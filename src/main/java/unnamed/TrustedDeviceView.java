/*
 * Lets the user turn device protection on or off and lists the stored trusted devices. The
 * constructor reads the toggle state and parses settings record 40 into DeviceItem values and
 * matching OptionItem rows. showToggle builds the visible items from a flag: the toggle and hint
 * always, the title and device rows only when protection is on. Turning protection on applies at
 * once when settings key 30 holds 1; otherwise it pushes the verify view and sets s40Pending.
 * resetScreen saves the toggle and returns to MyAccountView.
 */
package unnamed;

import com.tencent.mm.ui.ViewManager;
import java.io.IOException;
import java.util.Vector;

public final class TrustedDeviceView extends BaseFormView implements ActionListener {

    private OptionItem toggleButton;
    private Image2 checkedIcon;
    private Image2 uncheckedIcon;
    private Image2 rowBackground;
    private Container titleLabel;
    private EditableItem hintText;
    /**
     * Local copy of the setting, written back only in resetScreen.
     */
    private boolean toggleEnabled;

    /**
     * Static flag read by TrustedDeviceVerifyView.resetScreen. It is set here when verification
     * starts from the toggle and cleared by each new TrustedDeviceView.
     */
    public static boolean s40Pending = false;

    private DeviceList deviceList = null;
    /**
     * Holds only the non-null entries, in list order, so its indexes match deviceRows.
     */
    private Vector deviceItems;

    public TrustedDeviceView() {
        super(StringTable.instance.trustedDevice);
        getStyle().setPadding(0, 0, 0, 0);
        setLayout(new Alignment(2));
        s40Pending = false;

        checkedIcon = ThemeLoader.findImage("CheckBox_Checked");
        uncheckedIcon = ThemeLoader.findImage("CheckBox_UnChecked");
        rowBackground = DeviceProfile.getArrowIcon();
        toggleEnabled = ServiceLocator.getInstance().getSettings().isTrustEnabled();
        titleLabel = new Container("");
        DeviceProfile.setMargins(titleLabel, 0, 0, 5, 5);
        hintText = new EditableItem("", 2, 20);
        hintText.setSingleLine(true);
        hintText.setEnabled(false);
        hintText.setName("Label");

        hintText.getStyle().setBgColor(12566463);
        hintText.getSelectedStyle().setBgColor(12566463);

        DeviceProfile.setMargins(hintText, 0, 10, 5, 5);

        // An IOException leaves deviceList null, so the screen shows the toggle without device
        // rows.
        try {
            Annotation deviceAnnotation = ServiceLocator.getInstance().getSettings()
                    .getRecord((short) 40);
            // Without a buffer, deviceList stays null and no device rows are built.
            if (deviceAnnotation.getBuffer() != null) {
                deviceList = DeviceList.parseFrom(deviceAnnotation.getBuffer().toByteArray());
            } else {
                LogWriter.debug("TrustedDeviceView", "skBuf == null!");
            }
        } catch (IOException e) {
            e.printStackTrace();
            deviceList = null;
        }

        deviceItems = new Vector();

        if (deviceList != null) {
            for (int i = 0; i < deviceList.getCount(); i++) {
                DeviceItem item = new DeviceItem();
                DeviceEntry entry = (DeviceEntry) deviceList.getEntries().get(i);
                if (entry != null) {
                    item.deviceName = entry.getName();
                    item.deviceId = entry.getId();
                    // displayTitle comes from the id, not the name. Both texts are cut to the
                    // screen width minus 60 pixels in their own fonts.
                    item.displayTitle = DeviceProfile.ellipsize(entry.getId(),
                            DeviceProfile.screenWidth - 60, Styles.emptyFont);
                    item.deviceDescription = DeviceProfile.ellipsize(entry.getDescription(),
                            DeviceProfile.screenWidth - 60, Styles.smallFont);
                    deviceItems.addElement(item);
                }
            }

            deviceRows = createItemRows(deviceItems);
            if (deviceRows != null) {
                for (int i = 0; i < deviceRows.length; i++) {
                    deviceRows[i].setActionListener(this);
                }
            }
        }

        titleLabel.setText(StringTable.instance.trustedDeviceList);
        hintText.setText(StringTable.instance.trustedDeviceListTip);

        showToggle(toggleEnabled);
        setBackCommand(Styles.bodyStyle);
    }

    /**
     * Passes a last argument by position: 0 for a single row, 1 for the first of several, 3 for
     * the last and 2 for middle rows, so three items give 1, 2, 3. Only a last row of several gets
     * the extra offset. A null or empty vector returns null, which callers treat as no rows.
     */
    private OptionItem[] createItemRows(Vector items) {
        if (items != null && items.size() > 0) {
            OptionItem[] rows = new OptionItem[items.size()];
            for (int i = 0; i < items.size(); i++) {
                DeviceItem item = (DeviceItem) items.elementAt(i);
                if (item != null) {
                    OptionItem row;
                    if (i == 0) {
                        if (items.size() == 1) {
                            row = new OptionItem(item.displayTitle, item.deviceDescription, rowBackground, 0);
                        } else {
                            row = new OptionItem(item.displayTitle, item.deviceDescription, rowBackground, 1);
                        }
                    } else if (i == items.size() - 1) {
                        row = new OptionItem(item.displayTitle, item.deviceDescription, rowBackground, 3);
                        DeviceProfile.setOffset(row, 2, 20);
                    } else {
                        row = new OptionItem(item.displayTitle, item.deviceDescription, rowBackground, 2);
                    }
                    rows[i] = row;
                }
            }
            return rows;
        }
        return null;
    }

    public final void onShow() {
        super.onShow();
    }

    /**
     * Saves toggleEnabled to settings, records tracker event 5 and replaces this view with
     * MyAccountView, so toggle changes persist when leaving this way.
     */
    public final void resetScreen() {
        ServiceLocator.getInstance().getSettings().setTrustEnabled(toggleEnabled);
        App.getInstance().getTracker().track(5);
        ViewManager.replaceView(new MyAccountView(), 2);
    }

    public final void buildContent() {
    }

    public final void onClick(ActionEvent event) {
        Button button = event.getCommand();
        if (button == null) {
            Object source = event.getSource();
            if (source == toggleButton) {
                // Flipped first, then set back on the branches that do not apply the change.
                toggleEnabled = !toggleEnabled;
                if (toggleEnabled) {
                    int deviceCount = ServiceLocator.getInstance().getSettings().getInt((short) 30);
                    // A value of 1 under key 30 turns protection on at once by rebuilding the
                    // children. Any other value resets the flag, marks s40Pending and pushes the
                    // verify view with keys 4 and 0 as phone and code and an empty token.
                    if (deviceCount == 1) {
                        removeAll();
                        showToggle(true);
                        super.onShow();
                    } else {
                        String phoneNumber = ServiceLocator.getInstance().getSettings().getString((short) 4);
                        String verifyCode = ServiceLocator.getInstance().getSettings().getString((short) 0);
                        toggleEnabled = false;
                        String sessionToken = "";
                        s40Pending = true;
                        TrustedDeviceVerifyView verifyView = new TrustedDeviceVerifyView(phoneNumber, verifyCode, sessionToken);
                        ViewManager.pushView(verifyView);
                    }
                } else {
                    // Turning protection off asks for confirmation; cancelling restores true
                    // without rebuilding.
                    boolean confirmed = ConfirmDialog.showOkCancel(
                            StringTable.instance.deviceProtection, StringTable.instance.trustedDeviceDisableWarning);
                    if (confirmed) {
                        removeAll();
                        showToggle(false);
                        super.onShow();
                    } else {
                        toggleEnabled = true;
                    }
                }
            } else {
                // A device row click opens that device's operation view with its name, id and
                // description; deviceItems and deviceRows share indexes.
                for (int i = 0; i < deviceRows.length; i++) {
                    if (source == deviceRows[i]) {
                        DeviceItem item = (DeviceItem) deviceItems.elementAt(i);
                        TrustedDeviceOperationView opView = new TrustedDeviceOperationView(
                                item.deviceName, item.deviceId, item.deviceDescription);
                        ViewManager.pushView(opView);
                    }
                }
            }
        }
        super.onClick(event);
    }

    private OptionItem[] deviceRows;
    private String[] unusedNames = null;

    /**
     * Adds children without clearing them, so callers other than the constructor run removeAll
     * first. Each call creates a new toggleButton, which onClick compares by identity.
     */
    private void showToggle(boolean isOn) {
        if (isOn) {
            toggleButton = new OptionItem(StringTable.instance.deviceProtection, null, checkedIcon);
            DeviceProfile.setMargins(toggleButton, 20, 0, 0, 8);
            add(toggleButton);
            add(hintText);
            toggleButton.setActionListener(this);

            // Device rows are shown only while protection is on and at least one row exists.
            if (deviceRows != null && deviceRows.length != 0) {
                add(titleLabel);
                for (int i = 0; i < deviceRows.length; i++) {
                    add(deviceRows[i]);
                }
            }
        } else {
            toggleButton = new OptionItem(StringTable.instance.deviceProtection, null, uncheckedIcon);
            DeviceProfile.setMargins(toggleButton, 20, 0, 0, 8);
            add(toggleButton);
            add(hintText);
            toggleButton.setActionListener(this);
        }
    }

    public final String getViewName() {
        return "TrustedDeviceView";
    }
}
