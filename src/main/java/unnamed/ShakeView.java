/*
 * Shake screen: listens to the first acceleration sensor, and when the spread of readings within a
 * 500 ms window passes a threshold it plays an animation that moves a top and a bottom band apart
 * and back, then reports the shake through ShakeManager and waits for an answer. Answers arrive as
 * event 462 and are saved to the static HistoryStore. A single result becomes a tappable card,
 * drawn into an off-screen image that slides down in onPaint; several results open a
 * ShakeResultView. dataReceived, handleEvent and onPaint share flags (listening, animating,
 * awaitingResponse, requestSent, messageReceived, resultShown), which fix the order: shake,
 * animation end, report, answer check. The static sensor connection is closed and reopened on
 * pause, resume, navigation events and view changes, and resetScreen persists a custom background
 * and unregisters the event handlers.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.sensor.Data;
import javax.microedition.sensor.DataListener;
import javax.microedition.sensor.SensorConnection;
import javax.microedition.sensor.SensorInfo;
import javax.microedition.sensor.SensorManager;

import com.tencent.mm.ui.ViewManager;

public class ShakeView extends BaseFormView implements DataListener,
		EventHandler {
	/**
	 * Data type of the first channel of the sensor that was found; dataReceived reads samples only
	 * when it is 1.
	 */
	private int sensorDataType;
	private String tag = "ShakeView";

	/**
	 * Cleared while the shake animation runs so dataReceived ignores samples; onPaint sets it
	 * again when the animation ends.
	 */
	private boolean listening = true;

	private boolean soundOn;
	private boolean vibrateOn;
	/**
	 * Set by event 462 and read at dataReceived's answer check to decide whether anything is
	 * shown.
	 */
	private boolean messageReceived;
	private ShakeResultView historyView;
	private Image2 topImage;
	private Image2 botImage;
	private Image2 midImage;
	private Image2 backgroundTop;
	private Image2 backgroundBottom;
	private Container container;
	private Image2 canvasBackground;
	private int backgroundColor;
	private int normalColor;
	private int highlightColor;
	/**
	 * Used only to seed topOffset as 122 + 18 = 140; it is later reassigned from the top band's
	 * width.
	 */
	private int cardHeight;
	/**
	 * Per-axis minimum and maximum of the magnitudes seen in the current window; they reset to 99
	 * and -99 when a window starts.
	 */
	private double minX;
	private double minY;
	private double minZ;
	private double maxX;
	private double maxY;
	private double maxZ;
	/**
	 * Start time of the current sampling window, or -1 when the next sample should open a new
	 * window.
	 */
	private long windowStart;
	/**
	 * Time the animation ended or the last report was sent; dataReceived waits more than 2000 ms
	 * past it before each step.
	 */
	private long lastRequestTime;
	/**
	 * animating runs the band animation in onPaint; animatingUp chooses between its opening and
	 * closing halves.
	 */
	private boolean animating;
	private boolean animatingUp;
	private int imageX;
	private int imageY;
	private int imageWidth;
	private int imageHeight;
	private VoicePlayer soundPlayer;
	private String soundShakePath;
	private String soundMatchPath;
	private String soundNoMatchPath;
	private Button vibrateToggle;
	private Button soundToggle;
	private Button loadButton;
	private Button closeButton;
	private Button saveButton;
	/**
	 * Lowest y the result card slides to: screen height minus 145.
	 */
	private final int maxTopOffset;
	/**
	 * Static, so one connection is shared by every instance; openSensor and closeSensor both check
	 * its state before acting.
	 */
	private static SensorConnection sensorConnection = null;
	/**
	 * Replaced and started by each constructor; read by the history button and by event 462 when
	 * results are stored.
	 */
	protected static HistoryStore historyStore;
	/**
	 * Set when the history list is opened from the button; while it is set, events 2011 and 2012
	 * leave the sensor alone and resumeSensorIfOpened reopens it.
	 */
	public static boolean historyOpened = false;
	private String viewName;
	/**
	 * Bytes of the custom background read from imageCacheKey; resetScreen writes them back only
	 * when imageSaved is set.
	 */
	byte[] savedImageBytes;

	/**
	 * Leaves a connection in state 1 or 2 alone; otherwise it opens a new one and registers this
	 * view as its listener with a buffer size of 1. When no sensor is found it posts event 463
	 * with a message. Exceptions are only printed, and the ready log line still runs after one.
	 */
	private void openSensor() {
		if (sensorConnection != null
				&& (sensorConnection.getState() == 1 || sensorConnection
						.getState() == 2)) {
			return;
		}
		try {
			sensorConnection = findAccelerationSensor();
			if (sensorConnection == null) {
				LogWriter.debug(this.tag, "sensor open failed");
				EventCenter
						.postEvent(
								463,
								"Sensor open failed, maybe your device is not supported now.");
				return;
			}
			sensorConnection.setDataListener(this, 1);
		} catch (Exception error) {
			error.printStackTrace();
		}
		LogWriter.debug(this.tag, "Sensor initialized");
	}

	/**
	 * Takes only the first acceleration sensor and opens it only when its first channel's data
	 * type is 1. An unavailable sensor is logged but still opened, and an IOException yields null.
	 */
	private SensorConnection findAccelerationSensor() {
		SensorInfo infos[] = SensorManager
				.findSensors("acceleration", null);
		if (infos.length <= 0)
			return null;

		this.sensorDataType = infos[0].getChannelInfos()[0].getDataType();
		// only sensors delivering double values are supported
		if (this.sensorDataType == 1) {
			try {
				if (!infos[0].isAvailable()) {
					LogWriter.debug(this.tag, "sensor is notavailable");
				}
				return (SensorConnection) Connector.open(infos[0].getUrl());
			} catch (IOException e) {
				LogWriter.debug(this.tag, e.toString());
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Sets each toggle's label from its current flag and puts the five commands at slots 0 to 4;
	 * onClick removes all commands before calling this again.
	 */
	private void refreshButtons() {
		this.setBackCommand(Styles.bodyStyle);
		this.soundToggle
				.setLabel(this.soundOn ? StringTable.instance.shakeSoundOn
						: StringTable.instance.shakeSoundOff);
		this.vibrateToggle
				.setLabel(this.vibrateOn ? StringTable.instance.shakeVibrateOn
						: StringTable.instance.shakeVibrateOff);

		this.addCommandAt(this.soundToggle, 0);
		this.addCommandAt(this.vibrateToggle, 1);
		this.addCommandAt(this.loadButton, 2);
		this.addCommandAt(this.closeButton, 3);
		this.addCommandAt(this.saveButton, 4);
	}

	public ShakeView() {
		super(StringTable.instance.shakeView);
		// Setting 53 stores 0 for sound on and setting 54 stores 0 for vibration on; onClick
		// writes them the same way.
		this.soundOn = ServiceLocator.getInstance().getSettings()
				.getInt((short) 53) == 0;
		this.vibrateOn = ServiceLocator.getInstance().getSettings()
				.getInt((short) 54) == 0;
		this.messageReceived = false;
		this.historyView = null;
		this.topImage = DeviceProfile.loadImage("/icon/shaketopimg.png");
		this.botImage = DeviceProfile.loadImage("/icon/shakebotimg.png");
		this.midImage = DeviceProfile.loadImage("/icon/shakemid.png");
		this.container = new Container();
		this.backgroundColor = -12435134;
		this.normalColor = -15197160;
		this.highlightColor = -10264221;
		this.cardHeight = 122;
		this.windowStart = -1L;
		// Starting card offset 122 + 18 = 140; it is replaced by 180 when a result card is built.
		this.topOffset = this.cardHeight + 18;
		this.animating = false;
		this.animatingUp = true;
		this.soundPlayer = App.getInstance().getVoicePlayer();
		this.soundShakePath = "/res_shake_sound.amr";
		this.soundMatchPath = "/res_shake_match.amr";
		this.soundNoMatchPath = "/res_shake_nomatch.amr";
		this.vibrateToggle = new Button(StringTable.instance.shakeVibrateOn);
		this.soundToggle = new Button(StringTable.instance.shakeSoundOn);
		this.loadButton = new Button(StringTable.instance.shakeResult);
		this.closeButton = new Button(StringTable.instance.shakeChangeBgImg);
		this.saveButton = new Button(StringTable.instance.shakeRecBgImg);
		this.topY = 85;
		// Example: on a 320-pixel-high screen the card stops at y 175.
		this.maxTopOffset = DeviceProfile.screenHeight - 145;
		this.midY = 88;
		this.bottomY = 149;
		this.bottomYAlt = this.topY + 61;
		this.viewName = StringTable.instance.shakeNoShakeHistory;
		this.imageSaved = false;
		this.savedImageBytes = null;
		// Path of the custom background cache, built from FileStore's directory, getUinHex and a
		// fixed suffix.
		this.imageCacheKey = FileStore.getWechatDirectory()
				+ ServiceLocator.getInstance().getUinHex() + "skimg";
		this.matched = false;
		this.requestSent = false;
		this.resultShown = false;
		this.resultCard = null;
		this.resultCanvas = null;
		this.avatarImage = null;
		this.contactUsername = null;
		this.resultColor = this.normalColor;
		this.contact = null;
		this.loadingIcon = DeviceProfile.loadImage("/icon/loading.png");
		this.loadingFrame = null;
		this.frameCounter = 0L;
		this.soundOffIcon = DeviceProfile.loadImage("/icon/shake_sound_off.png");
		this.shakeResults = null;
		this.hasResults = false;
		// Byte cap handed to AppUtils.scaleImageFile through ScaleImageTask; 30720 bytes is 30 KB.
		this.maxImageBytes = 30720;
		this.progressDialog = null;

		setLayout(new Alignment(2));
		setScrollable(false);

		// Top band: a 61-pixel-high strip in the background colour with topImage drawn on it; the
		// bottom band below is 70 pixels high.
		this.backgroundTop = Image2.createImage(DeviceProfile.screenWidth, 61,
				this.backgroundColor);
		this.cardHeight = this.backgroundTop.getWidth();

		this.backgroundBottom = Image2.createImage(DeviceProfile.screenWidth,
				70, this.backgroundColor);
		this.backgroundBottom.getWidth();

		Graphics2 topGfx = this.backgroundTop.getGraphics();
		// topImage and botImage are both drawn 59 pixels left of the screen centre.
		int offsetX = DeviceProfile.screenWidth / 2 - 59;
		topGfx.drawImage(this.topImage, offsetX, 0);

		Graphics2 botGfx = this.backgroundBottom.getGraphics();
		botGfx.drawImage(this.botImage, offsetX, 0);

		this.cardHeight = this.backgroundTop.getWidth();
		this.backgroundBottom.getWidth();
		this.canvasBackground = Image2.createImage(DeviceProfile.screenWidth,
				DeviceProfile.screenHeight, this.backgroundColor);
		Graphics2 midGfx = this.canvasBackground.getGraphics();
		int midX = 0;
		// Vertical position of midImage, derived from its width: a screen height of 320 and a
		// width of 100 give 160 - 20 - 50 = 90. imageY and the image size are kept so saveImage
		// can draw a replacement over the same area.
		int midY = DeviceProfile.screenHeight / 2 - 20
				- this.midImage.getWidth() / 2;
		this.imageX = midX;
		this.imageY = midY;
		this.imageWidth = this.midImage.getWidth();
		this.imageHeight = this.midImage.getHeight();
		midGfx.drawImage(this.midImage, midX, midY);

		this.container.setIcon(this.canvasBackground);
		DeviceProfile.resetBounds(this.container);
		add(this.container);

		this.refreshButtons();
		LogWriter.debug(this.tag, "UI Ready");

		// Each construction replaces and starts the static store; resetScreen finishes it.
		historyStore = new HistoryStore();
		historyStore.onStart();

		// A saved custom background is drawn over the default one. imageSaved is then cleared so
		// resetScreen does not write back bytes that came from the file.
		this.savedImageBytes = FileStore.readFileBytes(this.imageCacheKey);
		if (this.savedImageBytes != null) {
			Image2 img = Image2.decode(this.savedImageBytes, 0,
					this.savedImageBytes.length);
			this.saveImage(img);
			this.imageSaved = false;
		}

		this.openSensor();
		// These ids must match the list in unregisterEvents so that teardown removes every
		// handler.
		EventCenter.registerHandler(462, this);
		EventCenter.registerHandler(463, this);
		EventCenter.registerHandler(212, this);
		EventCenter.registerHandler(443, this);
		EventCenter.registerHandler(2011, this);
		EventCenter.registerHandler(2012, this);
		EventCenter.registerHandler(2005, this);
	}

	/**
	 * topY and bottomYAlt place the two bands at rest; midY and bottomY are the bases the
	 * animation offsets from, and midY also places the spinner.
	 */
	private int topY;
	private int midY;
	private int bottomY;
	private int bottomYAlt;

	/**
	 * Teardown: stops the sensor, writes the custom background only if one was set after
	 * construction, drops the event handlers and finishes the history store before the base reset.
	 */
	public final void resetScreen() {
		closeSensor();
		if (this.imageSaved && this.savedImageBytes != null
				&& historyStore != null) {
			FileStore.writeFileBytes(this.imageCacheKey,
					this.savedImageBytes);
		}
		this.unregisterEvents();
		if (historyStore != null) {
			historyStore.onFinish();
		}
		super.resetScreen();
	}

	/**
	 * Each of the five commands is matched by identity; the base onClick runs afterward in every
	 * case.
	 */
	public final void onClick(ActionEvent event) {
		Button boundedView = event.getCommand();
		if (boundedView == this.soundToggle) {
			this.soundOn = !this.soundOn;
			ServiceLocator.getInstance().getSettings()
					.setInt((short) 53,
							this.soundOn ? 0
									: 1);
			this.removeAllCommands();
			this.refreshButtons();
		} else if (boundedView == this.vibrateToggle) {
			this.vibrateOn = !this.vibrateOn;
			ServiceLocator.getInstance().getSettings()
					.setInt((short) 54,
							this.vibrateOn ? 0
									: 1);
			this.vibrateToggle
					.setLabel(this.vibrateOn ? StringTable.instance.shakeSoundOn
							: StringTable.instance.shakeVibrateOff);
			this.removeAllCommands();
			this.refreshButtons();
		} else if (boundedView == this.loadButton) {
			LogWriter.debug(this.tag, "start load");
			// History comes from the store's cache. An empty list, or one whose first element is
			// not a HistoryEntry, shows the viewName message instead.
			Vector historyValues = null;
			if (historyStore != null) {
				historyValues = historyStore.cache.getRecordList();
			}

			if (historyValues == null || historyValues.size() <= 0) {
				LogWriter.debug(this.tag, "out1");
				ConfirmDialog.showMessage(this.viewName);
			} else if (!(historyValues.firstElement() instanceof HistoryEntry)) {
				LogWriter.debug(this.tag, String.valueOf(historyValues.size()));
				LogWriter.debug(this.tag, "out2");
				ConfirmDialog.showMessage(this.viewName);
			} else {
				this.historyView = new ShakeResultView(historyValues);
				ViewManager.pushView(this.historyView);
				// Closing the sensor and setting historyOpened leave reopening to
				// resumeSensorIfOpened.
				this.closeSensor();
				historyOpened = true;
			}
		} else if (boundedView == this.closeButton) {
			ViewManager.showFileSelector((EventHandler) null);
		} else if (boundedView == this.saveButton) {
			// Restores the default middle image and removes the cache file; clearing imageSaved
			// keeps resetScreen from writing the old bytes back.
			this.saveImage(this.midImage);
			if (FileStore.fileExists(this.imageCacheKey))
				FileStore.deleteFile(this.imageCacheKey);
			this.imageSaved = false;
		}

		super.onClick(event);
	}

	private boolean resultShown;
	/**
	 * Current y of the result card, which onPaint increases as the card slides down.
	 */
	private int topOffset;
	/**
	 * Highlight flag of the result card; drawResult picks the highlight colour when it is set.
	 */
	private boolean matched;
	private Image2 resultCard;
	private Graphics2 resultCanvas;
	private Image2 avatarImage;
	private String resultSubtitle;
	private String contactName;
	private String contactUsername;
	private int resultColor;
	private Contact2 contact;
	private Image2 loadingIcon;
	private Image2 loadingFrame;
	/**
	 * Paint count that drives the spinner frame; it is reset to 0 on each detected shake.
	 */
	private long frameCounter;
	private Image2 soundOffIcon;
	private ContactList2 shakeResults;
	/**
	 * True only when the last answer held exactly one result.
	 */
	private boolean hasResults;
	/** Set while a shake report is out and its answer not yet shown. */
	private boolean requestSent;
	private int maxImageBytes;

	public void pointerPressed(int x, int y) {
		super.pointerPressed(x, y);
		onTouchDown(x, y);
	}

	public void pointerReleased(int x, int y) {
		super.pointerReleased(x, y);
		onTouchUp(x, y);
	}

	/**
	 * The hit area is the card: x between 20 and 220 and y within 58 pixels below topOffset. A
	 * press there opens the contact's profile. Any press clears matched and, if the card was
	 * highlighted, redraws it in the normal colour.
	 */
	public final void onTouchDown(int x, int y) {
		if (this.resultShown && x > 20 && x < 220
				&& y < this.topOffset + 58 && y > this.topOffset) {
			this.matched = false;
			ViewManager.pushView((new WeChatContactProfileView(this.contact,
					false, 22)));
			if (!this.matched && this.resultColor == this.highlightColor) {
				this.drawResult();
			}
		}

		this.matched = false;
		if (this.resultColor == this.highlightColor && this.resultShown) {
			this.drawResult();
		}
	}

	/**
	 * A release inside the card sets matched and redraws the card highlighted if it was normal; a
	 * release outside redraws it normal if it was highlighted.
	 */
	public final void onTouchUp(int x, int y) {
		if (this.resultShown && x > 20 && x < 220
				&& y < this.topOffset + 58 && y > this.topOffset) {
			this.matched = true;
			if (this.matched && this.resultColor == this.normalColor) {
				this.drawResult();
			}
		} else if (!this.matched && this.resultColor == this.highlightColor
				&& this.resultShown) {
			this.drawResult();
		}
	}

	/**
	 * Acts only on a connection in state 1 or 2. If close throws an IOException, the field keeps
	 * the old connection.
	 */
	private static void closeSensor() {
		if (sensorConnection == null
				|| (sensorConnection.getState() != 1 && sensorConnection
						.getState() != 2))
			return;
		sensorConnection.removeDataListener();
		try {
			sensorConnection.close();
			sensorConnection = null;
		} catch (IOException e) {
			return;
		}
	}

	/**
	 * Repaints the result card in place according to matched, then draws the avatar, display name,
	 * subtitle and gender icon. It needs contact, card and canvas, which exist only after a single
	 * result was shown.
	 */
	private void drawResult() {
		if (this.contact == null || this.resultCard == null
				|| this.resultCanvas == null) {
			return;
		}

		if (this.matched) {
			this.resultColor = this.highlightColor;
		} else {
			this.resultColor = this.normalColor;
		}

		this.resultCanvas = this.resultCard.getGraphics();
		this.resultCanvas.setColor(this.resultColor);
		this.resultCanvas.fillRoundRect(0, 0, 200, 58, 10, 10);
		this.resultCanvas.setColor(16777215);
		this.resultCanvas.drawImage(this.avatarImage, 5, 5);

		this.resultCanvas.drawString(this.contact.getDisplayName(), 56, 3);
		this.resultCanvas.drawString(this.resultSubtitle, 56, 30);
		int textWidth = DeviceProfile.textWidth(this.contact.getDisplayName(),
				Styles.emptyFont);
		// Gender values 1 and 2 each get an icon placed 59 pixels past the name's width; other
		// values get none.
		if (this.contact.getSex() == 1) {
			this.resultCanvas.drawImage(DeviceProfile
							.loadImage("/icon/icon_boy.png"),
					textWidth + 59, 3);
		} else if (this.contact.getSex() == 2) {
			this.resultCanvas.drawImage(DeviceProfile
							.loadImage("/icon/icon_girl.png"),
					textWidth + 59, 3);
		}
	}

	/**
	 * Stops the sensor and drops every event handler, as resetScreen does, without saving the
	 * image or finishing the store.
	 */
	public final void buildContent() {
		this.closeSensor();
		this.unregisterEvents();
	}

	public final String getViewName() {
		return this.tag;
	}

	/**
	 * Set by saveImage; tells resetScreen to persist savedImageBytes.
	 */
	private boolean imageSaved;
	private String imageCacheKey;

	/**
	 * Scales the image by passing the stored height and width of midImage as scale's two
	 * arguments, in that order, and draws it over the middle area at x 0. It then marks
	 * imageSaved.
	 */
	private void saveImage(Image2 image) {
		if (image == null) {
			return;
		}

		LogWriter.debug(this.tag, "save Img");
		Image2 scaledImage = image.scale(this.imageHeight, this.imageWidth);

		Graphics2 canvasGraphics = this.canvasBackground.getGraphics();
		canvasGraphics.drawImage(scaledImage, 0, this.imageY);
		this.imageSaved = true;
	}

	public final void handleEvent(int eventId, Object param, Object data) {
		String err;
		switch (eventId) {
		// Event 212 acts only when a single result is shown and the first element of a Vector
		// param equals the contact's username; the avatar is then fetched from AvatarCache and
		// drawn on the card.
		case 212:
			if (this.hasResults) {
				if (this.resultCanvas == null) {
					return;
				}
				Vector eventData;
				if (!(param instanceof Vector)
						|| (eventData = (Vector) param) == null
						|| eventData.size() <= 0) {
					return;
				}
				if (!(eventData.firstElement() instanceof String)
						|| this.contact == null
						|| !((String) eventData.firstElement()).equals(this.contact
								.getUsername())) {
					return;
				}
				this.avatarImage = AvatarCache.getAvatar(this.contact
						.getUsername());
				if (this.avatarImage != null) {
					this.resultCanvas.drawImage(this.avatarImage, 5, 5);
				}
			}
			break;
		// Event 443: the param Vector holds the username and the data Vector the image, so both
		// must be non-empty. The image replaces the avatar and is drawn if the card exists.
		case 443:
			if (!(param instanceof Vector)) {
				return;
			}
			if (!(data instanceof Vector)) {
				return;
			}
			Vector eventData = (Vector) param;
			if (!(eventData.firstElement() instanceof String)
					|| this.contact == null
					|| !eventData.firstElement().equals(this.contact.getUsername())) {
				return;
			}
			Vector dataList = (Vector) data;
			if (!(dataList.firstElement() instanceof Image2)) {
				return;
			}
			this.avatarImage = (Image2) dataList.firstElement();
			if (this.resultCanvas != null) {
				this.resultCanvas.drawImage(this.avatarImage, 5, 5);
			}
			break;
		// Event 462 carries the answer to a report. Null or an empty list plays the no-match sound
		// and ends the wait, and the empty case also clears messageReceived. A non-empty
		// ContactList2 is kept in shakeResults for dataReceived to display.
		case 462:
			this.messageReceived = true;
			LogWriter.debug(this.tag,
					"isreceivedMSG in eventProc........................");
			if (param == null) {
				if (this.soundOn) {
					this.soundPlayer.playFile(this.soundNoMatchPath, -1);
				}
				this.awaitingResponse = false;
				this.requestSent = false;
				return;
			}
			if (param instanceof ContactList2) {
				if (((ContactList2) param).getSize() == 0) {
					if (this.soundOn) {
						this.soundPlayer.playFile(this.soundNoMatchPath, -1);
					}
					this.awaitingResponse = false;
					this.requestSent = false;
					this.messageReceived = false;
					return;
				}
				this.shakeResults = (ContactList2) param;
				if (this.soundOn) {
					this.soundPlayer.playFile(this.soundMatchPath, -1);
				}
				ContactList2 buddies = this.shakeResults;
				if (historyStore == null) {
					LogWriter.debug(this.tag, "saveHistory null");
				} else {
					int size = buddies.getSize();
					LogWriter.debug(this.tag, "start save " + String.valueOf(size));
					// Entries are walked from last to first, and items that are not DocumentMeta
					// are skipped. For a title already in the store, the old record is deleted by
					// key and the existing entry is added again. A new title gets a HistoryEntry
					// copied field by field from the meta.
					for (int n = size - 1; n >= 0; --n) {
						if (!(buddies.get(n) instanceof DocumentMeta)) {
							continue;
						}
						HistoryEntry entry = new HistoryEntry();
						DocumentMeta result = (DocumentMeta) buddies.get(n);
						if (historyStore.getItem(result.getTitle()) != null) {
							HistoryEntry existing = historyStore
									.getItem(result.getTitle());
							if (existing != null && existing.getKey() != null) {
								historyStore.cache
										.deleteRecord(existing.getKey());
							}
							historyStore.addItem(existing);
							continue;
						}
						new StringBuffer("saved ").append(result.getTitle())
								.toString();
						LogWriter.emptyHook();
						entry.pageCount = result.getPageCount();
						entry.isbn = result.getIsbn();
						entry.series = result.getSeries();
						entry.language = result.getLanguage();
						entry.author = result.getAuthor();
						entry.publisher = result.getPublisher();
						entry.edition = result.getEdition();
						entry.volume = result.getVolume();
						entry.title = result.getTitle();
						historyStore.addItem(entry);
					}
				}

				// Exactly one result produces a single card; any other count makes dataReceived
				// open the list view instead.
				if (this.shakeResults.getSize() == 1) {
					this.hasResults = true;
				} else {
					this.hasResults = false;
				}
			}
			break;
		// Event 463: a String param becomes the warning text, otherwise a stock message is used.
		// The progress dialog is dismissed and the whole view is torn down through resetScreen.
		case 463:
			LogWriter.debug(this.tag, "Shake Err occured");
			if (param instanceof String) {
				err = (String) param;
			} else {
				err = StringTable.instance.lbsNoPos;
			}
			ViewManager.dismissProgress();
			MessageForm.showWarning(err);
			this.resetScreen();
			break;
		// Event 2005: a non-empty path string opens a progress dialog and queues a ScaleImageTask
		// for that file. An exception while doing so dismisses the dialog and shows an error.
		case 2005:
			if (!(param instanceof String)) {
				return;
			}
			if (data instanceof Integer) {
				Integer fileSize = (Integer) data;
				LogWriter.debug(this.tag,
						"fileSize: " + String.valueOf(fileSize.intValue()));
			}
			String imagePath = (String) param;
			try {
				if (StringUtil.isEmpty(imagePath)) {
					break;
				}
				LogWriter.debug(this.tag, "Path: " + imagePath);
				this.progressDialog = new LoadingScreen(
						StringTable.instance.loadingText, null);
				this.progressDialog.show();
				EventCenter.postRunnable(new ScaleImageTask(this,
						imagePath));
				this.repaint();
			} catch (Exception error) {
				if (this.progressDialog != null) {
					this.progressDialog.dismiss();
				}
				MessageForm
						.showWarning(StringTable.instance.programError);
			}
			break;
		default:
			break;
		// Events 2011 and 2012 close and reopen the sensor unless the history list was opened from
		// the button.
		case 2011:
			if (!historyOpened) {
				this.closeSensor();
			}
			break;
		case 2012:
			if (!historyOpened) {
				this.openSensor();
			}
			break;
		}
	}

	/**
	 * Must mirror the ids registered in the constructor.
	 */
	private void unregisterEvents() {
		EventCenter.unregisterHandler(462, this);
		EventCenter.unregisterHandler(463, this);
		EventCenter.unregisterHandler(212, this);
		EventCenter.unregisterHandler(443, this);
		EventCenter.unregisterHandler(2011, this);
		EventCenter.unregisterHandler(2012, this);
		EventCenter.unregisterHandler(2005, this);
	}

	/**
	 * Pixel offset of the bands during the animation: it rises by 3 per paint from 1 to 67, then
	 * falls back to 1.
	 */
	private int animStep;
	/**
	 * Set when the animation ends; it shows the spinner in onPaint and enables the report and
	 * answer checks in dataReceived.
	 */
	private boolean awaitingResponse;
	private LoadingScreen progressDialog;

	/**
	 * Runs for each batch of sensor data; samples count only while listening and while this view
	 * or its history list is on top.
	 */
	public void dataReceived(SensorConnection sensor, Data data[],
			boolean isDataLost) {
		if (this.sensorDataType == 1) {
			if (this.listening
					&& (ViewManager.getTopView() == this || ViewManager
							.getTopView() == this.historyView)) {
				// A new window starts with extreme bounds, so the first sample sets both the
				// minimum and the maximum.
				if (this.windowStart == -1L) {
					this.windowStart = System.currentTimeMillis();
					this.minZ = 99.0D;
					this.minY = this.minZ;
					this.minX = this.minZ;
					this.maxZ = -99D;
					this.maxY = this.maxZ;
					this.maxX = this.maxZ;
				}
				// data[0], data[1] and data[2] are treated as the three axes, and each contributes
				// the value VectorMath.magnitude returns for its doubles.
				this.minX = Math.min(VectorMath.magnitude(data[0].getDoubleValues()),
						this.minX);
				this.minY = Math.min(VectorMath.magnitude(data[1].getDoubleValues()),
						this.minY);
				this.minZ = Math.min(VectorMath.magnitude(data[2].getDoubleValues()),
						this.minZ);
				this.maxX = Math.max(VectorMath.magnitude(data[0].getDoubleValues()),
						this.maxX);
				this.maxY = Math.max(VectorMath.magnitude(data[1].getDoubleValues()),
						this.maxY);
				this.maxZ = Math.max(VectorMath.magnitude(data[2].getDoubleValues()),
						this.maxZ);
				// evaluate the collected ranges every 500 ms
				if (System.currentTimeMillis() - this.windowStart > 500L) {
					this.windowStart = -1L;
					// Shake test: the three ranges must sum to more than 45. For example, ranges
					// of 20, 15 and 12 sum to 47 and trigger. Either way, the next sample starts a
					// new window.
					double deltaX = this.maxX - this.minX;
					double deltaZ = this.maxZ - this.minZ;
					double deltaY = this.maxY - this.minY;
					double totalDelta = deltaX + deltaZ + deltaY;
					String.valueOf(totalDelta);
					if (totalDelta > 45.0D) {
						// Stops listening, hides any old card and resets the spinner before the
						// animation; an open history list on top is sent event 2010 and then
						// dropped.
						this.resultShown = false;
						this.listening = false;
						this.awaitingResponse = false;
						this.frameCounter = 0;
						if (this.historyView != null
								&& ViewManager.getTopView() == this.historyView) {
							EventCenter
									.postEvent(2010);
							this.historyView = null;
						}
						if (this.soundOn) {
							this.soundPlayer.playFile(this.soundShakePath, -1);
						}
						if (this.vibrateOn) {
							VibrationManager.getInstance().setTimeout(300);
						}
						ShakeView shake = this;
						shake.animatingUp = true;
						// Starts the opening half of the band animation at offset 1; onPaint
						// advances it.
						shake.animStep = 1;
						this.animating = true;
						LogWriter.debug(this.tag, "Animation started");
					} else if (this.awaitingResponse
							&& System.currentTimeMillis() - this.lastRequestTime > 2000L) {
						// requestSent keeps the report to one per shake; its answer is looked at in
						// the check 2000 ms later.
						if (!this.requestSent) {
							LogWriter.debug(this.tag, "Sending Request");
							ShakeManager.getInstance().reportShake();
							this.requestSent = true;
							this.lastRequestTime = System.currentTimeMillis();
							return;
						}
						// If no answer arrived by this second check, the flags below still clear,
						// so an unanswered report is dropped.
						if (this.messageReceived) {
							if (this.hasResults && this.shakeResults != null) {
								ShakeView current = this;
								this.avatarImage = null;
								// Fields of the first result are read this way: title as the
								// contact name and lookup key, page count as gender, language as
								// the subtitle and volume as the avatar username.
								DocumentMeta meta = (DocumentMeta) current.shakeResults
										.get(0);
								current.contactName = meta
										.getTitle();
								int gender = meta
										.getPageCount();
								current.resultSubtitle = meta
										.getLanguage();
								int saved = 0;

								this.contactUsername = meta
										.getVolume();
								// The avatar is first requested with false. On null, a second call
								// with true is made and its return is discarded, leaving events
								// 212 and 443 to draw an avatar that arrives later.
								this.avatarImage = AvatarCache.load(
										meta.getTitle(), this.contactUsername,
										false);
								if (this.avatarImage == null) {
									AvatarCache.load(
											this.contactName,
											this.contactUsername, true);
								}

								// A contact found in ContactStore and saved there is used as is;
								// otherwise a temporary Contact2 is filled from the result's
								// fields.
								this.contact = ContactStore
										.findContact(this.contactName);
								if (this.contact == null
										|| !ContactStore.isSaved(this.contact)) {
									this.contact = new Contact2();
									this.contact
											.setUsername(this.contactName);
									this.contact.setSex(gender);
									this.contact.setNickname(meta
											.getPublisher());
									this.contact.setSignature(meta
											.getSeries());
									this.contact.setRegion(meta
											.getIsbn());
									this.contact.setProvince(meta
											.getAuthor());
									this.contact.setAlias(meta
											.getEdition());
									this.contact.setType(meta
											.getFlags());
									this.contact
											.setVerifyContent(meta.getVolume());
								} else {
									saved = 1;
								}
								// A saved contact's name is the author cut to screen width - 110 -
								// suffix width, with friendSuffix appended. For example, a
								// 240-pixel screen and a 30-pixel suffix leave 100 pixels. Other
								// names are cut to screen width - 110.
								if (saved != 0) {
									int countWidth = DeviceProfile
											.textWidth(
													StringTable.instance.friendSuffix,
													Styles.emptyFont);
									int availableWidth = DeviceProfile.screenWidth
											- 110 - countWidth;
									String truncatedName = DeviceProfile
											.ellipsize(meta.getAuthor(),
													availableWidth,
													Styles.emptyFont);
									this.contactName = (new StringBuffer())
											.append(truncatedName)
											.append(
													StringTable.instance.friendSuffix)
											.toString();
								} else {
									int availableWidth = DeviceProfile
											.screenWidth - 110;
									this.contactName = DeviceProfile
											.ellipsize(meta.getAuthor(),
													availableWidth,
													Styles.emptyFont);
								}
								if (this.avatarImage == null) {
									this.avatarImage = DeviceProfile.avatarIcon;
								}
								// The card starts at y 180, and onPaint slides it toward
								// maxTopOffset.
								current.topOffset = 180;
								int cornerRadius = 10;
								System.currentTimeMillis();
								// The card image is 200 by 56 at alpha 127. The rounded fill uses
								// radius 10, and text and avatar go on top in the same layout
								// drawResult uses.
								this.resultCard = Image2.createImage(200, 56,
										-12435134);
								this.resultCard.setAlpha((byte) 127);
								this.resultCanvas = this.resultCard.getGraphics();
								this.resultCanvas.setColor(this.resultColor);
								this.resultCanvas.fillRoundRect(0, 0, 200, 58,
										cornerRadius, cornerRadius);
								this.resultCanvas.setColor(16777215);
								this.resultCanvas.drawImage(this.avatarImage, 5,
										5);
								this.resultCanvas.drawString(this.contactName,
										56, 3);
								this.resultCanvas.drawString(
										this.resultSubtitle, 56, 30);
								int nameWidth = DeviceProfile.textWidth(
										this.contactName, Styles.emptyFont);
								if (gender == 1) {
									this.resultCanvas.drawImage((DeviceProfile
											.loadImage("/icon/icon_boy.png")),
											nameWidth + 59, 5);
								} else if (gender == 2) {
									this.resultCanvas.drawImage((DeviceProfile
											.loadImage("/icon/icon_girl.png")),
											nameWidth + 59, 5);
								}
								// resultShown makes onPaint draw the card and enables its touch
								// handling.
								this.resultShown = true;
								this.requestSent = false;
							} else {
								// Several results from this response are shown as a list.
								if (this.shakeResults != null) {
									this.historyView = new ShakeResultView(
											this.shakeResults);
									ViewManager.pushView(this.historyView);
								}
							}
						}

						// Reset after every answer check, answered or not, so the next shake
						// starts a fresh report cycle.
						this.awaitingResponse = false;
						this.requestSent = false;
						this.messageReceived = false;
					}
				}
			}

		}
		// By Java precedence, the open-state test guards only the ChatView name; ChatViewNG or
		// FindMoreFriendView on top closes the sensor regardless of its state.
		if (sensor != null
				&& (sensor.getState() == 1 || sensor
						.getState() == 2)
				&& ViewManager.getTopView().getViewName() == "ChatView" || ViewManager.getTopView().getViewName() == "ChatViewNG" || ViewManager.getTopView().getViewName() == "FindMoreFriendView") {
			this.closeSensor();
		}
	}

	public void paint(Graphics2 graphics) {
		super.paint(graphics);
		onPaint(graphics);
	}

	/**
	 * Draws the bands, spinner, result card and sound-off icon and advances the animation state on
	 * each paint, so the animation's pace follows the repaint rate. The closing repaint keeps the
	 * view repainting.
	 */
	protected final void onPaint(Graphics2 graphics) {
		if (this.animating) {
			if (this.animatingUp) {
				graphics.drawImage(this.backgroundTop, 0, this.midY
						- this.animStep);
				graphics.drawImage(this.backgroundBottom, 0, this.bottomY
						+ this.animStep);
				this.animStep = this.animStep + 3;
				// The opening half ends when the offset reaches 65 or more: starting from 1 in
				// steps of 3, that is 67 after 22 paints.
				if (this.animStep >= 65) {
					this.animatingUp = false;
				}
			} else {
				graphics.drawImage(this.backgroundTop, 0, this.midY
						- this.animStep);
				graphics.drawImage(this.backgroundBottom, 0, this.bottomY
						+ this.animStep);
				this.animStep = this.animStep - 3;
				// The closing half ends at 2 or below, which is back at 1; that is when listening
				// resumes and the 2000 ms wait before reporting begins.
				if (this.animStep <= 2) {
					this.animating = false;
					this.lastRequestTime = System.currentTimeMillis();
					this.listening = true;
					this.awaitingResponse = true;
				}
			}
		} else {
			graphics.drawImage(this.backgroundTop, 0, this.topY);
			graphics.drawImage(this.backgroundBottom, 0, this.bottomYAlt);
		}
		if (this.awaitingResponse) {
			int centerX = DeviceProfile.screenWidth / 2 - 10;
			int y = this.midY + 120;
			// Spinner: frameCounter mod 96, divided by 8, picks one of 12 frames, each held for 8
			// paints and cropped 24 pixels high from loadingIcon. For example, a count of 50 gives
			// frame 6 at y 144.
			int frameOffset = (int) (this.frameCounter % 96L);
			int frameIndex = frameOffset / 8;

			this.loadingFrame = this.loadingIcon.crop(0, frameIndex * 24, 24, 24,
					false);
			graphics.drawImage(this.loadingFrame, centerX, y);
			this.frameCounter = this.frameCounter + 1L;
			String hintText = StringTable.instance.shakeSearching;
			int hintWidth = DeviceProfile.textWidth(hintText,
					Styles.smallFont);
			int textX = 90;
			// The hint text starts at x 90 unless it is wider than 140 pixels, in which case it
			// starts at 20.
			if (hintWidth > 140) {
				textX = 20;
			}
			graphics.drawString(hintText, textX, y + 26);
		}

		if (this.resultShown) {
			int maxOffset = 4;
			// The card slides down 4 pixels per paint until it passes maxTopOffset. For example,
			// on a 400-pixel screen it goes from 180 to 256 after 19 paints. When the limit is
			// below 180 the card stays at 180.
			if (this.topOffset < this.maxTopOffset) {
				this.topOffset += maxOffset;
			}
			int offsetY = this.topOffset;
			graphics.drawImage(this.resultCard, 20, offsetY);
			this.invalidate();
			this.repaint();
		}

		if (!this.soundOn) {
			graphics.drawImage(this.soundOffIcon, DeviceProfile.screenWidth
					- 30, 10);
		}

		this.repaint();
	}

	/**
	 * Releases the sensor on pause when a ShakeView is on top; onResume reopens it under the same
	 * test.
	 */
	protected final void onPause() {
		super.onPause();
		if (ViewManager.getTopView() instanceof ShakeView) {
			this.closeSensor();
		}
	}

	protected final void onResume() {
		super.onResume();
		if (ViewManager.getTopView() instanceof ShakeView) {
			this.openSensor();
		}
	}

	/**
	 * Reopens the sensor once the history list has been opened from the button.
	 */
	public final void resumeSensorIfOpened() {
		if (historyOpened) {
			this.openSensor();
		}
	}

	/**
	 * These static accessors give package helpers such as ScaleImageTask access to the view's
	 * private state.
	 */
	static int getMaxImageBytes(ShakeView view) {
		return view.maxImageBytes;
	}

	static LoadingScreen getProgressDialog(ShakeView view) {
		return view.progressDialog;
	}

	static String getTag(ShakeView view) {
		return view.tag;
	}

	static int getImageHeight(ShakeView view) {
		return view.imageHeight;
	}

	static void saveImage(ShakeView view, Image2 image) {
		view.saveImage(image);
	}

	static int getImageWidth(ShakeView view) {
		return view.imageWidth;
	}

	/**
	 * Asks AppUtils.createThumbnail for a width-by-height thumbnail of path, with an
	 * ImageScaleCallback for this view; a false return is logged and passed on.
	 */
	static boolean scaleImage(ShakeView view, String path, int width,
			int height) {
		if (!AppUtils.createThumbnail(path, width, height,
				new ImageScaleCallback(view))) {
			LogWriter.debug(view.tag, "scale Img fail");
			return false;
		}
		return true;
	}
}
