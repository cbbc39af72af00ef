// Stand-in for UMeng share's platform keys: a platform without keys cannot be shared to.
package com.umeng.socialize;

import java.util.EnumMap;
import java.util.Map;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class PlatformConfig {

	private static final Map<SHARE_MEDIA, String> keys = new EnumMap<>(SHARE_MEDIA.class);

	public static void setQQZone(String appId, String appKey) {
		keys.put(SHARE_MEDIA.QQ, appId);
	}

	public static void setWeixin(String appId, String appSecret) {
		keys.put(SHARE_MEDIA.WEIXIN, appId);
		keys.put(SHARE_MEDIA.WEIXIN_CIRCLE, appId);
	}

	static boolean isConfigured(SHARE_MEDIA platform) {
		String key = keys.get(platform);
		return key != null && !key.isEmpty();
	}
}
