/*
 * Plays a sprite of 12 equal frames, stacked top to bottom, as this label's icon. The constructor
 * loads the sprite and shows the first frame. paint registers the icon with the form it is painted
 * on, and any hasAction call made after more than frameDelay milliseconds crops the next frame and
 * reports a change. onReset drops the registration, and release drops the sprite so that later
 * frame updates do nothing.
 */
package unnamed;

/**
 * Renders an animated icon from a sprite of 12 vertically stacked frames.
 */
public final class AnimatedIcon extends LabelItem {
    private Image2 frames;
    private int frameCount = 0;
    private int frameIndex = 0;
    private int frameWidth = 0;
    private int frameHeight = 0;
    private long frameDelay = 100;
    private long lastFrameTime = 0;
    /** The form whose ticks advance the frames, once the icon has been painted on it. */
    private PickerBase picker;

    public AnimatedIcon(String path, int count) {
        setFocusable(false);
        setName("Label");

        frames = DeviceProfile.loadImage(path);
        // A 120-pixel-high sprite passes and gives 10-pixel frames; a 125-pixel one is rejected.
        if (frames.getHeight() % 12 != 0) {
            throw new IllegalArgumentException("The height of " + path + " sprite is not divisible with the specified numer of frames "
                    + 12);
        }

        frameWidth = frames.getWidth();
        frameHeight = frames.getHeight() / 12;
        // Once the check above passes, this is always 12.
        frameCount = frames.getHeight() / frameHeight;
        updateFrame();
        getStyle().setPadding(4);
        getSelectedStyle().setPadding(4);
        getPressedStyle().setPadding(4);
    }

    protected void onReset() {
        if (picker != null) picker.unregisterAnimation(this);
        picker = null;
    }

    public boolean hasAction() {
        boolean updated = super.hasAction();
        long now = System.currentTimeMillis();

        if (now - lastFrameTime > frameDelay) {
            // Frame 11 becomes 12 % 12 = 0, so the cycle wraps; returning true reports the change.
            frameIndex = ++frameIndex % frameCount;
            updateFrame();
            updated = true;
            lastFrameTime = now;
        }

        return updated;
    }

    /** Joins the ticks of the form it is painted on. */
    public void paint(Graphics2 g) {
        PickerBase form = getParentPicker();
        // Moving to another form first unregisters from the old one, so only one form ticks the
        // icon.
        if (form != null && form != picker) {
            if (picker != null) picker.unregisterAnimation(this);
            picker = form;
            form.registerAnimation(this);
        }
        super.paint(g);
    }

    private void updateFrame() {
        if (frames == null) {
            return;
        }
        setIcon(frames.crop(0, frameIndex * frameHeight, frameWidth, frameHeight, true));
    }

    protected void release() {
        frames = null;
    }
}
