/*
 * Gathers parameters for one named service, with device and login fields prefilled by the
 * constructor, and turns them into signed form fields, a query string or a URL. The constructor
 * strips a "_v" version suffix from the name, then writes device fields into the same map the put
 * methods use. buildFormParams calls getNameValuePairs first, then appends AES-encrypted, hashed
 * fields to formParams, while getNameValuePairs keeps its own list signed over plain JSON. Both
 * builders keep their first result, as does buildQueryString whenever a service name is set, so
 * later puts are not reflected. Without a service name, parameters go out as plain fields.
 */
package com.iflytek.ichang.http;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.alibaba.fastjson.JSON;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.utils.AesUtils;
import com.iflytek.ichang.utils.Base64Utils;
import com.iflytek.ichang.utils.HashUtils;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ihou.chang.app.IchangApplication;
import com.iflytek.ktv.alljoyn.RemoteController;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public final class ApiRequest {

	/**
	 * Keys that buildQueryString drops; each is one that addDeviceParams may fill in.
	 */
	private static final String[] RESERVED_KEYS = { "clientVersion", "mobileType", "imei", "imsi", "netType",
			"netStandard", "phoneMobile", "userName", "client_sn", "uToken" };

	/**
	 * Null until getNameValuePairs first builds it; reused afterwards.
	 */
	private List<NameValuePair> nameValuePairs;

	/**
	 * Holds the service field, plus the signed fields once buildFormParams has run.
	 */
	private List<NameValuePair> formParams;

	/**
	 * Read only by buildQueryString.
	 */
	private List<String> excludedKeys;

	/**
	 * Device fields and every put share this map; a repeated key keeps the last value.
	 */
	private HashMap<String, Object> params;

	/**
	 * Set by setEncrypted and by every refresh or cache setter alike.
	 */
	private boolean encrypted;

	/**
	 * Keeps buildFormParams from appending the signed fields twice.
	 */
	private boolean built;

	private String cachedQueryString;

	private String serviceName;

	/**
	 * Only reported by getSignEnabled; disableSign sets it to 0.
	 */
	private int signEnabled = 1;

	private String apiVersion = "2.0";

	public final boolean stbMode;

	/**
	 * Static, so the channel is read once per process.
	 */
	private static String channelName = null;

	public ApiRequest(String servicename) {
		this.serviceName = servicename;
		// Runs first so addDeviceParams compares the stripped name with systemTime, e.g.
		// systemTime_v3 becomes systemTime.
		parseServiceVersion(servicename);
		formParams = new ArrayList<NameValuePair>();// 服务
		params = new HashMap<String, Object>();// 值
		excludedKeys = new ArrayList<String>();
		this.stbMode = false;

		// A null name adds no device fields and no service field.
		if (servicename != null) {
			addDeviceParams(stbMode);
			formParams.add(new BasicNameValuePair("service", this.serviceName));
		}
	}

	public ApiRequest(String servicename, boolean stbMode) {
		this.serviceName = servicename;
		parseServiceVersion(servicename);
		formParams = new ArrayList<NameValuePair>();
		params = new HashMap<String, Object>();
		excludedKeys = new ArrayList<String>();
		this.stbMode = stbMode;
		if (servicename != null) {
			addDeviceParams(stbMode);
			formParams.add(new BasicNameValuePair("service", this.serviceName));
		}
	}

	public ApiRequest() {
		this(null);
	}

	private void parseServiceVersion(String servicename) {
		if (servicename == null) {
			return;
		}
		// E.g. getSongs_v3.0 gives name getSongs and version 3.0; without the suffix both stay as
		// they were.
		String[] nameParts = servicename.split("_v");
		if (nameParts != null && nameParts.length > 1) {
			this.serviceName = nameParts[0];
			this.apiVersion = nameParts[1];
		}
	}

	public final String getServiceName() {
		return serviceName;
	}

	/**
	 * Like every put method, this replaces any earlier value under the key, device fields
	 * included.
	 */
	public final void putLong(java.lang.String key, long value) {
		params.put(key, Long.valueOf(value));
	}

	public final void putDouble(String key, double value) {
		params.put(key, Double.valueOf(value));
	}

	public final void putString(String key, String value) {
		params.put(key, value);
	}

	public final void putInt(String key, int value) {
		params.put(key, Integer.valueOf(value));
	}

	public final void putIntArray(String key, int[] value) {
		params.put(key, value);
	}

	public final void putBoolean(String key, boolean value) {
		params.put(key, Boolean.valueOf(value));
	}

	public final void putStringList(String key, List<String> value) {
		params.put(key, value);
	}

	public final void putStringArray(String key, String[] value) {
		params.put(key, value);
	}

	public final void putObject(String key, Object value) {
		params.put(key, value);
	}

	/**
	 * 以字符串形式放入（如Integer的uid）
	 */
	public final void putString(String key, Object value) {
		// An Integer 42 is stored as "42"; null stays null.
		params.put(key, value == null ? null : value.toString());
	}

	public final void addParam(String key, Object value) {
		params.put(key, value);
	}

	public final void put(String key, Object value) {
		params.put(key, value);
	}

	/**
	 * 缓存结果（同setEncrypted）
	 */
	public final void setRefresh(boolean refresh) {
		this.encrypted = refresh;
	}

	public final void setCacheable(boolean cacheable) {
		this.encrypted = cacheable;
	}

	public final void setCacheEnabled(boolean cacheEnabled) {
		this.encrypted = cacheEnabled;
	}

	public final void setCacheEnable(boolean cacheEnable) {
		this.encrypted = cacheEnable;
	}

	public final void setUseCache(boolean useCache) {
		this.encrypted = useCache;
	}

	public final void putList(String key, List<String> value) {
		params.put(key, value);
	}

	public final void setEncrypted(boolean encrypted) {
		this.encrypted = encrypted;
	}

	public final boolean isEncrypted() {
		return encrypted;
	}

	/**
	 * 添加排除的Key
	 * 
	 * @param key
	 */
	public final void addExcludedKey(String key) {
		// Has no effect once buildQueryString has cached its string.
		excludedKeys.add(key);
	}

	public final int getSignEnabled() {
		return signEnabled;
	}

	/**
	 * 禁用签名
	 */
	public final void disableSign() {
		// Only changes getSignEnabled; the builders here sign regardless.
		signEnabled = 0;
	}

	/**
	 * 构建查询字符串
	 * 
	 * @return 无服务名且有参数时返回参数的JSON字符串，否则返回服务名加JSON字符串
	 */
	public final synchronized String buildQueryString() {
		// Takes the caching branch unless there is no service name and some parameters; that case
		// serializes every parameter afresh on each call.
		if (serviceName != null || params.size() == 0) {
			// Returned even if parameters changed since it was built.
			if (StringUtils.isNotEmpty(cachedQueryString)) {
				// 使用缓存
				return cachedQueryString;
			} else {
				Map<String, Object> tempMap = new HashMap<String, Object>();
				for (Map.Entry<String, Object> entry : params.entrySet()) {
					String currKey = entry.getKey();
					if (excludedKeys.contains(currKey)) {
						continue;
					} else {
						// 排除保留字
						boolean keep = true;
						for (String reservedKey : RESERVED_KEYS) {
							if (reservedKey.equals(currKey)) {
								keep = false;
								break;
							}
						}
						if (keep) {
							tempMap.put(currKey, entry.getValue());
						}
					}
				}
				// E.g. getSongs with page 1 gives getSongs followed by JSON holding page plus
				// unreserved device keys such as os and ua.
				cachedQueryString = serviceName + JSON.toJSON(tempMap).toString();
				return cachedQueryString;
			}
		} else {
			// 不使用服务名，直接以JSON方式上传参数
			return JSON.toJSON(params).toString();
		}

	}

	/**
	 * 构建Form表单参数集合
	 * 
	 * @return Form表单参数集合
	 */
	public final synchronized List<NameValuePair> buildFormParams() {
		// Called first so its copy of formParams predates the encrypted fields; called later it
		// would copy them too.
		getNameValuePairs();
		// systemTime keeps only the service field; built stays false, so this check repeats on
		// each call.
		if (built || "systemTime".equals(serviceName)) {
			// 已经构建过了
			return formParams;
		}
		// Set up front, so later calls return this list even after new puts.
		built = true;
		if (serviceName == null) {
			// 不使用服务名，直接以JSON方式上传参数
			if (StringUtils.hasEntries(params)) {
				// Each non-null parameter becomes its own text field.
				for (Map.Entry<String, Object> entry : params.entrySet()) {
					if (entry.getValue() != null) {
						formParams.add(new BasicNameValuePair(entry.getKey(), entry.getValue().toString()));
					}
				}
			}
		} else {
			// Includes the device and login fields as well as the caller's values.
			String data = JSON.toJSON(params).toString();// 参数
			final long time = ViewUtils.currentTime();// 系统时间
			final int salt = randomSalt();// 随机数
			// The AES key is a hash of the salt and a fixed string, so it changes with the salt,
			// which is sent as a field.
			String strKey = HashUtils.hash(salt + "API_SIGN_KEY_PLACEHOLDER");// 密钥
			try {
				String aes = AesUtils.encrypt(strKey, data);// aes加密
				String base64_data_str = Base64Utils.encode(aes);// 基本编码
				data = new String(base64_data_str.getBytes("utf-8"), "utf-8");
			} catch (Exception e) {
				// On failure data stays plain JSON and is signed and sent as is.
				e.printStackTrace();
			}
			// Hashed in this order, so the token covers the encrypted data, not the JSON.
			String tempToken = serviceName + time + data + salt + apiVersion + "API_SIGN_KEY_PLACEHOLDER";
			String token = HashUtils.hash(tempToken);
			formParams.add(new BasicNameValuePair("token", token));
			formParams.add(new BasicNameValuePair("data", data));
			formParams.add(new BasicNameValuePair("time", String.valueOf(time)));
			formParams.add(new BasicNameValuePair("version", apiVersion));
			formParams.add(new BasicNameValuePair("salt", String.valueOf(salt)));
		}
		return formParams;
	}

	/**
	 * 获取NameValuePair多数对的集合
	 * 
	 * @return NameValuePair多数对的集合
	 */
	public final List<NameValuePair> getNameValuePairs() {
		// Built once; later puts never reach this list.
		if (nameValuePairs == null) {
			nameValuePairs = new ArrayList<NameValuePair>();
			// Before buildFormParams runs, this copies just the service field.
			nameValuePairs.addAll(formParams);
			if (serviceName == null) {
				// 不使用服务名，直接以JSON方式上传参数
				if (StringUtils.hasEntries(params)) {
					for (Map.Entry<String, Object> entry : params.entrySet()) {
						if (entry.getValue() != null) {
							nameValuePairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue().toString()));
						}
					}
				}
			} else if (!"systemTime".equals(serviceName)) {
				// Signs plain JSON with its own time and salt, so these differ from what
				// buildFormParams sends; systemTime gets no signed fields.
				String data = JSON.toJSON(params).toString();
				final long time = ViewUtils.currentTime();
				final int salt = randomSalt();

				String tempToken = serviceName + time + data + salt + apiVersion + "API_SIGN_KEY_PLACEHOLDER";

				String token = HashUtils.hash(tempToken);
				nameValuePairs.add(new BasicNameValuePair("token", token));
				nameValuePairs.add(new BasicNameValuePair("data", data));
				nameValuePairs.add(new BasicNameValuePair("time", String.valueOf(time)));
				nameValuePairs.add(new BasicNameValuePair("version", apiVersion));
				nameValuePairs.add(new BasicNameValuePair("salt", String.valueOf(salt)));
			}
		}
		return nameValuePairs;
	}

	/**
	 * Values up to 99999 are redrawn, e.g. 0.04 gives 40000 and is retried while 0.5 gives 500000
	 * and is kept, so the salt has six digits.
	 */
	private static int randomSalt() {
		int result;
		do {
			result = (int) (Math.random() * 1000000);
		} while (result >= 1000000 || result <= 99999);
		return result;
	}

	/**
	 * 拼接URL
	 */
	public final String toUrlString() {
		// E.g. service search with q = "a b" yields search?q=a+b joined by & to the other pairs; a
		// null value gives key= with nothing after it.
		String url = serviceName;
		if (!StringUtils.isEmpty(serviceName)) {
			StringBuilder paramsUrl = new StringBuilder();
			// Unlike buildQueryString, nothing is filtered, so device and login fields appear too.
			Map<String, Object> paramsMap = new HashMap<String, Object>(params);
			Set<String> ketSet = paramsMap.keySet();
			for (String k : ketSet) {
				paramsUrl.append(k).append("=");
				String value = paramsMap.get(k) == null ? null : String.valueOf(paramsMap.get(k));
				if (value != null) {
					try {
						value = URLEncoder.encode(value, "utf-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					paramsUrl.append(value);
				}
				paramsUrl.append("&");
			}
			int endIndex = paramsUrl.length();
			// Drops the trailing &; with no parameters the bare service name is returned.
			if (endIndex > 1) {
				paramsUrl.delete(endIndex - 1, endIndex);
				return url + "?" + paramsUrl.toString();
			}
		}
		return url;
	}

	private void addDeviceParams(boolean stbMode) {
		if (channelName == null) {
			// 渠道信息初始化
			channelName = ViewUtils.getChannel();
		}
		String packgeName = IchangApplication.getInstance().getPackageName();
		String versionName = null;
		try {
			// If the package lookup fails, versionName stays null and clientVersion is left out.
			versionName = IchangApplication.getInstance().getPackageManager().getPackageInfo(packgeName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String phoneMobile = null;
		String mobileType = Build.MODEL;
		String userName = null;
		String imsi = null;
		String imei = null;
		TelephonyManager telephoneManager = (TelephonyManager) IchangApplication.getInstance().getSystemService(
				Context.TELEPHONY_SERVICE);
		// Any exception leaves imei and imsi null, so those fields are omitted.
		try {
			imei = telephoneManager.getDeviceId();
			imsi = telephoneManager.getSubscriberId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		String netType = NetworkUtils.getNetType(IchangApplication.getInstance());
		int service = telephoneManager.getPhoneType();
		String netStandard = null;
		// Other phone types leave netStandard out.
		switch (service) {
		case TelephonyManager.PHONE_TYPE_GSM:
			netStandard = "GSM";
			break;
		case TelephonyManager.PHONE_TYPE_CDMA:
			netStandard = "CDMA";
			break;
		case TelephonyManager.PHONE_TYPE_SIP:
			netStandard = "SIP";
			break;
		default:
			break;
		}

		// 小麦设备-----------START-----
		if (stbMode) {
			// Only for requests built with stbMode true.
			params.put("stbchannel", RemoteController.getInstance().getStbChannel());
			params.put("stbversionno", RemoteController.getInstance().getStbVersion());
			params.put("stbhwlevel", RemoteController.getInstance().getStbHwlevel());
			params.put("stbmac", RemoteController.getInstance().getStbMac());
			params.put("stbprotocolver", RemoteController.getInstance().getStbProtocolNo());
		}
		// 小麦设备-----------END-----
		params.put("channel", channelName);
		params.put("os", "android_phone");
		params.put("ua", "ac_android");
		params.put("serverType", "WLAN");
		params.put("clientName", "03");
		// 唯一序号
		params.put("client_sn", IchangApplication.getInstance().getStartTime());
		if (versionName != null) {
			// 客户端版本
			params.put("clientVersion", versionName);
		}
		if (mobileType != null) {
			// 手机型号
			params.put("mobileType", mobileType);
		}
		if (imei != null) {
			// 移动设备国际识别码
			params.put("imei", imei);
		}
		if (imsi != null) {
			// 用户在SIM卡中的唯一标识
			params.put("imsi", imsi);
		}
		if (netType != null) {
			// 网络类型
			params.put("netType", netType);
		}
		if (netStandard != null) {
			// 网络制式
			params.put("netStandard", netStandard);
		}

		// Skipped for systemTime and signed-out users; only phoneMobile is checked for null before
		// being put.
		if (!"systemTime".equals(serviceName) && UserManager.getInstance().isLogin()) {
			// 手机号
			if (UserManager.getMyUserInfo().getPhone() != null) {
				phoneMobile = UserManager.getMyUserInfo().getPhone();
				params.put("phoneMobile", phoneMobile);
			}
			// 用户名
			userName = UserManager.getMyUserInfo().getNickname();
			params.put("userName", userName);
			// 用户Uid
			params.put("selfUid", UserManager.getMyUserInfo().getId());
			// 用户Token
			params.put("uToken", UserManager.getMyUserInfo().getToken());
		}
	}
}
