// Stand-in for the video platform's personal-center endpoints: logout and feedback.
package standin;

import com.google.gson.JsonObject;

class PersonalApi {
    static void register(PlatformServer s) {
        // Logout ends the token: later requests with it answer 401 (an unknown token gets 401 here too).
        PlatformServer.Handler logout = r -> {
            s.user(r);
            s.tokens.remove(r.headers.get("authorization").replaceFirst("(?i)^bearer ", "").trim());
            return PlatformServer.error("0", "success");
        };
        s.routes.put("logout", logout);
        s.routes.put("logout3_5_1", logout);
        // Feedback is kept with its user and time under "personal"/"suggestions".
        s.routes.put("addSuggest", r -> {
            JsonObject user = s.user(r);
            String content = r.param("content");
            if (content == null || content.trim().isEmpty()) return PlatformServer.error("1", "反馈内容不能为空");
            JsonObject item = new JsonObject();
            item.addProperty("username", user.get("username").getAsString());
            item.addProperty("content", content);
            item.addProperty("time", System.currentTimeMillis());
            synchronized (s.data) {
                s.data.getAsJsonObject("personal").getAsJsonArray("suggestions").add(item);
            }
            return PlatformServer.ok(null);
        });
    }
}
