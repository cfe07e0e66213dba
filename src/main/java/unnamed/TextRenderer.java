/*
 * Measures and draws text that TextCache.parseRuns splits into runs. String runs are measured
 * through a TextPainter, and other runs are treated as glyph images sized by the scaled font. With
 * TextCache.measuring off, measuring goes straight to the painter. Parsed runs are kept in the
 * cachedKeys and cachedValues vectors: drawChars fills them, and drawChars, measureText and
 * findCachedRuns read them. measureText also keeps text widths in cache. layoutRuns does the width
 * sums for both measuring methods and stores each run's width on its TextRun, so runs shared
 * through the cache carry widths between calls.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class TextRenderer {
	/**
	 * Width cache for measureText, keyed by the font size and the full text. It holds at most 20 entries and only
	 * texts of 5 or more characters.
	 */
	private static final Hashtable cache = new Hashtable();
	private static int missCount = 0;
	private static int lookupCount = 0;

	/**
	 * Index i of cachedValues holds the runs parsed from the key at index i of cachedKeys; both
	 * vectors are created together on the first miss in drawChars.
	 */
	private static Vector cachedKeys = null;
	private static Vector cachedValues = null;
	/**
	 * Adding a seventh key removes index 0 from both vectors, so the key added earliest goes
	 * first.
	 */
	private static int maxCacheSize = 6;

	/**
	 * Draws runs left to right, advancing x by each run's width. With TextCache.measuring off, only
	 * text prefixed "(&)" is split into runs and other text is drawn in one call. With it on,
	 * every text is split. g must be a Graphics, since its font is read.
	 */
	public static void drawText(Object g, String pText, int pX, int pY,
			TextPainter pPainter) {
		// 判断是否需要缓存
		if (!TextCache.measuring) {
			// 没有特殊首标记时直接显示,有的话去掉标记
			if (pText != null && pText.startsWith("(&)")) {
				pText = pText.substring(3);
			} else {
				pPainter.drawString(g, pText, pX, pY);
				return;
			}
		} else {
			if (pText != null && pText.startsWith("(&)")) {
				pText = pText.substring(3);
			}
		}

		Vector runs = TextCache.parseRuns(pText);
		if (runs == null) {
			runs = new Vector();
			runs.addElement(pText);
		}
		int width = 0;
		final Font f = ((Graphics) g).getFont();
		final int fontSize = getFontSize(f);
		final int fontKey = TextCache.scaledSize(fontSize);

		for (int i = 0; i < runs.size(); i++) {
			Object item = runs.elementAt(i);

			if (item == null || !(item instanceof TextRun)) {
				continue;
			}
			TextRun itemRun = (TextRun) item;

			Object itemContent = itemRun.content;
			if (itemContent instanceof String) {
				String s = (String) itemContent;

				pPainter.drawString(g, s, pX + width, pY);
				width += pPainter.measureString(f, s);
			} else {
				final Image2 img = itemRun.getGlyph(fontKey);
				if (img == null) {
					continue;
				}

				int y = pY;
				final int style = itemRun.code;
				// Glyph-code runs are drawn 3 pixels lower than the text.
				if (TextCache.isGlyphCode(style)) {
					// ICONS
					y += 3;
				}
				pPainter.drawItem(g, img.getImage(), pX + width, y);
				// x advances by the image width, so the next run starts right after the glyph.
				width += img.getWidth();
			}
		}
	}

	/**
	 * Returns the width of pLength characters starting at pOffset in pChars, reusing parsed runs
	 * from the run cache when a key matches.
	 */
	public static int drawChars(Object pGraphics, char[] pChars, int pOffset,
			int pLength, TextPainter painter) {
		if (!TextCache.measuring) {
			return painter.measureChars(pGraphics, pChars, pOffset, pLength);
		}
		Vector runs = null;
		// 从缓存中得到值
		for (int i = 0; pChars != null && cachedKeys != null && i < cachedKeys.size(); i++) {
			Object item = cachedKeys.elementAt(i);
			if (item == null || !(item instanceof String)) {
				continue;
			}
			String strCached = (String) item;
			boolean isMatch = false;
			// A cached key matches when it is at least as long as pChars and agrees from index 0
			// on.
			if (pChars != null && strCached != null
					&& pChars.length <= strCached.length()) {
				isMatch = true;
				for (int m = 0; m < pChars.length
						&& m < strCached.length(); m++) {
					if (pChars[m] != strCached.charAt(m)) {
						isMatch = false;
						break;
					}
					// Example: with pOffset 2 and pLength 3, a match is declared once indices 0 to
					// 15 agree.
					if (m - pOffset + 1 > (pLength + 10)) {
						isMatch = true;
						break;
					}
				}
			} else {
				isMatch = false;
			}

			if (isMatch) {
				runs = (Vector) cachedValues.elementAt(i);
				break;
			}
		}
		lookupCount++;
		if (runs == null) {
			missCount++;
			// The key is the whole array, not just the measured range, so later calls on the same
			// buffer with other offsets can hit.
			String key = new String(pChars);
			runs = TextCache.parseRuns(key);

			if (cachedKeys == null) {
				cachedKeys = new Vector();
				cachedValues = new Vector();
			}
			int index = cachedKeys.indexOf(key);
			if (index == -1) {
				cachedKeys.addElement(key);
				cachedValues.addElement(runs);
				if (cachedKeys.size() > maxCacheSize) {
					cachedKeys.removeElementAt(0);
					cachedValues.removeElementAt(0);
				}
			}
		}
		return layoutRuns(pGraphics, runs, pOffset, pLength, painter, false);
	}

	/**
	 * Null, or any object other than a Font or LayoutSpec, yields size 8.
	 */
	public static int getFontSize(Object pFont) {
		if (pFont == null) {
			return 8;
		} else if (pFont instanceof Font) {
			return ((Font) pFont).getSize();
		} else if (pFont instanceof LayoutSpec) {
			return ((LayoutSpec) pFont).getSize();
		}
		return 8;
	}

	/**
	 * 计算从偏移位置起指定字符数的显示宽度
	 **/
	private static int layoutRuns(Object g, Vector runs, int pX, int charNum,
			TextPainter painter, boolean ignorePartial) {
		if (runs == null || runs.size() == 0 || g == null || painter == null) {
			return 0;
		}
		int foundNum = 0;

		// g is read as a font here, so a Graphics passed in yields the default size 8.
		final int fontSize = getFontSize(g);
		boolean isFontChanged = true;

		final int fontKey = TextCache.scaledSize(fontSize);

		// The first run's styleKey records the font size the stored widths were measured with. A
		// different size clears every run's width to -1, so all runs are measured again.
		Object firstRun = runs.elementAt(0);
		if (firstRun != null && firstRun instanceof TextRun) {
			TextRun t = (TextRun) firstRun;
			if (t != null) {
				isFontChanged = t.styleKey != fontSize;
				t.styleKey = fontSize;
			}
		}
		if (isFontChanged) {
			for (int i = 0; i < runs.size(); i++) {
				Object item = runs.elementAt(i);
				if (item instanceof TextRun) {
					((TextRun) item).setWidth(-1);
				}
			}
		}

		int needWidth = 0;

		int countedNum = 0;
		int startRun = 0;

		// Find the first run fitting the cursor offset.
		for (int i = 0; i < runs.size(); i++) {
			// Example: with spans 4, 3 and 5, pX 5 and charNum 4, the second run straddles offset
			// 5. Its last 2 characters are measured and countedNum becomes 2, so the next loop
			// adds the first 2 characters of the third run.
			if (foundNum == pX) {
				startRun = i;
				break;
			}
			Object item = runs.elementAt(i);
			if (item == null || !(item instanceof TextRun))
				continue;
			TextRun t = (TextRun) item;

			if (foundNum + t.span == pX) {
				startRun = i + 1;
				break;
			}

			if (foundNum + t.span > pX) {
				startRun = i + 1;

				Object itemContent = t.content;

				boolean isEdge = foundNum + t.span >= (pX + charNum);
				if (itemContent instanceof String) {
					String s = (String) itemContent;
					if (isEdge) {
						needWidth += painter.measureString(g, s.substring(
								pX - foundNum, pX - foundNum + charNum));
						return needWidth;
					}

					needWidth += painter.measureString(g, s.substring(pX
							- foundNum));
					countedNum += foundNum + t.span - pX;
					break;
				}
				// A glyph run straddling the offset adds no width and is skipped.
				break;
			}

			foundNum += t.span;
		}

		boolean isEdge = false;
		// Process the rest of the runs.
		for (int i = startRun; i < runs.size(); i++) {
			Object item = runs.elementAt(i);
			if (item == null || !(item instanceof TextRun))
				continue;
			TextRun t = (TextRun) item;

			boolean isEdge1 = countedNum + t.span > charNum;
			Object itemContent = t.content;

			if (isEdge1) {
				if (itemContent instanceof String) {
					String s = (String) itemContent;
					return needWidth
							+ painter.measureString(g,
									s.substring(0, charNum - countedNum));
				}

				// A glyph that would pass the end is counted at fontKey width, and its stored
				// width is cleared.
				t.setWidth(-1);
				return needWidth + fontKey;
			}

			if (isFontChanged || t.getWidth() == -1) {
				if (itemContent instanceof String) {
					String s = (String) itemContent;
					// 最后一段满足结束条件时按字体宽度计算
					isEdge = (ignorePartial && (runs.size() - 1) == i) &&
							TextCache.isTrailingBreak(s);

					// ignorePartial lets the last string run, when TextCache.isTrailingBreak
					// accepts it, count as fontKey wide instead of its measured width.
					if (isEdge) {
						t.setWidth(fontKey);
					} else {
						t.setWidth(painter.measureString(g, s));
					}
				} else {
					// Glyph runs are always counted as fontKey wide.
					t.setWidth(fontKey);
				}
			}
			countedNum += t.span;
			needWidth += t.getWidth();
			// Stops as soon as exactly charNum characters are counted, so later runs are not
			// measured.
			if (countedNum == charNum) {
				return needWidth;
			}
		}
		return needWidth;
	}

	/**
	 * An exact-match lookup in the run cache; the length check skips equals for keys of another
	 * length.
	 */
	static Vector findCachedRuns(String text) {
		if (cachedKeys == null || text == null) {
			return null;
		}
		for (int i = 0; i < cachedKeys.size(); i++) {
			Object item = cachedKeys.elementAt(i);
			if (item == null || !(item instanceof String))
				continue;
			String str = (String) item;

			if (text.length() != str.length())
				continue;

			if (str.equals(text)) {
				return (Vector) cachedValues.elementAt(i);
			}
		}
		return null;
	}

	public static int measureText(Object g, String text, TextPainter painter) {
		if (!TextCache.measuring) {
			return painter.measureString(g, text);
		}

		if (text == null || text.length() <= 0)
			return 0;

		// Example: text "hello" at size 8 is cached under "8|hello".
		String widthKey = getFontSize(g) + "|" + text;
		Integer value = (Integer) cache.get(widthKey);

		if (value != null) {
			return value.intValue();
		}
		String baseText = text;

		Vector runs = null;
		// 从缓存中得到值
		for (int i = 0; cachedKeys != null && i < cachedKeys.size(); i++) {
			Object item = cachedKeys.elementAt(i);

			if (item == null || !(item instanceof String))
				continue;
			String str = (String) item;

			// The runs of any cached key that starts with text are reused, for example those of
			// "hello world" for "hello". This works because layoutRuns measures only text.length()
			// characters.
			if (!str.startsWith(baseText))
				continue;

			runs = (Vector) cachedValues.elementAt(i);
			break;
		}

		lookupCount++;
		if (runs == null) {
			missCount++;
			runs = TextCache.parseRuns(text);
		}

		// ignorePartial true applies the trailing-run rule of layoutRuns, since this is a whole
		// text.
		int width = layoutRuns(g, runs, 0, text.length(), painter, true);

		if (text.length() < 5) {
			return width;
		}
		// The removed entry is whichever key the Hashtable enumerates first, not the oldest.
		if (cache.size() == 20) {
			cache.remove(cache.keys().nextElement());
		}
		cache.put(widthKey, new Integer(width));
		return width;
	}
}
