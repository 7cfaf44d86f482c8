/*
 * Screen for writing a comment on a work, or a reply to another comment, with emoji faces and
 * selectable comment labels. getLayoutResId reads the work uuid, the optional comment being
 * replied to and fromType from the extras. initViews binds views, initData loads faces and labels,
 * and initListeners wires handlers kept in small helper classes. Sending checks the length, then
 * submitComment posts a "comment" request guarded by the submitting flag and a five-second
 * throttle on the static lastCommentTime. The emoji panel and the keyboard are coordinated through
 * panelVisible, keyboardState and onResize.
 */
package com.iflytek.ichang.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.ichang.adapter.FacePagerAdapter;
import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.domain.CommentInfo;
import com.iflytek.ichang.domain.CommentLabel;
import com.iflytek.ichang.domain.FaceDetailInfo;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.items.FaceGridView;
import com.iflytek.ichang.items.FaceLoadCallback;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.utils.PreferenceUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ichang.views.FaceTextView;
import com.iflytek.ichang.views.FirstTagEditText;
import com.iflytek.ichang.views.GalleryScroll;
import com.iflytek.ichang.views.MvTagView;
import com.iflytek.ichang.views.OnResizeListener;
import com.iflytek.ichang.views.ResizeLayout;
import com.iflytek.ihou.chang.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 作品评论页面
 */
public class WorksCommentActivity extends TitleBaseActivity implements View.OnClickListener, OnResizeListener {
	/** 作品呢UUID **/
	private String uuid;
	private CommentInfo commentInfo;// 回复对象,如果是直接评论作品,该参数为空

	private ImageView faceToggle; 	// 表情切换
	private FrameLayout touchLayer; // 控制触摸图层
	ViewPager viewPager; 			// 表情翻页
	GalleryScroll gallery; 			// 表情分类滑动
	private View emojiPanel; 		// 表情面板
	private ResizeLayout resizeLayout; // 窗口大小改变图层
	private View defButton; 		// 默认
	private View emojiButton;		// emoji
	MvTagView tagView; 				// MV标签
	FirstTagEditText editText; 		// 编辑窗口
	TextView countText; 			// 字数提示
	
	private final int maxLength = 140; 	// 字数限制
	List<String> tags; 					// 选择标签数量
	List<CommentLabel> labels; 			// 标签列表
	/** 从哪个页面跳入, 1-代表从DT实验音频页面跳入, **/
	int fromType = 0;
	/**
	 * 键盘状态，0-键盘隐藏，控制键盘焦点显示，<br>
	 * 1-获得焦点设置完毕,准备输入，并将此值后置为0，<br>
	 * 2-键盘已经准备完毕标志,此时改变键盘状态就必须再有resize事件触发才知道，否则无从得知键盘状态
	 */
	int keyboardState=2;

	FaceLoadCallback listener= new FaceSelectListener(this);
	// 表情列表和对象
	List<FaceGridView> faceList;
	FacePagerAdapter facePagerAdapter;
	String sourceId;
	@Override
	protected final int getLayoutResId() {
		// Extras are read here, before any view is bound. Without extras the screen finishes but
		// still returns the layout id, leaving uuid null and fromType 0.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			uuid = bundle.getString("uuid");// 作品uuid
			commentInfo = (CommentInfo) bundle.getSerializable("commentInfo");
			fromType = bundle.getInt("fromType", 0);
		} else {
			finish();
		}
		return R.layout.works_comment_activity;
	}
	@Override
	protected final boolean isTitleEnabled() {
		return false;
	}
	public static void start(final Object object, final int requestCode, final String uuid, final CommentInfo commentInfo, final int fromType) {
		Context context = getAppContext(object);
		Intent intent = null;
		// A null context from getAppContext starts nothing.
		if (context == null) {
			return;
		}
		intent = new Intent(context, WorksCommentActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("commentInfo", commentInfo);
		bundle.putString("uuid", uuid);
		bundle.putInt("fromType", fromType);
		intent.putExtras(bundle);
		// A requestCode of -1 adds NEW_TASK and CLEAR_TOP. Any other value leaves the flags unset,
		// and the code is passed to startActivityCompat either way.
		if (-1 == requestCode) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		startActivityCompat(object, intent, requestCode);
	}

	public static void start(final Object object, final int requestCode, final String uuid, final int fromType) {
		// A null commentInfo makes submitComment send type "mv" without pid or to.
		start(object,requestCode,uuid,null,fromType);
	}

	@Override
	protected final void initViews() {
		faceToggle = (ImageView) findViewById(R.id.face_toggle_button);
		touchLayer = (FrameLayout) findViewById(R.id.layer_controller);
		viewPager = (ViewPager) findViewById(R.id.viewPager_emoji_choose);
		gallery = (GalleryScroll) findViewById(R.id.gallery_emoji);
		editText = (FirstTagEditText) findViewById(R.id.edittext_send_comment);
		countText = (TextView) findViewById(R.id.txt_len);
		tagView = (MvTagView) findViewById(R.id.label_gallery);
		// init runs here, before initData calls setTags on this view.
		tagView.init();
		emojiPanel = findViewById(R.id.emoji_choose_layer);
		resizeLayout = (ResizeLayout) findViewById(R.id.resize_layout);
		defButton = findViewById(R.id.emoji_gallery_one);
		emojiButton = findViewById(R.id.emoji_gallery_two);
		//初始化输入法焦点
		editText.setTagColor(getResources().getColor(R.color.tag_text_color));
		// The focus runnable runs 200 ms later on the edit text's queue rather than immediately.
		editText.postDelayed(new FocusInputRunnable(this), 200);
	}
	
	/**
	 * Static, so the five-second throttle in submitComment spans every instance of this screen.
	 * The initial 0 lets the first comment through.
	 */
	static long lastCommentTime = 0;
	/**
	 * Set once when the class is initialised, not each time the screen opens. initData measures
	 * elapsed time from it.
	 */
	static long initTime = System.currentTimeMillis();
	
	@Override
	protected final void initData() {
		// This empty labels list is replaced a few lines below by the cached list, which may be
		// null.
		labels = new ArrayList<CommentLabel>();
		tags = new ArrayList<String>();
		faceList = new ArrayList<FaceGridView>();
		facePagerAdapter = new FacePagerAdapter(faceList);
		
		setTitleText(commentInfo != null ? "回复评论" : "评论");
		setRightButtonMargin(10);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setBackgroundResource(0);
		rightButton.setText("发送");
		countText.setText("140");
		
		loadFaces("emoji");
		
		// 1. 先从缓存中加载可选择标签
		labels = PreferenceUtils.getInstance().getList("comment_label_list",CommentLabel.class);
		// A null cache leaves the tag view empty and forces the listTag request below. Cached
		// entries with a null tag are skipped.
		if (labels != null) {
			List<String> mvdata = new ArrayList<String>();
			for (CommentLabel tag : labels) {
				if(tag.tag != null){
					mvdata.add(tag.tag);
				}
			}
			tagView.setTags(mvdata);
		}
		if(commentInfo != null){
			editText.setHint("回复："+commentInfo.fromName);
		}
		// The listTag request goes out when nothing is cached, or when at most 5*60*1000 = 300000
		// ms have passed since initTime. Example: with a cache, opening the screen 2 minutes after
		// class initialisation still sends it, while at 6 minutes it is skipped.
		if(labels == null||System.currentTimeMillis()-initTime<=5*60*1000){
			// 2. 获取可选择标签。
			ApiRequest request = new ApiRequest("listTag");
			request.addParam("page", 1);
			request.addParam("limit", 20);
			request.addParam("type","comment");
			request.setCacheable(true);
			HttpRequestManager.sendRequest(context, request, new CommentLabelCallback(this));
		}
	}
	
	private void loadFaces(String group) {
		// A null or empty group loads nothing; otherwise a FaceLoadTask for that group is started.
		if(!StringUtils.isEmpty(group)){
			FaceLoadTask task = new FaceLoadTask(this, group);
			task.execute();
		}
	}

	@Override
	protected final void initListeners() {
		backButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		resizeLayout.setOnResizeListener(this);
		viewPager.setOnPageChangeListener(new FacePagerListener(this));
		// Gallery spacing is 5 dp converted to pixels for the device.
		gallery.setSpacing(ViewUtils.dip2px(context, 5));
		gallery.loadBitmaps(R.drawable.gallery_normal_bg, R.drawable.gallery_selected_bg);
		defButton.setOnClickListener(this);
		emojiButton.setOnClickListener(this);
		// The toggle's tag keeps the normal drawable id. setPanelVisible changes only the
		// background, not this tag.
		faceToggle.setTag(R.drawable.face_toggle_normal);
		touchLayer.setOnTouchListener(new InputTouchListener(this));
		editText.setOnClickListener(this);
		editText.addTextChangedListener(new CommentLengthWatcher(this));
		editText.setOnEditorActionListener(new EditorActionListener(this));
		CommentLabelClickListener labelClickListener = new CommentLabelClickListener(this);
		tagView.setOnTagClickListener(labelClickListener);
	}
	
	/**
	 * Marks a pending request to show the emoji panel once the keyboard has gone. onResize
	 * consumes it, and the back and edit-text paths clear it.
	 */
	boolean panelVisible=false;
	@Override
	public void onBackPressed() {
		// While the emoji panel shows, back only hides it; a second back leaves the screen.
		if(emojiPanel.getVisibility() == View.GONE){
			super.onBackPressed();
		}else{
			panelVisible=false;
			setPanelVisible(false);
		}
	}
	
	@Override
	public void onClick(View v) {
		if(v == backButton){
			// Analytics events in this method are reported only when the screen was opened with
			// fromType 1.
			if(1 == fromType){
				Analytics.onEvent("DTSYYP_006");
			}
			finish();
		}else if(v == rightButton){
			if(1 == fromType){
				Analytics.onEvent("DTSYYP_007");
			}
			// Length is measured by ViewUtils.getTextLength against maxLength. Over the limit only
			// a toast appears and nothing is sent.
			if(ViewUtils.getTextLength(editText.getText().toString()) > maxLength){
				ToastUtils.show("输入字符已经超出限制!");
			}else{
				String content = editText.getContentWithoutTag();
				submitComment(content);
			}
			
		}else if(v == editText){
			if(1 == fromType){
				Analytics.onEvent("DTSYYP_008");
			}
			// Hides the panel and cancels any pending panel show before the keyboard is requested.
			panelVisible = false;
			setPanelVisible(false);
			ViewUtils.showSoftInput(context, editText, true);
		}else if(v == defButton){
			// The two group buttons swap the select and no_select backgrounds, then reload faces
			// for "def" or "emoji".
			defButton.setBackgroundResource(R.drawable.select);
			emojiButton.setBackgroundResource(R.drawable.no_select);
			loadFaces("def");
		}else if(v == emojiButton){
			defButton.setBackgroundResource(R.drawable.no_select);
			emojiButton.setBackgroundResource(R.drawable.select);
			loadFaces("emoji");
		}
	}

	public final void insertFace(FaceDetailInfo facedata, Drawable bitmap) {
		// A face with a null code inserts nothing.
		if(facedata.code != null){
			// Inserts "[code]" at the cursor, with an ImageSpan over the whole bracketed text, so
			// the face shows as an image while the text keeps the code. key.length() + 2 counts
			// both brackets: code "abc" gives "[abc]" and a span from 0 to 5.
			int index = editText.getSelectionStart();
			Editable mEditable = editText.getText();
			String key = facedata.code;
			SpannableString spannableString = new SpannableString("[" + key + "]");
			ImageSpan mImageSpan = new ImageSpan(FaceTextView.scaleFace(this, bitmap));
			spannableString.setSpan(mImageSpan, 0, key.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			mEditable.insert(index, spannableString);
		}
	}
	
	/**
	 * 提交评论 <br>
	 * @param content 评论内容
	 */
	private void submitComment(String content) {
		// Trimmed text or at least one tag is enough. The prompt toast appears only when both are
		// missing.
		if (StringUtils.isEmpty(content != null ? content.trim() : null) && tags.size() == 0) {
			ToastUtils.show(getString(R.string.edittext_send_comment));
			return;
		}
		// A null or empty formatted result is sent as an empty string.
		String comment = StringUtils.formatContent(content);
		if(StringUtils.isEmpty(comment)){
			comment ="";
		}
		
		// The progress dialog is shown before the submitting and throttle checks. The throttle
		// path dismisses it again.
		if (super.dialog == null) {
			showMessageDialog("发布中...", true, null);
		} else {
			super.dialog.show();
		}
		final CommentInfo commentInfo = this.commentInfo;
		showMessageDialog("正在加载", true, null);
		
		// 提交评论操作
		if (!submitting) {
			// Requests within 5000 ms of lastCommentTime are refused. Example: last comment at
			// 10000 ms and now 13000 ms gives diff 3000, so op_fast is shown.
			long diff = System.currentTimeMillis() - lastCommentTime;
			if (diff < 5000) {
				dismissDialog();
				ToastUtils.show(R.string.op_fast);
				return;
			}
			// Blocks a second request while one is in flight; access$3300 clears it. While it is
			// set, a later call stops at this check.
			submitting = true;
			ApiRequest request = new ApiRequest("comment");

			// pid and to are added only for a reply. A direct comment on the work carries just
			// from, rid, type and content.
			if (commentInfo != null) {
				request.addParam("pid", commentInfo.uuid);
			}
			request.addParam("from", UserManager.getInstance().getCurUser().getId());
			if (commentInfo != null) {
				request.addParam("to", commentInfo.from);
			}
			request.addParam("rid", uuid);
			// 作品评论 type = mv, 评论评论 type = user
			request.addParam("type", (commentInfo == null) ? "mv" : "user");
			request.addParam("content", comment);
			// The whole tags list is sent, and only when it has entries.
			if (StringUtils.isNotEmpty(tags)) {
				request.addParam("tag", tags);
			}
			HttpRequestManager.sendRequest(context, request, new CommentPostCallback(this));
		}
	}

	/**
	 * Switches only the toggle background and the panel visibility; panelVisible is left to
	 * callers.
	 */
	void setPanelVisible(boolean visible){
		if(visible){
			faceToggle.setBackgroundResource(R.drawable.face_toggle_selected);
			emojiPanel.setVisibility(View.VISIBLE);
		}else{
			faceToggle.setBackgroundResource(R.drawable.face_toggle_normal);
			emojiPanel.setVisibility(View.GONE);
		}
	}
	
	@Override
	public final void onResize(int w, int h) {
		LogUtils.info("keyboard","OnResize h=" + w + "oldh=" + h);
		// A first argument smaller than the second is taken as the keyboard opening and resets
		// keyboardState to 2. A growth while in state 2 moves to 1 and, if a panel show is
		// pending, clears it and posts ShowFacePanelRunnable after 150 ms. Growths in state 1 do
		// nothing until the next shrink. Example: onResize(800, 1200) sets 2, then onResize(1200,
		// 800) sets 1 and shows a pending panel.
		if(w < h){// 高度变小：键盘弹出
			keyboardState = 2;
		}else if(2 == keyboardState){
			keyboardState=1;
			if(panelVisible){
				panelVisible = false;
				emojiPanel.postDelayed(new ShowFacePanelRunnable(this), 150);
			}
		}
	}
	
	/**
	 * 发表评论后更新时间
	 * @param time
	 */
	public static void setLastCommentTime(long time){
		// Static and public, so any caller can stamp the time shared with the throttle check in
		// submitComment across instances.
		lastCommentTime=time;
	}
	
	boolean submitting = false; 		// 评论提交标记

	/**
	 * Static bridge that lets helper classes run the private submitComment.
	 */
	static void access$2200(WorksCommentActivity activity, String content) {
		activity.submitComment(content);
	}

	/**
	 * Static bridge to setPanelVisible for helper classes.
	 */
	static void access$2300(WorksCommentActivity activity, boolean visible) {
		activity.setPanelVisible(visible);
	}

	/**
	 * Clears submitting so another comment can be sent. The return value is always false.
	 */
	static boolean access$3300(WorksCommentActivity activity) {
		activity.submitting = false;
		return false;
	}

}
