/*
 * A circular download-progress button built on ImageView. Both constructors run init, which turns
 * the Download registered under the item's key, when there is one, into a state number and a 0 to
 * 100 progress, picks the background, and sets up the main-looper handler, paint, icon and
 * internal click listener. onDraw reads those two fields: states 1 and 2 get a progress wedge with
 * a centred icon, and state 9 gets nothing over the background.
 */
package com.iflytek.ichang.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.iflytek.ichang.download.Download;
import com.iflytek.ichang.download.service.DownloadStatus;
import com.iflytek.ichang.downloads.DownloadItem;
import com.iflytek.ichang.downloads.DownloadJob;
import com.iflytek.ichang.downloads.DownloadListener;
import com.iflytek.ichang.downloads.DownloadManager;

public class DownloadButton extends ImageView {

	public DownloadButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DownloadButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private DownloadJob downloadHolder;
	private DownloadItem downloadItem;
	Handler handler;

	/**
	 * Overrides View's setter so the DownloadClickListener that init installs through super stays
	 * attached; the caller's listener is only stored in clickListener.
	 */
	@Override
	public void setOnClickListener(OnClickListener l) {
		clickListener = l;
	}

	public final DownloadItem getDownloadItem() {
		return downloadItem;
	}

	/**
	 * Creates the job once from the first item passed; later calls return that same job and ignore
	 * their argument.
	 */
	public final DownloadJob getDownloadHolder(DownloadItem item) {
		if (downloadHolder == null) {
			this.downloadHolder = new DownloadJob(item);
		}
		return this.downloadHolder;
	}

	int state = -1;
	private int progress = 0;
	DownloadListener statusHolder;

	private void init() {
		downloadItem = null;
		statusHolder = null;
		int backgroupRes = 2130838158;
		Download download = downloadItem == null ? null : DownloadManager.getInstance().getDownload(
				downloadItem.getDownloadKey());
		state = 0;
		progress = 0;
		if (download != null) {
			// The byte count is multiplied as a long before dividing, so large files do not
			// overflow int; 512 of 2048 bytes gives 25.
			progress = download.getTotalbytes() > 0 ? (int) (download.getCurrentbytes() * 100L / download
					.getTotalbytes()) : 0;
			if (progress <= 0) {
				progress = 0;
			} else if (progress >= 100) {
				progress = 100;
			}
			// Each listed status code maps to a state number that onDraw tests; codes not listed
			// keep state 0.
			int status = download.getStatus();
			if (192 == status) {
				state = 1;
			} else if (190 == status) {
				state = 2;

			} else if (195 == status) {
				state = 3;
				backgroupRes = 2130837666;

			} else if (196 == status) {
				state = 4;
				backgroupRes = 2130837666;
			} else if (199 == status) {
				state = 5;
				backgroupRes = 2130837666;
			} else if (198 == status) {
				state = 6;
				backgroupRes = 2130837666;
			} else if (DownloadStatus.isError(status)) {
				state = 7;
				backgroupRes = 2130837666;
			} else if (600 == status) {
				state = 9;
				backgroupRes = 0;
			} else if (193 == status
					|| 191 == status) {
				state = 8;
				backgroupRes = 2130837666;
			} else {
				backgroupRes = 2130837666;
			}
		} else {
			backgroupRes = 2130837666;
		}
		setBackgroundResource(backgroupRes);
		invalidate();

		handler = new DownloadHandler(this, Looper.getMainLooper());

		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		icon = BitmapFactory.decodeResource(getResources(),
				2130838159);
		arcBounds = new RectF();

		super.setOnClickListener(new DownloadClickListener(this));
		invalidate();
	}

	private Paint paint;
	private Bitmap icon;
	private RectF arcBounds;
	View.OnClickListener clickListener = null;

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (state == 9) {
			return;
		}
		if (state == 1 || state == 2) {
			paint.setColor(Color.parseColor("#65aef2"));
			int x = getWidth();
			int y = x / 2;
			// The arc box is a square of the view's width anchored at the top left, so a view that
			// is not square gets its circle aligned to the top.
			arcBounds.set(0, 0, x, x);
			// The wedge starts at twelve o'clock (-90 degrees) and sweeps clockwise in proportion
			// to progress: 25 gives 90 degrees and 100 a full disc.
			canvas.drawArc(arcBounds, -90, progress * 360 / 100, true, paint);

			// y is half the width, so the icon is centred in that same square.
			int iconTop = y - icon.getHeight() / 2;
			int iconLeft = y - icon.getWidth() / 2;

			canvas.drawBitmap(icon, iconLeft, iconTop, paint);
		}
	}

}
