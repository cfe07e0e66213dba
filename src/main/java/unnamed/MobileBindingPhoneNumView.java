package unnamed;

import com.tencent.mm.ui.ViewManager;

/**
 * Asks for the region (its calling code picked in RegionCodeSelectView) and phone number and has a verification code sent to it. Logged out
 * (phone registration or phone login) the request goes through smsSender, logged in (binding the
 * number to the account) through sessionTask; MobileBindingVerifyView then submits the code
 * through the same object.
 */
public final class MobileBindingPhoneNumView extends BaseFormView implements ActionListener, EventHandler
{
	public static BindMobileForRegScene smsSender;
	public static BindMobileScene sessionTask;

	private final OptionItem regionItem;
	private String regionCode;
	private final EditableItem phoneInput;
	private final LabelItem nextButton;
	private String mobileNumber;
	private boolean sending;

	/**
	 * Prefills the calling code (e.g. "86") and the number; a whole number given as the code
	 * (e.g. "+8613800000000", with no number) is split at the first known calling code it starts with.
	 */
	public MobileBindingPhoneNumView(String countryCode, String phone)
	{
		super(StringTable.instance.mobileBindingInputPhoneNum);
		if (StringUtil.isEmpty(phone) && countryCode != null && countryCode.length() > 5) {
			String digits = AppUtils.digitsOnly(countryCode);
			String[] codes = StringTable.getPreCodeList();
			for (int i = 0; i < codes.length / 3 && codes[i * 3] != null; i++) {
				if (digits.startsWith(codes[i * 3 + 1])) {
					countryCode = codes[i * 3 + 1];
					phone = digits.substring(countryCode.length());
					this.regionCode = codes[i * 3];
					break;
				}
			}
		}
		DeviceProfile.setPaddings(this, 10, 0, 0, 0);
		this.setLayout(new Alignment(2));

		Container regionTitle = new Container(StringTable.instance.mobileBindingChooseRegion);
		if (this.regionCode == null) {
			String[] codes = StringTable.getPreCodeList();
			for (int i = 0; i < codes.length / 3 && codes[i * 3] != null && this.regionCode == null; i++) {
				if (codes[i * 3 + 1].equals(countryCode)) {
					this.regionCode = codes[i * 3];
				}
			}
		}
		if (this.regionCode == null) {
			this.regionCode = StringTable.getRegionCode();
		}
		this.regionItem = new OptionItem(StringTable.getPreCodeDisplay(this.regionCode), (String[]) null, (Image2) null, 1);
		Container phoneTitle = new Container(StringTable.instance.mobileBindingPhoneNum);
		this.phoneInput = new EditableItem(phone == null ? "" : phone, 1, 20);
		this.nextButton = new LabelItem(StringTable.instance.commOk);
		DeviceProfile.setMargins(regionTitle, 0, 0, 5, 5);
		DeviceProfile.setMargins(phoneTitle, 0, 0, 5, 5);
		DeviceProfile.setMargins(this.nextButton, 5, 0, 10, 10);

		add(regionTitle);
		add(this.regionItem);
		this.regionItem.setActionListener(this);
		add(phoneTitle);
		add(this.phoneInput);
		add(this.nextButton);
		this.nextButton.setActionListener(this);
		registerListeners();
		setDefaultCommand(Styles.bodyStyle);
	}

	public final void onClick(ActionEvent event)
	{
		if (event.getCommand() == null && event.getSource() == this.nextButton) {
			requestCode();
			return;
		}
		if (event.getCommand() == null && event.getSource() == this.regionItem) {
			ViewManager.pushView(new RegionCodeSelectView(this));
			return;
		}
		super.onClick(event);
	}

	/**
	 * The number is the country code's digits and the phone's digits, as "+8613800000000".
	 */
	private void requestCode()
	{
		if (this.sending) {
			return;
		}
		String code = StringTable.getCountryCode(this.regionCode);
		String phone = AppUtils.digitsOnly(this.phoneInput.getText());
		if (code.length() == 0) {
			MessageForm.showWarning(StringTable.instance.mobileBindingRegionErr);
			return;
		}
		if (phone.length() < 5) {
			MessageForm.showWarning(StringTable.instance.mobileBindingErrWrongFormat);
			return;
		}
		this.mobileNumber = "+" + code + phone;
		ConfigStore.getInstance().setString((short) 106, phone);
		this.sending = true;
		ViewManager.showProgressMessage(StringTable.instance.loadingSend);
		if (AccountMgr.isLoggedIn()) {
			sessionTask = new BindMobileScene();
			sessionTask.bindMobile(this.mobileNumber);
		} else {
			smsSender = new BindMobileForRegScene();
			smsSender.requestMobileCode(this.mobileNumber);
		}
	}

	/** The region (e.g. "CN") chosen in RegionCodeSelectView. */
	public final void setRegionCode(String regionCode)
	{
		this.regionCode = regionCode;
		this.regionItem.setText(StringTable.getPreCodeDisplay(regionCode));
	}

	private void registerListeners()
	{
		EventCenter.registerHandler(405, this);
		EventCenter.registerHandler(410, this);
		EventCenter.registerHandler(402, this);
		EventCenter.registerHandler(411, this);
	}

	private void unregisterListeners()
	{
		EventCenter.unregisterHandler(405, this);
		EventCenter.unregisterHandler(410, this);
		EventCenter.unregisterHandler(402, this);
		EventCenter.unregisterHandler(411, this);
	}

	/**
	 * 405 (logged in) and 410 (logged out): the code is on its way; 402 and 411: it is not, or
	 * (411 with -36) the number has an account, which the password view signs in to.
	 */
	public final void handleEvent(int eventId, Object data, Object extra)
	{
		if (!this.sending) {
			return;
		}
		this.sending = false;
		ViewManager.dismissProgress();
		switch (eventId) {
			case 405:
			case 410:
				ViewManager.pushView(new MobileBindingVerifyView(this.mobileNumber, false));
				break;
			case 402:
			case 411:
				// A registered number (-36 to a registration code) signs in: password, or a code.
				if (eventId == 411 && new Integer(-36).equals(data)) {
					ViewManager.pushView(new com.tencent.mm.ui.SetPasswordView(this.mobileNumber));
					break;
				}
				MessageForm.showWarning(StringTable.instance.sysErr);
				break;
		}
	}

	public final void onResume()
	{
		registerListeners();
	}

	public final void onDragStart()
	{
		unregisterListeners();
	}

	public final void buildContent()
	{
		unregisterListeners();
	}

	public final String getViewName()
	{
		return "MobileBindingPhoneNumView";
	}
}
