/*
 * Holds a file's name with an open input stream, and copies that stream to an output in 8192-byte
 * chunks, closing the input afterwards.
 */
package com.obvizo.v2.core.common.utils.network;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A file sent in a multipart POST: its name and the stream of its bytes.
 */
public class GBFileToUpload {

    private final String mFileName;
    private final InputStream mData;

    public GBFileToUpload(String fileName, InputStream data) {
        mFileName = fileName;
        mData = data;
    }

    public String getFileName() {
        return mFileName;
    }

    /**
     * Single use: the input is read to its end and closed even when a write fails, so it can be
     * written out only once.
     */
    public void writeDataToOutputStream(OutputStream output) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        try {
            while ((read = mData.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
        } finally {
            mData.close();
        }
    }
}
