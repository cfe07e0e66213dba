/*
 * Reads contacts from the platform's local message service "nokia.contacts", encoding requests and
 * decoding replies with the "Conv-BEB" codec. getConnection opens the localmsg connection lazily:
 * openConnection sends a ProtocolVersion request, and shakeHands reads the reply. getContacts
 * sends getFirst and reads a page with receiveEntries. It then keeps sending getNext from the last
 * contactID read for as long as the previous page came back full. All state is static, so callers
 * share one connection, one result list, one page cursor and one transaction counter. The request
 * methods use the connection field directly, so a connection must be open before getContacts.
 */
package unnamed;

import com.nokia.mid.s40.codec.DataDecoder;
import com.nokia.mid.s40.codec.DataEncoder;
import com.nokia.mid.s40.io.LocalMessageProtocolConnection;
import com.nokia.mid.s40.io.LocalMessageProtocolMessage;

import java.io.IOException;

import javax.microedition.io.Connector;

/**
 * 读取Sim联系人
 */
public final class SimContactReader {
	/** 日志字符串常量 **/
	private static String tag = "SysContactHelper";
	/** 服务名 */
	private static String serviceName = "nokia.contacts";
	/** 协议版本 */
	private static String protocolVersion = "3.0";
	/** 联系人的处理结果 */
	private static ContactList2 result = new ContactList2();
	/** 消息ID */
	private static long transId = 0L;
	/** 发送消息达到上限标志 */
	private static boolean hasMore = false;
	/** 消息页大小 */
	private static long pageSize = 20l;
	/** 最后联系人的Id */
	private static String lastContactId;
	/** 联系人本地消息连接 */
	private static LocalMessageProtocolConnection connection = null;

	/** 开始链接联系人系统 */
	public static boolean isConnected() {
		// Opens the connection on first use, so this call both tests the connection and
		// establishes it.
		LocalMessageProtocolConnection startConn = getConnection();
		if (startConn == null) {
			LogWriter.debug(tag, "startConn == null");
			return false;
		}
		LogWriter.debug(tag, "startConn");
		return true;
	}

	/** 获取本地消息连接 */
	private static LocalMessageProtocolConnection getConnection() {
		if (SimContactReader.connection == null) {
			// A failed open can leave behind a connection whose handshake failed; it is closed and
			// cleared so that the next call tries to open again.
			if (!SimContactReader.openConnection()) {
				if (SimContactReader.connection != null) {
					try {
						SimContactReader.connection.close();
						SimContactReader.connection = null;
					} catch (IOException ioe) {
						LogWriter.error(SimContactReader.tag, ioe);
					}
				}
			}
		}
		return SimContactReader.connection;
	}

	/**
	 * 打开连接
	 * 
	 * @return 是否连接成功
	 */
	private static boolean openConnection() {
		boolean openConnSuccess = false;
		try {
			SimContactReader.connection = (LocalMessageProtocolConnection) Connector
					.open("localmsg://" + SimContactReader.serviceName);
			if (connection != null) {
				/** 发送协议版本请求 */
				try {
					// The start and end calls must pair in reverse order, because the message sits
					// inside the event.
					DataEncoder encoder = new DataEncoder("Conv-BEB");
					encoder.putStart(14, "event");
					encoder.put(13, "name", "Common");
					encoder.putStart(14, "message");
					encoder.put(13, "name", "ProtocolVersion");
					encoder.put(10, "version", SimContactReader.protocolVersion);
					encoder.putEnd(14, "message");
					encoder.putEnd(14, "event");
					byte[] versionReq = encoder.getData();
					if (versionReq != null) {
						SimContactReader.connection.send(versionReq, 0, versionReq.length);
					}
				} catch (Exception e) {
					// A send failure is only logged; the handshake below still reads a reply.
					LogWriter.debug(SimContactReader.tag, "sendProtocolVersionReq" + e);
				}
				if (SimContactReader.shakeHands(SimContactReader.connection)) {
					openConnSuccess = true;
					LogWriter.debug(SimContactReader.tag, "shake Success");
					return openConnSuccess;
				} else {
					openConnSuccess = false;
					LogWriter.debug(SimContactReader.tag, "shake error");
					return openConnSuccess;
				}
			}
			// Reached only when Connector.open returned null.
			LogWriter.error(SimContactReader.tag, "Could not opened to:" + SimContactReader.serviceName);
			return false;

		} catch (IOException e) {
			// An exception after the open leaves the field set; getConnection then closes and
			// clears it.
			openConnSuccess = false;
			LogWriter.error(SimContactReader.tag, "establishConn err: " + e.toString());
		} catch (Exception e) {
			openConnSuccess = false;
			LogWriter.error(SimContactReader.tag, "establishConn err: " + e.toString());
		}
		return openConnSuccess;
	}

	/**
	 * 连接联系人系统
	 * 
	 * @param conn
	 *            本地消息连接
	 * @return 是否握手成功
	 */
	private static boolean shakeHands(LocalMessageProtocolConnection conn) {
		String versionResp = "";
		LocalMessageProtocolMessage respMessage = conn.newMessage(null);
		try {
			conn.receive(respMessage);
			byte[] protocolVerResp = respMessage.getData();
			DataDecoder decoder = new DataDecoder("Conv-BEB", protocolVerResp, 0,
					respMessage.getLength());
			decoder.getStart(14);
			String startTag = decoder.getString(13);
			// Only a Common event carrying a ProtocolVersion message sets versionResp. Any other
			// reply that decodes without an exception also counts as success.
			if (startTag.equals("Common")) {
				decoder.getStart(14);
				String method = decoder.getString(13);
				if (method.equals("ProtocolVersion")) {
					String status = decoder.getString(10);
					versionResp = status;
					LogWriter.debug(SimContactReader.tag, "versopn is " + status);
				}
				decoder.getEnd(14);
			}
			decoder.getEnd(14);
			// A missing or short version is only logged; the handshake still succeeds.
			if (versionResp == null || versionResp.length() < 2) {
				LogWriter.error(SimContactReader.tag, "version is " + versionResp);
			}
			return true;
		} catch (Exception ee) {
			LogWriter.error(SimContactReader.tag, ee.toString());
		}
		return false;
	}

	/**
	 * 获取联系人
	 * 
	 * @param messageId
	 */
	public static ContactList2 getContacts(long messageId) {
		// The same static list is returned on every call and is cleared here, so the list a
		// previous caller holds is emptied too.
		SimContactReader.result.clear();

		if (!SimContactReader.requestFirst(0l)) {
			return SimContactReader.result;
		}
		if (!SimContactReader.receiveEntries()) {
			return SimContactReader.result;
		}

		LogWriter.debug(SimContactReader.tag, "hasContinue is " + SimContactReader.hasMore);

		boolean hadSend = false;
		// Example with page size 20 and 45 contacts: pages of 20, 20 and 5 arrive, and the page of
		// 5 ends the loop. With exactly 40 contacts, a third getNext returns none before the loop
		// stops.
		while (SimContactReader.hasMore) {
			hadSend = SimContactReader.requestNext(SimContactReader.lastContactId, 0l);
			// A failed send, like a Fail status, returns the contacts read so far.
			if (!hadSend) {
				return SimContactReader.result;
			}

			if (!SimContactReader.receiveEntries()) {
				return SimContactReader.result;
			}
		}
		return SimContactReader.result;

	}

	/**
	 * 请求首个联系人
	 * 
	 * @param pokeUri
	 */
	private static boolean requestFirst(long pokeUri) {
		boolean hadSend = false;
		LocalMessageProtocolConnection conn = null;
		final long messageId = pokeUri;
		try {
			LogWriter.debug(SimContactReader.tag, "message_id:" + messageId);
			DataEncoder encoder = new DataEncoder("Conv-BEB");
			encoder.putStart(14, "event");
			encoder.put(13, "name", "getFirst");
			// Post-increment gives each request a new id; the counter is never reset between
			// calls.
			encoder.put(7, "trans_id", SimContactReader.transId++);
			// Asks for pageSize entries from source 1 with an empty filter.
			encoder.putStart(16, "sources");

			encoder.put(7, "source", 1l);
			encoder.putEnd(16, "sources");
			encoder.put(7, "numEntries", SimContactReader.pageSize);
			encoder.putStart(15, "filter");
			encoder.putEnd(15, "filter");
			encoder.putEnd(14, "event");
			byte[] encoderFirst = encoder.getData();
			if (encoderFirst != null) {
				// If no connection is open, send throws; the exception is logged and false is
				// returned.
				conn = SimContactReader.connection;
				conn.send(encoderFirst, 0, encoderFirst.length);
				hadSend = true;
				LogWriter.debug(SimContactReader.tag, "getMessageEntryReq: success ");
			}
		} catch (Exception e) {
			LogWriter.debug(SimContactReader.tag, "getMessageEntryReq fail:" + e);
		}
		return hadSend;
	}

	/**
	 * 请求下一个联系人
	 * 
	 * @param ContactId
	 * @param pokeUri
	 */
	private static boolean requestNext(String ContactId, long pokeUri) {
		boolean hadSend = false;
		LocalMessageProtocolConnection conn = null;
		final long messageId = pokeUri;
		try {
			LogWriter.debug(SimContactReader.tag, "message_id:" + messageId);
			DataEncoder encoder = new DataEncoder("Conv-BEB");
			encoder.putStart(14, "event");
			encoder.put(13, "name", "getNext");
			encoder.put(7, "trans_id", SimContactReader.transId++);
			encoder.putStart(16, "sources");

			encoder.put(7, "source", 1l);
			encoder.putEnd(16, "sources");
			// The page starts at the contactID of the last entry read, and includeStartEntry false
			// keeps that contact from being returned again.
			encoder.putStart(15, "startEntry");
			encoder.put(11, "contactID", ContactId);

			encoder.putEnd(15, "startEntry");
			encoder.putStart(15, "filter");
			encoder.putEnd(15, "filter");

			encoder.put(0, "includeStartEntry", false);
			encoder.put(7, "numEntries", SimContactReader.pageSize);
			encoder.putEnd(14, "event");
			byte[] encoderNext = encoder.getData();
			if (encoderNext != null) {
				conn = SimContactReader.connection;
				conn.send(encoderNext, 0, encoderNext.length);
				hadSend = true;
				LogWriter.debug(SimContactReader.tag, "getMessageEntryReq: success ");
			}

		} catch (Exception e) {
			LogWriter.debug(SimContactReader.tag, "getMessageEntryReq fail:" + e);
		}
		return hadSend;
	}

	/** 接收联系人 */
	private static boolean receiveEntries() {
		// Counts only the entries that decoded without an exception; this count decides hasMore
		// below.
		int readCount = 0;
		try {
			LocalMessageProtocolConnection conn = SimContactReader.connection;
			LocalMessageProtocolMessage requestMsg = conn.newMessage(null);
			conn.receive(requestMsg);
			byte[] getContactResp = requestMsg.getData();
			final DataDecoder decoder = new DataDecoder("Conv-BEB", getContactResp, 0,
					requestMsg.getLength());
			decoder.getStart(14);
			final String method = decoder.getString(13);
			LogWriter.emptyHook2();
			// Both page replies share one layout: trans_id, then status, then a list of entries.
			if (method.equals("getFirst") || method.equals("getNext")) {
				final long transId = decoder.getInteger(7);
				LogWriter.debug(SimContactReader.tag, "trans_id : " + transId);
				final String status = decoder.getString(10);
				LogWriter.debug(SimContactReader.tag, "status : " + status);
				// Returns false without updating hasMore, and getContacts then stops.
				if (StringUtil.isEmpty(status) || status.equals("Fail")) {
					return false;
				}
				decoder.getStart(16);

				// Each entry is a nested item whose fields are matched by name, so their order
				// within the entry does not matter.
				while (decoder.getType() == 15) {
					decoder.getStart(15);
					String displayName = null;
					String sImsi = null;
					try {
						while (decoder.listHasMoreItems()) {
							int dataType = decoder.getType();
							String name = decoder.getName();
							if (name.equals("contactID")) {
								// This is updated for every entry, so after the page it holds the
								// last entry's id, which is the cursor for getNext.
								lastContactId = decoder.getString(dataType);
							} else if (name.equals("source")) {
								decoder.getInteger(dataType);
							} else if (name.equals("DisplayName")) {
								displayName = decoder.getString(dataType);
							} else if (name.equals("DefaultNumber")) {
								// Each item is an integer followed by a string; the last non-empty
								// string becomes the contact's number.
								decoder.getStart(15);
								while (decoder.listHasMoreItems()) {
									decoder.getInteger(7);
									String tempImsi = decoder.getString(11);
									if (!StringUtil.isEmpty(tempImsi)) {
										sImsi = tempImsi;
									}
								}
								decoder.getEnd(15);
							} else if (name.equals("numbers")) {
								// The numbers list is opened and closed without reading its items.
								decoder.getStart(16);
								decoder.getEnd(16);
							}
						}
						// The lookup key is the md5 of the number. A contact is built even when no
						// DisplayName or number was read.
						final ContactInfo contact = new ContactInfo();
						contact.setLookupKey(PhoneNumberUtil.md5(sImsi))
								.setContactName(displayName).setPhoneNumber(sImsi);
						SimContactReader.result.add(contact);
						readCount++;
					} catch (Exception e) {
						// A failed entry is logged and not counted, and the finally still ends it
						// so that the next entry can be read.
						LogWriter.error(SimContactReader.tag, "read SimContact Fail: " + e);
					} finally {
						decoder.getEnd(15);
					}
				}
				decoder.getEnd(16);

			} else if (method.equals("Common")) {
				// A Common reply is only logged and yields no contacts, so readCount stays 0.
				decoder.getStart(14);
				String titleStr = decoder.getString(13);
				String status = decoder.getString(10);
				LogWriter.debug(SimContactReader.tag, "method: " + titleStr + "status: " + status);
				decoder.getEnd(14);
				decoder.getEnd(14);
			}
			LogWriter.debug(SimContactReader.tag, "receivegetMessageEntryResq success");
		} catch (Exception ee) {
			LogWriter.error(SimContactReader.tag, "receivegetMessageEntryResq Fail: " + ee);
		}

		// Example: 20 entries with page size 20 sets hasMore true; 7 entries, or a receive error,
		// sets it false.
		if (readCount < SimContactReader.pageSize) {
			SimContactReader.hasMore = false;
		} else {
			SimContactReader.hasMore = true;
		}

		// Returns true even after a receive or decode error; only an empty or Fail status returns
		// false.
		return true;
	}
}
