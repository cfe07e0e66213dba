/*
 * Formats log entries with a sequence number, timestamp and thread name and prints each one to the
 * console. Once open has started the background thread, entries are also buffered for it to append
 * to ErrorLog.txt and to forward to an optional remote writer. Writers append to the shared
 * pending buffer under the thread object's monitor. run wakes every 4 seconds, or early on every
 * tenth entry, drains the buffer, and rotates the file to a backup once it grows past 100 KB.
 * closeLog stops the thread, writes whatever is left and closes the file.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.TimeZone;

import javax.microedition.io.file.FileSystemRegistry;

/**
 * - Console
 * - Low level ErrorLog.txt file
 * - Buffered in memory
 */
public final class LogWriter extends Thread {

	/**
	 * Size in bytes (100 KB) above which run renames the log to the backup name and starts a fresh
	 * file.
	 */
	private static final int MAX_FILE_SIZE = 102400;
	/**
	 * Cap on the pending buffer. When it is reached the whole buffer is discarded before the next
	 * line is appended, so a stalled writer loses old lines instead of growing memory.
	 */
	private static final int MAX_BUFFER_SIZE = 20 * 1024;
	private final static int STATUS_DEBUG = 1;
	private final static int STATUS_INFO = 2;
	private final static int STATUS_WARN = 3;
	private final static int STATUS_ERROR = 4;

	private static RemoteLogWriter remoteWriter;
	/**
	 * Minimum severity that is written. With the default DEBUG, every level passes.
	 */
	private static int level = STATUS_DEBUG;
	/**
	 * Serves both as the running flag and as the monitor that guards pending. Clearing it ends the
	 * loop in run.
	 */
	private static Thread logThread = null;
	private static final StringBuffer pending = new StringBuffer();
	/**
	 * Incremented under the class lock, so concurrent callers get distinct numbers.
	 */
	private static int lineCount = 0;
	private static LogFile logFile;
	private static String logDir;
	private static String logPath;
	private static String backupPath;
	
	/**
	 * Shared by appendTime, which is synchronized because each call mutates calendar and now.
	 */
	private static Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
	private static Date now = new Date();
	
	public LogWriter() {
		super("logBg");
	}

	/**
	 * Uses the memory card when its directory contains one of the listed roots, and the private
	 * directory otherwise. Starts the writer thread only once. If the file cannot be opened, it
	 * returns without starting the thread.
	 */
	public static void open(boolean detach) {
		if (logFile == null) {
			String cardDir = DeviceInfo.memoryCardDir;
			boolean isCard = false;
			Enumeration roots = FileSystemRegistry.listRoots();
			while (roots.hasMoreElements()) {
				String root = (String) roots.nextElement();
				if (cardDir != null && cardDir.indexOf(root) >= 0) {
					isCard = true;
					break;
				}
			}
			if (isCard) {
				logDir = DeviceInfo.memoryCardDir + "wechat/";
			} else {
				String priDir = System.getProperty("fileconn.dir.private");
				logDir = (priDir == null ? null : priDir + "wechat/");		
			}
			logPath = logDir + "ErrorLog.txt";
			backupPath = logDir + "ErrorLog_bak.txt";
			
			FileStore.createDirectories(logPath);
			logFile = FileStore.openFileWriter(logPath, false);
			if (logFile == null) {
				return;
			}
		}

		if (logThread != null) {
			return;
		}
		logThread = new LogWriter();
		logThread.start();

		// These lines go through writeEntry, so they are buffered for the new thread.
		debug("Log", "####### new log begin ###########");
		debug("Log", "open log file=" + logPath);
	}

	public static void detachRemote(boolean reset) {
		remoteWriter = null;
	}

	/**
	 * Produces, for example, "03-7:14:05:09:42" for March 7, 14:05:09 and 42 ms. The month, hour,
	 * minute and second are zero-padded; the day and the milliseconds are not.
	 */
	private static synchronized void appendTime(StringBuffer buf) {
		try {
			now.setTime(System.currentTimeMillis());
			calendar.setTime(now);
			int mon = calendar.get(Calendar.MONTH) + 1;
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			int min = calendar.get(Calendar.MINUTE);
			int sec = calendar.get(Calendar.SECOND);
			int msec = calendar.get(Calendar.MILLISECOND);
			buf.append(mon < 10 ? "0" : "").append(mon).append("-");
			buf.append(day).append(":");
			buf.append(hour < 10 ? "0" : "").append(hour).append(":");
			buf.append(min < 10 ? "0" : "").append(min).append(":");
			buf.append(sec < 10 ? "0" : "").append(sec).append(":");
			buf.append(msec);
		} catch (Exception e) {
			error("Log", "getCurTime err: " + e.toString());
		}
	}

	public static void emptyHook() {
		return;
	}

	public static void error(String tag, Object msg) {
		if (level <= STATUS_ERROR) {
			writeEntry("-e", tag, msg);
		}
	}

	/**
	 * Appends the exception class and message directly after msg. The stack trace is printed to
	 * the console only while no writer thread is running.
	 */
	public static void errorWithCause(String tag, Object msg, Exception e) {
		if (level <= STATUS_ERROR) {
			String text = "";
			if (e != null) {
				text = e.getClass().getName() + ":" + e.getMessage();
			}
			writeEntry("-e", tag, msg + text);
		}
		if (logThread == null && e != null) {
			e.printStackTrace();
		}
	}

	public static void warn(String tag, Object msg) {
		if (level <= STATUS_WARN) {
			writeEntry("-w", tag, msg);
		}
	}

	public static void logMemoryUsage() {
		System.gc();
		long totalMem = Runtime.getRuntime().totalMemory();
		long freeMem = Runtime.getRuntime().freeMemory();
		long usedMem = totalMem - freeMem;

		// Both figures are in KB and are taken after a gc request, so free memory is closer to
		// live usage.
		info("MemoryInfo: ", "Total:" + (totalMem / 1024) + " used: " + (usedMem / 1024));
	}

	public static void info(String tag, Object msg) {
		if (level <= STATUS_INFO) {
			writeEntry("-i", tag, msg);
		}
	}

	public static void debug(String tag, Object msg) {
		if (level <= STATUS_DEBUG) {
			writeEntry("-d", tag, msg);
		}
	}

	public static void emptyHook2() {
		return;
	}

	/**
	 * Builds lines such as "12(03-7:14:05:09:42 main)-e/Tag:msg". Each line always goes to the
	 * console and is buffered only while logThread is set. Sequence numbers 9, 19, 29 and so on
	 * wake the writer early; other lines wait for its 4-second timeout.
	 */
	private static void writeEntry(String type, String tag, Object msg) {
		StringBuffer buf = new StringBuffer();
		int num;
		synchronized (LogWriter.class) {
			num = lineCount++;
		}
		buf.append(num);
		buf.append("(");
		appendTime(buf);
		buf.append(" ").append(Thread.currentThread().getName()).append(")");
		buf.append(type).append("/").append(tag).append(":").append(msg)
				.append("\n");
		String line = buf.toString();

		System.out.print(line);

		// Read once into a local, so a concurrent closeLog that clears the field cannot make the
		// null check and the lock refer to different values.
		Thread t = logThread;
		if (t == null) {
			return;
		}
		synchronized (t) {
			if (pending.length() >= MAX_BUFFER_SIZE) {
				pending.setLength(0);
			}
			pending.append(line);
			if ((num + 1) % 10 == 0) {
				t.notifyAll();
			}
		}
	}

	/**
	 * Copies and clears the buffer under the lock, then does the file I/O outside it, so callers
	 * are not blocked while it writes. Any exception ends the loop and clears logThread, after
	 * which entries reach only the console.
	 */
	public final void run() {
		try {
			String pendingLine;
			int len;

			while (logThread != null && logFile != null) {
				synchronized (logThread) {
					logThread.wait(4 * 1000);
					len = pending.length();
					if (len <= 0) {
						continue;
					}
					pendingLine = pending.toString();
					pending.setLength(0);
				}

				// write to file
				int logLen = logFile.size();
				// Rotation order: close the file, delete the old backup, rename the current file
				// to the backup name, then reopen a fresh ErrorLog.txt.
				if (logLen > MAX_FILE_SIZE) {
					logFile.close();

					FileStore.deleteFile(backupPath);
					FileStore.renameFile(logDir, "ErrorLog.txt", "ErrorLog_bak.txt");
					logFile = FileStore.openFileWriter(logPath, false);
				}

				// With 500 KB or less of free space the text is dropped from the file but is still
				// passed to the remote writer.
				if (AccountMgr.getFreeSpace() > 500 * 1024) {
					logFile.append2(pendingLine.getBytes());
				}

				if (remoteWriter != null) {
					remoteWriter.writeLine(pendingLine);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			logThread = null;
		}
	}

	/**
	 * Clears logThread first so the loop in run ends, then wakes the thread and joins it. The
	 * remaining pending text is then written directly, under the same free-space rule, and the
	 * file is closed.
	 */
	public static void closeLog() {
		Thread t = logThread;
		logThread = null;
		if (t != null) {
			synchronized (t) {
				t.notifyAll();
			}
			try {
				t.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		if (logFile != null) {
			try {
				if (pending.length() > 0 && AccountMgr.getFreeSpace() > 500 * 1024) {
					logFile.append2(pending.toString().getBytes());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			pending.setLength(0);
			logFile.close();
			logFile = null;
		}
	}

	/**
	 * Wakes the writer and gives it 300 ms; it does not wait for the write to finish.
	 */
	public static void flushLog() {
		Thread t = logThread;
		if (t == null) {
			return;
		}
		synchronized (t) {
			t.notifyAll();
		}
		try {
			Thread.sleep(300);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public static String getLastLog(int readLen) {
		if (logFile == null) {
			return "";
		}
		try {
			int logLen = logFile.size();
			// Reads min(4096, file size) bytes from the end of the file. For example, a 10000-byte
			// file yields bytes 5904 to 9999.
			readLen = Math.min(MAX_BUFFER_SIZE / 5, logLen);
			byte[] buf = logFile.read(logLen - readLen, readLen);
			if (buf == null || buf.length <= 0) {
				return "";
			}
			return new String(buf, 0, buf.length);
		} catch (Exception e) {
			error("Log", "getLastLog err:" + e.toString());
		}
		return "";
	}
}
