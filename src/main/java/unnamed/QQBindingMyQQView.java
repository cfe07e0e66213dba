package unnamed;

import com.tencent.mm.ui.QQGroupView;
import com.tencent.mm.ui.ViewManager;

/**
 * Read-only screen with the "binded" icon, a fixed multiline text and one button that pushes
 * QQGroupView.
 */
public final class QQBindingMyQQView extends BaseFormView {
    private Image2 image;
    private Container iconView;
    private InputField2 label;
    private LabelItem bindButton;

    public QQBindingMyQQView() {
        super(AppConfig.strings.dC);
        setLayout(new Alignment(2));
        image = DeviceProfile.loadIcon("/icon/binding_qq_binded.png");
        iconView = new Container();
        iconView.setImage(image);
        iconView.getPadding().setAlignment(4);
        iconView.getPadding().setInsets(18, 0, 0, 0);
        // A non-editable multiline input field serves as the text label.
        label = new InputField2(3, 0, null);
        label.setEditable(false);
        label.setLabel("Label");
        label.setMultiline(true);
        label.setText(AppConfig.strings.fi);
        DeviceProfile.setMargin(label, 0, 0, 5, 5);
        bindButton = new LabelItem(AppConfig.strings.am);
        bindButton.setActionListener(this);
        DeviceProfile.setMargin(bindButton, 5, 0, 10, 10);
        addItem(iconView);
        addItem(label);
        addItem(bindButton);
        setDefaultCommand(Styles.bodyStyle);
    }

    public final void onAction(ActionEvent event) {
        Object source;
        // Only a click on the button navigates; super.onAction runs either way.
        if (event.getCommand() == null && (source = event.getSource()) == bindButton) {
            ViewManager.pushView(new QQGroupView());
        }
        super.onAction(event);
    }

    public final void buildContent() {
    }

    public final String getViewName() {
        return "QQBindingMyQQView";
    }
}
