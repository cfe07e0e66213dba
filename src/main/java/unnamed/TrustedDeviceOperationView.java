/*
 * Lets the user rename or delete one trusted device identified by sessionId. Rename sends
 * NetSceneUpdateSafeDevice with the new name, sessionId and token; delete asks for confirmation
 * and then sends NetSceneDelSafeDevice. A LoadingScreen and the busy flag cover each request until
 * handleEvent receives a result. The result either navigates away, shows a failure warning, or
 * (for 434 and 436) fetches the profile with the progress still shown. Listeners are registered in
 * the constructor and onResume and removed in onDragStart and buildContent.
 */
package unnamed;

import com.tencent.mm.ui.ViewManager;

public final class TrustedDeviceOperationView extends BaseFormView implements ActionListener, EventHandler {
    private InputField2 titleLabel;
    private InputField2 inputField;
    private LabelItem confirmButton;
    private LabelItem cancelButton;
    
    /**
     * Identifies the device in both the update and the delete request.
     */
    private String sessionId;
    /**
     * Prefilled into the input and named in the delete confirmation; submitting it unchanged just
     * goes back.
     */
    private String originalValue;
    private String token;
    private String deviceCode;
    /**
     * True from sending a request until handleEvent runs; both buttons return early while it is
     * set.
     */
    private boolean busy = false;
    /**
     * Created fresh for each request; handleEvent dismisses the current one.
     */
    private LoadingScreen progressDialog;

    public TrustedDeviceOperationView(String sid, String value, String tk) {
        super(StringTable.instance.trustedDeviceName);
        
        // A null or empty value returns before any widget is built or any listener registered, so
        // every field except busy stays unset.
        if (value == null || value.equals("")) {
            return;            
        }
        
        DeviceProfile.setPaddings(this, 10, 0, 0, 0);
        this.setLayout(new Alignment(2));
        
        registerListeners();
        // Read from settings key 0 rather than taken from the arguments; the 434 and 436 branches
        // pass it to getProfile.
        deviceCode = ServiceLocator.getInstance().getSettings().getString((short) 0);
                
        titleLabel = new InputField2(1, 0, null);
        titleLabel.setStyleName("Label");
        titleLabel.setEditable(false);
        titleLabel.setTextLimited(StringTable.instance.trustedDeviceSetNameTip, DeviceProfile.screenWidth - 25);
        
        DeviceProfile.setMargins(titleLabel, 0, 0, 5, 5);
                
        inputField = new InputField2(1, 0, null);
        confirmButton = new LabelItem(StringTable.instance.commOk);
        cancelButton = new LabelItem(StringTable.instance.delete);
        cancelButton.setStyleName("Button_Grey");
        sessionId = sid;
        originalValue = value;
        token = tk;
        
        inputField.setText(originalValue);
        
        DeviceProfile.setMargins(confirmButton, 5, 0, 10, 10);
        DeviceProfile.setMargins(cancelButton, 5, 0, 10, 10);
        
        confirmButton.setActionListener(this);
        cancelButton.setActionListener(this);
        
        add(titleLabel);
        add(inputField);
        add(confirmButton);
        add(cancelButton);
        
        this.setBackCommand(Styles.bodyStyle);
    }

    public void onClick(ActionEvent e) {
        if (e.getCommand() == null) {
            if (e.getSource() == confirmButton) {
                // Checked first so a second tap during a request does nothing.
                if (busy) return;
                
                String value = inputField.getText();
                // An empty name warns. A name equal to the original leaves without a request; for
                // example, original "Phone" with input "Phone" calls goBackOne.
                if (value == null || value.equals("")) {
                    MessageForm.showWarning(StringTable.instance.trustedDeviceNullName);
                    return;
                }
                if (value.equals(originalValue)) {
                    ViewManager.goBackOne();
                    return;
                }
                
                progressDialog = new LoadingScreen(StringTable.instance.processing, null);
                progressDialog.show();
                busy = true;
                NetSceneUpdateSafeDevice cmd = new NetSceneUpdateSafeDevice();
                cmd.updateSafeDevice(value, this.sessionId, this.token);
            }
            if (e.getSource() == cancelButton) {
                if (busy) return;
                
                // Only a true result from showOkCancel sends the delete; the message format gets
                // originalValue.
                if (ConfirmDialog.showOkCancel(StringTable.instance.delete, StringUtil.format(StringTable.instance.operationConfirmFormat, new Object[]{this.originalValue}))) {
                    progressDialog = new LoadingScreen(StringTable.instance.processing, null);
                    progressDialog.show();
                    busy = true;
                    NetSceneDelSafeDevice cmd = new NetSceneDelSafeDevice();
                    cmd.deleteSafeDevice(sessionId);
                }
            }
        }
        super.onClick(e);
    }

    public void handleEvent(int eventId, Object param1, Object param2) {
        // Every delivered event clears busy, including 434 and 436, where progressDialog stays
        // shown.
        busy = false;
        
        switch (eventId) {
            case 432:
                // progressDialog was created when the request was sent; the final branches dismiss
                // it.
                progressDialog.dismiss();
                ViewManager.replaceView(new TrustedDeviceView(), 2);
                break;
            case 433:
                progressDialog.dismiss();
                MessageForm.showWarning(StringTable.instance.trustDeviceSuccess);
                ViewManager.replaceView(new MyAccountView(), 3);
                break;
            case 434:
            // Both results trigger a profile fetch for deviceCode and leave the progress up.
            case 436:
                NetSceneGetProfile cmd = new NetSceneGetProfile();
                cmd.getProfile(deviceCode);
                break;
            case 435:
                progressDialog.dismiss();
                MessageForm.showWarning(StringTable.instance.trustedDeviceModifyFailed);
                break;
            case 437:
                progressDialog.dismiss();
                MessageForm.showWarning(StringTable.instance.trustedDeviceDeleteFailed);
                break;
        }
    }
    
    /**
     * Registers the same six ids that unregisterListeners removes.
     */
    private void registerListeners() {
        EventCenter.registerHandler(434, this);
        EventCenter.registerHandler(435, this);
        EventCenter.registerHandler(436, this);
        EventCenter.registerHandler(437, this);
        EventCenter.registerHandler(432, this);
        EventCenter.registerHandler(433, this);
    }
    
    private void unregisterListeners() {
        EventCenter.unregisterHandler(434, this);
        EventCenter.unregisterHandler(435, this);
        EventCenter.unregisterHandler(436, this);
        EventCenter.unregisterHandler(437, this);
        EventCenter.unregisterHandler(432, this);
        EventCenter.unregisterHandler(433, this);
    }
    
    public void onResume() {
        registerListeners();
    }
    
    public void onDragStart() {
        unregisterListeners();
    }
    
    public void buildContent() {
        unregisterListeners();        
    }

    public String getViewName() {
        return "TrustedDeviceOperationView";
    }
}
