/*
 * Loads the app's look from a resource bundle at the platform's theme path and keeps the bundle
 * for image lookups. loadTheme takes the bundle's first theme table, rewrites its soft button and
 * command entries on small screens, records two text-area borders, and passes the table to the
 * Localizer. Every failure ends in an error dialog instead of an exception. findImage reads from
 * the kept bundle, so it returns null until loadTheme has loaded one.
 */
package unnamed;

import java.util.Hashtable;

/**
 * 图片文件读取类
 **/
public final class ThemeLoader {
	/** 资源 **/
	private static ResourceBundle resources;

	/**
	 * 加载主题
	 */
	public static void loadTheme() {
		try {
			String themePath = PlatformService.getThemePath();
			ThemeLoader.resources = ResourceBundle.load(themePath);
			// After a failed load, resources stays null, so findImage answers null until a later
			// load succeeds.
			if (ThemeLoader.resources == null) {
				Dialog.show("Exception", "Resources open failed!", "OK", null);
				return;
			}

			// Only the first theme name is used; an empty name array throws, and the catch below
			// turns that into a dialog.
			Hashtable theme = ThemeLoader.resources.getTheme(ThemeLoader.resources
					.getThemeNames()[0]);
			if (theme == null) {
				Dialog.show("Exception", "get theme failed!", "OK", null);
				return;
			}

			// On small screens the soft buttons lose their background images, types and pressed
			// borders. They get fixed padding, bgColor and a transparency value of 255 instead,
			// and the command entries get the small font.
			if (DeviceProfile.isSmallScreen()) {
				theme.remove("SoftButtonLeft.bgImage");
				theme.remove("SoftButtonCenter.bgImage");
				theme.remove("SoftButtonRight.bgImage");
				theme.remove("SoftButtonLeft.bgType");
				theme.remove("SoftButtonCenter.bgType");
				theme.remove("SoftButtonRight.bgType");
				theme.remove("SoftButtonLeft.press#bgImage");
				theme.remove("SoftButtonCenter.press#bgImage");
				theme.remove("SoftButtonRight.press#bgImage");
				theme.remove("SoftButtonLeft.press#bgType");
				theme.remove("SoftButtonCenter.press#bgType");
				theme.remove("SoftButtonRight.press#bgType");
				theme.remove("SoftButtonLeft.press#border");
				theme.remove("SoftButtonCenter.press#border");
				theme.remove("SoftButtonRight.press#border");

				theme.put("SoftButtonCenter.font", Styles.smallFont);
				theme.put("SoftButtonCenter.press#font", Styles.smallFont);

				theme.put("SoftButtonLeft.padding", "1,1,0,0");
				theme.put("SoftButtonCenter.padding", "1,1,0,0");
				theme.put("SoftButtonRight.padding", "1,1,0,0");
				theme.put("SoftButtonLeft.press#padding", "1,1,0,0");
				theme.put("SoftButtonCenter.press#padding", "1,1,0,0");
				theme.put("SoftButtonRight.press#padding", "1,1,0,0");

				theme.put("SoftButtonLeft.bgColor", "463d2e");
				theme.put("SoftButtonCenter.bgColor", "463d2e");
				theme.put("SoftButtonRight.bgColor", "463d2e");
				theme.put("SoftButtonLeft.press#bgColor", "463d2e");
				theme.put("SoftButtonCenter.press#bgColor", "463d2e");
				theme.put("SoftButtonRight.press#bgColor", "463d2e");

				theme.put("SoftButtonLeft.transparency", "255");
				theme.put("SoftButtonCenter.transparency", "255");
				theme.put("SoftButtonRight.transparency", "255");
				theme.put("SoftButtonLeft.press#transparency", "255");
				theme.put("SoftButtonCenter.press#transparency", "255");
				theme.put("SoftButtonRight.press#transparency", "255");

				theme.put("Command.font", Styles.smallFont);
				theme.put("Command.press#font", Styles.smallFont);
				theme.put("Command.sel#font", Styles.smallFont);

				theme.put("TouchCommand.font", Styles.smallFont);
				theme.put("TouchCommand.press#font", Styles.smallFont);
				theme.put("TouchCommand.sel#font", Styles.smallFont);

				// These borders are read only here, so on other screens, or when the theme lacks
				// the keys, both fields stay null.
				ThemeLoader.rightTextBorder = (Border) theme.get("RightTextAreaNT.border");
				ThemeLoader.rightTextSelBorder = (Border) theme
						.get("RightTextAreaNT.sel#border");
			}

			// Reached only after a theme was found and, on small screens, edited, so the Localizer
			// receives the changed table.
			Localizer.getInstance().load(theme);
		} catch (Throwable ex) {
			Dialog.show("Exception", ex.getMessage(), "OK", null);
		}
	}

	/**
	 * 查找图片
	 * 
	 * @param pName
	 *            图片名
	 * @return 图片数据
	 */
	public static Image2 findImage(String pName) {
		Image2 image = null;
		if (ThemeLoader.resources != null) {
			image = ThemeLoader.resources.getImage(pName);
		}
		return image;
	}

	public static Border rightTextBorder = null;
	public static Border rightTextSelBorder = null;
}
