/*
 * Shows one comment row in a list and handles taps on its avatar and praise count. The adapter
 * calls initObj first (optional list of praised comment uuids, plus span colors), then inflateUI
 * once per row view, then refreshItem each time a comment is bound. refreshItem builds coloured
 * reply and tag text into one shared builder and sets the praise icon from the uuid list. onClick
 * then acts on the comment bound last, adding to that same list when a praise is counted.
 */
package com.iflytek.ichang.items;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.activity.WorksDetailsActivity;
import com.iflytek.ichang.activity.user.DynamicDetailActivity;
import com.iflytek.ichang.activity.user.PersonCenterActivity;
import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.adapter.AdapterItem;
import com.iflytek.ichang.domain.BaseUserInfo;
import com.iflytek.ichang.domain.CommentInfo;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ReportApi;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ichang.views.FaceTextView;
import com.iflytek.ihou.chang.app.IchangApplication;
import com.iflytek.ihou.chang.app.R;

import java.util.List;

public class CommentItemView implements View.OnClickListener, AdapterItem {

	/**
	 * Last comment passed to refreshItem; onClick reads it, so a tap always acts on the comment
	 * the row currently shows.
	 */
	private CommentInfo comment;

	private DisplayImageOptions avatarOptions;
	private ImageView avatarView;
	private TextView nameView;
	private TextView timeView;
	private ImageView genderView;
	private ImageView badgeView;
	private FaceTextView contentView;
	private FaceTextView sourceContentView;
	private TextView praiseView;

	/**
	 * Kept by reference from initObj, so uuids added in onClick show up in the caller's list; null
	 * hides the praise control.
	 */
	private List<String> praisedUuids;

	/**
	 * Bounds are set in inflateUI because setCompoundDrawables draws a drawable only at the bounds
	 * it already has.
	 */
	private Drawable unpraisedIcon;
	private Drawable praisedIcon;

	private int tagColor = 0;
	private int replyColor = 0;
	/**
	 * Created lazily and reused: refreshItem fills it for the content line, then clears and
	 * refills it for the source line, so each use must start with delete.
	 */
	private SpannableStringBuilder builder;

	@Override
	public void initObj(Object... args) {
		// Only the first argument is read, as the praised-uuid list; no arguments leaves the list
		// null and the praise control hidden.
		if (StringUtils.isNotEmpty(args)) {
			praisedUuids = (List<String>) args[0];
		} else {
			praisedUuids = null;
		}
		// Span colors are resolved here, so initObj must run before refreshItem or the spans use
		// 0, a fully transparent color.
		tagColor = IchangApplication.getInstance().getResources().getColor(R.color.commont_tag_color);
		replyColor = IchangApplication.getInstance().getResources().getColor(R.color.comment_reply_fromname_color);
	}

	@Override
	public int layoutId() {
		return R.layout.item_comment;
	}

	@Override
	public void inflateUI(View view) {
		avatarOptions = ViewUtils.createImageOptions(R.drawable.default_avatar);

		avatarView = (ImageView) view.findViewById(R.id.img_avatar);
		genderView = (ImageView) view.findViewById(R.id.img_gender);
		badgeView = (ImageView) view.findViewById(R.id.img_badge);
		nameView = (TextView) view.findViewById(R.id.txt_comment_nickname);
		contentView = (FaceTextView) view.findViewById(R.id.txt_comment_content);
		timeView = (TextView) view.findViewById(R.id.txt_comment_time);
		sourceContentView = (FaceTextView) view.findViewById(R.id.txt_comment_source_content);
		praiseView = (TextView) view.findViewById(R.id.txt_praise_count);

		avatarView.setOnClickListener(this);
		praiseView.setOnClickListener(this);

		unpraisedIcon = view.getResources().getDrawable(R.drawable.comment_praise_unselected_icon);
		unpraisedIcon.setBounds(0, 0, unpraisedIcon.getIntrinsicWidth(), unpraisedIcon.getIntrinsicHeight());
		praisedIcon = view.getResources().getDrawable(R.drawable.comment_praise_selected_icon);
		praisedIcon.setBounds(0, 0, praisedIcon.getIntrinsicWidth(), praisedIcon.getIntrinsicHeight());
	}

	@Override
	public void refreshItem(Object o, int position, int viewType) {
		comment = (CommentInfo) o;

		timeView.setVisibility(View.VISIBLE);

		// The avatar is requested as an 80x80 thumbnail through dropPicture, with options that
		// fall back to default_avatar.
		ImageLoader.getInstance().displayImage(BaseUserInfo.dropPicture(comment.posterSmall, 80, 80), avatarView, avatarOptions);
		nameView.setText(comment.fromName);
		ViewUtils.setGenderAndLogos(genderView, badgeView, comment.gender, comment.logos);

		timeView.setText(ViewUtils.formatTime(comment.createAt));
		// Example: a reply to "Ann" with tag "#x" and content "hi" builds 回复Ann:#xhi, with "Ann:"
		// in replyColor and "#x" in tagColor.
		if (StringUtils.isNotEmpty(comment.tag)) {
			if (builder == null) {
				builder = new SpannableStringBuilder();
			}
			builder.delete(0, builder.length());
			if (comment.isReply) {
				builder.append("回复");
				SpannableString fromNameString = new SpannableString(comment.toName + ":");
				fromNameString.setSpan(new ForegroundColorSpan(replyColor), 0, fromNameString.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				builder.append(fromNameString);
			}
			// Only the first tag is shown; the rest of the list is ignored.
			String tag = comment.tag.get(0);
			SpannableString tagString = new SpannableString(tag);
			tagString.setSpan(new ForegroundColorSpan(tagColor), 0, tagString.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.append(tagString);
			// With null content the line ends after the reply prefix and tag.
			if (comment.content != null) {
				builder.append(contentView.setFaceText(comment.content));
			}
			contentView.setText(builder);

		} else {
			// Without a tag, replies still get the 回复 prefix and coloured target name; plain
			// comments go straight to setFaceText.
			if (comment.isReply) {
				if (builder == null) {
					builder = new SpannableStringBuilder();
				}
				builder.delete(0, builder.length());
				if (comment.isReply) {
					builder.append("回复");
					SpannableString fromNameString = new SpannableString(comment.toName + ":");
					fromNameString.setSpan(new ForegroundColorSpan(replyColor), 0, fromNameString.length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					builder.append(fromNameString);
				}
				if (comment.content != null) {
					builder.append(contentView.setFaceText(comment.content));
				}
				contentView.setText(builder);
			} else {
				contentView.setFaceText(comment.content);
			}
		}

		// isReply was also checked above, so one of the branches has already created the builder
		// before it is cleared here.
		if (comment.isReply) {
			builder.delete(0, builder.length());
			// The source line repeats the reply target, for example "Ann:", followed by the
			// source's first tag and its content.
			SpannableString fromNameString = new SpannableString(comment.toName + ":");
			fromNameString.setSpan(new ForegroundColorSpan(replyColor), 0, fromNameString.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.append(fromNameString);

			if (StringUtils.isNotEmpty(comment.sourceTag)) {
				String tag = comment.sourceTag.get(0);
				SpannableString tagString = new SpannableString(tag);
				tagString.setSpan(new ForegroundColorSpan(tagColor), 0, tagString.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				builder.append(tagString);
			}
			if (comment.sourceContent != null) {
				builder.append(sourceContentView.setFaceText(comment.sourceContent));
			}
			sourceContentView.setText(builder);
			sourceContentView.setVisibility(View.VISIBLE);
		} else {
			sourceContentView.setVisibility(View.GONE);
		}

		// A null list means initObj got no arguments, so the row has no praise control.
		if (praisedUuids == null) {
			praiseView.setVisibility(View.GONE);
		} else {
			praiseView.setVisibility(View.VISIBLE);
			praiseView.setCompoundDrawables(praisedUuids.contains(comment.uuid) ? praisedIcon : unpraisedIcon, null,
					null, null);
		}
		// A count of zero or below leaves the label empty, so only the icon shows; positive counts
		// go through formatCount.
		if (comment.praise <= 0) {
			praiseView.setText("");
		} else {
			praiseView.setText(ViewUtils.formatCount((long) comment.praise));
		}
	}

	@Override
	public void onClick(View v) {
		// The analytics event depends on the hosting activity: one event id inside
		// DynamicDetailActivity, another anywhere else.
		if (v == avatarView) {
			if (v.getContext() instanceof DynamicDetailActivity) {
				Analytics.onEvent("DTXQ_014");
			} else {
				Analytics.onEvent("T004");
			}

			PersonCenterActivity.start(v.getContext(), comment.from);
		} else if (v == praiseView) {
			Analytics.onEvent("ST_001");
			// A logged-out user is sent to login and the tap is not counted; they must tap again
			// after logging in.
			if (!UserManager.getInstance().isLogin()) {
				UserManager.getInstance().login();
			} else {
				// A comment is counted only if its uuid is not yet in the list, so repeat taps on
				// an already praised comment do nothing.
				if (StringUtils.isEmpty(praisedUuids)
						|| (StringUtils.isNotEmpty(praisedUuids) && !praisedUuids.contains(comment.uuid))) {
					// The count, label and icon update locally right away, before the report call
					// below.
					comment.praise++;

					praiseView.setText(comment.praise + "");
					praiseView.setCompoundDrawables(praisedIcon, null, null, null);
					praisedUuids.add(comment.uuid);
					// A WorksDetailsActivity host is also given the new count so its own copy
					// stays in sync.
					if (v.getContext() instanceof WorksDetailsActivity) {
						((WorksDetailsActivity) v.getContext()).updatePraise(comment.uuid, comment.praise);
					}
					// The praise is reported with the comment uuid and the current user's id and
					// token.
					ReportApi.reportUserLogin(comment.uuid, UserManager.getMyUserInfo().getId(), UserManager
							.getMyUserInfo().getToken());
				}
			}
		}
	}
}
