/*
 * Plays a short alert for incoming messages, at most once per 2100 ms and only as the
 * SocialPermissions settings allow. Two samples are preloaded into a SoundPool. Type 100 plays the
 * invite sound, and every other allowed type plays the chat sound.
 */
package com.iflytek.ichang.im;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.iflytek.ichang.utils.SocialPermissions;
import com.iflytek.ihou.chang.app.IchangApplication;
import com.iflytek.ihou.chang.app.R;

import java.util.HashMap;

/**
 * 声音播放器
 */
@SuppressLint("UseSparseArrays")
public final class SoundPlayer {
  private static SoundPlayer instance;

  private Context context;
  private SoundPool soundPool;
  private HashMap<Integer, Integer> soundIds;

  private long lastPlayTime = 0;

  private SoundPlayer() {
    context = IchangApplication.getInstance();
    soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
    soundIds = new HashMap<Integer, Integer>();
    // Keys 1 and 100 map to the SoundPool sample ids returned by load, which playSound looks up.
    soundIds.put(1, soundPool.load(context, R.raw.chat_msg, 1));
    soundIds.put(100, soundPool.load(context, R.raw.invite, 1));
  }

  public static SoundPlayer getInstance() {
    if (instance == null) {
      instance = new SoundPlayer();
    }
    return instance;
  }

  private void playSound(int id) {
    AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    // 返回当前AudioManager对应的音频大小
    float audioMaxVolumn = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    float volumnCurrent = am.getStreamVolume(AudioManager.STREAM_MUSIC);
    // Scales playback by the media volume; for example, current 6 of max 15 gives 0.4 on both
    // channels.
    float volumnRatio = volumnCurrent / (audioMaxVolumn);
    soundPool.play(soundIds.get(id), volumnRatio/* 左声道 */, volumnRatio/* 右声道 */, 1/* 优先级 */, 0/* 循环 */, 1.0f);
  }

  public final void play(int type) {
    // The timestamp moves even when no sound plays, so a call at 0 ms blocks further calls until
    // 2100 ms.
    if (System.currentTimeMillis() - lastPlayTime >= 2100) {
      lastPlayTime = System.currentTimeMillis();
      boolean playSound = false;

      // The master voice setting is checked first; types 1 and 100 then always play, and an
      // unlisted type plays nothing.
      if (SocialPermissions.isMsgVoiceAllowed()) {
        switch (type) {
          case 0:// 私信
            playSound = SocialPermissions.isMsgPrivateAllowed();
            break;
          case 1:// 系统消息
            playSound = true;
            break;
          case 2:// 粉丝/关注
            playSound = SocialPermissions.isFansAllowed();
            break;
          case 3:// 评论
            playSound = SocialPermissions.isCommentAllowed();
            break;
          case 4:// 鲜花
            playSound = SocialPermissions.isCollectionAllowed();
            break;
          case 100:// 邀请
            playSound = true;
            break;
        }
      }
      if (playSound) {
        switch (type) {
          case 100:
            playSound(100);
            break;
          default:
            playSound(1);
            break;
        }
      }
    }
  }
}
