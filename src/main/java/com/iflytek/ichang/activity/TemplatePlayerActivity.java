/*
 * Plays a single video URL over a transparent background, sliding in from the bottom and shrinking
 * back out on finish. The URL arrives as an intent extra, is captured in getLayoutResId and is
 * handed to the player view in initViews, which starts playback at once. Lifecycle callbacks
 * pause, resume and release the player. The two fullscreen callbacks switch orientation and
 * background colour while keeping the play state. The isFullscreen flag they set decides whether
 * back leaves fullscreen or closes the screen.
 */
package com.iflytek.ichang.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;

import com.iflytek.ichang.interfaces.PlayerListener;
import com.iflytek.ichang.service.PlaybackBroadcaster;
import com.iflytek.ichang.views.MvPlayerView;

public class TemplatePlayerActivity extends BaseFragmentActivity implements PlayerListener {

    private MvPlayerView playerView;
    private String playUrl;
    private View backgroundView;

    @Override
    protected final int getLayoutResId() {
        Intent intent = getIntent();
        // Captures the playUrl extra that initViews passes to the player view.
        playUrl = intent.getStringExtra("playUrl");
        return R.layout.activity_template_player;
    }

    @Override
    protected final void initViews() {
        playerView = (MvPlayerView) findViewById(R.id.playerView);
        backgroundView = findViewById(R.id.backgroundView);
        backgroundView.setBackgroundColor(getResources().getColor(R.color.transparent));
        playerView.setPlayerListener(this);
        playerView.setPlayUrl(playUrl);
        playerView.startPlay();
        PlaybackBroadcaster.stopPlayback(context);
    }

    @Override
    protected final void initData() {
    }

    @Override
    protected final void initListeners() {
        backgroundView.setOnClickListener(new FinishClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        playerView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        playerView.pause();
    }

    @Override
    public void onBackPressed() {
        // Back first leaves fullscreen; only a press made outside fullscreen finishes the
        // activity.
        if (!isFullscreen) {
            finish();
        } else {
            exitFullscreen();
        }
    }

    @Override
    protected synchronized void onDestroy() {
        super.onDestroy();
        playerView.release();
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation is applied after super.finish, matching the expand-from-bottom entry
        // animation set in start.
        overridePendingTransition(R.anim.default_hold, R.anim.default_shrink_to_bottom);
    }

    public static void start(Context context, String playUrl) {
        Intent intent = new Intent(context, TemplatePlayerActivity.class);
        intent.putExtra("playUrl", playUrl);
        // context must be an Activity: the cast on the next line throws otherwise, after the
        // activity has already been started.
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.default_expand_from_bottom, R.anim.default_hold);
    }

    private boolean isFullscreen = false;
    private boolean wasPlaying = false;

    @Override
    public final void enterFullscreen(String songId,
                                String songName, String coverUrl, String template, long totalDuration, boolean isKtv) {
        // Playback is paused around the orientation and layout change and toggled back on only if
        // it was running, so a paused video stays paused. wasPlaying is cleared again right after.
        if (playerView.isPlaying) {
            playerView.togglePlay();
            wasPlaying = true;
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        backgroundView.setBackgroundColor(getResources().getColor(R.color.black));
        isFullscreen = true;
        playerView.controlsVisible = false;
        playerView.setFullscreen(true);
        setFullScreen(true);
        if (wasPlaying) {
            playerView.togglePlay();
            wasPlaying = false;
        }
    }

    @Override
    public final void exitFullscreen() {
        if (playerView.isPlaying) {
            playerView.togglePlay();
            wasPlaying = true;
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        backgroundView.setBackgroundColor(getResources().getColor(R.color.transparent));
        isFullscreen = false;
        playerView.controlsVisible = false;
        playerView.setFullscreen(false);
        setFullScreen(false);
        if (wasPlaying) {
            playerView.togglePlay();
            wasPlaying = false;
        }
    }

}
