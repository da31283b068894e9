// Stand-in for the fleet platform's reminder and sharing endpoints: a car's alarm rule switches, maintenance, custom and SIM-expiry reminders of the inbox, maintenance records and track-share links, each answer computed from FleetState and the request.
package fleet.server;

import static fleet.server.FleetServer.obj;
import static fleet.server.FleetServer.ok;
import static fleet.server.FleetServer.parseTime;
import static fleet.server.FleetServer.time;

import fleet.server.FleetServer.ApiError;
import fleet.server.FleetServer.Request;
import fleet.server.FleetState.Car;
import fleet.server.FleetState.Message;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The reminder endpoints of the inbox and the device screens, and the share links, by path under /app/api/. */
final class ReminderRoutes {

    /** The maintenance interval of the seeded cars, in km. */
    private static final long SERVICE_KM = 5000;

    /** A custom reminder: its car, item, note and when it is due. */
    private static final class Remind {
        String carId, item, remark;
        long time;
    }

    /** A maintenance done: the car, the item, the mileage (metres) and when. */
    private static final class Record {
        String id, carId, item;
        long time, mileage;
    }

    private final FleetState s;
    private final FleetServer server;
    /** When each car's SIM card ends. */
    private final Map<String, Long> simEnds = new LinkedHashMap<>();
    /** Custom reminders by the inbox message that tells of them. */
    private final Map<String, Remind> reminds = new LinkedHashMap<>();
    private final List<Record> records = new ArrayList<>();
    /** Share links: id to car id, and when they stop working. */
    private final Map<String, Object[]> shares = new LinkedHashMap<>();

    private ReminderRoutes(FleetServer server) {
        this.server = server;
        this.s = server.state;
    }

    static void register(FleetServer server) {
        ReminderRoutes r = new ReminderRoutes(server);
        r.seed();
        server.route("alarm-service/carAlarmSwitch/addOrUpdate", q -> {
            FleetState.CarAlarm a = r.s.carAlarms.computeIfAbsent(r.car(q.param("carId"), q).id, k -> new LinkedHashMap<>())
                    .computeIfAbsent(q.intParam("type", 0), k -> new FleetState.CarAlarm());
            a.open = Boolean.parseBoolean(q.param("isOpen", "false"));
            a.value = q.param("value", "");
            return ok("ok");
        });
        server.route("device-service/carmaintenance/msg/info", r::maintenance);
        server.route("device-service/carMaintenanceRecord/save", r::saveRecord);
        server.route("device-service/carMaintenanceRecord/pageList", r::records);
        server.route("device-service/carRemindMsg/info", r::customRemind);
        server.route("device-service/renewalManage/sim/app/getRemindDetailCount", q -> ok(obj("count", r.simCars(q).size())));
        server.route("device-service/renewalManage/sim/app/getRemindDetail", q -> {
            List<Object> out = new ArrayList<>();
            for (Car c : r.simCars(q)) out.add(obj("machineName", c.name, "simNo", c.simNO, "expireTime", time(r.simEnds.get(c.id))));
            return FleetServer.page(out, q);
        });
        server.route("user-service/historyShare/addForTrackShare", r::share);
        server.route("user-service/historyShare/addForTrack", r::share);
    }

    /** SIM cards that end soon or have ended, a custom reminder, and the inbox messages that tell of them (the SIM cards' of minor kind 0, a renewal, as the inbox titles them). */
    private void seed() {
        simEnds.put("2002", s.start + 12 * FleetState.DAY);
        simEnds.put("2003", s.start - 4 * FleetState.DAY);
        simEnds.put("3001", s.start + 20 * FleetState.DAY);
        message("200", "SIM cards ending", "SIM cards of your devices end within 30 days.", 0, 11, 9 * FleetState.HOUR);
        message("200", "SIM cards ended", "SIM cards of your devices have ended.", 0, 12, 10 * FleetState.HOUR);
        message("300", "SIM cards ending", "SIM cards of your devices end within 30 days.", 0, 11, 11 * FleetState.HOUR);
        Remind insurance = new Remind();
        insurance.carId = "2001";
        insurance.item = "Insurance renewal";
        insurance.remark = "Renew the truck's insurance at the broker.";
        insurance.time = s.start + 3 * FleetState.DAY;
        for (Car c : s.cars.values()) {
            if (!c.activated) continue;
            Record done = new Record();
            done.id = s.newId();
            done.carId = c.id;
            done.item = "Oil change";
            done.time = s.start - 40 * FleetState.DAY;
            done.mileage = Math.round(c.totalMileage * 1000) - 3_100_000L;
            records.add(done);
        }
        reminds.put(message("200", "Truck 21:" + insurance.item, "Truck 21: " + insurance.remark, 2, 2, 12 * FleetState.HOUR).id, insurance);
    }

    private Message message(String entId, String title, String content, int minorKind, int primaryKind, long ago) {
        Message m = new Message();
        m.id = s.newId();
        m.entId = entId;
        m.title = title;
        m.content = content;
        m.minorKind = minorKind;
        m.primaryKind = primaryKind;
        m.time = s.start - ago;
        s.messages.add(m);
        return m;
    }

    private Car car(String id, Request q) {
        Car c = id == null ? null : s.visibleCar(q.account, id);
        if (c == null) throw new ApiError("1010", "No such device");
        return c;
    }

    /** The inbox message of the account's enterprise tree that the detail id names. */
    private Message message(Request q) {
        for (Message m : s.messages) {
            if (m.id.equals(q.param("detailId")) && s.canSee(q.account, m.entId)) return m;
        }
        throw new ApiError("1040", "No such message");
    }

    // ------------------------------------------------------------------ maintenance

    /** The car that a maintenance message names, among its enterprise's. */
    private Car maintenanceCar(Message m) {
        for (Car c : s.cars.values()) if (c.entId.equals(m.entId) && m.content.contains(c.name)) return c;
        throw new ApiError("1040", "The message names no device");
    }

    /** The maintenance that the reminder tells of: the next service is due at the next multiple of the interval. */
    private Object maintenance(Request q) {
        Car c = maintenanceCar(message(q));
        long km = Math.round(c.totalMileage);
        long last = 0;
        for (Record r : records) if (r.carId.equals(c.id)) last = Math.max(last, r.mileage / 1000);
        long next = Math.max(last, km - km % SERVICE_KM) + SERVICE_KM;
        return ok(obj("carId", c.id, "imei", c.imei, "machineName", c.name, "maintenanceId", "M" + c.id,
                "maintenanceItem", "Regular service", "mileages", km * 1000, "mileageCycle", SERVICE_KM, "advanceMileageReminder", 500,
                "nextMileage", next * 1000, "status", next - km <= 500 ? 1 : 0,
                "maintenanceProcessPercentage", (int) Math.min(100, 100 * (SERVICE_KM - (next - km)) / SERVICE_KM),
                "createTime", time(s.start)));
    }

    private Object saveRecord(Request q) {
        Record r = new Record();
        r.id = s.newId();
        r.carId = car(q.param("carId"), q).id;
        r.item = q.param("maintenanceItem", "");
        if (r.item.isEmpty()) throw new ApiError("1041", "Choose the maintenance item");
        r.mileage = (long) Double.parseDouble(q.param("maintenanceMileage", "0"));
        r.time = parseTime(q.param("maintenanceTime"), System.currentTimeMillis());
        records.add(r);
        return ok("ok");
    }

    /** The car's maintenance done, newest first, those whose item holds the search word only when one is given. */
    private Object records(Request q) {
        Car c = car(q.param("carId"), q);
        String word = q.param("maintenanceItem", "").toLowerCase(java.util.Locale.ROOT);
        List<Object> out = new ArrayList<>();
        for (Record r : records) {
            if (!r.carId.equals(c.id) || !r.item.toLowerCase(java.util.Locale.ROOT).contains(word)) continue;
            out.add(obj("maintainMsgId", r.id, "carId", c.id, "machineName", c.name, "remark", r.item, "state", 4,
                    "mileages", r.mileage, "nextTime", time(r.time), "createTime", time(r.time), "readFlag", true));
        }
        out.sort((a, b) -> String.valueOf(((Map<?, ?>) b).get("nextTime")).compareTo(String.valueOf(((Map<?, ?>) a).get("nextTime"))));
        return FleetServer.page(out, q);
    }

    private Object customRemind(Request q) {
        Remind r = reminds.get(message(q).id);
        if (r == null) throw new ApiError("1040", "No such reminder");
        return ok(obj("remindTime", time(r.time), "itemName", r.item, "remark", r.remark, "machineName", s.cars.get(r.carId).name));
    }

    /** The cars of the message's enterprise whose SIM card ends within 30 days (11) or has ended (12). */
    private List<Car> simCars(Request q) {
        Message m = message(q);
        List<Car> out = new ArrayList<>();
        for (Car c : s.cars.values()) {
            Long end = simEnds.get(c.id);
            if (end == null || !c.entId.equals(m.entId)) continue;
            if (m.primaryKind == 12 ? end < s.start : end >= s.start && end - s.start <= 30 * FleetState.DAY) out.add(c);
        }
        return out;
    }

    // ------------------------------------------------------------------ sharing

    /** A link that shows the car's track to anyone for the hours given (or the range given). */
    private Object share(Request q) {
        Car c = car(q.param("carId"), q);
        long now = System.currentTimeMillis();
        long until = q.param("hours") != null ? now + (long) (Double.parseDouble(q.param("hours")) * FleetState.HOUR)
                : parseTime(q.param("endTime"), now) + FleetState.DAY;
        String id = s.newId();
        shares.put(id, new Object[]{c.id, until});
        return ok(server.baseUrl() + "share/" + id);
    }
}
