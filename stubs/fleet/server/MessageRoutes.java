// Stand-in for the fleet platform's endpoints of the message screens: the expiry overview and the feedback reply page, each answer computed from FleetState and the request.
package fleet.server;

import static fleet.server.FleetServer.obj;
import static fleet.server.FleetServer.ok;
import static fleet.server.FleetServer.parseTime;

import fleet.server.FleetServer.Request;
import fleet.server.FleetState.Car;

import java.util.ArrayList;
import java.util.List;

/** The endpoints of the message screens, by path under /app/api/. */
final class MessageRoutes {

    /** A car is about to expire within this many days of its service time. */
    private static final int EXPIRING_DAYS = 30;

    private final FleetState s;

    private MessageRoutes(FleetState state) {
        this.s = state;
    }

    static void register(FleetServer server) {
        MessageRoutes r = new MessageRoutes(server.state);
        server.route("device-service/car/expire/overviewSub", r::expireOverview);
        // The web page of a feedback reply, which the app opens in a WebView with the session's token in its query.
        server.openRoute("H5/page/reply.html", r::replyPage);
    }

    /** The page of the reply with replyId, for the account whose token the page is given: the feedback and the platform's reply. */
    private Object replyPage(Request q) {
        FleetState.Account account = s.sessions.get(q.param("token", ""));
        FleetState.Reply found = null;
        for (FleetState.Reply r : s.replies) {
            if (account != null && r.id.equals(q.param("replyId")) && r.userName.equals(account.userName)) found = r;
        }
        String body = account == null ? "<p>Please log in again</p>"
                : found == null ? "<p>This reply does not exist</p>"
                : "<h3>Your feedback</h3><p>" + html(found.feedback) + "</p><p class=\"time\">" + FleetServer.time(found.time) + "</p>"
                + "<h3>Reply</h3><p>" + html(found.reply) + "</p><p class=\"time\">" + FleetServer.time(found.replyTime) + "</p>";
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Feedback reply</title></head><body>" + body + "</body></html>";
        return new FleetReportRoutes.FileAnswer(null, "text/html;charset=UTF-8", page.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    private static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * The cars of the account (and its customers when subFlag is set) by service expiry:
     * expiredType 1 all, 2 expired, 3 those with a platform expiry of their own; startTime and
     * endTime bound the service time. The overview counts the expiring and the expired ones.
     */
    private Object expireOverview(Request q) {
        boolean sub = !"false".equals(q.param("subFlag", "true")) && !"0".equals(q.param("subFlag"));
        int type = q.intParam("expiredType", 1);
        long from = parseTime(q.param("startTime"), Long.MIN_VALUE);
        long to = parseTime(q.param("endTime"), Long.MAX_VALUE);
        int expiring = 0, expired = 0;
        List<Object> list = new ArrayList<>();
        for (Car c : s.visibleCars(q.account, q.param("targetEntId"), sub)) {
            long days = Math.floorDiv(c.serviceTime - s.start, FleetState.DAY);
            if (days < 0) expired++;
            else if (days <= EXPIRING_DAYS) expiring++;
            if (type == 2 && days >= 0 || type == 3) continue;
            if (c.serviceTime < from || c.serviceTime > to) continue;
            list.add(obj("carId", c.id, "imei", c.imei, "machineName", c.name, "expireDay", days, "customExpire", false));
        }
        int size = Math.max(1, q.intParam("pageSize", 20));
        int index = Math.max(1, q.intParam("pageIndex", 1));
        int first = Math.min(list.size(), (index - 1) * size);
        return ok(obj("overview", obj("expiringCount", expiring, "expiredCount", expired),
                "carList", new ArrayList<>(list.subList(first, Math.min(list.size(), first + size)))));
    }
}
