/*
 * Sends HTTP GET, form POST, multipart POST and JSON POST requests through HttpURLConnection and
 * packs the status code, response headers, body stream and Last-Modified time into an HttpResult.
 * One shared instance keeps a synchronized map from request URL to its open connection. Each
 * request registers its connection before any network I/O and removes it before returning, so
 * disconnectHTTPConnection can abort a running request from another thread by giving the same URL
 * string. GET follows redirects in a loop, while each POST variant follows them by calling itself
 * with a redirect counter. Errors are logged, not thrown, so callers always get an HttpResult and
 * must check its code and read its stream themselves.
 */
package com.obvizo.v2.core.common.utils.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONObject;

/**
 * Manager for performing GET and POST request
 */
public class GBNetworkManager extends GBAbstractNetworkManager {
	private static final String TAG = "GBNetworkManager";

	// ============================================================================================
	// Singleton implementation, instance method
	// ============================================================================================
	private static GBNetworkManager instance;

	/**
	 * The method is synchronized so two threads making the first call at the same time still
	 * create only one instance and share one pending-request map.
	 */
	public static synchronized GBNetworkManager instance() {
		if (instance == null) {
			instance = new GBNetworkManager();
		}
		return instance;
	}

	// ============================================================================================
	// Private constructor
	// ============================================================================================

	private GBNetworkManager() {
	}

	/**
	 * Dispatch the request data to the verbose log
	 * 
	 * @param urlConnection
	 *            the http connection containing the parameters of the request
	 */
	private static void logRequest(final HttpURLConnection urlConnection) {

		final String middleString = "\n";

		final StringBuilder sb = new StringBuilder();
		sb.append("[Request URL] ").append(urlConnection.getURL()).append(middleString);

		for (final String headerName : urlConnection.getRequestProperties().keySet()) {
			sb.append("[Request header] ").append(headerName).append(": ").append(urlConnection.getRequestProperty(headerName)).append(middleString);
		}

		sb.append("[Request method] ").append(urlConnection.getRequestMethod()).append(middleString);
		GBLog.v(TAG, sb.toString());
	}

	/**
	 * Dispatch the response data to the verbose log
	 * 
	 * @param urlConnection
	 *            the http connection containing the response of the server
	 * @throws IOException
	 *             if there is a problem with the network (disconnect)
	 */
	private static void logResponse(final HttpURLConnection urlConnection) throws IOException {

		final String middleString = "\n";
		final StringBuilder sb = new StringBuilder();

		for (final String headerName : urlConnection.getHeaderFields().keySet()) {
			sb.append("[Response header] ").append(headerName).append(": ").append(urlConnection.getHeaderField(headerName)).append(middleString);
		}

		sb.append("[Response code] ").append(urlConnection.getResponseCode()).append(middleString);
		GBLog.v(TAG, sb.toString());
	}

	/**
	 * Logs only the status code, at error level. The error body is left unread so the caller can
	 * consume it from the returned stream.
	 */
	private static void logErrorResponse(final HttpURLConnection urlConnection) throws IOException {

		final String middleString = "\n";
		final StringBuilder sb = new StringBuilder();

		sb.append("[Response code] ").append(urlConnection.getResponseCode()).append(middleString);

		GBLog.e(TAG, sb.toString());
	}

	public HttpResult get(final String downloadUrl, final Map<String, String> params) {
		// No extra headers, and a timeout of -1 selects the default 7000 ms read timeout.
		return get(downloadUrl, params, null, -1);
	}

	/**
	 * The parameters are appended to the URL as a query string, the connection is configured, up
	 * to three redirects are followed, and the final response is wrapped. The returned stream
	 * comes from the last connection opened.
	 */
	public HttpResult get(final String downloadUrl, final Map<String, String> params, final Map<String, String> headers, final int timeout) {

		final HttpResult downloadResult = new HttpResult();
		String url = downloadUrl;
		GBLog.d(TAG, url);
		try {
			if (params != null && !params.isEmpty()) {
				final Iterator<Entry<String, String>> it = params.entrySet().iterator();
				Entry<String, String> currentPair;
				final StringBuilder sb = new StringBuilder((url.contains("?") ? "&" : "?"));
				String encodedValue;
				while (it.hasNext()) {
					currentPair = it.next();
					encodedValue = URLEncoder.encode((currentPair.getValue() != null ? currentPair.getValue() : ""), "UTF-8");
					sb.append(currentPair.getKey()).append('=').append(encodedValue);
					if (it.hasNext()) {
						sb.append('&');
					}
				}
				// url now holds the query too, so it is the key used in the pending map and in the
				// final removal. To cancel this request, disconnectHTTPConnection must be given
				// this full string.
				url += sb.toString();
			}
			// Create and configure the HTTP connection object
			final URL u = new URL(url);
			HttpURLConnection con = (HttpURLConnection) u.openConnection();
			// The connection is registered before connect(), so a cancel can reach it even while
			// it is still connecting.
			registerPendingHTTPConnection(url, con);
			// Both timeouts are in milliseconds. -1 selects a 7000 ms read timeout, and the
			// connect timeout is always 5000 ms.
			con.setReadTimeout(timeout != -1 ? timeout : 7000);
			con.setConnectTimeout(5000);
			con.setRequestMethod("GET");
			con.setDoInput(true);
			con.setRequestProperty("Accept-Charset", "utf-8");

			try {
				// The header value is "Android/" followed by the app's version code. If the lookup
				// fails, the failure is only logged and the request goes on without the header.
				con.setRequestProperty("GBPlatform", "Android/" + GBApplication.getAppContext().getPackageManager().getPackageInfo(GBApplication.getAppContext().getPackageName(), 0).versionCode);

			} catch (Exception e) {
				GBLog.e(TAG, "version code impossible to get", e);
			}

			// Caller headers are applied after the defaults, so a caller header with the same name
			// replaces Accept-Charset or GBPlatform. Connection is set afterwards, so a caller
			// cannot override it.
			if (headers != null) {
				for (final String key : headers.keySet()) {
					con.setRequestProperty(key, headers.get(key));
				}
			}

			// Asks the server to close the socket after the response, so this connection is not
			// reused for keep-alive.
			con.setRequestProperty("Connection", "close");

			logRequest(con);

			con.connect();

			int statusCode;
			// At most three passes. Each 301, 302 or 303 opens a fresh connection to the Location
			// header. With the chain 302 → 302 → 302 → 200, three hops are followed and the fourth
			// connection's code is read below. Any other code stops the loop at once.
			for (int i = 0; i < 3; i++) {
				try {
					statusCode = con.getResponseCode();
				} catch (final IOException e) {
					// Retry once
					statusCode = con.getResponseCode();
				}
				if (statusCode == HttpURLConnection.HTTP_OK) {
					break;
				} else if (statusCode == HttpURLConnection.HTTP_MOVED_TEMP || statusCode == HttpURLConnection.HTTP_MOVED_PERM || statusCode == HttpURLConnection.HTTP_SEE_OTHER) {

					final String newURL = con.getHeaderField("Location");
					// The redirected connection gets only the settings that follow. It has no
					// caller headers, no GBPlatform header and no Connection: close, and it is not
					// put in the pending map, so the map still points at the first connection
					// under url.
					con = (HttpURLConnection) new URL(newURL).openConnection();
					con.setReadTimeout(timeout != -1 ? timeout : 7000);
					con.setConnectTimeout(5000);
					con.setRequestMethod("GET");
					con.setDoInput(true);
					con.setRequestProperty("Accept-Charset", "UTF-8");

					logRequest(con);

					con.connect();
				} else {
					// Neither redirect nor ok
					break;
				}
			}

			try {
				// The code read here is the final one after any redirects. It stays -1 in the
				// result only if an exception skips this step.
				downloadResult.setHTTPCode(con.getResponseCode());
			} catch (final IOException e) {
				downloadResult.setHTTPCode(con.getResponseCode());
			}

			// Codes below 400 include a 3xx that is still left after three redirects.
			// Last-Modified is parsed with the shared formats, and milliseconds are turned into
			// whole seconds by integer division, for example 1,234,567 ms becomes 1,234.
			if (con.getResponseCode() < 400) { // No errors so use the default inputstream
				logResponse(con);
				final InputStream responseStream = con.getInputStream();
				downloadResult.setDownloadStream(responseStream);
				downloadResult.setHeaders(con.getHeaderFields());
				final String lastModifiedDate = con.getHeaderField("Last-Modified");
				if (Utils.isStringValid(lastModifiedDate)) {
					downloadResult.setLastModifiedTimestamp(Utils.parseDate(lastModifiedDate, CommonConstants.NETWORK_FORMATERS).getTime() / 1000);
				}

			} else { // Error code so an error stream is necessary

				logErrorResponse(con);

				// getErrorStream returns null when the server sent no error body, so callers must
				// handle a null download stream for 4xx and 5xx codes.
				downloadResult.setDownloadStream(con.getErrorStream());

			}
		}

		catch (final InterruptedIOException e) {
			// A SocketTimeoutException is a subclass of InterruptedIOException, so read and
			// connect timeouts are logged here at info level, just like cancels made through
			// disconnectHTTPConnection.
			GBLog.i(TAG, String.format("Request was interrupted (%s). Abort.", url));
		} catch (final Exception e) {
			GBLog.e(TAG, "Error while performing GET", e);
		}

		// Reached on every path, because both catches swallow the exception. This clears the entry
		// even when the request failed part way.
		mMapPendingRequests.remove(url);

		return downloadResult;
	}

	/**
	 * Performs a POST request to the given url with data
	 * 
	 * @param url
	 *            string represent the destination
	 * @param data
	 *            map of the data to bind
	 * @return an http result of success or error
	 */

	public HttpResult post(final String url, final Map<String, String> data) {
		// Chains to the overload taking a timeout, with the default timeout and URL-encoded
		// values.
		return post(url, data, -1);
	}

	public HttpResult post(final String url, final Map<String, String> data, final Map<String, String> headers, final int timeout) {
		// Starts the redirect counter at zero for the header-aware form POST.
		return post(url, data, headers, timeout, 0);
	}

	/**
	 * Sends data as an application/x-www-form-urlencoded body in a single fixed-length write, then
	 * reads the code and follows at most three redirects by calling itself again.
	 */
	private HttpResult post(final String downloadUrl, final Map<String, String> data, final Map<String, String> headers, final int timeout, final int redirectsCount) {

		final HttpResult downloadResult = new HttpResult();
		GBLog.d(TAG, downloadUrl);
		try { // Create and configure the HTTP connection object
			final URL u = new URL(downloadUrl);
			final HttpURLConnection con = (HttpURLConnection) u.openConnection();
			registerPendingHTTPConnection(downloadUrl, con);

			con.setReadTimeout(timeout != -1 ? timeout : 7000);
			con.setConnectTimeout(5000);
			con.setRequestMethod("POST");
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setRequestProperty("Accept-Charset", "UTF-8");

			try {
				con.setRequestProperty("GBPlatform", "Android/" + GBApplication.getAppContext().getPackageManager().getPackageInfo(GBApplication.getAppContext().getPackageName(), 0).versionCode);

			} catch (Exception e) {
				GBLog.e(TAG, "version code impossible to get", e);
			}

			if (headers != null) {
				for (String key : headers.keySet()) {
					con.setRequestProperty(key, headers.get(key));
				}
			}

			con.setRequestProperty("Connection", "close");

			logRequest(con);

			// The body is built the same way as the GET query but has no leading separator. For
			// example, {a: "1", b: null} gives "a=1&b=". An empty or null map gives an empty body
			// with length 0.
			final StringBuilder sb = new StringBuilder();

			if (data != null && !data.isEmpty()) {
				final Iterator<Entry<String, String>> it = data.entrySet().iterator();
				while (it.hasNext()) {
					final Entry<String, String> currentPair = it.next();
					final String encodedValue = URLEncoder.encode((currentPair.getValue() != null ? currentPair.getValue() : ""), "UTF-8");
					sb.append(currentPair.getKey()).append('=').append(encodedValue);
					if (it.hasNext()) {
						sb.append('&');
					}
				}
			}

			GBLog.bigString(TAG, sb);
			// Fixed-length mode needs the byte count before getOutputStream() is called, and it
			// sends a Content-Length header. The URL-encoded body is pure ASCII, so the count
			// matches the bytes the UTF-8 writer sends.
			con.setFixedLengthStreamingMode(sb.toString().getBytes().length);
			final OutputStream os = con.getOutputStream();
			final BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
			writer.write(sb.toString());
			writer.flush();
			writer.close();
			os.close();

			int code;
			try {
				code = con.getResponseCode();
			} catch (final IOException e) {
				// Retry once
				code = con.getResponseCode();
			}

			// Only 301, 302 and 303 are followed, while the counter is 0, 1 or 2. The current
			// entry is removed first because the recursive call registers the new URL itself. The
			// same body and headers are posted again to the Location. On the fourth redirect, the
			// 3xx code is returned as the result.
			if (code != HttpURLConnection.HTTP_OK && redirectsCount < 3 && (code == HttpURLConnection.HTTP_MOVED_TEMP || code == HttpURLConnection.HTTP_MOVED_PERM || code == HttpURLConnection.HTTP_SEE_OTHER)) { // Retrials limited to 3
				mMapPendingRequests.remove(downloadUrl);
				return post(con.getHeaderField("Location"), data, headers, timeout, redirectsCount + 1);
			}

			downloadResult.setHTTPCode(code);

			if (code < 400) { // No errors so use the default inputstream
				logResponse(con);
				final InputStream responseStream = con.getInputStream();
				downloadResult.setDownloadStream(responseStream);
				downloadResult.setHeaders(con.getHeaderFields());
				String lastModifiedDate = con.getHeaderField("Last-Modified");
				if (Utils.isStringValid(lastModifiedDate)) {
					downloadResult.setLastModifiedTimestamp((Utils.parseDate(lastModifiedDate, CommonConstants.NETWORK_FORMATERS).getTime() / 1000));
				}
			} else { // Error code so an error stream is necessary

				logErrorResponse(con);
				downloadResult.setDownloadStream(con.getErrorStream());
			}
		} catch (final InterruptedIOException e) {
			GBLog.i(TAG, String.format("Request was interrupted (%s). Abort.", downloadUrl));
		} catch (final Exception e) {
			GBLog.e(TAG, "Error while performing POST", e);
		}

		mMapPendingRequests.remove(downloadUrl);
		return downloadResult;
	}

	/**
	 * Performs a POST request to the given url with data
	 * 
	 * @param url
	 *            string represent the destination
	 * @param data
	 *            map of the data to bind
	 * @param timeout
	 *            integer for the tiemout connection, -1 for default
	 * @return an http result of success or error
	 */

	public HttpResult post(final String url, final Map<String, String> data, final int timeout) {
		// Values are URL-encoded by default.
		return post(url, data, timeout, true);
	}

	public HttpResult post(final String url, final Map<String, String> data, final int timeout, boolean encodeData) {
		return post(url, data, timeout, encodeData, 0);
	}

	/**
	 * Works like the header-aware form POST but sets no caller headers. When encodeData is false,
	 * values go out raw, so the caller must make sure a value holds no "&" or "=" that would break
	 * it into extra fields.
	 */
	private HttpResult post(final String downloadUrl, final Map<String, String> data, final int timeout, boolean encodeData, final int redirectsCount) {

		final HttpResult downloadResult = new HttpResult();
		GBLog.d(TAG, downloadUrl);
		try { // Create and configure the HTTP connection object
			final URL u = new URL(downloadUrl);
			final HttpURLConnection con = (HttpURLConnection) u.openConnection();
			registerPendingHTTPConnection(downloadUrl, con);

			con.setReadTimeout(timeout != -1 ? timeout : 7000);
			con.setConnectTimeout(5000);
			con.setRequestMethod("POST");
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setRequestProperty("Accept-Charset", "UTF-8");

			try {
				con.setRequestProperty("GBPlatform", "Android/" + GBApplication.getAppContext().getPackageManager().getPackageInfo(GBApplication.getAppContext().getPackageName(), 0).versionCode);

			} catch (Exception e) {
				GBLog.e(TAG, "version code impossible to get", e);
			}

			con.setRequestProperty("Connection", "close");

			logRequest(con);

			final StringBuilder sb = new StringBuilder();

			if (data != null && !data.isEmpty()) {
				final Iterator<Entry<String, String>> it = data.entrySet().iterator();
				while (it.hasNext()) {
					final Entry<String, String> currentPair = it.next();
					String value = (currentPair.getValue() != null ? currentPair.getValue() : "");
					if (encodeData) {
						value = URLEncoder.encode(value, "UTF-8");
					}
					sb.append(currentPair.getKey()).append('=').append(value);
					if (it.hasNext()) {
						sb.append('&');
					}
				}
			}

			GBLog.bigString(TAG,sb);
			// With raw values, the byte count comes from getBytes() in the platform default
			// charset. It matches the UTF-8 bytes written only when that charset encodes the text
			// the same way, as it does on Android.
			con.setFixedLengthStreamingMode(sb.toString().getBytes().length);
			final OutputStream os = con.getOutputStream();
			final BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
			writer.write(sb.toString());
			writer.flush();
			writer.close();
			os.close();

			int code;
			try {
				code = con.getResponseCode();
			} catch (final IOException e) {
				// Retry once
				code = con.getResponseCode();
			}

			// The recursion passes encodeData on, so a redirected request encodes its values the
			// same way as the first one.
			if (code != HttpURLConnection.HTTP_OK && redirectsCount < 3 && (code == HttpURLConnection.HTTP_MOVED_TEMP || code == HttpURLConnection.HTTP_MOVED_PERM || code == HttpURLConnection.HTTP_SEE_OTHER)) { // Retrials limited to 3
				mMapPendingRequests.remove(downloadUrl);
				return post(con.getHeaderField("Location"), data, timeout, encodeData, redirectsCount + 1);
			}

			downloadResult.setHTTPCode(code);

			if (code < 400) { // No errors so use the default inputstream
				logResponse(con);
				final InputStream responseStream = con.getInputStream();
				downloadResult.setDownloadStream(responseStream);
				downloadResult.setHeaders(con.getHeaderFields());
				String lastModifiedDate = con.getHeaderField("Last-Modified");
				if (Utils.isStringValid(lastModifiedDate)) {
					downloadResult.setLastModifiedTimestamp((Utils.parseDate(lastModifiedDate, CommonConstants.NETWORK_FORMATERS).getTime() / 1000));
				}
			} else { // Error code so an error stream is necessary

				logErrorResponse(con);
				downloadResult.setDownloadStream(con.getErrorStream());
			}
		} catch (final InterruptedIOException e) {
			GBLog.i(TAG, String.format("Request was interrupted (%s). Abort.", downloadUrl));
		} catch (final Exception e) {
			GBLog.e(TAG, "Error while performing POST", e);
		}

		mMapPendingRequests.remove(downloadUrl);
		return downloadResult;
	}

	/**
	 * Performs a multipart POST request to the given url with POST values from data map and a GBFileToUpload object
	 * 
	 * @param url
	 *            string represent the destination
	 * @param data
	 *            map of the data to bind
	 * @param timeout
	 *            integer for the tiemout connection, -1 for default
	 * @param fileParamName
	 *            name of the file parameter to use
	 * @param fileToUpload
	 *            GBFileToUpload object that contains file name and data-stream to upload
	 * @return an http result of success or error
	 */
	public HttpResult postWithGBFileToUpload(final String url, final Map<String, String> data, final int timeout, String fileParamName, GBFileToUpload fileToUpload) {
		return postWithGBFileToUpload(url, data, timeout, fileParamName, fileToUpload, true);
	}

	public HttpResult postWithGBFileToUpload(final String url, final Map<String, String> data, final int timeout, String fileParamName, GBFileToUpload fileToUpload, boolean encodeValues) {
		return postWithGBFileToUpload(url, data, timeout, fileParamName, fileToUpload, encodeValues, 0);
	}

	/**
	 * Builds a multipart/form-data body. It has one text part per map entry, then a single file
	 * part, then the closing boundary, all streamed in chunks because the file size is not known
	 * ahead of time.
	 */
	private HttpResult postWithGBFileToUpload(final String downloadUrl, final Map<String, String> data, final int timeout, String fileParamName, GBFileToUpload fileToUpload,
			boolean encodeValues, final int redirectsCount) {

		final HttpResult downloadResult = new HttpResult();
		GBLog.d(TAG, downloadUrl);
		String charset = "utf-8";
		// The boundary is the current time in milliseconds as hex plus ten asterisks. For example,
		// 255 ms gives "ff**********". It must not appear inside any part's data.
		final String boundary = Long.toHexString(System.currentTimeMillis()) + "**********";

		try { // Create and configure the HTTP connection object
			final URL u = new URL(downloadUrl);
			final HttpURLConnection con = (HttpURLConnection) u.openConnection();
			registerPendingHTTPConnection(downloadUrl, con);

			con.setReadTimeout(timeout != -1 ? timeout : 7000);
			con.setConnectTimeout(5000);
			con.setRequestMethod("POST");
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setRequestProperty("Accept-Charset", "UTF-8");
			con.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);

			try {
				con.setRequestProperty("GBPlatform", "Android/" + GBApplication.getAppContext().getPackageManager().getPackageInfo(GBApplication.getAppContext().getPackageName(), 0).versionCode);

			} catch (Exception e) {
				GBLog.e(TAG, "version code impossible to get", e);
			}

			con.setRequestProperty("Connection", "close");

			logRequest(con);

			// Chunked mode streams the body in 1024-byte chunks instead of buffering it all to
			// work out a Content-Length.
			con.setChunkedStreamingMode(1024);

			final OutputStream output = con.getOutputStream();
			// Auto-flush in PrintWriter only triggers on println, printf and format, not on
			// append, so every part ends with an explicit flush().
			final PrintWriter writer = new PrintWriter(new OutputStreamWriter(output, charset), true);

			// data is used without a null check. A null map causes a NullPointerException, which
			// the generic catch logs, and the result keeps code -1.
			for (Entry<String, String> entry : data.entrySet()) {

				writer.append("--").append(boundary).append("\r\n");
				writer.append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append("\"").append("\r\n");
				writer.append("Content-Type: text/plain; charset=").append(charset).append("\r\n");

				String value = (entry.getValue() != null ? entry.getValue() : "");
				if (encodeValues) {
					// When encodeValues is true, values are URL-encoded even inside multipart, so
					// the server must decode them itself.
					value = URLEncoder.encode(value, "UTF-8");
				}
				writer.append("\r\n").append(value).append("\r\n").flush();
			}

			writer.append("--").append(boundary).append("\r\n");
			// The file name is written without escaping, so a double quote in it would end the
			// filename field early.
			writer.append("Content-Disposition: form-data; name=\"").append(fileParamName).append("\"; filename=\"").append(fileToUpload.getFileName()).append("\"").append("\r\n");
			// The type is guessed from the file name extension; an unknown extension is sent as
			// generic binary data.
			String contentType = URLConnection.guessContentTypeFromName(fileToUpload.getFileName());
			writer.append("Content-Type: ").append(contentType != null ? contentType : "application/octet-stream").append("\r\n");
			writer.append("Content-Transfer-Encoding: binary").append("\r\n");
			// The flush pushes all the text written so far into output before the raw file bytes
			// go to the same stream. Without it, the headers could arrive after the data.
			writer.append("\r\n").flush();
			// The file bytes bypass the writer and go straight to the connection stream, so no
			// charset conversion is applied to them.
			fileToUpload.writeDataToOutputStream(output);
			output.flush();
			writer.append("\r\n").flush();

			// The closing boundary ends with "--". The writer is not closed, and getResponseCode
			// below finishes sending the request and reads the reply.
			writer.append("--").append(boundary).append("--").append("\r\n").flush();

			int code;
			try {
				code = con.getResponseCode();
			} catch (final IOException e) {
				// Retry once
				code = con.getResponseCode();
			}

			if (code != HttpURLConnection.HTTP_OK && redirectsCount < 3 && (code == HttpURLConnection.HTTP_MOVED_TEMP || code == HttpURLConnection.HTTP_MOVED_PERM || code == HttpURLConnection.HTTP_SEE_OTHER)) { // Retrials limited to 3
				mMapPendingRequests.remove(downloadUrl);
				// On a redirect, the whole multipart body is rebuilt and fileToUpload writes its
				// data again for the new request.
				return postWithGBFileToUpload(con.getHeaderField("Location"), data, timeout, fileParamName, fileToUpload, encodeValues, redirectsCount + 1);
			}

			downloadResult.setHTTPCode(code);

			if (code < 400) { // No errors so use the default inputstream
				logResponse(con);
				final InputStream responseStream = con.getInputStream();
				downloadResult.setDownloadStream(responseStream);
				downloadResult.setHeaders(con.getHeaderFields());
				String lastModifiedDate = con.getHeaderField("Last-Modified");
				if (Utils.isStringValid(lastModifiedDate)) {
					downloadResult.setLastModifiedTimestamp((Utils.parseDate(lastModifiedDate, CommonConstants.NETWORK_FORMATERS).getTime() / 1000));
				}
			} else { // Error code so an error stream is necessary
				logErrorResponse(con);

				downloadResult.setDownloadStream(con.getErrorStream());
			}

		} catch (final InterruptedIOException e) {
			GBLog.i(TAG, String.format("Request was interrupted (%s). Abort.", downloadUrl));
		} catch (final Exception e) {
			GBLog.e(TAG, "Error while performing GET", e);
		}

		mMapPendingRequests.remove(downloadUrl);
		return downloadResult;
	}

	/**
	 * Performs a json content POST request to the given url. Beware that the response can be an error
	 * 
	 * @param url
	 *            string represent the destination
	 * @param data
	 *            map of the data to bind
	 * @param timeout
	 *            integer for the tiemout connection, -1 for default
	 * @return an http result of success or error
	 */

	public HttpResult postWithJson(final String url, final Map<String, String> data, final int timeout) {
		return postWithJson(url, data, timeout, 0);
	}

	/**
	 * Sends data as one JSON object in a fixed-length body and follows at most three redirects by
	 * calling itself, in the same way as the form POST.
	 */
	private HttpResult postWithJson(final String downloadUrl, final Map<String, String> data, final int timeout, final int redirectsCount) {

		final HttpResult downloadResult = new HttpResult();
		GBLog.d(TAG, downloadUrl);
		try { // Create and configure the HTTP connection object
			final URL u = new URL(downloadUrl);
			final HttpURLConnection con = (HttpURLConnection) u.openConnection();
			registerPendingHTTPConnection(downloadUrl, con);

			con.setReadTimeout(timeout != -1 ? timeout : 7000);
			con.setConnectTimeout(5000);
			con.setRequestMethod("POST");
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setRequestProperty("Accept-Charset", "UTF-8");

			try {
				con.setRequestProperty("GBPlatform", "Android/" + GBApplication.getAppContext().getPackageManager().getPackageInfo(GBApplication.getAppContext().getPackageName(), 0).versionCode);

			} catch (Exception e) {
				GBLog.e(TAG, "version code impossible to get", e);
			}

			con.setRequestProperty("Connection", "close");

			logRequest(con);

			// Every value is stored as a JSON string. With org.json, putting a null value removes
			// the key, so map entries with null values are left out of the body.
			final JSONObject jsonData = new JSONObject();

			if (data != null && !data.isEmpty()) {
				for (Entry<String, String> entry : data.entrySet()) {
					jsonData.put(entry.getKey(), entry.getValue());
				}
			}
			GBLog.d(TAG, jsonData.toString());
			// The JSON text is counted with getBytes() in the default charset while the writer
			// uses UTF-8, so non-ASCII values rely on these two giving the same byte count.
			con.setFixedLengthStreamingMode(jsonData.toString().getBytes().length);
			final OutputStream os = con.getOutputStream();
			final BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
			writer.write(jsonData.toString());
			writer.flush();
			writer.close();
			os.close();

			int code;
			try {
				code = con.getResponseCode();
			} catch (final IOException e) {
				// Retry once
				code = con.getResponseCode();
			}

			if (code != HttpURLConnection.HTTP_OK && redirectsCount < 3 && (code == HttpURLConnection.HTTP_MOVED_TEMP || code == HttpURLConnection.HTTP_MOVED_PERM || code == HttpURLConnection.HTTP_SEE_OTHER)) { // Retrials limited to 3
				mMapPendingRequests.remove(downloadUrl);
				return postWithJson(con.getHeaderField("Location"), data, timeout, redirectsCount + 1);
			}

			downloadResult.setHTTPCode(code);

			if (code < 400) { // No errors so use the default inputstream
				logResponse(con);
				final InputStream responseStream = con.getInputStream();
				downloadResult.setDownloadStream(responseStream);
				downloadResult.setHeaders(con.getHeaderFields());
				String lastModifiedDate = con.getHeaderField("Last-Modified");
				if (Utils.isStringValid(lastModifiedDate)) {
					downloadResult.setLastModifiedTimestamp((Utils.parseDate(lastModifiedDate, CommonConstants.NETWORK_FORMATERS).getTime() / 1000));
				}
			} else { // Error code so an error stream is necessary

				logErrorResponse(con);
				downloadResult.setDownloadStream(con.getErrorStream());
			}
		} catch (final InterruptedIOException e) {
			GBLog.i(TAG, String.format("Request was interrupted (%s). Abort.", downloadUrl));
		} catch (final Exception e) {
			GBLog.e(TAG, "Error while performing POST", e);
		}
		mMapPendingRequests.remove(downloadUrl);
		return downloadResult;
	}

	/**
	 * Checks if the network is available to connect to internet
	 * 
	 * @return boolean indicating wether the network is available or not
	 */
	public static boolean isNetworkAvailable() {
		// Uses the application context, so it can be called from anywhere. It returns true only
		// when an active network exists and reports itself as connected. A missing
		// ConnectivityManager counts as offline.
		final ConnectivityManager connectivity = (ConnectivityManager) GBApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			final NetworkInfo info = connectivity.getActiveNetworkInfo();
			if (info != null && info.isConnected()) {
				return true;
			}
		}
		return false;
	}

	// Structure will Map requests url By the HttpUrlConnection; synchronized, as request threads and cancels share it
	private Map<String, HttpURLConnection> mMapPendingRequests = Collections.synchronizedMap(new HashMap<String, HttpURLConnection>());

	// Adds a HttpUrlConnection to the pending requests Map
	private void registerPendingHTTPConnection(final String urlToGet, final HttpURLConnection con) {
		// put replaces any connection already stored under the same URL. If two requests run at
		// once to the same URL, only the later one can be cancelled, and the first one to finish
		// removes the entry for both.
		mMapPendingRequests.put(urlToGet, con);
	}

	/**
	 * Meant to be called from a thread other than the one running the request. Disconnecting makes
	 * that thread's blocked I/O fail, which its catch logs, and it then returns an HttpResult. A
	 * URL that is not in the map does nothing.
	 */
	public void disconnectHTTPConnection(final String url) {
		final HttpURLConnection con = mMapPendingRequests.get(url);
		if (con != null) {
			con.disconnect();
			// Removing the entry here is harmless even though the request thread removes it again
			// before returning.
			mMapPendingRequests.remove(url);
			GBLog.d(TAG, "On Disconnecting HTTP Connection: " + url);
		}
	}
}
