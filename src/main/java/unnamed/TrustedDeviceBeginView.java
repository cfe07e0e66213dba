package unnamed;

import com.tencent.mm.ui.ViewManager;

public final class TrustedDeviceBeginView extends BaseFormView implements ActionListener {

  /**
   * Initialised at declaration so it is set before the constructor passes it to agreeButton.
   */
  private Image2 deviceIcon = DeviceProfile.getDefaultImage();
    
  private OptionItem agreeButton;
    
  public TrustedDeviceBeginView() {
    super(AppConfig.strings.trustedDeviceTitle);
    Image2 icon = DeviceProfile.loadImage("/icon/trusted_device.png");    
    Container iconBox = new Container(icon);
    // The same width on all three styles keeps the border steady when focus changes.
    iconBox.getNormalStyle().setBorderWidth(4);
    iconBox.getFocusStyle().setBorderWidth(4);
    iconBox.getDisabledStyle().setBorderWidth(4);        
    DeviceProfile.applyMargins(iconBox, 10, 0, 0, 0);        
            
    InputField2 labelText = new InputField2(3, 0, null);
    labelText.setReadOnly(true);
    labelText.setText(AppConfig.strings.trustedDeviceHint);
    labelText.setEditable(false);
    labelText.setStyleName("Label");
    DeviceProfile.applyMargins(labelText, 0, 0, 5, 5);
    // Only the normal and focus styles are recoloured.
    labelText.getNormalStyle().setColor(0x949494);
    labelText.getFocusStyle().setColor(0x949494);
    
    agreeButton = new OptionItem(AppConfig.strings.trustedDeviceOption, null, deviceIcon);
    DeviceProfile.applyMargins(agreeButton, 10, 0, 0, 8);
    agreeButton.setActionListener(this);
    this.addComponent(iconBox);
    this.addComponent(labelText);
    this.addComponent(agreeButton);
    this.setBodyStyle(Styles.bodyStyle);
  }
  
  public void onClick(ActionEvent e) {
    if (e.getCommand() == null) {
      if (e.getSource() == agreeButton) {
        // Static, so it must be set before the binding view is shown.
        MobileBindingSuccessView.nextScreen = 0;
        ViewManager.replaceView(new MobileBindingView(1), 1);
      }
    }
    super.onClick(e);
  }
  
  
  public void buildContent() {
  }


  public String getViewName() {
    return "TrustedDeviceBeginView";
  }
}
