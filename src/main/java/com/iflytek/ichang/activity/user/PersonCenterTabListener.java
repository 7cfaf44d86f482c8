/*
 * Switches the person-center list between its three tabs and opens the follow and fan lists.
 * onSingTab selects tab 0 with the dynamics list, onRecordTab selects tab 1 with the works list,
 * and onReset selects tab 2 with the songs list. Each tab switch hides the send-flower UI, sets
 * the adapter and picks the state view from the tab's loading flag and size. It then drops a
 * leading HintItemInfo placeholder and loads the first page if the list is empty.
 */
package com.iflytek.ichang.activity.user;

import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.domain.HintItemInfo;
import com.iflytek.ichang.views.ControlCallback;
import com.iflytek.ichang.views.LoadState;

final class PersonCenterTabListener implements ControlCallback {
    final PersonCenterActivity activity;

    PersonCenterTabListener(PersonCenterActivity personCenterActivity) {
        this.activity = personCenterActivity;
    }

    @Override
    public final void onRecordTab() {
        this.activity.dynamicController.hideSendFlowerUI(this.activity.flowerView);
        // Picking the tab that is already shown changes nothing beyond hiding the flower UI, so a
        // repeat tap keeps the current list and does not reload it.
        if (this.activity.tabIndex != 1) {
            this.activity.tabIndex = 1;
            this.activity.listView.setAdapter(this.activity.worksAdapter);
            if (this.activity.worksLoading) {
                this.activity.stateView.setState(LoadState.load);
            } else if (this.activity.worksList.size() < 10) {
                this.activity.stateView.setState(LoadState.hint);
            } else {
                this.activity.stateView.setState(LoadState.complete);
            }
            // A leading HintItemInfo is the empty placeholder that PersonDynamicLoadCallback adds.
            // It is removed so that the size check below sees an empty list and reloads.
            if (this.activity.worksList.size() != 0 && (this.activity.worksList.get(0) instanceof HintItemInfo)) {
                this.activity.worksList.clear();
            }
            // The state view is set before this reset load, and the size read above still counted
            // any placeholder.
            if (this.activity.worksList.size() == 0) {
                this.activity.loadDataList(true);
            }
        }
    }

    @Override
    public final void onReset() {
        // Only the songs tab switch reports an analytics event.
        Analytics.onEvent("JRBY_017");
        this.activity.dynamicController.hideSendFlowerUI(this.activity.flowerView);
        if (this.activity.tabIndex != 2) {
            this.activity.tabIndex = 2;
            this.activity.listView.setAdapter(this.activity.songAdapter);
            if (this.activity.songsLoading) {
                this.activity.stateView.setState(LoadState.load);
            } else if (this.activity.songList.size() < 10) {
                this.activity.stateView.setState(LoadState.hint);
            } else {
                this.activity.stateView.setState(LoadState.complete);
            }
            if (this.activity.songList.size() != 0 && (this.activity.songList.get(0) instanceof HintItemInfo)) {
                this.activity.songList.clear();
            }
            if (this.activity.songList.size() == 0) {
                this.activity.loadDataList(true);
            }
        }
    }

    @Override
    public final void onSingTab() {
        this.activity.dynamicController.hideSendFlowerUI(this.activity.flowerView);
        // Same steps as the other tabs, using the dynamics adapter, the dynamicLoading flag and
        // dynamicList.
        if (this.activity.tabIndex != 0) {
            this.activity.tabIndex = 0;
            this.activity.listView.setAdapter(this.activity.dynamicAdapter);
            if (this.activity.dynamicLoading) {
                this.activity.stateView.setState(LoadState.load);
            } else if (this.activity.dynamicList.size() < 10) {
                this.activity.stateView.setState(LoadState.hint);
            } else {
                this.activity.stateView.setState(LoadState.complete);
            }
            if (this.activity.dynamicList.size() != 0 && (this.activity.dynamicList.get(0) instanceof HintItemInfo)) {
                this.activity.dynamicList.clear();
            }
            if (this.activity.dynamicList.size() == 0) {
                this.activity.loadDataList(true);
            }
        }
    }

    @Override
    public final void onLike() {
        // Opens the follow list only when user data is loaded and followNum is positive. A count
        // of 0 ignores the tap.
        if (this.activity.user != null && this.activity.user.followNum > 0) {
            this.activity.openFollows();
        }
    }

    @Override
    public final void onShare() {
        // Opens the fan list only when user data is loaded and fansNum is positive.
        if (this.activity.user != null && this.activity.user.fansNum > 0) {
            this.activity.openFans();
        }
    }
}
