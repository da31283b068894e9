// Stand-in for the fleet platform's customer, device-sale and order endpoints: customers created, moved, deleted and their passwords, devices sold and transferred, and the billing of orders (always unpaid unless a test pays), each answer computed from FleetState and the request.
package fleet.server;

import static fleet.server.FleetServer.obj;
import static fleet.server.FleetServer.ok;

import fleet.server.FleetServer.ApiError;
import fleet.server.FleetServer.Request;
import fleet.server.FleetState.Account;
import fleet.server.FleetState.Car;
import fleet.server.FleetState.CarGroup;
import fleet.server.FleetState.Ent;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The customer and device-sale endpoints of the Me tab's management screens, by path under /app/api/. */
final class CustomerRoutes {

    /** An order made by createOrders: what it buys (an import also for whom and of which model), and whether it was paid or cancelled. */
    static final class Order {
        String orderId, busTradeNo, entId, machineTypeId;
        int type;
        List<String> imeis = new ArrayList<>();
        boolean paid, cancelled;
    }

    private final FleetState s;
    private final SecureRandom random = new SecureRandom();
    /** The orders by their trade number. */
    final Map<String, Order> orders = new LinkedHashMap<>();

    private CustomerRoutes(FleetState state) {
        this.s = state;
    }

    static CustomerRoutes register(FleetServer server) {
        CustomerRoutes r = new CustomerRoutes(server.state);
        r.seed();
        server.route("user-service/enterprise/create", r::createCustomer);
        server.route("user-service/enterprise/transfer", r::moveCustomer);
        server.route("user-service/enterprise/delete", r::deleteCustomer);
        server.route("user-service/enterprise/resetPassword", r::resetPassword);
        server.route("user-service/enterprise/updatePassWord", q -> {
            Account a = r.accountOf(r.customer(q, q.param("entId")));
            String digest = q.param("updatePassword", "");
            if (digest.isEmpty()) throw new ApiError("1003", "Enter a new password");
            a.password = digest;
            return ok("ok");
        });
        server.route("device-service/car/resetPsw", r::resetDevicePassword);
        server.route("device-service/search/queryByImeiBatch", r::carsByImei);
        server.route("device-service/search/batchSalePreCheck", r::saleCheck);
        server.route("device-service/carManager/saleBatch", q -> {
            Ent to = r.customer(q, q.param("entId"));
            List<String> sold = new ArrayList<>();
            for (Car c : r.cars(q, q.param("imeiList", ""), null)) {
                r.move(c, to);
                sold.add(c.imei);
            }
            return ok(obj("success", sold));
        });
        server.route("device-service/carManager/transferBatch", r::transferCars);
        server.route("function-package-service/saas/order/createOrders", r::createOrder);
        server.route("function-package-service/saas/charge/pay", q -> {
            Order o = r.order(q);
            if (o.paid) return ok(obj("busTradeNo", o.busTradeNo, "orderId", o.orderId));
            throw new ApiError("1031", "The payment was not completed: order " + o.orderId + " is unpaid");
        });
        server.route("function-package-service/saas/order/confirmOrder", q -> {
            Order o = r.order(q);
            if (!o.paid) throw new ApiError("1031", "Order " + o.orderId + " is unpaid");
            return ok("ok");
        });
        server.route("function-package-service/saas/order/cancelOrder", q -> {
            Order o = r.order(q);
            if (o.paid) throw new ApiError("1032", "Order " + o.orderId + " is paid and can't be cancelled");
            o.cancelled = true;
            return ok("ok");
        });
        return r;
    }

    /** A dealer's customer without devices, that can be deleted. */
    private void seed() {
        s.ent("400", "Harbour Rentals", "100", 3, "Noor Haddad", "555-0400", "rent@harbour.test", "8 Harbour Road");
    }

    // ------------------------------------------------------------------ customers

    /** A customer below the account's own enterprise (not the enterprise itself). */
    private Ent customer(Request q, String id) {
        Ent e = id == null ? null : s.ents.get(id);
        if (e == null || !s.canSee(q.account, id)) throw new ApiError("1004", "No such customer");
        return e;
    }

    /** The login account of a customer enterprise. */
    private Account accountOf(Ent e) {
        for (Account a : s.accounts.values()) if (a.userType != 2 && e.id.equals(a.objectId)) return a;
        throw new ApiError("1005", "The customer has no login account");
    }

    private Object createCustomer(Request q) {
        Ent parent = customer(q, q.param("parentId", q.account.objectId));
        String userName = q.param("userName", "").trim();
        String name = q.param("entName", "").trim();
        if (name.isEmpty() || userName.isEmpty()) throw new ApiError("1006", "Enter the customer's name and account");
        if (s.accounts.containsKey(userName)) throw new ApiError("1007", "The account " + userName + " already exists");
        Ent e = s.ent(s.newId(), name, parent.id, q.intParam("entType", 3), q.param("linkMan", ""), q.param("phone", ""),
                q.param("email", ""), q.param("address", ""));
        Account a = new Account();
        a.userId = s.accounts.size() + 1;
        for (Account x : s.accounts.values()) a.userId = Math.max(a.userId, x.userId + 1);
        a.userName = userName;
        a.password = q.param("password", "");
        a.nickName = name;
        a.userType = e.entType == 3 ? 3 : 1;
        a.entType = e.entType;
        a.objectId = e.id;
        s.accounts.put(userName, a);
        return ok(obj("entId", e.id));
    }

    private Object moveCustomer(Request q) {
        Ent e = customer(q, q.param("entId"));
        Ent to = customer(q, q.param("newParentId"));
        if (e.id.equals(q.account.objectId)) throw new ApiError("1008", "Your own account can't be moved");
        if (s.entTree(e.id).contains(to.id)) throw new ApiError("1008", "A customer can't be moved below itself");
        e.parentId = to.id;
        return ok(null);
    }

    private Object deleteCustomer(Request q) {
        Ent e = customer(q, q.param("entId"));
        if (e.id.equals(q.account.objectId)) throw new ApiError("1009", "Your own account can't be deleted");
        if (!s.children(e.id).isEmpty()) throw new ApiError("1009", "Delete or move its sub-customers first");
        for (Car c : s.cars.values()) if (c.entId.equals(e.id)) throw new ApiError("1009", "Transfer its devices first");
        s.ents.remove(e.id);
        s.groups.values().removeIf(g -> g.entId.equals(e.id));
        s.accounts.values().removeIf(a -> a.userType != 2 && e.id.equals(a.objectId));
        s.sessions.values().removeIf(a -> a.userType != 2 && e.id.equals(a.objectId));
        return ok("ok");
    }

    /** A new password for the customer's account: three letters and three digits, shown once to the dealer. */
    private Object resetPassword(Request q) {
        Ent e = customer(q, q.param("entId"));
        if (e.id.equals(q.account.objectId)) throw new ApiError("1005", "Change your own password in your settings");
        Account a = accountOf(e);
        StringBuilder pw = new StringBuilder();
        for (int i = 0; i < 6; i++) pw.append(i < 3 ? (char) ('a' + random.nextInt(26)) : (char) ('0' + random.nextInt(10)));
        a.password = pw.toString();
        s.sessions.values().removeIf(x -> x == a);
        return ok(obj("userId", a.userId, "userName", a.userName, "password", a.password, "userType", a.userType,
                "entType", a.entType, "objectId", a.objectId, "entId", a.objectId));
    }

    /** A device's login password: the one given, or when none is, the default 123456 that the app names to the dealer. */
    private Object resetDevicePassword(Request q) {
        Car c = s.visibleCar(q.account, q.param("carId", ""));
        if (c == null) throw new ApiError("1010", "No such device");
        Account a = null;
        for (Account x : s.accounts.values()) if (x.userType == 2 && c.id.equals(x.objectId)) a = x;
        if (a == null) {
            a = new Account();
            a.userId = s.accounts.size() + 1;
            for (Account x : s.accounts.values()) a.userId = Math.max(a.userId, x.userId + 1);
            a.userName = c.imei;
            a.nickName = c.name;
            a.userType = 2;
            a.objectId = c.id;
            s.accounts.put(a.userName, a);
        }
        String pw = q.param("password", "");
        a.password = pw.isEmpty() ? "123456" : pw;
        return ok(null);
    }

    // ------------------------------------------------------------------ devices

    /** The IMEIs of a list (commas, spaces or new lines between them), in order, each once. */
    private static Set<String> imeis(String list) {
        Set<String> out = new LinkedHashSet<>();
        for (String i : list.split("[,;\\s]+")) if (!i.isBlank()) out.add(i.trim());
        return out;
    }

    /** The account's devices among the IMEIs; the others are added to missing when it is given, else refused. */
    private List<Car> cars(Request q, String list, List<String> missing) {
        List<Car> out = new ArrayList<>();
        for (String imei : imeis(list)) {
            Car c = s.visibleCar(q.account, imei);
            if (c != null && c.imei.equals(imei)) out.add(c);
            else if (missing != null) missing.add(imei);
            else throw new ApiError("1010", "No such device: " + imei);
        }
        return out;
    }

    private Object carsByImei(Request q) {
        List<Object> out = new ArrayList<>();
        for (Car c : cars(q, q.param("imeis", ""), new ArrayList<>())) out.add(obj("carId", c.id, "imei", c.imei));
        if (out.isEmpty()) throw new ApiError("1010", "None of these devices is yours");
        return ok(out);
    }

    /** Moves a device to the customer, into its first group (made when it has none). */
    private void move(Car c, Ent to) {
        CarGroup group = null;
        for (CarGroup g : s.groups.values()) if (group == null && g.entId.equals(to.id)) group = g;
        if (group == null) {
            group = new CarGroup();
            for (long id : s.groups.keySet()) group.id = Math.max(group.id, id);
            group.id++;
            group.entId = to.id;
            group.name = "Default";
            s.groups.put(group.id, group);
        }
        c.entId = to.id;
        c.groupId = group.id;
    }

    /** What a sale of the IMEIs to the customer would do: the devices that can go, and why the others can't. */
    private Object saleCheck(Request q) {
        Ent to = customer(q, q.param("targetUserId"));
        List<String> missing = new ArrayList<>();
        List<Object> valid = new ArrayList<>(), invalid = new ArrayList<>();
        for (Car c : cars(q, q.param("imei", ""), missing)) {
            if (c.entId.equals(to.id)) invalid.add(obj("imei", c.imei, "msg", "Already belongs to " + to.name));
            else valid.add(c.imei);
        }
        for (String imei : missing) invalid.add(obj("imei", imei, "msg", "No such device"));
        if (valid.isEmpty() && invalid.isEmpty()) throw new ApiError("1020", "Enter the devices");
        return ok(obj("totalCount", String.valueOf(valid.size() + invalid.size()), "deviceCount", valid.size(),
                "validList", valid, "invalidList", invalid, "type", 3, "targetUserId", to.id, "targetName", to.name));
    }

    /** Transfers the devices to the customer; answers the IMEIs that could not go. */
    private Object transferCars(Request q) {
        Ent to = customer(q, q.param("entId"));
        List<String> failed = new ArrayList<>();
        for (Car c : cars(q, q.param("imeiList", ""), failed)) {
            if (c.entId.equals(to.id)) failed.add(c.imei);
            else move(c, to);
        }
        return ok(failed);
    }

    // ------------------------------------------------------------------ billing

    /** An order for the devices given: kept, so that paying, confirming and cancelling find it. */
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
        Order o = new Order();
        o.orderId = s.newId();
        o.busTradeNo = "T" + o.orderId;
        o.type = type;
        for (Object imei : valid) o.imeis.add(String.valueOf(imei));
        // An import names the customer that gets the devices and their model; a renewal names neither.
        Ent e = q.param("entId", "").isEmpty() ? s.rootEnt(q.account) : customer(q, q.param("entId"));
        o.entId = e == null ? null : e.id;
        o.machineTypeId = q.param("machineTypeId", "");
        orders.put(o.busTradeNo, o);
        return ok(obj("orderId", o.orderId, "busTradeNo", o.busTradeNo, "totalCount", String.valueOf(valid.size() + invalid.size()),
                "deviceCount", valid.size(), "validList", valid, "invalidList", invalid, "totalAmount", String.valueOf(valid.size()),
                "version", q.param("versionId", ""), "type", type, "targetUserId", e == null ? "" : e.id, "targetName", e == null ? "" : e.name));
    }

    private Order order(Request q) {
        Order o = orders.get(q.param("busTradeNo", ""));
        for (Order x : orders.values()) if (o == null && x.orderId.equals(q.param("orderId"))) o = x;
        if (o == null || o.cancelled) throw new ApiError("1030", "No such order");
        return o;
    }

    /** Billing's answer to a payment that a test makes: the order is paid and its devices are activated (1), going to the order's customer as its model, or renewed (2) for a year. */
    void pay(String busTradeNo) {
        Order o = orders.get(busTradeNo);
        if (o == null || o.cancelled || o.paid) throw new IllegalStateException("No unpaid order " + busTradeNo);
        o.paid = true;
        long now = System.currentTimeMillis();
        for (String imei : o.imeis) {
            for (Car c : s.cars.values()) {
                if (!c.imei.equals(imei)) continue;
                if (o.type == 1) {
                    if (o.entId != null) move(c, s.ents.get(o.entId));
                    for (Car m : s.cars.values()) {
                        if (!String.valueOf(m.machineType).equals(o.machineTypeId)) continue;
                        c.machineType = m.machineType;
                        c.machineTypeName = m.machineTypeName;
                    }
                    c.activated = true;
                    c.activeTime = now;
                    c.serviceTime = now + 365 * FleetState.DAY;
                } else if (o.type == 2) {
                    c.serviceTime = Math.max(c.serviceTime, now) + 365 * FleetState.DAY;
                }
            }
        }
    }
}
