/*
 * Static bitmap utilities. ofDrawable either wraps a Drawable's bitmap or renders the Drawable
 * into a new one, and returns it inside a BottomSheetInsetsCallback. scaleAndCropBitmap turns any
 * bitmap into a centred 400x400 square through scaleBitmap and Bitmap.createBitmap. Each
 * intermediate bitmap replaced along the way is passed to recycleInBackground.
 */
package app.display;

import app.crashreport.BackgroundTasks;
import app.holder.ActionRunnable;
import app.ui.delegate.TypedDelegate;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public abstract class BitmapHelper {

    public static final TypedDelegate sharedTaskSource = new TypedDelegate(27);

    // Decode options shared by the image helpers
    public static final imaging.ImageOptions defaultOptions = new imaging.ImageOptions();

    /**
     * A BitmapDrawable's own bitmap is wrapped with the closed flag false. Any other drawable is
     * drawn into a new ARGB_8888 bitmap of its intrinsic size and wrapped with the flag true, so
     * the flag tells whether the bitmap was created here. A drawable that reports no intrinsic
     * size (-1) makes createBitmap throw.
     */
    public static BottomSheetInsetsCallback ofDrawable(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return new BottomSheetInsetsCallback(((BitmapDrawable) drawable).getBitmap(), false);
        }

        Bitmap bitmap = Bitmap.createBitmap(
                drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return new BottomSheetInsetsCallback(bitmap, true);
    }

    // scales the bitmap to cover 400x400, then crops the centre to that size
    public static Bitmap scaleAndCropBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }

        // Example: 800x600 has ratio 1.33, so the else branch scales to 533x400 (400/600*800,
        // truncated) and the crop starts at x = (533-400)/2 = 66. A 300x600 bitmap scales to
        // 400x800 and is cropped from y = 200. Once a new bitmap has been made, the input has been
        // queued for recycling, so callers must stop using it.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        float desiredRatio = (float) 400 / (float) 400;
        float bitmapRatio = (float) width / (float) height;

        if (bitmapRatio < desiredRatio) {
            int newHeight = (int) (400 / (float) width * height);
            Bitmap newBitmap = scaleBitmap(400, newHeight, bitmap);
            if (bitmap != newBitmap) {
                recycleInBackground(bitmap);
            }
            bitmap = newBitmap;
        } else {
            // A square bitmap scales straight to 400x400.
            int newWidth = (int) (400 / (float) height * width);
            Bitmap newBitmap = scaleBitmap(newWidth, 400, bitmap);
            if (bitmap != newBitmap) {
                recycleInBackground(bitmap);
            }
            bitmap = newBitmap;
        }

        width = bitmap.getWidth();
        height = bitmap.getHeight();

        if (width > 400) {
            Bitmap newBitmap = Bitmap.createBitmap(bitmap, (width - 400) / 2, 0, 400, 400);
            if (newBitmap != bitmap) {
                recycleInBackground(bitmap);
            }
            return newBitmap;
        } else if (height > 400) {
            Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, (height - 400) / 2, 400, 400);
            if (newBitmap != bitmap) {
                recycleInBackground(bitmap);
            }
            return newBitmap;
        }

        return bitmap;
    }

    /**
     * Scales by separate x and y factors, with filtering off; for example 800x600 to 533x400 uses
     * 0.666 and 0.667. createBitmap can hand back the source itself, so the source is queued for
     * recycling only when a distinct bitmap comes back.
     */
    public static Bitmap scaleBitmap(int newWidth, int newHeight, Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        Matrix matrix = new Matrix();
        matrix.postScale(newWidth / (float) width, newHeight / (float) height);

        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
        if (newBitmap != bitmap) {
            recycleInBackground(bitmap);
        }

        return newBitmap;
    }

    /**
     * Null or already recycled bitmaps are skipped. Otherwise the bitmap is passed to
     * BackgroundTasks.execute inside an ActionRunnable, under a fixed label.
     */
    public static void recycleInBackground(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            BackgroundTasks.execute("BitmapHelper - recycleInBackground", new ActionRunnable(10, bitmap), false);
        }
    }
}
