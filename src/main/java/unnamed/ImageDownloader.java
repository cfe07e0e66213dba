/*
 * Downloads a resource with a single HTTP GET over the MIDP Connector API and returns the response
 * body as a byte array, recording the outcome in lastError. download rejects an empty URL, then
 * calls openConnection, which keeps the connection in the shared field only when the status is
 * 200. readResponse then reads from that field until end of stream and closes it in its finally
 * block. cancel closes the same field and sets lastError to -1, so a read in progress ends with
 * null. lastError holds 0 on success, -1 after cancel, -2 for connect failures, -3 for read
 * failures, -4 for the listed exception markers, or the HTTP status when it is not 200.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.DateField;

/**
 * HTTP 图片下载器.
 *
 * <p>使用标准 JavaME {@link Connector}
 * 直接下载图片数据,设置缓存控制等请求头;经代理主机连接时附加 X-Online-Host 头.
 */
public final class ImageDownloader
{
	/** 读取缓冲区大小（字节）. */
	private static final int READ_BUFFER_SIZE = 1024;
	/** 进度报告间隔（字节）. */
	private static final int PROGRESS_REPORT_INTERVAL = 10240;
	/** HTTP 成功状态码. */
	private static final int HTTP_OK = 200;
	/** 错误码: 连接失败或连接未找到. */
	private static final int ERROR_NOT_FOUND = -2;
	/** 错误码: 读取阶段异常. */
	private static final int ERROR_READ = -3;
	/** 取消标记: lastError == -1 时读取阶段的异常不再覆写 ERROR_READ. */
	private static final int CANCEL_FLAG = -1;
	/** 上次操作的错误码. */
	public int lastError;
	/** 当前 HTTP 连接. */
	private HttpConnection connection = null;
	/**
	 * 构造图片下载器.
	 */
	public ImageDownloader()
	{
		// 默认构造
	}

	/**
	 * 打开 HTTP 连接.
	 *
	 * @param url   请求 URL
	 * @param xhost 代理主机,非空时替换 URL 中的主机,原主机放入 X-Online-Host 头,可空
	 * @return true 表示连接成功且 HTTP 状态码为 200
	 */
	private boolean openConnection(String url, String xhost)
	{
		// Cleared first because the finally block treats any nonzero value as failure and closes
		// the connection; only a clean 200 leaves it at 0.
		lastError = 0;
		String hostInfo = null;
		try
		{
			// With a proxy host, the original host is saved for the X-Online-Host header and the
			// URL is rebuilt from the builder with its proxy set.
			if (xhost != null)
			{
				UrlBuilder builder = new UrlBuilder(url);
				hostInfo = builder.host;
				builder.proxy = xhost;
				url = builder.toString();
			}
			// The third argument asks for timeout exceptions. The connection goes into the shared
			// field so that cancel and readResponse can reach it.
			connection = (HttpConnection) Connector.open(url, Connector.READ_WRITE, true);
			// A null connection is treated like a missing connection: it is logged and reported as
			// ERROR_NOT_FOUND.
			if (connection == null)
			{
				LogWriter.info("NetSceneHttpDownload", new StringBuffer(
						"connect fail ,url=").append(url)
						.append(",xhost=").append(hostInfo).toString());
				lastError = ERROR_NOT_FOUND;
				return false;
			}
			if (hostInfo != null)
			{
				connection.setRequestProperty("X-Online-Host", hostInfo);
			}
			connection.setRequestMethod("GET");
			connection.setRequestProperty("User-Agent", "KJava HTTP Client");
			connection.setRequestProperty("Cache-Control", "no-cache");
			connection.setRequestProperty("Connection", "Keep-Alive");
			connection.setRequestProperty("Content-Type", "application/octet-stream");
			connection.setRequestProperty("accept", "*/*");
			DateField dateField = new DateField("", DateField.DATE_TIME);
			dateField.setDate(new Date());
			Calendar cal = Calendar.getInstance();
			// The header value is assembled from current Calendar fields joined by '/', ' ' and
			// ':', in exactly the order written.
			String dateStr = new StringBuffer().append(
					cal.get(Calendar.HOUR_OF_DAY)).append("/").append(
					cal.get(Calendar.MONTH)).append("/").append(
					cal.get(Calendar.YEAR)).append(" ").append(
					cal.get(Calendar.HOUR)).append(":").append(
					cal.get(Calendar.MINUTE)).append(":").append(
					cal.get(Calendar.SECOND)).toString();
			connection.setRequestProperty("If-Modified-Since", dateStr);
			connection.setRequestProperty("Cache-Control", "no-cache");
			connection.setRequestProperty("Pragma", "no-cache");

			// getResponseCode sends the request. Any status other than 200 is stored as the error;
			// for example, 404 yields lastError 404, a false result, and the connection closed by
			// the finally block.
			int statusCode = connection.getResponseCode();
			if (statusCode == HTTP_OK)
			{
				return true;
			}
			lastError = statusCode;
			return false;
		}
		catch (ConnectionNotFoundException e)
		{
			LogWriter.info("NetSceneHttpDownload", new StringBuffer(
					"connect not found =").append(e.toString())
					.append(",url=").append(url).append(",xhost=")
					.append(hostInfo).toString());
			lastError = ERROR_NOT_FOUND;
			return false;
		}
		catch (Exception e)
		{
			LogWriter.info("NetSceneHttpDownload", new StringBuffer(
					"connect fail =").append(e.toString()).append(
					",url=").append(url).append(",xhost=").append(
					hostInfo).toString());
			// An exception whose text contains any one of the five markers maps to -4. All other
			// exception text maps to ERROR_NOT_FOUND.
			if (e.toString().indexOf("28-Error") < 0
					&& e.toString().indexOf("29-Error") < 0
					&& e.toString().indexOf("30-Error") < 0
					&& e.toString().indexOf("error = 65550") < 0
					&& e.toString().indexOf("Permission Denied") < 0)
			{
				lastError = ERROR_NOT_FOUND;
			}
			else
			{
				// 连接被拒绝或无权限
				lastError = -4;
			}
			return false;
		}
		finally
		{
			// On success lastError is still 0, so the connection stays open for readResponse.
			// Every failure path closes it and clears the field.
			if (lastError != 0)
			{
				ByteWriter.closeConnectionQuietly(connection);
				connection = null;
			}
		}
	}

	/**
	 * 从已建立的连接中读取响应数据.
	 *
	 * @return 下载的字节数组,失败返回 null
	 */
	private byte[] readResponse()
	{
		// Reset at the start of reading, so a -1 from cancel survives only if cancel runs after
		// this point.
		lastError = 0;
		InputStream inputStream = null;
		DataOutputStream dataOutputStream = null;
		ByteArrayOutputStream byteArrayOutputStream = null;
		try
		{
			// With no open connection this returns null and leaves lastError at 0.
			if (connection == null)
			{
				return null;
			}
			inputStream = connection.openInputStream();
			byteArrayOutputStream = new ByteArrayOutputStream();
			dataOutputStream = new DataOutputStream(byteArrayOutputStream);
			byte[] buffer = new byte[READ_BUFFER_SIZE];
			int totalLen = 0;
			int lastReportLen = PROGRESS_REPORT_INTERVAL;
			long startTime = System.currentTimeMillis();
			// The field is checked again on every pass. Once cancel clears it, the loop ends after
			// the current read returns and the method gives null.
			while (connection != null)
			{
				int bytesRead = inputStream.read(buffer);
				// At end of stream the buffered bytes are flushed, counted into TrafficStats, and
				// returned as a new array.
				if (bytesRead < 0)
				{
					dataOutputStream.flush();
					TrafficStats.addCount(byteArrayOutputStream.size());
					return byteArrayOutputStream.toByteArray();
				}
				dataOutputStream.write(buffer, 0, bytesRead);
				totalLen += bytesRead;
				// The threshold starts at 10240 and moves up by 10240 each time it is passed. For
				// example, after eleven full 1024-byte reads, 11264 exceeds 10240 and the
				// threshold becomes 20480.
				if (totalLen > lastReportLen)
				{
					new StringBuffer("xxx http down step len=")
							.append(totalLen).append(",time=").append(
									System.currentTimeMillis() - startTime)
							.toString();
					LogWriter.emptyHook2();
					lastReportLen += 10240;
				}
			}
			// 连接已被取消
			return null;
		}
		catch (Exception e)
		{
			// If a read throws after cancel has set -1, the code stays -1. Any other read
			// exception becomes ERROR_READ.
			if (lastError != CANCEL_FLAG)
			{
				lastError = ERROR_READ;
			}
			e.printStackTrace();
			LogWriter.error("NetSceneHttpDownload",
					new StringBuffer("http get img error =")
							.append(e.toString()).toString());
			return null;
		}
		finally
		{
			// Both streams and the connection are released and the field is cleared, so each
			// download needs a new openConnection.
			ByteWriter.closeStreamQuietly(byteArrayOutputStream);
			ByteWriter.closeStreamQuietly(dataOutputStream);
			if (inputStream != null)
			{
				try
				{
					inputStream.close();
				}
				catch (Exception e2)
				{
				}
			}
			ByteWriter.closeConnectionQuietly(connection);
			connection = null;
		}
	}

	/**
	 * 下载图片.
	 *
	 * @param url   请求 URL
	 * @param xhost 代理主机,可空
	 * @return 下载的字节数组,失败返回 null
	 */
	public final byte[] download(String url, String xhost)
	{
		byte[] data;
		// An empty URL returns null without resetting lastError, so lastError keeps the value from
		// the previous call.
		if (StringUtil.isEmpty(url))
		{
			data = null;
		}
		else
		{
			// openConnection has to succeed first, because readResponse reads only from the
			// connection field it sets.
			if (!openConnection(url, xhost))
			{
				data = null;
			}
			else
			{
				data = readResponse();
			}
		}
		return data;
	}

	/** 取消当前下载. */
	public final void cancel()
	{
		// Does nothing, and leaves lastError unchanged, when no connection is open.
		if (connection != null)
		{
			lastError = CANCEL_FLAG;
			ByteWriter.closeConnectionQuietly(connection);
			connection = null;
		}
	}
}
