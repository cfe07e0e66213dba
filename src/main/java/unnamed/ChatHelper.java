package unnamed;

import java.util.Vector;

/**
 * Readies the member list of a group before the contact picker opens over it: members whose
 * contact is not stored yet are fetched from the server.
 */
public final class ChatHelper
{
	public static void prepareMembers(Vector members)
	{
		if (members == null) {
			return;
		}
		ContactList2 unknown = new ContactList2();
		for (int i = 0; i < members.size(); i++) {
			String user = (String) members.elementAt(i);
			if (ContactStore.findContact(user) == null) {
				unknown.add(user);
			}
		}
		if (unknown.getSize() > 0) {
			BatchGetContactScene.send(unknown);
		}
	}
}
