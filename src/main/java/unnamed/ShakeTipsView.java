/*
 * Shows the shake tips text with an OK button. OK stores 1 under settings key 55 and replaces this
 * view with a ShakeView created by reflection. The constructor turns off EditableItem's default
 * visibility and buildContent turns it back on, so the two calls stay paired.
 */
package unnamed;

import com.tencent.mm.ui.ViewManager;

public final class ShakeTipsView extends BaseFormView
        implements ActionListener {


    private LabelItem okButton = new LabelItem("");


    public ShakeTipsView() {
        super(StringTable.instance.shakeTipsTitle);
        EditableItem.setDefaultVisibility(false);
        setLayout(new Alignment(2));
        EditableItem view = new EditableItem(2, 50);
        view.setSingleLine(true);
        view.setEnabled(false);
        view.setName("Label");
        DeviceProfile.applyFont(view, Styles.emptyFont);
        DeviceProfile.applyColor(view, 8750469);
        DeviceProfile.setPaddings(view, 0, 0, 0, 0);
        DeviceProfile.setMargins(view, 0, 0, 12, 0);
        // Both tip strings are joined by a blank line into one disabled, single-line item.
        view.setText(new StringBuffer().append(StringTable.instance.shakeTips1).append("\n\n").append(StringTable.instance.shakeTips2).toString());
        okButton.setText(StringTable.instance.commOk);
        okButton.setActionListener(this);
        add(view);
        add(okButton);
        // The up and down links let key navigation move between the text and the button.
        view.setFocusable(true);
        okButton.setUpItem(view);
        view.setDownItem(okButton);
        setBackCommand(Styles.bodyStyle);
    }

    public final void onClick(ActionEvent event) {
        if (event.getSource() == okButton) {
            ServiceLocator.getInstance().getSettings().setInt((short) 55, 1);
            try {
                Class viewClass = Class.forName("unnamed.ShakeView");
                LogWriter.info("ShakeView", "use S40FullTouchImplementation");
                // Any failure in loading or creating the view is caught and ignored, so this
                // screen stays shown; the setting has already been saved by then.
                ViewManager.replaceView((BaseFormView) viewClass.newInstance(), 1);
            } catch (Throwable th) {
            }
        }
        super.onClick(event);
    }

    public final void buildContent() {
        EditableItem.setDefaultVisibility(true);
    }

    public final String getViewName() {
        return "ShakeTipsView";
    }
}
