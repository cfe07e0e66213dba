/*
 * Shows a short-lived dialog with a warning or success icon above the message, which is wrapped
 * into single-line labels centred horizontally. Each static entry point builds the toast, commits
 * the top view, derives a vertical position from the line count, shows the toast and sets a
 * 1.5-second timeout. The two entry points use different offsets and a different last showAt flag.
 */
package unnamed;

import com.tencent.mm.ui.ViewManager;

public final class MessageToast extends Dialog {

	private String[] lines;
	private int lineCount = 0;
	private Container[] lineLabels;

	private MessageToast(String message, boolean isWarning) {
		super(StringTable.instance.toastTitle);
		// The title is copied from the current top view when it has one. The title label is then
		// shrunk to zero size so no title strip takes space.
		if (ViewManager.getTopView() != null
				&& ViewManager.getTopView().title != null) {
			this.setTitle(ViewManager.getTopView().title);
		}
		getTitleLabel().setHeight(0);
		getTitleLabel().setWidth(0);
		setLayout(new Alignment(2));
		Container hintIcon;
		if (isWarning) {
			hintIcon = new Container(DeviceProfile
					.loadImage("/icon/warning.png"));
			hintIcon.getStyle().setPadding(4);
			hintIcon.getSelectedStyle().setPadding(4);
		} else {
			hintIcon = new Container(DeviceProfile
					.loadImage("/icon/success.png"));
			hintIcon.getStyle().setPadding(4);
			hintIcon.getSelectedStyle().setPadding(4);
		}
		DeviceProfile.setMargins(hintIcon, 10, 0, 0, 0);
		add(hintIcon);
		if (message != null && !message.equals("")) {
			// Lines are wrapped to screenWidth - 90 pixels.
			this.lines = DeviceProfile.wrapLines(message, DeviceProfile.screenWidth
					- 50 - 40, Styles.emptyFont);
			this.lineCount = this.lines.length;
			this.lineLabels = new Container[lineCount];

			for (int i = 0; i < lineCount; i++) {
				lineLabels[i] = new Container(" ");
				if (i == 0) {
					DeviceProfile.setMargins(lineLabels[i], 15, 0, 0, 0);
				} else {
					DeviceProfile.setMargins(lineLabels[i], 0, 0, 0, 0);
				}
				if (i < lines.length && !message.equals("")) {
					lineLabels[i].getStyle().setFont(Styles.emptyFont);
					// This centres each line within screenWidth - 64. On a 240-pixel screen, a
					// 100-pixel line gets (240 - 64 - 100) / 2 = 38. Lines wider than that clamp
					// to 0.
					int offset = (DeviceProfile.screenWidth - 24 - 40 - DeviceProfile
							.measureText(lines[i], Styles.emptyFont)) / 2;
					offset = offset < 0 ? 0 : offset;
					DeviceProfile.setMargins(lineLabels[i], 0, 0, 0, 0);
					DeviceProfile.setOffset(lineLabels[i], 1, offset);
					lineLabels[i].setText(lines[i]);
				}
				add(lineLabels[i]);
			}

		} else {
			lineCount = 0;
		}
	}

	public static boolean showTopToast(String message, boolean isWarning) {
		MessageToast toast = new MessageToast(message, isWarning);
		if (ViewManager.getTopView() != null) {
			ViewManager.getTopView().commitAll();
		}
		// The toast is raised by half a font height per line and kept at least 5 from the top. For
		// example, a 320-high screen, 2 lines and a 16-pixel font give 160 - 95 - 16 = 49.
		int y = DeviceProfile.screenHeight / 2 - 95
				- ((toast.lineCount * (Styles.emptyFont.getHeight() / 2)));
		y = y < 5 ? 5 : y;
		toast.showAt(y, y, 20, 20, false, false);
		toast.setTimeout(1500L);
		return true;
	}

	public static boolean showBottomToast(String message, boolean isWarning) {
		MessageToast toast = new MessageToast(message, isWarning);
		// Unlike showTopToast, this requires a top view to exist.
		ViewManager.getTopView().commitAll();
		// This uses a fixed 12 pixels per line: a 320-high screen with 3 lines gives 160 - 104 -
		// 36 = 20.
		int y = DeviceProfile.screenHeight / 2 - 104
				- (toast.lineCount * 12);
		y = y < 5 ? 5 : y;
		toast.setTimeout(1500L);
		toast.showAt(y, y, 20, 20, false, true);
		return true;
	}
}
