package unnamed;

/**
 * A column of children in a container of a fixed preferred size (width x height).
 */
public class SizeLayout extends Alignment {

    private int width;
    private int height;

    public SizeLayout(int width, int height) {
        super(Y_AXIS);
        this.width = width;
        this.height = height;
    }

    public Dimension getPreferredSize(ChatListView parent) {
        return new Dimension(width, height);
    }
}
