/*
 * Binds one LyricLine to a row view. The row at position 0 gets a dark translucent background,
 * white large text and a visible action button. Every other row gets small text, a transparent
 * background and a hidden button. Text sizes are computed once per inflated view in inflateUI and
 * reused on each refresh.
 */
package com.iflytek.ichang.views;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.iflytek.ichang.adapter.AdapterItem;
import com.iflytek.ichang.lyric.LyricLine;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ihou.chang.app.R;

public class ShareGridItemHolder implements AdapterItem {
  private View itemView;
  private TextView titleText;
  private Button actionButton;
  private LyricLine shareItem;
  private int largeTextSize = 16;
  private int smallTextSize = 16;

  @Override
  public void initObj(Object... args) {

  }

  @Override
  public int layoutId() {
    return R.layout.share_item_view;
  }

  @Override
  public void inflateUI(View view) {
    this.itemView = view;
    // Sizes start in pixels: if dpToPx(20) yields 40, small is 32. Dividing both by a
    // scaledDensity of 2 gives 20 and 16, the sp values that setTextSize(float) expects.
    largeTextSize = ViewUtils.dpToPx(20.0F);
    smallTextSize = (int) (largeTextSize * 0.8);
    float fontScale = view.getResources().getDisplayMetrics().scaledDensity;
    // Convert pixel sizes to sp values for setTextSize
    if (fontScale != 0) {
      smallTextSize = (int) (smallTextSize / fontScale);
      largeTextSize = (int) (largeTextSize / fontScale);
    }
    actionButton = (Button) view.findViewById(R.id.button_action);
    titleText = (TextView) view.findViewById(R.id.text_title);
  }

  @Override
  public void refreshItem(Object object, int position, int position1) {
    shareItem = (LyricLine) object;
    // Size, background and button visibility are set in both branches, so a recycled row does not
    // keep them from its previous position.
    if (position == 0){
      itemView.setBackgroundColor(Color.parseColor("#43000000"));
      actionButton.setVisibility(View.VISIBLE);
      titleText.setTextColor(Color.WHITE);
      titleText.setTextSize(largeTextSize);
    } else {
      titleText.setTextSize(smallTextSize);
      itemView.setBackgroundColor(Color.TRANSPARENT);
      actionButton.setVisibility(View.GONE);
    }
    titleText.setText(shareItem.getText());
  }
}
