/*
 * Fills a works detail header with the author and chorus-partner info, flower senders, score, play
 * count and description, and handles its clicks. The constructor finds the views that are always
 * present and sets up the horizontal flower list. bindWorks then inflates either the chorus stub
 * or the normal stub, fills that mode's views, queries follow relations and calls loadFlowers.
 * Follow, unfollow and relation requests go through HttpRequestManager with callback objects that
 * hold this holder. followRequesting and flowerLoading block duplicate requests and are cleared
 * through the static helpers. pendingFollowButtons allows one relation query per button at a time.
 */
package com.iflytek.ichang.views;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.R;
import com.iflytek.ichang.activity.FlowerUserActivity;
import com.iflytek.ichang.activity.WorksDetailsActivity;
import com.iflytek.ichang.activity.album.ChorusListActivity;
import com.iflytek.ichang.activity.user.PersonCenterActivity;
import com.iflytek.ichang.adapter.ItemAdapter;
import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.domain.BaseUserInfo;
import com.iflytek.ichang.domain.FlowerUserList;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.items.FlowerUserItemView;
import com.iflytek.ichang.utils.RichTextUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ichang.views.dialog.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public final class UserInfoViewHolder implements View.OnClickListener
{
  /**
   * Comes from the bound view. Follow and unfollow cast it to WorksDetailsActivity, so those
   * actions require the view to live in that activity.
   */
  Context context;

  private View flowerContainer;
  TextView flowerHintText;
  private DisplayImageOptions defaultImageOptions;
  ItemAdapter flowerAdapter;
  HorizontalListView flowerList;
  /**
   * Backing list shared with flowerAdapter; setFlowers changes it in place so the adapter sees the
   * new entries.
   */
  List<FlowerUserList> flowerUsers;
  private TextView scoreText;
  private RatingBar ratingBar;

  private ImageView avatar;

  private TextView nicknameText;
  private ImageView genderIcon;
  private ImageView logoIcon;

  private TextView fansCountText;
  private TextView levelNameText;
  private ImageView levelIcon;

  private TextView flowerCountText;
  private TextView playCountText;
  private TextView descText;
  private TextView createTimeText;

  /**
   * Stays null until bindWorks runs; onClick ignores every click while it is null.
   */
  WorksInfo works;

  private Button followButton;

  private ViewStub normalStub;
  private ViewStub chorusStub;

  private ImageView chorusAvatar;
  private TextView chorusName;
  private ImageView chorusGenderIcon;
  private ImageView chorusLogoIcon;
  Button chorusFollowButton;

  private ImageView chorusPartnerAvatar;
  private TextView chorusPartnerName;
  private ImageView chorusPartnerGenderIcon;
  private ImageView chorusPartnerLogoIcon;
  Button chorusJoinButton;

  /**
   * Chooses the stub to inflate; only that mode's view fields are assigned, so the other set stays
   * null.
   */
  boolean isChorus;

  private long commentCountBase;

  /**
   * 0 means no cap; a positive value trims the list in setFlowers.
   */
  int flowerLimit = 0;

  /**
   * Holds the buttons whose checkRelation request is in flight; queryRelation skips any button
   * already listed.
   */
  List<Button> pendingFollowButtons = new ArrayList<>();
  /**
   * Allows one follow or unfollow request at a time across all buttons.
   */
  boolean followRequesting = false;

  boolean flowerLoading = false;

  /**
   * Guarded by followRequesting like followUser. It shows a progress dialog, then sends
   * unFollowUser with fid as the target and uid as the current user. UnfollowResultCallback
   * receives the button so it can update that button's state.
   */
  static void unfollowUser(UserInfoViewHolder holder, Button button, int userId) {
    if (holder.followRequesting) {
      return;
    }

    holder.followRequesting = true;
    ((WorksDetailsActivity)holder.context).showMessageDialog("请求中...", true, null);

    ApiRequest request = new ApiRequest("unFollowUser");
    request.addParam("fid", userId);
    request.addParam("uid", UserManager.getInstance().getCurUser().getId());

    HttpRequestManager.sendRequest(holder.context, request, new UnfollowResultCallback(holder, button));
  }

  /**
   * Resets the follow guard and always returns false, so a caller can return its result directly.
   */
  static boolean clearFollowRequesting(UserInfoViewHolder holder) {
    holder.followRequesting = false;
    return false;
  }

  /**
   * Resets the flower-loading guard and always returns false.
   */
  static boolean clearFlowerLoading(UserInfoViewHolder holder) {
    holder.flowerLoading = false;
    return false;
  }

  /**
   * The view must contain every id looked up here, because the following calls on the flower list
   * and container would fail on a missing view.
   */
  public UserInfoViewHolder(View view)
  {
    this.context = view.getContext();

    createTimeText = ((TextView)view.findViewById(R.id.tv_createTime));
    playCountText = ((TextView)view.findViewById(R.id.tv_playCount));
    descText = ((TextView)view.findViewById(R.id.tv_desc));

    flowerCountText = ((TextView)view.findViewById(R.id.id_flower_tv));
    flowerContainer = view.findViewById(R.id.id_flower_container);

    this.normalStub = ((ViewStub)view.findViewById(R.id.stub_user_info));
    this.chorusStub = ((ViewStub)view.findViewById(R.id.stub_chorus_user_info));

    this.flowerHintText = ((TextView)view.findViewById(R.id.tv_flower_hint));
    this.defaultImageOptions = ViewUtils.getDisplayOptions(R.drawable.default_logo_big);
    this.flowerList = ((HorizontalListView)view.findViewById(R.id.id_flowerlist));
    this.scoreText = ((TextView)view.findViewById(R.id.id_single_score));
    // Item clicks on the flower list are handled by FlowerUserClickListener with this holder.
    this.flowerList.setOnItemClickListener(new FlowerUserClickListener(this));

    this.ratingBar = ((RatingBar)view.findViewById(R.id.rb_future_single_score));
    this.flowerContainer.setOnClickListener(this);
    this.flowerUsers = new ArrayList<>();
    // The adapter is built over flowerUsers itself, so later in-place changes only need a notify
    // call.
    this.flowerAdapter = new ItemAdapter(this.context, this.flowerUsers);
    this.flowerAdapter.registerItem(FlowerUserItemView.class, this);
    this.flowerList.setItemAdapter(this.flowerAdapter);
    // After layout, ColumnFitLayoutListener works with this holder.
    this.flowerList.getViewTreeObserver().addOnGlobalLayoutListener(new ColumnFitLayoutListener(this));
  }

  public final void bindWorks(WorksInfo info)
  {
    // A works counts as chorus when subIrc is nonzero. Failing that, it counts when it has a
    // partner with a nonzero uid and is a chorus work or a chorus song work. The analytics event
    // fires only for the subIrc case.
    this.isChorus = (info.subIrc != 0);
    if (this.isChorus) {
      Analytics.onEvent("QJTJ021");
    }
    if (!this.isChorus) {
      this.isChorus = ((info.cUser != null) && (info.cUser.uid.intValue() != 0) && ((info.isChorusWork()) || (info.isChorusSongWork())));
    }
    this.works = info;
    boolean isChorusAccessor = this.isChorus;
    try {
      View rootView;
      // A ViewStub inflates only once. A repeat bindWorks throws here, the catch prints it, and
      // the views found earlier are kept.
      if (isChorusAccessor)
        rootView = this.chorusStub.inflate();
      else
        rootView = this.normalStub.inflate();

      if (isChorusAccessor) {
        this.chorusAvatar = ((ImageView)rootView.findViewById(R.id.iv_avatar));
        this.chorusName = ((TextView)rootView.findViewById(R.id.tv_name));
        this.chorusGenderIcon = ((ImageView)rootView.findViewById(R.id.iv_gender));
        this.chorusLogoIcon = ((ImageView)rootView.findViewById(R.id.iv_norLogs));
        this.chorusFollowButton = ((Button)rootView.findViewById(R.id.btn_follow));

        this.chorusPartnerAvatar = ((ImageView)rootView.findViewById(R.id.iv_avatar_partner));
        this.chorusPartnerName = ((TextView)rootView.findViewById(R.id.tv_name_partner));
        this.chorusPartnerGenderIcon = ((ImageView)rootView.findViewById(R.id.iv_gender_partner));
        this.chorusPartnerLogoIcon = ((ImageView)rootView.findViewById(R.id.iv_norLogs_partner));

        this.chorusJoinButton = ((Button)rootView.findViewById(R.id.btn_join_partner));

        this.chorusAvatar.setOnClickListener(this);
        this.chorusPartnerAvatar.setOnClickListener(this);
        this.chorusFollowButton.setOnClickListener(this);
        this.chorusJoinButton.setOnClickListener(this);
      } else {
        this.fansCountText = ((TextView)rootView.findViewById(R.id.followers_tv));
        this.genderIcon = ((ImageView)rootView.findViewById(R.id.id_user_gender));

        this.logoIcon = ((ImageView)rootView.findViewById(R.id.id_user_logo));

        this.avatar = ((ImageView)rootView.findViewById(R.id.iv_avatar));
        this.nicknameText = ((TextView)rootView.findViewById(R.id.tv_nickName));
        this.followButton = ((Button)rootView.findViewById(R.id.btn_follow_new));
        this.followButton.setOnClickListener(this);

        this.avatar.setOnClickListener(this);

        this.levelNameText = ((TextView)rootView.findViewById(R.id.tv_level_name));

        this.levelIcon = ((ImageView)rootView.findViewById(R.id.iv_level_icon));
      }
    } catch (Exception localException) {
      localException.printStackTrace();
    }if (this.isChorus)
    {
      // 8 is View.GONE and 0 is View.VISIBLE. On the user's own works, the header URLs are
      // refreshed from their current profile and the follow button is hidden.
      if ((this.works != null) && (UserManager.getInstance().isLogin())) {
        int myId = UserManager.getMyUserInfo().getId().intValue();
        if (myId == this.works.uid) {
          this.works.header = UserManager.getMyUserInfo().getPoster();
          this.works.headerMiddle = UserManager.getMyUserInfo().getPosterMiddle();
          this.works.headerSmall = UserManager.getMyUserInfo().getPosterSmall();
          this.chorusFollowButton.setVisibility(8);
        } else {
          this.chorusFollowButton.setVisibility(0);
        }
        // The join button is hidden when the signed-in user is the partner of a subIrc-0 work, and
        // that partner's header is replaced with the user's small poster.
        if ((this.works.subIrc == 0) && (this.works.cUser != null) && (this.works.cUser.uid.intValue() == myId)) {
          this.works.cUser.header = UserManager.getMyUserInfo().getPosterSmall();
          this.chorusJoinButton.setVisibility(8);
        } else {
          this.chorusJoinButton.setVisibility(0);
        }
      } else {
        // When logged out, both buttons are shown.
        this.chorusFollowButton.setVisibility(0);
        this.chorusJoinButton.setVisibility(0);
      }

      // With a real partner, both buttons act as follow buttons. The join button is first set to
      // the "none" follow state, then the partner's relation is queried. Both avatars load at
      // 100×100 through dropPicture.
      if ((this.works.subIrc == 0) && (this.works.cUser != null) && (this.works.cUser.uid.intValue() != 0))
      {
        queryRelation(this.chorusFollowButton, this.works.uid);
        ViewUtils.setFollowState("none", this.chorusJoinButton, false);
        queryRelation(this.chorusJoinButton, this.works.cUser.uid.intValue());

        ImageLoader.getInstance().displayImage(BaseUserInfo.dropPicture(this.works.headerSmall, 100, 100), this.chorusAvatar, this.defaultImageOptions);
        ImageLoader.getInstance().displayImage(BaseUserInfo.dropPicture(this.works.cUser.header, 100, 100), this.chorusPartnerAvatar, this.defaultImageOptions);

        this.chorusName.setText(this.works.nickname);
        ViewUtils.showGenderAndLogos(this.chorusGenderIcon, this.chorusLogoIcon, this.works.gender, this.works.logos);

        this.chorusPartnerName.setText(this.works.cUser.nickname);
        ViewUtils.showGenderAndLogos(this.chorusPartnerGenderIcon, this.chorusPartnerLogoIcon, this.works.cUser.gender, this.works.cUser.getLogos());
      }
      else {
        // Without a partner, the join button becomes a white-text "join chorus" action, and the
        // partner name slot shows how many times the song was sung in chorus.
        queryRelation(this.chorusFollowButton, this.works.uid);

        ImageLoader.getInstance().displayImage(BaseUserInfo.dropPicture(this.works.headerSmall, 100, 100), this.chorusAvatar, this.defaultImageOptions);

        this.chorusName.setText(this.works.nickname);
        ViewUtils.showGenderAndLogos(this.chorusGenderIcon, this.chorusLogoIcon, this.works.gender, this.works.logos);

        this.chorusJoinButton.setBackgroundResource(R.drawable.sn_btn_challenge);
        this.chorusJoinButton.setTextColor(-1);
        this.chorusJoinButton.setVisibility(0);
        this.chorusJoinButton.setText(" 加入合唱 ");
        this.chorusJoinButton.setTextSize(13.0F);

        this.chorusPartnerName.setText("合唱过" + this.works.singCount + "次");
        this.chorusPartnerName.setTextColor(this.chorusPartnerName.getResources().getColor(R.color.btn_login_red_bg));
      }
    } else {
      // Normal mode shows the level, avatar, nickname, gender, logos and fan count of the author.
      this.levelNameText.setText(this.works.levelName);
      ViewUtils.setLevelIcon(this.levelIcon, this.works.level);

      ImageLoader.getInstance().displayImage(this.works.headerSmall, this.avatar, this.defaultImageOptions);

      this.nicknameText.setText(this.works.nickname);
      ViewUtils.showGenderAndLogos(this.genderIcon, this.logoIcon, this.works.gender, this.works.logos);

      this.fansCountText.setText(this.works.fansNum + "个粉丝");
      if (UserManager.getInstance().isLogin()) {
        // The follow button is hidden on the user's own works, or when UserManager.isMiguUser is
        // true for works.uid.
        if ((UserManager.getMyUserInfo().getId().intValue() == this.works.uid) || (UserManager.isMiguUser(this.works.uid))) {
          this.followButton.setVisibility(8);
        } else {
          queryRelation(this.followButton, this.works.uid);
        }
      } else {
        // queryRelation sends nothing while logged out, so the button stays visible with whatever
        // tag it already has.
        this.followButton.setVisibility(0);
        queryRelation(this.followButton, this.works.uid);
      }
    }

    // Fields from here on are filled in both modes.
    this.createTimeText.setText(ViewUtils.formatTime(info.createAt));

    if (StringUtils.isEmpty(info.desc)) {
      this.descText.setVisibility(8);
    } else {
      RichTextUtils.setRichText(info.desc, this.descText, true);
      this.descText.setVisibility(0);
    }

    setFlowerCount(info.flowerCount);

    // Keeps commentCount from dropping below commentCountBase.
    if (info.commentCount < this.commentCountBase) {
      info.commentCount = this.commentCountBase;
    }

    // The score is hidden when it is zero or negative, and always hidden for chorus works.
    if ((info.score <= 0) || (this.isChorus)) {
      this.scoreText.setVisibility(8);
      this.ratingBar.setVisibility(8);
    } else {
      this.scoreText.setText(info.score + "分");
      this.ratingBar.setRating(ViewUtils.toRating(info.score));
    }

    this.playCountText.setText(info.playCount + "次播放");
    // Must come after works is set, because loadFlowers reads works.uuid.
    loadFlowers();
  }

  public final void setFlowers(List<FlowerUserList> paramList)
  {
    // Replaces the contents in place so flowerAdapter keeps the same list.
    this.flowerUsers.clear();
    this.flowerUsers.addAll(paramList);
    if (this.flowerUsers.size() == 0) {
      this.flowerList.setVisibility(8);
    } else {
      // Trims from the end. For example, 12 entries with a limit of 8 lose the last 4.
      if (this.flowerLimit > 0) {
        while (this.flowerUsers.size() > this.flowerLimit) {
          this.flowerUsers.remove(this.flowerUsers.size() - 1);
        }
      }
      this.flowerList.setVisibility(0);
    }
    this.flowerAdapter.notifyDataSetInvalidated();
  }

  public final void setFlowerCount(long count) {
    this.flowerCountText.setText(ViewUtils.formatCount(count));
  }

  public final void refresh()
  {
    // avatar is only set in normal mode, so the avatar refresh applies only there and only on the
    // user's own works.
    if ((this.avatar != null) && (this.works != null) && (UserManager.getInstance().isLogin()) && (UserManager.getMyUserInfo().getId().intValue() == this.works.uid))
    {
      this.works.header = UserManager.getMyUserInfo().getPoster();
      this.works.headerMiddle = UserManager.getMyUserInfo().getPosterMiddle();
      this.works.headerSmall = UserManager.getMyUserInfo().getPosterSmall();

      ImageLoader.getInstance().displayImage(this.works.headerSmall, this.avatar, this.defaultImageOptions);
    }

    // Updates the first flower entry sent by the current user whose poster no longer matches, then
    // stops. The adapter is notified only if that entry changed.
    if ((StringUtils.isNotEmpty(this.flowerUsers)) && (UserManager.getInstance().isLogin())) {
      int id = UserManager.getMyUserInfo().getId().intValue();
      boolean changed = false;
      for (FlowerUserList flowerUserList : this.flowerUsers) {
        if ((flowerUserList.from == id) && (flowerUserList.fromPoster != null) && (!flowerUserList.fromPoster.equals(UserManager.getMyUserInfo().getPoster())))
        {
          flowerUserList.fromPoster = UserManager.getMyUserInfo().getPoster();
          flowerUserList.fromPosterMiddle = UserManager.getMyUserInfo().getPosterMiddle();
          flowerUserList.fromPosterSmall = UserManager.getMyUserInfo().getPosterSmall();
          changed = true;
          break;
        }
      }
      if (changed) {
        this.flowerAdapter.notifyDataSetChanged();
      }
    }

    // Re-queries follow relations after a possible login or follow change.
    if ((this.works != null) && (UserManager.getInstance().isLogin()))
    {
      if (this.isChorus) {
        queryRelation(this.chorusFollowButton, this.works.uid);
        // The join button's relation is queried whenever a partner exists on a subIrc-0 work.
        if ((this.works.subIrc == 0) && (this.works.cUser != null))
          queryRelation(this.chorusJoinButton, this.works.cUser.uid.intValue());
      }
      else {
        int myId = UserManager.getMyUserInfo().getId().intValue();
        if (myId != this.works.uid) queryRelation(this.followButton, this.works.uid);
      }
    }
  }

  public static void resetState() {
  }

  public static void clearState() {
  }

  /**
   * Logged out does nothing, and the user's own id hides the button. Otherwise a checkRelation
   * request is sent for that single id, unless one is already pending for this button, and
   * FriendStatusCallback receives the button.
   */
  private void queryRelation(Button button, int userId) { if (UserManager.getInstance().isLogin()) {
      if (UserManager.getInstance().getCurUser().getId().intValue() == userId) {
        button.setVisibility(8);
      } else if (!this.pendingFollowButtons.contains(button)) {
        this.pendingFollowButtons.add(button);
        ApiRequest request = new ApiRequest("checkRelation");
        request.addParam("uid", UserManager.getInstance().getCurUser().getId());
        request.addParam("oids", new int[] { userId });
        request.addParam("time", System.currentTimeMillis());
        HttpRequestManager.sendRequest(this.context, request, new FriendStatusCallback(this, button));
      }
    }
  }

  /**
   * Only one follow request runs at a time. It logs an event, shows a progress dialog, then sends
   * followUser with fid as the target and uid as the current user.
   */
  private void followUser(Button button, int userId) {
    if (this.followRequesting) {
      return;
    }

    this.followRequesting = true;
    Analytics.onEvent("T005");
    ((WorksDetailsActivity)this.context).showMessageDialog("请求中...", true, null);

    ApiRequest request = new ApiRequest("followUser");
    request.addParam("fid", userId);
    request.addParam("uid", UserManager.getInstance().getCurUser().getId());

    HttpRequestManager.sendRequest(this.context, request, new FollowResultCallback(this, button));
  }

  @Override
  public final void onClick(View view)
  {
    // Clicks before bindWorks are ignored.
    if (this.works == null) return;

    if (view == this.avatar) {
      Analytics.onEvent("T003");
      PersonCenterActivity.start(this.context, this.works.uid);
    } else if (view == this.followButton) {
      if (!UserManager.getInstance().isLogin()) {
        UserManager.getInstance().login();
        return;
      }
      // Tag "right" or "none" means follow. Any other tag, including null, asks for confirmation
      // before unfollowing.
      String tag = (String)this.followButton.getTag();
      if (("right".equals(tag)) || ("none".equals(tag)))
        followUser(this.followButton, this.works.uid);
      else
        confirmUnfollow(this.followButton, this.works.uid);
    }
    else if (view == this.flowerContainer) {
      FlowerUserActivity.start(this.context, this.works.uuid, this.works.flowerCount);
    } else if (view == this.chorusAvatar) {
      Analytics.onEvent("T003");
      PersonCenterActivity.start(this.context, this.works.uid);
    } else if (view == this.chorusPartnerAvatar) {
      if ((this.works.cUser != null) && (this.works.cUser.uid.intValue() != 0)) {
        Analytics.onEvent("T003");
        PersonCenterActivity.start(this.context, this.works.cUser.uid.intValue());
      }
    }
    else if ((view == this.chorusFollowButton) && (view.getVisibility() == 0)) { if (!UserManager.getInstance().isLogin()) {
        UserManager.getInstance().login();
        return;
      }
      String tag = (String)view.getTag();
      if (("right".equals(tag)) || ("none".equals(tag)))
        followUser(this.chorusFollowButton, this.works.uid);
      else
        confirmUnfollow(this.chorusFollowButton, this.works.uid);
    }
    else if (view == this.chorusJoinButton)
    {
      // With a real partner, the join button follows or unfollows the partner. Without one, it
      // opens the chorus list for this works.
      if ((this.works.subIrc == 0) && (this.works.cUser != null) && (this.works.cUser.uid.intValue() != 0))
      {
        if (view.getVisibility() == 0) {
          if (!UserManager.getInstance().isLogin()) {
            UserManager.getInstance().login();
            return;
          }
          String tag = (String)view.getTag();
          if (("right".equals(tag)) || ("none".equals(tag)))
            followUser(this.chorusJoinButton, this.works.cUser.uid.intValue());
          else
            confirmUnfollow(this.chorusJoinButton, this.works.cUser.uid.intValue());
        }
      }
      else {
        Analytics.onEvent("JRBY_016");
        ChorusListActivity.start(view.getContext(), this.works);
      }
    }
  }

  void confirmUnfollow(Button button, int userId) {
    // Two-button confirmation asking whether to stop following this user. ConfirmDialogListener
    // receives the button and the user id.
    DialogUtils.showDialog(null, "确定不在关注此人？", new String[] { "取消", "确定" }, new ConfirmDialogListener(this, button, userId), true, true, null);
  }

  public final void loadFlowers()
  {
    // Skips the request while a previous load is still in flight.
    if (this.flowerLoading) return;
    this.flowerLoading = true;
    ApiRequest request = new ApiRequest("flowerListGroupByUser");
    request.addParam("mvid", this.works.uuid);
    request.addParam("page", 1);
    // Asks for page 1 only, with the request cache enabled; FlowerListCallback handles the result.
    request.setUseCache(true);
    HttpRequestManager.sendRequest(this.context, request, new FlowerListCallback(this));
  }
}
