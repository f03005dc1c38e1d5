/*
 * Answers the app's HTTP API from memory on the loopback address. API paths go through handle,
 * then the synchronized api and dispatch, which check the version, the session sign and the login
 * before routing by path to handlers. Those handlers read catalogue data from data.json and change
 * shared maps of users, sessions, orders, coupons and records. Unlike a live backend, all state
 * lasts only as long as this object. Payment confirmation and the nurse's side of an order happen
 * only through the admin methods or the /admin/ paths.
 */
package stub.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the patient app's own server (BaseData.URL_REQUEST, "https://api.example"), which
 * cannot be reached here. A small in-memory HTTP server on 127.0.0.1 that answers every path of
 * NetService and NetUpload with the envelope {code, msg, data} NetRequest reads, as
 * /work/shared/gaps/backend-api.md sets out: sms codes per phone (printed to stdout), requestAuth
 * ticket + RSA key, RSA login creating a session (sessionId header, apiSecret for the MD5 sign),
 * AES "parameters", -2001/-2002/-7001, cursor (lastId/hasMore) and page (pageNum/hasNextPage)
 * lists, and real state: users, patients, bank card, follows, invites, coupons, temporary and real
 * orders, pay, ratings, cancels, wallet, messages and uploaded files. Catalogue data (services,
 * nurses, departments, banners, events, coupon kinds, banks) comes from stubs/backend/data.json.
 * <p>
 * Point the app at it: {@link #startForApp()} sets the system property "app.url.request" read by
 * com.base.BaseData.URL_REQUEST (call it before BaseData is first loaded). Nothing in the app
 * knows of this class. What neither the app nor this server can do by itself (the pay provider's
 * confirmation, the nurse's side of an order, pushing a message) is done through the admin
 * methods below, or over HTTP at /admin/... (code, markPaid, advance, state, push, order, user).
 */
public final class BackendServer {
    private static final int OK = 0, ERROR = -1, LOGIN = -2001, FROZEN = -2002, VERSION = -7001;
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    private final HttpServer http;
    private final ExecutorService executor;
    private final String url;
    private final JSONObject data;
    private final Random random = new Random();
    private final AtomicLong seq = new AtomicLong(10000);

    // ---- state (guarded by this) ----
    private final Map<String, String> codes = new HashMap<>();              // phone -> last sms code
    private final Map<String, KeyPair> tickets = new HashMap<>();           // ticket -> server RSA pair
    private final Map<String, JSONObject> users = new LinkedHashMap<>();    // id -> user
    private final Map<String, JSONObject> sessions = new HashMap<>();       // sessionId -> {userId, secret}
    private final List<JSONObject> addresses = new ArrayList<>();
    private final Map<String, JSONObject> bankCards = new HashMap<>();      // userId -> card
    private final Set<String> follows = new HashSet<>();                    // userId:nurseId
    private final List<JSONObject> coupons = new ArrayList<>();
    private final Map<String, JSONObject> tempOrders = new HashMap<>();
    private final Map<String, JSONObject> orders = new LinkedHashMap<>();
    private final List<JSONObject> ratings = new ArrayList<>();
    private final List<JSONObject> records = new ArrayList<>();             // kind: withdraw|income|bill|reward
    private final List<JSONObject> messages = new ArrayList<>();
    private final Map<String, JSONObject> files = new HashMap<>();
    private final Map<String, byte[]> fileBytes = new HashMap<>();
    private final Map<String, JSONObject> lastRequests = new HashMap<>();

    /** a business error answered as {code, msg} */
    private static final class Fail extends RuntimeException {
        final int code;
        final Object data;

        Fail(int code, String msg, Object data) {
            super(msg);
            this.code = code;
            this.data = data;
        }
    }

    private static Fail fail(String msg) {
        return new Fail(ERROR, msg, null);
    }

    /** one API request: form fields, decoded parameters and the caller (null when logged out) */
    private static final class Req {
        String path;
        Map<String, String> form = new HashMap<>();
        JSONObject p = new JSONObject();
        JSONObject user;
        String sessionId;
        String version;
        String fileName, fileType;
        byte[] file;

        String s(String key) {
            String v = p.getString(key);
            return v == null ? null : v.trim();
        }
    }

    // =====================================================================================
    // start / stop
    // =====================================================================================

    private BackendServer(int port) throws Exception {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        url = "http://127.0.0.1:" + http.getAddress().getPort();
        data = JSON.parseObject(readData().replace("{base}", url));
        for (JSONObject n : list(data, "nurses")) {
            for (JSONObject r : list(n, "ratings")) {
                r.put("id", next());
                r.put("nurseId", n.getString("id"));
                r.put("avatar", url + "/img/user.png");
                r.put("time", LocalDateTime.now().minusDays(ratings.size() + 3).format(MINUTE));
                ratings.add(r);
            }
        }
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stub");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
    }

    /** starts an in-memory server on 127.0.0.1 (free port) */
    public static BackendServer start() {
        return start(0);
    }

    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (Exception e) {
            throw new IllegalStateException("backend stub failed to start", e);
        }
    }

    /**
     * starts one and points the app at it (system property app.url.request, read once by BaseData
     * when it is first loaded). Robolectric keeps app classes loaded between test classes, so while
     * this class loader's app server runs it is returned again (its state carries over: use your
     * own phone numbers); after stop() the next call starts a fresh one on the same port, so the
     * URL the app already holds stays valid.
     */
    public static synchronized BackendServer startForApp() {
        if (app != null && app.running) return app;
        int port = app != null ? app.http.getAddress().getPort() : portOf(System.getProperty("app.url.request"));
        BackendServer server;
        try {
            server = start(port);
        } catch (IllegalStateException e) {
            server = start(0);
        }
        app = server;
        System.setProperty("app.url.request", server.url());
        return server;
    }

    private static BackendServer app;
    private volatile boolean running = true;

    private static int portOf(String url) {
        Matcher m = Pattern.compile("^http://127\\.0\\.0\\.1:(\\d+)$").matcher(url == null ? "" : url);
        return m.find() ? Integer.parseInt(m.group(1)) : 0;
    }

    public String url() {
        return url;
    }

    public void stop() {
        running = false;
        http.stop(0);
        executor.shutdownNow();
    }

    /** standalone: java stub.backend.BackendServer [port] */
    public static void main(String[] args) {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("[backend] listening on " + server.url());
    }

    private static String readData() throws Exception {
        String override = System.getProperty("backend.data");
        List<File> candidates = new ArrayList<>();
        if (override != null) candidates.add(new File(override));
        for (File dir = new File("").getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            candidates.add(new File(dir, "stubs/backend/data.json"));
        }
        for (File f : candidates) {
            if (f.isFile()) return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        }
        try (InputStream in = BackendServer.class.getResourceAsStream("/data.json")) {
            if (in != null) return new String(readAll(in), StandardCharsets.UTF_8);
        }
        throw new IllegalStateException("stubs/backend/data.json not found");
    }

    // =====================================================================================
    // admin (tests and a person at the start; nothing in the app calls these)
    // =====================================================================================

    /** the sms code last issued for phone, or null */
    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    /** the pay provider's confirmation: 1001 -> 2001, bill record, message */
    public synchronized void markPaid(String orderId) {
        // This does the work of the pay provider's confirmation. No request from the app moves an
        // order out of 1001, since payInfo only stores the channel and returns pay parameters.
        JSONObject o = orderOf(orderId);
        if (!"1001".equals(o.getString("state"))) throw new IllegalStateException("order " + orderId + " is " + o.getString("state"));
        o.put("paid", true);
        o.put("payTime", now());
        addRecord(o.getString("userId"), "bill", serviceOf(o).getString("name") + " 订单支付", -o.getDoubleValue("pricePay"), null);
        setState(o, "2001");
    }

    /**
     * the nurse's side moves an order on: 2001 -> 3001 -> 3002 (nurse assigned) -> 3003 -> 3004 ->
     * 3005 (awaiting the user's confirmation) -> 4001; a refund in progress 5003 -> 5002.
     * Returns the new state. An unpaid order does not move.
     */
    public synchronized String advanceOrder(String orderId) {
        JSONObject o = orderOf(orderId);
        String state = o.getString("state");
        String next;
        switch (state) {
            case "2001": next = "3001"; break;
            case "3001": next = "3002"; assignNurse(o); break;
            case "3002": next = "3003"; break;
            case "3003": next = "3004"; break;
            case "3004": next = "3005"; break;
            case "3005": next = "4001"; break;
            case "5003": next = "5002"; break;
            default: throw new IllegalStateException("order " + orderId + " in state " + state + " cannot advance");
        }
        if ("5002".equals(next)) {
            JSONObject cancel = o.getJSONObject("cancelResult");
            addRecord(o.getString("userId"), "bill", serviceOf(o).getString("name") + " 订单退款", cancel.getDoubleValue("priceRefund"), null);
        }
        setState(o, next);
        return next;
    }

    /** sets any state (e.g. 2002, review failed) */
    public synchronized void setOrderState(String orderId, String state) {
        setState(orderOf(orderId), state);
    }

    /** stores a message for the user with this phone (null: every user); returns it */
    public synchronized JSONObject pushMessage(String phone, String type, String title, String content) {
        JSONObject last = null;
        for (JSONObject u : users.values()) {
            if (phone == null || phone.equals(u.getString("phone"))) {
                last = addMessage(u.getString("id"), type, title, content, null);
            }
        }
        if (last == null) throw new IllegalArgumentException("no user " + phone);
        return (JSONObject) last.clone();
    }

    /** the order as the app reads it (plus userId) */
    public synchronized JSONObject order(String orderId) {
        JSONObject o = orderOf(orderId);
        JSONObject view = orderView(o);
        view.put("userId", o.getString("userId"));
        return view;
    }

    /** the server's record of a user (id, phone, name, balance, inviteCode ...), or null */
    public synchronized JSONObject user(String phone) {
        JSONObject u = userByPhone(phone);
        return u == null ? null : (JSONObject) u.clone();
    }

    /** ids of the user's orders, newest first */
    public synchronized List<String> orderIds(String phone) {
        List<String> ids = new ArrayList<>();
        JSONObject u = userByPhone(phone);
        for (JSONObject o : userOrders(u == null ? "" : u.getString("id"))) ids.add(o.getString("id"));
        return ids;
    }

    /** ends a session on the server side (the app then gets -2001) */
    public synchronized void endSession(String sessionId) {
        sessions.remove(sessionId);
    }

    public synchronized void freezeUser(String phone) {
        userByPhone(phone).put("frozen", true);
    }

    public synchronized void addBalance(String phone, double money) {
        JSONObject u = userByPhone(phone);
        u.put("balance", round(u.getDoubleValue("balance") + money));
    }

    /**
     * what the server last received on path (without "/app" prefix slash), e.g.
     * "app/order/listUserOrder.json": {headers:{sessionId, version}, form:{...}, parameters:{decoded},
     * signChecked: bool}
     */
    public synchronized JSONObject lastRequest(String path) {
        JSONObject r = lastRequests.get(path.startsWith("/") ? path.substring(1) : path);
        return r == null ? null : (JSONObject) r.clone();
    }

    private JSONObject admin(String action, Map<String, String> q) {
        JSONObject r = new JSONObject();
        switch (action) {
            case "code": r.put("code", lastCode(q.get("phone"))); break;
            case "markPaid": markPaid(q.get("orderNo")); r.put("order", order(q.get("orderNo"))); break;
            case "advance": r.put("state", advanceOrder(q.get("orderNo"))); break;
            case "state": setOrderState(q.get("orderNo"), q.get("state")); r.put("order", order(q.get("orderNo"))); break;
            case "push": r.put("message", pushMessage(q.get("phone"), q.getOrDefault("type", "101"), q.get("title"), q.get("content"))); break;
            case "order": r.put("order", order(q.get("orderNo"))); break;
            case "user": r.put("user", user(q.get("phone"))); r.put("orders", orderIds(q.get("phone"))); break;
            default: throw new IllegalArgumentException("unknown admin action " + action);
        }
        return r;
    }

    // =====================================================================================
    // HTTP
    // =====================================================================================

    private void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            while (path.startsWith("/")) path = path.substring(1);
            Map<String, String> query = decodeForm(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("admin/")) {
                Object result;
                try {
                    query.putAll(decodeForm(new String(body, StandardCharsets.UTF_8)));
                    result = admin(path.substring(6), query);
                } catch (RuntimeException e) {
                    result = Collections.singletonMap("error", String.valueOf(e.getMessage()));
                }
                send(ex, 200, "application/json; charset=utf-8", JSON.toJSONString(result).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("img/")) {
                send(ex, 200, "image/png", png(path));
            } else if (path.startsWith("files/")) {
                byte[] bytes;
                JSONObject f;
                synchronized (this) {
                    String id = path.substring(6).split("/")[0];
                    f = files.get(id);
                    bytes = fileBytes.get(id);
                }
                if (f == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, f.getString("contentType"), bytes);
            } else if (path.endsWith(".html")) {
                send(ex, 200, "text/html; charset=utf-8", webPage(path, query).getBytes(StandardCharsets.UTF_8));
            } else {
                String reply = api(path, ex, body);
                send(ex, 200, "application/json; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                send(ex, 500, "text/plain", String.valueOf(t).getBytes(StandardCharsets.UTF_8));
            } catch (Exception ignore) {
            }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws Exception {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized String api(String path, HttpExchange ex, byte[] body) {
        Req r = new Req();
        r.path = path;
        r.sessionId = ex.getRequestHeaders().getFirst("sessionId");
        r.version = ex.getRequestHeaders().getFirst("version");
        String contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (contentType.startsWith("multipart/")) {
            parseMultipart(r, body, contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
        } else {
            r.form = decodeForm(new String(body, StandardCharsets.UTF_8));
        }
        JSONObject record = new JSONObject();
        JSONObject headers = new JSONObject();
        headers.put("sessionId", r.sessionId);
        headers.put("version", r.version);
        record.put("headers", headers);
        JSONObject form = new JSONObject();
        form.putAll(r.form);
        record.put("form", form);
        lastRequests.put(path, record);
        Object result;
        int code = OK;
        String msg = "成功";
        try {
            result = dispatch(r, record);
        } catch (Fail f) {
            code = f.code;
            msg = f.getMessage();
            result = f.data;
        }
        JSONObject reply = new JSONObject(true);
        reply.put("code", code);
        reply.put("msg", msg);
        if (result != null) {
            // a reply to an encrypted request carries its data AES-encrypted (NetHelper.decryptAES)
            if (code == OK && "1".equals(r.form.get("encrypt"))) {
                result = Crypto.aesEncrypt(result instanceof String ? (String) result : JSON.toJSONString(result));
            }
            reply.put("data", result);
        }
        return reply.toJSONString();
    }

    private Object dispatch(Req r, JSONObject record) {
        JSONObject version = data.getJSONObject("version");
        if (r.version != null && compareVersion(r.version, version.getString("minVersion")) < 0) {
            throw new Fail(VERSION, "当前版本过低，请更新后使用", versionInfo(r.version));
        }
        boolean isAuth = r.path.equals("app/sso/requestAuth") || r.path.equals("app/sso/login");
        JSONObject session = r.sessionId == null ? null : sessions.get(r.sessionId);
        if (session != null && !isAuth) {
            String parameters = r.form.containsKey("parameters") ? r.form.get("parameters") : "";
            boolean signOk = r.form.get("time") != null && Crypto.signOk(r.form.get("sign"), parameters + r.form.get("time") + session.getString("secret"));
            record.put("signChecked", signOk);
            if (!signOk) throw fail("签名校验失败");
            r.user = users.get(session.getString("userId"));
        }
        if (!isAuth) {
            String ps = r.form.get("parameters");
            if (ps != null && !ps.isEmpty()) {
                String text = "1".equals(r.form.get("encrypt")) ? Crypto.aesDecrypt(ps) : ps;
                try {
                    r.p = JSON.parseObject(text);
                } catch (Exception e) {
                    String decrypted = Crypto.aesDecrypt(ps);
                    if (decrypted == null) throw fail("参数解析失败");
                    r.p = JSON.parseObject(decrypted);
                }
                if (r.p == null) r.p = new JSONObject();
            }
            record.put("parameters", r.p);
        }
        if (loginOnly(r.path)) {
            if (r.user == null) throw new Fail(LOGIN, "登录已失效，请重新登录", null);
            if (r.user.getBooleanValue("frozen")) throw new Fail(FROZEN, "账号已被冻结，请联系客服", null);
        }
        if (r.user != null) expireUnpaid(r.user.getString("id"));
        switch (r.path) {
            // ---- login ----
            case "app/emg/sedVerifiCode.json": return sendCode(r);
            case "app/sso/requestAuth": return requestAuth();
            case "app/sso/login": return login(r);
            case "app/sso/bindMobile.json": return bindMobile(r);
            case "app/common/checkVersion.json": return versionInfo(r.version);
            // ---- catalogue ----
            case "app/homepage/getHomePage.json": return homepage(r);
            case "app/hospital/getHospitalDepartList.json": return data.getJSONArray("departments");
            case "app/hospital/getDepartByName.json": return departmentSearch(r);
            case "app/activity/getActivities.json": return page(events(), r.p);
            case "app/activity/findActivitie.json": return eventDetail(r);
            case "app/service/getUserService.json": return serviceTypes("1002");
            case "app/service/getVisitsService.json": return services("1001");
            // ---- nurses ----
            case "app/doctor/search.json": return nurseSearch(r);
            case "app/doctor/doctorDetail.json": return nurseDetail(r);
            case "app/doctor/followDoctor.json": return follow(r);
            case "app/eveluate/getDoctorEveluate.json": return page(nurseRatings(r.s("doctorId")), r.p);
            case "app/doctor/doctorWorkTime.json": return days(null, nurseOf(r.s("doctorId")));
            // ---- patients (addresses) ----
            case "app/patient/getPatient.json": return addressList(r);
            case "app/patient/setPatient.json": return addressSave(r, false);
            case "app/patient/updatePatient.json": return addressSave(r, true);
            case "app/patient/deletePatient.json": return addressDelete(r);
            // ---- orders ----
            case "app/order/getOrderServiceInfo.json": return orderForm(r);
            case "app/order/getServiceDate.json": return days(serviceOf(r.s("serviceId")), null);
            case "app/order/submitTemOrder.json": return submitTemp(r);
            case "app/order/getMyDoctor.json": return orderNurses(r);
            case "app/order/getMyCoupon.json": return orderCoupons(r);
            case "app/order/submitOrder.json": return r.s("temOrderNo") != null ? submitOrder(r) : submitAccompany(r);
            case "app/order/listUserOrder.json": return orderList(r);
            case "app/order/userOrderDetails.json": return orderView(userOrder(r));
            case "app/order/canPay.json": return canPay(r);
            case "app/order/orderPay.json": return payInfo(r);
            case "app/order/isPay.json": return one("status", userOrder(r).getBooleanValue("paid"));
            case "app/order/userCancelOrderMoney.json": return one("money", cancelDeduct(userOrder(r)));
            case "app/order/userCancelOrder.json": return cancel(r);
            case "app/order/userFinishOrder.json": return finish(r);
            case "app/order/userEveluateDoctor.json": return rate(r);
            // ---- me ----
            case "app/homepage/getMyMsg.json": return mine(r);
            case "app/homepage/getUserInfo.json": return userInfo(r.user);
            case "app/homepage/updateUserHeadUrl.json": return updateAvatar(r);
            case "app/homepage/updateUserNickName.json": return updateName(r);
            case "app/message/getMessages.json": return messageList(r);
            case "app/common/uploadeMyPic.json": return upload(r);
            case "app/coupon/getUserCoupon.json": return couponList(r);
            // ---- invite ----
            case "app/invite/getInviteUserInfo.json": return inviteInfo(r);
            case "app/invite/bindInviteCode.json": return inviteBind(r);
            case "app/invite/getBindInfo.json": return inviteBindInfo(r);
            case "app/invite/getUserCouponReward.json": return page(recordsOf(r.user, "reward"), r.p);
            case "app/wallet/listInviteBindInfo.json": return page(invitedList(r.user), r.p);
            // ---- wallet ----
            case "app/wallet/getUserWallet.json": return wallet(r);
            case "app/wallet/getUserBank.json": return bankInfo(r);
            case "app/wallet/getBank.json": return data.getJSONArray("banks");
            case "app/wallet/setUserBank.json": return bankSave(r, false);
            case "app/wallet/updateUserBank.json": return bankSave(r, true);
            case "app/wallet/withdraw.json": return withdraw(r);
            case "app/wallet/listWithdraw.json": return withdrawList(r);
            case "app/wallet/listUserSpreadIncome.json": return page(recordsOf(r.user, "income"), r.p);
            case "app/wallet/listUserOrderBill.json": return page(recordsOf(r.user, "bill"), r.p);
            default: throw new Fail(-404, "接口不存在: " + r.path, null);
        }
    }

    private static boolean loginOnly(String path) {
        for (String prefix : new String[]{"app/order/", "app/patient/", "app/coupon/", "app/invite/", "app/wallet/", "app/message/", "app/hospital/"}) {
            if (path.startsWith(prefix)) return true;
        }
        switch (path) {
            case "app/sso/bindMobile.json":
            case "app/doctor/followDoctor.json":
            case "app/homepage/getMyMsg.json":
            case "app/homepage/getUserInfo.json":
            case "app/homepage/updateUserHeadUrl.json":
            case "app/homepage/updateUserNickName.json":
            case "app/common/uploadeMyPic.json":
                return true;
            default:
                return false;
        }
    }

    // =====================================================================================
    // login
    // =====================================================================================

    private Object sendCode(Req r) {
        String tel = r.s("tel");
        if (tel == null || !tel.matches("1\\d{10}")) throw fail("请输入正确的手机号");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(tel, code);
        // The code is only kept in codes and printed to stdout. No SMS reaches the phone, so a
        // test reads it back through lastCode or /admin/code.
        System.out.println("[backend] 验证码 " + tel + ": " + code);
        return null;
    }

    private Object requestAuth() {
        String ticket = UUID.randomUUID().toString().replace("-", "");
        KeyPair pair = Crypto.rsaKeyPair();
        tickets.put(ticket, pair);
        JSONObject d = new JSONObject();
        d.put("ticket", ticket);
        d.put("pk", Crypto.publicKeyString(pair.getPublic()));
        return d;
    }

    private Object login(Req r) {
        KeyPair pair = tickets.remove(r.form.get("ticket"));
        if (pair == null) throw fail("登录凭证已失效，请重试");
        JSONObject p;
        try {
            p = JSON.parseObject(Crypto.rsaDecrypt(r.form.get("parameters"), pair.getPrivate()));
        } catch (Exception e) {
            p = null;
        }
        if (p == null) throw fail("登录参数解密失败");
        JSONObject user;
        if ("1".equals(p.getString("type"))) {
            String openId = p.getString("wxCode");
            if (openId == null || openId.isEmpty()) throw fail("微信授权失败");
            user = null;
            for (JSONObject u : users.values()) {
                if (openId.equals(u.getString("openId"))) user = u;
            }
            if (user == null) user = newUser("", openId);
        } else {
            String tel = p.getString("tel");
            checkCode(tel, p.getString("code"));
            user = userByPhone(tel);
            if (user == null) user = newUser(tel, null);
        }
        if (user.getBooleanValue("frozen")) throw new Fail(FROZEN, "账号已被冻结，请联系客服", null);
        if (p.getString("jpushId") != null) user.put("jpushId", p.getString("jpushId"));
        String sessionId = UUID.randomUUID().toString().replace("-", "");
        JSONObject session = new JSONObject();
        session.put("userId", user.getString("id"));
        session.put("secret", UUID.randomUUID().toString().replace("-", ""));
        sessions.put(sessionId, session);
        JSONObject d = new JSONObject();
        d.put("sessionId", sessionId);
        d.put("apiSecret", session.getString("secret"));
        d.put("userInfo", userInfo(user));
        String text = d.toJSONString();
        try {
            // answered RSA-encrypted with the client's "pk" (NetHelper.decryptRSA). NetCallBack
            // first tries AES on it: re-encrypt (PKCS1 is randomised) until that attempt fails.
            String cipher;
            do {
                cipher = Crypto.rsaEncrypt(text, p.getString("pk"));
            } while (Crypto.aesDecrypt(cipher) != null);
            return cipher;
        } catch (Exception e) {
            return d;
        }
    }

    private void checkCode(String tel, String code) {
        if (tel == null || code == null || !code.equals(codes.get(tel))) throw fail("验证码错误");
        codes.remove(tel);
    }

    private Object bindMobile(Req r) {
        String tel = r.s("tel");
        checkCode(tel, r.s("code"));
        JSONObject other = userByPhone(tel);
        if (other != null && other != r.user) {
            // the phone already has an account: the WeChat identity joins it, the session moves
            if (other.getString("openId") != null && !other.getString("openId").equals(r.user.getString("openId"))) {
                throw fail("该手机号已绑定其他微信");
            }
            other.put("openId", r.user.getString("openId"));
            sessions.get(r.sessionId).put("userId", other.getString("id"));
            users.remove(r.user.getString("id"));
            coupons.removeIf(c -> c.getString("userId").equals(r.user.getString("id")));
            messages.removeIf(m -> m.getString("userId").equals(r.user.getString("id")));
        } else {
            r.user.put("phone", tel);
            if (r.user.getString("name").startsWith("微信用户")) r.user.put("name", "用户" + tel.substring(7));
        }
        return null;
    }

    private JSONObject newUser(String phone, String openId) {
        JSONObject u = new JSONObject();
        String id = next();
        u.put("id", id);
        u.put("phone", phone);
        u.put("openId", openId);
        u.put("name", phone.isEmpty() ? "微信用户" + id.substring(id.length() - 4) : "用户" + phone.substring(7));
        u.put("avatar", "");
        u.put("inviteCode", "VP" + id);
        u.put("balance", 0.0);
        u.put("created", now());
        users.put(id, u);
        for (JSONObject kind : list(data, "couponKinds")) {
            if (kind.getBooleanValue("signup")) grantCoupon(id, kind);
        }
        addMessage(id, "101", "新人礼包已到账", "新人优惠券已放入您的账户，下单时可使用", null);
        return u;
    }

    private JSONObject userInfo(JSONObject u) {
        JSONObject d = new JSONObject();
        d.put("id", u.getString("id"));
        d.put("name", u.getString("name"));
        d.put("nickName", u.getString("name"));
        d.put("phone", u.getString("phone"));
        d.put("avatar", u.getString("avatar"));
        d.put("headUrl", u.getString("avatar"));
        return d;
    }

    private JSONObject versionInfo(String current) {
        JSONObject v = data.getJSONObject("version");
        JSONObject d = new JSONObject();
        d.put("needUpdate", current != null && compareVersion(current, v.getString("maxVersion")) < 0);
        d.put("forcedUpdates", current != null && compareVersion(current, v.getString("minVersion")) < 0);
        d.put("maxVersion", v.getString("maxVersion"));
        d.put("info", v.getString("info"));
        d.put("upUrl", v.getString("upUrl"));
        return d;
    }

    private static int compareVersion(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int m = i < x.length ? parseIntOr(x[i]) : 0, n = i < y.length ? parseIntOr(y[i]) : 0;
            if (m != n) return Integer.compare(m, n);
        }
        return 0;
    }

    // =====================================================================================
    // catalogue: homepage, services, departments, events
    // =====================================================================================

    private Object homepage(Req r) {
        JSONObject d = new JSONObject();
        int unread = 0;
        if (r.user != null) {
            for (JSONObject m : messages) {
                if (m.getString("userId").equals(r.user.getString("id")) && !m.getBooleanValue("read")) unread++;
            }
        }
        d.put("messageCount", unread);
        d.put("lastId", "");
        d.put("hasMore", false);
        d.put("adverts", data.getJSONArray("banners"));
        d.put("serviceXl", serviceTypes(null));
        JSONArray hot = new JSONArray();
        for (JSONObject s : list(data, "services")) {
            if (s.getBooleanValue("hot")) hot.add(serviceView(s));
        }
        d.put("hotService", hot);
        return d;
    }

    private JSONObject serviceView(JSONObject s) {
        JSONObject v = new JSONObject();
        for (String key : new String[]{"id", "name", "type", "resume", "price"}) v.put(key, s.get(key));
        v.put("icon", url + "/img/service" + s.getString("id") + ".png");
        v.put("iconDetail", url + "/img/service" + s.getString("id") + "_detail.png");
        return v;
    }

    /** service types with their services; kind "1002"/"1001" keeps only types holding such services */
    private JSONArray serviceTypes(String kind) {
        JSONArray result = new JSONArray();
        for (JSONObject t : list(data, "serviceTypes")) {
            JSONArray children = new JSONArray();
            for (JSONObject s : list(data, "services")) {
                if (s.getString("typeId").equals(t.getString("id")) && (kind == null || kind.equals(s.getString("type")))) {
                    children.add(serviceView(s));
                }
            }
            if (children.isEmpty()) continue;
            JSONObject v = new JSONObject();
            v.put("id", t.getString("id"));
            v.put("name", t.getString("name"));
            v.put("icon", t.getString("icon"));
            v.put("list", children);
            result.add(v);
        }
        return result;
    }

    private JSONArray services(String kind) {
        JSONArray result = new JSONArray();
        for (JSONObject s : list(data, "services")) {
            if (kind.equals(s.getString("type"))) result.add(serviceView(s));
        }
        return result;
    }

    private Object departmentSearch(Req r) {
        String name = r.s("name") == null ? "" : r.s("name");
        JSONArray result = new JSONArray();
        for (JSONObject parent : list(data, "departments")) {
            for (JSONObject child : list(parent, "list")) {
                if (parent.getString("name").contains(name) || child.getString("name").contains(name)) {
                    JSONObject v = new JSONObject();
                    v.put("departDl", parent.getString("name"));
                    v.put("departXl", child.getString("name"));
                    result.add(v);
                }
            }
        }
        return result;
    }

    private List<JSONObject> events() {
        List<JSONObject> result = new ArrayList<>();
        for (JSONObject e : list(data, "events")) {
            JSONObject v = (JSONObject) e.clone();
            v.put("url", url + "/app/activity/getActivity.html?id=" + e.getString("id"));
            result.add(v);
        }
        return result;
    }

    private Object eventDetail(Req r) {
        for (JSONObject e : events()) {
            if (e.getString("id").equals(r.s("id"))) return e;
        }
        throw fail("活动不存在");
    }

    // =====================================================================================
    // nurses
    // =====================================================================================

    private JSONObject nurseOf(String id) {
        for (JSONObject n : list(data, "nurses")) {
            if (n.getString("id").equals(id)) return n;
        }
        throw fail("护士不存在");
    }

    private JSONObject nurseView(JSONObject n, JSONObject user, double lat, double lng, LocalDateTime at) {
        JSONObject v = new JSONObject();
        for (String key : new String[]{"id", "name", "phone", "title", "label", "recommend", "invited"}) v.put(key, n.get(key));
        v.put("avatar", url + "/img/nurse" + n.getString("id") + ".png");
        v.put("distance", lat == 0 && lng == 0 ? 0 : distance(lat, lng, n.getDoubleValue("latitude"), n.getDoubleValue("longitude")));
        String userId = user == null ? "" : user.getString("id");
        v.put("follow", follows.contains(userId + ":" + n.getString("id")));
        boolean served = false;
        for (JSONObject o : orders.values()) {
            if (o.getString("userId").equals(userId) && n.getString("id").equals(o.getString("nurseId")) && "4001".equals(o.getString("state"))) served = true;
        }
        v.put("served", served);
        v.put("enableTime", at == null || nurseFree(n, at, null));
        return v;
    }

    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return Math.round(6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)) * 10) / 10.0;
    }

    /** works that weekday and has no active order at that time (except one being placed) */
    private boolean nurseFree(JSONObject n, LocalDateTime at, String exceptOrder) {
        if (!n.getJSONArray("workDays").contains(at.getDayOfWeek().getValue())) return false;
        for (JSONObject o : orders.values()) {
            String state = o.getString("state");
            if (n.getString("id").equals(o.getString("nurseId")) && state.compareTo("2001") >= 0 && state.compareTo("3005") <= 0
                    && !o.getString("id").equals(exceptOrder) && at.equals(parseTime(o.getString("time")))) {
                return false;
            }
        }
        return true;
    }

    private boolean providesAny(JSONObject n, Set<String> ids) {
        for (Object sid : n.getJSONArray("services")) {
            if (ids.contains(sid)) return true;
            for (JSONObject s : list(data, "services")) {
                if (s.getString("id").equals(sid) && ids.contains(s.getString("typeId"))) return true;
            }
        }
        return false;
    }

    private Object nurseSearch(Req r) {
        double lat = r.p.getDoubleValue("latitude"), lng = r.p.getDoubleValue("longitude");
        String keyword = r.s("keyword"), type = r.s("type");
        Set<String> serviceIds = new HashSet<>(ids(r.s("serviceIds")));
        String workDate = r.s("workDate"), start = r.s("startTime"), end = r.s("endTime");
        List<JSONObject> result = new ArrayList<>();
        for (JSONObject n : list(data, "nurses")) {
            if (keyword != null && !(n.getString("name").contains(keyword) || n.getString("title").contains(keyword) || n.getString("label").contains(keyword))) continue;
            if (!serviceIds.isEmpty() && !providesAny(n, serviceIds)) continue;
            if ("1".equals(type) && !n.getBooleanValue("recommend")) continue;
            if ("2".equals(type) && (r.user == null || !follows.contains(r.user.getString("id") + ":" + n.getString("id")))) continue;
            if (workDate != null && !workDate.isEmpty() && !freeWithin(n, workDate, start, end)) continue;
            result.add(nurseView(n, r.user, lat, lng, null));
        }
        if (!"1".equals(type)) result.sort((a, b) -> Double.compare(a.getDoubleValue("distance"), b.getDoubleValue("distance")));
        int size = r.p.getIntValue("pageSize") > 0 ? r.p.getIntValue("pageSize") : 16;
        int pageNum = Math.max(1, parseIntOr(r.s("pageNum")));
        int from = Math.min(result.size(), (pageNum - 1) * size), to = Math.min(result.size(), from + size);
        JSONObject d = new JSONObject();
        d.put("pageNum", pageNum);
        d.put("hasNextPage", to < result.size());
        d.put("list", new JSONArray(new ArrayList<>(result.subList(from, to))));
        return d;
    }

    private boolean freeWithin(JSONObject n, String day, String start, String end) {
        LocalDate date = LocalDate.parse(day, DAY);
        for (Object slot : data.getJSONArray("timeSlots")) {
            String s = (String) slot;
            if ((start == null || s.compareTo(start) >= 0) && (end == null || s.compareTo(end) < 0)
                    && nurseFree(n, parseTime(date.format(DAY) + " " + s), null)) {
                return true;
            }
        }
        return false;
    }

    private List<JSONObject> nurseRatings(String nurseId) {
        List<JSONObject> result = new ArrayList<>();
        for (JSONObject r : ratings) {
            if (r.getString("nurseId").equals(nurseId)) result.add(0, ratingView(r));
        }
        return result;
    }

    private static JSONObject ratingView(JSONObject r) {
        JSONObject v = new JSONObject();
        for (String key : new String[]{"id", "level", "content", "name", "avatar", "time"}) v.put(key, r.get(key));
        return v;
    }

    private Object nurseDetail(Req r) {
        JSONObject n = nurseOf(r.s("doctorId"));
        JSONObject d = nurseView(n, r.user, 0, 0, null);
        List<JSONObject> list = nurseRatings(n.getString("id"));
        double sum = 0;
        for (JSONObject x : list) sum += x.getIntValue("level");
        int done = 0;
        for (JSONObject o : orders.values()) {
            if (n.getString("id").equals(o.getString("nurseId")) && "4001".equals(o.getString("state"))) done++;
        }
        d.put("orderSize", n.getIntValue("orderSize") + done);
        d.put("score", list.isEmpty() ? 5.0 : Math.round(sum / list.size() * 10) / 10.0);
        JSONObject rating = page(list, r.p);
        rating.put("count", list.size());
        d.put("eveluate", rating);
        JSONArray services = new JSONArray();
        for (Object sid : n.getJSONArray("services")) services.add(serviceView(serviceOf((String) sid)));
        d.put("serviceInfo", one("list", services));
        d.put("certificate", n.getJSONArray("certificate"));
        return d;
    }

    private Object follow(Req r) {
        JSONObject n = nurseOf(r.s("doctorId"));
        String key = r.user.getString("id") + ":" + n.getString("id");
        // follow and unfollow send the same request: toggle
        if (!follows.remove(key)) follows.add(key);
        return null;
    }

    // =====================================================================================
    // dates and time slots
    // =====================================================================================

    /** [Time{day, times:[{time, enable, urgent}]}] for the service (urgent per service) or nurse */
    private JSONArray days(JSONObject service, JSONObject nurse) {
        JSONArray result = new JSONArray();
        LocalDateTime now = LocalDateTime.now();
        for (int i = 0; i < data.getIntValue("serviceDays"); i++) {
            LocalDate day = now.toLocalDate().plusDays(i);
            JSONArray times = new JSONArray();
            for (Object slot : data.getJSONArray("timeSlots")) {
                LocalDateTime at = parseTime(day.format(DAY) + " " + slot);
                JSONObject t = new JSONObject();
                t.put("time", slot);
                t.put("enable", at.isAfter(now) && (nurse == null || nurseFree(nurse, at, null)));
                t.put("urgent", service != null && isUrgent(at));
                times.add(t);
            }
            JSONObject d = new JSONObject();
            d.put("day", day.format(DAY));
            d.put("times", times);
            result.add(d);
        }
        return result;
    }

    private boolean isUrgent(LocalDateTime at) {
        LocalDateTime now = LocalDateTime.now();
        return at.isAfter(now) && at.isBefore(now.plusHours(data.getIntValue("urgentHours")));
    }

    // =====================================================================================
    // patients (addresses)
    // =====================================================================================

    private JSONObject addressView(JSONObject a) {
        JSONObject v = new JSONObject();
        for (String key : new String[]{"id", "phone", "province", "city", "district", "latitude", "longitude"}) v.put(key, a.get(key));
        v.put("userName", a.getString("idName"));
        v.put("idName", a.getString("idName"));
        v.put("userNum", a.getString("idNo"));
        v.put("idNo", a.getString("idNo"));
        v.put("name", a.getString("address"));
        v.put("address", a.getString("address"));
        v.put("detail", a.getString("building"));
        v.put("building", a.getString("building"));
        v.put("default", a.getBooleanValue("isDefault"));
        v.put("isDefault", a.getBooleanValue("isDefault"));
        v.put("addressFull", fullAddress(a));
        return v;
    }

    private static String fullAddress(JSONObject a) {
        StringBuilder sb = new StringBuilder();
        for (String key : new String[]{"province", "city", "district", "address", "building"}) {
            String v = a.getString(key);
            if (v != null && !v.isEmpty() && !(key.equals("city") && v.equals(a.getString("province")))) sb.append(v);
        }
        return sb.toString();
    }

    private List<JSONObject> userAddresses(String userId) {
        List<JSONObject> result = new ArrayList<>();
        for (JSONObject a : addresses) {
            if (a.getString("userId").equals(userId)) {
                if (a.getBooleanValue("isDefault")) result.add(0, a);
                else result.add(a);
            }
        }
        return result;
    }

    private JSONObject addressOf(JSONObject user, String id) {
        for (JSONObject a : userAddresses(user.getString("id"))) {
            if (a.getString("id").equals(id)) return a;
        }
        throw fail("就诊人不存在");
    }

    private Object addressList(Req r) {
        JSONArray result = new JSONArray();
        for (JSONObject a : userAddresses(r.user.getString("id"))) result.add(addressView(a));
        return result;
    }

    private Object addressSave(Req r, boolean update) {
        String userId = r.user.getString("id");
        JSONObject a;
        if (update) {
            a = addressOf(r.user, r.s("patientId"));
        } else {
            if (empty(r.s("idName"))) throw fail("请填写就诊人姓名");
            a = new JSONObject();
            a.put("id", next());
            a.put("userId", userId);
            a.put("idName", r.s("idName"));
            a.put("idNo", r.s("idNo"));
        }
        if (empty(r.s("phone"))) throw fail("请填写联系电话");
        for (String key : new String[]{"phone", "province", "city", "district", "address", "building"}) a.put(key, r.s(key));
        a.put("latitude", r.p.getDoubleValue("latitude"));
        a.put("longitude", r.p.getDoubleValue("longitude"));
        boolean isDefault = "Y".equals(r.s("isDefault")) || userAddresses(userId).isEmpty();
        if (isDefault) {
            for (JSONObject other : userAddresses(userId)) other.put("isDefault", false);
        }
        a.put("isDefault", isDefault || (update && a.getBooleanValue("isDefault") && !"N".equals(r.s("isDefault"))));
        if (!update) addresses.add(a);
        return null;
    }

    private Object addressDelete(Req r) {
        JSONObject a = addressOf(r.user, r.s("patientId"));
        addresses.remove(a);
        List<JSONObject> rest = userAddresses(r.user.getString("id"));
        if (a.getBooleanValue("isDefault") && !rest.isEmpty()) rest.get(0).put("isDefault", true);
        return null;
    }

    // =====================================================================================
    // orders
    // =====================================================================================

    private JSONObject serviceOf(String id) {
        for (JSONObject s : list(data, "services")) {
            if (s.getString("id").equals(id)) return s;
        }
        throw fail("服务不存在");
    }

    private JSONObject serviceOf(JSONObject order) {
        return serviceOf(order.getString("serviceId"));
    }

    private static JSONObject param(JSONObject src, boolean selected) {
        JSONObject v = new JSONObject();
        for (String key : new String[]{"id", "name", "price", "describe"}) v.put(key, src.get(key));
        v.put("selected", selected);
        return v;
    }

    private static JSONObject find(List<JSONObject> list, String id) {
        for (JSONObject x : list) {
            if (x.getString("id").equals(id)) return x;
        }
        return null;
    }

    private Object orderForm(Req r) {
        JSONObject order = r.s("orderNo") == null || r.s("orderNo").isEmpty() ? null : userOrder(r);
        JSONObject s = order != null ? serviceOf(order) : serviceOf(r.s("serviceId"));
        JSONObject info = serviceView(s);
        for (String key : new String[]{"doctorAdvicePic", "doctorAdviceExp", "medicinePic", "medicineExp", "woundPic", "woundExp"}) {
            if (s.containsKey(key)) info.put(key, s.get(key));
        }
        List<JSONObject> suits = list(s, "suits"), materials = list(s, "materials");
        JSONArray prices = new JSONArray(), tools = new JSONArray();
        for (JSONObject suit : suits) prices.add(param(suit, order != null ? suit.getString("id").equals(order.getString("suitId")) : suits.size() == 1));
        for (JSONObject tool : materials) tools.add(param(tool, order != null && tool.getString("id").equals(order.getString("toolId"))));
        JSONObject d = new JSONObject();
        d.put("serviceInfo", info);
        d.put("orderServicePrices", prices);
        d.put("orderServiceMeterials", tools);
        if (order != null) {
            JSONObject patient = (JSONObject) order.getJSONObject("addr").clone();
            patient.put("departDl", order.getString("departDl"));
            patient.put("departXl", order.getString("departXl"));
            d.put("patient", patient);
            d.put("serviceTime", order.getString("time"));
            d.put("describe", order.getString("description"));
            d.put("prescriptionPics", order.getJSONArray("photo1List"));
            d.put("drugPics", order.getJSONArray("photo2List"));
            d.put("woundPics", order.getJSONArray("photo3List"));
        } else {
            List<JSONObject> own = userAddresses(r.user.getString("id"));
            if (!own.isEmpty() && own.get(0).getBooleanValue("isDefault")) d.put("patient", addressView(own.get(0)));
            d.put("serviceTime", "");
            d.put("describe", "");
            d.put("prescriptionPics", new JSONArray());
            d.put("drugPics", new JSONArray());
            d.put("woundPics", new JSONArray());
        }
        return d;
    }

    private LocalDateTime serviceTime(String text) {
        LocalDateTime at = text == null ? null : parseTime(text);
        if (at == null) throw fail("请选择服务时间");
        if (!at.isAfter(LocalDateTime.now())) throw fail("服务时间已过，请重新选择");
        return at;
    }

    private JSONArray pics(Req r, String key) {
        JSONArray result = new JSONArray();
        for (String id : ids(r.s(key))) {
            JSONObject f = files.get(id);
            if (f == null) throw fail("图片不存在，请重新上传");
            result.add(one("id", id).fluentPut("url", f.getString("url")));
        }
        return result;
    }

    private JSONObject suitOf(JSONObject s, String suitId) {
        List<JSONObject> suits = list(s, "suits");
        JSONObject suit = suitId == null ? (suits.size() == 1 ? suits.get(0) : null) : find(suits, suitId);
        if (suit == null) throw fail("请选择服务套餐");
        return suit;
    }

    private Object submitTemp(Req r) {
        JSONObject s = serviceOf(r.s("serviceId"));
        if (!"1002".equals(s.getString("type"))) throw fail("该服务不支持上门护理下单");
        JSONObject patient = addressOf(r.user, r.s("patientId"));
        LocalDateTime at = serviceTime(r.s("serviceTime"));
        JSONObject suit = suitOf(s, r.s("priceCode"));
        JSONObject tool = r.s("materialPackCode") == null ? null : find(list(s, "materials"), r.s("materialPackCode"));
        JSONObject t = new JSONObject();
        t.put("id", "T" + next());
        t.put("userId", r.user.getString("id"));
        t.put("serviceId", s.getString("id"));
        t.put("addr", addressView(patient));
        t.put("time", at.format(MINUTE));
        t.put("suitId", suit.getString("id"));
        t.put("toolId", tool == null ? null : tool.getString("id"));
        t.put("tool", tool == null ? null : param(tool, true));
        t.put("priceSuit", suit.getDoubleValue("price"));
        t.put("priceTool", tool == null ? 0.0 : tool.getDoubleValue("price"));
        t.put("priceUrgent", isUrgent(at) ? s.getDoubleValue("urgentPrice") : 0.0);
        t.put("photo1List", pics(r, "prescriptionPics"));
        t.put("photo2List", pics(r, "drugPics"));
        t.put("photo3List", pics(r, "woundPics"));
        t.put("description", r.s("describe"));
        tempOrders.put(t.getString("id"), t);
        JSONObject d = new JSONObject();
        d.put("temOrderNo", t.getString("id"));
        // the app shows no tool price on step 2: the material goes into priceBase
        d.put("priceBase", round(t.getDoubleValue("priceSuit") + t.getDoubleValue("priceTool")));
        d.put("priceExpress", t.getDoubleValue("priceUrgent"));
        return d;
    }

    private JSONObject tempOrder(Req r) {
        JSONObject t = tempOrders.get(r.s("temOrderNo"));
        if (t == null || !t.getString("userId").equals(r.user.getString("id"))) throw fail("订单已失效，请重新下单");
        return t;
    }

    private Object orderNurses(Req r) {
        JSONObject t = tempOrder(r);
        JSONObject addr = t.getJSONObject("addr");
        LocalDateTime at = parseTime(t.getString("time"));
        List<JSONObject> result = new ArrayList<>();
        for (JSONObject n : list(data, "nurses")) {
            if (n.getJSONArray("services").contains(t.getString("serviceId"))) {
                result.add(nurseView(n, r.user, addr.getDoubleValue("latitude"), addr.getDoubleValue("longitude"), at));
            }
        }
        result.sort((a, b) -> a.getBooleanValue("recommend") != b.getBooleanValue("recommend") ? (a.getBooleanValue("recommend") ? -1 : 1)
                : Double.compare(a.getDoubleValue("distance"), b.getDoubleValue("distance")));
        return new JSONArray(new ArrayList<>(result));
    }

    // ---- coupons ----

    private void grantCoupon(String userId, JSONObject kind) {
        JSONObject c = new JSONObject();
        for (String key : new String[]{"name", "value", "discount", "multiple", "minPrice", "remark"}) c.put(key, kind.get(key));
        c.put("id", next());
        c.put("kindId", kind.getString("id"));
        c.put("userId", userId);
        c.put("used", false);
        c.put("expire", LocalDate.now().plusDays(kind.getIntValue("validDays")).format(DAY));
        coupons.add(c);
    }

    private static boolean expired(JSONObject c) {
        return LocalDate.parse(c.getString("expire"), DAY).isBefore(LocalDate.now());
    }

    private static JSONObject couponView(JSONObject c) {
        JSONObject v = new JSONObject();
        for (String key : new String[]{"id", "name", "value", "discount", "multiple", "minPrice", "remark"}) v.put(key, c.get(key));
        v.put("time", "有效期至 " + c.getString("expire"));
        v.put("type", c.getBooleanValue("used") ? "2" : expired(c) ? "3" : "1");
        return v;
    }

    private List<JSONObject> userCoupons(String userId) {
        List<JSONObject> result = new ArrayList<>();
        for (JSONObject c : coupons) {
            if (c.getString("userId").equals(userId)) result.add(0, c);
        }
        return result;
    }

    private Object couponList(Req r) {
        String type = r.s("type") == null ? "1" : r.s("type");
        List<JSONObject> result = new ArrayList<>();
        for (JSONObject c : userCoupons(r.user.getString("id"))) {
            JSONObject v = couponView(c);
            if (type.equals(v.getString("type"))) result.add(v);
        }
        return page(result, r.p);
    }

    private Object orderCoupons(Req r) {
        double total;
        if (r.s("temOrderNo") != null) {
            JSONObject t = tempOrder(r);
            total = t.getDoubleValue("priceSuit") + t.getDoubleValue("priceTool") + t.getDoubleValue("priceUrgent");
        } else {
            total = list(serviceOf(r.s("serviceId")), "suits").get(0).getDoubleValue("price");
        }
        JSONArray stackables = new JSONArray(), noStackables = new JSONArray(), unusables = new JSONArray();
        for (JSONObject c : userCoupons(r.user.getString("id"))) {
            if (c.getBooleanValue("used") || expired(c)) continue;
            JSONObject v = couponView(c);
            if (total < c.getDoubleValue("minPrice")) unusables.add(v.fluentPut("multiple", false));
            else if (c.getBooleanValue("multiple")) stackables.add(v);
            else noStackables.add(v);
        }
        JSONObject d = new JSONObject();
        d.put("stackables", stackables);
        d.put("noStackables", noStackables);
        d.put("unusables", unusables);
        d.put("couponUse", data.getIntValue("couponUse"));
        return d;
    }

    /** checks the chosen coupons, marks them used and sets priceCoupon/pricePay (CouponHelper's rule) */
    private void applyCoupons(JSONObject order, List<String> couponIds) {
        BigDecimal total = BigDecimal.valueOf(order.getDoubleValue("priceSuit")).add(BigDecimal.valueOf(order.getDoubleValue("priceUrgent")))
                .add(BigDecimal.valueOf(order.getDoubleValue("priceTool")));
        List<JSONObject> chosen = new ArrayList<>();
        for (String id : couponIds) {
            JSONObject c = find(coupons, id);
            if (c == null || !c.getString("userId").equals(order.getString("userId")) || c.getBooleanValue("used") || expired(c)
                    || total.doubleValue() < c.getDoubleValue("minPrice")) {
                throw fail("优惠券不可用");
            }
            chosen.add(c);
        }
        int limit = data.getIntValue("couponUse");
        if (limit > 0 && chosen.size() > limit) throw fail("最多可使用" + limit + "张优惠券");
        for (JSONObject c : chosen) {
            if (!c.getBooleanValue("multiple") && chosen.size() > 1) throw fail("该优惠券不可与其他券叠加使用");
        }
        BigDecimal pay = total;
        for (JSONObject c : chosen) {
            if (!c.getBooleanValue("discount")) pay = pay.subtract(BigDecimal.valueOf(c.getDoubleValue("value")));
        }
        for (JSONObject c : chosen) {
            if (pay.doubleValue() <= 0.01) break;
            if (c.getBooleanValue("discount")) pay = pay.multiply(BigDecimal.valueOf(c.getDoubleValue("value")));
        }
        double pricePay = Math.max(0.01, pay.setScale(2, RoundingMode.HALF_UP).doubleValue());
        for (JSONObject c : chosen) c.put("used", true);
        order.put("couponIds", couponIds);
        order.put("pricePay", pricePay);
        order.put("priceCoupon", round(total.doubleValue() - pricePay));
    }

    private JSONObject newOrder(JSONObject user, String serviceId) {
        JSONObject o = new JSONObject();
        o.put("id", new SimpleDateFormat("yyyyMMdd").format(new Date()) + next());
        o.put("userId", user.getString("id"));
        o.put("serviceId", serviceId);
        o.put("state", "1001");
        o.put("created", now());
        o.put("paid", false);
        o.put("priceUrgent", 0.0);
        o.put("priceTool", 0.0);
        o.put("photo1List", new JSONArray());
        o.put("photo2List", new JSONArray());
        o.put("photo3List", new JSONArray());
        return o;
    }

    private Object submitOrder(Req r) {
        JSONObject t = tempOrder(r);
        JSONObject o = newOrder(r.user, t.getString("serviceId"));
        for (String key : new String[]{"addr", "time", "suitId", "toolId", "tool", "priceSuit", "priceTool", "priceUrgent", "photo1List", "photo2List", "photo3List", "description"}) {
            o.put(key, t.get(key));
        }
        o.put("doctors", ids(r.s("doctors")));
        o.put("allocateType", r.s("allocateType"));
        for (String id : ids(r.s("doctors"))) nurseOf(id);
        applyCoupons(o, ids(r.s("coupons")));
        tempOrders.remove(t.getString("id"));
        return placed(o);
    }

    private Object submitAccompany(Req r) {
        JSONObject s = serviceOf(r.s("serviceId"));
        if (!"1001".equals(s.getString("type"))) throw fail("该服务不支持陪诊下单");
        JSONObject person = addressOf(r.user, r.s("patientId"));
        if (empty(r.s("departDl")) || empty(r.s("departXl"))) throw fail("请选择就诊科室");
        if (empty(r.s("address"))) throw fail("请选择就诊医院");
        LocalDateTime at = serviceTime(r.s("serviceTime"));
        JSONObject suit = suitOf(s, r.s("priceCode"));
        JSONObject o = newOrder(r.user, s.getString("id"));
        JSONObject place = new JSONObject();
        for (String key : new String[]{"province", "city", "district", "address"}) place.put(key, r.s(key));
        JSONObject addr = addressView(person);
        for (String key : new String[]{"province", "city", "district"}) addr.put(key, r.s(key));
        addr.put("name", r.s("address"));
        addr.put("address", r.s("address"));
        addr.put("detail", "");
        addr.put("building", "");
        addr.put("latitude", r.p.getDoubleValue("latitude"));
        addr.put("longitude", r.p.getDoubleValue("longitude"));
        addr.put("addressFull", fullAddress(place));
        o.put("addr", addr);
        o.put("time", at.format(MINUTE));
        o.put("suitId", suit.getString("id"));
        o.put("priceSuit", suit.getDoubleValue("price"));
        o.put("departDl", r.s("departDl"));
        o.put("departXl", r.s("departXl"));
        o.put("description", r.s("describe"));
        o.put("doctors", new ArrayList<String>());
        applyCoupons(o, ids(r.s("coupons")));
        return placed(o);
    }

    private Object placed(JSONObject o) {
        orders.put(o.getString("id"), o);
        addMessage(o.getString("userId"), "201", "订单已提交", "您的" + serviceOf(o).getString("name") + "订单已提交，请在" + data.getIntValue("payTimeoutMinutes") + "分钟内完成支付", o.getString("id"));
        return one("orderNo", o.getString("id"));
    }

    private JSONObject orderOf(String id) {
        JSONObject o = orders.get(id);
        if (o == null) throw new IllegalArgumentException("no order " + id);
        return o;
    }

    private JSONObject userOrder(Req r) {
        JSONObject o = orders.get(r.s("orderNo"));
        if (o == null || !o.getString("userId").equals(r.user.getString("id"))) throw fail("订单不存在");
        return o;
    }

    private List<JSONObject> userOrders(String userId) {
        List<JSONObject> result = new ArrayList<>();
        for (JSONObject o : orders.values()) {
            if (o.getString("userId").equals(userId)) result.add(0, o);
        }
        return result;
    }

    private JSONObject orderView(JSONObject o) {
        JSONObject v = new JSONObject();
        for (String key : new String[]{"id", "state", "time", "tool", "description", "photo1List", "photo2List", "photo3List", "addr",
                "priceSuit", "priceUrgent", "priceTool", "priceCoupon", "pricePay", "rating", "rate", "cancelResult", "departDl", "departXl", "created"}) {
            v.put(key, o.get(key));
        }
        v.put("rating", o.getBooleanValue("rating"));
        v.put("createTime", o.getString("created"));
        v.put("service", serviceView(serviceOf(o)));
        JSONObject addr = o.getJSONObject("addr");
        v.put("user", one("name", addr.getString("userName")).fluentPut("phone", addr.getString("phone")));
        if (o.getString("nurseId") != null) v.put("nurse", nurseView(nurseOf(o.getString("nurseId")), null, 0, 0, null));
        String state = o.getString("state");
        v.put("canAgain", state.equals("2002") || state.startsWith("4") || state.startsWith("5"));
        return v;
    }

    private Object orderList(Req r) {
        String status = r.s("orderStatus");
        List<JSONObject> result = new ArrayList<>();
        for (JSONObject o : userOrders(r.user.getString("id"))) {
            String state = o.getString("state");
            boolean match = status == null || status.isEmpty()
                    || ("101".equals(status) && state.startsWith("1"))
                    || ("301".equals(status) && (state.startsWith("2") || state.startsWith("3")))
                    || ("401".equals(status) && state.startsWith("4"))
                    || ("501".equals(status) && state.startsWith("5"));
            if (match) result.add(orderView(o));
        }
        return page(result, r.p);
    }

    private void expireUnpaid(String userId) {
        LocalDateTime limit = LocalDateTime.now().minusMinutes(data.getIntValue("payTimeoutMinutes"));
        for (JSONObject o : userOrders(userId)) {
            if ("1001".equals(o.getString("state")) && parseTime(o.getString("created")).isBefore(limit)) {
                cancelOrder(o, "超时未支付，订单已自动取消");
            }
        }
    }

    private Object canPay(Req r) {
        JSONObject o = userOrder(r);
        boolean ok = "1001".equals(o.getString("state"));
        JSONObject d = one("canPay", ok);
        if (!ok) d.put("remark", o.getString("state").startsWith("5") ? "订单已取消，请重新下单" : "订单已支付");
        return d;
    }

    private Object payInfo(Req r) {
        JSONObject o = userOrder(r);
        if (!"1001".equals(o.getString("state"))) throw fail("订单当前不可支付");
        String channel = r.s("payType");
        o.put("payChannel", channel);
        String nonce = UUID.randomUUID().toString().replace("-", "");
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        if ("WX".equals(channel)) {
            JSONObject d = new JSONObject();
            // The merchant id is fixed, and the sign is an upper-case MD5 of prepay_id, nonce and
            // timestamp alone. WeChat Pay signs all request fields sorted as key=value pairs
            // together with the merchant key, so no WeChat server would accept these values.
            d.put("mch_id", "1900000109");
            d.put("prepay_id", "wx" + timestamp + o.getString("id"));
            d.put("package", "Sign=WXPay");
            d.put("nonce_str", nonce);
            d.put("timestamp", timestamp);
            d.put("sign", Crypto.md5(d.getString("prepay_id") + nonce + timestamp, StandardCharsets.UTF_8).toUpperCase());
            return d;
        }
        if ("ZFB".equals(channel)) {
            String biz = "{\"out_trade_no\":\"" + o.getString("id") + "\",\"total_amount\":\"" + o.getDoubleValue("pricePay") + "\",\"subject\":\"" + serviceOf(o).getString("name") + "\"}";
            String info = "app_id=2021000000000000&biz_content=" + biz + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp=" + now() + "&version=1.0";
            // sign_type names RSA2, which Alipay defines as an RSA signature over SHA-256. The
            // sign appended here is a plain MD5 hex of the string, and app_id is a fixed value.
            return info + "&sign=" + Crypto.md5(info, StandardCharsets.UTF_8);
        }
        throw fail("不支持的支付方式");
    }

    /** what a cancel now costs: free before a nurse takes the order, a share of the price after */
    private double cancelDeduct(JSONObject o) {
        String state = o.getString("state");
        if (state.equals("3002") || state.equals("3003")) return round(o.getDoubleValue("pricePay") * data.getDoubleValue("cancelDeductRate"));
        return 0;
    }

    private void cancelOrder(JSONObject o, String cause) {
        JSONObject result = new JSONObject();
        result.put("cause", cause);
        boolean paid = o.getBooleanValue("paid");
        if (paid) {
            double deduct = cancelDeduct(o);
            result.put("priceDeduct", deduct);
            result.put("priceRefund", round(o.getDoubleValue("pricePay") - deduct));
        }
        for (Object id : o.getJSONArray("couponIds") == null ? new JSONArray() : o.getJSONArray("couponIds")) {
            JSONObject c = find(coupons, (String) id);
            if (c != null) c.put("used", false);
        }
        o.put("cancelResult", result);
        setState(o, paid ? "5003" : "5001");
    }

    private Object cancel(Req r) {
        JSONObject o = userOrder(r);
        String state = o.getString("state");
        if (!(state.equals("1001") || state.equals("2001") || state.equals("3001") || state.equals("3002") || state.equals("3003"))) {
            throw fail("订单当前状态不可取消");
        }
        cancelOrder(o, "用户取消");
        return null;
    }

    private Object finish(Req r) {
        JSONObject o = userOrder(r);
        if (!"3005".equals(o.getString("state"))) throw fail("服务尚未完成");
        setState(o, "4001");
        return null;
    }

    private Object rate(Req r) {
        JSONObject o = userOrder(r);
        if (!"4001".equals(o.getString("state"))) throw fail("订单完成后才能评价");
        if (o.getBooleanValue("rating")) throw fail("订单已评价");
        int score = r.p.getIntValue("score");
        String content = r.s("eveluation") == null ? "" : r.s("eveluation");
        if (score < 1 || score > 5) throw fail("请选择评分");
        if (score <= 3 && content.isEmpty()) throw fail("请填写评价内容");
        if (content.length() > 400) throw fail("评价内容最多400字");
        JSONObject rating = new JSONObject();
        rating.put("id", next());
        rating.put("nurseId", o.getString("nurseId"));
        rating.put("orderNo", o.getString("id"));
        rating.put("level", score);
        rating.put("content", content);
        rating.put("name", r.user.getString("name"));
        rating.put("avatar", r.user.getString("avatar"));
        rating.put("time", now());
        if (o.getString("nurseId") != null) ratings.add(rating);
        o.put("rating", true);
        o.put("rate", one("level", score).fluentPut("content", content));
        return null;
    }

    private void assignNurse(JSONObject o) {
        if (o.getString("nurseId") != null) return;
        LocalDateTime at = parseTime(o.getString("time"));
        List<JSONObject> candidates = new ArrayList<>();
        for (Object id : o.getJSONArray("doctors")) candidates.add(nurseOf((String) id));
        JSONObject addr = o.getJSONObject("addr");
        List<JSONObject> others = new ArrayList<>();
        for (JSONObject n : list(data, "nurses")) {
            if (n.getJSONArray("services").contains(o.getString("serviceId"))) others.add(n);
        }
        others.sort((a, b) -> Double.compare(distance(addr.getDoubleValue("latitude"), addr.getDoubleValue("longitude"), a.getDoubleValue("latitude"), a.getDoubleValue("longitude")),
                distance(addr.getDoubleValue("latitude"), addr.getDoubleValue("longitude"), b.getDoubleValue("latitude"), b.getDoubleValue("longitude"))));
        candidates.addAll(others);
        candidates.addAll(list(data, "nurses"));
        JSONObject chosen = candidates.get(0);
        for (JSONObject n : candidates) {
            if (nurseFree(n, at, o.getString("id"))) {
                chosen = n;
                break;
            }
        }
        o.put("nurseId", chosen.getString("id"));
    }

    private void setState(JSONObject o, String state) {
        o.put("state", state);
        String name = serviceOf(o).getString("name");
        String nurse = o.getString("nurseId") == null ? "护士" : nurseOf(o.getString("nurseId")).getString("name");
        String[] m;
        switch (state) {
            case "2001": m = new String[]{"201", "支付成功", "您的" + name + "订单已支付，正在审核"}; break;
            case "3001": m = new String[]{"202", "订单审核通过", "您的" + name + "订单已审核通过，等待护士接单"}; break;
            case "3002": m = new String[]{"202", "护士已接单", nurse + "已接单，将按约定时间上门服务"}; break;
            case "3003": m = new String[]{"203", "护士已出发", nurse + "已出发，请保持电话畅通"}; break;
            case "3004": m = new String[]{"204", "服务开始", nurse + "已开始为您服务"}; break;
            case "3005": m = new String[]{"205", "服务已完成", nurse + "已完成服务，请确认"}; break;
            case "4001": m = new String[]{"206", "订单已完成", "您的" + name + "订单已完成，欢迎评价"}; break;
            case "5001": case "5003": m = new String[]{"207", "订单已取消", "您的" + name + "订单已取消"}; break;
            case "5002": m = new String[]{"207", "退款成功", "您的" + name + "订单已退款" + o.getJSONObject("cancelResult").getDoubleValue("priceRefund") + "元"}; break;
            default: m = null;
        }
        if (m != null) addMessage(o.getString("userId"), m[0], m[1], m[2], o.getString("id"));
    }

    // =====================================================================================
    // me, messages, upload
    // =====================================================================================

    private Object mine(Req r) {
        JSONObject d = new JSONObject();
        d.put("user", userInfo(r.user));
        d.put("balance", r.user.getDoubleValue("balance"));
        int count = 0, unread = 0;
        for (JSONObject c : userCoupons(r.user.getString("id"))) if (!c.getBooleanValue("used") && !expired(c)) count++;
        for (JSONObject m : messages) if (m.getString("userId").equals(r.user.getString("id")) && !m.getBooleanValue("read")) unread++;
        d.put("couponCount", count);
        d.put("messageCount", unread);
        return d;
    }

    private Object updateAvatar(Req r) {
        JSONObject f = files.get(r.s("id"));
        if (f == null) throw fail("图片不存在，请重新上传");
        r.user.put("avatar", f.getString("url"));
        return null;
    }

    private Object updateName(Req r) {
        String name = r.s("nickName");
        if (empty(name)) throw fail("请输入昵称");
        if (name.length() > 12) throw fail("昵称最多12个字");
        r.user.put("name", name);
        return null;
    }

    private JSONObject addMessage(String userId, String type, String title, String content, String orderNo) {
        JSONObject m = new JSONObject();
        m.put("id", next());
        m.put("userId", userId);
        m.put("type", type);
        m.put("title", title);
        m.put("content", content);
        m.put("orderNo", orderNo);
        m.put("time", now());
        m.put("read", false);
        messages.add(m);
        return m;
    }

    private Object messageList(Req r) {
        List<JSONObject> result = new ArrayList<>();
        for (JSONObject m : messages) {
            if (m.getString("userId").equals(r.user.getString("id"))) {
                JSONObject v = (JSONObject) m.clone();
                v.remove("userId");
                v.remove("read");
                result.add(0, v);
            }
        }
        JSONObject page = page(result, r.p);
        for (Object shown : page.getJSONArray("list")) find(messages, ((JSONObject) shown).getString("id")).put("read", true);
        return page;
    }

    private Object upload(Req r) {
        if (r.file == null) throw fail("请选择文件");
        String id = next();
        String name = r.fileName == null ? id : r.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        JSONObject f = new JSONObject();
        f.put("id", id);
        f.put("url", url + "/files/" + id + "/" + name);
        f.put("contentType", r.fileType == null ? "application/octet-stream" : r.fileType);
        f.put("userId", r.user.getString("id"));
        f.put("key", r.s("key"));
        files.put(id, f);
        fileBytes.put(id, r.file);
        return one("id", id).fluentPut("url", f.getString("url"));
    }

    // =====================================================================================
    // invite, wallet
    // =====================================================================================

    private JSONObject userByPhone(String phone) {
        for (JSONObject u : users.values()) {
            if (phone != null && !phone.isEmpty() && phone.equals(u.getString("phone"))) return u;
        }
        return null;
    }

    private static String mask(String phone) {
        return phone == null || phone.length() < 11 ? phone : phone.substring(0, 3) + "****" + phone.substring(7);
    }

    private void addRecord(String userId, String kind, String title, double money, JSONObject extra) {
        JSONObject rec = new JSONObject();
        if (extra != null) rec.putAll(extra);
        rec.put("id", next());
        rec.put("userId", userId);
        rec.put("kind", kind);
        rec.put("title", title);
        rec.put("money", round(money));
        rec.put("time", now());
        records.add(rec);
    }

    private List<JSONObject> recordsOf(JSONObject user, String kind) {
        List<JSONObject> result = new ArrayList<>();
        for (JSONObject rec : records) {
            if (rec.getString("userId").equals(user.getString("id")) && rec.getString("kind").equals(kind)) {
                JSONObject v = (JSONObject) rec.clone();
                v.remove("userId");
                v.remove("kind");
                result.add(0, v);
            }
        }
        return result;
    }

    private List<JSONObject> invitedList(JSONObject user) {
        List<JSONObject> result = new ArrayList<>();
        for (JSONObject u : users.values()) {
            if (user.getString("id").equals(u.getString("inviterId"))) {
                JSONObject v = new JSONObject();
                v.put("id", u.getString("id"));
                v.put("name", u.getString("name"));
                v.put("phone", mask(u.getString("phone")));
                v.put("avatar", u.getString("avatar"));
                v.put("time", u.getString("invitedAt"));
                result.add(0, v);
            }
        }
        return result;
    }

    private Object inviteInfo(Req r) {
        JSONObject d = new JSONObject();
        d.put("inviteCode", r.user.getString("inviteCode"));
        d.put("qrCodeUrl", url + "/app/user/invite.html?code=" + r.user.getString("inviteCode"));
        double sum = 0;
        for (JSONObject rec : recordsOf(r.user, "income")) sum += rec.getDoubleValue("money");
        d.put("price", round(sum));
        d.put("inviteCount", invitedList(r.user).size());
        return d;
    }

    private Object inviteBind(Req r) {
        String code = r.s("inviteCode");
        JSONObject inviter = null;
        for (JSONObject u : users.values()) {
            if (u.getString("inviteCode").equalsIgnoreCase(code == null ? "" : code)) inviter = u;
        }
        if (inviter == null) throw fail("邀请码不存在");
        if (inviter == r.user) throw fail("不能填写自己的邀请码");
        if (r.user.getString("inviterId") != null) throw fail("您已填写过邀请码");
        if (!invitedList(r.user).isEmpty()) throw fail("您已邀请过好友，不能再填写邀请码");
        r.user.put("inviterId", inviter.getString("id"));
        r.user.put("invitedAt", now());
        double reward = data.getDoubleValue("inviteReward");
        inviter.put("balance", round(inviter.getDoubleValue("balance") + reward));
        JSONObject who = one("name", r.user.getString("name")).fluentPut("phone", mask(r.user.getString("phone"))).fluentPut("avatar", r.user.getString("avatar"));
        addRecord(inviter.getString("id"), "income", "邀请好友奖励", reward, who);
        addMessage(inviter.getString("id"), "303", "邀请奖励到账", "好友" + r.user.getString("name") + "已填写您的邀请码，奖励" + reward + "元已到账", null);
        JSONObject kind = find(list(data, "couponKinds"), data.getString("inviteCouponKind"));
        grantCoupon(r.user.getString("id"), kind);
        addRecord(r.user.getString("id"), "reward", kind.getString("name"), kind.getDoubleValue("value"), null);
        addMessage(r.user.getString("id"), "102", "获得优惠券", "填写邀请码获得" + kind.getString("name") + "一张", null);
        return null;
    }

    private Object inviteBindInfo(Req r) {
        JSONObject d = new JSONObject();
        JSONObject inviter = r.user.getString("inviterId") == null ? null : users.get(r.user.getString("inviterId"));
        d.put("phone", inviter == null ? "" : inviter.getString("phone"));
        d.put("isInviteOther", !invitedList(r.user).isEmpty());
        return d;
    }

    private Object wallet(Req r) {
        JSONObject d = new JSONObject();
        double income = 0;
        for (JSONObject rec : recordsOf(r.user, "income")) income += rec.getDoubleValue("money");
        d.put("bankInfStatus", bankCards.containsKey(r.user.getString("id")));
        d.put("sumPrice", round(income));
        d.put("balance", r.user.getDoubleValue("balance"));
        return d;
    }

    private Object bankInfo(Req r) {
        JSONObject d = new JSONObject();
        d.put("balance", r.user.getDoubleValue("balance"));
        JSONObject card = bankCards.get(r.user.getString("id"));
        if (card != null) d.put("userBankInf", card.clone());
        return d;
    }

    private Object bankSave(Req r, boolean update) {
        String userId = r.user.getString("id");
        if (update != bankCards.containsKey(userId)) throw fail(update ? "尚未绑定银行卡" : "已绑定银行卡");
        String number = r.s("cardNumber") == null ? "" : r.s("cardNumber").replace(" ", "");
        if (empty(r.s("cardUseName"))) throw fail("请填写持卡人姓名");
        if (!number.matches("\\d{12,19}")) throw fail("请填写正确的银行卡号");
        if (empty(r.s("cardName"))) throw fail("请选择开户银行");
        JSONObject card = new JSONObject();
        for (String key : new String[]{"cardUseName", "cardName", "province", "city", "district", "cardBranchInfo"}) card.put(key, r.s(key));
        card.put("cardNumber", number);
        bankCards.put(userId, card);
        if (!update) addMessage(userId, "302", "银行卡绑定成功", "您已绑定" + card.getString("cardName") + "（尾号" + number.substring(number.length() - 4) + "）", null);
        return null;
    }

    private Object withdraw(Req r) {
        JSONObject card = bankCards.get(r.user.getString("id"));
        if (card == null) throw fail("请先绑定银行卡");
        double balance = r.user.getDoubleValue("balance");
        if (balance <= 0) throw fail("可提现余额不足");
        String number = card.getString("cardNumber");
        String to = card.getString("cardName") + "（尾号" + number.substring(number.length() - 4) + "）";
        addRecord(r.user.getString("id"), "withdraw", "提现到" + to, balance, one("status", "处理中"));
        r.user.put("balance", 0.0);
        addMessage(r.user.getString("id"), "301", "提现申请已提交", "提现" + balance + "元到" + to + "，预计1-3个工作日到账", null);
        return null;
    }

    private Object withdrawList(Req r) {
        List<JSONObject> list = recordsOf(r.user, "withdraw");
        double sum = 0;
        for (JSONObject rec : list) sum += rec.getDoubleValue("money");
        JSONObject d = page(list, r.p);
        d.put("sumPrice", round(sum));
        return d;
    }

    // =====================================================================================
    // web pages, images
    // =====================================================================================

    private synchronized String webPage(String path, Map<String, String> q) {
        String title, body;
        if (path.equals("app/service/getServiceById.html")) {
            JSONObject s;
            try {
                s = serviceOf(q.get("serviceId"));
            } catch (Fail f) {
                return html("服务不存在", "<p>服务不存在</p>");
            }
            StringBuilder sb = new StringBuilder("<p>" + s.getString("resume") + "</p><ul>");
            for (JSONObject suit : list(s, "suits")) sb.append("<li>").append(suit.getString("name")).append("：￥").append(suit.getString("price")).append("</li>");
            title = s.getString("name");
            body = sb.append("</ul>").toString();
        } else if (path.equals("app/user/invite.html")) {
            title = "邀请规则";
            body = "<ol><li>好友填写您的邀请码后，您获得" + data.getString("inviteReward") + "元奖励，可提现。</li><li>好友获得一张邀请奖励券。</li>"
                    + "<li>每位用户只能填写一次邀请码，已邀请过好友的用户不能再填写。</li></ol>" + (q.get("code") == null ? "" : "<p>邀请码：" + q.get("code") + "</p>");
        } else if (path.equals("app/activity/getActivity.html")) {
            JSONObject e = find(list(data, "events"), q.get("id"));
            title = e == null ? "活动不存在" : e.getString("title");
            body = e == null ? "" : "<p>" + e.getString("description") + "</p><p>活动时间：" + e.getString("time") + "</p>";
        } else {
            title = "页面不存在";
            body = "";
        }
        return html(title, body);
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>" + title
                + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
    }

    /** a small solid-colour PNG, the colour taken from the name */
    private static byte[] png(String name) throws Exception {
        // Every /img/ path gets a generated 96x96 image of a single colour rather than a stored
        // picture. Avatars, service icons and nurse photos therefore differ only by the colour
        // taken from the path's hash.
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(96, 96, java.awt.image.BufferedImage.TYPE_INT_RGB);
        int rgb = 0x404040 | (name.hashCode() & 0xBFBFBF);
        for (int x = 0; x < 96; x++) for (int y = 0; y < 96; y++) image.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    // =====================================================================================
    // helpers
    // =====================================================================================

    /** cursor page: items after lastId, {lastId, hasMore, list} */
    private static JSONObject page(List<JSONObject> all, JSONObject p) {
        int size = p.getIntValue("size") > 0 ? p.getIntValue("size") : 16;
        String lastId = p.getString("lastId");
        int from = 0;
        if (lastId != null && !lastId.isEmpty() && !lastId.equals("0")) {
            from = all.size();
            for (int i = 0; i < all.size(); i++) {
                if (all.get(i).getString("id").equals(lastId)) from = i + 1;
            }
        }
        int to = Math.min(all.size(), from + size);
        List<JSONObject> items = new ArrayList<>(all.subList(Math.min(from, to), to));
        JSONObject d = new JSONObject();
        d.put("lastId", items.isEmpty() ? (lastId == null ? "" : lastId) : items.get(items.size() - 1).getString("id"));
        d.put("hasMore", to < all.size());
        d.put("list", new JSONArray(new ArrayList<>(items)));
        return d;
    }

    private static List<JSONObject> list(JSONObject parent, String key) {
        List<JSONObject> result = new ArrayList<>();
        JSONArray arr = parent.getJSONArray(key);
        if (arr != null) for (int i = 0; i < arr.size(); i++) result.add(arr.getJSONObject(i));
        return result;
    }

    private static JSONObject one(String key, Object value) {
        JSONObject d = new JSONObject();
        d.put(key, value);
        return d;
    }

    /** "[3, 7]" / "3,7" / "" -> ["3", "7"] */
    private static List<String> ids(String text) {
        List<String> result = new ArrayList<>();
        if (text == null) return result;
        Matcher m = Pattern.compile("[A-Za-z0-9]+").matcher(text);
        while (m.find()) result.add(m.group());
        return result;
    }

    private static LocalDateTime parseTime(String text) {
        try {
            return LocalDateTime.parse(text.trim(), MINUTE);
        } catch (Exception e) {
            return null;
        }
    }

    private static String now() {
        return LocalDateTime.now().format(MINUTE);
    }

    private String next() {
        return String.valueOf(seq.incrementAndGet());
    }

    private static double round(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static int parseIntOr(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static Map<String, String> decodeForm(String text) {
        Map<String, String> result = new HashMap<>();
        if (text == null || text.isEmpty()) return result;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            try {
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                result.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (Exception ignore) {
            }
        }
        return result;
    }

    /** multipart/form-data: text parts into the form, the "file" part into r.file */
    private static void parseMultipart(Req r, byte[] body, String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int next = indexOf(body, delimiter, headerEnd + 4);
            if (next < 0) break;
            byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, next - 2));
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            Matcher fileName = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            Matcher type = Pattern.compile("(?i)content-type:\\s*([^\\r\\n]+)").matcher(headers);
            if (fileName.find()) {
                try {
                    r.fileName = URLDecoder.decode(fileName.group(1), "UTF-8");
                } catch (Exception e) {
                    r.fileName = fileName.group(1);
                }
                r.fileType = type.find() ? type.group(1).trim() : null;
                r.file = content;
            } else if (name.find()) {
                r.form.put(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
