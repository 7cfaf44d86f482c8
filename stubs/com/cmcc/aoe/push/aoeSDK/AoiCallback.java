/** Stand-in for the China Mobile AOE push SDK's AoiCallback (com.cmcc.aoe.push.aoeSDK): push events for the app. */
package com.cmcc.aoe.push.aoeSDK;

/**
 * Push events: registration (code 0 and the device token), messages, tags, unregistration, sent
 * data, push state.
 */
public interface AoiCallback {
    void onInit(int code, String token);

    void onNotifyData(int code, byte[] data);

    void onSetTags(int code);

    void onUnregister(int code);

    void onPostData(int code, byte[] data);

    void onSetPushState(int code);
}
