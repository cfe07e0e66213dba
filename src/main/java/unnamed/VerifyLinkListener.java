/*
 * Re-fires a click on a ContactVerifyView's link through that view's event dispatcher. The new
 * event has the link as its source and the original coordinates, and it keeps the command when the
 * original event carried one.
 */
package unnamed;

final class VerifyLinkListener implements ActionListener {
    private final ContactVerifyView view;

    VerifyLinkListener(final ContactVerifyView view) {
        this.view = view;
    }

    public final void onClick(final ActionEvent actionEvent) {
        ActionEvent actionEvent2 = null;
        final Button button;
        if ((button = actionEvent.getCommand()) != null) {
            actionEvent2 = new ActionEvent(button, ContactVerifyView.getVerifyLink(view), actionEvent.getX(), actionEvent.getY());
        } else {
            actionEvent2 = new ActionEvent(ContactVerifyView.getVerifyLink(view), actionEvent.getX(), actionEvent.getY());
        }
        view.eventDispatcher.fireEvent(actionEvent2);
    }
}
