/*
 * Collects static UI helpers: screen size captured once at class load, shared icons, pixel
 * measurement and wrapping of text, ellipsizing, and setters that push one value into the text,
 * frame, back and icon styles of a component together. The width-based helpers count zero-width
 * characters as 5 pixels. ellipsize depends on updateEllipsisWidth having run first, since
 * ellipsisWidth stays 0 until then. Image loads return null on failure, so every icon field and
 * loaded image may be null.
 */
package unnamed;

import java.io.IOException;

/**
 * DeviceProfile -- static device/platform helpers, image loading,
 * text measurement and styling helpers.
 */
public final class DeviceProfile {

    public static final int screenWidth;
    public static final int screenHeight;

    private static String ellipsis = "...";
    /**
     * Cached pixel width of ellipsis, set by updateEllipsisWidth; while it is 0, ellipsize
     * reserves no room for the dots.
     */
    private static int ellipsisWidth = 0;

    // Shared icon images.
    public static Image2 avatarIcon;
    public static Image2 unreadIcon1;
    public static Image2 unreadIcon2;
    /** The badge of a contact who already uses the app. */
    public static Image2 bubbleIcon;

    /** Capture parameters of the camera preview, added to the capture locator. */
    public static final String CAMERA_PARAMS = "width=320&height=240";

    static {
        // Read during class initialization, so these do not follow later changes in the reported
        // screen size.
        screenWidth = CacheManager.getInstance().getScreenWidth();
        screenHeight = CacheManager.getInstance().getScreenHeight();
        bubbleIcon = loadImage("/icon/weixin_reged_icon.png");
        avatarIcon = loadImage("/icon/avatar.png");
        unreadIcon1 = loadImage("/icon/unread1.png");
        unreadIcon2 = loadImage("/icon/unread2.png");
    }

    private static Image2 arrowIcon = null;

    // ---- Ellipsis ----

    public static void updateEllipsisWidth() {
        // Measured with the small font, so the room ellipsize reserves matches the dots only when
        // callers pass that same font.
        ellipsisWidth = Styles.smallFont.stringWidth(ellipsis);
        EditableItem.measureChar('\u4e2d');
        EditableItem.setDefaultSingleLine(false);
    }

    // ---- Style helpers ----

    public static void resetColors(EditableItem item) {
        item.getStyle().setColor(0);
        item.getPressedStyle().setColor(0);
        item.getDisabledStyle().setColor(0);
    }

    public static void applyColor(Component c, int color) {
        c.getStyle().setColor(color);
        c.getPressedStyle().setColor(color);
        c.getDisabledStyle().setColor(color);
    }

    public static void styleLabel(ChatListView view, int align, int lineHeight) {
        view.setStyleName("Label");
        // Alignment goes to the text, back and icon styles but not the frame style.
        view.getStyle().setLineHeight(lineHeight);
        view.getStyle().setAlignment(align);
        view.getPressedStyle().setAlignment(align);
        view.getDisabledStyle().setAlignment(align);
    }

    /**
     * Applies the fixed gray 0x585858; the color argument is not used.
     */
    public static void applyGray(Component c, int grayColor) {
        c.getStyle().setColor(5789784);
        c.getPressedStyle().setColor(5789784);
        c.getDisabledStyle().setColor(5789784);
    }

    public static void applyBorder(Component c, int border) {
        c.getStyle().setAlignment(border);
        c.getPressedStyle().setAlignment(border);
        c.getDisabledStyle().setAlignment(border);
    }

    // ---- Text measurement ----

    /**
     * Measure the pixel width of a string as the sum of the font's
     * charWidth values, counting 5px for zero-width characters.
     */
    public static int measureText(String text, LayoutSpec font) {
        if (text == null || text.length() == 0) return 0;
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            int cw = font.charWidth(text.charAt(i));
            width += (cw == 0) ? 5 : cw;
        }
        return width;
    }

    public static boolean isWordChar(char c) {
        if (c >= 'a' && c <= 'z') return true;
        if (c >= 'A' && c <= 'Z') return true;
        if (c >= '0' && c <= '9') return true;
        if (c >= 161 && c <= 383) return true; // Latin-1 supplement and Latin Extended-A
        if (c == 39 || c == 34 || c == 92 || c == 47) return true; // '"\/
        return false;
    }

    /**
     * Wrap text into display lines that fit within lineWidth pixels,
     * avoiding breaks inside words where possible.
     *
     * Returns null for empty text or a null font. At most 100 lines.
     */
    public static String[] wrapLines(String text, int lineWidth, LayoutSpec font) {
        // Fixed scratch buffer of 100 entries; the loop stops once 100 lines are filled, and the
        // result is copied into an exactly sized array.
        String[] result = new String[100];
        String[] output;
        if (StringUtil.isEmpty(text)) return null;

        int lineCount = 0;

        if (font == null) return null;

        int lineStart = 0;
        int charsThatFit = 0;

        // Precompute cumulative pixel widths for every character.
        int[] prefixWidths = new int[text.length() + 1];
        // prefixWidths[j] is the width of the first j characters, so any slice i..j costs
        // prefixWidths[j] - prefixWidths[i] without measuring again.
        prefixWidths[0] = 0;
        for (int i = 0; i < text.length(); i++) {
            int cw = font.charWidth(text.charAt(i));
            prefixWidths[i + 1] = prefixWidths[i] + ((cw == 0) ? 5 : cw);
        }

        for (int endChar = 1; endChar <= text.length() && lineCount < 100; endChar++) {
            // A space at lineStart is dropped by moving lineStart past it; this happens once per
            // loop pass, so a run of leading spaces is skipped one per pass.
            if (text.charAt(lineStart) == 32) { // space
                lineStart++;
                continue;
            }

            charsThatFit = endChar;

            // A \n or \r ends the line and is not included in it; when it is the very first
            // character of the text an empty line is emitted.
            if (text.charAt(charsThatFit - 1) == 10 || text.charAt(charsThatFit - 1) == 13) {
                if (charsThatFit == 1) {
                    result[lineCount] = new String("");
                    lineStart = 1;
                    lineCount++;
                    continue;
                }
                result[lineCount] = text.substring(lineStart, charsThatFit - 1);
                lineStart = charsThatFit;
                lineCount++;
                continue;
            }

            // The slice now overflows and is cut before the character that overflowed, unless
            // backtracking below moves the cut or that character alone is wider than lineWidth.
            // With 6-pixel characters and lineWidth 20, "abc def" reaches 24 at charsThatFit 4;
            // "abc" is emitted, the space is skipped and "def" (18 pixels) later becomes the last line.
            if ((prefixWidths[charsThatFit] - prefixWidths[lineStart]) > lineWidth) {
                // Backtracking applies only when a word character is cut right before another word
                // character or one of the listed ASCII and full-width punctuation marks, so that
                // punctuation is not split from its word.
                if (charsThatFit < text.length() && isWordChar(text.charAt(charsThatFit - 1))) {
                    char ahead = text.charAt(charsThatFit);
                    boolean needsBacktrack = isWordChar(ahead)
                            || ahead == 46 || ahead == 63 || ahead == 33 || ahead == 44
                            || ahead == 12290 || ahead == 65311 || ahead == 65281 || ahead == 65292;
                    if (needsBacktrack) {
                        // Scans back from the character before the last; reaching lineStart means
                        // the line is one unbroken word and is cut by width, otherwise the line ends
                        // after the last non-word character and endChar restarts the scan from
                        // there.
                        int found = charsThatFit - 2;
                        while (isWordChar(text.charAt(found))) {
                            found--;
                            if (found == lineStart) break;
                        }
                        if (found != lineStart) {
                            charsThatFit = found + 1;
                            endChar = charsThatFit;
                        }
                    }
                }
                if ((prefixWidths[charsThatFit] - prefixWidths[lineStart]) > lineWidth
                        && charsThatFit - 1 > lineStart) {
                    charsThatFit--;
                    endChar = charsThatFit;
                }
                result[lineCount] = text.substring(lineStart, charsThatFit);
                lineStart = charsThatFit;
                lineCount++;
            }

            // Emits the remainder once the scan reaches the end of the text; it is skipped when an
            // overflow cut just ended exactly at the end, because lineStart then equals
            // charsThatFit.
            if (charsThatFit == text.length() && charsThatFit != lineStart) {
                result[lineCount] = text.substring(lineStart, charsThatFit);
                lineCount++;
            }
        }

        output = new String[lineCount];
        for (int j = 0; j < lineCount; j++) output[j] = result[j];
        return output;
    }

    /**
     * Pixel width of a plain string (no emoji parsing).
     */
    public static int textWidth(String text, LayoutSpec font) {
        if (StringUtil.isEmpty(text) || font == null) return 0;
        return font.stringWidth(text);
    }

    /**
     * Pixel width of a string that may contain emoji placeholders.
     * TextCache.measuring is switched on while measuring and restored after.
     */
    public static int measureFormatted(String text, LayoutSpec font) {
        if (StringUtil.isEmpty(text) || font == null) return 0;
        // The previous value is restored rather than cleared, so a call made while measuring is
        // already on leaves it on.
        boolean wasMeasuring = TextCache.measuring;
        TextCache.measuring = true;
        // NullRenderer draws nothing, so this pass only yields a width.
        int width = TextRenderer.measureText(font, text, NullRenderer.getInstance());
        TextCache.measuring = wasMeasuring;
        return width;
    }

    /**
     * Truncate a string to fit within maxWidth pixels, appending
     * ellipsis if needed. Replaces \n/\r/\t with spaces first.
     */
    public static String ellipsize(String text, int maxWidth, LayoutSpec font) {
        if (StringUtil.isEmpty(text)) return "";
        // Line breaks and tabs become spaces so the result is measured and shown as a single line.
        String flattened = text.replace('\n', ' ');
        flattened = flattened.replace('\r', ' ');
        flattened = flattened.replace('\t', ' ');

        if (font.stringWidth(flattened) <= maxWidth) return flattened;

        // Reserves the ellipsis width before truncating, so prefix plus ellipsis stays within
        // maxWidth when ellipsisWidth was measured with this font.
        int availableWidth = maxWidth - ellipsisWidth;
        String visible = truncateToWidth(flattened, availableWidth, font);
        return new StringBuffer().append(visible).append(ellipsis).toString();
    }

    /**
     * Binary search to find the longest prefix of text whose pixel
     * width does not exceed maxWidth.
     */
    private static String truncateToWidth(String text, int maxWidth, LayoutSpec font) {
        if (text == null || text.length() <= 1) return "";
        int lo = 0;
        // hi starts at length - 2, so at least two characters are always cut. With 10 characters
        // of 6 pixels and maxWidth 40: mid 4 (24) fits, mid 6 (36) fits, mid 7 (42) does not,
        // giving 6 characters.
        int hi = text.length() - 2;
        String bestMatch = "";

        while (lo <= hi) {
            int mid = (lo + hi) / 2;
            String candidate = text.substring(0, mid);
            int w = font.stringWidth(candidate);
            if (w == maxWidth) return candidate;
            if (w < maxWidth) {
                bestMatch = candidate;
                lo = mid + 1;
            } else {
                hi = mid - 1;
            }
        }
        return bestMatch;
    }

    // ---- Image loading ----

    /**
     * Safe image loading -- catches IOException, logs it.
     * Returns null on failure (callers should null-check).
     */
    public static Image2 loadImage(String path) {
        Image2 img = null;
        try {
            img = Image2.createImage(path);
        } catch (IOException e) {
            LogWriter.debug("Visual", "createImage failed :" + e.toString());
        }
        return img;
    }

    /**
     * Lazy-load the navigation arrow icon.
     */
    public static Image2 getArrowIcon() {
        // The icon is cached after the first successful load; a failed load leaves the field null,
        // so the next call tries again.
        if (arrowIcon != null) return arrowIcon;
        try {
            arrowIcon = Image2.createImage("/icon/arrow.png");
        } catch (IOException io) {
            LogWriter.debug("Visual", io);
            return null;
        }
        return arrowIcon;
    }

    // ---- Platform checks ----

    public static boolean isPlatformTwo() {
        return CacheManager.getInstance().getPlatform() == 2;
    }

    public static boolean isPlatformTwoFlag() {
        return CacheManager.getInstance().getPlatform() == 2;
    }

    public static boolean isPlatformOne() {
        return CacheManager.getInstance().getPlatform() == 1;
    }

    public static boolean isPlatformOneOrTwo() {
        return isPlatformTwoFlag() || isPlatformOne();
    }

    public static boolean isPlatformZero() {
        return CacheManager.getInstance().getPlatform() == 0;
    }

    /**
     * Always false.
     */
    public static boolean isLegacyDisabled() {
        return false;
    }

    // ---- Duration-to-size ----

    /**
     * Map a duration in ms to a display size, with lower/upper
     * clamps depending on screen width.
     */
    public static int durationToSize(long duration) {
        // Returns lower below 2 s, grows 5 per second to lower + 40 at 10 s, restarts at lower +
        // 60 and grows 1 per second to lower + 100 just below 50 s, then returns upper. On screens
        // wider than 240 pixels, 6000 ms gives 65 + 20 = 85 and 30000 ms gives 65 + 60 + 20 = 145.
        int lower = 65;
        int upper = 180;
        if (screenWidth <= 240) {
            lower = 55;
            upper = 170;
        }
        if (duration < 2000L) {
            return lower;
        }
        if (duration < 10000L) {
            return (int) (lower + (5.0f * (duration - 2000)) / 1000.0f);
        }
        if (duration < 50000L) {
            return (int) (lower + 60 + (10.0f * (duration - 10000)) / 10000.0f);
        }
        return upper;
    }


    // ---- Layout helpers ----

    /**
     * Reset margins and paddings to zero on a component.
     */
    public static void resetBounds(Component c) {
        setMargins(c, 0, 0, 0, 0);
        setPaddings(c, 0, 0, 0, 0);
    }

    public static void applyFont(Component c, LayoutSpec font) {
        c.getStyle().setFont(font);
        c.getSelectedStyle().setFont(font);
        c.getPressedStyle().setFont(font);
        c.getDisabledStyle().setFont(font);
    }

    public static void setMargins(Component c, int top, int bottom, int left, int right) {
        // Negative values are clamped to 0 before reaching the styles; setPaddings clamps the same
        // way.
        if (top < 0) top = 0;
        if (bottom < 0) bottom = 0;
        if (left < 0) left = 0;
        if (right < 0) right = 0;
        c.getStyle().setMargin(top, bottom, left, right);
        c.getSelectedStyle().setMargin(top, bottom, left, right);
        c.getPressedStyle().setMargin(top, bottom, left, right);
        c.getDisabledStyle().setMargin(top, bottom, left, right);
    }

    public static void setOffset(Component c, int col, int row) {
        // Only row is clamped at 0; col may stay negative.
        if (row < 0) row = 0;
        c.getStyle().setMargin(col, row);
        c.getSelectedStyle().setMargin(col, row);
        c.getPressedStyle().setMargin(col, row);
        c.getDisabledStyle().setMargin(col, row);
    }

    public static void setPaddings(Component c, int top, int bottom, int left, int right) {
        if (top < 0) top = 0;
        if (bottom < 0) bottom = 0;
        if (left < 0) left = 0;
        if (right < 0) right = 0;
        c.getStyle().setPadding(top, bottom, left, right);
        c.getSelectedStyle().setPadding(top, bottom, left, right);
        c.getPressedStyle().setPadding(top, bottom, left, right);
        c.getDisabledStyle().setPadding(top, bottom, left, right);
    }

    public static Container createLabel(String icon) {
        Container c;
        (c = new Container("")).setAlignment(1);
        c.setWidth(screenWidth);
        c.setIcon(loadImage(icon));
        return c;
    }

    public static void setGap(Component c, int color, int alpha) {
        // Gives all four styles a background of color at opacity alpha (clamped at 0).
        if (alpha < 0) alpha = 0;
        ItemStyle[] styles = {c.getStyle(), c.getSelectedStyle(), c.getPressedStyle(), c.getDisabledStyle()};
        for (int i = 0; i < styles.length; i++) {
            styles[i].setBgColor(color);
            styles[i].setBgTransparency(alpha);
        }
    }

    public static void setIconAndText(LabelItem label, String icon, String altIcon) {
        Image2 iconImg;
        label.setIcon(iconImg = loadImage(icon));
        // With an alternate icon, one image is loaded and used for both the action and the
        // alternate action; the first icon stays as the label's icon.
        if (altIcon != null) {
            iconImg = loadImage(altIcon);
            label.setAction(iconImg);
            label.setAltAction(iconImg);
        }
    }

    // ---- Screen and input kind ----

    /** True on a screen with pointer (touch) input. */
    public static boolean hasTouchPanel() {
        return CacheManager.getInstance().getDeviceType() == 3;
    }

    /** True on a full-touch phone, whose commands sit on the screen rather than on soft keys. */
    public static boolean isCompact() {
        return hasTouchPanel();
    }

    /** True on a phone with keys only. */
    public static boolean isKeypadDevice() {
        return !hasTouchPanel();
    }

    /** True when the screen is less than 240 px across or high. */
    public static boolean isSmallScreen() {
        return screenWidth < 240 || screenHeight < 240;
    }

    /** True when the screen is taller than 320 px. */
    public static boolean isLargeScreen() {
        return screenHeight > 320;
    }

    /** True when the screen is higher than wide (portrait). */
    public static boolean isTall() {
        return screenHeight > screenWidth;
    }

    /** True when the screen is wider than high (landscape). */
    public static boolean isWideScreen() {
        return screenWidth > screenHeight;
    }

    /** True for the 240 x 320 class of screen: neither small, large nor wide. */
    public static boolean isMediumScreen() {
        return !isSmallScreen() && !isLargeScreen() && !isWideScreen();
    }

    /** True on a slow phone, where effects are left out; the emulator is not one. */
    public static boolean isLowEnd() {
        return false;
    }

    /** True when the phone can sense a shake (it has the sensor API). */
    public static boolean supportsShake() {
        try {
            Class.forName("javax.microedition.sensor.SensorManager");
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /** True when the phone can record sound. */
    public static boolean hasVoiceInput() {
        return "true".equals(System.getProperty("supports.audio.capture"));
    }

    /** Sets the room between a label's icon and its text. */
    public static void setSpacing(Container c, int gap) {
        c.setTextGap(gap);
    }
    /** The badge of a contact who already uses the app, loaded again if the first load failed. */
    public static Image2 loadBubbleIcon() {
        if (bubbleIcon == null) {
            bubbleIcon = loadImage("/icon/weixin_reged_icon.png");
        }
        return bubbleIcon;
    }

    /** Text wrapped to width and drawn into a white image as high as its lines. */
    public static Image2 renderText(String text, int width, LayoutSpec font) {
        String[] lines = wrapLines(text, width, font);
        int count = lines == null ? 0 : lines.length;
        Image2 image = Image2.createImage(width, Math.max(1, count * font.getHeight()), 0xFFFFFF);
        Graphics2 g = image.getGraphics();
        g.setFont(font);
        g.setColor(0x808080);
        for (int i = 0; i < count; i++) {
            g.drawString(lines[i], 0, i * font.getHeight());
        }
        return image;
    }

    /** True on a touch screen that also has keys (reported as device type 2). */
    public static boolean isTouchAndType() {
        return CacheManager.getInstance().getDeviceType() == 2;
    }

    /** True where the focused row is drawn highlighted: on phones with keys. */
    public static boolean hasFocusHighlight() {
        return !hasTouchPanel();
    }

    /** True where text with links is shown as rich text rather than as a plain label. */
    public static boolean isRichTextEnabled() {
        return !isLowEnd();
    }

    /** True while a voice message is being recorded, when screens leave their commands alone. */
    public static boolean isBusy() {
        return App.getInstance().getMsgStorage().isRecording();
    }

    /** True for the letters a contact's name is sorted by. */
    public static boolean isSortSymbol(char c) {
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
    }

    /** Puts c at (x, y) of its parent. */
    public static void setOrigin(Component c, int x, int y) {
        c.setX(x);
        c.setY(y);
    }

    /** On a touch screen, lets the list scroll by dragging. */
    public static void enablePointerEvents(ListView list) {
        if (hasTouchPanel()) {
            list.setScrollable(true);
        }
    }

    /** Sets only the top and bottom margins of c, in all its styles. */
    public static void applyVerticalMargin(Component c, int top, int bottom) {
        setMargins(c, top, bottom, c.getStyle().getMargin(Component.LEFT), c.getStyle().getMargin(Component.RIGHT));
    }
}
