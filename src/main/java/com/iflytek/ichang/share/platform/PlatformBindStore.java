/*
 * Keeps the user's third-party account bindings in a singleton that is saved through
 * PreferenceUtils. getInstance loads it the first time it is called from the key built by
 * ViewUtils.encrypt("third_platform_bind"), or creates an empty store if nothing is saved there.
 * save writes the current instance back under the same key.
 */
package com.iflytek.ichang.share.platform;

import com.iflytek.ichang.utils.PreferenceUtils;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ihou.chang.app.IchangApplication;
import com.iflytek.f.share.ShareContent;

import java.util.HashMap;

/**
 * 绑定平台保存
 */
public class PlatformBindStore {
	/**
	 * The key is whatever the caller passes: saveBinding uses its platform argument, while
	 * ThirdPartyPlatform uses getBindType().
	 */
	public HashMap<String, ShareContent> bindings = new HashMap<String, ShareContent>();
	private static PlatformBindStore instance;
	
	public static PlatformBindStore getInstance() {
		if(instance==null) {
			IchangApplication.getInstance();
			instance = PreferenceUtils.getInstance().getObject(ViewUtils.encrypt("third_platform_bind"), PlatformBindStore.class);
		}
		
		if(instance==null) {
			instance = new PlatformBindStore();
		}
		
		return instance;
	}
	
	public static void save() {
		IchangApplication.getInstance();
		PreferenceUtils.getInstance().putObject(ViewUtils.encrypt("third_platform_bind"), instance);
	}
	
	public static void saveBinding(String platform, ShareContent result) {
		// Each binding is saved at once, so a crash after this call does not lose it.
		getInstance().bindings.put(platform, result);
		save();
	}
}
