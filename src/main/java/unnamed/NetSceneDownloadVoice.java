/*
 * Downloads a received voice message in chunks of at most 8192 bytes and stores it in the voice
 * file once the whole length has arrived. send loads the stored VoiceInfo for the file name and
 * its current size. requestChunk then builds a download request for the next range and queues it
 * with a DownloadVoiceCallback. When the reply parses, dealWithResp appends its bytes to voiceData
 * and advances downloadedSize. It then either asks for the next chunk with the cached VoiceInfo,
 * or writes the collected bytes and reports success through the scene's callback. Every failure
 * path goes through writeVoiceFile before reporting onRemove.
 */
package unnamed;

public final class NetSceneDownloadVoice extends NetScene {
    /**
     * The request in flight. It is replaced for every chunk, and the callback reads its response
     * bytes and command id from it.
     */
    private NetRequest request;
    private String fileName;
    /**
     * Byte offset of the next chunk. It starts at the stored file size, becomes the reply's offset
     * plus its length, and is reset to 0 after a write.
     */
    private int downloadedSize;
    /**
     * Bytes received by this scene and not yet written. Each chunk is appended, so memory grows
     * with the download until the final write.
     */
    private byte[] voiceData;
    /**
     * Loaded only when requestChunk runs with readDB true; later chunks reuse it, so send must run
     * first.
     */
    private FileMessage voiceInfo;

    public NetSceneDownloadVoice(String fileName) {
        this.fileName = null;
        this.downloadedSize = 0;
        this.voiceData = null;
        LogWriter.info("MicroMsg.NetSceneDownloadVoice", new StringBuffer("NetSceneDownloadVoice constructor : fileName = ").append(fileName).toString());
        this.fileName = fileName;
    }

    public final boolean send() {
        return requestChunk(true);
    }

    /**
     * With readDB true it reloads VoiceInfo and restarts from its stored size; with false it
     * continues from the in-memory downloadedSize. Returns whether a request was queued.
     */
    private boolean requestChunk(boolean readDB) {
        if (fileName == null || fileName.length() == 0) {
            LogWriter.error("MicroMsg.NetSceneDownloadVoice", "doScene : fileName is null");
            return false;
        }
        if (!AccountMgr.isLoggedIn()) {
            return false;
        }

        if (readDB) {
            voiceInfo = ServiceLocator.getInstance().getBizStorage().getVoiceInfoByFileName(fileName);

            // Only a record whose isFinished() holds is downloaded; otherwise nothing is sent.
            if (voiceInfo == null || !voiceInfo.isFinished()) {
                LogWriter.error("MicroMsg.NetSceneDownloadVoice", "doScene : can not find the specified recving voiceInfo");
                return false;
            }
            downloadedSize = voiceInfo.getFileNowSize();
        }
        LogWriter.debug("MicroMsg.NetSceneDownloadVoice", new StringBuffer("info.getTotalLen(): ").append(voiceInfo.getTotalLen()).append("\tinfo.getNetOffset(): ")
                .append(voiceInfo.getNetOffset()).append("\tdownloadedSize: ").append(downloadedSize).toString());

        // A positive net offset bounds the range instead of the total length. Example: totalLen
        // 20000, netOffset 0 and downloadedSize 16384 give min(3616, 8192) = 3616 bytes.
        int remain = 0;
        if (voiceInfo.getNetOffset() > 0) {
            remain = Math.min(voiceInfo.getNetOffset() - downloadedSize, 8192);
        } else {
            remain = Math.min(voiceInfo.getTotalLen() - downloadedSize, 8192);
        }
        // Nothing is left to request. Status 5 is logged as an error; otherwise the reached size
        // is saved as receive progress. Both paths return false without queuing a request.
        if (remain <= 0) {
            if (voiceInfo.getStatus() == 5) {
                LogWriter.error("MicroMsg.NetSceneDownloadVoice", new StringBuffer("doScene file:").append(fileName).append(" Total:").append(voiceInfo.getTotalLen()).append(" Local:").append(downloadedSize).toString());
                return false;
            }
            ByteWriter.updateRecvProgress(fileName, downloadedSize);
            return false;
        }

        Identity head = NetRequest.buildHead(20);
        // Asks for remain bytes starting at downloadedSize, keyed by both the client and the
        // server message ids.
        DownloadVoiceRequest requestMsg = DownloadVoiceRequest.newBuilder().setBaseRequest(head)
                .setClientMsgId(voiceInfo.getClientId()).setMsgId(voiceInfo.getMsgSvrId()).setLength(remain).setOffset(downloadedSize);
        LogWriter.info("MicroMsg.NetSceneDownloadVoice", "doScene : DownloadVoiceRequest packed");
        System.out.println("------------------");
        System.out.println(new StringBuffer("MsgId : ").append(requestMsg.getMsgId()).toString());
        System.out.println(new StringBuffer("Offset : ").append(requestMsg.getOffset()).toString());
        System.out.println(new StringBuffer("ClientMsgId : ").append(requestMsg.getClientMsgId()).toString());
        System.out.println(new StringBuffer("Length : ").append(requestMsg.getLength()).toString());
        System.out.println("------------------");

        request = new NetRequest();
        request.cmdId = 20;
        request.payload = requestMsg;
        // A fresh callback is made per request and bound to this scene, so the reply reaches
        // dealWithResp.
        request.callback = new DownloadVoiceCallback(this);
        return NetSceneQueue.getInstance().send(request);
    }

    /**
     * Flushes any collected bytes on a failure path. The voice is marked as errored first; then
     * voiceData is written into the file at the stored file size and the progress is saved.
     * Exceptions are logged and swallowed, so the caller can still report its result.
     */
    private void writeVoiceFile() {
        try {
            ByteWriter.markVoiceError(fileName);
            if (voiceData != null && voiceData.length > 0 && voiceInfo != null) {
                String absolutePath = ServiceLocator.getInstance().getSubDirPath(2);
                new StringBuffer("DownLoadVoice dealWithResp : absolutePath = ").append(absolutePath).toString();
                LogWriter.emptyHook2();

                AmrFileOperator operator = new AmrFileOperator(new StringBuffer().append(absolutePath).append(fileName).toString());
                // Writes at getFileNowSize, the offset the download started from, since voiceData
                // holds everything received since then.
                operator.writeChunk(voiceData, voiceData.length, voiceInfo.getFileNowSize());
                operator.releaseData();
                ByteWriter.updateRecvProgress(fileName, downloadedSize);
                // Clearing both fields keeps a later call from writing the same bytes again.
                voiceData = null;
                downloadedSize = 0;
            }

        } catch (Exception e) {
            LogWriter.error("MicroMsg.NetSceneDownloadVoice", new StringBuffer("doDownloadErr Exception : ").append(e.toString()).toString());
        }
    }

    /**
     * Marks the in-flight request as cancelled and drops its callback reference. send must already
     * have created the request.
     */
    public final void cancel() {
        request.cancelled = true;
        request.callback = null;
    }

    /**
     * These static accessors let DownloadVoiceCallback reach this scene's private request, its
     * write step and the scene's own callback. All the callback getters return the same field.
     */
    static NetRequest getRequest(NetSceneDownloadVoice scene) {
        return scene.request;
    }

    static void saveVoice(NetSceneDownloadVoice scene) {
        scene.writeVoiceFile();
    }

    static AsyncCallback getCallback(NetSceneDownloadVoice scene) {
        return scene.callback;
    }

    /**
     * Prints the reply fields to standard output; it changes no download state.
     */
    static void printResponse(NetSceneDownloadVoice scene, DownloadVoiceResponse rsp) {
        System.out.println("------------------");
        System.out.println(new StringBuffer("Ret : ").append(rsp.getBaseResponse().getRet()).toString());
        System.out.println(new StringBuffer("ClientMsgId : ").append(rsp.getClientMsgId()).toString());
        System.out.println(new StringBuffer("Length : ").append(rsp.getLength()).toString());
        System.out.println(new StringBuffer("EndFlag : ").append(rsp.getEndFlag()).toString());
        System.out.println(new StringBuffer("MsgId : ").append(rsp.getMsgId()).toString());
        System.out.println(new StringBuffer("Offset : ").append(rsp.getOffset()).toString());
        System.out.println(new StringBuffer("VoiceLen : ").append(rsp.getVoiceLength()).toString());
        System.out.println(new StringBuffer("Data : ").append(rsp.getData().getBuffer().toByteArray()).toString());
        System.out.println("------------------");
    }

    /**
     * Any ret other than 0 flushes the collected bytes and reports onRemove with -1. Only ret 0
     * with a non-empty data buffer advances the download.
     */
    static void dealWithResp(NetSceneDownloadVoice scene, DownloadVoiceResponse resp) {
        int ret = resp.getBaseResponse().getRet();
        LogWriter.info("MicroMsg.NetSceneDownloadVoice", new StringBuffer("onSuccess dealWithResp ret = ").append(ret).toString());
        if (ret == -22) {
            scene.writeVoiceFile();
            scene.callback.onRemove(new NetResult(-1, ret, "", scene.request.cmdId, null));
            return;
        }
        if (ret == 0 || ret == -13 || ret == -6) {
            if (ret != 0) {
                scene.writeVoiceFile();
                scene.callback.onRemove(new NetResult(-1, ret, "", scene.request.cmdId, null));
                return;
            }

            LogWriter.info("MicroMsg.NetSceneDownloadVoice", new StringBuffer("dealWithResp : file:").append(scene.fileName).toString());
            if (resp.getData() != null && resp.getData().getBuffer() != null) {
                byte[] tempBuf = resp.getData().getBuffer().toByteArray();
                if (tempBuf != null && tempBuf.length != 0) {
                    new StringBuffer("get voice length: ").append(tempBuf.length).toString();
                    LogWriter.emptyHook2();

                    // Appends the chunk by copying both arrays into a new one sized to their sum.
                    // For example, 8192 bytes held plus 3616 new gives 11808 bytes.
                    if (scene.voiceData == null) {
                        scene.voiceData = tempBuf;
                    } else {
                        byte[] voiceData = new byte[scene.voiceData.length + tempBuf.length];
                        System.arraycopy(scene.voiceData, 0, voiceData, 0, scene.voiceData.length);
                        System.arraycopy(tempBuf, 0, voiceData, scene.voiceData.length, tempBuf.length);
                        scene.voiceData = voiceData;
                    }
                    // Uses the offset echoed by the server rather than the previous
                    // downloadedSize. For example, offset 8192 plus 3616 bytes gives 11808.
                    scene.downloadedSize = resp.getOffset() + tempBuf.length;

                    // A negative sum, such as one from int overflow, is reported with -3 instead
                    // of -1.
                    if (scene.downloadedSize < 0) {
                        LogWriter.error("MicroMsg.NetSceneDownloadVoice", new StringBuffer("dealWithResp : Write Failed File:").append(scene.fileName).append(" ret:").append(scene.downloadedSize).toString());
                        scene.writeVoiceFile();
                        scene.callback.onRemove(new NetResult(-3, ret, "", scene.request.cmdId, null));
                    } else {
                        LogWriter.info("MicroMsg.NetSceneDownloadVoice", new StringBuffer("dealWithResp : file:").append(scene.fileName).append(" filesize:").append(scene.downloadedSize).toString());
                        // Completion needs a positive total length and a reached size at or past
                        // it; otherwise the next chunk is requested.
                        if (scene.voiceInfo.getTotalLen() > 0 && scene.downloadedSize >= scene.voiceInfo.getTotalLen()) {
                            String absolutePath = ServiceLocator.getInstance().getSubDirPath(2);
                            new StringBuffer("DownLoadVoice dealWithResp : absolutePath = ").append(absolutePath).toString();
                            LogWriter.emptyHook2();

                            AmrFileOperator operator = new AmrFileOperator(new StringBuffer().append(absolutePath).append(scene.fileName).toString());
                            // The write matches writeVoiceFile but does not mark an error, and
                            // success is then reported with 0, 0.
                            operator.writeChunk(scene.voiceData, scene.voiceData.length, scene.voiceInfo.getFileNowSize());
                            operator.releaseData();
                            ByteWriter.updateRecvProgress(scene.fileName, scene.downloadedSize);
                            scene.voiceData = null;
                            scene.downloadedSize = 0;
                            LogWriter.info("MicroMsg.NetSceneDownloadVoice", "dealWithResp : download success");
                            scene.callback.onAdd(new NetResult(0, 0, "", scene.request.cmdId, null));
                        } else {
                            LogWriter.info("MicroMsg.NetSceneDownloadVoice", "doScene again");
                            // Continues from the in-memory offset with the cached VoiceInfo; if
                            // no request is queued, the collected bytes are written and onRemove
                            // is reported.
                            if (!scene.requestChunk(false)) {
                                scene.writeVoiceFile();
                                scene.callback.onRemove(new NetResult(-1, ret, "", scene.request.cmdId, null));
                            }
                        }
                    }
                } else {
                    LogWriter.error("MicroMsg.NetSceneDownloadVoice", "dealWithResp : Recv Buf ZERO length ");
                    scene.writeVoiceFile();
                    scene.callback.onRemove(new NetResult(-1, ret, "", scene.request.cmdId, null));
                }
            } else {
                LogWriter.error("MicroMsg.NetSceneDownloadVoice", "dealWithResp : resp.getData() == null ");
                scene.writeVoiceFile();
                scene.callback.onRemove(new NetResult(-1, ret, "", scene.request.cmdId, null));
            }

        } else {
            scene.writeVoiceFile();
            scene.callback.onRemove(new NetResult(-1, ret, "", scene.request.cmdId, null));
        }
    }

    static AsyncCallback getCallbackOnError(NetSceneDownloadVoice scene) {
        return scene.callback;
    }

    static AsyncCallback getCallbackOnCancel(NetSceneDownloadVoice scene) {
        return scene.callback;
    }

    static AsyncCallback getCallbackOnData(NetSceneDownloadVoice scene) {
        return scene.callback;
    }
}
