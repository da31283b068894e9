// Stand-in for the fleet platform's account endpoints: forgotten password by e-mailed code or service provider, scan-to-approve web login and the account's language, each answer computed from FleetState and the request.
package fleet.server;

import static fleet.server.FleetServer.obj;
import static fleet.server.FleetServer.ok;

import fleet.server.FleetServer.ApiError;
import fleet.server.FleetServer.Request;
import fleet.server.FleetState.Account;
import fleet.server.FleetState.Ent;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** The account endpoints, by path under /app/api/. The forgotten-password steps answer without a session. */
final class AccountRoutes {

    /** How long an e-mailed code and a web login's QR code stay valid. */
    private static final long CODE_LIFE = 10 * 60_000L, QR_LIFE = 2 * 60_000L;

    /** A code e-mailed to reset an account's password, for the phone (uuid) that asked for it. */
    private static final class Code {
        String uuid, code;
        long expires;
    }

    /** A web-platform login waiting for its QR code to be scanned and approved in the app: 0 waiting, 1 scanned, 2 approved, 3 cancelled. */
    private static final class WebLogin {
        String qrId, token;
        long expires;
        int state;
        Account by;
    }

    private final FleetState s;
    private final SecureRandom random = new SecureRandom();
    /** The mails that the platform sent: address to texts, oldest first. */
    final Map<String, List<String>> mails = new LinkedHashMap<>();
    private final Map<String, Code> codes = new LinkedHashMap<>();
    private final Map<String, WebLogin> webLogins = new LinkedHashMap<>();
    /** Each account's language and time zone offset (seconds), as last set. */
    final Map<String, String[]> languages = new LinkedHashMap<>();

    private AccountRoutes(FleetState state) {
        this.s = state;
    }

    static AccountRoutes register(FleetServer server) {
        AccountRoutes r = new AccountRoutes(server.state);
        server.openRoute("user-service/user/findAccount", r::findAccount);
        server.openRoute("user-service/user/captcha/sendCodeToEm", r::sendCode);
        server.openRoute("user-service/user/captcha/resetPwdByEmail", r::resetByEmail);
        server.openRoute("user-service/user/captcha/resetPwdByISP", r::serviceProvider);
        server.route("user-service/qr-login/scan", r::scan);
        server.route("user-service/qr-login/confirm", r::confirm);
        server.route("user-service/qr-login/cancel", r::cancel);
        server.route("user-service/user/setI18n", q -> {
            r.languages.put(q.account.userName, new String[]{q.param("lang", ""), q.param("timeZoneSecond", "0")});
            return ok("ok");
        });
        return r;
    }

    /** A failure with the platform's own result number, which the reset screens tell apart. */
    private static Map<String, Object> fail(int ret, String msg) {
        return obj("ret", ret, "code", String.valueOf(ret), "msg", msg);
    }

    /** The account by its name, or a device account by its device's IMEI; null if none. */
    private Account account(String nameOrImei) {
        if (nameOrImei == null) return null;
        Account a = s.accounts.get(nameOrImei);
        for (Account x : s.accounts.values()) {
            if (a == null && x.userType == 2 && s.cars.containsKey(x.objectId) && s.cars.get(x.objectId).imei.equals(nameOrImei)) a = x;
        }
        return a;
    }

    /** The e-mail address of an enterprise account (a device account has none). */
    private String email(Account a) {
        Ent e = s.rootEnt(a);
        return e == null || e.email == null || e.email.isEmpty() ? null : e.email;
    }

    /** The address as the platform shows it to someone who is not signed in: "mi***@florist.test". */
    private static String masked(String email) {
        int at = email.indexOf('@');
        return email.substring(0, Math.min(2, Math.max(at, 0))) + "***" + email.substring(Math.max(at, 0));
    }

    private Object findAccount(Request q) {
        Account a = account(q.param("userNameOrImei"));
        if (a == null) return fail(-138, "Account does not exist");
        String email = email(a);
        return ok(obj("entEmailSensitive", email == null ? null : masked(email)));
    }

    private Object sendCode(Request q) {
        Account a = account(q.param("userNameOrImei"));
        if (a == null) return fail(-138, "Account does not exist");
        String email = email(a);
        if (email == null) return fail(-20020, "The account has no e-mail address");
        Code c = new Code();
        c.uuid = q.param("uuid", "");
        c.code = String.format("%06d", random.nextInt(1_000_000));
        c.expires = System.currentTimeMillis() + CODE_LIFE;
        codes.put(a.userName, c);
        mails.computeIfAbsent(email, k -> new ArrayList<>()).add("Your verification code for " + a.userName + " is " + c.code
                + ". It is valid for " + CODE_LIFE / 60_000 + " minutes.");
        return ok(null);
    }

    private Object resetByEmail(Request q) {
        Account a = account(q.param("userNameOrImei"));
        if (a == null) return fail(-138, "Account does not exist");
        Code c = codes.get(a.userName);
        if (c == null || c.expires < System.currentTimeMillis() || !c.uuid.equals(q.param("uuid", ""))
                || !c.code.equals(q.param("code", ""))) {
            return fail(-1, "The verification code is wrong or has expired");
        }
        String password = q.param("password", "");
        if (password.isEmpty()) return fail(-1, "Enter a new password");
        codes.remove(a.userName);
        a.password = password;
        return ok(null);
    }

    /** The account's service provider: the enterprise above its own (a device account's is its device's owner). */
    private Object serviceProvider(Request q) {
        Account a = account(q.param("userNameOrImei"));
        if (a == null) return fail(-138, "Account does not exist");
        Ent own = a.userType == 2 ? null : s.ents.get(a.objectId);
        Ent provider = a.userType == 2 ? s.ents.get(s.cars.get(a.objectId).entId) : own.parentId == null ? null : s.ents.get(own.parentId);
        if (provider == null) return ok(null);
        return ok(obj("entName", provider.name, "linkMan", provider.linkMan, "phone", provider.phone,
                "email", provider.email, "address", provider.address));
    }

    // ------------------------------------------------------------------ scan to approve a web login

    /** The web platform's login page asks for a QR login: the text of its QR code, its region and its id after ';'. */
    String openWebLogin() {
        WebLogin w = new WebLogin();
        w.qrId = UUID.randomUUID().toString().replace("-", "");
        w.expires = System.currentTimeMillis() + QR_LIFE;
        webLogins.put(w.qrId, w);
        return "qr-login;internal;" + w.qrId;
    }

    /** Where the web login of that QR code stands: waiting, scanned, approved by an account, or cancelled. */
    String webLoginState(String qr) {
        WebLogin w = webLogins.get(qr.substring(qr.lastIndexOf(';') + 1));
        if (w == null) return "unknown";
        return new String[]{"waiting", "scanned by ", "approved by ", "cancelled by "}[w.state] + (w.by == null ? "" : w.by.userName);
    }

    private WebLogin webLogin(Request q) {
        WebLogin w = webLogins.get(q.param("qrId", ""));
        if (w == null || w.expires < System.currentTimeMillis() || w.state >= 2) {
            throw new ApiError("C05019", "The QR code has expired, refresh it on the web page");
        }
        if (w.state == 1 && w.by != q.account) throw new ApiError("C05019", "The QR code was scanned by another account");
        return w;
    }

    private Object scan(Request q) {
        WebLogin w = webLogin(q);
        w.state = 1;
        w.by = q.account;
        return ok("ok");
    }

    private Object confirm(Request q) {
        WebLogin w = webLogin(q);
        if (w.state != 1) throw new ApiError("C05019", "Scan the QR code first");
        w.state = 2;
        w.token = UUID.randomUUID().toString().replace("-", "");
        s.sessions.put(w.token, q.account);
        return ok("ok");
    }

    private Object cancel(Request q) {
        WebLogin w = webLogin(q);
        w.state = 3;
        w.by = q.account;
        return ok("ok");
    }
}
