// Stand-in for the fleet platform's statistics endpoints: driving and alarm overviews, mileage, over-speed, stops, ACC, fuel and the dealer's device status list, each answer computed from FleetState and the request.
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
import fleet.server.FleetState.Event;
import fleet.server.FleetState.Point;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The statistics screens' endpoints, by path under /app/api/. */
final class StatisticsRoutes {

    /** An alarm of this type is an over-speed. */
    private static final int OVER_SPEED = FleetState.OVER_SPEED;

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
        // the sensors' reports of the cars that carry them
        server.route("device-service/carStatusSta/volSta", q -> page(r.voltages(q), q));
        server.route("location-service/position/voltageAnalysis", q -> ok(r.voltageHistory(q)));
        server.route("alarm-service/doorContact/pageListStat", q -> page(r.doors(q), q));
        server.route("device-service/label/queryTempAndHumid", r::tempAndHumid);
        server.route("device-service/label/listLabelByUserId", q -> ok(r.labels(r.cars(q))));
        server.route("device-service/heavyDuty/getList", q -> ok(r.loads(q)));
        server.route("user-service/barCode/queryDetail", q -> page(r.events(q, r.s.barCodes, q.param("barCode")), q));
        server.route("multimedia-service/captureCenter/queryCaptureList", q -> page(r.events(q, r.s.captures, null), q));
        server.route("multimedia-service/captureCenter/deleteAttachment", q -> ok(r.deleteCaptures(q)));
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
                    // a stop lasts until the car moves on
                    if (cur != null) cur.last = p;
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
            out.add(obj("day", d, "mileage", Math.round(mileage.getOrDefault(d, 0.0) * 1000),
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

    /** One row a car: its mileage (metres), over-speeds and stops in the range. */
    private List<Object> overviewByCar(Request q) {
        long from = from(q), to = to(q);
        List<Alarm> speeds = overSpeedAlarms(q);
        List<Object> out = new ArrayList<>();
        for (Car c : cars(q)) {
            double km = 0;
            for (double d : mileageByDay(List.of(c), from, to).values()) km += d;
            int n = 0;
            for (Alarm a : speeds) if (a.carId.equals(c.id)) n++;
            out.add(obj("machineName", c.name, "mileage", String.valueOf(Math.round(km * 1000)), "overSpeedCount", String.valueOf(n),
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

    /** Fuel used from the mileage and the car's consumption; a car with a fuel sensor adds its refuels, drops and tank levels. */
    private Object oil(Request q) {
        double litres = 0, refuelled = 0;
        List<Object> refuels = new ArrayList<>(), drops = new ArrayList<>(), levels = new ArrayList<>();
        for (Car c : cars(q)) {
            double km = 0;
            for (double d : mileageByDay(List.of(c), from(q), to(q)).values()) km += d;
            litres += km * Double.parseDouble(c.fuelConsumption) / 100;
            if (!c.sensors) continue;
            for (Event e : events(q, s.fuelEvents, null, c)) {
                if (e.number == 1) refuelled += e.amount;
                (e.number == 1 ? refuels : drops).add(obj("startTime", time(e.time), "endTime", time(e.endTime), "status", e.number,
                        "oilNum", 1, "volume", String.valueOf(e.amount), "lat", e.lat, "lon", e.lon, "latc", e.lat, "lonc", e.lon));
            }
            for (Point p : points(c, from(q), to(q))) {
                levels.add(obj("oil", p.fuel, "pointDt", time(p.time), "speed", p.speed, "accStatus", String.valueOf(p.acc),
                        "fuelAmount", String.valueOf(p.fuel), "oilNum", 1));
            }
        }
        return ok(obj("oilConsumption", round(litres), "totalRefuel", round(refuelled), "refuelCount", String.valueOf(refuels.size()),
                "stealCount", drops.size(), "refuelIntervals", refuels, "stealIntervals", drops, "oilStas", levels));
    }

    // ------------------------------------------------------------------ sensors

    /** Each car with a voltage sensor that reported in the range: its last volts, ignition and position. */
    private List<Object> voltages(Request q) {
        List<Object> out = new ArrayList<>();
        for (Car c : cars(q)) {
            List<Point> points = c.sensors ? points(c, from(q), to(q)) : List.of();
            if (points.isEmpty()) continue;
            Point p = points.get(points.size() - 1);
            out.add(obj("carId", c.id, "machineName", c.name, "acc", p.acc == 1, "vol", String.valueOf(p.volt),
                    "lat", p.lat, "lon", p.lon, "latC", p.lat, "lonC", p.lon));
        }
        return out;
    }

    /** A car's voltage readings in the range (exData v=millivolts; status 5 with the ignition on). */
    private List<Object> voltageHistory(Request q) {
        List<Object> out = new ArrayList<>();
        for (Car c : cars(q)) {
            for (Point p : c.sensors ? points(c, from(q), to(q)) : List.<Point>of()) {
                out.add(obj("carId", c.id, "pointDt", time(p.time), "exData", "v=" + Math.round(p.volt * 1000), "status", p.acc == 1 ? "5" : "0",
                        "speed", p.speed, "mileage", p.mileage, "lat", p.lat, "lon", p.lon, "latc", p.lat, "lonc", p.lon));
            }
        }
        return out;
    }

    /** A car's door openings in the range, of the door asked for (doorContactNumber 1 or 2, the records' 0 or 1) or all (unset). */
    private List<Object> doors(Request q) {
        int door = q.intParam("doorContactNumber", 0);
        List<Object> out = new ArrayList<>();
        for (Car c : cars(q)) {
            for (Event e : events(q, s.doors, null, c)) {
                if (door != 0 && door - 1 != e.number) continue;
                out.add(obj("machineName", c.name, "doorName", e.text, "doorContactNumber", e.number,
                        "doorOpenTime", time(e.time), "doorCloseTime", time(e.endTime), "doorOpenDuration", (e.endTime - e.time) / 1000,
                        "address", "", "lat", e.lat, "lon", e.lon, "latc", e.lat, "lonc", e.lon));
            }
        }
        return out;
    }

    /** The events of the cars asked for in the range, newest first, with the text asked for (if any). */
    private List<Object> events(Request q, List<Event> all, String text) {
        List<Object> out = new ArrayList<>();
        for (Car c : cars(q)) {
            for (Event e : events(q, all, text, c)) {
                out.add(obj("barCode", e.text, "deviceName", c.name, "machineName", c.name,
                        "joinTime", time(e.time), "createTime", time(e.time), "attachmentId", e.id, "url", "",
                        "address", "", "lat", e.lat, "lon", e.lon, "latc", e.lat, "lonc", e.lon));
            }
        }
        return out;
    }

    /** Removes the listed captures (a bare array of attachment ids) of the cars the account sees; answers how many went. */
    private String deleteCaptures(Request q) {
        List<String> ids = List.of(q.param("list", "").split(","));
        int before = s.captures.size();
        s.captures.removeIf(e -> ids.contains(e.id) && s.visibleCar(q.account, e.carId) != null);
        return String.valueOf(before - s.captures.size());
    }

    private List<Event> events(Request q, List<Event> all, String text, Car c) {
        long from = from(q), to = to(q);
        List<Event> out = new ArrayList<>();
        for (Event e : all) {
            if (!e.carId.equals(c.id) || e.time < from || e.time > to) continue;
            if (text == null || text.isEmpty() || e.text.contains(text)) out.add(0, e);
        }
        return out;
    }

    /** A car's load readings (kg) in the range. */
    private List<Object> loads(Request q) {
        List<Object> out = new ArrayList<>();
        for (Car c : cars(q)) {
            for (Point p : c.sensors ? points(c, from(q), to(q)) : List.<Point>of()) {
                out.add(obj("heavyDuty", (double) p.load, "pointDt", time(p.time), "speed", String.valueOf(p.speed)));
            }
        }
        return out;
    }

    /** The sub-tags bound to the cars. */
    private List<Object> labels(List<Car> cars) {
        List<Object> out = new ArrayList<>();
        for (FleetState.Label l : s.labels) {
            for (Car c : cars) {
                if (c.id.equals(l.carId)) out.add(l.json());
            }
        }
        return out;
    }

    /**
     * Temperature and humidity (hundredths) of a car (deviceType 0, deviceId its id) or of a sub-tag
     * (deviceType 1, deviceId its labelId), one reading per interval (seconds) of the range.
     */
    private Object tempAndHumid(Request q) {
        String id = q.param("deviceId", "");
        Car car = null;
        int offset = 0;
        if (q.intParam("deviceType", 0) == 1) {
            for (FleetState.Label l : s.labels) {
                if (String.valueOf(l.id).equals(id)) {
                    car = s.visibleCar(q.account, l.carId);
                    offset = l.tempOffset;
                }
            }
        } else {
            car = s.visibleCar(q.account, id);
        }
        if (car == null) throw new ApiError("1010", "No such device");
        long step = Math.max(60, q.intParam("interval", 300)) * 1000L, next = 0;
        int tMax = Integer.MIN_VALUE, tMin = Integer.MAX_VALUE, hMax = Integer.MIN_VALUE, hMin = Integer.MAX_VALUE;
        List<Object> list = new ArrayList<>();
        for (Point p : car.sensors ? points(car, from(q), to(q)) : List.<Point>of()) {
            if (p.time < next) continue;
            next = p.time + step;
            int t = p.temp + offset;
            tMax = Math.max(tMax, t);
            tMin = Math.min(tMin, t);
            hMax = Math.max(hMax, p.humid);
            hMin = Math.min(hMin, p.humid);
            list.add(obj("pointDt", time(p.time), "temperature", t, "humidity", p.humid, "tempCount", 1,
                    "latc", String.valueOf(p.lat), "lonc", String.valueOf(p.lon)));
        }
        return ok(obj("machineName", car.name, "isTemperature", true, "isHumidity", true, "tempHumidList", list,
                "tempMax", list.isEmpty() ? 0 : tMax, "tempMin", list.isEmpty() ? 0 : tMin,
                "humidMax", list.isEmpty() ? 0 : hMax, "humidMin", list.isEmpty() ? 0 : hMin));
    }

    // ------------------------------------------------------------------ dealer's devices

    /**
     * An order for the IMEIs (operateType 1 import, 2 renewal): the account's own devices are valid
     * (an import only those not yet activated), one point card each; the rest are listed with why.
     */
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
                    "serviceState", c.serviceTime < s.start ? 1 : 0, "updateTime", time(s.start), "remark", ""));
        }
        int size = Math.max(1, q.intParam("pageSize", 20));
        int index = Math.max(1, q.intParam("pageIndex", 1));
        int fromIndex = Math.min(matched.size(), (index - 1) * size);
        return ok(obj("data", new ArrayList<>(matched.subList(fromIndex, Math.min(matched.size(), fromIndex + size))),
                "allCount", on + off + inactive, "onlineCount", on, "offlineCount", off, "unActiveCount", inactive));
    }
}
