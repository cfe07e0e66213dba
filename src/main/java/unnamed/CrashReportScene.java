/*
 * Uploads one crash log per instance. It checks the log, builds a query path from the hex version,
 * log length and a checksum, then compresses and encrypts the log. It sends the result through an
 * HttpEngine whose CrashReportCallback posts the outcome.
 */
package unnamed;

public final class CrashReportScene {
	private HttpEngine crashRequest = null;
	private static int reportCount = 0;
	/**
	 * 组包并且发送崩溃日志
	 * */
	public final void reportCrash(CrashReportInfo crashReportInfo) {
		if(crashReportInfo == null || crashReportInfo.crashLog == null || crashReportInfo.crashLog.length() <= 0){
			LogWriter.error("NetSceneCrashReport", " cannot report crash with invalid args.");
			return;
		}
		
		// crashRequest is set once an engine is acquired and never cleared, so a later call only
		// sends again if acquiring the engine failed.
		if(crashRequest != null) {
			LogWriter.error("NetSceneCrashReport", " report crash already.");
			return;
		}
		
		// checksum over client version and log length
		String sum = AppUtils.bytesToHex((PhoneNumberUtil.digest(new StringBuffer().append("weixin#$()").append(crashReportInfo.clientVersion).append(crashReportInfo.crashLog.length()).toString())));
		
		String version = AppUtils.bytesToHex(AppUtils.intToBytes(crashReportInfo.clientVersion));
		
		String crashReportPath = new StringBuffer()
			.append("/cgi-bin/stackreport?version=").append(version)
			.append("&filelength=").append(crashReportInfo.crashLog.length())
			.append("&sum=").append(sum)
			.append("&reporttype=0")
			.append("&etype=1")
			.toString();
		
		LogWriter.debug("NetSceneCrashReport", "prepare to report crash ....");
		byte[] logBuf =crashReportInfo.crashLog.getBytes();
		// The hex checksum's bytes are passed as the key argument of encryptAes.
		byte[] crc = sum.getBytes();
		byte[] reportLog = null;
		byte[] cLogBuf= ByteWriter.zlibCompress(logBuf);
		// Encryption runs only on a non-empty compressed buffer.
		if(cLogBuf!=null&&cLogBuf.length>0){
			reportLog=PhoneNumberUtil.encryptAes(cLogBuf,crc);
		}
		crashRequest =  HttpEngine.acquireEngine();
		if(crashRequest == null ){
			LogWriter.error("NetSceneCrashReport", "report crash err, cannot getHttpEngine");
			return;
		}
		
		crashRequest.setListener(new CrashReportCallback());
		// A server address is passed only when a proxy is needed; otherwise null.
		String server = AppUtils.needProxy() ? HttpEngine.getServerAddress() : null;
		crashRequest.sendBytes(reportLog, "short.weixin.qq.com", crashReportPath, server);
		LogWriter.info("NetSceneCrashReport", "wait crash report response.... ");
	}
}
