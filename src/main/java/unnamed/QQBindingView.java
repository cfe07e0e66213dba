/*
 * Entry screen of QQ binding for an unbound account: it shows an unbound icon, a description and a
 * bind button. Tapping the button replaces this screen with QQBindingInputView instead of pushing
 * the form on top.
 */
package unnamed;

import com.tencent.mm.ui.ViewManager;

public final class QQBindingView extends BaseFormView implements ActionListener {
    private InputField2 label;
    private LabelItem bindIcon;
    private Container iconView;
    private Image2 iconImage;

    public QQBindingView() {
        super(StringTable.instance.qqBinding);
        getStyle().setPadding(0, 0, 0, 0);
        setLayout(new Alignment(2));
        iconImage = DeviceProfile.loadImage("/icon/binding_qq_unbinded.png");
        iconView = new Container();
        iconView.setIcon(iconImage);
        iconView.getStyle().setPadding(18, 10, 0, 0);
        iconView.getStyle().setAlignment(4);
        label = new InputField2(3, 0, null);
        label.setEditable(false);
        label.setStyleName("Label");
        label.setSingleLine(false);
        DeviceProfile.setMargins(label, 0, 0, 5, 5);
        label.setText(StringTable.instance.qqBindingDesc);
        // The same alignment is set on the normal, selected and pressed styles so the text keeps
        // it in every state.
        label.getStyle().setAlignment(4);
        label.getSelectedStyle().setAlignment(4);
        label.getPressedStyle().setAlignment(4);
        bindIcon = new LabelItem(StringTable.instance.qqBinding);
        DeviceProfile.setMargins(bindIcon, 15, 0, 10, 10);
        add(iconView);
        add(label);
        add(bindIcon);
        bindIcon.setActionListener(this);
        setDefaultCommand(Styles.bodyStyle);
    }

    public final void onClick(ActionEvent event) {
        Object source;
        // Only a command-less tap from the bind button navigates; super.onClick still runs for
        // every event.
        if (event.getCommand() == null && (source = event.getSource()) == bindIcon) {
            ViewManager.replaceView(new QQBindingInputView(), 1);
        }
        super.onClick(event);
    }

    public final void buildContent() {
    }

    public final String getViewName() {
        return "QQBindingView";
    }
}
