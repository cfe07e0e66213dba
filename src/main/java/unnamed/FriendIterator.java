/*
 * Walks a ContactList2 from its head node up to the node just before its tail.
 */
package unnamed;

public class FriendIterator
{
    ListNode current;
    private final ContactList2 owner;

    public boolean hasNext()
    {
        if (current.next != ContactList2.tailOf(owner))
            return true;
        return false;
    }

    public Object next()
    {
        if (hasNext())
        {
            current = current.next;
        }
        // At the end of the list, next returns the current node's value again; on an empty list
        // that is the head node's value.
        return current.value;
    }
    FriendIterator(final ContactList2 v)
    {
        owner = v;
        current = ContactList2.headOf(owner);
    }
}
