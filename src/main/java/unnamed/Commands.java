package unnamed;

/**
 * The shared commands of forms: confirm (left soft key) and back (right soft key).
 */
public final class Commands {

    public static final Button confirm = new Button(Localizer.getInstance().localize("ok", "OK"));
    public static final Button back = new Button(Localizer.getInstance().localize("back", "Back"));
}
