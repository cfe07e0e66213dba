/*
 * Handles the action of the image download progress screen: it closes the screen, cancels the
 * manager's running download if there is one, and stops the progress timer.
 */
package unnamed;

final class DismissListener
implements ActionListener
{
    private final ChatItemManager owner;

    DismissListener(ChatItemManager chatitemmanager)
    {
        owner = chatitemmanager;
    }

    public final void onClick(ActionEvent actionevent)
    {
        if (owner.progressCounter != null)
        {
            owner.progressCounter.dismiss();
            owner.progressCounter = null;
        }
        if (owner.downloadTask != null)
            owner.downloadTask.cancel();
        owner.cancelTimer();
    }
}
