package com.iflytek.migu.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.external.common.ExternalActivity;
import com.iflytek.ichang.activity.AccountTestBase;
import com.iflytek.ichang.activity.ActivityListActivity;
import com.iflytek.ichang.activity.CodeScanActivityTest;
import com.iflytek.ichang.activity.MiGuMusicCodeActivity;
import com.iflytek.ichang.activity.TitleWebActivityTest;
import com.iflytek.ichang.activity.WebActivity;
import com.iflytek.ihou.chang.app.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/**
 * The music device: from the entry, scan for speakers, pair with and connect to the one found, and
 * finish its setup; or scan a speaker's code and exchange it at the device hub.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicEntryActivityTest extends AccountTestBase {

    /** The speaker connector is the process's one (a static): the next test starts with none connected. */
    @After
    public void forgetTheConnector() throws Exception {
        java.lang.reflect.Field connector = com.actions.ibluz.d.a_2.class.getDeclaredField("connector");
        connector.setAccessible(true);
        connector.set(null, null);
    }

    /** Opens the page the last start asked for, as ExternalActivity shows it. */
    private static ExternalActivity next(Class<?> page) throws Exception {
        Intent intent = waitForStarted();
        assertEquals(page.getName(), intent.getStringExtra(ExternalActivity.EXTRA_PAGE));
        return Robolectric.buildActivity(ExternalActivity.class, intent).setup().get();
    }

    private static String row(ListView list, int index, int id) {
        View row = list.getAdapter().getView(list.getHeaderViewsCount() + index, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The scan finds the devices (a broadcast each, as the adapter sends them). */
    private static void found(BluetoothDevice... devices) {
        for (BluetoothDevice device : devices) {
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pairConnectAndFinishTheSpeakersSetup() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION);
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        shadowOf(bluetooth).setEnabled(true);
        BluetoothDevice speaker = bluetooth.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(speaker).setName("Boom Box 2");
        BluetoothDevice phone = bluetooth.getRemoteDevice("00:11:22:33:44:66");
        shadowOf(phone).setName("Someone's phone");

        // As the song page's banner opens it, with the banner's code.
        MusicEntryActivity.launchWithCode(Robolectric.buildActivity(ActivityListActivity.class).setup().get(), "CODE42");
        ExternalActivity entry = next(MusicEntryActivity.class);
        // Its back button shows the picture the code names, back_bton (its word 返回).
        ImageView back = (ImageView) entry.findViewById(R.id.mgyx_back);
        assertEquals(R.drawable.back_bton, shadowOf(back.getDrawable()).getCreatedFromResId());
        entry.findViewById(R.id.mgyx_music).performClick();
        next(DeviceSetupActivity.class).findViewById(R.id.mgyx_ok).performClick();
        ExternalActivity browser = next(DeviceBrowserActivity.class);

        // The scan finds the speaker and a phone; only the speaker is listed, after the built-in entry.
        found(phone, speaker);
        final ListView list = ((PullToRefreshListView) browser.findViewById(R.id.mgyx_device_list)).getRefreshableView();
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertEquals("Boom Box 2", row(list, 1, R.id.mgyx_device_name));
        assertEquals("未连接", row(list, 1, R.id.mgyx_device_state));

        // The speaker isn't paired and refuses pairing: five retries, then the dialog offers a new search.
        list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
        browser.findViewById(R.id.mgyx_connect).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog retry = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(retry.isShowing());
        assertEquals(browser.getString(R.string.mgyx_reconnect_title), shadowOf(retry).getTitle().toString());
        assertEquals("未连接", row(list, 1, R.id.mgyx_device_state));

        // Searched again, the speaker now accepts pairing and connects.
        shadowOf(speaker).setCreatedBond(true);
        retry.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        found(speaker);
        list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
        browser.findViewById(R.id.mgyx_connect).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已连接", row(list, 1, R.id.mgyx_device_state));
        assertEquals(BluetoothDevice.BOND_BONDED, speaker.getBondState());

        // Connected: the next tap starts the speaker, whose answer ends the setup.
        browser.findViewById(R.id.mgyx_connect).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        next(FinishAllActivity.class);
        assertTrue(browser.isFinishing());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !server.state.find.musicReports.isEmpty();
            }
        });
        // The speaker's answers are reported with the flow's code and the speaker.
        JSONObject report = server.state.find.musicReports.get(0);
        assertEquals("CODE42", report.getString("code"));
        assertEquals("Boom Box 2", report.getString("deviceName"));
        assertEquals("00:11:22:33:44:55", report.getString("mac"));
        assertEquals(0, report.getIntValue("result"));
    }

    @Test
    public void connectingASecondSpeakerDisconnectsTheFirst() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION);
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        shadowOf(bluetooth).setEnabled(true);
        BluetoothDevice first = bluetooth.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(first).setName("Boom Box 2");
        BluetoothDevice second = bluetooth.getRemoteDevice("00:11:22:33:44:77");
        shadowOf(second).setName("Mini 3");
        for (BluetoothDevice speaker : new BluetoothDevice[]{first, second}) {
            shadowOf(speaker).setBondState(BluetoothDevice.BOND_BONDED);
        }
        MusicEntryActivity.launchWithCode(Robolectric.buildActivity(ActivityListActivity.class).setup().get(), "CODE42");
        next(MusicEntryActivity.class).findViewById(R.id.mgyx_music).performClick();
        next(DeviceSetupActivity.class).findViewById(R.id.mgyx_ok).performClick();
        ExternalActivity browser = next(DeviceBrowserActivity.class);
        found(first, second);
        ListView list = ((PullToRefreshListView) browser.findViewById(R.id.mgyx_device_list)).getRefreshableView();

        for (int index : new int[]{1, 2}) {
            list.performItemClick(null, list.getHeaderViewsCount() + index, 0);
            browser.findViewById(R.id.mgyx_connect).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("未连接", row(list, 1, R.id.mgyx_device_state));
        assertEquals("已连接", row(list, 2, R.id.mgyx_device_state));
    }

    /** Opens the code screen with the entry's code button, laid out, and shows its camera the code. */
    private static MiGuMusicCodeActivity scan(ExternalActivity entry, String code) throws Exception {
        entry.findViewById(R.id.mgyx_code).performClick();
        MiGuMusicCodeActivity screen = Robolectric.buildActivity(MiGuMusicCodeActivity.class, waitForStarted()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        CodeScanActivityTest.showCamera((SurfaceView) screen.findViewById(R.id.id_7f070079), screen, code);
        return screen;
    }

    @Test
    public void aScannedSpeakerCodeIsExchangedOnItsPageOnceAndAnUnknownOneRefused() throws Exception {
        // The device hub, on the stand-in, knows the speaker's code, not exchanged yet.
        MiGuMusicCodeActivity.apiBaseUrl = server.baseUrl();
        JSONObject code = new JSONObject();
        code.put("product_type", "Boom Box");
        code.put("state", 0);
        server.state.speakerCodes.put("box5501", code);
        MusicEntryActivity.launchWithCode(Robolectric.buildActivity(ActivityListActivity.class).setup().get(), "");
        ExternalActivity entry = next(MusicEntryActivity.class);

        // Known: the screen closes and opens the speaker's exchange page.
        MiGuMusicCodeActivity screen = scan(entry, "http://qr.device-hub.example/box5501");
        Intent page = waitForStarted();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        String url = page.getStringExtra("url");
        assertTrue(url, url.startsWith(server.baseUrl() + "/sound_box/box5501/index?") && url.endsWith("&productType=Boom+Box&os=android_phone"));
        assertTrue(screen.isFinishing());
        // The page exchanges the code: the hub has it used.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, page).setup().get();
        TitleWebActivityTest.showPage((WebView) web.findViewById(R.id.webView));
        assertEquals(1, code.getIntValue("state"));

        // Scanned again, it is answered as used; unknown, the hub refuses it: each with its picture.
        assertEquals(R.drawable.button_miui_bg3, scannedPicture(entry, "http://qr.device-hub.example/box5501"));
        assertEquals(R.drawable.button_miui_bg2, scannedPicture(entry, "http://qr.device-hub.example/box0000"));
    }

    /** Scans the code; the picture of the dialog the screen then shows, which stays open. */
    private static int scannedPicture(ExternalActivity entry, String code) throws Exception {
        final android.app.Dialog before = ShadowDialog.getLatestDialog();
        MiGuMusicCodeActivity screen = scan(entry, code);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.mgyx_scan_result_image) != null;
            }
        });
        ImageView picture = (ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.mgyx_scan_result_image);
        assertFalse(screen.isFinishing());
        return shadowOf(picture.getDrawable()).getCreatedFromResId();
    }
}
