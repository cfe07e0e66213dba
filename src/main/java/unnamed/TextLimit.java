/*
 * Accepts or rejects text against a budget where characters above 0xFF cost two units and others
 * one; the budget is twice the constructor's length, so new TextLimit(5) allows 10 units, for
 * example two wide characters plus six ASCII ones (4 + 6).
 */
package unnamed;

/**
 * TextLimit - 文本长度限制器。
 *
 * 码值大于 0xFF 的字符计 2 个单位，其余字符计 1 个单位。
 */
public final class TextLimit {

    /** 最大允许长度 */
    private final int maxUnits;
    /** 当前适用的文本 */
    private String text;

    public TextLimit(int maxLength) {
        this.maxUnits = maxLength << 1;
    }

    public final String getText() {
        return this.text;
    }

    /**
     * 尝试设置文本。若合格则保存并返回 false；若过长则返回 true。
     */
    public final boolean setIfFits(String s) {
        // Null or empty input is stored as an empty string; a rejected string leaves the previous
        // text unchanged.
        if (StringUtil.isEmpty(s)) {
            this.text = "";
            return false;
        }
        if (measureUnits(s) <= this.maxUnits) {
            this.text = s;
            return false;
        }
        return true;
    }

    /**
     * 判断文本是否超出长度限制。
     */
    public final boolean exceeds(String s) {
        return measureUnits(s) > this.maxUnits;
    }

    /** 测量单位：码值大于 0xFF 的字符 = 2 单位，其余 = 1 单位 */
    private static int measureUnits(String s) {
        if (StringUtil.isEmpty(s)) return 0;
        int n = 0;
        int len = s.length();
        for (int i = 0; i < len; i++) {
            char ch;
            if ((ch = s.charAt(i)) > 255) n += 2;
            else n++;
        }
        return n;
    }
}
