package unnamed;

import java.io.IOException;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

/**
 * The camera preview on a form: holds the capture locator ("capture://image"), its parameters and
 * the player that delivers the picture.
 */
public class CaptureItem extends Component
{
	private final String locator;
	private String params;
	private boolean autoRefresh = true;

	public CaptureItem(String locator)
	{
		this.locator = locator;
	}

	/** Whether the form redraws the preview by itself. */
	public void setAutoRefresh(boolean autoRefresh)
	{
		this.autoRefresh = autoRefresh;
	}

	/** Checks that the platform can capture at all. */
	public void open() throws MediaException
	{
		String[] types = Manager.getSupportedContentTypes("capture");
		if (types == null || types.length == 0) {
			throw new MediaException("no capture support");
		}
	}

	/** Capture parameters, e.g. "encoding=jpeg", added to the locator. */
	public void configure(String params)
	{
		this.params = params;
	}

	/** A new player for the locator and its parameters. */
	public Object openStream() throws IOException, MediaException
	{
		String url = this.params == null ? this.locator : this.locator + "?" + this.params;
		Player player = Manager.createPlayer(url);
		return player;
	}
}
