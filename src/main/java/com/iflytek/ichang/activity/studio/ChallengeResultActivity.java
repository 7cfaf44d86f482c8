/*
 * Shows the outcome of a gold-coin singing challenge and reports it to the server. The score
 * extras are read before super.onCreate runs. initData averages them into a score, lights up to
 * five stars, and decides success above 60. It then picks the success or failure layout and calls
 * loadResult. On success the user can play the recommended singer's audio, tip that user 3 coins
 * once, open a chat, or leave. The static helper methods at the end let the listener objects
 * update the play button, retry the report, record the tip and start the coin animation.
 */
package com.iflytek.ichang.activity.studio;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.ichang.activity.ActivityStack;
import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.activity.user.UserChatActivity;
import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.domain.controller.GaussBlurImageLoaderListener;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.domain.im.ImUserInfo;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.player.mp3.Mp3Player;
import com.iflytek.ichang.utils.JsonUtils;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.views.ResultHeadView;
import com.iflytek.ichang.views.dialog.DialogUtils;
import com.iflytek.ihou.chang.R;
import com.iflytek.ihou.chang.app.ApiUrls;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

/**
 * One onClick switch serves every button: back, play, tip, sing again, retry and chat.
 */
public class ChallengeResultActivity extends TitleBaseActivity implements View.OnClickListener {

	ImageView singAgainButton;// 再唱一次

	ImageView chatButton;// 聊天
	ImageView giveCoinButton;// 打赏
	// 页面动画
	AnimationSet animationSet;

	LinearLayout animatedLayout;
	/**
	 * Count of scored units; initData divides totalScore by it, and 0 leaves the score at 0 rather
	 * than dividing by zero.
	 */
	private int scoreSize;

	private int totalScore;

	private Song song;

	/**
	 * Sent as the "sn" parameter of the gold end request in loadResult.
	 */
	private String snCode;

	/**
	 * 启动界面
	 * 
	 * @param context
	 */
	public static void launch(Context context, int scoreSize, int totalScore, Song song, String snCode) {
		// The extra keys here must match the ones onCreate checks; song is read back with
		// getSerializableExtra.
		Intent intent = new Intent(context, ChallengeResultActivity.class);

		intent.putExtra("scoreSize", scoreSize);
		intent.putExtra("totalScore", totalScore);
		intent.putExtra("song", song);
		intent.putExtra("mSnCode", snCode);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Each extra is read only when its key is present, so a missing one leaves the field at 0
		// or null.
		if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("scoreSize")) {
			scoreSize = getIntent().getIntExtra("scoreSize", 0);
		}
		if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("totalScore")) {
			totalScore = getIntent().getIntExtra("totalScore", 0);
		}
		if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("song")) {
			song = (Song) getIntent().getSerializableExtra("song");
		}
		if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("mSnCode")) {
			snCode = getIntent().getStringExtra("mSnCode");
		}
		super.onCreate(savedInstanceState);
	}

	private Mp3Player mp3Player;

	private ImageView resultImage;

	TextView messageText;
	private TextView songInfo;
	private TextView scoreText;

	private ImageView firstStar;
	private ImageView secondStar;
	private ImageView thirdStar;
	private ImageView fourthStar;
	private ImageView fifthStar;
	TextView resultMessage;

	FrameLayout resultLayout;
	ResultHeadView resultHead;

	private ImageView playButton;

	private ProgressBar playProgress;

	/**
	 * 返回赛歌房按钮
	 */
	ImageView retryButton;

	/**
	 * Set in initData when the average is above 60; it picks the layout, the "ok"/"fail" status
	 * sent to the server and what back navigation does.
	 */
	boolean succeeded = false;

	@Override
	protected final int getLayoutResId() {
		return 2130903196;
	}

	@Override
	protected final void initViews() {

		resultImage = (ImageView) findViewById(R.id.resultImage);
		messageText = (TextView) findViewById(R.id.messageText);
		songInfo = (TextView) findViewById(R.id.songInfo);
		scoreText = (TextView) findViewById(R.id.scoreText);

		firstStar = (ImageView) findViewById(R.id.firstStar);
		secondStar = (ImageView) findViewById(R.id.secondStar);
		thirdStar = (ImageView) findViewById(R.id.thirdStar);
		fourthStar = (ImageView) findViewById(R.id.fourthStar);
		fifthStar = (ImageView) findViewById(R.id.fifithStar);

		resultMessage = (TextView) findViewById(R.id.resultMessage);

		resultLayout = (FrameLayout) findViewById(R.id.resultLayout);

		resultHead = (ResultHeadView) findViewById(R.id.resultHead);

		playButton = (ImageView) findViewById(R.id.playButton);

		playProgress = (ProgressBar) findViewById(R.id.playProgress);

		retryButton = (ImageView) findViewById(R.id.retryButton);
		giveCoinButton = (ImageView) findViewById(R.id.giveCoinButton);
		singAgainButton = (ImageView) findViewById(R.id.singAgainButton);

		chatButton = (ImageView) findViewById(R.id.chatButton);
		animatedLayout = (LinearLayout) findViewById(R.id.animatedLayout);

	}

	/**
	 * Becomes true through access$2900 once a tip succeeds; it blocks a second tip and changes
	 * what back does.
	 */
	boolean tipped = false;

	@Override
	protected final void initData() {

		setTitleText("挑战结果");

		if (song != null) {
			songInfo.setText(song.name + " " + joinArtists(song.artist));
		}

		int score = 0;

		// Integer average, for example totalScore 250 over scoreSize 3 gives 83.
		if (scoreSize != 0) {
			score = totalScore / scoreSize;
		}

		scoreText.setText(score + "");

		// Thresholds are >0 one star, >20 two, >40 three, >60 four plus success, >80 five. The >40
		// and >60 checks are siblings under >20, so 45 gives three stars and failure, and 83 gives
		// all five.
		if (score > 0) {
			firstStar.setSelected(true);
			if (score > 20) {
				secondStar.setSelected(true);
				if (score > 40) {
					thirdStar.setSelected(true);
				}
				if (score > 60) {
					succeeded = true;
					fourthStar.setSelected(true);
					if (score > 80) {
						fifthStar.setSelected(true);
					}
				}
			}
		}

		if (succeeded) {
			resultHead.setSuccess(true);
			resultImage.setImageResource(2130838457);
			resultMessage.setText("意外的惊喜，感觉如何？喜欢就打赏一点金币吧");
			playButton.setVisibility(View.VISIBLE);
			singAgainButton.setVisibility(View.GONE);
		} else {
			// Failure hides every coin-related action and leaves only "sing again".
			resultHead.setSuccess(false);
			resultImage.setImageResource(2130838451);
			messageText.setText("没有获得金币");
			resultMessage.setText("真遗憾！刚刚错过了一次艳遇~继续加油吧");
			playButton.setVisibility(View.GONE);
			retryButton.setVisibility(View.GONE);
			giveCoinButton.setVisibility(View.GONE);
			singAgainButton.setVisibility(View.VISIBLE);
		}
		// The outcome is reported for both success and failure.
		loadResult();
	}

	/**
	 * 获取奖励金币结果
	 */
	final void loadResult() {
		showMessageDialog("加载中...", true, null);
		ApiRequest request = new ApiRequest(ApiUrls.goldEndApi);
		request.putString("uid", UserManager.getMyUserInfo().getId());
		request.putString("sn", snCode);
		request.putString("songId", song.uuid);
		if (succeeded) {
			request.putString("status", "ok");
		} else {
			request.putString("status", "fail");
		}

		HttpRequestManager.sendRequest(this, request, new GoldResultListener(this));
	}

	@Override
	protected final void initListeners() {
		backButton.setOnClickListener(this);

		playButton.setOnClickListener(this);

		retryButton.setOnClickListener(this);

		giveCoinButton.setOnClickListener(this);

		singAgainButton.setOnClickListener(this);

		chatButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// 返回赛歌房按钮
		case R.id.retryButton:
			DialogUtils.showDialog("", "看来这个结果还不够让您惊艳，没关系，再挑战一次试试手气吧", new String[] { "我要再考虑一下",
					"返回挑战主页" }, new ChallengeDialogStatListener(this), true, true, null);
			break;

		// 返回按钮
		case R.id.btnBack:
			Analytics.onEvent("JB012");
			// Returns straight to the challenge home unless the user both succeeded and already
			// tipped; only in that case a dialog suggests another try.
			if (!succeeded || !tipped) {
				// 返回有奖挑战主页面
				SingForGoldActivity.startClearTop(this);
			} else {
				// 鼓励重来一次
				DialogUtils.showDialog("额！不满意吗？", "没关系，再挑战1次，说不定会有意外的惊喜哦~", new String[] { "取消", "继续挑战" },
						new ChallengeDialogListener(this), true, true, null);
			}

			break;
		// 播放按钮
		case R.id.playButton:
			Analytics.onEvent("JB007");

			// A new player is built and prepared when none exists or the current one isn't
			// prepared; the progress spinner replaces the button until PlayerStateListener
			// reports. Otherwise the click toggles between pause and resume.
			if (mp3Player == null || !mp3Player.isPrepared()) {
				playProgress.setVisibility(View.VISIBLE);
				playButton.setVisibility(View.GONE);
				mp3Player = new Mp3Player(context);
				mp3Player.setCallback(new PlayerStateListener(this));
				mp3Player.setDataSource(audioUrl);
				mp3Player.prepare();
			} else {
				if (mp3Player.isPaused()) {
					mp3Player.resume();
					updatePlayButton(true);
				} else {
					mp3Player.pause();
					updatePlayButton(false);
				}
			}
			break;
		// 打赏按钮
		case R.id.giveCoinButton:
			// A tip is a fixed 3 gold from the current user to targetUserId; GiftResponseListener
			// handles the reply.
			if (!tipped) {
				Analytics.onEvent("JB009");

				showMessageDialog("加载中...", true, null);
				ApiRequest request = new ApiRequest(ApiUrls.goldTipApi);
				request.putString("from", UserManager.getMyUserInfo().getId());
				request.putInt("to", targetUserId);
				request.putInt("gold", 3);

				HttpRequestManager.sendRequest(this, request, new GiftResponseListener(this));
			} else {
				ToastUtils.showTip("金币已打赏完毕~");
			}

			break;
		// 再唱一次
		case R.id.singAgainButton:
			Analytics.onEvent("JB010");
			SingForGoldActivity.startClearTop(this);
			break;
		// 聊天按钮
		case R.id.chatButton:
			Analytics.onEvent("JB011");
			// 返回有奖挑战主页面
			ActivityStack.getInstance().finishAbove(SingForGoldActivity.class);
			// 启动聊天界面
			String testContent = "嘿~刚刚听了你唱的一首歌，真是太好听了，我把刚刚挑战《金币大作战》奖励的金币赠予了你3个，你可以用金币来制作超炫的MV哦  ^_^";
			UserChatActivity.startAutoSendChat(this, testContent,
					new ImUserInfo(targetUserId, targetAvatar, targetNickname));

			break;

		default:
			break;
		}

	}

	int targetUserId;

	String targetNickname;

	String targetAvatar;

	String audioUrl;

	/**
	 * Always hides the spinner and shows the button again; the tag is "start" while playing and
	 * "stop" while paused.
	 */
	private void updatePlayButton(boolean isPlaying) {
		playProgress.setVisibility(View.GONE);
		playButton.setVisibility(View.VISIBLE);
		if (isPlaying) {
			playButton.setImageResource(2130838449);
			playButton.setTag("start");
		} else {
			playButton.setImageResource(2130838450);
			playButton.setTag("stop");
		}
	}

	/**
	 * artist holds a JSON list of names, joined with commas: ["A","B"] gives "A,B". If parsing
	 * yields null, the result is an empty string.
	 */
	private static String joinArtists(String artist) {
		StringBuilder builder = new StringBuilder();
		List<String> array = (List<String>) JsonUtils.parseList(artist, String.class);
		if (array != null) {
			final int size = array.size();
			for (int i = 0; i < size; i++) {
				builder.append(array.get(i));
				if (i != size - 1) {
					builder.append(",");
				}
			}
		}
		return builder.toString();
	}

	@Override
	protected synchronized void onDestroy() {
		// Releases the player, if one was created, before the base teardown.
		if (mp3Player != null) {
			mp3Player.release();
		}
		mp3Player = null;
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		Analytics.onEvent("JB012");
		// Same choice as the title back button, but with ExitDialogListener. super.onBackPressed
		// is never called, so system back does not finish this screen by itself.
		if (!succeeded || !tipped) {
			// 返回有奖挑战主页面
			SingForGoldActivity.startClearTop(this);
		} else {
			// 鼓励再挑战一次
			DialogUtils.showDialog("额！不满意吗？", "没关系，再挑战1次，说不定会有意外的惊喜哦~", new String[] { "取消", "继续挑战" },
					new ExitDialogListener(this), true, true, null);
		}
	}

	/**
	 * Created on first use by getBlurLoader.
	 */
	ImageLoadingListener blurLoader = null;

	/**
	 * 按当前用户性别请求对方用户
	 */
	void requestTargetUser() {
		ApiRequest request = new ApiRequest(ApiUrls.goldUserRecommendApi);
		request.putString("gender", UserManager.getMyUserInfo().getGender());
		HttpRequestManager.sendRequest(this, request, new TargetUserListener(this));
	}

	// 播放状态变化
	static void access$1900(ChallengeResultActivity activity, boolean isPlaying) {
		activity.updatePlayButton(isPlaying);
	}

	// 重新请求挑战结果
	static void access$2400(ChallengeResultActivity activity) {
		activity.loadResult();
	}

	// 打赏成功：只能打赏一次
	static void access$2900(ChallengeResultActivity activity) {
		activity.tipped = true;
		activity.giveCoinButton.setVisibility(View.GONE);
	}

	// 打赏后的金币动画和提示
	static void access$3000(ChallengeResultActivity activity) {
		activity.messageText.setText("已打赏TA 3个金币");
		activity.playGoldAnimation();
	}

	/**
	 * 懒加载高斯模糊图片监听
	 */
	ImageLoadingListener getBlurLoader() {
		// Built once from fixed parameters and bound to resultLayout; later calls return the same
		// listener.
		if (blurLoader == null) {
			blurLoader = GaussBlurImageLoaderListener.getGaussBlurImageLoaderListener(20, 0.8F, false,
					resultLayout);
		}
		return blurLoader;
	}

	/**
	 * 播放金币缩放渐隐动画
	 */
	void playGoldAnimation() {
		// Clearing first restarts the animation even if it is still running. The set is built on
		// the first call and reused afterwards. It scales from 40% to full size about the centre
		// with deceleration while fading from opaque to transparent, both over 2 s in parallel.
		// AnimationSet(false) lets each part keep its own interpolator, and GoldAnimationListener
		// reacts to its events.
		animatedLayout.clearAnimation();
		animatedLayout.setVisibility(View.VISIBLE);
		if (animationSet != null) {
			animatedLayout.startAnimation(animationSet);
		} else {
			animationSet = new AnimationSet(false);
			animationSet.setAnimationListener(new GoldAnimationListener(this));
			ScaleAnimation scaleAnimation = new ScaleAnimation(0.4F, 1.0F, 0.4F, 1.0F, Animation.RELATIVE_TO_SELF,
					0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
			scaleAnimation.setDuration(2000L);
			scaleAnimation.setInterpolator(new DecelerateInterpolator());
			AlphaAnimation alphaAnimation = new AlphaAnimation(1.0F, 0.0F);
			alphaAnimation.setDuration(2000L);
			animationSet.addAnimation(scaleAnimation);
			animationSet.addAnimation(alphaAnimation);
			animatedLayout.startAnimation(animationSet);
		}
	}
}
