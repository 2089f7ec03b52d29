/*
 * Looks up a stream title on the iTunes search service and exposes artwork URL, duration and
 * purchase URL of the first hit. Calls go in order: constructor with the title, execute, then the
 * getters, then release. execute builds the request URL from the configured base, throws on a
 * non-2xx answer or an unreadable body, and keeps the first result in node. Each getter returns
 * null or 0 while node is null.
 */
package com.obvizo.v2.core.common.music.utils;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.network.GBNetworkManager;
import com.obvizo.v2.core.common.utils.network.HttpResult;
import com.obvizo.v2.data.Settings;

import java.net.URLEncoder;

public class ItunesQuery {

    /**
     * Shared by all instances.
     */
    private static ObjectMapper mapper = new ObjectMapper();

    private String url;
    private String streamTitle;
    /**
     * First search result, or null when the search found nothing.
     */
    private JsonNode node = null;

    public ItunesQuery(String title) {
        this.streamTitle = title;
    }

    public void execute() throws Exception {

        String encodeTitle = streamTitle;

        // If encoding fails the raw title is used in the URL.
        try {
            encodeTitle = URLEncoder.encode(encodeTitle, "UTF-8");
        }
        catch(Exception e) {
            GBLog.e("itunesQuery", "impossible to encode title");
        }

        // limit=1 asks the service for one result only.
        url = String.format(Settings.getGbsettingsApiItunessearchurl() + "?country=us&term=%s&limit=1" , encodeTitle);

        HttpResult result = GBNetworkManager.instance().get(url, null);

        if(! result.is2XX()){
            throw new Exception("ItunesQuery connection failed: error on request");
        }

        try {
        	final JsonNode response = mapper.readTree(Utils.getTextFromStream(result.getDownloadStream()));
            // A body without resultCount makes get return null, and the resulting exception is
            // rethrown by the catch below as a read failure.
            if(response.get("resultCount").asInt() > 0) {
                node = response.path("results").get(0);
            }
            else{
                node = null;
            }
        }
        catch (Exception e) {
            throw new Exception("ItunesQuery connection failed: impossible to read stream");
        }

    }

    public void release() {
        // The connection is identified by url, which is only set once execute has run.
        GBNetworkManager.instance().disconnectHTTPConnection(url);
    }

    /**
     * 
     * @return Artwork Url
     */
    public String getCoverartUrl() {
        if(node != null) {
            // The 100x100 size in the artwork URL becomes a {SIZE}x{SIZE} placeholder for the
            // caller to fill in.
            return node.get("artworkUrl100").asText().replace("100x100", "{SIZE}x{SIZE}");
        }
        return null;

    }

    /**
     * 
     * @return Track duration
     */
    public int getDuration() {
        if(node != null) {
            // Milliseconds as reported by the service.
            return node.get("trackTimeMillis").asInt();
        }
        return 0;

    }

    /**
     * 
     * @return Track purchase URL
     */
    public String getPurchaseUrl() {
        if(node != null) {
            return node.get("trackViewUrl").asText();
        }
        return null;

    }
}
