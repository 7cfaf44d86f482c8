/*
 * One row of an MV template list. It shows the template's poster, name, photo count and duration,
 * and drives its download. initObj takes an item click listener and a DownloadListener.
 * refreshItem binds a Template, creates a new DownloadJob for it and calls updateProgress.
 * updateProgress reads the DownloadManager record, or the file on disk when there is no record,
 * into downloadStatus and chooses which views to show. onClick uses downloadStatus to make the MV,
 * start, pause or resume the download, and forwards poster clicks to the item listener.
 */
package com.iflytek.ichang.items;

import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.R;
import com.iflytek.ichang.activity.studio.TemplateActivity;
import com.iflytek.ichang.adapter.AdapterItem;
import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.domain.mv.Template;
import com.iflytek.ichang.download.Download;
import com.iflytek.ichang.download.service.DownloadStatus;
import com.iflytek.ichang.downloads.DownloadJob;
import com.iflytek.ichang.downloads.DownloadListener;
import com.iflytek.ichang.downloads.DownloadManager;
import com.iflytek.ichang.utils.FileUtils;
import com.iflytek.ichang.utils.MobileDataGate;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ScaleDownProcessor;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.utils.ViewUtils;

public class TemplateItem implements View.OnClickListener,
		AdapterItem {

	public ProgressBar progressBar;
	/**
	 * The package-visible fields from here to downloadCallback are read by
	 * TemplateDownloadCallback and TemplateEnableRunnable.
	 */
	Template template;
	DownloadJob downloadTask;
	ImageView posterView;
	private TextView nameText;
	private TextView picNumText;
	private TextView durationText;
	private ImageView picIcon;
	private ImageView durationIcon;
	View progressContainer;
	Button actionButton;
	View progressLayout;
	private TextView progressText;
	DownloadListener downloadCallback;
	private AdapterView.OnItemClickListener itemClickListener;

	/**
	 * Uses one placeholder drawable for loading, empty URI and failure. Images are cached in
	 * memory and on disk, decoded as RGB_565, pre-processed by ScaleDownProcessor(200, 200) and
	 * sampled down by an integer factor.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(2130837922).showImageForEmptyUri(2130837922)
			.showImageOnFail(2130837922).cacheInMemory(true).cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565).preProcessor(new ScaleDownProcessor(200, 200))
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.build();

	/**
	 * Reused for both labels and cleared before each use, so the photo-count text never runs into
	 * the duration text.
	 */
	private SpannableStringBuilder builder = new SpannableStringBuilder();
	private int position=0;
    /**
     * 0 means nothing is downloaded, and 600 means the template file is ready. Other values are
     * copied from Download.getStatus().
     */
    int downloadStatus = 0;

	public void initObj(Object... objects) {
		// If the varargs array is null the listener stays null. Otherwise objects[0] must be an
		// OnItemClickListener or null.
		itemClickListener = (AdapterView.OnItemClickListener) (objects != null ? objects[0]: null);
		// The second element is read only when StringUtils.length reports more than one argument.
		// With a single argument, downloadCallback stays null.
		downloadCallback = (StringUtils.length(objects) > 1 && objects != null) ? (DownloadListener) objects[1]: null;
	}

	public int layoutId() {
		return 2130903322;
	}

	public void inflateUI(View view) {
		progressLayout = view.findViewById(R.id.progressLayout);
		progressText = (TextView) view.findViewById(R.id.progressText);
		posterView = (ImageView) view.findViewById(R.id.poster);
		nameText = (TextView) view.findViewById(R.id.nameText);
		picNumText = (TextView) view.findViewById(R.id.picNumText);
		durationText = (TextView) view.findViewById(R.id.durationText);
		picIcon = (ImageView) view.findViewById(R.id.photoIcon);
		durationIcon = (ImageView) view.findViewById(R.id.durationIcon);
		progressContainer = view.findViewById(R.id.progressBarContainer);
		actionButton = (Button) view.findViewById(R.id.actionButton);
		// The button, progress bar and poster share this item as their click listener, and onClick
		// tells them apart by identity.
		actionButton.setOnClickListener(this);
		progressBar = (ProgressBar) view.findViewById(R.id.actionDownloadProgressBar);
				progressBar.setOnClickListener(this);
		posterView.setOnClickListener(this);
	}
	
	public void refreshItem(Object item, int pos, int currentPlayPos) {
		position = pos;
		template = (Template) item;
		// A new DownloadJob is built on every bind, so a recycled row always works with the
		// template it currently shows.
		downloadTask = new DownloadJob(template);
		ImageLoader.getInstance().displayImage(template.getPoster(), posterView, options);
		nameText.setText(template.getName());
		
		builder.clear();
		builder.append("可选");
		// For example, picNum 5 produces 可选5张照片合成MV.
		builder.append(template.getPicNum() + "");
		builder.append("张照片合成MV");
		picNumText.setText(builder);
		
		builder.clear();
		builder.append("时长: ");
		// For example, seconds 30 produces 时长: 30秒.
		builder.append(template.getSeconds() + "");
		builder.append("秒");
		durationText.setText(builder);
		// progressLayout is shown first, and updateProgress then settles the final visibility of
		// every view.
		progressLayout.setVisibility(View.VISIBLE);
		actionButton.setTag(template.getDownloadKey());
		// Must run after template is assigned, because updateProgress reads its download key and
		// file path.
		updateProgress();
	}
	
	public void onClick(View v) {
		// 制作or download
		if (v == actionButton) {
			// 600: the template has been downloaded
			if (600 == downloadStatus) {
                // Only a TemplateActivity context can make the MV. With any other context the
                // click has no effect.
                if (v.getContext() instanceof TemplateActivity){
                	Analytics.onEvent("MAKE_MV_COUNT");
                    // If there is no file path, the row falls back to the download state instead
                    // of making the MV.
                    if(template != null && StringUtils.hasText(template.getDownloadFilePath())){
                    	((TemplateActivity)v.getContext()).tryMakeMv(position);
                    }else{
                    	downloadStatus = 0;
                    	setActionState(false);
                    }
                }
            }else {
            	Analytics.onEvent("MV_TEMPLATE_DOWNLOAD");
                // Status 0 starts a new download, but only when the device is online. Otherwise a
                // toast is shown.
                if(downloadStatus == 0) {
                    if(!NetworkUtils.isConnected(v.getContext())) {
                    	ToastUtils.show(ViewUtils.getString(2131230941));
                    }else {
                        DownloadManager.getInstance().start(downloadTask, downloadCallback);
                    }
                }else {
                    // An active download is paused and the row shows the download button again.
                    // Any other recorded status goes through the mobile-data gate, whose callback
                    // resumes or restarts the download.
                    if(DownloadStatus.isDownloading(downloadStatus)) {
                    	DownloadManager.getInstance().pause(downloadTask);
                        setActionState(false);
                    }else {
                        // The callback is set first, so this row's callback is already registered
                        // when checkNetwork runs.
                        MobileDataGate.getInstance().setCallback(new TemplateDownloadCallback(this ,v));
                        MobileDataGate.getInstance().checkNetwork(v.getContext());
                    }
                }
            }
		}else if(v == progressBar) {
            // The progress bar pauses the download when DownloadStatus reports it as downloading
            // or the status is 193. Other statuses ignore the click.
            if(DownloadStatus.isDownloading(downloadStatus) || downloadStatus == 193) {
            	DownloadManager.getInstance().pause(downloadTask);
            }
        }else if (v == posterView && this.itemClickListener != null) {
			// The poster is disabled and re-enabled 500 ms later by TemplateEnableRunnable, so
			// repeated taps within that window are ignored.
			posterView.setEnabled(false);
			// Parent and view are passed as null, and the position is passed as both position and
			// id, so the listener can rely only on the position.
			this.itemClickListener.onItemClick(null, null, position, position);
			posterView.postDelayed(new TemplateEnableRunnable(this), 500L);
		}
	}

	public final void updateProgress() {
         // Looked up by the template's download key. A null result means DownloadManager has no
         // record for this template.
         Download t = DownloadManager.getInstance().getDownload(template.getDownloadKey());
        if (t != null) {
            // Computes the percentage from byte counts in long arithmetic. For example, 512 of
            // 2048 bytes gives 512*100/2048 = 25, and a zero or negative total gives 0.
            int progress = t.getTotalbytes() > 0 ? (int) (t.getCurrentbytes() * 100L / t.getTotalbytes()) : 0;
            // Clamps the value to 0..100, so -3 becomes 0 and 120 becomes 100.
            progress = progress <= 0 ? 0 : (progress < 100 ? progress : 100);
            progressText.setText(progress + "%");
            progressBar.setProgress(progress);
            downloadStatus = t.getStatus();
            if (600 == downloadStatus) {
                setActionState(true);
            // any status other than 190, 192 or 193 shows the download button
            }else if (190 != downloadStatus && 192 != downloadStatus && 193 != downloadStatus) {
                setActionState(false);
            }else{
                // Statuses 190, 192 and 193 keep both progress views visible and hide the action
                // button.
                progressLayout.setVisibility(View.VISIBLE);
                progressContainer.setVisibility(View.VISIBLE);
                actionButton.setVisibility(View.GONE);
            }
        } else {
        	 // With no manager record, a non-empty file at the download path counts as already
        	 // downloaded (600). Otherwise the status resets to 0.
        	 if (template != null && StringUtils.hasText(template.getDownloadFilePath()) && FileUtils.getFileSize(template.getDownloadFilePath()) > 0L) {
                 downloadStatus = 600;
                 setActionState(true);
             } else {
            	 downloadStatus = 0;
                 setActionState(false);
             }
        }
    }
	
	/**
	 * With ready true, the make button is shown and all progress views are hidden. With ready
	 * false, the download button is shown, progressLayout is hidden and progressContainer stays
	 * visible.
	 */
	private void setActionState(boolean ready) {
        if(ready) {
        	progressLayout.setVisibility(View.GONE);
            progressContainer.setVisibility(View.GONE);
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setBackgroundResource(2130837679);
            actionButton.setTextColor(actionButton.getContext().getResources().getColor(2131296405));
            actionButton.setText("制作");
        }else {
        	progressLayout.setVisibility(View.GONE);
        	progressContainer.setVisibility(View.VISIBLE);
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setBackgroundResource(2130837629);
            actionButton.setTextColor(actionButton.getContext().getResources().getColor(2131296401));
            actionButton.setText("下载");
        }
    }

}
