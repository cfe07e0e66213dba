/*
 * Keeps one shared push-notification session for the application MIDlet and handles its callbacks.
 * openSession opens and starts the session with this object as listener. The label callback then
 * delivers a nid; it is stored under config key 50 and sent for registration only when it differs
 * from the stored one. The article callback turns each incoming message into a system
 * notification. Enabler checks run on background threads through helper tasks and report back
 * through onChoice, which re-registers at most once per 24 hours, posts UI tasks or closes the
 * installer screen, while resetSession and unregisterPush tear everything down through cleanUp.
 */
package unnamed;

import com.tencent.mm.ui.WeChat;

import java.util.Date;

import javax.microedition.midlet.MIDlet;

public final class SessionHandler implements Publisher, ChoiceListener2 {
    private MIDlet midlet;
    private Playable session;

    /**
     * Created on the first getInstance call. openSession reads this field directly, so getInstance
     * must have run first; otherwise the resulting exception is caught and only logged.
     */
    private static SessionHandler instance = null;
    private boolean registered = false;
    /**
     * Time in milliseconds of the last scheduled registration. cleanUp sets it to zero, so the
     * next enabler result of 1 or 2 re-registers at once.
     */
    private long lastRegisterTime = 0;
    /**
     * Last nid delivered by the session, kept in memory only; the persisted copy lives under
     * config key 50.
     */
    private String nid = null;
    private RegisterNidTask registerTask = null;
    /**
     * Messages received since resetMessageCount. It is shown in the notification tip when push
     * detail is off.
     */
    private int messageCount = 0;
    /**
     * Set by startNapiCheck(true); onChoice case 6 reads it and clears it once the entry is posted.
     */
    private boolean needInsertMsgAfterResult = false;
    /**
     * Set by NapiUpdateTask before its form is shown. The default branch of onChoice goes back
     * from it and nulls it, so that step runs once per form.
     */
    Navigator installer = null;
    public boolean viewReplaced = false;

    private SessionHandler(MIDlet m) {
        midlet = m;
    }

    public static SessionHandler getInstance() {
        if (instance == null) {
            instance = new SessionHandler(WeChat.getInstance());
        }

        return instance;
    }

    //停止推送
    public final void resetSession(boolean isNeedLogout, boolean fromLogout) {
        if (isNeedLogout) {
            cleanUp();
            checkAndUpdateNapiEnabler();
        } else {
            unregisterPush(false);
            cleanUp();
            ConfigStore.getInstance().removeKey((short) 50);
            String nid = ConfigStore.getInstance().getString((short) 50);
            LogWriter.debug("SessionHandler", "after delete:" + nid);
        }
    }

    public final void startNapiCheck(boolean push) {
        // The OR keeps an earlier request pending until onChoice receives result 6.
        needInsertMsgAfterResult = push || needInsertMsgAfterResult;
        new SafeThread(new NapiCheckTask(this)).start();
    }

    public final void checkAndUpdateNapiEnabler() {
        new SafeThread(new NapiUpdateTask(this)).start();
    }

    /**
     * Works on the static instance: it opens the session with the handler as listener, then starts
     * it. Any failure is only logged, so callers cannot tell whether a session exists.
     */
    public static void openSession() {
        try {
            SessionHandler handler = instance;
            handler.session = ByteWriter.openService(handler.midlet, "wechat", "wechat", handler);

            LogWriter.debug("SessionHandler", "openSession Session == null ?:" + (handler.session == null));
            LogWriter.debug("SessionHandler", "register");
            instance.session.start();
        } catch (Exception e) {
            System.out.println("error1: " + e.getMessage());
            LogWriter.debug("SessionHandler", e.toString());
        }
    }


    //停止推送
    public final void unregisterPush(boolean isNeedLogout) {
        LogWriter.debug("SessionHandler", "begin unregisterPush isNeedLogout = " + isNeedLogout);

        String curNid = ConfigStore.getInstance().getString((short) 50);

        if (StringUtil.isEmpty(curNid)) {
            LogWriter.error("SessionHandler", "err curNid = " + curNid);
            curNid = "";
        }

        PushUnregScene unregScene = new PushUnregScene(isNeedLogout);
        unregScene.unregister(curNid);

        cleanUp();
    }

    /**
     * Resets registration state in memory and key 211, and cancels scheduled task id 18, the id
     * onChoice uses for RegisterNidTask, so no pending re-registration fires after teardown.
     */
    private void cleanUp() {
        registered = false;
        lastRegisterTime = 0;
        LogWriter.debug("SessionHandler", "cleanUp");
        nid = null;
        ConfigStore.getInstance().removeKey((short) 211);
        TaskScheduler.cancel(18);

        // Without a session the method returns here, leaving key 50 in place.
        if (session == null) {
            LogWriter.debug("SessionHandler", "session == null");
            return;
        }

        // A failing stop or release is only logged, and key 50 is still removed afterward.
        try {
            session.stop();
            LogWriter.debug("SessionHandler", "session.unregisterApplication");
            session.release();
        } catch (Exception e) {
            LogWriter.error("SessionHandler", "session.unregisterApplication fail " + e.toString());
        }

        ConfigStore.getInstance().removeKey((short) 50);
        LogWriter.debug("SessionHandler", "cleanUp end");

    }

    public final void setAudioAlertEnabled(boolean enable) throws NotificationException {
        if (session == null) {
            return;
        }

        session.setLooping(enable);
    }

    /**
     * The counter grows for every message, even one dropped below because the push switch is off.
     */
    public final void addArticleListener(NotificationMessage m) {
        messageCount++;

        String title = m.getTitle();
        String content = m.getContent();
        Date date = m.getDate();
        String link = m.getLink();

        Payload payload = m.getAuthor();
        String encoding = null;
        String type = null;

        if (payload != null) {
            encoding = payload.getAvatarUrl();
            type = payload.getProfileUrl();
        }

        StringBuffer msg = new StringBuffer();
        msg.append("Message received:" + "Message received:");
        msg.append(" from: " + title);
        msg.append(" sender: " + content);
        msg.append(" title: " + link);
        msg.append(" timestamp: " + date);
        msg.append(" encoding: " + encoding);
        msg.append(" type: " + type);

        // Key 207 defaults to true, so push counts as on when the key has never been written.
        if (!ConfigStore.getInstance().getBoolean((short) 207, true)) { //0xcf(207) = push switch
            LogWriter.debug("SessionHandler", "Recive Push msg, but Switch is open");
            return;
        }

        boolean isDetailOn = !(ServiceLocator.getInstance().getSettings().isPushDetailOff());
        LogWriter.debug("SessionHandler", "pushDetail off:" + !isDetailOn);

        String firstMsg = "";

        // With detail off, the count is formatted into the tip text; for example, the third
        // message since a reset formats "3". With detail on, the author's name is shown, and
        // firstMsg stays empty when there is no author.
        if (!isDetailOn) {
            firstMsg = StringUtil.format(StringTable.instance.newPushMsgTips, new Object[]{messageCount + ""});
        } else {
            try {
                if (payload != null) {
                    firstMsg = payload.getName();
                }
            } catch (Exception e) {
                LogWriter.debug("SessionHandler", e.toString());
            }
        }

        PlatformManager.showSystemNotify(StringTable.instance.weChat + "\n" + firstMsg);
        LogWriter.debug("SessionHandler", "showSystemNotify end");
    }

    /**
     * The height value of state is used as the state number; only 2 pauses the session.
     */
    public final void addDimensionListener(Dimensions state) {
        LogWriter.debug("SessionHandler", "stateChanged + state " + state);
        int stateNumber = state.getHeight();
        state.getWidth();

        if (stateNumber == 2) {
            LogWriter.debug("SessionHandler", "state: online");

            try {
                session.pause();
            } catch (NotificationException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles a delivered nid. The field is assigned before the empty check, so an empty label
     * also overwrites it. For example, with "A" stored, receiving "A" skips registration;
     * receiving "B" stores "B", zeroes conversation int 44 and registers "B". Either way
     * registered becomes true.
     */
    public final void addLabelListener(NotificationInfo info) {
        String text = info.getLabel();
        LogWriter.debug("SessionHandler", "< NID received:  " + text);

        if (!ConfigStore.getInstance().getBoolean((short) 207, true)) { //0xcf(207) = push switch
            LogWriter.debug("SessionHandler", "get nid ,but switch off");
            return;
        }

        nid = text;

        if (StringUtil.isEmpty(nid)) {
            LogWriter.debug("SessionHandler", "null nid");
            return;
        }

        String curNid = nid;
        //判断是否为新NID
        String oldNid = ConfigStore.getInstance().getString((short) 50);
        boolean isNewNid = true;
        // With nothing stored, isNewNid stays true, so the first nid always registers.
        if (!StringUtil.isEmpty(oldNid)) {
            isNewNid = !(oldNid.equals(curNid));
        }

        LogWriter.debug("SessionHandler", "oldNid:" + oldNid);
        LogWriter.debug("SessionHandler", "isNewNid:" + isNewNid);

        if (isNewNid) {
            ConfigStore.getInstance().setString((short) 50, nid);

            ServiceLocator.getInstance().getSettings().setInt((short) 44, 0);

            PushRegScene regScene = new PushRegScene();
            regScene.pushRegister(text);
        }

        registered = true;

        //播放联想声音
        boolean isWakeUp = ConfigStore.getInstance().getBoolean((short) 201, true);//201 = Push is allowed to play sound
        if (isWakeUp) {
            try {
                session.setLooping(true);
                LogWriter.debug("SessionHandler", "infoReceived: setAudioAlertEnabled isWakeUp:" + session.isPlaying());
            } catch (NotificationException e) {
                LogWriter.debug("SessionHandler", "infoReceived:" + e);
            }
        }
    }

    /**
     * Reads the persisted key 50 rather than the in-memory field, so it reflects the state from
     * earlier runs too.
     */
    public static boolean hasNid() {
        String nid = ConfigStore.getInstance().getString((short) 50);

        if (!StringUtil.isEmpty(nid)) {
            return true;
        }

        return false;

    }

    /**
     * Result 1 or 2 while logged in may schedule a registration and always posts ShowSettingsTask;
     * when not logged in, nothing happens. Result 5 is ignored. Result 6 adds the push entry only
     * if one was requested. Any other result closes an open installer form and posts
     * ReplaceViewTask.
     */
    public final void onChoice(int installResult) {
        LogWriter.debug("SessionHandler", "check enabler result installResult: " + installResult);

        switch (installResult) {
            case 1:
            case 2:
                if (AccountMgr.isLoggedIn()) {
                    if (!ConfigStore.getInstance().getBoolean((short) 207, true)) { //0xcf(207) = push switch
                        LogWriter.debug("SessionHandler", "registerNidIfNeed, but Switch is open");
                    } else {
                        long current = System.currentTimeMillis();
                        LogWriter.debug("SessionHandler", "registerNidIfNeed, InterTime = " + (current - lastRegisterTime));

                        //一天重新授权登录一次
                        if (current - lastRegisterTime > 1000 * 60 * 60 * 24) {
                            lastRegisterTime = current;
                            registerTask = new RegisterNidTask(this, (byte) 0);
                            // Id 18 replaces any pending registration and runs it 5000 ms later;
                            // cleanUp cancels the same id.
                            TaskScheduler.reschedule(18, registerTask, 5000L);
                        }
                    }

                    EventCenter.postRunnable(new ShowSettingsTask(this));
                    return;
                }
                break;
            case 5: //no need
                return;
            case 6:
                LogWriter.debug("SessionHandler", "needInsertMsgAfterResult:" + needInsertMsgAfterResult);

                if (needInsertMsgAfterResult && AccountMgr.isLoggedIn()) {
                    needInsertMsgAfterResult = false;
                    EventCenter.postRunnable(new AddPushOnMsgTask(this));
                    return;
                }
                break;
            default:
                if (installer == null) {
                    return;
                }

                installer.goBack();
                installer = null;

                EventCenter.postRunnable(new ReplaceViewTask(this));
                break;
        }
    }

    public final void resetMessageCount() {
        messageCount = 0;
    }

    /**
     * Package accessors used by the task classes to read private state.
     */
    static boolean isRegistered(SessionHandler instance) {
        return instance.registered;
    }

    static MIDlet getMidlet(SessionHandler instance) {
        return instance.midlet;
    }
}
