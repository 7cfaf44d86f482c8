/*
 * AsyncTask that downloads one image URL in the background, then on the UI thread shows the bitmap
 * in the row's image view and records it in the list view's imageCache. RecomAdapter creates one
 * task per row and executes it with a one-element String array. The task's CachedImage collects
 * the view at construction, then the URL and bitmap during the download, and onPostExecute stores
 * it under that URL.
 */
package com.belratix.mandroid.recommend.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.belratix.mandroid.recommend.util.ResourceUtil;
import com.belratix.mandroid.tools.DebugLog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class ImageLoadTask extends AsyncTask {
    final RecomAdapter adapter;
    private CachedImage cachedImage;

    @Override
    protected final Object doInBackground(Object... objects) {
        // execute passes the String[] from RecomAdapter through as the varargs array itself, so
        // this cast holds; only the first element is used.
        String[] arr = (String[]) objects;
        return downloadBitmap(arr);
    }

    @Override
    protected final void onPostExecute(Object bitmap) {
        Bitmap btp = (Bitmap) bitmap;
        super.onPostExecute(btp);
        // A failed download returns a null bitmap and leaves both the view and the cache
        // untouched.
        if (cachedImage.image != null && btp != null) {
            // For a URL already cached, the earlier entry's view gets the launcher icon and its
            // bitmap is recycled, unless that view is still shown. The cache then keeps this entry.
            if (adapter.listView.imageCache.containsKey(cachedImage.url)) {
                CachedImage cached = adapter.listView.imageCache.get(cachedImage.url);
                // Only a non-null bitmap that is not yet recycled is recycled, so the same entry
                // is never recycled twice.
                if (cached != null && !cached.image.isShown() && cached.bitmap != null && !cached.bitmap.isRecycled()) {
                    cached.image.setImageResource(ResourceUtil.getResourceId(adapter.listView.context, "drawable", "ic_launcher"));
                    cached.bitmap.recycle();
                    cached.bitmap = null;
                }
            }
            // put replaces any earlier entry stored under this URL.
            adapter.listView.imageCache.put(cachedImage.url, cachedImage);
            cachedImage.image.setImageBitmap(btp);
        }
    }

    public ImageLoadTask(final RecomAdapter adapter, ImageView image) {
        super();
        this.adapter = adapter;
        cachedImage = new CachedImage(adapter.listView);
        cachedImage.image = image;
    }

    private Bitmap downloadBitmap(String... params) {
        Bitmap bitmap = null;
        InputStream inStream = null;

        String webSite = null;
        HttpURLConnection cnn = null;
        try {
            webSite = params[0];
            // The URL is stored before connecting because onPostExecute receives only the bitmap
            // and needs the URL as the cache key.
            this.cachedImage.url = webSite;
            URL url = new URL(webSite);
            cnn = (HttpURLConnection) url.openConnection();
            // This 60-second limit applies to connecting and to each read.
            cnn.setConnectTimeout(60 * 1000);
            cnn.setReadTimeout(60 * 1000);
            cnn.connect();
            inStream = cnn.getInputStream();
            // decodeStream returns null for data it cannot decode, which onPostExecute then
            // ignores.
            bitmap = BitmapFactory.decodeStream(inStream);
            this.cachedImage.bitmap = bitmap;
        } catch (Exception e) {
            // Any failure, including a malformed URL, gives a null bitmap.
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (inStream != null) {
                    inStream.close();
                }
                if (cnn != null) {
                    cnn.disconnect();
                }
            } catch (Throwable ewx) {
                DebugLog.log(ewx.toString());
            }
        }
        return bitmap;
    }
}
