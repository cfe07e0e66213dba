/*
 * Asks the server to set the account password, using cmdId 180. setPassword puts the value
 * ByteWriter.hashPrefix16 derives from the password into the name field of a LabeledItem, and puts
 * the question into its label when one is given. SetPwdCallback handles the reply and reuses that
 * stored name.
 */
package unnamed;

public final class SetPwdScene extends NetScene {
	private NetRequest request = null;
	private AsyncCallback callback18 = null;
	public static String password;
	
	/**
	 * 设置密码。
	 * @param password 新密码
	 * @param question 可为空，为空时不设置
	 */
	public final boolean setPassword(String password, String question){
		Identity hdr = NetRequest.buildHead(0);

		LabeledItem pwdRequest = ((LabeledItem) LabeledItem.create().setHeader(hdr)).setName(ByteWriter.hashPrefix16(password));
		
		if(!StringUtil.isEmpty(question))
			pwdRequest.setLabel(question);
				
		request = new NetRequest();
		request.payload = pwdRequest;

		request.cmdId = 180;
		if (callback18 == null)
			callback18 = new SetPwdCallback(this);
		request.callback = callback18;
		return NetSceneQueue.getInstance().send(request);
	}
	
	public final boolean send() {		
		// Only setPassword sends; the no-argument send throws.
		throw new UnsupportedOperationException("Not supported yet.");
	}

	public final void cancel() {
		if(request != null) {
			request.cancelled = true;
			request.callback = null;
		}
	}

	static NetRequest getRequest(SetPwdScene scene) {
		return scene.request;
	}
}
