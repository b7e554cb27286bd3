// Stand-in for the restaurant backend, the JSON-RPC REST service behind Constant.Url.BASEURL (not reachable here):
// an HTTP server on 127.0.0.1 that answers every path the app calls, keeps its own users and tokens from the seed
// file, and reads and writes the same in-memory tree as the Firebase replacement (FirebaseTree), so that what it
// changes reaches the app's listeners.
package com.lannevo.backend;

import com.google.firebase.database.FirebaseTree;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The backend replacement. Requests carry the envelope {"ver","jsonrpc","build_no","params"}; answers are
 * {"result":...} or {"error":{"message":...}}. Paths other than login, reset-password and upgrade-app need
 * "Authorization: Bearer <token>" with a token from login (or from the seed) and get HTTP 401 without one.
 */
public class BackendServer {

    private static final String DEFAULT_SEED = "stubs/seed.json";

    /** Seed strings such as "@now+30m", "@today-2d+13h", "@date+1d", "@nowms-5m" or "@local+15m" (see evaluate). */
    private static final Pattern TIME = Pattern.compile("@(now|nowms|today|date|local)((?:[+-][0-9]+[smhd])*)");
    private static final Pattern OFFSET = Pattern.compile("([+-])([0-9]+)([smhd])");

    private interface Action {
        JSONObject run(String email, JSONObject params) throws Exception;
    }

    private static final class Route {
        final String method;
        final boolean authenticated;
        final Action action;

        Route(String method, boolean authenticated, Action action) {
            this.method = method;
            this.authenticated = authenticated;
            this.action = action;
        }
    }

    private final HttpServer server;
    private final Map<String, Route> routes = new HashMap<>();
    /** Seed users by lower-case email: email, password, business_user_id, restaurants (ids). */
    private final Map<String, JSONObject> users = new LinkedHashMap<>();
    /** Session token to the lower-case email of its user. */
    private final Map<String, String> tokens = new HashMap<>();
    /** Last FCM registration token sent for each restaurant. */
    private final Map<String, String> fcmTokens = new HashMap<>();
    /** Bag requests and menu update requests, in the order they came. */
    private final List<JSONObject> requests = new ArrayList<>();
    private final JSONObject upgradeApp;
    private final ZoneId seedZone;

    private BackendServer(HttpServer server, JSONObject seed) throws JSONException {
        this.server = server;
        seedZone = ZoneId.of(seed.optString("time_zone", "UTC"));
        upgradeApp = seed.getJSONObject("upgrade_app");
        JSONArray seedUsers = seed.getJSONArray("users");
        for (int i = 0; i < seedUsers.length(); i++) {
            JSONObject user = seedUsers.getJSONObject(i);
            users.put(user.getString("email").toLowerCase(Locale.ROOT), user);
        }
        JSONObject seedTokens = seed.optJSONObject("tokens");
        if (seedTokens != null) {
            for (Iterator<String> keys = seedTokens.keys(); keys.hasNext(); ) {
                String token = keys.next();
                tokens.put(token, seedTokens.getString(token).toLowerCase(Locale.ROOT));
            }
        }
        FirebaseTree.reset();
        JSONObject database = seed.getJSONObject("database");
        for (Iterator<String> keys = database.keys(); keys.hasNext(); ) {
            String key = keys.next();
            FirebaseTree.set(key, toTree(database.get(key)));
        }

        route("GET", "api/action/upgrade-app", false, this::upgradeApp);
        route("POST", "api/auth/login", false, this::login);
        route("POST", "api/auth/reset-password", false, this::resetPassword);
        route("POST", "api/auth/firebase-token-update", true, this::firebaseTokenUpdate);
        route("POST", "api/auth/update-fcm-reg-token", true, this::updateFcmRegToken);
        route("POST", "api/action/set-delivery-time", true, (email, params) -> setDeliveryTime(email, params, false));
        route("POST", "api/action/set-test-order-delivery-time", true, (email, params) -> setDeliveryTime(email, params, true));
        route("POST", "api/schedule-order/cnfrm-schedule-order", true,
                (email, params) -> moveOrder(email, params, "order_details", "ord_sched", "ord_sched_cnfrm", "confirmed"));
        route("POST", "api/schedule-order/accept-schedule-order", true,
                (email, params) -> moveOrder(email, params, "order_details", "ord_sched_cnfrm", "ord_proc_rstrnt", "started"));
        route("POST", "api/action/cnfrm-catering-order", true,
                (email, params) -> moveOrder(email, params, "catering", "ord_sched", "ord_sched_cnfrm", "confirmed"));
        route("POST", "api/action/accept-catering-order", true,
                (email, params) -> moveOrder(email, params, "catering", "ord_sched_cnfrm", "ord_proc_rstrnt", "started"));
        route("POST", "api/schedule-order/remove-schedule-flash", true, (email, params) -> removeFlash(email, params, "order_details"));
        route("POST", "api/action/remove-catering-flash", true, (email, params) -> removeFlash(email, params, "catering"));
        route("POST", "api/action/raise-issue", true, this::raiseIssue);
        route("POST", "api/action/pause-restaurant", true, this::pauseRestaurant);
        route("POST", "api/action/update-soldout-expiry", true, this::updateSoldoutExpiry);
        route("POST", "api/order/test-order", true, this::testOrder);
        route("POST", "api/action/order-history", true, this::orderHistory);
        route("POST", "api/action/request-bags", true, this::requestBags);
        route("POST", "api/action/menu-item-option-update", true, this::menuItemOptionUpdate);

        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                respond(exchange);
            }
        });
    }

    /**
     * Starts the server on 127.0.0.1. port 0 takes the system property lannevo.backend.port, else any free port;
     * seedFile null takes the system property lannevo.seed, else stubs/seed.json. The seed replaces everything
     * in FirebaseTree.
     */
    public static BackendServer start(int port, String seedFile) {
        if (port == 0) {
            port = Integer.getInteger("lannevo.backend.port", 0);
        }
        if (seedFile == null) {
            seedFile = System.getProperty("lannevo.seed", DEFAULT_SEED);
        }
        try {
            JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get(seedFile)), StandardCharsets.UTF_8));
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            BackendServer backend = new BackendServer(http, seed);
            http.start();
            return backend;
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("The backend replacement could not start with " + seedFile + ": " + e, e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The value for the system property lannevo.baseurl (Constant.Url.BASEURL). */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** The last push token sent for the restaurant (update-fcm-reg-token). */
    public String fcmToken(String restaurantId) {
        return fcmTokens.get(restaurantId);
    }

    public void stop() {
        server.stop(0);
    }

    /** Standalone: java ... com.lannevo.backend.BackendServer [port [seedFile]] */
    public static void main(String[] args) {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 0, args.length > 1 ? args[1] : null);
        System.out.println("Backend replacement listening at " + backend.baseUrl());
    }

    private void route(String method, String path, boolean authenticated, Action action) {
        routes.put(path, new Route(method, authenticated, action));
    }

    private void respond(HttpExchange exchange) throws IOException {
        int code = 200;
        JSONObject answer;
        try {
            Route route = routes.get(exchange.getRequestURI().getPath().replaceFirst("^/+", ""));
            String email = null;
            JSONObject params = null;
            if (route == null) {
                code = 404;
                answer = error("Unknown path " + exchange.getRequestURI().getPath());
            } else if (!route.method.equals(exchange.getRequestMethod())) {
                code = 405;
                answer = error("Use " + route.method + " for this path.");
            } else if (route.authenticated && (email = userOf(exchange.getRequestHeaders().getFirst("Authorization"))) == null) {
                code = 401;
                answer = error("Unauthorized");
            } else if ((params = params(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))) == null) {
                code = 400;
                answer = error("Invalid request");
            } else {
                answer = route.action.run(email, params);
            }
        } catch (Exception e) {
            code = 500;
            answer = error("Server error: " + e);
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The email of the token in "Bearer <token>", or null. */
    private String userOf(String authorization) {
        if (authorization == null || !authorization.startsWith("Bearer ")) {
            return null;
        }
        return tokens.get(authorization.substring("Bearer ".length()).trim());
    }

    /** The envelope's params; an empty body (firebase-token-update) has none. Null when the body is not JSON. */
    private static JSONObject params(String body) {
        if (body.trim().isEmpty()) {
            return new JSONObject();
        }
        try {
            JSONObject params = new JSONObject(body).optJSONObject("params");
            return params != null ? params : new JSONObject();
        } catch (JSONException e) {
            return null;
        }
    }

    // ---- auth

    private JSONObject login(String unused, JSONObject params) throws JSONException {
        String email = params.optString("email").trim().toLowerCase(Locale.ROOT);
        JSONObject user = users.get(email);
        if (user == null || !user.optString("password").equals(params.optString("password"))) {
            return error("Invalid email or password.");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, email);
        JSONArray ids = user.getJSONArray("restaurants");
        JSONArray restaurants = new JSONArray();
        for (int i = 0; i < ids.length(); i++) {
            Object name = FirebaseTree.get("restaurant/" + ids.getString(i) + "/name");
            restaurants.put(new JSONObject().put("id", ids.getString(i)).put("name", name != null ? name : ""));
        }
        return answer("result", new JSONObject()
                .put("token", token)
                .put("ftkn", customToken(user))
                .put("business_user_id", user.getString("business_user_id"))
                .put("restaurant_count", ids.length())
                .put("restaurant", restaurants));
    }

    private JSONObject resetPassword(String unused, JSONObject params) {
        String email = params.optString("email").trim();
        if (!users.containsKey(email.toLowerCase(Locale.ROOT))) {
            return error("No account is registered with " + email + ".");
        }
        return message("A link to reset your password has been sent to " + email + ".");
    }

    private JSONObject firebaseTokenUpdate(String email, JSONObject params) throws JSONException {
        return answer("result", new JSONObject().put("ftkn", customToken(users.get(email))));
    }

    private JSONObject updateFcmRegToken(String email, JSONObject params) {
        String restaurantId = params.optString("restaurant_id");
        if (!owns(email, restaurantId)) {
            return error("Restaurant not found.");
        }
        fcmTokens.put(restaurantId, params.optString("fcm_reg_token"));
        return message("Notification token updated.");
    }

    private JSONObject upgradeApp(String unused, JSONObject params) throws JSONException {
        return answer("result", new JSONObject()
                .put("appVersion", upgradeApp.getString("appVersion"))
                .put("recommendUpgrade", upgradeApp.getString("recommendUpgrade"))
                .put("forceUpgrade", upgradeApp.getString("forceUpgrade")));
    }

    // ---- orders

    private JSONObject setDeliveryTime(String email, JSONObject params, boolean testOrder) {
        String restaurantId = params.optString("restaurant_id");
        if (!owns(email, restaurantId)) {
            return error("Restaurant not found.");
        }
        String path = findOrder("order_details", restaurantId, params);
        if (path == null) {
            return error("Order not found.");
        }
        Map<String, Object> order = map(FirebaseTree.get(path));
        Object number = order.get("order_number");
        if (Boolean.TRUE.equals(order.get("demo_order")) != testOrder) {
            return error(testOrder ? "Order #" + number + " is not a test order." : "Order #" + number + " is a test order.");
        }
        if (!"ord_proc_rstrnt".equals(order.get("order_status")) || order.containsKey("restaurant_status")) {
            return error("Order #" + number + " can not be accepted now.");
        }
        int prepTime = params.optInt("prep_time");
        if (prepTime <= 0) {
            return error("Please enter the preparation time in minutes.");
        }
        long now = restaurantClock(zone(order.get("timezone")));
        // Accepted: the order moves on from ord_proc_rstrnt (it leaves the new-order queries) and carries
        // the prep countdown the boards draw.
        order.put("restaurant_status", "rstrnt_acpt_ord");
        order.put("order_status", "ord_proc_drv");
        order.put("rst_prep_time", (long) prepTime);
        order.put("rst_prep_tmstmp", now);
        order.put("rst_prep_cmp_tmstmp", now + prepTime * 60L);
        FirebaseTree.set(path, order);
        return answer("result", "Order #" + number + " accepted. It will be ready in " + prepTime + " minutes.");
    }

    private JSONObject moveOrder(String email, JSONObject params, String node, String from, String to, String done) {
        String restaurantId = params.optString("restaurant_id");
        if (!owns(email, restaurantId)) {
            return error("Restaurant not found.");
        }
        String path = findOrder(node, restaurantId, params);
        if (path == null) {
            return error("Order not found.");
        }
        Map<String, Object> order = map(FirebaseTree.get(path));
        if (!from.equals(order.get("order_status"))) {
            return error("Order #" + order.get("order_number") + " can not be " + done + " now.");
        }
        order.put("order_status", to);
        FirebaseTree.set(path, order);
        return message("Order #" + order.get("order_number") + " " + done + ".");
    }

    private JSONObject removeFlash(String email, JSONObject params, String node) {
        String restaurantId = params.optString("restaurant_id");
        if (!owns(email, restaurantId)) {
            return error("Restaurant not found.");
        }
        String path = findOrder(node, restaurantId, params);
        if (path == null) {
            return error("Order not found.");
        }
        FirebaseTree.set(path + "/_rt_ev", null);
        return message("Order #" + FirebaseTree.get(path + "/order_number") + " seen.");
    }

    private JSONObject raiseIssue(String email, JSONObject params) {
        String restaurantId = params.optString("restaurant_id");
        if (!owns(email, restaurantId)) {
            return error("Restaurant not found.");
        }
        String path = findOrder("order_details", restaurantId, params);
        if (path == null) {
            return error("Order not found.");
        }
        JSONObject issue = params.optJSONObject("issue");
        String reason = issue != null ? issue.optString("reason").trim() : "";
        if (reason.isEmpty()) {
            return error("Please enter an Issue");
        }
        Map<String, Object> value = new TreeMap<>();
        value.put("status", issue.optBoolean("active", true));
        value.put("reason", reason);
        FirebaseTree.set(path + "/issue", value);
        return message("The issue with order #" + FirebaseTree.get(path + "/order_number") + " has been reported.");
    }

    private JSONObject testOrder(String email, JSONObject params) throws JSONException {
        String restaurantId = params.optString("restaurant_id");
        if (!owns(email, restaurantId)) {
            return error("Restaurant not found.");
        }
        Map<String, Object> restaurant = map(FirebaseTree.get("restaurant/" + restaurantId));
        String menuId = String.valueOf(restaurant.get("current_menu_id"));
        long now = System.currentTimeMillis() / 1000;
        Map<String, Object> items = new TreeMap<>();
        double gross = 0;
        // The first two menu items that are not sold out, each with the first available option of each choice.
        for (Map.Entry<String, Object> entry : map(FirebaseTree.get("menu_item/" + menuId)).entrySet()) {
            Map<String, Object> menuItem = map(entry.getValue());
            if (items.size() == 2 || !(menuItem.get("name") instanceof String) || soldOut(menuItem, now)) {
                continue;
            }
            Map<String, Object> item = new TreeMap<>();
            item.put("name", menuItem.get("name"));
            item.put("food_id", entry.getKey());
            item.put("food_qty", "1");
            item.put("note", "Test order");
            item.put("wholesale_price", String.valueOf(menuItem.get("wholesale_price")));
            double price = price(menuItem.get("wholesale_price"));
            Map<String, Object> choices = new TreeMap<>();
            for (Map.Entry<String, Object> choiceEntry : map(menuItem.get("choices")).entrySet()) {
                Map<String, Object> choice = map(choiceEntry.getValue());
                for (Map.Entry<String, Object> optionEntry : map(choice.get("options")).entrySet()) {
                    Map<String, Object> option = map(optionEntry.getValue());
                    if (!soldOut(option, now)) {
                        Map<String, Object> picked = new TreeMap<>();
                        picked.put("name", option.get("name"));
                        picked.put("wholesale_price", String.valueOf(option.get("wholesale_price")));
                        Map<String, Object> options = new TreeMap<>();
                        options.put(optionEntry.getKey(), picked);
                        Map<String, Object> orderChoice = new TreeMap<>();
                        orderChoice.put("title", choice.get("title"));
                        orderChoice.put("options", options);
                        choices.put(choiceEntry.getKey(), orderChoice);
                        price += price(option.get("wholesale_price"));
                        break;
                    }
                }
            }
            item.put("choices", choices);
            gross += price;
            items.put("item_" + (items.size() + 1), item);
        }
        if (items.isEmpty()) {
            return error("The menu has no item for a test order.");
        }
        String taxPct = restaurant.get("tax_pct") != null ? restaurant.get("tax_pct").toString() : "0";
        double tax = gross * price(taxPct) / 100;
        long id = nextOrderId();
        String number = String.valueOf(id);
        Map<String, Object> restaurantInfo = new TreeMap<>();
        restaurantInfo.put("rst_id", restaurantId);
        restaurantInfo.put("name", restaurant.get("name"));
        Map<String, Object> taxInfo = new TreeMap<>();
        taxInfo.put("tax_pct", taxPct);
        Map<String, Object> order = new TreeMap<>();
        order.put("id", id);
        order.put("order_number", number);
        order.put("order_type", "asap");
        order.put("order_status", "ord_proc_rstrnt");
        order.put("visible", true);
        order.put("demo_order", true);
        order.put("lock_process", false);
        order.put("menu_id", menuId);
        order.put("timezone", zone(restaurant.get("time_zone")).getId());
        order.put("avg_delivery_time", "25");
        order.put("pickup_time", now + 25 * 60);
        order.put("rst_info", restaurantInfo);
        order.put("items", items);
        order.put("total_items", String.valueOf(items.size()));
        order.put("gross_amount", money(gross));
        order.put("tax", taxInfo);
        order.put("tax_amount", money(tax));
        order.put("total_amount", money(gross + tax));
        FirebaseTree.set("order_details/" + restaurantId + "/" + number, order);
        return answer("result", new JSONObject()
                .put("message", "Test order #" + number + " has been sent.")
                .put("order_number", number));
    }

    /** Completed orders (ord_cmp) of both kinds whose completion falls on the days from..to (seconds, restaurant time). */
    private JSONObject orderHistory(String email, JSONObject params) throws JSONException {
        String restaurantId = params.optString("restaurant_id");
        if (!owns(email, restaurantId)) {
            return error("Restaurant not found.");
        }
        ZoneId zone = zone(FirebaseTree.get("restaurant/" + restaurantId + "/time_zone"));
        long start = dayStart(params.optLong("from"), zone, 0);
        long end = dayStart(params.optLong("to"), zone, 1);
        if (end <= start) {
            return error("Please select a valid date range.");
        }
        List<JSONObject> rows = new ArrayList<>();
        collectCompleted(rows, "order_details", restaurantId, "ord", zone, start, end);
        collectCompleted(rows, "catering", restaurantId, "cat", zone, start, end);
        Collections.sort(rows, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(b.optLong("complete_after"), a.optLong("complete_after"));
            }
        });
        return answer("result", new JSONArray(rows));
    }

    private void collectCompleted(List<JSONObject> rows, String node, String restaurantId, String type, ZoneId zone,
                                  long start, long end) throws JSONException {
        for (Map.Entry<String, Object> entry : map(FirebaseTree.get(node + "/" + restaurantId)).entrySet()) {
            Map<String, Object> order = map(entry.getValue());
            long completed = completedAt(order, zone);
            if ("ord_cmp".equals(order.get("order_status")) && completed >= start && completed < end) {
                Object number = order.get("order_number");
                rows.add(new JSONObject()
                        .put("id", String.valueOf(order.get("id")))
                        .put("order_number", number != null ? number.toString() : entry.getKey())
                        .put("state_code", order.get("order_status"))
                        .put("type", type)
                        .put("complete_after", String.valueOf(completed)));
            }
        }
    }

    // ---- restaurant and menu

    private JSONObject pauseRestaurant(String email, JSONObject params) {
        String restaurantId = params.optString("restaurant_id");
        if (!owns(email, restaurantId)) {
            return error("Restaurant not found.");
        }
        long until = params.optLong("timestamp");
        if (until != 0 && until <= System.currentTimeMillis() / 1000) {
            return error("Please select a time in the future.");
        }
        FirebaseTree.set("restaurant/" + restaurantId + "/pause_expiry", until);
        if (until == 0) {
            return message("The restaurant is taking orders again.");
        }
        return message("The restaurant is paused until "
                + format(until, zone(FirebaseTree.get("restaurant/" + restaurantId + "/time_zone"))) + ".");
    }

    /** path is <menu id>/<item key> or <menu id>/<item key>/choices/<choice>/options/<option>; timestamp 0 re-enables. */
    private JSONObject updateSoldoutExpiry(String email, JSONObject params) {
        String path = params.optString("path");
        String restaurantId = path.isEmpty() || path.contains("..") ? null : restaurantOfMenu(email, path.split("/")[0]);
        Map<String, Object> item = restaurantId == null ? null : map(FirebaseTree.get("menu_item/" + path));
        if (item == null || item.isEmpty()) {
            return error("Menu item not found.");
        }
        long until = params.optLong("timestamp");
        if (until != 0 && until <= System.currentTimeMillis() / 1000) {
            return error("Please select a time in the future.");
        }
        FirebaseTree.set("menu_item/" + path + "/soldout_expiry", until);
        if (until == 0) {
            return message(item.get("name") + " is available again.");
        }
        return message(item.get("name") + " is sold out until "
                + format(until, zone(FirebaseTree.get("restaurant/" + restaurantId + "/time_zone"))) + ".");
    }

    private JSONObject requestBags(String email, JSONObject params) throws JSONException {
        String restaurantId = params.optString("restaurant_id");
        if (!owns(email, restaurantId)) {
            return error("Restaurant not found.");
        }
        requests.add(new JSONObject().put("type", "bags").put("restaurant_id", restaurantId).put("email", email)
                .put("time", System.currentTimeMillis() / 1000));
        return message("Your request for bags has been received (request #" + requests.size() + ").");
    }

    private JSONObject menuItemOptionUpdate(String email, JSONObject params) throws JSONException {
        String restaurantId = params.optString("restaurant_id");
        if (!owns(email, restaurantId)) {
            return error("Restaurant not found.");
        }
        if (params.optString("message").trim().isEmpty()) {
            return error("Please enter a message.");
        }
        requests.add(new JSONObject(params.toString()).put("type", "menu_update").put("email", email)
                .put("time", System.currentTimeMillis() / 1000));
        return message("Your update request has been sent (request #" + requests.size() + ").");
    }

    // ---- helpers

    private boolean owns(String email, String restaurantId) {
        JSONArray ids = users.get(email).optJSONArray("restaurants");
        for (int i = 0; ids != null && i < ids.length(); i++) {
            if (ids.optString(i).equals(restaurantId)) {
                return true;
            }
        }
        return false;
    }

    /** The user's restaurant whose current menu is menuId, or null. */
    private String restaurantOfMenu(String email, String menuId) {
        JSONArray ids = users.get(email).optJSONArray("restaurants");
        for (int i = 0; ids != null && i < ids.length(); i++) {
            if (menuId.equals(FirebaseTree.get("restaurant/" + ids.optString(i) + "/current_menu_id"))) {
                return ids.optString(i);
            }
        }
        return null;
    }

    /** Path of the order under node/<restaurant>: the one keyed by order_tag, else the one whose id is order_id. */
    private static String findOrder(String node, String restaurantId, JSONObject params) {
        String base = node + "/" + restaurantId + "/";
        String tag = params.optString("order_tag");
        if (!tag.isEmpty() && !tag.contains("/") && FirebaseTree.get(base + tag) instanceof Map) {
            return base + tag;
        }
        long id = params.optLong("order_id", -1);
        for (Map.Entry<String, Object> entry : map(FirebaseTree.get(node + "/" + restaurantId)).entrySet()) {
            Object orderId = map(entry.getValue()).get("id");
            if (orderId instanceof Number && ((Number) orderId).longValue() == id) {
                return base + entry.getKey();
            }
        }
        return null;
    }

    private static long nextOrderId() {
        long max = 0;
        for (String node : new String[]{"order_details", "catering"}) {
            for (Object orders : map(FirebaseTree.get(node)).values()) {
                for (Object order : map(orders).values()) {
                    Object id = map(order).get("id");
                    if (id instanceof Number) {
                        max = Math.max(max, ((Number) id).longValue());
                    }
                }
            }
        }
        return max + 1;
    }

    /** complete_after, else pickup_time (seconds), else a catering order's delivery date and pickup clock time. */
    private static long completedAt(Map<String, Object> order, ZoneId zone) {
        if (order.get("complete_after") instanceof Number) {
            return ((Number) order.get("complete_after")).longValue();
        }
        if (order.get("pickup_time") instanceof Number) {
            return ((Number) order.get("pickup_time")).longValue();
        }
        try {
            LocalDate date = LocalDate.parse(String.valueOf(map(order.get("delivery_time")).get("date")),
                    DateTimeFormatter.ofPattern("MM-dd-yyyy"));
            LocalTime time = LocalTime.parse(String.valueOf(order.get("pickup_time")).toUpperCase(Locale.ENGLISH),
                    DateTimeFormatter.ofPattern("h:mm a", Locale.ENGLISH));
            return date.atTime(time).atZone(zone).toEpochSecond();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static boolean soldOut(Map<String, Object> node, long now) {
        Object expiry = node.get("soldout_expiry");
        return expiry instanceof Number && ((Number) expiry).longValue() > now;
    }

    /** Start of the day (plus days) that the time in seconds falls on, in zone. */
    private static long dayStart(long seconds, ZoneId zone, int days) {
        return Instant.ofEpochSecond(seconds).atZone(zone).toLocalDate().plusDays(days).atStartOfDay(zone).toEpochSecond();
    }

    /**
     * The restaurant's wall clock read as a time in this JVM's default zone, in seconds: the same basis as the
     * board's prep countdown (NeedSectionAdapter.getCurrentTimestmp), so both sides of it agree.
     */
    private static long restaurantClock(ZoneId zone) {
        return LocalDateTime.now(zone).atZone(ZoneId.systemDefault()).toEpochSecond();
    }

    private ZoneId zone(Object id) {
        try {
            return id != null ? ZoneId.of(id.toString()) : seedZone;
        } catch (RuntimeException e) {
            return seedZone;
        }
    }

    private static String format(long seconds, ZoneId zone) {
        return DateTimeFormatter.ofPattern("EEEE, MMMM d, h:mm a", Locale.ENGLISH).format(Instant.ofEpochSecond(seconds).atZone(zone));
    }

    private static double price(Object value) {
        try {
            return value != null ? Double.parseDouble(value.toString()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    private static String customToken(JSONObject user) {
        return "ftkn." + user.optString("business_user_id") + "." + UUID.randomUUID().toString().replace("-", "");
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object value) {
        return value instanceof Map ? (Map<String, Object>) value : new TreeMap<String, Object>();
    }

    private static JSONObject answer(String key, Object value) {
        try {
            return new JSONObject().put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject message(String message) {
        return answer("result", answer("message", message));
    }

    private static JSONObject error(String message) {
        return answer("error", answer("message", message));
    }

    /** Seed JSON to tree values: Map, List, String, Long, Double, Boolean, null; time expressions evaluated. */
    private Object toTree(Object json) throws JSONException {
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            Map<String, Object> map = new TreeMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, toTree(object.get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toTree(array.get(i)));
            }
            return list;
        }
        if (json == JSONObject.NULL) {
            return null;
        }
        if (json instanceof Integer) {
            return ((Integer) json).longValue();
        }
        if (json instanceof String) {
            return evaluate((String) json);
        }
        return json;
    }

    /**
     * A seed time relative to the start: @now (seconds), @nowms (milliseconds), @today (start of today, seconds),
     * @date (MM-dd-yyyy), @local (restaurantClock, seconds), each followed by offsets such as +30m, -2d, +13h,
     * +10s. @today, @date and @local use the seed's time_zone. Any other string is kept as it is.
     */
    private Object evaluate(String value) {
        Matcher matcher = TIME.matcher(value);
        if (!matcher.matches()) {
            return value;
        }
        long offset = 0;
        Matcher part = OFFSET.matcher(matcher.group(2));
        while (part.find()) {
            long amount = Long.parseLong(part.group(2)) * unit(part.group(3).charAt(0));
            offset += part.group(1).equals("-") ? -amount : amount;
        }
        long today = LocalDate.now(seedZone).atStartOfDay(seedZone).toEpochSecond();
        switch (matcher.group(1)) {
            case "now":
                return System.currentTimeMillis() / 1000 + offset;
            case "nowms":
                return System.currentTimeMillis() + offset * 1000;
            case "today":
                return today + offset;
            case "date":
                return DateTimeFormatter.ofPattern("MM-dd-yyyy").format(Instant.ofEpochSecond(today + offset).atZone(seedZone));
            default:
                return restaurantClock(seedZone) + offset;
        }
    }

    private static long unit(char unit) {
        return unit == 's' ? 1 : unit == 'm' ? 60 : unit == 'h' ? 3600 : 86400;
    }
}
