/*
 * Singly linked list of objects with a fixed empty head node and, always, an empty node at the
 * tail. add stores the object in the current tail node and hangs a fresh empty node after it, so
 * the list always ends in a node that holds no item. Index access, removal and swap all walk from
 * head.next, so each costs time linear in the position. headOf and tailOf expose the two end nodes
 * to FriendIterator.
 */
package unnamed;

/**
 * a list implemented using the LinkedList data structrue.
 *
 */
public final class ContactList2 {

    /** the dummy head */
    private final ListNode head = new ListNode();

    /** the tail of the list */
    private ListNode tail = new ListNode();
    
    /** list size */
    private int size; 
    /**
     * create a ContactList2 with initial status.
     *
     */
    public ContactList2() {
        // An empty list is the head linked straight to the empty tail.
        this.head.next = this.tail;
        this.size = 0;
    }
    
    /** 
     * append an object to the tail of the list and increment the list size.
     * @return the list size after the object be appended.
     */
    public final int add(Object obj) {
        // Example: on an empty list, add(x) puts x in the old tail node, makes a new empty node
        // the tail and returns 1.
        this.tail.value = obj;
        this.tail.next=new ListNode();
        this.tail = this.tail.next;
        ++(this.size);
        return this.size;
    }
    
    /** 
     * swapt the object at location pos1 with the object at pos2, indexes 
     * start at 0.
     * @param pos1 the target object position (0 based).
     * @param pos2 the according object position (0 based).
     * @return whether the oprations succeeded.
     */
    public final boolean swap(int pos1, int pos2) {
        if(pos1 < 0 || pos1 >= this.size)
            return false;
        if(pos2 < 0 || pos2 >= this.size)
            return false;
        ListNode cur = this.head.next;
        ListNode pv1=null ,pv2=null;
        // One pass finds both nodes. Equal positions give the same node, and swapping its value
        // with itself leaves the list unchanged.
        for(int i = 0; i<this.size;++i) {
            if(i == pos1)
                pv1 = cur;
            if(i == pos2)
                pv2 = cur;
            if(pv1 != null && pv2 != null)
                break;
            cur = cur.next;
        }
        //swap the value, wouldnot change the list structure.
        if(pv1 != null && pv2 != null) {
            // Only values move; the nodes and their links stay where they are.
            Object oTmp = pv1.value;
            pv1.value = pv2.value;
            pv2.value = oTmp;
        }
        else
            return false;
        return true;
    }

    /** 
     * remove the object at the specified position.
     * @param nPos position of the object (start at 0).
     * @return whether the operation succeeded.
     */
    public final boolean removeAt(int nPos) {
        if(nPos < 0 || nPos >= this.size)
            return false;
        ListNode pre = this.head;
        // pre stops at the node before nPos, which is the head for nPos 0, so unlinking its
        // successor works for the first item too; removing the last item links pre to the tail.
        for(int i=0;i!=nPos;++i)
            pre = pre.next;
        pre.next = pre.next.next;
        --(this.size);
        return true;
    }
    
    /** remove all the items in the list. */
    public final void clear() {
        // The old nodes are dropped, and a single new empty node serves as the tail.
        this.head.next = this.tail = new ListNode();
        this.size = 0;
    }
    
    /** get current size of the list. */
    public final int getSize() {
        return this.size;
    }

    /** get the object at the specified index.*/
    public final Object get(int nPos) {
        if(nPos < 0 || nPos >= this.size)
            return null;
        else {
            ListNode dest = this.head.next;
            for(int i = 0; i!=nPos; ++i)
                dest = dest.next;
            return dest.value;
        }
    }
    
    
    /**
     * returns an iterator over the items in this list in proper sequence.
     */
    public FriendIterator iterator() {
    	return new FriendIterator(this);
    }


    /**
     * Package-level access to the end nodes for FriendIterator.
     */
    static ListNode headOf(ContactList2 main) {
        return main.head;
    }

    static ListNode tailOf(ContactList2 main) {
        return main.tail;
    }
    
    /** print the info of this List.*/
    public String toString() {
    	StringBuffer sb = new StringBuffer();
        sb.append("" + "[LinkedList](Size = " + this.size + ")\n");
        ListNode cur = this.head.next;
        // Stops at the tail, so the empty trailing node is never printed.
        for(int i = 0; cur != this.tail; cur = cur.next) {
            sb.append("" + "\t[" + i + "]" + (cur.value) + "\n");
            ++i;
        }

        sb.append("====End====");
        return sb.toString();
    }
}
