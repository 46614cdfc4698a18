/*
 * Decodes a Base64 string with Android's default flags into a Bitmap.
 */
package app.remote.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

public final class ImageUtils {
    /**
     * 数据不是图片时返回null
     */
    public static Bitmap base64ToBitmap(String base64) {
        // Base64.decode throws IllegalArgumentException on bad Base64, before any image decoding
        // is tried.
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
