/*
 * Chooses a renderer by probing which classes can be loaded, falling back from the full-touch
 * renderer to the touch-and-keyboard one and then to the no-touch one.
 */
package unnamed;

/**
 * Factory which resolves the proper {@link Implementation} for the current
 * device: the full-touch renderer if its class loads, else the touch and
 * keyboard renderer if Nokia gesture support is present, else the no-touch
 * renderer.
 */
public final class ImplementationFactory extends Implementations {

    /** Install this factory as the implementation provider. */
    public static void register() {
        Implementations.setFactory(new ImplementationFactory());
    }

    /**
     * Try each candidate renderer in order; the first one whose class loads
     * successfully wins.
     */
    public final Implementation createImplementation() {
        try {
            // Any Throwable, including a missing class or a failed instantiation, falls through to
            // the next probe.
            Class clazz = Class.forName("unnamed.FullTouchRenderer");
            LogWriter.info("WeChatImplementationFacotry", "use S40FullTouchImplementation");
            return (Implementation) clazz.newInstance();
        } catch (Throwable e) {
            try {
                // Only loading of the gesture listener class is tested; it is never instantiated.
                Class.forName("com.nokia.mid.ui.gestures.GestureListener");
                LogWriter.info("WeChatImplementationFacotry", "use S40 has both Touch and keybord");
                return new TouchKeyboardRenderer();
            } catch (Throwable noGestures) {
                LogWriter.info("WeChatImplementationFacotry", "use S40 none Touch device");
                return new NoTouchRenderer();
            }
        }
    }
}
