// Stand-in for the video platform's district, NVR and camera tree, search and device covers.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

/**
 * Districts nest by parentId ("0" above the top); a camera ("ipc") sits in a district and, when its nvrId
 * is not 0, under that NVR. Counts are cameras (online/total) of a district and all districts below it.
 */
public class DeviceApi {
    /** Ids of the devices whose cover was served (to a signed-in request). */
    public static final Set<String> coversServed = ConcurrentHashMap.newKeySet();
    /** Pages answered so far (tests wait until the app's paging stops asking). */
    public static final AtomicInteger pagesServed = new AtomicInteger();

    static void register(PlatformServer s) {
        // System tree (SP switchTree): the root code, then each level's districts by code.
        s.routes.put("getRootSysDistrictCode", r -> {
            s.user(r);
            return PlatformServer.ok(children(s, "0").get(0).get("districtId").getAsString());
        });
        s.routes.put("getListAndCountByParentCode", r -> {
            s.user(r);
            JsonArray out = new JsonArray();
            for (JsonObject d : children(s, r.param("districtCode"))) {
                JsonObject o = counted(s, d.get("districtId").getAsString());
                o.add("code", d.get("districtId"));
                o.add("name", d.get("districtName"));
                out.add(o);
            }
            return PlatformServer.ok(out);
        });
        // Paged districts ("0" = the top level) with the counts of the level itself.
        s.routes.put("getDistrictinfo", r -> {
            s.user(r);
            String id = r.pathParams[0];
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject d : children(s, id)) {
                JsonObject o = counted(s, d.get("districtId").getAsString());
                o.add("districtId", d.get("districtId"));
                o.add("districtName", d.get("districtName"));
                rows.add(o);
            }
            JsonObject page = page(r, rows);
            int size = Integer.parseInt(r.param("size"));
            page.addProperty("pages", (rows.size() + size - 1) / size);
            JsonObject own = counted(s, id);
            page.add("currentDeviceCount", own.get("deviceCount"));
            page.add("currentDeviceOnlineCount", own.get("deviceOnlineCount"));
            return PlatformServer.ok(page);
        });
        // NVRs of a district, each with the counts of its cameras.
        PlatformServer.Handler nvrs = r -> {
            s.user(r);
            return PlatformServer.ok(page(r, nvrRows(s, r.pathParams[0])));
        };
        s.routes.put("getDistrictDvrAndNvr", nvrs);
        s.routes.put("getDistrictdeviceNvr", nvrs);
        // Cameras right in a district (not under an NVR), and the cameras of an NVR.
        PlatformServer.Handler districtIpcs = r -> cameras(s, r, c -> c.get("districtId").getAsString().equals(r.pathParams[0])
                && c.get("nvrId").getAsInt() == 0);
        s.routes.put("getSysDistrictIpcInfo", districtIpcs);
        s.routes.put("getDistrictIpcInfo", districtIpcs);
        PlatformServer.Handler nvrIpcs = r -> cameras(s, r, c -> c.get("nvrId").getAsString().equals(r.pathParams[0]));
        s.routes.put("getSysDvrNvrIpcInfo", nvrIpcs);
        s.routes.put("getDvrNvrIpcInfo", nvrIpcs);
        // Older platforms: one level at a time, nodeType 1 a district ("0" = the top), 2 an NVR.
        s.routes.put("getDeviceIpcTree", r -> {
            s.user(r);
            String id = r.param("nodeId");
            JsonObject tree = new JsonObject();
            JsonArray districts = new JsonArray(), nvrNodes = new JsonArray();
            if ("1".equals(r.param("nodeType"))) {
                for (JsonObject d : children(s, id)) {
                    JsonObject o = counted(s, d.get("districtId").getAsString());
                    o.add("districtId", d.get("districtId"));
                    o.add("districtName", d.get("districtName"));
                    districts.add(o);
                }
                for (JsonObject o : nvrRows(s, id)) nvrNodes.add(o);
                tree.add("ipcNodes", all(s, "ipc", c -> c.get("districtId").getAsString().equals(id) && c.get("nvrId").getAsInt() == 0).get("list"));
            } else {
                tree.add("ipcNodes", all(s, "ipc", c -> c.get("nvrId").getAsString().equals(id)).get("list"));
            }
            tree.add("districtNode", districts);
            tree.add("nvrNodes", nvrNodes);
            return PlatformServer.ok(tree);
        });
        s.routes.put("searchDevice", r -> cameras(s, r, c -> c.get("deviceName").getAsString().contains(r.param("deviceName"))));
        // Cover image: device/cover/<deviceId>, a small picture made here, its colour from the device.
        s.routes.put("device", r -> {
            s.user(r);
            JsonObject d = null;
            for (JsonElement e : devices(s)) {
                if (r.pathParams.length == 2 && "cover".equals(r.pathParams[0])
                        && e.getAsJsonObject().get("deviceId").getAsString().equals(r.pathParams[1])) d = e.getAsJsonObject();
            }
            if (d == null) throw new PlatformServer.Status(404, PlatformServer.error("404", "no such device"));
            BufferedImage img = new BufferedImage(16, 9, BufferedImage.TYPE_INT_RGB);
            Color c = new Color(d.get("deviceNum").getAsString().hashCode());
            for (int x = 0; x < 16; x++) for (int y = 0; y < 9; y++) img.setRGB(x, y, c.getRGB());
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(img, "png", png);
            coversServed.add(d.get("deviceId").getAsString());
            return new PlatformServer.Resp(200, "image/png", png.toByteArray());
        });
    }

    /** The shared devices and this area's own ("deviceTree": more cameras for the selection limits and sorting). */
    static JsonArray devices(PlatformServer s) {
        JsonArray all = new JsonArray();
        all.addAll(s.data.getAsJsonArray("devices"));
        all.addAll(s.data.getAsJsonObject("deviceTree").getAsJsonArray("devices"));
        return all;
    }

    /** The districts whose parent is parentId, in data order. */
    static List<JsonObject> children(PlatformServer s, String parentId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.data.getAsJsonArray("districts")) {
            if (e.getAsJsonObject().get("parentId").getAsString().equals(parentId)) out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** The NVRs of a district with the counts of their cameras. */
    static List<JsonObject> nvrRows(PlatformServer s, String districtId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : all(s, "nvr", d -> d.get("districtId").getAsString().equals(districtId)).getAsJsonArray("list")) {
            JsonObject d = e.getAsJsonObject(), o = all(s, "ipc", c -> c.get("nvrId").getAsString().equals(d.get("deviceId").getAsString()));
            o.remove("list");
            for (String k : new String[]{"deviceId", "deviceNum", "deviceName", "isOnline"}) o.add(k, d.get(k));
            rows.add(o);
        }
        return rows;
    }

    /** Camera counts (deviceCount, deviceOnlineCount) of a district and every district below it ("0": all). */
    static JsonObject counted(PlatformServer s, String districtId) {
        Set<String> ids = new HashSet<>();
        ids.add(districtId);
        for (boolean grew = true; grew; ) {
            grew = false;
            for (JsonElement e : s.data.getAsJsonArray("districts")) {
                JsonObject d = e.getAsJsonObject();
                if (ids.contains(d.get("parentId").getAsString())) grew |= ids.add(d.get("districtId").getAsString());
            }
        }
        JsonObject o = all(s, "ipc", c -> ids.contains(c.get("districtId").getAsString()));
        o.remove("list");
        return o;
    }

    /** The devices of a type that pass the filter ("list"), with their count and online count. */
    static JsonObject all(PlatformServer s, String type, Predicate<JsonObject> filter) {
        JsonArray list = new JsonArray();
        int online = 0;
        for (JsonElement e : devices(s)) {
            JsonObject d = e.getAsJsonObject();
            if (d.get("type").getAsString().equals(type) && filter.test(d)) {
                list.add(d);
                online += d.get("isOnline").getAsInt();
            }
        }
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.addProperty("deviceCount", list.size());
        o.addProperty("deviceOnlineCount", online);
        return o;
    }

    /** A signed-in page of the cameras that pass the filter. */
    static Object cameras(PlatformServer s, PlatformServer.Req r, Predicate<JsonObject> filter) throws Exception {
        s.user(r);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : all(s, "ipc", filter).getAsJsonArray("list")) rows.add(e.getAsJsonObject());
        return PlatformServer.ok(page(r, rows));
    }

    /** Page "current" (from 1) of "size" rows: {total, records}. */
    static JsonObject page(PlatformServer.Req r, List<JsonObject> rows) {
        pagesServed.incrementAndGet();
        int size = Integer.parseInt(r.param("size")), from = (Integer.parseInt(r.param("current")) - 1) * size;
        JsonArray records = new JsonArray();
        for (int i = Math.max(0, from); i < Math.min(rows.size(), from + size); i++) records.add(rows.get(i));
        JsonObject o = new JsonObject();
        o.addProperty("total", rows.size());
        o.add("records", records);
        return o;
    }
}
