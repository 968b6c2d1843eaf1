// Stand-in for oginotihiro cropview (not served): writes a cropped bitmap as JPEG.
package com.oginotihiro.cropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.OutputStream;

public class CropUtil {

    public static boolean saveOutput(Context context, Uri uri, Bitmap bitmap, int quality) {
        try {
            OutputStream out = context.getContentResolver().openOutputStream(uri);
            boolean saved = bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.close();
            return saved;
        } catch (Exception e) {
            return false;
        }
    }
}
