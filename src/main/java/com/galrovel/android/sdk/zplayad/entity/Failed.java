/*
 * Enumerates splash-ad failure reasons, each with a fixed numeric code and an English message read
 * through getCode and getMsg; 101 is the only code above 100.
 */
package com.galrovel.android.sdk.zplayad.entity;

/**
 * 开屏失败原因：code 0、1 经广告的展示地址上报，大于 100 不上报，其余走错误上报
 */
public enum Failed {
	FAILED_SHOW_OUTTIME(1, "show timeout"),
	FAILED_REQUEST_PARAMS_ERROR(2, "params error"),
	FAILED_REQUEST_AD_EMPTY(3, "ad empty"),
	FAILED_INIT_FAILED(101, "init failed");

	private final int code;
	private final String msg;

	Failed(int code, String msg) {
		this.code = code;
		this.msg = msg;
	}

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}
}
