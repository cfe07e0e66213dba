package com.tencent.mm.ui;

import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VideoControl;

import unnamed.Styles;
import unnamed.StringTable;
import unnamed.DeviceProfile;
import unnamed.MessageForm;
import unnamed.BaseFormView;
import unnamed.ActionListener;
import unnamed.Alignment;
import unnamed.LogWriter;
import unnamed.AppUtils;
import unnamed.ImageFormat;
import unnamed.EventCenter;
import unnamed.PlatformService;
import unnamed.Image2;
import unnamed.CaptureItem;
import unnamed.ImageEncoder;

/**
 * Take photo from camera.
 */
public final class CameraView extends BaseFormView
        implements ActionListener, PlayerListener {
    
    /** The capture connection. */
    private CaptureItem captureConnection;
    
    /** The player. */
    private Player player;
    
    /** The video control. */
    private VideoControl videoControl;
    
    /** The camera id. */
    private int cameraId;
    
    /** The camera unavailable. */
    private boolean cameraUnavailable = false;
    
    /**
     * Instantiates a new camera view.
     *
     * @param id the id
     */
    private CameraView(int id) {
        super(StringTable.instance.cameraTitle);
        showTip(StringTable.instance.cameraTitle);
        // Passing false keeps the soft key bar visible.
        setFullScreen(false);
        getStyle().setMargin(0, 0, 0, 0);
        setLayout(new Alignment(2));
        this.cameraId = id;
        // initCapture runs inside the constructor, so cameraUnavailable is already final for this
        // attempt when showCameraView reads it; the capture item is added to the form later, in
        // onShow.
        initCapture();
        setBackCommand(Styles.bodyStyle);
    }

    /**
     * Show camera view.
     *
     * @param id the id
     */
    public static void showCameraView(int id) {
        CameraView view = new CameraView(id);
        // When opening failed the view is never pushed. The warning appears only if
        // ViewManager.getTopView returns a view; otherwise the failure is just logged.
        if (view.cameraUnavailable) {
            BaseFormView bfv = ViewManager.getTopView();
            if (bfv == null) {
                LogWriter.debug(
                        "CameraView", "ViewStack error in showCameraView");
                return;
            }
            MessageForm.showWarning(
                    StringTable.instance.cameraUnavailableText);
        } else {
            ViewManager.pushView(view);
        }
    }
    
    /* (non-Javadoc)
     * @see unnamed.BaseFormView#onShow()
     */
    public void onShow() {
        // The capture item joins the form only when opening succeeded; otherwise the view leaves
        // with goBackOne.
        if (!cameraUnavailable) {
            addComponent(captureConnection);
            super.onShow();
        } else {
            ViewManager.goBackOne();
        }
    }

    /* (non-Javadoc)
     * @see unnamed.BaseFormView#onKeyReleased(int)
     */
    public void onKeyReleased(int code) {
        LogWriter.debug("CameraView", "keyCode = " + code);
        // Only codes 5 and -5 take a snapshot, and every code, these included, still reaches the
        // base handler.
        switch (code) {
            case 5:
            case -5:
                takeSnapshot();
                break;
        }
        super.onKeyReleased(code);
    }
    
    /* (non-Javadoc)
     * @see unnamed.BaseFormView#onPointerDown(int, int)
     */
    public void onPointerDown(int x, int y) {
        // A press anywhere takes a snapshot before the base handler sees the event.
        takeSnapshot();
        super.onPointerDown(x, y);
    }

    /**
     * Inits the capture.
     */
    private void initCapture() {
        try {
            captureConnection =
                new CaptureItem(
                    "capture://image");

            captureConnection.setAutoRefresh(false);
            captureConnection.open();
            captureConnection.configure(
                    DeviceProfile.CAMERA_PARAMS);
            // The stream is opened as a Player and then realized and prefetched, in that order.
            // The MMAPI player must be realized before getControl can return its VideoControl.
            player = (Player) captureConnection.openStream();
            player.realize();
            player.prefetch();
            videoControl =
                (VideoControl) player.getControl("VideoControl");
        } catch (Exception e) {
            LogWriter.error("CameraView", e.getMessage());
            // Any failure closes a player already obtained and marks the camera unavailable.
            if (player != null) {
                player.close();
                player = null;
            }
            cameraUnavailable = true;
        }
    }
    
    /**
     * Release capture.
     */
    private void releaseCapture() {
        // Closes and forgets the player, then removes and drops the capture item, so the next
        // initCapture starts from new objects.
        if (player != null) {
            player.close();
            player = null;
        }
        removeComponent(captureConnection);
        captureConnection = null;
    }
    
    /* (non-Javadoc)
     * @see unnamed.BaseFormView#onDetach()
     */
    protected void onDetach() {
        // The base detach runs first, then the camera is freed. onResume reopens it through
        // initCapture.
        super.onDetach();
        releaseCapture();
    }
    
    /* (non-Javadoc)
     * @see unnamed.BaseFormView#onResume()
     */
    protected void onResume() {
        super.onResume();
        // initCapture builds new connection, player and control objects. The item is added only if
        // that succeeded.
        initCapture();
        if (!cameraUnavailable) {
            addComponent(captureConnection);
        }
    }
    
    /**
     * Take snapshot.
     */
    private void takeSnapshot() {
        // On touch devices the capture tip is shown and the screen refreshed, and the rest is
        // handed to a UiTaskRunnable posted on EventCenter instead of running inline. Other
        // devices process the snapshot at once.
        if (DeviceProfile.hasTouchPanel()) {
            showTip(StringTable.instance.captureText);
            refresh();
            EventCenter.postRunnable(new UiTaskRunnable(this));
        } else {
            processSnapshot();
        }
    }
    
    /**
     * Process snapshot.
     */
    private void processSnapshot() {
        byte[] data;
        try {
            String param = PlatformService.getImageEncodingParams();
            // The encoding string from PlatformService is passed unchanged to getSnapshot. The
            // code treats a null result as no image.
            data = videoControl.getSnapshot(param);

            // The player is stopped as soon as getSnapshot returns, before the result is checked.
            player.stop();
            // With no data the capture is released, a toast is shown and the view steps back.
            if (data == null) {
                LogWriter.emptyHook2();
                releaseCapture();
                ViewManager.showToast(
                        StringTable.instance.noSnapshotText);
                ViewManager.goBackOne();
                return;
            }
            // An angle of 0 means the captured bytes are used unchanged as newData. Any other
            // angle decodes, rotates and re-encodes the image.
            int angle = AppUtils.getExifOrientation(data);
            LogWriter.debug("CameraView", "angle = " + angle);
            byte[] newData = null;
            if (angle != 0) {
                // Rotate the snapshot by the detected angle and re-encode it
                Image2 img = AppUtils.decodeImage(data);
                new StringBuffer().append("before rotate len = ")
                    .append(data.length).toString();
                LogWriter.emptyHook2();
                if (img == null) {
                    LogWriter.warn("CameraView", "img == null");
                }
                Image2 imgRotate = img.rotate(angle);
                if (imgRotate == null) {
                    LogWriter.warn("CameraView", "imgRotate == null");
                } else {
                    // The rotated image is encoded with the argument 70, and the encoder is closed
                    // right after this one use.
                    ImageEncoder encoder = new ImageEncoder();
                    newData = encoder.encode(imgRotate.getImage(), 70);
                    encoder.close();
                }
            } else {
                newData = data;
            }
            // The detected format and the new length are only logged.
            ImageFormat imgType = AppUtils.detectImageFormat(newData);
            LogWriter.debug("CameraView", "xxxx img format =" + imgType.name
                                + ",after rotate len=" + newData.length);
            SendPhotoView p = 
                new SendPhotoView(newData);
            // The listener gets the original bytes and the possibly rotated ones. When the angle
            // is 0 both arguments are the same array.
            p.listener = new CameraEntryHandler(this, data, newData);
                    
            // The capture is released before replaceView puts SendPhotoView in this view's place.
            releaseCapture();
            ViewManager.replaceView(p, 1);
        } catch (Exception e) {
            // Any exception while capturing, rotating or encoding ends the same way: release,
            // failure toast, one step back.
            releaseCapture();
            ViewManager.showToast(
                    StringTable.instance.captureFailedText);
            ViewManager.goBackOne();
            LogWriter.debug("CameraView",
                    "err: " + e.toString());
        }
    }
    
    /* (non-Javadoc)
     * @see unnamed.BaseFormView#resetScreen()
     */
    public void resetScreen() {
        // Closes the player and removes the capture item before the base reset. Unlike
        // releaseCapture, it leaves both fields holding their objects.
        if (player != null) {
            player.close();
        }
        removeComponent(captureConnection);
        super.resetScreen();
    }
    
    /**
     * Builds the content.
     */
    public void buildContent() {
        // finishBuild then sets player and videoControl to null, so after buildContent the view
        // holds no player while captureConnection is kept.
        if (player != null) {
            player.close();
        }
        finishBuild();
    }

    /**
     * Player update.
     * 
     * @param player
     *            the player
     * @param event
     *            the event
     * @param eventData
     *            the event data
     */
    public void playerUpdate(Player player, String event, Object eventData) {
    }

    public String getViewName() {
        return "CameraView";
    }

    /**
     * Gives package classes a way to run the private processSnapshot on a given view.
     */
    static void runSnapshot(CameraView view) {
        view.processSnapshot();
    }

    /**
     * cameraId is set once in the constructor, and this class reads it only here.
     */
    static int getCameraId(CameraView view) {
        return view.cameraId;
    }

    /** Full screen: the soft key bar hides. */
    private void setFullScreen(boolean fullScreen) {
        setShowSoftKeys(!fullScreen);
    }

    /** Drops the closed player and its controls. */
    private void finishBuild() {
        player = null;
        videoControl = null;
    }
}
