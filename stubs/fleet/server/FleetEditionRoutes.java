// Stand-in for the fleet platform's fleet-edition endpoints that the other route files don't serve: a car's displacement alarm; each answer computed from FleetState and the request.
package fleet.server;

import static fleet.server.FleetServer.ok;

import fleet.server.FleetServer.ApiError;
import fleet.server.FleetServer.Request;
import fleet.server.FleetState.Car;

/** The fleet user's car endpoints (motorcade) not served elsewhere, by path under /app/api/. */
final class FleetEditionRoutes {

    private final FleetState s;

    private FleetEditionRoutes(FleetState state) {
        this.s = state;
    }

    static void register(FleetServer server) {
        FleetEditionRoutes r = new FleetEditionRoutes(server.state);
        server.route("alarm-service/fleet/carAlarm/setCarMoveAlarm", r::setMoveAlarm);
    }

    /** Turns the car's displacement alarm on (openStatus 1) or off (0); the car's alarm switches then list it as type 23. */
    private Object setMoveAlarm(Request q) {
        Car c = s.visibleCar(q.account, q.param("carId", ""));
        if (c == null) throw new ApiError("1010", "No such device");
        if (q.intParam("openStatus", 0) == 1) s.moveAlarmCars.add(c.id);
        else s.moveAlarmCars.remove(c.id);
        return ok("");
    }
}
