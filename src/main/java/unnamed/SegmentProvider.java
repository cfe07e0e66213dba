package unnamed;

/**
 * Draws the smileys in a text field's lines: registered with EditableItem under
 * TextCache.segmentKey, it marks each line for the renderer to draw as text runs.
 */
public class SegmentProvider {

    /** The line as handed to drawString so that its smileys are drawn as images. */
    String prepare(String line) {
        return TextRun.layout(line);
    }
}
