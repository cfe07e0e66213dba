package unnamed;

/**
 * Shown before the first search for people nearby: what the search shares. The button stores
 * setting 51 as 1, so the warning is not shown again, and opens the search.
 */
public final class LbsWarningView extends BaseFormView implements ActionListener
{
	private final LabelItem okButton = new LabelItem("");

	public LbsWarningView()
	{
		super(StringTable.instance.lbsTitle);
		setLayout(new Alignment(2));
		EditableItem view = new EditableItem(2, 50);
		view.setEnabled(false);
		view.setStyleName("Label");
		DeviceProfile.setMargins(view, 0, 0, 12, 0);
		view.setText(StringTable.instance.lbsUserInfoTxtHint);
		this.okButton.setText(StringTable.instance.buttonIKnow);
		this.okButton.setActionListener(this);
		add(view);
		add(this.okButton);
		setBackCommand(Styles.bodyStyle);
	}

	public final void onClick(ActionEvent event)
	{
		if (event.getSource() == this.okButton) {
			ServiceLocator.getInstance().getSettings().setInt((short) 51, 1);
			com.tencent.mm.ui.ViewManager.goBackOne();
			LbsView.openView(true, true);
			return;
		}
		super.onClick(event);
	}

	public final void buildContent()
	{
	}

	public final String getViewName()
	{
		return "LbsWarningView";
	}
}
