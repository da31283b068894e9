// Stand-in for the fleet platform's device endpoints: maintenance plans, sub-tags (Bluetooth labels) and their alarm switches and readings, the cars of a fence's groups, and the pictures uploaded as device photos and custom car icons, each answer computed from FleetState, this file's own state and the request.
package fleet.server;

import static fleet.server.FleetServer.obj;
import static fleet.server.FleetServer.ok;
import static fleet.server.FleetServer.page;
import static fleet.server.FleetServer.time;

import fleet.server.FleetServer.ApiError;
import fleet.server.FleetServer.Request;
import fleet.server.FleetState.Car;
import fleet.server.FleetState.Label;
import fleet.server.FleetState.Point;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The device screens' endpoints that keep their own state (maintenance plans, sub-tags), by path under /app/api/. */
final class DeviceRoutes {

    /** A maintenance plan of a car: its cycles (metres, seconds, days), advance reminders, and the readings it counts from. */
    private static final class Plan {
        String id, carId, item;
        Long mileageCycle, runtimeCycle, timeCycle, advanceMileage, advanceRuntime, advanceTime;
        int status;
        long baseMileage, baseRuntime, baseTime, createTime;
    }

    private final FleetState s;
    private final FleetServer server;
    private final Map<String, Plan> plans = new LinkedHashMap<>();
    /** Each car's total run time with the ignition on, in seconds. */
    private final Map<String, Long> runtimes = new LinkedHashMap<>();
    /** The alarm switches of each sub-tag, as the app sent them. */
    private final Map<Long, JsonObject> labelSwitches = new LinkedHashMap<>();
    /** The stored path of each uploaded picture by its resource id. */
    private final Map<Long, String> uploads = new LinkedHashMap<>();

    private DeviceRoutes(FleetServer server) {
        this.server = server;
        this.s = server.state;
    }

    static void register(FleetServer server) {
        DeviceRoutes r = new DeviceRoutes(server);
        r.seed();
        server.route("device-service/carMaintenance/listByPageWithMileages", r::plans);
        server.route("device-service/carMaintenance/saveV2", q -> r.savePlan(q, new Plan()));
        server.route("device-service/carMaintenance/updateV2", q -> r.savePlan(q, r.plan(q)));
        server.route("device-service/carMaintenance/delete", q -> {
            r.plans.remove(r.plan(q).id);
            return ok("ok");
        });
        server.route("device-service/carMaintenance/editTotalMileage", r::editTotals);
        server.route("device-service/label/v2/getLabelList", q -> ok(r.labels(r.car(q))));
        server.route("device-service/label/v2/getLabelDetail", q -> ok(r.labelJson(r.label(q))));
        server.route("device-service/label/v2/edit", r::editLabel);
        server.route("device-service/label/v2/import", r::importTag);
        server.route("device-service/label/v2/switch", r::bindTags);
        server.route("device-service/label/v2/del", q -> {
            r.s.labels.remove(r.label(q));
            return ok("ok");
        });
        server.route("device-service/label/v2/unpair", q -> {
            r.label(q).tagId = null;
            return ok("ok");
        });
        server.route("device-service/label/v2/getHumitureInfo", r::humiture);
        server.route("alarm-service/label/v2/setLabelAlarmBatch", r::setAlarmBatch);
        server.route("alarm-service/carFenceBound/V2/getCarGroupAndStatus", r::fenceGroups);
        server.route("alarm-service/fleet/carFenceBound/V2/getCarGroupAndStatus", r::fenceGroups);
        server.route("general-service/imageCommon/upload", r::upload);
        server.route("device-service/car/getImage", q -> {
            Car c = r.car(q);
            return ok(c.imagePath == null ? null : obj("imagePath", c.imagePath, "url", r.url(c.imagePath)));
        });
        server.route("device-service/car/updateCustomCarType", r::bindCustomIcon);
        server.route("device-service/car/delCustomCarType", q -> {
            r.car(q).customCarTypeUrl = null;
            return ok("ok");
        });
    }

    /** Each activated car gets an oil change every 5000 km, half a year or 250 hours of running, counted from 40 days ago. */
    private void seed() {
        for (Car c : s.cars.values()) {
            long seconds = 0;
            for (Point p : c.track) if (p.acc == 1) seconds += 300;
            runtimes.put(c.id, 1_000_000L + seconds);
            if (!c.activated) continue;
            Plan p = new Plan();
            p.id = s.newId();
            p.carId = c.id;
            p.item = "Oil change";
            p.mileageCycle = 5_000_000L;
            p.runtimeCycle = 250 * 3600L;
            p.timeCycle = 180L;
            p.advanceMileage = 500_000L;
            p.status = 1;
            p.createTime = s.start - 40 * FleetState.DAY;
            p.baseTime = p.createTime;
            p.baseMileage = meters(c) - 3_100_000L;
            p.baseRuntime = runtimes.get(c.id) - 120 * 3600L;
            plans.put(p.id, p);
        }
    }

    private Car car(Request q) {
        Car c = s.visibleCar(q.account, q.param("carId", ""));
        if (c == null) throw new ApiError("1010", "No such device");
        return c;
    }

    private static long meters(Car c) {
        return Math.round(c.totalMileage * 1000);
    }

    // ------------------------------------------------------------------ maintenance

    private Plan plan(Request q) {
        Plan p = plans.get(q.param("maintenanceId", ""));
        if (p == null || s.visibleCar(q.account, p.carId) == null) throw new ApiError("1042", "No such maintenance item");
        return p;
    }

    /** The car's plans, each with the readings now, when it is next due, and how far it has gone (0 due later, 1 soon, 2 overdue). */
    private Object plans(Request q) {
        Car c = car(q);
        List<Object> out = new ArrayList<>();
        for (Plan p : plans.values()) {
            if (!p.carId.equals(c.id)) continue;
            long mileage = meters(c), runtime = runtimes.get(c.id), now = System.currentTimeMillis();
            long nextMileage = p.baseMileage + (p.mileageCycle == null ? 0 : p.mileageCycle);
            long nextRuntime = p.baseRuntime + (p.runtimeCycle == null ? 0 : p.runtimeCycle);
            long nextTime = p.baseTime + (p.timeCycle == null ? 0 : p.timeCycle) * FleetState.DAY;
            double used = 0;
            int state = 0;
            if (p.mileageCycle != null) {
                used = Math.max(used, (double) (mileage - p.baseMileage) / p.mileageCycle);
                state = Math.max(state, due(nextMileage - mileage, p.advanceMileage));
            }
            if (p.runtimeCycle != null) {
                used = Math.max(used, (double) (runtime - p.baseRuntime) / p.runtimeCycle);
                state = Math.max(state, due(nextRuntime - runtime, p.advanceRuntime));
            }
            if (p.timeCycle != null) {
                used = Math.max(used, (double) (now - p.baseTime) / (p.timeCycle * FleetState.DAY));
                state = Math.max(state, due((nextTime - now) / FleetState.DAY, p.advanceTime));
            }
            out.add(obj("maintenanceId", p.id, "carId", c.id, "imei", c.imei, "machineName", c.name, "maintenanceItem", p.item,
                    "mileages", mileage, "runtimes", runtime, "mileageCycle", p.mileageCycle, "runtimeCycle", p.runtimeCycle,
                    "timeCycle", p.timeCycle, "advanceMileageReminder", p.advanceMileage, "advanceRuntimeReminder", p.advanceRuntime,
                    "advanceTimeReminder", p.advanceTime, "status", p.status,
                    "nextMileage", p.mileageCycle == null ? null : nextMileage, "nextRuntime", p.runtimeCycle == null ? null : nextRuntime,
                    "nextTime", p.timeCycle == null ? null : time(nextTime), "maintenanceProcessRealStatus", state,
                    "maintenanceProcessStatus", state, "maintenanceProcessPercentage", (int) Math.min(100, Math.round(used * 100)),
                    "createTime", time(p.createTime)));
        }
        return page(out, q);
    }

    /** 2 when nothing is left, 1 when what is left is within the advance reminder, else 0. */
    private static int due(long left, Long advance) {
        if (left <= 0) return 2;
        return advance != null && left <= advance ? 1 : 0;
    }

    /** Adds a plan (counted from the car's readings now) or changes one: its name, cycles, reminders and switch. */
    private Object savePlan(Request q, Plan p) {
        String item = q.param("maintenanceItem", "").trim();
        if (item.isEmpty()) throw new ApiError("1041", "Enter the maintenance item");
        Long mileageCycle = number(q, "mileageCycle"), runtimeCycle = number(q, "runtimeCycle"), timeCycle = number(q, "timeCycle");
        if (mileageCycle == null && runtimeCycle == null && timeCycle == null) throw new ApiError("1043", "Choose a maintenance cycle");
        if (p.id == null) {
            Car c = car(q);
            p.id = s.newId();
            p.carId = c.id;
            p.createTime = System.currentTimeMillis();
            p.baseTime = p.createTime;
            p.baseMileage = meters(c);
            p.baseRuntime = runtimes.get(c.id);
            plans.put(p.id, p);
        }
        p.item = item;
        p.mileageCycle = mileageCycle;
        p.runtimeCycle = runtimeCycle;
        p.timeCycle = timeCycle;
        p.advanceMileage = number(q, "advanceMileageReminder");
        p.advanceRuntime = number(q, "advanceRuntimeReminder");
        p.advanceTime = number(q, "advanceTimeReminder");
        p.status = q.intParam("status", 0);
        return ok("ok");
    }

    private static Long number(Request q, String name) {
        String v = q.param(name);
        return v == null || v.isEmpty() ? null : (long) Double.parseDouble(v);
    }

    /** Sets the car's total mileage (metres) or its total run time (seconds), as the owner read them off the vehicle. */
    private Object editTotals(Request q) {
        Car c = car(q);
        Long mileage = number(q, "mileage"), runtime = number(q, "runtimes");
        if (mileage == null && runtime == null) throw new ApiError("1044", "Enter the total mileage or run time");
        if (mileage != null) c.totalMileage = mileage / 1000.0;
        if (runtime != null) runtimes.put(c.id, runtime);
        return ok("ok");
    }

    // ------------------------------------------------------------------ sub-tags

    private List<Object> labels(Car c) {
        List<Object> out = new ArrayList<>();
        for (Label l : s.labels) if (l.carId.equals(c.id)) out.add(labelJson(l));
        return out;
    }

    private Map<String, Object> labelJson(Label l) {
        Map<String, Object> m = l.json();
        if (labelSwitches.containsKey(l.id)) m.put("labelAlarmSwitch", labelSwitches.get(l.id));
        return m;
    }

    private Label label(Request q) {
        Car c = car(q);
        for (Label l : s.labels) if (l.carId.equals(c.id) && String.valueOf(l.id).equals(q.param("labelId"))) return l;
        throw new ApiError("1011", "No such sub tag");
    }

    /** Renames the sub-tag and keeps its alarm switches. */
    private Object editLabel(Request q) {
        Label l = label(q);
        l.name = q.param("tagName", "");
        if (q.body != null && q.body.has("labelAlarmSwitch") && q.body.get("labelAlarmSwitch").isJsonObject()) {
            labelSwitches.put(l.id, q.body.getAsJsonObject("labelAlarmSwitch"));
        }
        return ok("ok");
    }

    /** The label whose Bluetooth id this is, on any car, or null. */
    private Label tagged(String tagId) {
        for (Label l : s.labels) if (tagId.equalsIgnoreCase(String.valueOf(l.tagId))) return l;
        return null;
    }

    /** Pairs the sub-tag with the Bluetooth tag of that id, unless another sub-tag has it. */
    private Object importTag(Request q) {
        Label l = label(q);
        String tagId = q.param("tagId", "").trim();
        if (tagId.isEmpty()) throw new ApiError("1012", "Enter the Bluetooth ID");
        Label other = tagged(tagId);
        if (other != null && other != l) throw new ApiError("1013", "The Bluetooth tag is bound to another device");
        l.tagId = tagId;
        return ok(obj("online", s.cars.get(l.carId).online, "failList", new ArrayList<>()));
    }

    /** Binds each Bluetooth tag to the car as a new sub-tag; tags bound already come back in the fail list. */
    private Object bindTags(Request q) {
        Car c = car(q);
        List<Object> failed = new ArrayList<>();
        for (String tagId : q.param("tagIds", "").split(",")) {
            String id = tagId.trim();
            if (id.isEmpty()) continue;
            if (tagged(id) != null) {
                failed.add(obj("tagId", id, "errorCode", "1013"));
                continue;
            }
            Label l = new Label();
            l.id = Long.parseLong(s.newId());
            l.carId = c.id;
            l.name = "Sub-tag " + id.substring(Math.max(0, id.length() - 4));
            l.tagId = id;
            l.power = 100;
            s.labels.add(l);
        }
        return ok(obj("online", c.online, "failList", failed));
    }

    /** Sets the same alarm switches on each sub-tag named. */
    private Object setAlarmBatch(Request q) {
        if (q.body == null || !q.body.has("labelAlarmSwitch") || !q.body.get("labelAlarmSwitch").isJsonObject()) {
            throw new ApiError("1014", "Choose the alarm settings");
        }
        int n = 0;
        for (String id : q.param("labelIds", "").split(",")) {
            for (Label l : s.labels) {
                if (String.valueOf(l.id).equals(id.trim()) && s.visibleCar(q.account, l.carId) != null) {
                    labelSwitches.put(l.id, q.body.getAsJsonObject("labelAlarmSwitch").deepCopy());
                    n++;
                }
            }
        }
        if (n == 0) throw new ApiError("1011", "No such sub tag");
        return ok("ok");
    }

    /** The temperature (degrees) and humidity (%) of each of the car's sub-tags at its last track point. */
    private Object humiture(Request q) {
        Car c = car(q);
        List<Object> out = new ArrayList<>();
        if (!c.sensors || c.track.isEmpty()) return ok(out);
        Point p = c.track.get(c.track.size() - 1);
        for (Label l : s.labels) {
            if (!l.carId.equals(c.id) || l.tagId == null) continue;
            out.add(obj("subTemperature", String.format(java.util.Locale.US, "%.1f", (p.temp + l.tempOffset) / 100.0),
                    "subHumidity", String.format(java.util.Locale.US, "%.1f", p.humid / 100.0)));
        }
        return ok(out);
    }

    // ------------------------------------------------------------------ fences

    /** The account's car groups as the monitor lists them, each car marked with whether the fence is bound to it. */
    @SuppressWarnings("unchecked")
    private Object fenceGroups(Request q) {
        String fenceId = q.param("carFenceId", "");
        if (!s.fences.containsKey(fenceId)) throw new ApiError("1030", "No such fence");
        Map<String, Object> answer = (Map<String, Object>) server.routes.get("device-service/structure/v2/getCarGroupAndStatusV2").handle(q);
        for (Object g : (List<Object>) answer.get("data")) {
            for (Object d : (List<Object>) ((Map<String, Object>) g).get("cars")) {
                Map<String, Object> device = (Map<String, Object>) d;
                Car c = s.cars.get(String.valueOf(device.get("carId")));
                device.put("boundFence", c != null && c.fenceIds.contains(fenceId));
            }
        }
        return answer;
    }

    // ------------------------------------------------------------------ pictures

    private String url(String path) {
        return server.baseUrl() + "general-service/image/" + path;
    }

    /** Keeps the uploaded picture under its scenario (a custom car icon, else a device photo) and answers its resource id, path and address. */
    private Object upload(Request q) {
        String file = q.form.get("file");
        if (file == null || file.isBlank()) throw new ApiError("1040", "Choose a picture");
        long id = Long.parseLong(s.newId());
        String path = q.form.getOrDefault("bizScenario", "device") + "/" + q.account.userId + "/" + id + "/" + file;
        uploads.put(id, path);
        return ok(obj("resourceId", id, "imagePath", path, "url", url(path), "fileName", file));
    }

    /** Makes the uploaded picture of this resource id the car's custom icon. */
    private Object bindCustomIcon(Request q) {
        Car c = car(q);
        String path = uploads.get(number(q, "resourceId"));
        if (path == null) throw new ApiError("1045", "No such picture");
        c.customCarTypeUrl = url(path);
        return ok("ok");
    }
}
