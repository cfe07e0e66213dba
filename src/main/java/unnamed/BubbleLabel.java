/*
 * Draws wrapped text inside a rounded speech bubble with a pointer triangle on its top edge. The
 * constructor wraps and measures the text once. The preferred size and paint both use the
 * resulting line count, so empty or null text leaves a 35-pixel-high blank label.
 */
package unnamed;

public final class BubbleLabel extends Container {

	private String text = "";
	private int textWidth = 0;

	private String[] lines;
	private int lineCount;

	public BubbleLabel(String text) {
		if (text != null && !text.equals("")) {
			this.text = text;
			this.lines = DeviceProfile.wrapLines(text, DeviceProfile.screenWidth - 50, Styles.smallFont);
			this.lineCount = lines.length;
			// The bubble width comes from the first wrapped line only. It is clamped to between 30
			// and screenWidth - 50 pixels.
			this.textWidth = Styles.smallFont.stringWidth(lines[0]);
			this.textWidth = this.textWidth > DeviceProfile.screenWidth - 50 ? DeviceProfile.screenWidth
					- 50
					: this.textWidth;
			this.textWidth = this.textWidth < 30 ? 30 : this.textWidth;
		}
	}

	protected Dimension getPreferredSize() {
		// Each line adds 16 pixels (lineCount << 4), so two lines give 35 + 32 = 67.
		return new Dimension(DeviceProfile.screenWidth, 35 + (lineCount << 4));
	}

	public void paint(Graphics2 g) {
		if (text != null && !text.equals("")) {
			int top = getContentY();
			g.setAlpha(255);

			g.setColor(3947580);
			g.fillRoundRect(10, top + 5, textWidth + 20, 21 + (lineCount << 4),
					16, 16);
			g.setColor(1579811);
			g.drawRoundRect(10, top + 5, textWidth + 20, 21 + (lineCount << 4),
					16, 16);
			g.setColor(3947580);
			g.fillTriangle(30, top + 5, 40, top + 5, 35, top);
			g.setColor(12566463);

			g.setFont(Styles.smallFont);

			if (lineCount != 0) {
				for (int i = 0; i < lineCount; i++) {
					g.drawString(lines[i], 18, top + 15 + (i << 4));
				}
			}

			// The triangle's two upper sides are stroked after the fill so the pointer shares the
			// bubble's outline colour.
			g.setColor(1579811);
			g.drawLine(30, top + 5, 35, top);
			g.drawLine(40, top + 5, 35, top);
		}
	}
}
