/*
 * Manages one chat with the current talker: its list of message ids, outgoing text, image uploads,
 * voice playback and recording, and clearing or deleting messages. An image send goes from
 * sendImageFile or resendImage to uploadImage and an ImageUploader, and ImageSendCallback reports
 * the outcome back. Images over 30720 bytes first pass through ImageScaleTask and
 * ImageCompressListener. Each upload's progress is held in an ImageSendState in the static
 * taskTable, keyed by message id, and notifyImageState announces state changes with event 2006.
 * The talker and its id list belong to each instance and are refreshed by handleEvent when events
 * 1 to 4 arrive, so setTalker must run before the talker-based methods.
 */
package unnamed;

import com.tencent.mm.ui.CameraView;

import com.tencent.mm.ui.ViewManager;
import java.util.Hashtable;
import java.util.Vector;

public final class ImageChatManager implements EventHandler
{

    /**
     * Current chat partner; null until setTalker runs or after clear, and compared with each
     * incoming event's talker in handleEvent.
     */
    private String talker;
    /**
     * Integer message ids of the talker, as returned by the message store; getMsg and indexOfMsg
     * index into it, and while it is null handleEvent ignores event 1.
     */
    private Vector msgIds;
    /**
     * Shared string cache, built with 5, reached only through getCachedValue and putCachedValue.
     */
    private static LruCache imageCache = new LruCache(5);

    public ImageChatManager()
    {
        // Subscribes to the four event ids that handleEvent switches on.
        EventCenter.registerHandler(1, this);
        EventCenter.registerHandler(2, this);
        EventCenter.registerHandler(3, this);
        EventCenter.registerHandler(4, this);
    }

    public static String getCachedValue(String s)
    {
        // An empty key or a cache miss gives an empty string, so callers never receive null.
        if(StringUtil.isEmpty(s))
            return "";
        String s1 = (String)imageCache.get(s);
        return s1 != null ? s1 : "";
    }

    public static void putCachedValue(String s, String s1)
    {
        // Storing an empty value is treated as a delete, so the key is removed instead.
        if(!StringUtil.isEmpty(s) && !StringUtil.isEmpty(s1))
        {
            imageCache.put(s, s1);
            return;
        }
        imageCache.remove(s);
    }

    public ImageChatManager setTalker(String s)
    {
        // A null name is ignored and the same name keeps the loaded list; only a new talker
        // triggers a store read.
        if(s != null && !s.equals(talker))
        {
            talker = s;
            msgIds = ServiceLocator.getInstance().getMessageStore().getMsgIds(s);
        }
        // Returns this so calls can be chained.
        return this;
    }

    public void clear()
    {
        talker = null;
        // The list is emptied in place rather than set to null, so getMsgCount returns 0 and
        // handleEvent still passes its null check.
        if(msgIds != null)
            msgIds.removeAllElements();
    }

    private void reloadMsgIds()
    {
        msgIds = ServiceLocator.getInstance().getMessageStore().getMsgIds(talker);
    }

    public void sendText(String s)
    {
        if(s == null || s.length() == 0)
            return;
        SendTextManager sendtextmanager = App.getInstance().getSendTextManager();
        sendtextmanager.sendText(talker, s);
    }

    private void uploadImage(ImageSendState imagesendstate)
    {
        if(imagesendstate == null || imagesendstate.data == null)
        {
            LogWriter.info("ChattingMgr", "error send null img");
            return;
        }
        // Marks the task with state 1 and notifies before the upload starts; totalLength is then
        // reset from the byte array, replacing any file size the caller set.
        imagesendstate.state = 1;
        isUploading = true;
        notifyImageState(imagesendstate);
        imagesendstate.totalLength = imagesendstate.data.length;
        ImageUploader imageuploader = new ImageUploader();
        LogWriter.emptyHook2();
        // The callback updates this same task object on progress, success and error.
        imageuploader.setCallback(new ImageSendCallback(this, imagesendstate));
        imageuploader.send(imagesendstate.msg, imagesendstate.data);
    }

    static void saveUploadFile(ChatMessage chatmessage, byte abyte0[])
    {
        // Upload bytes live in a record under the message's primary key; resendImage later reads
        // them back from there.
        String s = MessageUtils.buildPrimaryKey(chatmessage);
        StringBuffer stringbuffer = new StringBuffer("### save uploadfiel=");
        stringbuffer.append(s).append(",len=").append(abyte0.length);
        LogWriter.debug("ChattingMgr", stringbuffer.toString());
        ByteWriter.writeRecordStore(s, abyte0);
    }

    public static boolean saveThumb(ChatMessage chatmessage, byte abyte0[])
    {
        // Thumbnails use the secondary key, kept apart from the upload bytes that saveUploadFile
        // writes.
        String s = MessageUtils.buildSecondaryKey(chatmessage);
        LogWriter.debug("ChattingMgr", "### save thumb file");
        // Scales the JPEG with the arguments 100, 100, 100; a null result makes the whole call
        // return false without writing anything.
        byte abyte1[] = AppUtils.scaleJpeg(abyte0, 100, 100, 100);
        if(abyte1 == null)
            return false;
        int ai[] = AppUtils.getJpegDimensions(abyte1);
        // When the thumbnail's size can be read, it is copied into the message and persisted, so
        // the stored message carries the thumbnail dimensions.
        if(ai != null)
        {
            chatmessage.setWidth(ai[0]);
            chatmessage.setHeight(ai[1]);
            ServiceLocator.getInstance().getMessageStore().updateMessage(chatmessage.getTalker(), chatmessage.getMsgId(), chatmessage);
        }
        return ByteWriter.writeRecordStore(s, abyte1);
    }

    private static void notifyImageState(ImageSendState imagesendstate)
    {
        // Event 2006 carries the boxed message id and the talker, so listeners can look up the
        // task with getImageTask.
        EventCenter.postEvent(2006, new Integer(imagesendstate.msg.getMsgId()), imagesendstate.msg.getTalker());
    }

    public void resendImage(ChatMessage chatmessage)
    {
        String s = MessageUtils.buildPrimaryKey(chatmessage);
        String s1 = MessageUtils.buildSecondaryKey(chatmessage);
        // Without the saved upload bytes there is nothing to resend, so the call stops before any
        // task is created.
        if(!ByteWriter.recordStoreExists(s))
        {
            LogWriter.error("ChattingMgr", "Image buf is lost, can't resume data, resend error");
            return;
        }
        ImageSendState imagesendstate = getOrCreateTask(chatmessage);
        imagesendstate.filePath = s;
        imagesendstate.data = ByteWriter.readRecordStore(s);
        // A failed read leaves totalLength at 0, which then takes the small-image branch below.
        imagesendstate.totalLength = imagesendstate.data == null ? 0 : imagesendstate.data.length;
        // An existing thumbnail means only the upload has to be repeated.
        if(ByteWriter.recordStoreExists(s1))
        {
            uploadImage(imagesendstate);
            notifyImageState(imagesendstate);
            return;
        }
        imagesendstate.state = 3;
        notifyImageState(imagesendstate);
        // Data of up to 5120 bytes is stored as its own thumbnail without scaling; larger data is
        // scaled by saveThumb, and if that fails the task gets state 5 and no upload starts.
        if(imagesendstate.totalLength <= 5120)
        {
            if(imagesendstate.data == null)
            {
                LogWriter.debug("ChattingMgr", "saveThumbImg imgData null");
            } else
            {
                String s2 = MessageUtils.buildSecondaryKey(chatmessage);
                StringBuffer stringbuffer = new StringBuffer("### save thumb file=");
                stringbuffer.append(s2).append(",len=").append(imagesendstate.data.length);
                LogWriter.debug("ChattingMgr", stringbuffer.toString());
                ByteWriter.writeRecordStore(s2, imagesendstate.data);
            }
        } else
        if(!saveThumb(chatmessage, imagesendstate.data))
        {
            imagesendstate.state = 5;
            notifyImageState(imagesendstate);
            return;
        }
        // uploadImage already notifies once; a second notify follows after send has been called.
        uploadImage(imagesendstate);
        notifyImageState(imagesendstate);
    }

    public void sendImageBuf(byte abyte0[])
    {
        LogWriter.debug("ChattingMgr", "sendImgBuf Func In");
        if(abyte0 == null || abyte0.length == 0)
            LogWriter.error("ChattingMgr", "buf is empty");
        // The buffer is written to a file and then sent through its path like any chosen image.
        String s = AppUtils.saveImageToFile(abyte0);
        sendImageFile(s, true);
    }

    public void sendImageFile(String s, boolean flag)
    {
        LogWriter.debug("ChattingMgr", "sendImgFile Func In");
        if(s == null)
            return;
        // The file size, not the length of the bytes read, becomes totalLength and decides between
        // direct and compressed upload.
        int i = ByteWriter.fileSize(s);
        if(i <= 0)
        {
            StringBuffer stringbuffer = new StringBuffer("send error img path=");
            stringbuffer.append(s);
            LogWriter.info("ChattingMgr", stringbuffer.toString());
            return;
        }
        byte abyte0[] = ByteWriter.readBytes(s);
        if(abyte0 == null)
        {
            StringBuffer stringbuffer1 = new StringBuffer("FileUtils.read ");
            stringbuffer1.append(s).append(" data == null");
            LogWriter.info("ChattingMgr", stringbuffer1.toString());
            return;
        }
        // Files of 0x100000 bytes (1 MiB) or more are only logged; the send continues.
        if(abyte0.length >= 0x100000)
        {
            StringBuffer stringbuffer2 = (new StringBuffer("Warnning !!!!!!!!, send ImgFile too large lenth = ")).append(abyte0.length);
            LogWriter.info("ChattingMgr", stringbuffer2.toString());
        }
        String s1;
        // Unsupported formats show a toast and stop before any message is created.
        if(!AppUtils.isSupportedImage(abyte0))
        {
            ViewManager.showToast(StringTable.instance.unsupportedImage);
            return;
        }
        int j = MessageUtils.nextSeqId();
        s1 = MessageUtils.nextRandomHex();
        // The new message is built with id 0, type 3, status 5, empty content and a random hex
        // extra; its create time comes from nextSeqId, not the clock.
        ChatMessage chatmessage = ChatMessage.builder().setMsgId(0).setSvrId(0).setType(3).setStatus(5).setSend(true).setRead(false).setCreateTime(j).setTalker(talker).setContent("").setExtra(s1).setFlags(0).build();
        // A preview thumbnail from the photo is stored under the secondary key, and its dimensions
        // are copied into the message before the message is inserted.
        byte abyte1[] = AppUtils.getThumbFromPhoto(abyte0);
        LogWriter.debug("ChattingMgr", new StringBuffer("thumbBuf = ").append(abyte1).toString());
        if(abyte1 != null)
        {
            String s2 = MessageUtils.buildSecondaryKey(chatmessage);
            ByteWriter.writeRecordStore(s2, abyte1);
            int ai[] = AppUtils.getJpegDimensions(abyte1);
            if(ai != null)
            {
                chatmessage.setWidth(ai[0]);
                chatmessage.setHeight(ai[1]);
            }
            StringBuffer stringbuffer3 = new StringBuffer("save thumbBuf Success thumbPath = ");
            stringbuffer3.append(s2);
            LogWriter.debug("ChattingMgr", stringbuffer3.toString());
        }
        ServiceLocator.getInstance().getMessageStore().insertMessage(talker, chatmessage);
        StringBuffer stringbuffer4 = new StringBuffer("send img path=");
        stringbuffer4.append(s).append(",len=").append(i).append(",id").append(chatmessage.getMsgId());
        LogWriter.emptyHook2();
        // The task is keyed by getMsgId() read after insertMessage, so it uses whatever id the
        // message holds once stored.
        ImageSendState imagesendstate = getOrCreateTask(chatmessage);
        imagesendstate.filePath = s;
        imagesendstate.totalLength = i;
        // State 3 is reported before any data is saved or compressed.
        imagesendstate.state = 3;
        notifyImageState(imagesendstate);
        long l = System.currentTimeMillis();
        // Files of up to 30720 bytes are uploaded as read: the bytes are saved under the primary
        // key, the thumbnail is rewritten by saveThumb (state 5 and no upload if that fails), and
        // then the upload starts. A 20000-byte file takes this path; a 40000-byte file goes to the
        // background task, which receives the start time for its log and the preview thumbnail
        // that decides there whether saveThumb runs again.
        if(imagesendstate.totalLength <= 30720)
        {
            imagesendstate.data = abyte0;
            LogWriter.emptyHook2();
            saveUploadFile(chatmessage, imagesendstate.data);
            LogWriter.emptyHook2();
            if(!saveThumb(chatmessage, imagesendstate.data))
            {
                imagesendstate.state = 5;
                notifyImageState(imagesendstate);
            } else
            {
                LogWriter.emptyHook2();
                uploadImage(imagesendstate);
            }
            return;
        }
        // larger images are compressed in the background before upload
        EventCenter.postRunnable(new ImageScaleTask(this, imagesendstate, l, abyte1, chatmessage));
    }

    /**
     * Returns null when no upload is tracked for that id.
     */
    public static ImageSendState getImageTask(int i)
    {
        Integer integer = new Integer(i);
        if(!taskTable.containsKey(integer))
            return null;
        return (ImageSendState)taskTable.get(integer);
    }

    /**
     * An existing task for the message's id is returned as it is, so a resend reuses and
     * overwrites the same state object that listeners already hold.
     */
    private static ImageSendState getOrCreateTask(ChatMessage chatmessage)
    {
        Integer integer = new Integer(chatmessage.getMsgId());
        if(taskTable.containsKey(integer))
            return (ImageSendState)taskTable.get(integer);
        ImageSendState imagesendstate = new ImageSendState();
        imagesendstate.msg = chatmessage;
        taskTable.put(integer, imagesendstate);
        return imagesendstate;
    }

    public static void removeTask(int i)
    {
        Integer integer = new Integer(i);
        if(taskTable.containsKey(integer))
            taskTable.remove(integer);
    }

    public static boolean hasTask(int i)
    {
        Integer integer = new Integer(i);
        return taskTable.containsKey(integer);
    }

    /**
     * Reads the length field from the message's JSON content; a null message, empty content or any
     * parse or number error gives 0.
     */
    public static int getImageSize(ChatMessage chatmessage)
    {
        if(chatmessage == null)
            return 0;
        String s = chatmessage.getContent();
        if(StringUtil.isEmpty(s))
            return 0;
        try
        {
            JsonWrapper jsonwrapper = new JsonWrapper(s);
            return Integer.valueOf(jsonwrapper.getValue("length")).intValue();
        }
        catch(Exception exception)
        {
            LogWriter.error("ChattingMgr", exception.toString());
        }
        return 0;
    }

    /**
     * Passes a non-null message to the send-text manager's sendMessage.
     */
    public static void removeMessage(ChatMessage chatmessage)
    {
        if(chatmessage != null)
        {
            SendTextManager sendtextmanager = App.getInstance().getSendTextManager();
            sendtextmanager.sendMessage(chatmessage);
        }
    }

    /**
     * Clears the current talker's files and messages with the flag set to false.
     */
    public void clearChat()
    {
        clearMsgs(talker, false);
    }

    /**
     * Deletes the message from the store under the current talker, then posts a MsgSendEvent with
     * the account user name and the message's create time.
     */
    public void deleteMsg(ChatMessage chatmessage)
    {
        ServiceLocator.getInstance().getMessageStore().deleteMessage(talker, chatmessage.getMsgId());
        ServiceLocator.getInstance().getMsgStorage().post(new MsgSendEvent(AccountMgr.getUserName(), chatmessage.getCreateTime()));
    }

    /**
     * Stops any playing voice first, then returns the result of starting a recording for the
     * talker.
     */
    public boolean hasDraft()
    {
        VoicePlayer voiceplayer = App.getInstance().getVoicePlayer();
        if(AudioSettings.getInstance().isPlaying())
            voiceplayer.stopPlay();
        VoiceUploadManager msgstoragemanager = App.getInstance().getMsgStorage();
        return msgstoragemanager.startRecord(talker);
    }

    /**
     * Returns the result of stopping the recording.
     */
    public static boolean isPlayingAny()
    {
        VoiceUploadManager msgstoragemanager = App.getInstance().getMsgStorage();
        return msgstoragemanager.stopRecord();
    }

    public static void stopVoice()
    {
        VoicePlayer voiceplayer = App.getInstance().getVoicePlayer();
        if(AudioSettings.getInstance().isPlaying())
            voiceplayer.stopPlay();
    }

    public void stopPlaying(ChatMessage chatmessage)
    {
        VoiceUploadManager msgstoragemanager = App.getInstance().getMsgStorage();
        String s = getVoicePath(chatmessage);
        msgstoragemanager.removeVoice(s);
    }

    /**
     * The player's current file name is captured before stopping, so a request for the clip the
     * player already holds stops it and returns false instead of restarting it.
     */
    public boolean playVoice(ChatMessage chatmessage, AsyncCallback asynccallback)
    {
        if(chatmessage == null)
        {
            LogWriter.warn("ChattingMgr", "playVoice : msg is null");
            return false;
        }
        VoicePlayer voiceplayer = App.getInstance().getVoicePlayer();
        String s = voiceplayer.getCurrentFileName();
        if(AudioSettings.getInstance().isPlaying())
            voiceplayer.stopPlay();
        String s1 = getVoicePath(chatmessage);
        if(s1.equals(s))
            return false;
        // Waits 300 ms between stopping and starting playback; an interrupt is only printed.
        try
        {
            Thread.sleep(300L);
        }
        catch(InterruptedException interruptedexception)
        {
            interruptedexception.printStackTrace();
        }
        // A message in status 3 is moved to status 4 and saved before it plays.
        if(chatmessage.getStatus() == 3)
        {
            chatmessage.setStatus(4);
            ServiceLocator.getInstance().getMessageStore().updateMessage(talker, chatmessage.getMsgId(), chatmessage);
        }
        return voiceplayer.startPlay(s1, asynccallback);
    }

    /** Queues an own voice message's file for upload again. */
    public void resendVoice(ChatMessage chatmessage)
    {
        App.getInstance().getMsgStorage().enqueueUpload(getVoicePath(chatmessage));
    }

    /** Reads the talker's message id list again. */
    public void reload()
    {
        reloadMsgIds();
    }

    public static boolean isVoiceEnabled()
    {
        VoicePlayer voiceplayer = App.getInstance().getVoicePlayer();
        return AudioSettings.getInstance().isPlaying();
    }

    /**
     * Own messages are keyed by talker and recording start (the message's create time). Received
     * ones are keyed by peer, create time and server id.
     */
    private String getVoicePath(ChatMessage chatmessage)
    {
        if(chatmessage == null)
            return null;
        if(chatmessage.isSelf())
            return MsgKeyHelper.makeVoiceFileName(talker, chatmessage.getCreateTime());
        else
            return MsgKeyHelper.makeVoiceFileName(chatmessage.getPeer(), chatmessage.getCreateTime(), chatmessage.getServerId());
    }

    public int getMsgCount()
    {
        // Gives 0 when no id list has been loaded.
        return msgIds == null ? 0 : msgIds.size();
    }

    /**
     * An index outside the list gives null; each call fetches the message from the store by its
     * id.
     */
    public ChatMessage getMsg(int i)
    {
        if(i >= 0 && i < msgIds.size())
        {
            int j = ((Integer)msgIds.elementAt(i)).intValue();
            return ServiceLocator.getInstance().getMessageStore().getMsg(talker, j);
        } else
        {
            return null;
        }
    }

    /**
     * Linear search; an absent id returns msgIds.size(), for example 3 for a three-element list,
     * rather than -1.
     */
    private int indexOfMsg(int i)
    {
        int j;
        for(j = 0; j < msgIds.size() && i != ((Integer)msgIds.elementAt(j)).intValue(); j++)
            ;
        return j;
    }

    public final String getTalker()
    {
        return talker;
    }

    /**
     * True only for status 4.
     */
    public static boolean isUploadDone(ChatMessage chatmessage)
    {
        return chatmessage.getStatus() == 4;
    }

    /**
     * Reads the talker's id list fresh from the store, independent of any instance, and fetches
     * the message with the last id; gives null when the list is null or empty.
     */
    public static ChatMessage getLastMsg(String s)
    {
        Vector vector = ServiceLocator.getInstance().getMessageStore().getMsgIds(s);
        if(vector == null || vector.size() == 0)
            return null;
        int i = ((Integer)vector.lastElement()).intValue();
        return ServiceLocator.getInstance().getMessageStore().getMsg(s, i);
    }

    /**
     * An empty talker does nothing. Otherwise records in sub-directories 2, 1 and 5 whose names
     * contain the talker are deleted before the message store is cleared.
     */
    public static void clearMsgs(String s, boolean flag)
    {
        if(StringUtil.isEmpty(s))
            return;
        String s1 = ServiceLocator.getInstance().getSubDirPath(2);
        deleteFilesWithPrefix(s1, s);
        String s2 = ServiceLocator.getInstance().getSubDirPath(1);
        deleteFilesWithPrefix(s2, s);
        s1 = ServiceLocator.getInstance().getSubDirPath(5);
        deleteFilesWithPrefix(s1, s);
        ServiceLocator.getInstance().getMessageStore().clearMessages(s, flag);
        LastMessageStorage lastmsgstorage = ServiceLocator.getInstance().getLastMessageStorage();
        LogWriter.debug("clearMsg", "clearMsg");
        // The conversation's last entry is kept, but it is given read state 1, empty content and
        // flags 0 and then written back.
        ConversationEntry conversationentry = lastmsgstorage.getLastMsg(s);
        if(conversationentry != null)
        {
            conversationentry.getMessage().setReadState(1);
            conversationentry.getMessage().setContent("");
            conversationentry.getMessage().setFlags(0);
            lastmsgstorage.updateLastMsgFromMessage(conversationentry.getMessage(), false);
        }
    }

    /**
     * Deletes each record in directory s whose name contains s1 anywhere, not only at the start;
     * the record key is the directory path followed by the name.
     */
    private static void deleteFilesWithPrefix(String s, String s1)
    {
        Vector vector = FileIndex.getFiles(s);
        if(vector == null)
            return;
        Object obj = null;
        for(int i = 0; i < vector.size(); i++)
        {
            String s2 = (String)vector.elementAt(i);
            if(s2.indexOf(s1) < 0)
                continue;
            String s3 = (new StringBuffer()).append(s).append(s2).toString();
            ByteWriter.deleteRecordStore(s3);
        }

    }

    /**
     * Keeps msgIds in step with the store and posts view events for the current talker.
     */
    public void handleEvent(int i, Object obj, Object obj1)
    {
        switch(i)
        {
        case 1:
            // Event 1 is ignored unless an id list is loaded and the account is logged in. A
            // message for this talker reloads the ids and posts 215 with the message; any message
            // not from self posts 223, whatever its talker.
            if(obj instanceof ChatMessage)
            {
                ChatMessage chatmessage = (ChatMessage)obj;
                if(msgIds == null || chatmessage == null)
                    break;
                if(AccountMgr.isLoggedIn)
                {
                    if(chatmessage.getTalker().equals(talker))
                    {
                        reloadMsgIds();
                        EventCenter.postEvent(215, chatmessage);
                    }
                    if(!chatmessage.isSelf())
                        EventCenter.postEvent(223);
                }
            }
            break;

        case 2:
            if(obj instanceof ChatMessage)
            {
                ChatMessage chatmessage1 = (ChatMessage)obj;
                if(chatmessage1.getTalker().equals(talker))
                {
                    // Event 2 posts 216 with the message's position in the current list.
                    int j = indexOfMsg(chatmessage1.getMsgId());
                    EventCenter.postEvent(216, j);
                }
            }
            break;

        case 3:
            if(obj instanceof Object[])
            {
                Object aobj1[] = (Object[])obj;
                int k = ((Integer)aobj1[0]).intValue();
                String s1 = (String)aobj1[1];
                if(s1.equals(talker))
                {
                    // The index is taken before reloading because the deleted id is gone from the
                    // reloaded list; event 217 carries it as a string.
                    int l = indexOfMsg(k);
                    reloadMsgIds();
                    StringBuffer stringbuffer = (new StringBuffer("del msgId size:")).append(msgIds.size());
                    LogWriter.emptyHook();
                    EventCenter.postEvent(217, (new StringBuffer()).append(l).toString());
                }
            }
            break;

        case 4:
            if(obj instanceof String)
            {
                String s = (String)obj;
                // Event 4 compares the talker ignoring case, reloads the ids and posts 217 without
                // an index.
                if(s.equalsIgnoreCase(talker))
                {
                    reloadMsgIds();
                    StringBuffer stringbuffer1 = (new StringBuffer("clear msgId size:")).append(msgIds.size());
                    LogWriter.emptyHook();
                    EventCenter.postEvent(217);
                }
            }
            break;
        }
    }

    /**
     * Upload tasks of all instances, keyed by boxed message id; ImageSendCallback removes an entry
     * on success or error.
     */
    private static Hashtable taskTable = new Hashtable();
    /**
     * Set to true by uploadImage.
     */
    public static boolean isUploading = false;
    public static boolean busyFlag = false;
    public static String lastSavedPath = null;

    /**
     * Static bridge that lets ImageCompressListener and ImageSendCallback reach the private
     * notifyImageState.
     */
    static void notifyTaskState(ImageChatManager imagechatmanager, ImageSendState imagesendstate)
    {
        notifyImageState(imagesendstate);
    }

    /**
     * Static bridge to the private uploadImage of the given manager.
     */
    static void startUpload(ImageChatManager imagechatmanager, ImageSendState imagesendstate)
    {
        imagechatmanager.uploadImage(imagesendstate);
    }
}
