/*
 * Lists one option per area code; tapping one passes its region code to the owning view and goes
 * back one view. items[i] and regionCodes[i] share an index, which onClick uses to map the tapped
 * option back to its code.
 */
package unnamed;

import com.tencent.mm.ui.ViewManager;

/**
 * Picks the country calling code for MobileBindingPhoneNumView from the area-code list
 * (StringTable.getPreCodeList: region code, calling code, name), shown as StringTable.getPreCodeDisplay gives them
 * ("+86 China").
 */
public final class RegionCodeSelectView extends BaseFormView implements ActionListener
{
	private final MobileBindingPhoneNumView owner;
	private final String[] regionCodes;
	private final OptionItem[] items;

	public RegionCodeSelectView(MobileBindingPhoneNumView owner)
	{
		super(StringTable.instance.mobileBindingChooseRegion);
		this.owner = owner;
		DeviceProfile.setPaddings(this, 0, 0, 0, 0);
		setLayout(new Alignment(2));
		String[] codes = StringTable.getPreCodeList();
		int count = 0;
		// Entries come in triples; counting stops at the first null region code or when no full
		// triple is left, so nine strings with codes[3] null give one option.
		while (count < codes.length / 3 && codes[count * 3] != null) {
			count++;
		}
		this.regionCodes = new String[count];
		this.items = new OptionItem[count];
		for (int i = 0; i < count; i++) {
			this.regionCodes[i] = codes[i * 3];
			this.items[i] = new OptionItem("+" + codes[i * 3 + 1] + " " + codes[i * 3 + 2], (String[]) null, (Image2) null, 2);
			this.items[i].setActionListener(this);
			add(this.items[i]);
		}
		setBackCommand(Styles.bodyStyle);
	}

	public final void onClick(ActionEvent e)
	{
		if (e.getCommand() == null) {
			for (int i = 0; i < this.items.length; i++) {
				if (e.getSource() == this.items[i]) {
					this.owner.setRegionCode(this.regionCodes[i]);
					ViewManager.goBackOne();
					return;
				}
			}
		}
		// Events with a command, or from no listed option, go to the base view.
		super.onClick(e);
	}

	public final void buildContent()
	{
	}

	public final String getViewName()
	{
		return "RegionCodeSelectView";
	}
}
