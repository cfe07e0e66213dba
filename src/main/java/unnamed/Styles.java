package unnamed;

/**
 * defaultFont is chosen once at class initialisation from Layouts.isSmallScreen(). It is not final
 * and can be reassigned.
 */
public final class Styles {
	/** 默认的边界 **/
	public static final Border defaultBorder = Border.create(6, 6,
			3174537);

	/** 样式:Small的字体 **/
	public static final LayoutSpec smallFont = LayoutSpec.create(0,
			0, 8);

	/** 样式:Empty的字体 **/
	public static final LayoutSpec emptyFont = LayoutSpec.create(0,
			0, 0);

	/** 样式:Large的字体 **/
	public static final LayoutSpec largeFont = LayoutSpec.create(0,
			0, 16);
	/** 默认字体 **/
	public static LayoutSpec defaultFont = Layouts.isSmallScreen() ? smallFont
			: emptyFont;
}
