package com.obvizo.v2.core.common.utils.network;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * Basically all the result of the POST or GET request
 */
public class HttpResult {

    /**
     * -1 means no response code was obtained.
     */
    private int httpCode = -1;

    private Map<String,List<String>> headers;

    /**
     * In seconds since the epoch; -1 when the response had no usable Last-Modified header.
     */
    private long lastModifiedTimestamp = -1;

    /**
     * Error stream for codes of 400 and up, which may be null; the caller must close it.
     */
    private InputStream downloadStream;


    public boolean is2XX() {
        // True for any code whose decimal text starts with "2", e.g. 200 or 204; -1 gives false.
        return String.valueOf(httpCode).startsWith("2");
    }

    public boolean is404() {
        return httpCode == 404;
    }

    public boolean is410() {
        return httpCode == 410;
    }
    /**
	 * @return the http code
	 */
	public int getHTTPCode() {
		return httpCode;
	}

	/**
	 * @param httpCode Code to set
	 */
	public void setHTTPCode(int httpCode) {
		this.httpCode = httpCode;
	}

	/**
	 * @return the headers
	 */
	public Map<String,List<String>> getHeaders() {
		return headers;
	}

    /**
     * @return the values of the given header
     */

    public List<String> getHeader(String name) { return headers.get(name); }

    /**
     * @param headers Headers to set
     */
    public void setHeaders(Map<String,List<String>> headers) {
        this.headers = headers;
    }

    /**
     * @return the last modified timestamp
     */

    public long getLastModifiedTimestamp() {
        return lastModifiedTimestamp;
    }

    /**
     * @param lastModifiedTimestamp last modified timestamp to set, in seconds
     */
    public void setLastModifiedTimestamp(long lastModifiedTimestamp) {
        this.lastModifiedTimestamp = lastModifiedTimestamp;
    }

    /**
	 * @return the downloadStream
	 */
	public InputStream getDownloadStream() {
		return downloadStream;
	}

	/**
	 * @param downloadStream downloadStream to set
	 */
	public void setDownloadStream(InputStream downloadStream) {
		this.downloadStream = downloadStream;
	}

}
