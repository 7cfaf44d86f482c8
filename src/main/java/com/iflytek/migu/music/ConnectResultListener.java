/*
 * Reacts to a connection result passed back through ConnectResultAdapter, reaching the browser
 * activity through the adapter's stateListener owner. Each result is sent as a stats report first,
 * with j as the result value. Then, for device names containing Mini or Boom Box and a state equal
 * to the one given at construction, result 1 shows the tip page and result 0 closes the browser
 * and shows the final page.
 */
package com.iflytek.migu.music;

import com.iflytek.migu.music.common.MusicActivityRegistry;
import com.iflytek.migu.music.stats.MusicStatsReporter;

final class ConnectResultListener
        implements com.actions.ibluz.manager.v {

    final ConnectResultAdapter bridge;
    final int expectedState;

    ConnectResultListener(ConnectResultAdapter adapter, int i) {
        bridge = adapter;
        expectedState = i;
    }


    /**
     * 连接设备操作成功校验
     */
    public final void a(int i, int j) {
        MusicStatsReporter.report(bridge.stateListener.owner.getContext(), String.valueOf(1), MusicActivityRegistry.code, bridge.stateListener.owner.selectedDevice.getDevice().getName(), bridge.stateListener.owner.selectedDevice.getDevice().getAddress(), "", j);
        // Other result codes, other device names or a different state leave the pages as they are.
        if (i == expectedState && (bridge.stateListener.owner.deviceName.contains("Mini") || bridge.stateListener.owner.deviceName.contains("Boom Box")))
            switch (j) {
                case 1:
                    MusicTipActivity.launch(bridge.stateListener.owner.context);
                    break;

                case 0:
                    bridge.stateListener.owner.finish();
                    FinishAllActivity.launch(bridge.stateListener.owner.context);
                    break;
                default:
                    break;
            }
    }

}
