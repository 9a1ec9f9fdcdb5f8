/*
 * Replacement for the app's own server, which can't be had here: the JDK's HTTP server on
 * 127.0.0.1, serving exactly the endpoints DataManager calls (form POSTs answered with
 * {"status", "msg", "data"}, status 1 for success). Settings, goods, texts and ads come from its
 * data file (stubs/server/data.json); what the app sends (users, orders, recovery orders,
 * feedback, use counts) it keeps in memory and answers from. It is the billing side too: every
 * order it makes stays unpaid (pay_status 1), and a sign-in gives a user without VIP.
 * start() points the app's setting app.server.url at it.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class AppServer {

    public static final String DATA_FILE_PROPERTY = "app.server.data";

    private final HttpServer http;
    private final JsonObject data;
    private final Map<String, JsonObject> users = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> orders = new ConcurrentHashMap<>();
    private final List<JsonObject> recoveryOrders = new CopyOnWriteArrayList<>();
    private final List<JsonObject> feedback = new CopyOnWriteArrayList<>();
    private final AtomicInteger sequence = new AtomicInteger(1000);
    private final Random random = new Random();
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();

    private AppServer(JsonObject data) throws IOException {
        this.data = data;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/api/", this::handle);
        http.createContext("/" + data.getAsJsonObject("oss").get("bucketname").getAsString() + "/", this::object);
        http.start();
    }

    /** Starts a server with the data file's settings and points the app at it. */
    public static AppServer start() throws IOException {
        String file = System.getProperty(DATA_FILE_PROPERTY, "stubs/server/data.json");
        JsonObject data;
        try (Reader reader = Files.newBufferedReader(Paths.get(file), StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(reader).getAsJsonObject();
        }
        AppServer server = new AppServer(data);
        System.setProperty("app.server.url", server.getUrl());
        return server;
    }

    public String getUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** An order as the server keeps it, by its number. */
    public JsonObject getOrder(String orderSn) {
        return orders.get(orderSn);
    }

    /** The feedback received, oldest first. */
    public List<JsonObject> getFeedback() {
        return feedback;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = parseForm(exchange.getRequestBody());
        String token = exchange.getRequestHeaders().getFirst("token");
        JsonObject user = token == null ? null : users.get(token);
        String path = exchange.getRequestURI().getPath().substring("/api/".length());
        JsonObject reply;
        try {
            reply = answer(path, form, user);
        } catch (RuntimeException e) {
            reply = fail(e.getMessage());
        }
        byte[] body = reply == null ? new byte[0] : reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply == null ? 404 : 200, reply == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject answer(String path, Map<String, String> form, JsonObject user) {
        switch (path) {
            case "goods/list": {
                JsonObject goods = data.getAsJsonObject("goods");
                String type = form.getOrDefault("type", "");
                return ok(goods.has(type) ? goods.get(type) : goods.get("default"));
            }
            case "config/get":
                return ok(setting("configs", form.get("key")).toString());
            case "config/business": {
                JsonObject config = new JsonObject();
                config.addProperty("config_key", form.get("key"));
                config.addProperty("config_value", setting("business_config", form.get("key")).toString());
                return ok(config);
            }
            case "config/business_list":
                return ok(data.get("business_list"));
            case "config/text":
                return ok(texts(form.get("key")));
            case "ad/list":
                return ok(data.getAsJsonObject("ads").has(form.get("position"))
                        ? data.getAsJsonObject("ads").get(form.get("position")) : new JsonArray());
            case "engineer/list":
                return ok(data.get("engineers"));
            case "recovery/page_status": {
                JsonObject status = new JsonObject();
                status.addProperty("status", hasPaidRecovery(user) ? 2 : 1);
                return ok(status);
            }
            case "config/common_list":
                return ok(settingList(data.getAsJsonObject("common")));
            case "user/detail":
                return user == null ? fail("请先登录") : ok(withVip(user));
            case "user/login_by_order": {
                JsonObject order = orders.get(form.get("order_sn"));
                if (order == null) {
                    return fail("订单不存在");
                }
                return ok(signIn("phone_" + form.get("phone")));
            }
            case "user/login_third": {
                JsonObject signedIn = signIn("third_" + form.get("type") + "_" + form.get("openid"));
                if (!form.getOrDefault("name", "").isEmpty()) {
                    signedIn.addProperty("nickname", form.get("name"));
                }
                return ok(withVip(signedIn));
            }
            case "user/delete":
                if (user == null) {
                    return fail("请先登录");
                }
                users.remove(user.get("token").getAsString());
                return ok("注销成功", JsonNull.INSTANCE);
            case "user/experience_vip":
                return fail("体验会员活动已结束");
            case "feedback/unread_count": {
                int replied = 0;
                for (JsonObject item : feedback) {
                    if (user != null && item.get("user_id").getAsString().equals(owner(user)) && item.has("reply")) {
                        replied++;
                    }
                }
                return ok(replied);
            }
            case "order/purchase_history": {
                JsonArray history = new JsonArray();
                for (JsonObject order : orders.values()) {
                    if ("vip".equals(order.get("kind").getAsString()) && order.get("pay_status").getAsInt() == 2) {
                        JsonObject buyer = userById(order.get("owner").getAsString());
                        JsonObject purchase = new JsonObject();
                        purchase.addProperty("nickname", buyer == null ? "游客" : buyer.get("nickname").getAsString());
                        purchase.addProperty("goods_name", goodsName(order.get("goods_id").getAsString()));
                        history.add(purchase);
                    }
                }
                return ok(history);
            }
            case "app/soft_update": {
                JsonObject latest = data.getAsJsonObject("soft_update");
                boolean behind = Integer.parseInt(form.getOrDefault("version_code", "0")) < latest.get("version_code").getAsInt();
                JsonObject update = new JsonObject();
                update.addProperty("status", behind ? latest.get("status").getAsInt() : 1);
                update.addProperty("remark", behind ? latest.get("remark").getAsString() : "");
                return ok(update);
            }
            case "user/add_app_num": {
                if (user == null) {
                    return fail("请先登录");
                }
                String key = "app_num_" + form.get("app_id");
                int used = (user.has(key) ? user.get(key).getAsInt() : 0) + Integer.parseInt(form.getOrDefault("num", "0"));
                user.addProperty(key, used);
                JsonObject nums = new JsonObject();
                nums.addProperty("app_id", form.get("app_id"));
                nums.addProperty("num", used);
                return ok(nums);
            }
            case "feedback/add": {
                if (form.getOrDefault("content", "").trim().isEmpty()) {
                    return fail("请填写反馈内容");
                }
                JsonObject item = new JsonObject();
                item.addProperty("content", form.get("content"));
                item.addProperty("type", form.get("type"));
                item.addProperty("user_id", user == null ? "" : user.get("user_id").getAsString());
                feedback.add(item);
                return ok("提交成功", JsonNull.INSTANCE);
            }
            case "order/make": {
                JsonObject order = makeOrder(form.get("kind"), form.get("goods_id"), form.get("pay_type"), user);
                order.addProperty("pic_url", form.get("pic_url"));
                order.addProperty("pay_ext", form.get("pay_ext"));
                return ok(order);
            }
            case "order/detail": {
                JsonObject order = orders.get(form.get("order_sn"));
                return order == null ? fail("订单不存在") : ok(order);
            }
            case "recovery/make": {
                JsonObject made = makeOrder("recovery", form.get("goods_id"), form.get("pay_type"), user);
                JsonObject recovery = new JsonObject();
                recovery.addProperty("id", sequence.incrementAndGet());
                recovery.addProperty("sn", made.get("order_sn").getAsString());
                recovery.addProperty("owner", owner(user));
                boolean free = "3".equals(form.get("order_type"));
                recovery.addProperty("order_type", Integer.parseInt(form.getOrDefault("order_type", "2")));
                recovery.addProperty("recover_type", Integer.parseInt(form.getOrDefault("recover_type", "0")));
                recovery.addProperty("order_goods_name", free ? "免费检测" : goodsName(form.get("goods_id")));
                recovery.addProperty("order_money", free ? "0" : made.get("money").getAsString());
                recovery.addProperty("create_time", System.currentTimeMillis() / 1000);
                recovery.addProperty("status_admin", free ? 1 : 0);
                recovery.addProperty("status_user_txt", free ? "待检测" : "待支付");
                for (Map.Entry<String, String> field : form.entrySet()) {
                    if (field.getKey().startsWith("user_")) {
                        recovery.addProperty(field.getKey(), field.getValue());
                    }
                }
                recoveryOrders.add(recovery);
                return ok(made);
            }
            case "recovery/list": {
                JsonArray list = new JsonArray();
                for (JsonObject order : recoveryOrders) {
                    if (order.get("owner").getAsString().equals(owner(user))) {
                        list.add(order);
                    }
                }
                return ok(list);
            }
            case "recovery/detail": {
                JsonObject order = recoveryOrder(form.get("id"), user);
                return order == null ? fail("订单不存在") : ok(order);
            }
            case "recovery/delete": {
                JsonObject order = recoveryOrder(form.get("id"), user);
                return order != null && recoveryOrders.remove(order) ? ok("删除成功", JsonNull.INSTANCE) : fail("订单不存在");
            }
            case "recovery/comment": {
                JsonObject order = recoveryOrder(form.get("id"), user);
                if (order == null) {
                    return fail("订单不存在");
                }
                order.addProperty("comment", form.get("comment"));
                return ok("评价成功", JsonNull.INSTANCE);
            }
            case "oss/sts":
                return ok(stsAccount());
            case "order/idphoto_detail": {
                JsonObject order = orders.get(form.getOrDefault("order_id", ""));
                return order == null || !"idphoto".equals(order.get("kind").getAsString()) ? fail("订单不存在") : ok(idPhotoDetail(order));
            }
            case "config/type_list":
                return ok(settingList(setting("config_types", form.get("type")).getAsJsonObject()));
            case "config/scan_path": {
                JsonObject paths = new JsonObject();
                paths.add("paths", data.get("scan_paths"));
                return ok(paths);
            }
            case "config/scan_free_num": {
                JsonObject nums = new JsonObject();
                nums.add("free_use_num", data.get("scan_free_use"));
                return ok(nums);
            }
            case "ad/time_period":
                return ok(data.get("ad_time_periods"));
            case "user/app_num_list": {
                if (user == null) {
                    return fail("请先登录");
                }
                JsonArray nums = new JsonArray();
                for (Map.Entry<String, JsonElement> field : user.entrySet()) {
                    if (field.getKey().startsWith("app_num_")) {
                        JsonObject num = new JsonObject();
                        num.addProperty("app_id", field.getKey().substring("app_num_".length()));
                        num.add("num", field.getValue());
                        nums.add(num);
                    }
                }
                return ok(nums);
            }
            case "user/check_standard": {
                JsonObject standards = data.getAsJsonObject("standards");
                String id = form.getOrDefault("standard_id", "");
                JsonObject standard = (standards.has(id) ? standards.get(id) : standards.get("default")).getAsJsonObject().deepCopy();
                standard.addProperty("is_pass", isVip(user) ? 1 : 0);
                return ok(standard);
            }
            case "pic/dispose":
                // The photo processing itself (repair, colouring) is the maker's service, not rebuilt here.
                return isVip(user) ? fail("照片处理服务暂不可用，请稍后再试") : fail("照片修复与上色为会员功能，请先开通会员");
            default:
                return null;
        }
    }

    /** Settings as the app stores them: {config_key, config_value}, numbers, switches and texts as such, the rest as JSON text. */
    private static JsonArray settingList(JsonObject settings) {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonElement> setting : settings.entrySet()) {
            JsonObject item = new JsonObject();
            item.addProperty("config_key", setting.getKey());
            item.add("config_value", setting.getValue().isJsonPrimitive() ? setting.getValue() : new JsonPrimitive(setting.getValue().toString()));
            list.add(item);
        }
        return list;
    }

    /** A signed-in user whose paid VIP orders last until now or later. */
    private boolean isVip(JsonObject user) {
        return user != null && withVip(user).get("vip_end_time").getAsLong() * 1000 > System.currentTimeMillis();
    }

    /** The text of a key, or for keys joined by commas ("ck10,ck11") an object of each one's text. */
    private JsonElement texts(String keys) {
        if (keys == null || !keys.contains(",")) {
            return setting("texts", keys);
        }
        JsonObject texts = new JsonObject();
        for (String key : keys.split(",")) {
            if (data.getAsJsonObject("texts").has(key)) {
                texts.add(key, setting("texts", key));
            }
        }
        return texts;
    }

    private JsonElement setting(String group, String key) {
        JsonObject settings = data.getAsJsonObject(group);
        if (key == null || !settings.has(key)) {
            throw new IllegalArgumentException("没有该配置: " + key);
        }
        return settings.get(key);
    }

    private JsonObject signIn(String account) {
        for (JsonObject user : users.values()) {
            if (user.get("account").getAsString().equals(account)) {
                return user;
            }
        }
        JsonObject user = new JsonObject();
        String token = UUID.randomUUID().toString().replace("-", "");
        user.addProperty("account", account);
        user.addProperty("token", token);
        user.addProperty("user_id", String.valueOf(sequence.incrementAndGet()));
        user.addProperty("nickname", "用户" + user.get("user_id").getAsString());
        user.addProperty("vip_end_time", 0);
        user.addProperty("is_all_lift_vip", 0);
        users.put(token, user);
        return user;
    }

    private JsonObject userById(String userId) {
        for (JsonObject user : users.values()) {
            if (user.get("user_id").getAsString().equals(userId)) {
                return user;
            }
        }
        return null;
    }

    /** A new unpaid order; its url is what the chosen payment channel is handed. */
    private JsonObject makeOrder(String kind, String goodsId, String payType, JsonObject user) {
        String orderSn = "SN" + System.currentTimeMillis() + sequence.incrementAndGet();
        JsonObject order = new JsonObject();
        order.addProperty("order_sn", orderSn);
        order.addProperty("kind", kind);
        order.addProperty("goods_id", goodsId);
        order.addProperty("pay_type", payType);
        order.addProperty("owner", owner(user));
        order.addProperty("money", goodsPrice(goodsId));
        order.addProperty("pay_status", 1);
        order.addProperty("create_time", System.currentTimeMillis() / 1000);
        JsonObject pay = data.getAsJsonObject("pay");
        order.addProperty("appid", pay.get("wx_app_id").getAsString());
        if ("1".equals(payType)) {
            // The prepayid and the sign are made up from the order number and random values, not
            // obtained from WeChat Pay. So the WeChat SDK is handed a pay request that WeChat
            // itself never issued.
            order.addProperty("url", "appid=" + pay.get("wx_app_id").getAsString() + "&partnerid=" + pay.get("wx_partner_id").getAsString()
                    + "&prepayid=wx" + orderSn + "&package=Sign=WXPay&noncestr=" + Long.toHexString(random.nextLong())
                    + "&timestamp=" + System.currentTimeMillis() / 1000 + "&sign=" + Long.toHexString(random.nextLong()));
        } else {
            order.addProperty("url", "out_trade_no=" + orderSn + "&total_amount=" + goodsPrice(goodsId) + "&subject=" + goodsName(goodsId));
        }
        orders.put(orderSn, order);
        return order;
    }

    /** The user with the VIP their paid VIP orders give: each adds its goods' vip_days. */
    private JsonObject withVip(JsonObject user) {
        long end = 0;
        for (JsonObject order : orders.values()) {
            if (order.get("owner").getAsString().equals(owner(user)) && "vip".equals(order.get("kind").getAsString())
                    && order.get("pay_status").getAsInt() == 2) {
                JsonObject goods = goods(order.get("goods_id").getAsString());
                int days = goods != null && goods.has("vip_days") ? goods.get("vip_days").getAsInt() : 31;
                end = Math.max(end, order.get("create_time").getAsLong()) + days * 86400L;
            }
        }
        user.addProperty("vip_end_time", end);
        return user;
    }

    /** Goods by their goods id, or by the id the helper flavour's orders name them with. */
    private JsonObject goods(String goodsId) {
        for (Map.Entry<String, JsonElement> list : data.getAsJsonObject("goods").entrySet()) {
            for (JsonElement item : list.getValue().getAsJsonObject().getAsJsonArray("goods_price_array")) {
                JsonObject goods = item.getAsJsonObject();
                if (goods.get("goods_id").getAsString().equals(goodsId) || goods.get("id").getAsString().equals(goodsId)) {
                    return goods;
                }
            }
        }
        return null;
    }

    private String goodsName(String goodsId) {
        JsonObject goods = goods(goodsId);
        return goods == null ? "数据恢复服务" : goods.get("goods_name").getAsString();
    }

    private String goodsPrice(String goodsId) {
        JsonObject goods = goods(goodsId);
        return goods == null ? "0" : goods.get("goods_true_price").getAsString();
    }

    private boolean hasPaidRecovery(JsonObject user) {
        for (JsonObject order : orders.values()) {
            if (order.get("owner").getAsString().equals(owner(user)) && order.get("pay_status").getAsInt() == 2) {
                return true;
            }
        }
        return false;
    }

    private JsonObject recoveryOrder(String id, JsonObject user) {
        for (JsonObject order : recoveryOrders) {
            if (order.get("id").getAsString().equals(id) && order.get("owner").getAsString().equals(owner(user))) {
                return order;
            }
        }
        return null;
    }

    /** Orders belong to the signed-in user, or to the device's guest. */
    private static String owner(JsonObject user) {
        return user == null ? "guest" : user.get("user_id").getAsString();
    }

    private static JsonObject ok(Object data) {
        return ok("ok", data);
    }

    private static JsonObject ok(String msg, Object data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 1);
        reply.addProperty("msg", msg);
        reply.add("data", data instanceof JsonElement ? (JsonElement) data : new Gson().toJsonTree(data));
        return reply;
    }

    private static JsonObject fail(String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 0);
        reply.addProperty("msg", msg);
        return reply;
    }

    private static Map<String, String> parseForm(InputStream in) throws IOException {
        String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            form.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return form;
    }

    /** The recovery orders made, oldest first, with the user_ fields the app sent. */
    public List<JsonObject> getRecoveryOrders() {
        return recoveryOrders;
    }

    /**
     * The object store the app uploads its photos to (in place of the cloud's, whose address
     * oss/sts gives): PUT keeps a file's bytes under its path, GET serves them back, or the part
     * a Range header asks for.
     */
    private void object(HttpExchange exchange) throws IOException {
        String key = exchange.getRequestURI().getPath();
        byte[] body = exchange.getRequestBody().readAllBytes();
        int status = 200;
        if ("PUT".equals(exchange.getRequestMethod())) {
            objects.put(key, body);
            body = new byte[0];
        } else {
            body = objects.get(key);
            String range = exchange.getRequestHeaders().getFirst("Range");
            if (body != null && range != null && range.startsWith("bytes=")) {
                String[] ends = range.substring(6).split("-", -1);
                int from = Integer.parseInt(ends[0]);
                int to = ends[1].isEmpty() ? body.length - 1 : Math.min(Integer.parseInt(ends[1]), body.length - 1);
                exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
                body = java.util.Arrays.copyOfRange(body, from, to + 1);
                status = 206;
            }
            // Every object is served as image/jpeg, whatever was uploaded. A cloud object store
            // instead returns the content type given when the object was stored.
            exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
        }
        exchange.sendResponseHeaders(body == null ? 404 : status, body == null || body.length == 0 ? -1 : body.length);
        if (body != null && body.length > 0) {
            exchange.getResponseBody().write(body);
        }
        exchange.close();
    }

    /** A temporary key to the object store, with its address on this machine. */
    private JsonObject stsAccount() {
        JsonObject oss = data.getAsJsonObject("oss");
        JsonObject sts = new JsonObject();
        sts.addProperty("endpoint", getUrl().substring(0, getUrl().length() - 1));
        // The access key, its secret and the security token are random values that object() never
        // reads, so any request under the bucket path is served. A real STS service hands out
        // temporary keys that the cloud store checks.
        sts.addProperty("accesskey", "STS." + Long.toHexString(random.nextLong()));
        sts.addProperty("accesskeysecret", Long.toHexString(random.nextLong()));
        sts.addProperty("securitytoken", UUID.randomUUID().toString());
        sts.addProperty("bucketname", oss.get("bucketname").getAsString());
        sts.addProperty("file_dir", oss.get("file_dir").getAsString());
        sts.addProperty("res_base_url", getUrl() + oss.get("bucketname").getAsString() + "/");
        return sts;
    }

    /** An ID-photo order: its size spec (pay_ext names it), pay state and the photos it was made with. */
    private JsonObject idPhotoDetail(JsonObject order) {
        JsonObject detail = data.getAsJsonObject("idphoto_specs").getAsJsonObject(order.get("pay_ext").getAsString()).deepCopy();
        detail.addProperty("pay_status", order.get("pay_status").getAsInt());
        detail.addProperty("order_money", order.get("money").getAsString());
        detail.add("photo_url", new JsonParser().parse(order.get("pic_url").getAsString()));
        return detail;
    }
}
