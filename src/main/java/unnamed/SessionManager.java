/*
 * Keeps the conversation list's last-message storage in step with message and contact events, and
 * turns each stored ConversationEntry into a ChatListItem for display. handleEvent routes new,
 * updated and deleted messages to processIncoming or delLastMsg, and re-dispatches count events as
 * refresh events. processIncoming rewrites the content of verify requests, app messages and system
 * tips into readable text before storing it. buildMessageItem maps send status and clips summary
 * and title to the screen width.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.Vector;

/**
 * Manages conversation sessions and message list items in the chat history view.
 */
public final class SessionManager implements EventHandler {
    public SessionManager() {
        EventCenter.registerHandler(22, this);
        EventCenter.registerHandler(21, this);
        EventCenter.registerHandler(1, this);
        EventCenter.registerHandler(2, this);
        EventCenter.registerHandler(3, this);
        EventCenter.registerHandler(4, this);
        EventCenter.registerHandler(11, this);
        EventCenter.registerHandler(12, this);
        EventCenter.registerHandler(13, this);
    }

    /**
     * Returns null when the storage has no entry at index.
     */
    public final ChatListItem getMessageItem(int index) {
        ConversationEntry entry;
        if ((entry = ServiceLocator.getInstance().getLastMessageStorage().getLastMsgByIndex(index)) == null) {
            return null;
        }
        return buildMessageItem(entry);
    }

    /**
     * entry and its message must not be null. The chosen text must not be null either, since
     * text.length() is called on it.
     */
    public static ChatListItem buildMessageItem(ConversationEntry entry) {
        ChatListItem item = new ChatListItem();
        item.setContent(entry.getMessage().getTalker());
        item.setUnread(entry.getUnread());
        entry.getMessage().isSelf();
        item.setCreateTime(entry.getMessage().getCreateTime());
        item.setMsgType(entry.getMessage().getMsgType());
        item.setSummary(entry.getDisplayName());
        ChatMessage message;
        // Images use the live ImageChatManager task when one exists: task state 1 or 3 gives row
        // status 1, and any other state gives 5. Without a task, stored status 1 and 5 both become
        // 5, and other values pass through.
        if ((message = entry.getMessage()).getMsgType() == 3) {
            ImageSendState imageTask;
            if ((imageTask = ImageChatManager.getImageTask(message.getMsgId())) == null) {
                if (message.getStatus() != 1 && message.getStatus() != 5) {
                    item.setStatus(message.getStatus());
                } else {
                    item.setStatus(5);
                }
            } else {
                switch(imageTask.state) {
                    case 1:
                    case 3:
                        item.setStatus(1);
                        break;
                    case 4:
                    case 5:
                        item.setStatus(5);
                        break;
                    default:
                        item.setStatus(5);
                }
            }
        } else if (message.getMsgType() != 34 && message.getStatus() == 5) {
            SendTextManager sendTextManager;
            if ((sendTextManager = App.getInstance().getSendTextManager()).isSending(message)) {
                item.setStatus(1);
            } else {
                item.setStatus(5);
            }
        } else {
            item.setStatus(message.getStatus());
        }

        String text;
        // Image and voice messages show fixed localized strings instead of their raw content.
        switch(entry.getMessage().getMsgType()) {
            case 3:
                text = StringTable.instance.chatImgContent;
                break;
            case 34:
                text = StringTable.instance.chatVoiceContent;
                break;
            default:
                text = entry.getMessage().getContent();
        }

        boolean isChatroom = false;
        if (message.getTalker().indexOf("@chatroom") != -1) {
            isChatroom = true;
        }

        // in chatrooms, prefix others' messages with the sender's name
        if (text.length() > 0 && isChatroom && !message.isSelf()) {
            String separator = ":";
            text = (new StringBuffer()).append(ContactStore.getDisplayName(message.getSenderId())).append(separator).append(" ").append(text).toString();
            // When the sender's display name is empty, the text starts with the separator, which
            // is removed. For example, name "" and text "hi" give ": hi", then " hi".
            if (text.startsWith(separator)) {
                text = text.substring(separator.length(), text.length());
            }
        }

        String summary;
        // Rows with status 1 or 5 get 20 px less room than others: on a 240 px screen, 155 px
        // instead of 175 px.
        if (item.getStatus() != 1 && item.getStatus() != 5) {
            summary = DeviceProfile.ellipsize(text, DeviceProfile.screenWidth - 65, Styles.smallFont);
        } else {
            summary = DeviceProfile.ellipsize(text, DeviceProfile.screenWidth - 85, Styles.smallFont);
        }

        // Replaces the display name set earlier with the clipped message text.
        item.setSummary(summary);
        item.setMsgType(entry.getMessage().getMsgType());
        String timeText = TimeFormatter.format(item.getCreateTime(), true, true);
        // The title is clipped so that it and the formatted time fit on one line, using the same
        // formula as ChatListItem.getDisplayText.
        item.setDisplayText(DeviceProfile.ellipsize(entry.getDisplayName(), DeviceProfile.screenWidth - 80 - DeviceProfile.measureText(timeText, Styles.smallFont), Styles.emptyFont));
        return item;
    }

    public final void handleEvent(int eventId, Object data, Object extra) {
        switch(eventId) {
            case 1:
                // Event 1 passes isNew true and event 2 passes false; isNew is forwarded to
                // updateLastMsgFromMessage.
                if (data instanceof ChatMessage) {
                    processIncoming((ChatMessage)data, true);
                }
                break;
            case 2:
                if (data instanceof ChatMessage) {
                    processIncoming((ChatMessage)data, false);
                }
            case 3:
                // Payload is Object[]{Integer id, String talker}.
                if (data instanceof Object[]) {
                    Object[] args = (Object[])data;
                    int id = (Integer)args[0];
                    String talker = (String)args[1];
                    ServiceLocator.getInstance().getLastMessageStorage().delLastMsg(id, talker);
                }
                break;
            case 4: {
                // extra, when it is a Boolean, decides whether the talker's entry is removed;
                // without one, removal happens.
                boolean delete = true;
                if (extra != null && extra instanceof Boolean) {
                    delete = (Boolean)extra;
                }

                if (delete && data instanceof String) {
                    // Uses Integer.MAX_VALUE as the id argument, where event 3 passes a specific
                    // id.
                    ServiceLocator.getInstance().getLastMessageStorage().delLastMsg(Integer.MAX_VALUE, (String)data);
                }
                break;
            }
            case 11:
                // Events 11, 12 and 13 are re-dispatched as 201, 202 and 203 with the same
                // payload, each followed by event 14.
                if (data instanceof Integer) {
                    (new Event(201, data)).dispatch();
                    (new Event(14, null)).dispatch();
                }
                break;
            case 12:
                if (data instanceof Integer) {
                    (new Event(202, data)).dispatch();
                    (new Event(14, null)).dispatch();
                }
                break;
            case 13:
                if (data instanceof Integer && extra instanceof String) {
                    (new Event(203, data, extra)).dispatch();
                    (new Event(14, null)).dispatch();
                }
                break;
            case 21:
                return;
            case 22:
                LogWriter.debug("SessionMgr", "ON_STG_CONTACT_MOD");
                if (data instanceof Contact2) {
                    ServiceLocator.getInstance().getLastMessageStorage().updateLastMsg((Contact2)data);
                }
        }

    }

    /**
     * A null message, a message caught by the image-chat check, or a call while logged out leaves
     * the storage untouched.
     */
    public static void processIncoming(ChatMessage message, boolean isNew) {
        if (message == null) {
            return;
        } else {
            boolean skip = false;
            // Skips while ImageChatManager.busyFlag is set with a lastSavedPath, for the user's
            // own messages and for a talker equal to that path.
            if (message != null && ImageChatManager.busyFlag && ImageChatManager.lastSavedPath != null && (message.isSelf() || ImageChatManager.lastSavedPath.equals(message.getTalker()))) {
                skip = true;
            }

            if (skip) {
                return;
            } else if (!AccountMgr.isLoggedIn()) {
                return;
            } else {
                int msgType = message.getMsgType();
                ConversationEntry existing;
                // A type 10000 message only creates an entry for a talker that has none, and never
                // counts as new.
                if (msgType == 10000 && (existing = ServiceLocator.getInstance().getLastMessageStorage().getLastMsg(message.getTalker())) != null) {
                    return;
                } else {
                    if (isNew && msgType == 10000) {
                        isNew = false;
                    }

                    // Works on a copy so the content rewrites below do not change the caller's
                    // message.
                    ChatMessage copy = ChatMessage.builder()
                            .setMsgId(message.getMsgId())
                            .setSvrId(message.getServerId())
                            .setType(message.getMsgType())
                            .setStatus(message.getStatus())
                            .setSend(message.isSelf())
                            .setRead(message.isRead())
                            .setCreateTime(message.getCreateTime())
                            .setTalker(message.getTalker())
                            .setContent(message.getContent())
                            .setExtra(message.getExtra())
                            .setFlags(message.getFlags())
                            .build();
                    copy.setSender(message.getSender());
                    if (msgType == 37 || msgType == 40) {
                        JsonWrapper request = new JsonWrapper(message.getContent());
                        // Content becomes the requester's fromnickname, or fromusername when that
                        // is absent, then a space unless the UI language is Simplified or
                        // Traditional Chinese, then the request text for type 37 or type 40.
                        copy.setContent((new StringBuffer()).append(request.getValue("fromnickname") != null ? request.getValue("fromnickname") : request.getValue("fromusername")).append(!StringTable.isSimplifiedChinese() && !StringTable.isTraditionalChinese() ? " " : "").append(msgType == 37 ? StringTable.instance.verifyRequestText : StringTable.instance.verifyRequestTextAlt).toString());
                    }

                    if (msgType == 49) {
                        try {
                            ByteArrayInputStream stream = new ByteArrayInputStream(message.getContent().getBytes("utf-8"));
                            InputStreamReader reader = new InputStreamReader(stream, "utf-8");
                            XmlParser parser = new XmlParser();
                            XmlNode titleElement;
                            // The text of appmsg/title replaces the content. A missing node, null
                            // text, or any exception (including a null appmsg making the chained
                            // findChild throw) returns without updating the storage.
                            if ((titleElement = parser.parse(reader).findChild("appmsg").findChild("title")) == null) {
                                LogWriter.debug("SessionMgr", "titleElement is null");
                                return;
                            }

                            XmlNode titleElement0;
                            if ((titleElement0 = titleElement.getChildAt(0)) == null) {
                                LogWriter.debug("SessionMgr", "titleElement0 is null");
                                return;
                            }

                            String title;
                            if ((title = titleElement0.getText()) == null) {
                                LogWriter.debug("SessionMgr", "title is null");
                                return;
                            }

                            copy.setContent(title);
                        } catch (Exception e) {
                            LogWriter.debug("SessionMgr", (new StringBuffer()).append("ex:").append(e.getMessage()).toString());
                            return;
                        }
                    }

                    if (msgType == 10000 && !StringUtil.isEmpty(copy.getContent())) {
                        String content = copy.getContent();
                        int listStart = content.indexOf("VerifyList[");
                        // Content beginning with "VerifyList[]" is an empty list and drops the
                        // update.
                        if (listStart == 0 && content.indexOf("]") == listStart + 11) {
                            listStart = -1;
                            if (content.startsWith("VerifyList[]")) {
                                return;
                            }
                        }

                        // Names sit between "VerifyList[" and the first "]", separated by commas.
                        // For example, "VerifyList[a,b]" starts at 11; the comma at 12 gives "a"
                        // and moves start to 13, and with no further comma "b" is taken from 13 to
                        // 14.
                        if (listStart == 0) {
                            int start = "VerifyList[".length();
                            int comma = 0;

                            Vector names;
                            for(names = new Vector(); (comma = content.indexOf(",", start)) >= 0 && comma < content.indexOf("]"); start = comma + 1) {
                                names.addElement(content.substring(start, comma));
                            }

                            names.addElement(content.substring(start, content.indexOf("]")));
                            Translator translator = Translator.getInstance(16);
                            StringBuffer buffer = new StringBuffer("");

                            for(int i = 0; i < names.size(); ++i) {
                                if (i != 0) {
                                    buffer.append(",");
                                }

                                String translated;
                                // Each name is replaced by its translation when that is non-empty,
                                // and the names are joined with commas.
                                if (!StringUtil.isEmpty(translated = translator.translate(names.elementAt(i).toString()))) {
                                    buffer.append(translated);
                                } else {
                                    buffer.append(names.elementAt(i).toString());
                                }
                            }

                            String text;
                            // Two or more names use the plural tip text.
                            if (names.size() > 1) {
                                text = StringUtil.format(StringTable.instance.needVerifyTipMulti, new Object[]{buffer.toString()});
                            } else {
                                text = StringUtil.format(StringTable.instance.needVerifyTip, new Object[]{buffer.toString()});
                            }

                            copy.setContent(text);
                        }
                    }

                    // This is the only call that changes the storage; every early return above
                    // leaves the last message as it was.
                    ServiceLocator.getInstance().getLastMessageStorage().updateLastMsgFromMessage(copy, isNew);
                }
            }
        }
    }
}
