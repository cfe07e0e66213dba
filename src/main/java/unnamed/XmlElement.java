/*
 * In-memory XML node holding a tag name, optional text, an optional comment, string attributes and
 * ordered children, which it can write back out as markup. addChild links both ways by setting the
 * child's parent, so a parser can climb back up when it reads a closing tag. toString walks the
 * tree depth first: the comment, then the open tag with its attributes, then the text, then each
 * child's markup, then the closing tag.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public final class XmlElement {
    private Hashtable attributes = new Hashtable();
    private Vector children = new Vector();
    private String comment;
    /**
     * Set only by addChild; stays null for a root or a detached node.
     */
    private XmlElement parent;
    private String tagName;
    private String text;

    public XmlElement(String str) {
        this.tagName = str;
    }

    public final String getTagName() {
        return this.tagName;
    }

    public final String getText() {
        return this.text;
    }

    public final void setText(String str) {
        this.text = str;
    }

    public final void addAttribute(String str, String str2) {
        this.attributes.put(str, str2);
    }

    public final void setComment(String str) {
        this.comment = str;
    }

    public final XmlElement getParent() {
        return this.parent;
    }

    /**
     * The child is not removed from any earlier parent's list; only its parent link moves to this
     * node.
     */
    public final void addChild(XmlElement xmlElement) {
        this.children.addElement(xmlElement);
        xmlElement.parent = this;
    }

    /**
     * Attribute values are written unquoted and each is followed by a space, and Hashtable gives
     * no stable key order. For example, tag "a" with attribute k=v and no text or children yields
     * "<a k=v  /> ".
     */
    public final String toString() {
        StringBuffer stringBuffer = new StringBuffer();
        if (!(this.comment == null || this.comment.length() <= 0)) {
            stringBuffer.append(new StringBuffer("<!--").append(this.comment).append("--> ").toString());
        }
        stringBuffer.append("<");
        stringBuffer.append(this.tagName);
        Enumeration keys = this.attributes.keys();
        while (keys.hasMoreElements()) {
            String nextElement = (String) keys.nextElement();
            String obj = (String) this.attributes.get(nextElement);
            stringBuffer.append(new StringBuffer(" ").append(nextElement).append("=").append(obj).append(" ").toString());
        }
        // Only an element with no text and no children is written self-closing.
        if ((this.text == null) || (this.text.length() == 0)) {
            if (this.children.size() == 0) {
                stringBuffer.append(" /> ");
                return stringBuffer.toString();
            }
        }
        stringBuffer.append(" >");
        if (this.text != null && this.text.length() > 0) {
            stringBuffer.append(this.text);
        }
        for (int i = 0; i < this.children.size(); i++) {
            stringBuffer.append(((XmlElement) this.children.elementAt(i)).toString());
        }
        stringBuffer.append(new StringBuffer("</").append(this.tagName).append("> ").toString());
        return stringBuffer.toString();
    }

    public final Hashtable getAttributes() {
        return this.attributes;
    }

    /**
     * Returns the live Vector, so changes made through it change this node's children.
     */
    public final Vector getChildren() {
        return this.children;
    }
}
