// Stand-in for the fleet platform (issue 19): the Me tab's points of interest outside any group, in each enterprise's default group.
package fleet.server;

import fleet.server.FleetServer.Handler;
import fleet.server.FleetState.PlaceGroup;

/**
 * The platform keeps the places of an enterprise that the user puts in no group in its default
 * group, id "0", which the app shows under the default group's name and opens first
 * (PointInterestActivity, PoiEditPanelView); the app sends that group as "" or "0". Here each
 * enterprise's default group sits among the other groups under its own key, and the place and
 * group-list endpoints read "0" as that key.
 */
final class AccountSettingsRoutes {

    private AccountSettingsRoutes() {
    }

    static void register(FleetServer server) {
        FleetState s = server.state;
        for (String path : new String[]{"user-service/placeGroup/getByObject", "user-service/fleet/placeGroup/getByObject",
                "user-service/placeGroup/query", "user-service/fleet/placeGroup/query", "user-service/place/add", "user-service/place/update"}) {
            Handler given = server.routes.get(path);
            server.route(path, q -> {
                String key = defaultGroup(s, q.account);
                String group = q.param("placeGroupId");
                if (path.contains("/place/") && group != null && (group.isEmpty() || "0".equals(group))) q.query.put("placeGroupId", key);
                return given.handle(q);
            });
        }
    }

    /** The key of the account's enterprise default group, made when first asked for. */
    private static String defaultGroup(FleetState s, FleetState.Account a) {
        String ent = a.userType == 2 ? s.cars.get(a.objectId).entId : a.objectId;
        String key = "0@" + ent;
        s.placeGroups.computeIfAbsent(key, k -> {
            PlaceGroup g = new PlaceGroup();
            g.id = "0";
            g.entId = ent;
            g.name = "Default group";
            return g;
        });
        return key;
    }
}
