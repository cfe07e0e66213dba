package com.tencent.mm.ui;

import unnamed.AppConfig;
import unnamed.BaseFormView;
import unnamed.Button;
import unnamed.Container;
import unnamed.Event;
import unnamed.Image2;
import unnamed.LabelItem;
import unnamed.Layout;
import unnamed.Layouts;
import unnamed.MobileBindingPhoneNumView;
import unnamed.Styles;
import unnamed.TextCache;

/**
 * Welcome screen. Back opens LoginView, next opens phone binding, and a labelStyle command exits
 * the app.
 */
public final class WelcomeView extends BaseFormView
{
	private LabelItem backButton;
	private Container centerLabel;
	private LabelItem nextButton;
	private Container rightLabel;
	private Container logo;

	public WelcomeView()
	{
		super(AppConfig.strings.welcomeTitle);
		// TextCache.ready stays false while this view is stacked. buildContent sets it back to
		// true when the view is popped.
		TextCache.ready = false;
		if (!Layouts.isPortrait())
		{
			// In landscape an empty banner is shown.
			this.showBanner("");
		}

		this.setLayout(new Layout(2));
		Image2 logoImage = Layouts.loadImage("/icon/wechat.png");
		this.logo = new Container(logoImage);
		this.logo.getNormalLayout().setPosition(30, 36, 0, 0);
		this.logo.getNormalLayout().setAlignment(4);
		this.backButton = new LabelItem(AppConfig.strings.leftLabel);
		this.centerLabel = new Container(AppConfig.strings.centerLabel);
		this.nextButton = new LabelItem(AppConfig.strings.buttonLabel);
		this.nextButton.setStyleName("Button_Grey");
		this.rightLabel = new Container(AppConfig.strings.rightLabel);
		this.backButton.getNormalLayout().setPadding(0, 0, 24, 24);
		this.backButton.getFocusedLayout().setPadding(0, 0, 24, 24);
		this.nextButton.getNormalLayout().setPadding(24, 0, 24, 24);
		this.nextButton.getFocusedLayout().setPadding(24, 0, 24, 24);
		// Normal and focused layouts share one colour, so focus does not change the labels.
		this.centerLabel.getNormalLayout().setColor(10066329);
		this.centerLabel.getFocusedLayout().setColor(10066329);
		this.centerLabel.getNormalLayout().setAlignment(4);
		this.rightLabel.getNormalLayout().setColor(10066329);
		this.rightLabel.getFocusedLayout().setColor(10066329);
		this.rightLabel.getNormalLayout().setAlignment(4);
		this.addComponent(this.logo);
		this.addComponent(this.backButton);
		this.addComponent(this.nextButton);
		this.backButton.setActionListener(this);
		this.nextButton.setActionListener(this);
		this.applyStyle(Styles.labelStyle);
	}

	public final void onCommand(Event event)
    {
        Button command;
        // Commands without a target come from the two buttons. A labelStyle target exits the app.
        if ( ( command = event.getTarget() ) == null )
        {
        	if ( event.getSource() == this.nextButton )
        	{
            	// Phone binding opens only when tryShowTip returns true. This branch never reaches
            	// super.onCommand.
            	if ( this.tryShowTip("") )
            	{
                	String account;
                	String formattedAccount = AppConfig.formatAccount(account = AppConfig.getAccountName());
                	ViewManager.pushView(( BaseFormView ) new MobileBindingPhoneNumView(formattedAccount, ""));
            	}

            	return;
        	}

        	if ( event.getSource() == this.backButton)
        	{
        		// The back-button path falls through to super.onCommand.
        		ViewManager.pushView(new LoginView());
        	}
        }
        else if ( command == Styles.labelStyle)
        {
        	WeChat.getInstance().exit();
        	return;
        }

        super.onCommand(event);
    }

  
    public final void buildContent()
    {
        TextCache.ready = true;
    }

    
    public final String getViewName()
    {
        return "WelcomeView";
    }
}
