// Stand-in for the video platform's video2 (v2.1) endpoints: the district tree with its cameras, live
// streams, PTZ (its state kept in the "v2" key), cloud recordings (RecordApi's) and logout, from the
// shared districts and devices.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class V2Api {
    static void register(PlatformServer s) {
        // The last PTZ command of each camera, by device number.
        JsonObject ptzState = s.data.getAsJsonObject("v2").getAsJsonObject("ptz");

        // Every district with its cameras (NVRs are not listed; their channels are).
        s.routes.put("getDistrictVtwo", r -> {
            check(s, r);
            JsonArray result = new JsonArray();
            for (JsonElement e : s.data.getAsJsonArray("districts")) {
                JsonObject district = e.getAsJsonObject().deepCopy();
                JsonArray cameras = new JsonArray();
                for (JsonElement d : s.data.getAsJsonArray("devices")) {
                    JsonObject dev = d.getAsJsonObject();
                    if (!dev.get("type").getAsString().equals("ipc")
                            || !dev.get("districtId").equals(district.get("districtId"))) continue;
                    JsonObject cam = new JsonObject();
                    for (String k : new String[]{"deviceId", "deviceNum", "deviceName", "isOnline"}) cam.add(k, dev.get(k));
                    cam.add("isSupportPtz", dev.get("supportPtz"));
                    cameras.add(cam);
                }
                district.add("deviceList", cameras);
                result.add(district);
            }
            JsonObject o = answer("1", "success");
            o.add("result", result);
            return o;
        });

        // sourceChannelId 1-3 = 标清/高清/超清, networkType 0 = UDP, 1 = TCP.
        s.routes.put("getStreamUrlVtwo", r -> {
            check(s, r);
            JsonObject dev = s.findDevice(String.valueOf(r.param("deviceNum")));
            String channel = String.valueOf(r.param("sourceChannelId")), network = String.valueOf(r.param("networkType"));
            if (dev == null || dev.get("isOnline").getAsInt() != 1) return answer("0", "设备不在线");
            if (!channel.matches("[1-3]") || !network.matches("[01]")) return answer("0", "参数错误");
            JsonObject o = answer("1", "success");
            o.addProperty("rtspUrl", "rtsp://" + r.host + "/live/" + dev.get("deviceNum").getAsString()
                    + "/" + channel + "?transport=" + ("1".equals(network) ? "tcp" : "udp"));
            return o;
        });

        // ptz: 0 stop, 1/2 zoom out/in, 3-6 up/down/left/right; the camera keeps moving until stopped.
        s.routes.put("ptzVtwoControl", r -> {
            check(s, r);
            JsonObject dev = s.findDevice(String.valueOf(r.param("deviceNum")));
            String ptz = String.valueOf(r.param("ptz"));
            if (dev == null || dev.get("isOnline").getAsInt() != 1) return answer("0", "设备不在线");
            if (!ptz.matches("[0-6]")) return answer("0", "参数错误");
            String support = ptz.equals("1") || ptz.equals("2") ? "supportZoom" : "supportPtz";
            if (!ptz.equals("0") && dev.get(support).getAsInt() != 1) return answer("0", "设备不支持该操作");
            ptzState.addProperty(dev.get("deviceNum").getAsString(), ptz);
            return answer("1", "success");
        });

        // The cloud recordings getCloudRecordList3_5_1 lists (RecordApi), all on one page, in the v2 shape.
        s.routes.put("getRecordListVtwo", r -> {
            check(s, r);
            r.query.put("page", "1");
            r.query.put("size", "10000");
            JsonObject o = answer("1", "success");
            o.add("result", ((JsonObject) s.routes.get("getCloudRecordList3_5_1").handle(r)).get("data"));
            return o;
        });

        // Ends the session: the token stops working.
        s.routes.put("logoutVtwo", r -> {
            check(s, r);
            s.tokens.remove(r.headers.get("authorization").replaceFirst("(?i)^bearer ", "").trim());
            return PlatformServer.error("0", "success");
        });
    }

    /** The last PTZ command a camera got ("0" = stopped), or null if it never got one. */
    public static String ptz(String deviceNum) {
        JsonElement e = PlatformServer.current.data.getAsJsonObject("v2").getAsJsonObject("ptz").get(deviceNum);
        return e == null ? null : e.getAsString();
    }

    /** A signed-in user (else 401) asking in interface version 2.1. */
    private static void check(PlatformServer s, PlatformServer.Req r) throws PlatformServer.Status {
        s.user(r);
        if (!"2.1".equals(r.param("v"))) throw new PlatformServer.Status(200, answer("0", "接口版本不支持"));
    }

    private static JsonObject answer(String returnCode, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("returnCode", returnCode);
        o.addProperty("msg", msg);
        return o;
    }
}
