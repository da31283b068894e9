// Stand-in for the fleet platform's fleet-report and product-service endpoints (issue 19): status runs, positions, speed bands, fence crossings, driving and mileage reports, service versions, each answer computed from FleetState and the request.
package fleet.server;

import static fleet.server.FleetServer.obj;
import static fleet.server.FleetServer.ok;
import static fleet.server.FleetServer.page;
import static fleet.server.FleetServer.parseTime;
import static fleet.server.FleetServer.time;

import fleet.server.FleetServer.ApiError;
import fleet.server.FleetServer.Request;
import fleet.server.FleetState.Car;
import fleet.server.FleetState.Fence;
import fleet.server.FleetState.Point;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The endpoints of the fleet user's report screens (motorcade) and the product-service screen, by path under /app/api/. */
final class FleetReportRoutes {

    /** Points further apart than this mean the device was offline in between. */
    private static final long OFFLINE_GAP = 10 * 60_000L;
    /** Speed bands (km/h) of the speed report: "0" below 60, "2" 60 to 80, "3" 80 to 100, "1" over 100. */
    private static final int BAND_60 = 60, BAND_80 = 80, BAND_100 = 100;
    /** The service functions: group, function, the lowest service level (1 basic, 2 fleet, 3 video) that includes it. */
    private static final String[][] FUNCTIONS = {
            {"Location", "Live tracking", "1"}, {"Location", "Track replay", "1"}, {"Location", "Geofences", "1"},
            {"Alarms", "Alarm push", "1"}, {"Alarms", "Over-speed alarm", "2"},
            {"Fleet", "Fleet reports", "2"}, {"Fleet", "Drivers", "2"}, {"Fleet", "Oil cut", "2"},
            {"Video", "Live video", "3"}, {"Video", "Video playback", "3"},
    };

    private final FleetServer server;
    private final FleetState s;

    private FleetReportRoutes(FleetServer server) {
        this.server = server;
        this.s = server.state;
    }

    static void register(FleetServer server) {
        FleetReportRoutes r = new FleetReportRoutes(server);
        server.route("location-service/fleet/position/reportStatistics", r::statusRuns);
        server.route("location-service/fleet/position/queryHistoryPosition", r::positionAt);
        server.route("location-service/fleet/position/speedAndMileagesStatistics", r::speedBands);
        server.route("alarm-service/fleet/carFenceAlarm/fenceAlarmDetail", r::fenceCrossings);
        server.route("location-service/fleet/position/drivingStatisticsList", r::driving);
        server.route("location-service/fleet/position/mileageStatistics", r::mileage);
        server.route("function-package-service/saas/versionManage/versionOverview", r::versionOverview);
    }

    private Car car(Request q) {
        Car c = s.visibleCar(q.account, q.param("carId", ""));
        if (c == null) throw new ApiError("1010", "No such device");
        return c;
    }

    /** The car's track points within the request's startTime..endTime. */
    private static List<Point> points(Car c, Request q) {
        long from = parseTime(q.param("startTime"), 0);
        long to = parseTime(q.param("endTime"), Long.MAX_VALUE);
        if (q.param("endTime", "").length() == 16) to += 59_999L; // minute precision: the whole minute
        List<Point> out = new ArrayList<>();
        for (Point p : c.track) {
            if (p.time >= from && p.time <= to) out.add(p);
        }
        return out;
    }

    private static Map<String, Object> location(Point p) {
        return obj("lat", p.lat, "lon", p.lon, "latc", p.lat, "lonc", p.lon, "address", "");
    }

    private static String oil(Car c, double km) {
        return String.format(java.util.Locale.US, "%.2f", km * Double.parseDouble(c.fuelConsumption) / 100);
    }

    // ------------------------------------------------------------------ status runs

    /** Whether the point is in the status: 0 ACC on, 1 ACC off, 2 speeding, 3 idle, 4 stopped. */
    private static boolean inStatus(Point p, int type) {
        switch (type) {
            case 0: return p.acc == 1;
            case 1: return p.acc == 0;
            case 2: return p.speed > BAND_80;
            case 3: return p.acc == 1 && p.speed == 0;
            case 4: return p.speed == 0;
            default: return false;
        }
    }

    private static Map<String, Object> run(Car c, int type, Point first, Point last) {
        double km = last.mileage - first.mileage;
        return obj("carId", c.id, "type", type, "startTime", time(first.time), "endTime", time(last.time),
                "duration", (last.time - first.time) / 1000, "mileage", String.valueOf(Math.round(km * 1000)), "oil", oil(c, km),
                "fleetCarLocationVO", obj("startLocation", location(first), "endLocation", location(last)));
    }

    private Object statusRuns(Request q) {
        Car c = car(q);
        List<Point> pts = points(c, q);
        List<Integer> types = new ArrayList<>();
        for (String t : q.param("types", "").split(",")) {
            if (!t.isBlank()) types.add((int) Double.parseDouble(t.trim()));
        }
        if (types.isEmpty()) types.addAll(Arrays.asList(0, 1, 2, 3, 4, 5));
        List<Map<String, Object>> runs = new ArrayList<>();
        for (int type : types) {
            if (type == 5) {
                for (int i = 1; i < pts.size(); i++) {
                    if (pts.get(i).time - pts.get(i - 1).time > OFFLINE_GAP) runs.add(run(c, 5, pts.get(i - 1), pts.get(i)));
                }
                continue;
            }
            Point first = null, last = null;
            for (Point p : pts) {
                if (inStatus(p, type)) {
                    if (first == null) first = p;
                    last = p;
                } else if (first != null) {
                    runs.add(run(c, type, first, p));
                    first = null;
                }
            }
            if (first != null && last != first) runs.add(run(c, type, first, last));
        }
        runs.sort((a, b) -> ((String) a.get("startTime")).compareTo((String) b.get("startTime")));
        return page(runs, q);
    }

    // ------------------------------------------------------------------ position at a time

    private Object positionAt(Request q) {
        Car c = car(q);
        long at = parseTime(q.param("requestTime"), s.start);
        if (q.param("requestTime", "").length() == 16) at += 59_999L;
        Point found = null;
        for (Point p : c.track) {
            if (p.time <= at && at - p.time <= OFFLINE_GAP) found = p;
        }
        if (found == null) return ok(obj("notLocation", true));
        return ok(obj("notLocation", false, "positionTime", time(found.time), "speed", found.speed, "accStatus", found.acc,
                "lat", found.lat, "lon", found.lon, "latc", found.lat, "lonc", found.lon));
    }

    // ------------------------------------------------------------------ speed bands

    private static String band(int speed) {
        if (speed > BAND_100) return "1";
        if (speed > BAND_80) return "3";
        if (speed >= BAND_60) return "2";
        return "0";
    }

    private Object speedBands(Request q) {
        Car c = car(q);
        List<Point> pts = points(c, q);
        Map<String, Double> meters = new LinkedHashMap<>();
        for (String b : new String[]{"0", "1", "2", "3"}) meters.put(b, 0.0);
        for (int i = 1; i < pts.size(); i++) {
            meters.merge(band(pts.get(i).speed), (pts.get(i).mileage - pts.get(i - 1).mileage) * 1000, Double::sum);
        }
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, Double> e : meters.entrySet()) {
            out.add(obj("type", e.getKey(), "mileage", String.valueOf(Math.round(e.getValue()))));
        }
        return ok(out);
    }

    // ------------------------------------------------------------------ fence crossings

    private static double meters(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6_371_000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Whether the point lies in the fence: a circle, type 0 ("lon,lat" and a radius), or a polygon ("lon,lat;lon,lat;..."), as the app writes them. */
    private static boolean inside(Fence f, Point p) {
        String[] corners = f.points == null ? new String[0] : f.points.split(";");
        if (corners.length == 0 || corners[0].isBlank()) return false;
        if (f.fenceType == 0 || corners.length < 3) {
            String[] c = corners[0].split(",");
            return meters(Double.parseDouble(c[1]), Double.parseDouble(c[0]), p.lat, p.lon) <= f.radius;
        }
        boolean in = false;
        for (int i = 0, j = corners.length - 1; i < corners.length; j = i++) {
            String[] a = corners[i].split(","), b = corners[j].split(",");
            double ay = Double.parseDouble(a[1]), ax = Double.parseDouble(a[0]);
            double by = Double.parseDouble(b[1]), bx = Double.parseDouble(b[0]);
            if ((ay > p.lat) != (by > p.lat) && p.lon < (bx - ax) * (p.lat - ay) / (by - ay) + ax) in = !in;
        }
        return in;
    }

    /** Each time the car's track enters or leaves a fence bound to it, newest first (alarm type 3, in/out fence). */
    private Object fenceCrossings(Request q) {
        Car c = car(q);
        List<Point> pts = points(c, q);
        List<Object> out = new ArrayList<>();
        for (String fenceId : c.fenceIds) {
            Fence f = s.fences.get(fenceId);
            if (f == null) continue;
            for (int i = 1; i < pts.size(); i++) {
                Point p = pts.get(i);
                if (inside(f, p) == inside(f, pts.get(i - 1))) continue;
                out.add(obj("alarmType", 3, "pointDt", time(p.time), "fenceName", f.name, "address", "",
                        "lat", String.valueOf(p.lat), "lon", String.valueOf(p.lon), "latc", String.valueOf(p.lat), "lonc", String.valueOf(p.lon)));
            }
        }
        out.sort((a, b) -> ((String) ((Map<?, ?>) b).get("pointDt")).compareTo((String) ((Map<?, ?>) a).get("pointDt")));
        return page(out, q);
    }

    // ------------------------------------------------------------------ driving and mileage

    /** The cars of the request: its carId, else the visible cars under entId whose name or plate holds searchContent. */
    private List<Car> cars(Request q) {
        if (!q.param("carId", "").isEmpty()) return List.of(car(q));
        String word = q.param("searchContent", "").toLowerCase();
        List<Car> out = new ArrayList<>();
        for (Car c : s.visibleCars(q.account, q.param("entId"), true)) {
            if (c.name.toLowerCase().contains(word) || c.carNO.toLowerCase().contains(word)) out.add(c);
        }
        return out;
    }

    /** Per car: mileage (m) and the seconds moving with ACC on, idling with ACC on, and standing with ACC off. */
    private Object driving(Request q) {
        List<Object> out = new ArrayList<>();
        for (Car c : cars(q)) {
            List<Point> pts = points(c, q);
            long run = 0, idle = 0, still = 0;
            for (int i = 1; i < pts.size(); i++) {
                Point p = pts.get(i);
                long span = (p.time - pts.get(i - 1).time) / 1000;
                if (p.acc == 0) still += span;
                else if (p.speed == 0) idle += span;
                else run += span;
            }
            double km = pts.isEmpty() ? 0 : pts.get(pts.size() - 1).mileage - pts.get(0).mileage;
            out.add(obj("carId", c.id, "machineName", c.name, "allMileage", String.valueOf(Math.round(km * 1000)),
                    "runTime", run, "idleTime", idle, "stillnessTime", still));
        }
        return page(out, q);
    }

    /** Per car: the mileage (m) of each day in the range, and the whole range's. */
    private Object mileage(Request q) {
        List<Object> out = new ArrayList<>();
        for (Car c : cars(q)) {
            List<Point> pts = points(c, q);
            Map<String, Double> days = new LinkedHashMap<>();
            for (int i = 1; i < pts.size(); i++) {
                days.merge(time(pts.get(i).time).substring(0, 10), (pts.get(i).mileage - pts.get(i - 1).mileage) * 1000, Double::sum);
            }
            List<Object> perDay = new ArrayList<>();
            long all = 0;
            for (Map.Entry<String, Double> e : days.entrySet()) {
                perDay.add(obj("statisticsTime", e.getKey(), "mileage", (int) Math.round(e.getValue())));
                all += Math.round(e.getValue());
            }
            out.add(obj("carId", c.id, "machineName", c.name, "allMileage", (int) all, "mileageStatistics", perDay));
        }
        return page(out, q);
    }

    // ------------------------------------------------------------------ product service

    /** The service versions on sale (from the platform's version list) and the function tree, marked per version. */
    @SuppressWarnings("unchecked")
    private Object versionOverview(Request q) {
        Map<String, Object> listed = (Map<String, Object>) server.routes.get("function-package-service/saas/versionManage/getList")
                .handle(new Request("GET", "function-package-service/saas/versionManage/getList", Map.of("onSale", "1"), Map.of(), null));
        List<Map<String, Object>> onSale = (List<Map<String, Object>>) listed.get("data");
        List<Object> versions = new ArrayList<>();
        Map<String, Map<String, Map<String, Object>>> marks = new LinkedHashMap<>();
        for (int level = 1; level <= onSale.size(); level++) {
            Map<String, Object> v = onSale.get(level - 1);
            String id = String.valueOf(v.get("versionId"));
            List<String> content = new ArrayList<>();
            for (String[] f : FUNCTIONS) {
                boolean included = Integer.parseInt(f[2]) <= level;
                if (included) content.add(f[1]);
                marks.computeIfAbsent(f[1], k -> new LinkedHashMap<>()).put(id, obj("includeFlag", included ? 1 : 0, "remark", ""));
            }
            versions.add(obj("versionId", id, "versionName", v.get("versionName"), "versionTitle", content.size() + " functions",
                    "defaultDisplay", level == 1 ? 1 : 0, "versionContent", content, "deepColor", level % 2,
                    "versionCode", "V" + level, "remark", "", "sort", level, "status", 1));
        }
        Map<String, List<Object>> groups = new LinkedHashMap<>();
        for (String[] f : FUNCTIONS) {
            groups.computeIfAbsent(f[0], k -> new ArrayList<>()).add(obj("funcName", f[1], "markVoMap", marks.get(f[1])));
        }
        List<Object> tree = new ArrayList<>();
        for (Map.Entry<String, List<Object>> g : groups.entrySet()) tree.add(obj("funcName", g.getKey(), "children", g.getValue()));
        return ok(obj("versionList", versions, "functionTreeList", tree));
    }
}
