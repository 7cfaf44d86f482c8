/*
 * Scores live singing against a lyric file with a local speech-evaluation engine. The constructor
 * decodes and parses the lyric into sentences, builds the engine's XML input and picks a config
 * directory; ready is set only when that succeeds, and start() needs it before it initialises the
 * engine at the current offset. Recorded samples arrive through feedAudio, are wrapped in pooled
 * ScoreTask objects and handed to a single-thread executor; scoreChunk feeds each chunk to the
 * engine under engineLock. Scores go from ScoreResultListener to the PlaybackCallback, and seek,
 * stop and release shut the executor down, dropping queued chunks.
 */
package com.iflytek.ichang.recording;

import android.content.Context;

import com.iflytek.ichang.lyric.LyricFileUtil;
import com.iflytek.ichang.lyric.LyricLine;
import com.iflytek.ichang.lyric.LyricParser;
import com.iflytek.ichang.utils.FileUtils;
import com.iflytek.ichang.utils.LyricXmlBuilder;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ZipUtils;
import com.iflytek.ihou.chang.app.AppConfig;
import com.iflytek.ihou.chang.app.AppStoragePaths;
import com.iflytek.ihou.chang.app.CachePaths;
import com.iflytek.ihou.chang.app.IchangApplication;
import com.iflytek.ses.SesLocalEngine;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class LyricScorer {

    /**
     * Lyric lines parsed in the constructor; stays null if the decoded lyric file is missing or
     * reading fails.
     */
    private ArrayList<LyricLine> sentences;
    /**
     * Index of the sentence being sung. scoreChunk advances it from each chunk's time, and start
     * passes it to the engine.
     */
    int sentenceIndex;
    private String lrcPath;
    private Context context;
    private int sampleRate;
    /**
     * Read by feedAudio and written by start, stop and release, which may run on different
     * threads.
     */
    private volatile boolean running;
    /**
     * Playback position in ms at which scoring begins. setStartOffset or seek sets it, and start()
     * turns it into the engine's start time.
     */
    private int startOffset;
    /**
     * While true, feedAudio drops incoming audio; seek sets it and resume clears it.
     */
    private boolean seeking;
    private boolean normalMode;
    /**
     * Set only at the end of a constructor run that parsed the lyric; start() leaves the engine
     * alone without it.
     */
    private boolean ready;
    /**
     * The lyric as engine XML bytes, passed whole to engine.init.
     */
    byte[] scoreData;
    /**
     * Pool of ScoreTask objects. scoreChunk puts used tasks back, and feedAudio takes from the
     * front before it makes new ones.
     */
    Vector<ScoreTask> scoreBuffers;
    /**
     * Directory holding the engine's config files, chosen in the constructor.
     */
    File scoreConfigDir;
    SesLocalEngine engine;
    PlaybackCallback listener;

    /**
     * When false, start skips engine setup and scoreChunk skips processing, though feedAudio still
     * queues audio.
     */
    boolean enabled;
    private ExecutorService executor;
    // Guards engine processing against release and re-init on other threads.
    private final Object engineLock = new Object();

    // Scores one queued chunk and returns it to the pool for reuse.
    final void scoreChunk(ScoreTask task) {
        short[] data = task.data;
        int length = task.length;
        int time = task.time;
        synchronized (this.engineLock) {
            if (this.enabled && this.engine != null) {
                this.engine.process(data, length);
            }
        }
        // The sentence is tracked from the chunk's time; when no line matches, the previous index
        // is kept.
        this.sentenceIndex = findSentenceIndex(this.sentenceIndex, time);
        this.scoreBuffers.add(task);
    }

    public LyricScorer(Context context, String lrcPath, int rate, boolean normalMode) {
        this.scoreBuffers = null;
        this.sentences = null;
        this.engine = null;
        this.enabled = true;
        this.running = false;
        this.startOffset = 0;
        this.seeking = false;
        this.ready = false;
        this.lrcPath = lrcPath;
        this.context = context;
        this.scoreBuffers = new Vector();
        this.sampleRate = rate;
        this.normalMode = normalMode;
        try {
            // The lyric at lrcPath is decoded to a separate file first. If that file does not
            // exist, the constructor returns with ready false and no executor, so feedAudio runs
            // nothing and start skips the engine.
            File lrcFile = LyricFileUtil.decode(new FileInputStream(lrcPath), context);
            if (lrcFile.exists()) {
                // The decoded lyric text is read as GBK, and normalMode is passed through to the
                // parser.
                this.sentences = new LyricParser().parse(new InputStreamReader(new FileInputStream(lrcFile.getPath()), "GBK"), normalMode);
            } else {
                return;
            }
            File configDir = new File(CachePaths.sesConfigDir);
            if (!configDir.exists()) {
                configDir.mkdirs();
            }
            if (this.executor == null) {
                this.executor = Executors.newSingleThreadExecutor();
            }
            // enabled was set true above, so this branch always runs in the constructor.
            if (this.enabled) {
                if (this.engine == null) {
                    this.engine = new SesLocalEngine();
                }
                this.scoreData = LyricXmlBuilder.build(lrcFile.getPath()).toByteArray();
                // In debug mode the generated XML is also written to lrc.xml in the log directory;
                // write errors are only printed.
                if (AppConfig.debugMode) {
                    File logDir = new File(AppStoragePaths.getLogDirPath());
                    if (!logDir.exists()) {
                        logDir.mkdirs();
                    }
                    File path = new File(logDir.getPath() + "/lrc.xml");
                    FileOutputStream fos = null;

                    try {
                        if (!path.exists()) {
                            path.createNewFile();
                        }

                        fos = new FileOutputStream(path);
                        fos.write(this.scoreData);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    } finally {
                        if (fos != null)
                            fos.close();
                    }
                }

                // Use the cached engine config if present, else the shared one, else unpack it from assets.
                this.scoreConfigDir = new File(CachePaths.sesConfigDir);
                if (this.scoreConfigDir.isDirectory() && !StringUtils.isEmpty(this.scoreConfigDir.listFiles())) {
                    ;
                } else {
                    this.scoreConfigDir = new File(CachePaths.sharedSesConfigDir);
                    if (this.scoreConfigDir.isDirectory() && !StringUtils.isEmpty(this.scoreConfigDir.listFiles())) {
                        ;
                    } else {
                        // Unpacking from assets goes into the shared directory. Any failure here
                        // is swallowed, and construction still ends with ready set.
                        try {
                            if (this.scoreConfigDir.isFile()) {
                                this.scoreConfigDir.delete();
                            }

                            if (!this.scoreConfigDir.isDirectory()) {
                                this.scoreConfigDir.mkdirs();
                            }

                            InputStream input = IchangApplication.getAppContext()
                                    .getResources()
                                    .getAssets()
                                    .open("sesconfig");
                            // The asset is copied to a temporary zip under the cache root,
                            // unpacked, then deleted.
                            File zipFile = new File(CachePaths.rootDir + "/sesconfig.zip");
                            if (zipFile.exists()) {
                                zipFile.delete();
                            }

                            FileOutputStream fos = new FileOutputStream(zipFile);
                            FileUtils.copy(input, fos);
                            ZipUtils.unzip(zipFile, this.scoreConfigDir.getPath());
                            zipFile.delete();
                        } catch (Exception ex) {
                        }
                    }
                }
            }

            this.ready = true;
        } catch (FileNotFoundException ex) {
            // Any read or encoding failure before ready is set leaves it false.
            ex.printStackTrace();
        } catch (UnsupportedEncodingException ex1) {
            ex1.printStackTrace();
        } catch (IOException ex2) {
            ex2.printStackTrace();
        }
    }

    public final void setEnabled(boolean enable) {
        this.enabled = enable;
    }

    public final void seek(long timeStamp) {
        this.seeking = true;
        this.startOffset = (int) timeStamp;
        // Replacing the executor through shutdownNow drops chunks still queued from before the
        // seek.
        if (this.executor != null) {
            this.executor.shutdownNow();
            this.executor = Executors.newSingleThreadExecutor();
        }
    }

    public final void resume() {
        // Feeding is turned back on before start re-initialises the engine at the offset set by
        // seek.
        this.seeking = false;
        start();
    }

    public final void start() {
        this.running = true;
        // Without ready, only running is set: feedAudio then takes audio, but the engine is
        // untouched.
        if (this.enabled && this.ready) {
            // A non-zero offset picks the sentence that contains it, keeping the current index
            // when none matches; otherwise scoring restarts at the first sentence.
            if (this.startOffset != 0) {
                this.sentenceIndex = findSentenceIndex(this.sentenceIndex, this.startOffset);
            } else {
                this.sentenceIndex = 0;
            }

            // The engine's start time is in seconds. At sentence 0 it is offset/1000, and later
            // sentences add 200 ms, e.g. offset 30000 in sentence 5 gives 30.2.
            float start = (float) this.startOffset;
            if (this.sentenceIndex == 0) {
                start = (float) ((float) this.startOffset / 1000.0F);
            } else if (this.startOffset > 0) {
                start = (float) ((float) (this.startOffset + 200) / 1000.0F);
            }

            synchronized (this.engineLock) {
                // An engine still initialised from an earlier start is released first, so each
                // start runs a fresh init.
                if (this.engine.isInited()) {
                    this.engine.release();
                }

                boolean result = this.engine.init(this.scoreData, this.scoreData.length, this.scoreConfigDir.getAbsolutePath(), this.sampleRate, start, this.sentenceIndex);
                // When init fails, the engine is released and no listener is attached, so no
                // scores are reported.
                if (!result) {
                    this.engine.release();
                } else {
                    this.engine.setOnSesScoredListener(new ScoreResultListener(this));
                }
            }
        }

    }

    public final void setListener(PlaybackCallback listener) {
        this.listener = listener;
    }

    public final ArrayList<LyricLine> getSentences() {
        return this.sentences;
    }

    public final void feedAudio(short[] pcmData, int offset, int length) {
        // Audio is ignored before start and between seek and resume.
        if (this.running && !this.seeking) {
            // Locked on this so that pool use here does not interleave with stop and release,
            // which clear the pool and drop the executor.
            synchronized (this) {
                ScoreTask task;
                // A pooled task is reused when one is free; otherwise a new one is made and tied
                // to this scorer.
                if (this.scoreBuffers.size() == 0) {
                    task = new ScoreTask((byte) 0);
                    task.scorer = this;
                } else {
                    task = this.scoreBuffers.remove(0);
                }

                task.set(pcmData, offset, length);
                // With no executor (after stop or release, or after a constructor that returned
                // early), the task is not run.
                if (this.running && this.executor != null) {
                    this.executor.execute(task);
                }
            }
        }

    }


    public final void setStartOffset(int timeMs) {
        this.startOffset = timeMs;
    }

    /**
     * Scans every line from the first, not from startIndex, and returns the first whose [start,
     * end) range holds time. startIndex, raised to 0 if negative, is returned only when no line
     * matches; with no sentences it is returned as given. E.g. with lines [0,5000) and
     * [5000,9000), time 6000 gives 1 and time 9500 gives startIndex.
     */
    final int findSentenceIndex(int startIndex, int time) {
        int i = startIndex;
        if (this.sentences != null && this.sentences.size() > 0) {
            if (startIndex < 0) {
                i = 0;
            }

            int sz = this.sentences.size();
            for (int n = 0; n < sz; n++) {
                LyricLine line = this.sentences.get(n);
                if (line != null) {
                    long startTime = line.getStartTime();
                    if (time < line.getEndTime() && time >= startTime) {
                        return n;
                    }
                }
            }
        }
        return i;
    }

    /**
     * Stops feeding, empties the pool, shuts the executor down and frees and drops the engine
     * under engineLock; the sentence index is reset only when lrcPath is set.
     */
    public final void release() {
        this.running = false;
        synchronized (this) {
            if (this.scoreBuffers != null) {
                this.scoreBuffers.clear();
            }

            if (this.executor != null) {
                this.executor.shutdownNow();
            }

            this.executor = null;
            if (this.lrcPath != null) {
                synchronized (this.engineLock) {
                    if (this.engine != null) {
                        this.engine.release();
                    }

                    this.engine = null;
                }
                this.sentenceIndex = 0;
            }

        }
    }

    /**
     * Runs the same steps as release.
     */
    public final void stop() {
        this.running = false;
        synchronized (this) {
            if (this.scoreBuffers != null) {
                this.scoreBuffers.clear();
            }

            if (this.executor != null) {
                this.executor.shutdownNow();
            }

            this.executor = null;
            if (this.lrcPath != null) {
                synchronized (this.engineLock) {
                    if (this.engine != null) {
                        this.engine.release();
                    }

                    this.engine = null;
                }
                this.sentenceIndex = 0;
            }

        }
    }
}
