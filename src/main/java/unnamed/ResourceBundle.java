package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Reads a resource file (.res) holding localization tables, themes and named images, like a
 * toolkit resource file. The file is UTF-8 text, one entry a line ("\r\n" or "\n"):
 * <pre>
 * # a comment; blank lines are skipped
 * [l10n NAME LOCALE]      starts a localization table: get(NAME, LOCALE)
 * [theme NAME]            starts a theme: getThemeNames(), getTheme(NAME)
 * [images]                starts the named images: getImage(NAME)
 * key=value               an entry of the current section (the key ends at the first '=')
 * </pre>
 * In a value, "\n" stands for a line break and "\\" for a backslash. A theme value is a String
 * (colours as hex "rrggbb", padding and margin as "top,bottom,left,right", transparency 0-255)
 * unless it starts with "@font face,style,size" (a LayoutSpec), "@border arcW,arcH,rrggbb" (a
 * Border) or "@image /path.png" (an Image2 read from the class path). An image entry maps a name
 * to a class path PNG: "CheckBox_Checked=/icon/checked.png".
 */
public class ResourceBundle {

    /** "NAME LOCALE" to Hashtable of key to text. */
    private final Hashtable tables = new Hashtable();
    /** Theme name to Hashtable of key to value, in file order of the names. */
    private final Hashtable themes = new Hashtable();
    private final Vector themeNames = new Vector();
    /** Image name to class path of its PNG. */
    private final Hashtable images = new Hashtable();

    private ResourceBundle() {
    }

    /**
     * Reads the resource file at a class path such as "/strings/locale_en.res".
     *
     * @throws IOException when the file is missing or cannot be read
     */
    public static ResourceBundle load(String path) throws IOException {
        InputStream in = ResourceBundle.class.getResourceAsStream(path);
        if (in == null) {
            throw new IOException("Resource not found: " + path);
        }
        ResourceBundle bundle = new ResourceBundle();
        try {
            bundle.parse(readUtf8(in));
        } finally {
            in.close();
        }
        return bundle;
    }

    private static String readUtf8(InputStream in) throws IOException {
        byte[] buf = new byte[4096];
        int len = 0;
        int n;
        while ((n = in.read(buf, len, buf.length - len)) > 0) {
            len += n;
            if (len == buf.length) {
                byte[] bigger = new byte[buf.length * 2];
                System.arraycopy(buf, 0, bigger, 0, len);
                buf = bigger;
            }
        }
        return new String(buf, 0, len, "UTF-8");
    }

    private void parse(String text) throws IOException {
        Hashtable section = null;
        boolean theme = false;
        int start = 0;
        int lineNo = 0;
        while (start < text.length()) {
            int end = text.indexOf('\n', start);
            if (end < 0) {
                end = text.length();
            }
            String line = text.substring(start, end);
            start = end + 1;
            lineNo++;
            if (line.endsWith("\r")) {
                line = line.substring(0, line.length() - 1);
            }
            if (line.length() == 0 || line.charAt(0) == '#') {
                continue;
            }
            if (line.charAt(0) == '[' && line.endsWith("]")) {
                String[] words = StringUtil.split(line.substring(1, line.length() - 1).trim(), " ");
                section = new Hashtable();
                theme = false;
                if (words.length == 3 && words[0].equals("l10n")) {
                    tables.put(words[1] + " " + words[2], section);
                } else if (words.length == 2 && words[0].equals("theme")) {
                    themes.put(words[1], section);
                    themeNames.addElement(words[1]);
                    theme = true;
                } else if (words.length == 1 && words[0].equals("images")) {
                    section = images;
                } else {
                    throw new IOException("Bad section at line " + lineNo + ": " + line);
                }
                continue;
            }
            int eq = line.indexOf('=');
            if (eq <= 0 || section == null) {
                throw new IOException("Bad entry at line " + lineNo + ": " + line);
            }
            String value = unescape(line.substring(eq + 1));
            section.put(line.substring(0, eq), theme ? themeValue(value) : value);
        }
    }

    private static String unescape(String s) {
        if (s.indexOf('\\') < 0) {
            return s;
        }
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' && i + 1 < s.length()) {
                char next = s.charAt(++i);
                sb.append(next == 'n' ? '\n' : next);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /** Turns the "@font", "@border" and "@image" values of a theme into objects. */
    private static Object themeValue(String value) throws IOException {
        if (value.startsWith("@font ")) {
            int[] v = ints(value.substring(6), 10);
            return LayoutSpec.create(v[0], v[1], v[2]);
        }
        if (value.startsWith("@border ")) {
            int[] v = ints(value.substring(8), 16);
            return Border.create(v[0], v[1], v[2]);
        }
        if (value.startsWith("@image ")) {
            Image2 image = loadImage(value.substring(7));
            if (image == null) {
                throw new IOException("Image not found or unreadable: " + value.substring(7));
            }
            return image;
        }
        return value;
    }

    /** Reads "a,b,c" as numbers; the last one in the given radix (16 for a colour). */
    private static int[] ints(String csv, int lastRadix) throws IOException {
        String[] parts = StringUtil.split(csv, ",");
        int[] v = new int[parts.length];
        try {
            for (int i = 0; i < parts.length; i++) {
                v[i] = Integer.parseInt(parts[i].trim(), i == parts.length - 1 ? lastRadix : 10);
            }
        } catch (NumberFormatException e) {
            throw new IOException("Bad numbers: " + csv);
        }
        return v;
    }

    private static Image2 loadImage(String path) {
        try {
            return Image2.createImage(path.trim());
        } catch (Exception e) {
            return null;
        }
    }

    /** The localization table NAME for LOCALE (key to text), or null when the file has none. */
    public Hashtable get(String name, String locale) {
        return (Hashtable) tables.get(name + " " + locale);
    }

    /** The names of the themes, in file order. */
    public String[] getThemeNames() {
        String[] names = new String[themeNames.size()];
        themeNames.copyInto(names);
        return names;
    }

    /** A new copy of the theme NAME, which the caller may edit; null when there is none. */
    public Hashtable getTheme(String name) {
        Hashtable theme = (Hashtable) themes.get(name);
        if (theme == null) {
            return null;
        }
        Hashtable copy = new Hashtable();
        for (Enumeration e = theme.keys(); e.hasMoreElements();) {
            Object key = e.nextElement();
            copy.put(key, theme.get(key));
        }
        return copy;
    }

    /** The named image, read from its PNG on each call; null when unknown or unreadable. */
    public Image2 getImage(String name) {
        String path = (String) images.get(name);
        return path == null ? null : loadImage(path);
    }
}
