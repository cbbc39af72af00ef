// Stand-in for UMeng share's platforms, each with the package of the app that shares to it.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	WEIXIN_CIRCLE("com.tencent.mm"), QQ("com.tencent.mobileqq"), WEIXIN("com.tencent.mm");

	public final String appPackage;

	SHARE_MEDIA(String appPackage) {
		this.appPackage = appPackage;
	}
}
