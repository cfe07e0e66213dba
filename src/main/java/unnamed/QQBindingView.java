package unnamed;

import com.tencent.mm.ui.ViewManager;

/**
 * Screen with the "unbinded" icon, an explanatory text and a button leading to QQBindingInputView.
 */
public final class QQBindingView extends BaseFormView implements ActionListener {
    private InputField2 label;
    private LabelItem bindIcon;
    private Container iconView;
    private Image2 iconImage;

    public QQBindingView() {
        super(AppConfig.strings.fh);
        getPadding().setAll(0, 0, 0, 0);
        setLayout(new Alignment(2));
        iconImage = DeviceProfile.loadIcon("/icon/binding_qq_unbinded.png");
        iconView = new Container();
        iconView.setImage(iconImage);
        iconView.getPadding().setInsets(18, 10, 0, 0);
        iconView.getPadding().setAlignment(4);
        label = new InputField2(3, 0, null);
        label.setEditable(false);
        label.setLabel("Label");
        label.setMultiline(true);
        DeviceProfile.setMargin(label, 0, 0, 5, 5);
        label.setText(AppConfig.strings.fj);
        // The same alignment value is set on the text's padding, margin and border.
        label.getPadding().setAlignment(4);
        label.getMargin().setAlignment(4);
        label.getBorder().setAlignment(4);
        bindIcon = new LabelItem(AppConfig.strings.fh);
        DeviceProfile.setMargin(bindIcon, 15, 0, 10, 10);
        addItem(iconView);
        addItem(label);
        addItem(bindIcon);
        bindIcon.setActionListener(this);
        setDefaultCommand(Styles.bodyStyle);
    }

    public final void onAction(ActionEvent event) {
        Object source;
        if (event.getCommand() == null && (source = event.getSource()) == bindIcon) {
            // QQBindingInputView replaces this view instead of being pushed on top of it.
            ViewManager.replaceView(new QQBindingInputView(), 1);
        }
        super.onAction(event);
    }

    public final void buildContent() {
    }

    public final String getViewName() {
        return "QQBindingView";
    }
}
