// Stand-in for the video platform's live streams, pan-tilt-zoom, device renaming and terminal info.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * A stream answer points at a small media server of its own (the platform's media host), which sends
 * a camera's live picture as an endless MPEG-TS stream (null packets only: there is no camera here)
 * until the player or recorder hangs up.
 */
public class VideoApi {
    /** The last accepted pan-tilt-zoom command per deviceNum: {operatorType, speed}. */
    public static final Map<String, JsonObject> ptz = new ConcurrentHashMap<>();
    /** The endpoint that last renamed a device, per deviceId. */
    public static final Map<String, String> renamedBy = new ConcurrentHashMap<>();
    private static HttpServer media;

    static void register(PlatformServer s) {
        // 3.5.1: JSON {deviceNum, network, definition (1-based), requestIp} → bare {rtsp}; failures as a status.
        s.routes.put("getStreamUrl3_5_1", r -> {
            s.user(r);
            JsonObject d = s.findDevice(String.valueOf(r.param("deviceNum")));
            if (d == null || d.get("isOnline").getAsInt() == 0) {
                JsonObject body = new JsonObject();
                body.addProperty("message", d == null ? "设备不存在" : "设备不在线");
                throw new PlatformServer.Status(d == null ? 404 : 400, body);
            }
            return stream(s, r, d, r.param("definition"), r.param("network"), r.param("requestIp"));
        });
        // Older platforms: query {deviceNum, networkType (0 UDP, 1 TCP), sourceChannelId (0-based), ip} → envelope.
        s.routes.put("getStreamUrl", r -> {
            s.user(r);
            JsonObject d = s.findDevice(String.valueOf(r.param("deviceNum")));
            if (d == null) return PlatformServer.error("404", "设备不存在");
            if (d.get("isOnline").getAsInt() == 0) return PlatformServer.error("400", "设备不在线");
            String definition = String.valueOf(Integer.parseInt(r.param("sourceChannelId")) + 1);
            return PlatformServer.ok(stream(s, r, d, definition, r.param("networkType"), r.param("ip")));
        });
        // operatorType 0 stop, 1/2 zoom out/in (needs supportZoom), 3-6 up/down/left/right (needs supportPtz).
        s.routes.put("ptzControl", r -> {
            s.user(r);
            JsonObject d = s.findDevice(String.valueOf(r.param("deviceNum")));
            String type = r.param("operatorType");
            if (d == null) return PlatformServer.error("404", "设备不存在");
            if (!Arrays.asList("0", "1", "2", "3", "4", "5", "6").contains(type)) return PlatformServer.error("400", "云台指令错误");
            if (d.get("isOnline").getAsInt() == 0) return PlatformServer.error("400", "设备不在线");
            String need = "12".contains(type) ? "supportZoom" : "0".equals(type) ? null : "supportPtz";
            if (need != null && d.get(need).getAsInt() == 0) return PlatformServer.error("403", "设备不支持该云台操作");
            JsonObject command = new JsonObject();
            command.addProperty("operatorType", type);
            command.addProperty("speed", r.param("speed"));
            ptz.put(d.get("deviceNum").getAsString(), command);
            return PlatformServer.ok(null);
        });
        // Renames: JSON {deviceName, deviceType, deviceId}, or on older platforms the device bean.
        for (String route : new String[]{"updateDeviceName", "updateDeviceInfo", "updateDeviceInfo2"}) {
            s.routes.put(route, r -> {
                s.user(r);
                JsonObject d = s.findDevice(String.valueOf(r.param("deviceId")));
                String name = r.param("deviceName") == null ? "" : r.param("deviceName").trim();
                if (d == null) return PlatformServer.error("404", "设备不存在");
                if (name.length() < 3 || name.length() > 40) return PlatformServer.error("400", "设备名称长度范围应在3~40之间");
                d.addProperty("deviceName", name);
                renamedBy.put(d.get("deviceId").getAsString(), route);
                return PlatformServer.ok(null);
            });
        }
        // The user's talk terminal (video.terminals: userId → deviceNum); with targeiId, that camera must take calls.
        s.routes.put("getTerminal", r -> {
            JsonObject user = s.user(r);
            if (r.pathParams.length != 1 || !r.pathParams[0].equals(user.get("userId").getAsString())) {
                return PlatformServer.error("403", "无操作权限");
            }
            JsonElement terminal = s.data.getAsJsonObject("video").getAsJsonObject("terminals").get(r.pathParams[0]);
            if (terminal == null) return PlatformServer.error("404", "该用户无终端设备");
            String target = r.param("targeiId");
            JsonObject camera = target == null ? null : s.findDevice(target);
            if (target != null && (camera == null || camera.get("supportVoiceCall").getAsInt() != 1)) {
                return PlatformServer.error("403", "设备不支持语音对讲");
            }
            JsonObject data = new JsonObject();
            data.add("deviceNum", terminal);
            return PlatformServer.ok(data);
        });
    }

    /** {rtsp}: the device's live address on the media host, for this definition and network. */
    private static JsonObject stream(PlatformServer s, PlatformServer.Req r, JsonObject d, String definition,
                                     String network, String clientHost) throws IOException {
        String host = clientHost != null && !clientHost.isEmpty() ? clientHost : r.host.replaceFirst(":\\d+$", "");
        JsonObject o = new JsonObject();
        o.addProperty("rtsp", "http://" + host + ":" + media(s).getAddress().getPort() + "/live/"
                + d.get("deviceNum").getAsString() + "?definition=" + definition + "&network=" + network);
        return o;
    }

    /** The media host, started with the first stream: /live/<deviceNum> of an online camera. */
    private static synchronized HttpServer media(PlatformServer s) throws IOException {
        if (media != null) return media;
        media = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        media.setExecutor(Executors.newCachedThreadPool(task -> {
            Thread t = new Thread(task, "standin-media");
            t.setDaemon(true);
            return t;
        }));
        media.createContext("/live/", ex -> {
            JsonObject d = s.findDevice(ex.getRequestURI().getPath().substring("/live/".length()));
            if (d == null || d.get("isOnline").getAsInt() == 0) {
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
            }
            ex.getResponseHeaders().set("Content-Type", "video/mp2t");
            ex.sendResponseHeaders(200, 0);
            // 7 null packets (188 bytes: sync 0x47, PID 0x1FFF) every 40 ms, until the client hangs up.
            byte[] packets = new byte[7 * 188];
            Arrays.fill(packets, (byte) 0xFF);
            for (int i = 0; i < packets.length; i += 188) {
                packets[i] = 0x47;
                packets[i + 1] = 0x1F;
                packets[i + 3] = 0x10;
            }
            try (OutputStream out = ex.getResponseBody()) {
                while (true) {
                    out.write(packets);
                    out.flush();
                    Thread.sleep(40);
                }
            } catch (IOException | InterruptedException hungUp) {
                ex.close();
            }
        });
        media.start();
        return media;
    }
}
