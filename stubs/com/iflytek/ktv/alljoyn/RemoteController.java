package com.iflytek.ktv.alljoyn;

import com.iflytek.ichang.domain.ktv.AccessUserInfo;
import com.iflytek.ichang.domain.ktv.KtvSongEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Stand-in for the remote control of the KTV set-top box (an AllJoyn device that can't be had
 * here): no box is ever connected, so it has no identity and no fast login; the play history,
 * the TV's users and the observers are kept in memory.
 */
public final class RemoteController {
    private static final RemoteController INSTANCE = new RemoteController();

    /** Songs played on the box, newest first. */
    public final List<KtvSongEntity> mPlayHistory = new ArrayList<KtvSongEntity>();
    /** Users signed in on the box. */
    public final List<AccessUserInfo> mTvUsers = new ArrayList<AccessUserInfo>();

    private final Observable playHistoryChanges = new Observable();
    private final Observable stbChanges = new Observable();
    private final Observable tvUserChanges = new Observable();


    private RemoteController() {
    }

    public static RemoteController getInstance() {
        return INSTANCE;
    }

    public String getStbChannel() {
        return null;
    }

    public String getStbVersion() {
        return null;
    }

    public String getStbHwlevel() {
        return null;
    }

    public String getStbMac() {
        return null;
    }

    public String getStbProtocolNo() {
        return null;
    }

    public boolean isSupportFastLoagin() {
        return false;
    }

    public void addPlayHistoryOberver(Observer observer) {
        playHistoryChanges.addObserver(observer);
    }

    public void deletePlayHistoryOberver(Observer observer) {
        playHistoryChanges.deleteObserver(observer);
    }

    public void addStbObserver(Observer observer) {
        stbChanges.addObserver(observer);
    }

    public void deleteStbObserver(Observer observer) {
        stbChanges.deleteObserver(observer);
    }

    public void addTvUserObserver(Observer observer) {
        tvUserChanges.addObserver(observer);
    }

    public void deleteTvUserObserver(Observer observer) {
        tvUserChanges.deleteObserver(observer);
    }
}
