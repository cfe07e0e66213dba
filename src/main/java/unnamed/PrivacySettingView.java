/*
 * Privacy settings form that shows up to seven checkbox rows and a blacklist link. While the form
 * is open it edits local copies of the flags, and it writes them back to UiSettings only when the
 * screen is reset. The constructor snapshots each flag, builds rows whose side icon reflects that
 * snapshot, and adds the optional row pairs only when their conditions hold. onClick toggles the
 * matching field and swaps its icon through setCheckState; resetScreen then compares each field
 * with the stored setting and saves the differences.
 */
package unnamed;

import com.tencent.mm.ui.ContactView;
import com.tencent.mm.ui.ViewManager;

public final class PrivacySettingView extends BaseFormView implements ActionListener {
    private UiSettings settings;
    private OptionItem checkFirst;
    private OptionItem checkSecond;
    private OptionItem checkThird;
    private OptionItem checkFourth;
    private OptionItem checkFifth;
    private OptionItem checkSixth;
    private OptionItem checkSeventh;
    private OptionItem checkEighth;
    /**
     * These icons are shared by all rows: setCheckState swaps between the checked and unchecked
     * ones, and the arrow marks the blacklist row as a link.
     */
    private Image2 checkedImage;
    private Image2 uncheckedImage;
    private Image2 arrowImage;
    /**
     * Working copies edited by onClick and saved by resetScreen. Only firstValue matches its
     * setting directly; the other six are negated blocked flags.
     */
    private boolean firstValue;
    private boolean secondValue;
    private boolean thirdValue;
    private boolean fourthValue;
    private boolean fifthValue;
    private boolean sixthValue;
    private boolean seventhValue;
    /**
     * Both flags are decided once in the constructor and control whether the third/fourth and the
     * fifth/sixth rows exist; when a pair is skipped, its OptionItem fields stay null.
     */
    private boolean hasExtraRow;
    private boolean hasOptionalRow;

    public PrivacySettingView() {
        super(StringTable.instance.privacySettings);
        getStyle().setPadding(0, 0, 0, 0);
        setLayout(new Alignment(2));
        checkedImage = ThemeLoader.findImage("CheckBox_Checked");
        uncheckedImage = ThemeLoader.findImage("CheckBox_UnChecked");
        arrowImage = DeviceProfile.getArrowIcon();
        settings = ServiceLocator.getInstance().getSettings();
        // The settings string under key 7 is stripped to digits and parsed. Any positive result
        // enables the extra row pair, and a result of zero or less leaves it off.
        hasExtraRow = AppUtils.parseLong(AppUtils.digitsOnly(settings.getString((short) 7))) > 0L;
        hasOptionalRow = AccountMgr.hasSession();
        firstValue = settings.isAddVerify();
        // Stored flags are negated here so each box is ticked when the action is allowed; for
        // example, isSearchBlocked() true gives secondValue false and an unchecked row.
        secondValue = !settings.isSearchBlocked();
        thirdValue = !settings.isMobileSearchBlocked();
        fourthValue = !settings.isMobileRecommendBlocked();
        fifthValue = !settings.isQQSearchBlocked();
        sixthValue = !settings.isQQRecommendBlocked();
        seventhValue = !settings.isSingleOptionBlocked();
        // Each row starts with the icon matching its snapshot, so the view opens showing the
        // stored state.
        if (firstValue) {
            checkFirst = new OptionItem(StringTable.instance.needVerify, (String[]) null, checkedImage, 1);
        } else {
            checkFirst = new OptionItem(StringTable.instance.needVerify, (String[]) null, uncheckedImage, 1);
        }
        if (secondValue) {
            checkSecond = new OptionItem(StringTable.instance.searchByUsername, (String[]) null, checkedImage, 3);
        } else {
            checkSecond = new OptionItem(StringTable.instance.searchByUsername, (String[]) null, uncheckedImage, 3);
        }
        DeviceProfile.setMargins(checkFirst, 20, 0, 0, 8);
        if (hasExtraRow) {
            if (thirdValue) {
                checkThird = new OptionItem(StringTable.instance.searchByQq, (String[]) null, checkedImage, 1);
            } else {
                checkThird = new OptionItem(StringTable.instance.searchByQq, (String[]) null, uncheckedImage, 1);
            }
            if (fourthValue) {
                checkFourth = new OptionItem(StringTable.instance.recommendQqFriend, (String[]) null, checkedImage, 3);
            } else {
                checkFourth = new OptionItem(StringTable.instance.recommendQqFriend, (String[]) null, uncheckedImage, 3);
            }
            DeviceProfile.setMargins(checkThird, 20, 0, 0, 8);
        }
        if (hasOptionalRow) {
            if (fifthValue) {
                checkFifth = new OptionItem(StringTable.instance.searchByMobile, (String[]) null, checkedImage, 1);
            } else {
                checkFifth = new OptionItem(StringTable.instance.searchByMobile, (String[]) null, uncheckedImage, 1);
            }
            if (sixthValue) {
                checkSixth = new OptionItem(StringTable.instance.recommendMobileFriend, (String[]) null, checkedImage, 3);
            } else {
                checkSixth = new OptionItem(StringTable.instance.recommendMobileFriend, (String[]) null, uncheckedImage, 3);
            }
            DeviceProfile.setMargins(checkFifth, 20, 0, 0, 8);
        }
        // The reply-add row is always present, whatever the two row-pair flags say.
        if (seventhValue) {
            checkSeventh = new OptionItem(StringTable.instance.replyAdd, null, checkedImage);
        } else {
            checkSeventh = new OptionItem(StringTable.instance.replyAdd, null, uncheckedImage);
        }
        DeviceProfile.setMargins(checkSeventh, 20, 0, 0, 8);
        // The blacklist row shows an arrow instead of a checkbox and opens another view instead of
        // toggling.
        checkEighth = new OptionItem(StringTable.instance.blackList, null, arrowImage);
        DeviceProfile.setMargins(checkEighth, 20, 20, 0, 8);
        checkFirst.setActionListener(this);
        checkSecond.setActionListener(this);
        add(checkFirst);
        add(checkSecond);
        // The listener and add calls for optional rows sit behind the same flags as their
        // creation, because those fields are null when a row is skipped.
        if (hasExtraRow) {
            checkThird.setActionListener(this);
            checkFourth.setActionListener(this);
            add(checkThird);
            add(checkFourth);
        }
        if (hasOptionalRow) {
            checkFifth.setActionListener(this);
            checkSixth.setActionListener(this);
            add(checkFifth);
            add(checkSixth);
        }
        checkSeventh.setActionListener(this);
        checkEighth.setActionListener(this);
        add(checkSeventh);
        add(checkEighth);
        setDefaultCommand(Styles.bodyStyle);
    }

    /**
     * Runs when the screen is reset and writes back only the flags whose working copy differs from
     * storage; for example, secondValue true with isSearchBlocked() true stores false. The tracker
     * fires once if anything changed, and super.resetScreen runs either way.
     */
    public final void resetScreen() {
        boolean changed = false;
        if (settings.isAddVerify() != firstValue) {
            changed = true;
            settings.setAddVerify(firstValue);
        }
        // Hidden rows are never added or clicked, so their fields keep the snapshot values and
        // never count as changed.
        if (settings.isSearchBlocked() != !secondValue) {
            changed = true;
            settings.setSearchBlocked(!secondValue);
        }
        if (settings.isMobileSearchBlocked() != !thirdValue) {
            changed = true;
            settings.setMobileSearchBlocked(!thirdValue);
        }
        if (settings.isMobileRecommendBlocked() != !fourthValue) {
            changed = true;
            settings.setMobileRecommendBlocked(!fourthValue);
        }
        if (settings.isQQSearchBlocked() != !fifthValue) {
            changed = true;
            settings.setQQSearchBlocked(!fifthValue);
        }
        if (settings.isQQRecommendBlocked() != !sixthValue) {
            changed = true;
            settings.setQQRecommendBlocked(!sixthValue);
        }
        if (settings.isSingleOptionBlocked() != !seventhValue) {
            changed = true;
            settings.setSingleOptionBlocked(!seventhValue);
        }
        if (changed) {
            App.getInstance().getTracker().track(5);
        }
        super.resetScreen();
    }

    public final void onClick(ActionEvent event) {
        // Row taps carry no command. Each match toggles one field, updates its icon and returns
        // without calling super.onClick; commands and unmatched sources fall through to it.
        if (event.getCommand() == null) {
            Object source;
            if ((source = event.getSource()) == checkFirst) {
                firstValue = !firstValue;
                setCheckState(checkFirst, firstValue);
                return;
            }
            if (source == checkSecond) {
                secondValue = !secondValue;
                setCheckState(checkSecond, secondValue);
                return;
            }
            // When a row pair was skipped, its fields are null and these branches cannot match a
            // real row.
            if (source == checkThird) {
                thirdValue = !thirdValue;
                setCheckState(checkThird, thirdValue);
                return;
            }
            if (source == checkFourth) {
                fourthValue = !fourthValue;
                setCheckState(checkFourth, fourthValue);
                return;
            }
            if (source == checkFifth) {
                fifthValue = !fifthValue;
                setCheckState(checkFifth, fifthValue);
                return;
            }
            if (source == checkSixth) {
                sixthValue = !sixthValue;
                setCheckState(checkSixth, sixthValue);
                return;
            }
            if (source == checkSeventh) {
                seventhValue = !seventhValue;
                setCheckState(checkSeventh, seventhValue);
                return;
            }
            // Opens ContactView for the blacklist with a four-slot parameter array, whose values
            // are passed on as they stand.
            if (source == checkEighth) {
                Object[] params = new Object[4];

                params[0] = new Integer(8);
                params[1] = new Boolean(false);
                params[2] = StringTable.instance.blackList;
                params[3] = null;
                ViewManager.pushView(new ContactView(params));
                return;
            }
        }
        super.onClick(event);
    }

    /**
     * Shared by every toggle: it picks the icon from the new state and refreshes the row so the
     * change is drawn at once.
     */
    private void setCheckState(OptionItem item, boolean checked) {
        if (checked) {
            item.setSideIcon(checkedImage);
        } else {
            item.setSideIcon(uncheckedImage);
        }
        item.refresh();
    }

    public final void buildContent() {
    }

    public final String getViewName() {
        return "PrivacySettingView";
    }
}
