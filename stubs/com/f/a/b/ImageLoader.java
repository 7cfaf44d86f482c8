/** Stand-in for the obfuscated copy of universal-image-loader's ImageLoader: hands on to the served singleton. */
package com.f.a.b;

import android.app.ActivityThread;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.f.a.b.a.FailReason;
import com.f.a.b.f.ImageLoadingListener;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

/**
 * The image loader under both its names (this one and {@link f_2}): every call goes to the served
 * universal-image-loader singleton, so both names and the served name share one loader, one memory
 * cache and one disk cache. The served loader is set up with its default configuration on first
 * use unless the app set it up before.
 */
public class ImageLoader {

    ImageLoader() {
    }

    /** The one loader. */
    public static ImageLoader getInstance() {
        return f_2.a();
    }

    /** The one loader. */
    public static ImageLoader a() {
        return f_2.a();
    }

    /** The served loader, set up with its defaults for the app's context if nothing set it up. */
    static com.nostra13.universalimageloader.core.ImageLoader served(Context context) {
        com.nostra13.universalimageloader.core.ImageLoader loader =
                com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        if (!loader.isInited()) {
            Context app = context != null ? context.getApplicationContext() : ActivityThread.currentApplication();
            loader.init(ImageLoaderConfiguration.createDefault(app));
        }
        return loader;
    }

    static com.nostra13.universalimageloader.core.DisplayImageOptions served(d_2 options) {
        return options == null ? null : options.options;
    }

    /** The served listener that passes each event on to the given one. */
    static com.nostra13.universalimageloader.core.listener.ImageLoadingListener served(final ImageLoadingListener listener) {
        if (listener == null) {
            return null;
        }
        return new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                listener.onLoadingStarted(imageUri, view);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view,
                    com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                listener.onLoadingFailed(imageUri, view, new FailReason(failReason));
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                listener.onLoadingComplete(imageUri, view, loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                listener.onLoadingCancelled(imageUri, view);
            }
        };
    }

    /** Loads the image at uri into the view with default options. */
    public void displayImage(String uri, ImageView view) {
        served(view.getContext()).displayImage(uri, view);
    }

    /** Loads the image at uri into the view. */
    public void displayImage(String uri, ImageView view, d_2 options) {
        served(view.getContext()).displayImage(uri, view, served(options));
    }

    /** Loads the image at uri into the view, telling the listener how it went. */
    public void displayImage(String uri, ImageView view, d_2 options, ImageLoadingListener listener) {
        served(view.getContext()).displayImage(uri, view, served(options), served(listener));
    }

    /** Loads the image at uri and hands the bitmap to the listener. */
    public void loadImage(String uri, d_2 options, ImageLoadingListener listener) {
        served((Context) null).loadImage(uri, served(options), served(listener));
    }

    /** Loads the image at uri with default options and hands the bitmap to the listener. */
    public void loadImage(String uri, ImageLoadingListener listener) {
        served((Context) null).loadImage(uri, served(listener));
    }

    /** displayImage. */
    public void a(String uri, ImageView view) {
        displayImage(uri, view);
    }

    /** displayImage. */
    public void a(String uri, ImageView view, d_2 options) {
        displayImage(uri, view, options);
    }

    /** displayImage with a listener. */
    public void a(String uri, ImageView view, d_2 options, ImageLoadingListener listener) {
        displayImage(uri, view, options, listener);
    }

    /** displayImage with default options and a listener. */
    public void a(String uri, ImageView view, ImageLoadingListener listener) {
        served(view.getContext()).displayImage(uri, view, served(listener));
    }

    /** loadImage. */
    public void a(String uri, d_2 options, ImageLoadingListener listener) {
        loadImage(uri, options, listener);
    }

    /** loadImage with default options. */
    public void a(String uri, ImageLoadingListener listener) {
        loadImage(uri, listener);
    }

    /** Drops every memory-cached size of the image at uri, so the view's next load reads it anew. */
    public void b(String uri, ImageView view, d_2 options) {
        MemoryCacheUtils.removeFromCache(uri, served(view.getContext()).getMemoryCache());
    }

    /** Drops the image at uri from the disk cache. */
    public void b(String uri) {
        DiskCacheUtils.removeFromCache(uri, served((Context) null).getDiskCache());
    }

    /** Resumes loading after a pause. */
    public void c() {
        served((Context) null).resume();
    }
}
