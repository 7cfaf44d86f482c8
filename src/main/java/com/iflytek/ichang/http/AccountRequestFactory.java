/*
 * Builds a request for the verification-code service whose parameters carry the first argument
 * under accountName, the second under accountType and the third under businessID.
 */
package com.iflytek.ichang.http;

import com.iflytek.ihou.chang.app.ApiUrls;

/**
 * 账号请求构造工厂类
 */
public final class AccountRequestFactory {
	/**
	 * 构造带账号名、账号类型和业务ID的请求
	 */
	public static ApiRequest buildAccountRequest(String userName, String accountName, String businessId) {
		ApiRequest request = new ApiRequest(ApiUrls.verificationCodeApi);
		request.putString("accountName", userName);
		request.putString("accountType", accountName);
		request.putString("businessID", businessId);
		return request;
	}
}
