// Stand-in for the zygame host's backend ad config of one platform.
package zygame.config;

import java.util.Map;

public class PublicizesPlatformConfig {

	private final Map<String, String> values;

	public PublicizesPlatformConfig(Map<String, String> values) {
		this.values = values;
	}

	public String getValue(String key) {
		return values.get(key);
	}
}
