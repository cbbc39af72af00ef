/*
 * Wraps the seatbid object of an ad reply and reads each field on demand with optString or optInt,
 * so a missing key gives an empty string or 0 instead of throwing. The only mutable state is the
 * local video path, set once the video is on disk. Each tracker getter reads one event array under
 * the trackers object.
 */
package com.galrovel.android.sdk.zplayad.media.model;

import com.galrovel.android.sdk.zplayad.entity.AdEntity;

import org.json.JSONObject;

/**
 * 激励视频广告：服务器返回的 seatbid，以及视频下载后的本地路径
 */
public class AdResponse {

  private final JSONObject bid;
  /**
   * Null until setVideoPath is called, so getVideoPath returns null before the download finishes.
   */
  private String videoPath;

  public AdResponse(JSONObject bid) {
    this.bid = bid;
  }

  /**
   * 1 下载，2 内置浏览器，3 系统浏览器
   */
  public int getActionType() {
    return bid.optInt("actionType");
  }

  public String getLandingUrl() {
    return bid.optString("landingUrl");
  }

  public String getVideoUrl() {
    return bid.optString("videoUrl");
  }

  public String getHtml() {
    return bid.optString("html");
  }

  public String getVideoPath() {
    return videoPath;
  }

  public void setVideoPath(String videoPath) {
    this.videoPath = videoPath;
  }

  /**
   * 播放时长（秒）
   */
  public String getPlayTime() {
    // Returned as text; callers must parse it, and a missing key yields an empty string.
    return bid.optString("playTime");
  }

  public String getAdId() {
    return bid.optString("adId");
  }

  public String getCreativeId() {
    return bid.optString("creativeId");
  }

  public String getSlotId() {
    return bid.optString("slotId");
  }

  public String getRequestBackData() {
    return bid.optString("requestBackData");
  }

  public String getBidId() {
    return bid.optString("bidId");
  }

  public String getSourceId() {
    return bid.optString("sourceId");
  }

  public String getExtraData() {
    return bid.optString("extraData");
  }

  public String getTrackingData() {
    return bid.optString("trackingData");
  }

  public String[] getDisplayTrackers() {
    return trackers("display");
  }

  public String[] getClickTrackers() {
    return trackers("click");
  }

  public String[] getPlayTrackers() {
    return trackers("play");
  }

  public String[] getCompleteTrackers() {
    return trackers("complete");
  }

  public String[] getEndTrackers() {
    return trackers("end");
  }

  public String[] getPageCloseTrackers() {
    return trackers("pageClose");
  }

  public String[] getDownloadCloseTrackers() {
    return trackers("downloadClose");
  }

  private String[] trackers(String event) {
    // A missing trackers object or a missing event array passes null to AdEntity.urls.
    JSONObject trackers = bid.optJSONObject("trackers");
    return AdEntity.urls(trackers == null ? null : trackers.optJSONArray(event));
  }
}
