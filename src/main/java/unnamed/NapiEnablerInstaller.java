package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/**
 * Checks the phone's notification enabler and reports to the listener: 1 when it answers with a
 * version, 6 when it names none or cannot be reached (it cannot be installed from here, so push
 * stays off until it is there). goBack shows again the
 * screen that was current when showForm was called.
 */
public final class NapiEnablerInstaller implements Navigator {
    private Displayable previous;
    private MIDlet midlet;

    public NapiEnablerInstaller() {
    }

    public final void showMenu(ChoiceListener2 listener, MIDlet container) {
        listener.onChoice(checkEnabler());
    }

    public final void showForm(ChoiceListener2 listener, Displayable currentForm, MIDlet container) {
        previous = currentForm;
        midlet = container;
        listener.onChoice(checkEnabler());
    }

    public final void goBack() {
        if (previous != null && midlet != null) {
            Display.getDisplay(midlet).setCurrent(previous);
        }
        previous = null;
    }

    static int checkEnabler() {
        ConnectionB connection = null;
        try {
            connection = ByteWriter.connectDefault();
            return connection.getEnablerVersion() != null ? 1 : 6;
        } catch (Exception e) {
            LogWriter.debug("NapiEnabler", "no enabler: " + e);
            return 6;
        } finally {
            if (connection != null) {
                connection.close();
            }
        }
    }
}
