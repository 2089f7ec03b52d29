package com.obvizo.v2.core.common.music.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.obvizo.v2.core.common.utils.network.GBNetworkManager;
import com.obvizo.v2.core.common.utils.network.HttpResult;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapHelper {


    public static Bitmap scaleBitmap(Bitmap bitmap, int param_width, int param_height){

        // The smaller of the two ratios keeps the whole image inside the box without changing its
        // proportions, e.g. 400x200 into 100x100 gives 0.25 and a 100x50 result.
        double aspectRatio = Math.min(
                (double)param_width / bitmap.getWidth(),
                (double)param_height / bitmap.getHeight()
        );
        // Casting to int truncates, so the target size can come out one pixel short and can reach
        // 0 for a very thin source.
        int targetWidth = (int) (aspectRatio * bitmap.getWidth());
        int targetHeight = (int) (aspectRatio * bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, false);
    }

    // scale bitmap directly when fetching it from the webservice
    public static Bitmap scaleBitmap(int inSampleSize, InputStream url_input) {

        Bitmap result = null;

        BitmapFactory.Options o = new BitmapFactory.Options();


        o.inJustDecodeBounds = false;
        // BitmapFactory subsamples by powers of two, so a factor of 3 behaves like 2, and values
        // of 1 or less decode at full size.
        o.inSampleSize = inSampleSize;

        result = BitmapFactory.decodeStream(url_input, null, o);

        return result;

    }


    /**
     * Integer division rounds down, so the factor is 0 whenever the image is smaller than the
     * request on either side, e.g. 300x200 into 100x100 gives min(3, 2) = 2.
     */
    public static int findScaleFactor(int param_width, int param_height, InputStream url_input) {

        int result = 0;

        BitmapFactory.Options o = new BitmapFactory.Options();
        // With this flag set, only outWidth and outHeight are filled and no pixels are decoded,
        // but the stream is still consumed, so the caller has to rewind it.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(url_input, null, o);

        int width_tmp = o.outWidth,
                height_tmp = o.outHeight;


        // testing in which ratio we should scale the image getting from the server
        // thanks to the ratios calculated on the requested dimensions.
        result = Math.min(
                width_tmp / param_width,
                height_tmp / param_height
        );


        return result;
    }


    public static Bitmap fetchAndRescaleBitmap(String imageUrl, int param_width, int param_height) throws IOException {

        Bitmap result = null;

        BufferedInputStream url_input = null;

        try {

            HttpResult dataDownloader = GBNetworkManager.instance().get(imageUrl, null);
            // ERROR DURING THE REQUEST, RETURN NULL
            if(!dataDownloader.is2XX()){
              return null;
            }

            url_input = new BufferedInputStream(dataDownloader.getDownloadStream());

            // The header pass must not read more than this mark allows, or reset() below throws
            // because the mark is no longer valid.
            url_input.mark( 1048576 ); // 1 MB limit

            // find the scaleFactor we should use to resize the image
            // we don't want to fetch the image at full resolution
            int scaleFactor = findScaleFactor(param_width, param_height, url_input);
            // This rewinds the stream to the mark so the real decode starts at the first byte
            // again.
            url_input.reset();
            // scale the bitmap on fetching by using the correct factor
            result = scaleBitmap(scaleFactor, url_input);


        } finally {
            // The stream is closed on every path, including early returns and exceptions thrown
            // while decoding.
            if (url_input != null) {
                url_input.close();
            }
        }

        return result;

    }


}
