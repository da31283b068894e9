// Stand-in for the fleet platform's endpoints: each answer computed from FleetState and the request.
package fleet.server;

import static fleet.server.FleetServer.obj;
import static fleet.server.FleetServer.ok;
import static fleet.server.FleetServer.page;
import static fleet.server.FleetServer.parseTime;
import static fleet.server.FleetServer.time;

import fleet.server.FleetServer.ApiError;
import fleet.server.FleetServer.Request;
import fleet.server.FleetState.Account;
import fleet.server.FleetState.Alarm;
import fleet.server.FleetState.Car;
import fleet.server.FleetState.CarGroup;
import fleet.server.FleetState.Channel;
import fleet.server.FleetState.Ent;
import fleet.server.FleetState.Fence;
import fleet.server.FleetState.Message;
import fleet.server.FleetState.Notice;
import fleet.server.FleetState.Order;
import fleet.server.FleetState.OrderLog;
import fleet.server.FleetState.Place;
import fleet.server.FleetState.PlaceGroup;
import fleet.server.FleetState.Point;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** The endpoints of the platform that the app's jobs call, by path under /app/api/. */
final class FleetRoutes {

    private static final double TANK_LITRES = 60;
    private final FleetState s;

    private FleetRoutes(FleetState state) {
        this.s = state;
    }

    static FleetRoutes register(FleetServer server) {
        FleetRoutes r = new FleetRoutes(server.state);
        // account and session
        server.route("user-service/user/login", r::login);
        server.route("user-service/user/logout", r::logout);
        server.route("user-service/user/valid/password", q -> {
            if (!q.account.password.equals(q.param("password"))) throw new ApiError("1002", "Incorrect password");
            return ok("ok");
        });
        server.route("user-service/user/updatePsw", r::updatePassword);
        server.route("user-service/user/groupAuthCheck", r::groupAuthCheck);
        server.route("alarm-service/appPush/bound", r::bindPush);
        server.route("alarm-service/appPush/boundBody", r::bindPush);
        server.route("alarm-service/appPush/unBound", r::unbindPush);
        server.route("alarm-service/appPush/unBoundBody", r::unbindPush);
        server.route("alarm-service/appPush/getPushInfo", r::pushInfo);
        server.route("alarm-service/appPush/update", r::updatePush);
        server.route("user-service/user/uploadDeviceInfo", q -> {
            r.s.deviceInfo.put(q.account.userName, q.param("timeZoneSecond", "") + "/" + q.param("deviceId", ""));
            return ok("ok");
        });
        server.route("general-service/app/version/last", q -> ok(r.s.latestAppVersion));
        server.route("user-service/perfence/add", r::savePreference);
        server.route("user-service/perfence/queryByUserIdAndPId", r::preference);
        server.route("user-service/perfence/getByUserId", r::preferences);
        // customers
        server.route("user-service/structure/getChildStruc", r::childStruc);
        server.route("user-service/fleet/structure/getChildStruc", r::childStruc);
        server.route("user-service/structure/getDeviceCount", r::deviceCount);
        server.route("user-service/fleet/structure/getDeviceCount", r::deviceCount);
        server.route("device-service/search/getUserParentId", r::userParentId);
        server.route("user-service/search/queryByName", r::searchCustomers);
        server.route("user-service/fleet/search/queryByName", r::searchCustomers);
        server.route("user-service/enterprise/get", r::enterprise);
        server.route("user-service/fleet/enterprise/get", r::fleetEnterprise);
        server.route("user-service/enterprise/update", r::updateEnterprise);
        server.route("user-service/fleet/enterprise/update", r::updateEnterprise);
        server.route("user-service/enterprise/getParentEnt", r::parentEnt);
        server.route("user-service/user/getParentEnterpriseInfo", r::parentEnterpriseInfo);
        server.route("user-service/user/overview/base/device", r::overviewDevice);
        server.route("user-service/user/overview/base/sub", r::overviewSub);
        server.route("user-service/user/overview/base/appData", r::overviewAppData);
        server.route("user-service/pointCard/getByEntId", r::pointCards);
        // monitor
        server.route("device-service/structure/v2/getMonitorCarGroups", q -> ok(r.groups(q, false)));
        server.route("device-service/structure/v2/getMonitorCars", q -> ok(r.groups(q, true)));
        server.route("device-service/structure/v2/getCarGroupAndStatusV2", q -> ok(r.groups(q, true)));
        server.route("device-service/fleet/structure/getCarGroupAndStatus", q -> ok(r.groups(q, true)));
        server.route("device-service/carStatus/getByCarIds", r::statusByCarIds);
        server.route("device-service/search/searchCarWithStatus", r::searchCars);
        server.route("device-service/fleet/search/searchCarWithStatus", r::searchCars);
        server.route("device-service/car/getCarAndStatus", q -> ok(r.carAndStatus(r.car(q))));
        server.route("device-service/fleet/car/getCarAndStatus", q -> ok(r.carAndStatus(r.car(q))));
        server.route("device-service/fleet/car/getCarInfo", q -> ok(r.carAndStatus(r.car(q))));
        server.route("device-service/car/deviceDetail", q -> ok(r.carAndStatus(r.car(q))));
        server.route("device-service/fleet/car/carStatus", r::fleetTabs);
        server.route("device-service/fleet/car/getExpireCarList", r::expiringCars);
        server.route("user-service/enterprise/getOwnerList", r::owners);
        server.route("location-service/position/mileageSta", q -> {
            Car c = r.car(q);
            return ok(obj("todayMileages", meters(r.todayMileage(c)), "totalMileages", meters(c.totalMileage)));
        });
        server.route("device-service/fleet/car/getCarInfoList", r::fleetCarList);
        server.route("device-service/carGroup/add", r::addGroup);
        server.route("device-service/carGroup/update", r::updateGroup);
        server.route("device-service/carGroup/del", r::deleteGroup);
        server.route("device-service/carGroup/moveCarToGroupBatch", r::moveCars);
        server.route("device-service/fleet/car/update", r::updateCar);
        server.route("device-service/car/updateDetail", r::updateCar);
        server.route("user-service/fleet/user/driveGet", r::drivers);
        server.route("user-service/fleet/user/driveAdd", r::saveDriver);
        server.route("user-service/fleet/user/driveEdit", r::saveDriver);
        server.route("user-service/fleet/user/driveDel", r::deleteDriver);
        // track
        server.route("location-service/position/queryHistory", r::history);
        server.route("location-service/fleet/position/queryHistory", r::history);
        server.route("location-service/position/getLastPoint", r::lastPoint);
        server.route("location-service/position/existsByTimeV2", r::daysWithData);
        server.route("location-service/position/singleCar/view", r::singleCar);
        server.route("location-service/position/mileageStaByDay", r::mileageByDay);
        server.route("location-service/map/getAddressCache", r::address);
        // alarms and messages
        server.route("alarm-service/userMsg/getMsgStatus", q -> ok(r.msgStatus(q)));
        server.route("alarm-service/fleet/userMsg/getMsgStatus", q -> obj("ret", 1, "data", r.msgStatus(q)));
        server.route("alarm-service/carAlarm/getAllByPage", r::alarms);
        server.route("alarm-service/fleet/carAlarm/getAllByPage", r::alarms);
        server.route("alarm-service/carAlarm/getByCarIdPage", r::alarms);
        server.route("alarm-service/fleet/carAlarm/getByCarIdPage", r::alarms);
        server.route("alarm-service/carAlarm/getByCarIdAndType", r::alarms);
        server.route("alarm-service/carAlarm/getById", r::alarmById);
        server.route("alarm-service/carAlarm/updateReadByIds", r::readAlarms);
        server.route("alarm-service/fleet/carAlarm/updateReadByIds", r::readAlarms);
        server.route("alarm-service/carAlarm/updateReadAll", r::readAllAlarms);
        server.route("alarm-service/carAlarm/deleteByIds", r::deleteAlarms);
        server.route("alarm-service/fleet/carAlarm/deleteByIds", r::deleteAlarms);
        server.route("alarm-service/userCarAlarmSwitch/query", r::alarmSwitches);
        server.route("alarm-service/userCarAlarmSwitch/addOrUpdate", q -> {
            r.switches(q.account).put(q.intParam("type", 0), !"false".equals(q.param("isOpen")));
            return ok("ok");
        });
        server.route("alarm-service/userCarAlarmSwitch/addOrUpdateBatch", q -> {
            for (String t : q.param("openTypes", "").split(",")) if (!t.isBlank()) r.switches(q.account).put(Integer.valueOf(t.trim()), true);
            for (String t : q.param("closeTypes", "").split(",")) if (!t.isBlank()) r.switches(q.account).put(Integer.valueOf(t.trim()), false);
            return ok("ok");
        });
        server.route("user-service/userMsgDigest/getAllByPage", r::messages);
        server.route("user-service/userMsgDigest/updateReadByDetailId", r::readMessage);
        server.route("user-service/userMsgDigest/updateReadAll", r::readAllMessages);
        server.route("user-service/userMsgDigest/deleteByIds", r::deleteMessages);
        server.route("user-service/proclamat/user/list", q -> r.notices(q, false));
        server.route("user-service/activity/user/list", q -> r.notices(q, true));
        server.route("user-service/proclamat/info", q -> ok(r.notice(r.findNotice(q.param("proclamatId")), q.account)));
        server.route("user-service/activity/info", q -> ok(r.notice(r.findNotice(q.param("activityId")), q.account)));
        server.route("user-service/proclamat/update/read", q -> r.markNotices(q, q.param("proclamatIds"), "read"));
        server.route("user-service/activity/updateRead", q -> r.markNotices(q, q.param("activityIds"), "read"));
        server.route("user-service/proclamat/update/readAll", q -> r.markAllNotices(q, false));
        server.route("user-service/activity/updateReadAll", q -> r.markAllNotices(q, true));
        server.route("user-service/proclamat/user/delete", q -> r.markNotices(q, q.param("proclamatIds"), "delete"));
        server.route("user-service/activity/user/delete", q -> r.markNotices(q, q.param("activityIds"), "delete"));
        server.route("user-service/proclamat/popUp", r::popUp);
        server.route("user-service/proclamat/user/notRemind", q -> r.markNotices(q, q.param("proclamatId"), "notRemind"));
        // fences
        server.route("alarm-service/carFence/add", q -> r.addFence(q, false));
        server.route("alarm-service/fleet/carFence/add", q -> r.addFence(q, true));
        server.route("alarm-service/carFence/getByEntIdPage", r::fences);
        server.route("alarm-service/fleet/carFence/getByObjectTypePage", r::fences);
        server.route("alarm-service/carFence/update", r::updateFence);
        server.route("alarm-service/fleet/carFence/update", r::updateFence);
        server.route("alarm-service/carFence/del", r::deleteFence);
        server.route("alarm-service/fleet/carFence/del", r::deleteFence);
        server.route("alarm-service/carFenceBound/boundBatchFence", q -> r.bindFences(q, true));
        server.route("alarm-service/fleet/carFenceBound/boundBatchFence", q -> r.bindFences(q, true));
        server.route("alarm-service/carFenceBound/unBoundBatchFence", q -> r.bindFences(q, false));
        server.route("alarm-service/fleet/carFenceBound/unBoundBatchFence", q -> r.bindFences(q, false));
        server.route("alarm-service/carFenceBound/searchCarWithStatus", r::fenceCars);
        server.route("alarm-service/fleet/carFenceBound/searchCarWithStatus", r::fenceCars);
        server.route("alarm-service/carFenceBound/boundBatch", q -> r.bindCars(q, true));
        server.route("alarm-service/fleet/carFenceBound/boundBatch", q -> r.bindCars(q, true));
        server.route("alarm-service/carFenceBound/unBoundBatch", q -> r.bindCars(q, false));
        server.route("alarm-service/fleet/carFenceBound/unBoundBatch", q -> r.bindCars(q, false));
        // points of interest
        server.route("user-service/placeGroup/getByObject", r::placeGroups);
        server.route("user-service/fleet/placeGroup/getByObject", r::placeGroups);
        server.route("user-service/placeGroup/add", r::addPlaceGroup);
        server.route("user-service/fleet/placeGroup/add", r::addPlaceGroup);
        server.route("user-service/placeGroup/query", r::placeGroups);
        server.route("user-service/fleet/placeGroup/query", r::placeGroups);
        server.route("user-service/placeGroup/update", r::updatePlaceGroup);
        server.route("user-service/fleet/placeGroup/update", r::updatePlaceGroup);
        server.route("user-service/placeGroup/del", r::deletePlaceGroup);
        server.route("user-service/fleet/placeGroup/del", r::deletePlaceGroup);
        server.route("user-service/place/add", r::addPlace);
        server.route("user-service/place/update", r::updatePlace);
        server.route("user-service/place/del", r::deletePlace);
        server.route("user-service/fleet/place/del", r::deletePlace);
        // commands
        server.route("device-service/remoteControl/getNormalOrderList", r::orderList);
        server.route("device-service/remoteControl/getOrderParameterList", r::orderParameters);
        server.route("device-service/remoteControl/sendOrder", r::sendOrder);
        server.route("device-service/remoteControl/getRes", r::orderResult);
        server.route("device-service/orderLog/getList", r::orderLogs);
        server.route("device-service/fleet/car/getOilCutStatus", q -> ok(obj("carOilStatus", r.car(q).oilStatus, "online", r.car(q).online)));
        server.route("device-service/fleet/car/setOilCut", r::setOilCut);
        server.route("device-service/fleet/car/checkMachineTypeFunction", r::lockFunction);
        server.route("device-service/fleet/car/getControlResult", q -> ok(obj("resCode", r.resultCode(r.findLog(q.param("serNO", ""))))));
        server.route("device-service/fleet/car/getOilCutLogPage", r::oilCutLogs);
        server.route("device-service/orderLog/getBySerNO", q -> ok(r.orderLog(r.findLog(q.param("serNo")))));
        return r;
    }

    // ------------------------------------------------------------------ account and session

    private Object login(Request q) {
        String name = q.param("name", "");
        Account a = s.accounts.get(name);
        for (Account x : s.accounts.values()) {
            // A device account also logs in with its device's IMEI.
            if (a == null && x.userType == 2 && s.cars.get(x.objectId).imei.equals(name)) a = x;
        }
        if (a == null) throw new ApiError("1001", "Account does not exist");
        // A password set from the app (new customer, changed by a dealer) is stored as the MD5 digest that it sends.
        if (!a.password.equals(q.param("password")) && !a.password.equalsIgnoreCase(md5(q.param("password", "")))) {
            throw new ApiError("1002", "Incorrect password");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        s.sessions.put(token, a);
        return ok(obj("objectId", a.objectId, "superAdmin", a.superAdmin, "userName", a.userName, "imageUrl", a.imageUrl,
                "userId", a.userId, "token", token, "userType", a.userType, "entType", a.entType,
                "nickName", a.nickName, "currentName", a.nickName,
                "entId", a.userType == 2 ? s.cars.get(a.objectId).entId : a.objectId,
                "loginType", a.userType == 2 ? 2 : 1, "menuItems", menuItems(a), "permissions", permissions(a)));
    }

    /** Menu codes the fleet edition tests (2010-2057), and those the main edition tests (2062-2214). */
    private static final int[][] FLEET_MENUS = {{2010, 2057}}, MAIN_MENUS = {{2062, 2214}};
    /** Menus of the customer, device and asset management and the dealer overview. */
    private static final List<String> MANAGEMENT_MENUS = List.of("2118", "2119", "2157", "2160", "2210");
    private static final List<String> DEALER_PERMISSIONS = List.of("account:batch:import", "account:batch:renew",
            "device:transfer:batch", "sale:batch");
    private static final List<String> PERMISSIONS = List.of("fence:add", "fence:delete", "fence:bind", "fence:unbind",
            "place:group:list", "device:group:add", "device:group:update", "device:group:delete");

    /** The account's menus: the fleet edition's for a fleet user; the main edition's, less management for a device account or the demo. */
    private List<Map<String, Object>> menuItems(Account a) {
        boolean limited = a.userType == 2 || a.userName.equals(FleetServer.DEMO_ACCOUNT);
        List<Map<String, Object>> items = new ArrayList<>();
        for (int[] range : a.entType == 2 ? FLEET_MENUS : MAIN_MENUS) {
            for (int code = range[0]; code <= range[1]; code++) {
                if (!limited || !MANAGEMENT_MENUS.contains(String.valueOf(code))) items.add(obj("code", String.valueOf(code)));
            }
        }
        return items;
    }

    /** The account's permission keys: a dealer's batch operations on top of what every account has. */
    private List<String> permissions(Account a) {
        List<String> out = new ArrayList<>(PERMISSIONS);
        if (a.userType == 1 && a.entType == 1) out.addAll(DEALER_PERMISSIONS);
        return out;
    }

    private static String md5(String text) {
        try {
            return String.format("%032x", new java.math.BigInteger(1, java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(java.nio.charset.StandardCharsets.UTF_8))));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private Object logout(Request q) {
        s.sessions.values().removeIf(a -> a == q.account);
        s.pushClients.remove(q.account.userName);
        return ok(null);
    }

    private Object updatePassword(Request q) {
        String old = q.param("oldPassword", q.param("oldPsw"));
        String now = q.param("newPassword", q.param("newPsw", q.param("password")));
        if (old != null && !q.account.password.equals(old)) throw new ApiError("1002", "Incorrect password");
        if (now == null || now.isEmpty()) throw new ApiError("1003", "Enter a new password");
        q.account.password = now;
        return ok("ok");
    }

    /** Whether the account's enterprise is the one given or lies below it. */
    private Object groupAuthCheck(Request q) {
        String parentId = q.param("parentId", "");
        Ent e = s.rootEnt(q.account);
        while (e != null && !e.id.equals(parentId)) e = e.parentId == null ? null : s.ents.get(e.parentId);
        return ok(String.valueOf(e != null));
    }

    private Object bindPush(Request q) {
        s.pushClients.put(q.account.userName, q.param("clientId", ""));
        return ok("ok");
    }

    private Object unbindPush(Request q) {
        s.pushClients.remove(q.account.userName);
        return ok("ok");
    }

    private Map<String, Object> pushSettings(Account a) {
        return s.pushSettings.computeIfAbsent(a.userName, k -> new LinkedHashMap<>(obj("subAlarmFlag", 1, "alarmNotify", 1,
                "orderNotify", 1, "subExpirePushFlag", 1, "siteMsgPushFlag", 1, "voiceNotify", 1, "disturb", false,
                "ring", 0, "open", true, "isOpen", true)));
    }

    private Object pushInfo(Request q) {
        Map<String, Object> m = new LinkedHashMap<>(pushSettings(q.account));
        m.put("clientId", s.pushClients.getOrDefault(q.account.userName, q.param("clientId", "")));
        return ok(m);
    }

    private Object updatePush(Request q) {
        Map<String, Object> m = pushSettings(q.account);
        for (String key : new ArrayList<>(m.keySet())) {
            String v = q.param(key);
            if (v == null) continue;
            m.put(key, "true".equals(v) || "false".equals(v) ? (Object) Boolean.valueOf(v) : (Object) Integer.valueOf((int) Double.parseDouble(v)));
        }
        return ok("ok");
    }

    // ------------------------------------------------------------------ customers

    /** The customer that a call views: the one named by the first given parameter, else the account's own. */
    private Ent target(Request q, String... names) {
        if (q.account.userType == 2) {
            // A device account sees only its car: its "customer" is the car, with nothing below it.
            Car c = s.cars.get(q.account.objectId);
            Ent owner = s.ents.get(c.entId);
            Ent self = new Ent();
            self.id = c.id;
            self.name = c.name;
            self.parentId = c.entId;
            self.linkMan = owner.linkMan;
            self.phone = owner.phone;
            self.email = owner.email;
            self.address = owner.address;
            return self;
        }
        for (String name : names) {
            String id = q.param(name);
            if (id != null && !id.isEmpty() && !"-1".equals(id)) {
                // The app names a customer by the user id of its account, as its own (PosApp.currentUserId).
                for (Account a : s.accounts.values()) {
                    if (a.userType != 2 && id.equals(String.valueOf(a.userId))) id = a.objectId;
                }
                if (!s.canSee(q.account, id)) throw new ApiError("1004", "No such customer");
                return s.ents.get(id);
            }
        }
        return s.rootEnt(q.account);
    }

    private Map<String, Object> struc(Ent e, Account a) {
        List<Car> all = s.visibleCars(a, e.id, true);
        List<Car> own = s.visibleCars(a, e.id, false);
        return obj("id", e.id, "name", e.name, "code", e.id, "objectType", "1", "entType", String.valueOf(e.entType),
                "userType", "1", "allDeviceCount", String.valueOf(all.size()), "deviceCount", String.valueOf(own.size()),
                "hasChild", !s.children(e.id).isEmpty());
    }

    /** The children of the customer asked for; without one, the account's own node, the root of its tree. */
    private Object childStruc(Request q) {
        Ent e = target(q, "targetEntId", "entId");
        List<Object> out = new ArrayList<>();
        if (q.param("targetEntId", q.param("entId", "")).isEmpty()) out.add(struc(e, q.account));
        else for (Ent c : s.children(e.id)) out.add(struc(c, q.account));
        return ok(out);
    }

    private Object deviceCount(Request q) {
        return ok(struc(target(q, "id", "targetEntId"), q.account));
    }

    /** The customers above the one asked for, from the account's own down to its parent (none for the account's own). */
    private Object userParentId(Request q) {
        Ent e = target(q, "targetEntId");
        List<String> chain = new ArrayList<>();
        String root = s.rootEnt(q.account) == null ? e.id : s.rootEnt(q.account).id;
        for (Ent x = e; x != null; x = x.id.equals(root) ? null : s.ents.get(x.parentId)) chain.add(0, x.id);
        chain.remove(e.id);
        return ok(chain);
    }

    private Object searchCustomers(Request q) {
        String word = q.param("condition", q.param("name", q.param("searchValue", ""))).toLowerCase();
        List<Object> out = new ArrayList<>();
        Ent root = target(q);
        boolean sub = !"false".equals(q.param("subFlag", "true"));
        for (String id : s.entTree(root.id)) {
            Ent e = s.ents.get(id);
            if (id.equals(q.account.objectId) || !sub && !root.id.equals(e.parentId) || !(e.name.toLowerCase().contains(word) || e.linkMan.toLowerCase().contains(word))) continue;
            Map<String, Object> m = struc(e, q.account);
            m.putAll(obj("entName", e.name, "userName", loginName(q.account, e), "parentId", e.parentId, "linkMan", e.linkMan,
                    "phone", e.phone, "email", e.email, "address", e.address, "userId", e.id, "userType", 1));
            out.add(m);
        }
        return ok(out);
    }

    private Map<String, Object> entInfo(Ent e) {
        return obj("entName", e.name, "entId", e.id, "entType", e.entType, "linkMan", e.linkMan, "phone", e.phone,
                "linkPhone", e.phone, "email", e.email, "address", e.address, "remark", "", "userName", e.name,
                "name", e.name, "userId", e.id, "id", e.id, "status", 0, "imageUrl", ""); // status 0 = in service
    }

    private Object enterprise(Request q) {
        Ent e = target(q, "entId", "targetEntId");
        Map<String, Object> m = entInfo(e);
        m.put("userName", loginName(q.account, e));
        return ok(m);
    }

    /** The login name of the customer's account: the caller's own for its own node, else the customer's account (its name when it has none). */
    private String loginName(Account viewer, Ent e) {
        if (e.id.equals(viewer.objectId)) return viewer.userName;
        for (Account a : s.accounts.values()) if (a.userType != 2 && e.id.equals(a.objectId)) return a.userName;
        return e.name;
    }

    private Object fleetEnterprise(Request q) {
        Map<String, Object> m = entInfo(target(q));
        m.put("userName", q.account.userName);
        m.put("imageUrl", q.account.imageUrl);
        return ok(m);
    }

    private Ent parentOf(Request q) {
        String parentId = target(q, "entId").parentId;
        Ent p = parentId == null ? null : s.ents.get(parentId);
        if (p == null) throw new ApiError("1006", "No superior");
        return p;
    }

    private Object parentEnt(Request q) {
        return ok(entInfo(parentOf(q)));
    }

    private Object parentEnterpriseInfo(Request q) {
        Ent p = parentOf(q);
        return ok(obj("name", p.name, "linkMan", p.linkMan, "phone", p.phone, "address", p.address));
    }

    private Object overviewDevice(Request q) {
        Ent e = target(q, "targetEntId");
        return ok(obj("allCount", String.valueOf(s.visibleCars(q.account, e.id, true).size()),
                "underCount", String.valueOf(s.visibleCars(q.account, e.id, false).size())));
    }

    private Object overviewSub(Request q) {
        Ent e = target(q, "targetEntId");
        return ok(obj("subCount", Math.max(0, s.entTree(e.id).size() - 1), "directSubCount", s.children(e.id).size(),
                "userName", e.name, "imageUrl", "", "status", 1,
                "allCount", String.valueOf(s.visibleCars(q.account, e.id, true).size()),
                "underCount", String.valueOf(s.visibleCars(q.account, e.id, false).size())));
    }

    private Object overviewAppData(Request q) {
        Ent e = target(q, "targetEntId");
        int expiring = 0;
        List<Car> cars = s.visibleCars(q.account, e.id, true);
        for (Car c : cars) if (c.serviceTime - s.start < 30 * FleetState.DAY) expiring++;
        return ok(obj("subCount", Math.max(0, s.entTree(e.id).size() - 1), "machineCount", String.valueOf(cars.size()),
                "expiringCount", String.valueOf(expiring)));
    }

    private Object pointCards(Request q) {
        Ent e = target(q, "entId");
        return ok(obj("annualImportCount", String.valueOf(e.importCards), "lifeImportCount", "0",
                "annualRenewCardCount", String.valueOf(e.renewCards), "lifeRenewCardCount", "0"));
    }

    // ------------------------------------------------------------------ monitor

    private Car car(Request q) {
        Car c = s.visibleCar(q.account, q.param("carId", ""));
        if (c == null) throw new ApiError("1010", "No such device");
        return c;
    }

    /** The start of the stand-in's day. */
    private long midnight() {
        return parseTime(time(s.start).substring(0, 10), s.start);
    }

    private double todayMileage(Car c) {
        long midnight = midnight();
        double first = -1, last = 0;
        for (Point p : c.track) {
            if (p.time < midnight) continue;
            if (first < 0) first = p.mileage;
            last = p.mileage;
        }
        return first < 0 ? 0 : Math.round((last - first) * 10) / 10.0;
    }

    /** Seconds driven today: the time between today's points with the ignition on. */
    private long todayDriving(Car c) {
        long midnight = midnight(), ms = 0;
        for (int i = 1; i < c.track.size(); i++) {
            Point p = c.track.get(i), prev = c.track.get(i - 1);
            if (prev.time >= midnight && p.acc == 1 && prev.acc == 1) ms += p.time - prev.time;
        }
        return ms / 1000;
    }

    /** A mileage kept in kilometres, in metres as the app reads it. */
    private static long meters(double km) {
        return Math.round(km * 1000);
    }

    Map<String, Object> status(Car c) {
        int type = FleetState.statusType(c);
        Point[] trip = currentTrip(c);
        return obj("carId", c.id, "lat", c.lat, "lon", c.lon, "latc", c.lat, "lonc", c.lon, "speed", c.speed, "dir", c.dir,
                "online", c.online ? 1 : 0, "accStatus", c.accStatus, "pointTime", c.pointTime, "heartTime", c.heartTime,
                "pointTimeStr", c.pointTime, "duration", Math.max(0, s.start - c.pointTime) / 1000, "status", c.online ? 1 : 0,
                "statusType", type, "runStatus", runStatus(c), "pointType", 1, "noLocation", false,
                "totalMileage", String.valueOf(meters(c.totalMileage)), "todayMileages", String.valueOf(meters(todayMileage(c))),
                "currentMileages", String.valueOf(trip == null ? 0 : meters(trip[1].mileage - trip[0].mileage)),
                "allDuration", todayDriving(c), "currentDuration", trip == null ? 0 : (trip[1].time - trip[0].time) / 1000,
                "exData", runStatus(c) == 4 ? "idleTime=" + stoppedSince(c) : "", "address", "", "oil", String.valueOf(fuel(c)), "staticTime", stoppedSince(c));
    }

    /** The car's state as the app reads runStatus: 1 parked, 2 moving, 3 above 120 km/h, 4 idle (stopped with the ignition on, since exData's idleTime). */
    private static int runStatus(Car c) {
        if (c.speed > 120) return 3;
        if (c.speed > 0) return 2;
        return c.accStatus == 1 ? 4 : 1;
    }

    /** The car's current (or, once it stopped, its last) trip: the first and last point since its last ignition-on; null before any. */
    private static Point[] currentTrip(Car c) {
        int end = c.track.size() - 1;
        while (end >= 0 && c.track.get(end).acc != 1) end--;
        if (end < 0) return null;
        int from = end;
        while (from > 0 && c.track.get(from - 1).acc == 1) from--;
        return new Point[]{c.track.get(from), c.track.get(end)};
    }

    /** When the car last stopped: its last moving point (or its last position when it never moved). */
    private long stoppedSince(Car c) {
        for (int i = c.track.size() - 1; i >= 0; i--) {
            if (c.track.get(i).speed > 0) return c.track.get(i).time;
        }
        return c.pointTime;
    }

    /** Litres left in the tank: filled at midnight, less what today's mileage burnt. */
    private double fuel(Car c) {
        double left = TANK_LITRES - todayMileage(c) * Double.parseDouble(c.fuelConsumption) / 100;
        return Math.round(Math.max(0, left) * 10) / 10.0;
    }

    Map<String, Object> device(Car c) {
        long days = (c.serviceTime - s.start) / FleetState.DAY;
        return obj("carId", c.id, "imei", c.imei, "machineName", c.name, "carNO", c.carNO, "entId", c.entId,
                "carGroupId", c.groupId, "machineType", c.machineType, "machineTypeAscription", c.machineTypeAscription,
                "carType", c.carType, "activeTime", time(c.activeTime), "serviceTime", time(c.serviceTime),
                "simNO", c.simNO, "iccid", c.iccid, "onLine", c.online, "unActivated", !c.activated,
                "active", c.activated ? 1 : 0, "expireDay", days, "serviceState", days < 0 ? 1 : 0,
                "statusType", FleetState.statusType(c), "todayMileages", String.valueOf(meters(todayMileage(c))),
                "totalMileages", String.valueOf(meters(c.totalMileage)), "carStatus", c.activated ? status(c) : null,
                "userId", c.entId); // the car's customer, which a search result switches to
    }

    private Map<String, Object> carAndStatus(Car c) {
        Map<String, Object> m = device(c);
        Ent e = s.ents.get(c.entId);
        m.putAll(obj("machineType", String.valueOf(c.machineType), "machineTypeName", c.machineTypeName,
                "entName", e == null ? "" : e.name, "userId", c.entId, "pointDt", time(c.pointTime),
                "fuelConsumption", c.fuelConsumption, "customCarTypeUrl", c.customCarTypeUrl, "runStatus", runStatus(c),
                "serviceState", String.valueOf(m.get("serviceState"))));
        return m;
    }

    private boolean matches(Car c, String word) {
        if (word == null || word.isEmpty()) return true;
        String w = word.toLowerCase();
        return c.name.toLowerCase().contains(w) || c.imei.contains(w) || c.carNO.toLowerCase().contains(w);
    }

    /** The groups of the viewed customer (and below it), with counts and, if asked, their cars. */
    private List<Object> groups(Request q, boolean withCars) {
        boolean sub = !"0".equals(q.param("subFlag", "1"));
        List<Car> cars = s.visibleCars(q.account, q.param("targetEntId", q.param("entId", q.param("objectId"))), sub);
        List<String> onlyGroups = q.param("carGroupIds", "").isEmpty() ? null : Arrays.asList(q.param("carGroupIds").split(","));
        String carId = q.param("carId");
        String word = q.param("searchContent", q.param("name"));
        String viewed = target(q, "targetEntId", "entId", "objectId").id;
        List<Object> out = new ArrayList<>();
        for (CarGroup g : s.groups.values()) {
            if (onlyGroups != null && !onlyGroups.contains(String.valueOf(g.id))) continue;
            List<Object> list = new ArrayList<>();
            int all = 0, online = 0, offline = 0, inactive = 0;
            for (Car c : cars) {
                if (c.groupId != g.id) continue;
                all++;
                if (!c.activated) inactive++;
                else if (c.online) online++;
                else offline++;
                if ((carId == null || carId.isEmpty() || carId.equals(c.id)) && matches(c, word)) list.add(device(c));
            }
            if (all == 0 && !g.entId.equals(viewed)) continue;
            Map<String, Object> m = obj("carGroupId", g.id, "name", g.name, "allCount", all, "onlineCount", online,
                    "offlineCount", offline, "notActiveCount", inactive, "showCount", all);
            if (withCars) m.put("cars", list);
            out.add(m);
        }
        return out;
    }

    private Object statusByCarIds(Request q) {
        List<Object> out = new ArrayList<>();
        for (String id : q.param("carIds", "").split(",")) {
            Car c = s.visibleCar(q.account, id.trim());
            if (c != null && c.activated) out.add(status(c));
        }
        return ok(out);
    }

    private Object searchCars(Request q) {
        boolean sub = !"false".equals(q.param("recursion", "true"));
        List<Object> out = new ArrayList<>();
        for (Car c : s.visibleCars(q.account, q.param("entId"), sub)) {
            if (matches(c, q.param("name", q.param("searchContent")))) out.add(device(c));
        }
        return ok(out);
    }

    private List<Car> fleetCars(Request q) {
        return s.visibleCars(q.account, q.param("targetEntId", q.param("entId")), true);
    }

    private Object fleetTabs(Request q) {
        List<Car> cars = fleetCars(q);
        List<Object> out = new ArrayList<>();
        for (int type = 0; type <= 7; type++) {
            int n = 0;
            for (Car c : cars) if (type == 0 || FleetState.statusType(c) == type) n++;
            out.add(obj("type", type, "resId", type, "name", String.valueOf(type), "carCount", String.valueOf(n)));
        }
        return ok(out);
    }

    private Object fleetCarList(Request q) {
        int type = q.intParam("statusType", 0);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Car c : fleetCars(q)) {
            if ((type == 0 || FleetState.statusType(c) == type) && matches(c, q.param("searchContent"))) out.add(carAndStatus(c));
        }
        if (q.intParam("orderRule", 0) == 1) out.sort(Comparator.comparing(m -> String.valueOf(m.get("machineName"))));
        return page(out, q);
    }

    // ------------------------------------------------------------------ track

    private List<Point> points(Car c, Request q) {
        long from = parseTime(q.param("startTime"), s.start - FleetState.DAY);
        long to = parseTime(q.param("endTime"), s.start);
        List<Point> out = new ArrayList<>();
        for (Point p : c.track) if (p.time >= from && p.time <= to) out.add(p);
        return out;
    }

    private Object history(Request q) {
        Car c = car(q);
        List<Object> out = new ArrayList<>();
        double start = -1;
        List<Point> points = points(c, q);
        for (int i = 0; i < points.size(); i++) {
            Point p = points.get(i);
            if (start < 0) start = p.mileage;
            // A stopped point carries how long the car stays there (seconds), up to its next moving point.
            int moves = i;
            while (moves < points.size() - 1 && points.get(moves).speed == 0) moves++;
            // The point's mileage is what the car drove since the range's first point, in metres as the replay reads it.
            out.add(obj("carId", c.id, "lat", p.lat, "lon", p.lon, "latc", p.lat, "lonc", p.lon, "pointDt", time(p.time),
                    "speed", p.speed, "dir", p.dir, "mileage", Math.round((p.mileage - start) * 1000), "tripMileage", Math.round((p.mileage - start) * 10) / 10.0,
                    "status", p.acc == 1 ? "ACC on" : "ACC off", "isStop", p.speed == 0, "exData", "", "locationType", "1",
                    "stopTime", p.speed == 0 ? (points.get(moves).time - p.time) / 1000 : 0));
        }
        return ok(out);
    }

    private Object lastPoint(Request q) {
        Car c = car(q);
        return ok(obj("lat", String.valueOf(c.lat), "lon", String.valueOf(c.lon), "pointDt", time(c.pointTime),
                "success", true, "type", 1, "address", ""));
    }

    private Object daysWithData(Request q) {
        Car c = car(q);
        // Each day's mileage (km) from the day before's last point (the track's first for its first day) to its own last;
        // the calendar reads it in metres.
        Map<String, double[]> days = new LinkedHashMap<>();
        double[] before = {-1};
        for (Point p : c.track) {
            days.computeIfAbsent(time(p.time).substring(0, 10), k -> new double[]{before[0] < 0 ? p.mileage : before[0], 0})[1] = p.mileage;
            before[0] = p.mileage;
        }
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, double[]> day : days.entrySet()) {
            out.add(obj("dayTime", day.getKey(), "dayMileage", Math.round((day.getValue()[1] - day.getValue()[0]) * 1000)));
        }
        return ok(out);
    }

    // ------------------------------------------------------------------ alarms and messages

    private List<Alarm> visibleAlarms(Account a) {
        List<Alarm> out = new ArrayList<>();
        List<Car> cars = s.visibleCars(a);
        for (Alarm al : s.alarms) {
            for (Car c : cars) if (c.id.equals(al.carId)) out.add(al);
        }
        out.sort((x, y) -> Long.compare(y.time, x.time));
        return out;
    }

    private Map<String, Object> msgStatus(Request q) {
        boolean unread = false;
        for (Alarm a : visibleAlarms(q.account)) unread |= !a.read;
        return obj("alarmMsg", unread, "voiceMsg", false);
    }

    private Map<String, Object> alarmJson(Alarm a) {
        Car c = s.cars.get(a.carId);
        return obj("alarmId", a.id, "alarmType", a.type, "address", "", "carId", a.carId, "alarmTime", time(a.time),
                "machineName", c.name, "remark", a.remark, "speed", a.speed, "lat", a.lat, "lon", a.lon,
                "latC", a.lat, "lonC", a.lon, "isNew", !a.read, "readFlag", a.read, "attachments", VoiceRoutes.attachments(s, a));
    }

    private Object alarms(Request q) {
        long from = parseTime(q.param("startTime"), 0);
        long to = parseTime(q.param("endTime"), Long.MAX_VALUE);
        String types = q.param("types", q.param("alarmTypes", q.param("alarmTypeArray", q.param("alarmType", ""))));
        List<String> typeList = types.isEmpty() || "0".equals(types) ? null : Arrays.asList(types.split(","));
        String carId = q.param("carId");
        String word = q.param("searchContent", q.param("searchValue", q.param("keyword")));
        List<Object> out = new ArrayList<>();
        for (Alarm a : visibleAlarms(q.account)) {
            if (a.time < from || a.time > to) continue;
            if (typeList != null && !typeList.contains(String.valueOf(a.type))) continue;
            if (carId != null && !carId.isEmpty() && !carId.equals(a.carId)) continue;
            if (!matches(s.cars.get(a.carId), word)) continue;
            out.add(alarmJson(a));
        }
        return page(out, q);
    }

    private Alarm findAlarm(Account account, String id) {
        for (Alarm a : visibleAlarms(account)) if (a.id.equals(id)) return a;
        throw new ApiError("1011", "No such alarm");
    }

    private Object alarmById(Request q) {
        return ok(alarmJson(findAlarm(q.account, q.param("id"))));
    }

    private Object readAlarms(Request q) {
        for (String id : q.param("ids", "").split(",")) {
            for (Alarm a : visibleAlarms(q.account)) if (a.id.equals(id.trim())) a.read = true;
        }
        return ok(new ArrayList<>());
    }

    private Object readAllAlarms(Request q) {
        for (Alarm a : visibleAlarms(q.account)) a.read = true;
        return ok("ok");
    }

    private Object deleteAlarms(Request q) {
        List<String> ids = Arrays.asList(q.param("ids", "").split(","));
        List<Alarm> mine = visibleAlarms(q.account);
        s.alarms.removeIf(a -> mine.contains(a) && ids.contains(a.id));
        return ok("ok");
    }

    /** The inbox of an account: its enterprise's messages and those of the enterprises below it. */
    private List<Message> visibleMessages(Account a) {
        String entId = a.userType == 2 ? s.cars.get(a.objectId).entId : a.objectId;
        List<Message> out = new ArrayList<>();
        for (Message m : s.messages) if (m.entId.equals(entId) || s.canSee(a, m.entId)) out.add(m);
        out.sort((x, y) -> Long.compare(y.time, x.time));
        return out;
    }

    private Object messages(Request q) {
        int kind = q.intParam("type", 0);
        long from = parseTime(q.param("startTime"), 0);
        long to = parseTime(q.param("endTime"), Long.MAX_VALUE);
        List<Object> out = new ArrayList<>();
        for (Message m : visibleMessages(q.account)) {
            if ((kind != 0 && kind != m.primaryKind) || m.time < from || m.time > to) continue;
            out.add(obj("digestId", m.id, "detailId", m.detailId == null ? m.id : m.detailId, "minorKind", m.minorKind, "primaryKind", m.primaryKind,
                    "readFlag", m.read, "createUTCTime", time(m.time), "title", m.title,
                    "exData", m.primaryKind == 4 ? String.valueOf(expiringCars(m.entId)) : m.content));
        }
        return page(out, q);
    }

    /** A renewal notice counts the enterprise's cars whose service ends within a month. */
    private int expiringCars(String entId) {
        int n = 0;
        for (Car c : s.cars.values()) if (c.entId.equals(entId) && c.serviceTime - s.start <= 31 * FleetState.DAY) n++;
        return n;
    }

    private Object readMessage(Request q) {
        for (Message m : visibleMessages(q.account)) if ((m.detailId == null ? m.id : m.detailId).equals(q.param("detailId"))) m.read = true;
        return ok("ok");
    }

    private Object readAllMessages(Request q) {
        for (Message m : visibleMessages(q.account)) m.read = true;
        return ok("ok");
    }

    private Object deleteMessages(Request q) {
        List<String> ids = Arrays.asList(q.param("digestIds", "").split(","));
        List<Message> mine = visibleMessages(q.account);
        s.messages.removeIf(m -> mine.contains(m) && ids.contains(m.id));
        return ok("ok");
    }

    private Map<String, Object> notice(Notice n, Account a) {
        return obj(n.activity ? "activityId" : "proclamatId", n.activity ? (Object) n.id : (Object) Integer.valueOf(n.id),
                "readFlag", n.readBy.contains(a.userName), "createTime", time(n.time), "title", n.title,
                "subTitle", n.subTitle, "content", n.content, "userName", "Platform", "jumpLink", "");
    }

    private Notice findNotice(String id) {
        for (Notice n : s.notices) if (n.id.equals(id)) return n;
        throw new ApiError("1012", "No such announcement");
    }

    private Object notices(Request q, boolean activity) {
        List<Object> out = new ArrayList<>();
        for (Notice n : s.notices) {
            if (n.activity == activity && !n.deletedBy.contains(q.account.userName)) out.add(notice(n, q.account));
        }
        return page(out, q);
    }

    private Object markNotices(Request q, String ids, String what) {
        for (String id : String.valueOf(ids).split(",")) {
            Notice n = findNotice(id.trim());
            List<String> list = "read".equals(what) ? n.readBy : "delete".equals(what) ? n.deletedBy : n.notRemindBy;
            if (!list.contains(q.account.userName)) list.add(q.account.userName);
        }
        return ok("1");
    }

    private Object markAllNotices(Request q, boolean activity) {
        for (Notice n : s.notices) {
            if (n.activity == activity && !n.readBy.contains(q.account.userName)) n.readBy.add(q.account.userName);
        }
        return ok("1");
    }

    private Object popUp(Request q) {
        for (Notice n : s.notices) {
            String user = q.account.userName;
            if (n.popUp && !n.activity && !n.readBy.contains(user) && !n.notRemindBy.contains(user) && !n.deletedBy.contains(user)) {
                Map<String, Object> m = notice(n, q.account);
                m.put("showStatu", true);
                return ok(m);
            }
        }
        return ok(null);
    }

    // ------------------------------------------------------------------ fences

    private String viewEnt(Account a) {
        return a.userType == 2 ? s.cars.get(a.objectId).entId : a.objectId;
    }

    private Object addFence(Request q, boolean fleet) {
        String name = q.param("name", "");
        if (name.isEmpty()) throw new ApiError("1020", "Enter a fence name");
        Fence f = new Fence();
        f.id = s.newId();
        f.entId = viewEnt(q.account);
        f.name = name;
        f.fleet = fleet;
        f.fenceType = q.intParam("fenceType", 0);
        f.points = q.param("points", "");
        f.radius = circleRadius(q, 0);
        f.areaName = q.param("areaName");
        f.areaId = q.param("areaId");
        f.inSwitch = !"false".equals(q.param("inSwitch", "true"));
        f.outSwitch = !"false".equals(q.param("outSwitch", "true"));
        f.speedLimit = q.param("speedValue", q.param("speedLimit", ""));
        s.fences.put(f.id, f);
        return ok(obj("carFenceId", Integer.parseInt(f.id)));
    }

    /** A circle's radius, sent as radius (or a route's bufferWidth). */
    private int circleRadius(Request q, int fallback) {
        return q.intParam("radius", q.intParam("bufferWidth", fallback));
    }

    /** The fences of the account's customer; fenceType 1 asks for the fleet's fences only (0 and -1 for all). */
    private Object fences(Request q) {
        String carId = q.param("carId");
        int type = q.intParam("fenceType", 0);
        String ent = viewEnt(q.account);
        List<Object> out = new ArrayList<>();
        for (Fence f : s.fences.values()) {
            if (!s.entTree(ent).contains(f.entId) && !ent.equals(f.entId)) continue;
            if (type == 1 && !f.fleet) continue;
            int carNum = 0;
            for (Car c : s.cars.values()) if (c.fenceIds.contains(f.id)) carNum++;
            Car car = carId == null || carId.isEmpty() ? null : s.visibleCar(q.account, carId);
            out.add(obj("carFenceId", f.id, "name", f.name, "fenceType", f.fleet ? 1 : 0, "type", f.fenceType,
                    "points", f.points, "sourcePoints", f.points, "radius", f.radius, "areaName", f.areaName,
                    "inSwitch", f.inSwitch, "outSwitch", f.outSwitch, "speedLimit", f.speedLimit, "carNum", carNum,
                    "boundCar", car != null && car.fenceIds.contains(f.id), "isCheck", car != null && car.fenceIds.contains(f.id)));
        }
        return page(out, q);
    }

    private Fence fence(Request q, String id) {
        Fence f = s.fences.get(id);
        if (f == null || !s.entTree(viewEnt(q.account)).contains(f.entId) && !viewEnt(q.account).equals(f.entId)) {
            throw new ApiError("1021", "No such fence");
        }
        return f;
    }

    private Object deleteFence(Request q) {
        Fence f = fence(q, q.param("carFenceId", ""));
        s.fences.remove(f.id);
        for (Car c : s.cars.values()) c.fenceIds.remove(f.id);
        return ok("ok");
    }

    private Object bindFences(Request q, boolean bind) {
        Car c = car(q);
        for (String id : q.param("carFenceIds", "").split(",")) {
            if (id.isBlank()) continue;
            Fence f = fence(q, id.trim());
            c.fenceIds.remove(f.id);
            if (bind) c.fenceIds.add(f.id);
        }
        return ok("ok");
    }

    private Object bindCars(Request q, boolean bind) {
        Fence f = fence(q, q.param("carFenceId", ""));
        for (String id : q.param("carIds", "").split(",")) {
            Car c = s.visibleCar(q.account, id.trim());
            if (c == null) continue;
            c.fenceIds.remove(f.id);
            if (bind) c.fenceIds.add(f.id);
        }
        return ok("ok");
    }

    // ------------------------------------------------------------------ points of interest

    /**
     * The platform keeps the places of an enterprise that the user puts in no group in its default
     * group, id "0", which the app sends as "" or "0". Here it sits among the other groups under its
     * own key, made when first asked for, and the call's "0" is read as that key.
     */
    private void defaultGroup(Request q) {
        String ent = viewEnt(q.account), key = "0@" + ent, group = q.param("placeGroupId");
        s.placeGroups.computeIfAbsent(key, k -> {
            PlaceGroup g = new PlaceGroup();
            g.id = "0";
            g.entId = ent;
            g.name = "Default group";
            return g;
        });
        if (group != null && (group.isEmpty() || "0".equals(group))) q.query.put("placeGroupId", key);
    }

    private Object placeGroups(Request q) {
        defaultGroup(q);
        String ent = viewEnt(q.account);
        String word = q.param("name", q.param("keyword", "")).toLowerCase();
        List<Object> out = new ArrayList<>();
        for (PlaceGroup g : s.placeGroups.values()) {
            if (!g.entId.equals(ent)) continue;
            List<Object> places = new ArrayList<>();
            for (Place p : g.places) {
                if (!p.name.toLowerCase().contains(word)) continue;
                places.add(obj("placeId", p.id, "name", p.name, "remark", p.remark, "iconType", p.iconType,
                        "lat", p.lat, "lon", p.lon, "sequence", p.sequence, "userId", ent, "userType", "1"));
            }
            out.add(obj("placeGroupId", g.id, "name", g.name, "places", places));
        }
        return ok(out);
    }

    private Object addPlaceGroup(Request q) {
        String name = q.param("name", "");
        if (name.isEmpty()) throw new ApiError("1030", "Enter a group name");
        PlaceGroup g = new PlaceGroup();
        g.id = s.newId();
        g.entId = viewEnt(q.account);
        g.name = name;
        s.placeGroups.put(g.id, g);
        return ok(g.id);
    }

    private Object addPlace(Request q) {
        defaultGroup(q);
        PlaceGroup g = s.placeGroups.get(q.param("placeGroupId", ""));
        if (g == null || !g.entId.equals(viewEnt(q.account))) throw new ApiError("1031", "No such group");
        Place p = new Place();
        p.id = s.newId();
        p.name = q.param("name", "");
        p.remark = q.param("remark", "");
        p.iconType = q.intParam("iconType", 0);
        p.sequence = q.intParam("sequence", g.places.size());
        p.lat = Double.parseDouble(q.param("lat", "0"));
        p.lon = Double.parseDouble(q.param("lon", "0"));
        g.places.add(p);
        return ok(p.id);
    }

    private Object deletePlace(Request q) {
        for (PlaceGroup g : s.placeGroups.values()) {
            if (g.entId.equals(viewEnt(q.account))) g.places.removeIf(p -> p.id.equals(q.param("placeId")));
        }
        return ok("ok");
    }

    // ------------------------------------------------------------------ commands

    /** The headings of the command types 1 to 4: the app's words for a query and a setting (its record filter's), the platform's for the others. */
    private static final String[] ORDER_TYPE_NAMES = {"", "Query", "Set parameters", "Control", "Restart"};

    private Object orderList(Request q) {
        Car c = car(q);
        // The commands come grouped by their type, each group with its commands in orderList; a capture only for a model with cameras.
        Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
        for (Order o : s.orders.values()) {
            if (o.orderValue.startsWith("PHOTO") && cameras(c).isEmpty()) continue;
            String type = String.valueOf(o.controlType), typeName = ORDER_TYPE_NAMES[o.controlType];
            Map<String, Object> group = groups.computeIfAbsent(type, t -> obj("orderType", t, "orderTypeName", typeName, "orderList", new ArrayList<>()));
            ((List<Object>) group.get("orderList")).add(obj("orderId", o.id, "orderName", o.name, "controlType", o.controlType, "orderType", type,
                    "orderTypeName", typeName, "parameters", o.params.isEmpty() ? null : parameters(o)));
        }
        return ok(new ArrayList<>(groups.values()));
    }

    /** The camera channels of the car's model. */
    private List<Channel> cameras(Car c) {
        List<Channel> out = new ArrayList<>();
        for (Channel ch : s.channels) if (ch.machineType == c.machineType) out.add(ch);
        return out;
    }

    private List<Object> parameters(Order o) {
        List<Object> out = new ArrayList<>();
        for (String[] p : o.params) {
            out.add(obj("parameterKey", p[0], "parameterName", p[1], "echoValue", p[2], "parameterType", Integer.parseInt(p[3]),
                    "required", Boolean.parseBoolean(p[4]), "onShow", true, "valueStartRange", "10", "valueEndRange", "3600"));
        }
        return out;
    }

    private Order findOrder(String id) {
        Order o = s.orders.get(id);
        if (o == null) throw new ApiError("1040", "No such command");
        return o;
    }

    private Object orderParameters(Request q) {
        car(q);
        return ok(parameters(findOrder(q.param("orderId", ""))));
    }

    private Object sendOrder(Request q) {
        Car c = car(q);
        Order o = findOrder(q.param("orderId", ""));
        JsonObject given = q.object("parameterMap");
        String value = o.orderValue;
        for (String[] p : o.params) {
            JsonElement v = given.get(p[0]);
            value = value.replace("{" + p[0] + "}", v == null || v.isJsonNull() ? p[2] : v.getAsString());
        }
        OrderLog log = record(c, o, value);
        return ok(obj("online", c.online, "serNO", log.serNO));
    }

    /** Records a command sent to a car; an offline car never answers it. */
    private OrderLog record(Car c, Order o, String value) {
        OrderLog log = new OrderLog();
        log.serNO = "SN" + s.newId();
        log.carId = c.id;
        log.orderId = o.id;
        log.orderName = o.name;
        log.orderValue = value;
        log.controlType = o.controlType;
        log.sendTime = System.currentTimeMillis();
        log.online = c.online;
        log.state = c.online ? 2 : 5;
        s.orderLogs.put(log.serNO, log);
        return log;
    }

    /** The result code of a command: 10 answered, 4 device offline, 1 waiting. */
    private int resultCode(OrderLog log) {
        return log.state == 4 ? 10 : log.state == 5 ? 4 : 1;
    }

    /** The machine types of the account's cars: each has the oil/power relay (lock) and the displacement alarm (stop). */
    private Object lockFunction(Request q) {
        List<Integer> types = new ArrayList<>();
        for (Car c : s.visibleCars(q.account)) if (!types.contains(c.machineType)) types.add(c.machineType);
        return ok(obj("lockCar", types, "waitCar", types));
    }

    private Object setOilCut(Request q) {
        Car c = car(q);
        int cut = q.intParam("openStatus", 0);
        OrderLog log = record(c, findOrder(cut == 1 ? "9004" : "9005"), cut == 1 ? "RELAY,1#" : "RELAY,0#");
        return ok(obj("online", c.online, "serNO", log.serNO, "carOilStatus", c.oilStatus));
    }

    /** A car's relay commands, newest first: sendStatus "1" once the device has answered, "0" while it has not. */
    private Object oilCutLogs(Request q) {
        Car c = car(q);
        List<Object> out = new ArrayList<>();
        for (OrderLog log : s.orderLogs.values()) {
            answer(log);
            if (!log.carId.equals(c.id) || !log.orderValue.startsWith("RELAY,")) continue;
            out.add(0, obj("serNO", log.serNO, "sendTime", dateTime(log.sendTime), "online", log.online, "oilType", oilState(log),
                    "sendStatus", log.state == 4 ? "1" : "0", "carOilStatus", log.state == 4 ? oilState(log) : null));
        }
        return page(out, q);
    }

    /** The oil state that a relay command sets, as the app reads it: "0" cut (RELAY,1#), "1" restored (RELAY,0#). */
    private static String oilState(OrderLog log) {
        return log.orderValue.startsWith("RELAY,1") ? "0" : "1";
    }

    /** A time as the app's Gson reads a java.util.Date: ISO 8601 with the zone's offset. */
    private static String dateTime(long millis) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", java.util.Locale.US).format(new java.util.Date(millis));
    }

    /** The device answers a command a second after it was sent; a capture with a photo of each camera, taken where the car is. */
    private void answer(OrderLog log) {
        if (log.state == 2 && System.currentTimeMillis() - log.sendTime >= 1000) {
            Car c = s.cars.get(log.carId);
            log.state = 4;
            log.respTime = System.currentTimeMillis();
            if (log.orderValue.startsWith("RELAY,")) c.oilStatus = oilState(log);
            log.response = log.orderValue.startsWith("WHERE")
                    ? String.format(java.util.Locale.US, "Lat:%.5f,Lon:%.5f,Speed:%d", c.lat, c.lon, c.speed)
                    : log.orderValue + " OK";
            if (log.orderValue.startsWith("PHOTO")) {
                log.lat = c.lat;
                log.lon = c.lon;
                for (Channel ch : cameras(c)) log.media.add(log.serNO + "-" + ch.number + ".jpg");
            }
        }
    }

    private OrderLog findLog(String serNO) {
        OrderLog log = s.orderLogs.get(serNO);
        if (log == null) throw new ApiError("1041", "No such command record");
        answer(log);
        return log;
    }

    private Object orderResult(Request q) {
        OrderLog log = findLog(q.param("serNO", ""));
        return ok(obj("resCode", resultCode(log), "paramValue", log.response));
    }

    private Map<String, Object> orderLog(OrderLog log) {
        Car c = s.cars.get(log.carId);
        return obj("orderName", log.orderName, "machineName", c.name, "carNO", c.carNO, "imei", c.imei, "simNO", c.simNO,
                "carId", Long.parseLong(c.id), "carType", c.carType, "sendTime", time(log.sendTime),
                "respTime", log.respTime == 0 ? "" : time(log.respTime), "response", log.response, "orderValue", log.orderValue,
                "state", log.state, "sendType", sendType(log), "serNO", log.serNO,
                "attachmentStatus", attachmentStatus(log), "attachments", VoiceRoutes.attachments(s, log));
    }

    /** Whether a capture's photos are in, as the app reads it: 1 not yet (the device has not answered), 2 in; 0 a command that captures nothing. */
    private static int attachmentStatus(OrderLog log) {
        return !log.orderValue.startsWith("PHOTO") ? 0 : log.state == 4 ? 2 : 1;
    }

    /** How a command went out, as the app's filters name it: 0 to a device that was online when it was sent, 1 to one that was offline. */
    private static int sendType(OrderLog log) {
        return log.online ? 0 : 1;
    }

    /** A command's kind as the app's filters name it: 0 a query (locating, a capture), 1 a setting; the platform keeps no custom commands (4). */
    private static int orderType(OrderLog log) {
        return log.orderValue.startsWith("WHERE") || log.orderValue.startsWith("PHOTO") ? 0 : 1;
    }

    private Object orderLogs(Request q) {
        List<Car> cars = s.visibleCars(q.account);
        String carId = q.param("carId");
        long from = parseTime(q.param("startDate"), 0);
        long to = parseTime(q.param("endDate"), Long.MAX_VALUE - FleetState.DAY);
        String states = q.param("stateList", ""), types = q.param("orderTypeList", "");
        int sendType = q.intParam("sendType", 3); // 3 (or none): online and offline alike
        List<Map<String, Object>> out = new ArrayList<>();
        for (OrderLog log : s.orderLogs.values()) {
            answer(log);
            Car c = s.cars.get(log.carId);
            if (!cars.contains(c) || (carId != null && !carId.isEmpty() && !carId.equals(c.id))) continue;
            if (log.sendTime < from || log.sendTime > to + FleetState.DAY) continue;
            // the filter names the states as the panel does (3 succeeded, 4 failed), the records keep them as 4 and 3
            int panelState = log.state == 3 ? 4 : log.state == 4 ? 3 : log.state;
            if (!states.isEmpty() && !Arrays.asList(states.split(",")).contains(String.valueOf(panelState))) continue;
            if (!types.isEmpty() && !Arrays.asList(types.split(",")).contains(String.valueOf(orderType(log)))) continue;
            if ((sendType == 0 || sendType == 1) && sendType(log) != sendType) continue;
            if (!matches(c, q.param("search"))) continue;
            out.add(0, orderLog(log));
        }
        return page(out, q);
    }

    // ------------------------------------------------------------------ preferences

    private Map<String, String> prefs(Account a) {
        return s.preferences.computeIfAbsent(a.userName, k -> new LinkedHashMap<>());
    }

    private Object savePreference(Request q) {
        String id = q.param("perfenceId");
        if (id == null) throw new ApiError("1050", "No preference given");
        prefs(q.account).put(id, q.param("perfenceString", ""));
        return ok("ok");
    }

    private Map<String, Object> preference(Account a, String id) {
        return obj("userId", a.userId, "perfenceId", id, "perfenceString", prefs(a).get(id));
    }

    private Object preference(Request q) {
        String id = q.param("perfenceId", "");
        return ok(prefs(q.account).containsKey(id) ? preference(q.account, id) : null);
    }

    private Object preferences(Request q) {
        List<Object> out = new ArrayList<>();
        for (String id : prefs(q.account).keySet()) out.add(preference(q.account, id));
        return ok(out);
    }

    // ------------------------------------------------------------------ groups, cars, drivers

    private CarGroup group(Request q, String id) {
        CarGroup g = id == null ? null : s.groups.get(Long.parseLong(id));
        if (g == null || !s.canSee(q.account, g.entId)) throw new ApiError("1060", "No such group");
        return g;
    }

    private Object addGroup(Request q) {
        String name = q.param("name", "");
        if (name.isEmpty()) throw new ApiError("1061", "Enter a group name");
        Ent e = target(q, "targetEntId", "entId");
        CarGroup g = new CarGroup();
        g.id = Long.parseLong(s.newId());
        g.entId = e.id;
        g.name = name;
        s.groups.put(g.id, g);
        return ok(String.valueOf(g.id));
    }

    private Object updateGroup(Request q) {
        group(q, q.param("carGroupId")).name = q.param("name", "");
        return ok("ok");
    }

    private Object deleteGroup(Request q) {
        CarGroup g = group(q, q.param("carGroupId"));
        for (Car c : s.cars.values()) {
            if (c.groupId == g.id) throw new ApiError("1062", "Move the group's devices first");
        }
        s.groups.remove(g.id);
        return ok("ok");
    }

    private Object moveCars(Request q) {
        CarGroup g = group(q, q.param("carGroupId"));
        for (String id : q.param("carIds", "").split(",")) {
            Car c = s.visibleCar(q.account, id.trim());
            if (c != null && c.entId.equals(g.entId)) c.groupId = g.id;
        }
        return ok("ok");
    }

    private Object updateCar(Request q) {
        Car c = car(q);
        c.name = q.param("machineName", c.name);
        c.carNO = q.param("carNO", c.carNO);
        c.simNO = q.param("simNo", c.simNO);
        c.fuelConsumption = q.param("fuelConsumption", c.fuelConsumption);
        c.carType = q.intParam("carType", c.carType);
        c.imagePath = q.param("imagePath", c.imagePath);
        String mileage = q.param("totalMileage");
        if (mileage != null && !mileage.isEmpty()) c.totalMileage = Double.parseDouble(mileage) / 1000; // sent in metres
        // The fleet edition reads the edited car back (UResponse<DeviceCar>); the device details read a plain string.
        return ok(q.path.equals("device-service/fleet/car/update") ? carAndStatus(c) : "ok");
    }

    private List<FleetState.Driver> fleetDrivers(Request q) {
        List<FleetState.Driver> out = new ArrayList<>();
        for (FleetState.Driver d : s.drivers) if (d.entId.equals(target(q).id)) out.add(d);
        return out;
    }

    private Object drivers(Request q) {
        String word = q.param("searchContent", q.param("driverName", "")).toLowerCase();
        List<Object> out = new ArrayList<>();
        for (FleetState.Driver d : fleetDrivers(q)) {
            if (!(d.firstName + " " + d.lastName + " " + d.phone).toLowerCase().contains(word)) continue;
            out.add(obj("id", d.id, "firstName", d.firstName, "lastName", d.lastName, "phone", d.phone,
                    "licenseNo", d.licenseNo, "birthDate", d.birthDate, "licenseExpiryDate", d.licenseExpiryDate));
        }
        return page(out, q);
    }

    private Object saveDriver(Request q) {
        FleetState.Driver d = null;
        for (FleetState.Driver x : fleetDrivers(q)) if (x.id.equals(q.param("id"))) d = x;
        if (d == null) {
            if (q.path.endsWith("driveEdit")) throw new ApiError("1070", "No such driver");
            d = new FleetState.Driver();
            d.id = s.newId();
            d.entId = target(q).id;
            s.drivers.add(d);
        }
        d.firstName = q.param("firstName", d.firstName);
        d.lastName = q.param("lastName", d.lastName);
        d.phone = q.param("phone", d.phone);
        d.licenseNo = q.param("licenseNo", d.licenseNo);
        d.birthDate = q.param("birthDate", d.birthDate);
        d.licenseExpiryDate = q.param("licenseExpiryDate", d.licenseExpiryDate);
        return ok(d.id);
    }

    private Object deleteDriver(Request q) {
        List<FleetState.Driver> mine = fleetDrivers(q);
        s.drivers.removeIf(d -> mine.contains(d) && d.id.equals(q.param("id")));
        return ok("ok");
    }

    // ------------------------------------------------------------------ statistics and addresses

    private Object singleCar(Request q) {
        // Without a car the platform takes the account's first one, and says which it took.
        List<Car> visible = s.visibleCars(q.account);
        Car c = q.param("carId", "").isEmpty() && !visible.isEmpty() ? visible.get(0) : car(q);
        long from = parseTime(q.param("startTimeToUtc", q.param("startTime")), s.start - FleetState.DAY);
        long to = parseTime(q.param("endTimeToUtc", q.param("endTime")), s.start);
        double first = -1, last = 0;
        for (Point p : c.track) {
            if (p.time < from || p.time > to) continue;
            if (first < 0) first = p.mileage;
            last = p.mileage;
        }
        int alarms = 0, overSpeed = 0;
        for (Alarm a : s.alarms) {
            if (!a.carId.equals(c.id) || a.time < from || a.time > to) continue;
            alarms++;
            if (a.type == FleetState.OVER_SPEED) overSpeed++;
        }
        return ok(obj("carId", c.id, "machineName", c.name, "mileage", String.valueOf(first < 0 ? 0 : Math.round((last - first) * 10) / 10.0),
                "alarmCount", String.valueOf(alarms), "overSpeedCount", String.valueOf(overSpeed)));
    }

    /** The platform's address of a position: the nearest point of interest within 2 km, else the coordinates. */
    private Object address(Request q) {
        double lat = Double.parseDouble(q.param("lat", "0"));
        double lon = Double.parseDouble(q.param("lon", "0"));
        Place best = null;
        double bestKm = 2;
        for (PlaceGroup g : s.placeGroups.values()) {
            for (Place p : g.places) {
                double dy = (p.lat - lat) * 111.2, dx = (p.lon - lon) * 111.2 * Math.cos(Math.toRadians(lat));
                double km = Math.sqrt(dx * dx + dy * dy);
                if (km < bestKm) {
                    bestKm = km;
                    best = p;
                }
            }
        }
        return ok(best == null ? String.format(java.util.Locale.US, "%.5f, %.5f", lat, lon)
                : String.format(java.util.Locale.US, "%.1f km from %s", bestKm, best.name));
    }

    // ------------------------------------------------------------------ updates of fences and places

    private Object updateFence(Request q) {
        Fence f = fence(q, q.param("fenceId", q.param("carFenceId", "")));
        f.name = q.param("name", f.name);
        f.points = q.param("points", f.points);
        f.radius = circleRadius(q, f.radius);
        f.fenceType = q.intParam("fenceType", f.fenceType);
        f.areaName = q.param("areaName", f.areaName);
        f.areaId = q.param("areaId", f.areaId);
        f.inSwitch = !"false".equals(q.param("inSwitch", String.valueOf(f.inSwitch)));
        f.outSwitch = !"false".equals(q.param("outSwitch", String.valueOf(f.outSwitch)));
        return ok("ok");
    }

    private PlaceGroup placeGroup(Request q) {
        PlaceGroup g = s.placeGroups.get(q.param("placeGroupId", ""));
        if (g == null || !g.entId.equals(viewEnt(q.account))) throw new ApiError("1031", "No such group");
        return g;
    }

    private Object updatePlaceGroup(Request q) {
        placeGroup(q).name = q.param("name", placeGroup(q).name);
        return ok("ok");
    }

    private Object deletePlaceGroup(Request q) {
        s.placeGroups.remove(placeGroup(q).id);
        return ok("ok");
    }

    private Object updatePlace(Request q) {
        defaultGroup(q);
        for (PlaceGroup g : s.placeGroups.values()) {
            if (!g.entId.equals(viewEnt(q.account))) continue;
            for (Place p : g.places) {
                if (!p.id.equals(q.param("placeId"))) continue;
                p.name = q.param("name", p.name);
                p.remark = q.param("remark", p.remark);
                p.iconType = q.intParam("iconType", p.iconType);
                p.lat = Double.parseDouble(q.param("lat", String.valueOf(p.lat)));
                p.lon = Double.parseDouble(q.param("lon", String.valueOf(p.lon)));
                String to = q.param("placeGroupId");
                if (to != null && !to.equals(g.id) && s.placeGroups.containsKey(to)) {
                    g.places.remove(p);
                    s.placeGroups.get(to).places.add(p);
                }
                return ok("ok");
            }
        }
        throw new ApiError("1032", "No such place");
    }

    // ------------------------------------------------------------------ more of customers, cars and fences

    private Object updateEnterprise(Request q) {
        Ent e = target(q, "entId");
        if (q.account.userType == 2) throw new ApiError("1005", "Not available to a device account");
        e.name = q.param("entName", e.name);
        e.linkMan = q.param("linkMan", e.linkMan);
        e.phone = q.param("phone", e.phone);
        e.email = q.param("email", e.email);
        e.address = q.param("address", e.address);
        return ok("ok");
    }

    /** The owners of a car, from its customer up to the account's own. */
    private Object owners(Request q) {
        Car c = car(q);
        List<Object> out = new ArrayList<>();
        Ent root = s.rootEnt(q.account);
        for (Ent e = s.ents.get(c.entId); e != null; e = root != null && e.id.equals(root.id) ? null : s.ents.get(e.parentId)) {
            out.add(0, obj("entName", e.name));
            if (root == null) break;
        }
        return ok(out);
    }

    private Object expiringCars(Request q) {
        List<Object> list = new ArrayList<>();
        for (Car c : fleetCars(q)) {
            long days = (c.serviceTime - s.start) / FleetState.DAY;
            if (days <= 30) list.add(obj("machineName", c.name, "imei", c.imei, "serviceDay", String.valueOf(days)));
        }
        return ok(obj("expiredCount", String.valueOf(list.size()), "expiredTime", time(s.start + 30 * FleetState.DAY),
                "cardList", list));
    }

    /** The cars that a fence may be bound to, each marked whether it is. */
    private Object fenceCars(Request q) {
        Fence f = fence(q, q.param("carFenceId", ""));
        boolean sub = !"false".equals(q.param("recursion", "true"));
        List<Object> out = new ArrayList<>();
        for (Car c : s.visibleCars(q.account, q.param("entId"), sub)) {
            if (!matches(c, q.param("name"))) continue;
            Map<String, Object> m = device(c);
            m.put("boundFence", c.fenceIds.contains(f.id));
            out.add(m);
        }
        return ok(out);
    }

    // ------------------------------------------------------------------ alarm switches and daily mileage

    private Map<Integer, Boolean> switches(Account a) {
        return s.alarmSwitches.computeIfAbsent(a.userName, k -> {
            Map<Integer, Boolean> m = new LinkedHashMap<>();
            for (int type = 1; type <= 10; type++) m.put(type, true);
            return m;
        });
    }

    private Object alarmSwitches(Request q) {
        List<Object> out = new ArrayList<>();
        for (Map.Entry<Integer, Boolean> e : switches(q.account).entrySet()) {
            out.add(obj("type", e.getKey(), "isOpen", e.getValue(), "value", e.getValue() ? "1" : "0"));
        }
        return ok(out);
    }

    /** A car's mileage per day in the time range, from its track, in metres as the app reads it. */
    private Object mileageByDay(Request q) {
        Car c = car(q);
        Map<String, double[]> days = new LinkedHashMap<>();
        for (Point p : points(c, q)) {
            double[] range = days.computeIfAbsent(time(p.time).substring(0, 10), k -> new double[]{p.mileage, p.mileage});
            range[1] = p.mileage;
        }
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, double[]> e : days.entrySet()) {
            out.add(obj("day", e.getKey(), "mileage", Math.round((e.getValue()[1] - e.getValue()[0]) * 1000)));
        }
        return ok(out);
    }
}
