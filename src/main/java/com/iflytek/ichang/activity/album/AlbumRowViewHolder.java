/*
 * Binds one list row of four image cells to the first four MediaItems of a PhotoGroup and lets the
 * user toggle each item's selection badge. The adapter calls initObj to pass in a
 * SelectionChecker, then inflateUI to look up the cells, then refreshItem on every bind. inflateUI
 * must run before refreshItem or updateSelection, because both use the cell fields it fills. Each
 * shown cell carries its MediaItem as its view tag, which is how updateSelection later finds the
 * cell for an item whose selection changed elsewhere.
 */
package com.iflytek.ichang.activity.album;

import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.adapter.AdapterItem;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ihou.chang.R;

import java.util.List;

public class AlbumRowViewHolder
  implements AdapterItem
{
  /**
   * SelectToggleListener reads this on every click; it stays null when initObj gets no arguments,
   * and then clicks change nothing.
   */
  SelectionChecker listener;
  private View firstCell;
  private View secondCell;
  private View thirdCell;
  private View fourthCell;

  private ImageView firstImage;
  private ImageView secondImage;
  private ImageView thirdImage;
  private ImageView fourthImage;

  private View firstBadge;
  private View secondBadge;
  private View thirdBadge;
  private View fourthBadge;
  private DisplayImageOptions displayOptions = ViewUtils.createDisplayOptions(2130837922, 80);

  public AlbumRowViewHolder() {
  }

  /**
   * Only the first argument is used, and it must be a SelectionChecker or the cast throws.
   */
  public void initObj(Object[] objs)
  {
    if ((objs != null) && (objs.length > 0))
      this.listener = ((SelectionChecker)objs[0]);
  }

  public int layoutId() {
    return 2130903337;
  }

  /**
   * Each cell is a copy of the same sub-layout, so its image and badge are found by the same two
   * ids searched inside that cell rather than in the whole row.
   */
  public void inflateUI(View view) {
    this.firstCell = view.findViewById(R.id.cell_common_folder_row_first);
    this.firstImage = ((ImageView)this.firstCell.findViewById(R.id.iv_list_cell_image));
    this.firstBadge = this.firstCell.findViewById(R.id.iv_list_cell_selected);
    this.secondCell = view.findViewById(R.id.cell_common_folder_row_second);
    this.secondImage = ((ImageView)this.secondCell.findViewById(R.id.iv_list_cell_image));
    this.secondBadge = this.secondCell.findViewById(R.id.iv_list_cell_selected);
    this.thirdCell = view.findViewById(R.id.cell_common_folder_row_third);
    this.thirdImage = ((ImageView)this.thirdCell.findViewById(R.id.iv_list_cell_image));
    this.thirdBadge = this.thirdCell.findViewById(R.id.iv_list_cell_selected);
    this.fourthCell = view.findViewById(R.id.cell_common_folder_row_fourth);
    this.fourthImage = ((ImageView)this.fourthCell.findViewById(R.id.iv_list_cell_image));
    this.fourthBadge = this.fourthCell.findViewById(R.id.iv_list_cell_selected);
  }

  /**
   * The item must be a PhotoGroup. Only the first four media items are shown: a group of six fills
   * all cells and leaves out the last two.
   */
  public void refreshItem(Object item, int position, int count) {
    PhotoGroup group = (PhotoGroup)item;
    List<MediaItem> items = group.getItems();
    // INVISIBLE rather than GONE keeps the empty cells' space in the layout.
    if ((items == null) || (items.size() <= 0)) {
      this.firstCell.setVisibility(View.INVISIBLE);
      this.secondCell.setVisibility(View.INVISIBLE);
      this.thirdCell.setVisibility(View.INVISIBLE);
      this.fourthCell.setVisibility(View.INVISIBLE);
      return;
    }
    MediaItem media;
    if (items.size() > 0) {
      media = (MediaItem)items.get(0);
      // The media holds a local path, so it is turned into a file URI for the image loader.
      ImageLoader.getInstance().displayImage("file://" + media.getFilePath(), this.firstImage, this.displayOptions);
      // 0 is View.VISIBLE and 8 is View.GONE, so the badge shows only for selected items.
      this.firstBadge.setVisibility(media.isSelected() ? 0 : 8);
      this.firstCell.setVisibility(View.VISIBLE);
      this.firstCell.setTag(media);
      this.firstCell.setOnClickListener(createClickListener(this.firstBadge, media));
    }
    else {
      this.firstCell.setTag(null);
      this.firstCell.setOnClickListener(null);
      this.firstCell.setVisibility(View.INVISIBLE);
    }
    // For a group of two items, this check and the next fail, so the third and fourth cells are
    // hidden with their tag and listener cleared.
    if (items.size() >= 2) {
      media = (MediaItem)items.get(1);
      ImageLoader.getInstance().displayImage("file://" + media.getFilePath(), this.secondImage, this.displayOptions);
      this.secondBadge.setVisibility(media.isSelected() ? 0 : 8);
      this.secondCell.setVisibility(View.VISIBLE);
      this.secondCell.setTag(media);
      this.secondCell.setOnClickListener(createClickListener(this.secondBadge, media));
    }
    else {
      // Rows are reused, so clearing matters: a stale tag would let updateSelection match an item
      // no longer shown, and a stale listener would toggle it.
      this.secondCell.setOnClickListener(null);
      this.secondCell.setTag(null);
      this.secondCell.setVisibility(View.INVISIBLE);
    }
    if (items.size() >= 3) {
      media = (MediaItem)items.get(2);
      ImageLoader.getInstance().displayImage("file://" + media.getFilePath(), this.thirdImage, this.displayOptions);
      this.thirdBadge.setVisibility(media.isSelected() ? 0 : 8);
      this.thirdCell.setVisibility(View.VISIBLE);
      this.thirdCell.setTag(media);
      this.thirdCell.setOnClickListener(createClickListener(this.thirdBadge, media));
    }
    else {
      this.thirdCell.setOnClickListener(null);
      this.thirdCell.setTag(null);
      this.thirdCell.setVisibility(View.INVISIBLE);
    }
    if (items.size() >= 4) {
      media = (MediaItem)items.get(3);
      ImageLoader.getInstance().displayImage("file://" + media.getFilePath(), this.fourthImage, this.displayOptions);
      this.fourthBadge.setVisibility(media.isSelected() ? 0 : 8);
      this.fourthCell.setVisibility(View.VISIBLE);
      this.fourthCell.setTag(media);
      this.fourthCell.setOnClickListener(createClickListener(this.fourthBadge, media));
    }
    else {
      this.fourthCell.setTag(null);
      this.fourthCell.setOnClickListener(null);
      this.fourthCell.setVisibility(View.INVISIBLE);
    }
  }

  // Copies the selection state onto the cell showing the same item and updates its badge.
  public final boolean updateSelection(MediaItem item) {
    // Cells are scanned from first to fourth and the method returns true at the first cell whose
    // tagged item has the same id. It returns false for a null item or when no cell shows the
    // item, and untagged empty cells are skipped.
    boolean bool = false;
    if (item != null) {
      MediaItem tagged;
      if (this.firstCell.getTag() != null) {
        tagged = (MediaItem)this.firstCell.getTag();
        if (tagged.getId() == item.getId()) {
          // The tagged object is the same one the cell's click listener holds, so updating it in
          // place keeps both in step.
          tagged.setSelected(item.isSelected());
          this.firstCell.setTag(tagged);
          this.firstBadge.setVisibility(item.isSelected() ? 0 : 8);
          return true;
        }
      }
      if (this.secondCell.getTag() != null) {
        tagged = (MediaItem)this.secondCell.getTag();
        if (tagged.getId() == item.getId()) {
          tagged.setSelected(item.isSelected());
          this.secondCell.setTag(tagged);
          this.secondBadge.setVisibility(item.isSelected() ? 0 : 8);
          return true;
        }
      }
      if (this.thirdCell.getTag() != null) {
        tagged = (MediaItem)this.thirdCell.getTag();
        if (tagged.getId() == item.getId()) {
          tagged.setSelected(item.isSelected());
          this.thirdCell.setTag(tagged);
          this.thirdBadge.setVisibility(item.isSelected() ? 0 : 8);
          return true;
        }
      }
      if (this.fourthCell.getTag() != null) {
        tagged = (MediaItem)this.fourthCell.getTag();
        if (tagged.getId() == item.getId()) {
          tagged.setSelected(item.isSelected());
          this.fourthCell.setTag(tagged);
          this.fourthBadge.setVisibility(item.isSelected() ? 0 : 8);
          bool = true;
        }
      }
    }
    return bool;
  }

  /**
   * The badge, not the cell, is handed over, because the listener only changes the badge's
   * visibility.
   */
  private View.OnClickListener createClickListener(View badge, MediaItem item) { return new SelectToggleListener(this, item, badge); }


}
