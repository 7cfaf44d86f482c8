package com.iflytek.ichang.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.ichang.activity.KTVRoomDetailActivity;
import com.iflytek.ichang.domain.BaseResultJson;

/**
 * A page under the collapsing header of the room detail screen. The screen asks it to load for a
 * room (handleResult) and whether its list has scrolled away from the top (canLoadMore), which
 * decides whether the header may collapse further.
 */
public abstract class ScalableSubFragment extends BaseFragment {
    protected PullToRefreshListView pullToRefreshList;
    protected ListView listView;
    /** Set when the page is left; a page clears it on its next onResume and catches up once. */
    protected boolean scaleEnabled;

    /**
     * Loads the page for the room; force reloads even when the page is not the visible one.
     *
     * @return whether a load was started
     */
    public abstract boolean handleResult(boolean force, Object room);

    /**
     * @return true when the list is scrolled away from its top
     */
    public abstract boolean canLoadMore();

    /**
     * Loads the page again for the screen's room.
     */
    public final void reload() {
        KTVRoomDetailActivity activity = getHostActivity() instanceof KTVRoomDetailActivity
                ? (KTVRoomDetailActivity) getHostActivity() : null;
        handleResult(true, activity == null ? null : activity.getRoom());
    }

    /**
     * @return true when this page is the visible one of a loaded room
     */
    protected final boolean checkRoomDetail(int page) {
        return getHostActivity() instanceof KTVRoomDetailActivity
                && ((KTVRoomDetailActivity) getHostActivity()).isPageActive(page);
    }

    /**
     * @return true for a status the HTTP layer already answers itself (sign in again, time out,
     *         follow limit), so the page shows nothing more for it
     */
    protected final boolean handleStatusCode(int status) {
        BaseResultJson result = new BaseResultJson();
        result.status = status;
        return result.isGlobalInterceptCode();
    }

    /** Brings the room screen to this page's tab. */
    public abstract void switchToTab();

    @Override
    public void onActivityCreated(android.os.Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The page the room opens on loads once it is made.
        if (getHostActivity() instanceof KTVRoomDetailActivity) {
            handleResult(false, ((KTVRoomDetailActivity) getHostActivity()).getRoom());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        scaleEnabled = true;
    }
}
