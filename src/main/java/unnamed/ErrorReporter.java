package unnamed;

/**
 * Sends an uncaught exception of a worker to the server as a crash report (stackreport).
 */
public final class ErrorReporter
{
	public static void report(Exception e)
	{
		LogWriter.errorWithCause("ErrorReporter", "uncaught ", e);
		CrashReportInfo info = new CrashReportInfo();
		info.clientVersion = NetState.connState.getClientVer();
		info.crashLog = new StringBuffer().append(e.toString()).append('\n')
				.append(ByteWriter.getStackTrace(e)).toString();
		new CrashReportScene().reportCrash(info);
	}
}
