/*
 * Runs on the given looper and turns activity messages into UI changes. what 0 builds the
 * single-line score text with a random tip chosen by score band. Other codes refresh the record
 * icons, open the result page, re-enable the accompany button, signal that the recorder is ready,
 * or hide the challenge tip. Messages that arrive after the activity starts finishing are ignored,
 * and unknown codes do nothing.
 */
package com.iflytek.ichang.activity.studio;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.View;

/**
 * 分数更新
 *
 */
final class ScoreMessageHandler extends Handler {
  final SongRecordActivity activity;

  public ScoreMessageHandler(SongRecordActivity songRecordActivity,
                             Looper looper) {
    super(looper);
    activity = songRecordActivity;
  }

  @Override
  public final void handleMessage(Message message) {
    if (activity.isFinishing()) return;
    switch (message.what) {
      case 0:
        // what 0 needs obj to be an Integer, which is what RecordProgressListener sends.
        int intObj = (Integer) message.obj;
        activity.lyricBuilder.clear();
        activity.lyricBuilder.append("单句得分 ");
        activity.lyricBuilder.append(message.obj + "分");
        activity.lyricBuilder.append("  ");
        // A score of 0 clears even the prefix, so resultText is set to empty text.
        if (intObj == 0) {
          activity.lyricBuilder.clear();
        } else if (intObj > 0 && intObj <= 20) {
          int length = activity.silentTips.length;
          activity.lyricBuilder.append(
              activity.silentTips[activity.random.nextInt(length)]);
        } else if (20 < intObj && intObj <= 40) {
          int length = activity.normalTips.length;
          activity.lyricBuilder.append(
              activity.normalTips[activity.random.nextInt(length)]);
        } else if (40 < intObj && intObj <= 60) {
          int length = activity.goodTips.length;
          activity.lyricBuilder.append(
              activity.goodTips[activity.random.nextInt(length)]);
        } else if (60 < intObj && intObj <= 75) {
          int length = activity.perfectTips.length;
          activity.lyricBuilder.append(
              activity.perfectTips[activity.random.nextInt(length)]);
        } else if (75 < intObj && intObj <= 90) {
          int length = activity.excellentTips.length;
          activity.lyricBuilder.append(activity.excellentTips[
              activity.random.nextInt(length)]);
        } else {
          int length = activity.greatTips.length;
          activity.lyricBuilder.append(activity.greatTips[
              activity.random.nextInt(length)]);
        }

        // Index 5 is the first character after the five-character prefix 单句得分 plus its space. For
        // 85 the two characters colored are 85; for 5 they are 5分.
        if (activity.lyricBuilder
            .length() > 7) {
          activity.lyricBuilder
              .setSpan(
                  new ForegroundColorSpan(
                      Color.parseColor("#dc3296")), 5, 7,
                  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The tag of skipTipLayout must be a Boolean. While it is true, the built text is kept off
        // resultText.
        if (!(Boolean) activity.skipTipLayout.getTag()) {
          activity.resultText
              .setText(activity.lyricBuilder);
        }
        break;
      case 1:
        activity.updateRecordIcons();
        break;
      case 4:
        activity.showResultPage();
        break;
      case 5:
        activity.accompanyButton.setClickable(true);
        break;
      case 6:
        activity.onRecorderReady();
        break;
      case 7:
        activity.challengeTipView.setVisibility(View.GONE);
        break;
    }
  }
}
