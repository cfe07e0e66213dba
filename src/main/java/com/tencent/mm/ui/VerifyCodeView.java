package com.tencent.mm.ui;

import unnamed.ActionEvent;
import unnamed.ActionListener;
import unnamed.Alignment;
import unnamed.AsyncCallback;
import unnamed.AuthScene;
import unnamed.BaseFormView;
import unnamed.DeviceProfile;
import unnamed.EventCenter;
import unnamed.Image2;
import unnamed.InputField2;
import unnamed.LabelItem;
import unnamed.MessageForm;
import unnamed.NetResult;
import unnamed.PlatformService;
import unnamed.StringUtil;
import unnamed.Styles;
import unnamed.VerifyImgResponse;
import unnamed.VerifyImgScene;
import unnamed.StringTable;

/**
 * The captcha the server asks for during a login (auth reply -6, event 109): shows the picture,
 * takes the typed code and logs in again with it. A tap on the picture fetches a new one. The
 * errors of the login arrive as the usual auth events; a success opens the main screen.
 */
public final class VerifyCodeView extends BaseFormView implements ActionListener
{
	private final String userName;
	private final String password;
	private final String token;
	private String imgSid = "";
	private boolean fetching;
	private final LabelItem captchaView;
	private final InputField2 codeInput;
	private final LabelItem submitButton;

	public VerifyCodeView(String userName, String password, String token)
	{
		super(StringTable.instance.verifyCode);
		setLayout(new Alignment(2));
		DeviceProfile.setPaddings(this, 10, 0, 0, 0);
		this.userName = userName;
		this.password = password;
		this.token = token;

		LabelItem intro = new LabelItem(StringTable.instance.verifyCodeIntroduction);
		this.captchaView = new LabelItem("");
		this.codeInput = new InputField2(1, 1, null);
		this.codeInput.setHint(StringTable.instance.pleaseInputVerifyCode);
		this.codeInput.setMaxLength(4);
		this.submitButton = new LabelItem(StringTable.instance.commOk);
		DeviceProfile.setMargins(intro, 0, 0, 6, 6);
		DeviceProfile.setMargins(this.submitButton, 5, 0, 10, 10);
		add(intro);
		add(this.captchaView);
		add(this.codeInput);
		add(this.submitButton);
		this.captchaView.setActionListener(this);
		this.submitButton.setActionListener(this);
		setDefaultCommand(Styles.bodyStyle);
		fetchCaptcha();
	}

	private void fetchCaptcha()
	{
		if (this.fetching) {
			return;
		}
		this.fetching = true;
		VerifyImgScene scene = new VerifyImgScene(this.userName, this.imgSid, this.token);
		scene.setCallback(new VerifyImgCallback(this));
		scene.send();
	}

	static void resetFetching(VerifyCodeView view, boolean fetching)
	{
		view.fetching = fetching;
	}

	/** Shows the new picture; its id goes with the typed code. */
	static void onCaptchaLoaded(VerifyCodeView view, VerifyImgResponse image)
	{
		view.imgSid = image.getImgSid();
		byte[] data = image.getImgBuf().getBuffer().toByteArray();
		view.captchaView.setIcon(Image2.decode(data, 0, data.length));
		view.codeInput.setText("");
		view.repaint();
	}

	public final void onClick(ActionEvent event)
	{
		if (event.getCommand() == null) {
			if (event.getSource() == this.captchaView) {
				fetchCaptcha();
			} else if (event.getSource() == this.submitButton) {
				submit();
			}
			return;
		}
		super.onClick(event);
	}

	private void submit()
	{
		String code = this.codeInput.getText();
		if (StringUtil.isEmpty(code)) {
			MessageForm.showWarning(StringTable.instance.pleaseInputVerifyCode);
			return;
		}
		ViewManager.showProgress(StringTable.instance.logining, null, null, 30000L);
		AuthScene scene = new AuthScene(this.userName, this.password, this.token, this.imgSid, code);
		scene.setCallback(new AsyncCallback() {
			/** As after a login from LoginView: the main screen, and the device check on -17. */
			public final void onSuccess(Object data) {
				PlatformService.setSimpleMode(true);
				if (data != null && ((NetResult) data).errCode == -17) {
					EventCenter.postEvent(105, ((NetResult) data).extra);
				}
			}
		});
		scene.send();
	}

	public final void buildContent()
	{
	}

	public final String getViewName()
	{
		return "VerifyCodeView";
	}
}
