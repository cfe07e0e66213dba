/*
 * Paints one list entry: a title wrapped to fit beside an optional side icon, optional subtitle
 * lines in the small font, an optional lead image or smiley before the title, and at the right a
 * side icon with an optional extra value. Each constructor wraps the title and stores its line
 * count in subtitleCount, while lineCount holds the number of subtitle lines. getPreferredSize and
 * the paint offsets are all built from these two counts and lineHeight. The style number picks the
 * background shape, and the static defaults seed the highlighted and disabled flags.
 */
package unnamed;

/**
 * Renders an interactive list item with subtitle and optional icon on opposite
 * side.
 */
public final class OptionItem extends LabelItem {
    private String[] lines = null;
    private int lineCount = 0;
    private Image2 sideIcon;
    private Object sideValue = null;
    private int style;
    /**
     * Read once per constructor call, so changing them affects only items built afterwards.
     */
    public static boolean defaultHighlighted = false;
    public static boolean defaultDisabled = false;
    private boolean highlighted = false;
    private boolean disabled = false;
    /**
     * Each constructor overwrites this with 20.
     */
    private int lineHeight = 12;

    private String subtitle = null;
    private String[] subtitleLines = null;
    private int subtitleCount = 0;

    private Object leadIcon;

    public OptionItem(String text, String[] subtitleLines, Image2 sideIcon) {
        this(text, subtitleLines, sideIcon, 0);
    }

    public OptionItem(String text, Object leadIcon, Image2 sideIcon) {
        this(text, leadIcon, sideIcon, 0);
    }

    public OptionItem(String text, String[] subtitleLines, Image2 sideIcon, int style) {
        if (sideIcon != null) {
            // The title wraps 44 pixels short of the screen width, minus the side icon's width: a
            // 240-wide screen with a 24-wide icon wraps at 172.
            lines = DeviceProfile.wrapLines(text, DeviceProfile.screenWidth - sideIcon.getWidth() - 44, Styles.emptyFont);
        } else {
            lines = DeviceProfile.wrapLines(text, DeviceProfile.screenWidth - 44, Styles.emptyFont);
        }

        if (lines != null) {
            // subtitleCount holds the number of wrapped title lines.
            subtitleCount = lines.length;
        } else {
            subtitleCount = 0;
        }

        this.subtitleLines = subtitleLines;
        this.sideIcon = sideIcon;
        this.style = style;
        highlighted = defaultHighlighted;
        disabled = defaultDisabled;
        lineHeight = 20;

        if (subtitleLines != null) {
            // lineCount holds the number of subtitle lines.
            lineCount = subtitleLines.length;
            for (int i = 0; i < subtitleLines.length; ++i) {
                // Entries are shortened in the caller's own array, since the field holds that same
                // array.
                this.subtitleLines[i] = DeviceProfile.ellipsize(this.subtitleLines[i], DeviceProfile.screenWidth - 38, Styles.smallFont);
            }
        }

        setName("Label");
        getStyle().setBgTransparency(0);
    }

    public OptionItem(String text, String subtitle, Image2 sideIcon, int style) {
        if (sideIcon != null) {
            lines = DeviceProfile.wrapLines(text, DeviceProfile.screenWidth - sideIcon.getWidth() - 44, Styles.emptyFont);
        } else {
            lines = DeviceProfile.wrapLines(text, DeviceProfile.screenWidth - 44, Styles.emptyFont);
        }

        if (lines != null) {
            subtitleCount = lines.length;
        } else {
            subtitleCount = 0;
        }

        this.subtitle = DeviceProfile.ellipsize(subtitle, DeviceProfile.screenWidth - 38, Styles.smallFont);
        this.sideIcon = sideIcon;
        this.style = style;
        highlighted = defaultHighlighted;
        disabled = defaultDisabled;
        lineHeight = 20;

        if (subtitle != null) {
            // A single subtitle always counts as one line.
            lineCount= 1;
        }

        setName("Label");
        getStyle().setBgTransparency(0);
    }

    public OptionItem(String text, Object leadIcon, Image2 sideIcon, int style) {
        if (sideIcon != null) {
            lines = DeviceProfile.wrapLines(text, DeviceProfile.screenWidth - sideIcon.getWidth() - 44, Styles.emptyFont);
        } else {
            lines = DeviceProfile.wrapLines(text, DeviceProfile.screenWidth - 44, Styles.emptyFont);
        }

        if (lines != null) {
            subtitleCount = lines.length;
        } else {
            subtitleCount = 0;
        }

        this.leadIcon = leadIcon;
        this.sideIcon = sideIcon;
        this.style = style;
        highlighted = defaultHighlighted;
        disabled = defaultDisabled;
        lineHeight = 20;

        setName("Label");
        getStyle().setBgTransparency(0);
    }

    public OptionItem(String text, Object leadIcon, Object sideValue, Image2 sideIcon, int style) {
        if (sideIcon != null) {
            lines = DeviceProfile.wrapLines(text, DeviceProfile.screenWidth - sideIcon.getWidth() - 44, Styles.emptyFont);
        } else {
            lines = DeviceProfile.wrapLines(text, DeviceProfile.screenWidth - 44, Styles.emptyFont);
        }

        subtitleCount = lines.length;

        this.leadIcon = leadIcon;
        this.sideIcon = sideIcon;
        this.sideValue = sideValue;
        this.style = style;
        highlighted = defaultHighlighted;
        disabled = defaultDisabled;
        lineHeight = 20;

        setName("Label");
        getStyle().setBgTransparency(0);
    }

    /** A new title, wrapped as the constructors wrap it. */
    public void setText(String text) {
        super.setText(text);
        lines = DeviceProfile.wrapLines(text, DeviceProfile.screenWidth - (sideIcon != null ? sideIcon.getWidth() : 0) - 44, Styles.emptyFont);
        subtitleCount = lines != null ? lines.length : 0;
        // The title's line count may have changed, so the size is flagged for recomputation before
        // the repaint.
        setSizeDirty(true);
        repaint();
    }

    public void setSideValue(Object image) {
        sideValue = image;
    }

    public void setSideIcon(Image2 image) {
        // The title keeps the wrap width computed with the previous icon until setText is called.
        sideIcon = image;
    }

    protected Dimension getPreferredSize() {
        // Two title lines and one subtitle give 24 + 20 * 2 + 20 * 1 = 84 pixels.
        return new Dimension(DeviceProfile.screenWidth - 8, 24 + lineHeight * subtitleCount + 20 * lineCount);
    }

    public void paint(Graphics2 g) {
        int y = getY();
        g.setAlpha(255);

        int startColor;
        int startFontColor;
        if (DeviceProfile.isWideScreen()) {
            // Wide screens use the first colour pair for state 0, and other screens for state 1; a
            // disabled item always takes the second pair.
            if (getState() == 0 && !disabled) {
                startColor = 10869042;
                startFontColor = 16777215;
            } else {
                startColor = 3947580;
                startFontColor = 12566463;
            }
        } else {
            if (getState() == 1 && !disabled) {
                startColor = 10869042;
                startFontColor = 16777215;
            } else {
                startColor = 3947580;
                startFontColor = 12566463;
            }
        }

        DeviceProfile.setOffset(this, 3, 8);

        // Style 0 is one rounded panel, 1 rounds only the top corners, 2 is square with a top edge
        // line in a separate colour, and 3 squares the top and rounds the bottom; any other value
        // draws no background.
        switch (style) {
        case 0: {
            g.setColor(startColor);
            g.fillRoundRect(9, y + 1, DeviceProfile.screenWidth - 9 - 9 - 1, 24 + lineHeight * subtitleCount + 20 * lineCount, 15, 15);
            g.setColor(1579811);
            g.drawRoundRect(9, y, DeviceProfile.screenWidth - 9 - 9 - 2, 24 + lineHeight * subtitleCount + 20 * lineCount + 1, 15, 15);
            break;
        }

        case 1: {
            g.setColor(startColor);
            g.fillRoundRect(9, y + 1, DeviceProfile.screenWidth - 9 - 9 - 1, 30, 15, 15);
            g.setColor(1579811);
            g.drawRoundRect(9, y, DeviceProfile.screenWidth - 9 - 9 - 2, 31, 15, 15);

            g.setColor(startColor);
            // The rectangle starting at y + 16 covers the lower half of the 30-pixel rounded
            // rectangle, so only its top corners stay round.
            g.fillRect(9, y + 16, DeviceProfile.screenWidth - 9 - 9 - 1, 8 + 2 + lineHeight * subtitleCount + 20 * lineCount);
            g.setColor(1579811);
            g.drawLine(9, y + 16, 9, y + 8 + 18 + lineHeight * subtitleCount + 20 * lineCount);
            g.drawLine(DeviceProfile.screenWidth - 9 - 2, y + 16, DeviceProfile.screenWidth - 9 - 2, y + 8 + 18 + lineHeight * subtitleCount + 20 * lineCount);
            break;
        }

        case 2: {
            g.setColor(startColor);
            g.fillRect(9, y + 1, DeviceProfile.screenWidth - 9 - 9 - 1, 8 + 17 + lineHeight * subtitleCount + 20 * lineCount);
            g.setColor(5263440);
            g.drawLine(9, y, DeviceProfile.screenWidth - 9 - 2, y);
            g.setColor(1579811);
            g.drawLine(9, y, 9, y + 8 + 18 + lineHeight * subtitleCount + 20 * lineCount);
            g.drawLine(DeviceProfile.screenWidth - 9 - 2, y, DeviceProfile.screenWidth - 9 - 2, y + 8 + 18 + lineHeight * subtitleCount + 20 * lineCount);
            break;
        }

        case 3: {
            g.setColor(startColor);
            // The rounded rectangle starts 20 * lineCount + 9 down, and the square rectangle drawn
            // after it overlaps its top 16 pixels, so only the bottom corners stay round.
            g.fillRoundRect(9, y + 20 * lineCount + 9, DeviceProfile.screenWidth - 9 - 9 - 1, 15 + lineHeight * subtitleCount, 15, 15);
            g.setColor(1579811);
            g.drawRoundRect(9, y + 20 * lineCount + 9, DeviceProfile.screenWidth - 9 - 9 - 2, 15 + lineHeight * subtitleCount, 15,
                    15);

            g.setColor(startColor);
            g.fillRect(9, y, DeviceProfile.screenWidth - 9 - 9 - 1, 8 + 17 + 20 * lineCount);
            g.setColor(5263440);
            g.drawLine(9, y, DeviceProfile.screenWidth - 9 - 2, y);
            g.setColor(1579811);
            g.drawLine(9, y, 9, y + 8 + 2 + lineHeight * subtitleCount + 20 * lineCount);
            g.drawLine(DeviceProfile.screenWidth - 9 - 2, y, DeviceProfile.screenWidth - 9 - 2, y + 8 + 2 + lineHeight * subtitleCount + 20 * lineCount);
            break;
        }
        }

        int subWidth = 0;
        if (this.leadIcon != null) {
            if (this.leadIcon instanceof Image2) {
                Image2 image = (Image2) this.leadIcon;
                subWidth = image.getWidth();
                // Centring uses the image's width as its height: a 16-wide image beside one title
                // line sits (24 + 2 + 20 - 16) / 2 = 15 pixels down.
                int offset = y + (24 + 2 + lineHeight * subtitleCount - subWidth) / 2;
                g.drawImage(image, 16 + 3, offset);
            } else if (this.leadIcon instanceof SmileyItem) {
                SmileyItem image = (SmileyItem) this.leadIcon;
                subWidth = image.getWidth();
                int offset = y + (24 + 2 + lineHeight * subtitleCount - subWidth) / 2;
                // The graphics offset is added explicitly for the region draw, unlike the plain
                // drawImage calls.
                g.drawImageRegion(image.getIcon(), 16 + 3 + g.getOffsetX(), offset + g.getOffsetY(), image.getCode(), image.getSourceX(),
                        image.getWidth(), image.getHeight());
            }
        }

        g.setFont(Styles.emptyFont);

        // Highlighting swaps the two text colours: the title gets the state colour and the
        // subtitle white, instead of the reverse.
        if (highlighted) {
            g.setColor(startFontColor);
        } else {
            g.setColor(16777215);
        }

        if (lines != null && lines.length != 0) {
            int offset = y + 8 + 1;
            int iconOffset;
            // Without subtitle lines, the title drops 2 pixels lower.
            if (lineCount == 0) {
                offset = y + 8 + 2 + 1;
            }

            // Title text starts 18 pixels in, or 4 pixels after the right edge of a lead icon
            // drawn at x 19.
            if (this.leadIcon == null) {
                iconOffset = 9 + 9;
            } else {
                iconOffset = subWidth + 18 + 5;
            }

            for (int t = 0; t < subtitleCount; ++t) {
                if (lines[t] != null) {
                    g.drawString(lines[t], iconOffset, offset + t * lineHeight);
                }
            }
        }

        g.setFont(Styles.smallFont);
        if (highlighted) {
            g.setColor(16777215);
        } else {
            g.setColor(startFontColor);
        }

        if (subtitle != null) {
            // Subtitles start 16 pixels below the top plus the title block, and each further line
            // is 20 pixels lower.
            g.drawString(subtitle, 9 + 9, y + 8 + 8 + lineHeight * subtitleCount);
        } else if (subtitleLines != null) {
            for (int i = 0; i < lineCount; ++i) {
                if (subtitleLines[i] != null) {
                    g.drawString(subtitleLines[i], 9 + 9, y + 8 + 8 + lineHeight * subtitleCount + i * 20);
                }
            }
        }

        if (sideIcon != null) {
            // The side icon's right edge is 17 pixels in from the screen edge. It is centred over
            // the item height plus 4: with one title line and no subtitle, a 20-high icon sits (28
            // + 20 - 20) / 2 = 14 pixels down.
            int iconX = DeviceProfile.screenWidth - 9 - sideIcon.getWidth() - 8;
            int iconY = (28 + 20 * lineCount + lineHeight * subtitleCount - sideIcon.getHeight()) / 2;

            g.drawImage(sideIcon, iconX, y + iconY);

            // sideValue is drawn only when a side icon exists, 2 pixels to its left.
            if (sideValue != null) {
                if (sideValue instanceof Image2) {
                    Image2 image = (Image2) sideValue;
                    iconX -= image.getWidth() + 2;
                    iconY = (28 + 20 * lineCount + lineHeight * subtitleCount - image.getHeight()) / 2;
                    g.drawImage(image, iconX, y + iconY);
                } else if (sideValue instanceof SmileyItem) {
                    SmileyItem image = (SmileyItem) sideValue;
                    iconX -= image.getWidth() + 2;
                    iconY = (28 + 20 * lineCount + lineHeight * subtitleCount - image.getHeight()) / 2;
                    g.drawImageRegion(image.getIcon(), iconX + g.getOffsetX(), y + iconY + g.getOffsetY(), image.getCode(),
                            image.getSourceX(), image.getWidth(), image.getHeight());
                }
            }
        }
    }
}
