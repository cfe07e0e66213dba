/*
 * Builds a scrollable list of friend-finding entries and sends taps on them to other views. The
 * constructor adds the search entry and one or two contact entries, depending on the region checks
 * at isChineseVersion. It then posts an InitTask, which later calls initShakeButtons to add the
 * nearby entry and, on shake-capable devices, a shake entry. refresh keeps the nearby entry's side
 * marker in step with LocationManager.hasNearbyVisited. onClick matches the event source against
 * the stored entry fields, so each entry must stay in its field once it is added.
 */
package com.tencent.mm.ui;

import java.io.IOException;

import unnamed.AccountMgr;
import unnamed.ActionEvent;
import unnamed.ActionListener;
import unnamed.StringTable;
import unnamed.AppUtils;
import unnamed.BaseFormView;
import unnamed.ChatListView;
import unnamed.Component;
import unnamed.ConfirmDialog;
import unnamed.DefaultLayout;
import unnamed.DeviceProfile;
import unnamed.EventCenter;
import unnamed.Styles;
import unnamed.Image2;
import unnamed.LbsView;
import unnamed.LbsWarningView;
import unnamed.LocationManager;
import unnamed.LogWriter;
import unnamed.MobileBindingSuccessView;
import unnamed.MobileBindingView;
import unnamed.OptionItem;
import unnamed.PlatformManager;
import unnamed.QQBindingView;
import unnamed.ServiceLocator;
import unnamed.UiSettings;
import unnamed.ShakeTipsView;
import unnamed.SmileyItem;
import unnamed.Styles;

public final class FindMoreFriendView extends BaseFormView implements ActionListener {
    private OptionItem mobileContactButton;
    private OptionItem qqFriendButton;
    private OptionItem radarButton;
    private OptionItem searchButton;
    private OptionItem shakeButton;
    /**
     * Inner list that holds every entry; the form itself is set not to scroll, so only this panel
     * moves.
     */
    private ChatListView contentPanel;
    /**
     * Strip image shared by all instances; it is loaded on the first successful createIcon call
     * and reused after that.
     */
    private static Image2 iconCache;
    private Image2 backgroundImage;
    /**
     * Side marker shown on the nearby entry until nearby has been visited; it is created lazily by
     * refresh or initShakeButtons.
     */
    private SmileyItem defaultIcon;
    /**
     * Parsed from setting key 7; a value above zero counts as bound, both here and in onClick.
     */
    private long bindTimestamp;
    
    public FindMoreFriendView() {
        super(StringTable.instance.findFriend);
        this.contentPanel = new ChatListView();
        this.setLayout(new DefaultLayout());
        // Touch devices get only the exit command as their back command; other devices get the
        // default command set.
        if (DeviceProfile.hasTouchPanel() || DeviceProfile.isTouchAndType()) {
            super.setBackCommand(Styles.exitCommand);
        } else {
            super.addDefaultCommands();
        }
        
        super.refresh();
        this.add("Center", (Component)this.contentPanel);
        this.setScrollable(false);
        this.backgroundImage = DeviceProfile.getArrowIcon();
        this.contentPanel.setScrollable(true);
        
        // The label is cut to the screen width minus 70 pixels so it fits beside icon cell 2 and
        // the arrow image.
        this.searchButton = new OptionItem(DeviceProfile.ellipsize(StringTable.instance.searchContactText,
                DeviceProfile.screenWidth - 70, Styles.emptyFont), createIcon(2),
                this.backgroundImage);
        
        DeviceProfile.setMargins(this.searchButton, 20, 0, 0, 8);
        this.contentPanel.add(this.searchButton);
        this.searchButton.setActionListener((ActionListener)this);
        
        // Any one of four checks, tried in order, sets the flag: a positive bind timestamp,
        // isChineseBuild, setting key 35 equal to "CN", or a region code of "CN". When getSettings
        // returns null, the settings checks are skipped and bindTimestamp stays 0.
        boolean isChineseVersion = false;
        UiSettings setting = ServiceLocator.getInstance().getSettings();
        
        if (null != setting) {
            this.bindTimestamp = AppUtils.parseLong(setting.getString((short) 7));
        }
        if (this.bindTimestamp > 0)
            isChineseVersion = true;
        else if (StringTable.isChineseBuild())
            isChineseVersion = true;
        else if (setting != null && setting.getString((short) 35).equals("CN"))
            isChineseVersion = true;
        else if (StringTable.getRegionCode().equals("CN"))
            isChineseVersion = true;
        
        // With the flag set, both contact entries are shown, using icon cells 3 and 4. Otherwise
        // only qqFriendButton is added and mobileContactButton stays null, so no tap can match it.
        if (isChineseVersion) {
            this.mobileContactButton = new OptionItem(StringTable.instance.setBindQqViewQqFriends, createIcon(3), this.backgroundImage, 1);
            this.qqFriendButton = new OptionItem(StringTable.instance.setMobileViewContacts, createIcon(4), this.backgroundImage, 3);
            DeviceProfile.setMargins(this.mobileContactButton, 20, 0, 0, 8);
            this.contentPanel.add(this.mobileContactButton);
            this.contentPanel.add(this.qqFriendButton);
            this.mobileContactButton.setActionListener((ActionListener)this);
            this.qqFriendButton.setActionListener((ActionListener)this);
        } else {
            this.qqFriendButton = new OptionItem(StringTable.instance.setMobileViewContacts, createIcon(4), this.backgroundImage);
            DeviceProfile.setMargins(this.qqFriendButton, 20, 0, 0, 8);
            this.contentPanel.add(this.qqFriendButton);
            this.qqFriendButton.setActionListener(this);
        }
        
        // The nearby and shake entries are built later on the event queue; until InitTask runs,
        // radarButton and shakeButton are null.
        EventCenter.postRunnable((Runnable)new InitTask(this));
        // A main tab: the tab bar comes along (its left/right move through the tabs).
        this.showCommandMenu();
    }
    
    public final void refresh() {
        super.refresh();
        // refresh can run before InitTask has created radarButton, so it returns early in that
        // case.
        if (this.radarButton == null)
            return;
        if (!(this.radarButton instanceof OptionItem))
            return;
        
        // Once nearby has been visited the side marker is cleared; before that the cell-0 icon is
        // shown, created once and kept in defaultIcon.
        if (LocationManager.hasNearbyVisited()) {
            this.radarButton.setSideValue((Object)null);
        } else {
            if (this.defaultIcon == null) {
                this.defaultIcon = createIcon(0);
            }
            this.radarButton.setSideValue(this.defaultIcon);
        }
    }
    
    public final void onClick(ActionEvent act) {
        // While no account is logged in, every event is ignored, including the exit command.
        if (!AccountMgr.isLoggedIn())
            return;
        // A null command means an entry was tapped; the source is compared with each entry field
        // in turn.
        if (act.getCommand() == null) {
            if (act.getSource() == this.searchButton)
                ViewManager.pushView((BaseFormView)new ContactSearchView());
            
            if (act.getSource() == this.mobileContactButton) {
                // Setting key 7 is read again on every tap. Zero or less sets nextScreen to 2 and
                // opens QQBindingView; anything above zero opens QQGroupView.
                this.bindTimestamp = AppUtils.parseLong(ServiceLocator
                        .getInstance().getSettings().getString((short) 7));
                if (this.bindTimestamp <= 0) {
                    MobileBindingSuccessView.nextScreen = 2;
                    ViewManager.pushView((BaseFormView)new QQBindingView());
                } else {
                    ViewManager.pushView((BaseFormView) new QQGroupView());
                }
            }
            
            if (act.getSource() == this.qqFriendButton) {
                // With no session, MobileBindingView opens in mode 1. With a session and
                // auto-login, MobileFriendView opens. With a session but no auto-login, the
                // binding view opens in mode 2.
                if (!AccountMgr.hasSession()) {
                    MobileBindingSuccessView.nextScreen = 2;
                    ViewManager.pushView(new MobileBindingView(1));
                } else if (AccountMgr.hasAutoLogin()) {
                    ViewManager
                            .pushView((BaseFormView) new MobileFriendView());
                } else {
                    ViewManager.pushView(new MobileBindingView(2));
                }
            }
            
            if (act.getSource() == this.radarButton) {
                UiSettings setting = ServiceLocator.getInstance()
                        .getSettings();
                // A zero in setting key 51 routes the tap to LbsWarningView; any other value opens
                // LbsView directly.
                boolean isFirstGuide = setting
                        .getInt((short) 51) == 0;
                if (isFirstGuide)
                    ViewManager.pushView((BaseFormView) new LbsWarningView());
                else
                    LbsView.openView(true, true);
            }
            
            if (act.getSource() == this.shakeButton) {
                UiSettings setting = ServiceLocator.getInstance()
                        .getSettings();
                // A zero in setting key 55 shows ShakeTipsView; any other value goes to the
                // reflective shake view below.
                boolean isFirstGuide = setting
                        .getInt((short) 55) == 0;
                if (isFirstGuide) {
                    ViewManager.pushView(new ShakeTipsView());
                } else {
                    // The shake view is created reflectively from its class name. Any load
                    // or instantiation failure is swallowed, so the tap then does nothing.
                    try {
                        Class shakeClass = Class
                                .forName("unnamed.ShakeView");
                        LogWriter.info("ShakeView",
                                "use S40FullTouchImplementation");
                        ViewManager.pushView((BaseFormView) shakeClass
                                .newInstance());
                    } catch (Throwable t) {
                    }
                }
            }
            
        } else if (act.getCommand() == Styles.exitCommand) {
            // On touch devices the exit runs only after the confirm dialog is accepted; other
            // devices exit at once. Both paths return without calling super.onClick.
            if (DeviceProfile.hasTouchPanel()
                    && !ConfirmDialog.showMessage(StringTable.instance.exitConfirm)) {
                return;
            }
            (WeChat.getInstance()).exit();
            return;
        }
        // Reached after entry taps and for commands other than exit, so the base form still
        // handles them.
        super.onClick(act);
    }
    
    public final void onBack() {
        // Back sends the application to the background instead of closing this view.
        PlatformManager.gotoBackground();
    }
    
    public final void buildContent() {
    }
    
    public final String getViewName() {
        return "FindMoreFriendView";
    }
    
    /**
     * The command menu is told about the move before the base form handles it.
     */
    public final void onSelectionChanged(int dir) {
        this.getCommandMenu().notifySelection(dir);
        super.onSelectionChanged(dir);
    }
    
    // Icons are 24x24 cells of one strip image, picked by index.
    private static SmileyItem createIcon(int index) {
        try {
            if (iconCache == null)
                iconCache = Image2
                        .createImage("/icon/findFriendImgs.png");
            
            // Index n maps to the 24-pixel cell starting at x = n * 24; index 5, the nearby icon,
            // covers x 120 to 144. If loading fails, null is returned and iconCache stays null, so
            // the next call tries again.
            return new SmileyItem(iconCache, index * 24, 0, 24, 24);
        } catch (IOException e) {
            e.printStackTrace();
            LogWriter.error("getFindFiendImge", "getFindFiendImge err index = "
                    + index);
            return null;
        }
    }
    
    /**
     * Called from InitTask on the event queue. The nearby entry gets defaultIcon as an extra side
     * icon only while nearby has not been visited; its last argument is 1 on shake-capable devices
     * and 0 otherwise. The shake entry, with icon cell 1, is added only on shake-capable devices,
     * so shakeButton otherwise stays null.
     */
    static void initShakeButtons(final FindMoreFriendView fragment) {
        DeviceProfile.updateEllipsisWidth();
        
        if (LocationManager.hasNearbyVisited()) {
            if (DeviceProfile.supportsShake()) {
                fragment.radarButton = new OptionItem(StringTable.instance.lbsTitle,
                        createIcon(5), fragment.backgroundImage, 1);
            } else {
                fragment.radarButton = new OptionItem(StringTable.instance.lbsTitle,
                        createIcon(5), fragment.backgroundImage, 0);
            }
        } else {
            if (fragment.defaultIcon == null) {
                fragment.defaultIcon = createIcon(0);
            }
            
            if (DeviceProfile.supportsShake()) {
                fragment.radarButton = new OptionItem(StringTable.instance.lbsTitle,
                        createIcon(5), fragment.defaultIcon,
                        fragment.backgroundImage, 1);
            } else {
                fragment.radarButton = new OptionItem(StringTable.instance.lbsTitle,
                        createIcon(5), fragment.defaultIcon,
                        fragment.backgroundImage, 0);
            }
        }
        
        DeviceProfile.setMargins(fragment.radarButton, 20, 0, 0, 8);
        fragment.contentPanel.add(fragment.radarButton);
        fragment.radarButton.setActionListener(fragment);
        
        if (DeviceProfile.supportsShake()) {
            fragment.shakeButton = new OptionItem(StringTable.instance.shakeView,
                    FindMoreFriendView.createIcon(1),
                    fragment.backgroundImage,
                    3);
            fragment.contentPanel.add(fragment.shakeButton);
            fragment.shakeButton.setActionListener(fragment);
        }
    }
}
