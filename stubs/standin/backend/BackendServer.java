// Stand-in for the app's backend server (not available here): a small working server on 127.0.0.1 that
// speaks the app's encrypted form protocol, serves uploaded photos and the seeded images as the image host,
// keeps its state in memory and is seeded from seed.json.
package standin.backend;

import com.alvizo.jiaoshenmamaster.encrypt.AES;
import com.alvizo.jiaoshenmamaster.encrypt.KEY;
import com.alvizo.jiaoshenmamaster.encrypt.RSA;
import com.alvizo.jiaoshenmamaster.encrypt.RandomUtil;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.ToLongFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stand-in backend. start(port) runs it (0 = a free port); lastCode(mobile) reads back the verification
 * code it "sends by text message"; qrCode(orderNo) makes the order's code as the owner's app shows it.
 */
public class BackendServer {

    private static final long MINUTE = 60000L, HOUR = 60 * MINUTE, DAY = 24 * HOUR;
    /** How long a new order waits for a mechanic, and how long the owner has to pay after reception. */
    private static final long WAIT_MS = 30 * MINUTE, PAY_MS = 15 * MINUTE;
    /** GetPush offers the waiting orders within this many metres of the mechanic's service place. */
    private static final double PUSH_RADIUS = 5000;
    private static final Gson GSON = new Gson();
    private static final Type ITEMS = new TypeToken<List<Item>>() { }.getType();

    static class Place { double latitude, longitude; String tittle, place; }
    static class Item { String id, value; }
    /** An income record, a rating or a message (type 1 system, 2 order). */
    static class Entry { String owner, tittle, text; int type, level; double price, days; long time; }
    static class Mech {
        String uuid, mobile, password, nickname, photo, address, level, serverNo, science;
        List<Place> places = new ArrayList<>();
        List<Entry> income = new ArrayList<>(), ratings = new ArrayList<>(), messages = new ArrayList<>();
        transient Place grab;
    }
    static class Car { String carLogo, logoAddr, brandName, seriesName, year, capacity, transmission, modelId; }
    static class Owner { String uuid, name, mobile; }
    static class Pkg { String title, summary; JsonArray product; }
    static class Record { JsonObject maintenance; List<Item> check; }
    static class Order {
        String orderNo, mechanic, serviceTypeId, place, suggest;
        int status, cancelType, car, owner, appraise;
        Integer pkg, record;
        double latitude, longitude, hours;
        long serviceTime, since;
        JsonObject maintenance;
        List<Item> check;
    }
    static class Node { String id, name, parentId, serviceId; int level, sort; List<Node> childNode = new ArrayList<>(); }
    static class Seed {
        List<Mech> mechanics; List<Car> cars; List<Owner> owners; List<Pkg> packages; List<Record> records; List<Order> orders;
        JsonArray checkTree, manual, ads; JsonObject services, serviceTypes, techGuides;
    }

    private final Seed seed;
    private final List<Node> checkTree;
    private final Map<String, Node> checkNodes = new HashMap<>();
    private final Map<String, Node> services = new HashMap<>();
    private final Set<String> sessions = new HashSet<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>(); // the seeded images (files beside seed.json), by path
    private final SecureRandom random = new SecureRandom();
    private final SimpleDateFormat minuteFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
    private HttpServer server;

    private BackendServer() {
        seed = GSON.fromJson(new InputStreamReader(BackendServer.class.getResourceAsStream("seed.json"), UTF_8), Seed.class);
        long now = System.currentTimeMillis();
        checkTree = build(seed.checkTree, "0", null, 1, checkNodes);
        for (String id : seed.services.keySet()) {
            Node root = new Node();
            root.id = "s" + id;
            root.name = seed.serviceTypes.get(id).getAsString();
            root.parentId = "0";
            root.serviceId = id;
            root.childNode = build(seed.services.getAsJsonArray(id), root.id, id, 2, new HashMap<>());
            services.put(id, root);
        }
        for (Mech m : seed.mechanics) {
            sessions.add(m.uuid); // seeded mechanics count as logged in (the others on their own devices)
            for (List<Entry> list : List.of(m.income, m.ratings, m.messages)) {
                for (Entry e : list) {
                    e.time = now - (long) (e.days * DAY);
                }
                list.sort(Comparator.comparingLong((Entry e) -> e.time).reversed());
            }
        }
        for (Order o : seed.orders) {
            o.serviceTime = now + (long) (o.hours * HOUR);
            o.since = now;
            if (o.record != null) {
                Record r = seed.records.get(o.record);
                o.maintenance = r.maintenance;
                o.check = r.check;
                o.suggest = advice(o.check);
            }
            if (o.status == 4) {
                System.out.println("[backend] code of order " + o.orderNo + ": " + qrCode(o.orderNo));
            }
        }
        seed.orders.sort(Comparator.comparingLong((Order o) -> o.serviceTime).reversed());
    }

    public static BackendServer start(int port) throws IOException {
        BackendServer b = new BackendServer();
        b.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        b.server.createContext("/", b::handle);
        String host = "http://127.0.0.1:" + b.getPort() + "/";
        for (Mech m : b.seed.mechanics) {
            b.image(m.photo); // a path: the app adds the image host itself
        }
        for (Car c : b.seed.cars) {
            c.logoAddr = host + b.image(c.logoAddr);
        }
        for (Pkg k : b.seed.packages) {
            for (JsonElement e : k.product) {
                JsonObject product = e.getAsJsonObject();
                product.addProperty("picture", host + b.image(product.get("picture").getAsString()));
            }
        }
        b.server.start();
        System.out.println("[backend] listening on http://127.0.0.1:" + b.getPort());
        return b;
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
    }

    private String image(String path) throws IOException {
        if (path != null) {
            try (InputStream in = BackendServer.class.getResourceAsStream(path)) {
                images.put(path, in.readAllBytes());
            }
        }
        return path;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The last verification code made for this phone number, or null. */
    public synchronized String lastCode(String mobile) {
        return codes.get(mobile);
    }

    /**
     * The order's code as the owner's app shows it: 3-digit length of the RSA-encrypted AES key, the key,
     * then the AES data of needValidate(1) + owner uuid(15) + "##" + mechanic uuid(16) + "#" + order number.
     */
    public synchronized String qrCode(String orderNo) {
        Order o = order(orderNo);
        if (o == null || o.mechanic == null) {
            return null;
        }
        try {
            String key = RandomUtil.getRandom(16);
            String encryptKey = RSA.encrypt(key, KEY.publicKey);
            String data = "1" + seed.owners.get(o.owner).uuid + "##" + o.mechanic + "#" + o.orderNo;
            return String.format("%03d", encryptKey.length()) + encryptKey + AES.encryptToBase64(data, key);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        String path = ex.getRequestURI().getPath().trim();
        if ("GET".equals(ex.getRequestMethod())) {
            get(ex, path);
            return;
        }
        JsonObject reply;
        try {
            synchronized (this) {
                expire(System.currentTimeMillis());
                reply = "/uploads".equals(path) ? upload(ex.getRequestHeaders().getFirst("Content-Type"), body)
                        : call(path, request(body));
            }
        } catch (Exception e) {
            reply = fail(0, "服务器错误：" + e);
        }
        System.out.println("[backend] " + path + " -> " + reply.get("code") + " " + reply.get("msg"));
        byte[] out;
        try {
            String key = RandomUtil.getRandom(16);
            out = GSON.toJson(obj("data", AES.encryptToBase64(GSON.toJson(reply), key),
                    "encryptKey", RSA.encrypt(key, KEY.publicKey))).getBytes(UTF_8);
        } catch (Exception e) {
            throw new IOException(e);
        }
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** A file that /uploads stored, under the path it answered (the image host's part), or a seeded image. */
    private void get(HttpExchange ex, String path) throws IOException {
        byte[] file;
        synchronized (this) {
            file = uploads.getOrDefault(path.substring(1), images.get(path.substring(1)));
        }
        System.out.println("[backend] GET " + path + " -> " + (file == null ? 404 : 200));
        if (file == null) {
            ex.sendResponseHeaders(404, -1);
        } else {
            ex.sendResponseHeaders(200, file.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(file);
            }
        }
        ex.close();
    }

    /** The form field c (possibly followed by '&'), opened like CommonUtil.deEncry does with a reply. */
    private static JsonObject request(byte[] body) throws Exception {
        for (String field : new String(body, UTF_8).split("&")) {
            if (field.startsWith("c=")) {
                JsonObject bean = JsonParser.parseString(URLDecoder.decode(field.substring(2), UTF_8)).getAsJsonObject();
                String key = RSA.decrypt(bean.get("encryptKey").getAsString(), KEY.privateKey);
                return JsonParser.parseString(AES.decryptFromBase64(bean.get("data").getAsString(), key)).getAsJsonObject();
            }
        }
        throw new IllegalArgumentException("no field c");
    }

    /** multipart/form-data: every part with a filename is kept; the reply lists the stored paths. */
    private JsonObject upload(String contentType, byte[] body) {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
        Pattern filename = Pattern.compile("filename=\"([^\"]*)\"");
        List<String> paths = new ArrayList<>();
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher m = filename.matcher(head < 0 ? "" : new String(part.substring(0, head).getBytes(ISO_8859_1), UTF_8));
            if (m.find()) {
                String path = "uploads/" + (uploads.size() + 1) + "_" + m.group(1);
                uploads.put(path, part.substring(head + 4, part.length() - 2).getBytes(ISO_8859_1));
                paths.add(path);
            }
        }
        return paths.isEmpty() ? fail(0, "没有收到文件") : ok("上传成功", paths);
    }

    // ---- actions ----

    private JsonObject call(String path, JsonObject p) {
        switch (path) {
            case "/Mechanic/Code": return code(p);
            case "/Mechanic/Register": return register(p);
            case "/Mechanic/ReplacePassword": return replacePassword(p);
            case "/Mechanic/Login": return login(p);
            case "/Mechanic/ChangePassword": return changePassword(p);
            case "/Activity/ActTake": return actTake(p);
            case "/Place/GetMechanicByDistance": return mechanicsByDistance(p);
            case "/Car/GetCarService": return carService(p);
            case "/Car/CarTecguid": return seed.techGuides.has(s(p, "modelId"))
                    ? ok(seed.techGuides.get(s(p, "modelId"))) : fail(0, "暂无该车型的技术资料");
            case "/Car/GetServiceManual": return serviceManual();
            case "/Order/OrderDetail": return order(s(p, "orderNo")) == null ? fail(0, "订单不存在") : ok(detail(order(s(p, "orderNo"))));
            case "/Order/SixteenStatusOrder": return order(s(p, "orderId")) == null ? fail(0, "订单不存在")
                    : ok(checkResult(order(s(p, "orderId")).check, null));
            case "/Order/getServiceTypeByOrder": return serviceTypes(order(s(p, "orderNo")));
            default: break;
        }
        Mech me = byUuid(s(p, "uuid"));
        if (me == null || !sessions.contains(me.uuid)) {
            return fail(5, "登录已失效，请重新登录");
        }
        switch (path) {
            case "/Mechanic/LoginOut":
                sessions.remove(me.uuid);
                me.grab = null;
                return ok("已退出登录", null);
            case "/Mechanic/Detail":
                return ok(obj("photo", me.photo, "nickname", me.nickname, "mobile", me.mobile, "address", me.address,
                        "level", me.level, "serverNo", me.serverNo));
            case "/Mechanic/SetDefaultPlace": return setDefaultPlace(me, p);
            case "/Mechanic/GetDefaultPlace": return ok(me.places.isEmpty() ? null : me.places.get(0));
            case "/Mechanic/GetOldLocation": return ok(me.places);
            case "/Order/BeginGrap":
                me.grab = place(p);
                return me.grab == null ? fail(0, "未取得服务地址") : ok("已开启服务", null);
            case "/Order/EndGrap":
                me.grab = null;
                return ok("已关闭服务", null);
            case "/Order/GetPush": return push(me);
            case "/Order/Reception": return reception(me, order(s(p, "orderNo")));
            case "/Order/BeginServer": return move(me, order(s(p, "orderNo")), 6, 7, "订单当前不能开始服务", "已开始服务");
            case "/Mechanic/ScanCode": return scanCode(me, p);
            case "/Order/AddMaintenance":
            case "/Order/AddRepair":
            case "/Order/AddRescue": return submit(me, order(s(p, "orderNo")), p);
            case "/Order/GetOrderByStatus": return ordersByQuery(me, num(p, "status", 0));
            case "/Order/GetAppraise": return appraise(me, p);
            case "/Mechanic/QueryIncome": return income(me, p);
            case "/Mechanic/QueryIncomeByWeek": return incomeByWeek(me, p);
            case "/Message/GetBy": return messages(me, p);
            case "/FeedBack/Push": return feedback(me, p);
            default: return fail(0, "未知接口：" + path);
        }
    }

    private JsonObject code(JsonObject p) {
        String mobile = s(p, "mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return fail(0, "手机号格式不正确");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile, code);
        System.out.println("[backend] code for " + mobile + ": " + code);
        return ok("验证码已发送", null);
    }

    /** True when the request carries the code last sent to its mobile; a right code is used up. */
    private boolean takeCode(JsonObject p) {
        String mobile = s(p, "mobile");
        if (mobile == null || codes.get(mobile) == null || !codes.get(mobile).equals(s(p, "code"))) {
            return false;
        }
        codes.remove(mobile);
        return true;
    }

    private JsonObject register(JsonObject p) {
        if (byMobile(s(p, "mobile")) != null) {
            return fail(0, "该手机号已注册");
        }
        if (!takeCode(p)) {
            return fail(0, "验证码错误");
        }
        Mech m = new Mech();
        m.uuid = RandomUtil.getRandom(16);
        m.mobile = s(p, "mobile");
        m.password = s(p, "password");
        seed.mechanics.add(m);
        return ok("注册成功", null);
    }

    private JsonObject replacePassword(JsonObject p) {
        Mech m = byMobile(s(p, "mobile"));
        if (m == null) {
            return fail(0, "该手机号未注册");
        }
        if (!takeCode(p)) {
            return fail(0, "验证码错误");
        }
        m.password = s(p, "password");
        return ok("密码已重置", null);
    }

    private JsonObject login(JsonObject p) {
        Mech m = byMobile(s(p, "mobile"));
        if (m == null) {
            return fail(0, "该手机号未注册");
        }
        if (!m.password.equals(s(p, "password"))) {
            return fail(0, "密码错误");
        }
        sessions.add(m.uuid);
        return ok("登录成功", obj("uuid", m.uuid, "mobile", m.mobile));
    }

    private JsonObject changePassword(JsonObject p) {
        Mech m = byMobile(s(p, "mobile"));
        if (m == null) {
            return fail(0, "该手机号未注册");
        }
        if (!m.password.equals(s(p, "old"))) {
            return fail(0, "原密码错误");
        }
        m.password = s(p, "newPassword");
        sessions.remove(m.uuid); // the app logs in again with the new password
        return ok("密码已修改", null);
    }

    private JsonObject actTake(JsonObject p) {
        JsonArray list = new JsonArray();
        for (JsonElement e : seed.ads) {
            JsonObject act = e.getAsJsonObject();
            if (act.get("actType").getAsString().equals(s(p, "type")) && act.get("isPublish").getAsInt() == 1) {
                list.add(obj("actLink", act.get("actLink")));
            }
        }
        return ok(list);
    }

    private JsonObject mechanicsByDistance(JsonObject p) {
        Double lat = dbl(p, "latitude"), lng = dbl(p, "longitude"), distance = dbl(p, "distance");
        if (lat == null || lng == null || distance == null) {
            return fail(0, "位置参数不正确");
        }
        List<JsonObject> list = new ArrayList<>();
        for (Mech m : seed.mechanics) {
            Place at = m.grab != null ? m.grab : m.places.isEmpty() ? null : m.places.get(0);
            // the asking mechanic (known by the phone p) is not shown as another mechanic
            if (at != null && (m.mobile == null || !m.mobile.equals(s(p, "p")))
                    && distance(lat, lng, at.latitude, at.longitude) <= distance) {
                list.add(obj("latitude", at.latitude, "longitude", at.longitude, "nickname", m.nickname, "science", m.science));
            }
        }
        return ok(list);
    }

    /** parentId "0": the 16 systems; "": the measured items (names with markup); else the node's children. */
    private JsonObject carService(JsonObject p) {
        String parentId = s(p, "parentId") == null ? "" : s(p, "parentId");
        List<Node> nodes = new ArrayList<>();
        if (parentId.isEmpty()) {
            for (Node system : checkTree) {
                for (Node item : system.childNode) {
                    if (item.name.contains("${")) {
                        nodes.add(item);
                    }
                }
            }
        } else {
            List<Node> children = "0".equals(parentId) ? checkTree
                    : checkNodes.containsKey(parentId) ? checkNodes.get(parentId).childNode : List.of();
            for (Node n : children) {
                if (!n.name.contains("${")) {
                    nodes.add(n);
                }
            }
        }
        List<JsonObject> list = new ArrayList<>();
        for (Node n : nodes) {
            list.add(obj("id", n.id, "name", n.name, "level", String.valueOf(n.level), "parentId", n.parentId,
                    "sort", n.sort, "isDelete", 0));
        }
        return ok(list);
    }

    private JsonObject serviceManual() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : seed.manual) {
            if (e.getAsJsonObject().get("isDelete").getAsInt() == 0) {
                list.add(e.getAsJsonObject());
            }
        }
        list.sort(Comparator.comparingDouble(o -> o.get("sort").getAsDouble()));
        return ok(list);
    }

    /** The order's services with their item trees; leaves carry an empty childNode. */
    private JsonObject serviceTypes(Order o) {
        if (o == null) {
            return fail(0, "订单不存在");
        }
        List<JsonObject> list = new ArrayList<>();
        for (String id : o.serviceTypeId.split(",")) {
            if (services.containsKey(id.trim())) {
                list.add(tree(services.get(id.trim())));
            }
        }
        return ok(list);
    }

    private static JsonObject tree(Node n) {
        List<JsonObject> children = new ArrayList<>();
        for (Node c : n.childNode) {
            children.add(tree(c));
        }
        return obj("id", n.id, "name", n.name, "parentId", n.parentId, "serviceId", n.serviceId, "childNode", children);
    }

    private JsonObject setDefaultPlace(Mech me, JsonObject p) {
        Place place = place(p);
        if (place == null) {
            return fail(0, "地址无效");
        }
        me.places.removeIf(x -> String.valueOf(x.tittle).equals(place.tittle) && String.valueOf(x.place).equals(place.place));
        me.places.add(0, place);
        return ok("设置成功", null);
    }

    private JsonObject push(Mech me) {
        if (me.grab == null) {
            return fail(0, "服务未开启");
        }
        List<Order> near = new ArrayList<>();
        for (Order o : seed.orders) {
            if (o.status == 2 && distance(me.grab.latitude, me.grab.longitude, o.latitude, o.longitude) <= PUSH_RADIUS) {
                near.add(o);
            }
        }
        near.sort(Comparator.comparingDouble(o -> distance(me.grab.latitude, me.grab.longitude, o.latitude, o.longitude)));
        List<JsonObject> list = new ArrayList<>();
        for (Order o : near) {
            list.add(simple(o));
        }
        return ok(list);
    }

    /** First come, first served: the order goes to the first mechanic who asks. */
    private JsonObject reception(Mech me, Order o) {
        if (o == null) {
            return fail(0, "订单不存在");
        }
        if (o.status != 2) {
            return obj("code", 2, "msg", "订单已被抢走"); // answered, but no order: the app shows its failure screen
        }
        o.mechanic = me.uuid;
        o.status = 3;
        o.since = System.currentTimeMillis();
        message(me, "您已抢到订单" + o.orderNo + "，等待车主支付");
        return ok("抢单成功", detail(o));
    }

    private JsonObject move(Mech me, Order o, int from, int to, String wrongStatus, String done) {
        if (o == null || !me.uuid.equals(o.mechanic)) {
            return fail(0, "订单不存在");
        }
        if (o.status != from) {
            return fail(0, wrongStatus);
        }
        o.status = to;
        message(me, "订单" + o.orderNo + done);
        return ok(done, null);
    }

    private JsonObject scanCode(Mech me, JsonObject p) {
        Order o = order(s(p, "orderId"));
        if (o == null || !seed.owners.get(o.owner).uuid.equals(s(p, "userUUID"))) {
            return fail(0, "二维码无效");
        }
        if (!me.uuid.equals(o.mechanic) || "1".equals(s(p, "needValidate")) && !me.uuid.equals(s(p, "meUID"))) {
            return fail(0, "该订单不属于您");
        }
        return move(me, o, 4, 5, "订单当前不能收货", "已收货");
    }

    /** AddMaintenance / AddRepair / AddRescue: keeps what was sent and marks the order serviced. */
    private JsonObject submit(Mech me, Order o, JsonObject p) {
        if (o == null || !me.uuid.equals(o.mechanic)) {
            return fail(0, "订单不存在");
        }
        if (o.status != 7) {
            return fail(0, "订单不在服务中");
        }
        JsonObject m = new JsonObject();
        for (String key : new String[]{"mileage", "carNumber", "chassisNumber", "insuranceTime", "place", "picture"}) {
            if (p.has(key)) {
                m.add(key, p.get(key));
            }
        }
        o.maintenance = m;
        o.check = GSON.fromJson(p.get("getCar"), ITEMS);
        o.suggest = advice(o.check);
        return move(me, o, 7, 8, "订单不在服务中", "服务已完成");
    }

    private JsonObject ordersByQuery(Mech me, int query) {
        List<JsonObject> list = new ArrayList<>();
        for (Order o : seed.orders) {
            int st = o.status;
            boolean in;
            switch (query) {
                case 1: in = st == 3; break;                  // 待执行: waiting for payment
                case 2: in = st >= 4 && st <= 7; break;       // 待服务
                case 4: in = st >= 8 && st <= 11; break;      // 已完工
                default: in = true;
            }
            if (in && me.uuid.equals(o.mechanic)) {
                list.add(simple(o));
            }
        }
        return ok(list);
    }

    private JsonObject appraise(Mech me, JsonObject p) {
        double sum = 0;
        for (Entry e : me.ratings) {
            sum += e.level;
        }
        List<JsonObject> list = new ArrayList<>();
        for (Entry e : page(me.ratings, x -> x.time, p)) {
            list.add(obj("time", e.time, "owner", e.owner, "appraiseTime", minuteFormat.format(new Date(e.time)), "level", e.level));
        }
        return ok(obj("mechanicAppraise", me.ratings.isEmpty() ? 0 : Math.round(sum / me.ratings.size()), "mapper", list));
    }

    private JsonObject income(Mech me, JsonObject p) {
        double all = 0;
        for (Entry e : me.income) {
            all += e.price;
        }
        List<JsonObject> list = new ArrayList<>();
        for (Entry e : page(me.income, x -> x.time, p)) {
            list.add(obj("serverTime", minuteFormat.format(new Date(e.time)), "tittle", e.tittle, "serverPrice", e.price,
                    "owner", e.owner, "time", e.time));
        }
        return ok(obj("allIncome", all, "mapper", list));
    }

    /** Weekly sums (Monday to Sunday); past weeks are paid (status 1), the current week is not (0). */
    private JsonObject incomeByWeek(Mech me, JsonObject p) {
        long thisWeek = weekStart(System.currentTimeMillis());
        TreeMap<Long, Double> weeks = new TreeMap<>(Collections.reverseOrder());
        for (Entry e : me.income) {
            weeks.merge(weekStart(e.time), e.price, Double::sum);
        }
        boolean paid = "1".equals(s(p, "status"));
        List<JsonObject> list = new ArrayList<>();
        for (Map.Entry<Long, Double> w : weeks.entrySet()) {
            if ((w.getKey() < thisWeek) == paid) {
                list.add(obj("startTime", dayFormat.format(new Date(w.getKey())), "endTime", dayFormat.format(new Date(w.getKey() + 6 * DAY)),
                        "serverPrice", String.format("%.2f", w.getValue())));
            }
        }
        return ok(page(list, x -> 0, p));
    }

    private JsonObject messages(Mech me, JsonObject p) {
        List<Entry> ofType = new ArrayList<>();
        for (Entry e : me.messages) {
            if (String.valueOf(e.type).equals(s(p, "type"))) {
                ofType.add(e);
            }
        }
        List<JsonObject> list = new ArrayList<>();
        for (Entry e : page(ofType, x -> x.time, p)) {
            list.add(obj("time", e.time, "sendMsg", e.text, "sendTime", minuteFormat.format(new Date(e.time))));
        }
        return ok(list);
    }

    private JsonObject feedback(Mech me, JsonObject p) {
        String text = s(p, "summary");
        if (text == null || text.trim().isEmpty()) {
            return fail(0, "反馈内容不能为空");
        }
        System.out.println("[backend] feedback from " + me.mobile + " (" + s(p, "deviceNetwork") + "): " + text);
        return ok("感谢您的反馈", null);
    }

    // ---- orders ----

    /** Orders not taken in time, or not paid in time, are cancelled (cancelType 2 and 4). */
    private void expire(long now) {
        for (Order o : seed.orders) {
            if (o.status == 2 && now - o.since > WAIT_MS || o.status == 3 && now - o.since > PAY_MS) {
                o.cancelType = o.status == 2 ? 2 : 4;
                o.status = 0;
            }
        }
    }

    /** Seconds left to take (status 2) or to pay for (status 3) the order. */
    private static long secondsLeft(Order o) {
        long limit = o.status == 2 ? WAIT_MS : o.status == 3 ? PAY_MS : 0;
        return limit == 0 ? 0 : Math.max(0, (o.since + limit - System.currentTimeMillis()) / 1000);
    }

    private String typeNames(Order o) {
        StringBuilder sb = new StringBuilder();
        for (String id : o.serviceTypeId.split(",")) {
            JsonElement name = seed.serviceTypes.get(id.trim());
            sb.append(sb.length() > 0 ? "+" : "").append(name == null ? id : name.getAsString());
        }
        return sb.toString();
    }

    /** The order as the list rows read it (OrderSimpleMapper). */
    private JsonObject simple(Order o) {
        Car c = seed.cars.get(o.car);
        return obj("orderNo", o.orderNo, "carLogo", c.carLogo, "logoAddr", c.logoAddr, "brandName", c.brandName,
                "seriesName", c.seriesName, "modelCapa", c.capacity, "modelTran", c.transmission, "latitude", o.latitude,
                "longitude", o.longitude, "place", o.place, "serviceTime", o.serviceTime, "serviceTypeName", typeNames(o),
                "packagesName", o.pkg == null ? "" : seed.packages.get(o.pkg).title, "status", o.status, "cancelType", o.cancelType,
                "waitInterval", secondsLeft(o), "spendInterval", secondsLeft(o), "userName", seed.owners.get(o.owner).name);
    }

    /** The order as the detail screen reads it (OrderMapper). */
    private JsonObject detail(Order o) {
        Car c = seed.cars.get(o.car);
        Owner w = seed.owners.get(o.owner);
        Pkg k = o.pkg == null ? null : seed.packages.get(o.pkg);
        return obj("orderNo", o.orderNo, "interval", secondsLeft(o), "carLogo", c.carLogo, "logoAddr", c.logoAddr,
                "brandName", c.brandName, "seriesName", c.seriesName, "year", c.year, "capacity", c.capacity,
                "transmission", c.transmission, "modelId", c.modelId, "serviceTime", o.serviceTime, "place", o.place,
                "latitude", o.latitude, "longitude", o.longitude, "carUserName", w.name, "mobile", w.mobile,
                "appraise", o.appraise, "serviceTypeId", o.serviceTypeId, "serviceTypeName", typeNames(o),
                "packageName", k == null ? "" : k.title, "packages", k == null ? null : obj("summary", k.summary, "product", k.product),
                "maintenance", o.maintenance, "suggest", o.suggest);
    }

    /**
     * The 16 systems with the items checked (an item marked "" was not checked and is left out); an item's
     * value is its measurement, its children the faults found. Faults are also written to advice.
     */
    private JsonArray checkResult(List<Item> check, StringBuilder advice) {
        JsonArray systems = new JsonArray();
        if (check == null) {
            return systems;
        }
        Map<String, String> values = new HashMap<>();
        for (Item i : check) {
            values.put(i.id, i.value);
        }
        for (Node system : checkTree) {
            List<JsonObject> items = new ArrayList<>();
            for (Node item : system.childNode) {
                if ("".equals(values.get(item.id))) {
                    continue;
                }
                List<JsonObject> faults = new ArrayList<>();
                for (Node fault : item.childNode) {
                    String v = values.get(fault.id);
                    if (v != null && !v.isEmpty()) {
                        faults.add(obj("name", fault.name, "sort", fault.sort, "value", v));
                        if (advice != null) {
                            advice.append(advice.length() > 0 ? "\n" : "").append(item.name).append(fault.name).append("：")
                                    .append(v.replaceAll(",$", "").replace(",", "，"));
                        }
                    }
                }
                items.add(obj("name", item.name, "sort", item.sort, "value", values.get(item.id), "childNode", faults));
            }
            systems.add(obj("name", system.name, "sort", system.sort, "childNode", items));
        }
        return systems;
    }

    private String advice(List<Item> check) {
        StringBuilder sb = new StringBuilder();
        checkResult(check, sb);
        return sb.length() > 0 ? sb.toString() : "各项检测正常";
    }

    // ---- helpers ----

    /** Nodes from nested arrays: a string is a leaf, [name, [children]] a node; ids are parentId-n ("1", "1-2", "1-2-1"). */
    private static List<Node> build(JsonArray spec, String parentId, String serviceId, int level, Map<String, Node> index) {
        List<Node> list = new ArrayList<>();
        for (int i = 0; i < spec.size(); i++) {
            JsonElement e = spec.get(i);
            Node n = new Node();
            n.id = "0".equals(parentId) ? String.valueOf(i + 1) : parentId + "-" + (i + 1);
            n.parentId = parentId;
            n.serviceId = serviceId;
            n.level = level;
            n.sort = i + 1;
            n.name = e.isJsonArray() ? e.getAsJsonArray().get(0).getAsString() : e.getAsString();
            if (e.isJsonArray()) {
                n.childNode = build(e.getAsJsonArray().get(1).getAsJsonArray(), n.id, serviceId, level + 1, index);
            }
            index.put(n.id, n);
            list.add(n);
        }
        return list;
    }

    /** One page, newest first: after the time cursor when one is sent, else page begin (from 1) of size. */
    private static <T> List<T> page(List<T> list, ToLongFunction<T> time, JsonObject p) {
        Double sentTime = dbl(p, "time");
        long cursor = sentTime == null ? 0 : sentTime.longValue();
        int size = num(p, "size", 10);
        List<T> after = new ArrayList<>();
        for (T x : list) {
            if (cursor <= 0 || time.applyAsLong(x) < cursor) {
                after.add(x);
            }
        }
        int from = cursor > 0 ? 0 : Math.max(0, (num(p, "begin", 1) - 1) * size);
        return from >= after.size() ? new ArrayList<>() : new ArrayList<>(after.subList(from, Math.min(after.size(), from + size)));
    }

    private void message(Mech me, String text) {
        Entry e = new Entry();
        e.type = 2;
        e.text = text;
        e.time = System.currentTimeMillis();
        me.messages.add(0, e);
    }

    private Order order(String orderNo) {
        for (Order o : seed.orders) {
            if (o.orderNo.equals(orderNo)) {
                return o;
            }
        }
        return null;
    }

    private Mech byUuid(String uuid) {
        for (Mech m : seed.mechanics) {
            if (m.uuid.equals(uuid)) {
                return m;
            }
        }
        return null;
    }

    private Mech byMobile(String mobile) {
        for (Mech m : seed.mechanics) {
            if (m.mobile != null && m.mobile.equals(mobile)) {
                return m;
            }
        }
        return null;
    }

    /** latitude, longitude, title and place of a request, or null without a position. */
    private static Place place(JsonObject p) {
        Place place = new Place();
        Double lat = dbl(p, "latitude"), lng = dbl(p, "longitude");
        if (lat == null || lng == null) {
            return null;
        }
        place.latitude = lat;
        place.longitude = lng;
        place.tittle = s(p, "title");
        place.place = s(p, "place");
        return place;
    }

    private static long weekStart(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.setFirstDayOfWeek(Calendar.MONDAY);
        c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** Metres between two points, the same formula as CommonUtil.getDistance. */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double a = Math.toRadians(lat1) - Math.toRadians(lat2), b = Math.toRadians(lng1) - Math.toRadians(lng2);
        return 2 * 6378137.0 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(b / 2), 2)));
    }

    private static String s(JsonObject p, String key) {
        JsonElement e = p.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static Double dbl(JsonObject p, String key) {
        try {
            return s(p, key) == null ? null : Double.valueOf(s(p, key));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static int num(JsonObject p, String key, int otherwise) {
        Double d = dbl(p, key);
        return d == null ? otherwise : d.intValue();
    }

    private static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.add((String) keysAndValues[i], GSON.toJsonTree(keysAndValues[i + 1]));
        }
        return o;
    }

    private static JsonObject ok(Object data) {
        return ok("成功", data);
    }

    private static JsonObject ok(String msg, Object data) {
        return obj("code", 1, "msg", msg, "data", data);
    }

    private static JsonObject fail(int code, String msg) {
        return obj("code", code, "msg", msg);
    }
}
