/*
 * Keeps app-wide background work in one long-lived service. onCreate registers a single
 * DataChangeReceiver for the minute tick, a restart request, connectivity changes and the two call
 * actions that PhoneStateManager.register adds to the same filter. The receiver runs a periodic
 * task on its own single-thread executor, shows a restart dialog, retries push registration when
 * the network returns, and forwards the remaining actions to PhoneStateManager. onStartCommand
 * sets up the push SDK and user tracking once per service instance. Global DataChangeListeners
 * live in a static list shared with the receiver, and uploadPushToken skips the request when the
 * same token and user were already sent.
 */
package com.iflytek.ichang.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;

import com.cmcc.aoe.push.aoeSDK.AoiSDK;
import com.iflytek.ichang.activity.ActivityStack;
import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.data.message.MessageCounter;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.im.push.PushCallback;
import com.iflytek.ichang.im.receiver.AoiReceiver2;
import com.iflytek.ichang.im.receiver.ClockTimerReceiver;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.PreferenceUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ichang.views.dialog.DialogUtils;
import com.iflytek.ihou.chang.app.AppConfig;
import com.iflytek.ihou.chang.app.IchangApplication;
import com.igexin.sdk.PushManager;
import com.belratix.mandroid.Track;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppService extends Service {

	private DataChangeReceiver dataChangeReceiver;
	/**
	 * Created with the field, so onBind returns the same binder to every client.
	 */
	private AppBinder binder = new AppBinder(this);
	
	/**
	 * Static, so the list outlives service instances; copy-on-write lets notifyListeners iterate
	 * safely, while the explicit lock makes the check-then-add in addListener atomic.
	 */
	static List<DataChangeListener> dataChangeListeners = new CopyOnWriteArrayList<DataChangeListener>();
	@Override
	public void onCreate() {
		super.onCreate();
		// Guard so the receiver is registered at most once per service instance.
		if(dataChangeReceiver == null) {
			dataChangeReceiver = new DataChangeReceiver(getApplicationContext());
			IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
			filter.addAction("FILE_ERROR_RESTART_APP");
			filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			// Must run before registerReceiver: it adds the phone-state and outgoing-call actions
			// to this filter, and those actions reach the receiver only if they are in the filter
			// when it is registered.
			PhoneStateManager.getInstance().register(this, filter);
			registerReceiver(dataChangeReceiver, filter);

			//添加监听器
			if(dataChangeListeners.size() == 0){
				// The default listener is added only when no listener is registered yet.
				dataChangeListeners.add(new OfflineNotifyScheduler());
			}
		}
		LogUtils.debug("AppService", "onCreate()");
		ClockTimerReceiver.cancelAlarm(this);
		ClockTimerReceiver.scheduleAlarm(this);

		MessageCounter.init();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
	
	public static void start(Context context){
		context.startService(new Intent(context,AppService.class));
	}

	/**
	 * 注册全局监听器
	 */
	public static boolean addListener(DataChangeListener listener){
		// Returns true when the listener was already present and leaves the list unchanged, false
		// when it was just added; e.g. a second call with the same listener returns true. The lock
		// keeps two concurrent calls from both passing contains and adding it twice.
		synchronized (dataChangeListeners) {
			if(dataChangeListeners.contains(listener)){
				return true;
			}
			dataChangeListeners.add(listener);
			return false;
		}
	}

	public static boolean removeListener(DataChangeListener listener){
		synchronized (dataChangeListeners){
			// Returns true only if the listener was registered; a listener that was never added
			// gives false.
			return dataChangeListeners.remove(listener);
		}
	}

	/**
	 * 判断某个服务是否正在运行的方法
	 *
	 * @param mContext
	 * @param serviceName
	 *            是包名+服务的类名
	 * @return true代表正在运行，false代表服务没有正在运行
	 */
	public static boolean isServiceRunning(Context mContext, String serviceName) {
		boolean isWork = false;
		ActivityManager myAM = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		// At most 150 running services are examined, so a service beyond that count reports false;
		// each entry's fully qualified class name is compared, so serviceName must include the
		// package.
		List<ActivityManager.RunningServiceInfo> myList = myAM.getRunningServices(150);
		if (myList.size() <= 0) {
			return false;
		}
		for (int i = 0; i < myList.size(); i++) {
			String mName = myList.get(i).service.getClassName().toString();
			if (mName.equals(serviceName)) {
				isWork = true;
				break;
			}
		}
		return isWork;
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// aoiSdk is null only on the first start of this instance, so SDK setup, tracking and
		// Analytics run once, while later starts only reach the Getui push check below.
		if(aoiSdk == null){
			// A failure while setting up the SDK is swallowed, so the user tracking below still
			// runs.
			try {
				aoiSdk = new AoiSDK();
				Object listeners = PushCallback.listeners;
				IchangApplication.getInstance();
				pushCallback = new PushCallback();
				// testMode selects its own app id; otherwise debugMode chooses between the debug
				// and release ids.
				if(AoiReceiver2.testMode)
					aoiSdk.init(IchangApplication.getInstance(),
							"AOI_APP_ID_PLACEHOLDER", pushCallback);
				else
					aoiSdk.init(IchangApplication
							.getInstance(), AppConfig.debugMode ? "AOI_DEBUG_APP_ID_PLACEHOLDER"
							: "AOI_APP_ID_PLACEHOLDER", pushCallback);
			} catch (Exception e) {
			}

			User userInfo = UserManager.getMyUserInfo();
			// When nobody is signed in, no user profile is sent to Track.a.
			if(userInfo != null){
				// The numeric id becomes its decimal string, e.g. 42 becomes "42".
				String userid = userInfo.getId() + "";
				Map<String, String> userAttrs = new HashMap<String, String>();
				userAttrs.put("nickname", userInfo.getNickname());
				userAttrs.put("poster", userInfo.getPoster());
				userAttrs.put("gender", userInfo.getGender());
				userAttrs.put("channel", ViewUtils.getChannelName());
				userAttrs.put("phone", userInfo.getPhone());
				Track.a(userid,userAttrs);

				Analytics.init();
			}
			Analytics.init();
		}
		LogUtils.debug("AppService", "onStartCommand()");
		// Checked on every start command, so the push SDK is initialised again whenever it reports
		// push as off.
		if (!PushManager.getInstance().isPushTurnedOn(this)){
			PushManager.getInstance().initialize(getApplicationContext());
		}
		// START_STICKY asks the system to recreate the service after it is killed; the intent
		// parameter is not read, so the null intent of such a restart is harmless.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		// Call-state listening stops before the receiver that forwards call intents is removed.
		PhoneStateManager.getInstance().unregister();
		try {
			if(dataChangeReceiver != null){
			  // Unregistered before the executor is shut down, so no new tick can queue work on
			  // it; unregisterReceiver throws if the receiver was never registered, and the catch
			  // below absorbs that.
			  unregisterReceiver(dataChangeReceiver);
			  dataChangeReceiver.shutdownExecutor();
			}
			// Cleared so the guard in onCreate would register a fresh receiver.
			dataChangeReceiver = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		LogUtils.debug("AppService", "onDestroy()");
		super.onDestroy();
	}

	private AoiSDK aoiSdk;
	private PushCallback pushCallback;
	/**
	 * 上传移动mig push token
	 */
	public static void uploadPushToken(){
		IchangApplication.getInstance();
		// Without a stored token nothing is sent.
		String tokenInfo = PreferenceUtils.getInstance().getString("push_token_info");
		if(!StringUtils.isEmpty(tokenInfo)){	
			ApiRequest apiRequest = new ApiRequest("cmccToken");
			String uidstr = "";
			// The uid is added only for a logged-in user; otherwise uidstr stays empty.
			if(UserManager.getInstance().isLogin()){
				uidstr = UserManager.getInstance().getCurUser().getId() + "";
				long uid = UserManager.getInstance().getCurUser().getId();
				apiRequest.putLong("uid", uid);
			}
			apiRequest.putString("token", tokenInfo);
			String last_upload_push_tokens = PreferenceUtils.getSharedInstance().getString("upload_push_token");
			// Dedup key made of token and user: token "abc" with user 42 gives "abc_42", and a
			// logged-out user gives "abc_". The previous key is read from
			// PreferenceUtils.getSharedInstance, a different instance from the one holding the
			// token.
			String last_token = tokenInfo + "_" + uidstr;
			// When this key matches the last recorded upload the request is skipped; otherwise the
			// callback is handed the key along with the request.
			if(StringUtils.isNotEmpty(last_upload_push_tokens) && last_upload_push_tokens.equals(last_token)){
				LogUtils.info("当前push_token验证相同！");
			}else{
				HttpRequestManager.sendRequest(IchangApplication.getInstance(), apiRequest, new PushTokenUploadCallback(last_token));
			}
		}
	}
	
	/**
	 * Handles the broadcasts AppService registers; there is one instance per service, holding the
	 * application context it was built with.
	 */
	public static class DataChangeReceiver extends BroadcastReceiver {

		Context context;

		public DataChangeReceiver(Context context) {
			this.context = context;
		}

		long lastImCheckTime = 0;
		long lastDynamicCheckTime = 0;
		
		/**
		 * Created lazily on the first tick and never recreated after shutdownExecutor, so ticks
		 * arriving after shutdown are dropped.
		 */
		private ExecutorService executor;
		/**
		 * The same Runnable is reused for every tick.
		 */
		private Runnable tickTask = new PeriodicCheckTask(this);

		// 通知所有已注册的全局监听器
		static void notifyListeners() {
			// Listener callbacks run on the calling thread while the list lock is held, so a
			// listener that blocks also delays addListener and removeListener.
			synchronized (AppService.dataChangeListeners) {
				if (AppService.dataChangeListeners.size() > 0) {
					for (DataChangeListener listener : AppService.dataChangeListeners) {
						listener.onDataChanged();
					}
				}
			}
		}
		
		public final void shutdownExecutor(){
			if(executor != null){
				executor.shutdown();
			}
		}
		
		@Override
		public void onReceive(Context context, final Intent intent) {
			String action = intent.getAction();
			if (Intent.ACTION_TIME_TICK.equals(action)) {
				// A single thread means a tick that arrives while the previous run is still busy
				// waits in the queue instead of running in parallel.
				if(executor == null){
					executor = Executors.newSingleThreadExecutor();
				}
				if (!executor.isShutdown()) {
					executor.execute(tickTask);
				}
			} else if ("FILE_ERROR_RESTART_APP".equals(action)) {
				// The dialog is shown only when some activity is on the stack; otherwise the
				// restart request is dropped.
				if (!ActivityStack.getInstance().getActivities().isEmpty()) {
					DialogUtils.showDialog("错误提示框", "发现有文件损坏重启应用可恢复,是否重启?",
							new String[] { "退出", "重启" },
							new ReceiverDialogListener(this), false,false,null);
				}
			}else if(ConnectivityManager.CONNECTIVITY_ACTION.equals(action)){
				boolean isConnected = NetworkUtils.isConnected(IchangApplication.getInstance());
				if(isConnected){
					IchangApplication.getInstance();
					// Push SDK registration is retried on each reconnect until a token has been
					// stored; failures are swallowed, as in onStartCommand.
					if(StringUtils.isEmpty(PreferenceUtils.getInstance().getString(
							"push_token_info"))){//如果cmcc的pushToken为空，则尝试重新注册comcc推送
						try {
							AoiSDK sdk = new AoiSDK();
							Object listeners = PushCallback.listeners;
							IchangApplication.getInstance();
							PushCallback callback = new PushCallback();
							if(AoiReceiver2.testMode)
								sdk.init(IchangApplication.getInstance(),
										"AOI_APP_ID_PLACEHOLDER", callback);
							else
								sdk.init(IchangApplication
										.getInstance(), AppConfig.debugMode ? "AOI_DEBUG_APP_ID_PLACEHOLDER"
										: "AOI_APP_ID_PLACEHOLDER", callback);
						} catch (Exception e) {
						}
					}
				}
			}else {
				// The remaining actions are the phone-state and outgoing-call ones that
				// PhoneStateManager.register added to the filter.
				PhoneStateManager.getInstance().onIntentReceived(intent);
			}
		}
	}
}
