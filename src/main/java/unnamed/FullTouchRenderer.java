/*
 * Draws and measures text for the full-touch renderer, splitting marked strings into TextRuns so
 * icons sit inline with text. The measuring paths share a static pair of parallel vectors mapping
 * parsed strings to run vectors, capped at six with the oldest dropped first, and stringWidth also
 * keeps a per-instance table of up to twenty whole-string widths. renderCells does the summing;
 * the per-run widths it stores are trusted only while the font size recorded on the first run
 * matches the current one. With TextCache.measuring off, measuring goes straight to the base
 * renderer.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Full-touch device text renderer; ImplementationFactory loads it by
 * its class name.
 * Extends BaseRenderer with showNotify/hideNotify delegation to the
 * current form and TextRun-aware text drawing and measuring.
 *
 * Text prefixed with "(&)" (or any text while TextCache.measuring is set)
 * is parsed by TextCache into TextRuns; glyph runs are drawn as images.
 * A small bounded cache keeps recently parsed run vectors.
 */
public class FullTouchRenderer extends Implementation {

    /** String -> Integer cache for stringWidth results */
    private Hashtable cache = new Hashtable();

    /**
     * Incremented on every run-vector lookup and on every parse respectively.
     */
    private static int cacheMisses = 0;
    private static int lookups = 0;

    /** Parallel vectors: source strings and their parsed run vectors */
    private static Vector cachedKeys;
    private static Vector cachedVectors;

    /** Maximum number of run vectors cached at once */
    private static int cacheLimit = 6;

    @Override public void showNotify(int state) {
        PickerBase current;
        // Forwards the visibility change to the current form before the base handling runs.
        if ((current = this.getCurrent()) instanceof BaseFormView) {
            ((BaseFormView) current).onShow(state);
        }
        super.showNotify(state);
    }

    @Override public void hideNotify(int state) {
        PickerBase current;
        if ((current = this.getCurrent()) instanceof BaseFormView) {
            ((BaseFormView) current).markTouched();
        }
        super.hideNotify(state);
    }

    /**
     * Paint text with inline emoji/image run support.
     * The "(&)" prefix marks text that contains TextRun tokens; those
     * tokens are parsed via TextCache and glyph runs are drawn as images.
     * Without the prefix, and with TextCache.measuring off, the base
     * renderer draws the text.
     */
    public final void drawText(Object graphics, String text, int x, int y) {
        // With measuring off only prefixed text takes the run path; with measuring on every string
        // does, and the prefix is stripped if present.
        if (!TextCache.measuring) {
            if (text == null || !text.startsWith("(&)")) {
                super.drawText(graphics, text, x, y);
                return;
            }
            text = text.substring(3);
        } else if (text != null && text.startsWith("(&)")) {
            text = text.substring(3);
        }

        Vector runs;
        if ((runs = TextCache.parseRuns(text)) == null) {
            (runs = new Vector()).addElement(text);
        }

        Font font;
        int fontStyle;
        // Icon size follows the current font size through TextCache.scaledSize.
        int emojiSize = TextCache.scaledSize(
                fontStyle = TextRenderer.getFontSize(font = ((Graphics) graphics).getFont()));
        int xOffset = 0;

        for (int i = 0; i < runs.size(); i++) {
            Object obj;
            TextRun tr;
            if ((obj = runs.elementAt(i)) != null && obj instanceof TextRun) {
                if ((tr = (TextRun) obj).content instanceof String) {
                    String segment = (String) tr.content;
                    // xOffset accumulates each piece's width so the runs are laid out left to
                    // right from x.
                    super.drawText(graphics, segment, x + xOffset, y);
                    xOffset += super.stringWidth(font, segment);
                } else {
                    Image2 image;
                    if ((image = tr.getGlyph(emojiSize)) != null) {
                        int drawY = y;
                        // Glyph-code images are drawn 3 pixels lower than other icons; each image
                        // advances xOffset by its size, and a run without an image adds no width.
                        if (TextCache.isGlyphCode(tr.code)) drawY += 3;
                        this.drawImage(graphics, image.getImage(), x + xOffset, drawY);
                        xOffset += image.getSize();
                    }
                }
            }
        }
    }

    /**
     * Measure the pixel width of a character range, respecting emoji runs.
     *
     * When measuring mode is off, delegates to the base renderer.
     * Otherwise reuses a cached parse whose text matches the characters
     * from the start (up to length + 10 characters past offset), else parses with
     * TextCache.parseRuns and caches the result.
     */
    public final int charsWidth(Object graphics, char[] chars, int offset, int length) {
        if (!TextCache.measuring) {
            return super.charsWidth(graphics, chars, offset, length);
        }

        Vector runs = null;
        boolean found = false;
        // Looks for a cached key that matches chars at the same indexes from index 0 on; the key
        // must be at least as long as chars, and comparing stops once more than length + 10
        // characters from offset on have matched, so keys differing only further on still count
        // as hits.
        if (!found && chars != null && cachedKeys != null) {
            String candidate;
            for (int i = 0; i < cachedKeys.size(); i++) {
                Object o;
                if ((o = cachedKeys.elementAt(i)) != null && o instanceof String) {
                    candidate = (String) o;
                    if (chars != null && candidate != null
                            && chars.length <= candidate.length()) {
                        found = true;
                        for (int k = 0; k < chars.length && k < candidate.length(); k++) {
                            if (chars[k] != candidate.charAt(k)) {
                                found = false;
                                break;
                            }
                            if ((k - offset + 1) > length + 10) break;
                        }
                    } else {
                        found = false;
                    }
                    if (found) {
                        runs = (Vector) cachedVectors.elementAt(i);
                        break;
                    }
                }
            }
        }

        lookups++;

        if (runs == null) {
            cacheMisses++;
            // A miss parses the whole array, not just the requested range, so the cached vector
            // can serve later calls with other offsets.
            String text = new String(chars);
            runs = TextCache.parseRuns(text);
            Vector resolvedRuns = runs;

            if (cachedKeys == null) {
                cachedKeys = new Vector();
                cachedVectors = new Vector();
            }
            int index;
            // The text is added only if absent, and once more than cacheLimit keys are held the
            // oldest pair is removed at index 0, keeping both vectors aligned.
            if ((index = cachedKeys.indexOf(text)) == -1) {
                cachedKeys.addElement(text);
                cachedVectors.addElement(resolvedRuns);
                if (cachedKeys.size() > cacheLimit) {
                    cachedKeys.removeElementAt(0);
                    cachedVectors.removeElementAt(0);
                }
            }
        }

        // cacheWidths is false here, so a trailing break segment is measured as text.
        return renderCells(graphics, runs, offset, length, this, false);
    }

    /**
     * Compute the total pixel width of a run vector starting at a character
     * offset, covering count characters.
     *
     * Glyph runs count as the emoji size; text runs are measured with the
     * base renderer. Per-run widths are cached on the runs and re-measured
     * when the font size changes.
     */
    private static int renderCells(Object graphics, Vector runs, int offset, int count,
                                   FullTouchRenderer measurer, boolean cacheWidths) {
        if (runs == null || runs.size() == 0 || graphics == null || measurer == null) {
            return 0;
        }

        // Per-run widths are reused only if the first run's styleKey still equals the current font
        // size; the size is written back so the next call with the same font reuses them.
        boolean fontChanged = true;
        int fontStyle;
        int emojiSize = TextCache.scaledSize(fontStyle = TextRenderer.getFontSize(graphics));

        Object firstObj;
        if ((firstObj = runs.elementAt(0)) != null
                && firstObj instanceof TextRun) {
            TextRun firstRun;
            if ((firstRun = (TextRun) firstObj) != null) {
                fontChanged = firstRun.styleKey != fontStyle;
                firstRun.styleKey = fontStyle;
            }
        }
        for (int i = 0; fontChanged && i < runs.size(); i++) {
            if (runs.elementAt(i) instanceof TextRun) ((TextRun) runs.elementAt(i)).setWidth(-1);
        }

        int usedChars = 0;
        int totalWidth = 0;
        int startIdx = 0;
        int charPos = 0;

        // Find the run containing the offset, measuring a partial text run if needed.
        for (int i = 0; i < runs.size(); i++) {
            // Walks runs by span to the one holding offset. On a run boundary, summing starts at
            // that run; inside a text run, that run's remaining part, or just the requested slice
            // when the run covers the whole range, is measured as the starting width.
            if (charPos == offset) {
                startIdx = i;
                break;
            }
            Object obj;
            TextRun tr;
            if ((obj = runs.elementAt(i)) != null && obj instanceof TextRun) {
                if (charPos + (tr = (TextRun) obj).span == offset) {
                    startIdx = i + 1;
                    break;
                }
                if (charPos + tr.span > offset) {
                    startIdx = i + 1;
                    Object content = tr.content;
                    boolean coversRange = (charPos + tr.span) >= (offset + count);
                    if (content instanceof String) {
                        String segment = (String) content;
                        if (coversRange) {
                            segment = segment.substring(
                                    offset - charPos, offset - charPos + count);
                            totalWidth = 0 + measurer.baseStringWidth(graphics, segment);
                            return totalWidth;
                        }
                        segment = segment.substring(offset - charPos);
                        usedChars = charPos + tr.span - offset;
                        totalWidth = 0 + measurer.baseStringWidth(graphics, segment);
                    }
                    break;
                }
                charPos += tr.span;
            }
        }

        // Adds whole runs until count characters are used; a run that would pass count is cut,
        // text being measured up to count and an icon counting as emojiSize. For offset 0 and
        // count 4 over runs "ab" (span 2), an icon (span 1) and "cd" (span 2): width of "ab", plus
        // the icon's width, plus the width of "c".
        for (int i = startIdx; i < runs.size(); i++) {
            Object obj;
            TextRun tr;
            if ((obj = runs.elementAt(i)) != null && obj instanceof TextRun) {
                tr = (TextRun) obj;
                if (usedChars + tr.span > count) {
                    Object content;
                    if ((content = tr.content) instanceof String) {
                        String segment = ((String) content).substring(0, count - usedChars);
                        return totalWidth + measurer.baseStringWidth(graphics, segment);
                    }
                    tr.getText();
                    return totalWidth + emojiSize;
                }
                // Widths are measured again after a font change or when never set; icons and, in
                // width-caching mode, a last-run segment accepted by TextCache.isTrailingBreak get
                // emojiSize.
                if (fontChanged || tr.getWidth() == -1) {
                    Object content;
                    if ((content = tr.content) instanceof String) {
                        String segment = (String) content;
                        if (cacheWidths && runs.size() - 1 == i
                                && TextCache.isTrailingBreak(segment)) {
                            tr.setWidth(emojiSize);
                        } else {
                            tr.setWidth(measurer.baseStringWidth(graphics, segment));
                        }
                    } else {
                        tr.setWidth(emojiSize);
                    }
                }
                usedChars += tr.span;
                totalWidth += tr.getWidth();
                if (usedChars == count) {
                    return totalWidth;
                }
            }
        }
        return totalWidth;
    }

    /**
     * Measure the pixel width of a string, with caching.
     */
    public final int stringWidth(Object graphics, String text) {
        if (!TextCache.measuring) {
            return super.stringWidth(graphics, text);
        }
        if (text != null && text.length() > 0) {
            Integer cached;
            // Whole-string results are checked first; only strings of 5 or more characters are
            // ever stored there.
            String key = TextRenderer.getFontSize(graphics) + ":" + text;
            if ((cached = ((Integer) this.cache.get(key))) != null) {
                int width = cached;
                return width;
            }

            Vector runs = null;
            boolean found = false;
            String candidate;
            // A cached parse is reused when its key starts with text; renderCells then covers only
            // text.length() characters of it.
            for (int i = 0; !found && cachedKeys != null && i < cachedKeys.size(); i++) {
                Object o;
                if ((o = cachedKeys.elementAt(i)) != null && o instanceof String) {
                    candidate = (String) o;
                    if (!candidate.startsWith(text)) continue;
                    found = true;
                    runs = (Vector) cachedVectors.elementAt(i);
                    break;
                }
            }

            lookups++;

            if (runs == null) {
                cacheMisses++;
                runs = TextCache.parseRuns(text);
            }

            // Unlike charsWidth, a fresh parse here is not added to the run-vector cache.
            int result = renderCells(graphics, runs, 0, text.length(), this, true);

            if (text.length() >= 5) {
                // At 20 entries one key is dropped before adding; Hashtable enumeration order is
                // unspecified, so which key goes is arbitrary.
                if (this.cache.size() == 20) {
                    this.cache.remove(this.cache.keys().nextElement());
                }
                this.cache.put(key, new Integer(result));
            }
            return result;
        }
        // Null and empty strings measure 0 without touching any cache.
        return 0;
    }

    /** Base renderer's string width, reachable from the static measuring code. */
    private int baseStringWidth(Object graphics, String text) {
        // Calls the base renderer directly, bypassing the run-aware stringWidth override; static
        // renderCells reaches it through its FullTouchRenderer argument.
        return super.stringWidth(graphics, text);
    }
}
