// Stand-in for the fleet platform's user-service endpoints of the replay and profile screens: an account's replay speed colours and its avatar upload, each answer computed from FleetState and the request.
package fleet.server;

import static fleet.server.FleetServer.obj;
import static fleet.server.FleetServer.ok;

import fleet.server.FleetServer.ApiError;
import fleet.server.FleetServer.Request;
import fleet.server.FleetState.Account;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The user-service endpoints of the replay and profile screens, by path under /app/api/. */
final class UserRoutes {

    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"(?:; filename=\"([^\"]*)\")?");

    private final FleetServer server;
    /** The speed colours of the replay by user id: type (0 the app's own limits, 1 the account's) and the green and yellow limits in km/h. */
    private final Map<Long, Object[]> speedColours = new LinkedHashMap<>();

    private UserRoutes(FleetServer server) {
        this.server = server;
        // The enterprises set their own limits on the web platform: the fleet drives slower than the dealer's trackers.
        for (Account a : server.state.accounts.values()) {
            if (a.userType == 1) speedColours.put(a.userId, new Object[]{1, a.entType == 2 ? "60,90" : "80,110"});
        }
    }

    static void register(FleetServer server) {
        UserRoutes r = new UserRoutes(server);
        server.route("user-service/user/userConfig", r::userConfig);
        server.route("user-service/image/uploadAvatar", r::uploadAvatar);
        server.route("user-service/fleet/image/uploadAvatar", r::uploadAvatar);
    }

    /** The fields of a multipart/form-data body: each part's text, or for a file its file name. */
    static Map<String, String> parts(String type, String text) {
        Map<String, String> out = new LinkedHashMap<>();
        int at = type.indexOf("boundary=");
        if (at < 0) return out;
        String boundary = "--" + type.substring(at + 9).split(";")[0].replace("\"", "").trim();
        for (String part : text.split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = PART_NAME.matcher(head < 0 ? "" : part.substring(0, head));
            if (!name.find()) continue;
            String value = part.substring(head + 4);
            out.put(name.group(1), name.group(2) != null ? name.group(2) : value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value);
        }
        return out;
    }

    private Object userConfig(Request q) {
        long userId = Long.parseLong(q.param("userId", String.valueOf(q.account.userId)));
        if (userId != q.account.userId) throw new ApiError("1004", "No such user");
        Object[] colours = speedColours.getOrDefault(userId, new Object[]{0, ""});
        return ok(obj("speedColorType", colours[0], "speedColorValue", colours[1]));
    }

    /** Keeps the uploaded picture as the account's avatar and answers its address. */
    private Object uploadAvatar(Request q) {
        String file = q.form.get("file");
        if (file == null || file.isBlank()) throw new ApiError("1040", "Choose a picture");
        q.account.imageUrl = server.baseUrl() + "user-service/image/avatar/" + q.account.userId + "/" + file;
        return ok(q.account.imageUrl);
    }
}
