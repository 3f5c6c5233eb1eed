/*
 * Stand-in for the app's HTTP API server, paths of the settings/about/help screens:
 *
 * feedback/add                  uid, content -> recorded; data {id}; an empty content is refused
 * <path of the version record's url> (GET, e.g. apk/sxy-12.apk) -> the update package: a small byte payload (not
 *                               JSON); the record's fileSign (html/updateApp/data.html) is set to the MD5 of these bytes
 * html/config/list.html         (GET, no params) -> data: the global settings of the seed key "globalVar" (order guide
 *                               in chats, lowest help-request tip, random-chat invitation seconds, topic background)
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.io.OutputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

class SettingsRoutes {

    static void register(StubServer s, JSONObject seed) {
        final List<JSONObject> feedbacks = new ArrayList<>();
        s.routes.put("feedback/add", p -> {
            JSONObject u = s.need(p.get("uid"));
            String content = StubServer.req(p, "content");
            JSONObject row = StubServer.obj("id", feedbacks.size() + 1, "uid", u.getString("uid"), "content", content,
                    "time", String.valueOf(System.currentTimeMillis() / 1000));
            feedbacks.add(row);
            return StubServer.ok("提交成功", StubServer.obj("id", row.get("id")));
        });

        final JSONObject globalVar = seed.getJSONObject("globalVar");
        s.routes.put("html/config/list.html", p -> StubServer.ok("", StubServer.copy(globalVar)));

        // the version record that html/updateApp/data.html answers with (the same object)
        JSONObject version = seed.getJSONObject("version");
        final byte[] apk = ("SXY stand-in update package, version " + version.getString("version"))
                .getBytes(StandardCharsets.UTF_8);
        version.put("fileSign", md5(apk));
        s.http.createContext(URI.create(version.getString("url")).getPath(), ex -> {
            ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
            ex.sendResponseHeaders(200, apk.length);
            OutputStream os = ex.getResponseBody();
            os.write(apk);
            os.close();
        });
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
