/*
 * Handles the reply to each chunk of a chunked head-image upload, reading and writing the
 * DataChunkScene's request, offset, totalLength, sentCount, maxChunks, data, userName and
 * callback. A valid reply either calls scene.send() for the next chunk or, once the acknowledged
 * offset reaches totalLength, finishes the upload and notifies the scene's callback. Every failure
 * posts event 426.
 */
package unnamed;

final class HeadImgUploadCallback extends AsyncCallback
{

    private final DataChunkScene scene;

    HeadImgUploadCallback(DataChunkScene scene)
    {
        super();
        this.scene = scene;
    }

    public final void onAdd(Object openHandle)
    {
        LogWriter.debug("NetSceneUploadHDHeadImg", "send image success !");
        byte responseData[] = scene.request.data;
        HeadImgUploadResponse headImgUploadResponse = null;
        try
        {
            headImgUploadResponse = HeadImgUploadResponse.parseFrom(responseData);
            int i = headImgUploadResponse.getBaseResponse().getRet();
            if(i != 0)
            {
                LogWriter.error("NetSceneUploadHDHeadImg", new StringBuffer("send img fail  ret =").append(i).toString());
                scene.callback.onRemove(AsyncCallback.ZERO);
                EventCenter.postEvent(426, i);
                return;
            }
            // Caps the round trips. Once sentCount exceeds maxChunks the upload stops with
            // -800000, and only the event is posted, not scene.callback.
            if(scene.sentCount > scene.maxChunks)
            {
                EventCenter.postEvent(426, -800000);
                return;
            }
            // The reported offset must lie between 0 and both totals. With totalLength 5000, an
            // offset of 6000 or -1 ends the upload.
            if(headImgUploadResponse.getOffset() > headImgUploadResponse.getTotalLength() || headImgUploadResponse.getOffset() < 0 || headImgUploadResponse.getOffset() > scene.totalLength)
            {
                EventCenter.postEvent(426, -800000);
                return;
            }
            // Stored before send(), so the next chunk starts where the server says it stopped. For
            // example, offset 4096 of 5000 sends again and offset 5000 completes.
            scene.offset = headImgUploadResponse.getOffset();
            if(scene.offset >= scene.totalLength)
            {
                // The uploaded bytes are decoded, cached under userName as a 46x46 JPEG at quality
                // 100, and the full-size image is posted with event 427.
                Image2 image2 = Image2.decode(scene.data, 0, scene.data.length);
                Image2 thumbnail = image2.scale(46, 46);
                byte jpeg[] = AppUtils.encodeJpeg(thumbnail, 100);
                AvatarCache.save(scene.userName, jpeg);
                EventCenter.postEvent(427, image2);
                scene.callback.onAdd(headImgUploadResponse);
                // The image bytes are no longer needed, so they are dropped and collection is
                // requested.
                scene.data = null;
                System.gc();
                return;
            }
            scene.send();
            return;
        }
        catch(Exception exception)
        {
            scene.callback.onRemove(AsyncCallback.ZERO);
            exception.printStackTrace();
            EventCenter.postEvent(426, -800000);
            return;
        }
    }

    public final void onRemove(Object openHandle)
    {
    	LogWriter.debug("NetSceneUploadHDHeadImg", "send image error !");
        scene.callback.onRemove(AsyncCallback.ZERO);
        EventCenter.postEvent(426, -800000);
    }
}
