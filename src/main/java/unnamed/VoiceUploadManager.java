/*
 * Records voice messages and uploads them one file at a time. startRecord fixes the conversation,
 * start time and file name. The 256 event then stores a chat message and a voice record and queues
 * the file; 257 marks a failed recording, 260 stops recording and 266 initializes. uploadList
 * keeps file names in order, and the uploading flag allows only one NetSceneUploadVoice in flight.
 * VoiceUploadCallback clears that flag through onUploadProgress, onUploadEnd or onUploadError and
 * then calls uploadNext again.
 */
package unnamed;

import java.util.Vector;

public final class VoiceUploadManager implements EventHandler {

	private MsgKeyHelper voiceInfoStorage;
	private AudioRecorder recorder;
	/**
	 * File names waiting to upload; the head is the file being sent and stays there until it ends
	 * or fails.
	 */
	private Vector uploadList;
	/**
	 * True while a chunk request is in flight; uploadNext does nothing while it is set, and the
	 * callbacks clear it before calling uploadNext again.
	 */
	private boolean uploading;

	private boolean initialized;

	/**
	 * Set by startRecord and read when the 256 event builds a new voice record: recordPath becomes
	 * its user and the chat talker, talker its human field, recordStartTime its create time, and
	 * fileName its key.
	 */
	private String recordPath;
	private int recordStartTime;
	private String talker;
	private String fileName;

	/**
	 * Handlers are registered here and release never removes them, so events keep arriving after
	 * release and can run init again.
	 */
	public VoiceUploadManager() {

		recorder = null;
		recordPath = null;
		talker = null;
		fileName = null;
		uploadList = null;
		uploading = false;
		voiceInfoStorage = null;
		recordStartTime = 0;
		initialized = false;

		EventCenter.registerHandler(266, this);
		EventCenter.registerHandler(256, this);
        EventCenter.registerHandler(257, this);
        EventCenter.registerHandler(260, this);
	}

	/**
	 * Returns early without setting initialized when no account is logged in, so the next call
	 * tries again; an exception thrown before initialized is set is logged and also leaves it
	 * unset.
	 */
	public final void init() {

		if (initialized) {
			return;
		}
		
		if (!AccountMgr.isLoggedIn()) {
		    return;
		}
		
		try {

			voiceInfoStorage = ServiceLocator.getInstance().getBizStorage();
			voiceInfoStorage.checkFailedUploadVoices();

			if( !DeviceInfo.supportsMediaCapture() ) {
				recorder = null;
			} else {
				recorder = new AudioRecorder();
			}
			uploadList = new Vector();
			uploading = false;
			initialized = true;

			uploadNext();

		} catch (Exception e) {
			LogWriter.error("UploadVoiceMgr", new StringBuffer("UploadVoiceMgr init faild:")
			.append(e.toString()).toString());
		} 
	}

	/**
	 * Drops all state and clears initialized, so the next call that runs init starts over with a
	 * new empty queue.
	 */
	public final void release() {

		voiceInfoStorage = null;
		recorder = null;
		uploadList = null;
		uploading = false;
		initialized = false;
	}
	
	public final void handleEvent(int evtId, Object param1, Object param2) {
	    switch (evtId) {
			case 256: {
				LogWriter.emptyHook2();
				if (!initialized) {
				    init();
				}
				
				final Object param = param1;
				if (null == param) {
					break;
				}

				if (!(param instanceof Integer)) {
					break;
				}
				
				if (null == voiceInfoStorage || null == uploadList) {
					LogWriter.error("UploadVoiceMgr", "voiceInfoStg == null || uploadList == null");
					break;
				}
				
				// Looks up the record by the file name from the last startRecord; if it is
				// missing, a new one is built from the recording fields with status 0 and zero
				// server ids.
				FileMessage fileMessage = voiceInfoStorage.getVoiceInfoByFileName(fileName);
				if (null == fileMessage) {
					fileMessage = FileMessage.newBuilder()
							.setId(0)
							.setFileName(fileName)
							.setUser(recordPath)
							.setClientId(new StringBuffer().append(recordPath).append(0)
									.append(System.currentTimeMillis()).toString())
							.setNetTimes(0)
							.setStatus(0)
							.setNetOffset(0)
							.setMsgSvrId(0)
							.setFileNowSize(1)
							.setCreateTime(recordStartTime)
							.setLastModifyTime((long)recordStartTime)
							.setMsgLocalId(0)
							.setVoiceLength(0)
							.setHuman(talker)
							.setTotalLen(0)
							.setReserved2("")
							.build();
				}
				// The size is the Integer minus 6, so 1006 gives a current size and total length
				// of 1000.
				int fileSize = ((Integer)param).intValue() - 6;
				fileMessage.setFileNowSize(fileSize);
				fileMessage.setTotalLen(fileSize);
				fileMessage.setLastModifyTime(System.currentTimeMillis());

				fileMessage.setStatus(3);
				fileMessage.setVoiceLength((int)recorder.getDuration());

				// insert the chat message, then save the voice info
				ChatMessage chatMessage = ChatMessage.builder()
						.setMsgId(0).setSvrId(0).setType(34).setStatus(1)
						.setSend(true).setRead(true).setCreateTime(fileMessage.getCreateTime())
						.setTalker(fileMessage.getUser())
						.setContent(ByteWriter.formatLogLine(fileMessage.getHuman(), 
								fileMessage.getVoiceLength(),
								false))
						.setExtra("").setFlags(0)
						.build();
				
				// The message row id is stored as msgLocalId before the voice record is saved,
				// which links the two.
				int msgId = ServiceLocator.getInstance().getMessageStore()
						.insertMessage(chatMessage.getTalker(), chatMessage);
				fileMessage.setMsgLocalId(msgId);
				boolean insertOrUpdateSucc = voiceInfoStorage.saveVoiceInfo(
						fileMessage.getFileName(), fileMessage);
				// If saving the voice record fails, the inserted message is set to status 5 and
				// the file is not queued.
				if (!insertOrUpdateSucc) {
					LogWriter.error("UploadVoiceMgr", "insertOrUpdate VoiceInfo fail");

					chatMessage.setStatus(5);
					ServiceLocator.getInstance().getMessageStore()
							.updateMessage(chatMessage.getTalker(), msgId, chatMessage);
					
					return;
				}

				// put into uploadList, then upload it
				new StringBuffer("info.fileName:")
				.append(fileMessage.getFileName())
				.append(" info.totalLen:")
				.append(fileMessage.getTotalLen())
				.append(" info.status:")
				.append(fileMessage.getStatus())
				.append(" info.fileNowSize:")
				.append(fileMessage.getFileNowSize())
				.append(",netOffset=")
				.append(fileMessage.getNetOffset())
				.toString();
				LogWriter.emptyHook2();

				// Names already present are not added again, so a file sits in the queue at most
				// once.
				if (!uploadList.contains(fileMessage.getFileName())) {
					uploadList.addElement(fileMessage.getFileName());
				}
				uploadNext();
				break;
			}
			case 257:
				LogWriter.error("UploadVoiceMgr", "ON_MGR_RECORD_ERR");
				if (!initialized) {
				    init();
				}
				if (null == voiceInfoStorage || null == uploadList) {
					LogWriter.error("UploadVoiceMgr", "voiceInfoStg == null || uploadList == null");
					break;
				}
				FileMessage fileMessage = voiceInfoStorage.getVoiceInfoByFileName(fileName);
				if (null == fileMessage) {
					LogWriter.error("UploadVoiceMgr", "info should not be null");
					break;
				}
				// Status 98 marks the failed recording in storage, and removing the name from the
				// queue stops any upload of it.
				fileMessage.setStatus(98);

				// update status in DB
				voiceInfoStorage.updateVoiceInfoByFileName(fileMessage.getFileName(), fileMessage);

				if (uploadList.contains(fileName)) {
					uploadList.removeElement(fileName);
				}
				break;
			case 260:
				// too long, stop recording
				LogWriter.warn("UploadVoiceMgr", "ON_MGR_RECORD_TOO_LONG");
				stopRecord();
				break;

			case 266:
			    init();
			    break;
		    default:
		    	break;
	    }
	}

	// 判断当前是否正在录音
	public final boolean isRecording() {

		// Without a recorder, as on a device without media capture, this is always false.
		if (null == recorder) {
			return false;
		} else {
			return recorder.isRecording();
		}
	}

	/**
	 * Returns false when there is no recorder, the path is empty, or a recording is already
	 * running; otherwise it sets the fields used by the 256 event and records into the
	 * sub-directory 2 path followed by the file name.
	 */
	public final boolean startRecord(String path) {

		if (!initialized) {
			init();
		}
		if (null == recorder) {
			return false;
		}
		if( StringUtil.isEmpty(path) ) {
			return false;
		}
		if( recorder.isRecording() ) {
			LogWriter.error("UploadVoiceMgr", "Recorder had recording...");
			return false;
		}
		recordPath = path;
		recordStartTime = MessageUtils.nextSeqId();
		fileName = MsgKeyHelper.makeVoiceFileName(path, recordStartTime);
		talker = ServiceLocator.getInstance().getSettings().getString((short) 0);

		String path2 = ServiceLocator.getInstance().getSubDirPath(2);
		return recorder.startRecording(path2 + fileName);
	}

	public final boolean stopRecord() {

		if (null == recorder) {
			return false;
		}
		return recorder.stopRecording();
	}

	/**
	 * Resets the stored record to status 3, offset 0 and a cleared net count so the file is sent
	 * again from the start, then queues it once and starts the queue. Nothing happens for an empty
	 * name, an unknown record, or a queue that init has not created.
	 */
	public final void enqueueUpload(String fileName) {
		if (StringUtil.isEmpty(fileName)){
			return;
		}

		if (!initialized) {
			init();
		}

		if (null != uploadList) {
			FileMessage info = ServiceLocator.getInstance().getBizStorage().getVoiceInfoByFileName(fileName);
			if (null == info) {
				return;
			}
			info.setStatus(3);
			info.setNetOffset(0);
			info.clearNetTimes(0);

			// reset the upload state in DB
			ServiceLocator.getInstance().getBizStorage().updateVoiceInfoById(info.getId(), info);

			if (!uploadList.contains(fileName)) {
				uploadList.addElement(fileName);
			}

			uploadNext();
		}
	}

	/** Takes the voice file fileName out of the upload queue (not the one being sent). */
	public final void removeVoice(String fileName) {
		if (null == uploadList || StringUtil.isEmpty(fileName)) {
			return;
		}
		if (uploading && uploadList.size() > 0 && fileName.equals(uploadList.firstElement())) {
			return;
		}
		uploadList.removeElement(fileName);
	}

	private void uploadNext() {

		if (uploading) {
			LogWriter.warn("UploadVoiceMgr", "tryToUploadVoice : isUploading == true");
			return;
		}

		if ( null != uploadList && uploadList.size() > 0) {

			String fileName = (String)uploadList.firstElement();
            FileMessage info = ServiceLocator.getInstance().getBizStorage().getVoiceInfoByFileName(fileName);
            // Entries with no stored record are dropped and the next one is tried, with one
            // recursive call per dropped entry.
            if (info == null) {
            	LogWriter.debug("UploadVoiceMgr", "info is null");
            	uploadList.removeElement(fileName);
            	uploadNext();
            	return;
            }

            LogWriter.debug("UploadVoiceMgr", "info.getTotalLen =" + info.getTotalLen()
            		+ ", info.getNetOffset =" + info.getNetOffset());

            // treated as the last chunk once the offset is within 6000 bytes of the total length
            boolean isFinished = info.getTotalLen() == 0? false : (info.getNetOffset() + 6000 >= info.getTotalLen());

            // The flag is set before send, so calls made during send find it set; afterwards it
            // reflects whether send succeeded.
            uploading = true;

			NetSceneUploadVoice scene = new NetSceneUploadVoice(fileName, isFinished? 1: 0);
			boolean result = false;
			scene.setCallback(new VoiceUploadCallback(this, fileName, isFinished? 1: 0));
	        result = scene.send();
	        uploading = result;

	        if (!result) {
	            // A failed send drops the file and fires event 211, but does not itself start the
	            // next entry.
	            onUploadError(fileName);
	        }
		}
	}
	
	private void onUploadError(String fileName) {

		LogWriter.error("UploadVoiceMgr", new StringBuffer("onUploadError, fileName = ")
				.append(fileName).toString());
		
		uploading = false;

        Event event = new Event(211, fileName);
        event.dispatch();

		// remove from queue
		uploadList.removeElement(fileName);
	}

	/**
	 * After a chunk, the flag is cleared and event 209 is fired; the file stays at the head, so
	 * the next uploadNext sends that file again.
	 */
	static void onUploadProgress(VoiceUploadManager uploadManager, String fileName) {

		LogWriter.info("UploadVoiceMgr", new StringBuffer("onUploadProgress, fileName = ")
				.append(fileName).toString());
		
		uploadManager.uploading = false;

        Event event = new Event(209, fileName);
        event.dispatch();
	}

	/**
	 * Fires event 210 and removes the file, so the next uploadNext moves on to the following file.
	 */
	static void onUploadEnd(VoiceUploadManager uploadManager, String fileName) {
	    
		LogWriter.info("UploadVoiceMgr", new StringBuffer("onUploadEnd, fileName = ")
				.append(fileName).toString());

		uploadManager.uploading = false;

        Event event = new Event(210, fileName);
        event.dispatch();

		uploadManager.uploadList.removeElement(fileName);
	}

	/**
	 * Static bridges let VoiceUploadCallback reach the private uploadNext and onUploadError.
	 */
	static void continueUpload(VoiceUploadManager uploadManager) {
		uploadManager.uploadNext();
		return;
	}

	static void handleUploadError(VoiceUploadManager uploadManager, String fileName) {
		uploadManager.onUploadError(fileName);
		return;
	}
}
