/*
 * First screen, offering login and registration. It stacks a logo, a login button, a registration
 * button and two grey text lines in a vertical layout. The registration button pushes a
 * phone-number binding view for the formatted account name; the login button pushes a LoginView;
 * the back command exits the application. The constructor clears TextCache.ready and buildContent
 * sets it again.
 */
package com.tencent.mm.ui;

import unnamed.StringTable;
import unnamed.BaseFormView;
import unnamed.Button;
import unnamed.Container;
import unnamed.ActionEvent;
import unnamed.Image2;
import unnamed.LabelItem;
import unnamed.Layout;
import unnamed.Alignment;
import unnamed.DeviceProfile;
import unnamed.MobileBindingPhoneNumView;
import unnamed.Styles;
import unnamed.TextCache;

public final class WelcomeView extends BaseFormView
{
	private LabelItem backButton;
	private Container centerLabel;
	private LabelItem nextButton;
	private Container rightLabel;
	private Container logo;

	public WelcomeView()
	{
		super(StringTable.instance.weChat);
		// Cleared while this view is live; buildContent, which ViewManager.popViews calls on
		// removal, sets it back to true.
		TextCache.ready = false;
		// Wide screens show an empty tip.
		if (!!DeviceProfile.isWideScreen())
		{
			this.showTip("");
		}

		this.setLayout(new Alignment(2));
		Image2 logoImage = DeviceProfile.loadImage("/icon/wechat.png");
		this.logo = new Container(logoImage);
		this.logo.getStyle().setPadding(30, 36, 0, 0);
		this.logo.getStyle().setAlignment(4);
		this.backButton = new LabelItem(StringTable.instance.welcomeLoginLabel);
		this.centerLabel = new Container(StringTable.instance.welcomeCenterText);
		this.nextButton = new LabelItem(StringTable.instance.regist);
		this.nextButton.setStyleName("Button_Grey");
		this.rightLabel = new Container(StringTable.instance.welcomeRightText);
		this.backButton.getStyle().setPadding(0, 0, 24, 24);
		this.backButton.getSelectedStyle().setPadding(0, 0, 24, 24);
		this.nextButton.getStyle().setPadding(24, 0, 24, 24);
		this.nextButton.getSelectedStyle().setPadding(24, 0, 24, 24);
		this.centerLabel.getStyle().setColor(10066329);
		this.centerLabel.getSelectedStyle().setColor(10066329);
		this.centerLabel.getStyle().setAlignment(4);
		this.rightLabel.getStyle().setColor(10066329);
		this.rightLabel.getSelectedStyle().setColor(10066329);
		this.rightLabel.getStyle().setAlignment(4);
		this.add(this.logo);
		this.add(this.backButton);
		this.add(this.centerLabel);
		this.add(this.nextButton);
		this.add(this.rightLabel);
		this.backButton.setActionListener(this);
		this.nextButton.setActionListener(this);
		this.setBackCommand(Styles.labelStyle);
	}

	public final void onClick(ActionEvent event)
    {
        Button command;
        // Button presses arrive without a command; the back command arrives with getCommand() set.
        if ( ( command = event.getCommand() ) == null )
        {
        	if ( event.getSource() == this.nextButton )
        	{
            	// Registration proceeds only if tryShowTip returns true; either way the event is
            	// consumed here and not passed to super.
            	if ( this.tryShowTip("") )
            	{
                	String account;
                	// The account name is formatted as a mobile number and handed to the binding
                	// view with an empty second argument.
                	String formattedAccount = StringTable.formatMobile(account = StringTable.getAccountName());
                	ViewManager.pushView(( BaseFormView ) new MobileBindingPhoneNumView(formattedAccount, ""));
            	}

            	return;
        	}

        	// A login press pushes LoginView and then still falls through to super.onClick.
        	if ( event.getSource() == this.backButton)
        	{
        		ViewManager.pushView(new LoginView());
        	}
        }
        else if ( command == Styles.labelStyle)
        {
        	// The back command exits and returns without super.onClick; any other command goes on
        	// to super.
        	WeChat.getInstance().exit();
        	return;
        }

        super.onClick(event);
    }

  
    /**
     * Called by ViewManager.popViews when this view is removed; restores the flag cleared in the
     * constructor.
     */
    public final void buildContent()
    {
        TextCache.ready = true;
    }

    
    public final String getViewName()
    {
        return "WelcomeView";
    }
}
