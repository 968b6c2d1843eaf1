// Stand-in for GPUImage (not served): shows the bitmap with the filter's colour matrix, no GL; capture returns it with that matrix applied.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import org.insta.InstaFilter;

public class GPUImageView extends ImageView {

    private Bitmap mBitmap;
    private InstaFilter mFilter;

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(Bitmap bitmap) {
        mBitmap = bitmap;
        setImageBitmap(bitmap);
    }

    public void setFilter(InstaFilter filter) {
        mFilter = filter;
        setColorFilter(filter == null ? null : new ColorMatrixColorFilter(filter.getColorMatrix()));
    }

    /**
     * With no filter this returns the stored bitmap itself, unlike GPUImage, whose capture reads
     * the rendered frame into a new bitmap.
     */
    public Bitmap capture() {
        if (mBitmap == null || mFilter == null) {
            return mBitmap;
        }
        Bitmap result = Bitmap.createBitmap(mBitmap.getWidth(), mBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(mFilter.getColorMatrix()));
        new Canvas(result).drawBitmap(mBitmap, 0, 0, paint);
        return result;
    }
}
