// Stand-in for the fleet platform's endpoints of the Me screens: languages, help centre, service versions, device models, point-card transfers and records, event centre, regions and fence settings, each answer computed from FleetState and the request.
package fleet.server;

import static fleet.server.FleetServer.obj;
import static fleet.server.FleetServer.ok;
import static fleet.server.FleetServer.page;
import static fleet.server.FleetServer.parseTime;
import static fleet.server.FleetServer.time;

import com.google.gson.JsonElement;

import fleet.server.FleetServer.ApiError;
import fleet.server.FleetServer.Request;
import fleet.server.FleetState.Account;
import fleet.server.FleetState.Alarm;
import fleet.server.FleetState.Car;
import fleet.server.FleetState.Ent;
import fleet.server.FleetState.Fence;
import fleet.server.FleetState.OrderLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The endpoints of the Me tab's screens, by path under /app/api/. */
final class MeRoutes {

    /** The platform's languages: code, locale, native name, English name. */
    private static final String[][] LANGUAGES = {
            {"zh-Hans", "zh_CN", "简体中文", "Chinese Simplified", "CN"}, {"zh-Hant", "zh_TW", "繁體中文", "Chinese Traditional", "TW"},
            {"en", "en_US", "English", "English", "US"}, {"es", "es_ES", "Español", "Spanish", "ES"},
            {"pt", "pt_BR", "Português", "Portuguese", "BR"}, {"fr", "fr_FR", "Français", "French", "FR"},
            {"de", "de_DE", "Deutsch", "German", "DE"}, {"ru", "ru_RU", "Русский", "Russian", "RU"},
            {"ar", "ar_SA", "العربية", "Arabic", "SA"}, {"ja", "ja_JP", "日本語", "Japanese", "JP"},
    };

    /** Service versions on offer: id, type (1 basic, 2 standard), name, on sale. */
    private static final String[][] VERSIONS = {
            {"1", "1", "Basic tracking", "1"}, {"2", "2", "Standard fleet", "1"}, {"3", "2", "Video fleet", "1"}, {"4", "1", "Legacy", "0"},
    };

    /** Administrative regions: adcode, parent adcode ("" for a province), level, name, initial. */
    private static final String[][] REGIONS = {
            {"440000", "", "1", "Guangdong", "G"}, {"110000", "", "1", "Beijing", "B"}, {"310000", "", "1", "Shanghai", "S"},
            {"440300", "440000", "2", "Shenzhen", "S"}, {"440100", "440000", "2", "Guangzhou", "G"},
            {"110100", "110000", "2", "Beijing City", "B"}, {"310100", "310000", "2", "Shanghai City", "S"},
            {"440304", "440300", "3", "Futian", "F"}, {"440305", "440300", "3", "Nanshan", "N"}, {"440303", "440300", "3", "Luohu", "L"},
            {"440106", "440100", "3", "Tianhe", "T"}, {"110105", "110100", "3", "Chaoyang", "C"}, {"310115", "310100", "3", "Pudong", "P"},
    };

    /** Help-centre titles: id, title, type (1 common questions, 2 manual, 3 features). */
    private static final String[][] HELP_TITLES = {
            {"1", "Common questions", "1"}, {"2", "User manual", "2"}, {"3", "Feature introduction", "3"},
    };

    /** Help-centre articles: id, title id, title, body. */
    private static final String[][] ARTICLES = {
            {"11", "1", "Why is my device offline?", "<p>A device goes offline when it has no signal or no power. Check its SIM card and its power supply.</p>"},
            {"12", "1", "How do I renew a device?", "<p>Open Device management, choose the device and tap Renew. Renewal uses one point card.</p>"},
            {"21", "2", "Watching a device live", "<p>Tap a device on the map and choose Tracking to follow it live.</p>"},
            {"22", "2", "Replaying a track", "<p>Choose Playback, pick a day and press play.</p>"},
            {"31", "3", "Geofences", "<p>Draw a circle, a polygon or an area and bind it to devices to be alarmed when they enter or leave.</p>"},
    };

    /** Risk level of an alarm type in the event centre (1 low, 2 medium, 3 high). */
    private static int riskLevel(int alarmType) {
        return alarmType == 10 ? 3 : alarmType == FleetState.OVER_SPEED ? 2 : 1;
    }

    /** The event-centre group an alarm type falls in. */
    private static String eventGroup(int alarmType) {
        switch (alarmType) {
            case FleetState.OVER_SPEED: return "Driving";
            case 10: return "Power";
            case 3: return "Fence";
            default: return "Other";
        }
    }

    private final FleetState s;
    private final FleetRoutes fleet;
    /** Point-card movements, newest last: ent id, time, card type, flow type (0 out, 1 in), change, balance, operation type (1 grant, 3 transfer), and for a transfer its operator's id and name and the receiving enterprise's name. */
    private final List<Object[]> cardLog = new ArrayList<>();
    /** Handle status of the events by alarm id (1 untreated, 2 in hand, 3 handled); absent = 1. */
    private final Map<String, Integer> handled = new LinkedHashMap<>();

    private MeRoutes(FleetState state, FleetRoutes fleet) {
        this.s = state;
        this.fleet = fleet;
        // Each enterprise's cards came in as one grant when its account was opened.
        for (Ent e : s.ents.values()) {
            if (e.importCards > 0) cardLog.add(new Object[]{e.id, s.start, 1, 1, e.importCards, e.importCards, 1});
            if (e.renewCards > 0) cardLog.add(new Object[]{e.id, s.start, 3, 1, e.renewCards, e.renewCards, 1});
        }
    }

    static void register(FleetServer server) {
        MeRoutes r = new MeRoutes(server.state, server.fleetRoutes);
        server.route("general-service/i18n/languages", r::languages);
        server.route("user-service/user/info", r::userInfo);
        server.route("function-package-service/saas/versionManage/getList", r::versions);
        server.route("device-service/machineSetting/getAll", r::machineTypes);
        server.route("user-service/pointCard/transfer", r::transferCards);
        server.route("user-service/pointCard/queryLog", r::cardLog);
        server.route("user-service/pointCard/pointCardStatistics", r::cardStatistics);
        server.route("alarm-service/eventCenter/getAlarmType", r::eventTypes);
        server.route("alarm-service/eventCenter/app/pageList", r::events);
        server.route("alarm-service/eventCenter/detail", q -> ok(r.event(r.alarm(q.account, q.param("alarmId", "")))));
        server.route("alarm-service/eventCenter/handle", r::handleEvent);
        server.route("multimedia-service/remoteControl/terminalTextAudio", r::speakText);
        server.route("user-service/entAuthConfig/getInfo", q -> ok(obj("configItem", "12")));
        server.route("alarm-service/area/base/data", r::regions);
        server.route("alarm-service/carFenceBound/getBoundGroupV2", r::fenceBoundGroups);
        server.route("general-service/helpCenter/getAppTitle", r::helpTitles);
        server.route("general-service/helpCenter/getArticleByTitle", r::articles);
        server.route("general-service/helpCenter/getArticleById", r::article);
    }

    // ------------------------------------------------------------------ account and catalogue

    private Object languages(Request q) {
        String word = q.param("keyword", "").toLowerCase();
        List<Object> out = new ArrayList<>();
        for (String[] l : LANGUAGES) {
            if (!word.isEmpty() && !(l[0] + " " + l[2] + " " + l[3]).toLowerCase().contains(word)) continue;
            out.add(obj("lang", l[0], "locale", l[1], "nativeName", l[2], "name", l[3],
                    "rtl", "ar".equals(l[0]), "countryAbbreviation", l[4]));
        }
        return ok(out);
    }

    private Ent ent(Request q, String name) {
        String id = q.param(name, q.account.objectId);
        if (!s.canSee(q.account, id)) throw new ApiError("1004", "No such customer");
        return s.ents.get(id);
    }

    private Object userInfo(Request q) {
        Ent e = ent(q, "userId");
        return ok(obj("entName", e.name, "entId", e.id, "entType", e.entType, "linkMan", e.linkMan, "phone", e.phone,
                "email", e.email, "address", e.address, "remark", "", "userName", e.name, "status", 0, "imageUrl", ""));
    }

    /** The device models in use by the fleet, by model number. */
    private Object machineTypes(Request q) {
        Map<Integer, Object> models = new java.util.TreeMap<>();
        for (Car c : s.cars.values()) {
            String id = String.valueOf(c.machineType);
            models.put(c.machineType, obj("machineType", c.machineType, "machineTypeName", c.machineTypeName,
                    "machineTypeId", id, "copyMachineTypeId", id, "protocol", "GT06", "wireless", c.machineType % 2 == 0));
        }
        return ok(new ArrayList<>(models.values()));
    }

    private Object versions(Request q) {
        boolean onSale = "1".equals(q.param("onSale"));
        List<Object> out = new ArrayList<>();
        for (String[] v : VERSIONS) {
            if (onSale && !"1".equals(v[3])) continue;
            List<Object> periods = new ArrayList<>();
            periods.add(obj("periodId", v[0] + "0", "versionId", v[0], "lifetime", 0));
            if ("2".equals(v[1])) periods.add(obj("periodId", v[0] + "1", "versionId", v[0], "lifetime", 1));
            out.add(obj("versionId", v[0], "versionType", Integer.parseInt(v[1]), "versionName", v[2],
                    "agentConfigVO", obj("id", "A" + v[0]), "periodVOList", periods));
        }
        return ok(out);
    }

    // ------------------------------------------------------------------ point cards

    private List<Object[]> cardMoves(Request q) {
        Ent e = ent(q, "targetUserId");
        String cardType = q.param("pointCardType");
        String flow = q.param("type");
        long from = parseTime(q.param("startTime"), 0);
        long to = parseTime(q.param("endTime"), Long.MAX_VALUE);
        List<Object[]> out = new ArrayList<>();
        for (Object[] m : cardLog) {
            long t = (Long) m[1];
            if (!e.id.equals(m[0]) || t < from || t > to) continue;
            if (cardType != null && !cardType.isEmpty() && !cardType.equals(String.valueOf(m[2]))) continue;
            if (flow != null && !flow.isEmpty() && !flow.equals(String.valueOf(m[3]))) continue;
            out.add(m);
        }
        return out;
    }

    private Object cardLog(Request q) {
        List<Object> out = new ArrayList<>();
        for (Object[] m : cardMoves(q)) {
            boolean transfer = m.length > 7;
            out.add(0, obj("createTime", time((Long) m[1]), "pointCardType", m[2], "type", m[3], "changePointCardCount", m[4],
                    "newPointCardCount", m[5], "operaType", m[6], "operaEmployeeId", transfer ? m[7] : q.account.userId,
                    "operaEmployeeName", transfer ? m[8] : q.account.nickName, "targetEntName", transfer ? m[9] : s.ents.get((String) m[0]).name));
        }
        return ok(out);
    }

    /** Moves point cards (1 annual import, 3 annual renewal; the seeded accounts hold no lifetime cards) to a customer, logged out of the one stock and into the other. */
    private Object transferCards(Request q) {
        Ent from = s.rootEnt(q.account);
        Ent to = ent(q, "targetUserId");
        if (from == null || to.id.equals(from.id)) throw new ApiError("1021", "Choose another customer");
        int imports = 0, renewals = 0;
        if (q.body != null && q.body.has("list") && q.body.get("list").isJsonArray()) {
            for (JsonElement e : q.body.getAsJsonArray("list")) {
                int type = e.getAsJsonObject().get("value0").getAsInt(), count = e.getAsJsonObject().get("value1").getAsInt();
                if (type == 1) imports += count;
                else if (type == 3) renewals += count;
                else if (count > 0) throw new ApiError("1022", "Not enough lifetime cards");
            }
        }
        if (imports < 0 || renewals < 0 || imports + renewals == 0) throw new ApiError("1022", "Enter the number of cards");
        if (imports > from.importCards || renewals > from.renewCards) throw new ApiError("1022", "Not enough point cards");
        from.importCards -= imports;
        from.renewCards -= renewals;
        to.importCards += imports;
        to.renewCards += renewals;
        long now = System.currentTimeMillis();
        for (int[] moved : new int[][]{{1, imports, from.importCards, to.importCards}, {3, renewals, from.renewCards, to.renewCards}}) {
            if (moved[1] == 0) continue;
            cardLog.add(new Object[]{from.id, now, moved[0], 0, moved[1], moved[2], 3, q.account.userId, q.account.nickName, to.name});
            cardLog.add(new Object[]{to.id, now, moved[0], 1, moved[1], moved[3], 3, q.account.userId, q.account.nickName, to.name});
        }
        return ok(obj("importCount", imports, "renewCount", renewals));
    }

    private Object cardStatistics(Request q) {
        int in = 0, out = 0;
        for (Object[] m : cardMoves(q)) {
            if ((Integer) m[3] == 1) in += (Integer) m[4];
            else out += (Integer) m[4];
        }
        return ok(obj("incomeCount", String.valueOf(in), "spendingCount", String.valueOf(out)));
    }

    // ------------------------------------------------------------------ event centre

    private List<Alarm> alarms(Account a, List<Car> cars) {
        List<Alarm> out = new ArrayList<>();
        for (Alarm al : s.alarms) {
            for (Car c : cars) if (c.id.equals(al.carId)) out.add(al);
        }
        out.sort((x, y) -> Long.compare(y.time, x.time));
        return out;
    }

    private Alarm alarm(Account a, String id) {
        for (Alarm al : alarms(a, s.visibleCars(a))) if (al.id.equals(id)) return al;
        throw new ApiError("1011", "No such event");
    }

    private Map<String, Object> event(Alarm a) {
        Car c = s.cars.get(a.carId);
        Ent owner = s.ents.get(c.entId);
        return obj("alarmId", a.id, "carId", a.carId, "address", "", "alarmTime", time(a.time), "speed", String.valueOf(a.speed),
                "lat", a.lat, "lon", a.lon, "latc", String.valueOf(a.lat), "lonc", String.valueOf(a.lon),
                "riskLevel", riskLevel(a.type), "handleStatus", handled.getOrDefault(a.id, 1), "machineName", c.name,
                "imei", c.imei, "imageUrl", "", "alarmType", a.type, "machineNameType", c.machineTypeName,
                "userName", owner == null ? "" : owner.name, "imageUrls", VoiceRoutes.mediaUrls(s, a, ".jpg"), "videoUrl", String.join(",", VoiceRoutes.mediaUrls(s, a, ".mp4")));
    }

    /** The alarm types of the account's events, in groups. */
    private Object eventTypes(Request q) {
        Map<String, List<Integer>> groups = new LinkedHashMap<>();
        for (Alarm a : alarms(q.account, s.visibleCars(q.account))) {
            List<Integer> types = groups.computeIfAbsent(eventGroup(a.type), k -> new ArrayList<>());
            if (!types.contains(a.type)) types.add(a.type);
        }
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, List<Integer>> g : groups.entrySet()) out.add(obj("name", g.getKey(), "alarmTypes", g.getValue()));
        return ok(out);
    }

    private static List<String> list(Request q, String name) {
        String v = q.param(name, "");
        return v.isEmpty() ? null : Arrays.asList(v.split(","));
    }

    private Object events(Request q) {
        String entId = q.param("targetUserId");
        List<Car> cars = s.visibleCars(q.account, entId, entId == null || "true".equals(q.param("includeSub")));
        List<String> carIds = list(q, "carId"), types = list(q, "alarmTypes"), risks = list(q, "riskLevels"), states = list(q, "handleStatusList");
        long from = parseTime(q.param("startTime"), 0);
        long to = parseTime(q.param("endTime"), Long.MAX_VALUE);
        List<Object> out = new ArrayList<>();
        for (Alarm a : alarms(q.account, cars)) {
            if (a.time < from || a.time > to) continue;
            if (carIds != null && !carIds.contains(a.carId)) continue;
            if (types != null && !types.contains(String.valueOf(a.type))) continue;
            if (risks != null && !risks.contains(String.valueOf(riskLevel(a.type)))) continue;
            if (states != null && !states.contains(String.valueOf(handled.getOrDefault(a.id, 1)))) continue;
            out.add(event(a));
        }
        return page(out, q);
    }

    /** Sends a text to the car's device to be spoken, recorded as a command that the device answers (an offline one never does). */
    private Object speakText(Request q) {
        Car c = s.visibleCar(q.account, q.param("carId", ""));
        if (c == null) throw new ApiError("1010", "No such device");
        String text = q.param("content", "");
        if (text.isEmpty()) throw new ApiError("1043", "Enter the text to speak");
        OrderLog log = new OrderLog();
        log.serNO = "SN" + s.newId();
        log.carId = c.id;
        log.orderName = "Text to speech";
        log.orderValue = text;
        log.sendTime = System.currentTimeMillis();
        log.online = c.online;
        log.state = c.online ? 2 : 5;
        s.orderLogs.put(log.serNO, log);
        return ok(obj("online", c.online, "serNO", log.serNO));
    }

    private Object handleEvent(Request q) {
        for (JsonElement item : q.body.getAsJsonArray("alarmItems")) {
            Alarm a = alarm(q.account, item.getAsJsonObject().get("alarmId").getAsString());
            handled.put(a.id, 3);
            a.read = true;
        }
        return ok("ok");
    }

    // ------------------------------------------------------------------ fences and regions

    private Object regions(Request q) {
        String parent = q.param("parent", "");
        boolean provinces = "1".equals(q.param("level"));
        List<Object> out = new ArrayList<>();
        for (String[] r : REGIONS) {
            if (provinces ? !"1".equals(r[2]) : !r[1].equals(parent)) continue;
            out.add(obj("adcode", r[0], "level", Integer.parseInt(r[2]), "name", r[3], "initial", r[4]));
        }
        return ok(out);
    }

    /** The customers' cars, in groups by customer, each marked as bound to the fence or not. */
    private Object fenceBoundGroups(Request q) {
        Fence f = s.fences.get(q.param("carFenceId", ""));
        if (f == null || !s.canSee(q.account, f.entId)) throw new ApiError("1012", "No such fence");
        String word = q.param("search", "").toLowerCase();
        String root = q.param("targetObjectId", q.account.objectId);
        List<Object> out = new ArrayList<>();
        for (String entId : s.entTree(s.canSee(q.account, root) ? root : q.account.objectId)) {
            List<Object> bound = new ArrayList<>();
            for (Car c : s.visibleCars(q.account, entId, false)) {
                if (!word.isEmpty() && !(c.name + " " + c.imei).toLowerCase().contains(word)) continue;
                long days = (c.serviceTime - s.start) / FleetState.DAY;
                bound.add(obj("carId", Long.parseLong(c.id), "machineName", c.name, "correlation", c.fenceIds.contains(f.id),
                        "activeTime", time(c.activeTime), "serviceTime", time(c.serviceTime), "customExpireTime", time(c.serviceTime),
                        "serviceState", days < 0 ? 1 : 0, "carStatus", c.activated ? fleet.status(c) : null));
            }
            if (bound.isEmpty()) continue;
            out.add(obj("objectId", entId, "name", s.ents.get(entId).name, "carNum", String.valueOf(bound.size()), "boundCars", bound));
        }
        return ok(out);
    }

    // ------------------------------------------------------------------ help centre

    private Object helpTitles(Request q) {
        List<Object> out = new ArrayList<>();
        for (String[] t : HELP_TITLES) out.add(obj("titleId", t[0], "title", t[1], "type", t[2]));
        return ok(out);
    }

    private static String typeOf(String titleId) {
        for (String[] t : HELP_TITLES) if (t[0].equals(titleId)) return t[2];
        return "1";
    }

    private Object articles(Request q) {
        String titleId = q.param("titleId", "");
        String word = q.param("articleTitle", "").toLowerCase();
        List<Object> out = new ArrayList<>();
        for (String[] a : ARTICLES) {
            if (!titleId.isEmpty() && !titleId.equals(a[1])) continue;
            if (!word.isEmpty() && !a[2].toLowerCase().contains(word)) continue;
            out.add(obj("articleId", a[0], "titleId", a[1], "articleTitle", a[2], "type", typeOf(a[1]), "coverUrl", ""));
        }
        return ok(out);
    }

    private Object article(Request q) {
        String id = q.param("articleId", "");
        for (String[] a : ARTICLES) {
            if (a[0].equals(id)) return ok(obj("articleTitle", a[2], "content", a[3], "images", new ArrayList<>()));
        }
        throw new ApiError("C10001", "No such article");
    }
}
