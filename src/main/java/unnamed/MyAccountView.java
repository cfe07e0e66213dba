/*
 * Account screen listing the account number, mobile number, a binding-status item and an unbind
 * item, all built from settings read once in the constructor. A click either opens the matching
 * screen directly or starts a request and shows a LoadingScreen stored in loadingDialog. The
 * result handlers, registered in the constructor and onResume and removed in onDragStart and
 * buildContent, dismiss it and move on to the next screen or a warning. Unbinding first asks
 * whether a password exists, then goes to password verification or setup.
 */
package unnamed;

import com.tencent.mm.ui.LoginView;
import com.tencent.mm.ui.ViewManager;

/**
 * 我的帐号
 * 
 */
public final class MyAccountView extends BaseFormView implements
        ActionListener, EventHandler {

	/**
	 * 账号面板
	 */
	 private Image2 panel;
	
    /**
     * 帐号项
     */
    private CheckBoxField phoneItem;

    /**
     * 手机号码项
     */
    private CheckBoxField mobileItem;
    
    /**
     * 绑定状态项
     */
    private CheckBoxField emailItem;
    
    /**
     * 解除绑定项
     */
    private CheckBoxField unbindItem;
    
    /**
     * 帐号
     */
    private long uin;

    /**
     * 手机号码
     */
    private String mobileNumber;
    
    /**
     * 进度提示框
     */
    private LoadingScreen loadingDialog;
    
    /**
     * 初始化
     */
    public MyAccountView() {
        super(StringTable.instance.myAccount);
        getStyle().setPadding(0, 0, 0, 0);
        setLayout(new Alignment(2));

        // 初始化背景框
        panel = DeviceProfile.avatarIcon;

        UiSettings settings = ServiceLocator.getInstance().getSettings();
        // The account number is parsed from setting 7; a value of 0 or below counts as no account
        // and decides both the labels and which items are built.
        uin = AppUtils.parseLong(settings.getString((short) 7));
        mobileNumber = settings.getString((short) 4);

		boolean mobileBound = settings.isPhoneBound();
		
		// With uin 12345 the first item shows "12345"; with 0 it shows the empty text.
		String uinText = (uin > 0) ? String.valueOf(uin) : StringTable.instance.emptyText;
		// The number and binding state are shown only when a session exists; without one, the
		// mobile item shows the empty text and the status item the not-bound text, whatever
		// isPhoneBound returns.
		String mobileText = (AccountMgr.hasSession()) ? (mobileNumber) : (StringTable.instance.emptyText);
		String emailText = (AccountMgr.hasSession()) ? (mobileBound ? StringTable.instance.boundText : StringTable.instance.notBinding) : (StringTable.instance.notBinding);

        // 初始化帐号项
        phoneItem = new CheckBoxField(
                StringTable.instance.phoneTitle, uinText, panel,
                1);
        
        // With an account, the mobile item is built with 2 and a status item with 3; without one,
        // no status item exists and the mobile item gets 3.
        if (uin > 0) {
       	 	mobileItem = new CheckBoxField(StringTable.instance.mbNumber, mobileText, panel, 
       	 				2);
       	 	emailItem = new CheckBoxField(StringTable.instance.emailTitle, emailText, panel, 
		 				3);
       	 	
        } else {
        	mobileItem = new CheckBoxField(StringTable.instance.mbNumber, mobileText, panel, 
        				3);
        }
        DeviceProfile.setMargins(phoneItem, 20, 0, 0, 8);

        phoneItem.setActionListener(this);
        mobileItem.setActionListener(this);
        add(phoneItem);
        add(mobileItem);
        
        // emailItem is null when uin is 0 or less, so it is only wired and added in the account
        // case.
        if (uin > 0 && emailItem != null) {
            emailItem.setActionListener(this);
            add(emailItem);        	
        }

        // 解除绑定
        unbindItem = new CheckBoxField(
                StringTable.instance.unbindText, null, panel);
        DeviceProfile.setMargins(unbindItem, 20, 20, 0, 8);
        this.add(unbindItem);
        unbindItem.setActionListener(this);
        
        registerListeners();
        setDefaultCommand(Styles.bodyStyle);
    }
    
    /**
     * 点击事件 
     * The method is called to notify listeners about the Command action.
     */
    public final void onClick(ActionEvent event) {
        // 点击菜单事件
        if (event.getCommand() == null) {
            Object o = event.getSource();
            if (o == phoneItem) { 
            	// Both bind flows entered from here set MobileBindingSuccessView.nextScreen to 0
            	// before pushing their first screen.
            	if (uin <= 0) {
            		MobileBindingSuccessView.nextScreen = 0;
                    ViewManager.pushView(new QQBindingView());
            	} else {  
                    ViewManager.pushView(new QQBindingMyQQView());
            	}
            	
            } else if (o == mobileItem) {
            	// The session check, not the stored number, chooses between starting a binding in
            	// mode 1 and showing the bound number.
            	if (!AccountMgr.hasSession()) {
            		MobileBindingSuccessView.nextScreen = 0;
            		ViewManager.pushView(new MobileBindingView(1));
            		
            	} else {
                    ViewManager.pushView(new MobileBindingMyPhoneView(mobileNumber));
            	}
            	
            } else if (o == emailItem) {
            	if (!AccountMgr.hasSession()) {
                    ViewManager.pushView(new TrustedDeviceBeginView());
            	} else {
            		// With a session, a profile request is sent for the user name in setting 0 and
            		// a LoadingScreen is kept in loadingDialog for the result handlers to dismiss.
            		UiSettings settings = ServiceLocator.getInstance().getSettings();
                    String userName = settings.getString((short) 0);
            		new NetSceneGetProfile().getProfile(userName);
            		loadingDialog = new LoadingScreen(StringTable.instance.loadingText, null);
                    loadingDialog.show();	
            	}
 
            } else if (o == unbindItem) {
                // The new LoadingScreen replaces any earlier one in loadingDialog; handleEvent
                // dismisses it when a result event arrives.
                new QueryPwdScene().queryHasPassword(1);
                loadingDialog = new LoadingScreen(StringTable.instance.loadingText, null);
                loadingDialog.show();
            } 
        }
        super.onClick(event);
    }
    
    /**
     * 界面事件处理
     */
    public final void handleEvent(int eventId, Object obj1, Object obj2) {
    	switch (eventId) {
            case 432: {
            	loadingDialog.dismiss();
                // When no longer logged in, the value under key 1 is removed and the login screen
                // replaces this view; otherwise the trusted-device screen opens.
                if (!AccountMgr.isLoggedIn()) { 
                    ServiceLocator.getInstance().getSettings().removeKey((short) 1);
                    ViewManager.replaceView(new LoginView(), 10);
                    return;
                }

                ViewManager.pushView(new TrustedDeviceView());
                break;
            }
            
            case 433: {
            	loadingDialog.dismiss();
                MessageForm.showWarning(StringTable.instance.settingAccountModifyUserNameFail);    
                break;
            }    
            case 455: {
            	// A result that is not an Integer only closes the loading screen.
            	if (!(obj1 instanceof Integer)) {
                    loadingDialog.dismiss();
                    break;
                }

                int ret = ((Integer) obj1).intValue();
                // For ret 0, the MD5 of an empty password is compared with setting 1. If they
                // match, the empty password is sent for verification and the LoadingScreen stays
                // up for the next result; otherwise the user goes to enter the independent
                // password.
                if (ret == 0) {
                	String serverPwd = ServiceLocator.getInstance().getSettings().getString((short) 1);
                	String emptyPwd = "";
                	// 已保存的密码为空密码时，先提交空密码
                	if (PhoneNumberUtil.md5(emptyPwd).equals(serverPwd)) {
                		new VerifyPswdScene().sendPassword(emptyPwd);                		
                	} else {
                        loadingDialog.dismiss();
                        ViewManager.pushView(new VerifyIndependentPassView());
                        break;
                	}
                } else if (ret == -3) {
                    loadingDialog.dismiss();
                	SetPasswordView.resetMode = false;
                	ViewManager.pushView(new SetPasswordView(""));             		
                }
                break;
            }       
            case 459: {
            	loadingDialog.dismiss();
                // The value held in SetPwdScene.password is handed to the password screen.
                String sessionKey = SetPwdScene.password;
                ViewManager.pushView(new SetPasswordView(sessionKey));
                break;
            }
            case 454: { // 网络异常
            	loadingDialog.dismiss();
                MessageForm.showWarning(StringTable.instance.networkError);
            	break;
            }
            case 458: {
            	loadingDialog.dismiss();
                String error = StringTable.instance.operaFail;
                MessageForm.showWarning(error);
                break;
            }
            default:
                break;
        }
    }
    
    /**
     * Registers the six result events handled above; onResume calls it again after onDragStart
     * removed them.
     */
    private void registerListeners() {
        EventCenter.registerHandler(432, this);
        EventCenter.registerHandler(433, this);
        EventCenter.registerHandler(455, this);
        EventCenter.registerHandler(454, this);
        EventCenter.registerHandler(459, this);
        EventCenter.registerHandler(458, this);

    }
    private void unregisterListeners() {
        EventCenter.unregisterHandler(432, this);
        EventCenter.unregisterHandler(433, this);
        EventCenter.unregisterHandler(455, this);
        EventCenter.unregisterHandler(454, this);
        EventCenter.unregisterHandler(459, this);
        EventCenter.unregisterHandler(458, this);

    }

	/**
	 * 屏幕重新恢复之时注册事件处理者
	 */
	 public final void onResume() {
		 registerListeners();
    }
	 
 	/**
 	 * 拖动之前清除事件
 	 */
 	public final void onDragStart() {
 		unregisterListeners();
 	}
    
    /**
     * 清除界面数据 
     */
    public final void buildContent()
    {
    	unregisterListeners();
        panel = null;
    }

    public final String getViewName() {
        return "MyAccountView";
    }
}
