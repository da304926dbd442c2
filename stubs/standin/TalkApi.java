// Stand-in for the video platform's talk and broadcast sessions and the audio they receive.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A session (apply) opens an audio sink: a TCP port on the host the app asked, where the app streams
 * packets of a 2-byte length, a 12-byte RTP header (v2, PCMA, the session's SSRC) and A-law audio.
 * Confirm names the targets: 1 busy (talk.deviceStates "busy", or in another open session), 2 failed
 * (unknown, offline or talk.deviceStates "failed"), 0 reached. Break closes the session and its sink.
 */
public class TalkApi {
    /** Every session opened, oldest first. */
    public static final List<Session> sessions = new CopyOnWriteArrayList<>();

    public static class Session {
        public final String id, user, sourceNum, ssrc;
        public final List<String> targets = new CopyOnWriteArrayList<>();
        /** Valid RTP packets and the audio bytes they carried. */
        public volatile int packets, bytes;
        public volatile boolean open = true;
        final ServerSocket sink;
        volatile Socket peer;

        Session(String user, String sourceNum, String host) throws IOException {
            this.user = user;
            this.sourceNum = sourceNum;
            id = UUID.randomUUID().toString();
            ssrc = String.format("%010d", new Random().nextInt(1000000000));
            sink = new ServerSocket(0, 1, InetAddress.getByName(host));
            Thread t = new Thread(this::receive, "talk-sink-" + id);
            t.setDaemon(true);
            t.start();
        }

        private void receive() {
            try (Socket s = sink.accept(); DataInputStream in = new DataInputStream(s.getInputStream())) {
                peer = s;
                int want = (int) Long.parseLong(ssrc);
                while (open) {
                    byte[] p = new byte[in.readUnsignedShort()];
                    in.readFully(p);
                    if (p.length > 12 && (p[0] & 0xC0) == 0x80 && (p[1] & 0x7F) == 8 && ByteBuffer.wrap(p).getInt(8) == want) {
                        bytes += p.length - 12;
                        packets++;
                    }
                }
            } catch (IOException | RuntimeException e) {
                // the app hung up or the session was closed
            }
        }

        void close() throws IOException {
            open = false;
            sink.close();
            if (peer != null) peer.close();
        }
    }

    static void register(PlatformServer s) {
        s.routes.put("broadcastApply3_5_1", r -> {
            Session n = open(s, r, r.param("sourceNum"));
            if (n == null) throw new PlatformServer.Status(400, message("广播源不是该用户的终端"));
            JsonObject o = new JsonObject();
            o.addProperty("accessIp", n.sink.getInetAddress().getHostAddress());
            o.addProperty("accessPort", n.sink.getLocalPort());
            o.addProperty("ssrc", n.ssrc);
            o.addProperty("streamUuid", n.id);
            return o;
        });
        s.routes.put("broadcastApply", r -> {
            Session n = open(s, r, r.param("sourceId"));
            if (n == null) return PlatformServer.error("1", "广播源不是该用户的终端");
            JsonObject o = new JsonObject();
            o.addProperty("mediaIp", n.sink.getInetAddress().getHostAddress());
            o.addProperty("mediaPort", n.sink.getLocalPort());
            o.addProperty("mediaSsrc", n.ssrc);
            o.addProperty("serialNum", n.id);
            return PlatformServer.ok(o);
        });
        s.routes.put("broadcastConfirm3_5_1", r -> {
            Session n = find(s, r, r.param("sourceNum"), r.param("streamUuid"));
            if (n == null) throw new PlatformServer.Status(400, message("广播会话不存在"));
            JsonArray results = new JsonArray();
            for (JsonElement t : r.json().getAsJsonArray("targetNums")) {
                JsonObject o = new JsonObject();
                o.addProperty("result", target(s, n, t.getAsString()));
                results.add(o);
            }
            JsonObject o = new JsonObject();
            o.add("broadcastInfoList", results);
            return o;
        });
        s.routes.put("broadcastConfirm", r -> {
            Session n = find(s, r, r.param("sourceId"), r.param("serialNum"));
            JsonArray busy = new JsonArray(), failed = new JsonArray();
            for (String t : targets(r)) {
                int result = n == null ? 2 : target(s, n, t);
                if (result == 1) busy.add(t);
                if (result == 2) failed.add(t);
            }
            JsonObject d = new JsonObject();
            d.add("busyList", busy);
            d.add("failList", failed);
            JsonObject o = n == null ? PlatformServer.error("1", "广播会话不存在") : PlatformServer.error("0", "success");
            o.add("data", d);
            return o;
        });
        s.routes.put("broadcastBreak3_5_1", r -> {
            Session n = find(s, r, r.param("sourceNum"), r.param("streamUuid"));
            if (n == null) throw new PlatformServer.Status(400, message("广播会话不存在"));
            n.close();
            JsonObject o = new JsonObject();
            o.add("broadcastInfoList", new JsonArray());
            return o;
        });
        s.routes.put("broadcastBreak", r -> {
            Session n = find(s, r, r.param("sourceId"), r.param("serialNum"));
            if (n == null) return PlatformServer.error("1", "广播会话不存在");
            n.close();
            JsonObject d = new JsonObject();
            d.add("busyList", new JsonArray());
            d.add("failList", new JsonArray());
            return PlatformServer.ok(d);
        });
    }

    /**
     * A new session of the signed-in user, its sink on the host the request came to; null unless the source
     * is the user's talk terminal (video.terminals).
     */
    private static Session open(PlatformServer s, PlatformServer.Req r, String source) throws Exception {
        JsonObject user = s.user(r);
        JsonElement terminal = s.data.getAsJsonObject("video").getAsJsonObject("terminals").get(user.get("userId").getAsString());
        if (source == null || terminal == null || !source.equals(terminal.getAsString())) return null;
        Session n = new Session(user.get("username").getAsString(), source, r.host.replaceFirst(":\\d+$", ""));
        sessions.add(n);
        return n;
    }

    /** The user's open session with this id and source, or null. */
    private static Session find(PlatformServer s, PlatformServer.Req r, String source, String id) throws Exception {
        String user = s.user(r).get("username").getAsString();
        for (Session n : sessions) {
            if (n.open && n.id.equals(id) && n.user.equals(user) && n.sourceNum.equals(source)) return n;
        }
        return null;
    }

    /** The older confirm names its targets comma-joined. */
    private static List<String> targets(PlatformServer.Req r) {
        String t = r.param("targetId");
        return t == null || t.isEmpty() ? new ArrayList<>() : Arrays.asList(t.split(","));
    }

    /** Adds a reachable target to the session; 0 reached, 1 busy, 2 failed. */
    private static int target(PlatformServer s, Session n, String num) {
        JsonObject d = s.findDevice(num);
        JsonElement state = s.data.getAsJsonObject("talk").getAsJsonObject("deviceStates").get(num);
        String st = state == null ? "" : state.getAsString();
        if (d == null || d.get("isOnline").getAsInt() == 0 || st.equals("failed")) return 2;
        if (st.equals("busy")) return 1;
        for (Session o : sessions) {
            if (o != n && o.open && o.targets.contains(num)) return 1;
        }
        n.targets.add(num);
        return 0;
    }

    private static JsonObject message(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("message", text);
        return o;
    }
}
