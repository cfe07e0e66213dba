/*
 * Introduces the trusted-device feature with an icon and grey tip text, and offers one option that
 * starts mobile binding. Choosing it sets the static MobileBindingSuccessView.nextScreen to 0 and
 * only then replaces this view with MobileBindingView(1), so the value is in place when that flow
 * starts.
 */
package unnamed;

import com.tencent.mm.ui.ViewManager;

public final class TrustedDeviceBeginView extends BaseFormView implements ActionListener {

  /**
   * A shared avatar image, used as the option's icon.
   */
  private Image2 deviceIcon = DeviceProfile.avatarIcon;
    
  private OptionItem agreeButton;
    
  public TrustedDeviceBeginView() {
    super(StringTable.instance.trustedDeviceTitle);
    Image2 icon = DeviceProfile.loadImage("/icon/trusted_device.png");    
    Container iconBox = new Container(icon);
    // The same alignment on all three styles keeps the icon placed the same whether it is normal,
    // selected or disabled.
    iconBox.getStyle().setAlignment(4);
    iconBox.getSelectedStyle().setAlignment(4);
    iconBox.getDisabledStyle().setAlignment(4);        
    DeviceProfile.setMargins(iconBox, 10, 0, 0, 0);        
            
    InputField2 labelText = new InputField2(3, 0, null);
    labelText.setEditable(false);
    labelText.setText(StringTable.instance.trustedDeviceTrustedTip);
    labelText.setEditable(false);
    labelText.setStyleName("Label");
    DeviceProfile.setMargins(labelText, 0, 0, 5, 5);
    // The grey colour is set on the normal and selected styles only.
    labelText.getStyle().setColor(0x949494);
    labelText.getSelectedStyle().setColor(0x949494);
    
    agreeButton = new OptionItem(StringTable.instance.trustedDeviceAutoVerify, null, deviceIcon);
    DeviceProfile.setMargins(agreeButton, 10, 0, 0, 8);
    agreeButton.setActionListener(this);
    this.add(iconBox);
    this.add(labelText);
    this.add(agreeButton);
    this.setBackCommand(Styles.bodyStyle);
  }
  
  public void onClick(ActionEvent e) {
    if (e.getCommand() == null) {
      if (e.getSource() == agreeButton) {
        // Written before replaceView so the new flow sees it.
        MobileBindingSuccessView.nextScreen = 0;
        ViewManager.replaceView(new MobileBindingView(1), 1);
      }
    }
    // Runs for every event, including after the view has been replaced.
    super.onClick(e);
  }
  
  
  public void buildContent() {
  }


  public String getViewName() {
    return "TrustedDeviceBeginView";
  }
}
