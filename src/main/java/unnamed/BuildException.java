package unnamed;

/**
 * Thrown by a builder when a required field was never set.
 */
public class BuildException extends RuntimeException {

    public BuildException(String message) {
        super(message);
    }
}
