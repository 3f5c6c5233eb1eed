/*
 * Stand-in for the app's HTTP API server, paths of the background services (the random-chat invitation dialog of
 * IMCMDService):
 *
 * randomChat/acceptInvi         uid (the inviting user), listenerUid (the consultant who accepts), uniCode (the
 *                               invitation) -> the first acceptance of an invitation wins; data {toUid: uid, uniCode};
 *                               a later acceptance of the same uniCode is refused
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

class ServiceRoutes {

    static void register(StubServer s, JSONObject seed) {
        final Map<String, String> accepted = new HashMap<>();
        s.routes.put("randomChat/acceptInvi", p -> {
            JSONObject u = s.need(p.get("uid"));
            JSONObject listener = s.need(p.get("listenerUid"));
            String uniCode = StubServer.req(p, "uniCode");
            if (accepted.containsKey(uniCode)) {
                throw new StubServer.Fail(1201, "该邀请已被其他倾诉师接受");
            }
            accepted.put(uniCode, listener.getString("uid"));
            return StubServer.ok("", StubServer.obj("toUid", u.getString("uid"), "uniCode", uniCode));
        });
    }
}
