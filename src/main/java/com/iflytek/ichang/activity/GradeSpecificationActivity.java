/*
 * Shows a user's level name, icon and credit from the intent extras above two tables, one of task
 * rewards and one of credit ranges per level. Both tables come from parallel static string arrays
 * that buildItems pairs index by index into GradeItem rows for GradeAdapter. The lists are
 * disabled, and a ScrollToTopRunnable is posted 200 ms after they are filled.
 */
package com.iflytek.ichang.activity;

import android.content.Intent;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.views.ScrollDisabledListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 等级规则说明
 */
public class GradeSpecificationActivity extends TitleBaseActivity {

	ScrollView       scrollContainer;
	private TextView levelTitleView, creditView, taskHeaderView, rewardHeaderView,
			creditHeaderView, rangeHeaderView, rangeTitleView;
	private ScrollDisabledListView        taskList, rangeList;

	private ImageView                           levelIconView; // 用户实力图标
	private TextView                            levelNameView; // 用户实力等级
	private String                              levelName, levelIcon;    // 用户实力等级
	private int                                 userId;
	private int                                 credit;

	/**
	 * taskNames and taskDescriptions are parallel, 10 entries each; index 0 is the column header
	 * row, and each later name goes with the description at the same index.
	 */
	private static final String[] taskNames         = {
			"奖励任务", "每日登陆", "绑定社交网站", "分享作品",
			"上传头像", "上传作品", "作品设置封面", "下载伴奏",
			"评论作品", "收到鲜花"
	};
	private static final String[] taskDescriptions  = {
			"奖励说明",
			"每天登录获得5个经验",
			"每绑定1个社交账号获得10经验，最高可获得50个经验（重复绑定不计入）",
			"分享作品到第三方社交应用，每分享1次获得1个经验，每天最多可获得10个经验",
			"上传头像获得20个经验（一次性）",
			"成功上传1个作品获得5个经验，每天最多可获得25个经验",
			"作品设置封面可获得1个经验，每天最多可获得20个经验",
			"成功下载1个伴奏获得1个经验，每天最多可获得10 个经验",
			"评论1个作品获得1个经验，每天最多可获得10个经验",
			"作品每收到10个鲜花获得1经验，每天最多可获得10个经验"
	};
	/**
	 * Parallel to creditRanges, 19 entries each, with index 0 as the header.
	 */
	private static final String[] levelNames        = {
			"等级名称", "音乐爱好者", "小小练习生", "业余歌手", "流浪艺人",
			"酒吧歌手", "歌坛新秀", "偶像歌手", "创作歌手", "人气歌手", "知名歌手",
			"实力唱将", "当红歌星", "著名歌星", "天王天后", "乐坛神话", "白银大艺术家",
			"黄金大艺术家", "钻石大艺术家"
	};

	/**
	 * Through "9801~11250" the upper bound of level n is 50·n², for example 50·4² = 800 for level
	 * 4; the last three ranges leave that pattern.
	 */
	private static final String[] creditRanges     = {
			"经验值",
			"0~50",
			"51~200",
			"201~450",
			"451~800",
			"801~1250",
			"1251~1800",
			"1801~2450",
			"2451~3200",
			"3201~4050",
			"4051~5000",
			"5001~6050",
			"6051~7200",
			"7201~8450",
			"8451~9800",
			"9801~11250",
			"11251~14250",
			"14251~19250",
			"19251~26250以上"
	};

	@Override
	protected final int getLayoutResId() {
		return R.layout.activity_user_grade_specification;
	}

	@Override
	protected final void initViews() {
		levelTitleView = (TextView) findViewById(R.id.user_level_title);
		creditView = (TextView) findViewById(R.id.user_level_credit);
		levelIconView = findViewByIdTyped(R.id.user_level_icon);
		levelNameView = findViewByIdTyped(R.id.user_level_name);
		scrollContainer = findViewByIdTyped(R.id.scroll_container);
		

		taskHeaderView = (TextView) findViewById(R.id.task_header_title);
		rewardHeaderView = (TextView) findViewById(R.id.reward_header_title);
		creditHeaderView = (TextView) findViewById(R.id.credit_header_title);

		rangeHeaderView = (TextView) findViewById(R.id.user_level_range_title);
		rangeTitleView = (TextView) findViewById(R.id.range_header_title);

		taskList = (ScrollDisabledListView) findViewById(R.id.task_list);
		rangeList = (ScrollDisabledListView) findViewById(R.id.range_list);
	}

	@Override
	protected final void initData() {
		setTitle(R.string.set_grade_title);

		Intent intent = getIntent();
		// A missing uid gives -1 and a missing credit gives 0; the title says "own level" only
		// when the uid matches a logged-in user.
		userId = intent.getIntExtra("uid", -1);
		levelIcon = intent.getStringExtra("levelIcon");
		levelName = intent.getStringExtra("levelName");
		credit = intent.getIntExtra("credit", 0);

		if (UserManager.getMyUserInfo() != null && userId == UserManager.getMyUserInfo().uid) {
			levelTitleView.setText(R.string.user_level_title);
		} else {
			levelTitleView.setText(R.string.user_level_title_other);
		}
		creditView.setText(String.format(getString(R.string.activity_ucenter_rank_title_credit), credit));
		ImageLoader.getInstance().displayImage(this.levelIcon, levelIconView);
		levelNameView.setText(levelName);

		taskHeaderView.setText(R.string.task_header_title);
		rewardHeaderView.setText(R.string.reward_header_title);
		creditHeaderView.setText(R.string.credit_header_title);

		// The task table passes 2 and the range table 1 as the adapter's last argument; each list
		// is disabled once its adapter is set.
		GradeAdapter taskAdapter = new GradeAdapter(this, buildItems(taskNames, taskDescriptions), 2);
		taskList.setAdapter(taskAdapter);
		taskList.setEnabled(false);

		rangeHeaderView.setText(R.string.user_level_range_title);
		rangeTitleView.setText(R.string.range_header_title);
		GradeAdapter rangeAdapter = new GradeAdapter(this, buildItems(levelNames, creditRanges), 1);
		rangeList.setAdapter(rangeAdapter);
		rangeList.setEnabled(false);

		// Posted from initData 200 ms later, so it runs after both adapters are in place.
		new Handler().postDelayed(new ScrollToTopRunnable(this), 200);
	}

	@Override
	protected final void initListeners() {
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Loops over names and indexes descriptions by the same position, so descriptions must be at
	 * least as long; the header pair becomes the first GradeItem.
	 */
	private List<GradeItem> buildItems(String[] names, String[] descriptions) {
		List<GradeItem> items = new ArrayList<>();
		for (int i = 0; i < names.length; i++) {
			items.add(new GradeItem(this, names[i], descriptions[i]));
		}
		return items;
	}
}
