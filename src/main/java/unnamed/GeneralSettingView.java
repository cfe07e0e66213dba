/*
 * Presents toggles for automatic updating, message notification, vibration and tone, plus an entry
 * into language selection. The constructor reads the current states into booleans, and buildItems
 * builds the rows from them. onClick flips a boolean, persists it and swaps the row icon. The
 * auto-update state decides whether the notification row exists, so toggling it rebuilds the whole
 * list; resetScreen acts only on settings whose final value differs from the starting one.
 */
package unnamed;

import com.tencent.mm.ui.ViewManager;

public final class GeneralSettingView extends BaseFormView implements ActionListener, EventHandler {

    private static final String VIEW_NAME = "GeneralSettingView";
    private OptionItem autoUpdateBox;
    private OptionItem generalBox;
    private OptionItem soundBox;
    private OptionItem notifyBox;
    private OptionItem languageItem;
    private Image2 checkedIcon;
    private Image2 uncheckedIcon;
    private boolean autoUpdateOn;
    private boolean generalOn;
    private boolean soundOn;
    /**
     * Values at construction, never updated; resetScreen compares against them.
     */
    private boolean originalAutoUpdateOn;
    private boolean originalNotifyOn;
    private boolean notifyOn;
    
    public GeneralSettingView() {
        super(StringTable.instance.generalSettings);
        getStyle().setPadding(0, 0, 0, 0);
        setLayout(new Alignment(2));
        checkedIcon = ThemeLoader.findImage("CheckBox_Checked");
        uncheckedIcon = ThemeLoader.findImage("CheckBox_UnChecked");
        autoUpdateOn = ConfigStore.getInstance().getBoolean((short) 207, true);
        originalAutoUpdateOn = autoUpdateOn;
        notifyOn = ServiceLocator.getInstance().getSettings().isNotifyEnabled();
        originalNotifyOn = notifyOn;
        generalOn = ConfigStore.getInstance().getBoolean((short) 201, true);
        soundOn = ConfigStore.getInstance().getBoolean((short) 202, true);
        buildItems();
        setBackCommand(Styles.bodyStyle);
    }

    /**
     * notifyBox is built and added only while autoUpdateOn is true.
     */
    private void buildItems() {
        if (!autoUpdateOn) {
            autoUpdateBox = new OptionItem(StringTable.instance.autoUpdateLabel, null, uncheckedIcon);
            DeviceProfile.setMargins(autoUpdateBox, 20, 0, 0, 8);
        } else {
            autoUpdateBox = new OptionItem(StringTable.instance.autoUpdateLabel, (String[]) null, checkedIcon, 1);
            DeviceProfile.setMargins(autoUpdateBox, 20, 0, 0, 8);
            if (notifyOn) {
                notifyBox = new OptionItem(StringTable.instance.msgNotify, (String[]) null, checkedIcon, 3);
            } else {
                notifyBox = new OptionItem(StringTable.instance.msgNotify, (String[]) null, uncheckedIcon, 3);
            }
        }
        if (generalOn) {
            generalBox = new OptionItem(StringTable.instance.vibrate, (String[]) null, checkedIcon, 1);
        } else {
            generalBox = new OptionItem(StringTable.instance.vibrate, (String[]) null, uncheckedIcon, 1);
        }
        DeviceProfile.setMargins(generalBox, 20, 0, 0, 8);
        if (soundOn) {
            soundBox = new OptionItem(StringTable.instance.tone, (String[]) null, checkedIcon, 3);
        } else {
            soundBox = new OptionItem(StringTable.instance.tone, (String[]) null, uncheckedIcon, 3);
        }
        // Setting 52 holds the language code; known codes map to fixed names, and any other code
        // keeps StringTable.instance.languageName.
        String name = StringTable.instance.languageName;
        String package_ = ConfigStore.getInstance().getString((short) 52);
		if ("en".equals(package_)) {
			name = "English";
		} else if (StringTable.isSimplifiedChinese(package_)) {
			name = "\u7b80\u4f53\u4e2d\u6587";
		} else if (StringTable.isTraditionalChinese(package_)) {
			name = "\u7e41\u9ad4\u4e2d\u6587";
		} else if (package_.startsWith("es")) {
			name = "Espa\u00f1ol";
		} else if (package_.startsWith("pt")) {
			name = "Portugu\u00eas";
		} else if (package_.startsWith("th")) {
			name = "\u0e20\u0e32\u0e29\u0e32\u0e44\u0e17\u0e22";
		} else if (package_.startsWith("ar")) {
			name = "\u0627\u0644\u0639\u0631\u0628\u064a\u0629";
		} else if (package_.startsWith("in")) {
			name = "Bahasa Indonesia";
		}
		languageItem = new OptionItem(
				StringTable.instance.settingLanguage, name,
				DeviceProfile.avatarIcon, 0);

        DeviceProfile.setMargins(languageItem, 20, 0, 0, 8);
        autoUpdateBox.setActionListener(this);
        generalBox.setActionListener(this);
        soundBox.setActionListener(this);
        languageItem.setActionListener(this);
        add(autoUpdateBox);
        // The notification row sits directly under the auto-update row, and only while auto-update
        // is on.
        if (autoUpdateOn) {
            notifyBox.setActionListener(this);
            add(notifyBox);
        }
        add(generalBox);
        add(soundBox);
        add(languageItem);
    }

    public final void onClick(ActionEvent e) {
        if (e.getCommand() == null) {
            Object source = e.getSource();
            // Auto-update rebuilds the whole list because the notification row appears or
            // disappears with it, then puts focus back on the new box.
            if (source == autoUpdateBox) {
                autoUpdateOn = !autoUpdateOn;
                // Toggles are written as 1 for on and 2 for off.
                int val = autoUpdateOn ? 1 : 2;
                ConfigStore.getInstance().setInt((short) 207, val);
                removeAll();
                buildItems();
                setFocus(autoUpdateBox);
                refresh();
                return;
            }
            if (source == generalBox) {
                generalOn = !generalOn;
                int val = generalOn ? 1 : 2;
                ConfigStore.getInstance().setInt((short) 201, val);
                // A failure from AckManager is only logged, so the stored value and the icon still
                // change.
                try {
                    AckManager.getInstance().setEnabled(val == 1);
                } catch (Exception ex) {
                    LogWriter.debug(VIEW_NAME, "Genaral setting:" + ex);
                }
                updateCheckIcon(generalBox, generalOn);
                return;
            }
            if (source == soundBox) {
                soundOn = !soundOn;
                int val = soundOn ? 1 : 2;
                ConfigStore.getInstance().setInt((short) 202, val);
                updateCheckIcon(soundBox, soundOn);
                return;
            }
            if (source == notifyBox) {
                notifyOn = !notifyOn;
                ServiceLocator.getInstance().getSettings().setNotifyEnabled(notifyOn);
                updateCheckIcon(notifyBox, notifyOn);
                return;
            }
			if (source == languageItem) {
				ViewManager.pushView(new LanguageSelectView());
				return;
			}
        }
        // Each handled source returns above, so only other events reach super.onClick.
        super.onClick(e);
    }

    /**
     * Swaps the side icon in place instead of rebuilding the list.
     */
    private void updateCheckIcon(OptionItem box, boolean check) {
        if (check) {
            box.setSideIcon(checkedIcon);
        } else {
            box.setSideIcon(uncheckedIcon);
        }
        box.refresh();
    }

    public final void resetScreen() {
        // For example, turning notification on and then off again leaves notifyOn equal to
        // originalNotifyOn, so nothing is tracked.
        if (originalNotifyOn != notifyOn) {
            App.getInstance().getTracker().track(5);
        }
        if (originalAutoUpdateOn != autoUpdateOn) {
            PlatformService.setAckEnabledNoCheck(autoUpdateOn);    
        }
        super.resetScreen();
    }
    
    public final void buildContent() {
    	
    }
    
    public final void handleEvent(int type, Object param1, Object param2) {
    	// Type 600 rebuilds the rows and restores the back command; other types are ignored.
    	if (type == 600) {
    		rebuild();
    		setBackCommand(Styles.bodyStyle);
    	}
    }
    
    /**
     * Rereads the title and labels from StringTable.instance, so the text follows the current string
     * set.
     */
    public final void rebuild() {
		setTitle(StringTable.instance.generalSettings);
		removeAll();
		buildItems();
	}
    
    public final String getViewName() {
        return VIEW_NAME;
    }
}
