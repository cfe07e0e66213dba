/*
 * Callback that receives the chat message an item was chosen for.
 */
package unnamed;

public interface ItemChosenListener {
    void onItemChosen(final ChatMessage message);
}
