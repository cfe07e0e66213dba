/*
 * String helpers for message text. They split text into plain and link runs, replace every
 * occurrence of a substring, and replace the anchor pieces in HTML_TAGS with spaces. splitLinks
 * scans a lowercased copy so protocol matching ignores case, but cuts segment text from the
 * original string. findProtocol reports the earliest protocol match into a FindResult, and
 * isUrlChar decides where a link ends.
 */
package unnamed;

import java.util.Vector;

public final class TextUtil {
    private static final String[] PROTOCOLS;
    private static char[] URL_CHARS;
    private static final String[] HTML_TAGS;

    public static Vector splitLinks(final String s) {
        boolean link = false;
        int start = 0;
        if (StringUtil.isEmpty(s)) {
            return null;
        }
        final String lowerCase = s.toLowerCase();
        final Vector<TextSegment> vector = new Vector<TextSegment>();
        final FindResult result = new FindResult();
        for (int length = lowerCase.length(), i = 0; i < length; ++i) {
            if (link) {
                if (!isUrlChar(lowerCase.charAt(i))) {
                    // The character that ends a link is not a URL character, so it begins the next
                    // plain segment; a protocol starting exactly there is not checked until the
                    // next index.
                    addSegment(vector, s, start, i, 1);
                    start = i;
                    link = false;
                }
            } else if (findProtocol(result, lowerCase, length, i)) {
                // 链接之前的普通文本
                if (result.start > start) {
                    addSegment(vector, s, start, result.start, 0);
                }
                start = result.start;
                // i jumps to the protocol's last character, so the loop's ++i resumes just after
                // it.
                i = result.start + result.length - 1;
                link = true;
            }
        }
        // The trailing run is added as a link when the text ends inside one.
        addSegment(vector, s, start, lowerCase.length(), (link ? 1 : 0));
        return vector;
    }

    /**
     * Replaces left to right and searches again only after each inserted replacement, so
     * replacement text is never rescanned. Example: replaceAll("aaa", "a", "aa") gives "aaaaaa"
     * and stops. An empty target puts the replacement around each character: "ab" with "-" gives
     * "-a-b-".
     */
    public static String replaceAll(final String text, final String target, final String replacement) {
        final int length = target.length();
        int index = 0;
        String result = text;
        // A target longer than the text returns the text unchanged.
        if (index + length > result.length()) {
            return result;
        }
        do {
            if ((index = result.indexOf(target, index)) == -1) {
                return result;
            }
            result = new StringBuffer().append(result.substring(0, index)).append(replacement).append(result.substring(index + length, result.length())).toString();
            index += replacement.length() + (length == 0 ? 1 : 0);
        } while (index + length <= result.length());
        return result;
    }

    /**
     * Each of the three tag pieces is replaced by a space, in order: `<a href="x">y</a>` becomes "
     * x y ". Null or empty input is returned as it is.
     */
    public static String stripTags(String replaceAll) {
        if (StringUtil.isEmpty(replaceAll)) {
            return replaceAll;
        }
        final int length = TextUtil.HTML_TAGS.length;
        for (int i = 0; i < length; ++i) {
            replaceAll = replaceAll(replaceAll, TextUtil.HTML_TAGS[i], " ");
        }
        return replaceAll;
    }

    private static void addSegment(final Vector vector, final String s, final int start, final int end, final int type) {
        final TextSegment segment = new TextSegment();
        segment.text = s.substring(start, end);
        segment.type = type;
        vector.addElement(segment);
    }

    /**
     * Accepts digits, lowercase letters and the nine characters in URL_CHARS. Uppercase is not
     * accepted, so callers pass lowercased text.
     */
    private static boolean isUrlChar(final char c) {
        final int length = TextUtil.URL_CHARS.length;
        for (int i = 0; i < length; ++i) {
            if (c == TextUtil.URL_CHARS[i]) {
                return true;
            }
        }
        return (c >= '0' && c <= '9') || (c >= 'a' && c <= 'z');
    }

    public static boolean findProtocol(final FindResult findResult, final String s, final int textLength, final int from) {
        int matchLength = 0;
        int start = -1;
        for (int i = 0; i < TextUtil.PROTOCOLS.length; ++i) {
            final String protocol;
            final int length = (protocol = TextUtil.PROTOCOLS[i]).length();
            final int index;
            if ((index = s.indexOf(protocol, from)) < 0 || from + length >= textLength) {
                continue;
            }
            if (start == -1) {
                start = index;
                matchLength = length;
            } else if (index < start) {
                start = index;
                matchLength = length;
            }
        }
        findResult.length = matchLength;
        findResult.start = start;
        return findResult.start >= 0;
    }

    static {
        PROTOCOLS = new String[] { "http://", "https://", "www." };
        TextUtil.URL_CHARS = new char[] { '.', ':', '/', '-', '_', '?', '#', '&', '=' };
        HTML_TAGS = new String[] { "<a href=\"", "\">", "</a>" };
    }
}
