/*
 * Keeps one serialized ChatRoomMessage per chatroom in a record store under the account root's
 * "CM/" directory, keyed by the hashCode of the chatroom name. Every record operation first calls
 * create on table "cm" and returns false, -1 or null if that fails. saveMember chooses between
 * update and insert by checking whether the key is already present. Static helpers also join and
 * split comma lists and hex-encode string fields into one comma-separated line.
 */
package unnamed;

import java.util.Vector;

public class ChatroomMemberStorage {
    /**
     * Opened by exists, which ServiceLocator.setUin calls with the account root; the other methods
     * assume that has happened.
     */
    public RecordStorageBase db = new RmsStorage();

    ChatroomMemberStorage() {
    }

    public final synchronized boolean exists(String root) {
        (new StringBuffer()).append(root).append("CM/").toString();
        return this.db.open(root + "CM/");
    }

    /**
     * A null or empty name counts as absent, which makes saveMember take the insert path.
     */
    private synchronized boolean hasMember(String chatroomName) {
        if (chatroomName == null || chatroomName.length() == 0) {
            return false;
        } else if (!this.db.create("cm", (short)300, (short)100)) {
            return false;
        } else {
            // The key is String.hashCode, so two names with equal hashes resolve to the same
            // record; -1 from getPosByKey means no record.
            return this.db.getPosByKey(chatroomName.hashCode()) != -1;
        }
    }

    public final synchronized boolean saveMember(String chatroomName, ChatRoomMessage member) {
        // The insert branch yields a new id or -1, turned into a boolean by comparing with -1.
        return this.hasMember(chatroomName) ? this.updateMember(chatroomName, member) : this.insertMember(member) != -1;
    }

    public final synchronized ChatRoomMessage getMemberByChatroomName(String chatroomName) {
        ChatRoomMessage member = null;
        if (!this.db.create("cm", (short)300, (short)100)) {
            LogWriter.debug("MicroMsg.ChatroomMemberStorage", "DB open fail");
            return null;
        } else {
            try {
                // chatroomName.hashCode() is inside the try, so a null name raises
                // NullPointerException, which is caught, and the method returns null.
                byte[] data = this.db.getByKey(chatroomName.hashCode());
                if (data != null) {
                    member = ChatRoomMessage.parseFrom(data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            LogWriter.info("MicroMsg.ChatroomMemberStorage", "getMemberByChatroomName : done");
            return member;
        }
    }

    public final synchronized int insertMember(ChatRoomMessage member) {
        if (member == null) {
            return -1;
        } else if (!this.db.create("cm", (short)300, (short)100)) {
            return -1;
        } else {
            byte[] data = null;
            // New id is the store's highest id plus one; for example, max 41 gives 42. It is set
            // on the member before serialization, so the stored bytes carry it.
            int id = this.db.getMaxId() + 1;

            try {
                member.setId(id);
                data = member.toByteArray();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (data == null) {
                return -1;
            } else {
                // The key comes from the member's own chatroom name, not from any caller-supplied
                // name.
                boolean added = this.db.addRecord(member.getChatroomName().hashCode(), data, (short)-1);
                return !added ? -1 : id;
            }
        }
    }

    public final synchronized boolean updateMember(String chatroomName, ChatRoomMessage member) {
        if (member == null) {
            return false;
        } else if (!this.db.create("cm", (short)300, (short)100)) {
            return false;
        } else {
            byte[] data = null;

            try {
                // The id is looked up from the existing key, so the rewritten record keeps its
                // original id; the name is forced to the parameter so key and contents agree.
                member.setId(this.db.key2Id(chatroomName.hashCode()));
                member.setChatroomName(chatroomName);
                data = member.toByteArray();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (data == null) {
                return false;
            } else {
                boolean updated = this.db.updateRecordByKey(chatroomName.hashCode(), data);
                return !updated ? false : true;
            }
        }
    }

    /**
     * Example: "a,,b" gives ["a","","b"] and "a," gives ["a",""]. Null or empty input returns
     * null, not an empty Vector.
     */
    public static Vector splitByComma(String text) {
        if (text != null && text.length() != 0) {
            Vector parts = new Vector();

            while(true) {
                int index = text.indexOf(",");
                if (index < 0) {
                    parts.addElement(text);
                    return parts;
                }

                parts.addElement(text.substring(0, index));
                text = text.substring(index + 1);
            }
        } else {
            return null;
        }
    }

    /**
     * Elements are cast to String. One element gives it with no comma, and a null or empty Vector
     * gives null.
     */
    public static String joinByComma(Vector parts) {
        if (parts != null && parts.size() != 0) {
            StringBuffer buffer = new StringBuffer();

            for(int i = 0; i < parts.size() - 1; ++i) {
                buffer.append((String)parts.elementAt(i));
                buffer.append(",");
            }

            buffer.append((String)parts.lastElement());
            return buffer.toString();
        } else {
            return null;
        }
    }

    /**
     * Each char becomes its hex code, padded to two digits only when it has one digit; for
     * example, 'A' (65) gives "41" and '\n' (10) gives "0a". A char above 0xFF becomes "u"
     * followed by four hex digits.
     */
    private static String toHex(String text) {
        char[] chars = text.toCharArray();
        StringBuffer buffer = new StringBuffer();

        for(int i = 0; i < chars.length; ++i) {
            String hex = Integer.toHexString(chars[i]);
            if (hex.length() > 2) {
                buffer.append(hex.length() == 3 ? "u0" : "u");
            } else if (hex.length() == 1) {
                buffer.append("0");
            }

            buffer.append(hex);
        }

        return buffer.toString();
    }

    /**
     * Reads two hex digits per char, or four after a "u". On odd-length input the final substring throws
     * StringIndexOutOfBoundsException, which is logged and skipped. A non-hex pair throws
     * NumberFormatException, which is not caught.
     */
    private static String fromHex(String hex) {
        StringBuffer buffer = new StringBuffer();

        for(int i = 0; i < hex.length(); i += 2) {
            try {
                if (hex.charAt(i) == 'u') {
                    buffer.append((char)Integer.parseInt(hex.substring(i + 1, i + 5), 16));
                    i += 3;
                    continue;
                }
                buffer.append((char)Integer.parseInt(hex.substring(i, i + 2), 16));
            } catch (StringIndexOutOfBoundsException e) {
                LogWriter.error("OpLogStorage", e.toString());
            }
        }

        return buffer.toString();
    }

    /**
     * Every field, with null treated as "", is hex-encoded and followed by a comma, and ";" closes
     * the line. Example: {"A", null} gives "41,,;".
     */
    public static String encodeFields(Object[] fields) {
        StringBuffer buffer = new StringBuffer();

        for(int i = 0; i < fields.length; ++i) {
            Object field = fields[i];
            if (field == null) {
                field = "";
            }

            buffer.append(toHex(field.toString()));
            buffer.append(",");
        }

        buffer.append(";");
        String result = buffer.toString();
        (new StringBuffer("to buffer:")).append(result).toString();
        LogWriter.emptyHook2();
        return result;
    }

    /**
     * Reverses the per-field hex step on each comma-separated piece.
     */
    public static String[] decodeFields(String encoded) {
        String[] fields = StringUtil.split(encoded, ",");

        for(int i = 0; i < fields.length; ++i) {
            fields[i] = fromHex(fields[i]);
        }

        return fields;
    }
}
