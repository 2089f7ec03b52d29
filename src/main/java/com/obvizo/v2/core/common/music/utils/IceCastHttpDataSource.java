/*
 * Wraps the ExoPlayer HTTP source so that ICY metadata blocks interleaved in an audio stream are
 * taken out of the data and reported separately. The constructor asks the server for metadata, and
 * open reads the icy-metaint response header, which gives the number of audio bytes before each
 * block. read limits each request so it stops exactly at a block boundary, and at that point
 * parseIceCastMetadata consumes the length byte and the block, so callers get only the audio
 * bytes. Parsed metadata reaches the listener only when it differs from lastInstance, which is
 * then replaced; instances come from the nested Builder, whose build method is package-private.
 */
package com.obvizo.v2.core.common.music.utils;

import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.Predicate;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class IceCastHttpDataSource extends DefaultHttpDataSource {

    /**
     * Value of icy-metaint, or -1 while no interval is known, in which case read passes data
     * through untouched.
     */
    private int metadataOffsetInBytes = -1;
    /**
     * Countdown of audio bytes left before the next metadata block; it is reset to
     * metadataOffsetInBytes each time a block is consumed.
     */
    private int remainingBytesUntilMetaDataBlock = -1;

    /**
     * Last metadata sent to the listener, used to drop repeats; the builder can seed it so a new
     * source does not report the current title again.
     */
    private IceCastMetadata lastInstance;

    /**
     * May be null; each call site checks it before reporting metadata or errors.
     */
    private IMetadataListener metadataListener = null;

    // the builder

    public static final class Builder {

    	private String userAgent;
    	private Predicate<String> contentTypePredicate;
    	private TransferListener listener;
    	private int connectTimeoutMillis;
    	private int readTimeoutMillis;
    	private boolean allowCrossProtocolRedirects;
    	/**
    	 * Starts as an empty object so the constructor can always add the Icy-MetaData header to
    	 * it.
    	 */
    	private HttpDataSource.RequestProperties defaultRequestProperties = new HttpDataSource.RequestProperties();
        private IceCastMetadata lastInstance = null;
        private IMetadataListener iceCastMetadataListener;

        public Builder (String pUserAgent) {
            this.userAgent = pUserAgent;
        }

        public  Builder setTransferListener(TransferListener pListener) {
            this.listener = pListener;
            return this;
        }

        public  Builder setConnectTimeoutMillis(int pConnectTimeoutMillis) {
            this.connectTimeoutMillis = pConnectTimeoutMillis;
            return this;
        }

        public  Builder setReadTimeoutMillis(int pReadTimeoutMillis) {
            this.readTimeoutMillis = pReadTimeoutMillis;
            return this;
        }

        public  Builder setAllowCrossProtocolRedirects(boolean pAllowCrossProtocolRedirects) {
            this.allowCrossProtocolRedirects = pAllowCrossProtocolRedirects;
            return this;
        }

        public  Builder setDefaultRequestProperties(HttpDataSource.RequestProperties pDefaultRequestProperties) {
            this.defaultRequestProperties = pDefaultRequestProperties;
            return this;
        }


        public  Builder setIcyMetadataListener(IMetadataListener pListener) {
            this.iceCastMetadataListener = pListener;
            return this;
        }

        public  Builder setLastMetadataInstance(IceCastMetadata pLastInstance) {
            this.lastInstance = pLastInstance;
            return this;
        }

        /**
         * The listener is assigned after construction because the constructor does not take it.
         */
        IceCastHttpDataSource build() {
            IceCastHttpDataSource icySource = new IceCastHttpDataSource(userAgent, contentTypePredicate, listener, connectTimeoutMillis, readTimeoutMillis, allowCrossProtocolRedirects, defaultRequestProperties, lastInstance);
            icySource.metadataListener = this.iceCastMetadataListener;
            return icySource;
        }
    }

    // the private constructor, only called via the builder
    private IceCastHttpDataSource(String userAgent, Predicate<String> contentTypePredicate, TransferListener listener,
    									int connectTimeoutMillis, int readTimeoutMillis, boolean allowCrossProtocolRedirects,
    										HttpDataSource.RequestProperties defaultRequestProperties, IceCastMetadata lastInstance) {
        super(userAgent, contentTypePredicate, listener,
                connectTimeoutMillis, readTimeoutMillis, allowCrossProtocolRedirects, defaultRequestProperties);
        // This header asks the server to interleave metadata blocks; the builder gives empty
        // properties when none are set.
        defaultRequestProperties.set("Icy-MetaData", "1");
        this.lastInstance = lastInstance;
    }

    @Override
    public long open(DataSpec dataSpec) throws HttpDataSourceException {
         // The parent must open first so that response headers are available.
         long result = super.open(dataSpec);
        Map<String, List<String>> headers = getResponseHeaders();
        if (headers != null) {
            List<String> values = headers.get("icy-metaint");
            // Only a single header value is used; a missing or repeated header leaves the offset
            // unchanged.
            if (values != null && values.size() == 1) {
                metadataOffsetInBytes = Integer.parseInt(values.get(0));
                remainingBytesUntilMetaDataBlock = metadataOffsetInBytes;
            }
        } else {
            // Reported as fatal; the interval fields are not touched.
            if (metadataListener != null) metadataListener.onError("IceCastHttpDataSource cannot get headers !",true);
        }
        return result;
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws HttpDataSourceException {
        int result = 0;
        if (metadataOffsetInBytes < 0) {
            result = super.read(buffer, offset, readLength);
        } else {
                // Capping the length keeps a read from crossing into the metadata block, e.g. with
                // 100 bytes remaining and readLength 4096, at most 100 bytes are read.
                result = super.read(buffer, offset, Math.min(remainingBytesUntilMetaDataBlock, readLength));
                // Landing exactly on the boundary means the next bytes are the block, so it is
                // consumed now and the following read starts on audio again.
                if (remainingBytesUntilMetaDataBlock == result) {
                    parseIceCastMetadata();
                } else {
                    // Partial read: e.g. 100 remaining and 60 read leaves 40.
                    remainingBytesUntilMetaDataBlock -= result;
                }
        }
        return result;
    }

    private void parseIceCastMetadata() {
        // Reset first so the next audio stretch is counted from the full interval even if reading
        // the block fails.
        remainingBytesUntilMetaDataBlock = metadataOffsetInBytes;
        byte lengthIndicator[] = new byte[1];
        int bytesRead = 0;
        try {
            bytesRead = super.read(lengthIndicator, 0, lengthIndicator.length);
        } catch (HttpDataSourceException e) {
            if (metadataListener != null) metadataListener.onError(e.getMessage(), true);
        }
        // After a failed read, lengthIndicator[0] keeps its initial 0, so length below is 0 and no
        // block bytes are read.
        if (bytesRead != 1) {
            // Error parsing Metadata
            if (metadataListener != null) metadataListener.onError("parseIcyMetadata: Unable to read metadata length!",true);
        }

        // The length byte is unsigned and counts 16-byte units, e.g. 0x02 gives 32 bytes and 0xFF
        // gives 4080.
        int length = (lengthIndicator[0] & 0xFF) * 16; // length between 0 and 4080
        if (length > 0) {
            // Here length is at least 16, so a new array of exactly length bytes is allocated.
            byte mData[] = lengthIndicator.length >= length ? lengthIndicator : new byte[length];
            // Read len bytes in mData starting from offset 0
            bytesRead = 0;
            // The parent may return fewer bytes than asked, so it loops until the block is
            // complete, the stream ends (-1) or a read fails, leaving bytesRead at what was
            // actually received.
            while (length > 0) {
                try {
                    int rc = super.read(mData, bytesRead, length);
                    if (rc != -1) {
                        bytesRead += rc;
                        length -= rc;
                    } else {
                        break;
                    }
                } catch (HttpDataSourceException e) {
                    if (metadataListener != null) metadataListener.onError("IceCastHttpDataSource cannot read from buffer !",true);
                    break;
                }
            }


            // Without a listener the block is still consumed, which keeps the stream aligned, but
            // it is not parsed.
            if (metadataListener != null) {
                // eliminate the null bytes from string
                for (int i = 0; i < bytesRead; i++) {
                    // Truncating at the first zero byte drops the padding that fills the block out
                    // to a multiple of 16.
                    if (mData[i] == 0) {
                        bytesRead = i;
                        break;
                    }
                }

                IceCastMetadata metadata = null;
                try {
                    // Decoding with a named charset can throw a checked IOException subtype, which
                    // the catch below handles.
                    metadata = IceCastMetadata.parseMetadata(new String(mData, 0, bytesRead, "utf-8"));
                    // Only non-empty metadata that differs from the last delivered one is
                    // forwarded and remembered.
                    if (! metadata.isNull() && !metadata.equals(this.lastInstance)) {
                        metadataListener.onIceCastMetadata(new MetadataList(metadata));
                        this.lastInstance = metadata;
                    }
                }
                catch (IOException e) {
                	e.printStackTrace();
                    metadataListener.onError(e.getMessage(),true);
                }
            }
        }
    }
}
