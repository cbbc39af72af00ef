// Stand-in for the Pangle ad SDK's ad slot: what an ad request asks for.
package com.bytedance.sdk.openadsdk;

public class AdSlot {

	private String codeId;
	private int imgAcceptedWidth;
	private int imgAcceptedHeight;
	private String rewardName;
	private int rewardAmount;
	private int orientation;

	public String getCodeId() {
		return codeId;
	}

	public int getImgAcceptedWidth() {
		return imgAcceptedWidth;
	}

	public int getImgAcceptedHeight() {
		return imgAcceptedHeight;
	}

	public String getRewardName() {
		return rewardName;
	}

	public int getRewardAmount() {
		return rewardAmount;
	}

	public int getOrientation() {
		return orientation;
	}

	public static class Builder {

		private final AdSlot slot = new AdSlot();

		public Builder setCodeId(String codeId) {
			slot.codeId = codeId;
			return this;
		}

		public Builder setSupportDeepLink(boolean support) {
			return this;
		}

		public Builder setImageAcceptedSize(int width, int height) {
			slot.imgAcceptedWidth = width;
			slot.imgAcceptedHeight = height;
			return this;
		}

		/**
		 * Ad count, deep-link support, user id and media extra are dropped here, while the SDK's
		 * slot carries them into the ad request.
		 */
		public Builder setAdCount(int count) {
			return this;
		}

		public Builder setRewardName(String rewardName) {
			slot.rewardName = rewardName;
			return this;
		}

		public Builder setRewardAmount(int rewardAmount) {
			slot.rewardAmount = rewardAmount;
			return this;
		}

		public Builder setUserID(String userId) {
			return this;
		}

		public Builder setMediaExtra(String extra) {
			return this;
		}

		public Builder setOrientation(int orientation) {
			slot.orientation = orientation;
			return this;
		}

		public AdSlot build() {
			return slot;
		}
	}
}
