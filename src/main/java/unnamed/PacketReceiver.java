/*
 * Drains the packets collected by Connector2 and routes each one by sequence number. A packet that
 * matches a pending NetRequest goes to handleCommunicateResponse; any other packet is treated as a
 * server notification and becomes an event. A matched response is unpacked with a key chosen by
 * command ID, and its decoded body is stored in req.data. Commands 32 and 178 are then parsed
 * further, and NetWorker.handleSuccess or handleError queues the callback. handleAuthResponse
 * updates AccountMgr's session key, NetState's connection state and ConfigStore's host lists from
 * an auth reply.
 */
package unnamed;

import java.util.Vector;

/**
 * 网络数据包接收处理器
 *
 * <p>从 Connector2 收集已接收的数据包，解码后分发到对应的请求回调。
 * 处理流程: collectReceived → 匹配 seq → unpack → parse → handleSuccess/Error。</p>
 *
 */
public final class PacketReceiver {

    /** 单例实例 */
    private static PacketReceiver instance = null;

    public static PacketReceiver getInstance() {
        return instance != null ? instance : (instance = new PacketReceiver());
    }

    /**
     * 收取并处理所有接收到的数据包
     * @return true 如果处理了数据，false 如果没有数据
     */
    public final boolean receiveData() {
        Vector buffer;
        buffer = Connector2.collectReceived();

        // Null and empty batches both return false, so the caller can tell that nothing was
        // processed.
        if (buffer == null) {
            return false;
        }
        if (buffer.size() <= 0) {
            return false;
        }

        int receivedSeq;
        int cmdID;

        // One try wraps the whole loop: an exception on any entry logs and abandons the rest of
        // the batch, and the method still returns true.
        try {
            for (int i = 0; i < buffer.size(); i++) {
                RequestResult entry;
                entry = (RequestResult) buffer.elementAt(i);

                // In RequestResult, code carries the sequence number and type carries the command
                // ID.
                receivedSeq = entry.code;
                cmdID = entry.type;
                String errorMsg = entry.message;
                byte[] data = entry.body;

                LogWriter.debug("mm.network.Reciver", new StringBuffer().append("receive data seq:").append(receivedSeq).append(" len:").append(data.length).append(" cmd=").append(cmdID).toString());

                // Matching uses the sequence number only; the packet's command ID is never
                // compared with the request's cmdId.
                NetRequest matchedReq = NetState.pack.findBySeq(receivedSeq);
                if (matchedReq == null) {
                    // 没有对应请求的数据包按服务器通知处理
                    new StringBuffer().append("dealWithNotify, cmdID=").append(cmdID).append(", datalen=").append(data.length).toString();
                    LogWriter.emptyHook();

                    // Example: an unmatched packet with cmdID 5 or 24 queues event 305 with no
                    // payload. cmdID 8 queues event 306 with the raw bytes, but only when data is
                    // non-empty. Any other cmdID is dropped.
                    switch (cmdID) {
                        case 5:
                        case 24:
                            EventCenter.queueEvent(new Event(305));
                            break;
                        case 8:
                            if (data.length > 0) {
                                EventCenter.queueEvent(new Event(306, data));
                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    handleCommunicateResponse(receivedSeq, cmdID, data, matchedReq);
                }
            }
        } catch (Exception e) {
            LogWriter.error("mm.network.Reciver", new StringBuffer().append("receiver.handler error. e = ").append(e.getMessage()).toString());
        }

        return true;
    }

    /**
     * 处理已匹配请求的响应 - 更新状态、解包并触发回调
     */
    private static void handleCommunicateResponse(int seq, int cmdID, byte[] data, NetRequest req) throws DnsException {
        byte[] clearData;

        // The receive is recorded and the request leaves the active set before any branch, so even
        // the early returns below leave it inactive at state 4 or later.
        req.finishRecord(1);
        req.state = 4;
        req.clearActive();

        // Command 6 ends here at state 6, with no unpacking and no callback.
        if (req.cmdId == 6) {
            req.state = 6;
            return;
        }

        // Clearing busy at this point lets processQueue poll again even if the reply below fails
        // to unpack.
        if (req.cmdId == 178) {
            NetState.busy = false;
        }

        // Command 25 replies go on as raw bytes, skipping the cancelled check and unpacking;
        // handleSuccess itself then drops cancelled requests.
        if (req.cmdId == 25) {
            req.data = data;
            NetWorker.getInstance();
            NetWorker.handleSuccess(req.callback, req);
            return;
        }

        // A cancelled request is left at state 4 and never gets a callback.
        if (req.cancelled) {
            return;
        }

        ByteHolder packbuf = new ByteHolder();
        ByteHolder protoBuf = new ByteHolder();
        DecodeResult result = new DecodeResult();

        NetRequest entry = req;
        clearData = null;

        // clearData is the key handed to PacketCodec.unpack. Most commands use the session key.
        // The commands that ensureSessionValid exempts take it from their own payload instead, and
        // 179 takes it from NetSceneGetCert.cert.
        switch (req.cmdId) {
            case 0:
                if (entry.uri.equals("/cgi-bin/micromsg-bin/bindopmobileforreg")) {
                    BindOpMobileRequest.Builder loginReq = (BindOpMobileRequest.Builder) entry.payload;
                    clearData = loginReq.getAnnotation().getBuffer().toByteArray();
                } else {
                    clearData = AccountMgr.getSessionKey();
                }
                break;
            case 32:
                ProfileRequest reqInfo;
                reqInfo = (ProfileRequest) entry.payload;
                clearData = reqInfo.getCertSeed().getBuffer().toByteArray();
                break;
            case 33:
                MmRequest emojiReq;
                emojiReq = (MmRequest) entry.payload;
                clearData = emojiReq.getTitle().getBytes();
                break;
            case 48:
                clearData = ((CompositeRecord) entry.payload).getExtra().getBuffer().toByteArray();
                break;
            case 178:
                clearData = ((LoginRequest) entry.payload).getAnnotation().getBuffer().toByteArray();
                break;
            case 179:
                clearData = NetSceneGetCert.cert;
                break;
            default:
                clearData = AccountMgr.getSessionKey();
                break;
        }

        // With no key, the request falls back to state 0 with its response cleared, so a later
        // preProcess would encode it afresh; no callback fires here.
        if (clearData == null) {
            req.state = 0;
            req.response = null;
        } else if (!PacketCodec.unpack(data, clearData, packbuf, protoBuf, result)) {
            LogWriter.error("mm.network.Reciver", new StringBuffer().append("unpack error! cmd=").append(cmdID).append(" seq=").append(seq).toString());
            // Every unpack failure closes the connection; retCode -13 also drops the session key.
            Connector2.close();

            if (result.retCode == -13) {
                LogWriter.error("mm.network.Reciver", "unpack error: session timeout");
                AccountMgr.setSessionKey(null);
            }

            // Example: with retries at 2, the request returns to state 0 with its response cleared
            // for another attempt. With retries at 0, it is finished with finishRecord(0) and its
            // callback gets the error.
            if (req.retries > 0) {
                req.state = 0;
                req.response = null;
            } else {
                req.finishRecord(0);
                NetWorker.getInstance();
                NetWorker.handleError(req.callback, req);
            }
        } else {
            // A null body is only logged, and the request still moves to state 6.
            if (protoBuf.data == null) {
                LogWriter.error("mm.network.Reciver", "respProbuf.value == null");
            }

            req.state = 6;
            LogWriter.debug("mm.network.Reciver", new StringBuffer().append("unPack success. cmd:").append(req.cmdId).append(" seq:").append(req.seqId).toString());
            req.data = protoBuf.data;

            // Only commands 32 and 178 are parsed here; every other body stays in req.data for the
            // callback to decode.
            switch (req.cmdId) {
                case 32:
                    RegResponse regRespObj = RegResponse.parseFrom(req.data);

                    // A zero uin leaves both the session key and the stored uin unchanged.
                    if (regRespObj.getUin() != 0) {
                        AccountMgr.setSessionKey(regRespObj.getSessionKeyStr().getBytes());
                        NetState.connState.setUin(regRespObj.getUin());
                    }
                    break;
                case 178:
                    SyncData authResp = SyncData.parseFrom(req.data);
                    // handleAuthResponse returns false only when saving the redirect host lists
                    // throws; only then does an auth reply end as an error instead of a success.
                    if (!handleAuthResponse(authResp, req)) {
                        req.finishRecord(0);
                        NetWorker.getInstance();
                        NetWorker.handleError(req.callback, req);
                        return;
                    }
                    break;
            }

            NetWorker.getInstance();
            NetWorker.handleSuccess(req.callback, req);
        }
    }

    /**
     * 处理认证响应 - 成功时保存会话密钥与 Uin，失败时按错误码分发事件
     */
    private static boolean handleAuthResponse(SyncData authResp, NetRequest req) {
        int uin = authResp.getUin();
        int retCode = authResp.getBaseResponse().getRet();
        LogWriter.debug("mm.network.Reciver", new StringBuffer().append("AuthResp ret:").append(retCode).toString());

        // A reply counts as failed when uin is 0 or ret is non-zero, except that -16 and -17
        // always take the success path. Example: uin 0 with ret -16 succeeds, while uin 5 with ret
        // -6 fails.
        if ((uin == 0 || retCode != 0) && retCode != -16 && retCode != -17) {
            LogWriter.error("mm.network.Reciver", new StringBuffer().append("dealWithResp: auth failed,uin:").append(uin).append(" ret: ").append(retCode).toString());

            // Every failure drops the session key and closes the connection before the
            // code-specific handling, and resets connState after it.
            AccountMgr.setSessionKey(null);
            LogWriter.emptyHook2();
            Connector2.close();
            LogWriter.emptyHook2();
            String errorMsg;

            switch (retCode) {
                // Code -301 stores the built-in IP list and the new host list under ConfigStore
                // keys 154 and 155, then rebuilds IpStrategy's hosts from them. If any step
                // throws, connState is reset and false is returned.
                case -301:
                    try {
                        new StringBuffer().append("Builtin IP List count = ").append(authResp.getBuiltinIps().getList().getSize()).toString();
                        LogWriter.emptyHook2();
                        ConfigStore.getInstance().setBytes((short) 154, authResp.getBuiltinIps().toByteArray());
                        new StringBuffer().append("New Host List Count = ").append(authResp.getNewHostList().getCount()).toString();
                        LogWriter.emptyHook2();
                        ConfigStore.getInstance().setBytes((short) 155, authResp.getNewHostList().toByteArray());
                        IpStrategy.clearHosts();
                        IpStrategy.addStorageDns(authResp.getNewHostList(), authResp.getBuiltinIps());
                        LogWriter.debug("mm.network.Reciver", "Reciever Auth MM_ERR_IDC_REDIRECT");
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogWriter.error("mm.network.Reciver", new StringBuffer().append("auth ret = MM_ERR_IDC_REDIRECT save HOST_LIST ERR").append(e.toString()).toString());
                        NetState.connState.reset();
                        return false;
                    }
                    break;
                case -205:
                    // Code -205 posts event 103 with the error text from the reply.
                    errorMsg = authResp.getBaseResponse().getErrMsg().getValue();
                    EventCenter.postEvent(103, errorMsg);
                    break;
                case -100:
                    // Code -100 posts event 106, then empties the send queues, resets state and
                    // closes the connection.
                    errorMsg = authResp.getBaseResponse().getErrMsg().getValue();
                    EventCenter.postEvent(106, errorMsg);
                    NetSceneQueue.getInstance();
                    NetSceneQueue.clearAll();
                    NetSceneQueue.getInstance();
                    NetSceneQueue.close();
                    break;
                case -6:
                    String userName = NetState.connState.getUserName();
                    String password = NetState.connState.getPassword();
                    String strToken = NetState.connState.getToken();
                    String suInfo = authResp.getUserTip().getValue();
                    String nickName = authResp.getNickname();
                    // Event 109's payload packs the stored credentials, the reply's tip text and
                    // the nickname in this fixed order, so its handler must read them by index.
                    Object[] objArr = new Object[5];
                    objArr[0] = userName;
                    objArr[1] = password;
                    objArr[2] = strToken;
                    objArr[3] = suInfo;
                    objArr[4] = nickName;
                    Event event = new Event(109, objArr);
                    EventCenter.queueEvent(event);
                    break;
                default:
                    LoginRequest sceneFailed;
                    sceneFailed = (LoginRequest) req.payload;

                    // Unlisted codes act only for op type 2, which gets the same handling as -100
                    // but with an empty message.
                    if (sceneFailed.getIdentity().getScene() == 2) {
                        EventCenter.postEvent(106, "");
                        NetSceneQueue.getInstance();
                        NetSceneQueue.clearAll();
                        NetSceneQueue.getInstance();
                        NetSceneQueue.close();
                    }
                    break;
            }

            // Returning true here means the caller still calls handleSuccess; the failure is
            // conveyed only through the events and state changes above.
            NetState.connState.reset();
            return true;
        }

        LogWriter.debug("mm.network.Reciver", new StringBuffer().append("auth success uin=").append(authResp.getUin()).toString());
        // The session key and uin are stored before event 102 is queued, so its handlers already
        // see them.
        AccountMgr.setSessionKey(authResp.getSessionKey().toByteArray());
        NetState.connState.setUin(authResp.getUin());
        LogWriter.debug("mm.network.Reciver", new StringBuffer().append("authResp.getAutoAuthTicket() = ").append(authResp.getAutoAuthTicket()).toString());

        // The auto-auth ticket is saved under key 38 only when a uin hex exists and the reply
        // carries a ticket.
        if (ServiceLocator.getInstance().getUinHex() != null && authResp.getAutoAuthTicket() != null) {
            ServiceLocator.getInstance().getSettings().setString((short) 38, authResp.getAutoAuthTicket());
        }

        LoginRequest authReq = (LoginRequest) req.payload;

        // For one specific auth name, the app ID and login ticket from the reply are written into
        // connState through updateHost.
        if (authReq != null && authReq.getUserName().equals("facebook@wechat_auth")) {
            NetState.connState.updateHost(authResp.getAppId(), authResp.getLoginTicket(), authResp.getLoginTicket());
        }
        Event event;

        // A failure to save the host lists is logged and does not stop the success path.
        try {
            ConfigStore.getInstance().setBytes((short) 154, authResp.getBuiltinIps().toByteArray());
            ConfigStore.getInstance().setBytes((short) 155, authResp.getNewHostList().toByteArray());
        } catch (Exception e) {
            LogWriter.error("mm.network.Reciver", new StringBuffer().append("dealWithResp: write BUILTIN_IPS failed err:").append(e.toString()).toString());
        }

        event = new Event(102);
        EventCenter.queueEvent(event);
        // After the general event 102, ret -17 with op type 2 also posts event 105, and ret -16
        // posts event 104; both carry the whole reply.
        if (retCode == -17 && ((LoginRequest) req.payload).getIdentity().getScene() == 2) {
            EventCenter.postEvent(105, authResp);
        }
        if (retCode == -16) {
            EventCenter.postEvent(104, authResp);
        }
        return true;
    }
}
