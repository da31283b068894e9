// Stand-in for the fleet platform's fleet-report and product-service endpoints: status runs, positions, speed bands, fence crossings, driving and mileage reports and their files (xlsx, pdf), the expired-car list's file, service versions, each answer computed from FleetState and the request.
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

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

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

    /** The status names of the status report's types 0-5, as its file writes them. */
    private static final String[] STATUS_NAMES = {"ACC on", "ACC off", "Speeding", "Idle", "Stopped", "Offline"};

    /** A file answered as its bytes, with its type and the name that its Content-Disposition gives. */
    static final class FileAnswer {
        final String name, type;
        final byte[] bytes;

        FileAnswer(String name, String type, byte[] bytes) {
            this.name = name;
            this.type = type;
            this.bytes = bytes;
        }
    }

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
        server.openRoute("location-service/fleet/position/statusStatisticsDownload", r.download("status", r::statusRows));
        server.openRoute("location-service/fleet/position/drivingStatisticsListDownload", r.download("driving", r::drivingRows));
        server.openRoute("location-service/fleet/position/mileageStatisticsDownload", r.download("mileage", r::mileageRows));
        server.openRoute("location-service/fleet/position/downLoadPosition", r.download("positions", r::positionRows));
        server.openRoute("device-service/fleet/car/getExpireCarListDownload", r.download("expired", r::expiredRows));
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
        return page(runs(q), q);
    }

    private List<Map<String, Object>> runs(Request q) {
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
        return runs;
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
        return page(drivings(q), q);
    }

    private List<Map<String, Object>> drivings(Request q) {
        List<Map<String, Object>> out = new ArrayList<>();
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
        return out;
    }

    /** Per car: the mileage (m) of each day in the range, and the whole range's. */
    private Object mileage(Request q) {
        return page(mileages(q), q);
    }

    private List<Map<String, Object>> mileages(Request q) {
        List<Map<String, Object>> out = new ArrayList<>();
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
        return out;
    }

    // ------------------------------------------------------------------ report files

    private List<Object[]> statusRows(Request q) {
        List<Object[]> rows = new ArrayList<>();
        rows.add(new Object[]{"Status", "Start", "End", "Duration (s)", "Mileage (m)", "Oil (L)"});
        for (Map<String, Object> r : runs(q)) {
            rows.add(new Object[]{STATUS_NAMES[(int) r.get("type")], r.get("startTime"), r.get("endTime"), r.get("duration"), r.get("mileage"), r.get("oil")});
        }
        return rows;
    }

    private List<Object[]> drivingRows(Request q) {
        List<Object[]> rows = new ArrayList<>();
        rows.add(new Object[]{"Car", "Mileage (m)", "Driving (s)", "Idling (s)", "Standing (s)"});
        for (Map<String, Object> r : drivings(q)) {
            rows.add(new Object[]{r.get("machineName"), r.get("allMileage"), r.get("runTime"), r.get("idleTime"), r.get("stillnessTime")});
        }
        return rows;
    }

    private List<Object[]> mileageRows(Request q) {
        List<Object[]> rows = new ArrayList<>();
        rows.add(new Object[]{"Car", "Day", "Mileage (m)"});
        for (Map<String, Object> r : mileages(q)) {
            for (Object day : (List<?>) r.get("mileageStatistics")) {
                rows.add(new Object[]{r.get("machineName"), ((Map<?, ?>) day).get("statisticsTime"), ((Map<?, ?>) day).get("mileage")});
            }
            rows.add(new Object[]{r.get("machineName"), "Total", r.get("allMileage")});
        }
        return rows;
    }

    private List<Object[]> positionRows(Request q) {
        List<Object[]> rows = new ArrayList<>();
        rows.add(new Object[]{"Time", "Latitude", "Longitude", "Speed (km/h)", "ACC"});
        for (Point p : points(car(q), q)) rows.add(new Object[]{time(p.time), p.lat, p.lon, p.speed, p.acc == 1 ? "on" : "off"});
        return rows;
    }

    /** The cars of the expired-car list, as its screen gets them: name, IMEI and the days of service left. */
    @SuppressWarnings("unchecked")
    private List<Object[]> expiredRows(Request q) {
        List<Object[]> rows = new ArrayList<>();
        rows.add(new Object[]{"Car", "IMEI", "Service days left"});
        Map<String, Object> answer = (Map<String, Object>) server.routes.get("device-service/fleet/car/getExpireCarList").handle(q);
        for (Object car : (List<Object>) ((Map<String, Object>) answer.get("data")).get("cardList")) {
            Map<String, Object> c = (Map<String, Object>) car;
            rows.add(new Object[]{c.get("machineName"), c.get("imei"), c.get("serviceDay")});
        }
        return rows;
    }

    /** A report's file: the app's downloader sends no session, so the account is the one that the request's userId names. */
    private FleetServer.Handler download(String name, java.util.function.Function<Request, List<Object[]>> rows) {
        return q -> {
            for (FleetState.Account a : s.accounts.values()) {
                if (String.valueOf(a.userId).equals(q.param("userId"))) q.account = a;
            }
            if (q.account == null) throw new ApiError("401", "Please log in again");
            return file(q, name, rows.apply(q));
        };
    }

    /** The rows as the file that the request's exportType asks for: 2 a workbook (xlsx), else a PDF. */
    private static FileAnswer file(Request q, String name, List<Object[]> rows) {
        String stamp = q.param("startTime", "").replaceAll("\\D", "");
        if (q.intParam("exportType", 1) == 2) {
            return new FileAnswer(name + stamp + ".xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", xlsx(rows));
        }
        return new FileAnswer(name + stamp + ".pdf", "application/pdf", pdf(rows));
    }

    private static String xml(Object value) {
        return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** A workbook of one sheet: the parts that a spreadsheet needs, numbers as numbers and text inline. */
    static byte[] xlsx(List<Object[]> rows) {
        String ns = "http://schemas.openxmlformats.org/", rel = ns + "officeDocument/2006/relationships";
        StringBuilder sheet = new StringBuilder("<worksheet xmlns=\"" + ns + "spreadsheetml/2006/main\"><sheetData>");
        for (Object[] row : rows) {
            sheet.append("<row>");
            for (Object cell : row) {
                sheet.append(cell instanceof Number ? "<c><v>" + cell + "</v></c>" : "<c t=\"inlineStr\"><is><t>" + xml(cell) + "</t></is></c>");
            }
            sheet.append("</row>");
        }
        Map<String, String> parts = new LinkedHashMap<>();
        parts.put("[Content_Types].xml", "<Types xmlns=\"" + ns + "package/2006/content-types\">"
                + "<Default Extension=\"rels\" ContentType=\"application/vnd.openxmlformats-package.relationships+xml\"/>"
                + "<Default Extension=\"xml\" ContentType=\"application/xml\"/>"
                + "<Override PartName=\"/xl/workbook.xml\" ContentType=\"application/vnd.openxmlformats-officedocument.spreadsheetml.sheet.main+xml\"/>"
                + "<Override PartName=\"/xl/worksheets/sheet1.xml\" ContentType=\"application/vnd.openxmlformats-officedocument.spreadsheetml.worksheet+xml\"/></Types>");
        parts.put("_rels/.rels", "<Relationships xmlns=\"" + ns + "package/2006/relationships\"><Relationship Id=\"rId1\" Type=\"" + rel
                + "/officeDocument\" Target=\"xl/workbook.xml\"/></Relationships>");
        parts.put("xl/workbook.xml", "<workbook xmlns=\"" + ns + "spreadsheetml/2006/main\" xmlns:r=\"" + rel
                + "\"><sheets><sheet name=\"Report\" sheetId=\"1\" r:id=\"rId1\"/></sheets></workbook>");
        parts.put("xl/_rels/workbook.xml.rels", "<Relationships xmlns=\"" + ns + "package/2006/relationships\"><Relationship Id=\"rId1\" Type=\"" + rel
                + "/worksheet\" Target=\"worksheets/sheet1.xml\"/></Relationships>");
        parts.put("xl/worksheets/sheet1.xml", sheet.append("</sheetData></worksheet>").toString());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, String> part : parts.entrySet()) {
                zip.putNextEntry(new ZipEntry(part.getKey()));
                zip.write(("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>" + part.getValue()).getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    /** A PDF of landscape A4 pages, 40 rows each, a column for each cell, in Helvetica. */
    static byte[] pdf(List<Object[]> rows) {
        List<String> objects = new ArrayList<>();
        objects.add("<</Type/Catalog/Pages 2 0 R>>");
        objects.add(null); // the page tree, once the pages are known
        objects.add("<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>");
        StringBuilder kids = new StringBuilder();
        int pages = 0;
        for (int from = 0; from < Math.max(1, rows.size()); from += 40, pages++) {
            StringBuilder text = new StringBuilder("BT /F1 9 Tf");
            for (int i = from; i < Math.min(rows.size(), from + 40); i++) {
                Object[] row = rows.get(i);
                for (int k = 0; k < row.length; k++) {
                    String cell = String.valueOf(row[k]).replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
                    text.append(String.format(java.util.Locale.US, " 1 0 0 1 %d %d Tm (%s) Tj", 30 + k * 780 / row.length, 560 - (i - from) * 13, cell));
                }
            }
            String stream = text.append(" ET").toString();
            objects.add("<</Length " + stream.length() + ">>stream\n" + stream + "\nendstream");
            objects.add("<</Type/Page/Parent 2 0 R/MediaBox[0 0 842 595]/Resources<</Font<</F1 3 0 R>>>>/Contents " + objects.size() + " 0 R>>");
            kids.append(objects.size()).append(" 0 R ");
        }
        objects.set(1, "<</Type/Pages/Kids[" + kids + "]/Count " + pages + ">>");
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.size(); i++) {
            xref.append(String.format("%010d 00000 n \n", out.length()));
            out.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        int start = out.length();
        out.append(xref).append("trailer\n<</Size ").append(objects.size() + 1).append("/Root 1 0 R>>\nstartxref\n").append(start).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.ISO_8859_1);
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
