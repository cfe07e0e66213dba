/*
 * Listener for the crash upload: success logs and posts event 510 with the response object, an
 * error is only logged, and cancel does nothing.
 */
package unnamed;

final class CrashReportCallback extends AsyncCallback {
	public final void onCancel(Object arg0) {
	}

	public final void onSuccess(Object arg0) {
		LogWriter.info("NetSceneCrashReport", "crash report over. ");

		EventCenter.postEvent(510,arg0);
	}

	public final void onError(final Object arg0) {
		LogWriter.info("NetSceneCrashReport", "crash report error. ");
	}

}
