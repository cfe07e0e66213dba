package unnamed;

import com.tencent.mm.ui.ViewManager;

import java.io.IOException;
import java.io.InputStream;

/**
 * Picks the app's language. The choice is stored under config key 52, which detectLanguage
 * prefers over the phone's locale; the texts are then loaded again and the open views rebuilt.
 * Languages without a string table in the build are not offered.
 */
public final class LanguageSelectView extends BaseFormView implements ActionListener
{
	private static final String[] CODES = { "en", "zh-CN", "zh-TW", "es", "pt", "th", "ar", "in" };
	private static final String[] NAMES = { "English", "\u7b80\u4f53\u4e2d\u6587", "\u7e41\u9ad4\u4e2d\u6587",
			"Espa\u00f1ol", "Portugu\u00eas", "\u0e20\u0e32\u0e29\u0e32\u0e44\u0e17\u0e22",
			"\u0627\u0644\u0639\u0631\u0628\u064a\u0629", "Bahasa Indonesia" };

	private final OptionItem[] items = new OptionItem[CODES.length];

	public LanguageSelectView()
	{
		super(StringTable.instance.settingLanguage);
		DeviceProfile.setPaddings(this, 0, 0, 0, 0);
		setLayout(new Alignment(2));
		for (int i = 0; i < CODES.length; i++) {
			// Only a language whose string table ships can be chosen (the build has English only).
			InputStream table = getClass().getResourceAsStream("/strings/locale_" + CODES[i].replace('-', '_') + ".res");
			if (table == null) {
				continue;
			}
			try {
				table.close();
			} catch (IOException ex) {
			}
			int style = i == 0 ? 1 : (i == CODES.length - 1 ? 3 : 2);
			this.items[i] = new OptionItem(NAMES[i], (String[]) null, (Image2) null, style);
			if (i == 0) {
				DeviceProfile.setMargins(this.items[i], 20, 0, 0, 8);
			}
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
					ConfigStore.getInstance().setString((short) 52, CODES[i]);
					StringTable.loadLocale();
					ViewManager.dispatchEvent(600, null, null);
					ViewManager.goBackOne();
					return;
				}
			}
		}
		super.onClick(e);
	}

	public final void buildContent()
	{
	}

	public final String getViewName()
	{
		return "LanguageSelectView";
	}
}
