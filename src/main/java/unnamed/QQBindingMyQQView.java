/*
 * Confirmation screen that the success handlers open once QQ binding succeeds. It shows a bound
 * icon, a read-only multi-line message, and a button that pushes QQGroupView on top, so going back
 * returns here.
 */
package unnamed;

import com.tencent.mm.ui.QQGroupView;
import com.tencent.mm.ui.ViewManager;

public final class QQBindingMyQQView extends BaseFormView {
    private Image2 image;
    private Container iconView;
    private InputField2 label;
    private LabelItem bindButton;

    public QQBindingMyQQView() {
        super(StringTable.instance.loginQqUin);
        setLayout(new Alignment(2));
        image = DeviceProfile.loadImage("/icon/binding_qq_binded.png");
        iconView = new Container();
        iconView.setIcon(image);
        iconView.getStyle().setAlignment(4);
        iconView.getStyle().setPadding(18, 0, 0, 0);
        // An InputField2 made non-editable and multi-line serves as a wrapping text label.
        label = new InputField2(3, 0, null);
        label.setEditable(false);
        label.setStyleName("Label");
        label.setSingleLine(false);
        label.setText(StringTable.instance.qqBindingBinded);
        DeviceProfile.setMargins(label, 0, 0, 5, 5);
        bindButton = new LabelItem(StringTable.instance.setBindQqViewQqFriends);
        bindButton.setActionListener(this);
        DeviceProfile.setMargins(bindButton, 5, 0, 10, 10);
        add(iconView);
        add(label);
        add(bindButton);
        setDefaultCommand(Styles.bodyStyle);
    }

    public final void onClick(ActionEvent event) {
        Object source;
        // Commands and other sources skip navigation but still reach super.onClick.
        if (event.getCommand() == null && (source = event.getSource()) == bindButton) {
            ViewManager.pushView(new QQGroupView());
        }
        super.onClick(event);
    }

    public final void buildContent() {
    }

    public final String getViewName() {
        return "QQBindingMyQQView";
    }
}
