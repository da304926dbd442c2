// Stand-in for the platform's center host: the platform list and the app-update answer.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class CenterApi {
    static void register(PlatformServer s) {
        // Every platform of the data file points at this server, by the host the request came to.
        s.routes.put("getPlatformAddress", r -> {
            JsonArray result = new JsonArray();
            for (JsonElement e : s.data.getAsJsonArray("platforms")) {
                JsonObject p = e.getAsJsonObject(), msg = new JsonObject(), item = new JsonObject();
                msg.addProperty("platformUrl", "http://" + r.host + "/");
                msg.addProperty("interfaceVersion", p.get("interfaceVersion").getAsString());
                JsonArray msgs = new JsonArray();
                msgs.add(msg);
                item.addProperty("platformFlag", p.get("platformFlag").getAsString());
                item.addProperty("platformName", p.get("platformName").getAsString());
                item.add("platformMsg", msgs);
                result.add(item);
            }
            JsonObject o = PlatformServer.error("0", "success");
            o.add("result", result);
            return o;
        });
        // The update check: an update only when the data file's version is newer than the one asked about.
        s.routes.put("app/version", r -> {
            JsonObject app = s.data.getAsJsonObject("app");
            if (compare(app.get("versionNumber").getAsString(), r.param("currentVersion")) <= 0) {
                return PlatformServer.error("0", "已是当前版本，无需更新");
            }
            JsonObject o = PlatformServer.error("0", "success");
            JsonObject msg = app.deepCopy();
            msg.addProperty("updateAddress", "http://" + r.host + "/app/download");
            o.add("updateMsg", msg);
            return o;
        });
        s.routes.put("app/download", r -> new PlatformServer.Resp(200, "application/vnd.android.package-archive",
                s.data.getAsJsonObject("app").get("versionNumber").getAsString().getBytes("UTF-8")));
    }

    /** Compares dotted versions part by part: negative, 0 or positive. */
    static int compare(String a, String b) {
        String[] x = a.replace("v", "").split("\\."), y = (b == null ? "0" : b).replace("v", "").split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = (i < x.length ? Integer.parseInt(x[i]) : 0) - (i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }
}
