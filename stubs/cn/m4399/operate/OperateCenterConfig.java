// Stand-in for the 4399 operate center's config; build() makes it the center's current config.
package cn.m4399.operate;

import android.content.Context;

public class OperateCenterConfig {

	private static OperateCenterConfig current;
	private int orientation;
	private String gameKey;
	private String gameName;

	public static OperateCenterConfig getCurrent() {
		return current;
	}

	public int getOrientation() {
		return orientation;
	}

	public String getGameKey() {
		return gameKey;
	}

	public String getGameName() {
		return gameName;
	}

	public static class Builder {

		private final OperateCenterConfig config = new OperateCenterConfig();

		public Builder(Context context) {
		}

		/**
		 * This setter and setSupportExcess drop their value here, while the operate center's
		 * builder keeps it in the config.
		 */
		public Builder setDebugEnabled(boolean debug) {
			return this;
		}

		public Builder setOrientation(int orientation) {
			config.orientation = orientation;
			return this;
		}

		public Builder setSupportExcess(boolean supportExcess) {
			return this;
		}

		public Builder setGameKey(String gameKey) {
			config.gameKey = gameKey;
			return this;
		}

		public Builder setGameName(String gameName) {
			config.gameName = gameName;
			return this;
		}

		public OperateCenterConfig build() {
			current = config;
			return config;
		}
	}
}
