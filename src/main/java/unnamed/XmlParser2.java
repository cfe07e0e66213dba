/*
 * Single-pass XML reader that moves one cursor over a string and builds an XmlElement tree. parse
 * skips an optional "<?...?>" declaration, then loops: a '<' starts a comment, a closing tag or an
 * opening tag, and anything else is text for the current element. current is the innermost open
 * element: an opening tag makes the new element current, and a closing tag or "/>" moves current
 * to its parent. All helpers share and advance position, so each must leave it just past what it
 * consumed. Only the space character counts as whitespace.
 */
package unnamed;

public final class XmlParser2 {
    private XmlElement current = null;
    private int length = 0;
    private int position = 0;
    private XmlElement root = null;
    private String xml = "";

    public XmlParser2(String str) {
        this.xml = str;
        this.length = str.length();
    }

    public final XmlElement parse() {
        skipSpaces();
        // Needs at least two characters at this point; shorter input makes charAt throw.
        if (this.xml.charAt(this.position) == '<' && this.xml.charAt(this.position + 1) == '?') {
            // the version and encoding values of the declaration are read but not used
            int i = this.xml.indexOf("version");
            // indexOf searches the whole document, not just the declaration.
            if (i > 0) {
                int i3 = 0;
                StringBuffer stringBuffer = new StringBuffer();
                // "version" is seven characters, so i + 8 skips the name and the '=' and lands on
                // the opening quote. The loop keeps what lies between the first and second double
                // quote, so version="1.0" yields 1.0.
                for (int i2 = i + 8; i2 < this.length; i2++) {
                    char charAt = this.xml.charAt(i2);
                    if (charAt == '\"') {
                        if (i3 != 0) {
                            break;
                        }
                        i3 = 1;
                    } else if (i3 != 0) {
                        stringBuffer.append(charAt);
                    }
                }
                stringBuffer.toString();
            }
            i = this.xml.indexOf("encoding");
            if (i > 0) {
                int i4 = 0;
                StringBuffer stringBuffer2 = new StringBuffer();
                // Same scan for "encoding", which is eight characters, hence i + 9.
                for (int i2 = i + 9; i2 < this.length; i2++) {
                    char charAt2 = this.xml.charAt(i2);
                    if (charAt2 == '\"') {
                        if (i4 != 0) {
                            break;
                        }
                        i4 = 1;
                    } else if (i4 != 0) {
                        stringBuffer2.append(charAt2);
                    }
                }
                stringBuffer2.toString();
            }
            // Jumps past the first "?>" anywhere in the string.
            this.position = this.xml.indexOf("?>") + 2;
        }
        while (this.position < this.length) {
            skipSpaces();
            if (this.position >= this.length) {
                break;
            }
            // This consumes one character. On the text branch, readText gets that character back
            // by reading position - 1.
            if (nextChar() == '<') {
                // nextNonSpaceIs only peeks; position is unchanged.
                if (nextNonSpaceIs('!')) {
                    // Consumes the '!' so the next two reads check for "--".
                    nextChar();
                    if (nextChar() == '-') {
                        if (nextChar() == '-') {
                            // The comment goes to the element open at this point, which is the
                            // enclosing one, and replaces any earlier comment there. Before the
                            // first tag, current is null and the comment is dropped.
                            String comment = readComment();
                            if (this.current != null) {
                                this.current.setComment(comment);
                            }
                            continue;
                        }
                        LogWriter.error("XMLParser", new StringBuffer("syntax error at ").append(this.position).toString());
                        return null;
                    }
                    int declEnd = this.xml.indexOf('>', this.position);
                    this.position = declEnd < 0 ? this.length : declEnd + 1;
                    continue;
                } else if (nextNonSpaceIs('/')) {
                    // position is on the '/', which readName skips because delimiters seen before
                    // any name character are ignored.
                    String closeName = readName();
                    // Tag names match case-insensitively and with surrounding spaces trimmed.
                    if (this.current.getTagName().toLowerCase().trim().equals(closeName.toLowerCase().trim())) {
                        this.current = this.current.getParent();
                    } else {
                        LogWriter.error(closeName, new StringBuffer("expect the close tag is:").append(this.current.getTagName()).append(", not ").append(closeName).toString());
                        return null;
                    }
                } else {
                    // readName stops at a space, '>' or '/' and consumes it, so position - 1 is
                    // that delimiter.
                    String readName = readName();
                    XmlElement xmlElement2 = new XmlElement(readName);
                    if (this.root == null) {
                        this.root = xmlElement2;
                        this.current = this.root;
                    } else {
                        // Once the root has been closed, current is null. A later top-level
                        // element is then not attached to any tree but still becomes current.
                        if (this.current != null) {
                            this.current.addChild(xmlElement2);
                        }
                        this.current = xmlElement2;
                    }
                    char nextChar = this.xml.charAt(this.position - 1);
                    // A space after the name means attributes follow; readAttributes consumes up
                    // to '>' or "/>".
                    if (nextChar == ' ') {
                        readAttributes();
                    } else if (nextChar == '/' && nextNonSpaceIs('>')) {
                        skipSpaces();
                        nextChar();
                        this.current = this.current.getParent();
                    } else if (nextChar != '>') {
                        StringBuffer stringBuffer3 = new StringBuffer();
                        LogWriter.error("XMLParser", stringBuffer3.append(this.current.getTagName()).append(" isnot closed.").toString());
                    }
                }
            } else {
                // readText collects everything up to, but not including, the next '<'.
                String text = readText();
                if (this.current != null) {
                    this.current.setText(text);
                }
            }
        }
        return this.root;
    }

    /**
     * No bounds check: reading at position == length throws.
     */
    private char nextChar() {
        char charAt = this.xml.charAt(this.position);
        this.position++;
        return charAt;
    }

    /**
     * Skips spaces from position without moving it and reports whether the first other character
     * is c. Returns false if only spaces remain.
     */
    private boolean nextNonSpaceIs(char c) {
        for (int i = this.position; i < this.length; i++) {
            char charAt = this.xml.charAt(i);
            if (charAt != ' ') {
                if (charAt == c) {
                    return true;
                }
                return false;
            }
        }
        return false;
    }

    /**
     * Called with position just after "<!--". It gathers characters until "-->" and leaves
     * position past it, and every single '-' inside is dropped, so "a-b-->" gives "ab". Returns
     * null if the input ends before the closing mark.
     */
    private String readComment() {
        skipSpaces();
        StringBuffer stringBuffer = new StringBuffer();
        while (this.position < this.length - 2) {
            char nextChar = nextChar();
            if (nextChar == '-') {
                if (this.xml.charAt(this.position) == '-' && this.xml.charAt(this.position + 1) == '>') {
                    this.position += 2;
                    return stringBuffer.toString();
                }
            } else {
                stringBuffer.append(nextChar);
            }
        }
        return null;
    }

    /**
     * Reads into a fixed 120-char array. trim strips both spaces and the unused '\0' slots,
     * because both are at or below ' '. If no delimiter appears within 120 characters, the loop
     * ends and null is returned.
     */
    private String readName() {
        skipSpaces();
        char[] cArr = new char[120];
        int i = 0;
        while (i < 120) {
            char nextChar = nextChar();
            if (nextChar != ' ' && nextChar != '>' && nextChar != '/') {
                cArr[i] = nextChar;
                i++;
                if (i > 120) {
                    LogWriter.error("XMLParser", "The Length of Node Name should not be more than 120.");
                    return null;
                }
                continue;
            }
            // A delimiter seen before any name character is skipped and reading goes on.
            if (i > 0) {
                return new String(cArr).trim();
            }
        }
        return null;
    }

    /**
     * Name characters build up until '='. A double-quoted value then runs to the closing quote,
     * and the pair is stored and both buffers are cleared. Spaces between the name and '=' stay
     * part of the name. For example, k="v"> stores k=v and returns at '>'.
     */
    private void readAttributes() {
        skipSpaces();
        StringBuffer stringBuffer = new StringBuffer();
        StringBuffer stringBuffer2 = new StringBuffer();
        char nextChar;
        while (this.position < this.length) {
            nextChar = nextChar();
            char nextChar2;
            if (nextChar == '=') {
                skipSpaces();
                nextChar2 = nextChar();
                // Only a double quote opens a value. Any other character after '=' is consumed and
                // dropped.
                if (nextChar2 == '\"') {
                    while (this.position < this.length) {
                        nextChar = nextChar();
                        if (nextChar == '\"') {
                            this.current.addAttribute(stringBuffer.toString(), stringBuffer2.toString());
                            skipSpaces();
                            stringBuffer2.delete(0, stringBuffer2.length());
                            stringBuffer.delete(0, stringBuffer.length());
                            break;
                        }
                        stringBuffer2.append(nextChar);
                    }
                }
                continue;
            } else if (nextChar == '/') {
                skipSpaces();
                nextChar2 = nextChar();
                if (nextChar2 != '>') {
                    LogWriter.error("XMLParser", "Tag should end with >");
                } else {
                    this.current = this.current.getParent();
                    return;
                }
            } else if (nextChar == '>') {
                // A plain '>' leaves the element open, so later text and children go to it.
                return;
            } else {
                stringBuffer.append(nextChar);
            }
        }
    }

    /**
     * Stops at the first character that is not U+0020; tabs and newlines are not skipped. Returns
     * how many spaces were passed.
     */
    private int skipSpaces() {
        int i = 0;
        while (this.position < this.xml.length()) {
            if (this.xml.charAt(this.position) != ' ') {
                break;
            }
            this.position++;
            i++;
        }
        return i;
    }

    /**
     * Begins with the character parse already consumed and stops at '<' without consuming it, so
     * the main loop sees the next tag. Returns the trimmed text, or null if no '<' follows.
     */
    private String readText() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(this.xml.charAt(this.position - 1));
        while (this.position < this.xml.length()) {
            if (this.xml.charAt(this.position) == '<') {
                return stringBuffer.toString().trim();
            }
            stringBuffer.append(nextChar());
        }
        return null;
    }
}
