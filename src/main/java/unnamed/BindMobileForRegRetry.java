/*
 * Resends a registration request after a server redirect, rebuilding it from the values the scene
 * recorded on its last doScene call, which doScene maps back to the same request fields.
 */
package unnamed;

final class BindMobileForRegRetry implements Runnable {
	private final BindMobileForRegCallback scene;

	BindMobileForRegRetry(final BindMobileForRegCallback scene) {
		this.scene = scene;
	}

	public final void run() {
		BindMobileForRegScene.doSceneAgain(BindMobileForRegCallback.getScene(scene),
				BindMobileForRegScene.mobile,
				BindMobileForRegCallback.getScene(scene).verifyToken,
				BindMobileForRegCallback.getScene(scene).opCode,
				BindMobileForRegCallback.getScene(scene).verifyType,
				BindMobileForRegCallback.getScene(scene).deviceName,
				BindMobileForRegCallback.getScene(scene).verifyCode);
	}
}
