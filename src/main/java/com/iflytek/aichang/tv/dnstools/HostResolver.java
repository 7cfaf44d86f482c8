/*
 * Resolves a host name to an address string synchronously, returning null whenever the lookup
 * throws.
 */
package com.iflytek.aichang.tv.dnstools;

import java.net.InetAddress;

public final class HostResolver {

	/**
	 * 域名解析IP的同步方法
	 */
	public static String resolveHost(String hostName) {
		String ip = null;
		try {
			InetAddress ia = InetAddress.getByName(hostName);
			ip = ia.getHostAddress();
		} catch (Exception e) {
		}
		return ip;
	}
}
