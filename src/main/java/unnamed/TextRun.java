/*
 * Holds one piece of a parsed line: plain text in content, or an icon code (anything but -1) whose
 * image TextCache builds at a requested size and keeps in content for reuse. Widths are cached per
 * run, and styleKey lets renderers tell whether those widths still match the current font size.
 */
package unnamed;

import java.util.Vector;

/**
 * TextRun - 文本渲染单元。
 */
public final class TextRun {

    /** 字符宽度缓存 */
    private int width = -1;
    /** 渲染时记录的样式标识（用于判断缓存有效性） */
    public int styleKey = -1;

    public TextRun(Object content, int span, int code, char kind) {
        this.content = content;
        this.span = span;
        this.code = code;
        this.kind = kind;
    }

    /** 是否为图标码（而非普通文本） */
    public final boolean isCode() {
        return this.code != -1;
    }

    /**
     * 获取字符图标，尺寸不符时重新生成。
     */
    public final Image2 getGlyph(int fontSize) {
        if (!isCode()) return null;

        if (this.content != null && this.content instanceof Image2) {
            Image2 existing = (Image2) this.content;
            // Glyph codes keep their first image whatever size is asked; other icons are rebuilt
            // when the size differs, and the new image replaces content.
            if (TextCache.isGlyphCode(this.code)) {
                return existing;
            }
            if (existing.getSize() == fontSize) {
                return existing;
            }
        }

        Image2 glyph = TextCache.createGlyph(this.code, fontSize);
        this.content = glyph;
        return glyph;
    }

    /**
     * 获取文本表示。
     */
    public final String getText() {
        if (this.content != null && this.content instanceof String) {
            return (String) this.content;
        }
        // Order matters: String content wins even on an icon run, then the name table, then
        // TextCache.
        if (this.code >= 0 && this.code < TextCache.glyphNames.length) {
            return TextCache.glyphNames[this.code];
        }
        if (TextCache.isGlyphCode(this.code)) {
            return TextCache.glyphName(this.code);
        }
        return "";
    }

    public final int getWidth() {
        // Glyph codes always report TextCache's fixed width, so setWidth has no effect on them;
        // other runs return -1 until setWidth is called.
        if (TextCache.isGlyphCode(this.code)) {
            return TextCache.glyphWidth(this.code);
        }
        return this.width;
    }

    public final void setWidth(int w) {
        this.width = w;
    }

    /** 内容对象 */
    public Object content;
    /** 跨越字符数 */
    public int span;
    /** 字符编码（-1 表示普通文本） */
    public int code = -1;
    /** 码类型（'\u0014' 或 '\u0016'） */
    private char kind = 0;

    /** text marked "(&)", so that the renderer draws it as runs (smileys as images). */
    public static String layout(String text) {
        return "(&)" + text;
    }

    /**
     * 编码：将 TextRun 列表转为纯文本流（图标码写为标记字符加编码字符）。
     */
    public static String encode(Vector runs) {
        if (runs == null || 0 == runs.size()) return "";
        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < runs.size(); i++) {
            Object obj;
            if ((obj = runs.elementAt(i)) != null && obj instanceof TextRun) {
                TextRun tr;
                if ((tr = (TextRun) obj).isCode()) {
                    sb.append(tr.kind == '\u0016' ? '\u0016' : '\u0014');
                    // Folds the code into 128..232: code 7 gives char 135, and code 112 also gives
                    // 135 because of the modulo.
                    sb.append((char) (tr.code % 105 + 128));
                } else if (tr.content instanceof String) {
                    sb.append((String) tr.content);
                }
            }
        }
        return sb.toString();
    }
}
