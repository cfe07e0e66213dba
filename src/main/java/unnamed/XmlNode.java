package unnamed;

import java.util.Vector;

/**
 * A node of a parsed XML document: an element, or the text inside an element. An element's text
 * is its first child, a text node, so callers read an element's text as getChildAt(0).getText().
 */
public final class XmlNode {
    private final String name;
    private final String text;
    private final Vector children = new Vector();

    private XmlNode(String name, String text) {
        this.name = name;
        this.text = text;
    }

    /** The node of an element parsed by XmlParser2, with the nodes of its text and children. */
    static XmlNode element(XmlElement source) {
        XmlNode node = new XmlNode(source.getTagName(), null);
        String content = source.getText();
        if (content != null && content.length() > 0) {
            node.children.addElement(new XmlNode(null, content));
        }
        Vector sourceChildren = source.getChildren();
        for (int i = 0; i < sourceChildren.size(); i++) {
            node.children.addElement(element((XmlElement) sourceChildren.elementAt(i)));
        }
        return node;
    }

    /** The first child element with the given tag name, or null. */
    public final XmlNode findChild(String tagName) {
        for (int i = 0; i < children.size(); i++) {
            XmlNode child = (XmlNode) children.elementAt(i);
            if (child.name != null && child.name.equals(tagName)) {
                return child;
            }
        }
        return null;
    }

    /** The child node at index, or null when there is none. */
    public final XmlNode getChildAt(int index) {
        if (index < 0 || index >= children.size()) {
            return null;
        }
        return (XmlNode) children.elementAt(index);
    }

    /** The text of a text node; null for an element. */
    public final String getText() {
        return text;
    }
}
