// Stand-in for the galrovel ad server: a small HTTP server on this machine's loopback that answers the SDK's init, ad requests, ad pages, video and reports, and keeps what it received.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdServer {

	public final List<String> received = new CopyOnWriteArrayList<>();
	private final HttpServer server;
	private final String url;

	public AdServer() throws IOException {
		InetAddress loopback = InetAddress.getLoopbackAddress();
		// Binds a free port that the OS chooses on loopback, so the SDK under test must be pointed
		// at getUrl() rather than at the real server's address.
		server = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
		server.createContext("/", this::handle);
		server.start();
		url = "http://" + loopback.getHostAddress() + ":" + server.getAddress().getPort();
	}

	public String getUrl() {
		return url;
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		// Each request's path and body are kept in received, so a test can check what the SDK
		// sent, a record a real ad server does not offer.
		received.add(path + " " + body);
		byte[] reply;
		String type = "application/json";
		try {
			JSONObject request = body.isEmpty() ? new JSONObject() : new JSONObject(body);
			if (path.equals("/init")) {
				reply = init(request.optString("appKey"));
			} else if (path.equals("/splash")) {
				reply = splash(request);
			} else if (path.equals("/media/request")) {
				reply = media(request);
			} else if (path.equals("/media/video.mp4")) {
				// The video is 32 KiB of zero bytes sent as video/mp4, not a playable clip as a
				// real ad server would send.
				reply = new byte[32 * 1024];
				type = "video/mp4";
			} else if (path.equals("/page") || path.equals("/landing")) {
				reply = "<html><body><a href=\"/landing?clickFlag=galrovel\">AD</a></body></html>".getBytes(StandardCharsets.UTF_8);
				type = "text/html";
			} else if (path.equals("/media/track/complete")) {
				reply = json("code", 0, "orderId", UUID.randomUUID().toString(), "rewardCt", "1", "rewardName", "reward");
			} else {
				reply = json("code", 0);
			}
		} catch (Exception e) {
			reply = json("code", 500, "message", String.valueOf(e));
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, reply.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(reply);
		}
	}

	private byte[] init(String appKey) throws Exception {
		if (appKey.isEmpty()) {
			return json("code", 1001, "message", "appKey is empty");
		}
		return json("code", 0, "uuid", UUID.randomUUID().toString(), "initBackData", new JSONObject().put("appKey", appKey));
	}

	/**
	 * Ad location 1, 2 or 3 gives an ad of that action type whose clicks the server processes; 11, 12
	 * or 13 the same without; any other location, or no uuid, gives no ad.
	 */
	private byte[] splash(JSONObject request) throws Exception {
		int location = request.optInt("adLocationID");
		int action = location % 10;
		if (action < 1 || action > 3 || location > 13 || request.optString("uuid").isEmpty()) {
			return json("code", 0);
		}
		JSONObject ad = new JSONObject().put("adId", "splash-" + location).put("creativeId", "creative-" + location)
				.put("requestId", UUID.randomUUID().toString()).put("adInfo", new JSONObject().put("adType", "6").put("adLocationID", "" + location).toString())
				.put("extraData", "").put("actionType", action).put("serverProcess", location < 10 ? 1 : 0)
				.put("pageUrl", url + "/page?ad=" + location).put("landingUrl", url + (action == 1 ? "/app.apk" : "/landing"))
				.put("showUrls", new JSONArray().put(url + "/report/show")).put("clickUrls", new JSONArray().put(url + "/report/click"))
				.put("reportType", 1);
		return json("code", 0, "ad", ad);
	}

	/**
	 * Slot "sleep" answers 1007, "empty" no fill, an empty slot an error; any other slot a fill whose
	 * action type is its last digit (1, 2 or 3; otherwise 2).
	 */
	private byte[] media(JSONObject request) throws Exception {
		String slot = request.optString("slotId");
		if (slot.equals("sleep")) {
			return json("code", 1007, "message", "request limit");
		} else if (slot.equals("empty")) {
			return json("code", 0, "seatbid", JSONObject.NULL);
		} else if (slot.isEmpty()) {
			return json("code", 1002, "message", "slotId is empty");
		}
		int action = slot.endsWith("1") ? 1 : slot.endsWith("3") ? 3 : 2;
		JSONObject trackers = new JSONObject();
		for (String event : new String[]{"display", "click", "play", "complete", "end", "pageClose", "downloadClose"}) {
			trackers.put(event, new JSONArray().put(url + "/media/track/" + event));
		}
		JSONObject bid = new JSONObject().put("adId", "media-" + slot).put("creativeId", "creative-" + slot).put("slotId", slot)
				.put("bidId", UUID.randomUUID().toString()).put("sourceId", "standin").put("extraData", "")
				.put("requestBackData", new JSONObject().put("adType", "3").put("adLocationID", slot).toString())
				.put("actionType", action).put("landingUrl", url + (action == 1 ? "/app.apk" : "/landing"))
				.put("videoUrl", url + "/media/video.mp4").put("playTime", "15").put("trackingData", "{}")
				.put("html", "<html><body><a href=\"" + url + "/landing\">AD</a></body></html>").put("trackers", trackers);
		return json("code", 0, "seatbid", bid);
	}

	private static byte[] json(Object... pairs) {
		JSONObject object = new JSONObject();
		try {
			for (int i = 0; i < pairs.length; i += 2) {
				object.put((String) pairs[i], pairs[i + 1]);
			}
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
		return object.toString().getBytes(StandardCharsets.UTF_8);
	}
}
