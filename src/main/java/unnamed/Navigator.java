/*
 * Screen navigation: shows a form or a menu that reports choices to a ChoiceListener2 within a
 * MIDlet, and goes back.
 */
package unnamed;

import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public interface Navigator {

    public void showForm(ChoiceListener2 listener, Displayable currentForm,
                         MIDlet container);

    public void showMenu(ChoiceListener2 listener, MIDlet container);

    public void goBack();

}
