// Stand-in for the zygame host's ad handler: the backend ad config per platform the host's start hands in.
package zygame.handler;

import java.util.HashMap;
import java.util.Map;

import zygame.config.PublicizesPlatformConfig;

public class PublicizesHandler {

	private static final PublicizesHandler instance = new PublicizesHandler();
	public final Plans plans = new Plans();

	public static PublicizesHandler getInstance() {
		return instance;
	}

	public static class Plans {

		private final Map<String, PublicizesPlatformConfig> platforms = new HashMap<>();

		public void put(String platform, PublicizesPlatformConfig config) {
			platforms.put(platform, config);
		}

		public PublicizesPlatformConfig getPubliceizesPlatformConfig(String platform) {
			return platforms.get(platform);
		}
	}
}
