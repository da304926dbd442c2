// Stand-in for the video platform's login, tokens, SMS codes, user info, passwords and phone binding.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

class AccountApi {
    private static final Gson PLAIN = new GsonBuilder().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();
    /** The SMS code last sent to each phone, and the picture code of each captcha id; each is good once. */
    private static final Map<String, String> smsCodes = new ConcurrentHashMap<>(), pictureCodes = new ConcurrentHashMap<>();

    static void register(PlatformServer s) {
        JsonObject conf = s.data.getAsJsonObject("account");
        String aesKey = conf.get("aesKey").getAsString(), signKey = conf.get("signKey").getAsString();
        String lowKey = conf.get("weakPasswordKey").getAsString();

        // Password login: paramData is the AES-encrypted JSON {username, password (AES), grant_type}; Sign is
        // MD5(signKey + "Timestamp" + ts + "Params" + JSON of the sorted plain fields).
        s.routes.put("getNewToken", r -> {
            JsonObject p = JsonParser.parseString(aes(Cipher.DECRYPT_MODE, aesKey, r.param("paramData"))).getAsJsonObject();
            String username = p.get("username").getAsString(), password = aes(Cipher.DECRYPT_MODE, aesKey, p.get("password").getAsString());
            Map<String, String> signed = new TreeMap<>();
            signed.put("username", username);
            signed.put("password", password);
            signed.put("grant_type", p.get("grant_type").getAsString());
            String sign = md5(signKey + "Timestamp" + r.headers.get("timestamp") + "Params" + PLAIN.toJson(signed));
            if (!sign.equalsIgnoreCase(r.headers.get("sign"))) return PlatformServer.error("1", "签名校验失败");
            JsonObject u = checkPassword(s, username, password);
            if (u == null) return PlatformServer.error("1", "用户名或密码错误");
            if (weak(password)) throw fail(426, "2", "密码强度不足，请修改密码");
            JsonObject o = token(s, u);
            o.addProperty("code", "0");
            o.addProperty("require_binding_phone", u.get("requireBindingPhone").getAsInt());
            return o;
        });
        // The signed-in user's own record.
        s.routes.put("getUserInfo", r -> PlatformServer.ok(ownInfo(s, r)));
        s.routes.put("getUserInfo3_5_1", r -> ownInfo(s, r));

        // SMS codes go to any phone; the login, forgotten-password and binding requests check the account.
        s.routes.put("getMobileCode3_5_1", r -> {
            JsonObject o = PlatformServer.error("0", "success");
            o.addProperty("data", sendCode(r.param("phoneNumber")));
            return o;
        });
        s.routes.put("getMobileCode", r -> PlatformServer.error("0", sendCode(r.pathParams[0])));
        s.routes.put("postMobileSms3_5_1", r -> smsLogin(s, r.param("mobile"), r.param("mobileCode")));
        s.routes.put("postMobileSms", r -> smsLogin(s, r.param("mobile"), r.param("code")));

        // Forgotten password: the SMS code sent to the phone proves the owner.
        s.routes.put("forgetPassword3_5_1", r -> {
            String phone = r.param("phoneNumber");
            if (!takeCode(smsCodes, phone, r.param("verificationCode"))) throw fail(400, "1", "验证码错误");
            JsonObject u = s.findUser(phone);
            if (u == null) throw fail(400, "1", "该手机号未注册");
            setPassword(u, aes(Cipher.DECRYPT_MODE, aesKey, r.param("newPassword")));
            return new JsonObject();
        });

        // Binding a phone: the login was not finished, so the account's password proves the user.
        s.routes.put("phoneBinding3_5_1", r -> {
            String error = bind(s, r.param("username"), aes(Cipher.DECRYPT_MODE, aesKey, r.param("password")),
                    r.param("phoneNumber"), r.param("verificationCode"));
            if (error != null) throw fail(400, "1", error);
            return new JsonObject();
        });
        s.routes.put("getBindMobile", r -> {
            String error = bind(s, r.param("username"), r.param("password"), r.param("phone"), r.param("code"));
            return error == null ? done() : PlatformServer.error("1", error);
        });

        // Picture code for the weak-password change: digits drawn into a BMP, kept under the client's id.
        s.routes.put("getVerificationCode3_5_1", r -> {
            String id = r.pathParams[0], code = String.format("%04d", RANDOM.nextInt(10000));
            pictureCodes.put(id, code);
            JsonObject d = new JsonObject(), o = new JsonObject();
            d.addProperty("id", id);
            d.addProperty("code", code);
            d.addProperty("base64Img", Base64.getEncoder().encodeToString(picture(code)));
            o.add("data", d);
            return o;
        });

        // Weak-password change before login: the old password (and on 3.5.1 the picture code) proves the user;
        // this screen encrypts with its own key.
        s.routes.put("updateLowPassword3_5_1", r -> {
            if (!takeCode(pictureCodes, r.param("randomStr"), r.param("code"))) throw fail(400, "1", "验证码错误");
            JsonObject u = checkPassword(s, r.param("username"), aes(Cipher.DECRYPT_MODE, lowKey, r.param("oldPassword")));
            if (u == null) throw fail(400, "1", "原密码错误");
            setPassword(u, aes(Cipher.DECRYPT_MODE, lowKey, r.param("newPassword")));
            return new JsonObject();
        });
        s.routes.put("updateLowPassword", r -> {
            JsonObject u = checkPassword(s, r.param("username"), aes(Cipher.DECRYPT_MODE, lowKey, r.param("password")));
            if (u == null) return PlatformServer.error("1", "原密码错误");
            setPassword(u, aes(Cipher.DECRYPT_MODE, lowKey, r.param("newpassword1")));
            return done();
        });

        // First login: the signed-in user sets a password without the old one, only while the platform asks for it.
        s.routes.put("updatePasswordNoOldPassword3_5_1", r -> {
            JsonObject u = s.user(r);
            if (u.get("requireModifyPassword").getAsInt() != 1) throw fail(403, "1", "请输入原密码");
            setPassword(u, aes(Cipher.DECRYPT_MODE, aesKey, r.param("newPassword")));
            return new JsonObject();
        });

        // Password change of the signed-in user (personal center, expired password).
        s.routes.put("updateUserInfo3_5_1", r -> {
            JsonObject u = s.user(r);
            if (!u.get("userId").getAsString().equals(r.pathParams[0])) throw fail(403, "1", "无权修改该用户");
            if (!u.get("password").getAsString().equals(aes(Cipher.DECRYPT_MODE, aesKey, r.param("oldPassword")))) {
                throw fail(400, "1", "原密码错误");
            }
            setPassword(u, aes(Cipher.DECRYPT_MODE, aesKey, r.param("newPassword")));
            return new JsonObject();
        });
        PlatformServer.Handler changeOld = r -> {
            JsonObject u = s.user(r);
            String newPassword = aes(Cipher.DECRYPT_MODE, aesKey, r.param("newpassword1"));
            if (!u.get("password").getAsString().equals(aes(Cipher.DECRYPT_MODE, aesKey, r.param("password")))) {
                return PlatformServer.error("1", "原密码错误");
            }
            if (!newPassword.equals(aes(Cipher.DECRYPT_MODE, aesKey, r.param("newpassword2")))) {
                return PlatformServer.error("1", "两次输入的密码不一致");
            }
            setPassword(u, newPassword);
            return done();
        };
        s.routes.put("updateUserInfo", changeOld);
        s.routes.put("updateUserInfo2", changeOld);
    }

    /** The user of this name (or phone) if the password is theirs, else null. */
    private static JsonObject checkPassword(PlatformServer s, String name, String password) {
        JsonObject u = name == null ? null : s.findUser(name);
        return u != null && u.get("password").getAsString().equals(password) ? u : null;
    }

    /** Shorter than 8 or fewer than three of: upper case, lower case, digits, other characters. */
    private static boolean weak(String password) {
        int kinds = 0;
        for (String re : new String[]{".*[A-Z].*", ".*[a-z].*", ".*[0-9].*", ".*[^A-Za-z0-9].*"}) {
            if (password.matches(re)) kinds++;
        }
        return password.length() < 8 || kinds < 3;
    }

    private static void setPassword(JsonObject u, String password) {
        u.addProperty("password", password);
        u.addProperty("requireModifyPassword", 0);
        u.addProperty("passwordLastModifiedDate", System.currentTimeMillis());
    }

    private static JsonObject ownInfo(PlatformServer s, PlatformServer.Req r) throws PlatformServer.Status {
        JsonObject u = s.user(r);
        if (!u.get("username").getAsString().equals(r.pathParams[0])) throw fail(403, "1", "无权查看该用户");
        JsonObject info = u.deepCopy();
        info.remove("password");
        return info;
    }

    private static JsonObject token(PlatformServer s, JsonObject u) {
        JsonObject o = new JsonObject();
        o.addProperty("access_token", s.issueToken(u.get("username").getAsString()));
        o.addProperty("token_type", "bearer");
        o.addProperty("username", u.get("username").getAsString());
        return o;
    }

    /** Keeps a new code for the phone and returns the SMS text; null when a login phone is not registered. */
    private static String sendCode(String phone) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        smsCodes.put(phone, code);
        return "验证码：" + code + "，5分钟内有效";
    }

    private static boolean takeCode(Map<String, String> codes, String key, String code) {
        return key != null && code != null && codes.remove(key, code);
    }

    private static Object smsLogin(PlatformServer s, String mobile, String code) throws PlatformServer.Status {
        String phone = mobile == null ? null : mobile.replaceFirst("^SMS@", "");
        JsonObject u = phone == null ? null : s.findUser(phone);
        if (u == null) throw fail(428, "1", "该手机号未注册");
        if (!takeCode(smsCodes, phone, code)) throw fail(400, "1", "验证码错误");
        return token(s, u);
    }

    /** Binds the phone to the account; the error text, or null when done. */
    private static String bind(PlatformServer s, String username, String password, String phone, String code) {
        JsonObject u = checkPassword(s, username, password);
        if (u == null) return "用户名或密码错误";
        if (!takeCode(smsCodes, phone, code)) return "验证码错误";
        u.addProperty("phone", phone);
        u.addProperty("requireBindingPhone", 0);
        return null;
    }

    /** Success of the older endpoints: code 0 and no message (a message would be shown instead). */
    private static JsonObject done() {
        JsonObject o = new JsonObject();
        o.addProperty("code", "0");
        return o;
    }

    /** A failure as the 3.5.1 endpoints send it; the interceptor reads msg, the screens read message. */
    private static PlatformServer.Status fail(int status, String code, String text) {
        JsonObject o = PlatformServer.error(code, text);
        o.addProperty("message", text);
        return new PlatformServer.Status(status, o);
    }

    /** The app's AES: AES/ECB/PKCS5Padding, Base64. */
    private static String aes(int mode, String key, String text) throws Exception {
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return new String(c.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
    }

    private static String md5(String s) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }

    private static final String[] DIGITS = {"111101101101111", "010110010010111", "111001111100111", "111001111001111",
            "101101111001001", "111100111001111", "111100111101111", "111001010010010", "111101111101111", "111101111001111"};

    /** A 104x40 24-bit BMP of four digits in a 3x5 dot font (6 px a dot), dark on light grey. */
    private static byte[] picture(String code) {
        int w = 104, h = 40; // a row is 312 bytes, a multiple of 4 as BMP wants
        ByteBuffer b = ByteBuffer.allocate(54 + w * h * 3).order(ByteOrder.LITTLE_ENDIAN);
        b.put((byte) 'B').put((byte) 'M').putInt(b.capacity()).putInt(0).putInt(54)
                .putInt(40).putInt(w).putInt(h).putShort((short) 1).putShort((short) 24)
                .putInt(0).putInt(w * h * 3).putInt(2835).putInt(2835).putInt(0).putInt(0);
        for (int y = h - 1; y >= 0; y--) { // rows bottom up
            for (int x = 0; x < w; x++) {
                int col = (x % 26 - 4) / 6, row = (y - 5) / 6;
                boolean ink = x % 26 >= 4 && col < 3 && y >= 5 && row < 5
                        && DIGITS[code.charAt(x / 26) - '0'].charAt(row * 3 + col) == '1';
                b.put((byte) (ink ? 0x90 : 0xEE)).put((byte) (ink ? 0x40 : 0xEE)).put((byte) (ink ? 0x20 : 0xEE));
            }
        }
        return b.array();
    }
}
