/*
 * Opens the crop editor for a tapped selected image, or loads that image into the editor if it is
 * already showing, using the image's saved crop scale and offsets.
 */
package com.iflytek.ichang.activity.album;

import android.view.View;
import android.widget.AdapterView;

import com.iflytek.ichang.utils.StringUtils;

final class ItemClickListener
  implements AdapterView.OnItemClickListener
{
  final SelectPhotoActivity activity;

  ItemClickListener(SelectPhotoActivity activity)
  {
    this.activity = activity;
  }

  public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    AlbumImageItem image = (AlbumImageItem)parent.getItemAtPosition(position);
    // Nothing happens for a null item, an empty file path, or when no crop parameters are set.
    if ((image != null) && (StringUtils.isNotEmpty(image.getMedia().getFilePath())) && (this.activity.cropParams != null)) {
      int width = this.activity.cropParams.getWidth();
      // The height follows the crop aspect ratio in float and is truncated: a width of 640 with
      // aspect 16:9 gives 640 × 9 / 16 = 360.
      int height = (int)((float)width * this.activity.cropParams.getAspectY() / this.activity.cropParams.getAspectX());
      String outputPath = TaskParams.buildOutputPath(image.getMedia().getFilePath());
      String fragmentTag = this.activity.getCurrentFragmentTag();

      if (CropImageFragment.class.getSimpleName().equals(fragmentTag)) {
        // While the crop fragment is showing, the image is loaded only if its key differs from the
        // adapter's selected path; access$2000 gets the new key before the load.
        if ((this.activity.cropFragment != null) && (!this.activity.selectedAdapter.getSelectedPath().equals(image.getMedia().getKey())))
        {
          SelectPhotoActivity.access$2000(this.activity, image.getMedia().getKey());
          this.activity.cropFragment.loadImage(this.activity.getCropContext(), image.getMedia().getKey(), outputPath, width, height, image.getCropScale(), image.getCropOffsetX(), image.getCropOffsetY());
        }
      }
      else
        this.activity.showCropFragment(image.getMedia().getKey(), outputPath, width, height, image.getCropScale(), image.getCropOffsetX(), image.getCropOffsetY());
    }
  }
}
