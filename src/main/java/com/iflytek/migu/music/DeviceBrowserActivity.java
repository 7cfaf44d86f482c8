/*
 * Lets the user pick a speaker from a Bluetooth device list and connect to it. initViews builds
 * the list with a fixed Guts Singer entry first, registers DeviceConnectionListener and
 * ManagerStateListener on the Bluetooth manager and starts a scan. Those listeners fill devices,
 * update entry states and create deviceManager once connected. A tap on the title button routes by
 * entry: an entry with a NamedDevice opens the Guts Singer page, names containing MIII connect
 * over SPP, and the rest connect through the manager or resend commands when in state 11.
 * sendCommand writes text or generated packets over the SPP link.
 */
package com.iflytek.migu.music;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.actions.ibluz.d.c;
import com.actions.ibluz.d.d;
import com.actions.ibluz.manager.ah;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.external.common.ExternalActivity;
import com.iflytek.migu.music.adapter.DeviceListAdapter;
import com.iflytek.migu.music.bluetooth.NamedDevice;
import com.iflytek.migu.music.bluetooth.SppConnection;
import com.iflytek.migu.music.pojo.DeviceEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 设备搜索Activity
 */
public class DeviceBrowserActivity extends MusicBaseActivity implements View.OnClickListener {

	private static boolean verbose = true;

	private TextView titleView;
	// 设备列表
	PullToRefreshListView listView;

	// 标记搜索开启后是否被持续调用
	boolean discovering;
	// 标记是否成功发起了连接
	boolean connectStarted = true;
	// 连接开始的系统时间
	long connectStartTime;
	private long lastTimestamp = 0;
	// 设备列表适配器
	DeviceListAdapter adapter;
	Context context; // activity
	// 设备连接次数
	int retryCount;
	// 选择搜索到设备列表中的设备项
	int selectedIndex = -1;

	// 蓝牙管理对象
	com.actions.ibluz.d.b_2 bluetoothManager;
	// 搜索到的蓝牙设备列表
	List<DeviceEntry> devices;
	// 被选择的设备项
	DeviceEntry selectedDevice;
	// 设备管理对象，连接建立后创建
	ah deviceManager;

	// 设备名称
	String deviceName = "";
	// 是否处于试图连接状态
	boolean connecting = false;
	// 弹窗对话框
	AlertDialog dialog = null;

	/**
	 * Created in initViews with this activity's handler; onResume starts it in state 0, onDestroy
	 * stops it, and sendCommand writes only in state 3.
	 */
	private SppConnection sppManager = null;
	// 设配连接命令编码
	private int startCommand;
	/**
	 * Both command codes are built once in initViews; onClick sends stopCommand then startCommand
	 * to an entry already in state 11.
	 */
	private int stopCommand;

	/**
	 * Holds the dialog shown from onClick while an SPP connection is being set up.
	 */
	ProgressDialog progressDialog;

	@Override
	protected final void initViews() {
		// The command codes are set first so they are ready whenever onClick can use
		// deviceManager.
		startCommand = com.actions.ibluz.manager.a_2.a(0x03, 0x80);
		stopCommand = com.actions.ibluz.manager.a_2.a(0x04, 0x81);
		// context must be set before startScan, which uses it for the toast or for
		// startActivityForResult.
		context = activity;
		devices = new ArrayList<DeviceEntry>();
		// 添加一个默认设备选项
		addGutsSingerEntry();

		// An existing manager is reused; it is built from the activity only when none is present.
		if (bluetoothManager == null)
			bluetoothManager = com.actions.ibluz.d.a_2.a(activity);
		bluetoothManager = bluetoothManager;

		titleView = (TextView) findView(MusicViewIds.connectButton);

		listView = (PullToRefreshListView) findView(MusicViewIds.deviceList);

		// startScan runs before the adapter exists, which is why refreshDevices checks adapter for
		// null.
		startScan();

		// DeviceConnectionListener's callbacks add found devices, update entry states and trigger
		// refreshes.
		bluetoothManager.a(connectionListener);

		adapter = new DeviceListAdapter(getContext(), devices);
		listView.getRefreshableView().setAdapter(adapter);

		// SppConnection reports back through handler, a ConnectHandler bound to this activity.
		sppManager = new SppConnection(handler);

		// ManagerStateListener creates deviceManager on its a() callback and releases it on b().
		bluetoothManager.a(managerListener);

		((View) findView(MusicViewIds.backButton)).setOnClickListener(new ScanButtonListener(this));
		((View) findView(MusicViewIds.helpButton)).setOnClickListener(new HelpButtonListener(this));

		titleView.setOnClickListener(this);

		// Pull-to-refresh and item taps go to DeviceRefreshListener and DeviceItemClickListener,
		// each holding this activity.
		listView.a(new DeviceRefreshListener(this));
		listView.getRefreshableView().setOnItemClickListener(new DeviceItemClickListener(this));
	}

	/**
	 * 主动启动设备连接Activity
	 */
	public static void launch(Context context) {
		ExternalActivity.start(context, DeviceBrowserActivity.class);
	}


	@Override
	protected final int getLayoutId() {
		return MusicPageIds.deviceBrowser;
	}

	/**
	 * 添加一个默认设备选项
	 */
	final void addGutsSingerEntry() {
		// The default entry has a fixed name and an empty address and is re-added after each clear
		// of devices, so it stays at index 0.
		NamedDevice gtuts = new NamedDevice("Guts Singer", "");
		DeviceEntry entry = new DeviceEntry(gtuts, gtuts.getAddress());
		devices.add(entry);
	}

	/**
	 * 启动设备搜索
	 */
	final void startScan() {
		// When d() returns false the user is asked to enable Bluetooth with request code 100, and
		// no scan starts.
		if (bluetoothManager.d()) {
			// Clearing discovering makes the refresh below rebuild the list, and clearing
			// retryCount gives each device a fresh set of five connect retries.
			discovering = false;

			retryCount = 0;
			refreshDevices();
			Toast.makeText(context, "正在搜索蓝牙设备...", 0).show();
			bluetoothManager.e();
		} else {
			// reqeuest user open enable bluetooth
			Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			((Activity) context).startActivityForResult(intent, 100);
		}
	}

	/**
	 * 根据蓝牙设备查找设备列表是否存在
	 */
	synchronized DeviceEntry findEntry(BluetoothDevice device) {
		for (DeviceEntry entry : devices) {
			if (entry.device != null) {
				// Matches by address, so a different BluetoothDevice object for the same hardware
				// still finds its entry; entries whose device is null are skipped.
				if (entry.device.getAddress().equals(device.getAddress()))
					return entry;
			}
		}
		// null tells callers to add a new entry.
		return null;
	}

	/**
	 * 刷新设备列表
	 */
	final void refreshDevices() {
		// Once discovery results arrive the list is kept, so found devices survive a refresh.
		if (!discovering) {
			devices.clear();
			this.addGutsSingerEntry();
		}

		// Status starts at 3 and becomes 11 for the device from g() or 1 for the one from a(),
		// with g() checked first; e.g. if g() is null and a() returns an unlisted device, it is
		// added with status 1.
		int status = 3;
		BluetoothDevice target = null;
		BluetoothDevice d = bluetoothManager.g();
		if (d != null) {
			status = 11;
			target = d;
		} else if ((d = bluetoothManager.a()) != null) {
			status = 1;
			target = d;
		}
		if (target != null) {
			// A device already in the list keeps its stored state over the status chosen above.
			status = this.findStateFor(target, status);
			if (findEntry(target) == null)
				devices.add(new DeviceEntry(target, status, target.getAddress()));
		}
		// adapter is still null during the first scan started from initViews.
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	/**
	 * 清空设备列表并重新搜索
	 */
	final void resetDevices() {
		// Selection is cleared on both the adapter and selectedIndex, so onClick cannot use an
		// index from the old list.
		devices.clear();
		addGutsSingerEntry();
		adapter.setSelectedIndex(-1);
		adapter.notifyDataSetChanged();
		selectedIndex = -1;
		startScan();
	}

	/**
	 * 关闭弹窗对话框
	 */
	final void dismissDialog() {
		// Nulling the field makes a second call do nothing.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	/**
	 * 获取设备绑定当前状态
	 */
	private int findStateFor(BluetoothDevice d, int status) {
		int s = status;
		for (DeviceEntry e : devices) {
			if (e.device != null) {
				// Unlike findEntry this compares with equals and returns the first matching
				// entry's state, or status when none matches.
				if (e.device.equals(d)) {
					s = e.state;
					break;
				}
			}
		}
		return s;
	}

	@Override
	public void onClick(View v) {
		if (v == titleView) {
			// selectedIndex -1 means no device has been picked yet.
			if (selectedIndex == -1) {
				Toast.makeText(context, "请先选择设备", 0).show();
			} else {
				// 启动GutsSinger连接控制页
				selectedDevice = devices.get(selectedIndex);
				// Entries built from a NamedDevice go to the Guts Singer page; the others need a
				// real BluetoothDevice name.
				if (selectedDevice.getNamedDevice() != null) {
					GutsSingerActivity.launch(context);
				} else {
					deviceName = selectedDevice.getDevice().getName();
					// 启动SPP协议连接
					if (deviceName.contains("MIII")) {
						BluetoothDevice bluetoothDevice = selectedDevice.getDevice();
						sppManager.connect(bluetoothDevice);
						progressDialog = ProgressDialog.show(activity, null, "正在建立spp连接，请稍后...");
					} else {
						System.out.println(deviceManager);
						// An entry in state 11 gets the stop then the start command through
						// deviceManager; any other state starts a new connection through the
						// manager.
						if (selectedDevice.state == 11) {
							deviceManager.a(stopCommand);
							deviceManager.a(startCommand);
						} else {
							// Setting connectStarted lets the next state callback in
							// DeviceConnectionListener record the start time again.
							connectStarted = true;
							// 发起连接
							bluetoothManager.b(selectedDevice.device);
							connectStartTime = System.nanoTime();
						}
					}
				}
			}
		}
	}

	/**
	 * 连接设备handler状态变换监听
	 */
	private c managerListener = new ManagerStateListener(this);

	/**
	 * 连接设备回调
	 */
	@SuppressLint("ShowToast")
	private d connectionListener = new DeviceConnectionListener(this);

	private final Handler handler = new ConnectHandler(this);

	private static byte[] buildPacket(int flag, int len) {
		// Layout: bytes 0 and 1 are fixed header bytes, byte 2 the total length len+5, byte 3 the
		// command picked by flag, bytes 4 to len+3 random payload, and the last byte zero; e.g.
		// len 2 gives 7 bytes.
		byte[] packet = new byte[len + 5];
		byte cmd = 0;
		// Flags 1, 4 and 7 pick distinct command bytes; flag 2 and any other flag leave it 0.
		switch (flag) {
		case 1:
			cmd = (byte) 0xAA;
			break;
		case 2:
			cmd = (byte) 0x00;
			break;
		case 4:
			cmd = (byte) 0xBB;
			break;
		case 7:
			cmd = (byte) 0xCC;
			break;
		}

		Random random = new Random();

		// The random fill covers the last index too, but that byte is set to zero afterwards; with
		// len 0 that is index 4 itself.
		for (int i = 4; i < len + 5; i++) {
			packet[i] = (byte) random.nextInt();
		}

		packet[0] = (byte) 0x56;
		packet[1] = (byte) 0x45;
		// The length is cast to a byte; callers keep len at most 0x5f, so the value is at most
		// 100.
		packet[2] = (byte) (len + 5);
		packet[3] = (byte) cmd;
		packet[len + 4] = 0;

		return packet;
	}

	/**
	 * 发送指令
	 */
	public final void sendCommand(String msg) {
		// Nothing is sent unless the SPP connection is in state 3, and an empty message is
		// ignored.
		if (this.sppManager.getState() != 3) {
			Toast.makeText(this.context, MusicStringIds.sppNotConnectedToast, Toast.LENGTH_SHORT).show();
		} else if (msg.length() > 0) {
			// A message like ve,200 asks for 200 payload bytes, split into packets of at most 0x5f
			// (95) bytes.
			if (msg.matches("[vV][eE],\\d+")) {
				int remainder = 0;
				int last = 0;
				int send_time = 0;
				int dataLen = Integer.parseInt(msg.substring(3));
				last = dataLen;

				// send_time counts the packets needed: e.g. 200 gives two full chunks and a
				// 10-byte rest, so 3; 95 gives 1; 0 gives 0, and nothing is sent.
				while (last >= 0x5f) {
					last -= 0x5f;
					send_time++;
				}

				if (last > 0) {
					send_time++;
				}

				// A payload that fits in one packet is sent with flag 7.
				if (1 == send_time) {
					byte[] packet = buildPacket(7, dataLen);
					sppManager.write(packet);
				} else if (send_time > 1) {
					// Otherwise a flag 1 start packet of 95 bytes, flag 2 middle packets of 95
					// bytes and a flag 4 end packet with the rest are sent; e.g. 200 sends 95, 95
					// and 10, while 190 sends 95 then an end packet of 95, since the loop stops
					// when the rest equals 95.
					byte[] audioStart = buildPacket(1, 0x5f);
					sppManager.write(audioStart);

					remainder = dataLen - 0x5f;
					while (remainder > 0x5f) {
						byte[] data = buildPacket(2, 0x5f);
						sppManager.write(data);
						remainder -= 0x5f;
					}

					byte[] audioEndPkt = buildPacket(4, remainder);
					sppManager.write(audioEndPkt);
				}
			} else if (msg.matches("[aA][tT].*") && !msg.endsWith("\r")) {
				byte[] data = (msg + "\r").getBytes();
				sppManager.write(data);
			} else {
				byte[] data = msg.getBytes();
				sppManager.write(data);
			}

		}

	}

	@Override
	public final synchronized void onResume() {
		super.onResume();
		Log.e("BrowserActivity", "+ ON RESUME +");
		if (sppManager != null) {
			// Only a connection in state 0 is started, so resuming does not restart one that is
			// already running.
			if (sppManager.getState() == 0) {

				sppManager.start();
			}
		}
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		if (sppManager != null) {
			sppManager.stop();
		}
		Log.e("BrowserActivity", "--- ON DESTROY ---");
	}

}
