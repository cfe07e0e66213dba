/*
 * Settings form with a confirm row and two recommendation toggles. The constructor reads two
 * closed-flags from UiSettings and negates them into sayHiEnabled and qqEnabled; it also derives
 * whether each toggle is available. show() discards and rebuilds every row from those booleans.
 * onClick either flips a boolean and calls show again to redraw, or pushes a binding screen when
 * that toggle is unavailable. The booleans are written back, negated, with a sync request, both
 * from the confirm row and from onBack. This means leaving by Back also keeps the changes.
 */
package com.tencent.mm.ui;

import unnamed.MobileBindingSuccessView;
import unnamed.MobileBindingView;
import unnamed.QQBindingView;
import unnamed.Styles;
import unnamed.StringTable;
import unnamed.ThemeLoader;
import unnamed.DeviceProfile;
import unnamed.BaseFormView;
import unnamed.OptionItem;
import unnamed.InputField2;
import unnamed.TopInfoItem;
import unnamed.ActionEvent;
import unnamed.ActionListener;
import unnamed.ServiceLocator;
import unnamed.AppUtils;
import unnamed.AccountMgr;
import unnamed.AvatarCache;
import unnamed.App;
import unnamed.SyncService;
import unnamed.UiSettings;
import unnamed.Image2;
import unnamed.Component;

public final class RecommendSettingView extends BaseFormView implements ActionListener
{
    private String labels[];
    /**
     * Negation of the QQ-recommend-closed setting; drives sayHiToggle.
     */
    private boolean sayHiEnabled;
    /**
     * Negation of the mobile-recommend-closed setting; drives secondToggle.
     */
    private boolean qqEnabled;
    private InputField2 label;
    private Image2 checkedIcon;
    private Image2 uncheckedIcon;
    private Image2 disabledIcon;
    private OptionItem confirmItem;
    private OptionItem sayHiToggle;
    private OptionItem secondToggle;
    private TopInfoItem fmessageHeader;
	/**
	 * Parsed from settings string key 7; only its sign is used, to set sayHiOpen.
	 */
	private long sceneFlags;
	private boolean sayHiOpen;
	/**
	 * True when AccountMgr reports a session; otherwise secondToggle becomes a link to mobile
	 * binding.
	 */
	private boolean mobileSupported;
    private UiSettings config;

    public RecommendSettingView()
    {
        super(StringTable.instance.pluginSetting);
        labels = null;

        Image2 fmessageIcon = AvatarCache.getAvatar("fmessage");
        fmessageHeader = new TopInfoItem(null, StringTable.instance.friendRecommendTip, fmessageIcon, 0);

        checkedIcon = ThemeLoader.findImage("CheckBox_Checked");
        uncheckedIcon = ThemeLoader.findImage("CheckBox_UnChecked");

        disabledIcon = DeviceProfile.avatarIcon;

        config = ServiceLocator.getInstance().getSettings();
        sayHiEnabled = !config.isQQRecommendClosed();
        qqEnabled = !config.isMobileRecommendClosed();

		sceneFlags = AppUtils.parseLong(config.getString((short)7));
		// A value of zero or below makes the first toggle show the unbound text and open QQ
		// binding when tapped.
		sayHiOpen = sceneFlags > 0;
		mobileSupported = AccountMgr.hasSession();

        // Read-only, grey, label-styled field that shows the explanatory message under the header.
        label = new InputField2(3, 0, null);
        label.setText(StringTable.instance.friendRecommendMsg);
        label.setEditable(false);
        label.setStyleName("Label");
        DeviceProfile.setMargins(label, 0, 10, 5, 5);
        label.getStyle().setColor(0x949494);
        label.getSelectedStyle().setColor(0x949494);

        setBackCommand(Styles.bodyStyle);
    }

    public final void show()
    {
        // Clearing first lets show run again after each toggle without duplicating rows. Fresh
        // OptionItems are created every time, and onClick compares against these current
        // instances.
        removeAll();
        confirmItem = new OptionItem(StringTable.instance.readMsg, (String[])null, disabledIcon, 0);
        // Each toggle has three looks: the unbound text with the disabled icon, checked, or
        // unchecked.
        if(sayHiOpen)
        {
            if(sayHiEnabled)
                sayHiToggle = new OptionItem(StringTable.instance.recommendQqFriend, (String[])null, checkedIcon, 1);
            else
                sayHiToggle = new OptionItem(StringTable.instance.recommendQqFriend, (String[])null, uncheckedIcon, 1);
        } else
        {
            sayHiToggle = new OptionItem(StringTable.instance.noBindingQq, (String[])null, disabledIcon, 1);
        }
        if(mobileSupported)
        {
            if(qqEnabled)
                secondToggle = new OptionItem(StringTable.instance.recommendMobileFriend, (String[])null, checkedIcon, 3);
            else
                secondToggle = new OptionItem(StringTable.instance.recommendMobileFriend, (String[])null, uncheckedIcon, 3);
        } else
        {
            secondToggle = new OptionItem(StringTable.instance.noBindingMobile, (String[])null, disabledIcon, 3);
        }
        DeviceProfile.setMargins(sayHiToggle, 20, 0, 0, 8);
        add(fmessageHeader);
        add(label);
        add(confirmItem);
        add(sayHiToggle);
        add(secondToggle);
        confirmItem.setActionListener(this);
        sayHiToggle.setActionListener(this);
        secondToggle.setActionListener(this);
        super.show();
    }

    public final void onClick(ActionEvent ds)
    {
        // A null command means a row was tapped, not a soft key; the source then identifies the
        // row.
        if(ds.getCommand() == null)
        {
            Component component = (Component) ds.getSource();
            // Settings store "closed" flags, so the enabled booleans are written negated before a
            // sync and a switch to a fresh RecommendView.
            if(component == confirmItem)
            {
                config.setQQRecommendClosed(!sayHiEnabled);
                config.setMobileRecommendClosed(!qqEnabled);
                SyncService.getInstance().requestSync(5);
                ViewManager.bringViewToFront(new RecommendView());
            }
            if(component == sayHiToggle)
                if(sayHiOpen)
                {
                    sayHiEnabled = !sayHiEnabled;
                    ((BaseFormView)this).show();
                } else
                {
                    // nextScreen is set before the binding view is pushed, on both the QQ and the
                    // mobile binding paths.
                    MobileBindingSuccessView.nextScreen = 1;
                    ViewManager.pushView(new QQBindingView());
                }
            if(component == secondToggle)
                if(mobileSupported)
                {
                    qqEnabled = !qqEnabled;
                    ((BaseFormView)this).show();
                } else
                {
                    MobileBindingSuccessView.nextScreen = 1;
                    ViewManager.pushView(new MobileBindingView(1));
                }
        }
        // Reached for every click, including row taps already handled above.
        super.onClick(ds);
    }
    
    /**
     * Leaving by Back saves the same way as the confirm row, then returns one view.
     */
    public final void onBack()
    {
        config.setQQRecommendClosed(!sayHiEnabled);
        config.setMobileRecommendClosed(!qqEnabled);
        SyncService.getInstance().requestSync(5);
        ViewManager.goBackOne();
    }

    public final void buildContent()
    {
    }

    public final String getViewName()
    {
        return "RecommendSettingView";
    }
}
