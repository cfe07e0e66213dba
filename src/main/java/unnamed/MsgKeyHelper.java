/*
 * Keeps voice records in an RmsStorage store named "v". Each record is keyed by the
 * String.hashCode of its file name and tagged with a short status that getAllByPrev later selects
 * on. Each method using "v" first calls create with the same name and sizes, and returns null, -1
 * or false when that fails. Incoming voice messages enter through handleSpecial and
 * insertFromMessage, which build a record and hand it with the voice bytes to
 * ByteWriter.syncVoiceFile. saveVoiceInfo inserts or updates by file name, and the two check
 * methods pass records left in send or receive states to ByteWriter.markVoiceError.
 */
package unnamed;

public final class MsgKeyHelper
{
    /**
     * Every method reaches both the "v" and "b" stores through this one instance, choosing the
     * store by the name passed to create.
     */
    public RecordStorageBase database;

    MsgKeyHelper()
    {
    	database = new RmsStorage();
    }

    public final synchronized boolean hasVoiceFile(String id)
    {
    	new StringBuffer().append(id).append("V/").toString();
        // Opens a store named by id followed by "V/" (for id "abc", "abcV/") and returns what open
        // returns.
        return database.open(new StringBuffer().append(id).append("V/").toString());
    }

    public final synchronized FileMessage getVoiceInfoByFileName(String fileName)
    {
    	if (fileName == null)
    		return null;
        if (!database.create("v", (short)300, (short)100))
        {
            return null;
        }
        byte abyte0[];
        FileMessage voiceinfo = null;
        try
        {
            // Lookup uses fileName.hashCode(), so two names with equal hash codes address the same
            // record; a parse failure is logged and null is returned.
            abyte0 = database.getByKey(fileName.hashCode());
            voiceinfo = null;
            if(abyte0 != null)
            {
                voiceinfo = FileMessage.parseFrom(abyte0);
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        LogWriter.debug("MicroMsg.VoiceInfoStorage", "getVoiceInfoByFileName : done");
        return voiceinfo;
    }

    public final synchronized int insertVoiceInfo(FileMessage voiceinfo)
    {
    	if (voiceinfo == null)
    		return -1;
        if (!database.create("v", (short)300, (short)100))
        {
            return -1;
        }
        // New ids are one above the store's current maximum id.
        int i = database.getMaxId() + 1;
        byte abyte0[] = null;
        try
        {
        	// The id is set before serializing, so the stored bytes carry the same id this method
        	// returns.
        	voiceinfo.setId(i);
            abyte0 = voiceinfo.toByteArray();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        if(abyte0 == null)
            return -1;
        // Stored under the hash of the record's own file name, with its status as the tag that
        // getAllByPrev matches. No existing key is checked here; saveVoiceInfo does that first.
        if (!database.addRecord(voiceinfo.getFileName().hashCode(), abyte0, (short)voiceinfo.getStatus()))
        {
            LogWriter.error("MicroMsg.VoiceInfoStorage", "insert : fail");
            return -1;
        }
        // Event 31 carrying the new record is queued only after the write succeeded.
        EventCenter.queueEvent(new Event(31, voiceinfo));
        return i;
    }

    public final synchronized boolean updateVoiceInfoById(int id, FileMessage voiceinfo)
    {
    	if (voiceinfo == null)
    		return false;
        if (!database.create("v", (short)300, (short)100))
        {
            return false;
        }
        byte abyte0[] = null;
        try
        {
        	// The record's id field is overwritten with the id it is saved under, keeping the two
        	// in step.
        	voiceinfo.setId(id);
            abyte0 = voiceinfo.toByteArray();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        if(abyte0 == null)
            return false;
        if (!database.updateById(id, abyte0, (short)voiceinfo.getStatus()))
        {
            LogWriter.warn("MicroMsg.VoiceInfoStorage", new StringBuffer("updateById : fail, infoId = ").append(id).toString());
            return false;
        }
        LogWriter.info("MicroMsg.VoiceInfoStorage", new StringBuffer("updateById : success, infoId = ").append(id).toString());
        return true;
    }

    public final synchronized boolean updateVoiceInfoByFileName(String fileName, FileMessage voiceinfo)
    {
    	if (voiceinfo == null)
    		return false;
        if (!database.create("v", (short)300, (short)100))
        {
            return false;
        }
        byte abyte0[] = null;
        try
        {
        	// key2Id maps the name's hash to the stored record's id, so the rewritten bytes keep
        	// the id already assigned.
        	voiceinfo.setId(database.key2Id(fileName.hashCode()));
            abyte0 = voiceinfo.toByteArray();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        if(abyte0 == null)
            return false;
        if (!database.updateByKey(fileName.hashCode(), abyte0, (short)voiceinfo.getStatus()))
        {
            LogWriter.warn("MicroMsg.VoiceInfoStorage", new StringBuffer("updateByFileName : fail, fileName = ").append(fileName).toString());
            return false;
        }
        LogWriter.info("MicroMsg.VoiceInfoStorage", new StringBuffer("updateByFileName : success, fileName = ").append(fileName).toString());
        return true;
    }

    public final synchronized boolean saveVoiceInfo(String fileName, FileMessage voiceinfo)
    {
        // For an existing file name it updates in place and keeps the id; otherwise it inserts,
        // keying the new record by voiceinfo.getFileName() rather than by the fileName argument.
        if(containsFileName(fileName))
        {
            return updateVoiceInfoByFileName(fileName, voiceinfo);
        }else
        if(insertVoiceInfo(voiceinfo) != -1)
        {
            return true;
        } else
        {
            return false;
        }
    }

    private synchronized boolean containsFileName(String fileName)
    {
    	// A null or empty name counts as absent, so saveVoiceInfo then inserts.
    	if (fileName == null || fileName.length() == 0)
        {
            return false;
        }
        if (!database.create("v", (short)300, (short)100))
        {
            return false;
        }
        // Any position other than -1 counts as present.
        if(database.getPosByKey(fileName.hashCode()) != -1)
        {
            return true;
        } else
        {
            return false;
        }
    }

    public final synchronized boolean insertFromMessage(VoiceMessage voicemsg)
    {
        String msgXMLContent = voicemsg.getContentObj().getValue();
        String talkername = voicemsg.getTalker().getValue();
        // With no newline in the content, indexOf gives -1 and substring(0) keeps the whole
        // content.
        if(talkername.endsWith("@chatroom"))
        {
            // chatroom content starts with a sender line
            msgXMLContent = msgXMLContent.substring(msgXMLContent.indexOf('\n') + 1);
        }

        JsonWrapper jsonwrapper = new JsonWrapper(msgXMLContent);
        int msgId = voicemsg.getMsgId();
        String clientid = jsonwrapper.getValue("clientmsgid");
        // The JSON "length" value becomes the record's netOffset, and "endflag" marks whether it
        // is complete. parseInt throws NumberFormatException out of this method when a value is
        // missing or not numeric.
        int status = Integer.parseInt(jsonwrapper.getValue("length"));
        int isReaded = Integer.parseInt(jsonwrapper.getValue("endflag"));
        int voiceLength = Integer.parseInt(jsonwrapper.getValue("voicelength"));
        String loginName = jsonwrapper.getValue("fromusername");

        // A sender equal to the string under settings key 0 gives false, and nothing is stored.
        if (loginName.equals(ServiceLocator.getInstance().getSettings().getString((short)0)))
        {
            return false;
        }
        
        // New records start with status 5 (the value checkFailedDownloadVoices logs as
        // STATUS_BEGIN_RECV), id 0, an empty file name and zero sizes, and reach syncVoiceFile in
        // that state.
        FileMessage voiceinfo = FileMessage.newBuilder().setId(0).setFileName("").setUser(talkername)
			        		.setClientId(clientid).setMsgSvrId(msgId).setNetOffset(status).setFileNowSize(0)
			        		.setTotalLen(voicemsg.getTotalLength()).setStatus(5).setCreateTime(voicemsg.getCreateTime()).setLastModifyTime(0L)
			        		.setVoiceLength(voiceLength).setMsgLocalId(0).setHuman(loginName).setNetTimes(0)
			        		.build();

        // When endflag is 1 the offset is taken as the final length: length 1200 with endflag 1
        // sets totalLen to 1200, whatever the message reported.
        if(isReaded == 1 && voiceinfo.getNetOffset() > 0)
            voiceinfo.setTotalLen(voiceinfo.getNetOffset());
        
        VoiceSource source = voicemsg.getVoiceData();
        // A null voice source passes null bytes; any non-negative result from syncVoiceFile counts
        // as success.
        if (ByteWriter.syncVoiceFile(voiceinfo, source == null ? null : source.getBytes(), voicemsg.getLocalId()) >= 0)
            return true;
        else
            return false;
    }

    /**
     * Takes a received voice message (sync AddMsg type 34): stores its voice info and data
     * through insertFromMessage. False when the message is not taken (one this account sent), so
     * the caller stores it as a plain message.
     */
    public final boolean handleSpecial(AddMsg addMsg)
    {
        // A missing payload becomes an empty array, so the voice source holds no bytes and the
        // total length is 0.
        byte[] data = addMsg.getPayload() == null ? new byte[0] : addMsg.getPayload().getBuffer().toByteArray();
        // The message id fills both id parameters; the last argument is the next sequence number,
        // computed from the sender and the message's seqId.
        VoiceMessage voicemsg = new VoiceMessage(addMsg.getMsgId(), addMsg.getMsgId(), addMsg.getFromUser(),
                addMsg.getContent(), data.length, new VoiceSource(data),
                MessageUtils.computeNextSeq(addMsg.getFromUser().getValue(), addMsg.getSeqId()));
        return insertFromMessage(voicemsg);
    }

    /**
     * Before an own voice message (local id msgId, to talker) is sent again: its voice info, found
     * by the file name made of talker and the message's create time (the recording's start, as
     * VoiceUploadManager named the file), goes back to status 3 (recorded, not sent) from
     * offset 0.
     */
    public final synchronized boolean prepareResend(String talker, int msgId, ChatMessage msg)
    {
        FileMessage info = getVoiceInfoByFileName(makeVoiceFileName(talker, msg.getCreateTime()));
        if (info == null)
        {
            LogWriter.warn("MicroMsg.VoiceInfoStorage", new StringBuffer("prepareResend : no voice info, talker = ").append(talker).toString());
            return false;
        }
        // Only status, offset, netTimes and local message id change; the record is then rewritten
        // under its existing id, keeping every other field.
        info.setStatus(3);
        info.setNetOffset(0);
        info.clearNetTimes(0);
        info.setMsgLocalId(msg.getMsgId());
        return updateVoiceInfoById(info.getId(), info);
    }

    public final synchronized void checkFailedUploadVoices()
    {
        try
        {
            LogWriter.debug("MicroMsg.VoiceInfoStorage", "checkFailedUploadVoices : start");
            if (!database.create("v", (short)300, (short)100))
            {
                return;
            }
            // Each record still tagged 3 (logged as STATUS_END_RECORD) and then each tagged 2
            // (STATUS_BEGIN_SEND) has its file name passed to markVoiceError.
            byte abyte0[][] = database.getAllByPrev((short)3);
            if(abyte0 != null)
            {
                LogWriter.debug("MicroMsg.VoiceInfoStorage", new StringBuffer("checkFailedUploadVoices STATUS_END_RECORD length:").append(abyte0.length).toString());
                int j = 0;
                for(; abyte0 != null && j < abyte0.length; j++)
                {
                    // A record that fails to parse throws out of the loop, so the remaining
                    // records and any later pass are skipped; the catch below only logs.
                    FileMessage info = FileMessage.parseFrom(abyte0[j]);
                    if(info != null )
                    {
                        ByteWriter.markVoiceError(info.getFileName());
                    }
                }
            }

            abyte0 = database.getAllByPrev((short)2);
            if(abyte0 != null)
            {
                LogWriter.debug("MicroMsg.VoiceInfoStorage", new StringBuffer("checkFailedUploadVoices STATUS_BEGIN_SEND length:").append(abyte0.length).toString());
                int i = 0;
                for(; abyte0 != null && i < abyte0.length; i++)
                {
                    FileMessage info = FileMessage.parseFrom(abyte0[i]);
                    if(info != null )
                    {
                        ByteWriter.markVoiceError(info.getFileName());
                    }
                }
            }
            
        }
        catch(Exception e)
        {
            LogWriter.error("MicroMsg.VoiceInfoStorage", new StringBuffer("checkFailedUploadVoices error:").append(e.toString()).toString());
        }
        LogWriter.debug("MicroMsg.VoiceInfoStorage", "checkFailedUploadVoices : done");
    }

    public final synchronized void checkFailedDownloadVoices()
    {
        try
        {
            LogWriter.debug("MicroMsg.VoiceInfoStorage", "checkFailedDownloadVoices : start");
            if (!database.create("v", (short)300, (short)100))
            {
                return;
            }
            // Same sweep for the receive side: status 6 (STATUS_END_SYNC), then status 5, the
            // state insertFromMessage gives new records.
            byte abyte0[][] = database.getAllByPrev((short)6);
            if(abyte0 != null)
            {
                LogWriter.debug("MicroMsg.VoiceInfoStorage", new StringBuffer("checkFailedDownloadVoices STATUS_END_SYNC length:").append(abyte0.length).toString());
                int j = 0;
                for(; abyte0 != null && j < abyte0.length; j++)
                {
                    FileMessage info = FileMessage.parseFrom(abyte0[j]);
                    if(info != null )
                    {
                        ByteWriter.markVoiceError(info.getFileName());
                    }
                }
            }

            abyte0 = database.getAllByPrev((short)5);
            if(abyte0 != null)
            {
                LogWriter.debug("MicroMsg.VoiceInfoStorage", new StringBuffer("checkFailedDownloadVoices STATUS_BEGIN_RECV length:").append(abyte0.length).toString());
                int i = 0;
                for(; abyte0 != null && i < abyte0.length; i++)
                {
                    FileMessage info = FileMessage.parseFrom(abyte0[i]);
                    if(info != null )
                    {
                        ByteWriter.markVoiceError(info.getFileName());
                    }
                }
            }


        }
        catch(Exception e)
        {
            LogWriter.error("MicroMsg.VoiceInfoStorage", new StringBuffer("checkFailedDownloadVoices error:").append(e.toString()).toString());
        }
        LogWriter.debug("MicroMsg.VoiceInfoStorage", "checkFailedDownloadVoices : done");
    }

    public static String makeVoiceFileName(String talker, int voiceLength, int offset)
    {
        StringBuffer stringvoiceFileBuf = new StringBuffer();
        // Joins hex hashes of talker and of the decimal digits of voiceLength followed by offset,
        // plus ".amr". It returns only the hex String.hashCode of that text, so the name has at
        // most eight hex digits.
        stringvoiceFileBuf.append(StringUtil.hashToHex(talker));
        StringBuffer stringmd5StrBuf = new StringBuffer();
        stringmd5StrBuf.append(String.valueOf(voiceLength));
        stringmd5StrBuf.append(String.valueOf(offset));
        stringvoiceFileBuf.append(StringUtil.hashToHex(stringmd5StrBuf.toString()));
        stringvoiceFileBuf.append(".amr");
        return Integer.toHexString(stringvoiceFileBuf.toString().hashCode());
    }

    public static String makeVoiceFileName(String toUser, int netTimes)
    {
        StringBuffer stringvoiceFileBuf = new StringBuffer();
        // prepareResend passes a create time as the second value. The result is the hex hashCode
        // of the hashed user, StringUtil.toHex8 of that value, and ".amr".
        stringvoiceFileBuf.append(StringUtil.hashToHex(toUser));
        stringvoiceFileBuf.append(StringUtil.toHex8(netTimes));
        stringvoiceFileBuf.append(".amr");
        return Integer.toHexString(stringvoiceFileBuf.toString().hashCode());
    }

    /**
     * Keeps a message parsed out of a received one (an app message) in the "b" store under key.
     * True only when it was stored now: a key already there, or a failed write, gives false.
     */
    public final synchronized boolean store(byte[] key, ChatMessage message)
    {
        // The "b" store is opened with the same create call as "v", only under another name.
        if (key == null || message == null || !database.create("b", (short)300, (short)100))
        {
            return false;
        }
        // The key is the hashCode of the key bytes decoded with the platform default charset; an
        // existing key returns false without overwriting.
        int k = new String(key).hashCode();
        if (database.getByKey(k) != null)
        {
            return false;
        }
        return database.addRecord(k, message.getValue(), (short)message.getStatus());
    }
}
