// Stand-in for the group-buying app's backend server (not the real one): answers the app's API over HTTP as a proxy
// would; data in memory, seeded below.
package tgstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.*;
import java.util.stream.Collectors;

public class TgServer {
    static final long DAY = 86400;
    static final String USER_ROUTES = " /member/info /signin/signin /coupon/mine /coupon/ckcoupon /member/favoritelist"
            + " /member/addfavorite /member/delfavorite /order/mine /order/create /order/info /payment/verify /payment/cod"
            + " /prize/iniz /prize/presult /prize/getvcode /prize/checkvcode /hongbao/lottery /account/vfsend"
            + " /account/phone /member/updatepassword /address/mine ";

    static class Err extends RuntimeException {
        Err(String key) { super(key); }
    }

    static class User {
        String id, name, pass = "123456", phone, prizePhone, role, group, signDay;
        int level, prizeChances, hongbaoChances;
        double money;
        boolean prizeChecked;
        List<String> favs = new ArrayList<>();
        List<String[]> coupons = new ArrayList<>(); // number, deal id, "unused"|"used"
        List<Object> addresses = new ArrayList<>();
    }

    static class Deal {
        String id, type, cat, seller, name, phone;
        double price, nowprice, rebate;
        int limit, surplus = 100, sells, min = 1, max = 10;
        long begin, over;
        List<Object> tags = new ArrayList<>(), cuts = new ArrayList<>(), stuffTypes = new ArrayList<>();
    }

    static class Order {
        String id, refund;
        Deal deal;
        User user;
        int amount;
        double total;
        boolean paid, cod;
    }

    private final Random rnd = new Random();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, User> tokens = new HashMap<>(); // token -> bound user or null
    private final Map<String, Deal> deals = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> sellers = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, String[]> specials = new HashMap<>(); // title, deal ids...
    private final Map<String, List<Object>> comments = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>(); // purpose + phone -> code
    private final Map<String, String> sent = new HashMap<>(); // phone -> last code sent
    private final List<Object> categories = new ArrayList<>();
    private int nextOrder = 1002;
    private HttpServer server;

    public TgServer() {
        long now = System.currentTimeMillis() / 1000;
        categories.add(m("id", "1", "name", "美食"));
        categories.add(m("id", "2", "name", "休闲娱乐"));
        categories.add(m("id", "3", "name", "酒店"));
        seller("1", "西湖餐厅", "杭州市西湖区湖滨路1号", "0571-88880001", "30.2590", "120.1630");
        seller("2", "滨江酒店", "杭州市滨江区江南大道2号", "0571-88880002", null, null);
        seller("3", "城西火锅", "杭州市西湖区古墩路3号", "0571-88880003", "30.2900", "120.0900");
        Deal d = deal(now, "1", "ticket", "1", "1", "双人套餐", 100, 68);
        Collections.addAll(d.tags, "免预约", "随时退", "过期退", "节假日通用", "可叠加");
        d.cuts.add(m("id", "1", "text", "满50减5", "amount", 5, "available", true));
        d.cuts.add(m("id", "2", "text", "新用户减10", "amount", 10, "available", false));
        d.rebate = 2;
        d.sells = 20;
        d.phone = "0571-88880001,0571-88880009";
        d = deal(now, "2", "stuff", "1", "1", "坚果礼盒", 200, 120);
        d.stuffTypes.add(m("id", "1", "name", "口味", "required", true, "options",
                Arrays.asList(option("1", "原味", 0, false), option("2", "混合", 5.5, true))));
        d.stuffTypes.add(m("id", "2", "name", "包装", "required", false, "options",
                Arrays.asList(option("3", "礼盒包装", 3.3, false))));
        d.cuts.add(m("id", "3", "text", "立减8", "amount", 8, "available", true));
        d.tags.add("包邮");
        d.surplus = 50;
        d.sells = 5;
        d.max = 5;
        d = deal(now, "3", "prize", "2", "1", "幸运抽奖", 10, 1);
        d.surplus = 10;
        d.max = 1;
        d = deal(now, "4", "ticket", "1", "2", "自助晚餐", 198, 128);
        d.begin = now + DAY;
        d.over = now + 8 * DAY;
        d.surplus = 30;
        d = deal(now, "5", "ticket", "1", "3", "下午茶", 80, 45);
        d.begin = now - 8 * DAY;
        d.over = now - DAY;
        deal(now, "6", "ticket", "2", "3", "电影票", 80, 35).surplus = 0;
        deal(now, "7", "ticket", "3", "2", "豪华双床房", 599, 399).limit = 3;
        d = deal(now, "8", "ticket", "1", "3", "火锅套餐", 150, 99);
        d.surplus = 20;
        d.cuts.add(m("id", "4", "text", "满90减10", "amount", 10, "available", true));
        d.cuts.add(m("id", "5", "text", "立减20", "amount", 20, "available", true));
        specials.put("1", new String[] {"吃货专题", "1", "2", "3", "4", "5", "6", "7", "8"});
        specials.put("2", new String[] {"空专题"});
        comments.put("1", Arrays.asList(m("user", "小王", "content", "味道不错，分量很足", "score", 5),
                m("user", "lily", "content", "环境好，服务热情", "score", 4)));

        User u = user("1", "demo", "member", "1", 2);
        u.phone = "13800138000";
        u.prizePhone = "13800138000";
        u.prizeChecked = true;
        u.money = 88.5;
        u.prizeChances = 3;
        u.hongbaoChances = 2;
        u.coupons.add(new String[] {"20150001", "1", "unused"});
        u.coupons.add(new String[] {"20150002", "1", "used"});
        u.favs.add("2");
        u.addresses.add(m("id", "1", "name", "张三", "phone", "13800138000", "address", "杭州市西湖区文三路100号"));
        Order o = new Order();
        o.id = "1001";
        o.deal = deals.get("1");
        o.user = u;
        o.amount = 1;
        o.total = 63;
        o.paid = true;
        orders.put(o.id, o);
        user("2", "seller", "seller", "6", 3);
    }

    private void seller(String id, String name, String address, String phone, String lat, String lng) {
        Map<String, Object> s = m("id", id, "name", name, "address", address, "phone", phone);
        if (lat != null) {
            s.put("lat", lat);
            s.put("lng", lng);
        }
        sellers.put(id, s);
    }

    private Deal deal(long now, String id, String type, String cat, String seller, String name, double price,
            double nowprice) {
        Deal d = new Deal();
        d.id = id;
        d.type = type;
        d.cat = cat;
        d.seller = seller;
        d.name = name;
        d.price = price;
        d.nowprice = nowprice;
        d.begin = now - DAY;
        d.over = now + 7 * DAY;
        d.phone = (String) sellers.get(seller).get("phone");
        deals.put(id, d);
        return d;
    }

    private static Map<String, Object> option(String id, String name, double price, boolean perunit) {
        return m("id", id, "name", name, "price", price, "perunit", perunit);
    }

    private User user(String id, String name, String role, String group, int level) {
        User u = new User();
        u.id = id;
        u.name = name;
        u.role = role;
        u.group = group;
        u.level = level;
        users.put(id, u);
        return u;
    }

    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] a) throws IOException {
        int port = new TgServer().start(a.length > 0 ? Integer.parseInt(a[0]) : 8080);
        System.out.println("TgServer on 127.0.0.1:" + port);
    }

    /** Test hook: the billing stand-in reports the order paid from now on. */
    public synchronized void markPaid(String orderId) {
        Order o = orders.get(orderId);
        if (o.paid) return;
        o.paid = true;
        o.deal.sells += o.amount;
        if (o.deal.type.equals("ticket")) {
            String no = String.valueOf(10000000 + rnd.nextInt(90000000));
            while (coupon(no) != null) no = String.valueOf(10000000 + rnd.nextInt(90000000));
            o.user.coupons.add(new String[] {no, o.deal.id, "unused"});
        }
    }

    /** Test hook: the verification code last sent to that phone. */
    public synchronized String lastCode(String phone) {
        return sent.get(phone);
    }

    /** Test hook: the refund reason recorded for an order, or null. */
    public synchronized String refundReason(String orderId) {
        Order o = orders.get(orderId);
        return o == null ? null : o.refund;
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        // A proxy request line carries an absolute URI, which getRequestURI() keeps (host included);
        // an origin-form one has no host there, so the Host header names it.
        URI uri = ex.getRequestURI();
        String host = uri.getHost();
        if (host == null) host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
        Map<String, String> p = params(uri.getRawQuery());
        boolean post = ex.getRequestMethod().equals("POST");
        if (post) p.putAll(params(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
        String where = host + uri.getPath();
        if (where.equals("tg.example/api.php")) {
            Object answer;
            try {
                answer = api(p);
            } catch (Err e) {
                answer = m("error", e.getMessage());
            }
            StringBuilder b = new StringBuilder();
            json(b, answer);
            send(ex, 200, "application/json", b.toString());
        } else if (where.equals("tg.shop.example/index.php")) {
            User u = tokens.get(p.get("token"));
            String page = esc(p.get("mod") + (p.containsKey("code") ? "/" + p.get("code") : ""));
            send(ex, 200, "text/html", html(page, "<h1>" + page + "</h1><p>用户：" + (u == null ? "未登录" : esc(u.name))
                    + "</p>"));
        } else if (where.equals("groupbuy.example/index.php") && "refund".equals(p.get("mod"))) {
            User u = tokens.get(p.get("token"));
            Order o = orders.get(p.get("oid"));
            String body;
            if (u == null || o == null || o.user != u) {
                body = "<p>无法申请退款：订单不存在或无权操作</p>";
            } else if (post) {
                o.refund = p.getOrDefault("reason", "");
                body = "<p>退款申请已提交</p><script>window.demo.close();</script>";
            } else {
                body = "<h1>申请退款</h1><p>订单：" + esc(o.deal.name) + "</p><form method=\"post\" action=\""
                        + esc(uri.getRawPath() + "?" + uri.getRawQuery()) + "\"><textarea name=\"reason\"></textarea>"
                        + "<input type=\"submit\" value=\"提交\"></form><a href=\"javascript:window.demo.close()\">返回</a>";
            }
            send(ex, 200, "text/html", html("申请退款", body));
        } else {
            send(ex, 404, "text/plain", "not found");
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(status, b.length);
        ex.getResponseBody().write(b);
        ex.close();
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>" + body
                + "</body></html>";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static Map<String, String> params(String s) throws IOException {
        Map<String, String> p = new HashMap<>();
        for (String kv : s == null ? new String[0] : s.split("&")) {
            int i = kv.indexOf('=');
            if (!kv.isEmpty()) p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"),
                    i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        return p;
    }

    private Object api(Map<String, String> p) {
        String r = p.getOrDefault("r", "");
        String token = p.get("token");
        if (r.equals("/token/get")) {
            if (!md5(need(p, "time") + ":YOUR_APP_CODE/YOUR_APP_SECRET").equals(need(p, "sign"))) {
                throw new Err("client.seckey.error");
            }
            token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(token, null);
            return m("token", token);
        }
        if (token == null || !tokens.containsKey(token)) throw new Err("client.token.error");
        User u = tokens.get(token);
        switch (r) {
            case "/catalog/mixed":
                return list(categories);
            case "/product/all":
                return products(p, u);
            case "/product/info":
                return dealJson(deal(need(p, "id")), u);
            case "/product/recommend": {
                Deal d = deal(need(p, "id"));
                return list(deals.values().stream().filter(o -> o != d && o.cat.equals(d.cat)).limit(3)
                        .map(o -> dealJson(o, u)).collect(Collectors.toList()));
            }
            case "/comment/all":
                return list(comments.getOrDefault(need(p, "id"), Collections.emptyList()));
            case "/seller/info":
                if (!sellers.containsKey(need(p, "id"))) throw new Err("params.item.missing");
                return sellers.get(p.get("id"));
            case "/special/all":
                return list(specials.keySet().stream().map(id -> m("id", id, "title", specials.get(id)[0]))
                        .collect(Collectors.toList()));
            case "/special/one": {
                String[] sp = specials.get(need(p, "id"));
                if (sp == null) throw new Err("params.item.missing");
                List<Object> l = new ArrayList<>();
                for (String id : page(Arrays.asList(sp).subList(1, sp.length), p, 4)) l.add(dealJson(deals.get(id), u));
                return m("title", sp[0], "list", l, "total", sp.length - 1, "page", pageNo(p));
            }
            case "/account/login":
                for (User o : users.values()) {
                    if (!o.name.equals(need(p, "username"))) continue;
                    if (!o.pass.equals(need(p, "password"))) throw new Err("account.login.password.wrong");
                    tokens.put(token, o);
                    return member(o);
                }
                throw new Err("account.login.username.wrong");
            case "/account/logout":
                tokens.put(token, null);
                return ok();
        }
        if (!USER_ROUTES.contains(" " + r + " ")) throw new Err("server.handler.missing");
        if (u == null) throw new Err("client.login.no");
        switch (r) {
            case "/member/info":
                return member(u);
            case "/signin/signin":
                need(p, "id");
                if (LocalDate.now().toString().equals(u.signDay)) return m("ok", false, "msg", "您今天已经签到过了");
                u.signDay = LocalDate.now().toString();
                return m("ok", true, "msg", "签到成功，获得5积分");
            case "/coupon/mine":
                return list(u.coupons.stream().map(this::couponJson).collect(Collectors.toList()));
            case "/coupon/ckcoupon": {
                String[] c = coupon(need(p, "id"));
                if (c == null) throw new Err("coupon.found.no");
                if (c[2].equals("used")) throw new Err("coupon.be.used");
                return couponJson(c);
            }
            case "/member/favoritelist":
                return list(u.favs.stream().map(id -> dealJson(deals.get(id), u)).collect(Collectors.toList()));
            case "/member/addfavorite":
                if (!u.favs.contains(deal(need(p, "pid")).id)) u.favs.add(p.get("pid"));
                return ok();
            case "/member/delfavorite":
                u.favs.remove(need(p, "pid"));
                return ok();
            case "/order/mine": {
                List<Order> mine = orders.values().stream().filter(o -> o.user == u).collect(Collectors.toList());
                Collections.reverse(mine); // newest first
                List<Object> l = new ArrayList<>();
                for (Order o : page(mine, p, 10)) {
                    Map<String, Object> j = orderJson(o);
                    j.put("product", dealJson(o.deal, u));
                    l.add(j);
                }
                return m("list", l, "total", mine.size());
            }
            case "/order/create":
                return orderJson(createOrder(p, u));
            case "/order/info":
                return orderJson(own(u, need(p, "order")));
            case "/payment/cod":
                own(u, need(p, "order")).cod = true;
                return ok();
            case "/payment/verify": {
                Order o = own(u, need(p, "order"));
                return m("order", o.id, "status", o.paid ? "pay" : "unpay");
            }
            case "/prize/iniz":
                return m("chances", u.prizeChances);
            case "/prize/presult": {
                if (u.prizeChances <= 0) return m("win", false, "msg", "您的抽奖次数已用完", "chances", 0);
                boolean win = rnd.nextInt(4) == 0;
                return m("win", win, "msg", win ? "恭喜您中奖了！" : "很遗憾，没有中奖", "chances", --u.prizeChances);
            }
            case "/prize/getvcode":
                for (User o : users.values()) {
                    if (o != u && (need(p, "phone").equals(o.phone) || p.get("phone").equals(o.prizePhone))) {
                        throw new Err("prize.duplicate.phone");
                    }
                }
                sendCode("prize", p.get("phone"));
                return ok();
            case "/prize/checkvcode": {
                String code = codes.get("prize" + need(p, "phone"));
                if (code == null) throw new Err("prize.not.send.vcode");
                if (!code.equals(need(p, "vcode"))) throw new Err("prize.vcode.invalid");
                codes.remove("prize" + p.get("phone"));
                u.prizePhone = p.get("phone");
                u.prizeChecked = true;
                return ok();
            }
            case "/hongbao/lottery": {
                if (u.hongbaoChances <= 0) return m("win", false, "money", 0, "msg", "您的抽奖次数已用完", "chances", 0);
                double money = rnd.nextInt(2) == 0 ? 0 : (1 + rnd.nextInt(1000)) / 100.0;
                u.money = Math.round((u.money + money) * 100) / 100.0;
                return m("win", money > 0, "money", money, "msg", money > 0 ? "恭喜您获得红包" + money + "元" : "很遗憾，没有抽中红包",
                        "chances", --u.hongbaoChances);
            }
            case "/account/vfsend":
                if (!need(p, "phone").matches("\\d{11}")) throw new Err("account.phone.format.error");
                for (User o : users.values()) {
                    if (o != u && p.get("phone").equals(o.phone)) throw new Err("account.phone.exists.error");
                }
                sendCode("phone", p.get("phone"));
                return ok();
            case "/account/phone":
                if (!need(p, "vfcode").equals(codes.get("phone" + need(p, "phone")))) {
                    throw new Err("account.register_phone.vfcode.error");
                }
                codes.remove("phone" + p.get("phone"));
                u.phone = p.get("phone");
                return member(u);
            case "/member/updatepassword":
                if (!u.pass.equals(need(p, "oldpassword"))) throw new Err("member.scrap_password.error");
                if (!need(p, "newpassword").equals(need(p, "renewpassword"))) throw new Err("member.diffrent.password");
                u.pass = p.get("newpassword");
                return ok();
            default: // "/address/mine"
                return list(u.addresses);
        }
    }

    private Map<String, Object> products(Map<String, String> p, User u) {
        String cat = p.get("catalog");
        String[] loc = p.getOrDefault("location", "").split(",");
        boolean near = "location".equals(p.get("sort"));
        if (near && loc.length != 2) throw new Err("product.location.point.invalid");
        List<Map<String, Object>> l = new ArrayList<>();
        for (Deal d : deals.values()) {
            if (cat != null && !cat.isEmpty() && !cat.equals(d.cat)) continue;
            Map<String, Object> j = dealJson(d, u);
            if (loc.length == 2 && j.containsKey("lat")) {
                j.put("gdistance", metres(Double.parseDouble(loc[0].trim()), Double.parseDouble(loc[1].trim()),
                        Double.parseDouble((String) j.get("lat")), Double.parseDouble((String) j.get("lng"))));
            }
            l.add(j);
        }
        if (near) l.sort(Comparator.comparingLong(j -> (Long) j.getOrDefault("gdistance", Long.MAX_VALUE)));
        return list(l);
    }

    private static long metres(double lat1, double lng1, double lat2, double lng2) {
        double h = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
    }

    private Order createOrder(Map<String, String> p, User u) {
        Deal d = deal(need(p, "product"));
        long now = System.currentTimeMillis() / 1000;
        if (d.begin > now) throw new Err("order.product.begin.no");
        if (d.over <= now) throw new Err("order.product.overdue");
        if (d.surplus <= 0) throw new Err("order.product.sellout");
        if (u.level < d.limit) throw new Err("order.product.buy.limit_level.false");
        int n = Integer.parseInt(need(p, "amount"));
        if (n < d.min || n > d.max || n > d.surplus) throw new Err("order.product.buy.toomore");
        if (d.type.equals("prize") && (n != 1 || !u.prizeChecked)) throw new Err("prize.phone.do.not.check");
        double total = d.nowprice * n;
        List<String> attrs = Arrays.asList(p.getOrDefault("attrs", "").split("\\|"));
        for (Object t : d.stuffTypes) {
            Map<?, ?> type = (Map<?, ?>) t;
            boolean chosen = false;
            for (Object x : (List<?>) type.get("options")) {
                Map<?, ?> op = (Map<?, ?>) x;
                if (!attrs.contains(type.get("id") + ":" + op.get("id"))) continue;
                chosen = true;
                total += (Double) op.get("price") * (op.get("perunit").equals(true) ? n : 1);
            }
            if (!chosen && type.get("required").equals(true)) throw new Err("params.item.missing");
        }
        for (Object x : d.cuts) {
            Map<?, ?> c = (Map<?, ?>) x;
            if (c.get("id").equals(p.get("cuts")) && c.get("available").equals(true)) {
                total -= ((Number) c.get("amount")).doubleValue();
            }
        }
        Order o = new Order();
        o.id = String.valueOf(nextOrder++);
        o.deal = d;
        o.user = u;
        o.amount = n;
        o.total = Math.round(total * 100) / 100.0;
        orders.put(o.id, o);
        return o;
    }

    private Deal deal(String id) {
        if (!deals.containsKey(id)) throw new Err("order.product.found.no");
        return deals.get(id);
    }

    private Order own(User u, String id) {
        Order o = orders.get(id);
        if (o == null) throw new Err("order.found.no");
        if (o.user != u) throw new Err("order.user.privilege.denied");
        return o;
    }

    private String[] coupon(String no) {
        for (User u : users.values()) {
            for (String[] c : u.coupons) if (c[0].equals(no)) return c;
        }
        return null;
    }

    private void sendCode(String purpose, String phone) {
        String code = String.format("%06d", rnd.nextInt(1000000));
        codes.put(purpose + phone, code);
        sent.put(phone, code);
        System.out.println("SMS to " + phone + ": " + code);
    }

    private Map<String, Object> dealJson(Deal d, User u) {
        Map<String, Object> s = sellers.get(d.seller);
        Map<String, Object> j = m("id", d.id, "name", d.name, "price", d.price, "nowprice", d.nowprice,
                "img", "img" + d.id, "intro", d.name + "，杭州超值团购，限时抢购。", "tags", d.tags, "cuts", d.cuts,
                "begintime", d.begin, "overtime", d.over, "time_remain", d.over - System.currentTimeMillis() / 1000,
                "type", d.type, "sells_count", d.sells, "surplus", d.surplus,
                "favorite", u != null && u.favs.contains(d.id), "rebate_money", d.rebate, "limit_level", d.limit,
                "category", d.cat, "city", "杭州", "sellerid", d.seller, "branchname", s.get("name"), "phone", d.phone,
                "mincount", d.min, "maxcount", d.max, "stuff_types", d.stuffTypes);
        if (s.containsKey("lat")) {
            j.put("lat", s.get("lat"));
            j.put("lng", s.get("lng"));
        }
        return j;
    }

    private Map<String, Object> member(User u) {
        long unused = u.coupons.stream().filter(c -> c[2].equals("unused")).count();
        long paid = orders.values().stream().filter(o -> o.user == u && o.paid).count();
        return m("id", u.id, "username", u.name, "phone", u.phone, "prize_phone", u.prizePhone, "role", u.role,
                "group", u.group, "level", u.level, "money", u.money, "counts",
                m("coupon", unused, "favorite", u.favs.size(), "paid_order", paid, "lottery", u.prizeChances));
    }

    private static Map<String, Object> orderJson(Order o) {
        return m("id", o.id, "product", o.deal.id, "title", o.deal.name, "amount", o.amount, "total", o.total,
                "status", o.paid ? "pay" : "unpay", "type", o.deal.type, "cod", o.cod);
    }

    private Map<String, Object> couponJson(String[] c) {
        return m("id", c[0], "title", deals.get(c[1]).name, "status", c[2]);
    }

    private static String md5(String s) {
        try {
            byte[] b = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, b));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String need(Map<String, String> p, String key) {
        String v = p.get(key);
        if (v == null || v.isEmpty()) throw new Err("params.item.missing");
        return v;
    }

    private static int pageNo(Map<String, String> p) {
        return Math.max(1, Integer.parseInt(p.getOrDefault("page", "1")));
    }

    private static <T> List<T> page(List<T> l, Map<String, String> p, int size) {
        int from = Math.min(l.size(), (pageNo(p) - 1) * size);
        return l.subList(from, Math.min(l.size(), from + size));
    }

    private static Map<String, Object> ok() {
        return m("ok", true);
    }

    private static Map<String, Object> list(List<?> l) {
        return m("list", l, "total", l.size());
    }

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    /** Tiny JSON writer: maps, lists, strings, numbers, booleans and null; non-ASCII text is kept as is. */
    static void json(StringBuilder b, Object o) {
        if (o instanceof Map || o instanceof List) {
            boolean map = o instanceof Map;
            b.append(map ? '{' : '[');
            int i = 0;
            for (Object x : map ? ((Map<?, ?>) o).entrySet() : (List<?>) o) {
                if (i++ > 0) b.append(',');
                if (map) {
                    json(b, String.valueOf(((Map.Entry<?, ?>) x).getKey()));
                    b.append(':');
                    x = ((Map.Entry<?, ?>) x).getValue();
                }
                json(b, x);
            }
            b.append(map ? '}' : ']');
        } else if (o instanceof String) {
            b.append('"');
            for (char c : ((String) o).toCharArray()) {
                if (c == '"' || c == '\\') b.append('\\').append(c);
                else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                else b.append(c);
            }
            b.append('"');
        } else if (o instanceof Double && (Double) o == Math.rint((Double) o) && Math.abs((Double) o) < 1e15) {
            b.append(((Double) o).longValue());
        } else {
            b.append(o); // null, booleans, integral numbers, fractional doubles
        }
    }
}
