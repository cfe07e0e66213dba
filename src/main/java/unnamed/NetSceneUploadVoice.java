/*
 * Uploads one chunk of a recorded voice file, at most 6000 bytes starting at the stored net
 * offset, and records the new offset when the server accepts it. send reads the chunk from the
 * voice file, checks the offsets and the end flag, and queues a request with an
 * UploadVoiceCallback. dealWithResp maps the server result. On success, updateAfterSend stores the
 * offset and ids in the VoiceInfo and, for the final chunk, marks the chat message as sent. Every
 * failure marks the voice as errored and reports onRemove.
 */
package unnamed;

public final class NetSceneUploadVoice extends NetScene {
    private NetRequest request;
    private String fileName;
    /**
     * A value of 1 marks the last chunk. It adds total-length checks in send and is required for
     * updateAfterSend to finish the message.
     */
    private int endFlag;
    /**
     * File offset just past the chunk read by send. It is saved as the new net offset when the
     * server accepts the chunk.
     */
    private int newOffset;

    public NetSceneUploadVoice(String fileName, int endFlg) {
        this.fileName = null;
        this.endFlag = 0;
        this.newOffset = 0;
        this.fileName = fileName;
        endFlag = endFlg;
    }

    public final boolean send() {
        if (StringUtil.isEmpty(fileName)) {
            LogWriter.error("MicroMsg.NetSceneUploadVoice", "doScene : fileName is null");
            return false;
        } else {
            // Only a record whose isInProgress() holds is sent.
            FileMessage info = ServiceLocator.getInstance().getBizStorage().getVoiceInfoByFileName(fileName);
            if (info == null) {
                LogWriter.error("MicroMsg.NetSceneUploadVoice", new StringBuffer("doScene : can not find the specified sending voiceInfo,  fileName=").append(fileName).append("VoiceInfo is null").toString());
                return false;
            } else if (!info.isInProgress()) {
                LogWriter.error("MicroMsg.NetSceneUploadVoice", new StringBuffer("doScene : can not find the specified sending voiceInfo,  fileName=").append(fileName).append("status").append(info.getStatus()).append(",,,").append(!info.isInProgress()).toString());
                return false;
            } else {
                String absolutePath = ServiceLocator.getInstance().getSubDirPath(2);
                AmrFileOperator operator = new AmrFileOperator(new StringBuffer().append(absolutePath).append(fileName).toString());
                // Reads up to 6000 bytes from the stored net offset. The operator is released
                // before the result is checked.
                AmrReadResult readRes = operator.readChunk(info.getNetOffset(), 6000);
                operator.releaseData();
                if (readRes.resultCode < 0) {
                    LogWriter.error("MicroMsg.NetSceneUploadVoice", new StringBuffer("doScene : readRes err readRes.ret = ").append(readRes.resultCode).toString());
                    ByteWriter.markVoiceError(fileName);
                    return false;
                } else {
                    LogWriter.debug("MicroMsg.NetSceneUploadVoice", new StringBuffer("doScene : readRes [").append(fileName).append("] read ret:").append(readRes.resultCode).append(" readlen:").append(readRes.dataLength)
                            .append(" newOff:").append(readRes.nextOffset).append(" netOff:").append(info.getNetOffset()).append(",end=").append(endFlag).toString());
                    if (readRes.resultCode < 0) {
                        LogWriter.error("MicroMsg.NetSceneUploadVoice", "doScene : readRes.ret < 0");
                        ByteWriter.markVoiceError(fileName);
                        return false;
                    } else {
                        newOffset = readRes.nextOffset;
                        // The next offset must not move backwards and must stay below 102400
                        // bytes.
                        if (newOffset >= info.getNetOffset() && newOffset < 102400) {
                            // An empty read is allowed only when the end flag is set, so a last
                            // request may carry no data.
                            if (readRes.dataLength == 0 && endFlag == 0) {
                                LogWriter.error("MicroMsg.NetSceneUploadVoice", new StringBuffer("doScene : file:").append(fileName).append(" readRes.bufLen == 0 && endFlag == 0").toString());
                                ByteWriter.markVoiceError(fileName);
                                return false;
                            }
                            // The last chunk must either reach the total length or be a full
                            // 6000-byte read. For example, totalLen 10000, newOffset 8000 and a
                            // 2000-byte read are rejected.
                            if (endFlag == 1) {
                                if (info.getTotalLen() <= 0) {
                                    LogWriter.error("MicroMsg.NetSceneUploadVoice", "doScene : info.getTotalLen() <= 0");
                                    ByteWriter.markVoiceError(fileName);
                                    return false;
                                }
                                if (info.getTotalLen() > newOffset && readRes.dataLength < 6000) {
                                    LogWriter.error("MicroMsg.NetSceneUploadVoice", "doScene : info.getTotalLen() > newOffset && readRes.bufLen < MAX_SEND_BYTE_PER_PACK");
                                    ByteWriter.markVoiceError(fileName);
                                    return false;
                                }
                            }

                            // Copies exactly dataLength bytes. With null data the buffer stays
                            // zero-filled.
                            byte[] buf = new byte[readRes.dataLength];
                            if (readRes.data != null) {
                                System.arraycopy(readRes.data, 0, buf, 0, readRes.dataLength);
                            }
                            int voiceLength = info.getVoiceLength();
                            // For example, newOffset 326 gives (320 / 32) * 20 = 200.
                            if (voiceLength == 0) {
                                // estimate the voice length from the file size
                                voiceLength = ((newOffset - 6) / 32) * 20;
                            }

                            Identity head = NetRequest.buildHead(19);
                            // The sender comes from conversation storage entry 0; the receiver is
                            // the VoiceInfo's user.
                            String user = ServiceLocator.getInstance().getSettings().getString((short) 0);
                            Annotation annotation = Annotation.create().setLength(buf.length).setData(ByteString.wrap(buf));
                            // The offset sent is the old net offset where this chunk starts;
                            // newOffset is kept for updateAfterSend.
                            ServiceRequest serviceRequest = ServiceRequest.newInstance().setBaseRequest(head)
                                    .setFromUserName(user).setToUserName(info.getUser())
                                    .setOffset(info.getNetOffset()).setClientMsgId(info.getClientId())
                                    .setVoiceLength(voiceLength)
                                    .setLength(buf.length)
                                    .setData(annotation)
                                    .setEndFlag(endFlag).setMsgId(info.getMsgSvrId());
                            request = new NetRequest();
                            request.payload = serviceRequest;
                            request.cmdId = 19;
                            request.callback = new UploadVoiceCallback(this);

                            return NetSceneQueue.getInstance().send(request);
                        } else {
                            LogWriter.error("MicroMsg.NetSceneUploadVoice", "doScene : newOffset < info.getNetOffset() || newOffset >= BaseRecorder.MAX_FILE_SIZE");
                            ByteWriter.markVoiceError(fileName);
                            return false;
                        }
                    }
                }
            }
        }
    }

    /**
     * Marks the in-flight request as cancelled and drops its callback reference. send must already
     * have created the request.
     */
    public final void cancel() {
        this.request.cancelled = true;
        this.request.callback = null;
    }

    /**
     * These static accessors let UploadVoiceCallback reach the private request, the file name and
     * the scene's own callback. The three callback getters return the same field.
     */
    static NetRequest getRequest(NetSceneUploadVoice scene) {
        return scene.request;
    }

    static String getFileName(NetSceneUploadVoice scene) {
        return scene.fileName;
    }

    static AsyncCallback getCallback(NetSceneUploadVoice scene) {
        return scene.callback;
    }

    static void dealWithResp(NetSceneUploadVoice scene, ServiceResponse resp) {
        int ret = resp.getLocation().getRet();
        LogWriter.info("MicroMsg.NetSceneUploadVoice", new StringBuffer("dealWithResp : ret = ").append(ret).toString());
        int retCode;
        // For ret -22, which the log names MM_ERR_BLACKLIST, the upload stops and the VoiceInfo is
        // set to status 97. If the record is at status 3, its chat message first gets rebuilt
        // voice content and status 2. If that message is missing, nothing is stored.
        if (ret == -22) {
            String fileName = scene.fileName;
            MsgKeyHelper storage = ServiceLocator.getInstance().getBizStorage();
            FileMessage info = storage.getVoiceInfoByFileName(fileName);
            if (info != null) {
                if (info.getStatus() == 3) {
                    MessageStorage msgStorage = ServiceLocator.getInstance().getMessageStore();
                    ChatMessage msg = msgStorage.getMsg(info.getUser(), info.getMsgLocalId());

                    if (msg == null) {
                        LogWriter.error("MicroMsg.VoiceLogic", new StringBuffer("setBlack : msg does not exist, filename = ").append(fileName).toString());
                    } else {
                        msg.setContent(ByteWriter.formatLogLine(info.getHuman(), info.getVoiceLength(), false));
                        msg.setStatus(2);
                        msgStorage.updateMessage(msg.getTalker(), info.getMsgLocalId(), msg);
                        info.setStatus(97);
                        info.setLastModifyTime(System.currentTimeMillis() / 1000L);
                        storage.updateVoiceInfoByFileName(fileName, info);
                    }
                } else {
                    info.setStatus(97);
                    info.setLastModifyTime(System.currentTimeMillis() / 1000L);
                    storage.updateVoiceInfoByFileName(fileName, info);
                }
            }

            LogWriter.error("MicroMsg.NetSceneUploadVoice", "dealWithResp : MM_ERR_BLACKLIST");
            ByteWriter.markVoiceError(scene.fileName);
            scene.callback.onRemove(new NetResult(-1, ret, "", scene.request.cmdId, null));
        } else if (ret == 0 || ret == -13 || ret == -6) {
            if (ret != 0) {
                LogWriter.error("MicroMsg.NetSceneUploadVoice", "dealWithResp : ret != ConstantsProtocal.MM_OK");
                ByteWriter.markVoiceError(scene.fileName);
                scene.callback.onRemove(new NetResult(-1, ret, "", scene.request.cmdId, null));
            } else {
                // The reply's offset field is passed on as the server message id, so a value of 0
                // or less fails with -1.
                if (resp.getOffset() <= 0) {
                    LogWriter.error("MicroMsg.NetSceneUploadVoice", "dealWithResp : msgId <= 0");
                    ByteWriter.markVoiceError(scene.fileName);
                    scene.callback.onRemove(new NetResult(-1, ret, "", scene.request.cmdId, null));
                } else {
                    LogWriter.info("MicroMsg.NetSceneUploadVoice", "dealWithResp ret = 0");
                    // resp.getTag() is passed as the client id. Any non-negative result, whether
                    // 0, 1 or 2, is reported as success.
                    retCode = updateAfterSend(scene.fileName, scene.newOffset, resp.getOffset(), resp.getTag(), scene.endFlag);
                    if (retCode < 0) {
                        LogWriter.error("MicroMsg.NetSceneUploadVoice", new StringBuffer("dealWithResp file:").append(scene.fileName).append(", UpdateAfterSend Ret:").append(retCode).toString());
                        ByteWriter.markVoiceError(scene.fileName);
                        scene.callback.onRemove(new NetResult(-3, ret, "", scene.request.cmdId, null));
                    } else {
                        LogWriter.info("MicroMsg.NetSceneUploadVoice", new StringBuffer("upload part success!  fileName = ").append(scene.fileName).toString());
                        scene.callback.onAdd(new NetResult(0, 0, "", scene.request.cmdId, null));
                    }
                }
            }
        } else {
            ByteWriter.markVoiceError(scene.fileName);
            LogWriter.error("MicroMsg.NetSceneUploadVoice", "dealWithResp : ret != ConstantsProtocal.MM_OK && ret != ConstantsProtocal.MM_ERR_SESSIONTIMEOUT\t&& ret != ConstantsProtocal.MM_ERR_NEED_VERIFY");
            scene.callback.onRemove(new NetResult(-1, ret, "", scene.request.cmdId, null));
        }
    }

    // Returns -1 on failure, 2 when the whole voice was sent, 1 when the sent offset covers the local file, else 0.
    private static int updateAfterSend(String fileName, int newOffset, int svrId, String clientId, int endFlag) {
        if (fileName == null || fileName.length() <= 0) {
            LogWriter.error("MicroMsg.VoiceLogic", "updateAfterSend : invalid arguments");
            return -1;
        }
        LogWriter.debug("MicroMsg.VoiceLogic", new StringBuffer("updateAfterSend file:[").append(fileName).append("] newOff:").append(newOffset)
                .append(" SvrID:").append(svrId).append(" clientID:").append(clientId).append(" endFlag:").append(endFlag).toString());
        FileMessage info = ServiceLocator.getInstance().getBizStorage().getVoiceInfoByFileName(fileName);
        if (info == null) {
            LogWriter.error("MicroMsg.VoiceLogic", "updateAfterSend : info is null");
            return -1;
        }
        // The new offset and modify time are set on every call, even when the result is 0.
        info.setNetOffset(newOffset);
        info.setLastModifyTime(System.currentTimeMillis() / 1000L);
        // Client and server ids are filled in only while still empty, so the first accepted chunk
        // sets them.
        if (info.getClientId().length() <= 0 && clientId != null) {
            info.setClientId(clientId);
        }
        if (info.getMsgSvrId() == 0 && svrId != 0) {
            info.setMsgSvrId(svrId);
        }
        int result = 0;
        LogWriter.debug("MicroMsg.VoiceLogic", new StringBuffer("info.fileName:").append(info.getFileName()).append(" info.totalLen:")
                .append(info.getTotalLen()).append(" info.status:").append(info.getStatus()).append(" info.fileNowSize:")
                .append(info.getFileNowSize()).toString());
        // Finishing needs all three conditions: the offset reaching totalLen, status 3 and the end
        // flag. For example, totalLen 9000, newOffset 9000, status 3 and endFlag 1 set status 99
        // and result 2.
        if (info.getTotalLen() <= newOffset && info.getStatus() == 3 && endFlag == 1) {
            info.setStatus(99);
            MessageStorage msgStorage = ServiceLocator.getInstance().getMessageStore();
            ChatMessage msg = msgStorage.getMsg(info.getUser(), info.getMsgLocalId());
            // A missing or unsaved message returns -1 before the VoiceInfo is written, so status
            // 99 is not stored.
            if (msg == null) {
                LogWriter.error("MicroMsg.VoiceLogic", "updateAfterSend : msg should not be null!");
                return -1;
            }
            msg.setMsgSvrId(svrId);
            msg.setStatus(2);
            if (!msgStorage.updateMessage(info.getUser(), info.getMsgLocalId(), msg)) {
                LogWriter.error("MicroMsg.VoiceLogic", "updateAfterSend : updateById fail");
                return -1;
            }
            result = 2;
        } else if (info.getFileNowSize() <= newOffset) {
            result = 1;
        }
        // The VoiceInfo is saved under its own stored file name after the result is chosen.
        if (!ServiceLocator.getInstance().getBizStorage().updateVoiceInfoByFileName(info.getFileName(), info)) {
            LogWriter.error("MicroMsg.VoiceLogic", "updateAfterSend : updateByFileName fail");
            return -1;
        }
        return result;
    }

    static AsyncCallback getCallbackOnError(NetSceneUploadVoice scene) {
        return scene.callback;
    }

    static AsyncCallback getCallbackOnCancel(NetSceneUploadVoice scene) {
        return scene.callback;
    }
}
