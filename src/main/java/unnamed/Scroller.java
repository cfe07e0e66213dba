package unnamed;

/**
 * Finds where a component is on the screen, for placing a popup next to it: prepare lays the
 * component's form out, apply gives the component's top on the screen.
 */
public class Scroller {

    private Component target;

    public Scroller(Component target) {
        this.target = target;
    }

    public void prepare() {
        PickerBase form = target.getParentPicker();
        if (form != null) {
            form.layout();
        }
    }

    public int apply() {
        return target.getAbsoluteY();
    }
}
