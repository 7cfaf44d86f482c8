/*
 * Singleton that owns the one ChangPlayer used for music playback, the PlayInfo it plays, the play
 * mode and a list of PlayServiceListener objects. playWithListener either reuses the current
 * player for the same uuid, or releases it and builds a new one fed from a cached file or a stream
 * url. It then prepares the new player asynchronously, persists the PlayInfo through PlayerHandler
 * and starts PlayBackService. stopPlayback is the shared teardown: it releases the player and
 * then, depending on the error flag and play mode, retries, replays or ends playback, and always
 * broadcasts a completion intent. Storing the playlist and finding the next or previous song are
 * delegated to PlaylistManager.
 */
package com.iflytek.ichang.service;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;

import com.iflytek.download.task.cache.DiskCacheBase;
import com.iflytek.filecache.UrlPathCache;
import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.domain.PlayInfo;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.player.mp3.AudioPlayer;
import com.iflytek.ichang.utils.DatabaseUtils;
import com.iflytek.ichang.utils.PreferenceUtils;
import com.iflytek.ihou.chang.app.IchangApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class MusicPlayer
{
    private static MusicPlayer instance;
    
    /**
     * Null when nothing is loaded; isPlayerReady requires both this field and currentPlayInfo to
     * be set.
     */
    private ChangPlayer player;
    
    /**
     * Package-visible so PlayerHandler can persist it.
     */
    PlayInfo currentPlayInfo;
    
    /**
     * Default mode, replaced in the constructor by the saved setting when that setting parses.
     */
    private PlayMode playMode = PlayMode.MULTIPLE_CYCLE;
    
    /**
     * Set true at the start of every play request and cleared by stop, release or a failed retry;
     * stopPlayback uses it to decide whether to retry and whether to stop PlayBackService.
     */
    private boolean playing = false;
    
    /**
     * Only pause sets it, and only while a player is ready; in MULTIPLE_CYCLE mode stopPlayback
     * advances to the next song only when it is true.
     */
    private boolean paused = false;
    
    /**
     * Set when a failed song is retried and cleared by PreparedListener after a successful
     * prepare, so a run of consecutive failures is retried only once.
     */
    boolean prepareFallback = false;
    
    /**
     * Messages are handled on the BackgroundLooper thread, keeping the database writes in
     * PlayerHandler off the caller's thread.
     */
    private Handler handler = new PlayerHandler(this, BackgroundLooper.get());
    
    private List<PlayServiceListener> listeners;
    
    private PlaylistManager playlistManager;
    
    public MusicPlayer()
    {
        AudioPlayer.getInstance(IchangApplication.getInstance()).setListener(new AudioPlayerListener(this));
        playlistManager = new PlaylistManager(this);
        listeners = new ArrayList<PlayServiceListener>();
        // The key is spelled "media_paly_mode" here and in togglePlayMode; the two must match.
        String value = PreferenceUtils.getSettingPreferences().getString("media_paly_mode");
        if (value != null) {
            PlayMode playMode = this.playMode;
            // If the stored value does not parse, parse returns null and the default mode is kept.
            playMode = PlayMode.parse(value);
            if (playMode != null) {
                this.playMode = playMode;
            }
        }
    }
    
    public final void loadPlaylist()
    {
        PlaylistManager playlistManager = this.playlistManager;
        // Runs asynchronously, so the playlist is replaced some time after this call returns.
        new LoadPlaylistTask(playlistManager).execute(new Void[0]);
    }
    
    public final void savePlaylist(List<SongItem> list)
    {
        playlistManager.setPlaylist(list);
    }
    
    public static MusicPlayer getInstance()
    {
        if (instance == null) {
            synchronized (MusicPlayer.class) {
                if (instance == null) {
                    instance = new MusicPlayer();
                }
            }
        }
        return instance;
    }
    
    /**
     * Unlike stopPlayback, this only clears state: it does not retry, stop PlayBackService or send
     * the completion broadcast.
     */
    public final synchronized void release()
    {
        playing = false;
        if (player != null)
        {
            player.resetListeners();
            player.stopPlayer();
            player.release();
        }
        player = null;
        currentPlayInfo = null;
    }
    
    public final boolean isPlaying()
    {
        return this.playing;
    }
    
    public final SongItem getNextSong(String uuid)
    {
        return playlistManager.getNextSong(uuid);
    }
    
    public final SongItem getPreviousSong(String uuid)
    {
        return playlistManager.getPreviousSong(uuid);
    }
    
    /**
     * Only sets the flag; the media player itself is not paused here.
     */
    public final void pause()
    {
        if (this.isPlayerReady()) {
            paused = true;
        }
    }
    
    public final void resume() {
        paused = false;
    }
    
    public final void removeListener(PlayServiceListener listener)
    {
        listeners.remove(listener);
    }
    
    /**
     * Gives every listener the newly created player before prepareAsync is called.
     */
    private void notifyListeners(IjkMediaPlayer mp)
    {
        Iterator<PlayServiceListener> iterator = listeners.iterator();
        while (iterator.hasNext())
        {
            PlayServiceListener listener = iterator.next();
            listener.onPlayerCreated(mp);
        }
    }
    
    /**
     * Counts as MV when coverType is "mv" or starts with "mv" in any letter case, for example
     * "MV_HD"; a null coverType does not count.
     */
    protected final void playWorks(WorksInfo paramWorksInfo)
    {
        boolean isMV = false;
        if (!"mv".equals(paramWorksInfo.coverType))
        {
            String str = paramWorksInfo.coverType;
            if (str != null && str.toLowerCase().startsWith("mv"))
            {
                isMV = true;
            }
        }
        else
        {
            isMV = true;
        }
        PlayInfo playInfo = PlayInfo.createPlayInfo(isMV, paramWorksInfo);
        this.play(playInfo);
        Iterator<PlayServiceListener> iterator = listeners.iterator();
        while (iterator.hasNext())
        {
            PlayServiceListener listener = iterator.next();
            ChangPlayer current = this.player;
        }
    }
    
    public final WorksInfo getCurrentWorks()
    {
        if (this.isPlayerReady())
        {
            Object bindData = currentPlayInfo.bindData;
            if (bindData != null)
            {
                if (bindData.getClass().isAssignableFrom(WorksInfo.class)) {
                    return (WorksInfo)bindData;
                }
            }
        }
        return null;
    }
    
    public final synchronized IjkMediaPlayer play(PlayInfo paramPlayInfo)
    {
        return playWithListener(paramPlayInfo, null);
    }
    
    /**
     * The listener is added only once and stays registered after the call. The loop below reuses
     * the listener parameter as its loop variable.
     */
    public final synchronized IjkMediaPlayer playWithListener(PlayInfo playInfo, PlayServiceListener listener)
    {
        ChangPlayer localChangPlayer = null;
        playing = true;
        
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
        
        // the requested song is already loaded: reuse the current player
        boolean allowResume = false;
        // Reuse requires a ready player whose current uuid equals the requested one; in that case
        // every listener gets onPlayerReused and the player keeps its position.
        if (playInfo != null && this.isPlayerReady())
        {
            if (currentPlayInfo != null)
            {
                if (this.currentPlayInfo.uuid.equals(playInfo.uuid))
                {
                    allowResume = true;
                }
            }
        }
        if (allowResume)
        {
            localChangPlayer = this.player;
            Iterator<PlayServiceListener> iterator = listeners.iterator();
            while (iterator.hasNext())
            {
                listener = iterator.next();
                listener.onPlayerReused(localChangPlayer);
            }
        }
        else
        {
            // The old player is stopped and released before a new one is built, so only one player
            // is active at a time.
            if (this.player != null)
            {
                this.player.stopPlayer();
                this.player.release();
            }
            // Set before setDataSource so that, if that call fails, stopPlayback finds this song
            // and can retry it.
            this.currentPlayInfo = playInfo;
            this.player = new ChangPlayer(new PreparedListener(this), new CompletionListener(this), new ErrorListener(this));
            this.player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try
            {
                // prefer the locally cached file, otherwise stream from the url
                String str = UrlPathCache.getCachePathForUrl(playInfo.musicPath);
                // The cache path from UrlPathCache is used when that file exists; otherwise the
                // url from DiskCacheBase.getPlayUrl is used.
                if (new File(str).exists()) {
                    this.player.setDataSource(str);
                } else {
                    this.player.setDataSource(DiskCacheBase.getPlayUrl(playInfo.musicPath));
                }
            }
            catch (Exception ex)
            {
                // playing is already true, so the first failure replays the song once through
                // play; the synchronized lock is re-entrant. The method returns null because
                // localChangPlayer was never assigned.
                stopPlayback(true);
                return localChangPlayer;
            }
            
            notifyListeners(this.player);
            this.player.prepareAsync();
            playlistManager.setCurrentPlayInfo(playInfo);
            // Stops the separate AudioPlayer so the two do not play at the same time.
            AudioPlayer.getInstance(IchangApplication.getInstance()).stop();
            // Message 1 makes PlayerHandler saveOrUpdate currentPlayInfo on the background thread.
            handler.sendEmptyMessage(1);
            PlayBackService.startPlayback(IchangApplication.getInstance());
            localChangPlayer = this.player;
        }
        
        return localChangPlayer;
    }
    
    public final boolean isPlayerReady()
    {
        if (this.player != null)
        {
            if (this.currentPlayInfo != null) {
                return true;
            }
        }
        return false;
    }
    
    public final IjkMediaPlayer getMediaPlayer()
    {
        return player;
    }
    
    /**
     * Flips between the two cycle modes, so any mode other than MULTIPLE_CYCLE becomes
     * MULTIPLE_CYCLE; the result is saved for the next start.
     */
    public final PlayMode togglePlayMode()
    {
        if (playMode == PlayMode.MULTIPLE_CYCLE) {
            playMode = PlayMode.SINGLE_CYCLE;
        } else {
            playMode = PlayMode.MULTIPLE_CYCLE;
        }
        
        PlayMode playMode2 = playMode;
        PreferenceUtils.getSettingPreferences().putString("media_paly_mode", playMode2.toString());
        return playMode;
    }
    
    public final PlayMode getPlayMode()
    {
        return playMode;
    }
    
    /**
     * Loads the PlayInfo row with id 1, or null when that row does not exist.
     */
    public static PlayInfo getLastPlayInfo()
    {
        Long id = Long.valueOf(1);
        return DatabaseUtils.instance.findById(PlayInfo.class, id);
    }
    
    /**
     * Ends the "QJTJ0070" event that PreparedListener started, then clears the player and
     * currentPlayInfo before deciding what to play next.
     */
    synchronized void stopPlayback(boolean errorOccour)
    {
        String currentUuid = null;
        if (player != null)
        {
            player.stopPlayer();
            player.release();
            Analytics.onEventEnd("QJTJ0070");
        }
        // Kept before the field is cleared so the retry branch can replay the same song.
        PlayInfo currentSong = this.currentPlayInfo;
        if (this.currentPlayInfo != null) {
            currentUuid = this.currentPlayInfo.uuid;
        }
        player = null;
        this.currentPlayInfo = null;
        try
        {
            if (errorOccour)
            {
                // retry the failed song once before giving up
                if (!prepareFallback && playing)
                {
                    if (currentSong != null)
                    {
                        prepareFallback = true;
                        MusicPlayer playService = this;
                        playService.play(currentSong);
                    }
                    else
                    {
                        playing = false;
                    }
                }
                else
                {
                    playing = false;
                }
            }
            else if (playMode == PlayMode.SINGLE_CYCLE)
            {
                // Replays the stored PlayInfo with id 1 rather than currentSong.
                PlayInfo playInfo = MusicPlayer.getLastPlayInfo();
                if (playInfo != null) {
                    this.play(playInfo);
                }
            }
            else if (playMode == PlayMode.MULTIPLE_CYCLE)
            {
                // In this mode playback moves on only when paused is true; when it is false,
                // playing stays as it was and the service is not stopped.
                if (paused)
                {
                    if (getNextSong(currentUuid) != null)
                    {
                        playlistManager.refreshCurrentSongDetail();
                    }
                    else
                    {
                        playing = false;
                    }
                }
            }
            else
            {
                playing = false;
            }
        }
        finally
        {
            // The service stops only when playing has ended up false, but the completion broadcast
            // is sent every time, even when an exception is thrown.
            if (!playing) {
                PlayBackService.stopPlaybackService(IchangApplication.getInstance());
            }
            IchangApplication.getInstance().sendBroadcast(new Intent("com.iflytek.ichang.player.service.music.completion"));
        }
    }
    
    /**
     * playing is cleared first, so stopPlayback(true) takes the branch with no retry and stops the
     * service.
     */
    public final synchronized void stop()
    {
        MusicPlayer playService = this;
        playService.playing = false;
        playService.paused = false;
        
        playService.stopPlayback(true);
    }
}
