/*
 * Small string helpers: placeholder substitution, null-safe checks, splitting on a separator and
 * fixed-width hex formatting.
 */
package unnamed;

import java.util.Vector;

public final class StringUtil {
    /**
     * ZERO_PADS[n] is n zeros, used to left-pad hex strings to eight digits.
     */
    private static final String[] ZERO_PADS = {"", "0", "00", "000", "0000", "00000", "000000", "0000000", "00000000"};

    /**
     * Replaces each outermost {n} with params[n].toString() and copies the text between
     * placeholders unchanged, so format("a{0}b", {"x"}) gives "axb". Braces nested inside a
     * placeholder become part of its index text, which then fails to parse and yields "?". A null
     * format or null params returns null.
     */
    public static final String format(String format, Object[] params) {
        if (format == null || params == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        int length = format.length();
        int depth = 0;
        int substart = -1;
        int k_start = 0;
        for (int k = 0; k < length; k++) {
            if (format.charAt(k) == '{') {
                depth++;
                if (depth == 1) {
                    substart = k;
                    sb.append(format.substring(k_start, k));
                    k_start = k;
                }
            }
            if (format.charAt(k) == '}') {
                if (depth == 1) {
                    sb.append(formatArg(format.substring(substart + 1, k), params));
                    substart = -1;
                    k_start = k + 1;
                }
                depth--;
            }
        }
        // An unclosed brace makes the rest of the string the index: "x{1" with two params gives
        // "x" followed by params[1].
        if (depth > 0) {
            sb.append(formatArg(format.substring(substart + 1), params));
        } else {
            sb.append(format.substring(k_start));
        }
        return sb.toString();
    }

    public static final boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static final boolean isEqual(String a, String b) {
        if (a == null && b == null) {
            return true;
        }
        if (a == null || b == null) {
            return false;
        }
        return a.equals(b);
    }

    /**
     * Non-numeric text, an index out of range and a null parameter all become "?".
     */
    private static final String formatArg(String s, Object[] params) {
        try {
            int argIndex = Integer.parseInt(s);
            if (params == null || argIndex < 0 || argIndex >= params.length || params[argIndex] == null) {
                return "?";
            }
            return params[argIndex].toString();
        } catch (NumberFormatException e) {
            LogWriter.error("TextUtil", new StringBuffer().append("processPattern err: ").append(e.toString()).toString());
            return "?";
        }
    }

    /**
     * Each match cuts off the text before it, and scanning resumes one character after the match
     * start. Empty pieces between separators are kept but a trailing empty piece is dropped, so
     * "a,,b," split on "," gives {"a", "", "b"}. A null input returns null.
     */
    public static final String[] split(String str, String recognizer) {
        String strN = str;
        if (strN == null) {
            return null;
        }
        Vector<String> v = new Vector<>();
        while (true) {
            int indexOf = strN.indexOf(recognizer);
            int nIndex = indexOf;
            if (indexOf == -1) {
                break;
            }
            v.addElement(strN.substring(0, nIndex));
            strN = strN.substring(nIndex + 1, strN.length());
        }
        if (strN != null && !strN.equals("")) {
            v.addElement(strN);
        }
        String[] result = new String[v.size()];
        v.copyInto(result);
        v.removeAllElements();
        return result;
    }

    /**
     * Formats input.hashCode() as eight lowercase hex digits, left-padded with zeros: a hash of 31
     * gives "0000001f", and negative hashes already have eight digits. A null input gives an empty
     * string.
     */
    public static String hashToHex(String input) {
        if (input == null) {
            return "";
        }
        String hex = Integer.toHexString(input.hashCode());
        if (hex == null) {
            return "";
        }
        if (hex.length() < 8) {
            return new StringBuffer().append(ZERO_PADS[8 - hex.length()]).append(hex).toString();
        }
        return hex;
    }

    /**
     * Applies the same padding to any int: 255 gives "000000ff".
     */
    public static String toHex8(int val) {
        String hex = Integer.toHexString(val);
        if (hex.length() < 8) {
            return new StringBuffer().append(ZERO_PADS[8 - hex.length()]).append(hex).toString();
        }
        return hex;
    }
}
