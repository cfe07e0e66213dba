/*
 * Builds a wait dialog on the current top view's content pane: an animated spinner, up to three
 * centred message lines and, when a listener is given, a cancel label wired to it. layoutLines
 * wraps the message into three reused labels, both at construction and from setMessage. show picks
 * a position from the screen class and from whether a cancel label exists, then calls showAt.
 */
package unnamed;

import com.tencent.mm.ui.ViewManager;

/**
 * Displays a loading screen.
 */
public final class LoadingScreen extends Dialog {
    private LabelItem progressBar;
    private boolean hasListener;

    private Container[] labels;

    public LoadingScreen(String message, ActionListener listener) {
        super(StringTable.instance.waitText);

        if (ViewManager.getTopView() != null) {
            if (ViewManager.getTopView().getContentPane() != null) {
                setContent(ViewManager.getTopView().getContentPane());
            }
        }

        setLayout(new Alignment(2));
        getContentPane().setScrollable(false);
        getContentPane().setY(0);
        getContentPane().setX(0);
        // Only children already present are made transparent; the spinner and labels added below
        // keep their own styles.
        for (int i = 0; i < childCount(); ++i) {
            childAt(i).getStyle().setBgTransparency(0);
        }

        AnimatedIcon loadingIcon = new AnimatedIcon("/icon/loading.png", 12);
        DeviceProfile.setMargins(loadingIcon, 20, 10, 0, 0);
        add(loadingIcon);

        // All three labels exist even when fewer are added, so layoutLines can fill each of them
        // without checks.
        labels = new Container[3];
        labels[0] = new Container(" ");
        labels[1] = new Container(" ");
        labels[2] = new Container(" ");

        layoutLines(message);

        add(labels[0]);

        // Screens 240 pixels high or less show one line; taller small screens show two.
        if (DeviceProfile.screenHeight > 240) {
            add(labels[1]);

            if (!DeviceProfile.isSmallScreen()) {
                add(labels[2]);
            }
        }

        hasListener = false;
        if (listener != null) {
            hasListener = true;
            progressBar = new LabelItem(StringTable.instance.cancel);
            if (DeviceProfile.screenWidth < 320) {
                if (DeviceProfile.isSmallScreen()) {
                    DeviceProfile.setMargins(progressBar, 10, 0, 10, 10);
                } else {
                    DeviceProfile.setMargins(progressBar, 20, 0, 10, 10);
                }
            } else {
                DeviceProfile.setMargins(progressBar, 15, 0, 30, 30);
            }
            progressBar.setAlignment(4);
            progressBar.setActionListener(listener);
            add(progressBar);
        }
    }

    protected void actionCommand(Button button) {
        // Without a cancel listener, commands stop here instead of reaching the dialog.
        if (!hasListener) {
            return;
        }
        super.actionCommand(button);
    }

    private void layoutLines(String s) {
        // 64 pixels of horizontal space are kept out of the centring: on a 240-wide screen, a
        // 100-pixel line gets a left margin of (240 - 64 - 100) / 2 = 38.
        int sum = 24 + 40;
        String[] lines = DeviceProfile.wrapLines(s, DeviceProfile.screenWidth - 50 - 40, Styles.emptyFont);

        for (int i = 0; i < 3; ++i) {
            DeviceProfile.setMargins(labels[i], 0, 0, 0, 0);
            // Wrapped lines past the third are dropped, and labels beyond the last wrapped line
            // keep their earlier text.
            if (i < lines.length) {
                labels[i].getStyle().setFont(Styles.emptyFont);
                int w = DeviceProfile.measureText(lines[i], Styles.emptyFont);
                int offsetX = (DeviceProfile.screenWidth - sum - w) / 2;

                if (offsetX < 0) {
                    offsetX = 0;
                }

                DeviceProfile.setPaddings(labels[i], 0, 0, 0, 0);
                DeviceProfile.setMargins(labels[i], 0, 0, offsetX, 0);
                labels[i].setText(lines[i]);
            }
        }
    }

    public void setStatus(String s) {
        // Valid only when a listener was passed, since the cancel label is created only then.
        progressBar.setText(s);
    }

    public void setMessage(String s) {
        layoutLines(s);
        ViewManager.throttleRefresh();
    }

    public static int offsetX = (DeviceProfile.screenHeight / 4 - 40);
    public static int offsetY = (DeviceProfile.screenHeight / 8 - 10);
    public static int boxWidth = 20;
    public static int boxHeight = 20;

    public void show() {
        if (ViewManager.getTopView() != null) {
            ViewManager.getTopView().refresh();
        }

        // A 400-high screen gives 50, a 320-high screen gives 25, and a 240-high screen gives -15,
        // which is raised to 5.
        int offset = DeviceProfile.screenHeight / 2 - 150;
        if (DeviceProfile.screenHeight <= 320) {
            offset = DeviceProfile.screenHeight / 2 - 135;
        }
        if (offset < 5) {
            offset = 5;
        }

        if (DeviceProfile.isWideScreen() || DeviceProfile.isSmallScreen()) {
            int sum = 20;
            // Wide and small screens start from 20 and drop to 0 when the title is empty or a
            // cancel label is shown; small screens always use 50, and the third line is removed.
            if (getTitle().length() == 0 || (progressBar != null && contains(progressBar))) {
                sum = 0;
            }
            
            if (DeviceProfile.isSmallScreen()) {
                sum = 50;
            }

            if (labels[2] != null && contains(labels[2])) {
                remove(labels[2]);
            }

            if (hasListener && !DeviceProfile.isWideScreen()) {
                super.showAt(offsetX, offsetY + 50, boxWidth, boxHeight, false, false);
            } else {
                super.showAt(offsetX, offsetY + sum, boxWidth, boxHeight, false, false);
            }
        } else if (hasListener) {
            super.showAt(offset, offset, 20, 20, false, false);
        } else {
            super.showAt(offset + 10, offset + 10, 20, 20, false, false);
        }
    }

    public void dismiss() {
        super.dismiss();
    }
}
