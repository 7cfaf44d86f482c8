/*
 * Builds a plain-text network report from the active connection's type, state and link properties.
 * It then appends the first non-loopback IPv4 address found on the device's interfaces.
 */
package com.iflytek.aichang.tv.dnstools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import org.apache.http.conn.util.InetAddressUtils;

public final class NetworkDiagnostics {

	/**
	 * 获取本地IP地址
	 * @return 如果获取失败则返回空字符串
	 */
	private static String getLocalIpAddress() {
		try {
			// Interfaces and their addresses are walked in enumeration order and the first IPv4
			// non-loopback match wins, so IPv6 and 127.x addresses are skipped; no match or a
			// SocketException yields "".
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress() && InetAddressUtils.isIPv4Address(inetAddress.getHostAddress())) {
						return inetAddress.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * 获取本地网络诊断信息
	 */
	public static String getNetworkDiagnostics(Context paramContext) {
		StringBuilder diagnosis = new StringBuilder();
		ConnectivityManager localCM = (ConnectivityManager)paramContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		StringBuilder activeLinkState = new StringBuilder();
		NetworkInfo activeNetworkInf = localCM.getActiveNetworkInfo();
		if (activeNetworkInf != null) {
			activeLinkState.append("type : ").append(activeNetworkInf.getTypeName()).append("\n");
			activeLinkState.append("state : ").append(activeNetworkInf.getState().toString()).append("\n");
			// getActiveLinkProperties is called by name through ReflectUtils; String.valueOf turns
			// a null result into the text "null".
			Object lp = ReflectUtils.invoke(localCM, "getActiveLinkProperties");
			// Spaces become line breaks, then a colon followed by such a break is joined back, so
			// "A: b C: d" prints as "A: b" and "C: d" on separate lines.
			activeLinkState.append(String.valueOf(lp).replace(' ', '\n').replace(":\n", ": "));
		} else {
			activeLinkState.append("network error, no network!!");
		}
		diagnosis.append(activeLinkState.toString()).append("\n");
		diagnosis.append("local IP : ").append(getLocalIpAddress()).append("\n");
		return diagnosis.toString();
	}
}
