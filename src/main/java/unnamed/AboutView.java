package unnamed;

import com.tencent.mm.ui.WeChat;

import javax.microedition.io.ConnectionNotFoundException;

public final class AboutView extends BaseFormView implements ActionListener {
    private Image2 logo;
    private OptionItem firstButton;
    private OptionItem secondButton;
    private OptionItem thirdButton;
    /**
     * True when UpdateManager reports a nonzero value other than 1107296514. It is fixed for the
     * life of this view and also chooses the second option's label.
     */
    private boolean restricted;
    /**
     * Set when the progress dialog is dismissed, and cleared again before each new check.
     */
    private boolean dialogConfirmed = false;

    public AboutView() {
        super(StringTable.instance.about);

        new UpdateManager();
        int updateState;
        if ((updateState = UpdateManager.getUpdateRetryCount()) != 0 && updateState != 1107296514) {
            this.restricted = true;
        }
        DeviceProfile.setMargins(this, 10, 0, 0, 0);
        this.setLayout(new Alignment(2));
        Container logoLabel = new Container("");
        Container versionLabel = new Container("");
        Container copyRightCnLabel = new Container("");
        Container copyRightEnLabel = new Container("");
        Container copyRightSubLabel = new Container(StringTable.instance.copyRightSub);
        this.logo = DeviceProfile.loadImage("/icon/micro_messenger.png");

        Image2 arrowIcon = DeviceProfile.getArrowIcon();
        this.firstButton = new OptionItem(StringTable.instance.welcome, new String[0], arrowIcon, 1);
        if (this.restricted) {
            this.secondButton = new OptionItem(StringTable.instance.hasNewVersion, new String[0], arrowIcon, 2);
        } else {
            this.secondButton = new OptionItem(StringTable.instance.checkUpdate, new String[0], arrowIcon, 2);
        }
        this.thirdButton = new OptionItem(StringTable.instance.mobileBindingReadAgmt, new String[0], arrowIcon, 3);
        // All three options share one fixed width of 178.
        this.firstButton.setWidth(178);
        this.secondButton.setWidth(178);
        this.thirdButton.setWidth(178);

        this.firstButton.getStyle().setMargin(0, 0, 0, 0);
        this.firstButton.setActionListener(this);
        this.secondButton.setActionListener(this);
        this.thirdButton.setActionListener(this);

        logoLabel.setIcon(this.logo);
        String versionTitle = StringTable.instance.version;
        // The version number is a constant here, followed by the test-version label.
        String versionNumber = " 2.0.1";
        String test = new StringBuffer(" ").append(StringTable.instance.testVersion).toString();
        versionLabel.setText(new StringBuffer().append(versionTitle).append(versionNumber).append(test).toString());
        versionLabel.getStyle().setFont(LayoutSpec.create(0, 0, 0));

        logoLabel.getStyle().setPadding(10, 0, 0, 0);
        logoLabel.getStyle().setMargin(0, 0, 0, 0);
        versionLabel.getStyle().setPadding(0, 20, 0, 0);
        versionLabel.getStyle().setMargin(10, 0, 0, 0);
        copyRightCnLabel.setText(StringTable.instance.copyRightCn);
        copyRightEnLabel.setText(StringTable.instance.copyRightEn);
        versionLabel.getStyle().setColor(5789784);
        DeviceProfile.applyGray(copyRightCnLabel, 5789784);
        DeviceProfile.applyGray(copyRightEnLabel, 5789784);
        DeviceProfile.applyGray(copyRightSubLabel, 5789784);
        DeviceProfile.setMargins(copyRightCnLabel, 20, 0, 0, 0);
        DeviceProfile.setMargins(copyRightEnLabel, 0, 0, 0, 0);
        DeviceProfile.setMargins(copyRightSubLabel, 0, 0, 0, 0);
        logoLabel.getStyle().setAlignment(4);
        versionLabel.getStyle().setAlignment(4);
        DeviceProfile.applyBorder(copyRightCnLabel, 4);
        DeviceProfile.applyBorder(copyRightEnLabel, 4);
        DeviceProfile.applyBorder(copyRightSubLabel, 4);
        copyRightSubLabel.setMultiline(true);
        this.add(logoLabel);
        this.add(versionLabel);
        this.add(this.firstButton);
        this.add(this.secondButton);
        this.add(this.thirdButton);
        this.add(copyRightCnLabel);
        this.add(copyRightEnLabel);
        this.add(copyRightSubLabel);
        this.setBackCommand(Styles.bodyStyle);
    }

    /**
     * Only events without a command, which are taps on the options, are handled here. Every event
     * still goes to the superclass afterward, so commands keep working.
     */
    public final void onClick(ActionEvent event) {
        if (event.getCommand() == null) {
            if (event.getSource() == this.firstButton) {
                com.tencent.mm.ui.WhatsnewView whatsnewView = new com.tencent.mm.ui.WhatsnewView(true);
                com.tencent.mm.ui.ViewManager.pushView(whatsnewView);
            } else if (event.getSource() == this.secondButton) {
                // When restricted, CheckUpdateView opens with no record; otherwise a server check
                // runs behind the progress dialog.
                if (this.restricted) {
                    CheckUpdateView checkUpdateView = new CheckUpdateView((DetailedRecord) null);
                    com.tencent.mm.ui.ViewManager.pushView(checkUpdateView);
                } else {
                    // Cleared first, so a dismissal during an earlier check does not suppress this
                    // result.
                    this.dialogConfirmed = false;
                    com.tencent.mm.ui.ViewManager.showProgressWithCallback(StringTable.instance.gettingVersion, new AboutDialogListener(this));
                    (new UpdateManager()).getUpdateInfo(new NidResultCallback(this), 0x3, false);
                }
            } else if (event.getSource() == this.thirdButton) {
                try {
                    // A missing connection handler is only printed, and the screen stays as it is.
                    WeChat.getInstance().platformRequest(StringTable.instance.mobileBindingAgreementLink);
                } catch (ConnectionNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        super.onClick(event);
    }

    public final void buildContent() {
        this.logo = null;
    }

    public final String getViewName() {
        return "AboutView";
    }

    /**
     * Always sets the flag to true whatever confirmed holds, and always returns true.
     */
    static boolean setConfirmed(AboutView view, boolean confirmed) {
        view.dialogConfirmed = true;
        return true;
    }

    static boolean isConfirmed(AboutView view) {
        return view.dialogConfirmed;
    }


    /**
     * Shared by the null-result and failure paths: it closes the progress dialog, then alerts that
     * there is no new version.
     */
    static void showUnavailable(AboutView view) {
        com.tencent.mm.ui.ViewManager.dismissProgress();
        MessageForm.showAlert(StringTable.instance.hasNoNewVersion);
    }
}
