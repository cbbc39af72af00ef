// Stand-in for Yumi's ad error: a code and a message.
package com.yumi.android.sdk.ads.publish.enumbean;

public class LayerErrorCode {

	private final int code;
	private final String msg;

	public LayerErrorCode(int code, String msg) {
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
