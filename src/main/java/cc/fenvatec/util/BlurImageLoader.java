/*
 * Loads a drawable resource into an ImageView through Glide with a blur transformation. The blur
 * shrinks the bitmap and scales it back up with filtering.
 */
package cc.fenvatec.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class BlurImageLoader {

    public static void loadBlurred(ImageView imageView, int resId) {
        Glide.with(imageView).load(resId).transform(new Blur()).into(imageView);
    }

    /**
     * Scales down 16 times and back up with filtering, which blurs the picture.
     */
    private static class Blur extends BitmapTransformation {
        /**
         * Fed into the disk cache key so cached blurred bitmaps are kept apart from unblurred
         * loads of the same resource.
         */
        private static final byte[] ID = "cc.fenvatec.util.BlurImageLoader.Blur".getBytes(StandardCharsets.UTF_8);

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap source, int outWidth, int outHeight) {
            // Integer division can reach 0 for small sides, so Math.max keeps at least one pixel.
            // For example, 100x10 becomes 6x1.
            Bitmap small = Bitmap.createScaledBitmap(source, Math.max(1, source.getWidth() / 16), Math.max(1, source.getHeight() / 16), true);
            // The result has the source's size, not outWidth by outHeight.
            return Bitmap.createScaledBitmap(small, source.getWidth(), source.getHeight(), true);
        }

        /**
         * Every Blur instance equals every other, so Glide's memory cache treats requests using a
         * new Blur() as the same transformation.
         */
        @Override
        public boolean equals(Object o) {
            return o instanceof Blur;
        }

        @Override
        public int hashCode() {
            // Matches equals: all instances share one hash.
            return Blur.class.hashCode();
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            messageDigest.update(ID);
        }
    }
}
