/*
 * Decodes an image file to an exact width and height. It first reads only the bounds and picks a
 * power-of-two sample factor, then decodes at that reduced size and stretches the result to the
 * requested size.
 */
package cn.evrorio.allintest.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapLoader {

    /**
     * For a 4000x3000 image and a 500x500 target, the halves are 2000 and 1500. The factor doubles
     * to 2 and then 4, and stops because 1500/4=375 is not above 500. The result is 4, which
     * decodes to 1000x750.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int h = options.outHeight;
        final int w = options.outWidth;

        int inSampleSize = 1;

        if (h > reqHeight || w > reqWidth) {
            int halfH = h / 2;
            int halfW = w / 2;

            while ((halfH / inSampleSize) > reqHeight && (halfW / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    private static Bitmap scaleBitmap(Bitmap bitmap, int reqWidth, int reqHeight) {
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, reqWidth, reqHeight, false);
        // createScaledBitmap can return the same object when no change is needed, so only a
        // distinct source is recycled.
        if (bitmap != scaledBitmap) {
            bitmap.recycle();
        }
        return scaledBitmap;
    }

    public static Bitmap decodeSampledBitmap(String filePath, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // This pass only fills outWidth and outHeight, without allocating pixels, so the sample
        // size can be chosen before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        options.inJustDecodeBounds = false;

        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        return scaleBitmap(bitmap, reqWidth, reqHeight);
    }

}
