/*
 * Applies one batch of sync commands to local data: profile settings, contacts, chatroom member
 * lists, stored messages and the avatar cache. handleCmdList walks the list and parses each
 * ChatRoomGroup entry's info buffer into the type its id selects. New messages go to handleAddMsg
 * and server-side deletions to handleSyncIds. An exception while handling one command is caught
 * and logged, so the rest of the batch still runs. Progress goes to the SyncTask callback, and
 * time and command counts accumulate over every batch handled by the same instance.
 */
package unnamed;

import java.util.Date;

final class SyncCmdHandler {

    /**
     * The profile, contacts, message storage and progress callback used here are all reached
     * through this SyncTask.
     */
    private final SyncTask session;
    /**
     * Bounds of the progress range reported during a batch; nothing is reported while
     * progressTotal is 0 or below.
     */
    public double progressBase;
    public double progressTotal;
    /**
     * When set, the per-contact debug log of commands 2 and 17 is skipped.
     */
    boolean quietLog;
    /**
     * Running totals over every handleCmdList call on this instance, used only in the end-of-batch
     * log. cmdTotal also counts entries that get skipped.
     */
    private long timeTotal;
    private long cmdTotal;

    SyncCmdHandler(SyncTask session) {
        this.session = session;
        progressBase = 0.0;
        progressTotal = 0.0;
        quietLog = false;
        timeTotal = 0;
    }

    public final void handleCmdList(ContactList2 list) {
        cmdTotal += list.getSize();
        long tStart = System.currentTimeMillis();

        for (int i = 0; i < list.getSize(); i++) {
            Object obj = list.get(i);
            // Entries of other types are skipped without a progress update.
            if (!(obj instanceof ChatRoomGroup)) {
                continue;
            }

            ChatRoomGroup cmd = (ChatRoomGroup) obj;
            try {
                byte[] data = cmd.getInfo().getBuffer().toByteArray();
                switch (cmd.getId()) {
                    // User info: each bit of bitFlag selects a field to copy into the profile. The
                    // bits are 0x01 nickname, 0x02 avatar URL, 0x04 gender, 0x08 bound email, 0x10
                    // bound mobile, 0x20 email status, 0x40 avatar image and 0x80 extra fields.
                    // E.g. 0x13 updates only nickname, avatar URL and mobile.
                    case 1: {
                        Section section = Section.parseFrom(data);
                        int bitFlag = section.getBitFlag();

                        LogWriter.debug("NetSceneSync", "mod user info, bitflag=" + bitFlag);
                        if ((bitFlag & 0x01) != 0) {
                            SyncTask.getProfile(session).set(
                                    (short) 0, section.getNickName());
                        }
                        if ((bitFlag & 0x02) != 0) {
                            SyncTask.getProfile(session).set(
                                    (short) 2, section.getAvatarUrl());
                        }

                        if ((bitFlag & 0x08) != 0) {
                            LogWriter.debug("NetSceneSync",
                                    "doCmd : bindEmail : " + section.getBindEmail().getValue());
                            SyncTask.getProfile(session).set(
                                    (short) 3, section.getBindEmail());
                        }

                        // ibitRet is either 0 or 16; only 16 touches the mobile entry.
                        int ibitRet = bitFlag & 0x10;
                        LogWriter.debug("NetSceneSync", "ibitRet = " + ibitRet);
                        if (ibitRet != 0) {
                            String mobile = section.getBindMobile().getValue();
                            LogWriter.debug("NetSceneSync", "BINDMOBILE = " + mobile);
                            // An empty mobile removes key 4 rather than storing an empty string.
                            if (StringUtil.isEmpty(mobile)) {
                                SyncTask.getProfile(session).remove((short) 4);
                            } else {
                                SyncTask.getProfile(session).set((short) 4, mobile);
                            }
                        }

                        if ((bitFlag & 0x04) != 0) {
                            SyncTask.getProfile(session).set(
                                    (short) 7, section.getGender());
                        }
                        // The image is saved under the profile value of key 0, which bit 0x01
                        // above may already have replaced within this same command.
                        if ((bitFlag & 0x40) != 0) {
                            ByteString buffer = section.getAvatarData();
                            AvatarCache.save(
                                    SyncTask.getProfile(session).get((short) 0),
                                    buffer.toByteArray());
                        }

                        if ((bitFlag & 0x20) != 0) {
                            LogWriter.debug("NetSceneSync",
                                    "doCmd : email status = " + section.getEmailStatus());
                            SyncTask.getProfile(session).set((short) 5, section.getEmailStatus());
                        }

                        if ((bitFlag & 0x80) != 0) {
                            // The five extra fields are written together, and only when the
                            // command carries at least one extra entry.
                            if (section.getExtraCount() != 0) {
                                SyncTask.getProfile(session).set(
                                        (short) 31, section.getSignature());
                                SyncTask.getProfile(session).set(
                                        (short) 32, section.getProvince());
                                SyncTask.getProfile(session).set(
                                        (short) 33, section.getCity());
                                SyncTask.getProfile(session).set(
                                        (short) 34, section.getCountry());
                                SyncTask.getProfile(session).set(
                                        (short) 35, section.getRemark());
                            }
                        }

                        // Privacy, plugin switch and status flags are written on every user-info
                        // command, whatever bitFlag holds.
                        SyncTask.getProfile(session).set(
                                (short) 39, section.getPrivacy());

                        LogWriter.debug("NetSceneSync", "PluginSwitch =" + section.getPluginSwitch());
                        SyncTask.getProfile(session).set(
                                (short) 41, section.getPluginSwitch());

                        SyncTask.getProfile(session).set(
                                (short) 46, section.getStatusFlags());
                        break;
                    }

                    case 2:
                    // Contact change. With a positive priority the entry is a chatroom, and its
                    // member list is rebuilt before the contact itself is updated.
                    case 17: {
                        ConfigMessage msg = ConfigMessage.parseFrom(data);
                        if (!quietLog) {
                            LogWriter.debug(
                                    "NetSceneSync",
                                    "modContant:" + msg.getFirst().getValue()
                                    + " BitVal = " + msg.getOffset());
                        }

                        if (msg.getPriority() > 0) {
                            ContactList2 memberList = msg.getEntries();
                            String chatroomName = "";
                            // Each member is stored as a contact (created blank if unknown) and
                            // appended to a comma-separated name list, e.g. members a and b give
                            // "a,b". That list replaces the chatroom's stored members, or starts a
                            // new record stamped with the current time.
                            for (int j = 0; j < memberList.getSize(); j++) {
                                if (j != 0) {
                                    chatroomName = chatroomName + ",";
                                }
                                Item item = (Item) memberList.get(j);
                                Contact2 member = SyncTask.getContacts(session).getContact(item.getUser().getValue());
                                if (member == null) {
                                    member = Contact2.builder()
                                            .setType(0).setUserName("").setNickName("")
                                            .setRemark("").setAlias("").setVerifyFlag(0)
                                            .build();
                                }
                                member.setUsername(item.getUser().getValue());
                                member.setNickname(item.getNick().getValue());
                                member.normalize();
                                member.normalize();
                                member.commit();
                                SyncTask.getContacts(session).replaceContact(member);

                                chatroomName = chatroomName + item.getUser().getValue();
                            }
                            ChatRoomMessage convInfo = ServiceLocator.getInstance().getChatroomMemberStorage().getMemberByChatroomName(msg.getFirst().getValue());
                            if (convInfo == null) {
                                convInfo = ChatRoomMessage.newBuilder()
                                        .setId(0)
                                        .setChatroomName(msg.getFirst().getValue())
                                        .setUsername(chatroomName)
                                        .setAddTime(new Date().getTime())
                                        .build();
                            } else {
                                convInfo.setUsername(chatroomName);
                            }
                            ServiceLocator.getInstance().getChatroomMemberStorage().saveMember(
                                    msg.getFirst().getValue(), convInfo);
                        }
                        // The contact is then created blank if absent, and most of its fields are
                        // overwritten from the message.
                        Contact2 contact = SyncTask.getContacts(session).getContact(msg.getFirst().getValue());
                        if (contact == null) {
                            contact = Contact2.builder()
                                    .setType(0).setUserName("").setNickName("")
                                    .setRemark("").setAlias("").setVerifyFlag(0)
                                    .build();
                            contact.setUsername(msg.getFirst().getValue());
                        }
                        // The type keeps only the bits set in both values, e.g. count 0x7 and
                        // offset 0x3 give 0x3.
                        contact.setType(msg.getCount() & msg.getOffset());
                        String nick = msg.getSecond().getValue();
                        if (nick == null || nick.length() <= 0) {
                            nick = msg.getSecond().getValue();
                        }
                        contact.setNickname(nick);
                        contact.setRegion(msg.getThird().getValue());
                        contact.setProvince(msg.getFourth().getValue());
                        contact.setSex(msg.getMode());
                        contact.setTag(msg.getTag());
                        contact.setCity(msg.getTail().getValue());
                        contact.setSignature(msg.getFooter().getValue());
                        contact.setAvatarUrl(msg.getHeader().getValue());
                        contact.setVerifyFlag(msg.getWeight());
                        contact.setBigImage(msg.getTrailer().getValue());
                        contact.setStatus(msg.getRank());
                        // A height of 0 or below leaves the stored source unchanged.
                        if (msg.getHeight() > 0) {
                            contact.setSource(msg.getHeight());
                        }
                        // These four optional strings fall back to an empty string, so a missing
                        // value clears the stored one. Encrypt name, ticket and extra below
                        // instead keep their old value when absent.
                        String verifyContent = msg.getCaption();
                        if (verifyContent != null) {
                            contact.setVerifyContent(verifyContent);
                        } else {
                            contact.setVerifyContent("");
                        }
                        String statement = msg.getSubtitle();
                        if (statement != null) {
                            contact.setStatement(statement);
                        } else {
                            contact.setStatement("");
                        }
                        String ext2 = msg.getTitle();
                        if (ext2 != null) {
                            contact.setEmail(ext2);
                        } else {
                            contact.setEmail("");
                        }
                        String ext3 = msg.getAuthor();
                        if (ext3 != null) {
                            contact.setMobile(ext3);
                        } else {
                            contact.setMobile("");
                        }
                        // Limit 2 requests an avatar for the committed contact here and also
                        // removes its cached avatar in the switch below. Limits 3 and 4 become the
                        // contact type, and any other limit leaves the type as stored.
                        if (msg.getLimit() == 2) {
                            AvatarCache.requestAvatar(contact.commit());
                        }
                        if (msg.getSource() != null) {
                            contact.setEncryptName(msg.getSource());
                        }
                        if (msg.getOwner() != null) {
                            contact.setTicket(msg.getOwner());
                        }
                        String ext4 = msg.getNote();
                        if (ext4 != null) {
                            contact.setExtra(ext4);
                        }
                        switch (msg.getLimit()) {
                            case 2: {
                                AvatarCache.remove(msg.getFirst().getValue());
                                contact.setContactType(3);
                                break;
                            }
                            case 3:
                            case 4: {
                                contact.setContactType(msg.getLimit());
                                break;
                            }
                        }
                        contact.commit();
                        SyncTask.getContacts(session).replaceContact(contact);
                        // New data of the contact: an avatar it had none of is asked for again.
                        AvatarCache.getFailedNames().removeElement(contact.getUsername());
                        break;
                    }

                    // Removes a contact by user name.
                    case 4: {
                        ContactRemove remove = ContactRemove.parseFrom(data);
                        SyncTask.getContacts(session).removeContact(remove.getUsername().getValue());
                        break;
                    }

                    case 5: {
                        AddMsg addMsg = AddMsg.parseFrom(data);
                        handleAddMsg(addMsg);
                        break;
                    }

                    case 6: {
                        ModMsgStatus modMsg = ModMsgStatus.parseFrom(data);
                        // For a message this account sent (from-user equals profile key 0), the
                        // conversation is the to-user; otherwise it is the from-user.
                        String fromUser = (SyncTask.getProfile(session)
                                .get((short) 0).equals(modMsg.getFromUser().getValue()))
                                ? modMsg.getToUser().getValue()
                                : modMsg.getFromUser().getValue();

                        ChatMessage existingMsg = SyncTask.getMessageStorage(session).getMsgByServerId(fromUser,
                                modMsg.getServerId());
                        // Status changes for messages not stored locally are logged and ignored.
                        if (existingMsg == null) {
                            LogWriter.error("NetSceneSync",
                                    "doCmd : CmdModMsgStatus not found this msg");
                            break;
                        }
                        existingMsg.setStatus(modMsg.getStatus());
                        existingMsg.refreshKey();
                        SyncTask.getMessageStorage(session).insertMsg("dbName",
                                existingMsg);
                        break;
                    }

                    case 9: {
                        SyncIds syncIds = SyncIds.parseFrom(data);
                        handleSyncIds(syncIds);
                        break;
                    }

                    case 15: {
                        ModContact modCtt = ModContact.parseFrom(data);
                        LogWriter.debug(
                                "NetSceneSync",
                                " username:" + modCtt.getUsername()
                                + " nickname:" + modCtt.getNickname());
                        // Contact update: unlike commands 2 and 17, the contact type is always
                        // overwritten here. Nothing changes when the user name is null.
                        String verUsername = modCtt.getUsername().getValue();
                        if (verUsername != null) {
                            Contact2 existing = SyncTask.getContacts(session)
                                    .getContact(verUsername);
                            if (existing == null) {
                                existing = Contact2.builder()
                                        .setType(0).setUserName("").setNickName("")
                                        .setRemark("").setAlias("").setVerifyFlag(0)
                                        .build();
                                existing.setUsername(modCtt.getUsername().getValue());
                            }
                            existing.normalize();
                            String nickname = modCtt.getNickname().getValue();
                            if (nickname == null || nickname.length() <= 0) {
                                nickname = modCtt.getNickname().getValue();
                            }
                            existing.setNickname(nickname);
                            existing.setRegion(modCtt.getRemark().getValue());
                            existing.setProvince(modCtt.getAlias().getValue());
                            existing.setSex(modCtt.getSex());
                            existing.setCity(modCtt.getRegion().getValue());
                            existing.setSignature(modCtt.getSignature().getValue());
                            existing.setAvatarUrl(modCtt.getAvatar().getValue());
                            existing.setVerifyFlag(modCtt.getFlags());
                            if (modCtt.getType() != 2) {
                                modCtt.getType();
                            }
                            existing.setContactType(modCtt.getType());
                            existing.commit();
                            SyncTask.getContacts(session).replaceContact(existing);
                        }
                        break;
                    }

                    case 23: {
                        // Only function id 1 is handled; its value goes to profile key 15.
                        FuncSwitch funcSwitch = FuncSwitch.parseFrom(data);
                        switch (funcSwitch.getFuncId()) {
                            case 1: {
                                SyncTask.getProfile(session).set(
                                        (short) 15, funcSwitch.getFuncValue());
                                break;
                            }
                            default: {
                                LogWriter.error("NetSceneSync",
                                        "unknown function switch id:"
                                        + funcSwitch.getFuncId());
                                break;
                            }
                        }
                        break;
                    }

                    default:
                        LogWriter.error("NetSceneSync",
                                "doCmd: no processing method, cmd id=" + cmd.getId());
                        break;
                }

                // Progress is interpolated by position, e.g. base 20, total 80, 10 entries and i =
                // 5 give 20 + 5 × 60 / 10 = 50. Because i starts at 0, the last entry reports 74,
                // not 80.
                if (progressTotal > 0.0) {
                    double range = progressTotal - progressBase;
                    int progress = (int) (progressBase + i * range / list.getSize());
                    session.callback.setProgress(new Integer(progress));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        long tEnd = System.currentTimeMillis();
        timeTotal += tEnd - tStart;
        LogWriter.debug(
                "NetSceneSync",
                "cmdListHandle end syncCount=" + SyncTask.getSyncCount(session)
                + ",timeTotal=" + timeTotal + ",cmdTotal=" + cmdTotal);
    }

    /**
     * Turns one added message into a stored ChatMessage unless it is consumed, dropped or
     * unsupported along the way. For an unknown conversation partner it also records a placeholder
     * contact.
     */
    private void handleAddMsg(AddMsg addMsg) {
        LogWriter.debug(
                "NetSceneSync",
                "Sync addMSG~~~~~~" + addMsg
                + "msgtype = " + addMsg.getMsgType());

        // Type 34 goes to the special handler first and stops here when that handler reports it
        // handled.
        if (addMsg.getMsgType() == 34) {
            if (ServiceLocator.getInstance().getSpecialHandler().handleSpecial(addMsg)) {
                return;
            }
        }

        // Empty type-10000 content only gets a log line; processing continues.
        if (StringUtil.isEmpty(addMsg.getContent().getValue())
                && addMsg.getMsgType() == 10000) {
            LogWriter.debug(
                    "NetSceneSync",
                    "Sync addMSG~~~~~~ content len = "
                    + (addMsg.getContent().getValue() == null ? 0 : addMsg.getContent().getValue().length())
                    + " Content = " + addMsg.getContent().getValue());
        }
        // System notices that are only a verify list are dropped
        if (addMsg.getMsgType() == 10000
                && !StringUtil.isEmpty(addMsg.getContent().getValue())) {
            String content = addMsg.getContent().getValue();
            int idx1 = content.indexOf("VerifyList[");
            if (idx1 == 0) {
                // 11 is the length of "VerifyList[", so "VerifyList[]..." is dropped, while
                // "VerifyList[a]" has its "]" at 12 and is kept.
                if (content.indexOf("]") == idx1 + 11) {
                    return;
                }
            }
        }

        // Accepted types are those at most 40, at least 1000, or exactly 49, excluding 38 and
        // anything from "qqmail". E.g. 49 and 10000 pass, while 45 and 38 fall through to the
        // unsupported log.
        if (addMsg.getMsgType() != 38
                && !addMsg.getFromUser().getValue().equals("qqmail")
                && (addMsg.getMsgType() <= 40 || addMsg.getMsgType() >= 1000 || addMsg
                .getMsgType() == 49)) {
            // Type 40 content that looks like markup is read for its scene; scene "10" sets config
            // key 165 to 1, and the message is still stored.
            if (addMsg.getMsgType() == 40) {
                LogWriter.debug("NetSceneSync", "possible friend msg cmdAM Content = " + addMsg.getContent().getValue());
                if (!StringUtil.isEmpty(addMsg.getContent().getValue())
                        && addMsg.getContent().getValue().charAt(0) == '<'
                        && addMsg.getContent().getValue().charAt(addMsg.getContent().getValue().length() - 1) == '>') {
                    JsonWrapper contentText = new JsonWrapper(addMsg.getContent().getValue());
                    String scene = contentText.getValue("scene");
                    LogWriter.debug("NetSceneSync",
                            "possible friend msg scene = " + scene);
                    if (!StringUtil.isEmpty(scene) && scene.equals("10")) {
                        ConfigStore.getInstance().setInt(
                                (short) 165, 1);
                    }
                }

            }
            // These three system types are only logged, never stored.
            if (addMsg.getMsgType() == 9998) {
                LogWriter.debug("NetSceneSync", "msg MsgType = ConstantsProtocal.MM_DATA_SYSCMD_IPXX");
                return;
            } else if (addMsg.getMsgType() == 10001) {
                LogWriter.debug("NetSceneSync", "msg MsgType = ConstantsProtocal.MM_DATA_SYSCMD_XML");
                return;
            } else if (addMsg.getMsgType() == 10002) {
                LogWriter.debug("NetSceneSync", "msg MsgType = ConstantsProtocal.MM_DATA_SYSCMD_NEWXML");
                return;
            }
            ChatMessage msg = ChatMessage.builder()
                    .setMsgId(0).setSvrId(addMsg.getMsgId()).setType(0).setStatus(0)
                    .setSend(true).setRead(true).setCreateTime(0)
                    .setTalker("").setContent("").setExtra("")
                    .build();
            msg.setServerSeq(addMsg.getSeqId());
            msg.setMsgId(addMsg.getMsgId());
            // Own messages use the to-user as talker and get a status of at least 3, e.g. 2
            // becomes 3 and 4 stays 4. Received messages keep the from-user and the given status.
            if (SyncTask.getProfile(session).get((short) 0).equals(
                    addMsg.getFromUser().getValue())) {
                msg.setSend(true);
                msg.setTalker(addMsg.getToUser().getValue());
                msg.setStatus(addMsg.getStatus() > 3 ? addMsg.getStatus() : 3);
            } else {
                msg.setSend(false);
                msg.setTalker(addMsg.getFromUser().getValue());
                msg.setStatus(addMsg.getStatus());
            }
            msg.setType(addMsg.getMsgType());
            if (addMsg.getContent().getValue() != null
                    && addMsg.getContent().getValue().length() > 0) {
                String contentx = addMsg.getContent().getValue();
                int idx;
                // Chatroom content starts with the sender, then a newline, then the text
                if (msg.getTalker().indexOf("@chatroom") > 0
                        && (idx = contentx.indexOf(10)) > 0) {
                    // The sender is cut one character before the newline, e.g. "abc:\nhi" gives
                    // sender "abc" and content "hi". Content that starts with a newline has idx 0
                    // and is kept whole.
                    msg.setSender(contentx.substring(0, idx - 1));
                    try {
                        msg.setContent(contentx.substring(idx + 1));
                    } catch (StringIndexOutOfBoundsException e) {
                        LogWriter.error("NetSceneSync", e.toString());
                    }
                } else {
                    msg.setContent(contentx);
                }
            }
            // A message key is computed only when no message is stored yet under the from-user and
            // this server id.
            ChatMessage dbMsg = SyncTask.getMessageStorage(session).getMsgByServerId(addMsg
                    .getFromUser().getValue(), addMsg.getMsgId());
            if (dbMsg == null) {
                msg.setMsgKey(MessageUtils.computeNextSeq(msg.getTalker(),
                        addMsg.getSeqId()));
            }
            // For images, the payload is written to a record store at a path derived from the
            // message. Width and height are set only when the JPEG data yields them.
            if (addMsg.getMsgType() == 3) {
                String filePath = MessageUtils.buildHashedKey(msg);
                ByteWriter.writeRecordStore(filePath, addMsg.getPayload().getBuffer().toByteArray());
                msg.setImgPath(filePath);

                int[] size = AppUtils.getJpegDimensions(addMsg.getPayload().getBuffer().toByteArray());
                if (size != null) {
                    msg.setWidth(size[0]);
                    msg.setHeight(size[1]);
                }
            }
            // Type 37 whose content has scene 48 is posted as event 2013 and not stored; the scene
            // is read with 0 as its fallback.
            if (addMsg.getMsgType() == 37) {
                JsonWrapper contentxx = new JsonWrapper(msg.getContent());
                int scene = AppUtils.parseIntOrDefault(
                        contentxx.getValue("scene"), 0);
                if (48 == scene) {
                    EventCenter.postEvent(2013, contentxx);
                    return;
                }
            }
            SyncTask.getMessageStorage(session).insertMessage(msg.getTalker(), msg);

            // A talker with no contact yet gets a blank contact with status 2.
            if (SyncTask.getContacts(session).getContact(
                    msg.getTalker()) == null) {
                Contact2 contact = Contact2.builder()
                        .setType(0).setUserName("").setNickName("")
                        .setRemark("").setStatus(2).setAlias("")
                        .setVerifyFlag(0).build();
                contact.setUsername(msg.getTalker());
                SyncTask.getContacts(session).addContact(contact);
            }

            return;
        }
        LogWriter.info("NetSceneSync",
                "not support msg MsgType = " + addMsg.getMsgType());
    }

    /**
     * Deletes each listed server id from the talker's stored messages; every list entry is cast to
     * Integer.
     */
    private void handleSyncIds(SyncIds syncIds) {
        ContactList2 ids = syncIds.getIds();
        for (int i = 0; i < ids.getSize(); i++) {
            SyncTask.getMessageStorage(session).deleteMsgByServerId(
                    syncIds.getTalker().getValue(), (Integer) ids.get(i));
        }
    }

    SyncCmdHandler(SyncTask session, byte b) {
        this(session);
    }
}
