/*
 * Drives the chunked image upload. Each successful reply advances ImageUploader's offset and
 * either finishes, or resizes the next chunk by how long the last one took and sends it on a fresh
 * NetRequest with a fresh callback. Progress and the final reply go to the scene's callback, and
 * any error reports this callback's inherited result.
 */
package unnamed;

final class SendImageCallback extends AsyncCallback {
	private final ImageUploader scene;
	
	SendImageCallback(ImageUploader scene){
		this.scene = scene;
	}
	
	public final void onAdd(Object obj) {
		byte[] resBuf = scene.request.data;
		ImageResponse resp = null;
		try {
			resp = ImageResponse.parseFrom(resBuf);
		
			int ret = resp.getHeader().getRet();
			if (ret != 0) {
				LogWriter.error("NetSceneSendMsgImg", new StringBuffer("send img fail  ret =").append(ret).toString());
				// A rejected chunk ends the upload, and no later chunk is sent.
				scene.callback.onRemove(result);
				return;
			}
			this.scene.offset +=this.scene.chunkLen;
			if(this.scene.offset>=this.scene.data.length){
				LogWriter.debug("NetSceneSendMsgImg", new StringBuffer("send image finish len=").append(this.scene.data.length).append(",time=").append(System.currentTimeMillis()-this.scene.startTime).toString());
				this.scene.callback.onAdd(resp);
			}else{
				long speed =System.currentTimeMillis()-this.scene.lastChunkTime;
				LogWriter.debug("NetSceneSendMsgImg", new StringBuffer("speed =").append(this.scene.chunkLen).append(",time=").append(speed).toString());
				// A round trip under 2 s doubles the chunk, one over 5 s halves it when it is
				// above 8192, and anything between keeps it. For a 100000-byte image answered
				// quickly each time, the chunks go 8192, 16384 and 32768, then 65536 is capped to
				// 61440 and cut to the 42656 bytes left, which finishes at offset 100000.
				if(speed<2000){
					this.scene.chunkLen=this.scene.chunkLen<<1;
					LogWriter.debug("NetSceneSendMsgImg", new StringBuffer("xxx speed up send len=").append(this.scene.chunkLen).toString());
				}else if(this.scene.chunkLen>8192&&speed>5000){
					this.scene.chunkLen=this.scene.chunkLen/2;
					LogWriter.debug("NetSceneSendMsgImg", new StringBuffer("xxx speed down send len=").append(this.scene.chunkLen).toString());
				}
				// The chunk is clamped to 8192..61440 before being cut to the bytes left, so only
				// the last chunk can be shorter than 8192.
				this.scene.chunkLen=Math.max(this.scene.chunkLen, 8192);
				this.scene.chunkLen=Math.min(this.scene.chunkLen, 61440);
				this.scene.lastChunkTime=System.currentTimeMillis();
				this.scene.chunkLen=Math.min(this.scene.data.length-this.scene.offset, this.scene.chunkLen);
				this.scene.body.setOffset(this.scene.offset);
				this.scene.body.setChunkLen(this.scene.chunkLen);
				this.scene.body.setData(AppUtils.fromBytesRange(this.scene.data, this.scene.offset, this.scene.chunkLen));
				LogWriter.debug("NetSceneSendMsgImg", new StringBuffer("send next offset=").append(this.scene.offset).append(",sendlen=").append(this.scene.chunkLen).toString());
				// A new request and callback per chunk keeps scene.request pointing at the one
				// whose reply onAdd reads next, while the body object is reused.
				this.scene.request = new NetRequest();
				this.scene.request.payload = this.scene.body;
				this.scene.request.cmdId = 9;
				this.scene.request.callback = this.scene.createCallback();
				NetSceneQueue.getInstance().send(this.scene.request);
				// onStart carries the new offset, which is the number of bytes already accepted,
				// and fires after the next chunk is queued.
				this.scene.callback.onStart(new Integer(this.scene.offset));
			}
		} catch (Exception e) {
			this.scene.callback.onRemove(result);
			e.printStackTrace();
		}
	}

	public final void onRemove(Object obj) {
		this.scene.callback.onRemove(result);
		LogWriter.debug("NetSceneSendMsgImg", "send image error !");
	}

	
}
