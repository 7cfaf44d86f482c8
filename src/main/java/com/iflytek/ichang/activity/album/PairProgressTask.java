/*
 * Collects the processed output path for each selected image as progress arrives, then returns the
 * collected images to the caller in the result intent.
 */
package com.iflytek.ichang.activity.album;

import android.content.Intent;
import android.util.Pair;

import com.iflytek.ichang.utils.StringUtils;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

final class PairProgressTask extends PairProgressSpec
{
  final List results;
  final SelectPhotoActivity activity;

  PairProgressTask(SelectPhotoActivity activity, int count, boolean enabled, List results)
  {
    super(count, enabled);
    this.activity = activity;
    this.results = results;
  }

  protected final void onPostExecute(Object result)
  {
    this.activity.hideLoading();
    if (StringUtils.isNotEmpty(this.results)) {
      Intent intent = new Intent();
      int size = StringUtils.sizeOf(this.results);
      // Each image is put as an extra keyed by its index as a string, so two results give extras
      // "0" and "1"; an empty list finishes with RESULT_CANCELED (0) instead.
      for (int index = 0; index < size; index++) {
        intent.putExtra(String.valueOf(index), (Serializable)this.results.get(index));
      }
      this.activity.setResult(-1, intent);
    }
    else {
      this.activity.setResult(0);
    }
    this.activity.finish();
  }

  // Stores the processed path on the first selected image with the matching source path.
  protected final void onProgressUpdate(Object[] values) {
    Pair[] pairs = (Pair[])values;
    if (StringUtils.isNotEmpty(pairs)) {
      // Only the first pair of each update is read: first is the source file path and second is
      // the new path. If either is empty, the update is skipped.
      Pair pair = pairs[0];
      if ((StringUtils.isNotEmpty((String)pair.first)) && (StringUtils.isNotEmpty((String)pair.second))) {
        Iterator iterator = this.activity.selectedItems.iterator();
        while (iterator.hasNext()) {
          AlbumImageItem image = (AlbumImageItem)iterator.next();
          if (((String)pair.first).equals(image.getMedia().getFilePath())) {
            image.setPath((String)pair.second);
            // results is the list passed in by the caller, so it grows as updates arrive.
            this.results.add(image);
            break;
          }
        }
      }
    }
  }
}
