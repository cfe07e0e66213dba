/*
 * Shows the user's current gender and region, read from the shared UiSettings, as two option rows
 * under a disabled hint label. Tapping a row pushes that row's picker view. The OK command checks
 * the stored settings again and warns when gender or region is missing; otherwise it leaves this
 * view and opens LbsView. The row labels are computed once, in the constructor.
 */
package unnamed;

import com.tencent.mm.ui.ViewManager;

/**
 * Before the first search for people nearby: the gender and region others will see. Each row
 * opens its picker (SexView and AreaView from here come back to a fresh RegionSelectView or
 * AddressView); OK starts the search once both are set.
 */
public class RegionSelectView extends BaseFormView implements ActionListener
{
	private final OptionItem genderItem;
	private final OptionItem regionItem;

	public RegionSelectView()
	{
		super(StringTable.instance.lbsUserInfoTxtTitle);
		setLayout(new Alignment(2));
		EditableItem hint = new EditableItem(2, 50);
		hint.setEnabled(false);
		hint.setStyleName("Label");
		hint.setText(StringTable.instance.lbsUserInfoTxtHint);
		DeviceProfile.setMargins(hint, 10, 0, 5, 5);
		add(hint);
		UiSettings settings = ServiceLocator.getInstance().getSettings();
		int gender = settings.getInt((short) 31);
		// Setting 31 holds the gender code: 1 shows male, 2 shows female, and 0 or any other value
		// shows the not-set text.
		String genderText = gender == 1 ? StringTable.instance.male : gender == 2 ? StringTable.instance.female : StringTable.instance.notSetting;
		// Settings 35, 34 and 33 are passed to parseRegion in that order. A null result or an
		// empty first part counts as not set; otherwise the parts are joined with spaces and
		// trimmed, so {"A", "", ""} shows "A".
		String[] region = AreaView.parseRegion(new String[] { settings.getString((short) 35),
				settings.getString((short) 34), settings.getString((short) 33) });
		String regionText = region == null || StringUtil.isEmpty(region[0]) ? StringTable.instance.notSetting
				: (region[0] + " " + region[1] + " " + region[2]).trim();
		this.genderItem = new OptionItem(StringTable.instance.sex, genderText, DeviceProfile.getArrowIcon(), 1);
		this.regionItem = new OptionItem(StringTable.instance.region, regionText, DeviceProfile.getArrowIcon(), 3);
		// Only the gender row gets a top margin, which spaces the pair of rows from the hint.
		DeviceProfile.setMargins(this.genderItem, 20, 0, 0, 8);
		this.genderItem.setActionListener(this);
		this.regionItem.setActionListener(this);
		add(this.genderItem);
		add(this.regionItem);
		addCommand(Styles.captionStyle);
		setBackCommand(Styles.bodyStyle);
	}

	public final void onClick(ActionEvent event)
	{
		if (event.getSource() == this.genderItem) {
			ViewManager.pushView(new SexView(2));
		} else if (event.getSource() == this.regionItem) {
			ViewManager.pushView(new AreaView("", 0, 0, 169, 2));
		} else if (event.getCommand() == Styles.captionStyle) {
			UiSettings settings = ServiceLocator.getInstance().getSettings();
			// This reads the settings, not the row labels, so a value a picker has saved counts
			// even while this view still shows the old label.
			if (settings.getInt((short) 31) == 0) {
				MessageForm.showWarning(StringTable.instance.lbsUserInfoMsgNoSex);
			} else if (StringUtil.isEmpty(settings.getString((short) 35))) {
				MessageForm.showWarning(StringTable.instance.lbsUserInfoMsgNoArea);
			} else {
				ViewManager.goBackOne();
				LbsView.openView(true, true);
			}
		} else {
			// Events from neither row nor the OK command are handled by BaseFormView.
			super.onClick(event);
		}
	}

	public final void buildContent()
	{
	}

	public final String getViewName()
	{
		return "RegionSelectView";
	}
}
