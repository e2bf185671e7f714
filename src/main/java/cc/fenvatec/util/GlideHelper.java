/*
 * Wraps Glide loads into ImageViews with different placeholder, error and caching choices. Covers
 * network images with a placeholder, uncached images with an error drawable, covers using the
 * placeholder for both states, and plain drawable resources.
 */
package cc.fenvatec.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import cc.fenvatec.R;

public class GlideHelper {

    // 头像等网络图片
    public static void loadQrCodeImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).placeholder(R.drawable.core_img_placeholder).into(imageView);
    }

    // 验证码等每次都变的图片：不缓存，失败显示错误图
    public static void loadImageWithError(Context context, String url, ImageView imageView) {
        // Skipping both the disk and memory caches makes every call fetch the URL again, so a
        // repeated URL still shows a fresh image.
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                .error(R.drawable.core_img_error).into(imageView);
    }

    // 影片封面
    public static void loadHomeImage(Context context, String url, ImageView imageView) {
        // Using the placeholder as the error image keeps the same look whether loading is pending
        // or has failed.
        Glide.with(context).load(url).placeholder(R.drawable.core_img_placeholder)
                .error(R.drawable.core_img_placeholder).into(imageView);
    }

    public static void loadResImage(Context context, int resId, ImageView imageView) {
        Glide.with(context).load(resId).into(imageView);
    }
}
