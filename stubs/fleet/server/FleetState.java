// Stand-in for the fleet platform's data: the in-memory state of FleetServer, seeded with a small fleet.
package fleet.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The platform's state in memory: enterprises (customers) in a tree, accounts, car groups, cars
 * with their last status and several days of track points, alarms, fences, points of interest, commands
 * sent and their results, messages and announcements. The constructor seeds a small fleet.
 */
final class FleetState {

    static final long HOUR = 3600_000L;
    static final long DAY = 24 * HOUR;
    /** The app's alarm type of an over-speed (AlarmTypeConfig). */
    static final int OVER_SPEED = 2;

    /** An enterprise (a customer): a dealer, a fleet or an ordinary customer. */
    static final class Ent {
        String id, name, parentId, linkMan, phone, email, address;
        int entType;
        /** Point cards on the account (import and renewal cards). */
        int importCards, renewCards;
    }

    /** A login account. userType 1 = dealer or fleet user, 2 = device (personal) account, 3 = customer. */
    static final class Account {
        long userId;
        String userName, password, nickName, objectId, imageUrl = "";
        int userType, entType;
        boolean superAdmin;
    }

    static final class CarGroup {
        long id;
        String entId, name;
    }

    static final class Car {
        String id, imei, name, carNO, entId, simNO, iccid, fuelConsumption = "8.5";
        long groupId;
        int machineType, carType, machineTypeAscription;
        String machineTypeName;
        /** The device photo's stored path and the custom map icon's address, as the app saved them. */
        String imagePath, customCarTypeUrl;
        long activeTime, serviceTime;
        boolean activated = true;
        /** Live status. */
        double lat, lon;
        int speed, dir, accStatus;
        long pointTime, heartTime;
        double totalMileage;
        boolean online;
        /** The oil/power relay, as the app reads it: "1" connected, "0" cut. */
        String oilStatus = "1";
        /** Whether the car carries sensors (voltage, fuel, load, temperature, door) and reports OBD values. */
        boolean sensors;
        List<Point> track = new ArrayList<>();
        /** Fences bound to this car. */
        List<String> fenceIds = new ArrayList<>();
    }

    static final class Point {
        long time;
        double lat, lon, mileage;
        int speed, dir, acc;
        /** A car with sensors reports these too: battery volts, litres in the tank, load (kg), temperature and humidity in hundredths. */
        double volt, fuel;
        int load, temp, humid;
    }

    static final class Alarm {
        String id, carId, remark;
        int type;
        long time;
        double lat, lon;
        int speed;
        boolean read;
        /** The files that the car's camera sent with the alarm (photos .jpg, clips .mp4), served under mediaBase. */
        List<String> media = new ArrayList<>();
    }

    /** Where the platform serves the alarms' media (set once the stand-in is bound). */
    String mediaBase = "";

    static final class Fence {
        String id, entId, name, points, areaName, areaId;
        int fenceType, radius;
        boolean inSwitch = true, outSwitch = true, fleet;
        String speedLimit = "";
    }

    static final class PlaceGroup {
        String id, entId, name;
        List<Place> places = new ArrayList<>();
    }

    static final class Place {
        String id, name, remark = "";
        int iconType, sequence;
        double lat, lon;
    }

    /** A command known to a machine type, with its parameters. */
    static final class Order {
        String id, name, orderValue;
        int controlType;
        List<String[]> params = new ArrayList<>(); // key, name, default value, type, whether required
    }

    /** A command sent to a car: state as the app reads it, 2 sent, 4 succeeded (answered), 5 waiting (car offline). */
    static final class OrderLog {
        String serNO, carId, orderId, orderName, orderValue, response = "";
        long sendTime, respTime;
        int state, controlType;
        boolean online;
        /** A capture command's photos, one a camera channel of the car's model, taken where the car was when it answered. */
        List<String> media = new ArrayList<>();
        double lat, lon;
    }

    /** A car's alarm setting: whether it is on, and its value (a speed, seconds, volts...). */
    static final class CarAlarm {
        boolean open;
        String value = "";
    }

    /** A platform message (inbox digest). */
    static final class Message {
        String id, entId, title, content;
        int minorKind;
        /** What the inbox opens: 3 maintenance reminder, 4 renewal notice, 7 platform notice. */
        int primaryKind;
        /** The announcement that a platform notice (7) opens; other messages open themselves (null). */
        String detailId;
        long time;
        boolean read;
    }

    /** A system announcement (proclamat) or an activity announcement. */
    static final class Notice {
        String id, title, subTitle, content;
        long time;
        boolean activity, popUp;
        List<String> readBy = new ArrayList<>(), deletedBy = new ArrayList<>(), notRemindBy = new ArrayList<>();
    }

    /** A user's feedback and the platform's reply to it, which the reply push (type 5) names. */
    static final class Reply {
        String id, userName, feedback, reply;
        long time, replyTime;
    }

    /** The stand-in's start, on a whole second as the platform's times are, so that a time handed back in seconds still takes in the point that it names. */
    final long start = System.currentTimeMillis() / 1000 * 1000;
    final Map<String, Ent> ents = new LinkedHashMap<>();
    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, Account> sessions = new LinkedHashMap<>();
    final Map<Long, CarGroup> groups = new LinkedHashMap<>();
    final Map<String, Car> cars = new LinkedHashMap<>();
    final List<Alarm> alarms = new ArrayList<>();
    final Map<String, Fence> fences = new LinkedHashMap<>();
    final Map<String, PlaceGroup> placeGroups = new LinkedHashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<String, OrderLog> orderLogs = new LinkedHashMap<>();
    final List<Message> messages = new ArrayList<>();
    final List<Notice> notices = new ArrayList<>();
    final List<Reply> replies = new ArrayList<>();
    /** A driver of a fleet. */
    static final class Driver {
        String id, entId, firstName, lastName, phone, licenseNo, birthDate, licenseExpiryDate;
    }

    final List<Driver> drivers = new ArrayList<>();
    /** Saved preferences per account: preference id to value. */
    final Map<String, Map<String, String>> preferences = new LinkedHashMap<>();
    /** Each account's last reported time zone offset (seconds) and device id. */
    final Map<String, String> deviceInfo = new LinkedHashMap<>();
    /** Per account: alarm type to whether its notices are on. */
    final Map<String, Map<Integer, Boolean>> alarmSwitches = new LinkedHashMap<>();
    /** Per car: alarm type to its setting (carAlarmSwitch). */
    final Map<String, Map<Integer, CarAlarm>> carAlarms = new LinkedHashMap<>();
    /** The app version that the platform publishes. */
    String latestAppVersion = "1.0";
    /** Push client ids bound per account. */
    final Map<String, String> pushClients = new LinkedHashMap<>();
    final Map<String, Map<String, Object>> pushSettings = new LinkedHashMap<>();
    /** A voice recording uploaded by a device. */
    static final class VoiceRecord {
        String id, carId;
        long time;
        int seconds;
        boolean read;
    }

    /** A task that packs a car's voice recordings of a time range for download: ready at readyTime, kept until expireTime. */
    static final class VoiceTask {
        String id, carId, name;
        long from, to, createTime, readyTime, expireTime;
        boolean failed;
    }

    /** A device's monthly data use: minorKind 2 broadband, any other the SIM's data flow. */
    static final class DataUsage {
        String carId;
        int minorKind;
        double freeMb, paidMb;
        long time;
    }

    /** A camera channel of a video-capable device model. */
    static final class Channel {
        int machineType, number;
        String name;
        boolean live, playback;
    }

    final List<VoiceRecord> voices = new ArrayList<>();
    final List<VoiceTask> voiceTasks = new ArrayList<>();
    final List<DataUsage> dataUsages = new ArrayList<>();
    final List<Channel> channels = new ArrayList<>();
    /** When each car's upgraded service version ends (car id to time). */
    final Map<String, Long> upgradeEnds = new LinkedHashMap<>();
    /** A sensor event of a car at a track point: a door opened and closed, a refuel or fuel drop, a snapshot, a scanned bar code. */
    static final class Event {
        String id, carId, text;
        long time, endTime;
        double lat, lon, amount;
        int number;
    }

    /** A sub-tag (Bluetooth label) bound to a car, with the readings of its probe. */
    static final class Label {
        long id;
        String carId, name, tagId;
        int power, tempOffset;

        /** The sub-tag as the app's lists read it. */
        Map<String, Object> json() {
            return FleetServer.obj("labelId", id, "tagName", name, "tagId", tagId, "power", power, "parent", false,
                    "allowDel", true, "remoteControlState", 0);
        }
    }

    final List<Event> doors = new ArrayList<>();
    final List<Event> fuelEvents = new ArrayList<>();
    final List<Event> captures = new ArrayList<>();
    final List<Event> barCodes = new ArrayList<>();
    final List<Label> labels = new ArrayList<>();
    /** Days of track that the seed makes, back to now. */
    static final int TRACK_DAYS = 8;
    private long nextId = 5000;

    synchronized String newId() {
        return String.valueOf(++nextId);
    }

    FleetState() {
        seed();
    }

    // ------------------------------------------------------------------ seed

    private void seed() {
        Ent dealer = ent("100", "Harbour Dealer Co.", null, 1, "Lena Ward", "555-0100", "dealer@fleet.test", "1 Harbour Road");
        dealer.importCards = 20;
        dealer.renewCards = 12;
        Ent fleet = ent("200", "Northline Logistics", "100", 2, "Omar Reyes", "555-0200", "ops@northline.test", "20 Depot Street");
        Ent shop = ent("300", "Riverside Florist", "100", 3, "Mia Chen", "555-0300", "mia@florist.test", "3 River Lane");
        ent("310", "Riverside Deliveries", "300", 3, "Ted Chen", "555-0310", "ted@florist.test", "5 River Lane");
        ent("210", "Northline East Depot", "200", 3, "Ada Park", "555-0210", "east@northline.test", "22 Depot Street");

        account(1, FleetServer.DEALER_ACCOUNT, FleetServer.DEALER_PASSWORD, "Harbour Dealer", 1, 1, dealer.id);
        account(2, FleetServer.FLEET_ACCOUNT, FleetServer.FLEET_PASSWORD, "Northline Logistics", 1, 2, fleet.id);
        account(3, FleetServer.CUSTOMER_ACCOUNT, FleetServer.CUSTOMER_PASSWORD, "Riverside Florist", 3, 3, shop.id);
        account(4, FleetServer.DEMO_ACCOUNT, FleetServer.DEMO_PASSWORD, "Demo", 3, 3, shop.id);

        group(1, "100", "Stock");
        group(2, "200", "Trucks");
        group(3, "200", "Vans");
        group(4, "300", "Delivery");
        group(5, "310", "Default");
        group(6, "210", "East");

        car("1001", "860000000000011", "Stock tracker A", "", "100", 1, 22.560, 114.050, 0, true, true);
        car("1002", "860000000000012", "Stock tracker B", "", "100", 1, 22.540, 114.030, 0, false, false);
        car("2001", "860000000000021", "Truck 21", "NL-2101", "200", 2, 22.545, 114.060, 46, true, true);
        car("2002", "860000000000022", "Truck 22", "NL-2102", "200", 2, 22.530, 114.080, 0, true, true);
        car("2003", "860000000000023", "Van 23", "NL-2303", "200", 3, 22.520, 114.100, 0, false, true);
        car("3001", "860000000000031", "Florist van", "RF-301", "300", 4, 22.550, 114.120, 32, true, true);
        car("3101", "860000000000041", "Courier bike", "RD-41", "310", 5, 22.570, 114.110, 0, true, true);
        car("2101", "860000000000051", "East van", "NE-2101", "210", 6, 22.535, 114.075, 38, true, true);
        // The personal account is the device account of the florist's van: it logs in with its IMEI's car.
        Account personal = account(5, FleetServer.PERSONAL_ACCOUNT, FleetServer.PERSONAL_PASSWORD, "Florist van", 2, 0, "3001");
        personal.objectId = "3001";
        cars.get("1002").activated = false;
        cars.get("3001").serviceTime = start + 9 * DAY; // expiring soon
        cars.get("2002").serviceTime = start + 25 * DAY;
        // A device account whose one device's service has ended: its map shows the expiry banner.
        account(6, FleetServer.EXPIRED_ACCOUNT, FleetServer.EXPIRED_PASSWORD, "Courier bike", 2, 0, "3101");
        cars.get("3101").serviceTime = start - 5 * DAY;

        int n = 0;
        for (Car car : cars.values()) {
            if (!car.activated) continue;
            // numbered as the app's alarm types: 2 over speed, 10 main power cut, 3 in or out of a fence
            alarm(car, OVER_SPEED, 3 * HOUR + n * 600_000L, "Over speed", n % 2 == 0);
            alarm(car, 10, 5 * HOUR + n * 300_000L, "Power cut", false);
            alarm(car, 3, 26 * HOUR + n * 900_000L, "Leave fence", true);
            n++;
        }
        // the dealer's tracker 1001 sent its camera's files with two alarms: one photo, and two photos with a clip
        alarm(cars.get("1001"), 1, HOUR, "SOS", false).media.add("1001-sos.jpg");
        alarm(cars.get("1001"), OVER_SPEED, 2 * HOUR, "Over speed", false).media.addAll(List.of("1001-front.jpg", "1001-cabin.jpg", "1001-front.mp4"));
        // an over-speed of a past day, for the statistics that end at yesterday
        alarm(cars.get("1001"), OVER_SPEED, 2 * DAY, "Over speed", true);

        Fence depot = new Fence();
        depot.id = "7001";
        depot.entId = "200";
        depot.name = "Depot";
        depot.fenceType = 0;
        depot.radius = 500;
        depot.points = "114.06,22.545";
        depot.fleet = true;
        fences.put(depot.id, depot);
        cars.get("2001").fenceIds.add(depot.id);
        Fence market = new Fence();
        market.id = "7002";
        market.entId = "300";
        market.name = "Flower market";
        market.fenceType = 1;
        market.points = "114.115,22.55;114.125,22.555;114.128,22.545";
        fences.put(market.id, market);

        PlaceGroup pg = new PlaceGroup();
        pg.id = "8001";
        pg.entId = "200";
        pg.name = "Customers";
        placeGroups.put(pg.id, pg);
        pg.places.add(place("8101", "North warehouse", 22.58, 114.07));
        pg.places.add(place("8102", "Port gate", 22.51, 114.09));
        PlaceGroup pg2 = new PlaceGroup();
        pg2.id = "8002";
        pg2.entId = "300";
        pg2.name = "Suppliers";
        pg2.places.add(place("8201", "Flower market", 22.55, 114.12));
        placeGroups.put(pg2.id, pg2);

        order("9001", "Locate now", "WHERE#", 1);
        order("9002", "Restart device", "RESET#", 4);
        Order interval = order("9003", "Upload interval", "TIMER,{interval}#", 2);
        interval.params.add(new String[]{"interval", "Interval (s)", "30", "4", "false"});
        order("9004", "Cut oil", "RELAY,1#", 3);
        order("9005", "Restore oil", "RELAY,0#", 3);
        // a capture: offered for the models that have camera channels
        order("9006", "Take photo", "PHOTO#", 1);

        Driver driver = new Driver();
        driver.id = "9501";
        driver.entId = "200";
        driver.firstName = "Sam";
        driver.lastName = "Okafor";
        driver.phone = "555-0211";
        driver.licenseNo = "DL-2211";
        driver.birthDate = "1985-04-12";
        driver.licenseExpiryDate = "2029-04-12";
        drivers.add(driver);

        message("200", "Service renewal", "Truck 22's service ends next month.", 1, 4, 2 * HOUR);
        message("200", "Maintenance due", "Truck 21 is due for maintenance at 20000 km.", 6, 3, 20 * HOUR);
        message("300", "Service renewal", "Florist van's service ends in 9 days.", 1, 4, 4 * HOUR);
        message("100", "New statistics", "A new driving overview is in the statistics.", 2, 7, 50 * HOUR).detailId = "6002";
        message("100", "Platform maintenance", "The platform is maintained on Sunday night.", 5, 7, 5 * HOUR).detailId = "6001";

        for (Car car : cars.values()) {
            if (!car.online || car.track.isEmpty()) continue;
            for (int i = 0; i < 6; i++) voice(car, (6 - i) * 3 * HOUR, 5 + i * 7, i < 4);
        }
        voiceTask("2001", "Morning run", start - 18 * HOUR, start - 12 * HOUR, start - 2 * HOUR, false);
        voiceTask("2001", "Last hours", start - 6 * HOUR, start, start + 2 * 60_000L, false);
        voiceTask("3001", "Deliveries", start - 9 * HOUR, start - 3 * HOUR, start - 5 * HOUR, true);

        dataUsage("2001", 2, 2048, 310.5);
        dataUsage("2002", 2, 2048, 0);
        dataUsage("2001", 1, 512, 64.2);
        dataUsage("2003", 1, 512, 12.8);
        dataUsage("3001", 1, 300, 0);

        channel(106, 1, "Front", true, true);
        channel(106, 2, "Cabin", true, true);
        channel(106, 3, "Rear", true, true);
        channel(106, 4, "Cargo", false, true);
        channel(100, 1, "Front", true, true);
        channel(100, 2, "Cabin", true, false);
        // the florist's van (model 105) and the trackers and vans of model 101, whose cards offer live video and playback too
        // (the app's card shows the account's video features for every model)
        channel(105, 1, "Front", true, true);
        channel(105, 2, "Cargo", true, true);
        channel(101, 1, "Front", true, true);

        upgradeEnds.put("2001", start + 12 * DAY);
        upgradeEnds.put("2002", start + HOUR);
        upgradeEnds.put("2003", start - 3 * DAY);
        upgradeEnds.put("3001", start + 40 * DAY);
        message("200", "Monthly broadband", "Broadband data use of the month.", 2, 9, 6 * HOUR);
        message("200", "Monthly SIM data", "SIM data use of the month.", 1, 9, 7 * HOUR);
        message("200", "Version upgrade", upgradeCounts("200"), 1, 10, 8 * HOUR);

        for (String id : new String[]{"1001", "2001", "3001"}) sensors(cars.get(id));

        notice("6001", "Platform maintenance", "Sunday 02:00-04:00", "The platform is maintained on Sunday night.", false, true, 5 * HOUR);
        notice("6002", "New statistics", "Driving overview", "A new driving overview is in the statistics.", false, false, 50 * HOUR);
        notice("6003", "Spring offer", "Renewal cards", "Renewal cards are discounted this month.", true, false, 10 * HOUR);
        Reply reply = new Reply();
        reply.id = "4101";
        reply.userName = FleetServer.DEALER_ACCOUNT;
        reply.feedback = "The replay of Stock tracker A stops at midnight.";
        reply.reply = "A replay covers one range at a time: choose the next day in the calendar to go on.";
        reply.time = start - 30 * HOUR;
        reply.replyTime = start - 2 * HOUR;
        replies.add(reply);
        seedFleetEdition();
    }

    Ent ent(String id, String name, String parentId, int entType, String linkMan, String phone, String email, String address) {
        Ent e = new Ent();
        e.id = id;
        e.name = name;
        e.parentId = parentId;
        e.entType = entType;
        e.linkMan = linkMan;
        e.phone = phone;
        e.email = email;
        e.address = address;
        ents.put(id, e);
        return e;
    }

    private Account account(long userId, String name, String password, String nick, int userType, int entType, String objectId) {
        Account a = new Account();
        a.userId = userId;
        a.userName = name;
        a.password = password;
        a.nickName = nick;
        a.userType = userType;
        a.entType = entType;
        a.objectId = objectId;
        accounts.put(name, a);
        return a;
    }

    private void group(long id, String entId, String name) {
        CarGroup g = new CarGroup();
        g.id = id;
        g.entId = entId;
        g.name = name;
        groups.put(id, g);
    }

    /** A car with TRACK_DAYS days of track points: a loop around its home position until now. */
    private void car(String id, String imei, String name, String carNO, String entId, long groupId,
                     double lat, double lon, int speed, boolean online, boolean moving) {
        Car c = new Car();
        c.id = id;
        c.imei = imei;
        c.name = name;
        c.carNO = carNO;
        c.entId = entId;
        c.groupId = groupId;
        c.machineType = 100 + Integer.parseInt(id) % 7;
        c.machineTypeName = "GT" + c.machineType;
        c.carType = 1;
        c.simNO = "1390000" + id;
        c.iccid = "8986000000000" + id;
        c.activeTime = start - 200 * DAY;
        c.serviceTime = start + 165 * DAY;
        double mileage = 12000 + Integer.parseInt(id);
        long from = start - DAY;
        for (int i = -(TRACK_DAYS - 1) * 24 * 12; moving && i <= 24 * 12; i++) {
            Point p = new Point();
            p.time = from + i * 5 * 60_000L;
            double a = i / 24.0;
            p.lat = lat + 0.01 * Math.sin(a);
            p.lon = lon + 0.01 * (1 - Math.cos(a));
            boolean night = Math.floorMod(Math.floorDiv(i, 12), 24) < 7;
            p.speed = night ? 0 : 20 + Math.floorMod(i * 7, 40);
            p.acc = night ? 0 : 1;
            p.dir = (int) Math.floorMod((long) Math.toDegrees(a) + 90, 360);
            mileage += p.speed / 12.0;
            p.mileage = Math.round(mileage * 10) / 10.0;
            c.track.add(p);
        }
        c.lat = lat;
        c.lon = lon;
        c.totalMileage = mileage;
        if (!c.track.isEmpty()) {
            Point last = c.track.get(c.track.size() - 1);
            c.lat = last.lat;
            c.lon = last.lon;
            c.dir = last.dir;
            c.totalMileage = last.mileage;
        }
        c.speed = online ? speed : 0;
        c.accStatus = online && speed > 0 ? 1 : 0;
        c.online = online;
        c.pointTime = online ? start - 60_000L : start - 3 * DAY;
        c.heartTime = c.pointTime;
        cars.put(id, c);
    }

    /**
     * A car with sensors: each track point gets its battery volts, fuel (the tank filled at the
     * day's first start, a drop of fuel on some nights), load and temperatures; a door opens at
     * every sixth hour's stop, a snapshot is taken and a bar code scanned every four hours on the
     * move; two sub-tags are bound to it.
     */
    private void sensors(Car c) {
        c.sensors = true;
        double fuel = 30;
        int serial = 0;
        for (int i = 0; i < c.track.size(); i++) {
            Point p = c.track.get(i), prev = i == 0 ? p : c.track.get(i - 1);
            fuel -= (p.mileage - prev.mileage) * Double.parseDouble(c.fuelConsumption) / 100;
            if (p.acc == 1 && prev.acc == 0) {
                fuelEvent(c, p, 60 - fuel, 1);
                fuel = 60;
            } else if (p.acc == 0 && i % (3 * 24 * 12) == 30) {
                fuelEvent(c, p, 8, 2);
                fuel -= 8;
            }
            p.fuel = Math.round(Math.max(0, fuel) * 10) / 10.0;
            p.volt = p.acc == 1 ? 13.8 - (i % 5) * 0.05 : 12.6 - (i % 12) * 0.02;
            p.load = p.acc == 1 ? 800 + (i % 9) * 50 : 0;
            p.temp = (int) Math.round(400 + 150 * Math.sin(i / 36.0));
            p.humid = (int) Math.round(6000 + 800 * Math.cos(i / 48.0));
            // Door contacts are numbered from 0, as the door list reads them: the rear door is door 1.
            if (i % 72 == 30) doors.add(event(c, p, p.time + 8 * 60_000L, 0, "Rear door", 0));
            if (i % 48 == 20 && p.speed > 0) {
                captures.add(event(c, p, p.time, 1, "Front", 0));
                barCodes.add(event(c, p, p.time, 0, (c.carNO.isEmpty() ? c.imei.substring(9) : c.carNO) + "-" + (++serial), 0));
            }
        }
        label(c, "Cold box", 0);
        label(c, "Cabin", 1800);
    }

    private Event event(Car c, Point p, long endTime, int number, String text, double amount) {
        Event e = new Event();
        e.id = newId();
        e.carId = c.id;
        e.time = p.time;
        e.endTime = endTime;
        e.lat = p.lat;
        e.lon = p.lon;
        e.number = number;
        e.text = text;
        e.amount = Math.round(amount * 10) / 10.0;
        return e;
    }

    /** A refuel (kind 1) or a fuel drop (kind 2) of the litres at the point. */
    private void fuelEvent(Car c, Point p, double litres, int kind) {
        fuelEvents.add(event(c, p, p.time + 5 * 60_000L, kind, kind == 1 ? "Refuel" : "Fuel drop", litres));
    }

    private void label(Car c, String name, int tempOffset) {
        Label l = new Label();
        l.id = Long.parseLong(newId());
        l.carId = c.id;
        l.name = name;
        l.tagId = String.format("C1:%s:%02X", c.id, labels.size());
        l.power = 90 - labels.size() * 7;
        l.tempOffset = tempOffset;
        labels.add(l);
    }

    private Alarm alarm(Car car, int type, long ago, String remark, boolean read) {
        Alarm a = new Alarm();
        a.id = newId();
        a.carId = car.id;
        a.type = type;
        a.time = start - ago;
        a.lat = car.lat;
        a.lon = car.lon;
        a.speed = type == OVER_SPEED ? 95 : 0;
        a.remark = remark;
        a.read = read;
        alarms.add(a);
        return a;
    }

    private Place place(String id, String name, double lat, double lon) {
        Place p = new Place();
        p.id = id;
        p.name = name;
        p.lat = lat;
        p.lon = lon;
        return p;
    }

    private Order order(String id, String name, String value, int controlType) {
        Order o = new Order();
        o.id = id;
        o.name = name;
        o.orderValue = value;
        o.controlType = controlType;
        orders.put(id, o);
        return o;
    }

    private Message message(String entId, String title, String content, int minorKind, int primaryKind, long ago) {
        Message m = new Message();
        m.id = newId();
        m.entId = entId;
        m.title = title;
        m.content = content;
        m.minorKind = minorKind;
        m.primaryKind = primaryKind;
        m.time = start - ago;
        messages.add(m);
        return m;
    }

    private void voice(Car car, long ago, int seconds, boolean read) {
        VoiceRecord v = new VoiceRecord();
        v.id = newId();
        v.carId = car.id;
        v.time = start - ago;
        v.seconds = seconds;
        v.read = read;
        voices.add(v);
    }

    private void voiceTask(String carId, String name, long from, long to, long readyTime, boolean failed) {
        VoiceTask t = new VoiceTask();
        t.id = newId();
        t.carId = carId;
        t.name = name;
        t.from = from;
        t.to = to;
        t.createTime = Math.min(readyTime, start) - 10 * 60_000L;
        t.readyTime = readyTime;
        t.expireTime = readyTime + 7 * DAY;
        t.failed = failed;
        voiceTasks.add(t);
    }

    private void dataUsage(String carId, int minorKind, double freeMb, double paidMb) {
        DataUsage d = new DataUsage();
        d.carId = carId;
        d.minorKind = minorKind;
        d.freeMb = freeMb;
        d.paidMb = paidMb;
        d.time = start - minorKind * HOUR;
        dataUsages.add(d);
    }

    private void channel(int machineType, int number, String name, boolean live, boolean playback) {
        Channel c = new Channel();
        c.machineType = machineType;
        c.number = number;
        c.name = name;
        c.live = live;
        c.playback = playback;
        channels.add(c);
    }

    /** An upgrade reminder's counts for the enterprise: its upgraded cars left (not yet ended), then those ending within 30 days. */
    private String upgradeCounts(String entId) {
        int left = 0, ending = 0;
        for (Map.Entry<String, Long> e : upgradeEnds.entrySet()) {
            if (!cars.get(e.getKey()).entId.equals(entId) || e.getValue() < start) continue;
            left++;
            if (e.getValue() - start <= 30 * DAY) ending++;
        }
        return "total=" + left + ";exp=" + ending;
    }

    private void notice(String id, String title, String subTitle, String content, boolean activity, boolean popUp, long ago) {
        Notice n = new Notice();
        n.id = id;
        n.title = title;
        n.subTitle = subTitle;
        n.content = content;
        n.activity = activity;
        n.popUp = popUp;
        n.time = start - ago;
        notices.add(n);
    }

    // ------------------------------------------------------------------ queries

    /** The enterprise and all below it. */
    List<String> entTree(String rootId) {
        List<String> out = new ArrayList<>();
        if (rootId == null || !ents.containsKey(rootId)) return out;
        out.add(rootId);
        for (int i = 0; i < out.size(); i++) {
            for (Ent e : ents.values()) {
                if (out.get(i).equals(e.parentId)) out.add(e.id);
            }
        }
        return out;
    }

    List<Ent> children(String entId) {
        List<Ent> out = new ArrayList<>();
        for (Ent e : ents.values()) {
            if (entId != null && entId.equals(e.parentId)) out.add(e);
        }
        return out;
    }

    /** The root enterprise of the account's view (a device account has none). */
    Ent rootEnt(Account a) {
        return a.userType == 2 ? null : ents.get(a.objectId);
    }

    /** Whether the account may see that enterprise. */
    boolean canSee(Account a, String entId) {
        Ent root = rootEnt(a);
        return root != null && entTree(root.id).contains(entId);
    }

    /** The cars an account sees: a device account its own car, an enterprise its tree's (or only its own with sub false). */
    List<Car> visibleCars(Account a, String targetEntId, boolean sub) {
        List<Car> out = new ArrayList<>();
        if (a.userType == 2) {
            Car c = cars.get(a.objectId);
            if (c != null) out.add(c);
            return out;
        }
        String root = targetEntId != null && canSee(a, targetEntId) ? targetEntId : a.objectId;
        List<String> tree = sub ? entTree(root) : List.of(root);
        for (Car c : cars.values()) {
            if (tree.contains(c.entId)) out.add(c);
        }
        return out;
    }

    List<Car> visibleCars(Account a) {
        return visibleCars(a, null, true);
    }

    Car visibleCar(Account a, String carId) {
        for (Car c : visibleCars(a)) {
            if (c.id.equals(carId) || c.imei.equals(carId)) return c;
        }
        return null;
    }

    /** The fleet tab status of a car, as the app reads it: 1 moving, 2 stopped, 3 above 120 km/h, 4 idle (stopped with the ignition on), 5 not activated, 6 offline. */
    static int statusType(Car c) {
        if (!c.activated) return 5;
        if (!c.online) return 6;
        if (c.speed > 120) return 3;
        if (c.speed > 0) return 1;
        return c.accStatus == 1 ? 4 : 2;
    }

    // ------------------------------------------------------------------ fleet edition (FleetEditionRoutes)

    /** The cars whose displacement alarm (the app's alarm switch type 23) is on. */
    final java.util.Set<String> moveAlarmCars = new java.util.LinkedHashSet<>();

    /**
     * The fleet's yard, seeded once the fleet is: a small circle
     * fence bound to Truck 21 around where its track passed twenty minutes before the start, so
     * that a report of today holds the truck's entry and exit.
     */
    void seedFleetEdition() {
        Car truck = cars.get("2001");
        Point p = truck.track.get(truck.track.size() - 5);
        Fence yard = new Fence();
        yard.id = "7003";
        yard.entId = "200";
        yard.name = "Yard";
        yard.fenceType = 0;
        yard.radius = 100;
        yard.points = p.lon + "," + p.lat;
        yard.fleet = true;
        fences.put(yard.id, yard);
        truck.fenceIds.add(yard.id);
    }
}
