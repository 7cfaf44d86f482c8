package com.iflytek.ichang.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.google.gson.Gson;
import com.iflytek.ichang.activity.ActivityStack;
import com.iflytek.ichang.activity.WebActivity;
import com.iflytek.ichang.activity.user.PersonCenterActivity;
import com.iflytek.ichang.domain.User;
import com.iflytek.ihou.chang.app.IchangApplication;
import com.iflytek.ihou.chang.app.R;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;

/**
 * The app's shared view and display helpers: dp/px conversion, soft input, image options,
 * counts/times/dates as text, gender/level/follow-state views, weighted text lengths, app
 * info (version, channel) and small system actions.
 */
public final class ViewUtils {
    /** Colour of highlighted search keywords. */
    public static final int HIGHLIGHT_COLOR = 0xFFFF6A00;
    private static final Gson GSON = new Gson();
    private static WeakReference<Activity> attached;

    private ViewUtils() {
    }

    private static Context app() {
        return IchangApplication.getInstance();
    }

    // ---- dp / px ----

    public static int dipToPx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    public static int dipToPx(float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                Resources.getSystem().getDisplayMetrics()));
    }

    public static int dip2px(Context context, float dp) {
        return dipToPx(context, dp);
    }

    public static int dip2px(float dp) {
        return dipToPx(dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dipToPx(context, dp);
    }

    public static int dpToPx(float dp) {
        return dipToPx(dp);
    }

    public static int dp2px(float dp) {
        return dipToPx(dp);
    }

    public static float pxToSp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    // ---- soft input ----

    public static void showSoftInput(Context context, EditText edit, boolean show) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (show) {
            edit.requestFocus();
            imm.showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT);
        } else {
            imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
        }
    }

    public static void setSoftInputVisible(Context context, EditText edit, boolean show) {
        showSoftInput(context, edit, show);
    }

    public static void toggleSoftInput(Context context, EditText edit, boolean show) {
        showSoftInput(context, edit, show);
    }

    // ---- image options (Universal Image Loader) ----

    /**
     * Options showing resId while loading, for empty urls and on failure; cached in memory and
     * on disk.
     */
    public static DisplayImageOptions displayOptions(int resId) {
        return new DisplayImageOptions.Builder().showImageOnLoading(resId).showImageForEmptyUri(resId).showImageOnFail(resId).cacheInMemory(true).cacheOnDisk(true).build();
    }

    /** As displayOptions, scaling images down to fit maxSize x maxSize pixels. */
    public static DisplayImageOptions displayOptions(int resId, int maxSize) {
        return new DisplayImageOptions.Builder().showImageOnLoading(resId).showImageForEmptyUri(resId).showImageOnFail(resId).cacheInMemory(true).cacheOnDisk(true).preProcessor(new ScaleDownProcessor(maxSize, maxSize)).build();
    }

    public static DisplayImageOptions createDisplayOptions(int resId) {
        return displayOptions(resId);
    }

    public static DisplayImageOptions buildDisplayOptions(int resId) {
        return displayOptions(resId);
    }

    public static DisplayImageOptions defaultDisplayOptions(int resId) {
        return displayOptions(resId);
    }

    public static DisplayImageOptions buildOptions(int resId) {
        return displayOptions(resId);
    }

    public static DisplayImageOptions getImageOptions(int resId) {
        return displayOptions(resId);
    }

    public static DisplayImageOptions createAvatarOptions(int resId) {
        return displayOptions(resId);
    }

    public static DisplayImageOptions createImageOptions(int resId) {
        return displayOptions(resId);
    }

    public static DisplayImageOptions getDisplayOptions(int resId) {
        return displayOptions(resId);
    }

    public static DisplayImageOptions createOptions(int resId) {
        return displayOptions(resId);
    }

    public static DisplayImageOptions createDisplayOptions(int resId, int maxSize) {
        return displayOptions(resId, maxSize);
    }

    public static DisplayImageOptions createImageOptions(int resId, int maxSize) {
        return displayOptions(resId, maxSize);
    }

    public static DisplayImageOptions buildImageOptions(int resId, int maxSize) {
        return displayOptions(resId, maxSize);
    }

    public static DisplayImageOptions getDisplayOptions(int resId, int maxSize) {
        return displayOptions(resId, maxSize);
    }

    public static DisplayImageOptions createOptions(int resId, int maxSize) {
        return displayOptions(resId, maxSize);
    }

    public static DisplayImageOptions sizedDisplayOptions(int resId, int maxSize) {
        return displayOptions(resId, maxSize);
    }

    public static DisplayImageOptions buildSizedDisplayOptions(int resId, int maxSize) {
        return displayOptions(resId, maxSize);
    }

    public static Bitmap decodeBitmap(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    public static Bitmap getBitmap(Context context, int resId) {
        return decodeBitmap(context, resId);
    }

    // ---- image views ----

    public static void fadeIn(View view) {
        AlphaAnimation anim = new AlphaAnimation(0f, 1f);
        anim.setDuration(300);
        view.setVisibility(View.VISIBLE);
        view.startAnimation(anim);
    }

    /** alpha 0..255 on the image. */
    public static void setAlpha(ImageView view, int alpha) {
        view.setImageAlpha(alpha);
    }

    /** alpha 0..255 on the image's background. */
    public static void setBackgroundAlpha(ImageView view, int alpha) {
        Drawable bg = view.getBackground();
        if (bg != null) {
            bg.mutate().setAlpha(alpha);
        }
    }

    public static void setColorTint(ImageView view, int color) {
        view.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    /** Lets the image keep its aspect ratio, no taller than maxHeight when that is above 0. */
    public static void adjustView(ImageView view, int maxHeight) {
        view.setAdjustViewBounds(true);
        if (maxHeight > 0) {
            view.setMaxHeight(maxHeight);
        }
    }

    /** Style 0 crops the image to fill the view; other styles fit it inside. */
    public static void setImageStyle(ImageView view, int style) {
        view.setScaleType(style == 0 ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
    }

    // ---- gender, logos, level ----

    private static boolean hasLogos(Object logos) {
        if (logos instanceof String) {
            String s = ((String) logos).trim();
            return s.length() > 0 && !"[]".equals(s) && !"null".equals(s);
        }
        if (logos instanceof Collection) {
            return !((Collection<?>) logos).isEmpty();
        }
        if (logos instanceof Object[]) {
            return ((Object[]) logos).length > 0;
        }
        return false;
    }

    /** Male and female icons; the view is hidden for any other gender. */
    public static void showGender(ImageView genderIcon, String gender) {
        if (genderIcon == null) {
            return;
        }
        if ("male".equals(gender)) {
            genderIcon.setImageResource(R.drawable.male);
            genderIcon.setVisibility(View.VISIBLE);
        } else if ("female".equals(gender)) {
            genderIcon.setImageResource(R.drawable.female);
            genderIcon.setVisibility(View.VISIBLE);
        } else {
            genderIcon.setVisibility(View.GONE);
        }
    }

    /** The logo view shows when the user has any logo (VIP and such). */
    public static void showLogos(ImageView genderIcon, ImageView logoIcon, String gender, Object logos) {
        showGender(genderIcon, gender);
        if (logoIcon != null) {
            logoIcon.setVisibility(hasLogos(logos) ? View.VISIBLE : View.GONE);
        }
    }

    public static void showGenderAndLogo(ImageView genderIcon, ImageView logoIcon, String gender, Object logos) {
        showLogos(genderIcon, logoIcon, gender, logos);
    }

    public static void showGenderAndLogos(ImageView genderIcon, ImageView logoIcon, String gender, Object logos) {
        showLogos(genderIcon, logoIcon, gender, logos);
    }

    public static void setGenderAndLogo(ImageView genderIcon, ImageView logoIcon, String gender, Object logos) {
        showLogos(genderIcon, logoIcon, gender, logos);
    }

    public static void setGenderAndLogos(ImageView genderIcon, ImageView logoIcon, String gender, Object logos) {
        showLogos(genderIcon, logoIcon, gender, logos);
    }

    public static void setGenderIcons(ImageView genderIcon, ImageView logoIcon, String gender, Object logos) {
        showLogos(genderIcon, logoIcon, gender, logos);
    }

    public static void showGenderAndLevel(ImageView genderIcon, ImageView logoIcon, String gender, Object logos) {
        showLogos(genderIcon, logoIcon, gender, logos);
    }

    public static void showAvatarWithGender(ImageView avatar, ImageView genderIcon, String gender, Object logos) {
        showGender(genderIcon, gender);
    }

    /** The level picks the drawable level of the icon (a level-list); hidden at level 0. */
    public static void setLevelIcon(ImageView icon, int level) {
        if (icon == null) {
            return;
        }
        icon.setImageLevel(level);
        icon.setVisibility(level > 0 ? View.VISIBLE : View.GONE);
    }

    public static void showLevel(ImageView icon, int level) {
        setLevelIcon(icon, level);
    }

    public static void showLevelIcon(ImageView icon, int level) {
        setLevelIcon(icon, level);
    }

    public static String genderText(String gender) {
        return "male".equals(gender) ? "\u7537" : "female".equals(gender) ? "\u5973" : "";
    }

    public static void showGender(String gender, TextView view) {
        view.setText(genderText(gender));
    }

    public static void setGenderText(String gender, TextView view) {
        view.setText(genderText(gender));
    }

    /** Blue for men, pink for women, light grey otherwise (the names sit on the dark page). */
    public static void setGenderTextColor(String gender, TextView view) {
        view.setTextColor("male".equals(gender) ? 0xFF4C9BEF : "female".equals(gender) ? 0xFFF0609A : 0xFFDDDDDD);
    }

    // ---- follow state ("none", "left" = I follow, "right" = follows me, "both") ----

    public static String followText(String status) {
        if ("both".equals(status)) {
            return app().getString(R.string.mutual_follow);
        }
        if ("left".equals(status)) {
            return app().getString(R.string.have_follow);
        }
        return app().getString(R.string.follow);
    }

    /** Label for the status; the button is disabled while a request is pending. */
    public static void updateFollowButton(String status, Button button, boolean pending) {
        button.setText(followText(status));
        button.setSelected("left".equals(status) || "both".equals(status));
        button.setEnabled(!pending);
    }

    public static void setFollowState(String status, Button button, boolean pending) {
        updateFollowButton(status, button, pending);
    }

    public static void setFriendStatus(String status, Button button) {
        updateFollowButton(status, button, false);
    }

    public static void setFriendStatusButton(String status, Button button) {
        updateFollowButton(status, button, false);
    }

    /** Shows the follow label for the status on a text view (selected once following). */
    public static void showFriendStatus(String status, TextView view) {
        view.setText(followText(status));
        view.setSelected("left".equals(status) || "both".equals(status));
    }

    // ---- text ----

    public static String getString(int resId) {
        return app().getString(resId);
    }

    public static String getResString(int resId) {
        return app().getString(resId);
    }

    /** Length where ASCII characters count 1 and others (Chinese ...) 2. */
    public static int getTextLength(CharSequence s) {
        if (s == null) {
            return 0;
        }
        int n = 0;
        for (int i = 0; i < s.length(); i++) {
            n += s.charAt(i) < 128 ? 1 : 2;
        }
        return n;
    }

    public static int getLength(CharSequence s) {
        return getTextLength(s);
    }

    public static int countLength(CharSequence s) {
        return getTextLength(s);
    }

    public static int getCharCount(CharSequence s) {
        return getTextLength(s);
    }

    public static int textLength(CharSequence s) {
        return getTextLength(s);
    }

    public static int getByteLength(CharSequence s) {
        return getTextLength(s);
    }

    public static int getWeightedLength(CharSequence s) {
        return getTextLength(s);
    }

    /** Drops line breaks and emoji (surrogate pairs) from typed input. */
    public static InputFilter createInputFilter() {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder sb = null;
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    if (c == '\n' || c == '\r' || Character.isSurrogate(c)) {
                        if (sb == null) {
                            sb = new StringBuilder(source.subSequence(start, i));
                        }
                    } else if (sb != null) {
                        sb.append(c);
                    }
                }
                return sb == null ? null : sb.toString();
            }
        };
    }

    /** Sets text with every occurrence of keyword coloured. */
    public static void highlightKeyword(TextView view, String text, String keyword) {
        if (text == null) {
            view.setText("");
            return;
        }
        SpannableString span = new SpannableString(text);
        if (keyword != null && keyword.length() > 0) {
            String lower = text.toLowerCase(Locale.getDefault());
            String key = keyword.toLowerCase(Locale.getDefault());
            for (int i = lower.indexOf(key); i >= 0; i = lower.indexOf(key, i + key.length())) {
                span.setSpan(new ForegroundColorSpan(HIGHLIGHT_COLOR), i, i + key.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        view.setText(span);
    }

    /** A JSON array of names joined with "/", other text as it is. */
    public static String formatArtists(String artists) {
        if (artists == null) {
            return "";
        }
        String s = artists.trim();
        if (s.startsWith("[")) {
            try {
                java.util.List<String> names = JSON.parseArray(s, String.class);
                StringBuilder sb = new StringBuilder();
                for (String name : names) {
                    if (sb.length() > 0) {
                        sb.append('/');
                    }
                    sb.append(name);
                }
                return sb.toString();
            } catch (RuntimeException e) {
                return s;
            }
        }
        return s;
    }

    public static String formatAuthor(String author) {
        return formatArtists(author);
    }

    /** Counts of 10000 and more as "1.2万". */
    public static String formatCount(long count) {
        if (count >= 10000) {
            return new DecimalFormat("0.#").format(count / 10000.0) + "\u4e07";
        }
        return String.valueOf(count);
    }

    /** Milliseconds as mm:ss. */
    public static String formatTime(double ms) {
        long sec = (long) (ms / 1000);
        return String.format(Locale.US, "%02d:%02d", sec / 60, sec % 60);
    }

    /** A creation time in seconds (or milliseconds) as its age, as the dynamics show theirs. */
    public static String formatTime(long createAt) {
        return TimeUtils.formatTime(millis(createAt));
    }

    /** A time in seconds or milliseconds, in milliseconds. */
    private static long millis(long time) {
        return time < 100000000000L ? time * 1000L : time;
    }

    /** A time in seconds (or milliseconds) as yyyy-MM-dd. */
    public static String formatDate(long time) {
        long ms = millis(time);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(ms));
    }

    /** Metres as "850m" or "1.2km". */
    public static String formatDistance(double meters) {
        if (meters < 1000) {
            return (int) meters + "m";
        }
        return new DecimalFormat("0.0").format(meters / 1000) + "km";
    }

    /** An amount in fen as yuan with two decimals. */
    public static String formatAmount(double fen) {
        return new DecimalFormat("0.00").format(fen / 100.0);
    }

    /** A 0..100 score as 0..5 stars. */
    public static float scoreToRating(int score) {
        return score / 20f;
    }

    public static float scoreToRating(String score) {
        return parseLong(score) / 20f;
    }

    public static float toRating(int score) {
        return scoreToRating(score);
    }

    public static float toRating(String score) {
        return scoreToRating(score);
    }

    /** Age in whole years from a yyyy-MM-dd birthday, "" when it can't be read. */
    public static String getAge(String birthday) {
        Calendar birth = parseDay(birthday);
        if (birth == null) {
            return "";
        }
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH) || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return String.valueOf(Math.max(age, 0));
    }

    private static final String[] SIGNS = {"\u6469\u7faf\u5ea7", "\u6c34\u74f6\u5ea7", "\u53cc\u9c7c\u5ea7",
        "\u767d\u7f8a\u5ea7", "\u91d1\u725b\u5ea7", "\u53cc\u5b50\u5ea7", "\u5de8\u87f9\u5ea7", "\u72ee\u5b50\u5ea7",
        "\u5904\u5973\u5ea7", "\u5929\u79e4\u5ea7", "\u5929\u874e\u5ea7", "\u5c04\u624b\u5ea7"};
    private static final int[] SIGN_START = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    /** Zodiac sign name of a yyyy-MM-dd birthday, "" when it can't be read. */
    public static String getConstellation(String birthday) {
        Calendar c = parseDay(birthday);
        if (c == null) {
            return "";
        }
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        int index = day < SIGN_START[month] ? month : (month + 1) % 12;
        return SIGNS[index];
    }

    private static Calendar parseDay(String day) {
        if (day == null) {
            return null;
        }
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(day));
            return c;
        } catch (java.text.ParseException e) {
            return null;
        }
    }

    public static long parseLong(String s) {
        try {
            return s == null ? 0L : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public static int toInt(String s) {
        return (int) parseLong(s);
    }

    // ---- keys and names ----

    /** MD5 hex of a url or path, used as a cache file name. */
    public static String toFileKey(String url) {
        return Md5Utils.md5Hex(url);
    }

    public static String toFileName(String url) {
        return toFileKey(url);
    }

    public static String getUrlKey(String url) {
        return toFileKey(url);
    }

    public static String toKey(String url) {
        return toFileKey(url);
    }

    public static String getFileName(String url) {
        return toFileKey(url);
    }

    public static String encrypt(String text) {
        return Md5Utils.md5Hex(text);
    }

    public static <T> T deepCopy(T o) {
        @SuppressWarnings("unchecked")
        T copy = (T) GSON.fromJson(GSON.toJson(o), o.getClass());
        return copy;
    }

    // ---- time (seconds unless said) ----

    public static long currentTime() {
        return System.currentTimeMillis() / 1000L + PreferenceUtils.getInstance().getLong("service_time_bad", 0);
    }

    public static long getCurrentTime() {
        return currentTime();
    }

    public static long currentTimeSeconds() {
        return currentTime();
    }

    public static long getCurrentTimeSeconds() {
        return currentTime();
    }

    public static long currentTimestamp() {
        return currentTime();
    }

    /** Milliseconds, as text. */
    public static String getTimeStamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    /** Gold battle challenges reopen at midnight: the next midnight as "MM-dd HH:mm". */
    public static String getNextOpenTime() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(c.getTime());
    }

    // ---- PCM samples (16-bit little endian) ----

    public static void bytesToShorts(byte[] in, short[] out, int count) {
        for (int i = 0; i < count; i++) {
            out[i] = (short) ((in[2 * i] & 0xff) | (in[2 * i + 1] << 8));
        }
    }

    public static void toShorts(byte[] in, short[] out, int count) {
        bytesToShorts(in, out, count);
    }

    public static void shortsToBytes(short[] in, byte[] out, Integer count) {
        for (int i = 0; i < count; i++) {
            out[2 * i] = (byte) in[i];
            out[2 * i + 1] = (byte) (in[i] >> 8);
        }
    }

    // ---- app info ----

    public static String getVersionName() {
        try {
            return app().getPackageManager().getPackageInfo(app().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getUserAgentVersion() {
        return getVersionName();
    }

    /** The install channel from the manifest meta-data "CHANNEL", "official" when absent. */
    public static String getChannel() {
        try {
            ApplicationInfo info = app().getPackageManager().getApplicationInfo(app().getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            Object channel = meta == null ? null : meta.get("CHANNEL");
            return channel == null ? "official" : String.valueOf(channel);
        } catch (PackageManager.NameNotFoundException e) {
            return "official";
        }
    }

    public static String getChannelName() {
        return getChannel();
    }

    public static String getChannelId() {
        return getChannel();
    }

    public static String getUserAgentInfo() {
        return getChannel();
    }

    /** Adds the app version and channel to a url's query. */
    public static String appendCommonParams(String url) {
        if (url == null) {
            return null;
        }
        return url + (url.indexOf('?') >= 0 ? "&" : "?") + "version=" + Uri.encode(getVersionName())
                + "&channel=" + Uri.encode(getChannel());
    }

    public static boolean isQQInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Sharing to QQ needs QQ; says so in a toast when it is missing. */
    public static boolean canShareToQQ(Context context) {
        boolean installed = isQQInstalled(context);
        if (!installed) {
            ToastUtils.show(context, "\u8bf7\u5148\u5b89\u88c5QQ", Toast.LENGTH_SHORT);
        }
        return installed;
    }

    // ---- system actions ----

    public static void openAppSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    public static void openWebPage(Context context, String url, String title) {
        WebActivity.start(context, url, title);
    }

    /** Starts the launcher activity afresh in a new task. */
    public static void restartApp(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }

    /** Keeps the screen on while recording. */
    public static void applyWindowStyle(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public static void releaseWindowStyle(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private static final AudioManager.OnAudioFocusChangeListener FOCUS = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            LogUtils.debug("audioFocus", "change " + focusChange);
        }
    };

    /** Takes audio focus for a playing or recording screen. */
    public static void register(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        am.requestAudioFocus(FOCUS, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    public static void unregister(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        am.abandonAudioFocus(FOCUS);
    }

    /** On app exit: gives up audio focus and drops the in-memory cache. */
    public static void release(Context context) {
        unregister(context);
        CacheManager.getInstance().clear();
    }

    /** Remembers the resumed activity; detach forgets it if it is still the one held. */
    public static void attachActivity(Activity activity) {
        attached = new WeakReference<Activity>(activity);
    }

    public static void detachActivity(Activity activity) {
        if (attached != null && attached.get() == activity) {
            attached = null;
        }
    }

    /** Tag of the tab fragment each activity shows now. */
    private static final java.util.Map<FragmentActivity, String> SHOWN_TABS = new java.util.WeakHashMap<FragmentActivity, String>();

    /**
     * Shows the fragment of the given class in the activity's R.id.main_content, creating it on
     * first use (tagged with its class name) and hiding the one shown before.
     */
    public static Fragment showFragment(Class<? extends Fragment> cls, FragmentActivity activity) {
        if (cls == null) {
            return null;
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment target = fm.findFragmentByTag(cls.getName());
        String shownTag = SHOWN_TABS.get(activity);
        Fragment shown = shownTag == null ? null : fm.findFragmentByTag(shownTag);
        if (shown != null && shown != target) {
            ft.hide(shown);
        }
        SHOWN_TABS.put(activity, cls.getName());
        if (target == null) {
            target = Fragment.instantiate(activity, cls.getName());
            ft.add(R.id.main_content, target, cls.getName());
        } else {
            ft.show(target);
        }
        ft.commitAllowingStateLoss();
        return target;
    }

    // ---- home screen glue ----

    /** Shows the hint badge with the count when there is one. */
    public static void bindHint(TextView hintText, View hintView, boolean resume, Object menuValue, int hintValue) {
        hintView.setVisibility(hintValue > 0 ? View.VISIBLE : View.GONE);
        if (hintText != null) {
            hintText.setText(hintValue > 99 ? "99+" : String.valueOf(hintValue));
        }
    }

    /** Name and avatar badge of the signed-in user ("未登录" when signed out). */
    public static void bindUserInfo(TextView nameText, View avatarView, boolean isLogin, Object user, int msgCount) {
        if (isLogin && user instanceof User) {
            nameText.setText(((User) user).getNickname());
        } else {
            nameText.setText("\u672a\u767b\u5f55");
        }
        avatarView.setSelected(msgCount > 0);
    }

    /** "连接中…" in the status text while the message connection is down. */
    public static void showImStatus(TextView statusText, View menuView, boolean connected, Object extra, int failCount) {
        statusText.setVisibility(connected ? View.GONE : View.VISIBLE);
        if (!connected) {
            statusText.setText(failCount > 0 ? "\u672a\u8fde\u63a5" : "\u8fde\u63a5\u4e2d\u2026");
        }
        menuView.setSelected(!connected);
    }

    public static void handleImStatusClick(Activity activity, Object extra) {
        activity.openOptionsMenu();
    }

    /** Opens the user's own page when signed in. */
    public static void onUserPicClick(Activity activity, Object user) {
        if (user instanceof User) {
            PersonCenterActivity.start(activity, ((User) user).getId());
        }
    }

    public static void setMenuState(Activity activity, Object menuValue) {
        activity.invalidateOptionsMenu();
    }

    // ---- error messages ----

    public static void showNetworkError() {
        ToastUtils.show("\u7f51\u7edc\u4e0d\u7ed9\u529b\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
    }

    public static void showRequestError() {
        ToastUtils.show("\u8bf7\u6c42\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
    }

    public static void showError() {
        ToastUtils.show("\u52a0\u8f7d\u5931\u8d25");
    }

    public static void onRequestFailed() {
        showRequestError();
    }

    public static void onRequestError() {
        showRequestError();
    }

    /** "Exit" on the damaged-file dialog: closes every open activity. */
    public static void cancelAction() {
        ActivityStack.getInstance().finishAll();
    }

    /** "Restart" on the damaged-file dialog: closes every activity and starts the app afresh. */
    public static void confirmAction(Context context) {
        ActivityStack.getInstance().finishAll();
        restartApp(context);
    }
}
