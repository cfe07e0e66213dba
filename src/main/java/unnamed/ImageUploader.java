/*
 * Uploads an image for a chat message in successive chunks of one ImageRequest under cmdId 9.
 * send(ChatMessage, byte[]) fills the header, the users, the message id and the total length once,
 * then sends the first chunk. SendImageCallback then rewrites only the offset, chunk length and
 * data on the same body for each later chunk, using the timing fields here to size it.
 */
package unnamed;

public final class ImageUploader extends NetScene {
	private ChatMessage msg;
	NetRequest request = null;
	/**
	 * offset is the index of the first byte of the chunk in flight and chunkLen is its length. The
	 * callback advances offset by chunkLen after each accepted reply.
	 */
	int offset;
	int chunkLen;
	byte[] data;
	ImageRequest body;
	/**
	 * startTime times the whole upload; lastChunkTime is reset at each send so the callback can
	 * measure one round trip.
	 */
	long startTime;
	long lastChunkTime;
	
	public ImageUploader() {
	}
	
	/**
	 * send
	 */
	public final boolean send() {		
		return false;//always return false
	}
	
	/**
	 * send local image
	 * 发送图片文件，分多个包发送
	 * @param msg 消息对象
	 * @param file image file bytes
	 * @return true means success
	 */
	public final boolean send(ChatMessage msg,byte[] file) {
		if(file==null)
			return false;
		this.msg = msg;
		this.data =file;
		this.offset = 0;
		// The first chunk is at most 8192 bytes. An empty array gives a zero-length first chunk,
		// after which the first reply already counts as finished.
		this.chunkLen = Math.min(this.data.length, 8192);
		LogWriter.info("NetSceneSendMsgImg", new StringBuffer("send image start total len=").append(file.length).toString());
		this.startTime=this.lastChunkTime=System.currentTimeMillis();
	
		Identity hdr = NetRequest.buildHead(0);
		body = ImageRequest.create();
		body.setHeader(hdr);
		String meName = ServiceLocator.getInstance().getSettings().getString((short) 0);
		body.setFromUser(AppUtils.fromString(meName));
		body.setToUser(AppUtils.fromString(this.msg.getTalker()));
		String digest = new StringBuffer().append(this.msg.getTalker()).append(this.msg.getMsgId()).append(this.msg.getContent()).toString();
		// The message id is the same talker, local id and content string that MessageSender uses
		// as its digest.
		body.setMsgId(AppUtils.fromString(digest));
		body.setTotalLen(this.data.length);
		body.setOffset(this.offset);
		body.setChunkLen(this.chunkLen);
		body.setData(AppUtils.fromBytesRange(this.data, this.offset, this.chunkLen));

		request = new NetRequest();
		request.payload = body;
		request.cmdId = 9;
		request.callback = createCallback();
		LogWriter.debug("NetSceneSendMsgImg", new StringBuffer("send first send len=").append(this.chunkLen).toString());
		return NetSceneQueue.getInstance().send(request);
	}

	public final void cancel() {
		request.callback = null;
	}
	
	
	AsyncCallback createCallback(){
		return new SendImageCallback(this);
	}
}
