/*
 * Shows a wait dialog over the top view's content with a read-only title field, a progress
 * indicator, a status line and, when a listener is given, a cancel label styled as Button_Grey and
 * wired to that listener. setProgress turns a processed and maximum pair into a percentage for the
 * indicator. For maximums over 100 it also writes a kilobyte readout to the status line.
 */
package unnamed;

import com.tencent.mm.ui.ViewManager;

/**
 * Progress display dialog.
 */
public final class ProgressScreen extends Dialog {
    private InputField2 titleLabel;
    private ProgressIndicator progressIndicator = new ProgressIndicator();
    private LabelItem bar;
    private Container statusText = new Container("");
    private boolean hasListener;

    public ProgressScreen(final ActionListener listener) {
        super(StringTable.instance.waitText);

        if (ViewManager.getTopView() != null) {
            setContent(ViewManager.getTopView().getContentPane());
            getContentPane().setY(0);
            getContentPane().setX(0);
        }
        setLayout(new Alignment(2));

        titleLabel = new InputField2(1, null);
        titleLabel.setEditable(false);
        titleLabel.setName("Label");
        titleLabel.getStyle().setFont(Styles.emptyFont);
        titleLabel.getSelectedStyle().setFont(Styles.emptyFont);
        titleLabel.getStyle().setRadius(4);
        titleLabel.getSelectedStyle().setRadius(4);
        titleLabel.setText(StringTable.instance.processing);
        DeviceProfile.setMargins(titleLabel, 0, 0, 10, 10);
        add(titleLabel);

        getContentPane().setScrollable(false);
        getContentPane().setY(0);
        getContentPane().setX(0);

        DeviceProfile.setMargins(progressIndicator, 18, 0, 10, 10);
        add(progressIndicator);
        progressIndicator.setValue(0);
        progressIndicator.setHeight(13);

        DeviceProfile.setSpacing(statusText, 4);
        statusText.setText(StringTable.instance.loadingText);
        add(statusText);

        hasListener = false;

        if (listener != null) {
            hasListener = true;
            bar = new LabelItem(StringTable.instance.cancel);
            bar.setName("Button_Grey");
            DeviceProfile.setMargins(bar, 40, 0, 10, 10);
            bar.setAlignment(4);
            bar.setActionListener(listener);
            add(bar);
        }

        // Runs after every child is added, so the cancel label is made transparent too.
        for (int i = 0; i < childCount(); ++i) {
            childAt(i).getStyle().setBgTransparency(0);
        }
    }

    public void setProgress(int processed, int max) {
        // Counts above the maximum are clamped; a negative processed value is not clamped and
        // yields a negative percentage.
        if (processed > max) {
            processed = max;
        }

        // 51200 of 102400 gives 50; a maximum of 0 with processed 0 gives NaN, which casts to 0.
        int p = (int) (processed * 100.0 / max);
        p = p > 100 ? 100 : p;
        String progressText = StringTable.instance.loadingText;

        // Sizes use integer division by 1024, so 51200 of 102400 reads (50k/100k) and values under
        // 1024 read 0k.
        if (max > 100) {
            progressText = new StringBuffer().append(StringTable.instance.loadingText).append("(").append(processed / 1024).append("k/")
                    .append(max / 1024).append("k)").toString();
        }

        statusText.setText(progressText);
        progressIndicator.setValue(p);
        repaint();
    }

    public void show() {
        if (ViewManager.getTopView() != null) {
            ViewManager.getTopView().refresh();
        }

        // A 480-high screen gives 110; a 240-high screen gives -10, which is raised to 5.
        int offset = DeviceProfile.screenHeight / 2 - 130;
        if (offset < 5) {
            offset = 5;
        }

        if (hasListener) {
            super.showAt(offset, offset, 20, 20, false, false);
        } else {
            super.showAt(offset + 10, offset + 10, 20, 20, false, false);
        }
    }
}
