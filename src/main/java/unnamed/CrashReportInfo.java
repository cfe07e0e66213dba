/*
 * Holds the client version, log text and id for one crash upload.
 */
package unnamed;

public final class CrashReportInfo {
	public int clientVersion;
	public String crashLog;
	public int crashId;
}
