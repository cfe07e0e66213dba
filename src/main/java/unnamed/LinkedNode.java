/*
 * Holds a node with links in both directions and a payload, plus a static helper that splits a
 * string on one delimiter character.
 */
package unnamed;

import java.util.Vector;

public final class LinkedNode {
	public LinkedNode next;
	public LinkedNode prev;
	public Object value;

	public LinkedNode() {
	}

	/**
	 * Every delimiter closes a piece, so adjacent or trailing delimiters yield empty strings:
	 * "a,,b," on ',' gives four pieces. Null input returns null.
	 */
	public static String[] split(String str, char chDelim) {
		if (str == null) {
			return null;
		}

		Vector v = new Vector(2);
		int size = str.length();
		int posBegin = 0;
		for (int i = 0; i < size; ++i) {
			if (str.charAt(i) == chDelim) {
				v.addElement(str.substring(posBegin, i));
				posBegin = i + 1;
			}
		}
		v.addElement(str.substring(posBegin));
		String[] result = new String[v.size()];
		v.copyInto(result);
		return result;
	}

	/**
	 * Links the new node after prev by setting prev.next; the new node's own next starts null.
	 */
	public LinkedNode(LinkedNode prev, Object value, LinkedNode next) {
		this.prev = prev;
		this.value = value;
		this.next = null;
		if (prev != null){
			prev.next = this;
		}
	}

	public LinkedNode(Object value) {
		this(null, value, null);
	}
}
