package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Text runs with smileys. In stored and shown text a smiley is two characters: a marker
 * ('\u0014' for a smiley, '\u0016' for a glyph) and a code character (128 + code); see
 * TextRun.encode. parseRuns cuts text into TextRuns of plain text and of single smileys. Smileys
 * are drawn scaled to the font; glyphs keep their own size. Typed text names a smiley as
 * glyphNames[code]; intern turns those names into the coded form.
 */
public final class TextCache {

    /** Smiley codes run 0..COUNT-1; glyph codes COUNT..2*COUNT-1. */
    private static final int COUNT = 105;
    private static final char SMILEY_MARK = '\u0014';
    private static final char GLYPH_MARK = '\u0016';
    private static final int GLYPH_SIZE = 16;
    private static final int CACHE_SIZE = 20;

    /** Whether parsed runs are kept for texts parsed again. */
    public static boolean enabled = true;
    /** Whether every text is drawn and measured as runs, not only text marked "(&)". */
    public static boolean measuring;
    /** Whether a line break in the text makes a run of its own. */
    public static boolean renderNewline = true;
    /** Whether smiley images are drawn (false: their runs stay empty). */
    public static boolean ready = true;
    /** The key under which fields find the segment provider that draws runs. */
    public static final String segmentKey = "segment";
    /** The typed name of each smiley, by code. */
    public static final String[] glyphNames = new String[COUNT];

    private static Hashtable cache = new Hashtable();
    private static Vector cacheOrder = new Vector();

    static {
        for (int i = 0; i < COUNT; i++) {
            glyphNames[i] = "[" + i + "]";
        }
    }

    private TextCache() {
    }

    public static boolean isGlyphCode(int code) {
        return code >= COUNT;
    }

    public static String glyphName(int code) {
        return "[#" + (code - COUNT) + "]";
    }

    public static int glyphWidth(int code) {
        return GLYPH_SIZE;
    }

    /** The smiley size for a font of fontSize pixels. */
    public static int scaledSize(int fontSize) {
        return Math.max(12, fontSize);
    }

    /** True when the text ends in a line break (its run is drawn as wide as a smiley). */
    public static boolean isTrailingBreak(String text) {
        return text != null && text.endsWith("\n");
    }

    /** The image of smiley or glyph code at size pixels: a face drawn in a circle. */
    public static Image2 createGlyph(int code, int size) {
        if (!ready) {
            return null;
        }
        if (isGlyphCode(code)) {
            size = GLYPH_SIZE;
        }
        Image2 image = Image2.createImage(size, size, 0xFFFFFF);
        Graphics2 g = image.getGraphics();
        g.setColor(isGlyphCode(code) ? 0x3C8CDC : 0xF0C020);
        g.fillArc(0, 0, size - 1, size - 1, 0, 360);
        g.setColor(0x000000);
        g.drawArc(0, 0, size - 1, size - 1, 0, 360);
        int eye = Math.max(1, size / 8);
        g.fillRect(size / 3 - eye / 2, size / 3, eye, eye);
        g.fillRect(2 * size / 3 - eye / 2, size / 3, eye, eye);
        g.drawArc(size / 4, size / 3, size / 2, size / 3, 180, 180);
        return image;
    }

    /** Text with each typed smiley name replaced by its coded form. */
    public static String intern(String text) {
        if (text == null || text.indexOf('[') < 0) {
            return text;
        }
        StringBuffer out = new StringBuffer();
        int i = 0;
        while (i < text.length()) {
            int code = -1;
            if (text.charAt(i) == '[') {
                int end = text.indexOf(']', i);
                for (int c = 0; end > i && c < COUNT; c++) {
                    if (glyphNames[c].length() == end - i + 1 && text.startsWith(glyphNames[c], i)) {
                        code = c;
                        break;
                    }
                }
            }
            if (code >= 0) {
                out.append(SMILEY_MARK).append((char) (code + 128));
                i += glyphNames[code].length();
            } else {
                out.append(text.charAt(i));
                i++;
            }
        }
        return out.toString();
    }

    /**
     * The runs of text: plain pieces, single smileys and (with renderNewline) line breaks, in
     * order; null for null text.
     */
    public static Vector parseRuns(String text) {
        if (text == null) {
            return null;
        }
        if (enabled) {
            Vector cached = (Vector) cache.get(text);
            if (cached != null) {
                return cached;
            }
        }
        Vector runs = new Vector();
        StringBuffer plain = new StringBuffer();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c == SMILEY_MARK || c == GLYPH_MARK) && i + 1 < text.length() && text.charAt(i + 1) >= 128) {
                flush(runs, plain);
                int code = (text.charAt(i + 1) - 128) % COUNT + (c == GLYPH_MARK ? COUNT : 0);
                runs.addElement(new TextRun(null, 2, code, c));
                i++;
            } else if (c == '\n' && renderNewline) {
                flush(runs, plain);
                runs.addElement(new TextRun("\n", 1, -1, '\0'));
            } else if (c != SMILEY_MARK && c != GLYPH_MARK) {
                // a mark without its code (a smiley cut apart where the text was shortened) draws nothing
                plain.append(c);
            }
        }
        flush(runs, plain);
        if (enabled) {
            if (cacheOrder.size() >= CACHE_SIZE) {
                cache.remove(cacheOrder.elementAt(0));
                cacheOrder.removeElementAt(0);
            }
            cache.put(text, runs);
            cacheOrder.addElement(text);
        }
        return runs;
    }

    private static void flush(Vector runs, StringBuffer plain) {
        if (plain.length() > 0) {
            runs.addElement(new TextRun(plain.toString(), plain.length(), -1, '\0'));
            plain.setLength(0);
        }
    }
}
