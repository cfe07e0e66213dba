/*
 * Parses the markup into a flat list of pieces, each carrying the link and colour in force when
 * its text was read. It then lays the pieces out word by word at the inner width. One layout pass
 * without a Graphics sizes the component and records where link words landed, and a second pass
 * draws. Key presses and taps use the recorded rectangles, so those rectangles exist only after a
 * size or paint pass.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

/**
 * Text with coloured pieces and links, from a small markup: <font color="#rrggbb">...</font>,
 * <a href="url">...</a> and <br />, with &amp;lt; &amp;gt; &amp;quot; &amp;amp; escapes. The
 * text wraps to the width. Left and right pick a link, fire or a tap opens it through the
 * LinkListener.
 */
public class RichTextItem extends Component {

    /** Pieces: each {String text, String href or null, Integer colour or null}; "\n" breaks. */
    private Vector pieces = new Vector();
    /** Links drawn at the last paint: {String href, int[] x, y, w, h}. */
    private Vector linkAreas = new Vector();
    /**
     * Receives link clicks and parse warnings; while it is null, both are dropped.
     */
    private LinkListener listener;
    /**
     * Index into linkAreas of the link that left and right move and fire opens.
     */
    private int selectedLink;
    private int contentHeight;

    /** page: where relative links would resolve (unused: none are relative here). */
    public RichTextItem(String page) {
        setStyleName("Label");
        setFocusable(true);
    }

    public void setLinkListener(LinkListener listener) {
        this.listener = listener;
    }

    /** Reads markup (encoding: of the text the markup came from; it is already a String). */
    public void setText(String markup, String encoding) {
        // Tags do not nest: an opening a or font tag replaces the current link or colour and its
        // closing tag clears it, so text after </font> returns to the style colour even inside an
        // outer font.
        pieces.removeAllElements();
        String href = null;
        Integer color = null;
        int i = 0;
        while (i < markup.length()) {
            int tag = markup.indexOf('<', i);
            String text = unescape(markup.substring(i, tag < 0 ? markup.length() : tag));
            if (text.length() > 0) {
                pieces.addElement(new Object[] {text, href, color});
            }
            if (tag < 0) {
                break;
            }
            int end = markup.indexOf('>', tag);
            // An unclosed tag ends parsing, and any text after that '<' is dropped.
            if (end < 0) {
                if (listener != null) {
                    listener.onLinkLog("unclosed tag at " + tag);
                }
                break;
            }
            String t = markup.substring(tag + 1, end).trim();
            String lower = t.toLowerCase();
            // Any tag starting with br, such as <br /> or <br>, becomes a line-break piece; tags
            // not listed here are skipped with no output.
            if (lower.startsWith("br")) {
                pieces.addElement(new Object[] {"\n", null, null});
            } else if (lower.startsWith("a ")) {
                href = attribute(t, "href");
            } else if (lower.equals("/a")) {
                href = null;
            } else if (lower.startsWith("font ")) {
                String c = attribute(t, "color");
                // Only #rrggbb is kept, e.g. "#3366cc" gives 0x3366CC; other forms fall back to
                // the style colour. Non-hex digits after # make parseInt throw
                // NumberFormatException out of setText.
                color = c != null && c.startsWith("#") ? new Integer(Integer.parseInt(c.substring(1), 16)) : null;
            } else if (lower.equals("/font")) {
                color = null;
            }
            i = end + 1;
        }
        setSizeDirty(true);
        repaint();
    }

    /**
     * Finds the name case-insensitively and returns the trimmed text between the next two double
     * quotes, e.g. 'a href="x.html"' gives "x.html"; it returns null when the name or the closing
     * quote is missing.
     */
    private static String attribute(String tag, String name) {
        int at = tag.toLowerCase().indexOf(name);
        int open = tag.indexOf('"', at);
        int close = open < 0 ? -1 : tag.indexOf('"', open + 1);
        return at < 0 || close < 0 ? null : tag.substring(open + 1, close).trim();
    }

    private static String unescape(String s) {
        // &amp; is replaced last, so an escaped entity stays literal: "&amp;lt;" becomes "&lt;",
        // not "<".
        s = TextUtil.replaceAll(s, "&lt;", "<");
        s = TextUtil.replaceAll(s, "&gt;", ">");
        s = TextUtil.replaceAll(s, "&quot;", "\"");
        return TextUtil.replaceAll(s, "&amp;", "&");
    }

    /** Lays the pieces out word by word from (left, top) in width; records links when g is null. */
    private int layout(Graphics2 g, int left, int top, int width) {
        LayoutSpec font = getStyle().getFont();
        int h = font.getHeight();
        int x = 0;
        int y = 0;
        if (g == null) {
            linkAreas.removeAllElements();
        }
        for (int p = 0; p < pieces.size(); p++) {
            Object[] piece = (Object[]) pieces.elementAt(p);
            String text = (String) piece[0];
            if (text.equals("\n")) {
                x = 0;
                y += h;
                continue;
            }
            int start = 0;
            while (start < text.length()) {
                int space = text.indexOf(' ', start);
                String word = text.substring(start, space < 0 ? text.length() : space + 1);
                int w = font.stringWidth(word);
                // A word wraps only when the line already holds something, so a word wider than
                // the whole width sits alone and overflows instead of wrapping forever.
                if (x > 0 && x + w > width) {
                    x = 0;
                    y += h;
                }
                if (g != null) {
                    boolean link = piece[1] != null;
                    int color = piece[2] != null ? ((Integer) piece[2]).intValue() : getStyle().getColor();
                    // Links are always drawn in one fixed blue, underlined on the line's bottom
                    // pixel row, whatever colour their piece carries.
                    g.setColor(link ? 0x3C8CDC : color);
                    g.drawString(word, left + x, top + y);
                    if (link) {
                        g.drawLine(left + x, top + y + h - 1, left + x + w, top + y + h - 1);
                    }
                } else if (piece[1] != null) {
                    // Each word of a link becomes its own rectangle relative to the content
                    // origin, so a two-word link makes two areas with the same href.
                    linkAreas.addElement(new Object[] {piece[1], new int[] {x, y, w, h}});
                }
                x += w;
                start += word.length();
            }
        }
        // The result is the last line's top plus one line, so empty text still measures one line
        // high.
        return y + h;
    }

    protected Dimension getPreferredSize() {
        ItemStyle s = getStyle();
        int width = (getWidth() > 0 ? getWidth() : CacheManager.getInstance().getWidth())
                - s.getPadding(LEFT) - s.getPadding(RIGHT);
        contentHeight = layout(null, 0, 0, width);
        return new Dimension(width + s.getPadding(LEFT) + s.getPadding(RIGHT),
                contentHeight + s.getPadding(TOP) + s.getPadding(BOTTOM));
    }

    public void paint(Graphics2 g) {
        ItemStyle s = getStyle();
        int left = getX() + s.getPadding(LEFT);
        int top = getY() + s.getPadding(TOP);
        int width = getWidth() - s.getPadding(LEFT) - s.getPadding(RIGHT);
        // The measuring pass runs again at the current width, so linkAreas matches what is drawn
        // even if the width changed after getPreferredSize.
        layout(null, 0, 0, width);
        g.setFont(s.getFont());
        layout(g, left, top, width);
        if (hasFocus() && selectedLink < linkAreas.size()) {
            int[] r = (int[]) ((Object[]) linkAreas.elementAt(selectedLink))[1];
            g.setColor(s.getColor());
            g.drawRect(left + r[0], top + r[1], r[2], r[3]);
        }
    }

    private void open(int index) {
        if (listener != null && index >= 0 && index < linkAreas.size()) {
            listener.onLinkClicked((String) ((Object[]) linkAreas.elementAt(index))[0]);
        }
    }

    public void onKeyPressed(int keyCode) {
        int action = CacheManager.getInstance().getGameAction(keyCode);
        // Left and right step through link areas in layout order, which is word by word, and stop
        // at either end without wrapping.
        if (action == Canvas.LEFT && selectedLink > 0) {
            selectedLink--;
            repaint();
        } else if (action == Canvas.RIGHT && selectedLink < linkAreas.size() - 1) {
            selectedLink++;
            repaint();
        } else if (action == Canvas.FIRE) {
            open(selectedLink);
        }
    }

    public void onPointerUp(int px, int py) {
        super.onPointerUp(px, py);
        ItemStyle s = getStyle();
        // The tap point is converted to content coordinates, the origin the link rectangles use;
        // the first rectangle that contains it is selected and opened.
        int x = px - getAbsoluteX() - s.getPadding(LEFT);
        int y = py - getAbsoluteY() - s.getPadding(TOP);
        for (int i = 0; i < linkAreas.size(); i++) {
            int[] r = (int[]) ((Object[]) linkAreas.elementAt(i))[1];
            if (x >= r[0] && x < r[0] + r[2] && y >= r[1] && y < r[1] + r[3]) {
                selectedLink = i;
                open(i);
                return;
            }
        }
    }
}
