/*
 * Static entry point of the tracking SDK. init derives a device identifier and loads configuration
 * through ConfigHandle. It then starts background threads for event sending, offline logs and
 * config loading, and registers a connectivity receiver and a phone-state listener. All state sits
 * in static fields shared by every caller. After init sets initialized, each tracking method
 * checks checkInitialized and isSendable, builds an Event and passes it to the BehaviorHandle
 * singleton, whose addEvent/endEvent pair marks the start and end. The tracking methods catch
 * Throwable and log it, and release undoes the registrations so init can run again.
 */
package com.belratix.mandroid;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.belratix.mandroid.handle.BehaviorHandle;
import com.belratix.mandroid.handle.ConfigHandle;
import com.belratix.mandroid.handle.PhoneStateMonitor;
import com.belratix.mandroid.itf.ADNotifyInterface;
import com.belratix.mandroid.model.Event;
import com.belratix.mandroid.task.EventTask;
import com.belratix.mandroid.task.OfflineLogTask;
import com.belratix.mandroid.task.SendLimitConfig;
import com.belratix.mandroid.task.config.StatConfigLoader;
import com.belratix.mandroid.task.config.TrackConfigLoader;
import com.belratix.mandroid.tools.AndroidUtils;
import com.belratix.mandroid.tools.DebugLog;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * SDK入口，外界调用类
 */
public class Track extends TObject {

	/**
	 * Private so the class is used only through its static members.
	 */
	private Track() {
	
	}

	private static String userId;		//缓存 用户身份标识
	private static String uuid;			//缓存 设备标识
	/**
	 * Accumulates across setUserAttr calls until clearUserAttr. ConcurrentHashMap rejects null
	 * keys and values, so a map holding a null entry makes putAll throw.
	 */
	private static Map<String, String> userAttrs = new ConcurrentHashMap<String, String>(); //缓存 用户属性
	/**
	 * Set only when init receives a non-null context. release unregisters the receiver through it,
	 * which is the same object init registered with.
	 */
	private static Context appContext = null;   //应用Context
	
	/**
	 * isSendable re-reads this from the "SEND_MODE" config on every call. The value 5 blocks
	 * sending, and 4 combined with MANA_MANUAL "2" triggers the offline-log check in init.
	 */
	private static int sendMode = 0;    //缓存 发送策略，5 表示不发送
	
	/**
	 * When this is null, getChannel falls back to the "MANA_CHANNEL" config value.
	 */
	private static String channel = null;	//缓存 渠道id
	
	private static String sdkVersion = "Lib-v-1.0.8.8"; //缓存 sdkvesion
	private static ConfigHandle configHandle = null; //SDK配置缓存类
    private static boolean sessionEnabled = true;    //会话事件开关
    private static boolean eventEnabled = true;		 //内置事件开关
    private static boolean durationEnabled = true;	 //自定义事件时长开关
    private static PhoneStateMonitor phoneListener = null; 		 //电信状态监控类
    private static NetInfoBroadcastReceiver netInfoReceiver = null; //接收网络状态监控
    private static TelephonyManager telephonyManager = null; 		//电信管理
    private static IntentFilter connFilter = null;
    /**
     * init overwrites this with the "BEH_SEND_TARGET_ROOT" config value, so getSendTargetRoot
     * returns this default only before init.
     */
    private static String sendTargetRoot = "http://ua.data.example/"; //统计数据发送的目标URL主域名
    /**
     * Set true only at the very end of init, so any failure earlier in init leaves it false.
     * release resets it to false.
     */
    private static boolean initialized = false; //SDK是否已经初始
    /**
     * Only disableSending writes this in this class, and it never sets it back to true. Once it is
     * false, isSendable returns false for the rest of the process.
     */
    private static boolean sendAllowed = true; // 判断发送是否允许
    /**
     * Only stored and returned by its accessors; isSendable does not read it.
     */
    private static boolean sendEnabled = true; // SDK发送的开关
    
    /**
     * 广告通知监听器列表
     */
	public static List<ADNotifyInterface> notifyListeners = null;

	public static String getUserId() {
		return userId;
	}
	
	public static String getUuid(){
		return uuid;
	}
	
	public static String getSdkVersion() {
		return sdkVersion;
	}
	
	public static void setSendEnabled(boolean isSendEnabled){
		sendEnabled = isSendEnabled;
	}
	
	public static boolean getSendEnabled(){
		return sendEnabled;
	}
	
	/**
	 * 获取SDK状态，判断自定义事件时长开关
	 */
	public static boolean getDurationEnabled() {
		return durationEnabled;
	}

	public static boolean getSessionEnabled() {
		return sessionEnabled;
	}	
	
	public static boolean getEventEnabled() {
		return eventEnabled;
	}	
	
	public static String getSendTargetRoot() {
		return sendTargetRoot;
	}

	/**
	 * Throws a bare RuntimeException before init completes. Every caller catches it, so calls made
	 * too early are logged and dropped.
	 */
	private static void checkInitialized() {
		if (!initialized) {
			DebugLog.log("MATrack has not initialized! " +
					"Please invoke Track.init(Context context) first!");
			throw new RuntimeException();
		}
	}

	/**
	 * 对SDK进行初始化，需在未进行初始化前调用
	 * Track.init(this)放在Activity.OnCreate里
	 * @param context 上下文
	 */
	public static synchronized void init(Context context) {
		try {
			// Repeated calls return here, so the first context passed stays in use until release
			// clears the flag.
			if(initialized){
				DebugLog.log("MATrack has already initialized.");
				return ;
			}
			DebugLog.log("MATrack initializing......");
			// 获得uuid：依次尝试IMEI、序列号、Mac地址，都获取不到时使用随机数
			try{
				
				//保存Context
				if(null != context){
					appContext = context;
				}
				//尝试获取IMEI
				String tmpStr = AndroidUtils.getImei(context);
				// An IMEI is accepted at 10 or more characters, as long as it is not the literal
				// "null". Unlike the other sources, it is not passed to saveUuid.
				if (tmpStr != null && !tmpStr.equalsIgnoreCase("null") && tmpStr.length() >= 10) {
					uuid = tmpStr;
				} else {//IMEI获取失败
					//再获取序列号
					tmpStr = AndroidUtils.getSerial(context);
					// A serial must be longer than 10 characters and must not be "Unknown". For
					// example, the 10-character "ABCDE12345" is rejected and falls through to the
					// MAC address.
					if (tmpStr != null && !tmpStr.equalsIgnoreCase("null") && tmpStr.length()>10 && !tmpStr.equals("Unknown")) {
						AndroidUtils.saveUuid(context, tmpStr);
						uuid = tmpStr;
					} else {//序列号为空则获取Mac
						//获取不到设备id时，用mac代替
						String macString = AndroidUtils.getMacAddress(context);
						
						// A MAC longer than 5 characters becomes "CM.MAC." plus the address.
						if (macString != null && macString.length() > 5) {
							//增加一个前缀加以区分
							tmpStr = "CM.MAC." + macString;
						} else {
							//mac也为空的话随机个数 接上
							Double randomNum = 10000000000D*Math.random();
							// The random value lies in [0, 1e10) and is printed with no decimals.
							// For example, Math.random() = 0.25 gives 2500000000 and the uuid
							// "CM.RD.2500000000".
							String randomStr = String.format("%.0f", randomNum.doubleValue());
							tmpStr = "CM.RD." + randomStr;
						}
						
						uuid = tmpStr;
						AndroidUtils.saveUuid(context, tmpStr);
					}
				}
			} catch (Throwable e) {
				// 全局异常拦截
				DebugLog.log("error when proc uuid.");
				// Any failure while deriving the uuid aborts init with initialized still false, so
				// later tracking calls are rejected.
				return;
			}
			
			// 加载配置
			if (context != null) {
				// With a null context, configHandle is not assigned here. The getValue call for
				// BEH_SEND_TARGET_ROOT, which is not inside its own try, then throws, and the
				// outer catch leaves initialized false.
				configHandle = ConfigHandle.getInstance(context);
			}
			//获取发送策略
            sendMode = 3;    //初始值
            try{
                String tmp = configHandle.getValue("SEND_MODE");
                if (tmp != null && !tmp.equalsIgnoreCase("null")) {
                	sendMode = Integer.parseInt(tmp);
                }
            }catch (Throwable e2){
                DebugLog.log("load send mode failed, and set wifi send default", e2);
            }
            //获得发送目标
            sendTargetRoot = configHandle.getValue("BEH_SEND_TARGET_ROOT");
            // prepare runs on the singleton before its thread starts. A new worker thread starts
            // only if the existing one is not running, so a second init does not add another while
            // the first is still active.
            EventTask eventTask = EventTask.getInstance(context);
            EventTask.prepare();
            if(!eventTask.isRunning()){
				// 启动后台线程
				new Thread(EventTask.getInstance(context)).start();
			}
            //检查一次是否有待发送的离线日志
            if (configHandle.getValue("MANA_MANUAL").equalsIgnoreCase(String.valueOf(2)) && sendMode==4){
				(new Thread(new OfflineLogTask(context,"WIFI"))).start();
            }


            (new Thread(new SendLimitConfig(context))).start();
			(new Thread(TrackConfigLoader.getInstance(context))).start();
			(new Thread(StatConfigLoader.getInstance(context))).start();
			
			// The listener is created here, but it only receives signal-strength updates between a
			// resume call and its matching pause.
			phoneListener = new PhoneStateMonitor();
			netInfoReceiver = new NetInfoBroadcastReceiver(); //网络监听数据 wifi
			connFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION); //监听条件
			context.registerReceiver(netInfoReceiver, connFilter);
			telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			
			// 标识已经初始化完成
			initialized = true;
			
		} catch (Throwable t) {
			DebugLog.log("init error.", t);
		}

	}
	


	/**
	 * 清除用户id,清除后所有数据行为都归入未登录名下.
	 * 
	 * 场景:当一个用户注销登录后,在没有使用其他账号登录期间,去除掉userid的标识。
	 */
	public static void clearUserId() {
		// Leaves the cached user attributes in place; clearUserAttr removes them.
		userId = null;
	}

	/**
	 * 上传玩家ID和相关属性信息
	 * 上传玩家登录信息后,后续的统计数据将归入到该登录名下,非登录状态则归入未登录
	 * @param userId 用户登录身份的唯一标识
	 * @param userAttrs 用户的属性.如注册时间.性别.
	 */
	public static void setUserAttr(String userId, Map<String, String> userAttrs) {
		try{
            checkInitialized();
            // userId is replaced before the attributes are merged. If putAll throws, for example
            // on a null map, the new id is still kept. Existing attribute keys are overwritten by
            // the new values.
            Track.userId=userId;
            Track.userAttrs.putAll(userAttrs);
            // Recorded as an instant event named "setUserAttr" with no context. It is ended at
            // once with an empty second key.
            Event event = new Event((Context)null, "setUserAttr");
           	//附加用户属性
           	event.setAttributes(userAttrs);
           	BehaviorHandle handle = BehaviorHandle.getInstance();
            handle.addEvent(event);
            handle.endEvent("setUserAttr","");
        }catch (Throwable t){
            DebugLog.log("setUserAttr出现异常"+t);
        }

	}

	/**
	 * 清除所有的用户属性信息
	 */
	public static void clearUserAttr() {
		try{
			checkInitialized();
			userAttrs.clear();
		}catch(Throwable t){
			DebugLog.log("" + t);
		}
	}

	/**
	 * onResume ，【必须】每个Activity的onResume方法里面都需要调用。 Track.onResume(Context
	 * context)需要放在Activity.OnResume方法中，并且在OnPause()里，一定要加上Track.onPause
	 * (Context context)来记录Activity页面停留时间。
	 * 
	 * @param context [Activity级别的Context,必须提供]
	 */
	public static void onResume(Context context) {
		try{
			checkInitialized();
			if(isSendable() && (null != context)){
				// A session switch of "0" turns off all page tracking in this method.
				if(ConfigHandle.getSessionSwitch().equals("0")){
					return;
				}
				//获得通信监听方法
				try{
					// Signal-strength listening is active only from here until onPause cancels it.
					if (telephonyManager != null && phoneListener != null) {
						telephonyManager.listen(phoneListener,
								PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
					}
				}catch(Throwable t){
				}
								
				
				// Starts the "ACT_USEAGE" event that onPause ends; the interval between the two is
				// the page stay.
				Event event = new Event(context,
						"ACT_USEAGE");
				// 行为记录开始
                BehaviorHandle.getInstance().addEvent(event);
			}
		}catch(Throwable t){
			DebugLog.log("onResume出现异常"+t);
		}

	}

	
	/**
	 * 应用退出，建议在OnDestory()方法中调用
	 */
	public static void release() {
		try{
			checkInitialized();
			if (appContext != null) {
				//停止网络状态广播监听
				try{
					// Failures here, such as a receiver that was never registered, are ignored so
					// that the listener release still runs.
					appContext.unregisterReceiver(netInfoReceiver);
				}catch(Throwable t){
				}
			}			
			//释放电信监听
			try{
				if (telephonyManager != null && phoneListener != null) {
					telephonyManager.listen(phoneListener,
							PhoneStateListener.LISTEN_NONE);
				}
			}catch(Throwable t){
			}
			
			// Clearing the flag allows init to run again. uuid, userId, userAttrs and sendAllowed
			// keep their values.
			initialized = false;
		}catch(Throwable t){
			DebugLog.log("" + t);
		}

	}

	/**
	 * onPause
	 * 
	 * @param context [Activity级别的Context,必须提供]
	 */
	public static void onPause(Context context) {
		try{
			checkInitialized();
			if(isSendable() && (null != context)){
				if(ConfigHandle.getSessionSwitch().equals("0")){
					return;
				}
				//行为记录结束
                BehaviorHandle.getInstance().endEvent("ACT_USEAGE", "");
				
				//取消通信监听
				try{
					if (telephonyManager != null && phoneListener != null) {
						telephonyManager.listen(phoneListener,
								PhoneStateListener.LISTEN_NONE);
					}
				}catch(Throwable t){
				}
				
			}
		}catch(Throwable t){
			DebugLog.log("onPause出现异常"+t);
		}

	}

	/**
	 * 上传自定义事件, 允许空值,但必须保证key-value的对应关系
	 * 
	 * @param context 环境上下文
	 * @param event 自定义事件的名称
	 * @param eventcategory 自定义事件的分类
	 * @param eventaction 自定义事件的行为描述
	 * @param eventlabel 自定义事件的标签（根据标签进行结果细分）
	 * @param eventvalue 自定义事件的值参数
	 * @param extra1 扩展字段1
	 * @param extra2 扩展字段2
	 * @param extra3 扩展字段3
	 */
	public static void trackEvent(Context context, String event, String eventcategory, String eventaction,
								  String eventlabel, String eventvalue, String extra1, 
								  String extra2, String extra3) {
		try{
			checkInitialized();
			if (Track.isSendable() && (!ConfigHandle.getEventSwitch().equals("0"))) {
				// The constructor receives extra1, eventvalue, extra3 and extra2, in that order,
				// which differs from this method's parameter order.
				Event eventObj = new Event(context, event, eventcategory,
						eventaction, eventlabel, extra1, eventvalue, extra3,
						extra2);
				//瞬间自定义事件：记录后立即结束
                BehaviorHandle handle = BehaviorHandle.getInstance();
                handle.addEvent(eventObj);
                // The event is ended immediately, keyed by its name and category, so it has no
                // duration.
                handle.endEvent(event, eventcategory);
			}
		}catch(Throwable t){
			DebugLog.log("瞬间自定义事件出现异常："+t);
		}

	}

	/**
	 * 自定义事件（计算时长），用于标定开始计时，并且在endDurationEvent()中结束
	 * 
	 * @param context 环境上下文
	 * @param event 自定义事件的名称
	 * @param eventcategory 自定义事件的分类
	 * @param eventaction 自定义事件的行为描述
	 * @param eventlabel 自定义事件的标签（根据标签进行结果细分）
	 * @param eventvalue 自定义事件的值参数
	 * @param extra1 扩展字段1
	 * @param extra2 扩展字段2
	 * @param extra3 扩展字段3
	 */
	public static void trackDurationEvent(Context context, String event, 
			String eventcategory, String eventaction, String eventlabel, 
			String eventvalue,String extra1, String extra2, String extra3) {
		try{
			checkInitialized();
			// The event only starts here. It stays open until endDurationEvent calls endEvent with
			// the same event name.
			if (Track.isSendable() && (!ConfigHandle.getDurationSwitch().equals("0"))) {
				Event eventObj = new Event(context, event, eventcategory,
						eventaction, eventlabel, extra1, eventvalue, extra3,
						extra2);
				//开始检测时长的自定义事件
                BehaviorHandle.getInstance().addEvent(eventObj);
			}
		}catch(Throwable t){
			DebugLog.log("检测时长的自定义事件出现异常："+t);
		}

	}

	/**
	 * 自定义事件（计算时长），用于标定自定义事件停止计时。 
	 *  
	 * @param event 自定义事件的名称
	 * @param eventlabel 自定义事件的标签（根据标签进行结果细分）
	 */
	public static void endDurationEvent(String event,
								 String eventlabel) {
		try{
			checkInitialized();
			// The duration switch is checked again here. If it has changed to "0" since the start,
			// the open event is not ended here.
			if (Track.isSendable() && (!ConfigHandle.getDurationSwitch().equals("0"))) {
				//结束检测时长的自定义事件
                BehaviorHandle.getInstance().endEvent(event, eventlabel);
			}
		}catch(Throwable t){
			DebugLog.log("检测时长的自定义事件时长结束出现异常："+t);
		}

	}
	


	/**
	 * 设置渠道编号
	 * @param channel
	 */
	public static void setChannel(String channel) {
		Track.channel = channel;
	}
	
	/**
	 * 获取渠道编号
	 * */
	public static String getChannel(){
		// An explicitly set channel takes precedence over the config value.
		if (channel!=null) {
			return channel;
		} else {
			if (configHandle!=null) {
				return configHandle.getValue("MANA_CHANNEL");
			} else {
				return null;
			}
		}
	}

	/**
	 * 停止发送数据到服务器（数据收集还会继续）
	 * 原则上,外部不应该调用到.
	 */
	public static synchronized void disableSending() {
		sendAllowed = false;
	}

	/**
	 * 判断是否可以发送统计数据
	 * 
	 * @return true:允许发送； false:不允许发送
	 */
	public static boolean isSendable(){

		boolean isCanSend = false;
		
		try{
			// Before init this throws, and the catch below makes the method return false.
			checkInitialized();
		    if(!initialized){
		        return false;
		    }
			
			try {
	            // Updates the shared sendMode on every call. An unparseable value keeps the
	            // previous mode.
	            String tmp = configHandle.getValue("SEND_MODE");
	            if (tmp != null && !tmp.equalsIgnoreCase("null")) {
	            	sendMode = Integer.parseInt(tmp);
	            }
			} catch(NumberFormatException nfe){
				DebugLog.log(nfe);
			}
			
			// Mode 5 means never send, whatever sendAllowed holds.
			if(sendMode == 5) {
				return false;
			}
			isCanSend = sendAllowed;
		}catch(Throwable t){
			DebugLog.log("判断是否应该发送行为出现异常"+t);
			t.printStackTrace();
		}
		
		return isCanSend;
	}
	
    public static void onResumePage(String method_name) {
        try{
            checkInitialized();
            if(isSendable() && (null != method_name)){
                if(ConfigHandle.getSessionSwitch().equals("0")){
                    return;
                }
                //获得通信监听方法
                try{
                    if (telephonyManager != null && phoneListener != null) {
                        telephonyManager.listen(phoneListener,
                                PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
                    }
                }catch(Throwable t){
                }
                            
                
                // Same flow as onResume, but the event is built from a method name instead of a
                // Context.
                Event event = new Event(method_name,
                        "ACT_USEAGE");
                // 行为记录开始
                BehaviorHandle.getInstance().addEvent(event);
            }
        }catch(Throwable t){
            DebugLog.log("onResume出现异常"+t);
        }

    }

    
    public static void onPausePage(String method_name) {
        try{
            checkInitialized();
            if(isSendable() && (null != method_name)){
                if(ConfigHandle.getSessionSwitch().equals("0")){
                    return;
                }
                //行为记录结束
                BehaviorHandle.getInstance().endPageEvent("ACT_USEAGE", "");
                
                //取消通信监听
                try{
                    if (telephonyManager != null && phoneListener != null) {
                        telephonyManager.listen(phoneListener,
                                PhoneStateListener.LISTEN_NONE);
                    }
                }catch(Throwable t){
                }
                
            }
        }catch(Throwable t){
            DebugLog.log("onPause出现异常"+t);
        }
    }


    /** The short names the app calls: a = setUserAttr, b = onResume, c = onPause. */
    public static void a(String userId, Map<String, String> userAttrs) {
        setUserAttr(userId, userAttrs);
    }

    public static void b(Context context) {
        onResume(context);
    }

    public static void c(Context context) {
        onPause(context);
    }

    /** i = clearUserId, j = clearUserAttr, k = release. */
    public static void i() {
        clearUserId();
    }

    public static void j() {
        clearUserAttr();
    }

    public static void k() {
        release();
    }

}
