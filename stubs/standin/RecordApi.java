// Stand-in for the video platform's alarms, cloud, cascade and device-side recordings.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Data ("records"): a device's alarms are a series (first time, seconds apart, count, kinds cycled, ids
 * read); recordings are daily periods "HH:mm-HH:mm" per device number (cloud, cascade, local), the clips
 * of a time range being those periods of each day that overlap it, up to now. Play URLs point at the
 * host the request came to.
 */
public class RecordApi {
    /** The playback streams torn down, as "streamId deviceNum". */
    public static final List<String> tearDowns = new CopyOnWriteArrayList<>();

    static void register(PlatformServer s) {
        JsonObject data = s.data.getAsJsonObject("records");
        // Device-side queries (sn → device number) and open device-side playback streams (id → device number).
        Map<String, String> queries = new ConcurrentHashMap<>(), streams = new ConcurrentHashMap<>();

        s.routes.put("getWarnInfo", r -> {
            s.user(r);
            if (s.findDevice(r.param("deviceId")) == null) return PlatformServer.error("1", "设备不存在");
            List<JsonObject> rows = alarms(s, data, r.param("deviceId"));
            if ("desc".equals(r.param("orderDirection"))) Collections.reverse(rows);
            return PlatformServer.ok(DeviceApi.page(r, rows));
        });
        PlatformServer.Handler read = r -> {
            s.user(r);
            if (r.name.endsWith("3_5_1") && !"put".equalsIgnoreCase(r.headers.get("x-http-method-override"))) {
                throw new PlatformServer.Status(405, message("Method Not Allowed"));
            }
            // An alarm id is its device id and its number in the series (two digits).
            String id = r.pathParams[0], deviceId = id.replaceFirst("\\d\\d$", "");
            if (alarms(s, data, deviceId).stream().noneMatch(a -> a.get("alarmId").getAsString().equals(id))) {
                return PlatformServer.error("1", "告警不存在");
            }
            synchronized (data) {
                JsonArray ids = data.getAsJsonObject("alarms").getAsJsonObject(deviceId).getAsJsonArray("read");
                if (!ids.contains(new JsonPrimitive(id))) ids.add(id);
            }
            return PlatformServer.ok(null);
        };
        s.routes.put("updateWarnInfo", read);
        s.routes.put("updateWarnInfo2", read);
        s.routes.put("updateWarnInfo3_5_1", read);

        // Cloud space: one space for a device with cloud recordings, none otherwise.
        s.routes.put("getDeviceSpace3_5_1", r -> {
            s.user(r);
            return space(s, data, r.pathParams[0]);
        });
        s.routes.put("getDeviceSpace", r -> {
            s.user(r);
            return PlatformServer.ok(space(s, data, r.pathParams[0]));
        });
        // The same page on both: "page" (3.5.1) or "current" (older, with its result code).
        s.routes.put("getCloudRecordList3_5_1", r -> cloudPage(s, data, r, "page"));
        s.routes.put("getRecordList", r -> {
            JsonObject o = cloudPage(s, data, r, "current");
            o.addProperty("code", "0");
            return o;
        });

        // GB cascade: the files of a range, then a stream for one of them.
        s.routes.put("getCloudFile", r -> {
            s.user(r);
            return PlatformServer.ok(clips(data, "cascade", r, "startTime", "endTime"));
        });
        s.routes.put("getCloudStream", r -> {
            s.user(r);
            if (!covered(data, "cascade", r)) return PlatformServer.error("1", "录像文件不存在");
            JsonObject o = new JsonObject();
            o.addProperty("rtsp", "rtsp://" + hostName(r) + "/cascade/" + r.param("deviceNum") + "/" + r.param("startTime") + "-" + r.param("endTime"));
            return PlatformServer.ok(o);
        });

        // Device-side: the device's recording source, a query on the device (sn), its list, a playback stream.
        s.routes.put("getDeviceInfo", r -> {
            s.user(r);
            JsonObject dev = device(s, r.pathParams[0]), ipc = new JsonObject();
            JsonObject nvr = dev.get("nvrId").getAsInt() == 0 ? null : s.findDevice(dev.get("nvrId").getAsString());
            ipc.addProperty("platformNum", "");
            ipc.addProperty("parentNum", nvr == null ? "" : nvr.get("deviceNum").getAsString());
            ipc.add("supportTcp", dev.get("supportTcp"));
            JsonObject o = new JsonObject();
            o.add("deviceIpc", ipc);
            return PlatformServer.ok(o);
        });
        s.routes.put("getLocalVideoInfo", r -> {
            s.user(r);
            String sn = UUID.randomUUID().toString();
            queries.put(sn, device(s, r.param("deviceNum")).get("deviceNum").getAsString());
            JsonObject o = new JsonObject();
            o.addProperty("sn", sn);
            return PlatformServer.ok(o);
        });
        s.routes.put("getLocalRecordList", r -> {
            s.user(r);
            if (!r.param("deviceNum").equals(queries.get(String.valueOf(r.param("sn"))))) return PlatformServer.error("1", "查询已失效");
            return PlatformServer.ok(DeviceApi.page(r, clips(data, "local", r, "startTimeBegin", "endTimeEnd")));
        });
        PlatformServer.Handler play = r -> {
            s.user(r);
            boolean v3 = r.name.endsWith("3_5_1");
            if (!covered(data, "local", r)) {
                if (v3) throw new PlatformServer.Status(404, message("录像文件不存在"));
                return PlatformServer.error("1", "录像文件不存在");
            }
            String id = UUID.randomUUID().toString();
            streams.put(id, r.param("deviceNum"));
            JsonObject o = new JsonObject();
            o.addProperty("rtsp", "rtsp://" + hostName(r) + "/playback/" + r.param("deviceNum") + "/" + r.param("startTime") + "-" + r.param("endTime"));
            o.addProperty(v3 ? "streamUuid" : "serialNum", id);
            return v3 ? o : PlatformServer.ok(o);
        };
        s.routes.put("getLocalRecordPlay", play);
        s.routes.put("getLocalRecordPlay3_5_1", play);
        PlatformServer.Handler tearDown = r -> {
            s.user(r);
            boolean v3 = r.name.endsWith("3_5_1");
            String id = String.valueOf(r.param(v3 ? "streamUuid" : "streamId"));
            String deviceNum = streams.remove(id);
            if (deviceNum == null || !deviceNum.equals(r.param(v3 ? "deviceNum" : "channelVideoNum"))) {
                if (v3) throw new PlatformServer.Status(404, message("流不存在"));
                return PlatformServer.error("1", "流不存在");
            }
            tearDowns.add(id + " " + deviceNum);
            return PlatformServer.ok(null);
        };
        s.routes.put("getTearDown", tearDown);
        s.routes.put("getTearDown3_5_1", tearDown);
    }

    /** A device's alarms, oldest first, each with its read state. */
    private static List<JsonObject> alarms(PlatformServer s, JsonObject data, String deviceId) throws Exception {
        List<JsonObject> rows = new ArrayList<>();
        JsonObject a = data.getAsJsonObject("alarms").getAsJsonObject(String.valueOf(deviceId));
        if (a == null) return rows;
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        long first = f.parse(a.get("first").getAsString()).getTime();
        JsonArray kinds = a.getAsJsonArray("kinds");
        for (int i = 1; i <= a.get("count").getAsInt(); i++) {
            JsonArray kind = kinds.get(i % kinds.size()).getAsJsonArray();
            JsonObject o = new JsonObject();
            String id = deviceId + String.format(Locale.US, "%02d", i);
            o.addProperty("alarmId", id);
            o.addProperty("deviceId", Integer.parseInt(deviceId));
            o.add("deviceNum", s.findDevice(deviceId).get("deviceNum"));
            // Nanosecond precision, as the platform writes it.
            long t = first + (long) ((i - 1) * a.get("every").getAsDouble() * 1000);
            o.addProperty("alarmTime", f.format(t) + String.format(Locale.US, ".%03d000000", t % 1000));
            o.add("alarmMethod", kind.get(0));
            o.add("alarmPriority", kind.get(1));
            o.add("alarmDescription", kind.get(2));
            synchronized (data) {
                o.addProperty("isRead", a.getAsJsonArray("read").contains(new JsonPrimitive(id)) ? 1 : 0);
            }
            rows.add(o);
        }
        return rows;
    }

    private static JsonArray space(PlatformServer s, JsonObject data, String idOrNum) throws Exception {
        JsonObject dev = device(s, idOrNum);
        JsonArray out = new JsonArray();
        String num = dev.get("deviceNum").getAsString();
        if (data.getAsJsonObject("cloud").has(num)) {
            JsonObject o = new JsonObject();
            o.add("deviceId", dev.get("deviceId"));
            o.addProperty("deviceNum", num);
            o.addProperty("channelVideoNum", num);
            o.addProperty("spaceFlag", 1);
            o.addProperty("storageTime", 30);
            out.add(o);
        }
        return out;
    }

    /** One page of a range's cloud recordings, with the count of all. */
    private static JsonObject cloudPage(PlatformServer s, JsonObject data, PlatformServer.Req r, String pageKey) throws PlatformServer.Status {
        s.user(r);
        List<JsonObject> rows = cloud(data, r);
        int size = Integer.parseInt(r.param("size")), from = (Integer.parseInt(r.param(pageKey)) - 1) * size;
        JsonObject o = new JsonObject();
        o.addProperty("totalCount", rows.size());
        o.add("data", PlatformServer.GSON.toJsonTree(rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size()))));
        return o;
    }

    /** Cloud recordings of a range with their play URL and size (at 2 Mbit/s). */
    private static List<JsonObject> cloud(JsonObject data, PlatformServer.Req r) {
        List<JsonObject> rows = clips(data, "cloud", r, "startTime", "endTime");
        for (JsonObject o : rows) {
            long start = o.get("startTime").getAsLong(), end = o.get("endTime").getAsLong();
            o.addProperty("publicPlayUri", "http://" + r.host + "/cloud/" + r.param("deviceNum") + "/" + start + "-" + end + ".mp4");
            o.addProperty("recordSize", (end - start) / 1000 * 250000);
        }
        return rows;
    }

    /** The recordings of the device in the request's range (given by the two keys), as {startTime, endTime}. */
    private static List<JsonObject> clips(JsonObject data, String kind, PlatformServer.Req r, String fromKey, String toKey) {
        List<JsonObject> rows = new ArrayList<>();
        for (long[] c : periods(data, kind, r.param("deviceNum"), time(r.param(fromKey)), time(r.param(toKey)))) {
            JsonObject o = new JsonObject();
            o.addProperty("startTime", c[0]);
            o.addProperty("endTime", c[1]);
            rows.add(o);
        }
        return rows;
    }

    /** Whether [startTime, endTime] of the request lies within one recording of the device. */
    private static boolean covered(JsonObject data, String kind, PlatformServer.Req r) {
        long start = time(r.param("startTime")), end = time(r.param("endTime"));
        for (long[] c : periods(data, kind, r.param("deviceNum"), start, end)) {
            if (c[0] <= start && end <= c[1]) return true;
        }
        return false;
    }

    /** The periods of each day that overlap [from, to], in ms, oldest first; none after now. */
    private static List<long[]> periods(JsonObject data, String kind, String deviceNum, long from, long to) {
        List<long[]> out = new ArrayList<>();
        JsonElement plan = data.getAsJsonObject(kind).get(String.valueOf(deviceNum));
        long now = System.currentTimeMillis() / 1000 * 1000;
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(from);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        for (; plan != null && day.getTimeInMillis() <= to; day.add(Calendar.DAY_OF_MONTH, 1)) {
            for (JsonElement p : plan.getAsJsonArray()) {
                String[] hm = p.getAsString().split("[-:]");
                long start = at(day, hm[0], hm[1]), end = Math.min(now, at(day, hm[2], hm[3]));
                if (start < now && end > from && start < to) out.add(new long[]{start, end});
            }
        }
        return out;
    }

    private static long at(Calendar day, String hour, String minute) {
        Calendar c = (Calendar) day.clone();
        c.add(Calendar.MINUTE, Integer.parseInt(hour) * 60 + Integer.parseInt(minute));
        return c.getTimeInMillis();
    }

    /** A time parameter: epoch ms or "yyyy-MM-dd HH:mm:ss". */
    private static long time(String v) {
        try {
            return v.matches("\\d+") ? Long.parseLong(v) : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(v).getTime();
        } catch (Exception e) {
            throw new IllegalArgumentException("bad time: " + v);
        }
    }

    private static JsonObject device(PlatformServer s, String idOrNum) throws PlatformServer.Status {
        JsonObject dev = s.findDevice(String.valueOf(idOrNum));
        if (dev == null) throw new PlatformServer.Status(404, message("设备不存在"));
        return dev;
    }

    private static String hostName(PlatformServer.Req r) {
        return r.host.replaceFirst(":\\d+$", "");
    }

    /** The 3.5.1 failure body. */
    private static JsonObject message(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("message", text);
        return o;
    }
}
