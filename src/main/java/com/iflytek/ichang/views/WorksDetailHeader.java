package com.iflytek.ichang.views;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.service.MusicPlayer;
import com.iflytek.ichang.utils.MobileDataGate;

/**
 * The head of a works page: the works' player and a line with its name, singer, plays and flowers. Binding a works plays it (as a video for MV works,
 * as music otherwise) once the mobile-data check allows it.
 */
public class WorksDetailHeader extends LinearLayout {

    /** Headers alive now, so the page can stop every player when it is no longer seen. */
    private static final List<WorksDetailHeader> LIVE = new ArrayList<WorksDetailHeader>();

    final Activity activity;
    final MediaPlayView mediaPlayView;
    private final TextView infoView;
    private WorksInfo works;
    private long flowerCount;

    public WorksDetailHeader(Context context) {
        super(context);
        setOrientation(VERTICAL);
        activity = (Activity) context;
        mediaPlayView = new MediaPlayView(context, null);
        addView(mediaPlayView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        infoView = new TextView(context);
        int pad = Math.round(10 * context.getResources().getDisplayMetrics().density);
        infoView.setPadding(pad, pad, pad, pad);
        addView(infoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LIVE.add(this);
    }

    /** The view showing the works' figures. */
    public final WorksDetailHeader getWorksInfoView() {
        return this;
    }

    public final void setFlowerCount(long count) {
        flowerCount = count;
    }

    /** Shows the works' name, plays and flowers as they are now. */
    public final void refresh() {
        if (works != null) {
            infoView.setText(works.name + "    " + works.nickname + "    播放 " + works.playCount + "    鲜花 " + flowerCount);
        }
    }

    /** The view that takes the page's control listener. */
    public final WorksDetailHeader getHeaderView() {
        return this;
    }

    /** Told when the player's music panel slides. */
    public final void setListener(ControlListener listener) {
        mediaPlayView.setControlListener(listener);
    }

    /** Plays the works after the mobile-data check. */
    public final void bindWorks(WorksInfo works, boolean autoPlay) {
        this.works = works;
        flowerCount = works.flowerCount;
        refresh();
        boolean isMusic = !"mv".equals(works.coverType);
        MobileDataGate.getInstance().setCallback(new WorksDetailHeaderCallback(this, isMusic, autoPlay, works));
        MobileDataGate.getInstance().checkNetwork(activity);
    }

    /** Back on the page while its works plays on, the view joins the player again (leaving it let go of the player). */
    public final void onResume() {
        WorksInfo playing = MusicPlayer.getInstance().getCurrentWorks();
        if (playing != null && mediaPlayView.worksInfo != null && playing.uuid.equals(mediaPlayView.worksInfo.uuid)) {
            mediaPlayView.play(mediaPlayView.displayMode, mediaPlayView.worksInfo, mediaPlayView.autoPlayMode);
        }
        mediaPlayView.refreshLikeState();
    }

    /** The play button shows the player's state. */
    public final void refreshPlayState() {
        mediaPlayView.refreshPlayState();
    }

    public final void onPause() {
        mediaPlayView.pause();
    }

    /** The page is closing: playback stops. */
    public final void onFinish() {
        mediaPlayView.stop();
    }

    public final void onDestroy() {
        mediaPlayView.stop();
        LIVE.remove(this);
    }

    /** Stops the players of all headers. */
    public static void stopAll() {
        for (WorksDetailHeader header : LIVE) {
            header.mediaPlayView.stop();
        }
    }
}
