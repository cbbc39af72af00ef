/*
 * Serializable report payload that renders its fields into a JSON string once, in the constructor,
 * and returns that string from toString. One constructor carries the creative and extraData
 * fields; the other carries click delay, load time, and the failure flag and code. The static json
 * helper builds the object from alternating key and value arguments.
 */
package com.galrovel.android.sdk.zplayad.media.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.Map;

/**
 * 激励视频上报：event 0 展示，1 完成，2 播放，3 关闭，4 结束，5 点击，10 调用展示
 */
public class ReportEntity implements Serializable {

  /**
   * Only the finished JSON text is kept, so serializing the entity carries just this string.
   */
  private final String json;

  public ReportEntity(String appKey, String uuid, String adId, String creativeId, String slotId, int event, int osType,
      int carrier, int networkType, String initBackData, String requestBackData, String bidId, String sourceId,
      Map<String, String> extra, String extraData) {
    json = json("appKey", appKey, "uuid", uuid, "adId", adId, "creativeId", creativeId, "slotId", slotId, "event", event,
        "osType", osType, "carrier", carrier, "networkType", networkType, "initBackData", initBackData,
        "requestBackData", requestBackData, "bidId", bidId, "sourceId", sourceId, "extra", extra,
        "extraData", extraData).toString();
  }

  public ReportEntity(String appKey, String uuid, String adId, String slotId, int event, int osType, int carrier,
      int networkType, String initBackData, String requestBackData, String bidId, String sourceId,
      Map<String, String> extra, long clickDelay, long loadTime, int failFlag, int failedCode) {
    json = json("appKey", appKey, "uuid", uuid, "adId", adId, "slotId", slotId, "event", event, "osType", osType,
        "carrier", carrier, "networkType", networkType, "initBackData", initBackData, "requestBackData", requestBackData,
        "bidId", bidId, "sourceId", sourceId, "extra", extra, "clickDelay", clickDelay, "loadTime", loadTime,
        "failFlag", failFlag, "failedCode", failedCode).toString();
  }

  /**
   * 由键值对组成 JSON 对象，Map 转为 JSON 对象
   */
  public static JSONObject json(Object... pairs) {
    JSONObject object = new JSONObject();
    try {
      // Arguments alternate key then value; an odd count throws ArrayIndexOutOfBoundsException on
      // the last key, and a non-String key throws ClassCastException.
      for (int i = 0; i < pairs.length; i += 2) {
        Object value = pairs[i + 1];
        // Map values such as extra become nested JSON objects; a null value leaves the key out,
        // since JSONObject.put removes it.
        object.put((String) pairs[i], value instanceof Map ? new JSONObject((Map<?, ?>) value) : value);
      }
    } catch (JSONException e) {
      // Rethrown unchecked so the constructors need no throws clause.
      throw new IllegalArgumentException(e);
    }
    return object;
  }

  @Override
  public String toString() {
    return json;
  }
}
