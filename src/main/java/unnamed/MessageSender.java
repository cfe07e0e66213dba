/*
 * Sends one ChatMessage as a single-item batch under cmdId 2 and writes the outcome back into
 * message storage. send records the message in pendingMsgs before building the request.
 * SendMsgCallback2 later uses the static helpers either to mark every pending message failed or to
 * match each server result to the pending message at the same index. Both paths update the stored
 * message by talker and local id.
 */
package unnamed;

import java.util.Vector;

public final class MessageSender extends NetScene {
	/**
	 * Holds messages in send order. handleResponse relies on that order to pair results with
	 * messages, and every call to send appends again.
	 */
	private Vector pendingMsgs = new Vector();
	private ChatMessage msg;
	private NetRequest request = null;
	
	public MessageSender(ChatMessage msg) {
		this.msg = msg;
	}
	
	public final boolean send() {
		if (msg == null)
			return false;
		else {
			// Add the message to the pending list
			pendingMsgs.addElement(msg);
		}
		Identity hdr = NetRequest.buildHead(0);
		String meName = ServiceLocator.getInstance().getSettings().getString((short) 0);
		Segment fromSeg = Segment.create().setText(meName);
	
		ContactList2 list = new ContactList2();
		Segment toSeg = Segment.create().setText(msg.getTalker());
		// The digest is talker, local id and content joined together; for example, talker a, id 7
		// and content hi give a7hi. ImageUploader builds the same string as its message id.
		String digest = new StringBuffer().append(msg.getTalker()).append(msg.getMsgId()).append(msg.getContent()).toString();
		list.add(MsgBuilder.create().setFrom(fromSeg).setTo(toSeg).setType(msg.getMsgType()).setCreateTime(msg.getCreateTime()).setContent(msg.getContent()).setDigest(digest));
		
		// The limit is the number of items, which is always 1 here.
		SearchRequest sendReq = ((SearchRequest) SearchRequest.create().setHeader(hdr)).setLimit(list.getSize()).setItems(list);
		
		// Build the request
		request = new NetRequest();
		request.payload = sendReq;
		request.cmdId = 2;
		request.callback = new SendMsgCallback2(this);

		// Send the request
		return NetSceneQueue.getInstance().send(request);
	}

	public final void cancel() {
		request.cancelled = true;
		request.callback = null;
	}

	private static void failMsg(ChatMessage message) {
		LogWriter.error("MicroMsg.NetSceneSendMsg", "invalid serverId");
		// Every failure path stores status 5; success stores 2.
		message.setStatus(5);
		ServiceLocator.getInstance().getMessageStore().updateMessage(message.getTalker(), message.getMsgId(), message);
	}

	static NetRequest getRequest(MessageSender sender) {
		return sender.request;
	}
	
	static void failAll(MessageSender sender) {
		for (int i = 0; i < sender.pendingMsgs.size(); i++) {
			ChatMessage msg = (ChatMessage) sender.pendingMsgs.elementAt(i);
			failMsg(msg);
		}
	}

	static Vector getPendingMsgs(MessageSender sender) {
		return sender.pendingMsgs;
	}

	static void handleResponse(MessageSender sender, ContactList2 list) {
		for (int i = 0; i < list.getSize(); i++) {
			MsgResult result = (MsgResult) list.get(i);
			
			// A result counts as sent only when it has a non-zero message id and a zero ret;
			// anything else fails the message at index i. The result list therefore must not be
			// longer than pendingMsgs.
			if (result.getMsgId() != 0 && result.getRet() == 0) {
				ChatMessage msg = (ChatMessage) sender.pendingMsgs.elementAt(i);
				long newId = AppUtils.elapsedSince(result.getMsgId());							
				LogWriter.info("MicroMsg.NetSceneSendMsg", new StringBuffer("Msg id : ").append(newId).append(" sent successfully").toString());
				// The id from elapsedSince is narrowed to int, which drops its high 32 bits; it is
				// the server id, the local id stays the record's.
				msg.setMsgSvrId((int) newId);
				msg.setStatus(2);
				msg.setServerSeq(MessageUtils.computeNextSeq(msg.getTalker(), result.getRemoteKey()));
				ServiceLocator.getInstance().getMessageStore().updateMessage(msg.getTalker(), msg.getMsgId(), msg);

			} else
				failMsg((ChatMessage) sender.pendingMsgs.elementAt(i));
		}
	}
}
