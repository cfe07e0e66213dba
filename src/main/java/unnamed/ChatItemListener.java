/*
 * Once the manager is initialized, choosing the item opens the full chat history for the store's
 * talker and flags the manager for a refresh.
 */
package unnamed;

final class ChatItemListener
implements ItemChosenListener
{
    private final ChatItemManager owner;

    ChatItemListener(ChatItemManager chatitemmanager)
    {
        owner = chatitemmanager;
    }

    public final void onItemChosen(ChatMessage chatmessage)
    {
        if (owner.initialized)
        {
            ChatHistoryForm.openChat(ChatItemManager.getMsgList(owner).getTalker());
            owner.needRefresh = true;
        }
    }
}
