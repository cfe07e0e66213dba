/*
 * A singly linked list node holding an untyped value and a reference to the next node; both start
 * out null.
 */
package unnamed;

final class ListNode {

	Object value = null;
	ListNode next = null;

	public ListNode() {
		this(null);
	}

	private ListNode(Object value) {
	}
}
