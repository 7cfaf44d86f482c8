package com.iflytek.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.iflytek.f.share.ShareContent;
import com.iflytek.social.AuthListener;
import com.iflytek.social.ShareCallback;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.utils.OauthHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Sharing to the social platforms and signing in with them. A share hands the text (and link) to
 * the platform's client app (SMS: the messaging app) and tells the registered post listeners
 * onStart, then onComplete with status 200 (done) or 40000 (failed): from an activity the client
 * is started for a result, which comes back through onActivityResult; from elsewhere it is taken
 * as done when the app comes back to the front (refresh). Sign-in goes through the umeng
 * service; signed-in platforms are marked in OauthHelper.
 */
public class ShareHelper {
    /** Request code of a share started from an activity. */
    public static final int REQUEST_SHARE = 0x5348;
    public static final int STATUS_OK = 200;
    public static final int STATUS_FAILED = 40000;

    private static ShareHelper pendingHelper;
    private static SHARE_MEDIA pendingPlatform;
    private static String pendingDescriptor;

    private final Context context;
    private final UMSocialService service = new UMSocialService();
    private final List<SnsPostListener> listeners = new ArrayList<SnsPostListener>();

    public ShareHelper(Context context) {
        this.context = context;
    }

    /** The package of the platform's client app; null for SMS. */
    private static String clientPackage(SHARE_MEDIA platform) {
        switch (platform) {
            case SINA:
                return "com.sina.weibo";
            case QQ:
            case QZONE:
                return "com.tencent.mobileqq";
            case WEIXIN:
            case WEIXIN_CIRCLE:
                return "com.tencent.mm";
            default:
                return null;
        }
    }

    public static boolean isInstalled(Context context, SHARE_MEDIA platform) {
        String pkg = clientPackage(platform);
        if (pkg == null) {
            return true;
        }
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Whether an app on this device takes a share to the platform. */
    public static boolean isSupported(Context context, SHARE_MEDIA platform) {
        return !context.getPackageManager().queryIntentActivities(shareIntent(platform, "", null, ""), 0).isEmpty();
    }

    public static boolean isAuthorized(Context context, SHARE_MEDIA platform) {
        return OauthHelper.isAuthenticated(context, platform);
    }

    private static Intent shareIntent(SHARE_MEDIA platform, String title, String text, String url) {
        String body = text == null ? "" : text;
        if (url != null && url.length() > 0 && !body.contains(url)) {
            body = body.length() == 0 ? url : body + " " + url;
        }
        if (platform == SHARE_MEDIA.SMS) {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
            intent.putExtra("sms_body", body);
            return intent;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage(clientPackage(platform));
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        return intent;
    }

    public void registerListener(SnsPostListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(SnsPostListener listener) {
        listeners.remove(listener);
    }

    /** Drops this helper's listeners and any share of it still waiting for its outcome. */
    public void release() {
        listeners.clear();
        synchronized (ShareHelper.class) {
            if (pendingHelper == this) {
                pendingHelper = null;
            }
        }
    }

    private void complete(SHARE_MEDIA platform, int status, String descriptor) {
        SocializeEntity entity = new SocializeEntity(descriptor);
        for (SnsPostListener listener : new ArrayList<SnsPostListener>(listeners)) {
            listener.onComplete(platform, status, entity);
        }
    }

    /** Hands the share to the platform's app; the outcome reaches the listeners. */
    private void post(SHARE_MEDIA platform, String title, String text, String url, SnsPostListener listener) {
        registerListener(listener);
        for (SnsPostListener l : new ArrayList<SnsPostListener>(listeners)) {
            l.onStart();
        }
        Intent intent = shareIntent(platform, title, text, url);
        synchronized (ShareHelper.class) {
            pendingHelper = this;
            pendingPlatform = platform;
            pendingDescriptor = url;
        }
        try {
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, REQUEST_SHARE);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            synchronized (ShareHelper.class) {
                pendingHelper = null;
            }
            complete(platform, STATUS_FAILED, url);
        }
    }

    /** A work (MV) share: its media url, its page url, a picture, title and text. */
    public void share(SHARE_MEDIA platform, String mediaUrl, String pageUrl, Object image, String title, String content,
            SnsPostListener listener) {
        post(platform, title, content, pageUrl != null ? pageUrl : mediaUrl, listener);
    }

    /** An invitation share: title, text, picture and link. */
    public void share(SHARE_MEDIA platform, String title, String text, Object image, String targetUrl,
            SnsPostListener listener) {
        post(platform, title, text, targetUrl, listener);
    }

    /** A work share from the share sheet: the work id, its short link, a picture, the app name and text. */
    public void shareWork(SHARE_MEDIA platform, String shareId, String shortUrl, Object image, String appName,
            String text, SnsPostListener listener) {
        post(platform, appName, text, shortUrl, listener);
    }

    /** A chorus share from the share sheet (same fields as shareWork). */
    public void shareDuet(SHARE_MEDIA platform, String shareId, String shortUrl, Object image, String appName,
            String text, SnsPostListener listener) {
        post(platform, appName, text, shortUrl, listener);
    }

    /** A link share: title, text, picture and the link. */
    public void shareLink(SHARE_MEDIA platform, String title, String text, Object image, String url,
            SnsPostListener listener) {
        post(platform, title, text, url, listener);
    }

    /** The result of a share started from an activity (other request codes are not ours). */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_SHARE) {
            finishPending(STATUS_OK);
        }
    }

    /** The app is in front again: a share handed to another app from outside an activity is done. */
    public static void refresh() {
        finishPending(STATUS_OK);
    }

    private static void finishPending(int status) {
        ShareHelper helper;
        SHARE_MEDIA platform;
        String descriptor;
        synchronized (ShareHelper.class) {
            helper = pendingHelper;
            platform = pendingPlatform;
            descriptor = pendingDescriptor;
            pendingHelper = null;
        }
        if (helper != null) {
            helper.complete(platform, status, descriptor);
        }
    }

    private static boolean needsClient(SHARE_MEDIA platform) {
        return platform == SHARE_MEDIA.QQ || platform == SHARE_MEDIA.WEIXIN;
    }

    private static ShareContent account(Bundle value, SHARE_MEDIA platform) {
        ShareContent account = new ShareContent();
        account.source = platform.toString();
        account.content = value.getString("uid");
        account.location = value.getString("location");
        account.type = platform.ordinal();
        return account;
    }

    /** Signs in to the platform (QQ and WeChat need their client app). */
    public void authorize(final AuthListener listener, SHARE_MEDIA platform) {
        if (needsClient(platform) && !isInstalled(context, platform)) {
            listener.onNotInstalled(platform);
            return;
        }
        service.doOauthVerify(context, platform, new UMSocialService.UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                listener.onResume();
            }

            @Override
            public void onComplete(Bundle value, SHARE_MEDIA platform) {
                OauthHelper.setAuthenticated(context, platform, true);
                listener.onAuthSuccess(account(value, platform), platform);
                listener.onPause();
            }
        });
    }

    /** Signs in to the platform to log in to the app with that account. */
    public void login(SHARE_MEDIA platform, final ShareCallback callback) {
        if (needsClient(platform) && !isInstalled(context, platform)) {
            callback.onError(platform);
            return;
        }
        service.doOauthVerify(context, platform, new UMSocialService.UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                callback.onStart();
            }

            @Override
            public void onComplete(Bundle value, SHARE_MEDIA platform) {
                OauthHelper.setAuthenticated(context, platform, true);
                callback.onComplete(account(value, platform), platform);
            }
        });
    }

    /** Removes the sign-in to the platform. */
    public void deleteOauth(SHARE_MEDIA platform) {
        service.deleteOauth(context, platform);
        OauthHelper.setAuthenticated(context, platform, false);
    }
}
