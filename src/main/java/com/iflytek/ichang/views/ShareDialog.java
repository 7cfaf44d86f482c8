/*
 * Shows a share sheet anchored to the bottom of the screen. Its grid lists platform targets, plus
 * SMS and either a delete or a report entry depending on which show method is called. Each show
 * method stores the share parameters in fields and then calls show(), which rebinds the grid. A
 * grid tap lands in onClick, which dismisses the dialog, maps the tapped entry's drawable id to a
 * SHARE_MEDIA value and formats the text for SINA and SMS. It then calls the ShareHelper method
 * that shareType selects. Results return through shareCallback, a ShareDialogListener that reads
 * itemId and snsListener from this dialog and calls reportShare on success.
 */
package com.iflytek.ichang.views;

import android.app.Activity;
import android.app.Dialog;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.TextView;

import com.iflytek.share.ShareHelper;
import com.iflytek.ichang.activity.ActivityStack;
import com.iflytek.ichang.adapter.ItemAdapter;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.items.DrawableTextItem;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.utils.ScreenInfo;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ihou.chang.app.ApiUrls;
import com.iflytek.ihou.chang.app.IchangApplication;
import com.iflytek.ihou.chang.app.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class ShareDialog extends Dialog implements View.OnClickListener {
  private String shareId;
  private Object extraData;
  /**
   * Either a String shared as given or a Map from SHARE_MEDIA to ShareContent; onClick logs and
   * returns for any other value, including null.
   */
  private Object shareContent;
  private GridView gridView;
  private TextView titleView;
  private View cancelView;
  private View confirmView;
  private ItemAdapter adapter;
  /**
   * Set from ApiUrls.getShareUrl(itemId) by showShare or passed in by showSimpleShare;
   * showShortShare leaves whatever an earlier call stored.
   */
  private String shortUrl;
  /**
   * Starts as the app_name string resource; after showSimpleShare overwrites it, later shares keep
   * the overwritten value.
   */
  private String appName;
  /**
   * Grid entries as (drawable resource id, label) pairs. onClick switches on the drawable id read
   * from the tapped view's tag, so the ids must stay distinct. The show methods only ever append
   * to this list.
   */
  private List<Pair<Integer, String>> shareItems = new ArrayList<Pair<Integer, String>>();
  /**
   * The optional entries are created once and kept, so contains() finds them again and each is
   * appended at most once.
   */
  private Pair<Integer, String> deleteEntry;
  private Pair<Integer, String> reportEntry;
  private Pair<Integer, String> smsEntry;
  /**
   * Package-visible so ShareDialogListener can pass it to reportShare after a successful share.
   */
  String itemId;
  /**
   * Selects the ShareHelper call in onClick: 1 is shareWork, 2 is shareDuet, and 3 and 4 are
   * shareLink. Any other value formats and shares nothing.
   */
  private int shareType;
  /**
   * Receives the confirm view and the tapped delete or report entry, always after the dialog has
   * dismissed itself.
   */
  private View.OnClickListener clickListener;

  public final void setClickListener(View.OnClickListener clickListener) {
    this.clickListener = clickListener;
  }

  private ShareHelper shareHelper;

  /**
   * Passes the same shareCallback instance that onClick hands to every ShareHelper share call.
   */
  public final void cancelShare() {
    if (shareHelper != null) {
      shareHelper.removeListener(shareCallback);
    }
  }

  /**
   * Sizes the window to the full screen width at the bottom, sends cancel and confirm taps to
   * onClick and seeds the five platform entries. shareCallback is already assigned here because
   * field initializers run before the constructor body.
   */
  public ShareDialog(Activity activity) {
    super(activity, R.style.DrawerDialog);
    setContentView(R.layout.share_layout);
    Window window = this.getWindow();
    WindowManager.LayoutParams lp = window.getAttributes();
    lp.width = ScreenInfo.getInstance(getContext()).getScreenWidth();
    lp.gravity = Gravity.BOTTOM;
    window.setAttributes(lp);
    window.setWindowAnimations(R.style.DrawerAnimation);
    setCanceledOnTouchOutside(true);
    titleView = (TextView) findViewById(R.id.title);
    gridView = (GridView) findViewById(R.id.gridView);
    cancelView = findViewById(R.id.share_cancel);
    confirmView = findViewById(R.id.share_confirm);
    confirmView.setTag(3);
    shareHelper = new ShareHelper(activity);
    appName = activity.getApplicationContext().getString(R.string.app_name);
    shareItems.add(new Pair<Integer, String>(R.drawable.share_weixin, "微信"));
    shareItems.add(new Pair<Integer, String>(R.drawable.share_weixin_friend, "朋友圈"));
    shareItems.add(new Pair<Integer, String>(R.drawable.share_sina, "新浪微博"));
    shareItems.add(new Pair<Integer, String>(R.drawable.share_qq, "QQ好友"));
    shareItems.add(new Pair<Integer, String>(R.drawable.share_qzone, "QQ空间"));
    adapter = new ItemAdapter(activity.getApplicationContext(), shareItems);
    // This dialog is registered for DrawableTextItem rows; onClick's last branch treats every view
    // that is neither cancel nor confirm as a grid entry.
    adapter.registerItem(DrawableTextItem.class, this);
    cancelView.setOnClickListener(this);
    confirmView.setOnClickListener(this);
  }

  private SnsPostListener shareCallback = new ShareDialogListener(this);

  @Override
  public final void show() {
    // The adapter is set again on each show so the grid reflects any entries appended since it was
    // last displayed.
    gridView.setAdapter(adapter);
    super.show();
  }

  @Override
  public final void onClick(View v) {
    SHARE_MEDIA share_media = null;
    // Every branch dismisses first, so the sheet closes even when the share is then abandoned.
    if (v == cancelView) {
      dismiss();
    } else if (v == confirmView) {
      dismiss();
      if (clickListener != null) {
        clickListener.onClick(confirmView);
      }
    } else {
      dismiss();
      String shareStr = null;
      Map<SHARE_MEDIA, ShareContent> shareStrMap = null;
      // This type check runs before the tag switch, so delete and report taps reach clickListener
      // only when shareContent is a Map or a String.
      if (shareContent instanceof Map) {
        shareStrMap = (Map<SHARE_MEDIA, ShareContent>) shareContent;
      } else if (shareContent instanceof String) {
        shareStr = (String) shareContent;
      } else {
        LogUtils.log("未知的分享内容!");
        return;
      }
      // The tag is the tapped entry's drawable id. Delete and report return after forwarding the
      // tap, while the platform cases only pick share_media.
      switch ((Integer) v.getTag()) {
        case R.drawable.button_del:
          if (clickListener != null) {
            clickListener.onClick(v);
          }
          return;
        case R.drawable.button_accusations:
          if (clickListener != null) {
            clickListener.onClick(v);
          }
          return;
        case R.drawable.share_weixin:
          share_media = SHARE_MEDIA.WEIXIN;
          break;
        case R.drawable.share_weixin_friend:
          share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
          break;
        case R.drawable.share_sina:
          share_media = SHARE_MEDIA.SINA;
          break;
        case R.drawable.share_qq:
          // QQ and QZONE require the QQ client, checked through the activity on top of
          // ActivityStack; without it a toast is shown and nothing is shared.
          if (!ViewUtils.isQQInstalled(ActivityStack.getInstance().peekTop())) {
            ToastUtils.showTextRes(R.string.please_install_qq_first);
            return;
          }
          share_media = SHARE_MEDIA.QQ;
          break;
        case R.drawable.share_qzone:
          if (!ViewUtils.isQQInstalled(ActivityStack.getInstance().peekTop())) {
            ToastUtils.showTextRes(R.string.please_install_qq_first);
            return;
          }
          share_media = SHARE_MEDIA.QZONE;
          break;
        case R.drawable.button_messafe:
          share_media = SHARE_MEDIA.SMS;
          break;
      }
      // Only SINA and SMS are reformatted; other platforms receive shareStr unchanged. The prefix
      // is appName plus a space, or empty when appName is empty, and a non-empty shortUrl gets a
      // trailing space. SINA text is prefix, shareStr, a fixed tag and shortUrl; SMS text is
      // prefix, shareStr and shortUrl.
      if (shareStr != null) {
        String text = shareStr;
        switch (shareType) {
          case 1:
            if (SHARE_MEDIA.SINA == share_media) {
              text = String.format("%s%s （来自@乐享歌坊）查看详情>>%s",
                      StringUtils.isEmpty(appName)? "" : appName + " ", shareStr, StringUtils.isEmpty(shortUrl)? "" : shortUrl + " ");
            } else if (SHARE_MEDIA.SMS == share_media) {
              text = (StringUtils.isEmpty(appName)? "" : appName + " ") + shareStr + (StringUtils.isEmpty(shortUrl)? "" : shortUrl + " ");
            }
            shareHelper.shareWork(share_media, shareId, shortUrl, extraData, appName, text, shareCallback);
            break;
          case 2:
            if (SHARE_MEDIA.SINA == share_media) {
              text = String.format("%s%s （来自@乐享歌坊）查看详情>>%s",
                      StringUtils.isEmpty(appName)? "" : appName + " ", shareStr, StringUtils.isEmpty(shortUrl)? "" : shortUrl + " ");
            } else if (SHARE_MEDIA.SMS == share_media) {
              text = (StringUtils.isEmpty(appName)? "" : appName + " ") + shareStr + (StringUtils.isEmpty(shortUrl)? "" : shortUrl + " ");
            }
            shareHelper.shareDuet(share_media, shareId, shortUrl, extraData, appName, text, shareCallback);
            break;
          case 3:
            if (SHARE_MEDIA.SINA == share_media) {
              // Type 3 wraps appName in 【】 instead of following it with a space.
              text = String.format("%s%s @乐享歌坊，点击查看详情>>%s",
                      StringUtils.isEmpty(appName)? "" : "【" + appName + "】", shareStr, StringUtils.isEmpty(shortUrl)? "" : shortUrl + " ");
            } else if (SHARE_MEDIA.SMS == share_media) {
              // Type 3 SMS leaves out shareStr: with appName "App" and shortUrl "s/1" the text is
              // "App s/1 ", and with both empty it is the empty string.
              text = (StringUtils.isEmpty(appName)? "" : appName + " ") + (StringUtils.isEmpty(shortUrl)? "" : shortUrl + " ");
            }
            // The String branch passes shortUrl as the link argument and appName as the source.
            shareHelper.shareLink(share_media, appName, text, extraData, shortUrl, shareCallback);
            break;
          case 4:
            if (SHARE_MEDIA.SINA == share_media) {
              text = String.format("%s%s （来自@乐享歌坊）查看详情>>%s",
                      StringUtils.isEmpty(appName)? "" : appName + " ", shareStr, StringUtils.isEmpty(shortUrl)? "" : shortUrl + " ");
            } else if (SHARE_MEDIA.SMS == share_media) {
              text = (StringUtils.isEmpty(appName)? "" : appName + " ") + shareStr + (StringUtils.isEmpty(shortUrl)? "" : shortUrl + " ");
            }
            shareHelper.shareLink(share_media, appName, text, extraData, shortUrl, shareCallback);
            break;
        }
      } else {
        // Map branch: the chosen platform's entry is formatted the same way, with its sourceName
        // in place of appName and its content in place of shareStr. The result is written back
        // into content.content, changing the ShareContent object held in the caller's map.
        ShareContent content = shareStrMap.get(share_media);
        // Fall back to the default content when no platform-specific entry exists
        if (content == null) {
          content = shareStrMap.get("def_content_key");
        }
        switch (shareType) {
          case 1:
            if (SHARE_MEDIA.SINA == share_media) {
              content.content = String.format("%s%s （来自@乐享歌坊）查看详情>>%s",
                      StringUtils.isEmpty(content.sourceName) ? "" : content.sourceName + " ",
                      content.content, StringUtils.isEmpty(shortUrl) ? "" : shortUrl + " ");
            } else if (SHARE_MEDIA.SMS == share_media) {
              content.content = (StringUtils.isEmpty(content.sourceName) ? ""  : content.sourceName + " ") +
                      content.content + (StringUtils.isEmpty(shortUrl)? "" : shortUrl + " ");
            }
            shareHelper.shareWork(share_media, shareId, shortUrl, extraData, content.sourceName, content.content, shareCallback);
            break;
          case 2:
            if (SHARE_MEDIA.SINA == share_media) {
              content.content = String.format("%s%s （来自@乐享歌坊）查看详情>>%s",
                      StringUtils.isEmpty(content.sourceName) ? "" : content.sourceName + " ",
                      content.content, StringUtils.isEmpty(shortUrl) ? "" : shortUrl + " ");
            } else if (SHARE_MEDIA.SMS == share_media) {
              content.content = (StringUtils.isEmpty(content.sourceName) ? ""  : content.sourceName + " ") +
                      content.content + (StringUtils.isEmpty(shortUrl)? "" : shortUrl + " ");
            }
            shareHelper.shareDuet(share_media, shareId, shortUrl, extraData, content.sourceName, content.content, shareCallback);
            break;
          case 3:
            if (SHARE_MEDIA.SINA == share_media) {
              content.content = String.format("%s%s @乐享歌坊，点击查看详情>>%s",
                      StringUtils.isEmpty(content.sourceName) ? "" : "【" + content.sourceName +"】",
                      content.content, StringUtils.isEmpty(shortUrl) ? "" : shortUrl + " ");
            } else if (SHARE_MEDIA.SMS == share_media) {
              content.content = (StringUtils.isEmpty(content.sourceName) ? ""  : content.sourceName + " ") +
                      (StringUtils.isEmpty(shortUrl)? "" : shortUrl + " ");
            }
            // Here the link argument is content.extra instead of shortUrl.
            shareHelper.shareLink(share_media, content.sourceName, content.content, extraData, content.extra, shareCallback);
            break;
          case 4:
            if (SHARE_MEDIA.SINA == share_media) {
              content.content = String.format("%s%s （来自@乐享歌坊）查看详情>>%s",
                      StringUtils.isEmpty(content.sourceName)? "" : content.sourceName + " ",
                      content.content, StringUtils.isEmpty(shortUrl)? "" : shortUrl + " ");
            } else if (SHARE_MEDIA.SMS == share_media) {
              content.content = (StringUtils.isEmpty(content.sourceName)? ""  : content.sourceName + " ") +
                      content.content + (StringUtils.isEmpty(shortUrl)? "" : shortUrl + " ");
            }
            shareHelper.shareLink(share_media, content.sourceName, content.content, extraData, content.extra, shareCallback);
            break;
        }
      }
    }
  }

  SnsPostListener snsListener;

  public final void setSnsListener(SnsPostListener snsListener) {
    this.snsListener = snsListener;
  }

  /**
   * Sends an incMvShare request with the item id and platform name. The "from" field is the
   * logged-in user's id, or 0 when no user is logged in, and EmptyHttpCallback discards the
   * response.
   */
  public static void reportShare(String mid, String platform) {
    ApiRequest request = new ApiRequest("incMvShare");
    request.putString("mid", mid);
    request.putString("platform", platform);
    if (UserManager.getInstance().isLogin()) {
      request.putObject("from", UserManager.getInstance().getCurUser().getId());
    } else {
      request.putInt("from", 0);
    }
    HttpRequestManager.sendRequest(IchangApplication.getInstance(), request, new EmptyHttpCallback());
  }

  /**
   * Four-column variant for an item: it stores the share parameters, derives shortUrl from itemId,
   * hides the title and appends SMS plus delete when isSelected is true, or report otherwise.
   * Entries are never removed, so a sheet shown earlier with the other isSelected value keeps that
   * entry as well.
   */
  public final void showShare(String itemId, String shareId, Object extraData, Object shareContent, int type, boolean isSelected) {
    this.shareType = type;
    this.itemId = itemId;
    this.shareId = shareId;
    this.shortUrl = ApiUrls.getShareUrl(itemId);
    this.extraData = extraData;
    this.shareContent = shareContent;
    this.titleView.setVisibility(View.GONE);
    this.gridView.setNumColumns(4);
    if (smsEntry == null) {
      smsEntry = new Pair<Integer, String>(R.drawable.button_messafe, "短信");
    }
    if (!shareItems.contains(smsEntry)) {
      shareItems.add(smsEntry);
    }
    if (isSelected) {
      if (deleteEntry == null) {
        deleteEntry = new Pair<Integer, String>(R.drawable.button_del, "删除");
      }
      if (!shareItems.contains(deleteEntry)) {
        shareItems.add(deleteEntry);
      }
    } else {
      if (reportEntry == null) {
        reportEntry = new Pair<Integer, String>(R.drawable.button_accusations, "举报");
      }
      if (!shareItems.contains(reportEntry)) {
        shareItems.add(reportEntry);
      }
    }
    this.show();
  }

  /**
   * Three-column variant with an optional title and no confirm view. It leaves itemId, shareId and
   * shortUrl untouched, so those keep the values from any earlier call.
   */
  public final void showShortShare(Object shareContent, Object extraData, String shareTip, int shareType) {
    this.shareType = shareType;
    this.shareContent = shareContent;
    this.extraData = extraData;
    this.gridView.setNumColumns(3);
    if (StringUtils.isNotEmpty(shareTip)) {
      titleView.setText(shareTip);
      titleView.setVisibility(View.VISIBLE);
    } else {
      titleView.setVisibility(View.GONE);
    }
    this.confirmView.setVisibility(View.GONE);
    if (smsEntry == null) {
      smsEntry = new Pair<Integer, String>(R.drawable.button_messafe, "短信");
    }
    if (!shareItems.contains(smsEntry)) {
      shareItems.add(smsEntry);
    }
    this.show();
  }

  /**
   * Shares a plain String using the caller's appName and shortUrl, always as type 3, so onClick
   * takes the shareLink path. The title appears only when shareTip is non-empty.
   */
  public final void showSimpleShare(String appName, String shortUrl, Object extraData, String content, String shareTip) {
    this.appName = appName;
    this.shortUrl = shortUrl;
    this.extraData = extraData;
    this.shareContent = content;
    this.gridView.setNumColumns(3);
    if (StringUtils.isNotEmpty(shareTip)) {
      titleView.setText(shareTip);
      titleView.setVisibility(View.VISIBLE);
    } else {
      titleView.setVisibility(View.GONE);
    }
    this.confirmView.setVisibility(View.GONE);
    if (smsEntry == null) {
      smsEntry = new Pair<Integer, String>(R.drawable.button_messafe, "短信");
    }
    if (!shareItems.contains(smsEntry)) {
      shareItems.add(smsEntry);
    }
    this.shareType = 3;
    this.show();
  }
}
