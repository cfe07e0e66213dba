package unnamed;

/**
 * Source of display-orientation changes; OrientationListenerAdapter serves it from the Nokia API.
 */
abstract class OrientationProvider
{
	public abstract void setOrientationListener(ProgressListener listener);
}
