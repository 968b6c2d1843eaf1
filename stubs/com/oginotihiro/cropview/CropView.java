// Stand-in for oginotihiro cropview (not served): shows the image of a Uri and crops its centred square.
package com.oginotihiro.cropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;

public class CropView extends ImageView {

    private static final int MAX_SIDE = 2048;

    private Uri mUri;
    private Bitmap mBitmap;

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public CropView of(Uri uri) {
        mUri = uri;
        return this;
    }

    /**
     * This has no effect here, since getOutput always crops the centred square; the cropview
     * library's asSquare sets a 1:1 aspect ratio for its crop frame.
     */
    public CropView asSquare() {
        return this;
    }

    public void initialize(Context context) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream in = context.getContentResolver().openInputStream(mUri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            options.inSampleSize = 1;
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            in = context.getContentResolver().openInputStream(mUri);
            mBitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
        } catch (Exception e) {
            mBitmap = null;
        }
        setImageBitmap(mBitmap);
    }

    public Bitmap getOutput() {
        if (mBitmap == null) {
            return null;
        }
        int side = Math.min(mBitmap.getWidth(), mBitmap.getHeight());
        return Bitmap.createBitmap(mBitmap, (mBitmap.getWidth() - side) / 2, (mBitmap.getHeight() - side) / 2, side, side);
    }
}
