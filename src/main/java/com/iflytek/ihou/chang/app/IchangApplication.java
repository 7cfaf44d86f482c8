package com.iflytek.ihou.chang.app;

import android.app.Application;
import android.content.Context;

import com.iflytek.ichang.activity.MiGuMusicCodeActivity;
import com.iflytek.ichang.domain.BindResult;
import com.iflytek.ichang.domain.CodeResult;
import com.iflytek.ichang.domain.ProjectConfig;
import com.iflytek.ichang.domain.RecommendTagContent;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.http.ProjectConfigParser;
import com.iflytek.ichang.im.ImManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.HashMap;

/**
 * The application: the shared instance, the server settings read from the project config, the
 * songs picked across the song screens, and the state kept for the whole process (code scan and
 * binding results, topic tags, launch times, playback). The splash screen calls initialize once;
 * it starts IM and uploads a crash log left by an earlier run.
 */
public class IchangApplication extends Application {
    private static IchangApplication instance;

    public CodeResult codeResult;
    public BindResult bindResult;
    public HashMap<String, RecommendTagContent> recommendTags = new HashMap<String, RecommendTagContent>();
    public long lastLaunchTime;
    public long startTime = System.currentTimeMillis();
    public boolean mainProcess = true;

    private final HashMap<String, Song> selectedSongs = new HashMap<String, Song>();
    private volatile boolean initialized;
    private volatile boolean inPlayback;

    public static IchangApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        installCrashLogger();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        applyProjectConfig(new ProjectConfigParser().loadProjectConfig());
    }

    /** Points the server addresses and debug mode at the selected config mode. */
    private void applyProjectConfig(ProjectConfig config) {
        if (config == null) {
            return;
        }
        AppConfig.projectConfig = config;
        AppConfig.debugMode = config.debug;
        ApiUrls.baseUrl = config.baseUrl;
        ApiUrls.secureBaseUrl = config.baseUrl;
        ApiUrls.fallbackUrl = config.imHost;
        ApiUrls.socketPort = config.imPort;
        MiGuMusicCodeActivity.apiBaseUrl = config.deviceHubUrl;
        ApiUrls.retryCount = Integer.parseInt(config.id);
    }

    /** Writes an uncaught exception to the crash log, then hands it on to the previous handler. */
    private void installCrashLogger() {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable error) {
                String path = AppStoragePaths.getCrashLogPath();
                if (path != null) {
                    try {
                        PrintStream out = new PrintStream(new FileOutputStream(path, true), true, "UTF-8");
                        out.println(System.currentTimeMillis() + " " + thread.getName());
                        error.printStackTrace(out);
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (previous != null) {
                    previous.uncaughtException(thread, error);
                }
            }
        });
    }

    /**
     * Startup work run once from the splash screen's background task: IM starts on its own task
     * and a non-empty crash log is sent as feedback.
     */
    public synchronized void initialize() {
        if (initialized) {
            return;
        }
        new ImInitTask(this).execute(new Object[0]);
        uploadCrashLog();
        initialized = true;
    }

    private void uploadCrashLog() {
        String path = AppStoragePaths.getCrashLogPath();
        if (path == null) {
            return;
        }
        File file = new File(path);
        if (file.length() == 0) {
            return;
        }
        byte[] bytes = new byte[(int) file.length()];
        try {
            InputStream in = new FileInputStream(file);
            try {
                int read = 0;
                while (read < bytes.length) {
                    int n = in.read(bytes, read, bytes.length - read);
                    if (n < 0) {
                        break;
                    }
                    read += n;
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        ApiRequest request = new ApiRequest("feedback");
        request.putString("type", "CRASH");
        request.putString("content", new String(bytes, java.nio.charset.Charset.forName("UTF-8")));
        HttpRequestManager.sendRequest(this, request, new LogUploadCallback(this));
    }

    public boolean isInitialized() {
        return initialized;
    }

    /** Connects to the IM server (run by ImInitTask off the main thread). */
    public void startIM() {
        ImManager.getInstance().start();
    }

    public long getStartTime() {
        return startTime;
    }

    public boolean isInPlayback() {
        return inPlayback;
    }

    public void setInPlayback(boolean inPlayback) {
        this.inPlayback = inPlayback;
    }

    public synchronized void addSong(Song song) {
        selectedSongs.put(song.uuid, song);
    }

    public synchronized void removeSong(Song song) {
        selectedSongs.remove(song.uuid);
    }

    public synchronized void removeSong(String uuid) {
        selectedSongs.remove(uuid);
    }

    public synchronized boolean containsSong(String uuid) {
        return selectedSongs.containsKey(uuid);
    }

    public synchronized boolean isSongSelected(String uuid) {
        return containsSong(uuid);
    }

    public synchronized int getSongCount() {
        return selectedSongs.size();
    }

    /** A copy of the picked songs keyed by uuid. */
    public synchronized HashMap<String, Song> getSongs() {
        return new HashMap<String, Song>(selectedSongs);
    }

    public synchronized void clearSongs() {
        selectedSongs.clear();
    }
}
