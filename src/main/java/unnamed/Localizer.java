package unnamed;

import java.util.Hashtable;

/**
 * The UI manager: builds component styles from the theme (keys "Id.attr" and "Id.sel#attr",
 * "Id.press#attr", "Id.dis#attr" for the selected, pressed and disabled states; attrs fgColor,
 * bgColor (hex "rrggbb"), transparency (0-255), padding and margin ("top,bottom,left,right"),
 * align, font, border, bgImage), draws labels, buttons and check boxes (the look and feel), and
 * looks up the texts of the current locale.
 */
public class Localizer {

    private static Localizer instance;

    private Hashtable theme = new Hashtable();
    private Hashtable bundle;

    public static Localizer getInstance() {
        if (instance == null) {
            instance = new Localizer();
        }
        return instance;
    }

    /** Takes the theme (key to value) that styles are made from. */
    public void load(Hashtable theme) {
        this.theme = theme == null ? new Hashtable() : theme;
    }

    /** Takes the texts (key to text) of the current locale. */
    public void setBundle(Hashtable bundle) {
        this.bundle = bundle;
    }

    /** The text of key in the current locale, or def when there is none. */
    public String localize(String key, String def) {
        if (bundle != null) {
            Object text = bundle.get(key);
            if (text != null) {
                return (String) text;
            }
        }
        return def;
    }

    /** The look and feel, which is this manager. */
    public Localizer getRenderer() {
        return this;
    }

    /** A theme image constant ("@name" or name), or null. */
    public Image2 getImage(String name) {
        Object value = theme.get("@" + name);
        if (value == null) {
            value = theme.get(name);
        }
        return value instanceof Image2 ? (Image2) value : null;
    }

    /** A theme boolean constant ("@name" = "true"/"false"), or null when it is not set. */
    public Boolean getThemeBoolean(String name) {
        Object value = theme.get("@" + name);
        if (value == null) {
            return null;
        }
        return "true".equalsIgnoreCase(value.toString().trim()) ? Boolean.TRUE : Boolean.FALSE;
    }

    /** A new unselected style of the component style name id. */
    public ItemStyle getStyle(String id) {
        return getStyle(id, "");
    }

    /** A new style from the theme's base entries (no style name). */
    public ItemStyle getDefaultStyle() {
        return getStyle(null, "");
    }

    /** A new style of id in the state "" (unselected), "sel#", "press#" or "dis#". */
    public ItemStyle getStyle(String id, String state) {
        ItemStyle s = new ItemStyle();
        String[] attrs = {"fgColor", "bgColor", "transparency", "padding", "margin", "align",
                "font", "border", "bgImage"};
        for (int i = 0; i < attrs.length; i++) {
            Object value = lookup(id, state, attrs[i]);
            if (value != null) {
                apply(s, attrs[i], value);
            }
        }
        return s;
    }

    /** The value of attr for id in state, falling back to the unselected state, then the base. */
    private Object lookup(String id, String state, String attr) {
        Object value = null;
        if (id != null && id.length() > 0) {
            value = theme.get(id + "." + state + attr);
            if (value == null && state.length() > 0) {
                value = theme.get(id + "." + attr);
            }
        }
        if (value == null) {
            value = theme.get(state + attr);
        }
        if (value == null && state.length() > 0) {
            value = theme.get(attr);
        }
        return value;
    }

    private static void apply(ItemStyle s, String attr, Object value) {
        try {
            if (attr.equals("fgColor")) {
                s.setColor(toInt(value, 16));
            } else if (attr.equals("bgColor")) {
                s.setBgColor(toInt(value, 16));
            } else if (attr.equals("transparency")) {
                s.setBgTransparency(toInt(value, 10));
            } else if (attr.equals("align")) {
                s.setAlignment(toInt(value, 10));
            } else if (attr.equals("padding") || attr.equals("margin")) {
                int[] v = sides(value.toString());
                if (attr.equals("padding")) {
                    s.setPadding(v[0], v[1], v[2], v[3]);
                } else {
                    s.setMargin(v[0], v[1], v[2], v[3]);
                }
            } else if (attr.equals("font") && value instanceof LayoutSpec) {
                s.setFont((LayoutSpec) value);
            } else if (attr.equals("border") && value instanceof Border) {
                s.setBorder((Border) value);
            } else if (attr.equals("bgImage") && value instanceof Image2) {
                s.setBgImage((Image2) value);
            }
        } catch (NumberFormatException e) {
            // A malformed theme value leaves the attribute at its default.
        }
    }

    private static int toInt(Object value, int radix) {
        if (value instanceof Integer) {
            return ((Integer) value).intValue();
        }
        return Integer.parseInt(value.toString().trim(), radix);
    }

    private static int[] sides(String csv) {
        int[] v = new int[4];
        int start = 0;
        for (int i = 0; i < 4; i++) {
            int comma = csv.indexOf(',', start);
            String part = comma < 0 ? csv.substring(start) : csv.substring(start, comma);
            v[i] = Integer.parseInt(part.trim());
            if (comma < 0) {
                for (int j = i + 1; j < 4; j++) {
                    v[j] = v[i];
                }
                break;
            }
            start = comma + 1;
        }
        return v;
    }

    // ---- look and feel ----

    /** Draws a label's icon and text (lines) inside its padding, aligned by its style. */
    public void drawLabel(Graphics2 g, Container label) {
        ItemStyle s = label.getCurrentStyle();
        Image2 icon = label.getActiveAction();
        String[] lines = label.getLines();
        LayoutSpec font = s.getFont();
        int left = label.getX() + s.getPadding(Component.LEFT);
        int top = label.getY() + s.getPadding(Component.TOP);
        int room = label.getWidth() - s.getPadding(Component.LEFT) - s.getPadding(Component.RIGHT);
        int innerHeight = label.getHeight() - s.getPadding(Component.TOP) - s.getPadding(Component.BOTTOM);
        int textWidth = 0;
        for (int i = 0; i < lines.length; i++) {
            textWidth = Math.max(textWidth, font.stringWidth(lines[i]));
        }
        int contentWidth = textWidth + (icon == null ? 0 : icon.getWidth() + (textWidth > 0 ? label.getTextGap() : 0));
        int x = left;
        if (s.getAlignment() == Component.CENTER) {
            x = left + (room - contentWidth) / 2;
        } else if (s.getAlignment() == Component.RIGHT) {
            x = left + room - contentWidth;
        }
        if (icon != null) {
            g.drawImage(icon, x, top + (innerHeight - icon.getHeight()) / 2);
            x += icon.getWidth() + label.getTextGap();
        }
        g.setFont(font);
        g.setColor(s.getColor());
        int lineHeight = s.getLineHeight() > 0 ? s.getLineHeight() : font.getHeight();
        int textHeight = lineHeight * lines.length;
        int y = top + (innerHeight - textHeight) / 2;
        for (int i = 0; i < lines.length; i++) {
            if (lines[i].length() > 0) {
                g.drawString(lines[i], x, y);
                if (s.isUnderlined()) {
                    g.drawLine(x, y + font.getHeight() - 1, x + font.stringWidth(lines[i]), y + font.getHeight() - 1);
                }
            }
            y += lineHeight;
        }
    }

    /** Draws a button: a label whose icon follows its state. */
    public void drawButton(Graphics2 g, LabelItem button) {
        drawLabel(g, button);
    }

    public Dimension getButtonSize(LabelItem button) {
        return button.getLabelSize();
    }

    /** Draws a check box: a box (ticked when selected) then the label. */
    public void drawCheckBox(Graphics2 g, LabelItem box) {
        ItemStyle s = box.getCurrentStyle();
        int size = s.getFont().getHeight() - 4;
        int bx = box.getX() + s.getPadding(Component.LEFT);
        int by = box.getY() + (box.getHeight() - size) / 2;
        g.setColor(s.getColor());
        g.drawRect(bx, by, size, size);
        if (box.isSelected()) {
            g.drawLine(bx + 2, by + size / 2, bx + size / 2, by + size - 2);
            g.drawLine(bx + size / 2, by + size - 2, bx + size - 2, by + 2);
        }
        g.translate(size + 4, 0);
        drawLabel(g, box);
        g.translate(-(size + 4), 0);
    }

    /** The theme's check box images (index 0 unchecked, 1 checked), or null without them. */
    public Image2[] getCheckBoxIcons() {
        Image2 unchecked = getImage("CheckBox_UnChecked");
        Image2 checked = getImage("CheckBox_Checked");
        if (unchecked == null || checked == null) {
            return null;
        }
        return new Image2[] {unchecked, checked};
    }

    public Dimension getCheckBoxSize(LabelItem box) {
        Dimension d = box.getLabelSize();
        int size = box.getCurrentStyle().getFont().getHeight();
        return new Dimension(d.getWidth() + size, Math.max(d.getHeight(), size));
    }
}
