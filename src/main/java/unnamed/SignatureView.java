/*
 * Edits the personal signature, prefilled from settings key 32 and limited to 30 characters. On
 * the caption command, or on an event with neither command nor source, unchanged text just goes
 * back. Changed text is posted as a profile ChangeRecord built from the other stored profile
 * fields, written to settings and to the user's own contact, and the view is then replaced by
 * MyInformationView.
 */
package unnamed;

import com.tencent.mm.ui.ViewManager;

public final class SignatureView extends BaseFormView implements ActionListener {
    private InputField2 signatureInput;
    /**
     * Read once at construction; edits are compared against this snapshot, not against the current
     * settings.
     */
    private String originalSignature;
    public SignatureView() {
        super(StringTable.instance.signature);
        signatureInput = new InputField2(3, 0, null);
        
        DeviceProfile.setPaddings(this, 10, 0, 0, 0);
        this.setLayout(new Alignment(2));
        
        originalSignature = ServiceLocator.getInstance().getSettings().getString((short) 32);
        signatureInput.setMaxLength(30);
        signatureInput.setText(originalSignature);

        this.add(signatureInput);  
        
        this.addCommand(Styles.captionStyle);
        this.setBackCommand(Styles.bodyStyle);
    }
    
    public void buildContent() {

    }
    
    public void onClick(ActionEvent e) {
        // && binds tighter than ||, so the test is captionStyle OR (no command AND no source).
        if (e.getCommand() == Styles.captionStyle || e.getCommand() == null && e.getSource() == null) {
            String signature = signatureInput.getText();
            // Relies on getText returning non-null. A cleared field gives "", which differs from a
            // non-empty original and takes the save path.
            if (signature.equals(originalSignature)) {
                ViewManager.goBackOne();
            }
            else {
                int sex = ServiceLocator.getInstance().getSettings().getInt((short) 31);
                String nickName = ServiceLocator.getInstance().getSettings().getString((short) 35);
                String province = ServiceLocator.getInstance().getSettings().getString((short) 34);
                String city = ServiceLocator.getInstance().getSettings().getString((short) 33);
                String userName = ServiceLocator.getInstance().getSettings().getString((short) 0);
                            
                ChangeRecord myProfile = new ChangeRecord(128, userName, "", 0, "", "", "", 0, 1, sex, signature, nickName, province, city, 0);
                ServiceLocator.getInstance().getMsgStorage().post(myProfile);        
                App.getInstance().getTracker().track(5);
                
                // An empty signature removes key 32 instead of storing "", so the key is absent
                // rather than empty.
                if (signature.equals("")) {
                    ServiceLocator.getInstance().getSettings().removeKey((short) 32);
                }
                else {
                    ServiceLocator.getInstance().getSettings().setString((short) 32, signature);
                }
                Contact2 account = ContactStore.findContact(userName);
                if (account != null) {
                    account.setSignature(signature);
                    ServiceLocator.getInstance().getContactStorage().replaceContact(account);
                }                
                ViewManager.replaceView(new MyInformationView(), 2);
            }
        }
        // Runs for every event, including after replaceView.
        super.onClick(e);
    }

    public String getViewName() {
        return "SignatureView";
    }

}
