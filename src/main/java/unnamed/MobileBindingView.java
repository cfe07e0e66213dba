/*
 * Guide screen for mobile binding whose button depends on the mode it was built with. Mode 1
 * labels the button for rebinding and other modes use the start-using text. On click, modes 1 and
 * 3 ask for confirmation and then open MobileBindingPhoneNumView with the formatted bound number.
 * Modes 2 and 4 write 1 to setting 47 and replace the view with a MobileFriendView, and mode 4
 * passes 2 to it.
 */
package unnamed;

import com.tencent.mm.ui.MobileFriendView;
import com.tencent.mm.ui.ViewManager;

/**
 * 本类为手机号码绑定向导页面
 */
public final class MobileBindingView extends BaseFormView 
                implements ActionListener
{
    /**
     * 手机绑定状态图标
     */
    private Image2 icon;
    
    /**
     * 手机绑定状态图标面板
     */
    private Container iconPanel;    
    
    /**
     * 提示
     */
    private InputField2 tipLabel;

    /**
     * 绑定按钮
     */
    private LabelItem actionButton;
    
    /**
     * 该界面展示模式
     */
    private int mode;

    /**
     * 初始化
     * @param mode 界面模式
     */
    public MobileBindingView(int mode)
    {
    	super(StringTable.instance.mobileBinding);
    	// mode is kept per instance, so each view's onClick takes the branch for the mode it was
    	// built with.
    	this.mode = mode;
        DeviceProfile.setPaddings(this, 10, 0, 0, 0);
        this.setLayout(new Alignment(2));

        // 构建未绑定状态图片
        icon = DeviceProfile.loadImage("/icon/mobile_unbinded.png");

        iconPanel = new Container();
        iconPanel.setIcon(icon);
        iconPanel.getStyle().setMargin(18, 10, 0, 0);
        iconPanel.getStyle().setAlignment(4);
        
        tipLabel = new InputField2(2, 0, null);
        tipLabel.setStyleName("Label");
        tipLabel.setEnabled(false);
        tipLabel.setFocusable(true);
        DeviceProfile.setPaddings(tipLabel, 0, 0, 0, 0);
        DeviceProfile.setMargins(tipLabel, 0, 0, 5, 5);
        tipLabel.setText(StringTable.instance.mobileBindingTip);

    	// Only mode 1 gets the rebind label; mode 3 keeps the start-using label but still takes
    	// the rebind path in onClick.
    	if (mode == 1) {
    		actionButton = new LabelItem(StringTable.instance.rebindText);
    	} else {
            actionButton = new LabelItem(StringTable.instance.mobileBindingStartUsingConfirm);
    	}
        
        DeviceProfile.setMargins(actionButton, 15, 0, 10, 10);

        // 添加界面元素
        add(iconPanel);
        add(tipLabel);
        add(actionButton);

        actionButton.setActionListener(this);

        setDefaultCommand(Styles.bodyStyle);

    }

    /**
     * 点击绑定按钮事件 
     * The method is called to notify listeners about the Command action.
     */
    public final void onClick(ActionEvent event) {
        
        // Only a null-command event whose source is actionButton does anything here; every event
        // still reaches the base handler at the end, unless it returns early.
        if (event.getCommand() == null) {
            Object src = event.getSource();

            if (src == actionButton) {// 绑定按钮
            	if (mode == 1 || mode ==3) {
                	// If the user cancels the confirmation, nothing happens.
                	if (ConfirmDialog.showOkCancel(StringTable.instance.mobileBindingDisable, StringTable.instance.mobileBindingDisableWarning)) {
                		String mobileNumber = null;
                		// The number comes from StringTable.getBoundMobile first. When that is
                		// null or empty, setting 35 is read instead, and the result is formatted
                		// before it is passed on with an empty second argument.
                		mobileNumber = StringTable.getBoundMobile();
                		if (mobileNumber == null || mobileNumber.equals("")) {
                    		UiSettings setting = ServiceLocator.getInstance().getSettings();
                    		mobileNumber = setting.getString((short) 35);
                		}
                		mobileNumber = StringTable.formatMobile(mobileNumber);
                		ViewManager.pushView(new MobileBindingPhoneNumView(mobileNumber, ""));

                	}
            	} else if (mode == 2) {
                    UiSettings settings = ServiceLocator.getInstance().getSettings();
                    // Without settings the click returns before the base handler runs, and the
                    // same holds in the mode 4 branch.
                    if (settings == null) // 无效的配置
                    {
                        return;
                    }
                    settings.setInt((short) 47, 1);
                    ViewManager.replaceView(new MobileFriendView(), 1);
            	} else if (mode == 4) {
                    UiSettings settings = ServiceLocator.getInstance().getSettings();
                    if (settings == null) // 无效的配置
                    {
                        return;
                    }
                    settings.setInt((short) 47, 1);
                    ViewManager.replaceView(new MobileFriendView(2), 1);
            	}
            } 
        } 
        super.onClick(event);

    }

    /**
     * 无需清除的界面数据
     */
    public final void buildContent()
    {
    }

    public final String getViewName() {
        return "MobileBindingView";
    }

}
