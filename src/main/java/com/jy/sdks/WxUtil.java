/*
 * Converts a bitmap to JPEG bytes at quality 85 for WeChat thumbnails; when needRecycle is true
 * the bitmap is recycled afterwards and must not be used again.
 */
package com.jy.sdks;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class WxUtil {

    /**
     * 位图压缩成的字节(微信缩略图用)
     */
    public static byte[] bmpToByteArrayOld(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 85, output);
        if (needRecycle) {
            // Recycling comes after compress, which still needs the pixels.
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
