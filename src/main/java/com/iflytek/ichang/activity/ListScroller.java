package com.iflytek.ichang.activity;

/**
 * Follows the pull of the list of {@link ActivityListActivity}: a pull closes the open dropdown.
 */
final class ListScroller implements com.handmark.pulltorefresh.library.h {
    final ActivityListActivity activity;

    ListScroller(ActivityListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(int scrollY) {
        if (scrollY != 0 && activity.dropdownFragment != null) {
            activity.dropdownFragment.hideDropdown();
        }
    }

    @Override
    public final void a() {
    }
}
