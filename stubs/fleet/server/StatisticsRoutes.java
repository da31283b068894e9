// Stand-in for the fleet platform's statistics endpoints (issue 19): driving and alarm overviews, mileage, over-speed, stops, ACC, fuel and the dealer's device status list, each answer computed from FleetState and the request.
package fleet.server;

import static fleet.server.FleetServer.obj;
import static fleet.server.FleetServer.ok;
import static fleet.server.FleetServer.page;
import static fleet.server.FleetServer.parseTime;
import static fleet.server.FleetServer.time;

import fleet.server.FleetServer.ApiError;
import fleet.server.FleetServer.Request;
import fleet.server.FleetState.Alarm;
import fleet.server.FleetState.Car;
import fleet.server.FleetState.Point;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The statistics screens' endpoints, by path under /app/api/. */
final class StatisticsRoutes {

    /** An alarm of this type is an over-speed. */
    private static final int OVER_SPEED = 1;

    private final FleetState s;

    private StatisticsRoutes(FleetState state) {
        this.s = state;
    }

    static void register(FleetServer server) {
        StatisticsRoutes r = new StatisticsRoutes(server.state);
        server.route("location-service/position/getStaOverViewByDay", q -> ok(r.overviewByDay(q)));
        server.route("location-service/position/getStaOverviewData", r::overview);
        server.route("location-service/position/getStaOverview", q -> page(r.overviewByCar(q), q));
        server.route("alarm-service/alarmSta/getStaCountByDay", r::alarmsByDay);
        server.route("alarm-service/alarmSta/overview/alarmType", r::alarmTypes);
        server.route("alarm-service/alarmSta/alarmCount/rank", r::alarmRank);
        server.route("alarm-service/alarmSta/getAlarmCount", q -> ok(r.alarms(q).size()));
        server.route("alarm-service/alarmSta/queryDetail", q -> page(r.alarmDetails(q), q));
        server.route("location-service/position/mileageStaData", r::mileageTotal);
        server.route("location-service/position/getOverSpeed", q -> page(r.overSpeeds(q), q));
        server.route("location-service/position/getStopDetail", r::stops);
        server.route("device-service/accSta/queryDetail", r::accChanges);
        server.route("location-service/position/getStaOil", r::oil);
        server.route("device-service/search/car/querCarStatus", r::carStatusList);
        server.route("function-package-service/saas/order/createOrders", r::createOrder);
        // no voltage, door, temperature, humidity or load sensor reports are kept for the seeded cars
        server.route("device-service/carStatusSta/volSta", q -> ok(r.none(r.cars(q))));
        server.route("location-service/position/voltageAnalysis", q -> ok(r.none(r.cars(q))));
        server.route("alarm-service/doorContact/pageListStat", q -> page(r.none(r.cars(q)), q));
        server.route("device-service/label/queryTempAndHumid", q -> ok(r.none(r.cars(q))));
        server.route("device-service/label/listLabelByUserId", q -> ok(r.none(r.cars(q))));
        server.route("device-service/heavyDuty/getList", q -> ok(r.none(r.cars(q))));
        // no bar code is scanned by the seeded cars
        server.route("user-service/barCode/queryDetail", q -> page(r.none(r.cars(q)), q));
        // no snapshot is taken by the seeded cars
        server.route("multimedia-service/captureCenter/queryCaptureList", q -> page(r.none(r.cars(q)), q));
    }

    // ------------------------------------------------------------------ scope

    /** The cars asked about: carId (or carIds), else the viewed customer's tree. */
    private List<Car> cars(Request q) {
        String ids = q.param("carId", q.param("carIds", ""));
        if (ids.isEmpty()) {
            return s.visibleCars(q.account, q.param("entId", q.param("targetUserId")), true);
        }
        List<Car> out = new ArrayList<>();
        for (String id : ids.split(",")) {
            Car c = s.visibleCar(q.account, id.trim());
            if (c == null) throw new ApiError("1010", "No such device");
            out.add(c);
        }
        return out;
    }

    private List<Object> none(List<Car> cars) {
        return new ArrayList<>();
    }

    private long from(Request q) {
        return parseTime(q.param("startTime"), s.start - 7 * FleetState.DAY);
    }

    private long to(Request q) {
        return parseTime(q.param("endTime"), s.start);
    }

    private List<Point> points(Car c, long from, long to) {
        List<Point> out = new ArrayList<>();
        for (Point p : c.track) if (p.time >= from && p.time <= to) out.add(p);
        return out;
    }

    private static String day(long millis) {
        return time(millis).substring(0, 10);
    }

    private static double round(double v) {
        return Math.round(v * 10) / 10.0;
    }

    /** The days of the range, oldest first. */
    private List<String> days(long from, long to) {
        List<String> out = new ArrayList<>();
        for (long t = from; t <= to; t += FleetState.DAY) out.add(day(t));
        if (!out.contains(day(to))) out.add(day(to));
        return out;
    }

    /** Kilometres driven per day. */
    private Map<String, Double> mileageByDay(List<Car> cars, long from, long to) {
        Map<String, Double> out = new LinkedHashMap<>();
        for (Car c : cars) {
            Point prev = null;
            for (Point p : points(c, from, to)) {
                if (prev != null) out.merge(day(p.time), p.mileage - prev.mileage, Double::sum);
                prev = p;
            }
        }
        return out;
    }

    /** A stop: a run of track points at speed 0. */
    private static final class Stop {
        Car car;
        Point first, last;
    }

    private List<Stop> stopsOf(List<Car> cars, long from, long to) {
        List<Stop> out = new ArrayList<>();
        for (Car c : cars) {
            Stop cur = null;
            for (Point p : points(c, from, to)) {
                if (p.speed == 0) {
                    if (cur == null) {
                        cur = new Stop();
                        cur.car = c;
                        cur.first = p;
                        out.add(cur);
                    }
                    cur.last = p;
                } else {
                    cur = null;
                }
            }
        }
        return out;
    }

    List<Alarm> alarms(Request q) {
        List<Car> cars = cars(q);
        long from = from(q), to = to(q);
        List<Alarm> out = new ArrayList<>();
        for (Alarm a : s.alarms) {
            if (a.time < from || a.time > to) continue;
            for (Car c : cars) if (c.id.equals(a.carId)) out.add(a);
        }
        out.sort((x, y) -> Long.compare(y.time, x.time));
        return out;
    }

    private List<Alarm> overSpeedAlarms(Request q) {
        List<Alarm> out = new ArrayList<>();
        for (Alarm a : alarms(q)) if (a.type == OVER_SPEED) out.add(a);
        return out;
    }

    // ------------------------------------------------------------------ driving overview

    private List<Object> overviewByDay(Request q) {
        List<Car> cars = cars(q);
        long from = from(q), to = to(q);
        Map<String, Double> mileage = mileageByDay(cars, from, to);
        Map<String, Integer> speeds = new LinkedHashMap<>(), stops = new LinkedHashMap<>();
        for (Alarm a : overSpeedAlarms(q)) speeds.merge(day(a.time), 1, Integer::sum);
        for (Stop st : stopsOf(cars, from, to)) stops.merge(day(st.first.time), 1, Integer::sum);
        List<Object> out = new ArrayList<>();
        for (String d : days(from, to)) {
            out.add(obj("day", d, "mileage", round(mileage.getOrDefault(d, 0.0)),
                    "overSpeedCount", speeds.getOrDefault(d, 0), "stopCount", stops.getOrDefault(d, 0)));
        }
        return out;
    }

    private Object overview(Request q) {
        List<Car> cars = cars(q);
        long from = from(q), to = to(q);
        double total = 0;
        for (double km : mileageByDay(cars, from, to).values()) total += km;
        int speeds = overSpeedAlarms(q).size(), stops = stopsOf(cars, from, to).size();
        return ok(obj("totalMileage", round(total), "speeds", String.valueOf(speeds), "stops", String.valueOf(stops),
                "overSpeedCount", String.valueOf(speeds), "stopCount", String.valueOf(stops),
                "startTime", time(from), "endTime", time(to)));
    }

    /** One row a car: its mileage, over-speeds and stops in the range. */
    private List<Object> overviewByCar(Request q) {
        long from = from(q), to = to(q);
        List<Alarm> speeds = overSpeedAlarms(q);
        List<Object> out = new ArrayList<>();
        for (Car c : cars(q)) {
            double km = 0;
            for (double d : mileageByDay(List.of(c), from, to).values()) km += d;
            int n = 0;
            for (Alarm a : speeds) if (a.carId.equals(c.id)) n++;
            out.add(obj("machineName", c.name, "mileage", String.valueOf(round(km)), "overSpeedCount", String.valueOf(n),
                    "stopCount", String.valueOf(stopsOf(List.of(c), from, to).size())));
        }
        return out;
    }

    // ------------------------------------------------------------------ alarm overview

    /** The alarms of the range, newest first, of the types asked (alarmTypes, comma separated). */
    private List<Object> alarmDetails(Request q) {
        String types = "," + q.param("alarmTypes", "") + ",";
        List<Object> out = new ArrayList<>();
        for (Alarm a : alarms(q)) {
            if (types.length() > 2 && !types.contains("," + a.type + ",")) continue;
            Car c = s.cars.get(a.carId);
            out.add(obj("alarmId", a.id, "carId", a.carId, "carName", c.name, "userId", c.entId, "alarmType", a.type,
                    "alarmTime", time(a.time), "startTime", time(a.time), "endTime", time(a.time), "speed", String.valueOf(a.speed),
                    "remark", a.remark, "address", "", "lat", a.lat, "lon", a.lon, "latc", a.lat, "lonc", a.lon, "latC", a.lat, "lonC", a.lon));
        }
        return out;
    }

    private Object alarmsByDay(Request q) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Alarm a : alarms(q)) counts.merge(day(a.time), 1, Integer::sum);
        List<Object> out = new ArrayList<>();
        for (String d : days(from(q), to(q))) out.add(obj("day", d, "alarmCount", counts.getOrDefault(d, 0)));
        return ok(out);
    }

    private Object alarmTypes(Request q) {
        List<Alarm> all = alarms(q);
        Map<Integer, Integer> counts = new LinkedHashMap<>();
        for (Alarm a : all) counts.merge(a.type, 1, Integer::sum);
        List<Object> out = new ArrayList<>();
        for (Map.Entry<Integer, Integer> e : counts.entrySet()) {
            out.add(obj("alarmType", e.getKey(), "alarmCount", e.getValue(), "percent", Math.round(e.getValue() * 1000f / all.size()) / 10f));
        }
        return ok(out);
    }

    private Object alarmRank(Request q) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Alarm a : alarms(q)) counts.merge(a.carId, 1, Integer::sum);
        List<Map.Entry<String, Integer>> ranked = new ArrayList<>(counts.entrySet());
        ranked.sort((x, y) -> y.getValue() - x.getValue());
        int rank = q.intParam("rank", ranked.size());
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, Integer> e : ranked.subList(0, Math.min(rank, ranked.size()))) {
            out.add(obj("carId", Long.parseLong(e.getKey()), "machineName", s.cars.get(e.getKey()).name, "alarmCount", e.getValue()));
        }
        return ok(out);
    }

    // ------------------------------------------------------------------ one car

    private Object mileageTotal(Request q) {
        List<Car> cars = cars(q);
        long from = from(q), to = to(q);
        double total = 0;
        for (double km : mileageByDay(cars, from, to).values()) total += km;
        double fuel = 0;
        for (Car c : cars) fuel += total * Double.parseDouble(c.fuelConsumption) / 100;
        return ok(obj("totalMileage", String.valueOf(round(total)), "totalMileageMeter", String.valueOf(Math.round(total * 1000)),
                "stops", String.valueOf(stopsOf(cars, from, to).size()), "overSpeeds", String.valueOf(overSpeedAlarms(q).size()),
                "fuelConsumptionSum", round(fuel), "machineName", cars.size() == 1 ? cars.get(0).name : ""));
    }

    private List<Object> overSpeeds(Request q) {
        List<Object> out = new ArrayList<>();
        for (Alarm a : overSpeedAlarms(q)) {
            out.add(obj("carId", a.carId, "pointDt", time(a.time), "speed", String.valueOf(a.speed), "address", "",
                    "lat", a.lat, "lon", a.lon, "latc", a.lat, "lonc", a.lon));
        }
        return out;
    }

    private Object stops(Request q) {
        long min = q.intParam("stopInterval", 0);
        String acc = q.param("acc");
        List<Object> out = new ArrayList<>();
        for (Stop st : stopsOf(cars(q), from(q), to(q))) {
            long seconds = (st.last.time - st.first.time) / 1000;
            if (seconds < min) continue;
            if (acc != null && Boolean.parseBoolean(acc) != (st.first.acc == 1)) continue;
            out.add(obj("carId", st.car.id, "startTime", time(st.first.time), "endTime", time(st.last.time),
                    "stopTime", String.valueOf(seconds), "address", "", "lat", st.first.lat, "lon", st.first.lon,
                    "latc", st.first.lat, "lonc", st.first.lon));
        }
        return page(out, q);
    }

    /** Each ACC state of the car in the range with its seconds; the envelope carries the on count and the on/off seconds. */
    private Object accChanges(Request q) {
        int state = q.intParam("state", -1);
        long from = from(q), to = to(q);
        List<Map<String, Object>> all = new ArrayList<>();
        int onCount = 0;
        long onTime = 0, offTime = 0;
        for (Car c : cars(q)) {
            List<Point> points = points(c, from, to);
            for (int i = 0; i < points.size(); i++) {
                Point p = points.get(i);
                if (i > 0 && points.get(i - 1).acc == p.acc) continue;
                int j = i;
                while (j + 1 < points.size() && points.get(j + 1).acc == p.acc) j++;
                long seconds = ((j + 1 < points.size() ? points.get(j + 1).time : points.get(j).time) - p.time) / 1000;
                if (p.acc == 1) {
                    onCount++;
                    onTime += seconds;
                } else {
                    offTime += seconds;
                }
                if (state == -1 || state == p.acc) {
                    all.add(obj("pointDt", time(p.time), "time", String.valueOf(seconds), "state", p.acc, "address", "",
                            "lat", p.lat, "lon", p.lon, "latc", p.lat, "lonc", p.lon));
                }
            }
        }
        Map<String, Object> m = page(all, q);
        m.put("accOnCount", onCount);
        m.put("accOnTime", onTime);
        m.put("accOffTime", offTime);
        return m;
    }

    /** Fuel used from the mileage and the car's consumption; no fuel sensor, so no refuels or drops. */
    private Object oil(Request q) {
        double litres = 0;
        for (Car c : cars(q)) {
            double km = 0;
            for (double d : mileageByDay(List.of(c), from(q), to(q)).values()) km += d;
            litres += km * Double.parseDouble(c.fuelConsumption) / 100;
        }
        return ok(obj("oilConsumption", round(litres), "totalRefuel", 0, "refuelCount", "0", "stealCount", 0,
                "refuelIntervals", new ArrayList<>(), "stealIntervals", new ArrayList<>(), "oilStas", new ArrayList<>()));
    }

    // ------------------------------------------------------------------ dealer's devices

    /**
     * An order for the IMEIs (operateType 1 import, 2 renewal): the account's own devices are valid
     * (an import only those not yet activated), one point card each; the rest are listed with why.
     */
    private Object createOrder(Request q) {
        int type = q.intParam("operateType", 2);
        List<Object> invalid = new ArrayList<>();
        List<Object> valid = new ArrayList<>();
        for (String imei : q.param("imeiList", "").split(",")) {
            if (imei.isBlank()) continue;
            Car c = s.visibleCar(q.account, imei.trim());
            if (c == null) invalid.add(obj("imei", imei.trim(), "msg", "No such device"));
            else if (type == 1 && c.activated) invalid.add(obj("imei", imei.trim(), "msg", "Already activated"));
            else valid.add(c.imei);
        }
        if (valid.isEmpty() && invalid.isEmpty()) throw new ApiError("1020", "Enter the devices");
        String orderId = s.newId();
        FleetState.Ent e = s.rootEnt(q.account);
        return ok(obj("orderId", orderId, "busTradeNo", "T" + orderId, "totalCount", String.valueOf(valid.size() + invalid.size()),
                "deviceCount", valid.size(), "validList", valid, "invalidList", invalid, "totalAmount", String.valueOf(valid.size()),
                "version", q.param("versionId", ""), "type", type, "targetUserId", e == null ? "" : e.id, "targetName", e == null ? "" : e.name));
    }

    /** online: 1 online, 2 offline, 3 not activated, absent all. */
    private Object carStatusList(Request q) {
        List<Car> cars = s.visibleCars(q.account, null, Boolean.parseBoolean(q.param("sub", "true")));
        String word = q.param("search", "").toLowerCase();
        int online = q.intParam("online", 0), on = 0, off = 0, inactive = 0;
        List<Object> matched = new ArrayList<>();
        for (Car c : cars) {
            if (!word.isEmpty() && !(c.name.toLowerCase().contains(word) || c.imei.contains(word) || c.carNO.toLowerCase().contains(word))) continue;
            int kind = !c.activated ? 3 : c.online ? 1 : 2;
            if (kind == 1) on++;
            else if (kind == 2) off++;
            else inactive++;
            if (online != 0 && online != kind) continue;
            matched.add(obj("carId", Long.parseLong(c.id), "imei", c.imei, "machineName", c.name, "carNO", c.carNO,
                    "machineType", c.machineType, "machineTypeAscription", c.machineTypeAscription, "carType", c.carType,
                    "simNO", c.simNO, "userId", c.entId, "joinTime", time(c.activeTime),
                    "activeTime", c.activated ? time(c.activeTime) : "", "serviceTime", time(c.serviceTime),
                    "serviceState", c.serviceTime < s.start ? 2 : 1, "updateTime", time(s.start), "remark", ""));
        }
        int size = Math.max(1, q.intParam("pageSize", 20));
        int index = Math.max(1, q.intParam("pageIndex", 1));
        int fromIndex = Math.min(matched.size(), (index - 1) * size);
        return ok(obj("data", new ArrayList<>(matched.subList(fromIndex, Math.min(matched.size(), fromIndex + size))),
                "allCount", on + off + inactive, "onlineCount", on, "offlineCount", off, "unActiveCount", inactive));
    }
}
