/*
 * Schedules outgoing NetRequests through the shared NetState.pack queues. send puts a request on
 * the session or plain queue and wakes NetHandler; processQueue later polls queue 1, then queue 2,
 * and passes each request through doSend, preProcess and realSend to Connector2. NetState.busy is
 * raised while a command 178 request is in flight; it blocks polling and a second 178, and it is
 * lowered on failure here, in PacketReceiver and in NetWorker. A request that needs a session
 * while no key is held triggers a queued auth request instead, at most three times per send call.
 */
package unnamed;

import java.util.Vector;

/**
 * 网络发送队列 - 管理请求入队、调度、发送的核心类
 *
 * <p>职责:</p>
 * <ul>
 *   <li>请求入队 (send) 和调度 (processQueue)</li>
 *   <li>前台/后台状态切换</li>
 *   <li>自动认证重试逻辑</li>
 *   <li>发送失败/超时处理</li>
 * </ul>
 *
 * <p>核心调度流程:</p>
 * <pre>
 *   send(NetRequest) → enqueue → wakeUp(NetHandler)
 *   processQueue → pollQueue → doSend → Connector2.send
 *   发送失败 → onSendFailed
 * </pre>
 *
 */
public final class NetSceneQueue {

    /** 最大自动认证次数 */
    private static final int MAX_AUTO_RETRY_TIMES = 3;
    /** 剩余自动认证次数 */
    private int retryLeft = MAX_AUTO_RETRY_TIMES;
    /** 延迟关闭标志 - 是否因登出请求而等待关闭连接 */
    public boolean closePending = false;
    /** 单例实例 */
    static NetSceneQueue instance = getInstance();

    public static NetSceneQueue getInstance() {
        return instance != null ? instance : (instance = new NetSceneQueue());
    }

    /**
     * 初始化默认状态 - 根据前台标记决定后台/前台
     */
    public static void sendDefault() {
        // The result of isForeground is passed unchanged as the inBackground argument.
        getInstance().setBackground(PlatformManager.isForeground());
    }

    /**
     * 发送请求 - 入队并唤醒 NetHandler
     * @return true 成功入队，false 因认证中等拒绝
     */
    public final boolean send(NetRequest sceneToDo) {
        boolean temp;
        LogWriter.info("mm.network.Sender", new StringBuffer().append("CMD Start, cmd =").append(sceneToDo.cmdId).append(" ,seq=").append(sceneToDo.seqId).toString());

        // Each send restores the auto-auth budget, so the limit counts auth attempts made since
        // the latest send call.
        retryLeft = MAX_AUTO_RETRY_TIMES;

        // Connector2.reset runs on every call, even when the request is refused below.
        Connector2.reset();

        // A second command 178 while busy is refused and not queued; other commands are still
        // queued and wait until processQueue runs.
        if (NetState.busy && sceneToDo.cmdId == 178) {
            LogWriter.error("mm.network.Sender", "isAuthing, don't send auth request");
            temp = false;
        } else {
            sceneToDo.fillRecord();

            // Requests that need a session go to the session queue; exempt commands go to the
            // plain queue.
            if (ensureSessionValid(sceneToDo)) {
                NetState.pack.enqueueSession(sceneToDo);
            } else {
                NetState.pack.enqueue(sceneToDo);
            }

            NetHandler.getInstance().wakeUp();
            temp = true;
        }

        return temp;
    }

    public static boolean isReady() {
        return true;
    }

    public static void close() {
        LogWriter.info("mm.network.Sender", "close sender");
        Connector2.close();
    }

    /**
     * Empties the queues and resets connState and busy; the connection stays open unless close is
     * also called.
     */
    public static void clearAll() {
        LogWriter.info("mm.network.Sender", "clearn all packet.");
        NetState.pack.clear();
        NetState.connState.reset();
        NetState.busy = false;
    }

    /**
     * 处理队列 - 调度并发送请求
     */
    public final void processQueue() {
        // Example: when busy is true, nothing is polled. If the queue-1 send starts command 178
        // and raises busy, queue 2 waits for a later call.
        if (NetState.busy) {
            return;
        }

        NetRequest scene = NetState.pack.pollQueue(1);

        // A polled request is sent only if Connector2.prepare accepts it; otherwise it is not sent
        // this round.
        if (scene != null && Connector2.prepare(scene)) {
            doSend(scene);
        }

        if (NetState.busy) {
            return;
        }

        scene = NetState.pack.pollQueue(2);

        if (scene != null && Connector2.prepare(scene)) {
            doSend(scene);
        }
    }

    /**
     * 执行发送 - 会话检查 → 预处理 → 打包 → Connector2 发送
     */
    private void doSend(NetRequest scene) {
        boolean temp;
        NetRequest sceneToDo = scene;

        // Commands 178 and 32 load connState's host data from their payload and go straight to
        // sending.
        if (sceneToDo.cmdId == 178) {
            LoginRequest authTransportRequest = (LoginRequest) sceneToDo.payload;
            NetState.connState.updateHost(authTransportRequest.getUserName(),
                    authTransportRequest.getPassword(),
                    authTransportRequest.getAuthToken());
            temp = true;
        } else if (sceneToDo.cmdId == 32) {
            ProfileRequest req = (ProfileRequest) sceneToDo.payload;
            NetState.connState.updateHost(req.getUserName(), req.getPassword(), "");
            temp = true;
        } else if (!ensureSessionValid(sceneToDo)) {
            temp = true;
        } else if (AccountMgr.getSessionKey() != null) {
            temp = true;
        } else if (StringUtil.isEmpty(NetState.connState.getUserName())) {
            temp = false;
        } else {
            // Example: retryLeft 3 clears pending packets, queues an auth request and drops to 2.
            // Once it reaches 0, the next attempt logs once and sets -1, so later attempts stay
            // silent. The triggering request is not sent in any case.
            if (retryLeft <= 0) {
                if (retryLeft == 0) {
                    LogWriter.error("mm.network.Sender", " autoAuth no retry left");
                    retryLeft = -1;
                }
            } else {
                NetState.pack.clearPending();
                LogWriter.info("mm.network.Sender", new StringBuffer().append("CMD need autoauth, autoAuthLeft:").append(retryLeft).toString());
                retryLeft--;
                NetRequest authNetScene = NetRequest.buildAuthRequest();
                NetState.pack.enqueue(authNetScene);
            }

            temp = false;
        }

        if (!temp) {
            return;
        }

        // preProcess reports its own errors through NetWorker where needed, so this method only
        // logs.
        if (!preProcess(scene)) {
            LogWriter.error("mm.network.Sender", "Failed to PreProcess pack.");
            return;
        }

        // A failed transmit goes through onSendFailed, which frees the channel and lowers busy;
        // the retry count is not reduced here.
        if (!realSend(scene)) {
            onSendFailed(scene, false);
            temp = false;
        } else {
            temp = true;
        }

        if (!temp) {
            return;
        }
    }

    /**
     * 判断请求是否需要已有会话 - 178/32/33/48/179 及 bindopmobileforreg 无需会话
     */
    private static boolean ensureSessionValid(NetRequest scene) {
        if (scene.cmdId == 178) {
            return false;
        }

        if (scene.cmdId == 32) {
            return false;
        }

        if (scene.cmdId == 33) {
            return false;
        }

        if (scene.cmdId == 48) {
            return false;
        }

        if (scene.cmdId == 179) {
            return false;
        }

        // For command 0, only the one URI compared here is exempt; every other URI needs a
        // session.
        if (scene.cmdId == 0) {
            return !scene.uri.equals("/cgi-bin/micromsg-bin/bindopmobileforreg");
        }

        return true;
    }

    /**
     * 预处理请求 - 检查重试次数、取消标记、重发时更换序列号、序列化打包
     */
    private static boolean preProcess(NetRequest netScene) {
        // A request with no retries left ends as an error through NetWorker before the cancelled
        // check, so even a cancelled request reports an error.
        if (netScene.retries <= 0) {
            LogWriter.error("mm.network.Sender", new StringBuffer().append("sender: retryLeft =0,cmd =:").append(netScene.cmdId).toString());
            netScene.finishRecord(0);
            AsyncCallback cbk = netScene.callback;
            NetWorker.getInstance();
            NetWorker.handleError(cbk, netScene);
            return false;
        }

        if (netScene.cancelled) {
            LogWriter.error("mm.network.Sender", "not send packet been cancelled.)");
            return false;
        }

        // failCount is 0 only on the first attempt, so every resend except for command 6 takes a
        // fresh sequence number.
        if (netScene.cmdId != 6) {
            if (netScene.failCount != 0) {
                int newSeq = NetRequest.nextSeq();
                LogWriter.debug("mm.network.Sender", new StringBuffer().append("resend pack, change seq ").append(netScene.seqId).append(" to new seq ").append(newSeq).toString());
                netScene.seqId = newSeq;
            }
        }

        netScene.failCount++;
        netScene.state = 1;

        // An existing response is reused as is; encoding happens only when response is null.
        if (netScene.response != null) {
            LogWriter.debug("mm.network.Sender", new StringBuffer().append("retry to send or keepConnReq. sep:").append(netScene.seqId).append(" cmdID:").append(netScene.cmdId).append(" retryLeft:").append(netScene.retries).toString());
        } else {
            LogWriter.debug("mm.network.Sender", new StringBuffer().append("first time to send. sep:").append(netScene.seqId).append(" cmdID:").append(netScene.cmdId).toString());

            try {
                // Commands 8 and 25 send the bare encoded message with no PacketCodec framing.
                if (netScene.cmdId == 8) {
                    netScene.response = ((MessageBase) netScene.payload).toByteArray();
                    return true;
                }

                if (netScene.cmdId == 25) {
                    netScene.response = ((MessageBase) netScene.payload).toByteArray();
                    return true;
                }

                short signedCmd;

                // The packed command ID comes from the URI for command 0 and from mapCommandId for
                // every other command.
                if (netScene.cmdId == 0) {
                    signedCmd = (short) ByteWriter.getCommandId(netScene.uri);
                } else {
                    signedCmd = ByteWriter.mapCommandId((short) netScene.cmdId);
                }

                LogWriter.emptyHook2();

                netScene.response = PacketCodec.pack(((MessageBase) netScene.payload).toByteArray(),
                                                  AccountMgr.getSessionKey(),
                                                  NetState.connState.getClientVer(),
                                                  NetState.connState.getDeviceType(),
                                                  NetRequest.DEFAULT_KEY,
                                                  signedCmd);
            } catch (Exception e) {
                LogWriter.error("mm.network.Sender", new StringBuffer().append("requestToPack failed: ").append(e.toString()).toString());
                netScene.response = null;
            }

            // An exception and a null pack result both end the request with an error callback.
            if (netScene.response == null) {
                netScene.finishRecord(0);
                AsyncCallback cbk = netScene.callback;
                NetWorker.getInstance();
                NetWorker.handleError(cbk, netScene);
                return false;
            }

            new StringBuffer().append("sender.encodePack success ,cmd= ").append(netScene.cmdId).toString();
            LogWriter.emptyHook2();
        }

        return true;
    }

    /**
     * 执行实际发送 - 标记活跃、调用 Connector2.send、更新状态
     */
    private boolean realSend(NetRequest pack) {
        boolean flag = true;
        pack.state = 2;

        // busy is raised before the transmit attempt, so a failed send relies on onSendFailed to
        // lower it again.
        if (pack.cmdId == 178) {
            LogWriter.debug("mm.network.Sender", "now auth...");
            NetState.busy = true;
        }

        // Command 8 is never marked active and finishes at state 6 once sent; other commands wait
        // at state 3 for a reply.
        if (pack.cmdId != 8) {
            pack.markActive();
        }

        if (!Connector2.send(pack)) {
            flag = false;
        } else {
            if (pack.cmdId == 8) {
                pack.state = 6;
            } else {
                pack.state = 3;
            }

            flag = true;
        }

        return flag;
    }

    /**
     * 发送失败处理 - 释放通道并通知 Connector2
     */
    private static void onSendFailed(NetRequest netScene, boolean isTimeout) {
        LogWriter.error("mm.network.Sender", new StringBuffer().append("sender:onSendPackFailed, seq =").append(netScene.seqId).append(", cmd =").append(netScene.cmdId).toString());
        // Freeing the channel and clearing busy means a failed auth send does not block later
        // polling.
        NetState.pack.removeOpenChannel(netScene.channelType);
        NetState.pack.releaseChannel(netScene.channelType);
        NetState.busy = false;
        Connector2.onSent(netScene, isTimeout);
    }

    /**
     * 发送超时处理 - 减少重试次数后调用 onSendFailed
     */
    public final void onSendTimeout(NetRequest netScene) {
        LogWriter.error("mm.network.Sender", new StringBuffer().append("sender:onSendTimeout, seq =").append(netScene.seqId).append(", cmd =").append(netScene.cmdId).toString());
        // Only timeouts consume a retry; plain send failures leave the retry count unchanged.
        netScene.retries--;
        onSendFailed(netScene, true);
    }

    /**
     * 更新目标主机 - 将新 Host 写入 ConnectionState
     */
    public static void updateHost(String host, String ip, String ver) {
        NetState.connState.updateHost(host, ip, ver);
    }

    public final boolean isInBackground() {
        return inBackground;
    }

    /** 后台标记 */
    private boolean inBackground = false;

    /**
     * Sets the flag and calls NetHandler.onActivated; setBackground(false) calls onDeactivated
     * instead and logs any exception it throws.
     */
    private void enterBackground() {
        inBackground = true;
        NetHandler.getInstance().onActivated();
    }

    public final void setBackground(boolean inBackground) {
        if (inBackground) {
            enterBackground();
            return;
        }

        this.inBackground = false;

        try {
            NetHandler.getInstance().onDeactivated();
        } catch (Exception e) {
            LogWriter.error("mm.network.Sender", new StringBuffer().append("NetworkchangeToBackgrand err: ").append(e.toString()).toString());
        }
    }

    /**
     * Always enters the background state, then starts a sync (scene 1), but only when an account
     * is logged in.
     */
    public final void resume() {
        enterBackground();

        if (AccountMgr.isLoggedIn()) {
            LogWriter.emptyHook2();
            App.getInstance().getSyncManager().startSync(1);
        }
    }

    /**
     * Clears the queues now but only marks the close as pending; the connection actually closes
     * when closeIfLogout runs.
     */
    public final void scheduleClose() {
        LogWriter.info("mm.network.Sender", "delay close connector");
        closePending = true;
        clearAll();
    }

    /**
     * Closes at most once per scheduleClose, because the flag is cleared before close is called.
     */
    public final void closeIfLogout() {
        if (closePending) {
            LogWriter.info("mm.network.Sender", "close connector because of logout request");
            closePending = false;
            close();
        }
    }

    /**
     * Signs in with the given account: keeps it in connState for later automatic auths and
     * queues an auth request (command 178) answered through AuthCallback.
     */
    public final boolean enqueueLogin(String userName, String password, String token) {
        App.getInstance().getSessionReport().begin();
        NetState.connState.updateHost(userName, password, token);
        return send(NetRequest.buildAuthRequest());
    }

    /** Lets the network thread send what is queued now. */
    public final void flushQueue() {
        NetHandler.getInstance().wakeUp();
    }

    /**
     * The link failed: every request sent on it and still waiting loses one retry and goes back
     * to state 0, to be sent again (or ended with its error callback by preProcess).
     */
    public final void cancelType(int channel) {
        Vector waiting = NetState.pack.getActive(channel);
        for (int i = 0; i < waiting.size(); i++) {
            NetRequest request = (NetRequest) waiting.elementAt(i);
            request.retries--;
            request.state = 0;
        }
    }

    /** Takes the requests sent on the link out of those waiting for an answer. */
    public final void clearType(int channel) {
        Vector waiting = NetState.pack.getActive(channel);
        for (int i = 0; i < waiting.size(); i++) {
            ((NetRequest) waiting.elementAt(i)).clearActive();
        }
    }

    /**
     * Detaches every HTTP engine from its request, so late answers are dropped; the requests go
     * back to state 0, to be packed and sent again (with the session key of the next sign-in).
     */
    public final void closeAllHttpClients() {
        Vector waiting = NetState.pack.getActive(2);
        for (int i = 0; i < waiting.size(); i++) {
            NetRequest request = (NetRequest) waiting.elementAt(i);
            if (request.engine != null) {
                request.engine.clearRequest();
                request.engine = null;
            }
            request.clearActive();
            request.state = 0;
            request.response = null;
        }
    }
}
