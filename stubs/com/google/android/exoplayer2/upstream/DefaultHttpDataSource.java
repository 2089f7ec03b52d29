// Stands in for ExoPlayer's com.google.android.exoplayer2.upstream.DefaultHttpDataSource: the
// served ExoPlayer versions lack the constructor that IceCastHttpDataSource calls (user agent,
// content-type predicate, transfer listener, timeouts, cross-protocol redirects, request
// properties). It does the real HTTP work with HttpURLConnection: the request properties and user
// agent are sent, the response headers kept (names in any case, as Android's connection gives them)
// and the body streamed.
package com.google.android.exoplayer2.upstream;

import com.google.android.exoplayer2.util.Predicate;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DefaultHttpDataSource implements HttpDataSource {

    private final String userAgent;
    private final Predicate<String> contentTypePredicate;
    private final TransferListener listener;
    private final int connectTimeoutMillis;
    private final int readTimeoutMillis;
    private final boolean allowCrossProtocolRedirects;
    private final RequestProperties defaultRequestProperties;

    private HttpURLConnection connection;
    private InputStream inputStream;
    private Map<String, List<String>> responseHeaders;
    private DataSpec dataSpec;

    public DefaultHttpDataSource(String userAgent, Predicate<String> contentTypePredicate, TransferListener listener,
                                 int connectTimeoutMillis, int readTimeoutMillis, boolean allowCrossProtocolRedirects,
                                 RequestProperties defaultRequestProperties) {
        this.userAgent = userAgent;
        this.contentTypePredicate = contentTypePredicate;
        this.listener = listener;
        this.connectTimeoutMillis = connectTimeoutMillis;
        this.readTimeoutMillis = readTimeoutMillis;
        this.allowCrossProtocolRedirects = allowCrossProtocolRedirects;
        this.defaultRequestProperties = defaultRequestProperties;
    }

    @SuppressWarnings("unchecked")
    @Override
    public long open(DataSpec dataSpec) throws HttpDataSourceException {
        this.dataSpec = dataSpec;
        try {
            // Only the DataSpec's URI is used, so no Range header is ever sent. ExoPlayer adds one
            // when the spec asks for a position or length.
            URL url = new URL(dataSpec.uri.toString());
            for (int redirects = 0; ; redirects++) {
                connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(connectTimeoutMillis);
                connection.setReadTimeout(readTimeoutMillis);
                connection.setInstanceFollowRedirects(false);
                if (defaultRequestProperties != null) {
                    for (Map.Entry<String, String> property : defaultRequestProperties.getSnapshot().entrySet()) {
                        connection.setRequestProperty(property.getKey(), property.getValue());
                    }
                }
                connection.setRequestProperty("User-Agent", userAgent);
                int code = connection.getResponseCode();
                String location = connection.getHeaderField("Location");
                // Each 3xx with a Location is followed, up to 20 hops. Past that the loop stops,
                // and the 3xx fails the 2xx check below as a response-code error. ExoPlayer
                // instead throws its own too-many-redirects error.
                if (code / 100 != 3 || location == null || redirects >= 20) {
                    break;
                }
                URL next = new URL(url, location);
                connection.disconnect();
                if (!allowCrossProtocolRedirects && !next.getProtocol().equals(url.getProtocol())) {
                    throw new HttpDataSourceException("Disallowed cross-protocol redirect", dataSpec);
                }
                url = next;
            }
            int code = connection.getResponseCode();
            // A bad code here, or a refused content type below, comes out as a plain
            // HttpDataSourceException. ExoPlayer throws its InvalidResponseCodeException and
            // InvalidContentTypeException subclasses.
            if (code < 200 || code > 299) {
                closeConnection();
                throw new HttpDataSourceException("Response code: " + code, dataSpec);
            }
            String contentType = connection.getContentType();
            if (contentTypePredicate != null && !contentTypePredicate.evaluate(contentType)) {
                closeConnection();
                throw new HttpDataSourceException("Invalid content type: " + contentType, dataSpec);
            }
            responseHeaders = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                if (header.getKey() != null) {
                    responseHeaders.put(header.getKey(), header.getValue());
                }
            }
            inputStream = connection.getInputStream();
        } catch (HttpDataSourceException e) {
            throw e;
        } catch (IOException e) {
            closeConnection();
            throw new HttpDataSourceException(e, dataSpec);
        }
        if (listener != null) {
            listener.onTransferStart(this, dataSpec);
        }
        long length = connection.getContentLengthLong();
        return length >= 0 ? length : -1;
    }

    @SuppressWarnings("unchecked")
    @Override
    public int read(byte[] buffer, int offset, int readLength) throws HttpDataSourceException {
        if (readLength == 0) {
            return 0;
        }
        try {
            int read = inputStream.read(buffer, offset, readLength);
            if (read > 0 && listener != null) {
                listener.onBytesTransferred(this, read);
            }
            return read;
        } catch (IOException e) {
            throw new HttpDataSourceException(e, dataSpec);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void close() throws HttpDataSourceException {
        boolean opened = inputStream != null;
        try {
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (IOException e) {
            throw new HttpDataSourceException(e, dataSpec);
        } finally {
            inputStream = null;
            closeConnection();
            if (opened && listener != null) {
                listener.onTransferEnd(this);
            }
        }
    }

    @Override
    public Map<String, List<String>> getResponseHeaders() {
        return responseHeaders;
    }

    private void closeConnection() {
        if (connection != null) {
            connection.disconnect();
            connection = null;
        }
        responseHeaders = null;
    }
}
