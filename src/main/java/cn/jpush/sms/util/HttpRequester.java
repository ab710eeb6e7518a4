/*
 * Sends a text body to the URL of an HttpRequest over HttpURLConnection and wraps the outcome in
 * an HttpResponse. sendRequest sets two fixed request properties, then the request's own headers
 * through setHeaders and any non-negative timeouts. It sets the method from the table, writes the
 * body and reads back either the success stream or the error stream. Exceptions become local codes
 * and messages: 3004 for a malformed URL, 3001 for a timeout, 3003 for an unknown host and 2998
 * for other I/O errors.
 */
package cn.jpush.sms.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import cn.jpush.sms.http.HttpRequest;
import cn.jpush.sms.http.HttpResponse;

public final class HttpRequester
{
	/**
	 * Filled by the static block. Header names and values, the request method, the charset name
	 * and the error messages are taken from it by index.
	 */
	private static final String strings[];
	public static SSLContext sslContext = null;
	public static TrustManager trustManager = null;
	
	static
	{
		// Decode the obfuscated string table, XOR-ing each character with a five-step rotating key
		String[] decoded = new String[15];
		String s = "";
		int i = -1;
		decode:
		while (true) {
			char[] chars = s.toCharArray();
			int j = chars.length;
			int k = 0;
			do {
				int m = k % 5;
				// Uses the same cycling scheme as other tables, with keys 78, 14, 65, 87, 69 for k
				// mod 5 from 0 to 4.
				chars[k] = ((char)(chars[k] ^ (m != 0 ? m != 1 ? m != 2 ? m != 3 ? 69 : 87 : 65 : 14 : 78)));
				k++;
			} while (j > k);
			String str = new String(chars).intern();
			switch (i) {
			default:
				decoded[0] = str; s = ""; i = 0; break;
			case 0:
				decoded[1] = str; s = ""; i = 1; break;
			case 1:
				decoded[2] = str; s = ""; i = 2; break;
			case 2:
				decoded[3] = str; s = ""; i = 3; break;
			case 3:
				decoded[4] = str; s = ""; i = 4; break;
			case 4:
				decoded[5] = str; s = ""; i = 5; break;
			case 5:
				decoded[6] = str; s = ""; i = 6; break;
			case 6:
				decoded[7] = str; s = ""; i = 7; break;
			case 7:
				decoded[8] = str; s = ""; i = 8; break;
			case 8:
				decoded[9] = str; s = ""; i = 9; break;
			case 9:
				decoded[10] = str; s = ""; i = 10; break;
			case 10:
				decoded[11] = str; s = ""; i = 11; break;
			case 11:
				decoded[12] = str; s = ""; i = 12; break;
			case 12:
				decoded[13] = str; s = ""; i = 13; break;
			case 13:
				decoded[14] = str; break decode;
			}
		}
		strings = decoded;
		sslContext = null;
		trustManager = null;
		new SimpleDateFormat(strings[14], Locale.ENGLISH);
	}

	public static HttpResponse sendRequest(HttpRequest request, String content)
	{
		// Built before any I/O so that every path, including the catch blocks, returns a filled-in
		// response rather than null.
		HttpResponse resMsg = new HttpResponse(request.getUrl());
		HttpURLConnection conn = null;
		BufferedReader reader = null;
		try
		{
			conn = (HttpURLConnection)new URL(request.getUrl()).openConnection();
			conn.setRequestProperty(strings[11], strings[8]);
			conn.setRequestProperty(strings[13], strings[0]);
			

			// Request headers are applied after the two fixed properties, so a header with the
			// same name replaces the fixed value. A negative timeout leaves the connection's
			// default in place.
			if ((request != null) && (conn != null)) {
				setHeaders(request.getHeaders(), conn);
				if (request.getConnectTimeout() >= 0) {
					conn.setConnectTimeout(request.getConnectTimeout());
				}
				if (request.getReadTimeout() >= 0) {
					conn.setReadTimeout(request.getReadTimeout());
				}
			}
			conn.setRequestMethod(strings[5]);
			conn.setDoOutput(true);
			OutputStream out = conn.getOutputStream();
			out.write(content.getBytes());
	
			// A 200 reads the normal body. Any other code reads the error stream if there is one;
			// otherwise reader stays null and the content is an empty string.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK)
				reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), strings[8]));
			else if (conn.getErrorStream() != null) {
				reader = new BufferedReader(new InputStreamReader(conn.getErrorStream(), strings[8]));
			}
			StringBuilder buf = new StringBuilder();
			String line = null;

			while ((reader != null) && ((line = reader.readLine()) != null)) {
				// Each line gets a trailing newline, so a body of "a" then "b" is stored as
				// "a\nb\n".
				buf.append(line).append("\n");
			}
			resMsg.setContent(buf.toString());
			resMsg.setResponseCode(conn.getResponseCode());
			// Copies the values of two response headers into the response under names from the
			// table.
			resMsg.setHeader(strings[7], conn.getHeaderField(strings[4]));
			resMsg.setHeader(strings[2], conn.getHeaderField(strings[12]));
		} catch (MalformedURLException e) {
			e.printStackTrace();
			resMsg.setResponseCode(3004);
			resMsg.setContent(strings[6]);
		} catch (IOException e) {
			e.printStackTrace();
			// The generic code 2998 is set first and then overridden for two subtypes, so a
			// SocketTimeoutException ends as 3001 with its own message.
			resMsg.setResponseCode(2998);
			resMsg.setContent(strings[10]);
			if ((e instanceof SocketTimeoutException)) {
				resMsg.setResponseCode(3001);
				resMsg.setContent(strings[3]);
			} else if ((e instanceof UnknownHostException)) {
				resMsg.setResponseCode(3003);
				resMsg.setContent(strings[1]);
			}
		} finally {
			// Runs on every path: it closes the reader if one was opened and always disconnects,
			// even after a failure.
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		return resMsg;
	}
	
	/**
	 * Does nothing for a null or empty map or a null connection. Entries with an empty key are
	 * skipped, and values are passed through unchanged.
	 */
	private static void setHeaders(Map<String, String> headers, HttpURLConnection conn) {
		if ((headers == null) || (headers.size() == 0) || (conn == null)) {
			return;
		}
		Iterator<Map.Entry<String, String>> iterator = headers.entrySet().iterator();
		while (iterator.hasNext()) { 
			Map.Entry<String, String> entry = iterator.next();
			if (!StringUtils.isEmpty(entry.getKey())) {
				conn.setRequestProperty(entry.getKey(), 
					entry.getValue());
			}
		}
	}
}
