package unnamed;

import com.tencent.mm.ui.RecommendSettingView;
import com.tencent.mm.ui.ViewManager;

/**
 * The last step of binding a phone number: says the number is bound, and its button leaves the
 * four binding screens for the screen the binding was started for (nextScreen).
 */
public final class MobileBindingSuccessView extends BaseFormView implements ActionListener
{
	/**
	 * Where binding leads: 0 back to where it started, 1 the recommendation settings, 2 the phone
	 * contacts (find friends), 3 the phone contacts offered on the conversation list.
	 */
	public static int nextScreen;

	private final LabelItem nextButton;

	public MobileBindingSuccessView(String phone)
	{
		super(StringTable.instance.mobileBinding);
		DeviceProfile.setPaddings(this, 10, 0, 0, 0);
		this.setLayout(new Alignment(2));

		Container iconPanel = new Container();
		iconPanel.setIcon(DeviceProfile.loadImage("/icon/success.png"));
		iconPanel.getStyle().setAlignment(4);
		Container tip = new Container(StringTable.instance.mobileBindingBindingSuccess);
		Container number = new Container(StringTable.instance.mobileBindingBindingPhoneNum + phone);
		DeviceProfile.setMargins(tip, 10, 0, 5, 5);
		DeviceProfile.setMargins(number, 0, 0, 5, 5);
		this.nextButton = new LabelItem(StringTable.instance.commOk);
		DeviceProfile.setMargins(this.nextButton, 15, 0, 10, 10);

		add(iconPanel);
		add(tip);
		add(number);
		add(this.nextButton);
		this.nextButton.setActionListener(this);
	}

	public final void onClick(ActionEvent event)
	{
		if (event.getCommand() == null && event.getSource() == this.nextButton) {
			switch (nextScreen) {
				case 1:
					ViewManager.replaceView(new RecommendSettingView(), 4);
					break;
				case 2:
					ViewManager.replaceView(new MobileBindingView(2), 4);
					break;
				case 3:
					ViewManager.replaceView(new MobileBindingView(4), 4);
					break;
				default:
					ViewManager.goBack(4);
					// My account works its rows out when built: a new one shows the bound number.
					if (ViewManager.getTopView() instanceof MyAccountView) {
						ViewManager.replaceView(new MyAccountView(), 1);
					}
					break;
			}
			return;
		}
		super.onClick(event);
	}

	public final void buildContent()
	{
	}

	public final String getViewName()
	{
		return "MobileBindingSuccessView";
	}
}
