// Stand-in for the fleet platform's single-device endpoints: trips, drive statistics, diagnosis, maintenance, sub-tags and video status, each answer computed from FleetState and the request.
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

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The endpoints of a single device's screens (track, statistics, maintenance, sub-tags, video), by path under /app/api/. */
final class MonitorRoutes {

    private final FleetState s;

    private MonitorRoutes(FleetState state) {
        this.s = state;
    }

    static void register(FleetServer server) {
        MonitorRoutes r = new MonitorRoutes(server.state);
        server.route("location-service/fleet/position/distanceSta", r::trips);
        server.route("location-service/position/distanceStaV2", r::trips);
        server.route("location-service/position/statisticDriveSapn", r::driveSpans);
        server.route("alarm-service/alarmSta/queryGroupByDay", r::alarmsByDay);
        server.route("alarm-service/carAlarmSwitch/getByCarId", r::carAlarmSwitches);
        server.route("device-service/car/info", q -> ok(r.carInfo(r.car(q))));
        server.route("device-service/car/getByCarId", q -> ok(r.carInfo(r.car(q))));
        server.route("device-service/rollCall/pointName", q -> ok(r.car(q).name)); // the track screen's roll call of the car it shows
        server.route("device-service/car/getCarDiagnosis", r::diagnosis);
        server.route("device-service/car/getImage", r::carImage);
        server.route("device-service/car/getVideoStatus", r::videoStatus);
        server.route("device-service/carMaintenance/getTotalMileage", q -> ok(String.valueOf(Math.round(r.car(q).totalMileage * 1000))));
        // the sub-tags (Bluetooth labels) bound to a car; their v2 screens' routes and the maintenance plans are in DeviceRoutes
        server.route("device-service/label/getLabelMsgByCarId", q -> ok(obj("labelList", r.labels(q), "labelTotal", String.valueOf(r.labels(q).size()))));
        // a device's video requests, recordings and live streams are in MediaRoutes
        // what the monitor list's device cards show
        server.route("user-service/customFieldManage/getUserConfigAndDict", r::cardConfig);
        server.route("user-service/customFieldManage/saveUserConfig", r::saveCardConfig);
    }

    /** The device card fields by code, as the list draws them: 1 none, 2 name, 3 IMEI, 4 plate, 5 model, 6 connection, 7 SIM, 8 ICCID, 9 address, 10 coordinates. */
    private static final String[] CARD_FIELDS = {"", "None", "Device name", "IMEI", "Plate number", "Model", "Connection type",
            "SIM", "ICCID", "Address", "Coordinates"};

    /** Each account's card settings (module 1): title, subTitle, bottomContent, openSensor, sensor. */
    private final Map<String, Map<String, String>> cardConfigs = new LinkedHashMap<>();

    private Map<String, String> cardConfig(FleetState.Account a) {
        return cardConfigs.computeIfAbsent(a.userName, k -> new LinkedHashMap<>(Map.of(
                "title", "2", "subTitle", "3", "bottomContent", "9", "openSensor", "", "sensor", "")));
    }

    private Object cardConfig(Request q) {
        Map<String, String> config = cardConfig(q.account);
        List<Car> cars = s.visibleCars(q.account);
        Car c = cars.isEmpty() ? null : cars.get(0);
        String[] examples = c == null ? new String[11] : new String[]{"", "", c.name, c.imei, c.carNO, c.machineTypeName, "4G",
                c.simNO, c.iccid, "", c.lon + ",  " + c.lat};
        List<Object> groups = new ArrayList<>();
        for (int location = 1; location <= 4; location++) {
            List<Object> dict = new ArrayList<>();
            for (int code = location == 1 ? 2 : 1; location < 4 && code <= (location == 1 ? 4 : 10); code++) {
                dict.add(obj("id", code, "fieldName", CARD_FIELDS[code], "fieldDesc", CARD_FIELDS[code],
                        "value", String.valueOf(code), "valueExample", examples[code]));
            }
            groups.add(obj("displayLocation", location, "dictList", dict));
        }
        Map<String, Object> userConfig = obj("title", Long.parseLong(config.get("title")), "subTitle", Long.parseLong(config.get("subTitle")),
                "bottomContent", Long.parseLong(config.get("bottomContent")), "openSensor", config.get("openSensor"),
                "sensor", config.get("sensor"), "configNull", !config.containsKey("saved"),
                "valueExample", examples[Integer.parseInt(config.get("title"))]);
        return ok(List.of(obj("moduleType", 1, "userConfig", userConfig, "userDictList", groups)));
    }

    private Object saveCardConfig(Request q) {
        Map<String, String> config = cardConfig(q.account);
        for (String key : new String[]{"title", "subTitle", "bottomContent", "openSensor", "sensor"}) {
            String value = q.param(key);
            if (value != null && !(value.equals("0") && !key.contains("ensor"))) config.put(key, value);
        }
        config.put("saved", "1");
        return ok("ok");
    }

    private Car car(Request q) {
        Car c = s.visibleCar(q.account, q.param("carId", ""));
        if (c == null) throw new ApiError("1010", "No such device");
        return c;
    }

    private List<Point> points(Car c, long from, long to) {
        List<Point> out = new ArrayList<>();
        for (Point p : c.track) if (p.time >= from && p.time <= to) out.add(p);
        return out;
    }

    /** The car's trips and stops in the time range: runs of points with the ignition on (status "0") or off ("1"). */
    private Object trips(Request q) {
        Car c = car(q);
        List<Point> points = points(c, parseTime(q.param("startTime"), s.start - FleetState.DAY), parseTime(q.param("endTime"), s.start));
        List<Object> out = new ArrayList<>();
        int from = 0;
        for (int i = 1; i <= points.size(); i++) {
            if (i < points.size() && points.get(i).acc == points.get(from).acc) continue;
            Point first = points.get(from), last = points.get(i - 1);
            double max = 0, sum = 0;
            for (int k = from; k < i; k++) {
                max = Math.max(max, points.get(k).speed);
                sum += points.get(k).speed;
            }
            out.add(obj("carId", c.id, "status", first.acc == 1 ? "0" : "1",
                    "startTime", time(first.time), "endTime", time(last.time),
                    "mileage", Math.round((last.mileage - first.mileage) * 1000),
                    "averageSpeed", Math.round(sum / (i - from) * 10) / 10.0, "maxSpeed", max,
                    "startLatC", String.valueOf(first.lat), "startLonC", String.valueOf(first.lon),
                    "endLat", String.valueOf(last.lat), "endLon", String.valueOf(last.lon),
                    "endLatC", String.valueOf(last.lat), "endLonC", String.valueOf(last.lon),
                    "startAddress", "", "endAddress", ""));
            from = i;
        }
        return page(out, q);
    }

    /** Driving per time span (a JSON list of {startTime, endTime}): metres, trips started and seconds with the ignition on. */
    private Object driveSpans(Request q) {
        Car c = car(q);
        List<Object> out = new ArrayList<>();
        JsonElement spans = JsonParser.parseString(q.param("timeSpans", "[]"));
        for (JsonElement e : spans.isJsonArray() ? spans.getAsJsonArray() : new JsonArray()) {
            long from = parseTime(e.getAsJsonObject().get("startTime").getAsString(), 0);
            long to = parseTime(e.getAsJsonObject().get("endTime").getAsString(), 0);
            List<Point> points = points(c, from, to);
            double meters = 0;
            int count = 0;
            long seconds = 0;
            for (int i = 0; i < points.size(); i++) {
                Point p = points.get(i);
                if (i == 0) continue;
                Point prev = points.get(i - 1);
                if (p.acc == 1 && prev.acc == 1) {
                    meters += (p.mileage - prev.mileage) * 1000;
                    seconds += (p.time - prev.time) / 1000;
                }
                if (p.acc == 1 && prev.acc != 1) count++;
            }
            if (!points.isEmpty() && points.get(0).acc == 1) count++;
            out.add(obj("driveMeter", Math.round(meters), "driveCount", count, "driveSecond", seconds));
        }
        return ok(out);
    }

    /** The car's alarms in the time range, counted by type for each day. */
    private Object alarmsByDay(Request q) {
        Car c = car(q);
        long from = parseTime(q.param("startTime"), 0), to = parseTime(q.param("endTime"), Long.MAX_VALUE);
        Map<String, Map<Integer, Integer>> days = new LinkedHashMap<>();
        for (Alarm a : s.alarms) {
            if (!a.carId.equals(c.id) || a.time < from || a.time > to) continue;
            days.computeIfAbsent(time(a.time).substring(0, 10), k -> new LinkedHashMap<>()).merge(a.type, 1, Integer::sum);
        }
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, Map<Integer, Integer>> day : days.entrySet()) {
            List<Object> counts = new ArrayList<>();
            for (Map.Entry<Integer, Integer> e : day.getValue().entrySet()) {
                counts.add(obj("alarmType", String.valueOf(e.getKey()), "alarmCount", e.getValue()));
            }
            out.add(obj("day", day.getKey(), "alarmCounts", counts));
        }
        return ok(out);
    }

    /** The car's alarm settings, each with its value. */
    private Object carAlarmSwitches(Request q) {
        Car c = car(q);
        List<Object> out = new ArrayList<>();
        for (Map.Entry<Integer, FleetState.CarAlarm> e : s.carAlarms.getOrDefault(c.id, Map.of()).entrySet()) {
            out.add(obj("carId", c.id, "type", e.getKey(), "isOpen", e.getValue().open, "value", e.getValue().value));
        }
        // the car's own displacement alarm (fleet edition, FleetEditionRoutes), on or off
        boolean moveAlarm = s.moveAlarmCars.contains(c.id);
        out.add(obj("carId", c.id, "type", 23, "isOpen", moveAlarm, "value", moveAlarm ? "1" : "0"));
        return ok(out);
    }

    private Map<String, Object> carInfo(Car c) {
        return obj("carId", Long.parseLong(c.id), "imei", c.imei, "machineName", c.name, "carNO", c.carNO, "simNO", c.simNO,
                "machineType", c.machineType, "carType", c.carType, "activeTime", time(c.activeTime),
                "serviceTime", time(c.serviceTime), "userId", c.entId, "remark", "", "agentRemark", "");
    }

    private List<Object> labels(Request q) {
        Car c = car(q);
        List<Object> out = new ArrayList<>();
        for (FleetState.Label l : s.labels) if (l.carId.equals(c.id)) out.add(l.json());
        return out;
    }

    /**
     * What the platform knows of the car's condition: its last position's speed and time and its
     * fault count; a car that reports OBD values adds those of its last track point.
     */
    private Object diagnosis(Request q) {
        Car c = car(q);
        Map<String, Object> m = obj("speed", String.valueOf(c.speed), "pointDt", String.valueOf(c.pointTime),
                "faultCodeCount", "0");
        if (c.sensors && !c.track.isEmpty()) {
            Point p = c.track.get(c.track.size() - 1);
            boolean on = c.accStatus == 1;
            m.putAll(obj("vehicleVoltage", String.valueOf(p.volt), "oil", String.valueOf(p.fuel),
                    "oilPercent", String.valueOf(Math.round(p.fuel * 100 / 60)), "totalMileage", String.valueOf(c.totalMileage),
                    "enduranceMileage", String.valueOf(Math.round(p.fuel * 100 / Double.parseDouble(c.fuelConsumption))),
                    "engineSpeed", String.valueOf(on ? 800 + c.speed * 30 : 0), "coolantTemperature", on ? "88" : "35",
                    "intakeTemperature", on ? "41" : "30", "realtimeEngineLoad", on ? String.valueOf(20 + c.speed / 2) : "0",
                    "absoluteThrottlePosition", on ? String.valueOf(12 + c.speed / 3) : "0", "faultCodeStatus", "0",
                    "vin", "LVN" + c.imei.substring(1)));
        }
        return ok(m);
    }

    /** The car's picture and the details kept with it; no picture has been uploaded for the seeded cars. */
    private Object carImage(Request q) {
        Car c = car(q);
        return ok(obj("simNO", c.simNO, "remark", "", "agentRemark", "", "url", "", "imagePath", "", "fileName", ""));
    }

    /** The cars asked for (carIds), with their status. */
    private Object videoStatus(Request q) {
        List<Object> out = new ArrayList<>();
        for (String id : q.param("carIds", "").split(",")) {
            Car c = s.visibleCar(q.account, id.trim());
            if (c != null) {
                out.add(obj("carId", c.id, "imei", c.imei, "machineName", c.name, "machineType", c.machineType,
                        "machineTypeAscription", c.machineTypeAscription, "carNO", c.carNO, "entId", c.entId,
                        "statusType", FleetState.statusType(c), "dataStatus", 0));
            }
        }
        return ok(out);
    }
}
