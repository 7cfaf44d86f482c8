/*
 * Draws the recording panel's status on its handler thread. Message 1 writes the progress line,
 * message 2 writes a sentence score with a random comment, and message 3 hides the record icon if
 * it still shows. Messages 1 and 2 rebuild the panel's shared statusText under its lock.
 */
package com.iflytek.ichang.views;

import com.iflytek.ihou.chang.R;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.iflytek.ichang.utils.StringUtils;

/**
 * 播放时的消息界面交互
 * 
 */
final class PanelHandler extends Handler
{
	final MvRecordPanel panel;
		PanelHandler(MvRecordPanel panel) {
			this.panel = panel;
		}

		@Override
		public final void handleMessage(Message msg) {
			switch (msg.what) {
			//正在录制
			case 1:
				final long play = this.panel.playPosition;
				synchronized (this.panel.statusText) {
					this.panel.statusText.clear();
					this.panel.statusText.append("正在录制  ");
					this.panel.statusText.append(StringUtils.formatTime(play));
					this.panel.statusText.append("/");
					this.panel.statusText.append(this.panel.totalTime);
					// One span object is reused, and setSpan moves it to the new range. The label
					// plus two spaces fills indices 0 to 5, so the span covers indices 5 to 10. If
					// formatTime gives a five-character time such as 01:05, then in 正在录制
					// 01:05/03:40 the span covers the second space and 01:05. The length check
					// keeps the span inside shorter text.
					if(this.panel.scoreColorSpan ==null){
						this.panel.scoreColorSpan =
								new ForegroundColorSpan(panel.context.getResources().getColor(R.color.greenDark));
					}
					//高亮的长度。。。。。
					if (this.panel.statusText.length() > 11)
						this.panel.statusText.setSpan(this.panel.scoreColorSpan, 5, 11,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					this.panel.statusView.setText(this.panel.statusText);
				}
				return;
			case 2:{
				final int score = msg.arg1;
				if (this.panel.scoreText.getVisibility() == View.GONE)
					this.panel.scoreText.setVisibility(View.VISIBLE);
				synchronized (this.panel.statusText) {
					this.panel.statusText.clear();
					this.panel.statusText.append("单句得分 ");
					this.panel.statusText.append(score+"分");
					this.panel.statusText.append("  ");
					// Bands are 0–20, 21–40, 41–60, 61–75 and 76–90; any other value, above 90 or
					// below 0, takes a perfect comment.
					if (score >= 0 && score <= 20) {
						final int slen = this.panel.scoreTextsLow.length;
						this.panel.statusText.append(this.panel.scoreTextsLow[this.panel.random.nextInt(slen)]);
					} else if (20 < score && score <= 40) {
						final int slen = this.panel.scoreTextsMid.length;
						this.panel.statusText.append(this.panel.scoreTextsMid[this.panel.random.nextInt(slen)]);
					} else if (40 < score && score <= 60) {
						final int slen = this.panel.scoreTextsGood.length;
						this.panel.statusText.append(this.panel.scoreTextsGood[this.panel.random.nextInt(slen)]);
					} else if (60 < score && score <= 75) {
						final int slen = this.panel.scoreTextsGreat.length;
						this.panel.statusText.append(this.panel.scoreTextsGreat[this.panel.random.nextInt(slen)]);
					} else if (75 < score && score <= 90) {
						final int slen = this.panel.scoreTextsHigh.length;
						this.panel.statusText.append(this.panel.scoreTextsHigh[this.panel.random.nextInt(slen)]);
					} else {
						final int slen = this.panel.scoreTextsPerfect.length;
						this.panel.statusText.append(this.panel.scoreTextsPerfect[this.panel.random.nextInt(slen)]);
					}
					//颜色  2个字
					this.panel.statusText.setSpan(new ForegroundColorSpan(Color.parseColor("#dc3296")), 5, 7,
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					// The label and its space fill indices 0 to 4, so the pink span over indices 5
					// to 7 covers two characters: 85 of 85分, 7分 for a score of 7, and 10 for a
					// score of 100.
					this.panel.scoreText.setText(this.panel.statusText);
				}
			}
			break;
			case 3:
				// The tag check skips the hide when a tap has already hidden the icon.
				if ((Boolean) this.panel.recordIcon.getTag()) {
					this.panel.onClick(this.panel.rootView);
				}
			}
		}
}
